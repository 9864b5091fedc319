// Stands in for the Facebook SDK's persisted app events as its obfuscated copies name them (unnamed/SafeEventRunnable): events kept per key.
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class fw0 {
    private final HashMap<Event2, List<Object>> events = new HashMap<>();

    public void a(Event2 key, List<Object> appEvents) {
        List<Object> list = events.get(key);
        if (list == null) {
            list = new ArrayList<>();
            events.put(key, list);
        }
        list.addAll(appEvents);
    }
}
