package com.app.alescore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import scoreserver.ScoreServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the server replacement on this machine, as the start uses it, and the waits a screen needs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("alescore.server") == null)
            System.setProperty("alescore.server", "http://127.0.0.1:" + ScoreServer.start(0).port());
    }

    /** An installed app is signed: Android's package manager gives its certificate (login and update checks send its hash). */
    @Before
    public void installSigned() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("308201")};
    }

    /**
     * Each test is a new install: its own device id, so the server holds no follows of earlier tests, and a new
     * LocalBroadcastManager, so screens that earlier tests left open get none of this test's broadcasts.
     */
    @Before
    public void freshInstall() throws Exception {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        java.lang.reflect.Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Network answers come back on real threads: give them real time, then run what they post on the main thread. */
    public static void settle() {
        for (int i = 0; i < 8; i++) {
            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The Activity the app asked to start next, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void click(View v) {
        v.performClick();
        settle();
    }
}
