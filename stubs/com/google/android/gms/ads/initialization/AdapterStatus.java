// Stands in for com.google.android.gms.ads.initialization.AdapterStatus (Google Mobile Ads): one adapter's state.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {

    String getDescription();
}
