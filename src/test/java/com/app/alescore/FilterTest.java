/*
 * Tests the league and country filter screen as opened from the main screen's Match tab, and how
 * its answer narrows that tab. openFilter reuses one MainActivity per test, keeps the intent the
 * app started in open and starts the filter Activity from it. confirm taps OK, takes the filter's
 * result intent and delivers it to the main screen with receiveResult against that same open
 * intent, so each confirm must follow the latest openFilter. shownPage picks the ViewPager's
 * current fragment by the tag that FragmentPagerAdapter gives its pages.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.supascore.app.R;
import org.junit.Test;
import org.robolectric.annotation.Config;
import unnamed.ResourceIds;

/** Job 9: the league/country filter, opened from the Match tab's filter button; its answer narrows the Match tab. */
@Config(qualifiers = "w360dp-h2000dp")
public class FilterTest extends AppTest {
    /**
     * Created by the first openFilter of a test, unless the test has set it already, and reused
     * afterwards so each filter answer reaches the same main screen.
     */
    private MainActivity main;
    /**
     * The request intent from the last filter tap; confirm replies against it.
     */
    private Intent open;

    /** Starts the app, taps the Match tab's filter button and shows the filter screen the app asks for. */
    private LeagueAndCountryFilterActivity openFilter() {
        // A test that sets main itself first, such as the basketball one, keeps that screen and
        // the tab it chose.
        if (main == null) main = start(MainActivity.class);
        click(MainTabsTest.page(main).findViewById(ResourceIds.filterIv));
        open = nextStarted();
        return start(LeagueAndCountryFilterActivity.class, open);
    }

    /** The filter page (tab) on screen. */
    private static View shownPage(LeagueAndCountryFilterActivity f) {
        int pos = ((androidx.viewpager.widget.ViewPager) f.findViewById(ResourceIds.viewPager)).getCurrentItem();
        // The tag joins the ViewPager id and the current position; requireView throws if that page
        // has no view yet.
        return f.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ResourceIds.viewPager + ":" + pos).requireView();
    }

    /** The row (a filter item, or a tab) that holds this text. */
    private static View row(View v, String text) {
        // Assumes the text's direct parent is the tappable row, for filter items and tab titles
        // alike.
        return (View) MainTabsTest.text(v, text).getParent();
    }

    /** Taps the filter screen's tab with this title. */
    private static void tab(LeagueAndCountryFilterActivity f, String title) {
        click(row(f.findViewById(ResourceIds.xTabLayout), title));
    }

    /** Taps OK on the shown page and hands the answer back to the Match tab, as the system does. */
    private Intent confirm(LeagueAndCountryFilterActivity f) {
        click(shownPage(f).findViewById(R.id.ok));
        // OK must finish the filter, otherwise there would be no answer to hand back.
        assertTrue(f.isFinishing());
        Intent answer = shadowOf(f).getResultIntent();
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, answer);
        settle();
        return answer;
    }

    @Test
    public void deselectingALeagueLeavesItOffTheMatchTab() {
        LeagueAndCountryFilterActivity f = openFilter();
        assertTrue(SearchTest.shows(shownPage(f), "Northland Premier"));
        click(row(shownPage(f), "Eastmarch Cup"));
        // The league ids come back as a JSON array string; after Eastmarch Cup is deselected only
        // 101 is left.
        assertEquals("[101]", confirm(f).getStringExtra("leagueJsonArray"));
        assertTrue(SearchTest.shows(MainTabsTest.page(main), "Northland Premier"));
        assertFalse(SearchTest.shows(MainTabsTest.page(main), "Eastmarch Cup"));
    }

    @Test
    public void invertOfAFullSelectionDisablesOk() {
        LeagueAndCountryFilterActivity f = openFilter();
        assertTrue(shownPage(f).findViewById(R.id.ok).isEnabled());
        click(shownPage(f).findViewById(R.id.selectInvert));
        // Inverting a full selection leaves nothing chosen, so OK must be disabled.
        assertFalse(shownPage(f).findViewById(R.id.ok).isEnabled());
    }

    @Test
    public void topTabListsOnlyTopLeagues() {
        LeagueAndCountryFilterActivity f = openFilter();
        tab(f, "Top");
        assertTrue(SearchTest.shows(shownPage(f), "Northland Premier"));
        assertFalse(SearchTest.shows(shownPage(f), "Eastmarch Cup"));
    }

    @Test
    public void deselectingACountryNarrowsTheLeagues() {
        LeagueAndCountryFilterActivity f = openFilter();
        tab(f, "Country");
        click(row(shownPage(f), "Eastmarch"));
        // Checks that the returned country string has no "3" character anywhere, which excludes
        // the deselected country.
        assertFalse(confirm(f).getStringExtra("countryJsonArray").contains("3"));
        assertTrue(SearchTest.shows(MainTabsTest.page(main), "Northland Premier"));
        assertFalse(SearchTest.shows(MainTabsTest.page(main), "Eastmarch Cup"));
    }

    @Test
    public void reopenedFilterKeepsTheChoiceAndAllMatchesSelectAllClearsIt() {
        LeagueAndCountryFilterActivity f = openFilter();
        click(row(shownPage(f), "Eastmarch Cup"));
        confirm(f);
        f = openFilter();
        // This reopened filter is not confirmed; its result alone shows the earlier [101] choice
        // was kept when the screen was opened again.
        click(shownPage(f).findViewById(R.id.ok));
        assertEquals("[101]", shadowOf(f).getResultIntent().getStringExtra("leagueJsonArray"));
        f = openFilter();
        tab(f, "All matches");
        click(shownPage(f).findViewById(R.id.selectAll));
        // Select all on the All matches tab answers isAll true, and the Match tab then shows
        // Eastmarch Cup again.
        assertTrue(confirm(f).getBooleanExtra("isAll", false));
        assertTrue(SearchTest.shows(MainTabsTest.page(main), "Eastmarch Cup"));
    }

    @Test
    public void basketballTabOpensTheFilterOnBasketballLeagues() {
        main = start(MainActivity.class);
        click(MainTabsTest.text(MainTabsTest.page(main), "Basketball"));
        LeagueAndCountryFilterActivity f = openFilter();
        // The mode is read from the request intent, so the Basketball tab must ask for basketball
        // leagues when it opens the filter.
        assertEquals(LeagueAndCountryFilterActivity.MODE_BASKETBALL, open.getIntExtra("mode", 0));
        tab(f, "All matches");
        assertTrue(SearchTest.shows(shownPage(f), "Northland Basketball League"));
        assertFalse(SearchTest.shows(shownPage(f), "Northland Premier"));
    }
}
