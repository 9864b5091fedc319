/*
 * Runs the basketball favourites screen: a tabbed ViewPager of match, league, team and player
 * pages, plus one action button whose icon and behaviour follow the selected page. The pager, tab
 * binding, page listener and broadcast receiver are set up in onFirstUserVisible, not
 * onViewCreated. On page 0 the action opens a confirm popup, and confirming it synchronously
 * broadcasts a basketball-match delete action. On pages 2 and 3 the action opens the team or
 * player manager. A local broadcast shows a hint bubble that fades out after ten seconds or on a
 * close click.
 */
package com.app.alescore.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.app.alescore.CollectBKPlayerManagerActivity;
import com.app.alescore.CollectBKTeamManagerActivity;
import com.app.alescore.util.AppUiUtils;
import com.supascore.app.R;

import java.util.Locale;

import pw.xiaohaozi.bubbleview.BubbleView;

import unnamed.ClosePopupTask;
import com.zyyoona7.popup.EasyPopup;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.LastPageClickListener;
import unnamed.ProfitSortClickListener;
import unnamed.SetupPageLimitTask;

public final class FragmentCollectBK extends StartPageFragment {

    /**
     * Any local broadcast with this action makes the receiver show the hint bubble.
     */
    private static final String ACTION_SHOW_CLEAR_HINT = "ACTION_SHOW_CLEAR_HINT_BK";

    private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a null action is ignored.
            String action = intent != null ? intent.getAction() : null;
            if (action == null) {
                return;
            }
            switch (action) {
                case ACTION_SHOW_CLEAR_HINT:
                    showPopup();
                    break;
            }
        }
    };

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }


    /**
     * Builds the delete confirmation popup: full width (-1 is MATCH_PARENT), wrap-content height
     * (-2), dismissable outside, and dimming the decor view with black at 0.5. apply() runs before
     * the title and buttons are looked up and filled in, and both button labels are upper-cased
     * with Locale.ROOT.
     */
    private void doClear() {
        EasyPopup popup = new EasyPopup();
        popup.setContentView(activity, R.layout.layout_message_dialog);
        popup.setAnimationStyle(R.style.DialogPopAnim);
        popup.setWidth(-1);
        popup.setHeight(-2);
        popup.setFocusAndOutsideEnable(true);
        popup.setBackgroundDimEnable(true);
        popup.setDimValue(0.5f);
        popup.setDimColor(Color.BLACK);
        popup.setDimView(((ViewGroup)activity.getWindow().getDecorView()));
        popup.apply();
        ((TextView)popup.findViewById(R.id.titleTv)).setText(getStringSafe(R.string.delete_finished_hint));
        AppUiUtils.setText(popup.getContentView(), R.id.ok, getStringSafe(R.string.ok).toUpperCase(Locale.ROOT));
        AppUiUtils.setText(popup.getContentView(), R.id.cancel, getStringSafe(R.string.cancel).toUpperCase(Locale.ROOT));
        popup.findViewById(R.id.ok).setOnClickListener(new LastPageClickListener(popup, this));
        popup.findViewById(R.id.cancel).setOnClickListener(new FragmentClickListener2(popup));
        // Any exception from showing the popup is caught and dropped, so the popup simply does not
        // appear.
        try {
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception ignored) {

        }
    }


    /**
     * Dismisses the popup first, then uses sendBroadcastSync, so local receivers of
     * ACTION_BK_MATCH_DO_DELETE run before this method returns.
     */
    public static void onClearConfirmed(EasyPopup popup, FragmentCollectBK fragmentCollectFB, View view) {
        popup.dismiss();
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(fragmentCollectFB.activity);
        Intent intent = new Intent();
        intent.setAction("ACTION_BK_MATCH_DO_DELETE");
        instance.sendBroadcastSync(intent);
    }

    public static void dismissDialog(EasyPopup popup, View view) {
        popup.dismiss();
    }


    /**
     * Packs the two page indices into the argument bundle under the keys nextPage and thirdPage.
     */
    public final static FragmentCollectBK newInstance(int nextPage, int thirdPage) {
        FragmentCollectBK fragmentCollectBK = new FragmentCollectBK();
        Bundle bundle = new Bundle();
        bundle.putInt("nextPage", nextPage);
        bundle.putInt("thirdPage", thirdPage);
        fragmentCollectBK.setArguments(bundle);
        return fragmentCollectBK;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_collect_fb, container, false);
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        ViewPager viewPager = getView().findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                // The page count is the number of children in xTabLayout, so each tab view is one
                // page. Positions past 3 get a FragmentColor page.
                return ((DslTabLayout) getView().findViewById(R.id.xTabLayout)).getChildCount();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment;
                switch (position) {
                    case 0:
                        fragment = new FragmentCollectBasketballMatch();
                        break;
                    case 1:
                        fragment = new FragmentCollectBasketballLeague();
                        break;
                    case 2:
                        fragment = new FragmentCollectBasketballTeam();
                        break;
                    case 3:
                        fragment = new FragmentCollectBasketballPlayer();
                        break;
                    default:
                        fragment = FragmentColor.newInstance();
                        break;
                }
                return fragment;
            }
        });
        DslTabLayout tabLayout = getView().findViewById(R.id.xTabLayout);
        // Ties the tabs to the pager through TabViewPagerDelegate, so a tab tap jumps to its page
        // without smooth scrolling.
        tabLayout.setupViewPager(new TabViewPagerDelegate(getView().findViewById(R.id.viewPager), getView().findViewById(R.id.xTabLayout)));
        // Page 3 is the only page doStartPage accepts. For example, nextPage 1 with thirdPage 2
        // opens the teams tab.
        doStartPage(3, getNextPage(), getThirdPage());
        // The offscreen page limit is set later through activity.lazyRun, not inline.
        activity.lazyRun(new SetupPageLimitTask(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((ImageView) getView().findViewById(R.id.actionIv)).clearColorFilter();
                ((CardView)getView().findViewById(R.id.actionCard)).setClickable(true);
                switch (position) {
                    case 0:
                        ((ImageView) getView().findViewById(R.id.actionIv)).setImageResource(R.mipmap.ic_clear);
                        break;
                    // There is no break here, so page 1 also runs the default branch and ends with
                    // a grey, unclickable sort icon.
                    case 1:
                        ((ImageView) getView().findViewById(R.id.actionIv)).setColorFilter(Color.GRAY);
                        ((CardView)getView().findViewById(R.id.actionCard)).setClickable(false);
                    default:
                        ((ImageView) getView().findViewById(R.id.actionIv)).setImageResource(R.mipmap.icon_sort);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The receiver is registered only here, so hint broadcasts sent before the first visible
        // pass are missed.
        IntentFilter localFilter = new IntentFilter(ACTION_SHOW_CLEAR_HINT);
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, localFilter);
        getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                Lifecycle.State currentState = source.getLifecycle().getCurrentState();
                // The check uses the current state, not the event, and unregisters once the
                // fragment's lifecycle reaches DESTROYED.
                if (currentState == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver);
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView closePopup = getView().findViewById(R.id.closePopup);
        // The closePopup view may be missing from the layout, so its listener is set only when it
        // is found.
        if (closePopup != null) {
            closePopup.setOnClickListener(new ProfitSortClickListener(this));
        }
        ((ImageView) getView().findViewById(R.id.actionIv)).setImageResource(R.mipmap.ic_clear);
        ((BubbleView) getView().findViewById(R.id.hintBubble)).setVisibility(View.GONE);
        ((CardView)getView().findViewById(R.id.actionCard)).setOnClickListener(new MatchInfoClickListener(this));
    }

    /**
     * Dispatches on the pager's current item. Item 0 opens the clear dialog, 2 opens the team
     * manager and 3 the player manager. Item 1 and any other item do nothing.
     */
    public static void onActionClick(FragmentCollectBK fragmentCollectBK, View view) {
        ViewPager viewPager = fragmentCollectBK.getView().findViewById(R.id.viewPager);
        int currentItem = viewPager.getCurrentItem();
        if (currentItem != 0) {
            if (currentItem != 2) {
                if (currentItem == 3) {
                    Context activity = fragmentCollectBK.activity;
                    activity.startActivity(new Intent(activity, CollectBKPlayerManagerActivity.class));
                }
            } else {
                Context activity = fragmentCollectBK.activity;
                activity.startActivity(new Intent(activity, CollectBKTeamManagerActivity.class));
            }
        } else {
            fragmentCollectBK.doClear();
        }
    }

    /**
     * Each guard makes a late timer or a repeated close a no-op: no view, no bubble, or a bubble
     * that is already hidden. Otherwise the bubble plays the fade-out, with HidePopupListener
     * attached for its end.
     */
    private void closePopup() {
        if (getView() == null) return;
        BubbleView bubbleView = getView().findViewById(R.id.hintBubble);
        if (bubbleView == null) {
            return;
        }
        if (bubbleView.getVisibility() != View.VISIBLE) return;
        Animation fade_out_animation = AnimationUtils.loadAnimation(activity, R.anim.top_right_fade_out);
        fade_out_animation.setAnimationListener(new HidePopupListener(bubbleView));
        bubbleView.startAnimation(fade_out_animation);
    }

    /**
     * Shows the bubble with a fade-in and posts ClosePopupTask on it after 10 * 1000 ms, that is
     * 10 s. Each broadcast posts another task, and earlier ones still run.
     */
    private void showPopup() {
        ViewGroup bubbleView = getView().findViewById(R.id.hintBubble);
        if (bubbleView != null) {
            bubbleView.setVisibility(View.VISIBLE);
            Animation fade_in_animation = AnimationUtils.loadAnimation(activity, R.anim.top_right_fade_in);
            bubbleView.startAnimation(fade_in_animation);
            bubbleView.postDelayed(new ClosePopupTask(this), 10 * 1000L);
        }
    }

    /**
     * A static bridge that lets a holder of the fragment call its private closePopup.
     */
    public static void closePopupFromTimer(FragmentCollectBK fragmentCollectFB) {
        fragmentCollectFB.closePopup();
    }




    /**
     * The offscreen limit equals the tab count, so with four tabs every page stays alive. Without
     * a tab layout the limit falls back to 1.
     */
    public static void setupPageLimit(FragmentCollectBK fragmentCollectFB) {
        ViewPager viewPager = fragmentCollectFB.getView().findViewById(R.id.viewPager);
        if (viewPager != null) {
            DslTabLayout tabLayout = fragmentCollectFB.getView().findViewById(R.id.xTabLayout);
            viewPager.setOffscreenPageLimit(tabLayout !=null ? tabLayout.getChildCount(): 1);
        }
    }

    /**
     * A static entry point for the close-view click, forwarding to the private closePopup.
     */
    public static void onClosePopupClick(FragmentCollectBK fragmentCollectFB, View view) {
        fragmentCollectFB.closePopup();
    }

    @Override
    public void doStartPage(int page, int nextPage, int thirdPage) {
        // Only page 3 with nextPage 1 selects a tab. Every other combination leaves the pager
        // where it is.
        if (page != 3) return;
        if (nextPage != 1) return;
        // Only switch to a tab that exists
        if (thirdPage < 0 || thirdPage >= ((DslTabLayout) getView().findViewById(R.id.xTabLayout)).getChildCount()) return;

        ViewPager viewPager = getView().findViewById(R.id.viewPager);
        if (viewPager != null) {
            viewPager.setCurrentItem(thirdPage);
        }

    }
}
