// Stands in for Google Mobile Ads' obfuscated internal class zzchh, a settable future (zzd sets its value, zze its failure), as unnamed/SignalCallbackAdapter completes it.
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

public class zzchh extends CompletableFuture<Object> {
    public boolean zzd(Object value) {
        return complete(value);
    }

    public boolean zze(Throwable failure) {
        return completeExceptionally(failure);
    }
}
