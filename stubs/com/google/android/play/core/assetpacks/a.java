// Stands in for Play asset delivery's service callback base as its obfuscated copies name it (asset-delivery is not served by the registry; unnamed/KeepAliveCallback, NotifySessionCallback): an answer from the service completes the waiting task.
package com.google.android.play.core.assetpacks;

import android.os.Bundle;

import unnamed.AssetPackStateManager;
import unnamed.ServiceTaskSource;

public class a<T> {
    public final AssetPackStateManager owner;
    public final ServiceTaskSource taskSource;

    public a(AssetPackStateManager owner, ServiceTaskSource taskSource) {
        this.owner = owner;
        this.taskSource = taskSource;
    }

    public void u(Bundle bundle, Bundle bundle2) {
        taskSource.trySetResult(null);
    }
}
