/*
 * An event bus that records, for each event class, the listeners subscribed to it and the executor
 * each one should run on.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import com.google.firebase.events.Event;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class EventBus2 implements EventPublisher, EventSubscriber {
    public final Executor executor;
    @GuardedBy("this")
    public final Map<Class<?>, ConcurrentHashMap<EventListener<Object>, Executor>> handlerMap = new HashMap();
    @GuardedBy("this")
    public Queue<Event<?>> pendingEvents = new ArrayDeque();

    public EventBus2(Executor executor) {
        this.executor = executor;
    }

    @Override
    public <T> void subscribeOnDefault(Class<T> cls, EventListener<? super T> eventListener) {
        subscribe(cls, this.executor, eventListener);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventListener<? super T> eventListener) {
        // A null argument throws before the map is touched.
        Objects.requireNonNull(cls);
        Objects.requireNonNull(eventListener);
        Objects.requireNonNull(executor);
        if (!this.handlerMap.containsKey(cls)) {
            this.handlerMap.put(cls, new ConcurrentHashMap<>());
        }
        // Subscribing the same listener again for a class replaces its executor instead of adding
        // a second entry.
        this.handlerMap.get(cls).put((EventListener<Object>) eventListener, executor);
    }
}
