// Stands in for an unidentified library fragment's base holding two strings (AbstractStringPairTask).
package unnamed;

public class AbstractStringPair {
    public final String first;
    public final String second;

    public AbstractStringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
