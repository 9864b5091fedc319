/*
 * R8 outline of a row binding: loads the request with the transition into the image view and returns
 * another view of the holder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.chad.library.adapter.base.BaseViewHolder;

public final class GlideHelper {
    public static View loadLogo(RequestBuilder request, TransitionOptions options, ImageView imageView, BaseViewHolder holder, int viewId) {
        request.transition(options).into(imageView);
        return holder.getView(viewId);
    }
}
