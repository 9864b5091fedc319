/*
 * Tracks requests in a weakly held set and a strongly held pending list; removing a request takes
 * it out of both and clears it if either held it.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.bumptech.glide.request.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker {
    public boolean isPaused;
    /**
     * Backed by a WeakHashMap, so entries can vanish once unreferenced elsewhere, which changes
     * the count in toString.
     */
    public final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap());
    public final List<Request> pendingRequests = new ArrayList();

    public boolean removeRequest(@Nullable Request request) {
        boolean remove;
        if (request == null) {
            // A null request counts as removed.
            return true;
        }
        remove = this.requests.remove(request);
        // Both removals run before the OR, so a request in both collections leaves both.
        boolean remove2 = this.pendingRequests.remove(request);
        boolean z = remove || remove2;
        if (z) {
            request.clear();
        }
        return z;
    }

    public String toString() {
        return super.toString() + "{numRequests=" + this.requests.size() + ", isPaused=" + this.isPaused + "}";
    }
}
