package com.app.alescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.angcyo.tablayout.DslTabLayout;
import com.supascore.app.R;
import org.junit.Test;
import org.robolectric.annotation.Config;
import unnamed.ResourceIds;

/** Job 9: the league/country filter, opened from the Match tab's filter button; its answer narrows the Match tab. */
@Config(qualifiers = "w360dp-h2000dp")
public class FilterTest extends AppTest {
    private MainActivity main;
    private Intent open;

    private static View page(MainActivity a) {
        ViewGroup frame = a.findViewById(R.id.frameLayout);
        for (int i = 0; i < frame.getChildCount(); i++) if (frame.getChildAt(i).getVisibility() == View.VISIBLE) return frame.getChildAt(i);
        return null;
    }

    /** Starts the app, taps the Match tab's filter button and shows the filter screen the app asks for. */
    private LeagueAndCountryFilterActivity openFilter() {
        if (main == null) main = start(MainActivity.class);
        click(page(main).findViewById(ResourceIds.filterIv));
        open = nextStarted();
        return start(LeagueAndCountryFilterActivity.class, open);
    }

    /** The filter page (tab) on screen. */
    private static View shownPage(LeagueAndCountryFilterActivity f) {
        int pos = ((androidx.viewpager.widget.ViewPager) f.findViewById(ResourceIds.viewPager)).getCurrentItem();
        return f.getSupportFragmentManager().findFragmentByTag("android:switcher:" + ResourceIds.viewPager + ":" + pos).requireView();
    }

    /** The shown row (itemMain) whose name is text, or null. */
    private static View row(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (View) v.getParent();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = row(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps OK on the shown page and hands the answer back to the Match tab, as the system does. */
    private Intent confirm(LeagueAndCountryFilterActivity f) {
        click(shownPage(f).findViewById(R.id.ok));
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
        assertEquals("[101]", confirm(f).getStringExtra("leagueJsonArray"));
        assertTrue(SearchTest.shows(page(main), "Northland Premier"));
        assertFalse(SearchTest.shows(page(main), "Eastmarch Cup"));
    }
}
