/*
 * Both factory methods start from ai.a(kj0.class) and set e to 1 before building. The first
 * supplies a c6 made from two fixed strings. The second declares a Context dependency and builds
 * its value through a StringConverter.
 */
package unnamed;

import android.content.Context;

/**
 * Builds kj0 components, either from two fixed strings or from a value read off the application context.
 */
public class ComponentFactory2 {

    /**
     * Turns a Context into a string; createContextComponent passes it to lj0.
     */
    public interface StringConverter<T> { String convert(T context); }

    public static ai<?> createStringComponent(String componentName, String version) {
        final c6 stringComponent = new c6(componentName, version);
        ai.b builder = ai.a(kj0.class);
        builder.e = 1;
        builder.f = new zh(stringComponent);
        return builder.b();
    }

    public static ai<?> createContextComponent(String libraryName, StringConverter<Context> stringConverter) {
        ai.b builder = ai.a(kj0.class);
        builder.e = 1;
        builder.a(new ep(Context.class, 1, 0));
        builder.f = new lj0(libraryName, stringConverter);
        return builder.b();
    }

}
