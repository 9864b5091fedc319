/*
 * Ad video player built on GSYSampleADVideoPlayer; it supplies its own layout and, during init,
 * sets the loading icon spinning.
 */
package com.app.alescore.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer;
import com.supascore.app.R;

public class AdVideoPlayer extends GSYSampleADVideoPlayer {

    public AdVideoPlayer(Context context) {
        super(context);
    }

    public AdVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ad_video_player;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void init(Context context) {
        // The spin is set up after the base init, and loadingIv is looked up inside
        // mLoadingProgressBar rather than in the whole player.
        super.init(context);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLoadingProgressBar.findViewById(R.id.loadingIv), "rotation", 0f, 360f);
        // One full turn every 4000 ms at constant speed, restarting from 0 degrees with no repeat
        // limit.
        animator.setDuration(4000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
}
