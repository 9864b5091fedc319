/*
 * Shows a search screen whose tab strip switches one frame container between a football search
 * fragment and a basketball search fragment. onCreate inflates the layout, wires the back button,
 * attaches a selection callback to the tab layout's config and then selects the first tab from the
 * "page" extra. setType performs the fragment swap and uses currentType to skip a swap when the
 * requested type is already shown. Launcher writes the "page" and "showDatabase" extras that
 * onCreate and setType read back. Only the football fragment receives the caller's showDatabase
 * value; the basketball fragment always gets true.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import com.angcyo.tablayout.DslTabLayout;
import com.app.alescore.fragment.ArgumentsFragment;
import com.app.alescore.fragment.FragmentSearchBasketball;
import com.app.alescore.fragment.FragmentSearchFootball;
import com.supascore.app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.ResourceIds;
import unnamed.SeasonViewClickListener;
import com.angcyo.tablayout.DslTabLayoutConfig;
import kotlin.Unit;

public final class SearchCenterActivity extends LoadingActivity {

    /**
     * Single shared launcher instance; the static startActivity below only forwards to it.
     */
    public static final SearchCenterActivity.Launcher Companion = new Launcher((DefaultConstructorMarker) null);
    /**
     * Starts at -1 so that the first setType call with 0 or 1 always differs and commits a
     * fragment.
     */
    private int currentType = -1;

    // Called by the back button's click listener.
    public static void onBackClicked(SearchCenterActivity activity, View view) {
        onBackClicked$lambda$0(activity, view);
    }

    public static final void startActivity(Context context, int page, boolean showDatabase) {
        Companion.startActivity(context, page, showDatabase);
    }

    /**
     * Replaces the fragment in R.id.frameLayout with a fade animation, and only when type differs
     * from currentType. Example: with currentType 0, setType(0) does nothing, while setType(1)
     * swaps in the basketball fragment.
     */
    final void setType(int type) {
        if (this.currentType != type) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
            transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ArgumentsFragment fragment;
            // A type other than 0 or 1 adds no replace, yet the empty transaction is still
            // committed and the type is still recorded.
            if (type != 0) {
                if (type == 1) {
                    fragment = new FragmentSearchBasketball();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("showDatabase", true);
                    fragment.setArguments(bundle);
                    transaction.replace(R.id.frameLayout, fragment);
                }
            } else {
                // Falls back to true when the launching intent has no "showDatabase" extra; the
                // basketball branch above hard-codes true instead.
                boolean showDatabase = this.getIntent().getBooleanExtra("showDatabase", true);
                fragment = new FragmentSearchFootball();
                Bundle bundle = new Bundle();
                bundle.putBoolean("showDatabase", showDatabase);
                fragment.setArguments(bundle);
                transaction.replace(R.id.frameLayout, fragment);
            }

            // commitAllowingStateLoss lets the swap run even after the activity state has been
            // saved, at the cost of the change possibly not surviving a restore.
            transaction.commitAllowingStateLoss();
            // Recorded only after the commit, so a repeated call with the same type becomes a
            // no-op.
            this.currentType = type;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_search_center);
        ((ImageView) this.findViewById(ResourceIds.backIv)).setOnClickListener(new SeasonViewClickListener(this));
        DslTabLayout tabLayout = (DslTabLayout) this.findViewById(ResourceIds.xTabLayout);

        // Configures the tab layout so that tab selection switches the shown fragment.
        final class TabConfigAction extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                DslTabLayoutConfig tabConfig = (DslTabLayoutConfig) o;
                Intrinsics.checkNotNullParameter(tabConfig, "$this$configTabLayoutConfig");
                tabConfig.setOnSelectIndexChange(new SearchTabSelectAction(SearchCenterActivity.this, tabConfig));
                return Unit.INSTANCE;
            }

            public TabConfigAction() {
                super(1);
            }
        }
        Function1<DslTabLayoutConfig, Unit> config = new TabConfigAction();
        Intrinsics.checkNotNullParameter(config, "config");
        // The layout may have no config yet; one is created first so the configuration lambda
        // always has a target.
        if (tabLayout.getTabLayoutConfig() == null) {
            tabLayout.setTabLayoutConfig(new DslTabLayoutConfig(tabLayout));
        }
        DslTabLayoutConfig tabConfig = tabLayout.getTabLayoutConfig();
        if (tabConfig != null) {
            config.invoke(tabConfig);
        }
        // Re-applies selection styling now that the config and its callback are in place.
        tabLayout.getDslSelector().updateStyle();
        // Defaults to 0 when the extra is missing.
        int page = this.getIntent().getIntExtra("page", 0);
        DslTabLayout layout = (DslTabLayout) this.findViewById(ResourceIds.xTabLayout);
        Intrinsics.checkNotNullExpressionValue(layout, "xTabLayout");
        // Any page value other than 1 selects the first tab; for example, page 2 or page 0 both
        // land on tab 0.
        layout.setCurrentItem(page == 1 ? 1 : 0);
    }

    private static final void onBackClicked$lambda$0(SearchCenterActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onBackPressed();
    }

    public static final class Launcher {
        public Launcher(DefaultConstructorMarker marker) {}

        /**
         * Context must be non-null; page and showDatabase are carried as intent extras and read
         * back in onCreate and setType.
         */
        public final void startActivity(Context context, int page, boolean showDatabase) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, SearchCenterActivity.class);
            intent.putExtra("page", page);
            intent.putExtra("showDatabase", showDatabase);
            context.startActivity(intent);
        }
    }

}
