/*
 * Adapts a zzef to the zzhy interface by forwarding each call to one zzef method, with no state
 * beyond the held delegate and no logic of its own. The method names differ on the two sides, so
 * the pairing matters: for example zzp calls zzv and zzg calls zzi. A change to either interface
 * must keep each mapping. Arguments and return values pass through unchanged, so null results and
 * exceptions come from the delegate.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.measurement.zzef;
import com.google.android.gms.measurement.internal.zzgr;
import com.google.android.gms.measurement.internal.zzgs;
import com.google.android.gms.measurement.internal.zzhy;

import java.util.List;
import java.util.Map;

public final class MeasurementDelegate implements zzhy {
    public final zzef delegate;
    public MeasurementDelegate(zzef delegate) {
        this.delegate = delegate;
    }
    @Override
    public void zzp(String str) {
        delegate.zzv(str);
    }
    @Override
    public int zza(String name) {
        return delegate.zza(name);
    }
    @Override
    @Nullable
    public Object zzg(int index) {
        // The index goes straight to zzi; any range check is left to the delegate.
        return delegate.zzi(index);
    }

    @Override
    @Nullable
    public String zzk() {
        return delegate.zzp();
    }

    @Override
    @Nullable
    public String zzh() {
        return delegate.zzm();
    }

    @Override
    @Nullable
    public String zzi() {
        return delegate.zzn();
    }

    @Override
    @Nullable
    public String zzj() {
        return delegate.zzo();
    }

    @Override
    public long zzb() {
        return delegate.zzb();
    }

    @Override
    public void zzv(Bundle bundle) {
        delegate.zzE(bundle);
    }

    @Override
    public void zzs(String origin, String name, Bundle bundle) {
        // Here origin comes before name, unlike zzt below where name comes first; each keeps its
        // order when forwarded.
        delegate.zzz(origin, name, bundle);
    }

    @Override
    public void zzr(String name) {
        delegate.zzx(name);
    }

    @Override
    public List zzm(@Nullable String origin, @Nullable String name) {
        return delegate.zzq(origin, name);
    }

    @Override
    public void zzq(String eventName, @Nullable String action, @Nullable Bundle params) {
        delegate.zzw(eventName, action, params);
    }

    @Override
    public void zzu(zzgs listener) {
        // zzu and zzx take the same zzgs type but map to different delegate methods, zzC and zzP,
        // so swapping them would call the wrong one.
        delegate.zzC(listener);
    }

    @Override
    public void zzt(String name, String origin, Bundle bundle, long eventTime) {
        delegate.zzA(name, origin, bundle, eventTime);
    }

    @Override
    public void zzw(zzgr interceptor) {
        delegate.zzK(interceptor);
    }

    @Override
    public Map zzo(@Nullable String origin, @Nullable String key, boolean includeInternal) {
        // includeInternal is passed through as given.
        return delegate.zzr(origin, key, includeInternal);
    }

    @Override
    public void zzx(zzgs listener) {
        delegate.zzP(listener);
    }
}
