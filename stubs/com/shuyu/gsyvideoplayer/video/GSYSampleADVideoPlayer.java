// Stand-in for GSYVideoPlayer's ad player (com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer), not served by any
// registry: a player set up from a list of ad/normal video models, starting at one of them.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public abstract class GSYSampleADVideoPlayer extends StandardGSYVideoPlayer {
    public GSYSampleADVideoPlayer(Context context) {
        super(context);
    }

    public GSYSampleADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYSampleADVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Only the item at position is set up, and its type and isSkip are ignored, so no ad runs
     * first and playback never moves on through the list as the library's player does.
     */
    public boolean setAdUp(List<GSYADVideoModel> url, boolean cacheWithPlay, int position) {
        if (url == null || position < 0 || position >= url.size()) return false;
        GSYADVideoModel model = url.get(position);
        return setUp(model.getUrl(), cacheWithPlay, model.getTitle());
    }

    public static class GSYADVideoModel {
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_AD = 1;

        private final String url;
        private final String title;
        private final int type;
        private final boolean isSkip;

        public GSYADVideoModel(String url, String title, int type, boolean isSkip) {
            this.url = url;
            this.title = title;
            this.type = type;
            this.isSkip = isSkip;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public boolean isSkip() {
            return isSkip;
        }
    }
}
