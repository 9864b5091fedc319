/*
 * R8 outline of an adapter's convert(helper, item): the two parameter null checks, then one view of
 * the holder.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class CardViewUtils {
    public static View getView(BaseViewHolder helper, String helperName, Object item, String itemName, int viewId) {
        Intrinsics.checkNotNullParameter(helper, helperName);
        Intrinsics.checkNotNullParameter(item, itemName);
        return helper.getView(viewId);
    }
}
