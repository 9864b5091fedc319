/*
 * Decodes R.mipmap.ic_event_1 from the owning MatchChartView's resources. The view wraps this
 * loader in a Kotlin lazy, so the decode runs once, on the first draw that needs the icon for
 * event type 1.
 */
package com.app.alescore.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.supascore.app.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GoalIconLoader extends Lambda<Bitmap> implements Function0<Bitmap> {
    public final MatchChartView chartView;

    public GoalIconLoader(MatchChartView chartView) {
        super(0);
        this.chartView = chartView;
    }

    @Override
    public final Bitmap invoke() {
        return BitmapFactory.decodeResource(this.chartView.getContext().getResources(), R.mipmap.ic_event_1);
    }
}
