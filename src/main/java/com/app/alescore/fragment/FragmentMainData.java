/*
 * Shows a tab strip over a ViewPager whose index-0 page is FragmentDataFootball, built with
 * newInstance(false), and whose other pages are FragmentDataBasketball. The tab strip's children
 * define the page count, and tab selection switches pages through a ViewPager1Delegate without
 * animation. Unlike the collect screen, it has no start-page routing and no sync on visibility;
 * becoming visible only redraws the user logo. The search icon opens search on the selected tab,
 * and the logo icon calls MainActivity's openLeft.
 */
package com.app.alescore.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.SearchCenterActivity;
import com.app.alescore.widget.VipUserLogo;
import com.supascore.app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.alibaba.fastjson.JSONObject;
import unnamed.ResourceIds;

public final class FragmentMainData extends LazyFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * Takes no arguments; the screen's content depends only on the selected tab.
     */
    public static final FragmentMainData newInstance() {
        return new FragmentMainData();
    }

    public static final void launchSearchCenter(FragmentMainData this$0, View it) {
        SearchCenterActivity.Launcher launcher = SearchCenterActivity.Companion;
        BaseActivity baseActivity = this$0.activity;
        // Passes the selected tab index and false; the collect screen passes true to the same
        // launcher.
        launcher.startActivity(baseActivity, ((DslTabLayout) this$0.getView().findViewById(ResourceIds.xTabLayout)).getCurrentItemIndex(), false);
    }

    private static final void runMainActivityAction(FragmentMainData this$0, View it) {
        MainActivity.Companion mainActions = MainActivity.Companion;
        BaseActivity baseActivity = this$0.activity;
        mainActions.openLeft(baseActivity);
    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_main_data, viewGroup, false);
    }

    @Override 
    public void onDestroyView() {
        // Only delegates to the superclass; there is no extra teardown.
        super.onDestroyView();
    }

    @Override 
    public void onUserVisible() {
        super.onUserVisible();
        VipUserLogo logo = (VipUserLogo) getView().findViewById(ResourceIds.leftLogo);
        boolean loggedIn = this.activity.getCurrentUser() != null;
        JSONObject user = this.activity.getCurrentUser();
        // Logo state comes from the current user: a logged-in flag, the user's "logo" string or
        // null when there is no user, and VIP status.
        logo.refresh(loggedIn, user != null ? user.getString("logo") : null, this.activity.isVipUser(this.activity.getCurrentUser()));
    }

    @Override 
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((ViewPager) getView().findViewById(ResourceIds.viewPager)).setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) { 
            public Fragment getItem(int i) {
                // Position 0 is football; every other position returns a new basketball page. The
                // adapter calls this only for positions it has not already created.
                if (i == 0) {
                    return FragmentDataFootball.Companion.newInstance(false);
                }
                return new FragmentDataBasketball();
            }

            public int getCount() {
                // The count follows the number of tab views, so adding a tab in the layout adds a
                // page, and that page is basketball.
                return ((DslTabLayout) FragmentMainData.this.getView().findViewById(ResourceIds.xTabLayout)).getChildCount();
            }

        });
        ((DslTabLayout) getView().findViewById(ResourceIds.xTabLayout)).setupViewPager(new ViewPager1Delegate((ViewPager) getView().findViewById(ResourceIds.viewPager), (DslTabLayout) getView().findViewById(ResourceIds.xTabLayout)) { 
            // Switch pages without the smooth-scroll animation
            public void onSetCurrentItem(int i, int i2, boolean z, boolean z2) {
                // The second argument is the index passed to the pager; the other arguments are
                // ignored.
                getViewPager().setCurrentItem(i2, false);
            }
        });
        ((ImageView) getView().findViewById(ResourceIds.searchIv)).setColorFilter(-1);
        ((ImageView) getView().findViewById(ResourceIds.searchIv)).setOnClickListener(v -> launchSearchCenter(this, v));
        ((VipUserLogo) getView().findViewById(ResourceIds.leftLogo)).setOnClickListener(v -> runMainActivityAction(this, v));
    }

    /**
     * Empty holder; newInstance lives on the outer class.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
