/*
 * Returns a Collection's size without iterating, or the given default for any other Iterable; a
 * null iterable is rejected.
 */
package unnamed;

import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

public class CollectionSizeKt {
    public static final <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
