// Stands in for an unidentified library fragment's interface of values that resolve to themselves or another value.
package unnamed;

public interface Resolvable {
    Object resolve();
}
