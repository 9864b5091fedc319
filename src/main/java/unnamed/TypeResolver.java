/*
 * Contract for looking up a reflective Type from a source object and a name.
 */
package unnamed;

import java.lang.reflect.Type;

public interface TypeResolver {
    Type resolveType(Object source, String name);
}
