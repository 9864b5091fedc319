// Stands in for Play asset delivery's service connection as unnamed/AssetPackStateManager holds it: the bound service, none until one binds.
package unnamed;

public final class AssetPackConnection {
    public SplitInstallInternalCause service;
}
