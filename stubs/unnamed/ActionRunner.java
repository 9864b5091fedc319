// Stands in for the Facebook SDK's static action that unnamed/SafeRunnable runs under the crash shield (Facebook internals are not on the class path; sign-in is hidden): nothing to run.
package unnamed;

public final class ActionRunner {
    public static void execute() {
    }
}
