/*
 * Adds a lazy first-visibility hook: onFirstUserVisible fires only once the activity is created
 * and the fragment is visible, whichever of the two happens last. initPrepare is the meeting
 * point: onActivityCreated, onResume and setUserVisibleHint may each call it, and the isPrepared
 * flag makes a call that finds it already set trigger firstUserVisible. Later visibility changes
 * go to onUserVisible and onUserInvisible, and notifyShouldVisible pushes visibility down through
 * child LazyFragments.
 */
package com.app.alescore.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.app.alescore.util.AppUiUtils;

import java.util.List;

public abstract class LazyFragment extends ArgumentsFragment {
    /**
     * Stays true until the first onResume, so the first-visible check in onResume runs only once.
     */
    private boolean isFirstResume;
    private boolean isPrepared;
    /**
     * Cleared once the first-visible path has started, and notifyShouldVisible does nothing while
     * it is still true.
     */
    public boolean needCallFirstVisible;
    public boolean needCallFirstInvisible;

    public LazyFragment() {
        this.isFirstResume = true;
        this.needCallFirstVisible = true;
        this.needCallFirstInvisible = true;
    }

    public final void firstUserVisible() {
        this.needCallFirstVisible = false;
        onFirstUserVisible();
    }

    public void onFirstUserVisible() {
    }
    public void onFirstUserInvisible() {
    }

    /**
     * Example: a paged fragment gets setUserVisibleHint(true) before onActivityCreated, so the
     * first call only sets isPrepared and the call from onActivityCreated then fires
     * firstUserVisible. The synchronized modifier stops two callers from both seeing isPrepared as
     * false.
     */
    public synchronized void initPrepare() {
        if (this.isPrepared) {
            firstUserVisible();
        } else {
            this.isPrepared = true;
        }
    }

    public final void notifyShouldVisible() {
        if (isAdded() && !needCallFirstVisible && !isRemoving() && !isDetached() && getUserVisibleHint()) {
            onUserVisible();
            List<Fragment> childList = getChildFragmentManager().getFragments();
            if (AppUiUtils.isCollectionNotEmpty(childList)) {
                for(Fragment fragment : childList) {
                    if (fragment instanceof LazyFragment) {
                         ((LazyFragment)fragment).notifyShouldVisible();
                    }
                }
            }
        }
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Forwards the new hidden state to every child fragment; neither onUserVisible nor
        // onUserInvisible is called here.
        List<Fragment> childList = getChildFragmentManager().getFragments();
        if (AppUiUtils.isCollectionNotEmpty(childList)) {
            for (Fragment fragment : childList) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.isFirstResume) {
            this.isFirstResume = false;
            if (needCallFirstVisible) {
                if (getUserVisibleHint()) {
                    needCallFirstVisible = false;
                    initPrepare();
                }
            }
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so only a fragment marked visible reports invisibility when it is
        // paused.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (needCallFirstVisible) {
                needCallFirstVisible = false;
                initPrepare();
            }
            notifyShouldVisible();
        } else {
            // The first hide of an instance also fires onFirstUserInvisible, before the usual
            // onUserInvisible.
            if (needCallFirstInvisible) {
                needCallFirstInvisible = false;
                onFirstUserInvisible();
            }
            onUserInvisible();
        }
    }
}
