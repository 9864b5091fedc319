/*
 * Callbacks for a video player's events: preparation, buffering, seeking, size changes, errors and
 * info, completion, fullscreen exit, pause and resume.
 */
package unnamed;

public interface VideoPlayerListener {
    void onAutoCompletion();

    void onBackFullscreen();

    void onBufferingUpdate(int percent);

    void onCompletion();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onPrepared();

    void onSeekComplete();

    void onVideoPause();

    void onVideoResume();

    void onVideoSizeChanged();
}
