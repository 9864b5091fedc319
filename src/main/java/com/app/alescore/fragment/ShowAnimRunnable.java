/*
 * Makes the owner's view visible and animates its scaleY back to 1 over 200 ms.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.app.alescore.util.AppUiUtils;

public class ShowAnimRunnable implements Runnable {
    public final ScaleResetRunnable owner;

    public ShowAnimRunnable(ScaleResetRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.setVisibility(View.VISIBLE);
        try {
            AppUiUtils.animateScaleY(owner.view, 1f, 200L, null);
        } catch (Exception e) {
            // If the animation throws, the view jumps straight to full height instead.
            owner.view.setScaleY(1);
        }
    }
}
