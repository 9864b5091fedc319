// Stands in for Play Billing's obfuscated internal class zzu (an immutable list), as unnamed/ImmutableListIterator walks it.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public abstract class zzu<E> extends AbstractList<E> {
}
