// Stands in for the provider of Play asset delivery's services (not served by the registry), as unnamed/ChunkStreamOpener asks it for the chunk service.
package unnamed;

public interface ServiceProvider<T> {
    T get();
}
