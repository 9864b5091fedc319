package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class IdentityTransformation<T> implements ResourceTransformation<T> {

    public static final ResourceTransformation<?> IDENTITY = new IdentityTransformation<>();

    @NonNull
    @Override
    public CachedResource<T> transform(@NonNull Context context, @NonNull CachedResource<T> resource, int outWidth, int outHeight) {
        return resource;
    }
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }
}
