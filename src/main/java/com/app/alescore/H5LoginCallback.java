package com.app.alescore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Run when a login asked for by the page (Facebook, Google or Zalo) has succeeded: reloads the page
 * so that it gets the signed-in user.
 */
public final class H5LoginCallback implements Function0<Unit> {
    private final H5Activity activity;

    public H5LoginCallback(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        H5Activity.onPullRefresh(activity);
        return Unit.INSTANCE;
    }
}
