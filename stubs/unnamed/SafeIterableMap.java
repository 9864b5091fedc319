// Stands in for protobuf's SmallSortedMap (MapEntryIterator, MapEntrySet): a map keeping its first entries in a sorted
// list and the rest in a sorted overflow map; once made immutable it refuses changes.
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SafeIterableMap extends AbstractMap<Comparable, Object> {
    public static int mutationFlag;
    public final int maxArraySize;
    public final List<Map.Entry<Comparable, Object>> entryList = new ArrayList<>();
    public final TreeMap<Comparable, Object> overflowEntries = new TreeMap<>();
    /**
     * Nothing in this stub sets this flag except a direct assignment, whereas protobuf's
     * makeImmutable sets it and also swaps the overflow map for an unmodifiable view.
     */
    public boolean isImmutable;

    public SafeIterableMap(int maxArraySize) {
        this.maxArraySize = maxArraySize;
    }

    public void checkMutable() {
        if (isImmutable) {
            throw new UnsupportedOperationException();
        }
    }

    int find(Comparable key) {
        int lo = 0, hi = entryList.size() - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int c = key.compareTo(entryList.get(mid).getKey());
            if (c == 0) {
                return mid;
            }
            if (c < 0) {
                hi = mid - 1;
            } else {
                lo = mid + 1;
            }
        }
        return -(lo + 1);
    }

    public Object putEntry(Comparable key, Object value) {
        checkMutable();
        int i = find(key);
        if (i >= 0) {
            return entryList.get(i).setValue(value);
        }
        int at = -(i + 1);
        if (at >= maxArraySize) {
            return overflowEntries.put(key, value);
        }
        if (entryList.size() == maxArraySize) {
            Map.Entry<Comparable, Object> last = entryList.remove(maxArraySize - 1);
            overflowEntries.put(last.getKey(), last.getValue());
        }
        entryList.add(at, new SimpleEntry<>(key, value));
        return null;
    }

    public Object removeEntryAt(int index) {
        checkMutable();
        Object value = entryList.remove(index).getValue();
        if (!overflowEntries.isEmpty()) {
            Map.Entry<Comparable, Object> first = overflowEntries.pollFirstEntry();
            entryList.add(new SimpleEntry<>(first.getKey(), first.getValue()));
        }
        return value;
    }

    @Override
    public Object put(Comparable key, Object value) {
        return putEntry(key, value);
    }

    @Override
    public Object get(Object key) {
        int i = find((Comparable) key);
        return i >= 0 ? entryList.get(i).getValue() : overflowEntries.get(key);
    }

    @Override
    public Object remove(Object key) {
        checkMutable();
        int i = find((Comparable) key);
        return i >= 0 ? removeEntryAt(i) : overflowEntries.remove(key);
    }

    @Override
    public int size() {
        return entryList.size() + overflowEntries.size();
    }

    @Override
    public void clear() {
        checkMutable();
        entryList.clear();
        overflowEntries.clear();
    }

    @Override
    public Set<Map.Entry<Comparable, Object>> entrySet() {
        return new MapEntrySet(this);
    }
}
