// Stand-in for haibin CalendarView (com.haibin.calendarview.CalendarView), not served by any registry: a week bar
// over a month grid (the classes named by the layout attributes week_bar_view and month_view, else plain ones) that
// shows one month at a time within a date range, pages to the month before or after, marks scheme days and selects
// a tapped day, telling its listeners. The app's unnamed.CalendarDate is the day type. Colour attributes read:
// current_month_text_color, other_month_text_color, current_day_text_color, scheme_text_color, scheme_theme_color,
// selected_text_color, selected_theme_color.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import unnamed.CalendarDate;

/**
 * Keeps the shown month, the selected day, the date range and the scheme marks, and rebuilds its
 * single month grid each time show runs. The library pages months in a ViewPager and can also
 * switch to week and year views. This stub holds one grid, with no swipe paging and no other
 * views. The smoothScroll arguments of scrollToPre, scrollToNext and scrollToCalendar are
 * therefore ignored, and a month change takes effect at once.
 */
public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        void onCalendarSelect(CalendarDate calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        /** Told the year and month (1-12) now shown. */
        default void onMonthChange(int year, int month) {
        }
    }

    int curMonthTextColor = 0xFF333333;
    int otherMonthTextColor = 0xFFCCCCCC;
    int curDayTextColor = 0xFFCCCCCC;
    int schemeTextColor = 0xFFFFFFFF;
    int schemeThemeColor = 0xFF0A84FF;
    int selectedTextColor = 0xFFFFFFFF;
    int selectedThemeColor = 0xFF0A84FF;

    private final int curYear;
    private final int curMonth;
    private int minYear = 1971, minMonth = 1, minDay = 1;
    private int maxYear = 2055, maxMonth = 12, maxDay = 31;
    private int showYear;
    private int showMonth;
    CalendarDate selected;
    private final Map<String, CalendarDate> schemes = new HashMap<>();
    private final MonthView monthView;
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String weekBarClass = null;
        String monthViewClass = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            switch (name) {
                case "week_bar_view": weekBarClass = value; break;
                case "month_view": monthViewClass = value; break;
                case "current_month_text_color": curMonthTextColor = color(attrs, i, curMonthTextColor); break;
                case "other_month_text_color": otherMonthTextColor = color(attrs, i, otherMonthTextColor); break;
                case "current_day_text_color": curDayTextColor = color(attrs, i, curDayTextColor); break;
                case "scheme_text_color": schemeTextColor = color(attrs, i, schemeTextColor); break;
                case "scheme_theme_color": schemeThemeColor = color(attrs, i, schemeThemeColor); break;
                case "selected_text_color": selectedTextColor = color(attrs, i, selectedTextColor); break;
                case "selected_theme_color": selectedThemeColor = color(attrs, i, selectedThemeColor); break;
                default: break;
            }
        }
        addView(weekBarClass != null ? (View) create(weekBarClass, context) : new WeekBar(context),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = monthViewClass != null ? (MonthView) create(monthViewClass, context) : new PlainMonthView(context);
        monthView.attach(this);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        selected = day(curYear, curMonth, today.get(java.util.Calendar.DAY_OF_MONTH));
        show(curYear, curMonth);
    }

    private int color(AttributeSet attrs, int index, int def) {
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) return getContext().getColor(res);
        try {
            return Color.parseColor(attrs.getAttributeValue(index));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Object create(String className, Context context) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(className, e);
        }
    }

    private static CalendarDate day(int year, int month, int day) {
        CalendarDate d = new CalendarDate();
        d.year = year;
        d.month = month;
        d.day = day;
        return d;
    }

    private static int monthIndex(int year, int month) {
        return year * 12 + month - 1;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        onMonthChangeListener = listener;
    }

    /** Days from min to max (months 1-12) can be shown and selected; a max day of -1 is the month's last day. */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        this.minYear = minYear;
        this.minMonth = minYearMonth;
        this.minDay = minYearDay;
        this.maxYear = maxYear;
        this.maxMonth = maxYearMonth;
        this.maxDay = maxYearDay == -1 ? CalendarUtil.getMonthDaysCount(maxYear, maxYearMonth) : maxYearDay;
        if (!isInRange(selected)) {
            selected = day(minYear, minYearMonth, minYearDay);
        }
        show(selected.year, selected.month);
    }

    boolean isInRange(CalendarDate d) {
        return d.compareTo(day(minYear, minMonth, minDay)) >= 0 && d.compareTo(day(maxYear, maxMonth, maxDay)) <= 0;
    }

    CalendarDate scheme(CalendarDate d) {
        return schemes.get(d.toString());
    }

    /** Marks the day with the scheme (text, count, events) of calendar, replacing an earlier mark. */
    public void addSchemeDate(CalendarDate calendar) {
        if (calendar == null || !calendar.isValid()) return;
        schemes.put(calendar.toString(), calendar);
        show(showYear, showMonth);
    }

    public void scrollToPre(boolean smoothScroll) {
        int index = monthIndex(showYear, showMonth) - 1;
        if (index >= monthIndex(minYear, minMonth)) show(index / 12, index % 12 + 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        int index = monthIndex(showYear, showMonth) + 1;
        if (index <= monthIndex(maxYear, maxMonth)) show(index / 12, index % 12 + 1);
    }

    /** Shows and selects the day (month 1-12) when in range; invokeListener tells the select listener. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll, boolean invokeListener) {
        CalendarDate d = day(year, month, day);
        if (!d.isValid() || !isInRange(d)) return;
        selected = d;
        show(year, month);
        monthView.invalidate();
        if (invokeListener && onCalendarSelectListener != null) {
            d.text = "";
            d.copyFrom(scheme(d), "");
            onCalendarSelectListener.onCalendarSelect(d, false);
        }
    }

    private void show(int year, int month) {
        boolean changed = year != showYear || month != showMonth;
        showYear = year;
        showMonth = month;
        monthView.setMonth(year, month);
        if (changed && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(year, month);
        }
    }

    void onDayClick(CalendarDate d) {
        if (d.isDisabled) return;
        selected = d;
        if (d.year != showYear || d.month != showMonth) {
            show(d.year, d.month);
        }
        monthView.invalidate();
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(d, true);
        }
    }

    /** The month grid used when the layout names none: day numbers, the selected day in a filled circle. */
    private static final class PlainMonthView extends MonthView {
        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, mItemHeight / 2.5f, mSelectedPaint);
            return false;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, CalendarDate calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme,
                                  boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.day), x + mItemWidth / 2f, y + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isBold && !calendar.isDisabled
                            ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
