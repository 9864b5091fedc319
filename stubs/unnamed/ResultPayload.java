// Stands in for the result a Facebook SDK internal ServiceRequest hands its Listener (type only).
package unnamed;

public class ResultPayload {
}
