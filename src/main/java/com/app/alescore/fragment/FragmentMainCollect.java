/*
 * Shows a tab strip over a ViewPager with two kinds of child page: FragmentCollectFB at index 0
 * and FragmentCollectBK at every other index. The tab strip's child count sets the page count.
 * newInstance stores "nextPage" and "thirdPage" arguments, and getNextPage/getThirdPage values are
 * forwarded into each child page. onViewCreated wires the adapter and the tab delegate first and
 * then calls doStartPage(3, …) to jump to the requested tab. Each time the page becomes visible it
 * asks CollectManager to sync and redraws the user logo. Header icons open search, open
 * CollectSettingActivity, or call MainActivity's openLeft.
 */
package com.app.alescore.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.app.alescore.CollectSettingActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.SearchCenterActivity;
import com.app.alescore.widget.VipUserLogo;
import com.supascore.app.R;

import unnamed.CollectManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.alibaba.fastjson.JSONObject;
import unnamed.ResourceIds;

public final class FragmentMainCollect extends StartPageFragment {

    /**
     * Index compared in getItem; this index builds FragmentCollectFB, and any other index builds
     * FragmentCollectBK.
     */
    public static final int PAGE_FB = 0;

    public static final int PAGE_BK = 1;

    public static final Companion Companion = new Companion(null);

    /**
     * Both values go into the argument bundle under "nextPage" and "thirdPage", the same keys this
     * fragment later writes into each child page's bundle.
     */
    public static final FragmentMainCollect newInstance(int nextPage, int thirdPage) {
        FragmentMainCollect fragmentMainCollect = new FragmentMainCollect();
        Bundle args = new Bundle();
        args.putInt("nextPage", nextPage);
        args.putInt("thirdPage", thirdPage);
        fragmentMainCollect.setArguments(args);
        return fragmentMainCollect;
    }

    private static final void launchSearchCenter(FragmentMainCollect this$0, View it) {
        SearchCenterActivity.Launcher launcher = SearchCenterActivity.Companion;
        BaseActivity baseActivity = this$0.activity;
        // Passes the selected tab's index together with true; FragmentMainData passes false to the
        // same launcher.
        launcher.startActivity(baseActivity, ((DslTabLayout) this$0.getView().findViewById(ResourceIds.xTabLayout)).getCurrentItemIndex(), true);
    }

    private static final void openCollectSetting(FragmentMainCollect this$0, View it) {
        BaseActivity baseActivity = this$0.activity;
        Intent intent = new Intent(baseActivity, CollectSettingActivity.class);
        // The settings screen is always started with page extra 0, whichever tab is selected here.
        intent.putExtra("page", 0);
        baseActivity.startActivity(intent);
    }

    private static final void runMainActivityAction(FragmentMainCollect this$0, View it) {
        MainActivity.Companion mainActions = MainActivity.Companion;
        BaseActivity baseActivity = this$0.activity;
        mainActions.openLeft(baseActivity);
    }

    @Override 
    public void doStartPage(int i, int nextPage, int i2) {
        // Only request type 3 is handled, which is the type onViewCreated issues; any other type
        // returns without touching the pager.
        if (i != 3) {
            return;
        }
        // Bounds are checked against the tab count, which is also the adapter's page count. For
        // example, with two tabs nextPage 1 selects the second page, while -1 or 2 leaves the
        // pager on its current item.
        if ((nextPage >= 0 && nextPage < ((DslTabLayout) getView().findViewById(ResourceIds.xTabLayout)).getChildCount())) {
            ViewPager viewPager = (ViewPager) getView().findViewById(ResourceIds.viewPager);
            if (viewPager != null) {
                viewPager.setCurrentItem(nextPage);
                return;
            }
            return;
        }

    }

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_main_collect, viewGroup, false);
    }

    @Override 
    public void onUserVisible() {
        super.onUserVisible();
        BaseActivity baseActivity = this.activity;
        // Runs on every visibility change, before the logo refresh, so returning to this page asks
        // CollectManager to sync again.
        CollectManager.syncAllIfStale(CollectManager.INSTANCE, baseActivity, null, 2);
        VipUserLogo logo = (VipUserLogo) getView().findViewById(ResourceIds.leftLogo);
        // The logo gets three values: whether a user exists, that user's "logo" string (null when
        // logged out), and the VIP check on the same user.
        boolean loggedIn = this.activity.getCurrentUser() != null;
        JSONObject user = this.activity.getCurrentUser();
        logo.refresh(loggedIn, user != null ? user.getString("logo") : null, this.activity.isVipUser(this.activity.getCurrentUser()));
    }

    @Override 
    @SuppressLint({"UseCompatLoadingForDrawables"})
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        final ViewPager viewPager = (ViewPager) getView().findViewById(ResourceIds.viewPager);
        // FragmentPagerAdapter calls getItem only when no fragment for that position is already
        // held by the child manager, so each child's arguments carry the start values read at that
        // moment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) { 
            public Fragment getItem(int i) {
                // Index 0 is FB; every other index, including any third tab, builds a BK page.
                if (i == FragmentMainCollect.PAGE_FB) {
                    FragmentCollectFB fragment = new FragmentCollectFB();
                    Bundle args = new Bundle();
                    args.putInt("nextPage", FragmentMainCollect.this.getNextPage());
                    args.putInt("thirdPage", FragmentMainCollect.this.getThirdPage());
                    fragment.setArguments(args);
                    return fragment;
                }
                FragmentCollectBK fragment = new FragmentCollectBK();
                Bundle args = new Bundle();
                args.putInt("nextPage", FragmentMainCollect.this.getNextPage());
                args.putInt("thirdPage", FragmentMainCollect.this.getThirdPage());
                fragment.setArguments(args);
                return fragment;
            }

            public int getCount() {
                // The page count is read from the tab layout's children on each call, so pages and
                // tabs stay equal in number.
                return ((DslTabLayout) FragmentMainCollect.this.getView().findViewById(ResourceIds.xTabLayout)).getChildCount();
            }

        });
        ((DslTabLayout) getView().findViewById(ResourceIds.xTabLayout)).setupViewPager(new ViewPager1Delegate(viewPager, (DslTabLayout) getView().findViewById(ResourceIds.xTabLayout)) { 
            // Switch pages without the smooth-scroll animation
            public void onSetCurrentItem(int i, int i2, boolean z, boolean z2) {
                // Only the second argument is used, as the pager index to show.
                getViewPager().setCurrentItem(i2, false);
            }
        });
        // Must come after the adapter and the tab delegate are set, so the tab-count check and
        // setCurrentItem act on a populated pager.
        doStartPage(3, getNextPage(), getThirdPage());
        ((ImageView) getView().findViewById(ResourceIds.searchIv)).setColorFilter(-1);
        ((ImageView) getView().findViewById(ResourceIds.searchIv)).setOnClickListener(v -> launchSearchCenter(this, v));
        ((ImageView) getView().findViewById(ResourceIds.setIv)).setOnClickListener(v -> openCollectSetting(this, v));
        ((VipUserLogo) getView().findViewById(ResourceIds.leftLogo)).setOnClickListener(v -> runMainActivityAction(this, v));
    }

    /**
     * Holds no members; the factory method is declared directly on the outer class.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
