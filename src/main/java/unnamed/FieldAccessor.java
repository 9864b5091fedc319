/*
 * A field of an object found by CoroutineUtils.fieldAccessor, to be read as the given type.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldAccessor<T> {
    public final Object target;
    public final Field field;
    public final Class<T> type;

    public FieldAccessor(Object target, Field field, Class<T> type) {
        this.target = target;
        this.field = field;
        this.type = type;
    }
}
