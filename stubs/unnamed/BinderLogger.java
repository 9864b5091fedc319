// Stands in for Play Core's internal logger as unnamed/BinderConnection's users call it: writes to logcat under its tag.
package unnamed;

import android.util.Log;

public final class BinderLogger {
    public final String tag;

    public BinderLogger(String tag) {
        this.tag = tag;
    }

    public void info(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void log(String message) {
        Log.d(tag, message);
    }

    public void e(String message) {
        Log.e(tag, message);
    }

    public void error(Throwable throwable, String message) {
        Log.e(tag, message, throwable);
    }
}
