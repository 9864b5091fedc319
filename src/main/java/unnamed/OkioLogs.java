package unnamed;

import java.util.logging.Logger;

/**
 * Holds one shared java.util.logging Logger named "okio.Okio".
 */
public final class OkioLogs {
    public static final Logger logger = Logger.getLogger("okio.Okio");
}
