/*
 * Immutable value holding a batch of transport events and optional extra bytes, exposed through
 * the accessors a and b. Equality, hashing and text form cover both fields, and the byte array is
 * compared by content.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.datatransport.runtime.backends.b;

import java.util.Arrays;

public final class EventBatchRequest extends b {

    public final Iterable<TransportEvent> events;

    public final byte[] extras;

    @Override
    public Iterable<TransportEvent> a() {
        return this.events;
    }

    @Override
    @Nullable
    public byte[] b() {
        return this.extras;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any b subclass qualifies, so this equals another implementation that carries equal
        // events and byte-equal extras.
        if (!(o instanceof b)) {
            return false;
        }
        b _backendRequest = (b) o;
        return this.events.equals(_backendRequest.a()) && Arrays.equals(this.extras, _backendRequest.b());
    }

    @Override
    public int hashCode() {
        // events must be non-null here and in equals; null extras hash to 0 through
        // Arrays.hashCode, which leaves only the mixed events hash.
        return ((this.events.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras);
    }

    @Override
    public String toString() {
        return "BackendRequest{events=" + this.events + ", extras=" + Arrays.toString(this.extras) + "}";
    }

    public EventBatchRequest(Iterable<TransportEvent> events, @Nullable byte[] extras, EventBatchRequest$Builder builder) {
        this.events = events;
        this.extras = extras;
    }
}
