package unnamed;

import androidx.annotation.NonNull;

public class ShapePathOperation {
    public boolean isRounded() {
        return this instanceof RoundedShapeOperation;
    }

    public void addCornerPoint(float f1, float f2, float f3, @NonNull com.google.android.material.shape.d shapePath) {
        shapePath.d(f1, 0.0f);
    }
}
