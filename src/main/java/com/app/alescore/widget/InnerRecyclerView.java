/*
 * RecyclerView meant to sit inside another scrolling parent; on every touch event it decides
 * whether the parent may take over the gesture.
 */
package com.app.alescore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InnerRecyclerView extends RecyclerView {

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    /**
     * Touch-down position, kept as the reference for every later move in the same gesture.
     */
    private int startX, startY;

    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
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

    // Lets the parent intercept only when this list cannot scroll in the drag direction
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Action 0 is ACTION_DOWN, and the parent is barred from intercepting until a move
            // decides otherwise; 1 (UP) and 3 (CANCEL) lift the bar.
            case 0:
                this.startX = (int) ev.getX();
                this.startY = (int) ev.getY();
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case 1:
            case 3:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case 2:
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();
                // The larger offset from touch-down picks the axis. For example, down at (100,
                // 100) and a move to (40, 110) is horizontal and asks canScrollHorizontally(60),
                // toward content on the right; if the list is already at its right end this is
                // false and the parent may intercept.
                if (Math.abs(endX - this.startX) > Math.abs(endY - this.startY)) {
                    this.getParent().requestDisallowInterceptTouchEvent(this.canScrollHorizontally(this.startX - endX));
                } else {
                    this.getParent().requestDisallowInterceptTouchEvent(this.canScrollVertically(this.startY - endY));
                }
        }

        return super.dispatchTouchEvent(ev);
    }
}
