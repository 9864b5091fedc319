/*
 * Decodes the ic_event_1 mipmap into a Bitmap using the chart view's resources.
 * MatchSimpleChartView wraps it in a Kotlin lazy delegate, so decoding runs once, when the first
 * event of type 1 is drawn.
 */
package com.app.alescore.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.supascore.app.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoalIconProvider extends Lambda<Bitmap> implements Function0<Bitmap> {
    public final MatchSimpleChartView this$0;

    public GoalIconProvider(MatchSimpleChartView matchSimpleChartView) {
        super(0);
        this.this$0 = matchSimpleChartView;
    }

    @Override
    public final Bitmap invoke() {
        return BitmapFactory.decodeResource(this.this$0.getContext().getResources(), R.mipmap.ic_event_1);
    }
}
