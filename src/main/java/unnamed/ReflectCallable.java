package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Reflective view of a callable: it can be invoked by position or by parameter map, and exposes
 * its signature and modifiers.
 */
public interface ReflectCallable<R> extends gi0 {
    R call(Object... args);

    R callBy(Map<mi0, ? extends Object> args);

    List<mi0> getParameters();

    oi0 getReturnType();

    List<Object> getTypeParameters();

    pi0 getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
