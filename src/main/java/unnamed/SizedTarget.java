/*
 * Holds a width and height that are checked at construction and answers every size request with
 * them at once. The request object is only stored by setRequest and returned by getRequest. The lifecycle and
 * drawable hooks do nothing here, and subclasses may override the ones that are not final.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public abstract class SizedTarget<T> implements Target<T> {
    public final int width;
    public final int height;
    @Nullable
    public Request request;

    public SizedTarget(int i, int i2) {
        // Util.isValidDimensions decides which sizes are accepted; any pair it rejects throws an exception whose
        // message includes both values.
        if (Util.isValidDimensions(i, i2)) {
            this.width = i;
            this.height = i2;
            return;
        }
        throw new IllegalArgumentException(FourPartConcat.concat("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ", i, " and height: ", i2));
    }

    @Override
    public final void getSize(@NonNull SizeReadyCallback cb) {
                int i = this.width;
        int i2 = this.height;
        cb.onSizeReady(i, i2);
    }

    @Override
    public final void setRequest(@Nullable Request request2) {
        this.request = request2;
    }

    /**
     * Removing a size callback needs no work, because getSize answers immediately and keeps no reference
     * to it.
     */
    @Override
    public final void removeCallback(@NonNull SizeReadyCallback cb) {
    }

    @Override
    @Nullable
    public final Request getRequest() {
        return this.request;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onLoadStarted(@Nullable Drawable drawable) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable drawable) {

    }
}
