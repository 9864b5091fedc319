/*
 * An ExtractionTask that also stores a check count, a check interval and a base time in
 * milliseconds, all fixed at construction.
 */
package unnamed;

public final class SyncTask extends ExtractionTask {

    public final int checkCount, checkInterval;
    public final long baseMs;

    public SyncTask(int limitMs, String title, int checkCount, int checkInterval, long baseMs) {
        super(limitMs, title);
        this.checkCount = checkCount;
        this.checkInterval = checkInterval;
        this.baseMs = baseMs;
    }
}
