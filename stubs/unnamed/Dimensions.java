// Stands in for the tab library's screen density helpers as unnamed/BadgeDrawable calls them: pixels per dp (whole)
// and per sp.
package unnamed;

import android.content.res.Resources;

public final class Dimensions {
    public static int dp() {
        return (int) Resources.getSystem().getDisplayMetrics().density;
    }

    public static float sp() {
        return Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
