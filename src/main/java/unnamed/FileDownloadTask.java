/*
 * Downloads a URL to a local file on an AsyncTask background thread, then notifies a callback on
 * the UI thread once the copy is complete. doInBackground calls download, and AsyncTask passes its
 * Boolean result to onPostExecute. There only TRUE triggers onFileDownloaded with the target file.
 * doInBackground, download and onPostExecute each first ask CrashShieldHandler whether this object
 * is flagged and do nothing if so. Throwables outside the normal I/O path go to
 * CrashShieldHandler.handleThrowable.
 */
package unnamed;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask {
    public String url;
    public File file;
    public DownloadCallback callback;

    public interface DownloadCallback {
        void onFileDownloaded(File file);
    }

    public FileDownloadTask(String url, File file, DownloadCallback callback) {
        this.url = url;
        this.file = file;
        this.callback = callback;
    }

    /**
     * Runs the callback only when download returned TRUE; a null result from a guarded failure
     * would fail on unboxing and go to CrashShieldHandler.
     */
    @Override
    public void onPostExecute(Object obj) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return;
        }
        try {
            Boolean bool = (Boolean) obj;
            if (!CrashShieldHandler.isObjectCrashing(this)) {
                try {
                    if (bool.booleanValue()) {
                        this.callback.onFileDownloaded(this.file);
                    }
                } catch (Throwable th) {
                    CrashShieldHandler.handleThrowable(th, this);
                }
            }
        } catch (Throwable th2) {
            CrashShieldHandler.handleThrowable(th2, this);
        }
    }

    /**
     * Returns TRUE on a complete copy, FALSE on any I/O error or short read, and null if
     * CrashShieldHandler handled a throwable.
     */
    public Boolean download() {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null;
        }
        try {
            try {
                URL url = new URL(this.url);
                URLConnection connection = url.openConnection();
                // URLConnection reports -1 when the server gives no length, which turns off the
                // short-read check below.
                int contentLength = connection.getContentLength();
                DataInputStream dataInputStream = new DataInputStream(connection.getInputStream());
                long total = 0;
                try {
                    DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(this.file));
                    try {
                        // Copies in 8192-byte chunks and counts every byte written, so the total
                        // can be compared with the announced length.
                        byte[] bArr = new byte[8192];
                        int read;
                        while ((read = dataInputStream.read(bArr)) != -1) {
                            dataOutputStream.write(bArr, 0, read);
                            total += read;
                        }
                        dataOutputStream.flush();
                    } finally {
                        dataOutputStream.close();
                    }
                } finally {
                    dataInputStream.close();
                }
                // Example: a length of 1000 with 600 bytes copied gives FALSE. A length of -1
                // gives TRUE whatever was copied.
                if (contentLength >= 0 && total < contentLength) {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            } catch (Exception unused) {
                return Boolean.FALSE;
            }
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, this);
            return null;
        }
    }

    @Override
    public Object doInBackground(Object[] objArr) {
        if (CrashShieldHandler.isObjectCrashing(this)) {
            return null;
        }
        try {
            String[] strArr = (String[]) objArr;
            return download();
        } catch (Throwable th) {
            CrashShieldHandler.handleThrowable(th, this);
            return null;
        }
    }
}
