/*
 * Strategy that turns a Firebase ComponentRegistrar into its list of components, with DEFAULT as
 * the shared instance.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentRegistry {
    ComponentRegistry DEFAULT = se1.m;

    List<com.google.firebase.components.Component<?>> getComponents(ComponentRegistrar componentRegistrar);
}
