package unnamed;

/**
 * An annotation with no elements, nesting an enum of three integer encodings.
 */
public @interface IntegerEncodingAnnotation {

    public enum IntegerEncoding {
        DEFAULT,
        SIGNED,
        FIXED
    }
}
