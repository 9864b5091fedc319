/*
 * Watches the Play update started by UpgradeCheckCallback: once it is downloaded, installs it.
 */
package unnamed;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * Reacts only to the DOWNLOADED state; downloading, installing, failed or cancelled states pass
 * through untouched.
 */
public final class Result04ClickListener implements InstallStateUpdatedListener {
    private final AppUpdateManager manager;

    public Result04ClickListener(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // completeUpdate installs the downloaded flexible update, which restarts the app, so
            // nothing after this runs in the current process.
            manager.completeUpdate();
        }
    }
}
