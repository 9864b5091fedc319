/*
 * Shows one of two football statistics screens, chosen by the "mode" extra, with a back button, a
 * help toggle and three tabs over a view pager. The mode is read lazily from the intent. onCreate
 * uses it to pick the title and help text, and the pager adapter reads it through getMode when it
 * builds each tab's fragment. The tab titles serve both as the tab labels and as the adapter's
 * keys for choosing a fragment.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.util.InstantTabPagerDelegate;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.ResourceIds;

public final class FBHistoryLimitActivity
        extends LoadingActivity {
    public final static FBHistoryLimitCompanion Companion = new FBHistoryLimitCompanion();
    /**
     * The mode values passed in the extra; onCreate compares against 0 directly, so any value
     * other than 0 is treated like MODE_WIN_LOSE_STREAK.
     */
    public final static int MODE_HISTORY_LIMIT = 0;
    public final static int MODE_WIN_LOSE_STREAK = 1;
    /**
     * Exposed as constants; nothing in this class reads them.
     */
    public final static String KEY_HISTORY_LIMIT_AD_CONFIG = "historyLimitAdConfig";
    public final static String KEY_WIN_LOSE_STREAK_AD_CONFIG = "winLoseStreakAdConfig";
    public final static String ACTION_ON_AD_CONFIG_CHANGED = "ACTION_ON_AD_CONFIG_CHANGED";
    /**
     * Defers getIntent until the first getMode call, since the activity's intent is not yet
     * attached while the constructor runs. After that the value is cached.
     */
    private final Lazy modeLazy;

    public static final void onBackClick(FBHistoryLimitActivity activity, View view) {
        activity.onBackPressed();
    }

    // shows the triangle and the help text together when both are hidden, else hides both
    public static final void onHelpClick(FBHistoryLimitActivity activity, View view) {
        int visibility = ( (ImageView) activity.findViewById(
                ResourceIds.iv_triangle) ).getVisibility();
        // 8 is View.GONE and 0 is View.VISIBLE. helpVisibility starts as GONE and becomes VISIBLE
        // only when both views were GONE. For example, a hidden triangle with visible help text
        // hides both.
        int helpVisibility = 8;
        View helpView;
        if ( visibility == 8 ) {
            if ( ( (SafeTextView) activity.findViewById(
                    ResourceIds.help_ms) ).getVisibility() == 8 ) {
                helpVisibility = 0;
                ( (ImageView) activity.findViewById(
                        ResourceIds.iv_triangle) ).setVisibility(
                        0);
                helpView = activity.findViewById(
                        ResourceIds.help_ms);
            } else {
                ( (ImageView) activity.findViewById(
                        ResourceIds.iv_triangle) ).setVisibility(
                        8);
                helpView = activity.findViewById(
                        ResourceIds.help_ms);
            }
        } else {
            ( (ImageView) activity.findViewById(
                    ResourceIds.iv_triangle) ).setVisibility(
                    8);
            helpView = activity.findViewById(
                    ResourceIds.help_ms);
        }
        ( (SafeTextView) helpView ).setVisibility(
                helpVisibility);
    }

    /**
     * Unboxes the cached Integer; the first call reads the extra and defaults to 0 when it is
     * absent.
     */
    final int getMode() {
        return ((Number) this.modeLazy.getValue()).intValue();
    }


    @Override
    public void onCreate(
            Bundle savedInstanceState ) {
        super.onCreate(
                savedInstanceState);
        setContentView(
                R.layout.act_fb_history_limit);
        ( (ImageView) findViewById(
                ResourceIds.backIv) ).setColorFilter(
                -1);
        ( (ImageView) findViewById(
                ResourceIds.backIv) ).setOnClickListener(
                view -> onBackClick(
                        this,
                        view ) );
        ( (ImageView) findViewById(
                ResourceIds.help) ).setOnClickListener(
                view -> onHelpClick(
                        this,
                        view));
        // Only mode 0 gets the history texts; any other value, not just 1, gets the streak texts.
        if ( getMode() == 0 ) {
            ( (
                    SafeTextView) findViewById(
                    ResourceIds.titleTv) ).setText(

                    getString(
                            R.string.all_time_high));
            ( (
                    SafeTextView) findViewById(
                    ResourceIds.help_ms) ).setText(

                    getString(
                            R.string.all_time_high_tip));
        } else {
            ( (
                    SafeTextView) findViewById(
                    ResourceIds.titleTv) ).setText(

                    getString(
                            R.string.results_streak));
            ( (
                    SafeTextView) findViewById(
                    ResourceIds.help_ms) ).setText(

                    getString(
                            R.string.results_streak_tip));
        }
        // The order of this list fixes both the tab order and the page order, and the adapter
        // picks fragments by these same strings. The offscreen limit set below equals the tab
        // count, so all three pages stay alive once they are created.
        ArrayList<String> tabList = new ArrayList<>();
        tabList.add(
                getString(
                        R.string.all_matches));
        tabList.add(
                getString(
                        R.string.mid_1x2));
        tabList.add(
                getString(
                        R.string.full_da_xiao_qiu));
        ( (ViewPager) findViewById(
                ResourceIds.viewPager) ).setOffscreenPageLimit(
                tabList.size());
        ( (ViewPager) findViewById(
                ResourceIds.viewPager) ).setAdapter(
                new FBHistoryLimitPagerAdapter(
                        tabList,
                        this,
                        getSupportFragmentManager()));
        // The activity context used for inflating the tab views.
        BaseActivity baseActivity = this.activity;
        DslTabLayout tabLayout = (DslTabLayout) findViewById(
                ResourceIds.xTabLayout);
        ViewPager tabPager = (ViewPager) findViewById(
                ResourceIds.viewPager);
        // one tab view per title, then the tabs follow the pager
        if ( tabLayout != null ) {
            // Removes any tab views declared in the layout, so only the three inflated tabs remain
            // and their count matches the pager's.
            tabLayout.removeAllViews();
            int size = tabList.size();
            for ( int index = 0; index < size; index++ ) {
                View tabView = LayoutInflater.from(
                        baseActivity).inflate(
                        R.layout.item_tab_layout,
                        tabLayout,
                        false);
                AppUiUtils.setText(
                        tabView,
                        R.id.textView,
                        tabList.get(
                                index));
                tabLayout.addView(
                        tabView);
            }
            if ( tabPager != null ) {
                tabLayout.setupViewPager(
                        new InstantTabPagerDelegate(
                                tabPager,
                                tabLayout));
            }
        }
    }


    /**
     * Forwards to the companion, which puts the mode into the intent.
     */
    public static final void startActivity(
            Context context,
            int mode ) {
        Companion.startActivity(
                context,
                mode);
    }

    public FBHistoryLimitActivity() {
        this.modeLazy = LazyKt.lazy(() -> getIntent().getIntExtra("mode", 0));
    }

    public static final class FBHistoryLimitCompanion {
        /**
         * Writes the mode under "mode", the key that modeLazy reads.
         */
        public final void startActivity(
                Context context,
                int mode ) {
            Intent intent = new Intent(
                    context,
                    FBHistoryLimitActivity.class);
            intent.putExtra(
                    "mode",
                    mode);
            context.startActivity(
                    intent);
        }

        public FBHistoryLimitCompanion() {

        }
    }
}
