/*
 * Joins rk and z61 into one generic type over elements E.
 */
package unnamed;

public interface ItemCollection<E> extends rk, z61<E> {}
