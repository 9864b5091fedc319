// Stands in for an unidentified library fragment's marker interface (FeatureGate).
package unnamed;

public interface Gate {
}
