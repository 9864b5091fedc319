// Stands in for the R8-outlined two-part string concatenation the library fragments call (AssetFileDescriptorSource, MultiFormatAdapter, ShutdownExecutors).
package unnamed;

public final class StringConcat {
    public static String concat(String first, Object second) {
        return first + second;
    }
}
