/*
 * Base type of the class kept in CoroutineUtils.implementationClass.
 */
package unnamed;

public interface ImplementationBase {
}
