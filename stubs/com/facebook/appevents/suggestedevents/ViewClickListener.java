// Stands in for the Facebook SDK's suggested-events click listener, under the name unnamed/EventClassifierTask gives it: the clicked screen's name and the predicted event, which no Facebook SDK here logs.
package com.facebook.appevents.suggestedevents;

public class ViewClickListener {
    public String activityName;

    public static void processPredictedResult(String predictedEvent, String buttonText, float[] denseFeatures) {
    }
}
