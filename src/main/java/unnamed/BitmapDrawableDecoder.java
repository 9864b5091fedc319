/*
 * Glide decoder with two modes set by the constructor. Mode 0 wraps another ResourceDecoder plus a
 * Resources: it delegates handles and decode, then wraps the decoded bitmap through
 * BitmapDrawableResourceFactory. Mode 1 accepts android.resource URIs, gets a drawable from a
 * DrawableUriDecoder and converts it to a bitmap resource using a BitmapPool.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;
import java.util.Objects;

public class BitmapDrawableDecoder<DataType> implements ResourceDecoder<DataType, BitmapDrawable> {
    /**
     * 0 for the Resources-and-decoder constructor, 1 for the DrawableUriDecoder-and-pool one; the
     * casts of extra and delegate depend on it.
     */
    public final int mode;
    public final Object extra;
    public final Object delegate;

    public BitmapDrawableDecoder(DrawableUriDecoder delegate, BitmapPool extra) {
        mode = 1;
        this.delegate = delegate;
        this.extra = extra;
    }

    @Override
    public boolean handles(Object source, DecodeOptions options) throws IOException {
        switch (mode) {
            case 0:
                return ((ResourceDecoder) delegate).handles(source, options);
            default:
                // Checks only the URI scheme; a source that is not a Uri throws
                // ClassCastException.
                return "android.resource".equals(((Uri) source).getScheme());
        }
    }

    @Override
    public DecodedResource decode(Object source, int width, int height, DecodeOptions options) throws IOException {
        switch (mode) {
            case 0:
                {
                    DecodedResource bitmapResource = ((ResourceDecoder) delegate).decode(source, width, height, options);
                    return BitmapDrawableResourceFactory.obtain((Resources) extra, bitmapResource);
                }
            default:
                {
                    DecodedResource drawableResource = ((DrawableUriDecoder) delegate).decodeDrawable((Uri) source);
                    // A null drawable result is returned as null and never reaches the converter.
                    if (drawableResource == null)
                        return null;
                    Drawable drawable = (Drawable) ((DrawableResourceHolder) drawableResource).get();
                    DecodedResource<Bitmap> bitmapResource = DrawableBitmapConverter.convert((BitmapPool) extra, drawable, width, height);
                    return bitmapResource;
                }
        }
    }

    public BitmapDrawableDecoder(Resources extra, ResourceDecoder delegate) {
        mode = 0;
        // Only the Resources is null-checked; delegate is stored unchecked.
        this.extra = Objects.requireNonNull(extra, "Argument must not be null");
        this.delegate = delegate;
    }
}
