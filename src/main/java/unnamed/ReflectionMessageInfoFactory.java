/*
 * A MessageInfoFactory that supports no class: isSupported always returns false, and
 * messageInfoFor throws IllegalStateException if called anyway.
 */
package unnamed;

public final class ReflectionMessageInfoFactory implements MessageInfoFactory {
    @Override
    public final boolean isSupported(final Class clazz) {
        return false;
    }

    @Override
    public final MessageInfo messageInfoFor(final Class clazz) {
        throw new IllegalStateException("This should never be called.");
    }
}
