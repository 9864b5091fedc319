// Stands in for the Facebook SDK's internal Utility as its obfuscated copies name it: the application's name.
package com.facebook.internal;

import android.content.Context;

public final class l {
    public static String j(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
