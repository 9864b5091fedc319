/*
 * Iterator that yields its single stored value once; after that hasNext is false and next throws
 * NoSuchElementException.
 */
package unnamed;

import com.google.android.gms.internal.fido.zzbf;

import java.util.NoSuchElementException;

public final class SingletonIterator extends zzbf {
    public final Object value;
    /**
     * Set once by next and never reset, so a null value is still yielded exactly once.
     */
    public boolean consumed = false;

    public SingletonIterator(Object obj) {
        this.value = obj;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (this.consumed) {
            throw new NoSuchElementException();
        }
        this.consumed = true;
        return this.value;
    }
}
