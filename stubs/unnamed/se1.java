// Stands in for Firebase components' obfuscated se1 (the no-op registrar processor, as unnamed/ComponentRegistry.DEFAULT names it): a registrar's own components.
package unnamed;

public final class se1 {
    public static final ComponentRegistry m = registrar -> registrar.getComponents();
}
