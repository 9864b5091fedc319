/*
 * Joins rk and z61 into one generic type over elements E.
 */
package unnamed;

public interface ItemCollection<E> extends kotlinx.coroutines.CoroutineScope, kotlinx.coroutines.channels.SendChannel<E> {}
