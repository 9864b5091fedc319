/*
 * Builds the home and away area views only after an animation ends. The listener holds the
 * fragment and both JSON arrays from construction, and onAnimationEnd passes each array to the
 * fragment's init method with true.
 */
package com.app.alescore.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.alibaba.fastjson.JSONArray;

public class AreaInitAnimatorListener
extends AnimatorListenerAdapter {
    public final FragmentFootballZhenRong owner;
    public final JSONArray val$homeArea;
    public final JSONArray val$awayArea;

    public AreaInitAnimatorListener(FragmentFootballZhenRong fragment, JSONArray homeArea, JSONArray awayArea) {
        this.owner = fragment;
        this.val$homeArea = homeArea;
        this.val$awayArea = awayArea;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Each call has its own try block, so an exception while building the home area is printed
        // and the away area is still built.
        try {
            this.owner.initHomeArea(this.val$homeArea, true);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            this.owner.initAwayArea(this.val$awayArea, true);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
