package com.app.alescore.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view: an AppCompatTextView that the layouts and screens use for every text.
 */
public class SafeTextView extends AppCompatTextView {
    public SafeTextView(Context context) {
        super(context);
    }

    public SafeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
