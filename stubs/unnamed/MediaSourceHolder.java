// Stands in for the media source holder of Google Mobile Ads' media source list (its own class, name lost): a source, its id, its first window index, its active period ids and whether it was removed, as unnamed/MediaSourceList keeps them.
package unnamed;

import com.google.android.gms.internal.ads.zzsk;

import java.util.ArrayList;
import java.util.List;

public final class MediaSourceHolder {
    public final zzsk mediaSource;
    public final Object mediaId = new Object();
    public final List<Object> activeIds = new ArrayList<>();
    public int firstIndex;
    public boolean removed;

    public MediaSourceHolder(zzsk mediaSource) {
        this.mediaSource = mediaSource;
    }
}
