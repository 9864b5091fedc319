/*
 * Runs the splash screen under Robolectric and follows where it goes next. Whether the next screen
 * is onboarding or the main screen depends only on KEY_FIRST_COLLECT_HINT in preferences. The ad
 * test advances the main looper in steps: first long enough for the ad to arrive and appear, then
 * one more second so the countdown label can be checked, then it taps the ad.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;
import com.supascore.app.R;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import unnamed.PrefsUtils;

/** Job 1: the splash shows the server's ad, counts down, then opens onboarding on the first run and the main screen after it. */
public class WelcomeTest extends AppTest {
    @Test
    public void firstRunOpensOnboarding() {
        start(WelcomeActivity.class);
        settle();
        assertEquals(FirstCollectLeagueActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // With this flag set, the splash skips onboarding.
        PrefsUtils.putBoolean(app, WelcomeActivity.KEY_FIRST_COLLECT_HINT, true);
        start(WelcomeActivity.class);
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashShowsServerAdCountingDownAndTapOpensItsLink() throws Exception {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The ad list comes back while the logo shows (two seconds), then the ad replaces it.
        for (int i = 0; i < 8; i++) {
            Thread.sleep(250);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Two more seconds of looper time let the ad replace the logo.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ImageView ad = a.findViewById(R.id.imageView);
        assertTrue(ad.isShown() && ad.getHeight() > 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second after the ad shows, the label reads the countdown string formatted with 4.
        assertEquals(a.getString(R.string.countdown_x_s, 4), ((TextView) a.findViewById(R.id.countDownTv)).getText().toString());
        click(ad);
        // Tapping the ad opens the VIP center screen as its link.
        assertNotNull(AccountTest.started(VipCenterActivity.class));
    }
}
