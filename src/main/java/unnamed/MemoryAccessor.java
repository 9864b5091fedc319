/*
 * Abstract access to an object's data at a long offset: reading a list, copying a field from a
 * source, and clearing a field; two shared instances exist.
 */
package unnamed;

import java.util.List;

public abstract class MemoryAccessor {
    public static final MemoryAccessor UNSAFE = new UnsafeMemoryAccessor();
    public static final MemoryAccessor SAFE = new SafeMemoryAccessor();
    public abstract List readList(Object target, long offset);
    public abstract void copyField(Object target, Object source, long offset);
    public abstract void clearField(Object target, long offset);
}
