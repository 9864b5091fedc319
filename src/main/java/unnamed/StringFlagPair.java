/*
 * Immutable value pairing a name with a boolean flag, equal to another only when both fields
 * match.
 */
package unnamed;

import android.text.TextUtils;

public final class StringFlagPair {
    public final boolean enabled;
    public final String name;

    public StringFlagPair(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, not instanceof. TextUtils.equals then treats two null names as
        // equal.
        if (obj == null || obj.getClass() != StringFlagPair.class) {
            return false;
        }
        StringFlagPair stringFlagPair = (StringFlagPair) obj;
        return TextUtils.equals(this.name, stringFlagPair.name)
                && this.enabled == stringFlagPair.enabled;
    }

    @Override
    public final int hashCode() {
        int i;
        String str = this.name;
        if (str == null) {
            i = 0;
        } else {
            i = str.hashCode();
        }
        // The flag uses the Boolean.hashCode values (1231 for true, 1237 for false). For example,
        // a null name with true gives (0+31)*31+1231 = 2192.
        return (i + 31) * 31 + (true != this.enabled ? 1237 : 1231);
    }
}
