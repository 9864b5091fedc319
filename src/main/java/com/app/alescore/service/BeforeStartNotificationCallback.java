/*
 * Given the loaded bitmap, this callback turns the match id into an int, asks FMService for a
 * pending intent built from the push data, and only when one comes back hands the data, the id in
 * both forms, the intent, the image and a channel name chosen by event type to the service's
 * showNotification.
 */
package com.app.alescore.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.app.PendingIntent;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows a match's push notification (starting soon, line-ups out) with its team image once the
 * image is ready; the notification opens the match.
 */
public final class BeforeStartNotificationCallback implements Function1<Bitmap, Unit> {
    private final String matchId;
    private final Context context;
    private final Map<String, String> data;
    private final FMService service;
    private final String eventType;

    public BeforeStartNotificationCallback(String matchId, Context context, Map<String, String> data, FMService service, String eventType) {
        this.matchId = matchId;
        this.context = context;
        this.data = data;
        this.service = service;
        this.eventType = eventType;
    }

    @Override
    public Unit invoke(Bitmap bitmap) {
        // The match id must be a decimal int string; otherwise parseInt throws
        // NumberFormatException before anything is shown.
        int id = Integer.parseInt(matchId);
        PendingIntent pendingIntent = FMService.Companion.createPendingIntent(context, data, id, null);
        // A null intent ends the call quietly with no notification.
        if (pendingIntent != null) {
            service.showNotification(context, data, matchId, id, matchId, pendingIntent, bitmap, service.getChannelName(eventType));
        }
        // Function1 must return a value, so Unit.INSTANCE stands in for none.
        return Unit.INSTANCE;
    }
}
