// Stands in for the Facebook SDK's on-device model manager as unnamed/EventClassifierTask calls it: no model is ever downloaded here, so no prediction.
package unnamed;

public final class ModelManager {
    public static String[] predict(int task, float[][] denseFeatures, String[] texts) {
        return null;
    }
}
