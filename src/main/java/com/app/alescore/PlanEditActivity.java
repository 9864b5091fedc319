/*
 * Hosts a tabbed editor with up to two pages, chosen by the "fangAn" and "yuCe" launch extras, and
 * relays events between the activity and other code through LocalBroadcastManager.
 * sendCanSendStatus broadcasts whether sending is possible, and localReceiver turns that into an
 * enabled or disabled send button. Send taps and every keyboard show or hide are rebroadcast
 * synchronously, carrying the id of the current tab. tabList maps pager positions to tab ids and
 * drives the adapter, the titles and those broadcast extras, so it is filled before the adapter is
 * set. The receiver is registered in onCreate and removed on ON_DESTROY.
 */
package com.app.alescore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.app.alescore.fragment.FragmentColor;
import com.app.alescore.fragment.FragmentFangAnEdit;
import com.app.alescore.fragment.FragmentYuCeEdit;
import com.app.alescore.util.AppUiUtils;
import com.app.alescore.util.InstantTabPagerDelegate;
import com.gyf.immersionbar.ImmersionBar;
import com.supascore.app.R;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ResourceIds;

public final class PlanEditActivity extends LoadingActivity {
    public static final PlanEditLauncher Companion = new PlanEditLauncher();
    /**
     * Sent after every keyboard change, with isPopup, keyboardHeight and, when available, tab
     * extras.
     */
    public static final String ACTION_KEYBOARD_CHANGED =  "ACTION_KEYBOARD_CHANGED";
    /**
     * Sent when the send button is tapped, with the current tab id in the tab extra when one
     * exists.
     */
    public static final String ACTION_ON_SEND_CLICK =  "ACTION_ON_SEND_CLICK";
    private static final String ACTION_CAN_SEND_STATUS_CHANGED = "ACTION_CAN_SEND_STATUS_CHANGED";
    /**
     * Tab ids stored in tabList; the adapter and the titles switch on these values, not on pager
     * positions.
     */
    public static final int TAB_FANG_AN = 0;
    public static final int TAB_YU_CE = 1;
    /**
     * Maps pager position to tab id, filled fangAn first: both extras true gives [0, 1], while
     * only yuCe gives [1], so position 0 is then the prediction page.
     */
    private final ArrayList<Integer> tabList = new ArrayList<>();
    /**
     * Kept in a field so the lifecycle observer can unregister the same instance.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(intent, "intent");
            final String action = intent.getAction();
            // The hash test is only a quick filter and equals makes the real match; any other
            // action is ignored.
            if (action != null && action.hashCode() == -202671418 && action.equals("ACTION_CAN_SEND_STATUS_CHANGED")) {
               // canSend true gives the send button its enabled background, icon and text colour
               // and makes it clickable, and false reverts all four; each view is null-checked, so
               // one that cannot be found just skips its step.
               if (intent.getBooleanExtra("canSend", false)) {
                   LinearLayout linearLayout = findViewById(ResourceIds.actionLayout);
                   if (linearLayout != null) {
                       linearLayout.setBackgroundResource(R.drawable.selector_c_100_line_1_ffffff);
                   }
                   ImageView imageView = findViewById(ResourceIds.actionIv);
                   if (imageView != null) {
                       imageView.setImageResource(R.mipmap.send_two_enable);
                   }
                   TextView actionTv = findViewById(ResourceIds.actionTv);
                   if (actionTv != null) {
                       actionTv.setTextColor(-1);
                   }
                   LinearLayout actionLayout = findViewById(ResourceIds.actionLayout);
                   if (actionLayout != null) {
                       actionLayout.setClickable(true);
                   }
               } else {
                   LinearLayout actionLayout2 = findViewById(ResourceIds.actionLayout);
                   if (actionLayout2 != null) {
                       actionLayout2.setBackgroundResource(R.drawable.shape_c_100_line_1_66ffffff);
                   }
                   ImageView imageView2 = findViewById(ResourceIds.actionIv);
                   if (imageView2 != null) {
                       imageView2.setImageResource(R.mipmap.send_two);
                   }
                   TextView actionTv2 = findViewById(ResourceIds.actionTv);
                   if (actionTv2 != null) {
                       actionTv2.setTextColor(1728053247);
                   }
                   LinearLayout actionLayout3 = findViewById(ResourceIds.actionLayout);
                   if (actionLayout3 != null) {
                       actionLayout3.setClickable(false);
                   }
               }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_plan_edit);
        ((ImageView) findViewById(ResourceIds.backIv)).setOnClickListener(view -> onCreate$lambda_1(this, view));
        // Until the first status broadcast arrives, the button is clickable, because setting a
        // click listener makes a view clickable.
        LinearLayout actionLayout = (LinearLayout) findViewById(ResourceIds.actionLayout);
        if (actionLayout != null) {
            actionLayout.setOnClickListener(view -> onCreate$lambda_2(this, view));
        }
        // A missing extra reads as false; if both are false, tabList stays empty, the pager has no
        // pages and no tab views are added.
        if (getIntent().getBooleanExtra("fangAn", false)) {
            this.tabList.add(0);
        }
        if (getIntent().getBooleanExtra("yuCe", false)) {
            this.tabList.add(1);
        }
        ((ViewPager) findViewById(ResourceIds.viewPager)).setOffscreenPageLimit(this.tabList.size());
        ((ViewPager) findViewById(ResourceIds.viewPager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return PlanEditActivity.this.tabList.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Page classes follow the tab id, not the position; ids other than 0 and 1 fall
                // back to a FragmentColor instance.
                switch (PlanEditActivity.this.tabList.get(position).intValue()) {
                    case 0:
                        return new FragmentFangAnEdit();
                    case 1:
                        return new FragmentYuCeEdit();
                    default:
                        Fragment newInstance2 = FragmentColor.newInstance();
                        Intrinsics.checkNotNullExpressionValue(newInstance2, "newInstance()");
                        return newInstance2;
                }
            }
        });
        // Titles are built in tabList order, so tab i labels page i.
        ArrayList arrayList = new ArrayList(this.tabList.size());
        Iterator it2 = this.tabList.iterator();
        while (it2.hasNext()) {
            String string;
            switch (((Integer) it2.next()).intValue()) {
                case 0:
                    string = getString(R.string.tips);
                    break;
                case 1:
                    string = getString(R.string.prediction);
                    break;
                default:
                    string = getString(R.string.detail);
                    break;
            }
            Intrinsics.checkNotNullExpressionValue(string, "when (it) {\n            \u2026ing.detail)\n            }");
            arrayList.add(string);
        }
        BaseActivity activity = this.activity;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        DslTabLayout tabLayout = (DslTabLayout) findViewById(ResourceIds.xTabLayout);
        ViewPager viewPager = (ViewPager) findViewById(ResourceIds.viewPager);
        Intrinsics.checkNotNullParameter(activity, "context");
        if (tabLayout != null) {
            // Existing children are cleared first, so the layout holds exactly one inflated tab
            // view per title.
            tabLayout.removeAllViews();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                View tabView = LayoutInflater.from(activity).inflate(R.layout.item_tab_layout, tabLayout, false);
                AppUiUtils.setText(tabView, R.id.textView, (CharSequence) arrayList.get(i));
                tabLayout.addView(tabView);
            }
            if (viewPager != null) {
                // Links tab taps and pager scrolling; when the pager is not found this is skipped
                // and the tabs stay static.
                tabLayout.setupViewPager(new InstantTabPagerDelegate(viewPager, tabLayout));
            }
        }
        ((ViewPager) findViewById(ResourceIds.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Hide the soft keyboard when switching tabs
                Object systemService = PlanEditActivity.this.getSystemService("input_method");
                InputMethodManager manager;
                if (systemService instanceof InputMethodManager) {
                    manager = (InputMethodManager) systemService;
                } else {
                    manager = null;
                }
                // If no view has focus, a null window token is passed rather than skipping the
                // call.
                if (manager != null) {
                    View currentFocus = PlanEditActivity.this.getCurrentFocus();
                    manager.hideSoftInputFromWindow(currentFocus != null ? currentFocus.getWindowToken() : null, 0);
                }
            }
        });
        // Registered here and unregistered by the observer below on ON_DESTROY, so this
        // registration has a matching removal.
        IntentFilter filter = new IntentFilter("ACTION_CAN_SEND_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(localReceiver, filter);
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                Intrinsics.checkNotNullParameter(lifecycleOwner, "source");
                Intrinsics.checkNotNullParameter(event, "event");
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LocalBroadcastManager.getInstance(PlanEditActivity.this.activity).unregisterReceiver(PlanEditActivity.this.localReceiver);
                }
            }
        });
    }

    private static final void onCreate$lambda_1(PlanEditActivity planEditActivity, View view) {
        Intrinsics.checkNotNullParameter(planEditActivity, "this$0");
        planEditActivity.onBackPressed();
    }

    /**
     * Sends ACTION_ON_SEND_CLICK through sendBroadcastSync, so receivers have run before this
     * returns. The tab extra is the id at the current pager position: tabList [0, 1] on page 1
     * sends tab 1. With an empty tabList the lookup throws, the trace is printed, and the intent
     * goes out without a tab extra.
     */
    static final void onCreate$lambda_2(PlanEditActivity planEditActivity, View view) {
        Intrinsics.checkNotNullParameter(planEditActivity, "this$0");
        Intent intent = new Intent("ACTION_ON_SEND_CLICK");
        try {
            ViewPager pager = (ViewPager) planEditActivity.findViewById(ResourceIds.viewPager);
            intent.putExtra("tab", planEditActivity.tabList.get(pager != null ? pager.getCurrentItem() : 0).intValue());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        LocalBroadcastManager.getInstance(planEditActivity.activity).sendBroadcastSync(intent);
    }

    /**
     * Keyboard listener body: rebroadcasts the show or hide state, the keyboard height and the
     * current tab id, handling an empty tabList the same way as the send click.
     */
    private static final void onInitImmersionBar$lambda_0(PlanEditActivity planEditActivity, boolean z, int i2) {
        Intrinsics.checkNotNullParameter(planEditActivity, "this$0");
        Intent intent = new Intent("ACTION_KEYBOARD_CHANGED");
        intent.putExtra("isPopup", z);
        intent.putExtra("keyboardHeight", i2);
        try {
            ViewPager pager = (ViewPager) planEditActivity.findViewById(ResourceIds.viewPager);
            intent.putExtra("tab", planEditActivity.tabList.get(pager != null ? pager.getCurrentItem() : 0).intValue());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        LocalBroadcastManager.getInstance(planEditActivity.activity).sendBroadcastSync(intent);
    }

    /**
     * Null or false for either flag leaves that page out, since a null extra makes getBooleanExtra
     * return its default of false.
     */
    public static final void startActivity(Context context, Boolean fangAn, Boolean yuCe) {
        Companion.startPlanEdit(context, fangAn, yuCe);
    }

    @Override
    public void onInitImmersionBar() {
        // The keyboard listener set on this builder is what feeds ACTION_KEYBOARD_CHANGED, and
        // init applies the whole configuration.
        ImmersionBar keyboardMode = ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false).keyboardEnable(true, 19);
       keyboardMode.setOnKeyboardListener((isPopup, keyboardHeight) -> onInitImmersionBar$lambda_0(this, isPopup, keyboardHeight));
       keyboardMode.init();
    }

    public static final class PlanEditLauncher {
        public PlanEditLauncher() {
        }

        /**
         * Stores both flags as the extras that onCreate reads to build tabList.
         */
        public final void startPlanEdit(Context context, Boolean z, Boolean z2) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, PlanEditActivity.class);
            intent.putExtra("fangAn", z);
            intent.putExtra("yuCe", z2);
            context.startActivity(intent);
        }

        /**
         * Delivery is synchronous, so when this returns, a registered localReceiver has already
         * updated the send button.
         */
        public final void sendCanSendStatus(Context context, boolean z) {
            Intent intent = new Intent("ACTION_CAN_SEND_STATUS_CHANGED");
            intent.putExtra("canSend", z);
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
        }
    }

    /**
     * Static alias for the back-button handler; it calls onBackPressed on the given activity.
     */
    public static void navigateBack(PlanEditActivity activity, View view) {
        onCreate$lambda_1(activity, view);
    }
}
