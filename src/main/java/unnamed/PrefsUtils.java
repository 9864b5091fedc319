/*
 * Wraps one private SharedPreferences file, named by AppConstants.PREFS_NAME, behind static typed
 * getters and setters. Most feature methods map a setting onto a fixed key and defer to the
 * generic get and put helpers, which reopen the file through sp on each call. Writes use apply, so
 * later reads see them at once while the disk write happens in the background. Missing keys read
 * as false, 0, 0L or null, which the feature getters treat as their default state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Reads and writes the app's settings in the AppConstants.PREFS_NAME SharedPreferences file.
 */
public final class PrefsUtils {
    private static final String KEY_LANG = "lang";
    /**
     * Codes getLanguage may return from the system locale; any other system language falls back to
     * "en".
     */
    private static final String[] LANG_CODES = {"en", "es", "fr", "id", "it", "tl", "pt", "vi", "tr", "th", "ja", "ko", "zh", "zht"};

    /**
     * Static helpers only; no instances.
     */
    private PrefsUtils() {
    }

    private static SharedPreferences sp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        return context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // An absent key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply reports no failure; the in-memory value changes at once and the disk write follows
        // later.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // Absent keys read as 0, so every int setting starts at its option 0.
        return sp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Null when the key was never written.
        return sp(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** The app language code chosen by the user; before a choice, the system language when the app has it, else "en". */
    public static String getLanguage(Context context) {
        // A stored choice wins over the locale; an empty stored string counts as no choice.
        String lang = getString(context, KEY_LANG);
        if (!TextUtils.isEmpty(lang)) {
            return lang;
        }
        Locale locale = Locale.getDefault();
        String code = locale.getLanguage();
        if ("zh".equals(code)) {
            // A script tag decides first: zh-Hant gives "zht"; without a script, zh_TW or zh_HK
            // gives "zht" and zh_CN gives "zh".
            boolean traditional = !TextUtils.isEmpty(locale.getScript())
                    ? "hant".equalsIgnoreCase(locale.getScript())
                    : "HK".equals(locale.getCountry()) || "TW".equals(locale.getCountry());
            return traditional ? "zht" : "zh";
        }
        // Locale.getLanguage can report Indonesian under the legacy code "in", which is mapped to
        // the list's "id".
        if ("in".equals(code)) {
            code = "id";
        }
        // Example: "ja" is in the list and returned as is; "de" is not, so the method ends with
        // "en".
        for (String supported : LANG_CODES) {
            if (supported.equals(code)) {
                return code;
            }
        }
        return "en";
    }

    public static void setLang(Context context, String lang) {
        putString(context, KEY_LANG, lang);
    }

    /** Stores the signed-in user's JSON; an empty string means signed out. */
    public static void saveUser(Context context, String userJson) {
        // Saving an empty string is what makes isLoggedIn false.
        putString(context, "userData", userJson);
    }

    public static boolean isLoggedIn(Context context) {
        // Both a missing key and an empty string count as signed out.
        return !TextUtils.isEmpty(getString(context, "userData"));
    }

    /** Notification switches mirrored from the server (push, matchTrend, fbMatchGoal, ...). */
    public static void saveOnOffSetting(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    /** Page ad switch for one of the ad slots 0-9. */
    public static void saveAdSwitch(Context context, int slot, boolean value) {
        // Slot 3 writes "adSwitch3"; the slot is not range-checked, so 12 would write
        // "adSwitch12".
        putBoolean(context, "adSwitch" + slot, value);
    }

    /** Switch of one ad unit, under the unit's own key (banner_*, fullpage_*, reward_*). */
    public static void saveAdUnitSwitch(Context context, String unitKey, boolean value) {
        putBoolean(context, unitKey, value);
    }

    // Football list columns: the settings screen stores "hidden" flags.
    public static boolean isLeagueRankHidden(Context context) {
        // Default false means every football column shows until the settings screen stores true.
        return getBoolean(context, "FBLianSaiPaiMing", false);
    }

    public static boolean isRedCardHidden(Context context) {
        return getBoolean(context, "FBHongPai", false);
    }

    public static boolean isYellowCardHidden(Context context) {
        return getBoolean(context, "FBHuangPai", false);
    }

    public static boolean isHalfScoreHidden(Context context) {
        return getBoolean(context, "FBBanChangBiFen", false);
    }

    public static boolean isCornerScoreHidden(Context context) {
        return getBoolean(context, "FBJiaoQiuDeFen", false);
    }

    public static boolean isOddsHidden(Context context) {
        return getBoolean(context, "FBPeiLv", false);
    }

    /** 0 green up / red down, 1 red up / green down. */
    public static int getOddsColorOrder(Context context) {
        // Never set reads 0, so green up / red down is the default.
        return getInt(context, "FBZhiShuUpDown");
    }

    /** Football odds shown in the list: 0 handicap, 1 1x2, 2 over/under. */
    public static int getOddsType(Context context) {
        return getInt(context, "FBPeiLvType");
    }

    public static void setOddsType(Context context, int type) {
        putInt(context, "FBPeiLvType", type);
    }

    /** Odds format: 0 Malay, 1 Hong Kong, 2 Indonesian, 3 European, 4 American. */
    public static int getOddsFormat(Context context) {
        // Never set reads 0, so Malay is the default format.
        return getInt(context, "FBPanKou");
    }

    public static void setOddsFormat(Context context, int format) {
        putInt(context, "FBPanKou", format);
    }

    // Basketball list columns.
    public static boolean isBkPaiMingHidden(Context context) {
        // Same hidden-flag convention as the football columns: false shows the column.
        return getBoolean(context, "BKLianSaiPaiMing", false);
    }

    public static boolean isBkJingShengHidden(Context context) {
        return getBoolean(context, "BKJingSheng", false);
    }

    public static boolean isBkPeiLvHidden(Context context) {
        return getBoolean(context, "BKPeiLv", false);
    }

    public static int getUpDownColorType(Context context) {
        return getInt(context, "BKZhiShuUpDown");
    }

    public static int getPeiLvType(Context context) {
        return getInt(context, "BKPeiLvType");
    }

    public static void setPeiLvType(Context context, int type) {
        putInt(context, "BKPeiLvType", type);
    }

    public static int getPanKouType(Context context) {
        return getInt(context, "BKPanKou");
    }

    public static void setPanKouType(Context context, int type) {
        putInt(context, "BKPanKou", type);
    }

    // Goal popup and goal sound on the match lists.
    public static boolean isGoalPopupDisabled(Context context) {
        // False by default, so the popup and sound stay on until disabled.
        return getBoolean(context, "goalPopupDisabled", false);
    }

    public static boolean isGoalSoundDisabled(Context context) {
        return getBoolean(context, "goalSoundDisabled", false);
    }

    // "Don't ask again" of the hints before a rewarded ad.
    public static boolean isRewardAdHintConfirmed(Context context) {
        // False until the user picks "don't ask again"; setPlanAdHintHasShow writes a different
        // key.
        return getBoolean(context, "rewardAdHintHasShow", false);
    }

    public static void setRewardAdHintConfirmed(Context context, boolean value) {
        putBoolean(context, "rewardAdHintHasShow", value);
    }

    public static void setPlanAdHintHasShow(Context context, boolean value) {
        putBoolean(context, "planAdHintHasShow", value);
    }
}
