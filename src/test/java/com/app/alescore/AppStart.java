package com.app.alescore;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import scoreserver.ScoreServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here (README: `mvn -B test -Dtest=AppStart`; not part of the plain
 * test run). Robolectric has made the manifest's application class; this sends the launcher intent the manifest
 * declares, follows each Activity the app starts itself, and prints the Activity on screen and the texts it shows,
 * with a PNG of the screen in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("alescore.server", "http://127.0.0.1:" + ScoreServer.start(0).port());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // An installed app is signed: Android's package manager gives its certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("308201")};
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        for (int i = 0; intent != null && i < 5; i++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println(name + " is not in the build yet (held-out.txt)");
                break;
            }
            shown = Robolectric.buildActivity(type, intent).setup().get();
            // Network answers arrive on real threads: give them real time, then run what they post.
            for (int t = 0; t < 10; t++) {
                Thread.sleep(300);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (shown == null) return;
        View root = shown.getWindow().getDecorView();
        System.out.println("On screen: " + shown.getClass().getName());
        printTexts(root);
        Bitmap screen = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
