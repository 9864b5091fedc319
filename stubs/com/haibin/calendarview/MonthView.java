// Stand-in for haibin CalendarView's month grid (com.haibin.calendarview.MonthView), not served by any registry: the
// weeks (Sunday first) holding a month; a subclass draws each cell's selection, scheme mark and day text.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import unnamed.CalendarDate;

public abstract class MonthView extends BaseView {
    public MonthView(Context context) {
        super(context);
    }

    /** Shows month (1-12) of year. */
    void setMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        CalendarDate first = new CalendarDate();
        first.year = c.get(java.util.Calendar.YEAR);
        first.month = c.get(java.util.Calendar.MONTH) + 1;
        first.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        int cells = lead + CalendarUtil.getMonthDaysCount(year, month);
        fill(first, (cells + 6) / 7 * 7, year, month);
    }

    /** Draws the selected cell; true lets the scheme mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);

    @Override
    final boolean drawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme) {
        return onDrawSelected(canvas, calendar, x, y, hasScheme);
    }

    @Override
    final void drawScheme(Canvas canvas, CalendarDate calendar, int x, int y) {
        onDrawScheme(canvas, calendar, x, y);
    }

    @Override
    final void drawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
    }
}
