/*
 * R8 outline of an adapter's convert(helper, item): the two parameter null checks, then the item
 * view type of the holder.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

public final class HolderUtils {
    public static int getItemViewType(BaseViewHolder helper, String helperName, Object item, String itemName) {
        Intrinsics.checkNotNullParameter(helper, helperName);
        Intrinsics.checkNotNullParameter(item, itemName);
        return helper.getItemViewType();
    }
}
