// Stand-in for ImagePreview's item (com.previewlibrary.enitity.IThumbViewInfo), not served by any registry: one
// picture (or video) to preview, with the screen bounds of its thumbnail.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
