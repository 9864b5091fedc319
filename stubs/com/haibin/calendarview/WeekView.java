// Stand-in for haibin CalendarView's week row (com.haibin.calendarview.WeekView), not served by any registry: the
// seven days (Sunday first) of one week; a subclass draws each cell's selection, scheme mark and day text.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import unnamed.CalendarDate;

public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    /** Shows the week holding day. */
    void setWeek(CalendarDate day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(day.year, day.month - 1, day.day);
        c.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - c.get(java.util.Calendar.DAY_OF_WEEK));
        CalendarDate first = new CalendarDate();
        first.year = c.get(java.util.Calendar.YEAR);
        first.month = c.get(java.util.Calendar.MONTH) + 1;
        first.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        fill(first, 7, day.year, day.month);
    }

    /** Draws the selected cell; true lets the scheme mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, CalendarDate calendar, int x);

    protected abstract void onDrawText(Canvas canvas, CalendarDate calendar, int x, boolean hasScheme,
                                       boolean isSelected);

    @Override
    final boolean drawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme) {
        return onDrawSelected(canvas, calendar, x, hasScheme);
    }

    @Override
    final void drawScheme(Canvas canvas, CalendarDate calendar, int x, int y) {
        onDrawScheme(canvas, calendar, x);
    }

    @Override
    final void drawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        onDrawText(canvas, calendar, x, hasScheme, isSelected);
    }
}
