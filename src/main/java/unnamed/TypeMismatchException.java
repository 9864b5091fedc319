/*
 * A ClassCastException subtype that carries only a message.
 */
package unnamed;

public class TypeMismatchException extends ClassCastException {

	public TypeMismatchException(final String mess){
		super(mess);
	}

}
