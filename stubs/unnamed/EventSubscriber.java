// Stands in for Firebase components' event Subscriber as unnamed/EventBus2 implements it: registers a listener for an event type.
package unnamed;

import java.util.concurrent.Executor;

public interface EventSubscriber {
    <T> void subscribe(Class<T> type, Executor executor, EventListener<? super T> listener);

    <T> void subscribeOnDefault(Class<T> type, EventListener<? super T> listener);
}
