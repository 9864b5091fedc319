package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int index, int length) {
        super(MessageFormatter.format("Unpaired surrogate at index ", index, " of ", length));
    }
}
