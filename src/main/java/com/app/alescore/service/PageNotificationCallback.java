/*
 * Runs once a notification image has loaded or failed and builds the notification from it. The id
 * string serves as both extra data and title, the type comes from parsing $typeCode, and the
 * pending intent carries a bundle with page set to 4. Nothing is shown when createPendingIntent
 * returns null.
 */
package com.app.alescore.service;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

// 通知的图片回调（类型由参数给出，点击跳转page=4）
public final class PageNotificationCallback extends Lambda implements Function1 {
    public final String $idStr;
    public final String $typeCode;
    public final Context $context;
    public final Map<String, String> $data;
    public final FMService this$0;
    public final String $imageUrl;

    public PageNotificationCallback(String str, String str2, Context context, Map<String, String> map, FMService fMService, String str3) {
        super(1);
        this.$idStr = str;
        this.$typeCode = str2;
        this.$context = context;
        this.$data = map;
        this.this$0 = fMService;
        this.$imageUrl = str3;
    }

    @Override
    public Object invoke(Object bitmap) {
        Bitmap b = (Bitmap) bitmap;
        String extraData = this.$idStr.toString();
        // Both $typeCode here and $idStr below must be decimal integers; otherwise
        // Integer.parseInt throws NumberFormatException out of invoke and no notification appears.
        int type = Integer.parseInt(this.$typeCode);
        String title = this.$idStr.toString();
        Bundle bundle = new Bundle();
        bundle.putInt("page", 4);
        PendingIntent pendingIntent = FMService.Companion.createPendingIntent(this.$context, this.$data, Integer.parseInt(this.$idStr), bundle);
        if (pendingIntent != null) {
            // b is passed on as received, null included, and the channel name is derived by
            // getChannelName from the image URL.
            this.this$0.showNotification(this.$context, this.$data, extraData, type, title, pendingIntent, b, this.this$0.getChannelName(this.$imageUrl));
        }
        return Unit.INSTANCE;
    }
}
