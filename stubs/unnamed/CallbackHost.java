// Stands in for the callback registry unnamed/CallbackRunnable posts to: hands a keyed callback its call.
package unnamed;

public class CallbackHost {
    public interface Callback {
        void onCallback(String key);
    }

    public void dispatch(String key, Callback callback) {
        callback.onCallback(key);
    }
}
