/*
 * Image callback for match notifications of type 2: whatever bitmap the load produced is handed,
 * with the stored context, data string and params, to FMService.showMatchNotification.
 */
package com.app.alescore.service;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class TypeTwoNotificationCallback  extends Lambda implements Function1 {
    public final FMService this$0;
    public final Context $context;
    public final String $data;
    public final Map<String, String> $params;

    public TypeTwoNotificationCallback(FMService fMService, Context context, String str, int i, Map<String, String> map) {
        super(1);
        this.this$0 = fMService;
        this.$context = context;
        this.$data = str;
        this.$params = map;
    }

    @Override
    public Object invoke(Object bitmap) {
        Bitmap it = (Bitmap) bitmap;
        // The bitmap is forwarded as-is, so a null from a failed load reaches
        // showMatchNotification unchanged.
        FMService.showMatchNotification(this.this$0, this.$context, this.$data, 2, this.$params, it);
        return Unit.INSTANCE;
    }
}
