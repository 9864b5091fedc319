// Stands in for the context object an unidentified library fragment binds while formatting (ContextualCharFormatter).
package unnamed;

public class TextContext {
}
