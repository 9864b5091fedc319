/*
 * R8 outline of a row binding: shows one field of the item in a text view of the holder and returns
 * another view of the holder.
 */
package unnamed;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;

public final class LeagueNameViewUtils {
    public static View bindTeamName(JSONObject item, String key, BaseViewHolder holder, int textViewId, int viewId) {
        holder.setText(textViewId, item.getString(key));
        return holder.getView(viewId);
    }
}
