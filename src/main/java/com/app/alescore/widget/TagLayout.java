/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * pass the end padding. onMeasure computes each child's rectangle, margins included, and stores it
 * in children by index. onLayout only replays those rectangles, so it relies on a preceding
 * onMeasure made with the same child count. The view's size is the exact spec size, or otherwise
 * the widest row and the sum of row heights, plus padding.
 */
package com.app.alescore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TagLayout extends FrameLayout {
    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child bounds in getChildAt order, rebuilt on every measure.
     */
    private final List<Rect> children = new ArrayList<>();

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions come straight from the cache and the left/top arguments are ignored, so the
        // rects are relative to this view.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect rect = children.get(i);
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        children.clear();
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int marginLeft = getPaddingStart();
        int marginTop = getPaddingTop();
        int maxHeight = 0;
        int measuredWidth = 0;
        int measuredHeight = 0;
        // With an unspecified width nothing ever wraps.
        int availableWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
            // Example: paddings of 10, width 300, cursor at 250, child 60 wide: 310 > 290, so the
            // child starts a new row at x = 10, one tallest-previous-row height lower.
            if (marginLeft + childWidth > availableWidth - getPaddingEnd()) {
                marginLeft = getPaddingStart();
                marginTop += maxHeight;
                // The new row's height starts from this child alone.
                maxHeight = childHeight;
            }else {
                maxHeight = Math.max(maxHeight, childHeight);
            }
            Rect rect = new Rect();
            rect.left = marginLeft + layoutParams.leftMargin;
            rect.top = marginTop + layoutParams.topMargin;
            rect.right = rect.left + child.getMeasuredWidth();
            rect.bottom = rect.top + child.getMeasuredHeight();
            children.add(rect);
            marginLeft += childWidth;
            // Width tracks the furthest row end plus end padding.
            measuredWidth = Math.max(measuredWidth, marginLeft + getPaddingEnd());
            // Height is set only at the last child, so with no children it stays 0, padding
            // ignored, unless the spec is exact.
            if (i == getChildCount() - 1){
                measuredHeight = marginTop + maxHeight + getPaddingBottom();
            }
        }
        setMeasuredDimension(
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : measuredWidth,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : measuredHeight
        );
    }
}
