// Stands in for the listener type an unidentified library fragment's CallbackRegistry keeps in a set (type only).
package unnamed;

public interface RegisteredListener {
}
