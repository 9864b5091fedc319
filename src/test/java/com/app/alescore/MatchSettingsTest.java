/*
 * Drives MatchSettingActivity and checks that each control updates both its widget and the stored
 * value that PrefsUtils reads back. Each test starts a fresh screen, acts on one switch or row,
 * and then reads the result. The red-card test also reads the shared preferences file directly.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.appcompat.widget.SwitchCompat;
import org.junit.Test;
import unnamed.PrefsUtils;
import unnamed.ResourceIds;

/** Job 10: the match-list settings screen, football and basketball tabs, stores each switch as the lists read it. */
public class MatchSettingsTest extends AppTest {
    @Test
    public void redCardSwitchHidesRedCards() {
        MatchSettingActivity act = start(MatchSettingActivity.class);
        SwitchCompat sw = act.findViewById(ResourceIds.hongPaiSwitch);
        // The switch starts checked. Unchecking it stores FBHongPai as true, so the stored flag
        // means hidden and is the opposite of the switch.
        assertTrue(sw.isChecked());
        click(sw);
        assertFalse(sw.isChecked());
        assertTrue(PrefsUtils.isRedCardHidden(act));
        assertTrue(act.getSharedPreferences("jhdjks", Context.MODE_PRIVATE).getBoolean("FBHongPai", false));
    }

    @Test
    public void switchesAreNamedAndBasketballTabShowsItsOwn() {
        MatchSettingActivity act = start(MatchSettingActivity.class);
        android.view.View root = act.getWindow().getDecorView();
        LeagueTeamPlayerTest.visible(root, "Red cards");
        // Selecting the Basketball tab must bring its own switches into view.
        click(LeagueTeamPlayerTest.visible(root, "Basketball"));
        LeagueTeamPlayerTest.visible(root, "Point difference");
    }

    @Test
    public void pickedOddsFormatShowsInItsRow() {
        MatchSettingActivity act = start(MatchSettingActivity.class);
        click(act.findViewById(ResourceIds.panKouView));
        // pick chooses the option from the dialog that the click opened.
        LeagueTeamPlayerTest.pick("Decimal odds");
        assertEquals("Decimal odds", ((android.widget.TextView) act.findViewById(ResourceIds.panKouTv)).getText().toString());
        // After Decimal odds is picked, the test expects PrefsUtils to return code 3.
        assertEquals(3, PrefsUtils.getOddsFormat(act));
    }
}
