// Stands in for Play Core's task run on its service connection's handler (internal zzag), as unnamed/ServiceDeathUnlinker and UnbindTask extend it.
package unnamed;

public abstract class BaseBinderTask implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
