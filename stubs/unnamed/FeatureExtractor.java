// Stands in for the Facebook SDK's suggested-events feature extractor as unnamed/EventClassifierTask calls it: no model rules are ever loaded here, so no dense features.
package unnamed;

import org.json.JSONObject;

public final class FeatureExtractor {
    public static float[] getDenseFeatures(JSONObject viewData, String appName) {
        return null;
    }

    public static String getTextFeature(String buttonText, String activityName, String appName) {
        return (buttonText + " " + activityName + " " + appName).toLowerCase();
    }
}
