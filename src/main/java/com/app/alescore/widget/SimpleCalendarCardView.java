/*
 * Draws month cells for the calendar library's MonthView, driven by markers in each day's text.
 * Days marked "disable", and days outside the remembered min and max days, get the other-month
 * paint. Days marked "selected" get a scheme circle and the scheme text paint. minCalendar and
 * maxCalendar are captured as those days are drawn, and the first capture of each triggers a
 * redraw so that cells drawn earlier in the pass are recolored against the new bound.
 */
package com.app.alescore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;

import unnamed.CalendarDate;

//显示当前选中本月每个月最小到最大的月份标识
public class SimpleCalendarCardView extends MonthView {

    public SimpleCalendarCardView(Context context) {
        super(context);
    }

    private CalendarDate minCalendar;
    private CalendarDate maxCalendar;

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme) {
        return true;
    }

    @Override
    public void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y) {
        // Only text containing "selected" gets a circle; other scheme days draw no background.
        if(calendar.text!=null&&calendar.text.contains("selected")){
            // The radius is cell height / 2.7, e.g. a 54 px cell gives 20 px, centered in the
            // cell.
            canvas.drawCircle(x + mItemWidth / 1.96f, y + mItemHeight / 2f, mItemHeight / 2.7f, mSchemePaint);
        }
    }

    @Override
    public void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        Paint paint;
        if (hasScheme&&calendar.text!=null) {
            if(calendar.text.contains("disable")){
                // The early return also skips min/max capture for disabled days.
                canvas.drawText(String.valueOf(calendar.day),cx,y + mTextBaseLine,mOtherMonthTextPaint);
                return;
            }
            if(calendar.text.contains("max")){
                CalendarDate calendarDate = maxCalendar;
                maxCalendar = calendar;
                // Redraws only when the bound was unset; later passes replace it without
                // invalidating, so drawing does not loop forever.
                if(calendarDate==null){
                    invalidate();
                }
            }
            if(calendar.text.contains("min")){
                CalendarDate calendarDate = minCalendar;
                minCalendar = calendar;
                if(calendarDate==null){
                    invalidate();
                }
            }
            if(calendar.text.contains("selected")){
                canvas.drawText(String.valueOf(calendar.day), cx, mTextBaseLine + y, mSchemeTextPaint);
                return;
            }

        }

        // Disabled, non-bold, before-min and after-max days all fall to the other-month paint;
        // only days passing every check use the current-month paint.
        if (calendar.isDisabled) {
            paint = mOtherMonthTextPaint;
        } else if (!calendar.isBold) {
            paint = mOtherMonthTextPaint;
        } else if(minCalendar!=null&&calendar.compareTo(minCalendar)<0){
            paint = mOtherMonthTextPaint;
        } else if(maxCalendar!=null&&calendar.compareTo(maxCalendar)>0){
            paint = mOtherMonthTextPaint;
        }else {
            paint = mCurMonthTextPaint;
        }

        canvas.drawText(String.valueOf(calendar.day), cx, mTextBaseLine + y, paint);
    }
}
