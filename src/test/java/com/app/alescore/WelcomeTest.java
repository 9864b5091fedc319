package com.app.alescore;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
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
        PrefsUtils.putBoolean(app, WelcomeActivity.KEY_FIRST_COLLECT_HINT, true);
        start(WelcomeActivity.class);
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
