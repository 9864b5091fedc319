/*
 * Returns a context that carries the materialThemeOverlay theme found through the given
 * attributes, style attribute and style. If there is no overlay, or the context is already wrapped
 * with it, the original context is returned. Otherwise the wrapper also reapplies the theme named
 * in the view attributes so that it takes precedence over the overlay.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;
import com.google.android.material.R;

public class ThemeOverlayHelper {
    /**
     * Index 0 is read before index 1, and the first non-zero of the two is applied.
     */
    public static final int[] themeAttrs = {16842752, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    // wraps the context in the overlay theme unless it already uses it
    @NonNull
    public static Context createOverlayContext(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int theme) {
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, theme);
        // Zero means no overlay is set, and in that case the original context is returned.
        int themeOverlayResourceId = a.getResourceId(0, 0);
        a.recycle();
        boolean isContextThemeWrapper = context instanceof ContextThemeWrapper;
        // Only an appcompat ContextThemeWrapper whose theme id equals the overlay id counts as
        // already overlaid. This stops the same overlay from being wrapped twice.
        boolean isOverlaidD = isContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayResourceId;
        if (themeOverlayResourceId != 0 && !isOverlaidD) {
            Context overlayedContext = new ContextThemeWrapper(context, themeOverlayResourceId);
            // These are read from the original context. The defStyleAttr and theme parameters are
            // reused here to hold the two ids.
            TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
            defStyleAttr = ta.getResourceId(0, 0);
            theme = ta.getResourceId(1, 0);
            ta.recycle();
            // For example, if index 0 is 0 and index 1 is T, then T is applied with force set to
            // true, so its values override the overlay.
            int androidThemeResourceId = defStyleAttr != 0 ? defStyleAttr : theme;
            if (androidThemeResourceId != 0) {
                overlayedContext.getTheme().applyStyle(androidThemeResourceId, true);
            }
            return overlayedContext;
        } else {
            return context;
        }
    }
}
