/*
 * Tests pinning a match as a floating live-score card. Tapping floatCard on the match overview
 * stores a FloatMatch row and asks for FloatService to start; startedService builds that service
 * from the requested intent, so the card can be read from getFbViewMap by match id. Each test sets
 * overlay permission through ShadowSettings before the tap, since with it the match is pinned and
 * without it the user is sent to the overlay permission settings. The last test checks MyApp's
 * foreground flag across an Activity's lifecycle.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import com.app.alescore.app.MyApp;
import com.app.alescore.service.FloatService;
import com.supascore.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/** Job 52: a match pinned on its overview floats as a live-score card, polled every 2 s; job 56: the app's foreground flag. */
public class FloatTest extends AppTest {
    /** Today's second Northland Premier match: in its first half on the server replacement. */
    static final long LIVE = 100008;

    /** The match overview, as the match list opens it. */
    static Activity overview() {
        // Opens the overview for LIVE with 0 as the last argument, in the same way as the match
        // list.
        return start(FBMatchInfoActivity.class, FBMatchInfoActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), LIVE, 0));
    }

    /** Runs the float service the app asked to start. */
    static FloatService startedService() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is created and given one start command (flags 0, start id 1) with the intent
        // the app sent, and then settled so its first poll can fill the card.
        FloatService s = Robolectric.buildService(FloatService.class, i).create().startCommand(0, 1).get();
        settle();
        return s;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void pinnedMatchFloatsWithLiveScore() {
        ShadowSettings.setCanDrawOverlays(true);
        click(overview().findViewById(R.id.floatCard));
        assertEquals(1, MyApp.instance.getDaoSession().getFloatMatchDao().count());
        View card = startedService().getFbViewMap().get(LIVE);
        // The score must read as two numbers split by " - ", e.g. "1 - 0", and the minute as
        // digits only.
        assertTrue(text(card, R.id.score), text(card, R.id.score).matches("\\d+ - \\d+"));
        assertTrue(text(card, R.id.dateTv), text(card, R.id.dateTv).matches("\\d+"));
        // A small card beside the screen's content, not a strip the height of the screen.
        assertTrue(card.findViewById(R.id.dateTv).isShown() && card.getHeight() < card.getResources().getDisplayMetrics().heightPixels / 2);
    }

    @Test
    public void pollRestoresServerClock() {
        ShadowSettings.setCanDrawOverlays(true);
        click(overview().findViewById(R.id.floatCard));
        FloatService s = startedService();
        View card = s.getFbViewMap().get(LIVE);
        ((com.alibaba.fastjson.JSONObject) card.getTag()).put("elapsedTime", "x");
        s.fillMatchView(card);
        assertEquals("x", text(card, R.id.dateTv));
        settle();
        assertTrue(text(card, R.id.dateTv), text(card, R.id.dateTv).matches("\\d+"));
    }

    @Test
    public void secondTapUnpinsAndDropsCard() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity a = overview();
        click(a.findViewById(R.id.floatCard));
        FloatService s = startedService();
        // The second tap on the same overview must delete the stored row and drop the card from
        // the running service.
        click(a.findViewById(R.id.floatCard));
        assertEquals(0, MyApp.instance.getDaoSession().getFloatMatchDao().count());
        assertNull(s.getFbViewMap().get(LIVE));
    }

    @Test
    public void withoutOverlayPermissionAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        click(overview().findViewById(R.id.floatCard));
        // Without permission no row is stored; the only result is the intent to manage overlay
        // permission.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        assertEquals(0, MyApp.instance.getDaoSession().getFloatMatchDao().count());
    }

    @Test
    public void appIsForegroundOnlyWhileAScreenIsStarted() {
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
        assertTrue(MyApp.instance.isForeground());
        // Pause and stop move the only started Activity out of the started state, so the flag must
        // turn false.
        c.pause().stop();
        assertFalse(MyApp.instance.isForeground());
    }
}
