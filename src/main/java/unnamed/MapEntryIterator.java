/*
 * Iterates a SafeIterableMap in two stages. It first walks entryList by position, then moves on to
 * the overflowEntries entry-set iterator, which is created only when first needed. The index keeps
 * counting past the end of the list, and that tells remove which stage the last entry came from.
 * remove also requires a preceding next and runs the map's checkMutable.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator {
    public int index;
    public Iterator overflowIterator;
    public boolean canRemove;
    public final SafeIterableMap map;

    public MapEntryIterator(SafeIterableMap safeIterableMap) {
        map = safeIterableMap;
        index = -1;
    }

    public final Iterator getOverflowIterator() {
        if (overflowIterator == null) {
            overflowIterator = map.overflowEntries.entrySet().iterator();
        }
        return overflowIterator;
    }

    @Override
    public final Object next() {
        canRemove = true;
        return (Map.Entry) (++index < map.entryList.size() ? map.entryList.get(index) : getOverflowIterator().next());
    }

    @Override
    public final boolean hasNext() {
        return (index + 1 < map.entryList.size()) || ((!map.overflowEntries.isEmpty()) && (getOverflowIterator().hasNext()));
    }

    @Override
    public final void remove() {
        if (!canRemove) {
            throw new IllegalStateException("remove() was called before next()");
        }
        canRemove = false;
        SafeIterableMap safeIterableMap = map;
        int mutationFlag = SafeIterableMap.mutationFlag;
        safeIterableMap.checkMutable();
        if (index < map.entryList.size()) {
            // The index is moved back one because the following entries shift down. For example,
            // removing at 2 leaves the index at 1, so next returns the entry that moved into slot
            // 2.
            map.removeEntryAt(index--);
        } else {
            getOverflowIterator().remove();
        }
    }
}
