// Stands in for Firebase components' EventHandler as unnamed/EventBus2 registers it: handles a published event.
package unnamed;

import com.google.firebase.events.Event;

public interface EventListener<T> {
    void handle(Event<T> event);
}
