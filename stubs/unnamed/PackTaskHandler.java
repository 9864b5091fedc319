// Stands in for Play asset delivery's the task handler that unnamed/AssetPackServiceFactory hands to its components (type only).
package unnamed;

public class PackTaskHandler {
}
