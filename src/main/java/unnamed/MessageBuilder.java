/*
 * R8 outline: a StringBuilder that starts with the given text.
 */
package unnamed;

public final class MessageBuilder {
    public static StringBuilder startWith(String text) {
        return new StringBuilder().append(text);
    }
}
