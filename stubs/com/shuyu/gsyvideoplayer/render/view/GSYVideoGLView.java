// Stands in for GSYVideoPlayer's GSYVideoGLView; only its nested callback type c, which unnamed/VideoGLViewCallback implements.
package com.shuyu.gsyvideoplayer.render.view;

public class GSYVideoGLView {
    public interface c {
    }
}
