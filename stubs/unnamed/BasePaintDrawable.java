// Stands in for the tab library's base paint drawable as unnamed/BadgeDrawable extends it: a drawable with one
// anti-aliased text paint, the view it is drawn into, and a background colour, border and background drawable.
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;

public abstract class BasePaintDrawable extends Drawable {
    public int backgroundColor;
    public int borderWidth;
    public int borderColor;
    public Drawable backgroundDrawable;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public Paint getPaint() {
        return paint;
    }

    public View getView() {
        return getCallback() instanceof View ? (View) getCallback() : null;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
