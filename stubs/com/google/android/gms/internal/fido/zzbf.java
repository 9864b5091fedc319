// Stands in for Play services FIDO's obfuscated internal class zzbf (an unmodifiable iterator): remove is refused; unnamed/SingletonIterator extends it.
package com.google.android.gms.internal.fido;

import java.util.Iterator;

public abstract class zzbf<E> implements Iterator<E> {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
