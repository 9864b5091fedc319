/*
 * Key pairing an object, compared by reference rather than equals, with an int index.
 */
package unnamed;

public final class IdentityKey {

    public final Object reference;
    public final int index;

    public IdentityKey(Object reference, int index) {
        this.reference = reference;
        this.index = index;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IdentityKey)) {
            return false;
        }

        IdentityKey that = (IdentityKey) obj;
        return this.reference == that.reference && this.index == that.index;
    }

    @Override
    public int hashCode() {
        // Agrees with the == test in equals; identityHashCode times 65535 plus index may overflow,
        // which just wraps.
        return System.identityHashCode(reference) * 65535 + index;
    }
}
