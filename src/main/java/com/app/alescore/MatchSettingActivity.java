/*
 * Hosts the match settings screen: a ViewPager of FragmentMatchSettingFB and
 * FragmentMatchSettingBK pages, driven by a DslTabLayout and opened on the page index passed in
 * the "page" extra. Callers use startActivity or Companion.start, which put that index into the
 * intent.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.app.alescore.fragment.BaseFragment;
import com.app.alescore.fragment.FragmentColor;
import com.app.alescore.fragment.FragmentMatchSettingBK;
import com.app.alescore.fragment.FragmentMatchSettingFB;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ResourceIds;

public final class MatchSettingActivity extends BaseActivity {
    /**
     * Static entry holder; it is built with null for the marker argument, and its start method
     * builds the launch intent.
     */
    public static final Companion Companion = new Companion(null);

    public static final void onBackClick(MatchSettingActivity matchSettingActivity, View view) {
        matchSettingActivity.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_match_setting);
        ((ImageView) findViewById(ResourceIds.backIv)).setOnClickListener(view -> onBackClick(this, view));
        ((SafeTextView) findViewById(ResourceIds.titleTv)).setText(getString(R.string.match_setting));
        ((ViewPager) findViewById(ResourceIds.viewPager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment;
                if (position != 0) {
                    if (position != 1) {
                        fragment = FragmentColor.newInstance();
                    } else {
                        fragment = new FragmentMatchSettingBK();
                    }
                } else {
                    fragment = new FragmentMatchSettingFB();
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Only pages 0 and 1 exist, so the tab layout and the "page" extra work with these
                // two.
                return 2;
            }
        });
        DslTabLayout dslTabLayout = (DslTabLayout) findViewById(ResourceIds.xTabLayout);
        View viewPagerView = findViewById(ResourceIds.viewPager);
        View tabLayoutView = findViewById(ResourceIds.xTabLayout);
        ViewPager viewPager = (ViewPager) viewPagerView;
        dslTabLayout.setupViewPager(new ViewPager1Delegate(viewPager, (DslTabLayout) tabLayoutView) {
            @Override
            public void onSetCurrentItem(int fromIndex, int toIndex, boolean reselect, boolean fromUser) {
                // A tab tap jumps straight to the target page with no scroll animation; fromIndex,
                // reselect and fromUser are not used.
                getViewPager().setCurrentItem(toIndex, false);
            }
        });
        ((ViewPager) findViewById(ResourceIds.viewPager)).setCurrentItem(getIntent().getIntExtra("page", 0), false);
    }

    /**
     * i is the starting page, 0 for FB and 1 for BK; ViewPager clamps any other value into that
     * range.
     */
    public static final void startActivity(Context context, int i) {
        Companion.start(context, i);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }

        public final void start(Context context, int i) {
            Intent intent = new Intent(context, MatchSettingActivity.class);
            intent.putExtra("page", i);
            context.startActivity(intent);
        }
    }
}
