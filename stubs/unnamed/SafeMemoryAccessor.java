// Stands in for protobuf's list-field access where sun.misc.Unsafe is not used (unnamed/MemoryAccessor.SAFE): a raw offset names no field there, so each call is refused.
package unnamed;

import java.util.List;

public final class SafeMemoryAccessor extends MemoryAccessor {
    @Override
    public List readList(Object target, long offset) {
        throw new UnsupportedOperationException("no field access by offset");
    }

    @Override
    public void copyField(Object target, Object source, long offset) {
        throw new UnsupportedOperationException("no field access by offset");
    }

    @Override
    public void clearField(Object target, long offset) {
        throw new UnsupportedOperationException("no field access by offset");
    }
}
