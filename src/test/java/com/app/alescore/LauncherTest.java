/*
 * Checks the merged manifest: exactly one Activity in the app's package answers the launcher
 * intent, that Activity is WelcomeActivity, and the Application class in use is MyApp.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void manifestLaunchesWelcomeActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, so launcher activities of other packages are
        // never counted.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        assertEquals("com.app.alescore.WelcomeActivity", found.get(0).activityInfo.name);
        assertEquals("com.app.alescore.app.MyApp", app.getClass().getName());
    }
}
