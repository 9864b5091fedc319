// Stands in for Play asset delivery's callback of a notifySessionFailed call (unnamed/NotifySessionTask): completes the call's task when the service answers.
package unnamed;

import com.google.android.play.core.assetpacks.a;

public final class NotifySessionCallback extends a<Void> {
    public NotifySessionCallback(AssetPackStateManager owner, ServiceTaskSource taskSource) {
        super(owner, taskSource);
    }
}
