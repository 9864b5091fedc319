/*
 * Exception base that tries to fill errorType by walking the cause chain at construction.
 * processCauseChain calls handleThrowable on each link until a type is found. handleThrowable
 * skips nested TypedException layers with findRootCause, classifies the first other cause with
 * setErrorTypeFrom, and otherwise calls propagateNested so subclasses can set a type through
 * onNestedError. hasErrorType is the stop test all of them share.
 */
package unnamed;

import android.text.TextUtils;

public abstract class TypedException extends Exception {
    public static final String UNKNOWN_TYPE;
    public static final String NULL_POINTER_TYPE;
    public String errorType = UNKNOWN_TYPE;

    public void handleThrowable(Throwable throwable) {
        if (!hasErrorType() && throwable != null) {
            if (throwable instanceof TypedException) {
                TypedException typedException = (TypedException)throwable;
                Throwable cause = typedException.getCause();
                if (cause instanceof TypedException) {
                    cause = typedException.findRootCause(cause);
                }
                setErrorTypeFrom(cause);
                if (!hasErrorType()) {
                    propagateNested(typedException);
                }
            }
            else {
                setErrorTypeFrom(throwable);
            }
        }
    }

    public TypedException(String detailMessage, String errorType) {
        super(detailMessage);
        this.errorType = errorType;
        // The scan starts at this exception; with no cause passed to super, it reaches only
        // onNestedError(this) and then stops.
        if (!hasErrorType()) {
            processCauseChain(this);
        }
    }

    public TypedException(Throwable throwable) {
        super(throwable);
        // Scans the wrapped throwable and its causes; for example, wrapping a plain
        // NullPointerException sets NULL_POINTER_TYPE on the first step.
        processCauseChain(throwable);
    }

    public final Throwable findRootCause(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        else {
            Throwable cause = throwable.getCause();
            // Returns the first cause that is not a TypedException, or null if the chain ends: for
            // B, a TypedException caused by a NullPointerException, findRootCause(B) returns that
            // NullPointerException.
            return cause instanceof TypedException ? this.findRootCause(cause) : cause;
        }
    }

    public final void processCauseChain(Throwable throwable) {
        if (throwable != null) {
            this.handleThrowable(throwable);
            // Stops a throwable that reports itself as its cause from recursing forever; ordinary
            // chains end at the null check above.
            if (throwable != throwable.getCause()) {
                if (!this.hasErrorType()) {
                    this.processCauseChain(throwable.getCause());
                }
            }
        }
    }

    public final boolean hasErrorType() {
        // errorType starts as UNKNOWN_TYPE, so this stays false until a real, non-empty type is
        // assigned.
        return !UNKNOWN_TYPE.equals(this.errorType) && !TextUtils.isEmpty(this.errorType);
    }

    /**
     * Empty here; propagateNested calls it on each TypedException layer until hasErrorType becomes
     * true.
     */
    public void onNestedError(TypedException typedException) {}

    public final void propagateNested(TypedException typedException) {
        if (typedException != null) {
            this.onNestedError(typedException);
            if (!this.hasErrorType()) {
                Throwable cause = typedException.getCause();
                if (cause instanceof TypedException) {
                    this.propagateNested((TypedException)cause);
                }
            }
        }
    }

    public void setErrorTypeFrom(Throwable throwable) {
        if (throwable != null) {
            String name = throwable.getClass().getName();
            if (!TextUtils.isEmpty(name)) {
                // Only an exact class-name match sets a type here, so subclasses of
                // NullPointerException and every other class leave errorType unchanged.
                if (name.equals(NullPointerException.class.getName())) {
                    this.errorType = NULL_POINTER_TYPE;
                }
            }
        }
    }

    static {
        // Each constant comes from ClassNameAppender.appendClassName with this class and its own
        // suffix.
        UNKNOWN_TYPE = ClassNameAppender.appendClassName(TypedException.class, new StringBuilder(), "_TYPE_UNKNOWN");
        NULL_POINTER_TYPE = ClassNameAppender.appendClassName(TypedException.class, new StringBuilder(), "_TYPE_NULL_POINTER");
    }
}
