/*
 * Drives the basketball match detail screen under Robolectric and checks that each of its tabs
 * renders the figures the app loads. Tests open the screen with an intent that holds a match id.
 * The intent is either built by hand or captured from the screen's own startActivity helper
 * through nextStarted. Tests then switch pages through tab, which clicks the tab strip and returns
 * the fragment view once it is laid out. The shows helpers search the view tree for visible text,
 * while text and sides read a single figure or the team ids bound to a recent-match list.
 */
package com.app.alescore;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import com.supascore.app.R;

/** Job 12: the basketball match detail shows the server's match. */
public class MatchDetailTest extends AppTest {
    /** Today's first match of Northland Premier (football) and of Northland Basketball League on the server replacement. */
    static final long FB_MATCH = 100007, BK_MATCH = 100049, FB_PLAYER = 5001;

    /**
     * Depth-first search of the view tree. A TextView matches only if isShown is true and its text
     * contains the string, so " Giants" also matches a longer team name. A ViewGroup matches if
     * any descendant matches. Because isShown checks every ancestor, text under a hidden parent
     * never counts.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    @Test
    public void basketballDetailShowsMatch() {
        // Page 0 selects the first tab. BK_MATCH is a long, so matchId is stored as a long extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BKMatchInfoActivity.class).putExtra("matchId", BK_MATCH).putExtra("page", 0);
        BKMatchInfoActivity act = start(BKMatchInfoActivity.class, i);
        // Only the suffix is checked, so the test holds whatever city or prefix comes before the
        // team name.
        assertTrue(((TextView) act.findViewById(R.id.homeName)).getText().toString().endsWith(" Giants"));
        assertTrue(shows(act, "Northland Basketball League"));
    }

    /** Taps the detail's tab of this page and returns the page's view once it is laid out. */
    static View tab(BKMatchInfoActivity act, int page, Class<? extends androidx.fragment.app.Fragment> type) {
        // The tab strip's children follow the order of getTabArray, so indexOf maps a page
        // constant to its tab view. A page missing from the array gives -1, and getChildAt then
        // returns null.
        click(((ViewGroup) act.findViewById(R.id.xTabLayout)).getChildAt(act.getTabArray().indexOf(page)));
        // Tabs visited earlier stay in the fragment manager. The fragment therefore has to match
        // the type and also have a laid-out view (height > 0) before it is returned.
        for (androidx.fragment.app.Fragment f : act.getSupportFragmentManager().getFragments())
            if (type.isInstance(f) && f.getView().getHeight() > 0) return f.getView();
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Yesterday's first game of Northland Basketball League: finished, so every tab has the server's figures. */
    @Test
    public void basketballDetailTabsShowServerData() {
        // BK_MATCH - 2 is the finished game described in this test's comment. The screen's own
        // helper builds the intent, and nextStarted hands it to start, so the helper's extras are
        // exercised too.
        BKMatchInfoActivity.startActivity(LeagueTeamPlayerTest.host(), BK_MATCH - 2, false, null);
        BKMatchInfoActivity act = start(BKMatchInfoActivity.class, nextStarted());
        View outs = tab(act, BKMatchInfoActivity.PAGE_OUTS, com.app.alescore.fragment.FragmentBasketballOuts.class);
        // The total must be digits only, so an empty or dash placeholder fails.
        assertTrue(((TextView) outs.findViewById(R.id.homeSum)).getText().toString().matches("\\d+"));
        assertTrue(shows(tab(act, BKMatchInfoActivity.PAGE_ANALYSIS, com.app.alescore.fragment.FragmentBKMatchAnalysis.class), "In the last"));
        View odds = tab(act, BKMatchInfoActivity.PAGE_ODDS, com.app.alescore.fragment.FragmentMatchInfoOdds.class);
        // The first winOdds view must read like 1.85, with digits on both sides of the point.
        assertTrue(((TextView) FBMatchDetailTest.firstWithId(odds, R.id.winOdds)).getText().toString().matches("\\d+\\.\\d+"));
        assertTrue(shows(tab(act, BKMatchInfoActivity.PAGE_STAT, com.app.alescore.fragment.FragmentBasketballStat.class), "Player 50"));
        assertTrue(shows(tab(act, BKMatchInfoActivity.PAGE_INTEGRAL, com.app.alescore.fragment.FragmentBasketballMatchIntegral.class), "Giants"));
    }

    /** Job 12: leaving the detail while the standings are still loading closes it quietly. */
    @Test
    public void leavingWhileStandingsLoad() {
        BKMatchInfoActivity.startActivity(LeagueTeamPlayerTest.host(), BK_MATCH - 2, false, null);
        // The controller is kept so the lifecycle can be driven by hand after setup, instead of
        // using start.
        org.robolectric.android.controller.ActivityController<BKMatchInfoActivity> c = org.robolectric.Robolectric.buildActivity(BKMatchInfoActivity.class, nextStarted()).setup();
        settle();
        BKMatchInfoActivity act = c.get();
        ((ViewGroup) act.findViewById(R.id.xTabLayout)).getChildAt(act.getTabArray().indexOf(BKMatchInfoActivity.PAGE_INTEGRAL)).performClick();
        // Idling the main looper runs the work posted by the click, which begins the standings
        // load.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The activity is destroyed before settle lets the pending load finish. The test passes
        // only if completing the load on a destroyed screen throws nothing.
        c.pause().stop().destroy();
        settle();
    }

    static String text(View page, int id) {
        return ((TextView) FBMatchDetailTest.firstWithId(page, id)).getText().toString();
    }

    /** Analysis: home and away records (0 where none), 3P% and FT%; standings: the league's current round. */
    @Test
    public void basketballAnalysisAndStandingsShowEveryFigure() {
        BKMatchInfoActivity.startActivity(LeagueTeamPlayerTest.host(), BK_MATCH - 2, false, null);
        BKMatchInfoActivity act = start(BKMatchInfoActivity.class, nextStarted());
        View analysis = tab(act, BKMatchInfoActivity.PAGE_ANALYSIS, com.app.alescore.fragment.FragmentBKMatchAnalysis.class);
        // Each record must read like "12W 3L". A record with no games must still show "0W 0L".
        for (int id : new int[]{R.id.homeAtHomeRecord, R.id.awayAtHomeRecord, R.id.homeAtAwayRecord, R.id.awayAtAwayRecord})
            assertTrue(text(analysis, id).matches("\\d+W \\d+L"));
        // The class [\d.]+ needs at least one digit or dot, so "45.5%" and "100%" pass but a bare
        // "%" fails.
        for (int id : new int[]{R.id.home3fmingzhong, R.id.away3fmingzhong, R.id.homefaqiumingzhong, R.id.awayfaqiumingzhong})
            assertTrue(text(analysis, id).matches("[\\d.]+%"));
        View standings = tab(act, BKMatchInfoActivity.PAGE_INTEGRAL, com.app.alescore.fragment.FragmentBasketballMatchIntegral.class);
        // matches covers the whole string, so "Round 3" passes but "Round 12" fails.
        assertTrue(text(standings, unnamed.ResourceIds.zongBang).matches("Round \\d"));
    }

    /** The team ids on one side (homeId or awayId) of a recent-match list of the analysis page. */
    static java.util.Set<Long> sides(View analysis, int listId, String side) {
        androidx.recyclerview.widget.RecyclerView list = analysis.findViewById(listId);
        java.util.Set<Long> ids = new java.util.HashSet<>();
        // The adapter's rows are cast to fastjson JSONObject, so the list must be bound to raw
        // JSON rows. A row without the key adds null, which still counts as one distinct id.
        for (Object m : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData())
            ids.add(((com.alibaba.fastjson.JSONObject) m).getLong(side));
        return ids;
    }

    /** Analysis: ticking "same home/away" shows each team's recent matches at home (home team) or away (away team) only. */
    @Test
    public void basketballRecentMatchesFollowSameHomeAwayTick() {
        BKMatchInfoActivity.startActivity(LeagueTeamPlayerTest.host(), BK_MATCH - 2, false, null);
        BKMatchInfoActivity act = start(BKMatchInfoActivity.class, nextStarted());
        View analysis = tab(act, BKMatchInfoActivity.PAGE_ANALYSIS, com.app.alescore.fragment.FragmentBKMatchAnalysis.class);
        // Before the tick, more than one distinct home id shows that the home team's list mixes
        // home and away games.
        assertTrue(sides(analysis, R.id.jqzjHomeRecycler, "homeId").size() > 1);
        click(analysis.findViewById(R.id.jqzj_tzk));
        assertTrue(((android.widget.CheckBox) analysis.findViewById(R.id.jqzj_tzk_checkBox)).isChecked());
        // After the tick, each list must hold one distinct id on the checked side.
        assertTrue(sides(analysis, R.id.jqzjHomeRecycler, "homeId").size() == 1);
        assertTrue(sides(analysis, R.id.jqzjAwayRecycler, "awayId").size() == 1);
    }

    /** Job 12: a standings row keeps the team beside its won/lost record. */
    @Test
    public void basketballStandingsRowKeepsTeamBesideRecord() {
        BKMatchInfoActivity.startActivity(LeagueTeamPlayerTest.host(), BK_MATCH - 2, false, null);
        BKMatchInfoActivity act = start(BKMatchInfoActivity.class, nextStarted());
        View row = FBMatchDetailTest.firstWithId(tab(act, BKMatchInfoActivity.PAGE_INTEGRAL, com.app.alescore.fragment.FragmentBasketballMatchIntegral.class), R.id.itemMain);
        View name = row.findViewById(R.id.name), record = row.findViewById(R.id.shengfu);
        assertTrue(shows(name, " Giants") && record.getWidth() > 0);
        // The two vertical ranges must overlap, which puts the record on the name's line. For
        // example, name 10–40 with record 20–50 passes, but record 45–70 fails because 45 is not
        // below 40.
        assertTrue(name.getTop() < record.getBottom() && record.getTop() < name.getBottom());
    }
}
