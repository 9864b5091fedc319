/*
 * Lets the user choose football matches for a plan through four pages in a ViewPager, backed by a
 * matching tab strip. A single "flag" string from the launching intent is read lazily once and
 * handed to every page fragment. onCreate builds the title list first, then the pager adapter and
 * then one tab view per title. After that it links the tabs to the pager and opens page 0. A
 * title's position in the list fixes both its tab and its page, and the adapter picks each page's
 * fragment by comparing the title text.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.app.alescore.fragment.FragmentColor;
import com.app.alescore.fragment.FragmentSelectMatchForPlanCountry;
import com.app.alescore.fragment.FragmentSelectMatchForPlanLeague;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.util.InstantTabPagerDelegate;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import java.util.ArrayList;

import unnamed.ClearClickListener;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import unnamed.ResourceIds;

public final class SelectMatchForPlanActivity extends BaseActivity {

    /**
     * Shared launcher instance used by the static startActivity.
     */
    public static final SelectMatchForPlanActivity.Launcher Companion = new Launcher((DefaultConstructorMarker) null);
    /**
     * The intent is read on the first getFlag call only, and later calls reuse that value, which
     * may be null if the launcher was given null.
     */
    private final Lazy flagDelegate = LazyKt.lazy(new SelectMatchForPlanActivity.FlagProvider());

    // Called by the back button's click listener.
    public static void onBackClicked(SelectMatchForPlanActivity activity, View view) {
        onBackClicked$lambda$1(activity, view);
    }

    public static final void startActivity(Context context, String flag) {
        Companion.startActivity(context, flag);
    }

    /**
     * Passed unchanged to every page fragment created by the adapter.
     */
    final String getFlag() {
        return (String) this.flagDelegate.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_league_and_country_filter);
        // The title view is optional in the layout, so a missing view just skips the title.
        TextView titleTv = (SafeTextView) this.findViewById(ResourceIds.titleTv);
        if (titleTv != null) {
            titleTv.setText((CharSequence) this.getString(R.string.football));
        }

        ((ImageView) this.findViewById(ResourceIds.backIv)).setOnClickListener(new ClearClickListener(this));
        ((ImageView) this.findViewById(ResourceIds.searchIv)).setColorFilter(-1);
        ((ImageView) this.findViewById(ResourceIds.searchIv)).setVisibility(4);
        // Order here fixes page and tab positions; the list is final so the adapter's anonymous
        // class can capture it.
        final ArrayList<String> list = new ArrayList<>();
        list.add(this.getString(R.string.all_matches));
        list.add(this.getString(R.string.popular));
        list.add(this.getString(R.string.top));
        list.add(this.getString(R.string.country));
        ((ViewPager) this.findViewById(ResourceIds.viewPager)).setOffscreenPageLimit(list.size());
        ViewPager pager = (ViewPager) this.findViewById(ResourceIds.viewPager);
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        // getItem maps a position to a fragment by matching the title string rather than the
        // index, so reordering the list moves pages without breaking the mapping.
        pager.setAdapter(new FragmentPagerAdapter(supportFragmentManager) {
            @Override
            public Fragment getItem(int position) {
                String title = list.get(position);
                Fragment fragment;
                if (Intrinsics.areEqual(title, SelectMatchForPlanActivity.this.getString(R.string.all_matches))) {
                    // The three league pages differ only in the first argument: 0 for all matches,
                    // 1 for popular and 2 for top.
                    fragment = FragmentSelectMatchForPlanLeague.Companion.create(0, SelectMatchForPlanActivity.this.getFlag());
                } else if (Intrinsics.areEqual(title, SelectMatchForPlanActivity.this.getString(R.string.popular))) {
                    fragment = FragmentSelectMatchForPlanLeague.Companion.create(1, SelectMatchForPlanActivity.this.getFlag());
                } else if (Intrinsics.areEqual(title, SelectMatchForPlanActivity.this.getString(R.string.top))) {
                    fragment = FragmentSelectMatchForPlanLeague.Companion.create(2, SelectMatchForPlanActivity.this.getFlag());
                } else if (Intrinsics.areEqual(title, SelectMatchForPlanActivity.this.getString(R.string.country))) {
                    // The country page is built directly and gets the flag through its "flag"
                    // argument.
                    String flag = SelectMatchForPlanActivity.this.getFlag();
                    FragmentSelectMatchForPlanCountry country = new FragmentSelectMatchForPlanCountry();
                    Bundle bundle = new Bundle();
                    bundle.putString("flag", flag);
                    country.setArguments(bundle);
                    fragment = country;
                } else {
                    // Reached only when a title matches none of the four strings compared above.
                    fragment = FragmentColor.newInstance();
                    Intrinsics.checkNotNullExpressionValue(fragment, "newInstance()");
                }

                return fragment;
            }

            @Override
            public int getCount() {
                // Page count always equals the number of titles, so the tabs and the pages stay in
                // step.
                return list.size();
            }
        });
        // The host activity reference from BaseActivity, checked non-null before it is used to
        // inflate tab views.
        BaseActivity activity = this.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        DslTabLayout tabLayout = (DslTabLayout) this.findViewById(ResourceIds.xTabLayout);
        ViewPager mViewPager = (ViewPager) this.findViewById(ResourceIds.viewPager);
        Intrinsics.checkNotNullParameter(activity, "context");
        if (tabLayout != null) {
            // Existing children are cleared first, so the tab strip holds exactly one inflated
            // item per title and tab i lines up with page i.
            tabLayout.removeAllViews();
            int index = 0;

            for (int size = list.size(); index < size; ++index) {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.item_tab_layout, tabLayout, false);
                AppUiUtils.setText(itemView, R.id.textView, list.get(index));
                tabLayout.addView(itemView);
            }

            // Tabs are linked to the pager only when the pager view exists; otherwise they stay
            // inert.
            if (mViewPager != null) {
                tabLayout.setupViewPager(new InstantTabPagerDelegate(mViewPager, tabLayout));
            }
        }

        ((ViewPager) this.findViewById(ResourceIds.viewPager)).setCurrentItem(0, false);
    }

    private static final void onBackClicked$lambda$1(SelectMatchForPlanActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onBackPressed();
    }

    // Lazily reads the "flag" extra from the launching intent.
    private final class FlagProvider extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            // Returns null when the launching intent carries no "flag" extra.
            return SelectMatchForPlanActivity.this.getIntent().getStringExtra("flag");
        }

        public FlagProvider() {
            super(0);
        }
    }

    public static final class Launcher {
        public Launcher(DefaultConstructorMarker marker) {}

        /**
         * Context must be non-null; flag is stored as the "flag" extra that FlagProvider reads
         * back.
         */
        public final void startActivity(Context context, String flag) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, SelectMatchForPlanActivity.class);
            intent.putExtra("flag", flag);
            context.startActivity(intent);
        }
    }

}
