/*
 * Fallback encoder that always throws UnexpectedStateException naming the value's canonical class.
 */
package unnamed;

public final class UnsupportedTypeEncoder implements Encoder {
    public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        FieldWriter fieldWriter = (FieldWriter) obj2;
        StringBuilder message = MessageBuilder.startWith("Couldn't find encoder for type ");
        // getCanonicalName is null for anonymous and local classes, which then shows as null.
        message.append(obj.getClass().getCanonicalName());
        throw new UnexpectedStateException(message.toString());
    }
}
