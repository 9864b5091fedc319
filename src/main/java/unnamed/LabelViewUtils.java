/*
 * Sets a JSON object as the tag of one view in the holder and returns a second view from the same
 * holder.
 */
package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.alibaba.fastjson.JSONObject;

public final class LabelViewUtils {
    public static View setTagAndGetView(BaseViewHolder holder, int tagViewId, JSONObject tag, int viewId) {
        holder.getView(tagViewId).setTag(tag);
        return holder.getView(viewId);
    }
}
