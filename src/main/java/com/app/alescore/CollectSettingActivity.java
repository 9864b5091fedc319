/*
 * Shows the favorites settings screen, with a back button, a title and a tab strip tied to a view
 * pager. The pager adapter takes its page count from the number of tab views the layout declares.
 * The tab delegate turns tab taps into pager moves. The page index passed in the "page" extra
 * opens first, and startActivity writes that extra.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import unnamed.ResourceIds;

public final class CollectSettingActivity
        extends BaseActivity {
    public final static CollectSettingCompanion Companion = new CollectSettingCompanion();
    /**
     * Action strings exposed as constants; nothing in this class reads or sends them.
     */
    public final static String ACTION_FB_REMARK_SETTING_CHANGED = "ACTION_FB_REMARK_SETTING_CHANGED";
    public final static String ACTION_FB_TREND_MAP_SETTING_CHANGED = "ACTION_FB_TREND_MAP_SETTING_CHANGED";

    private static final void onBackClick(CollectSettingActivity activity, View view) {
        activity.onBackPressed();
    }

    /**
     * The steps run in order: the adapter is attached before the tab layout is bound and before
     * the pager's position is set, so the requested index refers to pages that exist. A missing
     * "page" extra opens page 0. The final false skips the scroll animation.
     */
    @Override
    public void onCreate(
            Bundle savedInstanceState ) {
        super.onCreate(
                savedInstanceState);
        setContentView(
                R.layout.act_collect_setting);


        ( (ImageView) findViewById(
                ResourceIds.backIv) ).setOnClickListener(
                view -> onBackClick(
                        this,
                        view));
        ( (
                SafeTextView) findViewById(
                ResourceIds.titleTv) ).setText(

                getString(
                        R.string.favorites_setting));

        // one page per tab that the layout declares
        int childCount = ( (
                DslTabLayout) findViewById(
                ResourceIds.xTabLayout) ).getChildCount();
        ( (ViewPager) findViewById(
                ResourceIds.viewPager) ).setAdapter(
                new CollectSettingPagerAdapter(
                        childCount,
                        getSupportFragmentManager()));
        ( (DslTabLayout) findViewById(
                ResourceIds.xTabLayout) ).setupViewPager(
                new CollectSettingTabDelegate(
                        findViewById(
                                ResourceIds.viewPager),
                        findViewById(
                                ResourceIds.xTabLayout)));
        ( (ViewPager) findViewById(
                ResourceIds.viewPager) ).setCurrentItem(
                getIntent().getIntExtra(
                        "page",
                        0),
                false );
    }

    /**
     * The page value is passed straight through, so an index beyond the tab count is left for the
     * pager to handle.
     */
    public final static void startActivity(
            Context context,
            int page ) {
        Intent intent = new Intent(
                context,
                CollectSettingActivity.class);
        intent.putExtra(
                "page",
                page);
        context.startActivity(
                intent);
    }

    /**
     * Empty; the static Companion field only provides a shared instance of it.
     */
    public static final class CollectSettingCompanion {
        public CollectSettingCompanion() {

        }
    }
}
