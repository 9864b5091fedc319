/*
 * Customises the GSY standard video player with its own layout, its own fullscreen enlarge and
 * shrink icons, play and pause icons, and a loading image that spins without end.
 */
package com.app.alescore.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.supascore.app.R;

public class MatchVideoPlayer extends StandardGSYVideoPlayer {
    public MatchVideoPlayer(Context context) {
        super(context);
    }

    public MatchVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }



    @Override
    public int getEnlargeImageRes() {
        return R.mipmap.unfold_icon;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_match_video_player;
    }

    @Override
    public int getShrinkImageRes() {
        return R.mipmap.unfold_icon_2;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void init(Context context) {
        super.init(context);
        // layout_match_video_player must hold a view with id loadingIv inside the loading
        // indicator; otherwise this lookup finds nothing to animate.
        ImageView imageView = mLoadingProgressBar.findViewById(R.id.loadingIv);
        // The image turns 360 degrees every 4000 ms at constant speed, restarting each turn with
        // no repeat limit.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        animator.setDuration(4000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void updateStartImage() {
        // The cast needs the layout's start button to be an ImageView. The pause icon shows only
        // while playing, and the play icon shows in every other state.
        ImageView startButton = (ImageView) mStartButton;
        startButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING ? R.mipmap.pause_icon : R.mipmap.play_icon);
    }
}
