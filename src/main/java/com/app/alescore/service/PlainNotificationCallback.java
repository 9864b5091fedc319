/*
 * Image callback for a plain notification: it reuses the id string as both extra data and title,
 * fixes the type at 0, and asks for a pending intent with no extra bundle. The notification is
 * posted only when a pending intent comes back.
 */
package com.app.alescore.service;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

// 通知的图片回调（type=0，无跳转参数）
public final class PlainNotificationCallback extends Lambda implements Function1 {
    public final String $idStr;
    public final Context $context;
    public final Map<String, String> $data;
    public final FMService this$0;
    public final String $imageUrl;

    public PlainNotificationCallback(String str, Context context, Map<String, String> map, FMService fMService, String str2) {
        super(1);
        this.$idStr = str;
        this.$context = context;
        this.$data = map;
        this.this$0 = fMService;
        this.$imageUrl = str2;
    }

    @Override
    public Object invoke(Object bitmap) {
        Bitmap b = (Bitmap) bitmap;
        String extraData = this.$idStr.toString();
        String title = this.$idStr.toString();
        // $idStr is parsed as an int for createPendingIntent, so a non-numeric id throws
        // NumberFormatException before anything is shown.
        PendingIntent pendingIntent = FMService.Companion.createPendingIntent(this.$context, this.$data, Integer.parseInt(this.$idStr), null);
        if (pendingIntent != null) {
            this.this$0.showNotification(this.$context, this.$data, extraData, 0, title, pendingIntent, b, this.this$0.getChannelName(this.$imageUrl));
        }
        return Unit.INSTANCE;
    }
}
