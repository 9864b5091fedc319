// Stands in for Play asset delivery's service client (unnamed/KeepAliveCallback, NotifySessionTask): its package, connection, keep-alive state and logger. No asset-pack service runs here, so nothing is kept alive.
package unnamed;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public class AssetPackStateManager {
    public static final BinderLogger logger = new BinderLogger("AssetPackServiceImpl");
    public final AtomicBoolean keepingAlive = new AtomicBoolean(false);
    public final AssetPackConnection connection = new AssetPackConnection();
    public final String packageName;

    public AssetPackStateManager(String packageName) {
        this.packageName = packageName;
    }

    public static Bundle buildExtras() {
        return new Bundle();
    }

    public void zzf() {
    }
}
