/*
 * A value whose isTrue always returns true; resolve returns the same instance, and toString defers
 * to the superclass.
 */
package unnamed;

public final class AlwaysTrueValue extends AbstractValue implements Resolvable {
    @Override // unnamed.Resolvable
    public AlwaysTrueValue resolve() {
        return this;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public boolean isTrue() {
        return true;
    }
}
