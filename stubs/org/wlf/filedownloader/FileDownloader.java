// Stands in for org.wlf.filedownloader.FileDownloader (file-downloader): detects, downloads (resuming with a Range
// request), pauses and deletes big files over OkHttp, and tells the registered listeners each status on the main
// thread. Records live in memory; files go to a file_downloader folder under java.io.tmpdir (the app's cache folder
// on Android), as no one configures another. The alescore.server setting, as the app reads it, sends its requests
// to that server.
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class FileDownloader {
    private static final int WAITING = 1, PREPARING = 2, PREPARED = 3, DOWNLOADING = 4, COMPLETED = 5, PAUSED = 6,
            ERROR = 7;

    private static final OkHttpClient client = client();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, DownloadFileInfo> files = new ConcurrentHashMap<>();
    private static final Map<String, Call> running = new ConcurrentHashMap<>();
    private static final List<OnFileDownloadStatusListener> listeners = new CopyOnWriteArrayList<>();

    private FileDownloader() {
    }

    /** Its own client, as the library has one; the alescore.server setting points it at that server like the app's own. */
    private static OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        String server = System.getProperty("alescore.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.get(server);
            // Only the scheme, host and port are replaced, so each request keeps its own path and
            // query. The published library has no such setting.
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                    .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build()));
        }
        return builder.build();
    }

    public static DownloadFileInfo getDownloadFile(String url) {
        return url == null ? null : files.get(url);
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        listeners.remove(listener);
    }

    /** Tells whether the url is already known, or else asks the server for the file's size. */
    public static void detect(String url, OnDetectBigUrlFileListener listener) {
        if (files.containsKey(url)) {
            main.post(() -> listener.onDetectUrlFileExist(url));
            return;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            main.post(() -> listener.onDetectUrlFileFailed(url,
                    new OnDetectBigUrlFileListener.DetectBigUrlFileFailReason("bad url: " + url, null)));
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onDetectUrlFileFailed(url,
                        new OnDetectBigUrlFileListener.DetectBigUrlFileFailReason(e.getMessage(), e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("response code " + response.code()));
                    return;
                }
                List<String> segments = httpUrl.pathSegments();
                String fileName = segments.get(segments.size() - 1);
                long size = response.body().contentLength();
                main.post(() -> listener.onDetectNewDownloadFile(url, fileName, saveDir(), size));
            }
        });
    }

    public static void createAndStart(String url, String saveDir, String fileName) {
        DownloadFileInfo info = new DownloadFileInfo(url, new File(saveDir, fileName).getAbsolutePath());
        files.put(url, info);
        new File(info.getFilePath()).delete();
        download(info);
    }

    public static void start(String url) {
        DownloadFileInfo info = files.get(url);
        if (info != null) {
            download(info);
        }
    }

    /** Goes on with a paused or failed download. */
    public static void reStart(String url) {
        pause(url);
        start(url);
    }

    public static void pause(String url) {
        Call call = running.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    public static void delete(String url, boolean deleteDownloadedFile) {
        pause(url);
        DownloadFileInfo info = files.remove(url);
        if (info != null && deleteDownloadedFile) {
            new File(info.getFilePath()).delete();
        }
    }

    private static String saveDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "file_downloader");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static void download(DownloadFileInfo info) {
        String url = info.getUrl();
        if (running.containsKey(url)) {
            return;
        }
        File file = new File(info.getFilePath());
        long have = info.status != COMPLETED && file.isFile() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        Call call = client.newCall(request.build());
        running.put(url, call);
        tell(info, WAITING, 0, 0);
        tell(info, PREPARING, 0, 0);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                running.remove(url, call);
                if (call.isCanceled()) {
                    tell(info, PAUSED, 0, 0);
                } else {
                    fail(info, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("response code " + response.code());
                    }
                    boolean append = response.code() == 206;
                    long length = body.contentLength();
                    info.downloadedSize = append ? have : 0;
                    info.fileSize = length < 0 ? -1 : info.downloadedSize + length;
                    tell(info, PREPARED, 0, 0);
                    long started = System.currentTimeMillis();
                    long startSize = info.downloadedSize;
                    long lastTold = 0;
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            info.downloadedSize += read;
                            long now = System.currentTimeMillis();
                            if (now - lastTold >= 200) {
                                lastTold = now;
                                float speed = (info.downloadedSize - startSize) / 1024f / Math.max(now - started, 1) * 1000f;
                                long remaining = info.fileSize < 0 || speed <= 0 ? -1
                                        : (long) ((info.fileSize - info.downloadedSize) / 1024f / speed);
                                tell(info, DOWNLOADING, speed, remaining);
                            }
                        }
                    }
                    info.fileSize = info.downloadedSize;
                    running.remove(url, call);
                    tell(info, COMPLETED, 0, 0);
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }

    private static void fail(DownloadFileInfo info, Exception e) {
        info.status = ERROR;
        OnFileDownloadStatusListener.FileDownloadStatusFailReason reason =
                new OnFileDownloadStatusListener.FileDownloadStatusFailReason(e.getMessage(), e);
        main.post(() -> {
            for (OnFileDownloadStatusListener listener : listeners) {
                listener.onFileDownloadStatusFailed(info.getUrl(), info, reason);
            }
        });
    }

    private static void tell(DownloadFileInfo info, int status, float speed, long remaining) {
        info.status = status;
        main.post(() -> {
            for (OnFileDownloadStatusListener listener : listeners) {
                switch (status) {
                    case WAITING: listener.onFileDownloadStatusWaiting(info); break;
                    case PREPARING: listener.onFileDownloadStatusPreparing(info); break;
                    case PREPARED: listener.onFileDownloadStatusPrepared(info); break;
                    case DOWNLOADING: listener.onFileDownloadStatusDownloading(info, speed, remaining); break;
                    case COMPLETED: listener.onFileDownloadStatusCompleted(info); break;
                    default: listener.onFileDownloadStatusPaused(info); break;
                }
            }
        });
    }
}
