/*
 * A one-argument function object: it hands the KeyEvent to g91.k with the label "it", dismisses
 * the FloatService's views whatever the key, and returns qg1.a.
 */
package unnamed;

import android.view.KeyEvent;

import com.app.alescore.service.FloatService;

public final class KeyEventHandler extends yi0 implements b70 {

    public final FloatService service;

    public KeyEventHandler(FloatService floatService) {
        super(1);
        this.service = floatService;
    }

    @Override
    public Object invoke(Object keyEvent) {
        g91.k((KeyEvent) keyEvent, "it");
        FloatService floatService = this.service;
        int noFlag = FloatService.NO_FLAG;
        floatService.dismissViews();
        return qg1.a;
    }
}
