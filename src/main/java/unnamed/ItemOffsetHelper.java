/*
 * R8 outline of ItemDecoration.getItemOffsets: the four parameter null checks, then the adapter
 * position of the view.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ItemOffsetHelper {
    /**
     * Each name argument is the label that Intrinsics puts in the exception when the matching
     * object is null. The checks run in the order outRect, view, parent, state. child is not
     * checked, and the result is RecyclerView.NO_POSITION when child has no adapter position.
     */
    public static int childAdapterPosition(Rect outRect, String outRectName, View view, String viewName,
                                           RecyclerView parent, String parentName, RecyclerView.State state,
                                           String stateName, View child) {
        Intrinsics.checkNotNullParameter(outRect, outRectName);
        Intrinsics.checkNotNullParameter(view, viewName);
        Intrinsics.checkNotNullParameter(parent, parentName);
        Intrinsics.checkNotNullParameter(state, stateName);
        return parent.getChildAdapterPosition(child);
    }
}
