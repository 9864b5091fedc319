/*
 * R8 outline of a row binding: loads the request with the transition into the image view and returns
 * the item's text under the key.
 */
package unnamed;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;

public final class ImageBinder {
    public static String bind(RequestBuilder request, TransitionOptions options, ImageView imageView, JSONObject item, String key) {
        request.transition(options).into(imageView);
        return item.getString(key);
    }
}
