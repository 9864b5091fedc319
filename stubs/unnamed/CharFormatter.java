// Stands in for an unidentified library fragment's formatter interface (ContextualCharFormatter, ValueMatcher).
package unnamed;

public interface CharFormatter {
}
