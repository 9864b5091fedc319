/*
 * Entry-set view over a SafeIterableMap. Adds, removes and lookups go through the map by key,
 * iterator walks it with an EntryIterator, and size and clear delegate to it.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public final class MapEntrySet extends AbstractSet {
    public final SafeIterableMap map;

    public MapEntrySet(SafeIterableMap map) {
        this.map = map;
    }

    @Override
    public final boolean add(Object obj) {
        Map.Entry<Comparable, Object> entry = (Map.Entry<Comparable, Object>) obj;
        // add returns false when the key already maps to an equal value; otherwise putEntry stores
        // the entry's value under its key.
        if (contains(entry)) {
            return false;
        }
        map.putEntry(entry.getKey(), entry.getValue());
        return true;
    }

    @Override
    public final void clear() {
        map.clear();
    }

    @Override
    public final boolean contains(Object obj) {
        Map.Entry entry = (Map.Entry) obj;
        Object storedValue = map.get(entry.getKey());
        Object value = entry.getValue();
        // The identity check lets two nulls match before equals is tried.
        return storedValue == value || (storedValue != null && storedValue.equals(value));
    }

    @Override
    public final Iterator iterator() {
        return new MapEntryIterator(map);
    }

    @Override
    public final boolean remove(Object obj) {
        Map.Entry<Comparable, Object> entry = (Map.Entry<Comparable, Object>) obj;
        // Removal happens only when the stored value equals the entry's value, not merely when the
        // key matches.
        if (contains(entry)) {
            map.remove(entry.getKey());
            return true;
        }
        return false;
    }

    @Override
    public final int size() {
        return map.size();
    }
}
