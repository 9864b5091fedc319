/*
 * Has no fields; its constructor takes a SourceParams marked non-null.
 */
package unnamed;

import androidx.annotation.NonNull;

public class SourceWrapper {
    public SourceWrapper(@NonNull SourceParams params) {
    }
}
