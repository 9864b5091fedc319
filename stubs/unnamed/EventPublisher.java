// Stands in for Firebase components' event Publisher as unnamed/EventBus2 implements it (no member of it called here).
package unnamed;

public interface EventPublisher {
}
