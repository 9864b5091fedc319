// Stands in for a Facebook SDK internal request whose Listener gets the request and its result (unnamed/ActionRunnable).
package unnamed;

public class ServiceRequest {
    public interface Listener {
        void onResult(ServiceRequest request, ResultPayload result);
    }
}
