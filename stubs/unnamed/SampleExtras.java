// Stands in for the sample extras holder of Google Mobile Ads' sample queue (its own class, name lost): a sample's size, stream offset and crypto data, as unnamed/ByteSegmentQueue reads it.
package unnamed;

import com.google.android.gms.internal.ads.zzaao;

public final class SampleExtras {
    public int size;
    public long offset;
    public zzaao cryptoData;
}
