// Stands in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads): the state of
// each ad network adapter after start-up.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    Map<String, AdapterStatus> getAdapterStatusMap();
}
