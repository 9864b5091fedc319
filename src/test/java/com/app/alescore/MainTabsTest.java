/*
 * Robolectric tests on a 360 by 2000 dp screen click the main screen's bottom tabs and check each
 * page's content, the screens its rows start and follow state kept in CollectManager. page returns
 * the one visible child of frameLayout. tab clicks a bottom button and settles before reading that
 * page. shown and text walk the view tree depth-first and return the first shown view matching an
 * id or a text. Tests that need followed matches call CollectManager.collect and settle before
 * starting the main screen.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.CollectManager;
import unnamed.PrefsUtils;
import unnamed.ResourceIds;

/** Jobs 4, 7, 26, 30 and 32: the bottom tabs of the main screen (Match, Live, Favourites, Explore and its predictions). */
@Config(qualifiers = "w360dp-h2000dp")
public class MainTabsTest extends AppTest {
    /**
     * Prints one line per view, indented two more spaces per level. Each line holds the entry name
     * of the id, GONE or INVIS when the view is not visible, [click] when it has listeners, a
     * TextView's text or a RecyclerView's item and child counts, and the height. Children of views
     * that are not visible are not printed.
     */
    public static void dump(View v, String ind) {
        String id = "";
        // When getResourceEntryName throws, the line shows "?" and the numeric id instead.
        try { if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = "?" + v.getId(); }
        String extra = "";
        if (v instanceof TextView) extra = " \"" + ((TextView) v).getText() + "\"";
        if (v instanceof RecyclerView) extra = " items=" + (((RecyclerView) v).getAdapter() == null ? "noadapter" : ((RecyclerView) v).getAdapter().getItemCount()) + " kids=" + ((RecyclerView) v).getChildCount();
        System.out.println(ind + v.getClass().getSimpleName() + " #" + id + (v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVIS") + (v.hasOnClickListeners() ? " [click]" : "") + extra + " h=" + v.getHeight());
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** The page of the tab on screen (the main screen keeps one child of frameLayout shown). */
    static View page(MainActivity a) {
        ViewGroup frame = a.findViewById(com.supascore.app.R.id.frameLayout);
        // Returns the first visible child, or null when every child is hidden.
        for (int i = 0; i < frame.getChildCount(); i++) if (frame.getChildAt(i).getVisibility() == View.VISIBLE) return frame.getChildAt(i);
        return null;
    }

    private static View tab(MainActivity a, int id) {
        click(a.findViewById(id));
        // settle lets the page switch finish before page reads frameLayout.
        settle();
        return page(a);
    }

    /** The first view of this id inside v that is shown. */
    private static View shown(View v, int id) {
        // isShown needs the view and all its ancestors visible, so a same-id view inside a hidden
        // page is skipped. The search returns the first match in child order.
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void matchTabListsTodaysLeaguesWithCounts() {
        MainActivity a = start(MainActivity.class);
        View page = page(a);
        assertTrue(SearchTest.shows(page, "Northland Premier"));
        assertTrue(SearchTest.shows(page, "Southport First Division"));
        // The count must be a positive integer without a leading zero: "12" passes, "0" fails.
        assertTrue(((TextView) page.findViewById(ResourceIds.fbCountTv)).getText().toString().matches("[1-9][0-9]*"));
    }

    /** The shown TextView with this text inside v, or null. */
    static View text(View v, String text) {
        // contentEquals compares the text as a CharSequence, so styled text still matches.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = text(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void matchTabBasketballListsItsLeagues() {
        MainActivity a = start(MainActivity.class);
        click(text(page(a), "Basketball"));
        settle();
        assertTrue(SearchTest.shows(page(a), "Northland Basketball League"));
    }

    @Test
    public void matchTabLeagueRowOpensItsFixtures() {
        MainActivity a = start(MainActivity.class);
        // The click goes to the label's parent view; the launch checked below proves that parent
        // is the clickable row.
        click((View) text(page(a), "Northland Premier").getParent());
        android.content.Intent next = nextStarted();
        assertEquals(FBLeagueMatchListActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes the check fail when leagueId is missing or is not stored as a
        // long.
        assertEquals(101L, next.getLongExtra("leagueId", 0));
    }

    @Test
    public void liveTabListsLiveLeaguesAndKeepsScreenOn() {
        MainActivity a = start(MainActivity.class);
        View page = tab(a, ResourceIds.mainLive);
        assertTrue(SearchTest.shows(page, "Northland Premier"));
        assertEquals("3", ((TextView) page.findViewById(ResourceIds.fbCountTv)).getText().toString());
        // Tested with a bit mask: the Live tab sets FLAG_KEEP_SCREEN_ON, and returning to Match
        // clears it again.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        tab(a, ResourceIds.mainMatch);
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void liveTabBasketballListsLiveGames() {
        MainActivity a = start(MainActivity.class);
        View page = tab(a, ResourceIds.mainLive);
        click(text(page, "Basketball"));
        settle();
        assertTrue(SearchTest.shows(page, "Northland Basketball League"));
    }

    @Test
    public void liveStarFollowsAndSecondTapUnfollows() {
        MainActivity a = start(MainActivity.class);
        View page = tab(a, ResourceIds.mainLive);
        ImageView star = (ImageView) shown(page, com.supascore.app.R.id.collectIv);
        // The star's tag JSONObject supplies matchId and, after a tap, collected = 1. The drawable
        // is checked through the resource id it was created from.
        long id = ((JSONObject) star.getTag()).getLongValue("matchId");
        click(star);
        assertEquals(com.supascore.app.R.mipmap.ic_collect_full, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(1, ((JSONObject) star.getTag()).getIntValue("collected"));
        assertTrue(CollectManager.isCollected(1, id));
        click(star);
        assertEquals(com.supascore.app.R.mipmap.ic_collect, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertFalse(CollectManager.isCollected(1, id));
        // Sync times are cleared, then a sync of kind 1 runs. The unfollow must still hold after
        // the server's list is applied.
        CollectManager.lastSyncTimes.clear();
        CollectManager.syncFromServer(a, new JSONArray(List.of(1)), null);
        settle();
        assertFalse(CollectManager.isCollected(1, id));
    }

    @Test
    public void liveHotFilterIsStored() {
        MainActivity a = start(MainActivity.class);
        View page = tab(a, ResourceIds.mainLive);
        click(page.findViewById(ResourceIds.hotFilterIv));
        assertTrue(PrefsUtils.getBoolean(a, "fbHotFilter"));
    }

    @Test
    public void favouritesTabShowsFollowedMatch() {
        // Match 100007 is followed with kind 1, the same kind isCollected checks, before the main
        // screen starts.
        CollectManager.collect(RuntimeEnvironment.getApplication(), 1, new JSONArray(List.of(100007L)), false);
        settle();
        MainActivity a = start(MainActivity.class);
        View page = tab(a, ResourceIds.mainCollect);
        assertTrue(SearchTest.shows(page, "Ashford FC"));
        assertTrue(SearchTest.shows(page, "Bramley FC"));
    }

    @Test
    public void exploreTabTileOpensSmartFilter() {
        MainActivity a = start(MainActivity.class);
        View page = tab(a, ResourceIds.mainExplore);
        assertTrue(SearchTest.shows(page, "Predictions"));
        click(shown(page, ResourceIds.historical_limit));
        assertEquals(FBHistoryLimitActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void predictionPackageStaysLockedForGuest() {
        MainActivity a = start(MainActivity.class);
        View page = tab(a, ResourceIds.mainExplore);
        click(text(page, "Predictions"));
        settle();
        View lock = shown(page, ResourceIds.lockLayout);
        // A guest sees the lock row with its unlock text. Tapping it opens a pay popup whose ok
        // button sends the guest to LoginActivity.
        assertTrue(((TextView) lock.findViewById(ResourceIds.lockTv)).getText().toString().contains("unlocks all tips"));
        click(lock);
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pay.getContentView().findViewById(ResourceIds.ok));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void matchTabLiveShowsOnlyLeaguesPlayingNow() {
        MainActivity a = start(MainActivity.class);
        View page = page(a);
        // The liveView toggle narrows the list to leagues playing now, so one league stays and the
        // other goes.
        click(shown(page, ResourceIds.liveView));
        settle();
        assertTrue(SearchTest.shows(page, "Northland Premier"));
        assertFalse(SearchTest.shows(page, "Southport First Division"));
    }

    @Test
    public void favouritesDeleteFinishedDropsOnlyFinishedMatches() {
        // Two matches are followed. After delete is confirmed through the popup's ok, only 100001
        // goes, so in the test data 100001 is finished and 100008 is not.
        CollectManager.collect(RuntimeEnvironment.getApplication(), 1, new JSONArray(List.of(100001L, 100008L)), false);
        settle();
        MainActivity a = start(MainActivity.class);
        View page = tab(a, ResourceIds.mainCollect);
        click(shown(page, ResourceIds.actionCard));
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(ask.getContentView().findViewById(ResourceIds.ok));
        CollectManager.lastSyncTimes.clear();
        CollectManager.syncFromServer(RuntimeEnvironment.getApplication(), new JSONArray(List.of(1)), null);
        settle();
        assertFalse(CollectManager.isCollected(1, 100001));
        assertTrue(CollectManager.isCollected(1, 100008));
    }
}
