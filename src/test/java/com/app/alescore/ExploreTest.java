/*
 * UI tests for the explore area as a non-VIP user sees it: filter pages that show a VIP offer, the
 * Tips and Predictions lists in the main Explore tab, the dropping-odds screen and a prediction's
 * detail. The class also holds helpers that other test classes import. texts joins the text of
 * every shown TextView in a view tree, intent builds an explicit Intent for an activity, and card
 * finds the first shown prediction card. Tests open screens and click through them, then check the
 * joined text, view sizes and the class of the next started activity.
 */
package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 31-33: smart filters (VIP lock), predictions and a prediction's detail, as a plain (not VIP) user sees them. */
public class ExploreTest extends AppTest {
    /** The texts the user sees on a screen, joined. */
    static String texts(View v) {
        // Builds the result depth-first in child order, so texts come out in layout-tree order.
        StringBuilder b = new StringBuilder();
        // A TextView adds its text followed by " | ", but only when isShown is true, which also
        // needs every ancestor to be visible. For example, two shown TextViews "A" and "B" give "A
        // | B | ".
        if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append(" | ");
        // A ViewGroup contributes the texts of all its children, while a view that is neither a
        // TextView nor a group adds nothing, so a tree without shown text gives an empty string.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String texts(Activity a) {
        // Starts from the decor view, so every text in the activity's window is included.
        return texts(a.getWindow().getDecorView());
    }

    static Intent intent(Class<?> type) {
        // The Intent targets the test application's context, and callers add extras to it before
        // passing it to start.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void bigGapStaysLockedForPlainUser() {
        // FBRankDisparityActivity is opened without extras; a plain user must see the VIP lock
        // text and the offer button.
        String shown = texts(start(FBRankDisparityActivity.class));
        assertTrue(shown, shown.contains("Rank gap filter is a VIP feature"));
        assertTrue(shown, shown.contains("Get SupaScore VIP"));
    }

    @Test
    public void allTimeHighOffersVipToPlainUser() {
        // With mode 0, the history page must head with All-time high and still offer VIP.
        String shown = texts(start(FBHistoryLimitActivity.class, intent(FBHistoryLimitActivity.class).putExtra("mode", 0)));
        assertTrue(shown, shown.contains("All-time high"));
        assertTrue(shown, shown.contains("Get SupaScore VIP"));
    }

    @Test
    public void predictionDetailShowsMatchAndPrice() {
        // planId selects the prediction whose two teams and coin price are checked next.
        String shown = texts(start(ExploreDetailsActivity.class, intent(ExploreDetailsActivity.class).putExtra("planId", 70001L)));
        assertTrue(shown, shown.contains("Ashford FC") && shown.contains("Bramley FC"));
        assertTrue(shown, shown.contains("38 coins"));
    }

    /** Jobs 30, 34: the Tips tab is there on the first visit (the server's expertOpen) and shows the experts' tips. */
    @Test
    public void exploreShowsTipsTabOnFirstVisit() {
        MainActivity a = start(MainActivity.class);
        // The Explore tab is opened from the main screen's bottom button.
        click(a.findViewById(com.supascore.app.R.id.mainExplore));
        View tips = MainTabsTest.text(MainTabsTest.page(a), "Tips");
        // Tips must be present and laid out on the first visit, not merely exist with zero height.
        assertTrue(tips != null && tips.getHeight() > 0);
        // The click goes to the parent of the Tips title, the tab item that holds it.
        click((View) tips.getParent());
        androidx.viewpager.widget.ViewPager pager = MainTabsTest.page(a).findViewById(com.supascore.app.R.id.viewPager);
        // Tips is the pager's third page, at index 2.
        assertEquals(2, pager.getCurrentItem());
        // The explore page's fragment is found under the tag "2", and its pager page under the
        // "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives its pages.
        String shown = texts(a.getSupportFragmentManager().findFragmentByTag("2").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":2").getView());
        // " tip" with a leading space matches a count such as "12 tips" rather than the tab title
        // Tips.
        assertTrue(shown, shown.contains("Win rate") && shown.contains(" tip"));
    }

    @Test
    public void resultsStreakTileOpensStreakPages() {
        MainActivity a = start(MainActivity.class);
        click(a.findViewById(unnamed.ResourceIds.mainExplore));
        // Clicking the first shown a_winning_streak tile starts an activity, and the Intent it
        // started is then opened with start.
        click(FBMatchDetailTest.firstWithId(MainTabsTest.page(a), unnamed.ResourceIds.a_winning_streak));
        String shown = texts(start(FBHistoryLimitActivity.class, nextStarted()));
        assertTrue(shown, shown.contains("Results streak") && shown.contains("Get SupaScore VIP"));
        // The all-time high description must not appear, so the opened page is the streak page and
        // not the mode 0 page.
        assertTrue(shown, !shown.contains("Matches whose odds are at their all-time high."));
    }

    /** The first prediction card shown. */
    static View card(View v) {
        // Only a shown CardView with id itemMain counts; a plain view with that id is passed over.
        if (v instanceof androidx.cardview.widget.CardView && v.getId() == com.supascore.app.R.id.itemMain && v.isShown()) return v;
        // Children are searched in order and the first match found is returned, so the result is
        // the topmost card in tree order; null means no card is shown.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = card(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void droppingOddsShowsMarketTabsAndHelp() {
        FbChangeOfOddsActivity a = start(FbChangeOfOddsActivity.class);
        // Each market tab must be found by its text and have a width, so it is laid out and not
        // just present.
        for (String market : new String[]{"All", "1X2", "Handicap", "Over/Under"}) {
            View tab = MainTabsTest.text(a.findViewById(com.supascore.app.R.id.xTabLayout), market);
            assertTrue(market, tab != null && tab.getWidth() > 0);
        }
        // The pager under the tabs must get height, or the lists would have no room.
        assertTrue(a.findViewById(com.supascore.app.R.id.viewPager).getHeight() > 0);
        click(a.findViewById(com.supascore.app.R.id.help));
        // The help text is shown only after the help button is clicked.
        assertTrue(a.findViewById(com.supascore.app.R.id.help_ms).isShown());
    }

    /** the finished section opened, Collapse all shows above the list and closes it; a league heading opens its league, a match card its match. */
    @Test
    public void droppingOddsCollapseAllAndLeagueHeadingWork() {
        FbChangeOfOddsActivity a = start(FbChangeOfOddsActivity.class);
        // FBMatchDetailTest.page finds the FragmentChangeOfOddsAll view even when the fragment is
        // nested.
        View page = FBMatchDetailTest.page(a, com.app.alescore.fragment.FragmentChangeOfOddsAll.class);
        // Clicking the first shown labelView opens the finished section, which must bring the
        // closeAll bar above the list.
        click(FBMatchDetailTest.firstWithId(page, com.supascore.app.R.id.labelView));
        View closeAll = page.findViewById(com.supascore.app.R.id.closeAll);
        assertTrue(closeAll.isShown() && closeAll.getHeight() > 0 && MatchDetailTest.shows(closeAll, "Collapse all"));
        ((androidx.recyclerview.widget.RecyclerView) page.findViewById(com.supascore.app.R.id.recyclerView)).scrollToPosition(1);
        // The list was scrolled to position 1 just above; settle lets it lay out before a league
        // heading is searched for.
        settle();
        View league = FBMatchDetailTest.firstWithId(page, com.supascore.app.R.id.openView);
        assertTrue(league.getHeight() > 0 && MatchDetailTest.shows(league, "Northland"));
        click(league);
        // The league heading must start FootballLeagueInfoActivity.
        assertEquals(FootballLeagueInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        View match = FBMatchDetailTest.firstWithId(page, com.supascore.app.R.id.itemMain);
        // A match card counts only if it is laid out and its homeName text is not empty.
        assertTrue(match.getHeight() > 0 && ((android.widget.TextView) match.findViewById(com.supascore.app.R.id.homeName)).length() > 0);
        click(match);
        assertEquals(com.app.alescore.FBMatchInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Collapse all hides itself and brings the Show finished label back.
        click(closeAll);
        assertTrue(!closeAll.isShown() && MainTabsTest.text(page, "Show finished") != null);
    }

    /** at the default size the Predictions list shows Unlock all tips (it opens the package offer) and league headings that open their league. */
    @Test
    public void predictionsUnlockAllAndLeagueHeadingWork() {
        MainActivity m = start(MainActivity.class);
        click(m.findViewById(unnamed.ResourceIds.mainExplore));
        View page = MainTabsTest.page(m);
        // Switches the explore page to its Predictions tab by clicking the title text itself.
        click(MainTabsTest.text(page, "Predictions"));
        View unlock = FBMatchDetailTest.firstWithId(page, com.supascore.app.R.id.unlockAll);
        assertTrue(unlock.getHeight() > 0 && MatchDetailTest.shows(unlock, "Unlock all tips"));
        click(unlock);
        // The popup opened by Unlock all tips must be showing and hold an ok button.
        android.widget.PopupWindow pay = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing() && pay.getContentView().findViewById(com.supascore.app.R.id.ok) != null);
        // The popup is dismissed before the league heading is looked for and clicked.
        pay.dismiss();
        View league = FBMatchDetailTest.firstWithId(page, com.supascore.app.R.id.openView);
        // The heading's joined text, with the " | " separators removed and trimmed, must not be
        // empty, so it shows a league name whatever that name is.
        assertTrue(league.getHeight() > 0 && !texts(league).replace("|", "").trim().isEmpty());
        click(league);
        assertEquals(FootballLeagueInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2000dp")
    public void predictionsFilterShowsEveryEntryAndRowOpensDetail() {
        MainActivity m = start(MainActivity.class);
        click(m.findViewById(unnamed.ResourceIds.mainExplore));
        View page = MainTabsTest.page(m);
        click(MainTabsTest.text(page, "Predictions"));
        settle();
        // The VIP filter label must be laid out with a width.
        View vip = MainTabsTest.text(page, "Free for VIP members");
        assertTrue(vip != null && vip.getWidth() > 0);
        // card returns the first shown prediction card, which must show a team name containing "
        // FC".
        View row = card(page);
        assertTrue(row.getHeight() > 0 && MatchDetailTest.shows(row, " FC"));
        click(row);
        // A prediction row must open ExploreDetailsActivity.
        assertEquals(ExploreDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Jobs 30, 34: at the default screen size the Tips page leaves its list the room below the pinned chips. */
    @Test
    public void tipsListHasRoomAtDefaultSize() {
        MainActivity a = start(MainActivity.class);
        click(a.findViewById(unnamed.ResourceIds.mainExplore));
        // Selects Tips through the title's parent, as in exploreShowsTipsTabOnFirstVisit.
        click((View) MainTabsTest.text(MainTabsTest.page(a), "Tips").getParent());
        View tip = FBMatchDetailTest.firstWithId(MainTabsTest.page(a), com.supascore.app.R.id.detailMain);
        // The first shown tip row must have height and show a team name, so the list below the
        // chips is not squeezed to nothing.
        assertTrue(tip != null && tip.getHeight() > 0 && MatchDetailTest.shows(tip, " FC"));
    }

    /** Jobs 30, 38: logging out while the tips list shows (its rows reuse the drawer's ids) resets the drawer. */
    @Test
    public void logoutWhileTipsShowResetsTheDrawer() throws Exception {
        // A signed-in user is needed so that logout has a session to end.
        CreatorTest.signIn();
        MainActivity a = start(MainActivity.class);
        click(a.findViewById(unnamed.ResourceIds.mainExplore));
        click((View) MainTabsTest.text(MainTabsTest.page(a), "Tips").getParent());
        // UserInfoActivity is started separately, while the main activity with the Tips list stays
        // alive.
        UserInfoActivity info = start(UserInfoActivity.class);
        click(info.findViewById(com.supascore.app.R.id.logout));
        // Confirms the logout in the popup by clicking its ok button.
        click(org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.supascore.app.R.id.ok));
        // The googleLogin button on the main activity must be visible again after logout.
        assertEquals(View.VISIBLE, a.findViewById(com.supascore.app.R.id.googleLogin).getVisibility());
    }

    /** Job 33: the prediction's detail heads with its match, the two teams side by side. */
    @Test
    public void predictionDetailShowsTeamsSideBySide() {
        ExploreDetailsActivity a = start(ExploreDetailsActivity.class, intent(ExploreDetailsActivity.class).putExtra("planId", 70001L));
        View home = a.findViewById(com.supascore.app.R.id.homeName), away = a.findViewById(com.supascore.app.R.id.awayName);
        // h and w receive the window x and y of the home and away names.
        int[] h = new int[2], w = new int[2];
        home.getLocationInWindow(h);
        away.getLocationInWindow(w);
        assertTrue(home.isShown() && home.getHeight() > 0 && away.getHeight() > 0);
        // Each name's top must lie above the other's bottom, so they share a row, and home must
        // start left of away. For example, home at y 100 with height 40 and away at y 110 with
        // height 40 pass, since 100 < 150 and 110 < 140.
        assertTrue(h[1] < w[1] + away.getHeight() && w[1] < h[1] + home.getHeight() && h[0] < w[0]);
    }
}
