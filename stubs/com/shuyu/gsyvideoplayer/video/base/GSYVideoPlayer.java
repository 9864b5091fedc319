// Stand-in for GSYVideoPlayer's player view (com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer), not served by any
// registry. No video is decoded or drawn here: the view shows the subclass's layout (getLayoutId), keeps its source
// (setUp) and play state (prepare, play, pause, resume, release), shows its loading view while preparing, goes to a
// full-window copy of itself and back, and tells its VideoAllCallBack each step with (title, player). Views of the
// layout it uses, by id name: start (play/pause), loading, fullscreen.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected boolean mLooping;
    protected float mSpeed = 1f;
    protected boolean mIfCurrentIsFullscreen;
    protected VideoAllCallBack mVideoAllCallBack;

    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ImageView mFullscreenButton;

    /** The full-window copy while it shows (on the small player), or the small player (on the copy). */
    private GSYVideoPlayer fullPlayer;
    private GSYVideoPlayer smallPlayer;
    private boolean hidStatusBar;

    // Settings kept for the gestures, rotation and covers of a real player; nothing here reads them.
    protected boolean mAutoFullWithSize, mShowFullAnimation, mOnlyRotateLand, mLockLand, mRotateViewAuto,
            mRotateWithSystem, mIsTouchWiget, mIsTouchWigetFull, mShowDragProgressTextOnSeekBar, mNeedShowWifiTip,
            mShowPauseCover;
    protected int mDismissControlTime;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public abstract int getLayoutId();

    /**
     * This always returns 0, so the fullscreen button keeps its layout image, while the library
     * returns its own enlarge icon unless another is set.
     */
    public int getEnlargeImageRes() {
        return 0;
    }

    public int getShrinkImageRes() {
        return 0;
    }

    private View findByName(String name) {
        String pkg = getResources().getResourcePackageName(getLayoutId());
        int id = getResources().getIdentifier(name, "id", pkg);
        return id == 0 ? null : findViewById(id);
    }

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findByName("start");
        mLoadingProgressBar = findByName("loading");
        mFullscreenButton = (ImageView) findByName("fullscreen");
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartIcon();
                }
            });
        }
        if (mFullscreenButton != null) {
            int res = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
            if (res != 0) mFullscreenButton.setImageResource(res);
            if (mIfCurrentIsFullscreen) {
                mFullscreenButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (smallPlayer != null) smallPlayer.onBackFullscreen();
                    }
                });
            }
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (mLoadingProgressBar != null) {
            mLoadingProgressBar.setVisibility(state == CURRENT_STATE_PREPAREING ? VISIBLE : INVISIBLE);
        }
        updateStartImage();
    }

    /** Marks the start button selected while playing. */
    protected void updateStartImage() {
        if (mStartButton != null) {
            mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
        }
    }

    private void tell(int step) {
        VideoAllCallBack cb = mVideoAllCallBack;
        if (cb == null) return;
        boolean full = mIfCurrentIsFullscreen;
        switch (step) {
            case 0: cb.onStartPrepared(mUrl, mTitle, this); break;
            case 1: cb.onPrepared(mUrl, mTitle, this); break;
            case 2: cb.onClickStartIcon(mUrl, mTitle, this); break;
            case 3: if (full) cb.onClickStopFullscreen(mUrl, mTitle, this); else cb.onClickStop(mUrl, mTitle, this); break;
            case 4: if (full) cb.onClickResumeFullscreen(mUrl, mTitle, this); else cb.onClickResume(mUrl, mTitle, this); break;
            case 5: cb.onPlayError(mUrl, mTitle, this); break;
            case 6: cb.onEnterFullscreen(mUrl, mTitle, this); break;
            case 7: cb.onQuitFullscreen(mUrl, mTitle, this); break;
            case 8: cb.onClickStartError(mUrl, mTitle, this); break;
            default: break;
        }
    }

    protected void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                tell(3);
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                tell(4);
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                if (TextUtils.isEmpty(mUrl)) {
                    tell(8);
                    return;
                }
                tell(2);
                startPlayLogic();
                break;
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Prepares the source, then plays it; an empty source is a play error. */
    public void startPlayLogic() {
        GSYVideoManager.instance().setCurrentPlayer(this);
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            tell(5);
            return;
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        tell(0);
        // No media is opened here. Preparing turns into playing on the next main-thread message,
        // while the library calls onPrepared only once the source is ready. A release before that
        // message sets NORMAL, so the check drops the switch.
        post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentState != CURRENT_STATE_PREPAREING) return;
                setStateAndUi(CURRENT_STATE_PLAYING);
                tell(1);
            }
        });
    }

    /**
     * Only the state and the start button change: nothing pauses or resumes playback, unlike the
     * library.
     */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /**
     * This only drops the manager's link and resets the state, because there is no media player to
     * free, unlike in the library.
     */
    public void release() {
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            GSYVideoManager.instance().setCurrentPlayer(null);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public boolean isInPlayingState() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE;
    }

    /** True on the full-window copy, and on a small player whose full-window copy shows. */
    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen || fullPlayer != null;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return fullPlayer;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    /** Shows a copy of this player over the activity's content, with this player's source, state and callback. */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // actionBar is ignored here, while the library hides the action bar when it is true; only
        // statusBar has an effect.
        if (fullPlayer != null) return fullPlayer;
        Activity activity = (Activity) context;
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        full.setId(View.generateViewId());
        full.smallPlayer = this;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mCache = mCache;
        full.mLooping = mLooping;
        full.mSpeed = mSpeed;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.setStateAndUi(mCurrentState);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hidStatusBar = true;
        }
        fullPlayer = full;
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            GSYVideoManager.instance().setCurrentPlayer(full);
        }
        full.tell(6);
        return full;
    }

    /** Takes the full-window copy away; this player goes on with its source and state. */
    public void onBackFullscreen() {
        GSYVideoPlayer full = fullPlayer;
        if (full == null) return;
        fullPlayer = null;
        mUrl = full.mUrl;
        mTitle = full.mTitle;
        setStateAndUi(full.mCurrentState);
        if (GSYVideoManager.instance().getCurrentPlayer() == full) {
            GSYVideoManager.instance().setCurrentPlayer(this);
        }
        ((ViewGroup) full.getParent()).removeView(full);
        if (hidStatusBar) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hidStatusBar = false;
        }
        tell(7);
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * soundTouch is ignored, and the speed is only kept and copied to the full-window player,
     * while the library applies it to the playing media.
     */
    public void setSpeed(float speed, boolean soundTouch) {
        mSpeed = speed;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setOnlyRotateLand(boolean onlyRotateLand) {
        mOnlyRotateLand = onlyRotateLand;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public void setShowDragProgressTextOnSeekBar(boolean show) {
        mShowDragProgressTextOnSeekBar = show;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }
}
