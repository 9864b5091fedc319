/*
 * An unchecked exception carrying a message and an optional cause. RefreshListener.send catches it
 * together with IOException and returns status 400.
 */
package unnamed;

import androidx.annotation.NonNull;

public class UnexpectedStateException extends RuntimeException {
    public UnexpectedStateException(@NonNull String str) {
        super(str);
    }

    public UnexpectedStateException(@NonNull String str, @NonNull Exception exc) {
        super(str, exc);
    }
}
