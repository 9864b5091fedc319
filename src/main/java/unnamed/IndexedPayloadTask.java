/*
 * An IndexedTask that also carries one zzbak payload, fixed at construction together with the
 * index.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbak;

public final class IndexedPayloadTask extends IndexedTask {

    public final zzbak payload;

    public IndexedPayloadTask(int index, zzbak payload) {
        super(index);
        this.payload = payload;
    }
}
