package unnamed;

import android.net.Uri;

/**
 * App-wide constants and the small text helpers the screens share.
 */
public final class AppConstants {
    /** The SharedPreferences file every setting of the app is kept in. */
    public static final String PREFS_NAME = "jhdjks";

    /** Toast text for a failed request; MyApp sets it from the app's strings at start. */
    public static String NETWORK_ERROR_MESSAGE = "";

    private AppConstants() {
    }

    public static String toText(Object value) {
        return String.valueOf(value);
    }

    public static String photoUrlToString(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
