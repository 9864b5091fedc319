/*
 * Ring progress indicator that animates toward a target value. setTargetProgress and setMax record
 * a start time and the distance left to travel. Each onDraw then derives the displayed progress
 * from elapsed time through the interpolator and invalidates again until progress reaches
 * targetProgress or the one-second window ends. initProgress sets both values at once, without
 * animation. The arc starts at the top and sweeps counterclockwise by progress / max.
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

public class YCCircleProgress extends View {
    private int bgColor = Color.GRAY;
    private int progressColor = Color.RED;
    private float strokeWidth = 15f;
    /**
     * Value currently drawn; it moves toward targetProgress while animating.
     */
    private float progress;
    private float targetProgress;
    private float max;
    private final Paint paint = new Paint();
    private AccelerateDecelerateInterpolator interpolator;

    /**
     * Animation length in milliseconds.
     */
    private static final long CHANGE_TIME = 1000;
    private long startTime;
    /**
     * Gap from progress to target when the animation starts; negative when shrinking.
     */
    private float moveMax;

    public YCCircleProgress(Context context) {
        this(context, null);
    }

    public YCCircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YCCircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);  // 消除锯齿
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | paint.getFlags()); //设置画笔
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND); //设置样式
        max = 100f;
        progress = 0f;
        interpolator = new AccelerateDecelerateInterpolator();
    }

    public int getBgColor() {
        return bgColor;
    }

    public AccelerateDecelerateInterpolator getInterpolator() {
        return interpolator;
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getTargetProgress() {
        return targetProgress;
    }

    public void initProgress(float progress, float max) {
        // A non-positive max becomes 1 so onDraw never divides by zero; progress above max is
        // clamped.
        if (max <= 0) {
            max = 1;
        }
        if (progress > max) {
            progress = max;
        }
        this.max = max;
        this.progress = progress;
        this.targetProgress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float circleX = getWidth() / 2f;
        float circleY = getHeight() / 2f;

        // Keeps the stroke inside the view, e.g. width 200 and stroke 15 give (int)(100 - 7.5) - 1
        // = 91.
        float radius = (int) (circleX - strokeWidth / 2) - 1;
        paint.setStrokeWidth(strokeWidth); //设置画笔宽度

        //背景色画笔
        paint.setColor(bgColor);
        //画背景
        canvas.drawCircle(circleX, circleY, radius, paint);

        //进度条画笔
        paint.setColor(progressColor);
        // A negative sweep runs counterclockwise from twelve o'clock; 25 of 100 sweeps -90
        // degrees.
        canvas.drawArc(circleX - radius, circleY - radius, circleX + radius, circleY + radius, -90, -(360 * progress / max), false, paint);
        if (progress != targetProgress) {
            long d = System.currentTimeMillis() - startTime;
            // Elapsed time past the window, or a clock that went backwards, snaps to the target.
            if (d > CHANGE_TIME || d < 0) {
                progress = targetProgress;
            } else {
                float t = d / (float) CHANGE_TIME;
                t = Math.max(t, 0);
                t = Math.min(t, 1);
                t = interpolator.getInterpolation(t);
                // At t = 0 this gives the start value and at t = 1 the target; from 20 to 80
                // (moveMax 60), an interpolated 0.5 gives 50.
                progress = targetProgress + moveMax * (t - 1);
            }
            // Redraws every frame until progress equals the target.
            invalidate();
        }
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setInterpolator(AccelerateDecelerateInterpolator interpolator) {
        this.interpolator = interpolator;
        invalidate();
    }

    public void setMax(float max) {
        if (max <= 0) {
            max = 1;
        }
        if (this.max != max) {
            this.max = max;
            // A smaller max clamps both values, and any remaining gap animates.
            targetProgress = Math.min(targetProgress, this.max);
            progress = Math.min(progress, this.max);
            startTime = System.currentTimeMillis();
            this.moveMax = targetProgress - progress;
            invalidate();
        }
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setTargetProgress(float progress) {
        if (progress < 0) {
            progress = 0;
        }
        if(targetProgress!=progress){
            targetProgress = progress;
            // A target above max raises max, so the arc never passes a full circle; negative
            // targets become 0.
            max = Math.max(progress, max);
            startTime = System.currentTimeMillis();
            // Measured from the value now drawn, so a change during an animation continues from
            // where the arc is.
            this.moveMax = progress - this.progress;
            invalidate();
        }
    }
}
