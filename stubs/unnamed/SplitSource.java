// Stands in for Play asset delivery's the source of installed splits that unnamed/AssetPackServiceFactory hands to its components (type only).
package unnamed;

public class SplitSource {
}
