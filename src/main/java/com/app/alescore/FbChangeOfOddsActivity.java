/*
 * Builds a four-page odds-change screen: a ViewPager whose adapter makes a FragmentChangeOfOddsAll
 * for each page, keyed by an integer type. A ViewPager1Delegate links the pager to a DslTabLayout.
 * A help button shows or hides a text view and its triangle together, and the back arrow calls
 * onBackPressed. All wiring happens once in onCreate, and the adapter is set before the tab layout
 * is attached to the pager.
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
import com.app.alescore.fragment.FragmentChangeOfOddsAll;
import com.app.alescore.fragment.FragmentColor;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ResourceIds;

public final class FbChangeOfOddsActivity extends LoadingActivity {

    public static final Companion Companion = new Companion(null);
    public static final String ACTION_ON_AD_CONFIG_CHANGED_ODDS = "ACTION_ON_AD_CONFIG_CHANGED_ODDS";
    public static final String KEY_CHANGE_OF_ODDS_AD_CONFIG = "changeOfOddsAdConfig";

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
        }
    }

    /**
     * Explicit-intent launcher with no extras. A null context fails the check before startActivity
     * is called.
     */
    public static final void startActivity(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, FbChangeOfOddsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because every view below is looked up by id inside it.
        setContentView(R.layout.act_fb_change_of_odds);
        ((ImageView) findViewById(ResourceIds.backIv)).setColorFilter(-1);
        ((ImageView) findViewById(ResourceIds.backIv)).setOnClickListener(view -> onCreate$lambda$0(this, view));
        ((ImageView) findViewById(ResourceIds.help)).setOnClickListener(view -> onCreate$lambda$1(this, view));
        ((ViewPager) findViewById(ResourceIds.viewPager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                // The page count is fixed at four, so getItem is asked only for positions 0 to 3.
                // The FragmentColor branch is reached only for a position outside that range.
                return 4;
            }

            // Pages 2 and 3 show the odds lists of types 3 and 2
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 map straight to types 0 and 1. For example, position 3 passes
                // the first three inequality tests, then fails position != 3 and returns type 2.
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position != 3) {
                                // Fallback for any other position; checkNotNullExpressionValue
                                // throws if newInstance returns null.
                                BaseFragment newInstance = FragmentColor.newInstance();
                                Intrinsics.checkNotNullExpressionValue(newInstance, "newInstance()");
                                return newInstance;
                            }
                            return FragmentChangeOfOddsAll.Companion.newInstance(2);
                        }
                        return FragmentChangeOfOddsAll.Companion.newInstance(3);
                    }
                    return FragmentChangeOfOddsAll.Companion.newInstance(1);
                }
                return FragmentChangeOfOddsAll.Companion.newInstance(0);
            }
        });
        ((DslTabLayout) findViewById(ResourceIds.xTabLayout)).setupViewPager(new ViewPager1Delegate((ViewPager) findViewById(ResourceIds.viewPager), (DslTabLayout) findViewById(ResourceIds.xTabLayout)) {

            @Override
            public void onSetCurrentItem(int dispatchState, int position, boolean anim, boolean notify) {
                // A tab selection jumps the pager straight to that page with smooth scrolling off,
                // whatever the anim flag says. dispatchState and notify are not read.
                getViewPager().setCurrentItem(position, false);
            }
        });
    }

    private static final void onCreate$lambda$0(FbChangeOfOddsActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onBackPressed();
    }

    // Toggles the help text together with its pointer triangle
    public static final void onCreate$lambda$1(FbChangeOfOddsActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        int ivTriangle = ResourceIds.iv_triangle;
        int visibility = ((ImageView) this$0.findViewById(ivTriangle)).getVisibility();
        // 8 is View.GONE and 0 is View.VISIBLE. If the triangle is GONE and the text is GONE, both
        // are shown. If the triangle is GONE but the text is not, both are hidden. Any other
        // triangle state, INVISIBLE included, hides both, so a mismatched pair is brought back in
        // step by one tap.
        if (visibility == 8) {
            int helpMs = ResourceIds.help_ms;
            if (((SafeTextView) this$0.findViewById(helpMs)).getVisibility() == 8) {
                ((ImageView) this$0.findViewById(ivTriangle)).setVisibility(0);
                ((SafeTextView) this$0.findViewById(helpMs)).setVisibility(0);
            } else {
                ((ImageView) this$0.findViewById(ivTriangle)).setVisibility(8);
                ((SafeTextView) this$0.findViewById(helpMs)).setVisibility(8);
            }
        } else {
            ((ImageView) this$0.findViewById(ivTriangle)).setVisibility(8);
            ((SafeTextView) this$0.findViewById(ResourceIds.help_ms)).setVisibility(8);
        }
    }

    /**
     * Public static entry that runs the same back action as the arrow, delegating to the click
     * handler.
     */
    public static void onBackClick(FbChangeOfOddsActivity activity, View view) {
        onCreate$lambda$0(activity, view);
    }
}
