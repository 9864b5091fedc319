/*
 * Robolectric tests for the favourites features: following items through CollectManager, the
 * favourites tab pages under the main screen, the team, league and player manager screens, the
 * match remark editor and the favourites settings. Most tests first follow an item by a numeric
 * type and id through follow, then start an Activity and drive it with clicks, finding views by
 * resource id or by shown text. pageOf walks the fragment tree to reach a page's view, and
 * followTwoSuggested with assertListed follows suggested items and then checks that they are
 * drawn. Two tests clear CollectManager's static maps before calling syncFromServer, so that
 * isCollected reflects what that sync brings back rather than what the earlier collect left in
 * memory.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.app.alescore.fragment.FragmentCollectBK;
import com.app.alescore.fragment.FragmentCollectBasketballTeam;
import com.app.alescore.fragment.FragmentCollectFB;
import com.app.alescore.fragment.FragmentCollectFootballLeague;
import com.app.alescore.fragment.FragmentCollectFootballMatch;
import com.app.alescore.fragment.FragmentCollectFootballPlayer;
import com.app.alescore.fragment.FragmentCollectFootballTeam;
import java.util.ArrayList;
import com.alibaba.fastjson.JSONArray;
import java.util.List;
import com.app.alescore.fragment.FragmentCollectFootballLeague;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.CollectManager;
import unnamed.PrefsUtils;
import unnamed.ResourceIds;

import static org.robolectric.Shadows.shadowOf;

/** Jobs 26-29: the favourites tab, the managers, the remark editor and the follow engine. */
public class FavouritesTest extends AppTest {
    /**
     * Follows a single id of the given type with the last collect argument false, then settles, so
     * each caller starts its screens or sync only after the follow's work has been given a chance
     * to run.
     */
    private static void follow(int type, long id) {
        CollectManager.collect(RuntimeEnvironment.getApplication(), type, new JSONArray(List.of(id)), false);
        settle();
    }

    @Test
    public void followReachesServerAndSyncsBack() {
        follow(5, 1002);
        // Both static maps are emptied, so a true isCollected below can only come from the
        // syncFromServer call for type 5 and not from the collect done by follow.
        CollectManager.collectedByType.clear();
        CollectManager.lastSyncTimes.clear();
        CollectManager.syncFromServer(RuntimeEnvironment.getApplication(), new JSONArray(List.of(5)), null);
        settle();
        assertTrue(CollectManager.isCollected(5, 1002));
    }

    /**
     * The switch is tapped once, so the stored matchAddDesc is expected to flip to false; because
     * getBoolean is given the default true, a missing key also fails the check and only a stored
     * false passes.
     */
    @Test
    public void settingSwitchIsStored() {
        CollectSettingActivity a = start(CollectSettingActivity.class);
        click(a.findViewById(ResourceIds.remarkSwitch));
        settle();
        assertFalse(PrefsUtils.getBoolean(a, "matchAddDesc", true));
    }

    @Test
    public void teamManagerListsFollowedTeams() {
        // Id 1001 is opened as Ashford FC's team page in LeagueTeamPlayerTest, which is the name
        // the team manager is expected to list.
        follow(5, 1001);
        CollectTeamManagerActivity a = start(CollectTeamManagerActivity.class);
        assertTrue(SearchTest.shows(a.getWindow().getDecorView(), "Ashford FC"));
    }

    @Test
    public void remarkEditorReturnsTrimmedRemark() {
        // The editor receives the match id and both side names as extras; the match id must come
        // back unchanged in the result so the caller knows which match the remark belongs to.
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
        // Started without extras, so backing out is checked even when no match id or names were
        // passed in.
        EditMatchRemarkActivity a = start(EditMatchRemarkActivity.class);
        ((EditText) a.findViewById(ResourceIds.editText)).setText("draft");
        // The text is typed before leaving so the test shows that an unsaved draft still yields
        // RESULT_CANCELED rather than a result.
        a.onBackPressed();
        settle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /** The view of the first fragment of this type under the main screen. */
    private static View pageOf(FragmentManager fm, Class<? extends Fragment> type) {
        // Searches depth first in fragment order: a fragment of the type answers its own view,
        // otherwise its child fragments are searched; the first non-null view wins, and null comes
        // back when no match is found.
        for (Fragment f : fm.getFragments()) {
            View v = type.isInstance(f) ? f.getView() : pageOf(f.getChildFragmentManager(), type);
            if (v != null) return v;
        }
        return null;
    }

    /** Opens a favourites tab of the sport page, picks its first two suggestions, taps OK; answers their names. */
    private static List<String> followTwoSuggested(MainActivity a, Class<? extends Fragment> sport, String tab, Class<? extends Fragment> type, int nameId) {
        // Opens the named tab on the sport's page first, so that the fragment of the given type
        // exists when pageOf looks for it below.
        click(MainTabsTest.text(pageOf(a.getSupportFragmentManager(), sport), tab));
        View page = pageOf(a.getSupportFragmentManager(), type);
        // When the collectCount view is shown, collectCountIv is tapped before the suggestion list
        // is read; when it is hidden, the list is read as it stands.
        if (page.findViewById(ResourceIds.collectCount).isShown()) page.findViewById(ResourceIds.collectCountIv).performClick();
        RecyclerView more = page.findViewById(ResourceIds.recyclerViewMore);
        List<String> names = new ArrayList<>();
        // Reads each name before tapping that row's itemMain, so the list holds the names in tap
        // order; the list must already have at least two drawn children, or getChildAt returns
        // null and the loop fails.
        for (int i = 0; i < 2; i++) {
            View item = more.getChildAt(i);
            names.add(((TextView) item.findViewById(nameId)).getText().toString());
            item.findViewById(ResourceIds.itemMain).performClick();
        }
        // One tap on collectButtonTv follows both picked items at once, and the settle lets the
        // page reload before the caller checks it.
        click(page.findViewById(ResourceIds.collectButtonTv));
        settle();
        return names;
    }

    /**
     * Each name must end up as a drawn text view with a height above 0; a name missing from the
     * first look gets one retry after scrolling.
     */
    private static void assertListed(View page, List<String> names) {
        for (String name : names) {
            View shown = MainTabsTest.text(page, name);
            if (shown == null) { // a long first league pushes the next ones below the screen: scroll as a user would
                RecyclerView list = page.findViewById(ResourceIds.recyclerView);
                // Scrolls to the last adapter position, so names below the first screenful can be
                // laid out; a second miss then fails the assert.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                settle();
                shown = MainTabsTest.text(page, name);
            }
            assertTrue(name, shown != null && shown.getHeight() > 0);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void favouritesTabListsWhatItsSuggestionsFollowed() {
        MainActivity a = start(MainActivity.class);
        click(a.findViewById(ResourceIds.mainCollect));
        // Each row holds the tab title, the fragment class of that tab's page, and the id of the
        // text view that carries a suggestion's name: homeName for matches, leagueName for the
        // other three tabs.
        Object[][] tabs = {{"Matches", FragmentCollectFootballMatch.class, ResourceIds.homeName},
                {"League", FragmentCollectFootballLeague.class, ResourceIds.leagueName},
                {"Teams", FragmentCollectFootballTeam.class, ResourceIds.leagueName},
                {"Players", FragmentCollectFootballPlayer.class, ResourceIds.leagueName}};
        for (Object[] tab : tabs) {
            @SuppressWarnings("unchecked") Class<? extends Fragment> type = (Class<? extends Fragment>) tab[1];
            List<String> names = followTwoSuggested(a, FragmentCollectFB.class, (String) tab[0], type, (Integer) tab[2]);
            View page = pageOf(a.getSupportFragmentManager(), type);
            assertListed(page, names);
            // After following, the page is expected to hide its follow button, since it now shows
            // followed items rather than suggestions.
            assertFalse(page.findViewById(ResourceIds.collectButtonTv).isShown());
        }
        // The football loop leaves the Football page open, so the Basketball tab is tapped on the
        // favourites page before the basketball team tab is used.
        click(MainTabsTest.text(MainTabsTest.page(a), "Basketball"));
        List<String> teams = followTwoSuggested(a, FragmentCollectBK.class, "Teams", FragmentCollectBasketballTeam.class, ResourceIds.leagueName);
        View page = pageOf(a.getSupportFragmentManager(), FragmentCollectBasketballTeam.class);
        assertListed(page, teams);
        RecyclerView list = page.findViewById(ResourceIds.recyclerView);
        for (String team : teams) { // each team has a coming match row drawn, and each a row of last results
            boolean match = false;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // A row counts only if it has collectIv, shows this team's name and was drawn with
                // a height above 0; |= keeps a match found in any earlier row.
                match |= row.findViewById(ResourceIds.collectIv) != null && MainTabsTest.text(row, team) != null && row.getHeight() > 0;
            }
            assertTrue(team, match);
        }
        // Counts drawn rows that hold a result01 view; exactly 2 are expected, one row of last
        // results for each of the two followed teams.
        int results = 0;
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(ResourceIds.result01) != null && list.getChildAt(i).getHeight() > 0) results++;
        assertEquals(2, results);
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void leagueManagerRemovesALeagueOnTheServer() {
        // Type 3 follows leagues; 101 is opened as Northland Premier in LeagueTeamPlayerTest and
        // 103 as Eastmarch Cup, so only 101 is removed below.
        follow(3, 101);
        follow(3, 103);
        MainActivity a = start(MainActivity.class);
        click(a.findViewById(ResourceIds.mainCollect));
        click(MainTabsTest.text(pageOf(a.getSupportFragmentManager(), FragmentCollectFB.class), "League"));
        // Tapping actionCard on the League tab asks for the league manager; nextStarted below
        // takes that intent and starts the manager from it.
        click(pageOf(a.getSupportFragmentManager(), FragmentCollectFB.class).findViewById(ResourceIds.actionCard));
        CollectLeagueManagerActivity m = start(CollectLeagueManagerActivity.class, nextStarted());
        // The first rightTv tap enters edit mode so removeIv is available; the second tap after
        // the removal ends editing, which is when the removal is expected to reach the server.
        click(m.findViewById(ResourceIds.rightTv));
        // Climbs two parents from the "Northland Premier" text to its row, so the removeIv tapped
        // is the one on that league's row.
        click(((View) MainTabsTest.text(m.getWindow().getDecorView(), "Northland Premier").getParent().getParent()).findViewById(ResourceIds.removeIv));
        click(m.findViewById(ResourceIds.rightTv));
        // Only the sync time is cleared, so the fresh sync replaces the local state; 101 must be
        // gone and 103 still followed afterwards.
        CollectManager.lastSyncTimes.clear();
        CollectManager.syncFromServer(RuntimeEnvironment.getApplication(), new JSONArray(List.of(3)), null);
        settle();
        assertFalse(CollectManager.isCollected(3, 101));
        assertTrue(CollectManager.isCollected(3, 103));
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void firstRemarkIsAddedFromTheMatchList() {
        // The match list offers its remark control to a signed-in user, so signIn comes before
        // anything else.
        AccountTest.signIn();
        follow(1, 100007L);
        MainActivity a = start(MainActivity.class);
        click(a.findViewById(ResourceIds.mainCollect));
        TextView remark = pageOf(a.getSupportFragmentManager(), FragmentCollectFootballMatch.class).findViewById(com.supascore.app.R.id.remarkTv);
        assertTrue(remark.isShown() && remark.getHeight() > 0);
        click(remark);
        // Captures the request the remark tap sent, so that the editor can be started from it and
        // its answer routed back with that same intent.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        EditMatchRemarkActivity editor = start(EditMatchRemarkActivity.class, asked.intent);
        ((EditText) editor.findViewById(ResourceIds.editText)).setText("early goal");
        click(editor.findViewById(ResourceIds.saveTv));
        // Hands the editor's result code and intent back to the main screen as the system would,
        // so the match list's result handling runs and updates remarkTv.
        shadowOf(a).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle();
        assertEquals("early goal", remark.getText().toString());
        assertTrue(remark.isShown());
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

    /** Job 26: a goal in a followed live match, seen between two live refreshes, pops up on the Matches tab; no main screen is started. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void goalInFollowedLiveMatchPopsUp() {
        follow(1, 100008); // in its first half for 75 minutes of the server's run (100007 ends after 5)
        MainActivity a = start(MainActivity.class);
        click(a.findViewById(ResourceIds.mainCollect));
        View page = pageOf(a.getSupportFragmentManager(), FragmentCollectFootballMatch.class);
        RecyclerView list = page.findViewById(ResourceIds.recyclerView);
        // The adapter's data rows are fastjson objects; only the row of match 100008 is changed,
        // and the list on screen is left untouched.
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            com.alibaba.fastjson.JSONObject row = (com.alibaba.fastjson.JSONObject) o;
            if (row.getLongValue("matchId") != 100008) continue;
            String[] score = row.getJSONArray("score").getString(1).split(":"); // as before the home side's last goal
            // Slot 1 of the score array becomes the home score less one, so the next live refresh
            // sees one more home goal; for example "2:1" becomes "1:1".
            row.put("score", new JSONArray(List.of("", (Integer.parseInt(score[0]) - 1) + ":" + score[1], "", "")));
        }
        while (nextStarted() != null) ;
        settle();
        assertTrue(((ViewGroup) page.findViewById(com.supascore.app.R.id.goalRootView)).getChildCount() > 0);
        Intent started = nextStarted();
        // Passes if nothing was started or if what was started is not MainActivity, because the
        // pop-up must appear on the page itself.
        assertTrue(started == null || !MainActivity.class.getName().equals(started.getComponent().getClassName()));
    }

    /** Job 26: a followed player's row shows his latest match with its line-up chip and rating. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void followedPlayerShowsMatchAndLineUpChip() {
        // Type 7 follows players; 5001 is shown as "Player 5001" on the player pages in
        // LeagueTeamPlayerTest.
        follow(7, 5001);
        MainActivity a = start(MainActivity.class);
        click(a.findViewById(ResourceIds.mainCollect));
        click(MainTabsTest.text(MainTabsTest.page(a), "Players"));
        View page = pageOf(a.getSupportFragmentManager(), FragmentCollectFootballPlayer.class);
        LeagueTeamPlayerTest.visible(page, "Player 5001");
        LeagueTeamPlayerTest.visible(page, "Substitute");
        assertTrue(page.findViewById(com.supascore.app.R.id.playerPointTv).getHeight() > 0);
        // The popup close control must be drawn with room; one tap must hide it.
        View close = page.findViewById(com.supascore.app.R.id.closePopup);
        assertTrue(close.isShown() && close.getHeight() > 0);
        click(close);
        assertFalse(close.isShown());
    }

    /** Job 26: the clear hint shown for a followed finished match closes on its timer even after the user left the main screen. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void clearHintTimerAfterLeavingMainScreen() {
        follow(1, MatchDetailTest.FB_MATCH - 2);
        // Built through an ActivityController rather than start, so the test can take the main
        // screen through pause, stop and destroy itself.
        org.robolectric.android.controller.ActivityController<MainActivity> c = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(c.get().findViewById(ResourceIds.mainCollect));
        assertTrue(pageOf(c.get().getSupportFragmentManager(), FragmentCollectFB.class).findViewById(ResourceIds.hintBubble).isShown());
        // After destroy, 11 seconds of main-looper time are run so the hint's timer fires after
        // the screen has gone; the test passes if that does not throw.
        c.pause().stop().destroy();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Job 27: while editing, a manager offers "Default order", drawn with room. */
    @Test
    public void managerEditOffersDefaultOrder() {
        follow(5, 1001);
        CollectTeamManagerActivity m = start(CollectTeamManagerActivity.class);
        // rightTv enters edit mode, which is when "Default order" is expected to be drawn.
        click(m.findViewById(ResourceIds.rightTv));
        LeagueTeamPlayerTest.visible(m.getWindow().getDecorView(), "Default order");
    }

    /** Job 27: a player unfollowed on another screen is gone from the player manager on return. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void playerManagerDropsAPlayerUnfollowedElsewhere() {
        follow(7, 5001);
        org.robolectric.android.controller.ActivityController<CollectPlayerManagerActivity> c =
                org.robolectric.Robolectric.buildActivity(CollectPlayerManagerActivity.class).setup();
        settle();
        LeagueTeamPlayerTest.visible(c.get().getWindow().getDecorView(), "Player 5001");
        // Only paused and stopped, not destroyed, so the manager is still the same instance when
        // it returns.
        c.pause().stop();
        CollectManager.cancelCollect(RuntimeEnvironment.getApplication(), 7, new JSONArray(List.of(5001L)));
        settle();
        // Restart and resume model the return from another screen; the manager must reload to drop
        // 5001, which was unfollowed while it was stopped.
        c.restart().resume();
        settle();
        assertFalse(LeagueTeamPlayerTest.shown(c.get()).contains("Player 5001"));
    }

    /** Job 27: saving the player order with the done button leaves edit mode. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void playerManagerDoneLeavesEditMode() {
        follow(7, 5001);
        CollectPlayerManagerActivity m = start(CollectPlayerManagerActivity.class);
        TextView right = m.findViewById(ResourceIds.rightTv);
        click(right);
        // The button label is compared with the upper-cased done and edit strings, so the first
        // tap shows done and the second tap switches back to edit.
        assertEquals(m.getString(com.supascore.app.R.string.done).toUpperCase(), right.getText().toString());
        click(right);
        assertEquals(m.getString(com.supascore.app.R.string.edit).toUpperCase(), right.getText().toString());
    }

    /** Job 28: each favourites setting names what its switch does. */
    @Test
    public void settingsNameTheirSwitches() {
        // Both labels must be drawn with a height above 0, not just present in the view tree.
        View root = start(CollectSettingActivity.class).getWindow().getDecorView();
        LeagueTeamPlayerTest.visible(root, "Match trend chart");
        LeagueTeamPlayerTest.visible(root, "Match remarks");
    }
}
