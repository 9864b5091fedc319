/*
 * Drives the search screens under Robolectric and checks three things: what the views show, what
 * the search-history table stores, and what stays registered on the event bus. Both `search`
 * helpers start a new search activity on one sport tab, type the text and tap the search button.
 * Each test then reads one of the following: the window's decor view, the history panel nested two
 * fragment levels below R.id.frameLayout, or the DAO of the history table. `shows` is the shared
 * view check, and SettingsTest calls it as well.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.app.alescore.app.MyApp;
import com.app.alescore.bean.SearchLeagueHistory;
import com.supascore.app.R;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import unnamed.EventBus;
import unnamed.ResourceIds;

/** Jobs 24-25: global search with its local history, and the search-to-follow screens. */
public class SearchTest extends AppTest {
    /**
     * Depth-first walk that returns true as soon as v, or any view below it, is a visible TextView
     * whose text equals the given text exactly. "Ashford" does not match "Ashford FC". Only the
     * TextView's own visibility is tested, so a visible child of a hidden parent still counts.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Page 0 is the football tab.
     */
    private SearchCenterActivity search(String text) {
        return search(text, 0);
    }

    /** Searches on the football (page 0) or basketball (1) tab. */
    private SearchCenterActivity search(String text, int page) {
        // Every activity these helpers start gets the same two extras, so the tests only differ in
        // the text typed and the page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchCenterActivity.class)
                .putExtra("page", page).putExtra("showDatabase", false);
        SearchCenterActivity a = start(SearchCenterActivity.class, intent);
        ((EditText) a.findViewById(ResourceIds.searchInput)).setText(text);
        click(a.findViewById(ResourceIds.startSearch));
        return a;
    }

    @Test
    public void searchShowsResultsAndKeepsHistory() {
        // The spaces around the query are trimmed before it is stored. The first history row
        // therefore holds "Ashford", while the result list shows the team "Ashford FC".
        SearchCenterActivity a = search("  Ashford ");
        assertTrue(shows(a.getWindow().getDecorView(), "Ashford FC"));
        assertEquals("Ashford", MyApp.instance.getDaoSession().getSearchLeagueHistoryDao().loadAll().get(0).getContent());
    }

    @Test
    public void blankSearchStoresNothing() {
        // A query of only spaces adds no history row, so the count stays 0.
        search("   ");
        assertEquals(0, MyApp.instance.getDaoSession().getSearchLeagueHistoryDao().count());
    }

    @Test
    public void clearingBasketballHistoryKeepsFootballHistory() {
        search("Ashford");
        search("Marsh", 1);
        // A new activity on the basketball tab has to show the history saved by the two earlier
        // searches, not only what one activity held.
        SearchCenterActivity a = start(SearchCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchCenterActivity.class)
                .putExtra("page", 1).putExtra("showDatabase", false));
        // The sport fragment sits in the activity's frameLayout. Its own child manager holds the
        // history panel under the same id, so the lookup is repeated one level down.
        Fragment sport = a.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        Fragment panel = sport.getChildFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(shows(panel.requireView(), "Marsh"));
        // Clearing removes only this sport's rows: exactly one row must be left, and it must be
        // the football "Ashford".
        click(panel.requireView().findViewById(ResourceIds.clearIv));
        assertTrue(!shows(panel.requireView(), "Marsh"));
        List<SearchLeagueHistory> left = MyApp.instance.getDaoSession().getSearchLeagueHistoryDao().loadAll();
        assertEquals(1, left.size());
        assertEquals("Ashford", left.get(0).getContent());
    }

    @Test
    public void clearingFootballHistoryKeepsBasketballHistory() {
        // Same check as the test above with the sports swapped and the searches in reverse order,
        // so the outcome cannot depend on which row was stored first.
        search("Marsh", 1);
        search("Ashford");
        SearchCenterActivity a = start(SearchCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchCenterActivity.class)
                .putExtra("page", 0).putExtra("showDatabase", false));
        Fragment sport = a.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        Fragment panel = sport.getChildFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(shows(panel.requireView(), "Ashford"));
        click(panel.requireView().findViewById(ResourceIds.clearIv));
        assertTrue(!shows(panel.requireView(), "Ashford"));
        List<SearchLeagueHistory> left = MyApp.instance.getDaoSession().getSearchLeagueHistoryDao().loadAll();
        assertEquals(1, left.size());
        assertEquals("Marsh", left.get(0).getContent());
    }

    @Test
    public void followScreenShowsRecommendedTeams() {
        SearchFBTeamActivity a = start(SearchFBTeamActivity.class);
        assertTrue(shows(a.getWindow().getDecorView(), "Ashford FC"));
    }

    @Test
    public void basketballSearchFindsTeam() {
        SearchCenterActivity a = search("Marsh", 1);
        assertTrue(shows(a.getWindow().getDecorView(), "Marsh Giants"));
    }

    @Test
    public void suggestedFootballPlayerOpensPlayerScreen() {
        SearchFBPlayerActivity a = start(SearchFBPlayerActivity.class);
        click(a.findViewById(R.id.itemMain));
        assertEquals(FootballPlayerInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Clearing the box drops the result pages of both sports; none of them stays on the event bus. */
    @Test
    public void clearedResultPagesStopListening() {
        // Page 0 searches "Ashford" on football and page 1 searches "Marsh" on basketball.
        for (int page = 0; page < 2; page++) {
            SearchCenterActivity a = search(page == 0 ? "Ashford" : "Marsh", page);
            Fragment sport = a.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
            // The result pages sit one level below the history panel: activity frameLayout, then
            // the sport fragment, then that fragment's frameLayout fragment, then its children.
            // Five of them are expected after a search.
            List<Fragment> pages = sport.getChildFragmentManager().findFragmentById(R.id.frameLayout).getChildFragmentManager().getFragments();
            assertEquals(5, pages.size());
            // The clear button is looked up in the sport fragment's view. The page list was
            // captured before the click, so these are the very fragments that were dropped.
            click(sport.requireView().findViewById(ResourceIds.clearIv));
            // Every captured page is checked against the listener list of every bus key. The
            // failure message names the page class that is still registered.
            for (List<EventBus.EventListener> listeners : EventBus.instance.listeners.values())
                for (Fragment f : pages) assertFalse(f.getClass().getSimpleName(), listeners.contains(f));
        }
    }
}
