/*
 * Receives Firebase Cloud Messaging data pushes and turns them into Android notifications for
 * matches, plans and general messages. onMessageReceived passes the data map to handlePushData,
 * which switches on the "eventType" field. Some event types post a notification at once. Others
 * first load one or two images through Glide (loadBitmap, loadBothBitmaps, mergeBitmaps) and then
 * post through showNotification, showMatchNotification or callback classes. The Statics companion
 * maps the "page" field to the activity a tap opens, and also wraps token fetching and clearing
 * all notifications. Switches in shared preferences, defaulting to on, and the disable-message
 * table read by isEnabled decide whether a match event is shown; all text is resolved in the
 * language stored in preferences.
 */
package com.app.alescore.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.app.alescore.BKMatchInfoActivity;
import com.app.alescore.CoinCenterActivity;
import com.app.alescore.ExploreDetailsActivity;
import com.app.alescore.ExploreProDetailsActivity;
import com.app.alescore.ExploreProUserHomeActivity;
import com.app.alescore.FBLeagueMatchListActivity;
import com.app.alescore.FBMatchInfoActivity;
import com.app.alescore.FootballLeagueInfoActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.VipCenterActivity;
import com.app.alescore.app.MyApp;
import com.app.alescore.greendao.DisableMessageDao;
import com.app.alescore.util.AppUiUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import unnamed.AppConstants;
import unnamed.CharBuilders;
import unnamed.CoroutineUtils;
import org.greenrobot.greendao.query.QueryBuilder;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import unnamed.LocaleUtils;
import unnamed.PrefsUtils;
import com.google.firebase.messaging.RemoteMessage;
import com.bumptech.glide.RequestManager;
import unnamed.StringJoins;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function2;
import unnamed.TokenCompleteListener;
import kotlin.Unit;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

/**
 * Receives every data push for the app; the instance methods below are called from this service or
 * from callback objects that get the service passed in.
 */
public final class FMService extends FirebaseMessagingService {

    /**
     * Single shared holder for the static helpers, so other code can build tap intents, refresh
     * the token or clear notifications without a service instance.
     */
    public static final Statics Companion = new Statics();

    /**
     * Holds no state; each method works only on the context and arguments it is given.
     */
    public static final class Statics {

        /**
         * Returns the tap action for a push, or null when a page that needs ids has no
         * "dataIdJson". Callers treat null as "post nothing". The requestCode keeps PendingIntents
         * for different matches or random ids apart, so one tap target does not overwrite another.
         */
        @SuppressLint({"UnspecifiedImmutableFlag"})
        public final PendingIntent createPendingIntent(Context context, Map<String, String> data, int requestCode, Bundle bundle) {
            // A missing "page" key falls back to the main screen, the same as an unknown page in
            // the default branch.
            String page = data.get("page");
            Intent intent;
            if (page == null) {
                intent = MainActivity.Companion.getMainIntent(context, null, null, null);
            } else {
                // Pages split into two groups. One group opens a fixed screen and needs no ids.
                // The other reads ids from the JSON string in "dataIdJson" and returns null when
                // that string is missing or empty.
                switch (page) {
                    case "ftMatchIng":
                        // The list pages all go through the same main-screen factory and differ
                        // only in the values passed to it.
                        intent = MainActivity.Companion.getMainIntent(context, 1, 0, null);
                        break;
                    case "ftPredictDetail": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        // The string is parsed again here after the emptiness check. Malformed
                        // JSON makes the parser throw, and that exception reaches the caller.
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        // If the key is absent from the parsed object, getLongValue returns 0
                        // rather than throwing, so the activity still opens with an id of 0.
                        long planId = ids.getLongValue("planId");
                        intent = new Intent(context, ExploreDetailsActivity.class);
                        intent.putExtra("planId", planId);
                        break;
                    }
                    case "ftMatchDetailChat": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        // All football match detail pages build their intent through the same
                        // factory. Only the last argument differs: 1 here, 3 for odds, 4 for
                        // lineup, 2 for analysis, 0 for "about" and -1 for the plain detail page.
                        intent = FBMatchInfoActivity.Companion.newIntent(context, ids.getLongValue("matchId"), 1);
                        break;
                    }
                    case "ftMatchDetailOdds": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        intent = FBMatchInfoActivity.Companion.newIntent(context, ids.getLongValue("matchId"), 3);
                        break;
                    }
                    case "subVip":
                        intent = new Intent(context, VipCenterActivity.class);
                        break;
                    case "ftMatchDetailLineup": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        intent = FBMatchInfoActivity.Companion.newIntent(context, ids.getLongValue("matchId"), 4);
                        break;
                    }
                    case "findPlan":
                        intent = MainActivity.Companion.getMainIntent(context, 2, 2, null);
                        break;
                    case "findFilter":
                        intent = MainActivity.Companion.getMainIntent(context, 2, 0, null);
                        break;
                    case "ftLeagueTable": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        // Only the league id comes from the push; the two null arguments leave the
                        // other optional values empty.
                        intent = FootballLeagueInfoActivity.Companion.buildIntent(context, ids.getLongValue("leagueId"), null, null, 1);
                        break;
                    }
                    case "expertPage": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        long memberId = ids.getLongValue("memberId");
                        intent = new Intent(context, ExploreProUserHomeActivity.class);
                        intent.putExtra("memberId", memberId);
                        break;
                    }
                    // This page returns its own PendingIntent at once and skips the shared return
                    // at the end of the method. The flag choice is the same, so the result matches
                    // the other branches.
                    case "ftPlanDetail": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        // The ids are boxed into Long here, so putExtra takes its Serializable
                        // overload instead of the long one. The receiving activity must read them
                        // in that form.
                        Long planId = ids.getLongValue("planId");
                        Long memberId = ids.getLongValue("memberId");
                        Intent planIntent = new Intent(context, ExploreProDetailsActivity.class);
                        planIntent.putExtra("planId", planId);
                        planIntent.putExtra("memberId", memberId);
                        return PendingIntent.getActivity(context, requestCode, planIntent, Build.VERSION.SDK_INT >= 23 ? 201326592 : 134217728);
                    }
                    case "buyCoin":
                        intent = new Intent(context, CoinCenterActivity.class);
                        break;
                    case "findPredict":
                        intent = MainActivity.Companion.getMainIntent(context, 2, 1, null);
                        break;
                    case "ftMatchDetailAnalyze": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        intent = FBMatchInfoActivity.Companion.newIntent(context, ids.getLongValue("matchId"), 2);
                        break;
                    }
                    case "ftIndexLeagueMatch": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        long leagueId = ids.getLongValue("leagueId");
                        // The current time goes in as the date extra, so the league's match list
                        // opens on today.
                        long currentTimeMillis = System.currentTimeMillis();
                        intent = new Intent(context, FBLeagueMatchListActivity.class);
                        intent.putExtra("leagueId", leagueId);
                        intent.putExtra("leagueLogo", (String) null);
                        intent.putExtra("leagueName", (String) null);
                        intent.putExtra("currentDate", currentTimeMillis);
                        break;
                    }
                    case "ftMatchDetail": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        intent = FBMatchInfoActivity.Companion.newIntent(context, ids.getLongValue("matchId"), -1);
                        // Only the plain football detail page merges the extra bundle; every other
                        // page ignores the bundle argument.
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        break;
                    }
                    case "bkMatchDetail": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        long matchId = ids.getLongValue("matchId");
                        intent = new Intent(context, BKMatchInfoActivity.class);
                        intent.putExtra("matchId", matchId);
                        // A page value of -1 is passed for basketball, just as the plain football
                        // detail page passes -1 to its factory.
                        intent.putExtra("page", -1);
                        break;
                    }
                    case "ftMatchDetailAbout": {
                        CharSequence dataIdJson = data.get("dataIdJson");
                        if (dataIdJson == null || dataIdJson.length() == 0) {
                            return null;
                        }
                        JSONObject ids = JSON.parseObject(data.get("dataIdJson"));
                        intent = FBMatchInfoActivity.Companion.newIntent(context, ids.getLongValue("matchId"), 0);
                        break;
                    }
                    // Unrecognised page names still give a usable tap action that opens the main
                    // screen, so a new server-side page never silences a notification.
                    default:
                        intent = MainActivity.Companion.getMainIntent(context, null, null, null);
                        break;
                }
            }
            // The flag value depends on whether the device runs API 23 or later; the request code
            // and intent are the same either way.
            return PendingIntent.getActivity(context, requestCode, intent, Build.VERSION.SDK_INT >= 23 ? 201326592 : 134217728);
        }

        /**
         * Asks Firebase for the current registration token. The result is handled asynchronously
         * by TokenCompleteListener, which is given the context; nothing is returned here.
         */
        public final void fetchToken(Context context) {
            FirebaseMessaging messaging = FirebaseMessaging.getInstance();
            Task task = messaging.getToken();
            task.addOnCompleteListener(new TokenCompleteListener(context));
        }

        /**
         * Removes every notification this app has posted, including the per-match ones tagged by
         * match id.
         */
        public final void clearNotifications(Context context) {
            NotificationManagerCompat.from(context).cancelAll();
        }
    }

    // Draws both images into one 300x300 bitmap: the first at the top left, the second at the bottom right.
    public static final void mergeBitmaps(FMService fMService, Bitmap bitmap, Bitmap bitmap2, Function1 function1) {
        // The canvas is a fixed 300x300. Each image is fitted into a 200x200 box with its aspect
        // ratio kept, so the two boxes overlap in the middle 100x100 area.
        Bitmap createBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF();
        // The longer side is scaled to 200 and the shorter side is centred. For a 400x200 image
        // the scale is 2, the height becomes 100, and the rect is (0, 50, 200, 150). An image with
        // zero height or width would divide by zero here.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            float width = bitmap.getWidth() / 200.0f;
            float height = bitmap.getHeight() / width;
            rectF.left = 0.0f;
            rectF.top = (200.0f - height) / 2;
            rectF.right = 200.0f;
            rectF.bottom = (200.0f - height) / 2 + height;
        } else {
            // Portrait or square images are scaled by height. For 100x300 the scale is 1.5, the
            // width is about 66.7, and the left edge is about 66.7, so the image is centred
            // horizontally in the first box.
            float height2 = bitmap.getHeight() / 200.0f;
            float width2 = bitmap.getWidth() / height2;
            rectF.left = (200.0f - width2) / 2;
            rectF.top = 0.0f;
            rectF.right = (200.0f - width2) / 2 + width2;
            rectF.bottom = 200.0f;
        }
        canvas.drawBitmap(bitmap, null, rectF, paint);
        // Both offsets are 300 - 200 = 100, so the second box runs from (100, 100) to (300, 300).
        float width3 = createBitmap.getWidth() - 200.0f;
        float width4 = createBitmap.getWidth() - 200.0f;
        // The same fitting rule is applied to the second image, shifted by the offsets. A 100x300
        // image lands at left 100 + 66.7 = 166.7, top 100, right 233.3, bottom 300.
        if (bitmap2.getWidth() > bitmap2.getHeight()) {
            float width5 = bitmap2.getWidth() / 200.0f;
            float height3 = bitmap2.getHeight() / width5;
            rectF.left = width4;
            rectF.top = width3 + ((200.0f - height3) / 2);
            rectF.right = width4 + 200.0f;
            rectF.bottom = width3 + ((200.0f - height3) / 2) + height3;
        } else {
            float height4 = bitmap2.getHeight() / 200.0f;
            float width6 = bitmap2.getWidth() / height4;
            rectF.left = width4 + ((200.0f - width6) / 2);
            rectF.top = width3;
            rectF.right = width4 + ((200.0f - width6) / 2) + width6;
            rectF.bottom = width3 + 200.0f;
        }
        // The second image is drawn after the first, so it covers the first where the boxes
        // overlap.
        canvas.drawBitmap(bitmap2, null, rectF, paint);
        // The result is handed on in the same call; no copy of the merged bitmap is kept here.
        function1.invoke(createBitmap);
    }

    /**
     * Builds one inbox-style notification that lists the recent events of a match. type 1 comes
     * from the "ftMatchDetail" page and reads the football preference keys; any other value reads
     * the basketball keys for event types 1 to 3. matchId must parse as an int, because it is used
     * both as the request code and as the notification tag.
     */
    public static final void showMatchNotification(FMService fMService, Context context, String matchId, int type, Map map, Bitmap bitmap) {
        CoroutineUtils.d("FCM:" + (String) map.get("histPushVoList"));
        // "histPushVoList" holds the match's recent events as a JSON array string. Nothing is
        // posted unless it parses to a non-empty array.
        JSONArray history = JSON.parseArray((String) map.get("histPushVoList"));
        if (history != null && !history.isEmpty()) {
            // Integer.parseInt throws for a non-numeric or too-large match id, and the exception
            // leaves this method before anything is posted.
            PendingIntent pendingIntent = Companion.createPendingIntent(context, map, Integer.parseInt(matchId), null);
            String logMessage;
            if (pendingIntent == null) {
                logMessage = "FCM: pendingIntent is null";
            } else {
                // The channel is chosen from the top-level event type of the push, not from the
                // history entries, so every line shares the channel of the event that triggered
                // the push.
                String channelName = fMService.getChannelName((String) map.get("eventType"));
                ArrayList eventStringList = new ArrayList<>();
                String homeName = (String) map.get("homeTeam");
                String awayName = (String) map.get("awayTeam");
                int size = history.size();
                for (int index = 0; index < size; index++) {
                    // Each history entry gets both team names from the top-level map.
                    // getEventDescription needs them to fill the [team] placeholder, because the
                    // entries do not carry the names themselves.
                    JSONObject message = history.getJSONObject(index);
                    ((Map) message).put("homeTeam", homeName);
                    ((Map) message).put("awayTeam", awayName);
                    // Entries with no event type, or with a type not listed below, are skipped
                    // without a line.
                    String eventType = message.getString("eventType");
                    if (eventType != null) {
                        // The switch compares hash codes first and then confirms with equals. A
                        // hash match with different text falls through to continue and is skipped.
                        int hashCode = eventType.hashCode();
                        switch (hashCode) {
                            case 49: {
                                if (!eventType.equals("1")) {
                                    continue;
                                }
                                // Each event type has its own preference switch, read with a
                                // default of true, so a key that was never saved counts as on. A
                                // switched-on type breaks out of the switch to the add step.
                                if (type == 1) {
                                    String prefsName = AppConstants.PREFS_NAME;
                                    if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchBefore5", true)) {
                                        break;
                                    }
                                    // A switched-off type on the first entry drops the whole
                                    // notification. On any later entry the type is only left out
                                    // of the list. For example, with half-time reminders off, a
                                    // history that starts with a half-time event posts nothing.
                                    if (index == 0) {
                                        return;
                                    }
                                    continue;
                                }
                                String prefsName = AppConstants.PREFS_NAME;
                                if (context.getSharedPreferences("jhdjks", 0).getBoolean("bkMatchBefore5", true)) {
                                    break;
                                }
                                if (index == 0) {
                                    return;
                                }
                                continue;
                            }
                            case 50: {
                                if (!eventType.equals("2")) {
                                    continue;
                                }
                                if (type == 1) {
                                    String prefsName = AppConstants.PREFS_NAME;
                                    if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchHalfScore", true)) {
                                        break;
                                    }
                                    if (index == 0) {
                                        return;
                                    }
                                    continue;
                                }
                                String prefsName = AppConstants.PREFS_NAME;
                                if (context.getSharedPreferences("jhdjks", 0).getBoolean("bkMatchHalfScore", true)) {
                                    break;
                                }
                                if (index == 0) {
                                    return;
                                }
                                continue;
                            }
                            case 51: {
                                if (!eventType.equals("3")) {
                                    continue;
                                }
                                if (type == 1) {
                                    String prefsName = AppConstants.PREFS_NAME;
                                    if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchFullScore", true)) {
                                        break;
                                    }
                                    if (index == 0) {
                                        return;
                                    }
                                    continue;
                                }
                                String prefsName = AppConstants.PREFS_NAME;
                                if (context.getSharedPreferences("jhdjks", 0).getBoolean("bkMatchFullScore", true)) {
                                    break;
                                }
                                if (index == 0) {
                                    return;
                                }
                                continue;
                            }
                            case 52: {
                                if (!eventType.equals("4")) {
                                    continue;
                                }
                                // Event types 4 to 7 and 12 to 14 always read football keys,
                                // whatever the type argument. Type 14 shares the goal switch with
                                // type 4.
                                String prefsName = AppConstants.PREFS_NAME;
                                if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchGoal", true)) {
                                    break;
                                }
                                if (index == 0) {
                                    return;
                                }
                                continue;
                            }
                            case 53: {
                                if (!eventType.equals("5")) {
                                    continue;
                                }
                                String prefsName = AppConstants.PREFS_NAME;
                                if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchRedCard", true)) {
                                    break;
                                }
                                if (index == 0) {
                                    return;
                                }
                                continue;
                            }
                            case 54: {
                                if (!eventType.equals("6")) {
                                    continue;
                                }
                                String prefsName = AppConstants.PREFS_NAME;
                                if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchYellowCard", true)) {
                                    break;
                                }
                                if (index == 0) {
                                    return;
                                }
                                continue;
                            }
                            case 55: {
                                if (!eventType.equals("7")) {
                                    continue;
                                }
                                String prefsName = AppConstants.PREFS_NAME;
                                if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchCornerBall", true)) {
                                    break;
                                }
                                if (index == 0) {
                                    return;
                                }
                                continue;
                            }
                            default:
                                switch (hashCode) {
                                    case 1569: {
                                        if (!eventType.equals("12")) {
                                            continue;
                                        }
                                        String prefsName = AppConstants.PREFS_NAME;
                                        if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchBefore", true)) {
                                            break;
                                        }
                                        if (index == 0) {
                                            return;
                                        }
                                        continue;
                                    }
                                    case 1570: {
                                        if (!eventType.equals("13")) {
                                            continue;
                                        }
                                        String prefsName = AppConstants.PREFS_NAME;
                                        if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchHalfBefore", true)) {
                                            break;
                                        }
                                        if (index == 0) {
                                            return;
                                        }
                                        continue;
                                    }
                                    case 1571: {
                                        if (!eventType.equals("14")) {
                                            continue;
                                        }
                                        String prefsName = AppConstants.PREFS_NAME;
                                        if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchGoal", true)) {
                                            break;
                                        }
                                        if (index == 0) {
                                            return;
                                        }
                                        continue;
                                    }
                                    // Hash codes not listed here are skipped like unknown types.
                                    default:
                                        continue;
                                }
                                // Reached only after one of the inner cases broke out, which means
                                // its switch is on; the break carries control to the add step
                                // below.
                                break;
                        }
                        // Only entries that passed their switch reach this point, so the list
                        // keeps the history order minus skipped entries.
                        eventStringList.add(fMService.getEventDescription(context, message));
                    }
                }
                // An empty list, for example when every entry had an unknown type, posts nothing
                // and only logs.
                if (!eventStringList.isEmpty()) {
                    // At most six lines are kept. The sublist clear removes entries 6 onward in
                    // place, so a list of 9 keeps entries 0 to 5.
                    if (eventStringList.size() > 6) {
                        eventStringList.subList(6, eventStringList.size()).clear();
                    }
                    CoroutineUtils.d("FCM\u6d88\u606f-channelId:" + channelName);
                    String title = (String) map.get("homeTeam") + " - " + (String) map.get("awayTeam");
                    CoroutineUtils.d("FCM\u6d88\u606f-title:" + title);
                    // The collapsed text is the first kept line, the same line that opens the
                    // expanded inbox list.
                    String body = (String) eventStringList.get(0);
                    CoroutineUtils.d("FCM\u6d88\u606f-body:" + body);
                    // The labels for the two action buttons come from a context rebuilt with the
                    // saved language, so they follow the in-app language rather than the system
                    // one.
                    Context localizedContext = LocaleUtils.createContext(context, PrefsUtils.getLanguage(context));
                    String muteLabel = localizedContext.getString(com.supascore.app.R.string.mute_match);
                    // The mute action goes to FMActionService with the match type, id and page.
                    // Its notificationId of 1 matches the id passed to notify below, so the
                    // handler can find this notification by tag and id.
                    Intent muteIntent = new Intent(context, FMActionService.class);
                    muteIntent.setAction("ACTION_DISABLE_MATCH");
                    muteIntent.putExtra("type", type);
                    muteIntent.putExtra("matchId", matchId);
                    muteIntent.putExtra("page", (String) map.get("page"));
                    muteIntent.putExtra("notificationId", 1);
                    int sdkInt = Build.VERSION.SDK_INT;
                    // The mute and share PendingIntents share the same request code but carry
                    // different actions. The system therefore keeps them as two separate
                    // PendingIntents.
                    PendingIntent service = PendingIntent.getService(context, Integer.parseInt(matchId), muteIntent, sdkInt >= 23 ? 201326592 : 134217728);
                    String shareLabel = localizedContext.getString(com.supascore.app.R.string.fen_xiang);
                    Intent shareIntent = new Intent(context, FMActionService.class);
                    shareIntent.setAction("ACTION_SHARE_MATCH");
                    // The share text joins "home vs away", a comma and the first event line. For
                    // example, teams A and B with body "Goal" give "A vs B, Goal".
                    String shareTitle = StringJoins.appendAll(new StringBuilder().append((String) map.get("homeTeam")).append(" vs "),
                            (String) map.get("awayTeam"), ", ", body);
                    shareIntent.putExtra("title", shareTitle);
                    shareIntent.putExtra("url", "https://www.sportsapp.example/app/install");
                    shareIntent.putExtra("notificationId", 1);
                    PendingIntent service2 = PendingIntent.getService(context, Integer.parseInt(matchId), shareIntent, sdkInt >= 23 ? 201326592 : 134217728);
                    CoroutineUtils.d("FCM\u6d88\u606f-\u5206\u4eab\u5185\u5bb9\uff1a" + shareTitle
                            + "[https://www.sportsapp.example/app/install]");
                    // The expanded view shows every kept line in order, with up to six entries.
                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    for (String line : (ArrayList<String>) eventStringList) {
                        inboxStyle.addLine(line);
                    }
                    // The match id is used as the notification group, and tap, mute and share
                    // actions are attached in that order. Auto-cancel removes the notification
                    // once it is tapped.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelName)
                            .setSmallIcon(com.supascore.app.R.mipmap.logo_push).setLargeIcon(bitmap).setContentTitle(title)
                            .setContentText(body).setStyle(inboxStyle).setAutoCancel(true).setContentIntent(pendingIntent)
                            .setChannelId(channelName).setGroup(matchId).setPriority(0).addAction(0, muteLabel, service)
                            .addAction(0, shareLabel, service2);
                    Notification notification = builder.build();
                    NotificationManagerCompat from = NotificationManagerCompat.from(context);
                    // Channels exist only from API 26. The channel name doubles as its id.
                    // Re-creating an existing channel id does not reset the importance the user
                    // picked for it.
                    if (Build.VERSION.SDK_INT >= 26) {
                        from.createNotificationChannel(new NotificationChannel(channelName, channelName, 4));
                    }
                    CoroutineUtils.d("FCM\u6d88\u606f-notificationGroup:" + matchId);
                    CoroutineUtils.d("FCM\u6d88\u606f-notificationTag:" + matchId);
                    CoroutineUtils.d("FCM\u6d88\u606f-notify:1");
                    CoroutineUtils.d("FCM\u6d88\u606f-lang:" + PrefsUtils.getLanguage(context));
                    try {
                        // The tag is the match id and the id is always 1, so a later push for the
                        // same match replaces this notification instead of stacking a new one. Any
                        // error from posting is printed and swallowed.
                        from.notify(matchId, 1, notification);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Only reached when the event list ended up empty; the null PendingIntent case set
                // its own message above.
                logMessage = "FCM: eventStringList is empty";
            }
            CoroutineUtils.d(logMessage);
        }
    }

    /**
     * Maps an event type to the channel name used as both channel id and label. Types "4" and "14"
     * share "Goal", and "10" and "11" share "Starting Lineup". Null, "0", "8" and any other value
     * get "Match Messages".
     */
    public final String getChannelName(String eventType) {
        if (eventType != null) {
            int hashCode = eventType.hashCode();
            // Hash codes are compared first and confirmed with equals. A colliding string that is
            // not exactly one of the listed types returns the fallback name.
            switch (hashCode) {
                case 49:
                    if (!eventType.equals("1")) {
                        return "Match Messages";
                    }
                    return "Reminder before Start";
                case 50:
                    if (!eventType.equals("2")) {
                        return "Match Messages";
                    }
                    return "Half Time";
                case 51:
                    if (!eventType.equals("3")) {
                        return "Match Messages";
                    }
                    return "Match Finish";
                case 52:
                    if (!eventType.equals("4")) {
                        return "Match Messages";
                    }
                    // Breaking from this outer case skips the inner switch and lands on the final
                    // "Goal" return.
                    break;
                case 53:
                    if (!eventType.equals("5")) {
                        return "Match Messages";
                    }
                    return "Red Card";
                case 54:
                    if (!eventType.equals("6")) {
                        return "Match Messages";
                    }
                    return "Yellow Card";
                case 55:
                    if (!eventType.equals("7")) {
                        return "Match Messages";
                    }
                    return "Corner";
                default:
                    switch (hashCode) {
                        case 1567:
                            if (!eventType.equals("10")) {
                                return "Match Messages";
                            }
                            // Types "10" and "11" both break out of the inner switch to the
                            // "Starting Lineup" return just below.
                            break;
                        case 1568:
                            if (!eventType.equals("11")) {
                                return "Match Messages";
                            }
                            break;
                        case 1569:
                            if (!eventType.equals("12")) {
                                return "Match Messages";
                            }
                            return "Match Start";
                        case 1570:
                            if (!eventType.equals("13")) {
                                return "Match Messages";
                            }
                            return "Second Half Start";
                        case 1571:
                            if (!eventType.equals("14")) {
                                return "Match Messages";
                            }
                            return "Goal";
                        default:
                            return "Match Messages";
                    }
                    // Reached only by the two breaks in the inner switch.
                    return "Starting Lineup";
            }
            // Reached only from type "4".
            return "Goal";
        }
        return "Match Messages";
    }

    /**
     * Fills a localized template with values from one history entry and returns an empty string
     * for a null or unknown type. Score-style types set value and scoreTemplateId and break to the
     * shared replacement at the end. The other types return straight from their own case.
     */
    public final String getEventDescription(Context context, JSONObject jsonObject) {
        String eventType = jsonObject.getString("eventType");
        if (eventType != null) {
            int hashCode = eventType.hashCode();
            // "[score]" is the default placeholder used by the half-time and full-time cases that
            // fall through to the end. Type "1" swaps it for "[time]".
            String placeholder = "[score]";
            String team;
            int templateId;
            String withTeam;
            String minute;
            String value;
            int scoreTemplateId;
            String template;
            switch (hashCode) {
                case 49:
                    if (!eventType.equals("1")) {
                        return "";
                    }
                    // Kick-off time comes from the "matchTime" field as a millisecond timestamp,
                    // shown as hours and minutes, for example "19:45".
                    value = AppUiUtils.formatDate(new Date(jsonObject.getLongValue("matchTime")), "HH:mm");
                    template = getLocalizedString(context, com.supascore.app.R.string.push_kai_sai);
                    placeholder = "[time]";
                    return StringsKt.replace(template, placeholder, value, false);
                case 50:
                    if (!eventType.equals("2")) {
                        return "";
                    }
                    // Half-time and full-time wrap the whole score in brackets. homeScore "1" and
                    // awayScore "0" give "[1-0]".
                    value = CharBuilders.of('[').append(jsonObject.getString("homeScore")).append('-')
                            .append(jsonObject.getString("awayScore")).append(']').toString();
                    scoreTemplateId = com.supascore.app.R.string.push_ban_chang;
                    break;
                case 51:
                    if (!eventType.equals("3")) {
                        return "";
                    }
                    value = CharBuilders.of('[').append(jsonObject.getString("homeScore")).append('-')
                            .append(jsonObject.getString("awayScore")).append(']').toString();
                    scoreTemplateId = com.supascore.app.R.string.push_quan_chang;
                    break;
                case 52: {
                    if (!eventType.equals("4")) {
                        return "";
                    }
                    String score;
                    String scoringTeam;
                    // For a goal, the scoring side's number is bracketed. With home "1", scores 2
                    // and 1 give "[2]-1"; otherwise they give "2-[1]". The team placed in [team]
                    // is the one whose home/away flag matched.
                    if (Intrinsics.areEqual(jsonObject.getString("home"), "1")) {
                        score = CharBuilders.of('[').append(jsonObject.getString("homeScore")).append("]-")
                                .append(jsonObject.getString("awayScore")).toString();
                        scoringTeam = jsonObject.getString("homeTeam");
                    } else {
                        score = jsonObject.getString("homeScore") + "-[" + jsonObject.getString("awayScore") + "]";
                        scoringTeam = jsonObject.getString("awayTeam");
                    }
                    // Three placeholders are replaced one after another, first [score], then
                    // [team] in the result, then [minute] from "elapsedTime".
                    withTeam = StringsKt.replace(StringsKt.replace(getLocalizedString(context, com.supascore.app.R.string.push_jin_qiu),
                            "[score]", score, false), "[team]", scoringTeam, false);
                    minute = jsonObject.getString("elapsedTime");
                    return StringsKt.replace(withTeam, "[minute]", minute, false);
                }
                case 53:
                    if (!eventType.equals("5")) {
                        return "";
                    }
                    // Red and yellow cards name the home team only when "home" is exactly "1"; any
                    // other value, or a missing one, names the away team.
                    if (Intrinsics.areEqual(jsonObject.getString("home"), "1")) {
                        team = jsonObject.getString("homeTeam");
                    } else {
                        team = jsonObject.getString("awayTeam");
                    }
                    templateId = com.supascore.app.R.string.push_hong_pai;
                    withTeam = StringsKt.replace(getLocalizedString(context, templateId), "[team]", team, false);
                    minute = jsonObject.getString("elapsedTime");
                    return StringsKt.replace(withTeam, "[minute]", minute, false);
                case 54:
                    if (!eventType.equals("6")) {
                        return "";
                    }
                    if (Intrinsics.areEqual(jsonObject.getString("home"), "1")) {
                        team = jsonObject.getString("homeTeam");
                    } else {
                        team = jsonObject.getString("awayTeam");
                    }
                    templateId = com.supascore.app.R.string.push_huang_pai;
                    withTeam = StringsKt.replace(getLocalizedString(context, templateId), "[team]", team, false);
                    minute = jsonObject.getString("elapsedTime");
                    return StringsKt.replace(withTeam, "[minute]", minute, false);
                case 55: {
                    if (!eventType.equals("7")) {
                        return "";
                    }
                    // The [corner] placeholder gets the total count. With 3 home and 2 away
                    // corners it becomes "5", and the [score] text marks the side that took the
                    // corner, for example "[3]-2".
                    int homeCorners = jsonObject.getIntValue("homeCorner");
                    int totalCorners = jsonObject.getIntValue("awayCorner") + homeCorners;
                    StringBuilder builder;
                    if (Intrinsics.areEqual(jsonObject.getString("home"), "1")) {
                        builder = CharBuilders.of('[');
                        builder.append(jsonObject.getString("homeCorner"));
                        builder.append("]-");
                        builder.append(jsonObject.getString("awayCorner"));
                    } else {
                        builder = new StringBuilder();
                        builder.append(jsonObject.getString("homeCorner"));
                        builder.append("-[");
                        builder.append(jsonObject.getString("awayCorner"));
                        builder.append(']');
                    }
                    String cornerScore = builder.toString();
                    String withCorners = StringsKt.replace(StringsKt.replace(getLocalizedString(context, com.supascore.app.R.string.push_jiao_qiu),
                            "[corner]", String.valueOf(totalCorners), false), "[score]", cornerScore, false);
                    String elapsedTime = jsonObject.getString("elapsedTime");
                    return StringsKt.replace(withCorners, "[minute]", elapsedTime, false);
                }
                default: {
                    int messageId;
                    // Types "12" and "13" use fixed strings with no placeholders.
                    switch (hashCode) {
                        case 1569:
                            if (!eventType.equals("12")) {
                                return "";
                            }
                            messageId = com.supascore.app.R.string.push_match_start;
                            break;
                        case 1570:
                            if (!eventType.equals("13")) {
                                return "";
                            }
                            messageId = com.supascore.app.R.string.push_half_start;
                            break;
                        case 1571: {
                            if (!eventType.equals("14")) {
                                return "";
                            }
                            // A cancelled goal always brackets the home score, "[h]-a", whatever
                            // the "home" field says. The default "[score]" placeholder is used.
                            value = CharBuilders.of('[').append(jsonObject.getString("homeScore")).append("]-")
                                    .append(jsonObject.getString("awayScore")).toString();
                            scoreTemplateId = com.supascore.app.R.string.push_goal_cancel;
                            String cancelTemplate = getLocalizedString(context, scoreTemplateId);
                            return StringsKt.replace(cancelTemplate, placeholder, value, false);
                        }
                        default:
                            return "";
                    }
                    // Only reached by the breaks of the "12" and "13" cases.
                    return getLocalizedString(context, messageId);
                }
            }
            // The shared ending for half-time and full-time replaces "[score]" with the bracketed
            // score built in those cases.
            template = getLocalizedString(context, scoreTemplateId);
            return StringsKt.replace(template, placeholder, value, false);
        }
        // A missing event type gives an empty line. showMatchNotification never gets here, because
        // it skips null types before calling this.
        return "";
    }

    /**
     * Builds a fresh context in the saved language on each call, so a language change takes effect
     * on the next push without restarting the service.
     */
    public final String getLocalizedString(Context context, int stringResId) {
        String string = LocaleUtils.createContext(context, PrefsUtils.getLanguage(context)).getString(stringResId);
        return string;
    }

    // True when no disable entry exists for this type and data id.
    public final boolean isEnabled(int type, String dataId) {
        // Reads through the app-wide database session; the app instance must already exist when a
        // push arrives.
        DisableMessageDao disableMessageDao = MyApp.Companion.getInstance().getDaoSession().getDisableMessageDao();
        QueryBuilder queryBuilder = disableMessageDao.queryBuilder();
        queryBuilder.where(DisableMessageDao.Properties.Type.eq(type), DisableMessageDao.Properties.DataId.eq(dataId));
        // Counts matching disable rows. A zero count means the match has not been muted. Any row
        // for the same type and id mutes it, and duplicate rows do not change the result.
        return queryBuilder.count() == 0L;
    }

    /**
     * Loads one image for a notification, asynchronously, and reports the result through
     * function1. A null or empty url calls function1 with null straight away and makes no request.
     */
    public final void loadBitmap(Context context, String url, Function1<? super Bitmap, Unit> function1) {
        CoroutineUtils.d("FCM\u6d88\u606f-image:" + url);
        if (AppUiUtils.isNonEmptyString(url)) {
            RequestManager requestManager = Glide.with(context);
            RequestBuilder builder = requestManager.asBitmap().load(url);
            // The request asks for at most 300x300, scaled to fit, which matches the canvas size
            // used by mergeBitmaps.
            RequestBuilder sizedBuilder = (RequestBuilder) ((RequestBuilder) builder.override(300, 300)).fitCenter();
            // The listener is given the callback, so the loaded result reaches function1 through
            // it and not through the submit call.
            GlideBitmapListener listener = new GlideBitmapListener(function1);
            sizedBuilder.listener(listener);
            // The HTTP timeout is 8000 ms, so a slow image server delays the notification by at
            // most about that long before the listener is told.
            RequestBuilder timedBuilder = (RequestBuilder) sizedBuilder.set(HttpGlideUrlLoader.TIMEOUT, 8000);
            // submit starts the load in the background and returns a future that is not kept here;
            // the listener is the only path back.
            timedBuilder.submit();
        } else {
            // Reports the missing image in the calling thread, before this method returns.
            function1.invoke(null);
        }
    }

    /**
     * Starts two image loads side by side and hands both results to one two-argument callback.
     * Either url may be empty; that image then arrives as null.
     */
    public final void loadBothBitmaps(Context context, String str, String str2, Function2<? super Bitmap, ? super Bitmap, Unit> suspendFunction2) {
        // Two "loaded" flags and two bitmap slots are shared by the two callbacks. Each callback
        // gets its own slot and flag first and its partner's second, so the pair can tell when the
        // other load has also finished.
        Ref.BooleanRef firstLoaded = new Ref.BooleanRef();
        Ref.BooleanRef secondLoaded = new Ref.BooleanRef();
        Ref.ObjectRef<Bitmap> ref = new Ref.ObjectRef<>();
        Ref.ObjectRef<Bitmap> ref2 = new Ref.ObjectRef<>();
        loadBitmap(context, str, new BitmapPairCallback(ref, firstLoaded, secondLoaded, suspendFunction2, ref2));
        // The second callback takes the same objects in mirrored order, so the first image stays
        // in the first callback argument and the second image in the second, whichever load
        // finishes last.
        loadBitmap(context, str2, new BitmapPairReversedCallback(ref2, secondLoaded, firstLoaded, suspendFunction2, ref));
    }

    /**
     * Posts a plain notification from the push's "title" and "body" fields. str is the tag, i10
     * the id, str2 the group and str3 the channel name. Tag and id together decide which earlier
     * notification this one replaces.
     */
    @SuppressLint({"UnspecifiedImmutableFlag", "RestrictedApi"})
    public final void showNotification(Context context, Map<String, String> map, String str, int i10, String str2, PendingIntent pendingIntent, Bitmap bitmap, String str3) {
        CoroutineUtils.d("FCM\u6d88\u606f-channelId:" + str3);
        String str4 = map.get("title");
        CoroutineUtils.d("FCM\u6d88\u606f-title:" + str4);
        String str5 = map.get("body");
        CoroutineUtils.d("FCM\u6d88\u606f-body:" + str5);
        // Title and body may be null when the push lacks them; they are passed on as they are.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, str3)
                .setSmallIcon(com.supascore.app.R.mipmap.logo_push).setLargeIcon(bitmap).setContentTitle(str4)
                .setContentText(str5).setAutoCancel(true).setContentIntent(pendingIntent).setChannelId(str3).setGroup(str2)
                .setPriority(0);
        Notification build = builder.build();
        NotificationManagerCompat from = NotificationManagerCompat.from(context);
        // On API 26 and later the channel is created on every call before posting. It uses the
        // channel name as its id, as in showMatchNotification.
        if (Build.VERSION.SDK_INT >= 26) {
            from.createNotificationChannel(new NotificationChannel(str3, str3, 4));
        }
        CoroutineUtils.d("FCM\u6d88\u606f-notificationGroup:" + str2);
        CoroutineUtils.d("FCM\u6d88\u606f-notificationTag:" + str);
        CoroutineUtils.d("FCM\u6d88\u606f-notify:" + i10);
        CoroutineUtils.d("FCM\u6d88\u606f-lang:" + PrefsUtils.getLanguage(context));
        try {
            // Errors from posting are printed and swallowed, so a failed notification does not
            // crash the messaging service.
            from.notify(str, i10, build);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the service's base context in the saved language before the framework uses it, so
     * resources read through the service itself come out in the in-app language.
     */
    @Override
    public void attachBaseContext(Context context) {
        // The language is read from preferences with the raw incoming context, because the
        // service's own context is not set up yet at this point.
        Context localizedContext = LocaleUtils.createContext(context, PrefsUtils.getLanguage(context));
        Configuration configuration = localizedContext.getResources().getConfiguration();
        super.attachBaseContext(new FMServiceLocaleContextWrapper(localizedContext, configuration));
    }

    /**
     * Routes one push by its event type. Types "0" and "8" post through a random id. Types "1",
     * "10" and "11" use their own preference checks and callbacks. All other listed types go to
     * the page-based match branch below the switch. A null type or any unlisted type posts
     * nothing.
     */
    public final void handlePushData(Map<String, String> data, Context context) {
        String page = data.get("page");
        String eventType = data.get("eventType");
        CoroutineUtils.d("FCM\u6d88\u606f-page:" + page + ", eventType:" + eventType);
        // Pushes without "eventType" are ignored entirely, even if they carry a title and body.
        if (eventType != null) {
            int hashCode = eventType.hashCode();
            String image;
            String image1;
            Function2<Bitmap, Bitmap, Unit> onImagesLoaded;
            // The labelled block has two exits. "break pairLoad" jumps to the shared
            // loadBothBitmaps call at the end with onImagesLoaded set. A plain break out of the
            // switch runs the page-based match handling instead.
            pairLoad: {
                switch (hashCode) {
                    case 48: {
                        if (!eventType.equals("0")) {
                            return;
                        }
                        // A random int serves as request code, id and group text. Each general
                        // push therefore becomes its own notification and does not replace an
                        // earlier one. Negative values work here too.
                        int nextInt = new Random().nextInt();
                        String group = String.valueOf(nextInt);
                        PendingIntent createPendingIntent = Companion.createPendingIntent(context, data, nextInt, null);
                        if (createPendingIntent != null) {
                            // A null tag and no large icon are passed, and the channel comes from
                            // getChannelName, so type "0" lands in "Match Messages".
                            showNotification(context, data, null, nextInt, group, createPendingIntent, null, getChannelName(eventType));
                        }
                        return;
                    }
                    case 49: {
                        if (!eventType.equals("1")) {
                            return;
                        }
                        String prefsName = AppConstants.PREFS_NAME;
                        // The before-start switch defaults to on. When it is off, or "dataId" is
                        // missing, the method returns without loading anything.
                        if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchBefore5", true)) {
                            String matchId = data.get("dataId");
                            if (matchId != null) {
                                CoroutineUtils.d("FCM\u6d88\u606f-matchId:" + matchId);
                                image = data.get("image");
                                image1 = data.get("image1");
                                // Runs after both images are known. A missing home image passes on
                                // the away image, which may also be null. A missing away image
                                // passes on the home image. Only when both exist are they merged
                                // into one 300x300 icon first.
                                final class BeforeStartImagesLoaded extends Lambda implements Function2 {
                                    @Override
                                    public Object invoke(Object first, Object second) {
                                        Bitmap bitmap = (Bitmap) first;
                                        Bitmap bitmap1 = (Bitmap) second;
                                        BeforeStartNotificationCallback callback = new BeforeStartNotificationCallback(matchId, context, data, FMService.this, eventType);
                                        if (bitmap == null) {
                                            callback.invoke(bitmap1);
                                        } else if (bitmap1 == null) {
                                            callback.invoke(bitmap);
                                        } else {
                                            // BitmapForwarder carries the merged bitmap on to the
                                            // same notification callback used for the single-image
                                            // cases.
                                            FMService.mergeBitmaps(FMService.this, bitmap, bitmap1, new BitmapForwarder(callback));
                                        }
                                        return Unit.INSTANCE;
                                    }

                                    public BeforeStartImagesLoaded() {
                                        super(2);
                                    }
                                }
                                onImagesLoaded = new BeforeStartImagesLoaded();
                                // Leaves the labelled block with image, image1 and onImagesLoaded
                                // all assigned, which the final loadBothBitmaps call needs.
                                break pairLoad;
                            }
                        }
                        return;
                    }
                    case 50:
                        if (!eventType.equals("2")) {
                            return;
                        }
                        // Types "2" to "7" break out of the switch into the page-based branch,
                        // where the preference checks in showMatchNotification apply.
                        break;
                    case 51:
                        if (!eventType.equals("3")) {
                            return;
                        }
                        break;
                    case 52:
                        if (!eventType.equals("4")) {
                            return;
                        }
                        break;
                    case 53:
                        if (!eventType.equals("5")) {
                            return;
                        }
                        break;
                    case 54:
                        if (!eventType.equals("6")) {
                            return;
                        }
                        break;
                    case 55:
                        if (!eventType.equals("7")) {
                            return;
                        }
                        break;
                    case 56: {
                        if (!eventType.equals("8")) {
                            return;
                        }
                        // The plan push uses the same random-id scheme as type "0" but loads its
                        // single image first. A null PendingIntent, from a page missing its ids,
                        // skips the image load too.
                        int nextInt = new Random().nextInt();
                        String group = String.valueOf(nextInt);
                        PendingIntent createPendingIntent = Companion.createPendingIntent(context, data, nextInt, null);
                        if (createPendingIntent != null) {
                            loadBitmap(context, data.get("image"), new PlanNotificationCallback(context, data, this, nextInt, group, createPendingIntent, eventType));
                        }
                        return;
                    }
                    case 57: {
                        eventType.equals("9");
                        return;
                    }
                    default:
                        switch (hashCode) {
                            case 1567: {
                                if (!eventType.equals("10")) {
                                    return;
                                }
                                String prefsName = AppConstants.PREFS_NAME;
                                // Lineup pushes of type "10" are gated by the lineup switch and
                                // use the same two-image flow and callback as the before-start
                                // reminder.
                                if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchLineup", true)) {
                                    String matchId = data.get("dataId");
                                    if (matchId != null) {
                                        CoroutineUtils.d("FCM\u6d88\u606f-matchId:" + matchId);
                                        image = data.get("image");
                                        image1 = data.get("image1");
                                        final class LineupImagesLoaded extends Lambda implements Function2 {
                                            @Override
                                            public Object invoke(Object first, Object second) {
                                                Bitmap bitmap = (Bitmap) first;
                                                Bitmap bitmap1 = (Bitmap) second;
                                                BeforeStartNotificationCallback callback = new BeforeStartNotificationCallback(matchId, context, data, FMService.this, eventType);
                                                if (bitmap == null) {
                                                    callback.invoke(bitmap1);
                                                } else if (bitmap1 == null) {
                                                    callback.invoke(bitmap);
                                                } else {
                                                    FMService.mergeBitmaps(FMService.this, bitmap, bitmap1, new BitmapForwarder(callback));
                                                }
                                                return Unit.INSTANCE;
                                            }

                                            public LineupImagesLoaded() {
                                                super(2);
                                            }
                                        }
                                        onImagesLoaded = new LineupImagesLoaded();
                                        break pairLoad;
                                    }
                                }
                                return;
                            }
                            case 1568: {
                                if (!eventType.equals("11")) {
                                    return;
                                }
                                String prefsName = AppConstants.PREFS_NAME;
                                // Type "11" is gated by the same lineup switch as "10" but also
                                // needs "playerId". It loads only one image before posting through
                                // PageNotificationCallback.
                                if (context.getSharedPreferences("jhdjks", 0).getBoolean("fbMatchLineup", true)) {
                                    String playerId = data.get("playerId");
                                    if (playerId == null) {
                                        return;
                                    }
                                    CoroutineUtils.d("FCM\u6d88\u606f-playerId:" + playerId);
                                    String matchId = data.get("dataId");
                                    if (matchId != null) {
                                        CoroutineUtils.d("FCM\u6d88\u606f-matchId:" + matchId);
                                        loadBitmap(context, data.get("image"), new PageNotificationCallback(matchId, playerId, context, data, this, eventType));
                                        return;
                                    }
                                }
                                return;
                            }
                            case 1569:
                                if (!eventType.equals("12")) {
                                    return;
                                }
                                break;
                            case 1570:
                                if (!eventType.equals("13")) {
                                    return;
                                }
                                break;
                            case 1571:
                                if (!eventType.equals("14")) {
                                    return;
                                }
                                break;
                            // Hash codes outside the listed groups post nothing.
                            default:
                                return;
                        }
                        // Only the "12", "13" and "14" cases reach this break; it falls into the
                        // page-based branch together with "2" to "7".
                        break;
                }
                String logMessage;
                // From here the page decides the sport. "ftMatchDetail" uses type 1 and
                // "bkMatchDetail" uses type 2; any other page posts nothing for these event types.
                if (Intrinsics.areEqual(page, "ftMatchDetail")) {
                    String matchId = data.get("dataId");
                    if (matchId == null) {
                        return;
                    }
                    CoroutineUtils.d("FCM\u6d88\u606f-matchId:" + matchId);
                    // A match muted through the disable table only logs and posts nothing. An
                    // enabled match loads both team images and then builds the event-list
                    // notification.
                    if (isEnabled(1, matchId)) {
                        CoroutineUtils.d("FCM\u6d88\u606f-\u7981\u7528\u8be5\u8db3\u7403\u6bd4\u8d5b:false");
                        String homeImage = data.get("image");
                        String awayImage = data.get("image1");
                        final class FootballImagesLoaded extends Lambda implements Function2 {
                            @Override
                            public Object invoke(Object first, Object second) {
                                Bitmap bitmap = (Bitmap) first;
                                Bitmap bitmap1 = (Bitmap) second;
                                FMService service = FMService.this;
                                // The same null handling as the reminder flow. The notification
                                // still posts when both images are missing, just with no large
                                // icon.
                                if (bitmap == null) {
                                    FMService.showMatchNotification(service, context, matchId, 1, data, bitmap1);
                                } else if (bitmap1 != null) {
                                    // With both images present, the merged bitmap goes through
                                    // TypeOneNotificationCallback, which is given the same
                                    // context, match id, type and data as the direct calls.
                                    FMService.mergeBitmaps(service, bitmap, bitmap1, new TypeOneNotificationCallback(service, context, matchId, 1, data));
                                } else {
                                    FMService.showMatchNotification(service, context, matchId, 1, data, bitmap);
                                }
                                return Unit.INSTANCE;
                            }

                            public FootballImagesLoaded() {
                                super(2);
                            }
                        }
                        Function2<Bitmap, Bitmap, Unit> onLoaded = new FootballImagesLoaded();
                        loadBothBitmaps(context, homeImage, awayImage, onLoaded);
                        return;
                    }
                    logMessage = "FCM\u6d88\u606f-\u7981\u7528\u8be5\u8db3\u7403\u6bd4\u8d5b:true";
                } else {
                    // Pages other than the two match detail pages end handling here without
                    // logging.
                    if (!Intrinsics.areEqual(page, "bkMatchDetail")) {
                        return;
                    }
                    String matchId = data.get("dataId");
                    if (matchId == null) {
                        return;
                    }
                    CoroutineUtils.d("FCM\u6d88\u606f-matchId:" + matchId);
                    // Basketball checks the disable table with type 2. A match muted for football
                    // with the same id does not mute it here.
                    if (isEnabled(2, matchId)) {
                        CoroutineUtils.d("FCM\u6d88\u606f-\u7981\u7528\u8be5\u7bee\u7403\u6bd4\u8d5b:false");
                        String homeImage = data.get("image");
                        String awayImage = data.get("image1");
                        final class BasketballImagesLoaded extends Lambda implements Function2 {
                            @Override
                            public Object invoke(Object first, Object second) {
                                Bitmap bitmap = (Bitmap) first;
                                Bitmap bitmap1 = (Bitmap) second;
                                FMService service = FMService.this;
                                if (bitmap == null) {
                                    FMService.showMatchNotification(service, context, matchId, 2, data, bitmap1);
                                } else if (bitmap1 != null) {
                                    FMService.mergeBitmaps(service, bitmap, bitmap1, new TypeTwoNotificationCallback(service, context, matchId, 2, data));
                                } else {
                                    FMService.showMatchNotification(service, context, matchId, 2, data, bitmap);
                                }
                                return Unit.INSTANCE;
                            }

                            public BasketballImagesLoaded() {
                                super(2);
                            }
                        }
                        Function2<Bitmap, Bitmap, Unit> onLoaded = new BasketballImagesLoaded();
                        loadBothBitmaps(context, homeImage, awayImage, onLoaded);
                        return;
                    }
                    logMessage = "FCM\u6d88\u606f-\u7981\u7528\u8be5\u7bee\u7403\u6bd4\u8d5b:true";
                }
                // Reached only when the match was found in the disable table; the message notes
                // which sport was muted.
                CoroutineUtils.d(logMessage);
                return;
            }
            // Only the "1" and "10" paths reach this call, with the image urls read from "image"
            // and "image1".
            loadBothBitmaps(context, image, image1, onImagesLoaded);
        }
    }

    /**
     * Only logs after the framework has set the service up.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        CoroutineUtils.d("FCM\u6d88\u606f\u670d\u52a1\u5df2\u5f00\u542f");
    }

    /**
     * The framework calls this when pending messages were dropped on the server side; here it is
     * only logged and nothing is re-fetched.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        CoroutineUtils.d("FCM\u79fb\u9664\u63a8\u9001\u6d88\u606f");
    }

    /**
     * Only logs; image loads already submitted are not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CoroutineUtils.d("FCM\u6d88\u606f\u670d\u52a1\u5df2\u9500\u6bc1");
    }

    /**
     * Handles every incoming push. The title is logged before the data is routed, and notification
     * posting then runs through the async image callbacks.
     */
    @Override
    @SuppressLint({"UnspecifiedImmutableFlag"})
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        CoroutineUtils.d("FCM:====================================");
        CoroutineUtils.d("FCM\u6536\u5230\u63a8\u9001\u6d88\u606f\uff1a" + (String) remoteMessage.getData().get("title"));
        Map<String, String> data = remoteMessage.getData();
        // The application context is passed on. Its language is not wrapped by attachBaseContext,
        // which is why string lookups build their own localized context through
        // getLocalizedString.
        Context applicationContext = getApplicationContext();
        handlePushData(data, applicationContext);
    }

    @Override
    public void onMessageSent(String str) {
        super.onMessageSent(str);
        CoroutineUtils.d("FCM:onMessageSent");
    }

    /**
     * Called when Firebase issues a new registration token.
     */
    @Override
    public void onNewToken(String str) {
        super.onNewToken(str);
        CoroutineUtils.d("FCM\u65b0\u4ee4\u724c\uff1a");
        // The new token is saved under "fcmToken" before the follow-up token request.
        PrefsUtils.putString(this, "fcmToken", str);
        // Asks Firebase for the token again so TokenCompleteListener runs on its completion, in
        // the same way as other callers of fetchToken.
        Companion.fetchToken(this);
    }

    /**
     * Upstream send failures are only logged; the exception itself is not printed or rethrown.
     */
    @Override
    public void onSendError(String str, Exception exc) {
        super.onSendError(str, exc);
        CoroutineUtils.d("FCM:onSendError");
    }
}
