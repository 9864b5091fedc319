/*
 * Creates the two MapSchema singletons once, when the class is initialized.
 */
package unnamed;

public final class MapFieldSchemaLoader {
    // null when the full protobuf runtime is not available
    public static final MapSchema fullSchema = loadSchemaForFullRuntime();
    public static final MapSchema liteSchema = new MapSchema();

    private static MapSchema loadSchemaForFullRuntime() {
        MapSchema full = null;

        // Any exception, such as a missing class or a failing constructor, is swallowed, and the
        // method returns null.
        try {
            full = (MapSchema)Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception ignored) {
        }

        return full;
    }

}
