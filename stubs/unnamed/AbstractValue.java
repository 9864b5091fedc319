// Stands in for the base value type of an unidentified library fragment (AlwaysTrueValue): a value that is true or not.
package unnamed;

public abstract class AbstractValue {
    public abstract boolean isTrue();
}
