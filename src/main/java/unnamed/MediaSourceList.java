/*
 * Keeps an ordered list of MediaSourceHolder entries and rebuilds a ConcatenatedTimeline from it
 * after every change. Each holder's firstIndex is the sum of zzA().zzc() over the holders before
 * it. The add, remove, set, clear and shuffle calls update holders, holderByMediaId and
 * shuffleOrder, then return createTimeline's result. Once prepare has run, prepareHolder gives
 * each holder an AdSignalsHolder in callbacks, and holdersByPeriod maps periods back to their
 * holders. A holder is released only when it is marked removed and also has no active ids.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzcn;
import com.google.android.gms.internal.ads.zzdd;
import com.google.android.gms.internal.ads.zzen;
import com.google.android.gms.internal.ads.zzfz;
import com.google.android.gms.internal.ads.zzjo;
import com.google.android.gms.internal.ads.zzjs;
import com.google.android.gms.internal.ads.zzko;
import com.google.android.gms.internal.ads.zznb;
import com.google.android.gms.internal.ads.zzpk;
import com.google.android.gms.internal.ads.zzsa;
import com.google.android.gms.internal.ads.zzsg;
import com.google.android.gms.internal.ads.zzsk;
import com.google.android.gms.internal.ads.zzsr;
import com.google.android.gms.internal.ads.zzuc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// 一个媒体来源的列表,管理对 MediaSource 实例的 MediaSources的处理和更新:Timeline
public final class MediaSourceList {

    public final zzjs player;
    public final zznb analyticsCollector;
    /**
     * Filled by prepareHolder and emptied per holder by maybeReleaseHolder, so an entry exists
     * only for holders that are prepared and not yet released.
     */
    public final HashMap callbacks;  // 管理 MediaSources 的回调
    /**
     * Prepared holders that get a zzi call once their activeIds are empty; they leave the set in
     * releasePendingHolders or maybeReleaseHolder.
     */
    public final Set pendingReleases;
    public final List holders;
    /**
     * Keys are compared by reference, so each period object maps to its own holder even if two
     * periods compare equal.
     */
    public final IdentityHashMap holdersByPeriod;  // 媒体周期和处理者的映射
    /**
     * Keyed by holder.mediaId and kept in step with holders by addMediaSourcesAt and removeRange.
     */
    public final Map holderByMediaId;
    public final zzsr eventListeners;
    public final zzpk drmEventListeners;
    /**
     * Set once by prepare; addMediaSourcesAt and removeRange prepare or release holders only when
     * it is true.
     */
    public boolean prepared;  // 准备就绪
    /**
     * Replaced by every add, remove, set and shuffle call; clear resets it to an empty order.
     */
    public zzuc shuffleOrder;
    // 传输监听器
    @Nullable
    public zzfz transferListener;

    /**
     * Registers the same listener on the given handler with both event-listener sets; shuffleOrder
     * starts as zzuc(0).
     */
    public MediaSourceList(zzjs player, zzko listener, Handler handler, zznb analyticsCollector) {
        this.analyticsCollector = analyticsCollector;
        this.player = player;
        this.shuffleOrder = new zzuc(0);
        this.holdersByPeriod = new IdentityHashMap();
        this.holderByMediaId = new HashMap();
        this.holders = new ArrayList();
        this.eventListeners = new zzsr();
        this.drmEventListeners = new zzpk();
        this.callbacks = new HashMap();
        this.pendingReleases = new HashSet();
        eventListeners.zzb(handler, listener);
        drmEventListeners.zzb(handler, listener);
    }

    public final int getSize() {
        return holders.size();
    }

    /**
     * Returns zzcn.zza for an empty list; otherwise it recomputes every firstIndex as a running
     * sum and wraps the live holders list.
     */
    public final zzcn createTimeline() {
        if (holders.isEmpty()) {
            return zzcn.zza;
        }
        // For example, sizes 2, 3 and 1 give firstIndex values 0, 2 and 5.
        int accumulativeSize = 0;
        for (int currIndex = 0; currIndex < holders.size(); currIndex++) {
            MediaSourceHolder holder = (MediaSourceHolder) holders.get(currIndex);
            holder.firstIndex = accumulativeSize;
            accumulativeSize += holder.mediaSource.zzA().zzc();
        }
        return new ConcatenatedTimeline(holders, shuffleOrder, null);
    }

    /**
     * An unknown period makes requireNonNull throw before the source or activeIds are touched.
     */
    public final void releasePeriod(zzsg period) {
        MediaSourceHolder holder = (MediaSourceHolder) holdersByPeriod.remove(period);
        Objects.requireNonNull(holder);
        holder.mediaSource.zzB(period);
        // Dropping the period's zza id lets maybeReleaseHolder free the holder once it is also
        // marked removed.
        holder.activeIds.remove(((zzsa) period).zza);
        // Idle pending holders get their zzi call only while other periods remain mapped.
        if (!holdersByPeriod.isEmpty()) {
            releasePendingHolders();
        }
        maybeReleaseHolder(holder);
    }

    /**
     * Calls zzi on each pending holder with no active ids and drops it from the set, while holders
     * still in use stay pending; the iterator's remove keeps the loop valid as the set shrinks.
     */
    public final void releasePendingHolders() {
        Iterator iterator = pendingReleases.iterator();
        while (iterator.hasNext()) {
            MediaSourceHolder mediaSourceHolder = (MediaSourceHolder) iterator.next();
            if (mediaSourceHolder.activeIds.isEmpty()) {
                AdSignalsHolder moveInDirection = (AdSignalsHolder) callbacks.get(mediaSourceHolder);
                // A holder with no callback entry is still taken out of the set.
                if (moveInDirection != null) {
                    moveInDirection.sdkParams.zzi(moveInDirection.adParams);
                }
                iterator.remove();
            }
        }
    }

    /**
     * Runs at most once, since zzdd.zzf checks that prepared is false. The listener is stored
     * before the loop because prepareHolder passes transferListener on to zzm.
     */
    public final void prepare(@Nullable zzfz listener) {
        zzdd.zzf(!prepared);
        // 设置传输监听器
        transferListener = listener;
        for (int size = 0; size < holders.size(); size++) {
            MediaSourceHolder holder = (MediaSourceHolder) holders.get(size);
            prepareHolder(holder);
            // Every holder starts out pending after preparation.
            pendingReleases.add(holder);
        }
        prepared = true;
    }

    public final boolean isPrepared() {
        return prepared;
    }

    /**
     * Removes every holder, resets shuffleOrder to an empty order and returns a fresh timeline,
     * which is then zzcn.zza.
     */
    public final zzcn clear(int i) {
        zzdd.zzd(getSize() >= 0);
        shuffleOrder = shuffleOrder.zzf().zzg(0, 0);  // 清空顺序
        removeRange(0, getSize());
        return createTimeline();
    }

    /**
     * Removes the half-open range from fromIndex up to toIndex; for example, (1, 3) on five
     * holders drops indices 1 and 2 and leaves three.
     */
    public final zzcn removeMediaSources(int fromIndex, int toIndex, zzuc shuffleOrder) {
        zzdd.zzd(fromIndex >= 0 && fromIndex <= toIndex && toIndex <= getSize());
        this.shuffleOrder = shuffleOrder;
        removeRange(fromIndex, toIndex);
        return createTimeline();
    }

    /**
     * Inserts the holders one at a time from insertionIndex, so each insert sees the previous one
     * already in place. An empty list leaves shuffleOrder unchanged and only rebuilds the
     * timeline.
     */
    public final zzcn addMediaSourcesAt(int insertionIndex, List mediaSourceListInfo, zzuc shuffleOrder) {
        if (!mediaSourceListInfo.isEmpty()) {
            this.shuffleOrder = shuffleOrder;
            int index;
            MediaSourceHolder holder;
            MediaSourceHolder prevHolder;
            for (index = insertionIndex; index < mediaSourceListInfo.size() + insertionIndex; index++) {
                holder = (MediaSourceHolder) mediaSourceListInfo.get(index - insertionIndex);
                if (index > 0) {
                    prevHolder = (MediaSourceHolder) holders.get(index - 1);
                    // Continues from the holder now just before index; a previous firstIndex of 4
                    // with size 2 gives 6.
                    holder.firstIndex = prevHolder.firstIndex + prevHolder.mediaSource.zzA().zzc();
                } else {
                    holder.firstIndex = 0;
                }
                // Reset so that a holder reused after removal counts as live and starts with no
                // active periods.
                holder.removed = false;
                holder.activeIds.clear();
                // Shifting the holders at and after index before the insert keeps the new holder's
                // own firstIndex from being shifted.
                updateIndices(index, holder.mediaSource.zzA().zzc());
                holders.add(index, holder);
                holderByMediaId.put(holder.mediaId, holder);
                if (prepared) {
                    prepareHolder(holder);
                    // With no periods mapped, the new holder joins pendingReleases; otherwise zzi
                    // is called on it at once.
                    if (holdersByPeriod.isEmpty()) {
                        pendingReleases.add(holder);
                    } else {
                        AdSignalsHolder callback = (AdSignalsHolder) callbacks.get(holder);
                        if (callback != null) {
                            callback.sdkParams.zzi(callback.adParams);
                        }
                    }
                }
            }
        }
        return createTimeline();
    }

    /**
     * Removes everything and then appends at holders.size(), which is 0 after the removal.
     */
    public final zzcn setMediaSources(List mediaSourceListInfo, zzuc shuffleOrder) {
        removeRange(0, holders.size());
        return addMediaSourcesAt(holders.size(), mediaSourceListInfo, shuffleOrder);
    }

    /**
     * A shuffle order whose zzc differs from the holder count is replaced by zzf().zzg(0, size)
     * before it is stored.
     */
    public final zzcn setShuffleOrder(zzuc shuffleOrder) {
        int size = getSize();
        if (shuffleOrder.zzc() != size) {
            shuffleOrder = shuffleOrder.zzf().zzg(0, size);
        }
        this.shuffleOrder = shuffleOrder;
        return createTimeline();
    }

    /**
     * Adds shift to the firstIndex of every holder from fromIndex to the end; removal passes a
     * negative shift.
     */
    public final void updateIndices(int fromIndex, int shift) {
        for (int index = fromIndex; index < holders.size(); index++) {
            ((MediaSourceHolder) holders.get(index)).firstIndex += shift;
        }
    }

    /**
     * Walks backwards so removing at index never moves the holders still to be visited. Once
     * prepared, a removed holder with no active ids is released at once; otherwise releasePeriod
     * frees it later.
     */
    public final void removeRange(int fromIndex, int toIndex) {
        for (int index = toIndex - 1; index >= fromIndex; index--) {
            MediaSourceHolder holder = (MediaSourceHolder) holders.remove(index);
            holderByMediaId.remove(holder.mediaId);
            updateIndices(index, -holder.mediaSource.zzA().zzc());
            holder.removed = true;
            if (prepared) {
                maybeReleaseHolder(holder);
            }
        }
    }

    /**
     * Releasing a removed holder that has no callback entry throws NullPointerException. The
     * release calls zzp with the source params, zzs and zzr with the listener, then drops the
     * holder from pendingReleases.
     */
    public final void maybeReleaseHolder(MediaSourceHolder mediaSourceHolder) {
        if (mediaSourceHolder.removed && mediaSourceHolder.activeIds.isEmpty()) {
            AdSignalsHolder remove = (AdSignalsHolder) callbacks.remove(mediaSourceHolder);
            Objects.requireNonNull(remove);
            remove.sdkParams.zzp(remove.adParams);
            remove.sdkParams.zzs(remove.listener);
            remove.sdkParams.zzr(remove.listener);
            pendingReleases.remove(mediaSourceHolder);
        }
    }

    /**
     * Each call builds a new zzjo caller and h2 listener and stores them in callbacks, replacing
     * any earlier entry for the holder. The listener is registered through both zzh and zzg on
     * handlers bound to zzen.zzE's looper, then zzm runs with the current transferListener.
     */
    public final void prepareHolder(MediaSourceHolder holder) {
        zzsk mediaSource = holder.mediaSource;
        zzjo caller = new zzjo(this);
        com.google.android.gms.internal.ads.h2 eventListener = new com.google.android.gms.internal.ads.h2(this, holder);
        callbacks.put(holder, new AdSignalsHolder(mediaSource, caller, eventListener));
        Looper myLooper = zzen.zzE();
        mediaSource.zzh(new Handler(myLooper, null), eventListener);
        Looper myLooper2 = zzen.zzE();
        mediaSource.zzg(new Handler(myLooper2, null), eventListener);
        mediaSource.zzm(caller, transferListener, analyticsCollector);
    }
}
