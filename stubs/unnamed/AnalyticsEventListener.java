// Stands in for measurement's internal analytics event listener interface (unnamed/AnalyticsErrorListener implements it).
package unnamed;

import android.os.Bundle;

public interface AnalyticsEventListener {
    void onEvent(String origin, String name, Bundle params);
}
