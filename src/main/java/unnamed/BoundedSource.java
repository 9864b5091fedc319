/*
 * Declares getters for a start, an end and an inclusive flag.
 */
package unnamed;

public interface BoundedSource {
    int getEnd();

    int getStart();

    boolean isInclusive();
}
