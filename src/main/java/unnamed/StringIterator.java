/*
 * Read-only iterator over the source's c collection that casts each element to String on next()
 * and refuses remove().
 */
package unnamed;

import com.google.android.gms.internal.auth.zzhd;

import java.util.Iterator;

public final class StringIterator implements Iterator {
    public final Iterator iterator;

    public StringIterator(zzhd source) {
        // The underlying iterator is taken once, at construction.
        this.iterator = source.c.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        // An element that is not a String makes this cast throw ClassCastException.
        return (String) this.iterator.next();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
