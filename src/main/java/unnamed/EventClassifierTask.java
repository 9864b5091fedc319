/*
 * Predicts which event a view click stands for: dense features come from the view's JSON and the
 * app name, a text feature from the button text, activity name and app name, and ModelManager
 * turns both into a label. The first label is recorded against pathId in PredictionHistory and,
 * unless it is "other", passed on to ViewClickListener for processing. A plain Exception anywhere
 * ends the run silently, while other throwables go to the crash shield.
 */
package unnamed;

import com.facebook.appevents.suggestedevents.ViewClickListener;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import java.util.HashSet;

import org.json.JSONObject;

public class EventClassifierTask implements Runnable {
    public final ViewClickListener listener;
    public final JSONObject viewData;
    public final String buttonText;
    public final String pathId;

    public EventClassifierTask(ViewClickListener listener, JSONObject viewData, String buttonText, String pathId) {
        this.listener = listener;
        this.viewData = viewData;
        this.buttonText = buttonText;
        this.pathId = pathId;
    }

    @Override // java.lang.Runnable
    public void run() {
        String activityName;
        if (!CrashShieldHandler.isObjectCrashing(this)) {
            try {
                HashSet<com.facebook.l> loggingBehaviors = com.facebook.e.a_4;
                SdkValidator.ensureInitialized();
                // ensureInitialized is called before the SDK's application context is read here;
                // the app name is lowercased before it enters both features.
                String appName = com.facebook.internal.l.j(com.facebook.e.j).toLowerCase();
                float[] dense = FeatureExtractor.getDenseFeatures(this.viewData, appName);
                String text = this.buttonText;
                String value = null;
                // Reads the listener's activityName under ViewClickListener's own crash shield; if
                // that class is flagged or the read throws, the activity name stays null.
                if (CrashShieldHandler.isObjectCrashing(ViewClickListener.class)) {
                    activityName = null;
                } else {
                    try {
                        value = this.listener.activityName;
                    } catch (Throwable th) {
                        CrashShieldHandler.handleThrowable(th, ViewClickListener.class);
                    }
                    activityName = value;
                }
                String textFeature = FeatureExtractor.getTextFeature(text, activityName, appName);
                // The text feature is already built at this point, but with no dense features no
                // prediction is made and nothing is recorded.
                if (dense == null) {
                    return;
                }
                // Predicts on a batch of one, a single dense row with its matching text feature,
                // so predictions[0] is the label for this click.
                String[] predictions = ModelManager.predict(2, new float[][]{dense}, new String[]{textFeature});
                if (predictions == null) {
                    return;
                }
                String predictedEvent = predictions[0];
                PredictionHistory.addPrediction(this.pathId, predictedEvent);
                if (!predictedEvent.equals("other")) {
                    ViewClickListener.processPredictedResult(predictedEvent, this.buttonText, dense);
                }
            } catch (Exception unused) {
            } catch (Throwable th2) {
                CrashShieldHandler.handleThrowable(th2, this);
            }
        }
    }
}
