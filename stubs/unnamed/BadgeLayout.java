// Stands in for the tab library's gravity layout state as unnamed/BadgeDrawable fills and reads it: gravity, bounds,
// offsets (as given and as resolved for the gravity), the badge's size and its top-left corner.
package unnamed;

import android.graphics.Rect;

public final class BadgeLayout {
    public int gravity;
    public final Rect bounds = new Rect();
    public int offsetX;
    public int offsetY;
    public int resolvedOffsetX;
    public int resolvedOffsetY;
    public float width;
    public float height;
    public boolean centerOnEdge;
    public int left;
    public int top;
}
