/*
 * Bridges a Glide request to a single Bitmap callback: a successful load delivers the bitmap, a
 * failed one delivers null, and both outcomes are logged.
 */
package com.app.alescore.service;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;

import unnamed.CoroutineUtils;
import kotlin.jvm.functions.Function1;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import kotlin.Unit;

// Glide加载监听封装（加载完成/失败回调Bitmap）
public final class GlideBitmapListener implements RequestListener {
    public final Function1<Bitmap, Unit> callback;

    public GlideBitmapListener(Function1<? super Bitmap, Unit> callback) {
        this.callback = (Function1<Bitmap, Unit>) callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        CoroutineUtils.logDebug("FCM消息-onLoadFailed:" + e.getLocalizedMessage());
        this.callback.invoke(null);
        // Returning true tells Glide the failure is handled, so the target does not get its error
        // drawable and the callback's null is the only signal.
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        CoroutineUtils.logDebug("FCM消息-onResourceReady:width=" + (bitmap != null ? Integer.valueOf(bitmap.getWidth()) : null) + ",height=" + (bitmap != null ? Integer.valueOf(bitmap.getHeight()) : null));
        this.callback.invoke(bitmap);
        // Returning true likewise keeps Glide from passing the resource to the target, so the
        // callback is the only consumer of the bitmap.
        return true;
    }
}
