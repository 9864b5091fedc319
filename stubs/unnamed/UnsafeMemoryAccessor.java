// Stands in for protobuf's list-field access through sun.misc.Unsafe (unnamed/MemoryAccessor.UNSAFE): reads, copies and clears the list field at an offset.
package unnamed;

import java.lang.reflect.Field;
import java.util.List;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    /**
     * Fetches Unsafe reflectively on every call, whereas protobuf's UnsafeUtil fetches it once
     * into a static field.
     */
    private static Unsafe unsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public List readList(Object target, long offset) {
        return (List) unsafe().getObject(target, offset);
    }

    @Override
    public void copyField(Object target, Object source, long offset) {
        unsafe().putObject(target, offset, unsafe().getObject(source, offset));
    }

    @Override
    public void clearField(Object target, long offset) {
        unsafe().putObject(target, offset, null);
    }
}
