/*
 * Holds a width and height that are checked at construction and answers every size request with
 * them at once. The request object is only stored by c and returned by h. The lifecycle and
 * drawable hooks do nothing here, and subclasses may override the ones that are not final.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SizedTarget<T> implements jc1<T> {
    public final int width;
    public final int height;
    @Nullable
    public e31 request;

    public SizedTarget(int i, int i2) {
        // th1.i decides which sizes are accepted; any pair it rejects throws an exception whose
        // message includes both values.
        if (th1.i(i, i2)) {
            this.width = i;
            this.height = i2;
            return;
        }
        throw new IllegalArgumentException(IntPairConcat.concat("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ", i, " and height: ", i2));
    }

    @Override
    public final void a(@NonNull e91 cb) {
        // The callback is cast to b91, so any other e91 implementation fails here.
        int i = this.width;
        int i2 = this.height;
        ((b91) cb).a(i, i2);
    }

    @Override
    public final void c(@Nullable e31 request2) {
        this.request = request2;
    }

    /**
     * Removing a size callback needs no work, because a answers immediately and keeps no reference
     * to it.
     */
    @Override
    public final void d(@NonNull e91 cb) {
    }

    @Override
    @Nullable
    public final e31 h() {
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
    public void e(@Nullable Drawable drawable) {

    }

    @Override
    public void g(@Nullable Drawable drawable) {

    }
}
