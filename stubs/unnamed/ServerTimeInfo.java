// Stands in for the data-transport server answer (library internal): when to send next.
package unnamed;

public class ServerTimeInfo {
    public long timeMillis;
}
