/*
 * Implements GSYVideoGLView.c and adds nothing beyond an empty constructor.
 */
package unnamed;

import com.shuyu.gsyvideoplayer.render.view.GSYVideoGLView;

public class VideoGLViewCallback implements GSYVideoGLView.c {
    public VideoGLViewCallback() {}
}
