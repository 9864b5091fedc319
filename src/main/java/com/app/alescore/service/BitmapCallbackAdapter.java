/*
 * Adapts a typed Bitmap callback to the raw one-argument Kotlin function interface, so a caller
 * holding an untyped Function1 can hand in a Bitmap and have it passed on.
 */
package com.app.alescore.service;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class BitmapCallbackAdapter extends Lambda implements Function1 {
    public final Function1<Bitmap, Unit> callback;

    public BitmapCallbackAdapter(Function1<? super Bitmap, Unit> callback) {
        super(1);
        this.callback = (Function1<Bitmap, Unit>) callback;
    }

    @Override
    public Object invoke(Object bitmap) {
        // A null argument passes through the cast unchanged, and any non-Bitmap object throws
        // ClassCastException before the callback runs.
        Bitmap it = (Bitmap) bitmap;
        this.callback.invoke(it);
        return Unit.INSTANCE;
    }
}
