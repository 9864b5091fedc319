/*
 * Supplies an optional name; getName may return null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface NameProvider {
    @Nullable
    String getName();

}
