/*
 * Type of CoroutineUtils.valueHolder.
 */
package unnamed;

public final class ValueHolder {
}
