/*
 * R8 outline of the logo loads: a request for the image url under the key, with the default image
 * as placeholder.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class GlideLoader {
    public static RequestBuilder<Drawable> load(JSONObject item, String key, RequestManager requestManager, int placeholderRes) {
        return requestManager.load(item.getString(key)).placeholder(placeholderRes);
    }
}
