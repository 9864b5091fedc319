package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.supascore.app.R;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 5 and 6: a day's matches by time, and one league's fixtures for a day. */
public class MatchListTest extends AppTest {
    private static int rows(Activity act) {
        RecyclerView rv = act.findViewById(R.id.recyclerView);
        return rv.getAdapter().getItemCount();
    }

    /** The screen the app starts these from is an Activity. */
    private static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void leagueFixturesOfTheDay() {
        FBLeagueMatchListActivity.startActivity(caller(), 101L, null, "Northland Premier", System.currentTimeMillis());
        Intent started = nextStarted();
        FBLeagueMatchListActivity act = start(FBLeagueMatchListActivity.class, started);
        assertEquals("Northland Premier", ((TextView) act.findViewById(R.id.titleTv)).getText().toString());
        assertTrue(rows(act) >= 2);
    }

    @Test
    public void matchesByTimeForToday() {
        FBMatchListByDateActivity.startActivity(caller());
        FBMatchListByDateActivity act = start(FBMatchListByDateActivity.class, nextStarted());
        assertTrue(rows(act) >= 6);
    }
}
