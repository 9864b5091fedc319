/*
 * Extends AppCompatImageView so that a frame animation given to setImageDrawable plays right away;
 * it also keeps a per-id view lookup cache.
 */
package com.app.alescore.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Image view that starts an AnimationDrawable as soon as it is set.
 */
public final class AnimationDrawableImageView extends AppCompatImageView {

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * This two-argument constructor is the only one, so the view is always built with an
     * AttributeSet, as in layout inflation.
     */
    public AnimationDrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    public View _$_findCachedViewById(int id) {
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Started after the base call so the drawable is already set on the view; null or any
        // other drawable type is set without starting anything.
        if (drawable != null && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
