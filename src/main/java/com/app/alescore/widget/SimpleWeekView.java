/*
 * Draws a single week row for the calendar library's WeekView. onPreviewHook fixes a circle radius
 * and switches the scheme paint to outline. Scheme days get a circle with the scheme paint and the
 * selected day a circle with the selected paint, both of that radius and centered in the cell. Day
 * numbers use the selected, current-month or other-month text paint.
 */
package com.app.alescore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.WeekView;

import unnamed.CalendarDate;

public class SimpleWeekView extends WeekView {

    private int mRadius; //记录圆点大小


    public SimpleWeekView(Context context) {
        super(context);

        Paint mYearTextPaint = new Paint();
        mYearTextPaint.setAntiAlias(true);
        mYearTextPaint.setStyle(Paint.Style.FILL);
        mYearTextPaint.setTextAlign(Paint.Align.CENTER);
        mYearTextPaint.setColor(Color.parseColor("#333333"));
        mYearTextPaint.setFakeBoldText(false);
    }

    /**
     * dp转px
     *
     * @param context  context
     * @param dpValues dp
     * @return px
     */
    private static int dipToPx(Context context, float dpValues) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 16 dp at density 2.75 gives 44 + 0.5, truncated to 44.
        return (int) (dpValues * scale + 0.5f);
    }

    /**
     * 事件标记画笔初始化，在这里可以作一些监听事件标记画笔颜色大小的改变等
     */
    @Override
    public void onPreviewHook() {
        // The radius is a fixed 16 dp, independent of cell size.
        mRadius = dipToPx(getContext(), 16);
        mSchemePaint.setStyle(Paint.Style.STROKE);

    }

    @Override
    public void onDrawScheme(Canvas canvas, CalendarDate calendar, int x) {
        // Integer division puts the center at the middle of the cell; the row's y origin is the
        // top of the view.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        // Selection overrides the bold/non-bold choice.
        Paint paint = calendar.isBold ?  mCurMonthTextPaint : mOtherMonthTextPaint;
        if (isSelected) {
            paint = mSelectTextPaint;
        }

        canvas.drawText(String.valueOf(calendar.day), cx, baselineY, paint);
    }
}
