/*
 * Helpers for appending, closing, result wrapping, byte-string escaping and reflection. The
 * reflection helpers all go through findField or findMethod, which walk from the runtime class up
 * through its superclasses and make the member accessible. The invoke helpers then call the found
 * method and cast the result, turning any failure into a ReflectionException. failure and
 * throwOnFailure work as a pair: one wraps a throwable in Result.Failure, and the other throws it
 * back out unchecked.
 */
package unnamed;

import android.util.Log;

import com.google.protobuf.ByteString;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.ExceptionsKt;
import kotlin.Result;

public class CoroutineUtils {
    /** Debug log line of the app. */
    public static void d(Object msg) {
        Log.d("CoroutineUtils", String.valueOf(msg));
    }

    public static void log(Object msg) {
        d(msg);
    }

    public static void logDebug(Object msg) {
        d(msg);
    }

    public static ValueHolder valueHolder;
    public static Class<? extends ImplementationBase> implementationClass;

    /**
     * function1 takes priority when given. A Character is appended as a single char, and other
     * non-CharSequence objects go through String.valueOf. A null t reaches append as a null
     * CharSequence, which by the Appendable contract appends "null".
     */
    public static final <T> void appendElement(Appendable appendable, T t, Function1<? super T, ? extends CharSequence> function1) throws IOException {
        CharSequence valueOf;
        if (function1 != null) {
            valueOf = function1.invoke(t);
        } else if (t != null && !(t instanceof CharSequence)) {
            if (t instanceof Character) {
                appendable.append(((Character) t).charValue());
                return;
            }
            valueOf = String.valueOf(t);
        } else {
            valueOf = (CharSequence) t;
        }
        appendable.append(valueOf);
    }

    /**
     * Call this with the throwable that ended the block, or null. With null, a close failure
     * propagates. Otherwise it is attached as suppressed to th so the original is not masked; th
     * itself is not thrown here.
     */
    public static final void closeFinally(Closeable closeable, Throwable th) throws IOException {
        if (closeable != null) {
            if (th == null) {
                closeable.close();
            } else {
                try {
                    closeable.close();
                } catch (Throwable th2) {
                    ExceptionsKt.addSuppressed(th, th2);
                }
            }
        }
    }

    /**
     * The returned Object is a Result.Failure, which throwOnFailure recognises; a null exception
     * is rejected before wrapping.
     */
    public static final Object failure(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "exception");
        return new Result.Failure(th);
    }

    /**
     * toString is invoked only for its side effects; the result is discarded and null is skipped.
     */
    public static void touch(Object value) {
        if (value != null) {
            value.toString();
        }
    }

    /**
     * Any value that is not a Result.Failure passes through silently.
     */
    public static final void throwOnFailure(Object result) {
        try {
            if (result instanceof Result.Failure) {
                throw ((Result.Failure) result).exception;
            }
        } catch (Throwable th) {
            // rethrow never returns; the throw only satisfies the compiler, and the original
            // throwable, checked or not, is what propagates.
            throw rethrow(th);
        }
    }

    /**
     * Loops i over size() values read with byteAt(i), escaping quotes, backslash and the C control
     * characters, passing printable ASCII 32 to 126 through.
     */
    public static String escape(final ByteString bytes) {
        final StringBuilder sb = new StringBuilder(bytes.size());
        for (int i = 0; i < bytes.size(); ++i) {
            final int n = bytes.byteAt(i);
            if (n == 34) {
                sb.append("\\\"");
            }
            else if (n == 39) {
                sb.append("\\'");
            }
            else if (n != 92) {
                switch (n) {
                    default: {
                        if (n >= 32 && n <= 126) {
                            sb.append((char) n);
                            continue;
                        }
                        // Non-printable bytes are written as three-digit octal escapes
                        sb.append('\\');
                        // The masks keep the low eight bits as three octal digits. For example,
                        // 127 becomes "\177", and -1 becomes "\377", because the high bits are
                        // dropped.
                        sb.append((char)((n >>> 6 & 0x3) + 48));
                        sb.append((char)((n >>> 3 & 0x7) + 48));
                        sb.append((char)((n & 0x7) + 48));
                        continue;
                    }
                    case 10: {
                        sb.append("\\n");
                        continue;
                    }
                    case 9: {
                        sb.append("\\t");
                        continue;
                    }
                    case 8: {
                        sb.append("\\b");
                        continue;
                    }
                    case 7: {
                        sb.append("\\a");
                        continue;
                    }
                    case 13: {
                        sb.append("\\r");
                        continue;
                    }
                    case 12: {
                        sb.append("\\f");
                        continue;
                    }
                    case 11: {
                        sb.append("\\v");
                        continue;
                    }
                }
            }
            else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }

    /**
     * The field is resolved immediately, so a missing name fails here rather than on first access.
     */
    public static <T> FieldAccessor<T> fieldAccessor(final Object o, final String s, final Class<T> clazz) {
        return new FieldAccessor<T>(o, findField(o, s), clazz);
    }

    public static <T> FieldSetter fieldSetter(final Object o, final String s, final Class<T> clazz) {
        return new FieldSetter(o, findField(o, s), clazz);
    }

    /**
     * String.valueOf guards the case where getCanonicalName returns null, as for anonymous
     * classes, giving "null must be set".
     */
    public static <T> void requireSet(final T t, final Class<T> clazz) {
        if (t != null) {
            return;
        }
        throw new IllegalStateException(String.valueOf(clazz.getCanonicalName()).concat(" must be set"));
    }

    /**
     * Parameter types must match the declared signature exactly. Failures from invoke, including
     * an exception thrown by the target, and a failed result cast all become ReflectionException.
     */
    public static <R, P0> R invokeMethod1(final Object o, final String s, final Class<R> clazz, final Class<P0> clazz2, final P0 p2) {
        final Class<?>[] array = { clazz2 };
        final Method method = findMethod(o.getClass(), s, array);
        try {
            return clazz.cast(method.invoke(o, p2));
        }
        catch (Exception ex) {
            throw new ReflectionException(String.format("Failed to invoke method %s on an object of type %s", s, o.getClass()), ex, 0);
        }
    }

    public static <R, P0, P1, P2> R invokeMethod3(final Object o, final String s, final Class<R> clazz, final Class<P0> clazz2, final P0 p3, final Class<P1> clazz3, final P1 p4, final Class<P2> clazz4, final P2 p5) {
        final Class<?>[] array = { clazz2, clazz3, clazz4 };
        final Method method = findMethod(o.getClass(), s, array);
        try {
            return clazz.cast(method.invoke(o, p3, p4, p5));
        }
        catch (Exception ex) {
            throw new ReflectionException(String.format("Failed to invoke method %s on an object of type %s", s, o.getClass()), ex, 0);
        }
    }

    /**
     * Invokes with a null receiver, so the resolved method must be static.
     */
    public static <R, P0> R invokeStaticMethod(final Class clazz, final String s, final Class<R> clazz2, final Class<P0> clazz3, final P0 p4) {
        final Method method = findMethod(clazz, s, clazz3);
        try {
            return clazz2.cast(method.invoke(null, p4));
        }
        catch (Exception ex) {
            throw new ReflectionException(String.format("Failed to invoke static method %s on type %s", s, clazz), ex, 0);
        }
    }

    // Searches the class and its superclasses for the declared field
    public static Field findField(final Object o, final String s) {
        // The first match from the most derived class wins, so a subclass field shadows a
        // same-named superclass field.
        for (Class<?> clazz = o.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                final Field declaredField = clazz.getDeclaredField(s);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                return declaredField;
            }
            catch (NoSuchFieldException ex) {
                continue;
            }
        }
        throw new ReflectionException(String.format("Failed to find a field named %s on an object of instance %s", s, o.getClass().getName()));
    }

    // Searches the class and its superclasses for the declared method
    public static Method findMethod(final Class<?> clazz, final String str, final Class<?>... array) {
        // getDeclaredMethod requires exact parameter types, and inherited overrides are found at
        // the most derived declaring class first.
        for (Class<?> clazz2 = clazz; clazz2 != null; clazz2 = clazz2.getSuperclass()) {
            try {
                final Method declaredMethod = clazz2.getDeclaredMethod(str, array);
                if (!declaredMethod.isAccessible()) {
                    declaredMethod.setAccessible(true);
                }
                return declaredMethod;
            }
            catch (NoSuchMethodException ex) {
                continue;
            }
        }
        throw new ReflectionException(String.format("Could not find a method named %s with parameters %s in type %s", str, Arrays.asList(array), clazz));
    }

    /**
     * The cast to T is erased, so any throwable is thrown as is without the caller declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
