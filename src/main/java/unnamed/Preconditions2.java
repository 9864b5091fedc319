package unnamed;

import androidx.annotation.NonNull;

/**
 * Throws IllegalArgumentException with the given message when the condition is false, and
 * otherwise returns normally.
 */
public final class Preconditions2 {
    public static void checkArgument(boolean condition, @NonNull String str) {
        if (!condition) {
            throw new IllegalArgumentException(str);
        }
    }
}
