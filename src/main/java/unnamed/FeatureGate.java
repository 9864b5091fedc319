package unnamed;

public interface FeatureGate extends Gate {

	/**
	 * Check if this feature is allowed
	 */
	boolean isAllowed(String feature);
}
