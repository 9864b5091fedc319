/*
 * Zero-argument Kotlin function object whose invoke finishes the captured H5Activity and returns
 * Unit, usable wherever a Function0 is expected.
 */
package com.app.alescore;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class FinishThirdAction extends Lambda implements Function0 {
   public final H5Activity $activity;

   public FinishThirdAction(H5Activity $activity) {
      super(0);
      this.$activity = $activity;
   }

   @Override
   public Object invoke() {
      this.$activity.finish();
      return Unit.INSTANCE;
   }
}
