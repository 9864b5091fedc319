// Stands in for the playlist timeline of Google Mobile Ads' media source list (its own class, name lost): the holders' timelines one after another, as unnamed/MediaSourceList builds it.
package unnamed;

import com.google.android.gms.internal.ads.zzcn;
import com.google.android.gms.internal.ads.zzuc;

import java.util.List;

public final class ConcatenatedTimeline extends zzcn {
    private final List<MediaSourceHolder> holders;

    public ConcatenatedTimeline(List<MediaSourceHolder> holders, zzuc shuffleOrder, Object unused) {
        this.holders = holders;
    }

    @Override
    public int zzc() {
        int count = 0;
        for (MediaSourceHolder holder : holders) {
            count += holder.mediaSource.zzA().zzc();
        }
        return count;
    }
}
