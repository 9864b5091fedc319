// Stands in for Facebook's PlatformServiceClient base (SdkBundleHandler): holds the request's context, message codes, protocol version and app id; subclasses take the reply bundle.
package unnamed;

import android.content.Context;
import android.os.Bundle;

public abstract class BundleHandlerBase {
    public final Context context;
    public final int requestMessage;
    public final int replyMessage;
    public final int protocolVersion;
    public final String applicationId;

    public BundleHandlerBase(Context context, int requestMessage, int replyMessage, int protocolVersion, String applicationId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.requestMessage = requestMessage;
        this.replyMessage = replyMessage;
        this.protocolVersion = protocolVersion;
        this.applicationId = applicationId;
    }

    public abstract void onBundleReceived(Bundle bundle);
}
