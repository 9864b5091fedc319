/*
 * Extends BaseCallback with a single no-argument initialize hook that implementers define.
 */
package unnamed;

public interface Initializable extends BaseCallback {
    void initialize();
}
