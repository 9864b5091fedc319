// Stands in for Play Core asset-pack extraction's task base (unnamed/SyncTask extends it): a time limit and a title.
package unnamed;

public class ExtractionTask {
    public final int limitMs;
    public final String title;

    public ExtractionTask(int limitMs, String title) {
        this.limitMs = limitMs;
        this.title = title;
    }
}
