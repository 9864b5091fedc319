// Stands in for the library fragments' debug log helper (AlignedTextBuilder, PanelClickListener): writes to logcat.
package unnamed;

import android.util.Log;

public final class Logger3 {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
