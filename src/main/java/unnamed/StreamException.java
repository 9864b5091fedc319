/*
 * IOException subtype carrying only a message.
 */
package unnamed;

import java.io.IOException;

public final class StreamException extends IOException {
    public StreamException(String reason) {
        super(reason);
    }
}
