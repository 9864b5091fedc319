// Stands in for protobuf-lite's MessageInfoFactory as Firebase Auth's copy names it (unnamed/ProtoMessageInfoFactory implements it).
package unnamed;

public interface MessageInfoLookup {
    boolean isSupported(Class cls);

    MessageInfoSource messageInfoFor(Class cls);
}
