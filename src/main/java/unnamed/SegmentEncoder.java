/*
 * Writes a Segment as two integer fields through a FieldWriter: startMs as field 1 and endMs as
 * field 2, both with default integer encoding. The descriptors are built once in the static block,
 * each with a property map keyed by the annotation type, and INSTANCE is shared.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

public final class SegmentEncoder implements Encoder {
    public static final SegmentEncoder INSTANCE;
    public static final FieldDescriptor startMsDescriptor;
    public static final FieldDescriptor endMsDescriptor;

    static {
        ProtoAnnotation.IntegerEncoding integerEncoding = ProtoAnnotation.IntegerEncoding.DEFAULT;
        INSTANCE = new SegmentEncoder();
        // The field number here, 1, and the 2 below decide where each value sits in the encoded
        // output.
        Annotation startMsAnnotation = new ProtoField(1, integerEncoding);
        HashMap hashMap = new HashMap();
        hashMap.put(startMsAnnotation.annotationType(), startMsAnnotation);
        startMsDescriptor = new FieldDescriptor("startMs", DescriptorUtil.toProperties(hashMap), null);
        Annotation endMsAnnotation = new ProtoField(2, integerEncoding);
        HashMap hashMap2 = new HashMap();
        hashMap2.put(endMsAnnotation.annotationType(), endMsAnnotation);
        endMsDescriptor = new FieldDescriptor("endMs", DescriptorUtil.toProperties(hashMap2), null);
    }

    @Override
    public void encode(Object obj, Object obj2) throws IOException {
        Segment segment = (Segment) obj;
        FieldWriter fieldWriter = (FieldWriter) obj2;
        // Cast failures raise ClassCastException if the caller passes anything other than a
        // Segment and a FieldWriter.
        fieldWriter.add(startMsDescriptor, segment.startMs);
        fieldWriter.add(endMsDescriptor, segment.endMs);
    }
}
