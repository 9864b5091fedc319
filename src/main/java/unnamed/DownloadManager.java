/*
 * Holds the download settings and three executors built from them: a fixed pool sized by
 * threadCount and two cached pools. DownloadConfig chooses the folder, sets two threads and turns
 * logging off.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    public static final int IDLE_STATE = 0;
    public ExecutorService downloadExecutor;
    public ExecutorService fileExecutor;
    public ExecutorService networkExecutor;
    public DownloadConfig config;

    public DownloadManager(DownloadConfig config) {
        this.config = config;
        downloadExecutor = Executors.newFixedThreadPool(config.threadCount);
        fileExecutor = Executors.newCachedThreadPool();
        networkExecutor = Executors.newCachedThreadPool();
    }

    public static class DownloadConfig extends BaseConfig {
        public Context context;
        public String downloadDirectory;
        public int threadCount;
        public boolean loggingEnabled = false;

        public DownloadConfig(Context context) {
            this.context = context.getApplicationContext();
            try {
                // getExternalFilesDir can return null when external storage is unavailable. The
                // resulting exception is caught, and the internal files directory is used instead.
                downloadDirectory = this.context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "file_downloader";
            } catch (Exception e) {
                e.printStackTrace();
                downloadDirectory = this.context.getFilesDir().getAbsolutePath() + File.separator + "file_downloader";
            }
            threadCount = 2;
            // The value is copied into the static Logger2.enabled at construction, so changing
            // loggingEnabled later does not reach the logger.
            Logger2.enabled = loggingEnabled;
        }
    }
}
