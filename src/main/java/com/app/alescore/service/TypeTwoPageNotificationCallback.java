/*
 * Image callback that posts a type 2 notification opening page 4: the id string serves as extra
 * data and title and is parsed as an int for createPendingIntent, whose bundle carries page=4. The
 * notification is skipped when no pending intent is returned.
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

public final class TypeTwoPageNotificationCallback extends Lambda implements Function1 {
    public final String $idStr;
    public final Context $context;
    public final Map<String, String> $data;
    public final FMService this$0;
    public final String $imageUrl;

    public TypeTwoPageNotificationCallback(String str, Context context, Map<String, String> map, FMService fMService, String str2) {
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
        Bundle bundle = new Bundle();
        bundle.putInt("page", 4);
        // A non-numeric $idStr makes Integer.parseInt throw NumberFormatException here, before any
        // notification is built.
        PendingIntent pendingIntent = FMService.Companion.createPendingIntent(this.$context, this.$data, Integer.parseInt(this.$idStr), bundle);
        if (pendingIntent != null) {
            // Unlike PageNotificationCallback, the type here is the constant 2 rather than parsed
            // from a field.
            this.this$0.showNotification(this.$context, this.$data, extraData, 2, title, pendingIntent, b, this.this$0.getChannelName(this.$imageUrl));
        }
        return Unit.INSTANCE;
    }
}
