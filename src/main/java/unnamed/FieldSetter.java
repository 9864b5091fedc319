/*
 * A field of an object found by CoroutineUtils.fieldSetter, to be written with the given type.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldSetter {
    public final Object target;
    public final Field field;
    public final Class<?> type;

    public FieldSetter(Object target, Field field, Class<?> type) {
        this.target = target;
        this.field = field;
        this.type = type;
    }
}
