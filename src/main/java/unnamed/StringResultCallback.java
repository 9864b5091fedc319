/*
 * Receives a result through ValueCallback and stores it with owner.b.put under key.a.
 */
package unnamed;

import android.webkit.ValueCallback;

public class StringResultCallback implements ValueCallback {

    public final nj1.a key;
    public final nj1 owner;

    public StringResultCallback(nj1 owner, nj1.a key)
    {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onReceiveValue(Object value)
    {
        // A non-string value makes this cast throw ClassCastException.
        String result = (String) value;
        this.owner.b.put(this.key.a, result);
    }
}
