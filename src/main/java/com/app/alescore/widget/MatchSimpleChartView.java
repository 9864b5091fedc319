/*
 * Draws a match timeline as a horizontal strip: a grey chart band between a top and a bottom event
 * area, each eventAreaHeight tall. Over the band it draws a green fill across as many columns as
 * dataList holds, tick lines every labelStep columns, a marker icon at the middle column, and
 * event icons at their column. The setters store state and call invalidate, and onDraw reads all
 * of that state on every pass. setEventList keeps seven event types and groups them by their
 * elapsedTime text, and onDraw looks up each group by column number.
 */
package com.app.alescore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.ViewCache;

public final class MatchSimpleChartView extends View {
    /**
     * Only the number of entries affects drawing: it sets how many columns the green fill covers.
     */
    private final ArrayList<Double> dataList = new ArrayList<>();
    private final Paint labelPaint = new Paint();
    private final Paint paint = new Paint();
    /**
     * Height of both the top and the bottom event area; setEventAreaHeight keeps it from going
     * negative.
     */
    private float eventAreaHeight;
    /**
     * Icon size as a fraction of eventAreaHeight.
     */
    private float eventIconScale = 0.6F;
    private final Lazy goalIcon$delegate = LazyKt.lazy(new GoalIconProvider(this));
    private final Lazy redIcon$delegate = LazyKt.lazy(new RedIconProvider(this));
    private final Lazy yellowIcon$delegate = LazyKt.lazy(new YellowIconProvider(this));
    private final Lazy jqIcon$delegate = LazyKt.lazy(new JqIconProvider(this));
    private final Lazy hrIcon$delegate = LazyKt.lazy(new HrIconProvider(this));
    private final Lazy dqIcon$delegate = LazyKt.lazy(new DqIconProvider(this));
    private final Lazy wlIcon$delegate = LazyKt.lazy(new WlIconProvider(this));
    /**
     * Events grouped by their elapsedTime text in first-seen order; null until setEventList
     * receives a list.
     */
    private Map<String, ? extends List<? extends JSONObject>> eventMap;
    /**
     * Columns between tick lines; always at least 1, because onDraw computes i % labelStep.
     */
    private int labelStep = 1;
    /**
     * Column where the middle icon is drawn; -1 matches no column, so by default no icon is drawn.
     */
    private int middle = -1;
    private final Lazy middleIcon$delegate = LazyKt.lazy(new MiddleIconProvider(this));
    /**
     * Lower bound on the column count, so the chart keeps its scale while dataList is shorter.
     */
    private int minColumns;
    public Map<Integer, View> _$_findViewCache;

    public MatchSimpleChartView(Context context) {
        this(context, null);
    }

    public MatchSimpleChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchSimpleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _$_findViewCache = ViewCache.create(context, "context");
        // labelPaint is used only for the tick lines: opaque white (-1), 2 px wide.
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(2.0F);
        labelPaint.setColor(-1);
    }

    private final Bitmap getDqIcon() {
        return (Bitmap) this.dqIcon$delegate.getValue();
    }

    private final Bitmap getGoalIcon() {
        return (Bitmap) this.goalIcon$delegate.getValue();
    }

    private final Bitmap getHrIcon() {
        return (Bitmap) this.hrIcon$delegate.getValue();
    }

    private final Bitmap getJqIcon() {
        return (Bitmap) this.jqIcon$delegate.getValue();
    }

    private final String getLabelText(int column) {
        return column + "'";
    }

    private final String getMaxValueText(double value) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
        return new DecimalFormat("0.#", decimalFormatSymbols).format(value);
    }

    private final Bitmap getMiddleIcon() {
        return (Bitmap) this.middleIcon$delegate.getValue();
    }

    private final Bitmap getRedIcon() {
        return (Bitmap) this.redIcon$delegate.getValue();
    }

    private final Bitmap getWlIcon() {
        return (Bitmap) this.wlIcon$delegate.getValue();
    }

    private final Bitmap getYellowIcon() {
        return (Bitmap) this.yellowIcon$delegate.getValue();
    }

    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    /**
     * Hits are remembered; a miss is not stored, so the next call for that id searches again.
     */
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(i);
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(i, view);
            } else
                view = null;
        }
        return view;
    }

    public final float getEventAreaHeight() {
        return this.eventAreaHeight;
    }

    public final float getEventIconScale() {
        return this.eventIconScale;
    }

    public final int getLabelStep() {
        return this.labelStep;
    }

    public final int getMiddle() {
        return this.middle;
    }

    public final int getMinColumns() {
        return this.minColumns;
    }

    @SuppressLint({"DrawAllocation"})
    @Override
    public void onDraw(Canvas canvas) {
        List<? extends JSONObject> list;
        Bitmap bitmap;
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // The column count is the larger of minColumns and the data size. With both at 0 the
        // division below gives infinity, but nothing that uses the result runs.
        int max = Math.max(this.minColumns, this.dataList.size());
        float width = getWidth();
        // Example: a height of 100 and eventAreaHeight 20 give a top area from y 0 to 20, a bottom
        // area from 80 to 100, and the chart band between them.
        RectF topRect = new RectF(0.0F, 0.0F, width, this.eventAreaHeight);

        RectF bottomRect = new RectF(0.0F, getHeight() - this.eventAreaHeight, width, getHeight());

        RectF chartRect = new RectF(0.0F, topRect.bottom, width, bottomRect.top);

        // Example: a width of 900 and 90 columns give 10 px per column.
        float columnWidth = chartRect.width() / max;

        // One paint is shared by every shape, so it is reset before each new style to drop
        // settings left over from the previous draw.
        this.paint.reset();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(-3355444);
        canvas.drawRect(chartRect, this.paint);

        if (this.dataList.size() > 0) {
            this.paint.reset();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(-16739805);
            // The fill runs from the left edge across dataList.size() columns; 45 entries out of
            // 90 columns cover half the band.
            canvas.drawRect(chartRect.left, chartRect.top, (this.dataList.size() * columnWidth) + chartRect.left, chartRect.bottom, this.paint);
        }
        // i runs from 0 to max inclusive, so events keyed by max are drawn too; the loop exits
        // through the return at the bottom.
        if (max > 0) {
            int i = 0;
            while (true) {
                // Tick lines go at multiples of labelStep, skipping both ends, and run from the
                // band's vertical centre to its bottom; labelStep 15 over 90 columns gives lines
                // at 15, 30, 45, 60 and 75.
                if (i % this.labelStep == 0 && i != 0 && i != max) {
                    float x = columnWidth * i;
                    canvas.drawLine(x, chartRect.centerY(), x, chartRect.bottom, this.labelPaint);
                }
                if (i == this.middle) {
                    this.paint.reset();
                    this.paint.setAntiAlias(true);
                    this.paint.setStyle((Paint.Style.FILL));
                    // The icon is 4/5 of the band height wide and centred on the column's x, but
                    // it is stretched to the full band height.
                    float height = (chartRect.height() * 4) / 5;

                    RectF middleRect = new RectF();
                    middleRect.left = (i * columnWidth) - (height / 2);
                    middleRect.top = chartRect.top;
                    middleRect.right = middleRect.left + height;
                    middleRect.bottom = chartRect.bottom;
                    Bitmap middleIcon = getMiddleIcon();
                    canvas.drawBitmap(middleIcon, (Rect) null, middleRect, this.paint);
                }
                Map<String, ? extends List<? extends JSONObject>> map = this.eventMap;
                // Groups are looked up by String.valueOf(i), so an elapsedTime text must match
                // exactly: "7" is found at column 7, but "07" never is.
                if (map != null && (list = map.get(String.valueOf(i))) != null) {
                    int size = list.size();
                    // Example: eventAreaHeight 50 and scale 0.6 give 30 px icons whose left edges
                    // are 6 px apart, so the icons of one column overlap.
                    float iconSize = this.eventAreaHeight * this.eventIconScale;
                    float iconSpacing = iconSize * 0.2F;
                    this.paint.reset();
                    this.paint.setAntiAlias(true);
                    // The icons of one column are spread around the column's position;
                    // home events go in the top area, the others in the bottom area.
                    float startX = ((topRect.width() / max) * i) - (((size - 1) * iconSpacing) + iconSize) / 2;
                    // startX centres the group on the column. Three 30 px icons 6 px apart at x
                    // 100 span 2*6+30 = 42, so startX is 79 and the icons start at 79, 85 and 91.
                    // topRect.width()/max equals columnWidth because both areas share the view
                    // width.
                    for (int index = 0; index < size; index++) {
                        JSONObject jsonObject = list.get(index);
                        // This list of types matches the filter in setEventList, so any type that
                        // reaches the default case gets no icon.
                        switch (jsonObject.getInteger("eventType")) {
                            case 1:
                                bitmap = getGoalIcon();
                                break;
                            case 2:
                                bitmap = getRedIcon();
                                break;
                            case 3:
                                bitmap = getYellowIcon();
                                break;
                            case 4:
                                bitmap = getJqIcon();
                                break;
                            case 7:
                                bitmap = getDqIcon();
                                break;
                            case 8:
                                bitmap = getWlIcon();
                                break;
                            case 11:
                                bitmap = getHrIcon();
                                break;
                            default:
                                bitmap = null;
                                break;
                        }
                        if (bitmap != null) {
                            // A home value of 1 puts the icon in the top area; any other value
                            // puts it in the bottom area.
                            if (jsonObject.getInteger("home") == 1) {

                                RectF homeRect = new RectF();
                                homeRect.left = startX + (index * iconSpacing);
                                // The icon starts half its size below the area top, so it stays
                                // inside the area while eventIconScale is at most 2/3; at 0.6 its
                                // bottom sits at 0.9 of the area height.
                                homeRect.top = topRect.top + (iconSize / 2);

                                homeRect.right = homeRect.left + iconSize;
                                homeRect.bottom = homeRect.top + iconSize;

                                canvas.drawBitmap(bitmap, (Rect) null, homeRect, this.paint);
                            } else {

                                RectF awayRect = new RectF();
                                awayRect.left = startX + (index * iconSpacing);
                                awayRect.top = bottomRect.top + (iconSize / 2);

                                awayRect.right = awayRect.left + iconSize;
                                awayRect.bottom = awayRect.top + iconSize;

                                canvas.drawBitmap(bitmap, (Rect) null, awayRect, this.paint);
                            }
                        }
                    }
                }
                // Ending here rather than in the while test lets column max be handled before the
                // loop exits.
                if (i == max)
                    return;
                i++;
            }
        }
    }


    /**
     * Copies the entries into the view's own list; null only clears it.
     */
    public final void setDataList(List<Double> list) {
        this.dataList.clear();
        if (list != null) {
            this.dataList.addAll(list);
        }
        invalidate();
    }

    public final void setEventAreaHeight(float f) {
        this.eventAreaHeight = f;
        // Negative heights become 0, which collapses both event areas.
        if (f < 0.0F) {
            this.eventAreaHeight = 0.0F;
        }
        invalidate();
    }

    public final void setEventIconScale(float f) {
        this.eventIconScale = f;
        // A negative scale falls back to 1, the full area height, not to the 0.6 default.
        if (f < 0.0F) {
            this.eventIconScale = 1.0F;
        }
        invalidate();
    }

    /**
     * A null list keeps the previous groups but still triggers a redraw.
     */
    public final void setEventList(List<? extends JSONObject> list) {

        if (list != null) {
            Integer[] eventTypes = {1, 2, 3, 4, 7, 8, 11};
            ArrayList arrayList = new ArrayList();
            Iterator<?> it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                JSONObject jsonObject = (JSONObject) next;
                // Only event types 1, 2, 3, 4, 7, 8 and 11 are kept, the ones onDraw has icons
                // for.
                if (ArraysKt.contains(eventTypes, jsonObject.getInteger("eventType"))) {
                    arrayList.add(next);
                }
            }
            // LinkedHashMap keeps groups in the order their first event appears, and events keep
            // list order within a group; onDraw uses that order to place icons from left to right.
            Map<String, List<JSONObject>> linkedHashMap = new LinkedHashMap<>();
            Iterator groupIterator = arrayList.iterator();
            while (groupIterator.hasNext()) {
                Object event = groupIterator.next();
                JSONObject item = (JSONObject) event;
                String string = item.getString("elapsedTime");
                // An event without elapsedTime makes this check throw, which aborts the whole
                // update.
                Intrinsics.checkNotNullExpressionValue(string, "item.getString(\"elapsedTime\")");
                List group = linkedHashMap.get(string);
                if (group == null) {
                    group = new ArrayList<>();
                    linkedHashMap.put(string, group);
                }
                group.add(event);
            }
            this.eventMap = linkedHashMap;
        }
        invalidate();
    }

    public final void setLabelStep(int i) {
        // Values of 0 or less become 1, which keeps onDraw's modulo from dividing by zero.
        this.labelStep = i <= 0 ? 1 : i;
        invalidate();
    }

    public final void setMiddle(int i) {
        // Expects a column index from 0 to the column count; any other value draws no middle icon.
        this.middle = i;
        invalidate();
    }

    public final void setMinColumns(int i) {
        this.minColumns = i;
        invalidate();
    }
}
