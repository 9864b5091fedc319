/*
 * A self-typed builder contract: withHandler registers an encoder for a type and returns the
 * concrete builder for chaining.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface ScopedBinder<T extends ScopedBinder<T>> {
    @NonNull
    <U> T withHandler(@NonNull Class<U> type, @NonNull TypedEncoder<? super U, ?> encoder);
}
