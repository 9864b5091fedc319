/*
 * Defers a call to kl.a with the stored kl and string until call runs, then returns null; any
 * exception from kl.a propagates.
 */
package unnamed;

import java.util.concurrent.Callable;

public class CallableTask implements Callable
{
    public CallableTask(kl klVar, String str)
    {
        this.source = klVar;
        this.target = str;
    }

    @Override
    public Object call() throws Exception
    {
        kl.a(this.source, this.target);
        return null;
    }

    public final String target;
    public final kl source;
}
