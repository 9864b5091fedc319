/*
 * An ErrorBase created from a message with an int, or from an int alone.
 */
package unnamed;

import androidx.annotation.NonNull;

public class StatusException extends ErrorBase {

    public StatusException(@NonNull String s, @NonNull int i) {
        super(s);
    }

    public StatusException(@NonNull int i) {
    }
}
