/*
 * Immutable event that carries a non-null payload and priority but no code; getCode always returns
 * null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Priority;

public final class PrioritizedEvent<T> extends Event<T> {

    public final T payload;

    public final Priority priority;

    @Override
    @Nullable
    public Integer getCode() {
        return null;
    }

    @Override
    public T getPayload() {
        return this.payload;
    }

    @Override
    public Priority getPriority() {
        return this.priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Event)) {
            return false;
        }
        Event _event = (Event) obj;
        // Another event equals this one only when its code is null and its payload and priority
        // are equal, so a Event that has a code never matches.
        return _event.getCode() == null && this.payload.equals(_event.getPayload()) && this.priority.equals(_event.getPriority());
    }

    @Override
    public int hashCode() {
        // Mixes a fixed constant with the payload hash, multiplies by 1000003, then XORs in the
        // priority hash.
        return ((0xd5009d89 ^ this.payload.hashCode()) * 1000003) ^ this.priority.hashCode();
    }

    @Override
    public String toString() {
        return "Event{code=null, payload=" + this.payload + ", priority=" + this.priority + "}";
    }

    public PrioritizedEvent(@Nullable Integer code, T payload, Priority priority) {
        // These null checks keep payload and priority non-null, which equals and hashCode depend
        // on.
        if (payload == null) {
            throw new NullPointerException("Null payload");
        }
        this.payload = payload;
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
    }
}
