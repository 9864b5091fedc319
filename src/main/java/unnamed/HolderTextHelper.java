/*
 * R8 outline of a row binding: shows one field of the item in a text view of the holder and returns
 * a second field for the caller to show.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;

public final class HolderTextHelper {
    public static String setTextAndGet(JSONObject item, String key, BaseViewHolder holder, int textViewId, String nextKey) {
        holder.setText(textViewId, item.getString(key));
        return item.getString(nextKey);
    }
}
