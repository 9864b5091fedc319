// Stands in for Firebase Auth's obfuscated internal class zzao (an unmodifiable list iterator): changes through it are refused; unnamed/BoundedListIterator extends it.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.ListIterator;

public abstract class zzao<E> implements ListIterator<E> {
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
