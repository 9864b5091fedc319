/*
 * Maps a stored language code to a Locale and builds a context whose configuration carries it.
 * getLocalizedResources is createContext followed by getResources. A null or empty code falls back
 * to the device default locale.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Contexts and resources in the app language the user chose (a code of MainActivity.LANG_CODE_ARRAY).
 */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    private static Locale toLocale(String lang) {
        if (lang == null || lang.isEmpty()) {
            return Locale.getDefault();
        }
        // "zh" and "zht" map to the simplified and traditional Chinese locales. Any other code
        // becomes a bare language locale; for example "en" gives language en with no country.
        switch (lang) {
            case "zh":
                return Locale.SIMPLIFIED_CHINESE;
            case "zht":
                return Locale.TRADITIONAL_CHINESE;
            default:
                return new Locale(lang);
        }
    }

    public static Context createContext(Context context, String lang) {
        Locale locale = toLocale(lang);
        // The current configuration is copied so that only the locale changes and the base
        // context's configuration stays as it was.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    public static Resources getLocalizedResources(Context context, String lang) {
        return createContext(context, lang).getResources();
    }
}
