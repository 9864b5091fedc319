// Stand-in for haibin CalendarView's day-grid base (com.haibin.calendarview.BaseView), not served by any registry:
// a View drawing rows of 7 day cells (the app's unnamed.CalendarDate is the day type) with the paints a subclass's
// draw hooks use; a tap on a cell asks the CalendarView to select that day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.CalendarDate;

/**
 * Draws and hit-tests the day cells for this stub's grid subclasses. In the library, cell height
 * and day text size come from the calendar_height and day_text_size attributes, and a long press
 * on a day is reported too. Here cells are always 48dp tall with 14dp text, and only a tap (down,
 * then up) selects a day. Colours reach the paints only when attach runs.
 */
public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = textPaint();
    protected Paint mOtherMonthTextPaint = textPaint();
    protected Paint mCurDayTextPaint = textPaint();
    protected Paint mSchemeTextPaint = textPaint();
    protected Paint mSelectTextPaint = textPaint();
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    CalendarView owner;
    final List<CalendarDate> items = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = (int) (48 * density);
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSchemeTextPaint,
                mSelectTextPaint}) {
            p.setTextSize(14 * density);
        }
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setStyle(Paint.Style.FILL);
    }

    private static Paint textPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextAlign(Paint.Align.CENTER);
        return p;
    }

    /** Called once the paints have their colours, before drawing. */
    protected void onPreviewHook() {
    }

    void attach(CalendarView owner) {
        this.owner = owner;
        mCurMonthTextPaint.setColor(owner.curMonthTextColor);
        mOtherMonthTextPaint.setColor(owner.otherMonthTextColor);
        mCurDayTextPaint.setColor(owner.curDayTextColor);
        mSchemeTextPaint.setColor(owner.schemeTextColor);
        mSelectTextPaint.setColor(owner.selectedTextColor);
        mSchemePaint.setColor(owner.schemeThemeColor);
        mSelectedPaint.setColor(owner.selectedThemeColor);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
    }

    /** Fills the cells from the day given, 7 a row, with the schemes and range of the owner. */
    void fill(CalendarDate first, int days, int showYear, int showMonth) {
        items.clear();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(first.year, first.month - 1, first.day);
        for (int i = 0; i < days; i++) {
            CalendarDate d = new CalendarDate();
            d.year = c.get(java.util.Calendar.YEAR);
            d.month = c.get(java.util.Calendar.MONTH) + 1;
            d.day = c.get(java.util.Calendar.DAY_OF_MONTH);
            d.isBold = d.year == showYear && d.month == showMonth;
            d.isDisabled = owner != null && !owner.isInRange(d);
            d.text = "";
            d.copyFrom(owner != null ? owner.scheme(d) : null, "");
            items.add(d);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = (items.size() + 6) / 7;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        for (int i = 0; i < items.size(); i++) {
            CalendarDate d = items.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean hasScheme = !TextUtils.isEmpty(d.text);
            boolean selected = owner != null && d.equals(owner.selected);
            boolean drawScheme = true;
            if (selected) {
                drawScheme = drawSelected(canvas, d, x, y, hasScheme);
            }
            if (hasScheme && drawScheme) {
                drawScheme(canvas, d, x, y);
            }
            drawText(canvas, d, x, y, hasScheme, selected);
        }
    }

    abstract boolean drawSelected(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme);

    abstract void drawScheme(Canvas canvas, CalendarDate calendar, int x, int y);

    abstract void drawText(Canvas canvas, CalendarDate calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) return true;
        if (event.getAction() != MotionEvent.ACTION_UP || mItemWidth == 0 || owner == null) return false;
        int index = (int) (event.getY() / mItemHeight) * 7 + Math.min(6, (int) (event.getX() / mItemWidth));
        if (index >= 0 && index < items.size()) {
            owner.onDayClick(items.get(index));
        }
        return true;
    }
}
