// Stands in for Firebase encoders-proto's map entry fields (key = tag 1, value = tag 2, kept private in its ProtobufDataEncoderContext), as unnamed/MapEntryEncoder writes them.
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

public final class EncoderContext {
    public static final FieldDescriptor mapKeyField = FieldDescriptor.builder("key").withProperty(AtProtobuf.builder().tag(1).build()).build();
    public static final FieldDescriptor mapValueField = FieldDescriptor.builder("value").withProperty(AtProtobuf.builder().tag(2).build()).build();
}
