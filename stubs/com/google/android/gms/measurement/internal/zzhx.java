// Stands in for Play services measurement's obfuscated internal class zzhx (the analytics event logger); only the calls of unnamed/AnalyticsErrorListener. Nothing is measured here, so events are dropped.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class zzhx {
    public void zzD(String origin, String name, Bundle params) {
    }

    public void zzF(String origin, String name, Bundle params, String appId) {
    }
}
