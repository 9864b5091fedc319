package com.app.alescore;

import android.app.Activity;
import org.junit.Test;

/**
 * Job 21: the football data page (area tabs), as search opens it with its database view
 * (the main screen's Data tab hosts the same page; the main screen needs Firebase messaging, absent here).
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
}
