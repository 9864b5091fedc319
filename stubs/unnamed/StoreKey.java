// Stands in for the key type of an unidentified library's ListStore (type only).
package unnamed;

public class StoreKey {
}
