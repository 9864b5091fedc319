/*
 * Stores a state value on the item and shows the matching icon.
 */
package unnamed;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

public final class ItemStateUpdater {
    public static void update(int value, JSONObject item, String key, ImageView icon, int iconRes) {
        item.put(key, value);
        icon.setImageResource(iconRes);
    }
}
