/*
 * Builds a two-slot chain of message-info factories. GeneratedMessageInfoFactory goes in the first
 * slot. The second slot holds a descriptor-based factory loaded by reflection, or the shared
 * reflection fallback when that lookup fails.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzkn;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

public final class CompositeMessageInfoFactory implements MessageFactory {
    public static final MessageInfoFactory fallback = new ReflectionMessageInfoFactory();
    public final MessageInfoFactory messageInfoFactory;

    public CompositeMessageInfoFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MessageInfoFactory[] factories = new MessageInfoFactory[2];
        factories[0] = GeneratedMessageInfoFactory.INSTANCE;
        try {
            factories[1] = (MessageInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception unused_ex) {
            factories[1] = fallback;
        }
        ChainedMessageInfoFactory chained = new ChainedMessageInfoFactory(factories);
        Charset charset = zzkn.a;
        this.messageInfoFactory = chained;
    }
}
