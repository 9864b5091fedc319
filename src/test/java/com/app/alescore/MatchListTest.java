/*
 * Checks the match-list screens: football and basketball lists by date, one league's fixtures for
 * a day, the calendar picker, the odds-column setting and the main Match tab. Most tests call a
 * screen's static startActivity from the bare Activity made by caller. They read the intent back
 * with nextStarted, launch it with start, then inspect the RecyclerView or search the window for
 * text or view ids. Row counts and names come from the data the app loads, so thresholds such as
 * at least six rows depend on it.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.supascore.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 4, 5, 6 and 8: the Match tab, a day's matches by time, one league's fixtures for a day, and the date picker. */
public class MatchListTest extends AppTest {
    private static int rows(Activity act) {
        // Counts adapter items, not laid-out children, so rows scrolled off screen still count. A
        // list without an adapter throws a NullPointerException here.
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        return rv.getAdapter().getItemCount();
    }

    /** The screen the app starts these from is an Activity. */
    private static Activity caller() {
        // setup takes the activity to the resumed state, so it can act as a normal caller of
        // startActivity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void leagueFixturesOfTheDay() {
        // The trailing timestamp selects today as the fixtures day for league 101.
        FBLeagueMatchListActivity.startActivity(caller(), 101L, null, "Northland Premier", System.currentTimeMillis());
        Intent started = nextStarted();
        FBLeagueMatchListActivity act = start(FBLeagueMatchListActivity.class, started);
        assertEquals("Northland Premier", ((TextView) act.findViewById(R.id.titleTv)).getText().toString());
        assertTrue(rows(act) >= 2);
    }

    @Test
    public void leagueOpenedWithoutNameGetsItFromServer() {
        // No name is passed, so the title can only come from data the screen fetches itself.
        FBLeagueMatchListActivity.startActivity(caller(), 101L, null, null, System.currentTimeMillis());
        FBLeagueMatchListActivity act = start(FBLeagueMatchListActivity.class, nextStarted());
        assertEquals("Northland Premier", ((TextView) act.findViewById(R.id.titleTv)).getText().toString());
    }

    @Test
    public void matchesByTimeForToday() {
        FBMatchListByDateActivity.startActivity(caller());
        FBMatchListByDateActivity act = start(FBMatchListByDateActivity.class, nextStarted());
        assertTrue(rows(act) >= 6);
    }

    @Test
    public void calendarTodaySendsTheDateBackWithItsFlag() {
        // The picker opens on a day three days back.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -3);
        Calendar min = (Calendar) before.clone(), max = Calendar.getInstance();
        // min is a clone of before, so it ends 33 days back while max is 30 days ahead. Today
        // therefore lies inside the range.
        min.add(Calendar.DAY_OF_MONTH, -30);
        max.add(Calendar.DAY_OF_MONTH, 30);
        MatchMainCalendarActivity.startActivity(caller(), before, min, max, "fbMatch", null);
        MatchMainCalendarActivity act = start(MatchMainCalendarActivity.class, nextStarted());
        List<Intent> got = new ArrayList<>();
        // The receiver is registered after the screen starts and before the click, so it catches
        // only the broadcast that the click sends.
        LocalBroadcastManager.getInstance(act).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        }, new IntentFilter(MatchMainCalendarActivity.ACTION_CALENDAR_SELECTED));
        click(act.findViewById(R.id.rightTv));
        // The flag passed at start must come back unchanged in the broadcast.
        assertEquals("fbMatch", got.get(0).getStringExtra("flag"));
        // The time sent must be now, within a 60-second tolerance, not the preselected day three
        // days back.
        assertTrue(Math.abs(got.get(0).getLongExtra("calendar", 0) - System.currentTimeMillis()) < 60_000);
    }

    @Test
    public void calendarPanelShowsAndItsCloseButtonCloses() {
        View page = MainTabsTest.page(start(MainActivity.class));
        // The clickable item is the label's container, so the label's parent is clicked.
        click((View) LeagueTeamPlayerTest.visible(page, "Calendar").getParent());
        MatchMainCalendarActivity act = start(MatchMainCalendarActivity.class, AccountTest.started(MatchMainCalendarActivity.class));
        // A positive height shows that body was laid out, not merely inflated.
        assertTrue(act.findViewById(R.id.body).getHeight() > 0);
        View close = act.findViewById(R.id.backIv);
        assertTrue(close.isShown() && close.getHeight() > 0);
        click(close);
        assertTrue(act.isFinishing());
    }

    @Test
    public void basketballByTimeForToday() {
        BKMatchListByDateActivity.startActivity(caller());
        Activity act = start(BKMatchListByDateActivity.class, nextStarted());
        assertTrue(SearchTest.shows(act.findViewById(R.id.recyclerView), "Northland Basketball League"));
    }

    @Test
    public void basketballLeagueFixturesJumpToTheLiveGame() {
        BKLeagueMatchListActivity.startActivity(caller(), 201L, null, "Northland Basketball League", System.currentTimeMillis());
        BKLeagueMatchListActivity act = start(BKLeagueMatchListActivity.class, nextStarted());
        // All texts in the list are joined. (?s) lets . cross newlines, so the check passes if any
        // row shows Q1–Q4 followed by a space. On failure the message is the joined text.
        String shown = ExploreTest.texts((View) act.findViewById(R.id.recyclerView));
        assertTrue(shown, shown.matches("(?s).*Q[1-4] .*"));
    }

    @Test
    public void oddsColumnShowsUntilSwitchedOffInSettings() {
        FBMatchListByDateActivity.startActivity(caller());
        android.view.View list = start(FBMatchListByDateActivity.class, nextStarted()).getWindow().getDecorView();
        settle();
        // The first list must show a laid-out odds area.
        android.view.View odds = FBMatchDetailTest.firstWithId(list, R.id.areaOdds2);
        assertTrue(odds != null && odds.getHeight() > 0);
        // A fresh settings screen flips peiLvSwitch, and the list is then relaunched so it reads
        // the setting anew.
        click(start(MatchSettingActivity.class).findViewById(unnamed.ResourceIds.peiLvSwitch));
        FBMatchListByDateActivity.startActivity(caller());
        list = start(FBMatchListByDateActivity.class, nextStarted()).getWindow().getDecorView();
        settle();
        // A present matchTime proves the rows loaded, so the absent areaOdds2 is due to the
        // setting and not to an empty list.
        assertTrue(FBMatchDetailTest.firstWithId(list, R.id.matchTime) != null);
        assertEquals(null, FBMatchDetailTest.firstWithId(list, R.id.areaOdds2));
    }

    @Test
    public void leagueFixturesStandingsButtonOpensLeagueStandings() {
        FBLeagueMatchListActivity.startActivity(caller(), 101L, null, "Northland Premier", System.currentTimeMillis());
        FBLeagueMatchListActivity act = start(FBLeagueMatchListActivity.class, nextStarted());
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        // The first row must have a height before the Standings label is tapped.
        assertTrue(rv.getChildAt(0).getHeight() > 0);
        click((View) LeagueTeamPlayerTest.visible(act.getWindow().getDecorView(), "Standings").getParent());
        Intent league = nextStarted();
        assertEquals(FootballLeagueInfoActivity.class.getName(), league.getComponent().getClassName());
        // The Standings button must open the league info screen on page 1, not its default page.
        assertEquals(1, league.getIntExtra("page", -1));
    }

    @Test
    public void matchTabNamesItsCalendarAndAddLeaguesRow() {
        // Clearing the followed items makes the tab show its empty state, which includes the
        // add-leagues row.
        unnamed.CollectManager.collectedByType.clear();
        View page = MainTabsTest.page(start(MainActivity.class));
        // The results of visible are discarded, so the checks rely on its lookup failing when a
        // label is absent.
        LeagueTeamPlayerTest.visible(page, "Calendar");
        LeagueTeamPlayerTest.visible(page, "Add favorite leagues");
    }

    /** Job 5: a basketball match row holds its teams and scores and is drawn with room. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void basketballMatchRowIsDrawn() {
        BKMatchListByDateActivity.startActivity(caller());
        Activity act = start(BKMatchListByDateActivity.class, nextStarted());
        View v = FBMatchDetailTest.firstWithId(act.getWindow().getDecorView(), R.id.homeName);
        while (v != null && v.getId() != R.id.itemMain) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        // The row and its homeQuanChangFen view must both have a height, which the tall 2000dp
        // window leaves room for.
        assertTrue(v != null && v.getHeight() > 0 && v.findViewById(R.id.homeQuanChangFen).getHeight() > 0);
    }

    /** Job 5: a basketball row of a game under way or over shows its quarter scores. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void basketballRowShowsQuarterScores() {
        BKMatchListByDateActivity.startActivity(caller());
        Activity act = start(BKMatchListByDateActivity.class, nextStarted());
        View q1 = FBMatchDetailTest.firstWithId(act.getWindow().getDecorView(), R.id.q1);
        // q1 must show a bare number such as 27, not a dash.
        assertTrue(q1 != null && q1.getHeight() > 0 && ((TextView) q1).getText().toString().matches("\\d+"));
    }
}
