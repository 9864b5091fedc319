package unnamed;

/**
 * A callback taking an object, a string and a second object.
 */
public interface KeyValueCallback {
    void log(Object obj, String str, Object obj2);
}
