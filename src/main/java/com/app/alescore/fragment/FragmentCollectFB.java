/*
 * Football favourites screen that pairs a ViewPager with a DslTabLayout and builds the child pages
 * only once the fragment is first visible to the user; the page count follows the tab layout's
 * child count. A single action card changes meaning with the selected page. On page 0 it asks for
 * confirmation and then sends a synchronous local broadcast to delete matches; on pages 1 to 3 it
 * opens a manager activity. A local receiver for ACTION_SHOW_CLEAR_HINT shows a hint bubble that
 * fades out later. The receiver is registered in onFirstUserVisible and unregistered when the
 * fragment's lifecycle reaches DESTROYED.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.app.alescore.CollectLeagueManagerActivity;
import com.app.alescore.CollectPlayerManagerActivity;
import com.app.alescore.CollectTeamManagerActivity;
import com.app.alescore.util.AppUiUtils;
import com.supascore.app.R;

import java.util.Locale;

import pw.xiaohaozi.bubbleview.BubbleView;

import com.zyyoona7.popup.EasyPopup;
import unnamed.ClearClickListener;
import unnamed.CloseAllClickListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.InitCloseAllRunnable;
import unnamed.LastPageClickListener;
import unnamed.OffscreenLimitRunnable;
import unnamed.ResourceIds;

public final class FragmentCollectFB extends StartPageFragment {
    private static final String ACTION_SHOW_CLEAR_HINT = "ACTION_SHOW_CLEAR_HINT";
    public static final CompanionFactory Companion = new CompanionFactory(null);
    /**
     * Shows the hint bubble on the matching action; the filter registered in onFirstUserVisible
     * already limits delivery to this action, so the check is a second guard.
     */
    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_SHOW_CLEAR_HINT".equals(intent.getAction())) {
                FragmentCollectFB.this.showPopup();
            }
        }
    };

    /**
     * Builds a full-width, content-height, dimmed confirmation popup from layout_message_dialog
     * and titles it with the delete-finished hint. The OK and Cancel listeners both hold this same
     * popup instance.
     */
    private final void doClear() {
        EasyPopup centerPopup = new EasyPopup();
        centerPopup.setContentView(this.activity, R.layout.layout_message_dialog);
        centerPopup.setAnimationStyle(R.style.DialogPopAnim);
        centerPopup.setWidth(-1);
        centerPopup.setHeight(-2);
        centerPopup.setOutsideTouchable(true);
        centerPopup.setBackgroundDimEnable(true);
        centerPopup.setDimValue(0.5f);
        centerPopup.setDimColor(-16777216);
        centerPopup.setDimView((ViewGroup) this.activity.getWindow().getDecorView());
        centerPopup.apply();
        TextView textView = (TextView) centerPopup.findViewById(R.id.titleTv);
        String stringSafe = getStringSafe(R.string.delete_finished_hint);
        textView.setText(stringSafe);
        View contentView = centerPopup.getContentView();
        String stringSafe2 = getStringSafe(R.string.ok);
        // Locale.ROOT keeps the upper-casing independent of the device locale, so a language with
        // special casing rules such as Turkish does not change the letters of the button labels.
        String upperCase = stringSafe2.toUpperCase(Locale.ROOT);
        AppUiUtils.setText(contentView, R.id.ok, upperCase);
        View contentView2 = centerPopup.getContentView();
        String stringSafe3 = getStringSafe(R.string.cancel);
        String upperCase2 = stringSafe3.toUpperCase(Locale.ROOT);
        AppUiUtils.setText(contentView2, R.id.cancel, upperCase2);
        centerPopup.findViewById(R.id.ok).setOnClickListener(new LastPageClickListener(centerPopup, this));
        centerPopup.findViewById(R.id.cancel).setOnClickListener(new FragmentClickRouterD(centerPopup));
        try {
            // Gravity 17 is CENTER, and zero offsets place the popup in the middle of the window.
            // Any exception thrown while showing it is swallowed, so the confirmation silently
            // does not appear.
            centerPopup.showAtLocation(this.activity.getWindow().getDecorView(), 17, 0, 0);
        } catch (Exception unused) {
        }
    }

    /**
     * Dismisses the popup before broadcasting. Because sendBroadcastSync is used, every local
     * receiver registered for ACTION_FB_MATCH_DO_DELETE runs before this method returns; nothing
     * is deleted here directly.
     */
    public static final void confirmClear(EasyPopup centerPopup, FragmentCollectFB fragmentCollectFB, View view) {
        centerPopup.dismiss();
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(fragmentCollectFB.activity);
        Intent intent = new Intent();
        intent.setAction("ACTION_FB_MATCH_DO_DELETE");
        instance.sendBroadcastSync(intent);
    }

    /**
     * Cancelling only dismisses the popup, and no broadcast is sent.
     */
    public static final void cancelClear(EasyPopup centerPopup, View view) {
        centerPopup.dismiss();
    }

    /**
     * Stores both values in the arguments bundle under the keys nextPage and thirdPage.
     * onFirstUserVisible later passes getNextPage() and getThirdPage() to doStartPage as its
     * second and third arguments.
     */
    public static final FragmentCollectFB newInstance(int nextPage, int thirdPage) {
        Bundle bundle = new Bundle();
        bundle.putInt("nextPage", nextPage);
        bundle.putInt("thirdPage", thirdPage);
        FragmentCollectFB fragmentCollectFB = new FragmentCollectFB();
        fragmentCollectFB.setArguments(bundle);
        return fragmentCollectFB;
    }

    // The first tab clears finished matches; the other tabs open their manager screens.
    public static final void onActionCardClick(FragmentCollectFB fragmentCollectFB, View view) {
        // The page index is read at click time. Any index above 3, such as an extra tab backed by
        // FragmentColor, falls through every branch and does nothing.
        int currentItem = ((ViewPager) fragmentCollectFB.getView().findViewById(ResourceIds.viewPager)).getCurrentItem();
        if (currentItem == 0) {
            fragmentCollectFB.doClear();
        } else if (currentItem == 1) {
            fragmentCollectFB.activity.startActivity(new Intent(fragmentCollectFB.activity, CollectLeagueManagerActivity.class));
        } else if (currentItem == 2) {
            fragmentCollectFB.activity.startActivity(new Intent(fragmentCollectFB.activity, CollectTeamManagerActivity.class));
        } else if (currentItem == 3) {
            fragmentCollectFB.activity.startActivity(new Intent(fragmentCollectFB.activity, CollectPlayerManagerActivity.class));
        }
    }

    public static final void onClosePopupClick(FragmentCollectFB fragmentCollectFB, View view) {
        fragmentCollectFB.closePopup();
    }

    /**
     * Sets the offscreen limit to the number of tabs, so that many neighbouring pages are kept
     * alive; with 4 tabs the limit is 4. It falls back to 1 if the tab layout is absent.
     */
    public static final void updateOffscreenPageLimit(FragmentCollectFB fragmentCollectFB) {
        if (fragmentCollectFB.getView() == null) return; // run late, after the page's view is gone
        ViewPager pager = (ViewPager) fragmentCollectFB.getView().findViewById(ResourceIds.viewPager);
        if (pager != null) {
            DslTabLayout tabLayout = (DslTabLayout) fragmentCollectFB.getView().findViewById(ResourceIds.xTabLayout);
            pager.setOffscreenPageLimit(tabLayout != null ? tabLayout.getChildCount() : 1);
        }
    }

    /**
     * Makes the bubble visible (0 is VISIBLE) and fades it in from the top right. It also posts a
     * runnable built with this fragment to run on the bubble after a delay.
     */
    private final void showPopup() {
        BubbleView bubble = (BubbleView) getView().findViewById(ResourceIds.hintBubble);
        if (bubble == null) {
            return;
        }
        bubble.setVisibility(0);
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.top_right_fade_in);
        bubble.startAnimation(loadAnimation);
        // The delay is 10000 ms, which is 10 seconds after the fade-in starts.
        bubble.postDelayed(new InitCloseAllRunnable(this), 10000L);
    }

    public static final void showPopup$lambda$2(FragmentCollectFB fragmentCollectFB) {
        fragmentCollectFB.closePopup();
    }

    /**
     * Acts only while the bubble is visible. The bubble stays visible during the fade-out, because
     * HideBubbleListener hides it only when the animation ends. A second call before then
     * therefore restarts the fade-out.
     */
    private final void closePopup() {
        if (getView() == null) return; // run late, after the page's view is gone
        BubbleView bubble = (BubbleView) getView().findViewById(ResourceIds.hintBubble);
        if (bubble == null || bubble.getVisibility() != 0) {
            return;
        }
        Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.top_right_fade_out);
        loadAnimation.setAnimationListener(new HideBubbleListener(bubble));
        bubble.startAnimation(loadAnimation);
    }

    // Only page 3 with sub-page 0 selects a tab of this fragment.
    @Override
    public void doStartPage(int i, int i2, int i3) {
        // The first argument selects the page group, the second the sub-page and the third the tab
        // index. With 4 tabs, doStartPage(3, 0, 2) selects tab 2, while doStartPage(3, 0, 4) or
        // doStartPage(3, 1, 0) returns without changing anything.
        if (i != 3) {
            return;
        }
        if (!(i2 == 0 && i3 >= 0 && i3 < ((DslTabLayout) getView().findViewById(ResourceIds.xTabLayout)).getChildCount())) {
            return;
        }
        ViewPager it = (ViewPager) getView().findViewById(ResourceIds.viewPager);
        if (it != null) {
            it.setCurrentItem(i3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(R.layout.f_collect_fb, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The close button is optional and null-checked, while the action card, icon and bubble
        // are used unchecked. The clear icon and the hidden bubble (8 is GONE) match page 0, the
        // pager's starting page.
        ImageView imageView = (ImageView) getView().findViewById(ResourceIds.closePopup);
        if (imageView != null) {
            imageView.setOnClickListener(new CloseAllClickListener(this));
        }
        ((CardView) getView().findViewById(ResourceIds.actionCard)).setOnClickListener(new ClearClickListener(this));
        ((ImageView) getView().findViewById(ResourceIds.actionIv)).setImageResource(R.mipmap.ic_clear);
        ((BubbleView) getView().findViewById(ResourceIds.hintBubble)).setVisibility(8);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The pager and its adapter are wired here rather than in onViewCreated, so the child
        // pages are only created once the user first sees this fragment.
        ViewPager viewPager = (ViewPager) getView().findViewById(ResourceIds.viewPager);
        // The child fragment manager nests the page fragments inside this fragment.
        final FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(childFragmentManager) {
            @Override
            public Fragment getItem(int i) {
                // Index order must match the tab order in the layout and the branches in
                // onActionCardClick. Positions beyond 3 get a FragmentColor instance.
                switch (i) {
                    case 0:
                        return new FragmentCollectFootballMatch();
                    case 1:
                        return new FragmentCollectFootballLeague();
                    case 2:
                        return new FragmentCollectFootballTeam();
                    case 3:
                        return new FragmentCollectFootballPlayer();
                    default:
                        return FragmentColor.newInstance();
                }
            }

            @Override
            public int getCount() {
                // Reads the tab count live, so adding or removing tabs in the layout changes the
                // page count without touching the adapter.
                return ((DslTabLayout) FragmentCollectFB.this.getView().findViewById(ResourceIds.xTabLayout)).getChildCount();
            }
        };
        viewPager.setAdapter(adapter);
        DslTabLayout xTabLayout = (DslTabLayout) getView().findViewById(ResourceIds.xTabLayout);
        View viewPager2 = getView().findViewById(ResourceIds.viewPager);
        View xTabLayout2 = getView().findViewById(ResourceIds.xTabLayout);
        // Links tab selection and page selection through PagerTabDelegate, which switches pages
        // without smooth scrolling.
        xTabLayout.setupViewPager(new PagerTabDelegate(viewPager2, xTabLayout2));
        // Runs after the adapter is attached, so the tab-count range check and setCurrentItem work
        // against the real page count.
        doStartPage(3, getNextPage(), getThirdPage());
        // The offscreen limit is applied through the activity's lazyRun rather than immediately.
        this.activity.lazyRun(new OffscreenLimitRunnable(this));
        ((ViewPager) getView().findViewById(ResourceIds.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the action icon in step with onActionCardClick: the clear icon on page 0
                // and the sort icon on the manager pages.
                if (i == 0) {
                    ((ImageView) FragmentCollectFB.this.getView().findViewById(ResourceIds.actionIv)).setImageResource(R.mipmap.ic_clear);
                } else {
                    ((ImageView) FragmentCollectFB.this.getView().findViewById(ResourceIds.actionIv)).setImageResource(R.mipmap.icon_sort);
                }
            }
        });
        // The receiver is registered here, not in onViewCreated, so the hint can only show after
        // the pager has been set up.
        IntentFilter intentFilter = new IntentFilter("ACTION_SHOW_CLEAR_HINT");
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.localReceiver, intentFilter);
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
                // Checks the current state on every lifecycle event and unregisters once the
                // fragment itself is destroyed, which is later than the destruction of its view.
                if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(FragmentCollectFB.this.activity).unregisterReceiver(FragmentCollectFB.this.localReceiver);
                }
            }
        });
    }

    public static final class CompanionFactory {
        public CompanionFactory(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
