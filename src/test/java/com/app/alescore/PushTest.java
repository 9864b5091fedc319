/*
 * Feeds data messages into FMService the way Firebase delivers them. It then inspects the
 * notifications recorded by Robolectric's NotificationManager shadow. goal builds a goal push,
 * push delivers any bundle and returns every notification shown so far, and opened reads the
 * intent behind a notification tap. The mute tests take the intent behind a notification's first
 * action and run FMActionService with it before pushing again.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.app.alescore.service.FMActionService;
import com.app.alescore.service.FMService;
import com.google.firebase.messaging.RemoteMessage;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import unnamed.PrefsUtils;

/** Job 50: push messages become notifications per event type and the user's switches; a tap opens the screen the push names. */
public class PushTest extends AppTest {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A goal in match 100001 as the push server sends it: the match's events so far in histPushVoList. */
    static Bundle goal() {
        // Every value is a string, because a RemoteMessage data map carries only strings.
        Bundle b = new Bundle();
        b.putString("page", "ftMatchDetail");
        b.putString("eventType", "4");
        b.putString("dataId", "100001");
        b.putString("dataIdJson", "{\"matchId\":100001}");
        b.putString("homeTeam", "Ashford FC");
        b.putString("awayTeam", "Bramley FC");
        // The goal test expects text built from these fields: team Ashford FC, scores 1 and 0, and
        // minute 23 give "Goal! Ashford FC [1]-0 (23')".
        b.putString("histPushVoList", "[{\"eventType\":\"4\",\"home\":\"1\",\"homeScore\":\"1\",\"awayScore\":\"0\","
                + "\"homeTeam\":\"Ashford FC\",\"awayTeam\":\"Bramley FC\",\"elapsedTime\":\"23\"}]");
        return b;
    }

    /** Delivers the message to the app's messaging service and returns the notifications shown. */
    static List<Notification> push(Bundle data) {
        // Each call builds a new service and invokes onMessageReceived directly. settle then lets
        // any posted work finish.
        Robolectric.buildService(FMService.class).create().get().onMessageReceived(new RemoteMessage(data));
        settle();
        // getAllNotifications still lists earlier notifications that have not been cancelled, so
        // counts grow across pushes.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static Intent opened(Notification n) {
        // The saved intent inside the PendingIntent is the one a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void goalPushShowsScoreAndOpensMatch() {
        List<Notification> shown = push(goal());
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Ashford FC - Bramley FC", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Goal! Ashford FC [1]-0 (23')", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(FBMatchInfoActivity.class.getName(), opened(n).getComponent().getClassName());
        assertEquals(100001L, opened(n).getLongExtra("matchId", 0));
    }

    @Test
    public void goalSwitchOffShowsNothing() {
        // commit writes synchronously, so the goal switch is off before the push arrives.
        app().getSharedPreferences("jhdjks", 0).edit().putBoolean("fbMatchGoal", false).commit();
        assertTrue(push(goal()).isEmpty());
    }

    @Test
    public void mutedMatchShowsNoMorePushes() {
        Notification n = push(goal()).get(0);
        // The first action's intent is run through FMActionService with startCommand, as a tap on
        // the action would run it.
        Intent mute = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildService(FMActionService.class, mute).create().startCommand(0, 1);
        // The list can only be empty if the earlier notification is gone and the new push shows
        // nothing.
        assertTrue(push(goal()).isEmpty());
    }

    @Test
    public void muteOnOlderMatchMutesThatMatch() {
        push(goal());
        Bundle other = goal();
        other.putString("dataId", "100002");
        other.putString("dataIdJson", "{\"matchId\":100002}");
        push(other);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are looked up by the match id as tag and 1 as id, so this finds the first
        // match's notification.
        Notification older = shadowOf(nm).getNotification("100001", 1);
        Intent mute = shadowOf(older.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildService(FMActionService.class, mute).create().startCommand(0, 1);
        // cancelAll empties the shown list, so later results reflect only new pushes.
        nm.cancelAll();
        assertTrue(push(goal()).isEmpty());
        // Muting match 100001 must leave match 100002 notifying.
        assertEquals(1, push(other).size());
    }

    @Test
    public void plainPushOpensTheScreenItNames() {
        Bundle b = new Bundle();
        // A plain push carries only a title, a body and a page, without match fields.
        b.putString("eventType", "0");
        b.putString("page", "subVip");
        b.putString("title", "Premium is free today");
        b.putString("body", "Claim it in the VIP centre");
        Notification n = push(b).get(0);
        assertEquals("Premium is free today", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(VipCenterActivity.class.getName(), opened(n).getComponent().getClassName());
    }

    @Test
    public void newTokenIsStored() {
        Robolectric.buildService(FMService.class).create().get().onNewToken("token-1");
        // The new token must be stored under fcmToken.
        assertEquals("token-1", PrefsUtils.getString(app(), "fcmToken"));
    }
}
