/*
 * Pull-to-refresh container that stops intercepting a gesture once it turns mainly horizontal,
 * leaving it to a horizontally scrolling child. ACTION_DOWN records the start point and clears the
 * flag. On a move, once horizontal travel passes the touch slop and exceeds vertical travel,
 * mIsVpDragger latches true and later moves in that gesture skip the refresh logic. Up or cancel
 * resets it.
 */
package com.app.alescore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VPSwipeRefreshLayout extends SwipeRefreshLayout {
    private float startX;
    private float startY;
    private boolean mIsVpDragger;
    private final int mTouchSlop;

    public VPSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning before the superclass keeps refresh handling out of the rest of a
                // horizontal gesture.
                if (mIsVpDragger) {
                    return false;
                }
                float endX = event.getX();
                float endY = event.getY();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // With a slop of 8 px, dx 12 and dy 5 latch; dx 12 and dy 15 go to the superclass.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
