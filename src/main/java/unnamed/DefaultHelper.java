/*
 * Final subclass of AbstractHelper that adds no members of its own.
 */
package unnamed;

public final class DefaultHelper extends AbstractHelper {
}
