package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NamedStringPair extends NameValuePair {

    /**
     * @param name     The name.
     * @param value    The non-null string value.
     */
    public NamedStringPair(@NonNull String name, @NonNull String value, @Nullable String noexport) {
        super(name, value);
    }
}
