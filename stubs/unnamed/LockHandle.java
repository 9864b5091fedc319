// Stands in for the Facebook SDK's lock object that unnamed/DeviceState holds.
package unnamed;

public final class LockHandle {
}
