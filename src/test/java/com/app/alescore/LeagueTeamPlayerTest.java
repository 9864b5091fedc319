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
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the Activity the app's starter asked for. */
    static Activity opened() {
        Intent i = nextStarted();
        try {
            return start(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Every text the user sees on the screen. */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static void assertShows(Activity a, String text) {
        String s = shown(a);
        assertTrue(text + " not in:\n" + s, s.contains(text));
    }

    @Test
    public void footballLeagueShowsSeasonAndTable() {
        FootballLeagueInfoActivity.Companion.start4(host(), 101L, null, "Northland Premier", 1);
        assertShows(opened(), "Ashford FC");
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
        BasketballPlayerInfoActivity.Companion.startActivity(host(), 5037L, null, "Player 5037", null, null, 0);
        assertShows(opened(), "Marsh Giants");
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
        assertShows(opened(), "Marsh Giants");
    }

    @Test
    public void fifaCountryRankingListsCountries() {
        FifaCountryActivity.start(host());
        assertShows(opened(), "Northland");
    }

    @Test
    public void recentLeaguesOpens() {
        LeagueHistoryActivity.start(host());
        assertTrue(!opened().isFinishing());
    }

    @Test
    public void unknownPlayerKeepsTheNameItWasOpenedWith() {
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
        View knockout = null;
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof com.app.alescore.fragment.FragmentLeagueKnockout) knockout = c.getView();
        assertTrue(texts(knockout).contains("VS"));
    }

    @Test
    public void departuresOpenOnDepartures() {
        FootballTeamInfoActivity.Companion.startActivity(host(), 1001L, null, "Ashford FC", null, null, 0);
        click(opened().findViewById(com.supascore.app.R.id.zhuanChu));
        Activity a = opened();
        assertShows(a, "Departures");
        assertTrue(!shown(a).contains("Player 5001"));
    }

    /** The TextView showing this text on the screen, checked to be drawn with room (height above 0). */
    static View visible(View root, String text) {
        View v = MainTabsTest.text(root, text);
        assertNotNull(text + " not shown", v);
        assertTrue(text + " drawn 0 px high", v.getHeight() > 0);
        return v;
    }

    @Test
    public void footballLeaguePagesShowUnderTheirTabs() {
        FootballLeagueInfoActivity.Companion.start4(host(), 101L, null, "Northland Premier", 0);
        Activity a = opened();
        View root = a.getWindow().getDecorView();
        assertTrue(a.findViewById(ResourceIds.viewPager).getHeight() > 0);
        visible(root, "Last champion");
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
        visible(opened().getWindow().getDecorView(), "Fixtures");
    }

    /** Job 18: a transfer row is drawn with room and opens its player. */
    @Test
    public void transferRowOpensItsPlayer() {
        FootballTeamTransferRecordActivity.Companion.startActivity(host(), 1001L, 0);
        View row = FBMatchDetailTest.firstWithId(opened().findViewById(ResourceIds.recyclerView), ResourceIds.itemMain);
        assertTrue(row.getHeight() > 0);
        click(row);
        assertEquals(FootballPlayerInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Job 20: the football player's Stats tab names each figure. */
    @Test
    public void footballPlayerStatsAreLabelled() {
        FootballPlayerInfoActivity.Companion.startActivity(host(), 5001L, null, "Player 5001", null, "Ashford FC", 0);
        View root = opened().getWindow().getDecorView();
        click(visible(root, "Stats"));
        visible(root, "Goals per game");
        visible(root, "Shots on target");
    }

    /** Job 22: the country ranking has its men's and women's tabs. */
    @Test
    public void fifaCountryRankingHasWomensTab() {
        FifaCountryActivity.start(host());
        Activity a = opened();
        click(visible(a.getWindow().getDecorView(), "Women"));
        assertEquals(1, ((ViewPager) a.findViewById(ResourceIds.viewPager)).getCurrentItem());
    }
}
