/*
 * A one-argument function object: it hands the KeyEvent to Intrinsics.checkNotNullParameter with the label "it", dismisses
 * the FloatService's views whatever the key, and returns Unit.INSTANCE.
 */
package unnamed;

import android.view.KeyEvent;

import com.app.alescore.service.FloatService;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class KeyEventHandler extends Lambda implements Function1 {

    public final FloatService service;

    public KeyEventHandler(FloatService floatService) {
        super(1);
        this.service = floatService;
    }

    @Override
    public Object invoke(Object keyEvent) {
        Intrinsics.checkNotNullParameter((KeyEvent) keyEvent, "it");
        FloatService floatService = this.service;
        floatService.dismissViews();
        return Unit.INSTANCE;
    }
}
