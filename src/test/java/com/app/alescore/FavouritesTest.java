package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.alibaba.fastjson.JSONArray;
import java.util.List;
import com.app.alescore.fragment.FragmentCollectFootballLeague;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.CollectManager;
import unnamed.PrefsUtils;
import unnamed.ResourceIds;

import static org.robolectric.Shadows.shadowOf;

/** Jobs 26-29: the favourites tab, the managers, the remark editor and the follow engine. */
public class FavouritesTest extends AppTest {
    private static void follow(int type, long id) {
        CollectManager.collect(RuntimeEnvironment.getApplication(), type, new JSONArray(List.of(id)), false);
        settle();
    }

    @Test
    public void followReachesServerAndSyncsBack() {
        follow(5, 1002);
        CollectManager.collectedByType.clear();
        CollectManager.lastSyncTimes.clear();
        CollectManager.syncFromServer(RuntimeEnvironment.getApplication(), new JSONArray(List.of(5)), null);
        settle();
        assertTrue(CollectManager.isCollected(5, 1002));
    }

    @Test
    public void settingSwitchIsStored() {
        CollectSettingActivity a = start(CollectSettingActivity.class);
        click(a.findViewById(ResourceIds.remarkSwitch));
        settle();
        assertFalse(PrefsUtils.getBoolean(a, "matchAddDesc", true));
    }

    @Test
    public void teamManagerListsFollowedTeams() {
        follow(5, 1001);
        CollectTeamManagerActivity a = start(CollectTeamManagerActivity.class);
        assertTrue(SearchTest.shows(a.getWindow().getDecorView(), "Ashford FC"));
    }

    @Test
    public void remarkEditorReturnsTrimmedRemark() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMatchRemarkActivity.class)
                .putExtra("matchId", 7L).putExtra("homeName", "A").putExtra("awayName", "B");
        EditMatchRemarkActivity a = start(EditMatchRemarkActivity.class, intent);
        ((EditText) a.findViewById(ResourceIds.editText)).setText("  early goal ");
        click(a.findViewById(ResourceIds.saveTv));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("early goal", shadowOf(a).getResultIntent().getStringExtra("remark"));
        assertEquals(7L, shadowOf(a).getResultIntent().getLongExtra("matchId", 0));
    }

    @Test
    public void remarkEditorBackCancels() {
        EditMatchRemarkActivity a = start(EditMatchRemarkActivity.class);
        ((EditText) a.findViewById(ResourceIds.editText)).setText("draft");
        a.onBackPressed();
        settle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void followedLeagueListsItsMatches() {
        follow(3, 101);
        MainActivity a = start(MainActivity.class);
        click(a.findViewById(ResourceIds.mainCollect));
        click(MainTabsTest.text(MainTabsTest.page(a), "League"));
        assertTrue(SearchTest.shows(FBMatchDetailTest.page(a, FragmentCollectFootballLeague.class), "Ashford FC"));
    }
}
