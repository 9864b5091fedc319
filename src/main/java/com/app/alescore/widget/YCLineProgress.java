/*
 * onDraw paints the background bar and a fill sized by progress. While progress differs from
 * targetProgress, it works out the next value from the time since startTime and invalidates
 * itself, so draws repeat until the two meet. setTargetProgress and setMax start a move by setting
 * startTime and moveMax, while initProgress sets both values at once.
 */
package com.app.alescore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

/**
 * Horizontal sibling of YCCircleProgress: a rounded bar filled from the left to progress / max,
 * animated over one second towards the target.
 */
public class YCLineProgress extends View {
    private static final long CHANGE_TIME = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private int bgColor = Color.GRAY;
    private int progressColor = Color.RED;
    private float progress;
    private float targetProgress;
    private float max = 100f;
    private long startTime;
    /**
     * The gap between target and progress when the move began; each frame sets progress to the
     * target minus moveMax * (1 - t).
     */
    private float moveMax;

    public YCLineProgress(Context context) {
        this(context, null);
    }

    public YCLineProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YCLineProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    /** Sets values at once without animation; max stays positive. */
    public void initProgress(float progress, float max) {
        this.max = max <= 0 ? 1 : max;
        this.progress = Math.min(progress, this.max);
        this.targetProgress = this.progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        // A radius of half the height gives both bars semicircular ends.
        float radius = height / 2f;
        paint.setColor(bgColor);
        canvas.drawRoundRect(0, 0, getWidth(), height, radius, radius, paint);
        paint.setColor(progressColor);
        // For example, a width of 200, progress 30 and max 100 give a 60 px fill.
        float width = getWidth() * progress / max;
        if (width > 0) {
            canvas.drawRoundRect(0, 0, width, height, radius, radius, paint);
        }
        if (progress != targetProgress) {
            long d = System.currentTimeMillis() - startTime;
            // Past one second, or when the clock has gone backwards, the bar jumps to the target.
            if (d > CHANGE_TIME || d < 0) {
                progress = targetProgress;
            } else {
                float t = interpolator.getInterpolation(d / (float) CHANGE_TIME);
                // For example, from 20 towards 80, moveMax is 60. At 500 ms the interpolation
                // gives 0.5, so progress is 80 + 60 * -0.5 = 50; at 0 ms it is 20.
                progress = targetProgress + moveMax * (t - 1);
            }
            // Redrawing again keeps the animation going until progress reaches the target.
            invalidate();
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    /** Lowering max clamps both values and animates any gap left between them. */
    public void setMax(float max) {
        if (max <= 0) {
            max = 1;
        }
        if (this.max != max) {
            this.max = max;
            targetProgress = Math.min(targetProgress, max);
            progress = Math.min(progress, max);
            startTime = System.currentTimeMillis();
            // The gap is measured after clamping, so it is zero when both values were above the
            // new max.
            moveMax = targetProgress - progress;
            invalidate();
        }
    }

    /** A target above max raises max to it; negative targets become 0. */
    public void setTargetProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (targetProgress != progress) {
            targetProgress = progress;
            // For example, a target of 150 with max 100 raises max to 150.
            max = Math.max(progress, max);
            startTime = System.currentTimeMillis();
            // The move starts from the current progress, which may be partway through an earlier
            // move, so a new target carries on from where the bar is.
            moveMax = progress - this.progress;
            invalidate();
        }
    }
}
