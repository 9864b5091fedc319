// Stands in for the measurement delayed task as the app's build names it: b() is its step, as unnamed/LongQueueCheckTask overrides it.
package unnamed;

public abstract class gz1 {
    public final TaskRunner runner;

    public gz1(TaskRunner runner) {
        this.runner = runner;
    }

    public abstract void b();
}
