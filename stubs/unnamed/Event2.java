// Stands in for the Facebook SDK's access-token/app-id pair that keys stored app events (unnamed/SafeEventRunnable).
package unnamed;

public final class Event2 {
}
