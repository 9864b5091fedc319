package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public interface ModelDataLoader<Model, Data> {
    boolean canHandle(@NonNull Model model);

    @Nullable
    ModelDataLoader.LoadResult<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull FileHandle handle);

    public static class LoadResult<Data> {
        public final DataKey sourceKey;
        public final List<DataKey> alternateKeys;
        public final DataProducer<Data> fetcher;

        public LoadResult(@NonNull DataKey sourceKey, @NonNull DataProducer<Data> fetcher) {
            List<DataKey> alternateKeys = Collections.emptyList();
            this.sourceKey = Objects.requireNonNull(sourceKey, "Argument must not be null");
            this.alternateKeys = Objects.requireNonNull(alternateKeys, "Argument must not be null");
            this.fetcher = Objects.requireNonNull(fetcher, "Argument must not be null");
        }
    }
}
