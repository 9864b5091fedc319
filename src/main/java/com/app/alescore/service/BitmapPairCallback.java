/*
 * Stores one of two separately loaded bitmaps in shared reference cells and fires the combiner
 * once both sides report ready. The Ref objects are shared with a partner callback, so whichever
 * of the two finishes last finds the other's flag already set and makes the single combining call,
 * passing its own bitmap first.
 */
package com.app.alescore.service;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

// 两张图片的第一张加载回调，两张都就绪后回调合并函数
public final class BitmapPairCallback extends Lambda implements Function1 {
    /**
     * These cells must be shared with the partner callback, with selfReady and otherReady being
     * the partner's otherReady and selfReady, or the handshake never completes.
     */
    public final Ref.ObjectRef<Bitmap> selfRef;
    public final Ref.BooleanRef selfReady;
    public final Ref.BooleanRef otherReady;
    public final Function2<Bitmap, Bitmap, Unit> combiner;
    public final Ref.ObjectRef<Bitmap> otherRef;

    public BitmapPairCallback(
            Ref.ObjectRef<Bitmap> selfRef,
            Ref.BooleanRef selfReady,
            Ref.BooleanRef otherReady,
            Function2<? super Bitmap, ? super Bitmap, Unit> combiner,
            Ref.ObjectRef<Bitmap> otherRef) {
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
        // A null bitmap still marks this side ready, so the combiner can be handed null.
        this.selfReady.element = true;
        // If the other side has not finished yet nothing happens here; the partner combines when
        // its own load arrives.
        if (this.otherReady.element) {
            Function2<Bitmap, Bitmap, Unit> f = this.combiner;
            if (f != null) {
                f.invoke(this.selfRef.element, this.otherRef.element);
            }
        }
        return Unit.INSTANCE;
    }
}
