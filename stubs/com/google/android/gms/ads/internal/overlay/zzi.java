// Stands in for Google Mobile Ads' obfuscated internal class overlay.zzi, posted by unnamed/BlurredBitmapTask to put its background drawable on the overlay's window.
package com.google.android.gms.ads.internal.overlay;

import android.graphics.drawable.Drawable;

import unnamed.BlurredBitmapTask;

public class zzi implements Runnable {
    private final BlurredBitmapTask task;
    private final Drawable drawable;

    public zzi(BlurredBitmapTask task, Drawable drawable) {
        this.task = task;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        task.overlay.zzb.getWindow().setBackgroundDrawable(drawable);
    }
}
