// Stands in for Play Billing's obfuscated internal class zzai (an unmodifiable list iterator): changes through it are refused; unnamed/ImmutableListIterator extends it.
package com.google.android.gms.internal.play_billing;

import java.util.ListIterator;

public abstract class zzai<E> implements ListIterator<E> {
    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }
}
