package unnamed;

public abstract class ContextualCharFormatter implements CharFormatter {

    public static final ThreadLocal<TextContext> currentContext = new ThreadLocal<>();
    public static final ThreadLocal<Character> currentChar = new ThreadLocal<>();

    // Binds the context and char to this thread while formatting, then returns the resulting char
    public final char formatCharInContext(TextContext textContext, Object spanned, char text) {
        TextContext previousContext = currentContext.get();
        currentContext.set(textContext);
        currentChar.set(text);
        format(spanned);
        currentContext.set(previousContext);
        return currentChar.get();
    }

    public abstract void format(Object spanned);
}
