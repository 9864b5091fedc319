/*
 * Listener set behind a volatile static instance; the HashSet drops duplicate entries.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class CallbackRegistry {
    public static volatile CallbackRegistry instance;

    public final Set<RegisteredListener> listeners =
            new HashSet<>();

}
