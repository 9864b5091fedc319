package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import org.junit.Test;
import unnamed.ResourceIds;

/**
 * Jobs 21-23: the football data page (area tabs), as search opens it with its database view, and the main screen's
 * Data tab with its FIFA cards, recently visited leagues and basketball page.
 */
public class DataTabTest extends AppTest {
    static Activity dataPage() {
        SearchCenterActivity.startActivity(LeagueTeamPlayerTest.host(), 0, true);
        return LeagueTeamPlayerTest.opened();
    }

    @Test
    public void areaTabsComeFromServer() {
        LeagueTeamPlayerTest.assertShows(dataPage(), "Europe");
    }

    @Test
    public void todayTabListsLeagues() {
        LeagueTeamPlayerTest.assertShows(dataPage(), "Northland Premier");
    }

    /** Leaving the data page while its Top leagues are still on their way closes it without a crash. */
    @Test
    public void leavingWhileTopLeaguesLoadDoesNotCrash() {
        SearchCenterActivity.startActivity(LeagueTeamPlayerTest.host(), 0, true);
        org.robolectric.android.controller.ActivityController<SearchCenterActivity> c =
                org.robolectric.Robolectric.buildActivity(SearchCenterActivity.class, nextStarted()).setup();
        settle();
        ((View) LeagueTeamPlayerTest.visible(c.get().getWindow().getDecorView(), "Top").getParent()).performClick();
        // The tab's first load starts 300 ms later; the user leaves before its answer is shown.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        c.pause().stop().destroy();
        settle();
        assertTrue(c.get().isDestroyed());
    }

    static View dataTab() {
        MainActivity a = start(MainActivity.class);
        click(a.findViewById(ResourceIds.mainData));
        return MainTabsTest.page(a);
    }

    @Test
    public void mainDataTabShowsFifaCardsLeaguesAndBasketball() {
        View page = dataTab();
        LeagueTeamPlayerTest.visible(page, "Club ranking");
        LeagueTeamPlayerTest.visible(page, "Northland Premier");
        click(LeagueTeamPlayerTest.visible(page, "Basketball"));
        LeagueTeamPlayerTest.visible(page, "Northland Basketball League");
    }

    @Test
    public void fifaCardOpensCountryRanking() {
        click(dataTab().findViewById(ResourceIds.fifaCountryCard));
        assertEquals(FifaCountryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leagueOpenedFromItsFixturesIsRecentlyVisited() {
        FBLeagueMatchListActivity.startActivity(LeagueTeamPlayerTest.host(), 101L, null, "Northland Premier", System.currentTimeMillis());
        click(LeagueTeamPlayerTest.opened().findViewById(ResourceIds.jiFenView));
        View page = dataTab();
        LeagueTeamPlayerTest.visible(page, "Recently visited");
        assertTrue(((android.view.ViewGroup) page.findViewById(ResourceIds.zjckRecyclerView)).getChildAt(0).getHeight() > 0);
    }
}
