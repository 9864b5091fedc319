// Stands in for the payload an unidentified library fragment delivers through ResultCallback (type only).
package unnamed;

public class CallbackPayload {
}
