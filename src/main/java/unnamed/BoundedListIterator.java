/*
 * A ListIterator over a zzal list between index 0 and the list size as read at construction. A
 * cursor position marks the gap between elements: next reads the element at the cursor and
 * advances it, and previous steps back and reads.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzal;
import com.google.android.gms.internal.firebase_auth_api.zzao;
import com.google.android.gms.internal.firebase_auth_api.zzy;

import java.util.NoSuchElementException;

public final class BoundedListIterator extends zzao {
    public final zzal list;
    public int position;
    /**
     * This is captured once, so the bounds do not follow later growth or shrinking of the list.
     */
    public final int size;

    public BoundedListIterator(zzal zzalVar, int i) {
        int size2 = zzalVar.size();
        // The start index, the size and the label are handed to zzy.zzb before any field is set.
        zzy.zzb(i, size2, "index");
        this.size = size2;
        // The starting cursor may equal the size. For example, with size 3 and start 3, hasNext is
        // false and previous returns element 2.
        this.position = i;
        this.list = zzalVar;
    }

    @Override // java.util.ListIterator
    public final boolean hasNext() {
        return this.position < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.position > 0;
    }

    @Override // java.util.ListIterator
    public final Object next() {
        if (hasNext()) {
            // The cursor is read before it is advanced. From position 0, this call returns element
            // 0 and leaves the cursor at 1.
            int index = this.position;
            this.position = index + 1;
            return this.list.get(index);
        }
        // Past the end, the cursor stays where it is and NoSuchElementException is thrown.
        throw new NoSuchElementException();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.position;
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (hasPrevious()) {
            int index = this.position - 1;
            this.position = index;
            return this.list.get(index);
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        // At the start this is -1, as ListIterator specifies.
        return this.position - 1;
    }
}
