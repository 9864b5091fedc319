/*
 * UI tests for the football match detail screen opened for one fixed match: its header, tabs,
 * follow, share, floating pin, odds, lineups, H2H, stats, standings and chat. They also cover the
 * odds history, a player's match stats, and the followed-league and league match lists under live
 * refresh. open builds the detail Intent for a chosen tab, page finds a tab fragment's view among
 * nested fragments, firstWithId finds the first shown view with an id, and shownList requires a
 * list with drawn rows. ExploreTest reuses page and firstWithId. Two tests change rows the screens
 * hold in place and then settle, so the next live refresh runs against the changed data.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.app.alescore.fragment.FragmentFootballFenXi;
import com.app.alescore.fragment.FragmentFootballMatchJiFen;
import com.app.alescore.fragment.FragmentFootballMultiPlan;
import com.app.alescore.fragment.FragmentFootballSaiKuang;
import com.app.alescore.fragment.FragmentFootballTongJi;
import com.app.alescore.fragment.FragmentFootballZhenRong;
import com.app.alescore.fragment.FragmentMatchOdds;
import com.app.alescore.service.FloatService;
import com.supascore.app.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import unnamed.CollectManager;

/** Jobs 11, 14, 15: the football match detail, its odds history and a player's match stats. */
public class FBMatchDetailTest extends AppTest {
    /**
     * Every test in this class opens the detail for this one match.
     */
    static final long MATCH = MatchDetailTest.FB_MATCH;

    static FBMatchInfoActivity open(int page) {
        // page is the tab the detail opens on, one of the FBMatchInfoActivity PAGE_ constants.
        return start(FBMatchInfoActivity.class, FBMatchInfoActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), MATCH, page));
    }

    /** The view of the detail's tab fragment of the given type (nested ones included). */
    static View page(androidx.fragment.app.FragmentActivity act, Class<? extends Fragment> type) {
        // Searches from the activity's top-level fragments.
        java.util.ArrayDeque<Fragment> todo = new java.util.ArrayDeque<>(act.getSupportFragmentManager().getFragments());
        while (!todo.isEmpty()) {
            // pop takes from the head and addAll appends children at the tail, so fragments are
            // visited level by level.
            Fragment f = todo.pop();
            // Returns the view of the first fragment that is an instance of type, so a subclass
            // also matches.
            if (type.isInstance(f)) return f.getView();
            todo.addAll(f.getChildFragmentManager().getFragments());
        }
        // Fails the test with the type's name instead of returning null.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static View firstWithId(View v, int id) {
        // A match must also be shown; a hidden match is skipped, but its children are still
        // searched.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = firstWithId(((ViewGroup) v).getChildAt(i), id);
                // Depth-first in child order, so the first shown match in layout order wins; null
                // means none.
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void detailShowsServerMatchAndItsTabs() {
        // Opens on the PAGE_OUTS tab; the header names and tab titles are checked whichever tab is
        // open.
        FBMatchInfoActivity act = open(FBMatchInfoActivity.PAGE_OUTS);
        assertEquals("Bramley FC", ((TextView) act.findViewById(R.id.homeName)).getText().toString());
        assertEquals("Ashford FC", ((TextView) act.findViewById(R.id.awayName)).getText().toString());
        assertTrue(MatchDetailTest.shows(act, "Northland Premier"));
        // Every tab title must appear inside xTabLayout.
        for (String tab : new String[]{"Overview", "Chat", "H2H", "Predictions", "Odds", "Lineups", "Standings"})
            assertTrue(tab, MatchDetailTest.shows(act.findViewById(R.id.xTabLayout), tab));
    }

    @Test
    public void pageExtraOpensPredictionsWithServerPick() {
        FBMatchInfoActivity act = open(FBMatchInfoActivity.PAGE_PLAN);
        ViewPager pager = act.findViewById(R.id.viewPager);
        // getTabArray maps the pager position to its PAGE_ constant, so this checks that the
        // predictions tab opened wherever it sits.
        assertEquals(FBMatchInfoActivity.PAGE_PLAN, act.getTabArray().getIntValue(pager.getCurrentItem()));
        assertTrue(MatchDetailTest.shows(page(act, FragmentFootballMultiPlan.class), "Over 2.5"));
    }

    @Test
    public void followTogglesTheMatch() {
        FBMatchInfoActivity act = open(FBMatchInfoActivity.PAGE_OUTS);
        boolean before = CollectManager.isCollected(1, MATCH); // follows are kept per device by the server for the whole run
        click(act.findViewById(R.id.collectIv));
        // One click must flip the state read before it, whichever way it started.
        assertEquals(!before, CollectManager.isCollected(1, MATCH));
    }

    @Test
    public void shareSendsMatchTitleAndLink() {
        FBMatchInfoActivity act = open(FBMatchInfoActivity.PAGE_OUTS);
        click(act.findViewById(R.id.shareIv));
        // The share click starts a chooser whose EXTRA_INTENT is the send Intent holding the text.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bramley FC VS Ashford FC"));
    }

    @Test
    public void pinWithoutOverlayPermissionAsksForIt() {
        FBMatchInfoActivity act = open(FBMatchInfoActivity.PAGE_OUTS);
        // Without the setCanDrawOverlays(true) used in the next test, pinning must ask for the
        // overlay permission.
        click(page(act, FragmentFootballSaiKuang.class).findViewById(R.id.floatCard));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().getAction());
        // No float match may be stored while the permission is missing.
        assertEquals(null, FloatService.findFloatMatch(MATCH, 0));
    }

    @Test
    public void pinStoresFloatMatch() {
        // Overlay drawing is allowed before the screen opens, so the pin can go through.
        ShadowSettings.setCanDrawOverlays(true);
        FBMatchInfoActivity act = open(FBMatchInfoActivity.PAGE_OUTS);
        click(page(act, FragmentFootballSaiKuang.class).findViewById(R.id.floatCard));
        assertNotNull(FloatService.findFloatMatch(MATCH, 0));
    }

    @Test
    public void oddsRowOpensOddsHistory() {
        FBMatchInfoActivity act = open(FBMatchInfoActivity.PAGE_ODDS);
        // Clicks the first shown itemMain row inside the odds list.
        click(firstWithId(page(act, FragmentMatchOdds.class).findViewById(R.id.recyclerView), R.id.itemMain));
        Intent next = nextStarted();
        assertEquals(InnerOddsInfoActivity.class.getName(), next.getComponent().getClassName());
        // The captured Intent is started so the odds history it leads to can be checked.
        InnerOddsInfoActivity odds = start(InnerOddsInfoActivity.class, next);
        assertTrue(MatchDetailTest.shows(odds, "Bookmaker One - 1X2"));
        // The history must hold more than one row.
        assertTrue(((androidx.recyclerview.widget.RecyclerView) odds.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 1);
    }

    @Test
    public void lineupPlayerOpensPlayerMatchStats() {
        FBMatchInfoActivity act = open(FBMatchInfoActivity.PAGE_LINEUP);
        // player_0 is looked up inside homeAreaLayout, so the first home-side player is clicked.
        click(page(act, FragmentFootballZhenRong.class).findViewById(R.id.homeAreaLayout).findViewById(R.id.player_0));
        Intent next = nextStarted();
        assertEquals(FBMatchPlayerInfoActivity.class.getName(), next.getComponent().getClassName());
        FBMatchPlayerInfoActivity player = start(FBMatchPlayerInfoActivity.class, next);
        assertEquals("Player 5004", ((TextView) player.findViewById(R.id.playerName)).getText().toString());
        assertEquals("Bramley FC", ((TextView) player.findViewById(R.id.teamName)).getText().toString());
    }

    @Test
    public void oddsTabShowsTheBookmakers1X2Prices() {
        FBMatchInfoActivity act = open(FBMatchInfoActivity.PAGE_ODDS);
        View row = firstWithId(page(act, FragmentMatchOdds.class).findViewById(R.id.recyclerView), R.id.itemMain);
        // The first bookmaker row's three 1X2 prices are read from winOdds, overOdds and loseOdds
        // in that order.
        assertEquals("2.75", ((TextView) row.findViewById(R.id.winOdds)).getText().toString());
        assertEquals("3.20", ((TextView) row.findViewById(R.id.overOdds)).getText().toString());
        assertEquals("2.55", ((TextView) row.findViewById(R.id.loseOdds)).getText().toString());
    }

    @Test
    public void h2hStandingsShowTheTeamsLastResults() {
        FBMatchInfoActivity act = open(FBMatchInfoActivity.PAGE_ANALYSIS);
        // page is called only to make the analysis fragment's presence an assertion.
        page(act, FragmentFootballFenXi.class);
        // The ph_recyclerView, after AccountTest.laidOut, must hold a shown result01 cell.
        assertNotNull(firstWithId(AccountTest.laidOut(act, R.id.ph_recyclerView), R.id.result01));
    }

    /** A list on screen with rows drawn (not squashed to 0 px). */
    static RecyclerView shownList(View page, int id) {
        // Takes the first shown view with the id and casts it to RecyclerView.
        RecyclerView list = (RecyclerView) firstWithId(page, id);
        // The list must be found and have height.
        assertTrue(list != null && list.getHeight() > 0);
        int tallRows = 0;
        // Counts child rows that have height, so a list that is present but squashed to 0 px
        // fails.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).getHeight() > 0) tallRows++;
        assertTrue(tallRows > 0);
        // Returns the list so callers can check its content.
        return list;
    }

    @Test
    public void h2hShowsPastMeetingsAndStandings() {
        View page = page(open(FBMatchInfoActivity.PAGE_ANALYSIS), FragmentFootballFenXi.class);
        // Past meetings must show the away team's name.
        assertTrue(MatchDetailTest.shows(shownList(page, R.id.lsdz_recyclerView), "Ashford FC"));
        shownList(page, R.id.ph_recyclerView);
        // The content must be fully opaque; delta 0 asks for exactly 1.
        assertEquals(1f, page.findViewById(R.id.contentLayout).getAlpha(), 0f);
    }

    @Test
    public void statsPageShowsPossession() {
        View page = page(open(FBMatchInfoActivity.PAGE_STAT), FragmentFootballTongJi.class);
        TextView home = page.findViewById(R.id.homeKongQiuLv);
        assertTrue(home.isShown() && home.getHeight() > 0);
        // Possession must be a percentage such as "55%", and the text is printed if it is not.
        assertTrue(home.getText().toString(), home.getText().toString().endsWith("%"));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void standingsRowsShow() {
        // The Config gives a phone-sized screen so the standings rows lay out.
        View page = page(open(FBMatchInfoActivity.PAGE_INTEGRAL), FragmentFootballMatchJiFen.class);
        shownList(page, R.id.recyclerView); // the rows bind their name as a text view (ClassCastException before)
    }

    /** Leaving the match while its home standings are still on their way closes it without a crash. */
    @Test
    public void leavingWhileStandingsLoadDoesNotCrash() {
        // setup runs the activity to a resumed, visible state, and settle lets the first loads
        // finish.
        org.robolectric.android.controller.ActivityController<FBMatchInfoActivity> c = org.robolectric.Robolectric.buildActivity(FBMatchInfoActivity.class,
                FBMatchInfoActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), MATCH, FBMatchInfoActivity.PAGE_INTEGRAL)).setup();
        settle();
        // Clicking zhuChang starts the home-standings reload the comment below describes.
        page(c.get(), FragmentFootballMatchJiFen.class).findViewById(R.id.zhuChang).performClick();
        // The reload starts 300 ms later; the user leaves before its answer is shown.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The activity is torn down while the reload is pending.
        c.pause().stop().destroy();
        // settle lets the pending answer arrive after destroy; the test passes only if nothing
        // throws and the activity reports destroyed.
        settle();
        assertTrue(c.get().isDestroyed());
    }

    @Test
    public void oddsTabOffersEveryMarket() {
        View page = page(open(FBMatchInfoActivity.PAGE_ODDS), FragmentMatchOdds.class);
        for (String market : new String[]{"1X2", "Full-time handicap", "Full-time over/under"}) {
            // Market chips are found by text inside subRecyclerView and must have width.
            View chip = MainTabsTest.text(page.findViewById(R.id.subRecyclerView), market);
            assertTrue(market, chip != null && chip.getWidth() > 0);
        }
    }

    @Test
    public void oddsHistoryListsBookmakersBesideTheirOdds() {
        // ZhiShuInfoActivity is opened through its static starter, and LeagueTeamPlayerTest.opened
        // returns the activity it started.
        ZhiShuInfoActivity.startActivity(LeagueTeamPlayerTest.host(), MATCH, "1", 1);
        Activity odds = LeagueTeamPlayerTest.opened();
        // The left list must show a bookmaker's name with drawn rows.
        assertTrue(MatchDetailTest.shows(shownList(odds.getWindow().getDecorView(), R.id.leftRecycler), "Bookmaker Two"));
        // The right list beside it must also have drawn rows.
        shownList(odds.getWindow().getDecorView(), R.id.rightRecycler);
    }

    @Test
    public void lineupPitchAndShareHeaderHaveRoom() {
        View page = page(open(FBMatchInfoActivity.PAGE_LINEUP), FragmentFootballZhenRong.class);
        // The pitch view must be shown and have height.
        assertTrue(page.findViewById(R.id.qiuChangView).isShown() && page.findViewById(R.id.qiuChangView).getHeight() > 0);
        // headContentHide must have height as well.
        assertTrue(page.findViewById(R.id.headContentHide).getHeight() > 0);
        // The content must be fully opaque.
        assertEquals(1f, page.findViewById(R.id.contentLayout).getAlpha(), 0f);
    }

    @Test
    public void playerMatchStatsShareSendsThePicture() {
        FBMatchInfoActivity act = open(FBMatchInfoActivity.PAGE_LINEUP);
        // Opens the first home player's match stats, as in lineupPlayerOpensPlayerMatchStats.
        click(page(act, FragmentFootballZhenRong.class).findViewById(R.id.homeAreaLayout).findViewById(R.id.player_0));
        FBMatchPlayerInfoActivity player = start(FBMatchPlayerInfoActivity.class, nextStarted());
        // The stats block must have height.
        assertTrue(player.findViewById(R.id.dataView).getHeight() > 0);
        click(player.findViewById(R.id.shareView));
        // Sharing must start a chooser.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void h2hListsEachTeamsRecentMatches() {
        View page = page(open(FBMatchInfoActivity.PAGE_ANALYSIS), FragmentFootballFenXi.class);
        assertTrue(MatchDetailTest.shows(shownList(page, R.id.jqzjHomeRecycler), "Bramley FC"));
        assertTrue(MatchDetailTest.shows(shownList(page, R.id.jqzjAwayRecycler), "Ashford FC"));
        // The away side's description block must be shown.
        assertNotNull(firstWithId(page, R.id.jqzjAwayDescLayout));
    }

    /** A score gone stale in the followed league's list (as when a goal is scored) is put right by the list's live-score refresh. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void followedLeagueScoresFollowTheLiveRefresh() {
        // Follows league 101 with first argument 3 before the main screen opens, and settle lets
        // the follow finish.
        CollectManager.collect(RuntimeEnvironment.getApplication(), 3, new com.alibaba.fastjson.JSONArray(java.util.List.of(101L)), false);
        settle();
        MainActivity a = start(MainActivity.class);
        // Opens the follow tab and then its League page.
        click(a.findViewById(unnamed.ResourceIds.mainCollect));
        click(MainTabsTest.text(MainTabsTest.page(a), "League"));
        View page = page(a, com.app.alescore.fragment.FragmentCollectFootballLeague.class);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        int live = 0;
        // The adapter's data is its own list of JSONObjects, so the changes below change what the
        // list holds.
        for (Object o : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            com.alibaba.fastjson.JSONObject row = (com.alibaba.fastjson.JSONObject) o;
            // Rows without a status, or whose status does not map to LOCAL_STATUS_LIVE, are
            // skipped.
            if (!row.containsKey("status") || com.app.alescore.fragment.FragmentMainFootballPage.toLocalStatus(row.getInteger("status"))
                    != com.app.alescore.fragment.FragmentMainFootballPage.LOCAL_STATUS_LIVE) continue;
            // A live row's score is replaced with an array whose second item is "9:9".
            row.put("score", com.alibaba.fastjson.JSONArray.parseArray("[\"\", \"9:9\", \"\", \"\"]"));
            live++;
        }
        assertTrue(live > 0); // today's games of the league are on
        // settle lets the list's live-score refresh run.
        settle();
        // Score views must still be shown.
        assertNotNull(firstWithId(list, R.id.homeScore));
        // No view may show the text "9" after the refresh, so the fake score was put right.
        assertEquals(null, MainTabsTest.text(list, "9"));
    }

    /** A goal scored between two live refreshes of a league's match list pops up over the list. */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void leagueMatchListPopsUpAGoal() {
        FBLeagueMatchListActivity.startActivity(LeagueTeamPlayerTest.host(), 101L, null, "Northland Premier", System.currentTimeMillis());
        // The started Intent is opened as the league's match list.
        FBLeagueMatchListActivity act = start(FBLeagueMatchListActivity.class, nextStarted());
        // Match 100008 is in its first half for 75 minutes of the server's run (100007 ends after 5).
        com.alibaba.fastjson.JSONObject row = act.getMainMap().get("100008");
        String[] score = row.getJSONArray("score").getString(1).split(":"); // as before the home side's last goal
        // The score is written back with one home goal fewer, so "2:1" becomes "1:1" and the next
        // refresh sees the home side score again.
        row.put("score", new com.alibaba.fastjson.JSONArray(java.util.List.of("", (Integer.parseInt(score[0]) - 1) + ":" + score[1], "", "")));
        // settle lets a live refresh run.
        settle();
        // The goal pop-up must add a child to goalRootView.
        assertTrue(((ViewGroup) act.findViewById(R.id.goalRootView)).getChildCount() > 0);
    }

    /** Job 11: the H2H standings table keeps each row's columns side by side. */
    @Test
    public void h2hStandingsTableRowsKeepTheirColumnsSideBySide() {
        View page = page(open(FBMatchInfoActivity.PAGE_ANALYSIS), FragmentFootballFenXi.class);
        // tv01 is the first cell of the first shown row.
        View first = firstWithId(shownList(page, R.id.ph_recyclerView), R.id.tv01);
        // tv09 is looked up in tv01's parent, so both cells come from the same row.
        View last = ((View) first.getParent()).findViewById(R.id.tv09);
        assertTrue(first.getHeight() > 0 && last.getWidth() > 0);
        // Their vertical spans must overlap, so the cells lie on one line rather than stacked.
        assertTrue(first.getTop() < last.getBottom() && last.getTop() < first.getBottom());
    }

    /** Job 13: at the default screen size the chat tab gives its messages the room above the input (emoji panel closed). */
    @Test
    public void chatTabShowsMessagesAtDefaultSize() {
        // Opens the chat tab and finds its chat fragment.
        View page = page(open(FBMatchInfoActivity.PAGE_CHAT), com.app.alescore.fragment.FragmentChatRoomNoTranslate.class);
        // The messages list must have drawn rows at the default size.
        shownList(page, R.id.recyclerView);
        // The emoji panel must be closed.
        assertTrue(!page.findViewById(R.id.bqPanelView).isShown());
    }
}
