// Stands in for Google Mobile Ads' obfuscated internal class util.zzaw, the helper unnamed/AdInfoCallback reports an ad error to; with no ads served it shows nothing.
package com.google.android.gms.ads.internal.util;

import android.content.Context;

public class zzaw {
    public void zzi(Context context, String message, boolean showDialog, boolean showToast) {
    }
}
