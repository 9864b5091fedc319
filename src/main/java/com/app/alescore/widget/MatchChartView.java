/*
 * Draws a column-by-column chart of signed values around a horizontal midline, with minute labels
 * along the top and event icons in two strips: one above the chart for events whose home field is
 * 1, and one below it for the rest. Setters only store state and call invalidate, and onDraw
 * rebuilds everything on each pass from dataList, eventMap and the size settings. The scale is the
 * largest absolute value, raised to at least minValues, so a value equal to the scale touches the
 * chart top and its negative touches the bottom. Stretches above the midline are filled in
 * 0xFFEB5B58 and stretches below it in 0xFF3498DB.
 */
package com.app.alescore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.app.alescore.util.AppUiUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.collections.ArraysKt;
import com.alibaba.fastjson.JSONObject;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class MatchChartView extends View {

    /**
     * One value per column; the value at index i is plotted at column i + 1, because column 0 is
     * always pinned to the midline.
     */
    private final ArrayList<Double> dataList = new ArrayList<>();
    private final Paint labelPaint = new Paint();
    /**
     * Shared by every fill, line and icon; onDraw resets it before each use, so no setting carries
     * over from the previous shape.
     */
    private final Paint paint = new Paint();
    /**
     * Only every labelStep-th column gets a gridline and a minute label; the setter keeps this at
     * least 1, so the modulo in onDraw never divides by zero.
     */
    private int labelStep = 1;
    private float eventIconScale = 0.6f;
    private float valueLabelOffset = 20f;
    /**
     * Events keyed by their elapsedTime string; onDraw looks up each column with
     * String.valueOf(col), so only keys that are plain column numbers are ever drawn. Stays null
     * until setEventList receives a non-null list.
     */
    private Map<String, List<JSONObject>> eventMap;
    /**
     * Each icon is decoded once, on the first draw that meets its event type, and is reused on
     * every later draw.
     */
    private final Lazy goalIconLazy = LazyKt.lazy(new GoalIconLoader(this));
    private final Lazy redIconLazy = LazyKt.lazy(new RedIconLoader(this));
    private final Lazy yellowIconLazy = LazyKt.lazy(new YellowIconLoader(this));
    private final Lazy jqIconLazy = LazyKt.lazy(new JqIconLoader(this));
    private final Lazy hrIconLazy = LazyKt.lazy(new HrIconLoader(this));
    private final Lazy dqIconLazy = LazyKt.lazy(new DqIconLoader(this));
    private final Lazy wlIconLazy = LazyKt.lazy(new WlIconLoader(this));

    /**
     * Lower bound on the column count; when there are more data values than this, the data size
     * wins.
     */
    private int minColumns;


    public MatchChartView(Context context) {
        this(context, null);
    }

    public MatchChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(AppUiUtils.spToPx(context, 10.0f));
        labelPaint.setColor(0xFF999999);
    }

    /**
     * Copies the values into dataList rather than keeping the caller's list; passing null clears
     * the chart's data.
     */
    public final void setDataList(List<Double> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        invalidate();
    }

    /**
     * Builds the minute label for a gridline, e.g. column 45 gives "45'".
     */
    private String getLabelText(int i) {
        return i + "'";
    }

    /**
     * Height of each of the two icon strips; the chart area shrinks by twice this amount.
     */
    private float eventAreaHeight;
    private boolean showMaxValue;
    /**
     * Floor for the scale, so small data sets are not stretched to full height: with values
     * peaking at 2 and minValues 5, a value of 2 reaches only 40% of the half height.
     */
    private double minValues = 0.0;

    /**
     * Keeps only event types 1, 2, 3, 4, 7, 8 and 11, which are the ones onDraw has icons for. It
     * groups them by elapsedTime in first-seen order, and within a group the list order sets the
     * stacking order of the icons. A null list leaves the current events in place and only
     * redraws.
     */
    public final void setEventList(List<? extends JSONObject> list) {
        if (list != null) {
            Integer[] array = {1, 2, 3, 4, 7, 8, 11};
            List<JSONObject> filteredList = new ArrayList<>();
            for (JSONObject e : list) {
                if (ArraysKt.contains(array, e.getIntValue("eventType"))) {
                    filteredList.add(e);
                }
            }
            // Group the events by the minute they happened in
            Map<String, List<JSONObject>> groupedMap = new LinkedHashMap<>();
            for (JSONObject e : filteredList) {
                // An event whose elapsedTime is not a plain column number is still kept in the
                // map, but it is never matched while drawing.
                String key = e.getString("elapsedTime");
                List<JSONObject> group = groupedMap.get(key);
                if (group == null) {
                    group = new ArrayList<>();
                    groupedMap.put(key, group);
                }
                group.add(e);
            }
            eventMap = groupedMap;
        }
        invalidate();
    }

    public final void setShowMaxValue(boolean showMaxValue) {
        this.showMaxValue = showMaxValue;
        invalidate();
    }

    /**
     * Formats with at most one decimal and a US decimal point whatever the device locale, e.g. 5.0
     * gives "5" and 2.46 gives "2.5".
     */
    private String getMaxValueText(double value) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat("0.#", decimalFormatSymbols);
        return decimalFormat.format(value);
    }

    public final void setMinColumns(int minColumns) {
        this.minColumns = minColumns;
        invalidate();
    }

    public final float getEventAreaHeight() {
        return eventAreaHeight;
    }

    public final void setEventAreaHeight(float eventAreaHeight) {
        this.eventAreaHeight = eventAreaHeight;
        // Negative heights are clamped to 0, which collapses both icon strips.
        if (this.eventAreaHeight < 0) {
            this.eventAreaHeight = 0;
        }
        invalidate();
    }

    public final void setMinValues(double minValues) {
        this.minValues = minValues;
        invalidate();
    }

    public final void setLabelStep(int labelStep) {
        this.labelStep = labelStep > 0 ? labelStep : 1;
        invalidate();
    }

    public final int getLabelStep() {
        return labelStep;
    }

    public final void setEventIconScale(float eventIconScale) {
        this.eventIconScale = eventIconScale;
        // A negative scale falls back to 1, which is full strip height, not to 0.
        if (this.eventIconScale < 0) {
            this.eventIconScale = 1;
        }
        invalidate();
    }

    public final float getEventIconScale() {
        return eventIconScale;
    }

    public final void setValueLabelOffset(float valueLabelOffset) {
        this.valueLabelOffset = valueLabelOffset;
        invalidate();
    }

    public final float getValueLabelOffset() {
        return valueLabelOffset;
    }

    public final int getMinColumns() {
        return minColumns;
    }

    public final double getMinValues() {
        return minValues;
    }

    public final boolean getShowMaxValue() {
        return showMaxValue;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        // The column count is the larger of minColumns and the data size, so the x axis never
        // spreads over fewer than minColumns columns.
        int columns = minColumns;
        double maxVal;
        if (columns < dataList.size()) {
            columns = dataList.size();
        }
        // maxVal is the largest absolute value, e.g. [-3, 1.5, 2] gives 3. The empty-list check
        // means the iterator always has a first element.
        if (dataList.isEmpty()) {
            maxVal = 0;
        } else {
            Iterator<Double> it = dataList.iterator();
            if (!it.hasNext()) {
                throw new NoSuchElementException();
            } else {
                double next = Math.abs(it.next());
                while (it.hasNext()) {
                    next = Math.max(next, Math.abs(it.next()));
                }
                maxVal = next;
            }
        }

        if (maxVal < minValues) {
            maxVal = minValues;
        }

        // Here width and height are the right and bottom content edges, not sizes.
        float paddingLeft = getPaddingLeft();
        float paddingTop = getPaddingTop();
        float width = getWidth() - getPaddingRight();
        float height = getHeight() - getPaddingBottom();

        // Leave room on the right for the value labels
        float chartRight = width;
        String maxValueText;
        // When the max label is shown, the chart's right edge moves left by the label's width plus
        // valueLabelOffset, leaving a margin in which the value labels are centered.
        if (maxVal > 0 && showMaxValue && (maxValueText = getMaxValueText(maxVal)) != null) {
            float textWidth = labelPaint.measureText(maxValueText);
            chartRight = width - (textWidth + valueLabelOffset);
        }


        // Vertical layout from top to bottom: a label row as tall as the glyph bounds of "0", the
        // home icon strip, the chart, and the other icon strip ending at the bottom content edge.
        Rect rect = new Rect();
        labelPaint.getTextBounds("0", 0, 1, rect);
        RectF labelRect = new RectF(0, paddingTop, getHeight(), paddingTop + rect.height());
        RectF homeEventRect = new RectF(0, labelRect.bottom, getHeight(), labelRect.bottom + eventAreaHeight);
        RectF awayEventRect = new RectF(0, height - eventAreaHeight, getHeight(), height);
        RectF chartRect = new RectF(paddingLeft, homeEventRect.bottom, chartRight, awayEventRect.top);

        String maxValueTextLabel;
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x1AEB5B58);
        // Four equal bands lie behind the chart. The outer quarters use alpha 0x1A and the two
        // quarters next to the midline use alpha 0x4D. The upper half takes the hue of the
        // above-midline fill and the lower half the hue of the below-midline fill.
        canvas.drawRect(chartRect.left, chartRect.top, chartRect.right, chartRect.top + chartRect.height() * 0.25f, paint);

        paint.setColor(0x4DEB5B58);
        canvas.drawRect(chartRect.left, chartRect.top + chartRect.height() * 0.25f, chartRect.right, chartRect.top + chartRect.height() * 0.5f, paint);

        paint.setColor(0x4D3498DB);
        canvas.drawRect(chartRect.left, chartRect.top + chartRect.height() * 0.5f, chartRect.right, chartRect.top + chartRect.height() * 0.75f, paint);

        paint.setColor(0x1A3498DB);
        canvas.drawRect(chartRect.left, chartRect.top + chartRect.height() * 0.75f, chartRect.right, chartRect.bottom, paint);

        if (maxVal > 0 && showMaxValue) {
            maxValueTextLabel = getMaxValueText(maxVal);
            if (maxValueTextLabel != null) {
                Rect valueRect = new Rect();
                labelPaint.getTextBounds(maxValueTextLabel, 0, maxValueTextLabel.length(), valueRect);
                // The same magnitude is drawn at the chart top and bottom, because the scale is
                // symmetric, and "0" is drawn at the midline. Each label is centered horizontally
                // in the right margin.
                canvas.drawText(maxValueTextLabel, chartRect.right + ((width - chartRect.right - valueRect.width()) / 2), chartRect.top + valueRect.height(), labelPaint);
                float measureText = labelPaint.measureText("0");
                canvas.drawText("0", chartRect.right + ((width - chartRect.right - measureText) / 2), chartRect.centerY() + valueRect.height() / 2, labelPaint);
                canvas.drawText(maxValueTextLabel, chartRect.right + ((width - chartRect.right - valueRect.width()) / 2), chartRect.bottom, labelPaint);
            }
        }

        // With no columns there is nothing to space out, so only the bands and the value labels
        // are drawn.
        if (columns <= 0) {
            return;
        }

        float halfHeight = chartRect.height() / 2;
        float centerY = chartRect.centerY();
        // For example, a 300 px wide chart with 90 columns gives about 3.33 px per column, with
        // boundaries at left + col * columnWidth for col 0 to 90.
        float columnWidth = chartRect.width() / columns;
        Path path = new Path();
        float prevY = centerY;
        // Runs columns + 1 times because gridlines sit on column boundaries, both ends included.
        // The path gains one point per column, and each fill shape is closed and drawn when the
        // curve meets or crosses the midline.
        for (int col = 0; col < columns + 1; col++) {
            if (col % labelStep == 0) {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFD5D5D5);
                paint.setStrokeWidth(1);
                canvas.drawLine(chartRect.left + (columnWidth * col), chartRect.top, chartRect.left + (columnWidth * col), chartRect.bottom, paint);

                maxValueTextLabel = getLabelText(col);
                if (maxValueTextLabel != null) {
                    float measureText = labelPaint.measureText(maxValueTextLabel);
                    canvas.drawText(maxValueTextLabel, chartRect.left + (columnWidth * col) - (measureText / 2), labelRect.bottom, labelPaint);
                }
            }

            // Column 0 and any column past the data read as 0, so the curve starts on the midline.
            double val = dataList.size() > (col - 1) && col - 1 >= 0 ? dataList.get(col - 1) : 0.0;
            float x = chartRect.left + (col * columnWidth);
            // Screen y grows downward: val equal to maxVal gives the chart top and -maxVal gives
            // the bottom. For example, with maxVal 4 a value of 2 lands half of halfHeight above
            // the midline.
            float y = centerY - (((float) (val / maxVal)) * halfHeight);
            // Fill the area between the curve and the center line; a new shape starts
            // whenever the curve touches or crosses the center line
            if (prevY != centerY || y != centerY) {
                // Entered unless the curve stays above the midline or rises off it (prevY <=
                // centerY and y < centerY); that case simply extends the current shape.
                if (prevY > centerY || y >= centerY) {
                    if (prevY >= centerY || y != centerY) {
                        // Crossing from above to below: the crossing is placed at the middle of
                        // the column rather than interpolated. The above-midline shape is closed
                        // and filled there, and a new shape starts from that point.
                        if (prevY < centerY && y > centerY) {
                            path.lineTo(x - (columnWidth / 2), centerY);
                            path.close();
                            paint.reset();
                            paint.setAntiAlias(true);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(0xFFEB5B58);
                            canvas.drawPath(path, paint);
                            path.reset();
                            path.moveTo(x - (columnWidth / 2), centerY);
                            path.lineTo(x, y);
                        } else if (prevY >= centerY && y > centerY) {
                            path.lineTo(x, y);
                        } else if (prevY > centerY && y == centerY) {
                            path.lineTo(x, y);
                            path.close();
                            paint.reset();
                            paint.setAntiAlias(true);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(0xFF3498DB);
                            canvas.drawPath(path, paint);
                            path.reset();
                            path.moveTo(x, y);
                        } else if (prevY > centerY && y < centerY) {
                            path.lineTo(x - (columnWidth / 2), centerY);
                            path.close();
                            paint.reset();
                            paint.setAntiAlias(true);
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(0xFF3498DB);
                            canvas.drawPath(path, paint);
                            path.reset();
                            path.moveTo(x - (columnWidth / 2), centerY);
                            path.lineTo(x, y);
                        }

                    } else {
                        // Returning to the midline from above closes and fills the above-midline
                        // shape at this point, then starts a new one here.
                        path.lineTo(x, y);
                        path.close();
                        paint.reset();
                        paint.setAntiAlias(true);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(0xFFEB5B58);
                        canvas.drawPath(path, paint);
                        path.reset();
                        path.moveTo(x, y);
                    }
                } else {
                    // Still above the midline, or rising off it, so the current shape is extended.
                    path.lineTo(x, y);
                }
            } else {
                // Both points lie on the midline, so the pen moves without drawing and no
                // zero-area shape is built.
                path.moveTo(x, y);
            }

            // At the last data column the open shape is dropped to the midline, closed, and filled
            // with the color of the side the final value is on; a final value exactly on the
            // midline uses 0xFF3498DB. A 2 px line in 0xFF009223 then marks where the data ends.
            if (col != 0 && col == dataList.size()) {
                path.lineTo(x, centerY);
                path.close();

                if (y < centerY) {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFFEB5B58);
                } else {
                    paint.reset();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xFF3498DB);
                }

                canvas.drawPath(path, paint);


                paint.reset();
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFF009223);
                paint.setStrokeWidth(2);
                canvas.drawLine(chartRect.left + (columnWidth * col), chartRect.top, chartRect.left + (columnWidth * col), chartRect.bottom, paint);

            }

            // Draws icons for events whose elapsedTime equals this column number, overlapping them
            // and centering the group on the column's boundary.
            if (eventMap != null) {
                List<JSONObject> eventList = eventMap.get(String.valueOf(col));
                if (eventList != null) {
                    int size = eventList.size();
                    // For example, eventAreaHeight 40 and scale 0.6 give 24 px icons placed 4.8 px
                    // apart. Three events then span 24 + 2 * 4.8 = 33.6 px, starting 16.8 px left
                    // of the boundary.
                    float iconSize = eventAreaHeight * eventIconScale;
                    float iconOffset = iconSize * 0.2f;
                    paint.reset();
                    paint.setAntiAlias(true);
                    float iconTotalWidth = iconSize + ((size - 1) * iconOffset);
                    float startX = chartRect.left + (columnWidth * col) - (iconTotalWidth / 2);
                    for (int i = 0; i < eventList.size(); i++) {
                        JSONObject item = eventList.get(i);
                        Bitmap icon = null;
                        int eventType = item.getIntValue("eventType");
                        // Types outside this switch leave icon null and are skipped; setEventList
                        // already filters events down to these seven.
                        switch (eventType) {
                            case 1:
                                icon = getGoalIcon();
                                break;
                            case 2:
                                icon = getRedIcon();
                                break;
                            case 3:
                                icon = getYellowIcon();
                                break;
                            case 4:
                                icon = getJqIcon();
                                break;
                            case 7:
                                icon = getDqIcon();
                                break;
                            case 8:
                                icon = getWlIcon();
                                break;
                            case 11:
                                icon = getHrIcon();
                                break;
                        }

                        if (icon != null) {
                            // Events with home equal to 1 go in the strip above the chart, and all
                            // others go below. In both strips the icon starts half an icon below
                            // the strip top, so at the default 0.6 scale it spans 30% to 90% of
                            // the strip height.
                            if (item.getIntValue("home") == 1) {
                                RectF eventRect = new RectF();
                                eventRect.left = startX + (i * iconOffset);
                                eventRect.top = homeEventRect.top + (iconSize / 2);
                                eventRect.right = eventRect.left + iconSize;
                                eventRect.bottom = eventRect.top + iconSize;
                                canvas.drawBitmap(icon, null, eventRect, paint);
                            } else {
                                RectF eventRect = new RectF();
                                eventRect.left = startX + (i * iconOffset);
                                eventRect.top = awayEventRect.top + (iconSize / 2);
                                eventRect.right = eventRect.left + iconSize;
                                eventRect.bottom = eventRect.top + iconSize;
                                canvas.drawBitmap(icon, null, eventRect, paint);
                            }
                        }
                    }

                }
            }

            // Returns from onDraw after the final boundary has been drawn, which also ends the
            // loop.
            if (col == columns) {
                return;
            }
            prevY = y;
        }

    }

    /**
     * Each of these getters forces its matching lazy, so the bitmap is decoded on the first call.
     */
    private Bitmap getGoalIcon() {
        return (Bitmap) goalIconLazy.getValue();
    }

    private Bitmap getDqIcon() {
        return (Bitmap) dqIconLazy.getValue();
    }

    private Bitmap getHrIcon() {
        return (Bitmap) hrIconLazy.getValue();
    }

    private Bitmap getJqIcon() {
        return (Bitmap) jqIconLazy.getValue();
    }

    private Bitmap getWlIcon() {
        return (Bitmap) wlIconLazy.getValue();
    }

    private Bitmap getYellowIcon() {
        return (Bitmap) yellowIconLazy.getValue();
    }

    private Bitmap getRedIcon() {
        return (Bitmap) redIconLazy.getValue();
    }

}
