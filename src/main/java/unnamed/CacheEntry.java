/*
 * An immutable record that pairs a name with an enabled flag and a long timestamp, all set once.
 */
package unnamed;

public final class CacheEntry {
    public final String name;
    public final boolean enabled;
    public final long timestamp;
    
    public CacheEntry(final String name, final boolean enabled, final long timestamp) {
        this.name = name;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }
}
