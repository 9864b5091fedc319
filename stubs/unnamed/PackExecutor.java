// Stands in for Play asset delivery's the executor that unnamed/AssetPackServiceFactory hands to its components (type only).
package unnamed;

public class PackExecutor {
}
