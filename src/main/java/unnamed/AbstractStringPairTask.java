/*
 * Passes both strings to the AbstractStringPair constructor; the int id argument is not stored.
 */
package unnamed;

public class AbstractStringPairTask extends AbstractStringPair {
    public AbstractStringPairTask(String param1, String param2, int id) {
        super(param1, param2);
    }
}
