/*
 * Shared singleton empties from the Kotlin library: an empty iterator, and the empty list exposed
 * as an Iterable.
 */
package unnamed;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;
import kotlin.collections.EmptyList;

public final class EmptyCollections {
    public static final Iterator emptyIterator = EmptyIterator.INSTANCE;
    public static final Iterable emptyIterable = EmptyList.INSTANCE;
}
