// Stands in for the file downloader's log switch and helper (DownloadManager, FileDownloadManager): logs to logcat while enabled.
package unnamed;

import android.util.Log;

public final class Logger2 {
    public static boolean enabled;

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }
}
