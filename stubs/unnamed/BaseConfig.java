// Stands in for the file downloader's configuration base that DownloadManager.DownloadConfig extends (type only).
package unnamed;

public class BaseConfig {
}
