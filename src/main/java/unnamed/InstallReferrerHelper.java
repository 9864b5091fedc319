/*
 * Tracks whether the install referrer has been handled, using the boolean is_referrer_updated in
 * the SDK's app event SharedPreferences. fetchInstallReferrer reads that flag and, only when it is
 * unset, connects an InstallReferrerClient through a ReferrerStateListener that carries the
 * caller's callback, while markReferrerUpdated sets the flag. Every method checks the crash shield
 * first and hands throwables to it, so failures end the call quietly instead of reaching the
 * caller.
 */
package unnamed;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.installreferrer.api.InstallReferrerClient;

import java.util.HashSet;

public class InstallReferrerHelper {

    public interface ReferrerCallback {}

    public static void fetchInstallReferrer(final ReferrerCallback referrerCallback) {
        if (CrashShieldHandler.isObjectCrashing(InstallReferrerHelper.class)) {
            return;
        }

        try {
            // A set flag ends the call here, so no client is built and no connection is opened.
            if (isReferrerUpdated()) {
                return;
            }
            if (CrashShieldHandler.isObjectCrashing(InstallReferrerHelper.class)) {
                return;
            }
            try {
                HashSet<com.facebook.l> loggingBehaviors = com.facebook.e.a_4;
                SdkValidator.ensureInitialized();
                // ensureInitialized runs before the SDK's application context is read for the
                // client builder.
                final InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(com.facebook.e.j).build();
                ReferrerStateListener listener = new ReferrerStateListener(installReferrerClient, referrerCallback);

                try {
                    // startConnection reports asynchronously through the listener; an exception
                    // thrown here is ignored, and since this method never sets the flag, a later
                    // call will try again.
                    installReferrerClient.startConnection(listener);
                } catch (Exception unused) {
                }

            } catch (Throwable th) {
                CrashShieldHandler.handleThrowable(th, InstallReferrerHelper.class);
            }
        } catch (Throwable th2) {
            CrashShieldHandler.handleThrowable(th2, InstallReferrerHelper.class);
        }
    }

    public static void markReferrerUpdated() {
        if (CrashShieldHandler.isObjectCrashing(InstallReferrerHelper.class)) {
            return;
        }
        try {
            if (CrashShieldHandler.isObjectCrashing(InstallReferrerHelper.class)) {
                return;
            }
            try {
                HashSet<com.facebook.l> loggingBehaviors = com.facebook.e.a_4;
                SdkValidator.ensureInitialized();
                SharedPreferences sp = com.facebook.e.j.getSharedPreferences(
                        "com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE);
                // apply() writes to disk in the background, but later reads in the same process
                // see true at once.
                sp.edit().putBoolean("is_referrer_updated", true).apply();
            } catch (Throwable th) {
                CrashShieldHandler.handleThrowable(th, InstallReferrerHelper.class);
            }
        } catch (Throwable th2) {
            CrashShieldHandler.handleThrowable(th2, InstallReferrerHelper.class);
        }
    }

    /**
     * Returns false, as if the referrer were never handled, when the crash shield has flagged the
     * class or reading the preference throws; fetchInstallReferrer then goes on to connect.
     */
    private static boolean isReferrerUpdated() {
        if (CrashShieldHandler.isObjectCrashing(InstallReferrerHelper.class)) {
            return false;
        }
        try {
            boolean isReferrerUpdated;
            if (CrashShieldHandler.isObjectCrashing(InstallReferrerHelper.class)) {
                return false;
            }
            try {
                HashSet<com.facebook.l> loggingBehaviors = com.facebook.e.a_4;
                SdkValidator.ensureInitialized();
                // A missing key defaults to false, so a fresh install reports not updated.
                isReferrerUpdated = com.facebook.e.j.getSharedPreferences(
                        "com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).getBoolean("is_referrer_updated", false);
                return isReferrerUpdated;
            } catch (Throwable th) {
                CrashShieldHandler.handleThrowable(th, InstallReferrerHelper.class);
                isReferrerUpdated = false;
                return isReferrerUpdated;
            }
        } catch (Throwable th2) {
            CrashShieldHandler.handleThrowable(th2, InstallReferrerHelper.class);
            return false;
        }
    }
}
