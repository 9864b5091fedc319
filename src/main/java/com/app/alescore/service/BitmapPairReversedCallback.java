package com.app.alescore.service;

import android.graphics.Bitmap;

import unnamed.BooleanRef;
import unnamed.Function1;
import unnamed.Function2;
import unnamed.Lambda;
import unnamed.ObjectRef;
import unnamed.Unit;

public final class BitmapPairReversedCallback extends Lambda implements Function1 {
    public final ObjectRef<Bitmap> selfRef;
    public final BooleanRef selfReady;
    public final BooleanRef otherReady;
    public final Function2<Bitmap, Bitmap, Unit> combiner;
    public final ObjectRef<Bitmap> otherRef;

    public BitmapPairReversedCallback(
            ObjectRef<Bitmap> selfRef,
            BooleanRef selfReady,
            BooleanRef otherReady,
            Function2<? super Bitmap, ? super Bitmap, Unit> combiner,
            ObjectRef<Bitmap> otherRef) {
        super(1);
        this.selfRef = selfRef;
        this.selfReady = selfReady;
        this.otherReady = otherReady;
        this.combiner = (Function2<Bitmap, Bitmap, Unit>) combiner;
        this.otherRef = otherRef;
    }

    @Override
    public Object invoke(Object bitmap) {
        this.selfRef.element = (Bitmap) bitmap;
        this.selfReady.element = true;
        if (this.otherReady.element) {
            Function2<Bitmap, Bitmap, Unit> f = this.combiner;
            if (f != null) {
                f.invoke(
                    this.otherRef.element,
                    this.selfRef.element);
            }
        }
        return Unit.INSTANCE;
    }
}
