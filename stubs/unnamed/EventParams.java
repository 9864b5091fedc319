// Stands in for the Facebook SDK's per-session app-event state (unnamed/SafeEventRunnable): the events waiting to be stored.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class EventParams {
    private final List<Object> events = new ArrayList<>();

    public List<Object> getEvents() {
        return events;
    }
}
