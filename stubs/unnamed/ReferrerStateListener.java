// Stands in for the Facebook SDK's install-referrer listener (unnamed/InstallReferrerHelper): once the referrer service answers, the referrer counts as fetched and the connection is closed.
package unnamed;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

public final class ReferrerStateListener implements InstallReferrerStateListener {
    private final InstallReferrerClient client;

    public ReferrerStateListener(InstallReferrerClient client, InstallReferrerHelper.ReferrerCallback callback) {
        this.client = client;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK || responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
            InstallReferrerHelper.markReferrerUpdated();
        }
        client.endConnection();
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
