/*
 * An IllegalArgumentException whose message names the unpaired surrogate's index and the length of
 * the input.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int length) {
        super(FourPartConcat.concat("Unpaired surrogate at index ", index, " of ", length));
    }
}
