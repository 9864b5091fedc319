// Stands in for Firebase Auth's mapper of a backend error message to a Status (unnamed/SignOutCallback, AuthCallbackDispatcher): the message becomes the status message of an error status.
package unnamed;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class StatusMapper {
    public static Status toStatus(String message) {
        return new Status(CommonStatusCodes.ERROR, message);
    }
}
