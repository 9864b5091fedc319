/*
 * Tests the league, team, player, FIFA ranking and recent-league screens, each opened through the
 * app's own static starter from a bare host Activity. opened reads the intent the starter sent and
 * starts the named class from it, so each starter call is followed by opened (or nextStarted)
 * before the next one. Checks read the screen through texts, which gathers visible TextView text
 * depth first, or through visible, which also requires a height above zero, so text laid out with
 * no room fails. FavouritesTest reuses visible and shown from here.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import org.junit.Test;
import org.robolectric.Robolectric;
import unnamed.ResourceIds;

/** Jobs 16-20, 22, 23: league, team and player pages, FIFA rankings, recent leagues, opened by the app's own starters. */
public class LeagueTeamPlayerTest extends AppTest {
    /** The screen the pages are opened from. */
    static Activity host() {
        // A plain Activity, set up, that only serves as the Context the starters are called with.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the Activity the app's starter asked for. */
    static Activity opened() {
        Intent i = nextStarted();
        try {
            // Loads the class named in the intent's component and starts it with that intent;
            // asSubclass throws if the class is not an Activity.
            return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so that this static helper can be called from tests with no
            // throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Every text the user sees on the screen. */
    static String texts(View v) {
        // A view that is not VISIBLE adds nothing, and none of its children are read either, even
        // those marked visible themselves.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        // Each TextView adds its text plus a newline, and groups recurse in child order, so the
        // result lists the screen's texts top of the tree first.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static void assertShows(Activity a, String text) {
        String s = shown(a);
        // The failure message carries the whole gathered screen text, so a failing run shows what
        // was on screen.
        assertTrue(text + " not in:\n" + s, s.contains(text));
    }

    @Test
    public void footballLeagueShowsSeasonAndTable() {
        FootballLeagueInfoActivity.Companion.start4(host(), 101L, null, "Northland Premier", 1);
        Activity a = opened();
        assertShows(a, "Ashford FC");
        // Opens the season picker; pick then taps the 2024/2025 row of the popup that appears.
        click(a.findViewById(ResourceIds.saiJi));
        pick("2024/2025");
        assertEquals("2024/2025", ((TextView) a.findViewById(com.supascore.app.R.id.saiJiTv)).getText().toString());
        // Shows the season header text was updated and that the Overview tab is dropped for the
        // earlier season.
        assertTrue(!shown(a).contains("Overview")); // an earlier season has no overview page
    }

    /** Taps the option of the open picker that shows this text, its row drawn with room (height above 0). */
    static void pick(String text) {
        // Reads from the most recent popup window the app showed, so a picker must have been
        // opened just before.
        View row = visible(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
        while (row.getId() != com.supascore.app.R.id.itemMain) row = (View) row.getParent();
        // Climbs from the text to the ancestor with id itemMain, which is the tappable row; its
        // height must be above 0.
        assertTrue(row.getHeight() > 0);
        click(row);
    }

    @Test
    public void basketballLeagueShowsItsTeams() {
        BasketballLeagueInfoActivity.startActivity(host(), 201L, null, "Northland Basketball League", 0);
        assertShows(opened(), "2025/2026");
    }

    @Test
    public void footballTeamShowsServerHeader() {
        FootballTeamInfoActivity.Companion.startActivity(host(), 1001L, null, "Ashford FC", null, null, 0);
        assertShows(opened(), "Coach Ashford");
    }

    @Test
    public void transferRecordsListThePlayers() {
        FootballTeamTransferRecordActivity.Companion.startActivity(host(), 1001L, 0);
        assertShows(opened(), "Player 5001");
    }

    @Test
    public void basketballRosterListsPlayersAndCoach() {
        BasketballTeamPlayerActivity.Companion.startActivity(host(), 1013L);
        Activity a = opened();
        assertShows(a, "Coach Marsh");
        assertShows(a, "Player 5037");
    }

    @Test
    public void footballPlayerShowsProfile() {
        FootballPlayerInfoActivity.Companion.startActivity(host(), 5001L, null, "Player 5001", null, "Ashford FC", 0);
        assertShows(opened(), "178cm/72kg");
    }

    @Test
    public void basketballPlayerShowsProfile() {
        BasketballTeamPlayerActivity.Companion.startActivity(host(), 1013L);
        click((View) visible(opened().getWindow().getDecorView(), "Player 5037").getParent().getParent()); // the row
        Activity a = opened();
        visible(a.findViewById(com.supascore.app.R.id.playerName), "Player 5037"); // the header, as the server names him
        assertShows(a, "Marsh Giants");
    }

    @Test
    public void fifaTeamRankingListsTeams() {
        FifaTeamActivity.Companion.start(host());
        assertShows(opened(), "Ashford FC");
    }

    @Test
    public void fifaPlayerRankingListsPlayers() {
        FifaPlayerActivity.Companion.start(host());
        assertShows(opened(), "Player 5001");
    }

    @Test
    public void basketballTeamShowsServerHeader() {
        BasketballTeamInfoActivity.Companion.startActivity(host(), 1013L, null, null, null, null, 0);
        Activity a = opened();
        assertShows(a, "Marsh Giants");
        View overview = page(a, com.app.alescore.fragment.FragmentBKTeamGaiKuang.class);
        // Each label and its value are checked on the overview page, so both are required to be
        // drawn with room.
        for (String s : new String[]{"Country", "Northland", "Coach", "Coach Marsh", "Founded", "1890", "Venue", "Marsh Park"}) visible(overview, s);
    }

    @Test
    public void fifaCountryRankingListsCountries() {
        FifaCountryActivity.start(host());
        assertShows(opened(), "Northland");
    }

    @Test
    public void recentLeaguesOpens() {
        LeagueHistoryActivity.start(host());
        // The screen only has to stay open after starting; no content is checked.
        assertTrue(!opened().isFinishing());
    }

    @Test
    public void unknownPlayerKeepsTheNameItWasOpenedWith() {
        // 9999 is an id the profile answer does not fill in, so the header keeps "Player X" from
        // the starter and no height/weight line appears.
        FootballPlayerInfoActivity.Companion.startActivity(host(), 9999L, null, "Player X", null, "Ashford FC", 0);
        Activity a = opened();
        assertShows(a, "Player X");
        assertTrue(!shown(a).contains("178cm"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void cupStandingsShowTheKnockOut() {
        FootballLeagueInfoActivity.Companion.start4(host(), 103L, null, "Eastmarch Cup", FootballLeagueInfoActivity.PAGE_JI_FEN);
        FootballLeagueInfoActivity a = (FootballLeagueInfoActivity) opened();
        // Looks one level down, in each top fragment's child fragments; if several knockout
        // fragments exist the last wins, and if none exists knockout stays null and visible fails.
        View knockout = null;
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof com.app.alescore.fragment.FragmentLeagueKnockout) knockout = c.getView();
        for (String team : new String[]{"Irby FC", "Jarrow FC", "Kelso FC", "Lorne FC"}) visible(knockout, team); // semi-finals and final
    }

    @Test
    public void departuresOpenOnDepartures() {
        FootballTeamInfoActivity.Companion.startActivity(host(), 1001L, null, "Ashford FC", null, null, 0);
        // zhuChu on the team page opens the transfer list set to departures, which is then started
        // by opened.
        click(opened().findViewById(com.supascore.app.R.id.zhuanChu));
        Activity a = opened();
        assertShows(a, "Departures");
        assertTrue(!shown(a).contains("Player 5001"));
    }

    /** The TextView showing this text on the screen, checked to be drawn with room (height above 0). */
    static View visible(View root, String text) {
        View v = MainTabsTest.text(root, text);
        // Fails with the text as message when it is absent or drawn at 0 px height.
        assertNotNull(text + " not shown", v);
        assertTrue(text + " drawn 0 px high", v.getHeight() > 0);
        return v;
    }

    @Test
    public void footballLeaguePagesShowUnderTheirTabs() {
        FootballLeagueInfoActivity.Companion.start4(host(), 101L, null, "Northland Premier", 0);
        Activity a = opened();
        View root = a.getWindow().getDecorView();
        // The pager itself must have room, or every page under the tabs would be hidden.
        assertTrue(a.findViewById(ResourceIds.viewPager).getHeight() > 0);
        visible(root, "Last champion");
        // The Standings tab is tapped through the text's parent, and the table's Home heading must
        // then be drawn.
        click((View) visible(root, "Standings").getParent());
        visible(root, "Home");
    }

    @Test
    public void footballTeamTabsOpenTheSquad() {
        FootballTeamInfoActivity.Companion.startActivity(host(), 1001L, null, "Ashford FC", null, null, 0);
        Activity a = opened();
        View root = a.getWindow().getDecorView();
        visible(root, "Market value");
        click(visible(root, "Squad"));
        // Tapping Squad must move the pager to position 3.
        assertEquals(3, ((ViewPager) a.findViewById(ResourceIds.viewPager)).getCurrentItem());
        visible(root, "Player 5001");
    }

    @Test
    public void basketballTeamAndPlayerPagesHaveTabs() {
        BasketballTeamInfoActivity.Companion.startActivity(host(), 1013L, null, null, null, null, 0);
        View team = opened().getWindow().getDecorView();
        visible(team, "Standings");
        visible(team, "Players");
        BasketballPlayerInfoActivity.Companion.startActivity(host(), 5037L, null, "Player 5037", null, null, 0);
        View player = opened().getWindow().getDecorView();
        visible(player, "Fixtures");
        visible(player, "P: Games played"); // the Overview's terms legend ties each heading to its meaning
    }

    @Test
    public void basketballTeamOpensOnTheRequestedTab() {
        // The last starter argument picks the tab; 1 must open the pager on position 1.
        BasketballTeamInfoActivity.Companion.startActivity(host(), 1013L, null, null, null, null, 1);
        Activity a = opened();
        assertEquals(1, ((ViewPager) a.findViewById(ResourceIds.viewPager)).getCurrentItem());
    }

    /** The page of the given fragment type in an opened Activity. */
    static View page(Activity a, Class<? extends androidx.fragment.app.Fragment> type) {
        // Delegates to FBMatchDetailTest.page with the Activity cast to FragmentActivity, which
        // all these pages are hosted in.
        return FBMatchDetailTest.page((androidx.fragment.app.FragmentActivity) a, type);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void leagueFixturesListTheirMatches() {
        // PAGE_SAI_CHENG opens the league on its fixtures page, where Corven FC must appear.
        FootballLeagueInfoActivity.Companion.start4(host(), 101L, null, "Northland Premier", FootballLeagueInfoActivity.PAGE_SAI_CHENG);
        visible(page(opened(), com.app.alescore.fragment.FragmentFBLeagueMatchs.class), "Corven FC");
        BasketballLeagueInfoActivity.startActivity(host(), 201L, null, "Northland Basketball League", 1);
        visible(page(opened(), com.app.alescore.fragment.FragmentBKLeagueMatchs.class), "Oakley Giants");
    }

    /** A statistics list's first row: its name and the figure ranked (a number, % for rates). */
    static void ranks(View page, String name) {
        visible(page, name);
        // The first tv03 in the list must be digits with optional dots and a trailing %, e.g.
        // "12", "1.5" or "45%".
        assertTrue(((TextView) FBMatchDetailTest.firstWithId(page, com.supascore.app.R.id.tv03)).getText().toString().matches("[\\d.]+%?"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void leagueStatisticsRankTeamsAndPlayers() {
        FootballLeagueInfoActivity.Companion.start4(host(), 101L, null, "Northland Premier", FootballLeagueInfoActivity.PAGE_TEAM);
        ranks(page(opened(), com.app.alescore.fragment.FragmentFootballLianSaiQiuDui.class), "Corven FC");
        FootballLeagueInfoActivity.Companion.start4(host(), 101L, null, "Northland Premier", FootballLeagueInfoActivity.PAGE_PLAYER);
        ranks(page(opened(), com.app.alescore.fragment.FragmentFootballLianSaiQiuYuan.class), "Player 5001");
        // Basketball league pages are picked by plain index: 2 for team statistics, 3 for player
        // statistics.
        BasketballLeagueInfoActivity.startActivity(host(), 201L, null, "Northland Basketball League", 2);
        ranks(page(opened(), com.app.alescore.fragment.FragmentBKLianSaiQiuDui.class), "Marsh Giants");
        BasketballLeagueInfoActivity.startActivity(host(), 201L, null, "Northland Basketball League", 3);
        ranks(page(opened(), com.app.alescore.fragment.FragmentBKLianSaiQiuYuan.class), "Player 5037");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void leagueStandingsNameTheTeams() {
        FootballLeagueInfoActivity.Companion.start4(host(), 101L, null, "Northland Premier", FootballLeagueInfoActivity.PAGE_JI_FEN);
        View table = page(opened(), com.app.alescore.fragment.FragmentFBLeagueIntegralScore.class);
        for (String team : new String[]{"Ashford FC", "Bramley FC", "Corven FC", "Dunmore FC"}) visible(table, team);
    }

    /** Leaving the league while its home standings are still on their way closes the page without a crash. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void leavingWhileStandingsLoadDoesNotCrash() {
        FootballLeagueInfoActivity.Companion.start4(host(), 101L, null, "Northland Premier", FootballLeagueInfoActivity.PAGE_JI_FEN);
        // Built through an ActivityController from the started intent, so the test can destroy the
        // league page itself.
        org.robolectric.android.controller.ActivityController<FootballLeagueInfoActivity> c =
                Robolectric.buildActivity(FootballLeagueInfoActivity.class, nextStarted()).setup();
        settle();
        View table = page(c.get(), com.app.alescore.fragment.FragmentFBLeagueIntegralScore.class);
        // zhuChang switches the standings table to its home view, which schedules the reload.
        table.findViewById(ResourceIds.zhuChang).performClick();
        // The tab's reload starts 300 ms later; the user leaves before its answer is shown.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        c.pause().stop().destroy();
        // Settling after destroy lets the reload's answer arrive with no live page; the test
        // passes if that does not crash.
        settle();
        assertTrue(c.get().isDestroyed());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void teamAndPlayerPagesPickTheLeagueSeason() {
        FootballTeamInfoActivity.Companion.startActivity(host(), 1001L, null, "Ashford FC", null, null, 0);
        Activity team = opened();
        click(visible(team.getWindow().getDecorView(), "Fixtures"));
        click(page(team, com.app.alescore.fragment.FragmentFootballTeamSaiCheng.class).findViewById(ResourceIds.zhuChang));
        View all = page(team, com.app.alescore.fragment.FragmentFootballTeamSaiChengAll.class);
        visible(all, "Northland Premier");
        visible(all, "2025/2026");
        visible(all, "Corven FC");
        BasketballTeamInfoActivity.Companion.startActivity(host(), 1013L, null, null, null, null, 0);
        Activity bk = opened();
        click(visible(bk.getWindow().getDecorView(), "Standings"));
        visible(page(bk, com.app.alescore.fragment.FragmentBKTeamJiFen.class), "2025/2026");
        FootballPlayerInfoActivity.Companion.startActivity(host(), 5001L, null, "Player 5001", null, "Ashford FC", 0);
        Activity player = opened();
        click(visible(player.getWindow().getDecorView(), "Stats"));
        visible(page(player, com.app.alescore.fragment.FragmentFootballPlayerTongJi.class), "2025/2026");
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void basketballStandingsShowTheRegularSeason() {
        BasketballLeagueInfoActivity.startActivity(host(), 201L, null, "Northland Basketball League", 0);
        Activity a = opened();
        visible(page(a, com.app.alescore.fragment.FragmentBKLianSaiJiFen.class), "Regular season");
        visible(page(a, com.app.alescore.fragment.FragmentBKJiFenChangGuiSai.class), "Marsh Giants");
    }

    /** Picking another season sets the regular-season table on screen reloading at once, before any answer is back. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void basketballStandingsReloadForThePickedSeason() {
        BasketballLeagueInfoActivity.startActivity(host(), 201L, null, "Northland Basketball League", 0);
        Activity a = opened();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout table =
                page(a, com.app.alescore.fragment.FragmentBKJiFenChangGuiSai.class).findViewById(ResourceIds.refreshLayout);
        click(a.findViewById(ResourceIds.saiJi));
        // Opens the season picker and finds the 2024/2025 row in the latest popup, climbing to its
        // itemMain ancestor as pick does.
        View row = visible(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "2024/2025");
        while (row.getId() != com.supascore.app.R.id.itemMain) row = (View) row.getParent();
        // performClick plus a single idle of the main looper is used here instead of pick, so the
        // refreshing state is read before the reload's answer is handled.
        row.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(table.isRefreshing());
    }

    /** Job 18: a transfer row is drawn with room and opens its player. */
    @Test
    public void transferRowOpensItsPlayer() {
        FootballTeamTransferRecordActivity.Companion.startActivity(host(), 1001L, 0);
        // The first itemMain in the transfer list is the row that is tapped; it must be drawn with
        // a height above 0.
        View row = FBMatchDetailTest.firstWithId(opened().findViewById(ResourceIds.recyclerView), ResourceIds.itemMain);
        assertTrue(row.getHeight() > 0);
        click(row);
        // The row must ask for the football player screen, read from the class named in the
        // started intent.
        assertEquals(FootballPlayerInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Job 20: the football player's Stats tab names each figure. */
    @Test
    public void footballPlayerStatsAreLabelled() {
        FootballPlayerInfoActivity.Companion.startActivity(host(), 5001L, null, "Player 5001", null, "Ashford FC", 0);
        View root = opened().getWindow().getDecorView();
        click(visible(root, "Stats"));
        // Both labels are read after switching to Stats, so they must belong to that tab's page.
        visible(root, "Goals per game");
        visible(root, "Shots on target");
    }

    /** Job 22: the country ranking has its men's and women's tabs. */
    @Test
    public void fifaCountryRankingHasWomensTab() {
        FifaCountryActivity.start(host());
        Activity a = opened();
        click(visible(a.getWindow().getDecorView(), "Women"));
        // Tapping Women must move the pager to position 1, the women's ranking.
        assertEquals(1, ((ViewPager) a.findViewById(ResourceIds.viewPager)).getCurrentItem());
    }
}
