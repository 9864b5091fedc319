// Stands in for the data-transport batched log request (library internal): the events to send.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EventPayload {
    public final List<Object> events = new ArrayList<>();
}
