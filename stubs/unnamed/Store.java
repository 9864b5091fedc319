// Stands in for an unidentified library fragment's store whose Factory TimestampedCallback implements.
package unnamed;

public interface Store {
    interface Factory {
    }
}
