// Stand-in for ImagePreview's video tap callback (com.previewlibrary.loader.VideoClickListener), not served by any
// registry: told the video URL of a previewed item whose picture is tapped.
package com.previewlibrary.loader;

public interface VideoClickListener {
    void onPlayerVideo(String url);
}
