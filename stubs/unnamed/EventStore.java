// Stands in for the Facebook SDK's app-event store (unnamed/SafeEventRunnable): keeps the stored events in memory, no file.
package unnamed;

public final class EventStore {
    public static int marker;
    private static fw0 stored = new fw0();

    public static fw0 load() {
        return stored;
    }

    public static void save(fw0 events) {
        stored = events;
    }
}
