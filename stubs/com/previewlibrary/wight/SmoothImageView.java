// Stands in for the preview library's zoomable image view (com.previewlibrary, not served), as unnamed/ScaleAnimatorListener scales it: a plain ImageView.
package com.previewlibrary.wight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SmoothImageView extends AppCompatImageView {
    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
