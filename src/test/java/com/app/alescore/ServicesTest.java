/*
 * Starts the notification action service directly with a mute-match intent for match "101" and
 * checks that the muted-match table then holds that id. The service is created and given the
 * intent once, and the row must already be written when startCommand returns.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.app.alescore.app.MyApp;
import com.app.alescore.service.FMActionService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 51: the notification's "mute this match" action stores the match as muted. */
public class ServicesTest extends AppTest {
    @Test
    public void muteActionStoresDisabledMatch() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FMActionService.class).setAction("ACTION_DISABLE_MATCH")
                .putExtra("type", 0).putExtra("notificationId", 3).putExtra("matchId", "101").putExtra("page", "ftMatchDetail");
        Robolectric.buildService(FMActionService.class, i).create().startCommand(0, 1);
        assertEquals("101", MyApp.Companion.getInstance().getDaoSession().getDisableMessageDao().loadAll().get(0).getDataId());
    }
}
