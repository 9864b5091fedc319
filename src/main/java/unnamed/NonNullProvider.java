/*
 * Passes a wrapped Provider2's value through unchanged, but fails with NullPointerException and
 * the given message when that provider yields null.
 */
package unnamed;

import com.google.firebase.components.Dependency;
import java.util.Objects;

public final class NonNullProvider implements Provider2 {

    public final Provider2<Dependency> provider;

    @Override
    public final Object get() {
        Dependency instance = provider.get();
        Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }

    public NonNullProvider(Provider2<Dependency> provider) {
        this.provider = provider;
    }
}
