/*
 * Stores an access token as JSON in its own SharedPreferences file, which is opened only after the
 * SDK initializer has run.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenStore {
    public final SharedPreferences prefs;
    public final AccessTokenStore.AccessTokenCache cache;

    public AccessTokenStore() {
        HashSet<com.facebook.l> entries = com.facebook.e.a_4;
        // Must come before reading com.facebook.e.j, whose getSharedPreferences call opens the
        // file in private mode 0.
        SdkInitializer.ensureInitialized();
        this.prefs = com.facebook.e.j.getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0);
        this.cache = new AccessTokenStore.AccessTokenCache();
    }

    public static class AccessTokenCache {
    }

    public void saveAccessToken(com.facebook.a accessToken) {
        JSONObject jsonObject;
        int sdkInitialize = SdkInitializer.marker;

        try {
            // If the token cannot be turned into JSON, nothing is written and any earlier stored
            // token stays.
            jsonObject = accessToken.i();
        } catch (JSONException e) {
            return;
        }

        // apply commits the edit in memory and writes it to disk in the background.
        this.prefs.edit().putString("com.facebook.AccessTokenManager.CachedAccessToken", jsonObject.toString()).apply();
    }
}
