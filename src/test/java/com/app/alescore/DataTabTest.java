package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import unnamed.ResourceIds;

/** Job 21: the Data tab of the main screen, its football leagues and its FIFA ranking cards. */
public class DataTabTest extends AppTest {
    static MainActivity dataTab() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(ResourceIds.mainData));
        settle();
        return main;
    }

    @Test
    public void dataTabShowsServerLeagues() {
        String s = LeagueTeamPlayerTest.shown(dataTab());
        assertTrue(s, s.contains("Northland Premier"));
    }

    @Test
    public void fifaTeamCardOpensTeamRanking() {
        MainActivity main = dataTab();
        while (nextStarted() != null) ;
        click(main.findViewById(com.supascore.app.R.id.fifaTeamCard));
        assertEquals(FifaTeamActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
