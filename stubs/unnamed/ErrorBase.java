// Stands in for the base exception of an unidentified library fragment (StatusException).
package unnamed;

public class ErrorBase extends Exception {
    public ErrorBase() {
    }

    public ErrorBase(String message) {
        super(message);
    }
}
