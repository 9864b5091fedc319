// Stands in for Google Mobile Ads' obfuscated internal class zzcmw, the receiver unnamed/GmsgParamsListener hands parsed gmsg params to.
package com.google.android.gms.internal.ads;

import java.util.List;
import java.util.Map;

public interface zzcmw {
    void c(Map params, List paramList, String eventName);
}
