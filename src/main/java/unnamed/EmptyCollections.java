package unnamed;

import java.util.Iterator;

public final class EmptyCollections {
    public static final Iterator emptyIterator = new EmptyIteratorImpl();
    public static final Iterable emptyIterable = new EmptyIterableImpl();
}
