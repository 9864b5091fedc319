package unnamed;

public final class ReflectionMessageInfoFactory implements MessageInfoFactory {
    @Override
    public final boolean supports(final Class clazz) {
        return false;
    }

    @Override
    public final MessageInfo create(final Class clazz) {
        throw new IllegalStateException("This should never be called.");
    }
}
