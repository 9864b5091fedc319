/*
 * Wraps a key object so that equality and hash code depend only on that key, with a fresh zzy
 * cache and two mutable flags carried alongside. Two ObjectKeys with equal keys match in hash maps
 * even when their cache or flags differ.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzy;

public final class ObjectKey {
    public zzy cache;
    public boolean cancelled;

    public boolean finished;

    public final Object key;

    public ObjectKey(Object obj) {
        this.key = obj;
        this.cache = new zzy();
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ObjectKey.class != obj.getClass()) {
            return false;
        }
        // The constructor accepts any key, but a null key makes hashCode throw
        // NullPointerException.
        return this.key.equals(((ObjectKey) obj).key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
