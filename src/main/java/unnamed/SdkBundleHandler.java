/*
 * Configures the base bundle handler with three fixed integers and the given app id, and ignores
 * every bundle it receives.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public final class SdkBundleHandler extends BundleHandlerBase {
    public SdkBundleHandler(Context context, String appId) {
        super(context, 65536, 65537, 20121101, appId);
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
    }
}
