/*
 * Contract for loaders that report whether they support a model and, for a given model, size and
 * Options, return a LoadResult or null.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public interface ModelDataLoader<Model, Data> {
    boolean canHandle(@NonNull Model model);

    @Nullable
    ModelDataLoader.LoadResult<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options handle);

    public static class LoadResult<Data> {
        public final Key sourceKey;
        public final List<Key> alternateKeys;
        public final DataFetcher<Data> fetcher;

        public LoadResult(@NonNull Key sourceKey, @NonNull DataFetcher<Data> fetcher) {
            // alternateKeys is always the immutable empty list. A null sourceKey or fetcher throws
            // NullPointerException with the message "Argument must not be null" during
            // construction.
            List<Key> alternateKeys = Collections.emptyList();
            this.sourceKey = Objects.requireNonNull(sourceKey, "Argument must not be null");
            this.alternateKeys = Objects.requireNonNull(alternateKeys, "Argument must not be null");
            this.fetcher = Objects.requireNonNull(fetcher, "Argument must not be null");
        }
    }
}
