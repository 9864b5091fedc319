// Stands in for the Facebook SDK's record of predicted events as unnamed/EventClassifierTask calls it: the last event predicted for each view path.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class PredictionHistory {
    private static final Map<String, String> predictions = new HashMap<>();

    public static synchronized void addPrediction(String pathId, String predictedEvent) {
        predictions.put(pathId, predictedEvent);
    }
}
