// Stands in for the indexed task base of an unidentified library fragment (unnamed/IndexedPayloadTask extends it).
package unnamed;

public class IndexedTask {
    public final int index;

    public IndexedTask(int index) {
        this.index = index;
    }
}
