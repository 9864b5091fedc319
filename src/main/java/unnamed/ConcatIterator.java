/*
 * Yields every element of the first iterator and then every element of the second, wrapping each
 * one in a zzat.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzat;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ConcatIterator implements Iterator {

    public final Iterator first;
    public final Iterator second;

    public ConcatIterator(Iterator it, Iterator it2) {
        this.first = it;
        this.second = it2;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.first.hasNext() || this.second.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        // Elements of the first iterator must be Integers and are turned into strings, while
        // elements of the second must be Strings. Any other type throws ClassCastException.
        if (this.first.hasNext()) {
            return new zzat(((Integer) this.first.next()).toString());
        }
        if (this.second.hasNext()) {
            return new zzat((String) this.second.next());
        }
        throw new NoSuchElementException();
    }
}
