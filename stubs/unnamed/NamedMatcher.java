// Stands in for Guava's CharMatcher.NamedFastMatcher base (NoneMatcher).
package unnamed;

public abstract class NamedMatcher {
}
