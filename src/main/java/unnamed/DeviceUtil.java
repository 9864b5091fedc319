/*
 * The device id sent with the login and request params: the system's ANDROID_ID.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtil {
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
