/*
 * Draws a centered square ImageView with a ring around it. While animating, it also draws a second
 * ring whose radius and transparency both follow animProgress. init adds the image with a 1:1
 * ratio, and onMeasure sizes it to 70% of the smaller side unless a size was already set. onDraw
 * derives both ring radii from viewSize, imageSize and the stroke widths, and startAnim and
 * stopAnim drive animProgress.
 */
package com.app.alescore.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.LazyKt;
import kotlin.Lazy;

/**
 * Logo image with a rim around it and a halo that repeatedly spreads outwards and fades.
 */
public final class AnimCircleLogoView extends ConstraintLayout {

    /**
     * Cache for _$_findCachedViewById; ids whose lookup returns null are not stored, so they are
     * looked up again on every call.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    private final Lazy imageView$delegate = LazyKt.lazy(new AnimCircleLogoImageViewFactory(this));

    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    public View _$_findCachedViewById(int id) {
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(id, view);
            }
        }
        return view;
    }

    /**
     * The first call creates and stores the ImageView through AnimCircleLogoImageViewFactory; init
     * makes that call, so the image exists once construction ends.
     */
    public final ImageView getImageView() {
        return (ImageView) this.imageView$delegate.getValue();
    }

    private final Paint paint = new Paint();

    private ConstraintLayout.LayoutParams imageLayoutParams;
    // Halo animation progress, from 0 to 1
    private float animProgress;
    private ValueAnimator anim;
    // Smaller of the measured width and height
    private int viewSize;

    private int imageSize;

    private int haloColor;
    // Halo color with zero alpha, the color the halo fades to
    private int haleTransparentColor;
    private float haloWidth;

    private int rimColor;
    private float rimWidth;

    private long animDuration;

    /**
     * Reports whether an animator is held (set by startAnim, cleared by stopAnim), not whether it
     * is playing at this moment.
     */
    public final boolean isAnimRunning() {
        return this.anim != null;
    }

    public final int getHaloColor() {
        return this.haloColor;
    }

    /**
     * The transparent variant keeps the red, green and blue channels, so the halo fades without
     * changing hue.
     */
    public final void setHaloColor(@ColorInt int haloColor) {
        this.haloColor = haloColor;
        this.haleTransparentColor = Color.argb(0, Color.red(this.haloColor), Color.green(this.haloColor), Color.blue(this.haloColor));
        this.invalidate();
    }

    public final float getHaloWidth() {
        return this.haloWidth;
    }

    public final void setHaloWidth(float haloWidth) {
        this.haloWidth = haloWidth;
        this.invalidate();
    }

    public final int getRimColor() {
        return this.rimColor;
    }

    public final void setRimColor(@ColorInt int rimColor) {
        this.rimColor = rimColor;
        this.invalidate();
    }

    public final float getRimWidth() {
        return this.rimWidth;
    }

    public final void setRimWidth(float rimWidth) {
        this.rimWidth = rimWidth;
        this.invalidate();
    }

    public final long getAnimDuration() {
        return this.animDuration;
    }

    /**
     * @param animDuration duration of one halo cycle in ms
     */
    public final void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
        // A held animator takes the new duration at once; otherwise the value is used by the next
        // startAnim.
        if (this.anim != null) {
            this.anim.setDuration(this.animDuration);
        }

    }

    public final int getImageSize() {
        return this.imageSize;
    }

    /**
     * Only the width is set; the height stays 0 under the 1:1 ratio, so the image stays square.
     */
    public final void setImageSize(int imageSize) {
        this.imageSize = imageSize;
        this.imageLayoutParams.width = this.imageSize;
        this.getImageView().requestLayout();
    }

    public AnimCircleLogoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    public AnimCircleLogoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context);
    }

    public AnimCircleLogoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimCircleLogoView(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    private final void init(Context context) {
        this.haloColor = -16711936;
        this.haleTransparentColor = Color.argb(0, Color.red(this.haloColor), Color.green(this.haloColor), Color.blue(this.haloColor));
        this.haloWidth = 1.0F;
        this.rimColor = -16711936;
        this.rimWidth = 1.0F;
        this.animDuration = 2000L;
        this.setWillNotDraw(false);
        // imageSize is still 0 here, which ConstraintLayout treats as match-constraint until
        // onMeasure sets a real width. Constraining all four sides to the parent (id 0) centers
        // the image, and setWillNotDraw(false) above is needed because a ViewGroup otherwise skips
        // onDraw.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(this.imageSize, 0);
        this.imageLayoutParams = params;
        params.startToStart = 0;
        params.endToEnd = 0;
        params.topToTop = 0;
        params.bottomToBottom = 0;
        params.dimensionRatio = "1:1";
        this.addView(this.getImageView(), params);
        paint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        // For a 200 x 100 view, viewSize is 100 and an unset imageSize becomes 70. Once set,
        // imageSize is positive, so later measures keep it.
        this.viewSize = width > height ? height : width;
        if (this.imageSize <= 0) {
            this.setImageSize((int) ((float) this.viewSize * 0.7F));
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        float centerX = (float) this.getMeasuredWidth() * 0.5F;
        float centerY = (float) this.getMeasuredHeight() * 0.5F;
        float imageRadius = (float) this.imageSize * 0.5F;
        // Half the rim stroke is added so the stroke's inner edge lies on the image edge; with
        // imageSize 70 and rimWidth 1, the rim is drawn at radius 35.5.
        float rimInnerRadius = imageRadius + this.rimWidth * 0.5F;
        // Largest halo radius, kept inside the view bounds
        float haleInnerRadius = (float) this.viewSize * 0.5F - this.haloWidth * 0.5F - (float) 1;

        this.paint.setColor(this.rimColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.rimWidth);
        canvas.drawCircle(centerX, centerY, rimInnerRadius, this.paint);
        // The halo starts on the rim and moves outward with animProgress while its color blends
        // toward transparent. With viewSize 100 and haloWidth 1 its end radius is 48.5, so at
        // progress 0.5 it sits at 35.5 + 13 * 0.5 = 42 and is half faded.
        int haloPaintColor = ColorUtils.blendARGB(this.haloColor, this.haleTransparentColor, animProgress);
        this.paint.setColor(haloPaintColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.haloWidth);
        canvas.drawCircle(centerX, centerY, rimInnerRadius + (haleInnerRadius - rimInnerRadius) * this.animProgress, this.paint);
    }

    public final void startAnim() {
        if (!this.isAnimRunning()) {
            // Repeats without limit (-1), restarts from 0 each cycle (mode 1) and runs at constant
            // speed; each frame stores the fraction and redraws.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
            animator.setDuration(this.animDuration);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(-1);
            animator.setRepeatMode(1);
            animator.addUpdateListener(animation -> {
                this.animProgress = animation.getAnimatedFraction();
                this.invalidate();
            });
            // Starts at the point that matches the current animProgress. stopAnim resets that to
            // 0, so a start after stopAnim begins at the rim.
            animator.setCurrentPlayTime((long) (this.animDuration * this.animProgress));
            animator.start();
            this.anim = animator;
        }
    }

    /**
     * Works when no animator is held; the reset progress and redraw leave the halo on the rim at
     * full halo color.
     */
    public final void stopAnim() {
        if (this.anim != null) {
            this.anim.cancel();
        }

        this.anim = (ValueAnimator) null;
        this.animProgress = 0.0F;
        this.invalidate();
    }
}
