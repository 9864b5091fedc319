/*
 * A shape-path step whose default corner adds a straight line to (f1, 0). isRounded is true only
 * for RoundedShapeOperation instances.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.shape.ShapePath;

public class ShapePathOperation {
    public boolean isRounded() {
        return this instanceof RoundedShapeOperation;
    }

    public void addCornerPoint(float f1, float f2, float f3, @NonNull ShapePath shapePath) {
        // f2 and f3 are ignored in this version.
        shapePath.lineTo(f1, 0.0f);
    }
}
