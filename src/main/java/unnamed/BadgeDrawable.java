/*
 * Draws a badge inside its bounds: a filled dot, optionally ringed, when the text is empty, or the
 * text over a circle or a background drawable otherwise. Each draw mirrors LEFT and RIGHT gravity
 * for a right-to-left view and measures the text with the shared paint. It then derives the badge
 * width and height from padding and minimums, and resolves a center point from gravity, offsets
 * and bounds. These results are stored in the shared BadgeLayout state before a local callback
 * paints at that center. The intrinsic size methods use the same content measurements.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.view.ViewCompat;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

public class BadgeDrawable extends BasePaintDrawable {
    public int textOffsetY;
    public int paddingStart;
    public int paddingEnd;
    public int paddingTop;
    public int paddingBottom;
    public String text;
    /**
     * Offsets used in dot mode (empty text); the textOffset pair applies otherwise. Both are
     * negated for right or bottom gravity, so positive values move the badge inward.
     */
    public int dotOffsetX;
    public int dotOffsetY;
    public int textOffsetX;

    /**
     * Scratch layout overwritten on every draw: draw fills in gravity, bounds, offsets, size and
     * left/top, and the callback reads them back.
     */
    public final BadgeLayout state = new BadgeLayout();
    public int gravity = Gravity.CENTER;
    /**
     * -1 as an ARGB int is opaque white.
     */
    public int textColor = -1;
    public float textSize = Dimensions.sp() * 12;
    public boolean useCircleForSingleChar = true;
    /**
     * Used as the dot radius when painting and as the desired size in draw, and doubled for the
     * intrinsic size.
     */
    public int circleRadius = Dimensions.dp() * 4;
    /**
     * In draw only positive values act as minimums, and minWidth also treats -1 as "at least as
     * wide as high". The -2 default loses to any non-negative content size in the intrinsic
     * methods.
     */
    public int minHeight = -2;
    public int minWidth = -2;

    @Override
    public void draw(Canvas canvas) {
        if (text == null) {
            // Nothing is drawn while no text is set.
            return;
        }

        BadgeLayout layout = state;

        // A drawable without a view is laid out left-to-right.
        boolean isRtl = getView() != null && ViewCompat.getLayoutDirection(getView()) == View.LAYOUT_DIRECTION_RTL;
        int layoutGravity = this.gravity;
        if (isRtl) {
            // Left and right gravity are mirrored in right-to-left layouts.
            if (layoutGravity == Gravity.LEFT) {
                layoutGravity = Gravity.RIGHT;
            } else if (layoutGravity == Gravity.RIGHT) {
                layoutGravity = Gravity.LEFT;
            }
        }

        // Gravity is resolved below with direction 0 (left-to-right), so START and END act as LEFT
        // and RIGHT there; only this explicit swap follows the view direction.
        layout.gravity = layoutGravity;
        layout.bounds.set(getBounds());
        // Empty text selects dot mode and its offsets; null text already returned above.
        if (hasNoText()) {
            layout.offsetX = dotOffsetX;
            layout.offsetY = dotOffsetY;
        } else {
            layout.offsetX = textOffsetX;
            layout.offsetY = textOffsetY;
        }

        Paint textPaint = getPaint();
        final float drawWidth = TextUtils.isEmpty(text) ? 0 : textPaint == null ? 0 : textPaint.measureText(text);
        float drawHeight = textPaint == null ? 0 : textPaint.descent() - textPaint.ascent();
        float desiredHeight;
        if (hasNoText()) {
            // Dot mode sizes by the radius, not the diameter, and ignores minimums.
            desiredHeight = circleRadius;
        } else {
            desiredHeight = paddingTop + drawHeight + paddingBottom;
            if (minHeight > 0) {
                desiredHeight = Math.max(desiredHeight, minHeight);
            }
        }
        final float height = desiredHeight;

        float desiredWidth;
        if (hasNoText()) {
            desiredWidth = circleRadius;
        } else {
            desiredWidth = paddingStart + drawWidth + paddingEnd;
            // Example: text measuring 7 px with padding 4 and 4 gives 15; with a height of 20 and
            // minWidth -1, the width becomes 20.
            if (minWidth == -1) {
                // A minimum width of -1 keeps the badge at least as wide as it is high.
                desiredWidth = Math.max(desiredWidth, height);
            } else if (minWidth > 0) {
                desiredWidth = Math.max(desiredWidth, minWidth);
            }
        }

        final float width = desiredWidth;

        // Draws the badge around the given center point.
        final class DrawCallback extends Lambda implements Function2 {
            DrawCallback() {
                super(2);
            }

            @Override
            public Object invoke(Object a0, Object a1) {
                int x = ((Number) a0).intValue();
                int y = ((Number) a1).intValue();
                if (hasNoText()) {
                    // Without text only a dot is drawn.
                    getPaint().setColor(backgroundColor);
                    int badgeGravity = layout.gravity;
                    int absoluteGravity = Gravity.getAbsoluteGravity(badgeGravity, 0);
                    boolean isAbsoluteCentered = ((badgeGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL
                            && (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL);
                    float drawX = x;
                    float drawY = y;
                    // Outside the fully centered case, the resolved offsets are added to the
                    // received center.
                    if (!isAbsoluteCentered) {
                        drawX += layout.resolvedOffsetX;
                        drawY += layout.resolvedOffsetY;
                    }
                    getPaint().setColor(backgroundColor);
                    canvas.drawCircle(drawX, drawY, circleRadius, getPaint());

                    // The ring is stroked at the same radius over the fill, and only when
                    // borderWidth is positive and borderColor is non-zero.
                    if ((borderWidth > 0) && (borderColor != 0)) {
                        // Save the old stroke width and paint style, so that we can restore them at the end.
                        float oldStrokeWidth = getPaint().getStrokeWidth();
                        Paint.Style oldStyle = getPaint().getStyle();

                        getPaint().setColor(borderColor);
                        getPaint().setStrokeWidth(borderWidth);
                        getPaint().setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(drawX, drawY, circleRadius, getPaint());

                        // Restore the original stroke width and paint style.
                        getPaint().setStrokeWidth(oldStrokeWidth);
                        getPaint().setStyle(oldStyle);
                    }
                } else {
                    getPaint().setColor(textColor);
                    float textX = x - drawWidth / 2;
                    // The text box spans y - h/2 to y + h/2, and subtracting descent at the draw
                    // call puts the baseline that far above the box bottom. Example: h 16, descent
                    // 4 and y 50 give a baseline of 54.
                    float baseline = drawHeight / 2 + y;
                    int left = layout.left;
                    int top = layout.top;
                    // A single character gets a circle of radius max(content width, content
                    // height)/2 only when backgroundColor is non-zero, and the background drawable
                    // is then skipped.
                    if (useCircleForSingleChar && text != null && text.length() == 1) {
                        if (backgroundColor != 0) {
                            getPaint().setColor(backgroundColor);
                            canvas.drawCircle(x, y, Math.max(getContentWidth(), getContentHeight()) / 2f, getPaint());
                        }
                    } else if (backgroundDrawable != null) {
                        // left and top were set by draw just before the callback was invoked.
                        backgroundDrawable.setBounds(left, top, (int) (left + width), (int) (top + height));
                        backgroundDrawable.draw(canvas);
                    }

                    getPaint().setColor(textColor);
                    String text = BadgeDrawable.this.text;
                    canvas.drawText(text, textX + 0, baseline - getPaint().descent() + 0, getPaint());
                }
                return Unit.INSTANCE;
            }
        }

        final DrawCallback drawCallback = new DrawCallback();

        // The size must be stored before positioning, because the gravity switches read
        // layout.width and layout.height.
        layout.width = width;
        layout.height = height;

        int absoluteGravity = Gravity.getAbsoluteGravity(layout.gravity, 0);
        int verticalGravity = layout.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontalGravity = absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK;

        // Positions the badge:
        int horizontalOffset = layout.offsetX;
        if (horizontalGravity == Gravity.RIGHT || horizontalGravity == Gravity.END) {
            horizontalOffset = -horizontalOffset;
        }
        layout.resolvedOffsetX = horizontalOffset;
        int yOffset = layout.offsetY;
        layout.resolvedOffsetY = verticalGravity == Gravity.BOTTOM ? -yOffset : yOffset;

        float xCenter;
        float yCenter;

        switch (horizontalGravity) {
            case Gravity.CENTER_HORIZONTAL:
                xCenter = layout.bounds.left + layout.bounds.width() / 2 + layout.resolvedOffsetX;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                // With centerOnEdge the center sits on the edge; otherwise it is pulled in by half
                // the width. Example: right 100, offsetX 4 and width 20 give 100 - 4 - 10 = 86.
                xCenter = layout.bounds.right + layout.resolvedOffsetX - (layout.centerOnEdge ? 0 : layout.width / 2);
                break;
            default:
                xCenter = layout.bounds.left + layout.resolvedOffsetX + (layout.centerOnEdge ? 0 : layout.width / 2);
        }
        int x = (int) xCenter;

        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                yCenter = layout.bounds.top + layout.bounds.height() / 2 + layout.resolvedOffsetY;
                break;
            case Gravity.BOTTOM:
                yCenter = layout.bounds.bottom + layout.resolvedOffsetY - (layout.centerOnEdge ? 0 : layout.height / 2);
                break;
            default:
                yCenter = layout.bounds.top + layout.resolvedOffsetY + (layout.centerOnEdge ? 0 : layout.height / 2);
        }
        int y = (int) yCenter;

        // The top-left corner comes from the truncated integer center and sets the background
        // drawable bounds in the callback.
        layout.left = (int) (x - layout.width / 2);
        layout.top = (int) (y - layout.height / 2);

        // Painting happens only here, after every layout field is set.
        drawCallback.invoke(x, y);
    }

    public final int getContentHeight() {
        Paint textPaint = getPaint();
        int textHeight = (int) (textPaint == null ? 0 : textPaint.descent() - textPaint.ascent());
        int drawableHeight = backgroundDrawable == null ? 0 : backgroundDrawable.getMinimumHeight();
        // This is the larger of the text line height and the drawable's minimum height, plus
        // vertical padding. It also sizes the single-character circle.
        return Math.max(textHeight, drawableHeight) + paddingTop + paddingBottom;
    }

    public final int getContentWidth() {
        Paint textPaint = getPaint();
        int textWidth = (int) (TextUtils.isEmpty(text) ? 0 : textPaint == null ? 0 : textPaint.measureText(text));
        int drawableWidth = backgroundDrawable == null ? 0 : backgroundDrawable.getMinimumWidth();
        return Math.max(textWidth, drawableWidth) + paddingStart + paddingEnd;
    }

    @Override
    public int getIntrinsicHeight() {
        // Dot mode reports the full diameter. A single character reports the larger content side,
        // so its circle fits. Other text reports the padded content height.
        int contentHeight = hasNoText() ? circleRadius * 2 : (useCircleForSingleChar
                && (text != null && text.length() == 1)) ? Math.max(getContentWidth(), getContentHeight()) : getContentHeight();
        return Math.max(minHeight, contentHeight);
    }

    @Override
    public int getIntrinsicWidth() {
        int contentWidth = hasNoText() ? circleRadius * 2 : (useCircleForSingleChar
                && (text != null && text.length() == 1)) ? Math.max(getContentWidth(), getContentHeight()) : getContentWidth();
        return Math.max(minWidth, contentWidth);
    }

    public final boolean hasNoText() {
        // Null and empty both count as no text, although draw returns early for null.
        return TextUtils.isEmpty(text);
    }
}
