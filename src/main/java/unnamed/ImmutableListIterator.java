/*
 * Bidirectional iterator over a zzu list. It keeps a cursor between elements that runs from 0 up
 * to the size captured at construction.
 */
package unnamed;

import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzm;
import com.google.android.gms.internal.play_billing.zzu;

import java.util.NoSuchElementException;

public final class ImmutableListIterator extends zzai {

    public final int size;

    public int position;

    public final zzu list;

    @Override
    public final boolean hasNext() {
        // Bounds use the size read once in the constructor, not the list's current size.
        return this.position < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int i = this.position;
        this.position = i + 1;
        return this.list.get(i);
    }

    @Override
    public final int nextIndex() {
        return this.position;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // previous and next around the same cursor return the same element: from position 2,
        // previous returns element 1 and leaves position 1, and next then returns element 1 again.
        int i = this.position - 1;
        this.position = i;
        return this.list.get(i);
    }

    @Override
    public final int previousIndex() {
        return this.position - 1;
    }

    public ImmutableListIterator(zzu list, int position) {
        int size = list.size();
        zzm.zzb(position, size, "index");
        this.size = size;
        this.position = position;
        this.list = list;
    }
}
