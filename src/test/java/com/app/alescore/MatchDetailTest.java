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
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BKMatchInfoActivity.class).putExtra("matchId", BK_MATCH).putExtra("page", 0);
        BKMatchInfoActivity act = start(BKMatchInfoActivity.class, i);
        assertTrue(((TextView) act.findViewById(R.id.homeName)).getText().toString().endsWith(" Giants"));
        assertTrue(shows(act, "Northland Basketball League"));
    }
}
