/*
 * Contract for a Kotlin reflective callable: invoke it with positional arguments or with a
 * parameter-to-value map, and query its parameters, return type, type parameters, visibility,
 * modifiers and suspend flag.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KParameter;
import kotlin.reflect.KType;
import kotlin.reflect.KVisibility;

public interface ReflectCallable<R> extends KAnnotatedElement {
    R call(Object... args);

    R callBy(Map<KParameter, ? extends Object> args);

    List<KParameter> getParameters();

    KType getReturnType();

    List<Object> getTypeParameters();

    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
