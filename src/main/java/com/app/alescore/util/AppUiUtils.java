/*
 * Static helpers shared by the app's screens: a per-screen tap throttle, null-tolerant view
 * lookups and setters, density and date conversions, HTML highlighting, emoji token conversion,
 * share and crop intents, and property animations posted to a view's queue. Three static maps hold
 * the shared state: lastActionTime is written by isRapidClickWithin under a key found by walking
 * the call stack, while expressionResources and mimeTypes are filled once by static initializers
 * when the class loads. toEmojiText and parseEmojiText form a pair: the first turns image spans
 * into "[:name]" tokens, and the second turns known tokens back into image spans through
 * expressionResources. The animate methods read the view's current value only when their posted
 * runnable runs, so each animation starts from wherever the view is at that moment.
 */
package com.app.alescore.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.supascore.app.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.widget.Toast;
import com.alibaba.fastjson.JSONArray;
import unnamed.CoroutineUtils;
import unnamed.EmojiImageSpan;

/**
 * Every member is static, so the three maps below are process-wide and shared by all callers.
 */
public final class AppUiUtils {
    /** Time of the last action let through, per screen: the calling class, its inner classes and lambdas counted with it. */
    private static final HashMap<String, Long> lastActionTime = new HashMap<>();

    /**
     * Clones c1 so the caller's calendar is left unchanged, then steps it back one day.
     * Calendar.add rolls across the year boundary: for c1 on Jan 1 2024, prev is Dec 31 2023, and
     * that matches a c2 on Dec 31 2023. Only year and day-of-year are compared, so the time of day
     * is ignored.
     */
    public static boolean isYesterday(Calendar c1, Calendar c2) {
        Calendar prev = (Calendar) c1.clone();
        prev.add(Calendar.DAY_OF_YEAR, -1);
        return (prev.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) && prev.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Null and zero-size arrays both count as empty.
     */
    public static boolean isListNotEmpty(JSONArray list) {
        return list != null && list.size() > 0;
    }

    /**
     * Uses a fixed 500 ms window.
     */
    public static boolean isRapidClick() {
        return isRapidClickWithin(500);
    }

    /**
     * Returns false and records the time when this screen has no entry yet or the window has
     * passed. Otherwise it returns true and leaves the stored time alone, so the window runs from
     * the last allowed action, not from the last tap. With a 500 ms window and an action allowed
     * at t=1000, a tap at 1300 gives true with no update, and a tap at 1500 gives 500 >= 500, so
     * it is allowed and 1500 is stored.
     */
    public static boolean isRapidClickWithin(long intervalTime) {
        long time = System.currentTimeMillis();
        // Taps from different screens use separate keys, so one screen's tap never blocks another
        // screen.
        String screen = callingScreen();
        Long last = lastActionTime.get(screen);
        if (last == null || time - last >= intervalTime) {
            lastActionTime.put(screen, time);
            return false;
        }
        return true;
    }

    /** The top-level class that asked, so a tap on one screen does not swallow the next screen's own guard. */
    private static String callingScreen() {
        // Walks outward from the innermost frame. Frames of callingScreen, isRapidClickWithin and
        // isRapidClick all belong to this class and are skipped, so the first other frame is the
        // real caller.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            String name = frame.getClassName();
            if (!name.equals(AppUiUtils.class.getName())) {
                // Cuts at the first '$', so "com.x.MainActivity$1" and "com.x.MainActivity" share
                // the key "com.x.MainActivity".
                int inner = name.indexOf('$');
                return inner < 0 ? name : name.substring(0, inner);
            }
        }
        // Fallback key used when every frame on the stack belongs to this class.
        return "";
    }

    /**
     * Only null and zero-length strings fail; a string of spaces such as " " counts as non-empty.
     */
    public static boolean isNonEmptyString(String text) {
        return text != null && !"".equals(text);
    }

    public static boolean isCollectionNotEmpty(Collection<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Same result as isNonEmptyString; it only offers the shorter overload name.
     */
    public static boolean isNotEmpty(String text) {
        return isNonEmptyString(text);
    }

    /**
     * Same result as isCollectionNotEmpty, through the overload that takes a Collection.
     */
    public static boolean isNotEmpty(Collection<?> list) {
        return isCollectionNotEmpty(list);
    }

    /** Opens the link in the browser or app that handles it. */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares year first and day-of-year only within the same year, and always returns -1, 0 or
     * 1. Dec 31 2023 against Jan 1 2024 gives -1 from the year check, even though day 365 is
     * greater than day 1.
     */
    public static int compareDay(Calendar c1, Calendar c2) {
        if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR)) {
            return 1;
        } else if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR)) {
            return -1;
        } else {
            return Integer.compare(c1.get(Calendar.DAY_OF_YEAR), c2.get(Calendar.DAY_OF_YEAR));
        }
    }

    /**
     * The id must name a TextView or a subclass of it; another view type makes the assignment cast
     * throw. A missing id does nothing.
     */
    public static void setTextColor(Activity activity, @IdRes int viewId, @ColorInt int color) {
        TextView textView = activity.findViewById(viewId);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Same as the Activity overload, but searches only within the given view's subtree.
     */
    public static void setTextColor(View view, @IdRes int viewId, @ColorInt int color) {
        TextView textView = view.findViewById(viewId);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * Returns quietly when the fragment has no view, which is the case before onCreateView and
     * after its view is destroyed.
     */
    public static void setTextColor(Fragment fragment, @IdRes int viewId, @ColorInt int color) {
        if (fragment.getView() == null) {
            return;
        }
        setTextColor(fragment.getView(), viewId, color);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
     */
    public static void setVisible(Activity activity, @IdRes int viewId, boolean isVisible) {
        View view = activity.findViewById(viewId);
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisible(View view, @IdRes int viewId, boolean isVisible) {
        // Reuses the parameter to hold the found child; the parent reference is not needed after
        // this point.
        view = view.findViewById(viewId);
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * requireView throws when the fragment has no view; that exception is printed and the call
     * changes nothing, whereas setText checks getView without printing.
     */
    public static void setVisible(Fragment fragment, @IdRes int viewId, boolean isVisible) {
        View view = null;
        try {
            view = fragment.requireView().findViewById(viewId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (view != null) {
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setText(View view, int viewId, CharSequence text) {
        if (view == null) {
            return;
        }
        // The explicit cast throws if the id names a view that is not a TextView.
        TextView textView = (TextView) view.findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void setText(Fragment fragment, int viewId, CharSequence text) {
        // Both a null fragment and a fragment without a view leave the text unchanged.
        if (fragment == null || fragment.getView() == null) {
            return;
        }
        TextView textView = (TextView) fragment.getView().findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * view must be non-null. Returns "" when the id is not found, so a missing view cannot be told
     * apart from an empty one.
     */
    public static String getTextById(View view, int viewId) {
        TextView textView = (TextView) view.findViewById(viewId);
        if (textView != null) {
            return textView.getText().toString();
        }
        return "";
    }

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel: with density
     * 2.75, 10 dp gives 27.5 + 0.5 = 28 px. Negative inputs truncate toward zero, so -10 dp gives
     * -27.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * scaledDensity includes the user's font-size setting, so the result changes with it; with a
     * scale of 3, 17 sp becomes 51 px.
     */
    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    @SuppressLint("SimpleDateFormat")
    public static long parseTimeMillis(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatTime(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Settings.canDrawOverlays exists only from API 23, so older devices always get false here.
     */
    public static boolean hasOverlayPermission(Context context) {
        boolean isOpenWindowPermission = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            isOpenWindowPermission = Settings.canDrawOverlays(context);
        }
        return isOpenWindowPermission;
    }

    /**
     * Pattern "0.##" keeps at most two decimals and drops trailing zeros, using DecimalFormat's
     * default HALF_EVEN rounding and the default locale's separator: 3.0 gives "3", 1.5 gives
     * "1.5" and 2.456 gives "2.46".
     */
    public static String formatDecimal(double number) {
        return new DecimalFormat("0.##").format(number);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and returns 0 when it does
        // not exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static CharSequence highlightText(String text, String keyword, String highlightColor) {
        // Returns the input unchanged, null included, when either text or keyword is empty.
        // Neither string is HTML-escaped, so any markup in them is read by Html.fromHtml.
        if (!isNonEmptyString(text) || !isNonEmptyString(keyword)) {
            return text;
        }
        String highLightText = String.format("<font color='%s'>%s</font>", highlightColor, keyword);
        boolean isReplaceSuccess = false;
        // The keyword is matched as literal text, then replaced as plain text on failure
        try {
            // Only the first match is wrapped here, and the quoted pattern keeps characters such
            // as '+' literal: text "a+b a+b" with keyword "a+b" and color "#f00" gives "<font
            // color='#f00'>a+b</font> a+b". The String.replace fallback below would wrap every
            // match.
            text = text.replaceFirst(Pattern.quote(keyword), Matcher.quoteReplacement(highLightText));
            isReplaceSuccess = true;
        } catch (Exception e1) {
        }
        if (!isReplaceSuccess) {
            try {
                text = text.replace(keyword, highLightText);
            } catch (Exception e2) {
            }
        }
        // HTML collapses plain line breaks, so each newline becomes <br/> to survive parsing.
        text = text.replaceAll("\n", "<br/>");

        // The two-argument fromHtml exists from API 24, and flag 0 is FROM_HTML_MODE_LEGACY, which
        // keeps the older single-argument behaviour.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N
                ? Html.fromHtml(text, 0)
                : Html.fromHtml(text);
    }

    public static void sendEmail(Context context, String email) {
        // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps. The address is also
        // passed as a String in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Duration 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(context, "未找到邮件应用", 0).show();
        }
    }

    @Nullable
    public static String toEmojiText(@Nullable Editable editable) {
        if (editable == null) {
            return null;
        }
        StringBuilder content = new StringBuilder();
        int start = 0;
        // Walks the text in runs split at ImageSpan boundaries. nextSpanTransition returns the
        // limit when no boundary remains, so start always moves forward and the loop ends.
        while (start < editable.length()) {
            int next = editable.nextSpanTransition(start, editable.length(), ImageSpan.class);
            ImageSpan[] spans = editable.getSpans(start, next, ImageSpan.class);
            // A run covered by image spans emits a "[:source]" token for each span and drops the
            // characters under it. "hi", then a span with source expression_happy, then "!" gives
            // "hi[:expression_happy]!".
            if (spans.length > 0) {
                for (int i = 0; i < spans.length; i++) {
                    content.append("[:")
                            .append(spans[i].getSource())
                            .append("]");
                }
            } else {
                content.append(editable.subSequence(start, next));
            }
            start = next;
        }
        return content.toString();
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Each key is both the token name in text and the img src handed to the ImageGetter; the value
     * is the matching mipmap id. parseEmojiText turns only tokens whose name is a key here into
     * images.
     */
    public static final HashMap<String, Integer> expressionResources = new HashMap<>();

    static {
        expressionResources.put("expression_happy", R.mipmap.expression_happy);
        expressionResources.put("expression_tears", R.mipmap.expression_tears);
        expressionResources.put("expression_angry", R.mipmap.expression_angry);
        expressionResources.put("expression_gosh", R.mipmap.expression_gosh);
        expressionResources.put("expression_nosebleed", R.mipmap.expression_nosebleed);
        expressionResources.put("expression_what", R.mipmap.expression_what);
        expressionResources.put("expression_stareye", R.mipmap.expression_stareye);
        expressionResources.put("expression_struggle", R.mipmap.expression_struggle);
        expressionResources.put("expression_nose", R.mipmap.expression_nose);
        expressionResources.put("expression_um", R.mipmap.expression_um);
        expressionResources.put("expression_wake", R.mipmap.expression_wake);
        expressionResources.put("expression_smirk", R.mipmap.expression_smirk);
        expressionResources.put("expression_vomit", R.mipmap.expression_vomit);
        expressionResources.put("expression_fierce", R.mipmap.expression_fierce);
        expressionResources.put("expression_naughty", R.mipmap.expression_naughty);
        expressionResources.put("expression_curse", R.mipmap.expression_curse);
        expressionResources.put("expression_blowkiss", R.mipmap.expression_blowkiss);
        expressionResources.put("expression_cool", R.mipmap.expression_cool);
        expressionResources.put("expression_surprise", R.mipmap.expression_surprise);
        expressionResources.put("expression_football", R.mipmap.expression_football);
        expressionResources.put("expression_basketball", R.mipmap.expression_basketball);
        expressionResources.put("expression_cornerkick", R.mipmap.expression_cornerkick);
        expressionResources.put("expression_penaltykick", R.mipmap.expression_penaltykick);
        expressionResources.put("expression_missedpenalty", R.mipmap.expression_missedpenalty);
        expressionResources.put("expression_yellowcard", R.mipmap.expression_yellowcard);
        expressionResources.put("expression_redcard", R.mipmap.expression_redcard);
        expressionResources.put("expression_cheers", R.mipmap.expression_cheers);
        expressionResources.put("expression_pray", R.mipmap.expression_pray);
        expressionResources.put("expression_wave", R.mipmap.expression_wave);
        expressionResources.put("expression_applaud", R.mipmap.expression_applaud);
        expressionResources.put("expression_like", R.mipmap.expression_like);
        expressionResources.put("expression_weak", R.mipmap.expression_weak);
        expressionResources.put("expression_fist", R.mipmap.expression_fist);
        expressionResources.put("expression_verticalfinger", R.mipmap.expression_verticalfinger);
        expressionResources.put("expression_six", R.mipmap.expression_six);
        expressionResources.put("expression_strong", R.mipmap.expression_strong);
        expressionResources.put("expression_size", R.mipmap.expression_size);
        expressionResources.put("expression_trophy", R.mipmap.expression_trophy);
        expressionResources.put("expression_bomb", R.mipmap.expression_bomb);
        expressionResources.put("expression_puppy", R.mipmap.expression_puppy);
        expressionResources.put("expression_ninja", R.mipmap.expression_ninja);
        expressionResources.put("expression_hurt", R.mipmap.expression_hurt);
        expressionResources.put("expression_exhale", R.mipmap.expression_exhale);
        expressionResources.put("expression_sleep", R.mipmap.expression_sleep);
        expressionResources.put("expression_angel", R.mipmap.expression_angel);
        expressionResources.put("expression_cold", R.mipmap.expression_cold);
        expressionResources.put("expression_uncomfortable", R.mipmap.expression_uncomfortable);
        expressionResources.put("expression_fmk", R.mipmap.expression_fmk);
        expressionResources.put("expression_laugh", R.mipmap.expression_laugh);
        expressionResources.put("expression_demon", R.mipmap.expression_demon);
    }

    /**
     * Empty or null text is returned as it is.
     */
    public static CharSequence parseEmojiText(Context context, String text) {
        if (!isNonEmptyString(text)) return text;
        // '&' must be escaped first; otherwise the '&' inside the "&lt;" and "&gt;" produced next
        // would itself be escaped. "a<b" becomes "a&lt;b".
        text = text.replaceAll("&", "&amp;")
                .replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;")
                .replaceAll("\n", "<br/>");
        StringBuilder sb = new StringBuilder(text);
        // Known [:name] tokens become <img> tags, unknown ones lose the colon
        do {
            int start = sb.indexOf("[:");
            if (start >= 0) {
                int end = sb.indexOf("]", start + 1);
                if (end >= 0) {
                    end++;
                    String str = sb.substring(start, end);
                    // The id is everything between "[:" and the first "]". For "[:a
                    // [:expression_happy]" the id "a [:expression_happy" is unknown, so the text
                    // becomes "[a [:expression_happy]", and the next pass converts the inner
                    // token.
                    String id = str.substring(2, str.length() - 1);
                    if (!expressionResources.containsKey(id)) {
                        str = str.replaceFirst("\\[:", "[");
                    } else {
                        str = str.replaceFirst("\\[:", "<img src='");
                        str = str.replaceFirst("]", "'/>");
                    }
                    sb = sb.replace(start, end, str);
                    continue;
                }
            }
            break;
        } while (true);
        CoroutineUtils.d(sb.toString());
        Spanned spanned = Html.fromHtml(sb.toString(), new Html.ImageGetter() {

            // Computed once when the getter is created, so every emoji in this call shares the
            // same 17 sp square size in pixels.
            public int size = spToPx(context, 17);

            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public Drawable getDrawable(String source) {
                // The source comes from the img tags built above, so it is normally a key of
                // expressionResources; any other source gets a null drawable.
                Integer resId = expressionResources.get(source);
                Drawable drawable;
                if (resId != null) {
                    drawable = context.getResources().getDrawable(resId);
                    // A drawable has empty bounds until they are set, and the ImageSpan draws it
                    // at these bounds.
                    drawable.setBounds(0, 0, size, size);
                } else {
                    drawable = null;
                }
                return drawable;
            }
        }, null);
        // Only a SpannableStringBuilder result can be changed in place; any other Spanned is
        // returned with its plain ImageSpans.
        if (spanned instanceof SpannableStringBuilder) {
            SpannableStringBuilder builder = (SpannableStringBuilder) spanned;
            // The spans array is a snapshot, so removing spans inside the loop does not affect the
            // iteration.
            ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan image : spans) {
                int imageStart = spanned.getSpanStart(image);
                int imageEnd = spanned.getSpanEnd(image);
                Drawable drawable = image.getDrawable();
                EmojiImageSpan newImage = new EmojiImageSpan(drawable, image.getSource());
                // Each ImageSpan is swapped for an EmojiImageSpan over the same range, keeping its
                // drawable and source.
                builder.setSpan(newImage, imageStart, imageEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.removeSpan(image);
            }
        }
        return spanned;
    }

    /**
     * A null layout is ignored. The spinner is cleared 500 ms later, on the view's UI thread,
     * rather than at once.
     */
    public static void stopRefresh(SwipeRefreshLayout swipeRefresh) {
        if (swipeRefresh != null) {
            swipeRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(false);
                }
            }, 500);
        }
    }

    /**
     * A null layout is ignored. setRefreshing(true) runs from the view's queue, and the action is
     * posted 300 ms after that, so it runs on the UI thread too. A null action only shows the
     * spinner.
     */
    public static void startRefresh(SwipeRefreshLayout swipeRefresh, Runnable action) {
        if (swipeRefresh != null) {
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                    if (action != null) {
                        swipeRefresh.postDelayed(action, 300);
                    }
                }
            });
        }
    }

    /**
     * Keys keep the leading dot and are lower case, so a lookup with ".JPG" misses. The
     * empty-string key maps to the wildcard type.
     */
    public static HashMap<String, String> mimeTypes = new HashMap<>();

    static {
        mimeTypes.put(".3gp", "video/3gpp");
        mimeTypes.put(".apk", "application/vnd.android.package-archive");
        mimeTypes.put(".asf", "video/x-ms-asf");
        mimeTypes.put(".avi", "video/x-msvideo");
        mimeTypes.put(".bin", "application/octet-stream");
        mimeTypes.put(".bmp", "image/bmp");
        mimeTypes.put(".c", "text/plain");
        mimeTypes.put(".chm", "application/x-chm");
        mimeTypes.put(".class", "application/octet-stream");
        mimeTypes.put(".conf", "text/plain");
        mimeTypes.put(".cpp", "text/plain");
        mimeTypes.put(".doc", "application/msword");
        mimeTypes.put(".docx", "application/msword");
        mimeTypes.put(".exe", "application/octet-stream");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put(".gtar", "application/x-gtar");
        mimeTypes.put(".gz", "application/x-gzip");
        mimeTypes.put(".h", "text/plain");
        mimeTypes.put(".htm", "text/html");
        mimeTypes.put(".html", "text/html");
        mimeTypes.put(".jar", "application/java-archive");
        mimeTypes.put(".java", "text/plain");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".js", "application/x-javascript");
        mimeTypes.put(".log", "text/plain");
        mimeTypes.put(".m3u", "audio/x-mpegurl");
        mimeTypes.put(".m4a", "audio/mp4a-latm");
        mimeTypes.put(".m4b", "audio/mp4a-latm");
        mimeTypes.put(".m4p", "audio/mp4a-latm");
        mimeTypes.put(".m4u", "video/vnd.mpegurl");
        mimeTypes.put(".m4v", "video/x-m4v");
        mimeTypes.put(".mov", "video/quicktime");
        mimeTypes.put(".mp2", "audio/x-mpeg");
        mimeTypes.put(".mp3", "audio/x-mpeg");
        mimeTypes.put(".mp4", "video/mp4");
        mimeTypes.put(".mpc", "application/vnd.mpohun.certificate");
        mimeTypes.put(".mpe", "video/mpeg");
        mimeTypes.put(".mpeg", "video/mpeg");
        mimeTypes.put(".mpg", "video/mpeg");
        mimeTypes.put(".mpg4", "video/mp4");
        mimeTypes.put(".mpga", "audio/mpeg");
        mimeTypes.put(".msg", "application/vnd.ms-outlook");
        mimeTypes.put(".ogg", "audio/ogg");
        mimeTypes.put(".pdf", "application/pdf");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".pps", "application/vnd.ms-powerpoint");
        mimeTypes.put(".ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put(".pptx", "application/vnd.ms-powerpoint");
        mimeTypes.put(".prop", "text/plain");
        mimeTypes.put(".rar", "application/x-rar-compressed");
        mimeTypes.put(".rc", "text/plain");
        mimeTypes.put(".rmvb", "audio/x-pn-realaudio");
        mimeTypes.put(".rtf", "application/rtf");
        mimeTypes.put(".sh", "text/plain");
        mimeTypes.put(".tar", "application/x-tar");
        mimeTypes.put(".tgz", "application/x-compressed");
        mimeTypes.put(".txt", "text/plain");
        mimeTypes.put(".wav", "audio/x-wav");
        mimeTypes.put(".wma", "audio/x-ms-wma");
        mimeTypes.put(".wmv", "audio/x-ms-wmv");
        mimeTypes.put(".wps", "application/vnd.ms-works");
        mimeTypes.put(".xml", "text/plain");
        mimeTypes.put(".xls", "application/vnd.ms-excel");
        mimeTypes.put(".xlsx", "application/vnd.ms-excel");
        mimeTypes.put(".z", "application/x-compress");
        mimeTypes.put(".zip", "application/zip");
        mimeTypes.put("", "*/*");
    }

    /**
     * The mimeType argument is used as given. A stream is attached only for an existing, readable
     * regular file; otherwise only the subject and text are shared.
     */
    public static void shareFile(Context context, File file, String mimeType, String title, String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType(mimeType);
        if (file != null && file.isFile() && file.canRead()) {
            Uri uri;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                // From API 24 a content URI from the FileProvider authority is used. getUriForFile
                // throws IllegalArgumentException for a file outside the provider's configured
                // paths, and that happens before the try below.
                uri = FileProvider.getUriForFile(context, context.getString(R.string.provider_authorities), file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser title comes from R.string.fen_xiang.
        Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.fen_xiang));
        try {
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the chooser. Start failures
            // are printed and swallowed.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the crop action string, asking for a 500x500 JPEG written to outFile rather than
     * returned as data ("return-data" false). The result arrives in the activity's
     * onActivityResult under requestCode. Returns false only when startActivityForResult throws.
     */
    public static boolean cropImage(Activity activity, Uri sourceUri, File outFile, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        // Devices whose Build.MANUFACTURER equals "HUAWEI" get a different aspect pair; every
        // other device gets 1:1.
        if (android.os.Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.setDataAndType(sourceUri, "image/*");
        // Like shareFile, this throws IllegalArgumentException when outFile lies outside the
        // provider's configured paths.
        Uri destUri = FileProvider.getUriForFile(activity, activity.getString(R.string.provider_authorities), outFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Each activity that resolves the intent gets read and write access to destUri, because
        // the crop app writes its output through that URI.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, destUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * A null view returns at once. The declared Exception is never thrown by the body, but callers
     * must still handle it.
     */
    public static void animateTranslationY(View view, float translationY, long duration, @Nullable AnimatorListenerAdapter animatorListener) throws Exception {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                // The start value is read only when the posted runnable runs, after any work
                // already queued on the view.
                float oldTranslation = view.getTranslationY();
                // When the view is already at the target nothing starts, so the listener is never
                // called, onAnimationEnd included.
                if (oldTranslation != translationY) {
                    float delta = translationY - oldTranslation;
                    // A 0-to-1 animator supplies only the fraction, and the update listener
                    // interpolates from the captured start. From 0 to 100 at fraction 0.25 this
                    // sets 25. No interpolator is set, so ValueAnimator's default
                    // accelerate-decelerate curve applies.
                    ValueAnimator animator = ObjectAnimator.ofInt(0, 1);
                    animator.setDuration(duration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            view.setTranslationY(oldTranslation + delta * animation.getAnimatedFraction());
                        }
                    });
                    AnimatorListenerAdapter listener = animatorListener;
                    if (listener != null) {
                        animator.addListener(listener);
                    }
                    animator.start();
                }
            }
        });
    }

    /**
     * Same scheme as animateTranslationY, but the change is linear and errors from setAlpha are
     * ignored. Nothing happens, and the listener is never called, when the alpha already equals
     * the target.
     */
    public static void animateAlpha(View view, float alpha, long duration, @Nullable AnimatorListenerAdapter animatorListener) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                float oldAlpha = view.getAlpha();
                if (oldAlpha != alpha) {
                    float delta = alpha - oldAlpha;
                    ValueAnimator animator = ObjectAnimator.ofInt(0, 1);
                    animator.setDuration(duration);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                view.setAlpha(oldAlpha + delta * animation.getAnimatedFraction());
                            } catch (Exception e) {
                            }
                        }
                    });
                    if (animatorListener != null) {
                        animator.addListener(animatorListener);
                    }
                    animator.start();
                }
            }
        });
    }

    /**
     * A null view returns at once. Otherwise the values, duration, view and listener go to a
     * ColorFadeRunnable that runs from the view's queue.
     */
    public static void animateIntValue(View view, int startValue, int endValue, long duration, @Nullable AnimatorListenerAdapter animatorListener) {
        if (view == null) {
            return;
        }
        view.post(new ColorFadeRunnable(startValue, endValue, duration, view, animatorListener));
    }

    /**
     * Needs a non-null view, because there is no early return for null here. Both axes move to the
     * same target, and the animation runs when either axis differs. With scaleX 1, scaleY 0.5 and
     * a target of 1, deltaX is 0, so only Y changes.
     */
    public static void animateScale(View view, float scale, long duration, @Nullable AnimatorListenerAdapter animatorListener) throws Exception {
        view.post(new Runnable() {
            @Override
            public void run() {
                float oldScaleX = view.getScaleX();
                float oldScaleY = view.getScaleY();
                if (oldScaleY != scale || oldScaleX != scale) {
                    float deltaY = scale - oldScaleY;
                    float deltaX = scale - oldScaleX;
                    ValueAnimator animator = ObjectAnimator.ofInt(0, 1);
                    animator.setDuration(duration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                view.setScaleX(oldScaleX + deltaX * animation.getAnimatedFraction());
                                view.setScaleY(oldScaleY + deltaY * animation.getAnimatedFraction());
                            } catch (Exception e) {
                            }
                        }
                    });
                    AnimatorListenerAdapter listener = animatorListener;
                    if (listener != null) {
                        animator.addListener(listener);
                    }
                    animator.start();
                }
            }
        });
    }

    /**
     * Same scheme as animateScale for the Y axis only, with a null guard. The listener is never
     * called when scaleY already equals the target.
     */
    public static void animateScaleY(View view, float scaleY, long duration, @Nullable AnimatorListenerAdapter animatorListener) throws Exception {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                float oldScaleY = view.getScaleY();
                if (oldScaleY != scaleY) {
                    float delta = scaleY - oldScaleY;
                    ValueAnimator animator = ObjectAnimator.ofInt(0, 1);
                    animator.setDuration(duration);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                view.setScaleY(oldScaleY + delta * animation.getAnimatedFraction());
                            } catch (Exception e) {
                            }
                        }
                    });
                    AnimatorListenerAdapter listener = animatorListener;
                    if (listener != null) {
                        animator.addListener(listener);
                    }
                    animator.start();
                }
            }
        });
    }

    /**
     * Rotation is in degrees and is not wrapped: going from 350 to 10 turns -340 degrees backwards
     * rather than +20. The change is linear, and the listener is never called when the view is
     * already at the target.
     */
    public static void animateRotation(View view, float rotation, long duration, @Nullable AnimatorListenerAdapter animatorListener) throws Exception {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                float oldRotation = view.getRotation();
                if (oldRotation != rotation) {
                    float delta = rotation - oldRotation;
                    ValueAnimator animator = ObjectAnimator.ofInt(0, 1);
                    animator.setDuration(duration);
                    animator.setInterpolator(new LinearInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            try {
                                view.setRotation(oldRotation + delta * animation.getAnimatedFraction());
                            } catch (Exception e) {
                            }
                        }
                    });
                    if (animatorListener != null) {
                        animator.addListener(animatorListener);
                    }
                    animator.start();
                }
            }
        });
    }

    /**
     * The returned set is not started; the caller must call start(). Both scales go from a fixed 1
     * to 1.2 over 200 ms, whatever the current scale is.
     */
    public static AnimatorSet bounceView(final View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 1.2f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 1.2f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(200);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.2f, 1f});
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.2f, 1f});
                // This second set is created here and never returned, so the caller cannot cancel
                // the shrink.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(scaleX, scaleY);
                animatorSet.setDuration(200);
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }
}
