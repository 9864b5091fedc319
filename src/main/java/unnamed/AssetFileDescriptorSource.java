/*
 * Supplies the type, open and close steps for Glide's LocalUriFetcher, opening a content Uri as a read-only
 * AssetFileDescriptor through the ContentResolver.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.LocalUriFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class AssetFileDescriptorSource extends LocalUriFetcher {

    public AssetFileDescriptorSource(ContentResolver resolver, Uri uri) {
        super(resolver, uri);
    }

    @NonNull
    @Override
    public Class<AssetFileDescriptor> getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public Object loadResource(Uri uri, ContentResolver resolver) throws FileNotFoundException {
        AssetFileDescriptor assetFileDescriptor = resolver.openAssetFileDescriptor(uri, "r");
        // A null from openAssetFileDescriptor becomes a FileNotFoundException naming the uri, so
        // callers see a single failure type.
        if (assetFileDescriptor == null) {
            throw new FileNotFoundException(StringConcat.concat("FileDescriptor is null for: ", uri));
        }
        return assetFileDescriptor;
    }

    /**
     * Closes the descriptor; an IOException from close propagates to the caller.
     */
    @Override
    public void close(Object o) throws IOException {
        ((AssetFileDescriptor) o).close();
    }
}
