// Stands in for the measurement runtime that runs a delayed measurement task (unnamed/LongQueueCheckTask passes it to gz1; type only).
package unnamed;

public interface TaskRunner {
}
