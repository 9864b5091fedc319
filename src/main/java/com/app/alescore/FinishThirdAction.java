package com.app.alescore;

import unnamed.q60;
import unnamed.qg1;
import unnamed.yi0;

public final class FinishThirdAction extends yi0 implements q60 {
   public final H5Activity $activity;

   public FinishThirdAction(H5Activity $activity) {
      super(0);
      this.$activity = $activity;
   }

   @Override
   public Object invoke() {
      this.$activity.finish();
      return qg1.a;
   }
}
