// Stands in for the Dagger-style Provider of Play Core's component graph (javax.inject.Provider), as unnamed/ContextFactory implements and wraps it: yields an instance.
package unnamed;

public interface InstanceProvider<T> {
    T get();
}
