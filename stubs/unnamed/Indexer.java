// Stands in for the Facebook SDK's codeless indexer that unnamed/DeviceState keeps (type only; none is made here).
package unnamed;

public final class Indexer {
}
