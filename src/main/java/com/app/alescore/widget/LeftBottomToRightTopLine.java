/*
 * Fills its bounds with one diagonal stroke of fixed color, 1 dp wide after conversion through
 * AppUiUtils.dpToPx.
 */
package com.app.alescore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.alescore.util.AppUiUtils;

/**
 * 左下到右上线
 */
public class LeftBottomToRightTopLine extends View {

    private final Paint paint = new Paint();

    public LeftBottomToRightTopLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFC4C4C4);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(AppUiUtils.dpToPx(context, 1.0F));
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The endpoints come from the current width and height on every draw, so the line spans
        // the view at any size.
        canvas.drawLine(0, getHeight(), getWidth(), 0, paint);
    }
}
