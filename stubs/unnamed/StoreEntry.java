// Stands in for the entry type of an unidentified library's ListStore (type only).
package unnamed;

public class StoreEntry {
}
