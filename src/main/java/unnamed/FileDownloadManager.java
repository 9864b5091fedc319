/*
 * Process-wide download manager, created lazily by getInstance. The constructor opens
 * DownloadDatabase and runs a recovery pass over the stored payloads, rewriting the status of each
 * valid record the task store does not hold: statuses 1 to 4 become 6, 5 to 7 stay as they are,
 * and any other value becomes 7. The configuration field gates the rest: checkInitialized and
 * getHelper throw while it is null, and the first getHelper call builds the TaskStore from
 * configuration and database.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import kotlin.collections.CollectionsKt;

@Deprecated
public final class FileDownloadManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    public static volatile FileDownloadManager instance;
    public Object lock;
    public TaskStore helper;
    public ExceptionRecorder errorTracker;
    public DownloadDatabase database;
    public DownloadManager configuration;

    public FileDownloadManager(Context context) {
        // Must be assigned before isInitialized runs, because it synchronizes on this lock and the
        // recovery loop below calls it.
        lock = new Object();
        context = context.getApplicationContext();
        database = new DownloadDatabase(context);
        List<Payload> data = database.getPayloads();
        Logger2.info("j00", "checkAndRecoveryExceptionStatus 异常恢复检查！");
        if ((!CollectionsKt.isEmpty(data))) {
            for (Object aData : data) {
                Payload recorder = ((Payload) aData);
                if (!ListUtils.isValid(recorder)) {
                    continue;
                }

                String targetPath = recorder.name;
                // During construction configuration is still null, so isInitialized is false and
                // every valid record goes on to the status rewrite.
                if (isInitialized() && getHelper().contains(targetPath)) {
                    continue;
                }

                DownloadDatabase database = this.database;
                if ((!ListUtils.isValid(recorder))) {
                    continue;
                }

                targetPath = recorder.name;
                int targetStatus;
                // Example: status 3 becomes 6, status 6 is skipped, and status 0 or 9 becomes 7.
                switch (recorder.status) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        targetStatus = 6;
                        break;
                    case 5:
                    case 6:
                    case 7:
                        // Do nothing
                        continue;
                    default:
                        targetStatus = 7;
                        break;
                }

                // A failed update is printed and the loop moves to the next record, so one failing
                // row does not stop the recovery pass.
                try {
                    database.updateStatus(targetPath, targetStatus, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null while no instance exists; otherwise reads configuration under the instance's
     * lock, the same lock isInitialized uses.
     */
    public static DownloadManager getConfiguration() {
        if ((instance != null)) {
            synchronized (instance.lock) {
                if ((instance != null)) {
                    return instance.configuration;
                }
            }
        }

        return null;
    }

    /**
     * The first check avoids locking once an instance exists, and the second, under the class
     * lock, stops two threads from both constructing one. The context is used only on the creating
     * call; later calls ignore it.
     */
    public static FileDownloadManager getInstance(Context context) {
        if ((instance == null)) {
            synchronized (FileDownloadManager.class) {
                if ((instance == null)) {
                    instance = new FileDownloadManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Throws IllegalStateException with setup instructions while configuration is null.
     */
    public final void checkInitialized() {
        if ((!isInitialized())) {
            throw new IllegalStateException(MessageBuilder.startWith("Please init the file-downloader by using ")
                    .append(FileDownloader.class.getSimpleName()).append(".init(FileDownloadConfiguration) or ")
                    .append(FileDownloadManager.class.getSimpleName()).append(".init(FileDownloadConfiguration) if the version is below 0.2.0 !").toString());
        }
    }

    /**
     * Builds the TaskStore once, from the configuration and database current at that moment, and
     * reuses it afterwards.
     */
    public final TaskStore getHelper() {
        checkInitialized();
        if ((this.helper == null)) {
            this.helper = new TaskStore(this.configuration, this.database);
        }

        return this.helper;
    }

    public boolean isInitialized() {
        synchronized (this.lock) {
            return this.configuration != null;
        }
    }

}
