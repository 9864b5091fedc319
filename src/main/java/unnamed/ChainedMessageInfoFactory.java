/*
 * Combines several MessageInfoFactory instances into one, passing each request to the first
 * factory in array order that reports support for the message type. isSupported is true if any
 * factory supports the type, and messageInfoFor throws if none does.
 */
package unnamed;

public final class ChainedMessageInfoFactory implements MessageInfoFactory {

    /**
     * Order matters: an earlier factory wins over a later one that also supports the type, and an
     * empty array makes every lookup fail.
     */
    public final MessageInfoFactory[] factories;

    public ChainedMessageInfoFactory(MessageInfoFactory... factories) {
        this.factories = factories;
    }

    @Override
    public final MessageInfo messageInfoFor(Class<?> messageType) {
        // Each factory is consulted in order.
        for (int i = 0; i < this.factories.length; i++) {
            MessageInfoFactory factory = this.factories[i];
            if (factory.isSupported(messageType)) {
                return factory.messageInfoFor(messageType);
            }
        }

        // Reached when no factory supports the type, which is always the case when the array is
        // empty.
        throw new UnsupportedOperationException("No factory is available for message type: " + messageType.getName());
    }

    @Override
    public final boolean isSupported(Class<?> messageType) {
        for (int i = 0; i < this.factories.length; i++) {
            MessageInfoFactory factory = this.factories[i];
            if (factory.isSupported(messageType)) {
                return true;
            }
        }
        return false;
    }
}
