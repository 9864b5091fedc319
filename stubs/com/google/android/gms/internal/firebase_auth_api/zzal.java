// Stands in for Firebase Auth's obfuscated internal class zzal (an immutable list), as unnamed/BoundedListIterator walks it.
package com.google.android.gms.internal.firebase_auth_api;

import java.util.AbstractList;

public abstract class zzal<E> extends AbstractList<E> {
}
