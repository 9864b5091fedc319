/*
 * The app's string-keyed event bus: listeners register for an action and receive each post of it on
 * the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners are grouped by action. Each list keeps registration order and holds a listener at most
 * once. All reads and writes of the map synchronize on instance.
 */
public final class EventBus {
    public static final EventBus instance = new EventBus();

    public final Map<String, List<EventListener>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface EventListener {
        void onEvent(String action, Object data);
    }

    public static void register(String action, EventListener listener) {
        synchronized (instance) {
            List<EventListener> list = instance.listeners.get(action);
            if (list == null) {
                list = new ArrayList<>();
                instance.listeners.put(action, list);
            }
            // The duplicate check uses equals, so registering the same listener twice for an
            // action still gives one call per post.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public static void post(String action, Object data) {
        // post can be called from any thread. The lookup happens only when the main looper runs
        // the task, so a listener registered before then still gets this post.
        instance.handler.post(() -> {
            List<EventListener> list;
            synchronized (instance) {
                List<EventListener> registered = instance.listeners.get(action);
                // Listeners are called on a copy taken under the lock, so a listener that
                // registers during the loop causes no ConcurrentModificationException. An action
                // with no listeners gives an empty loop.
                list = registered == null ? new ArrayList<>() : new ArrayList<>(registered);
            }
            for (EventListener listener : list) {
                listener.onEvent(action, data);
            }
        });
    }
}
