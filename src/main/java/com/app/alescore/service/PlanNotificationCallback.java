/*
 * Image callback for plan notifications: it replaces the message body with the plan push text in
 * the chosen language and posts the notification with the type, title and pending intent fixed at
 * construction. Unlike the page-based callbacks it passes null as extra data.
 */
package com.app.alescore.service;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.LocaleUtils;
import unnamed.PrefsUtils;
import kotlin.Unit;

// 方案通知的图片回调（正文使用当前语言的方案推送文案）
public final class PlanNotificationCallback extends Lambda implements Function1 {
    public final Context $context;
    public final Map<String, String> $data;
    public final FMService this$0;
    public final int $type;
    public final String $title;
    public final PendingIntent $intent;
    public final String $imageUrl;

    public PlanNotificationCallback(Context context, Map<String, String> map, FMService fMService, int i, String str, PendingIntent pendingIntent, String str2) {
        super(1);
        this.$context = context;
        this.$data = map;
        this.this$0 = fMService;
        this.$type = i;
        this.$title = str;
        this.$intent = pendingIntent;
        this.$imageUrl = str2;
    }

    @Override
    public Object invoke(Object bitmap) {
        Bitmap b = (Bitmap) bitmap;
        // Resources are looked up for the language read by PrefsUtils.getLanguage, so the body
        // text follows that setting.
        String string = LocaleUtils.getLocalizedResources(this.$context, PrefsUtils.getLanguage(this.$context))
                .getString(com.supascore.app.R.string.push_plan_content);
        Intrinsics.checkNotNullExpressionValue(string, "r.getString(R.string.push_plan_content)");
        // The payload is copied before "body" is overwritten, so the shared $data map keeps its
        // original body for any other user of it.
        HashMap map = new HashMap<>(this.$data);
        map.put("body", string);

        this.this$0.showNotification(this.$context, map, null, this.$type, this.$title, this.$intent, b, this.this$0.getChannelName(this.$imageUrl));
        return Unit.INSTANCE;
    }
}
