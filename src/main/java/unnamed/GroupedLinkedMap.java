/*
 * Pools values grouped by key, keeping the groups in a circular doubly linked list around a
 * sentinel head. get moves a group to the front and pops its newest value. put adds a new group at
 * the back and appends the value to its list. evict walks from the back, removing empty groups and
 * recycling their keys, until it finds a value. A key passed in for a group that already exists is
 * recycled, since the stored key is kept.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedLinkedMap<K extends Poolable, V> {
    /**
     * Must stay in step with the linked list: a group is added to or removed from both together.
     */
    public final Map<K, LinkedEntry<K, V>> entries = new HashMap<>();
    /**
     * Sentinel with a null key that never holds values; while the map is empty, its next and prev
     * point to itself.
     */
    public final LinkedEntry<K, V> head = new LinkedEntry<>(null);

    public static class LinkedEntry<K, V> {
        public final K key;
        /**
         * A new entry links to itself, so the unlink steps that get and put run first leave a
         * fresh entry unchanged.
         */
        public LinkedEntry<K, V> next = this;
        public LinkedEntry<K, V> prev = this;
        public List<V> values;

        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(K key) {
            this.key = key;
        }

        @Nullable
        public V pollValue() {
            // Takes from the end of the list, so within a group the newest value comes out first:
            // values [a, b] yield b, then a, then null.
            List<V> list = this.values;
            int size = list != null ? list.size() : 0;
            if (size > 0) {
                return this.values.remove(size - 1);
            }
            return null;
        }
    }

    @Nullable
    public V evict() {
        // Starts at the back, so groups that get moved to the front are the last to lose values.
        // LinkedEntry does not override equals, so the comparison with head is by identity.
        for (LinkedEntry<K, V> linkedEntry = this.head.prev; !linkedEntry.equals(this.head); linkedEntry = linkedEntry.prev) {
            V v = linkedEntry.pollValue();
            if (v != null) {
                return v;
            }
            // unlink the empty entry and release its key
            LinkedEntry<K, V> previous = linkedEntry.prev;
            previous.next = linkedEntry.next;
            linkedEntry.next.prev = previous;
            // Unlinking leaves the removed entry's own prev pointer intact, so the loop step still
            // moves on to the previous group.
            this.entries.remove(linkedEntry.key);
            ((Poolable) linkedEntry.key).recycle();
        }
        return null;
    }

    @Nullable
    public V get(K k) {
        // A miss still creates and registers an empty group, so the call returns null and the
        // group stays in the list until evict removes it.
        LinkedEntry<K, V> linkedEntry = this.entries.get(k);
        if (linkedEntry == null) {
            linkedEntry = new LinkedEntry<>(k);
            this.entries.put(k, linkedEntry);
        } else {
            // The stored key is kept and the key just passed in is recycled, so the caller must
            // not use k after this call.
            k.recycle();
        }
        // move the entry right after the head
        LinkedEntry<K, V> previous = linkedEntry.prev;
        previous.next = linkedEntry.next;
        linkedEntry.next.prev = previous;
        linkedEntry.prev = this.head;
        linkedEntry.next = this.head.next;
        linkedEntry.next.prev = linkedEntry;
        linkedEntry.prev.next = linkedEntry;
        // Returns null when the group has no values; the group stays at the front either way.
        return linkedEntry.pollValue();
    }

    public void put(K k, V v) {
        LinkedEntry<K, V> linkedEntry = this.entries.get(k);
        if (linkedEntry == null) {
            // New groups go to the back, which evict checks first: after put(A, x) and put(B, y),
            // evict returns y, unless get has since moved B to the front.
            linkedEntry = new LinkedEntry<>(k);
            // append the new entry right before the head
            LinkedEntry<K, V> previous = linkedEntry.prev;
            previous.next = linkedEntry.next;
            linkedEntry.next.prev = previous;
            linkedEntry.prev = this.head.prev;
            linkedEntry.next = this.head;
            this.head.prev = linkedEntry;
            linkedEntry.prev.next = linkedEntry;
            this.entries.put(k, linkedEntry);
        } else {
            k.recycle();
        }
        if (linkedEntry.values == null) {
            linkedEntry.values = new ArrayList<>();
        }
        linkedEntry.values.add(v);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        LinkedEntry<K, V> linkedEntry = this.head.next;
        boolean z = false;
        while (!linkedEntry.equals(this.head)) {
            z = true;
            sb.append('{');
            sb.append(linkedEntry.key);
            sb.append(':');
            List<V> values = linkedEntry.values;
            sb.append(values != null ? values.size() : 0);
            sb.append("}, ");
            linkedEntry = linkedEntry.next;
        }
        if (z) {
            // Removes the trailing ", " after the last group, giving output such as
            // "GroupedLinkedMap( {k:2} )"; an empty map prints "GroupedLinkedMap(  )".
            sb.delete(sb.length() - 2, sb.length());
        }
        sb.append(" )");
        return sb.toString();
    }
}
