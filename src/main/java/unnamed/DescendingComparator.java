/*
 * Orders zzasw objects by zzb, largest first.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzasw;

import java.util.Comparator;

// 降序比较器
public final class DescendingComparator implements Comparator {

    @Override
    public final int compare(Object object, Object object1) {
        zzasw first = (zzasw) object;
        // For example, a zzb of 5 against 9 gives 4, so 9 sorts ahead.
        return ((zzasw) object1).zzb - first.zzb;
    }
}
