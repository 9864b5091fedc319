/*
 * Runnable that dispatches to one of seven actions chosen by a type code. Each constructor stores
 * its argument as target with a code from 1 to 7, and run switches on that code to cast target
 * back. Codes 1 to 6 forward to a static method of the matching fragment. Code 7 treats target as
 * a k.a, logs a FirebaseMessaging warning naming the action of its field a, then calls its a()
 * method.
 */
package unnamed;

import android.util.Log;

import java.util.Objects;

public final class RefreshListener2 implements Runnable {
    /**
     * Set only by the constructors, and always paired with the target type each one accepts; the
     * switch relies on that pairing for its casts.
     */
    public final int type;
    public final Object target;

    @Override
    public final void run() {
        switch (this.type) {
            case 1: com.app.alescore.fragment.FragmentChangeOfOddsAll.refreshSelectDate((com.app.alescore.fragment.FragmentChangeOfOddsAll)this.target); return;
            case 2: com.app.alescore.fragment.FragmentCollectFootballMatch.reloadInitialNet((com.app.alescore.fragment.FragmentCollectFootballMatch)this.target); return;
            case 3: com.app.alescore.fragment.FragmentFiFaCountryPage.refreshAfterSelect((com.app.alescore.fragment.FragmentFiFaCountryPage)this.target); return;
            case 4: com.app.alescore.fragment.FragmentFootballTeamGaiKuang.runInitNetOnFirstVisible((com.app.alescore.fragment.FragmentFootballTeamGaiKuang)this.target); return;
            case 5: com.app.alescore.fragment.FragmentFootballTeamSaiChengNear.loadFirstPageOnVisible((com.app.alescore.fragment.FragmentFootballTeamSaiChengNear)this.target); return;
            case 6: com.app.alescore.fragment.FragmentLiveMatchBasketball.resetAfterFilter((com.app.alescore.fragment.FragmentLiveMatchBasketball)this.target); return;
            // Reached only by the k.a constructor, since cases 1 to 6 each return; requireNonNull
            // makes a null argument fail here with NullPointerException before anything is logged.
            default: final com.google.firebase.messaging.k.a _this=(com.google.firebase.messaging.k.a)this.target;
{
    Objects.requireNonNull(_this);
    Log.w("FirebaseMessaging", "Service took too long to process intent: " + _this.a.getAction() + " Releasing WakeLock.");
    _this.a();
}
    }
  }

  public RefreshListener2(com.app.alescore.fragment.FragmentChangeOfOddsAll o) {
    this.type=1;
      this.target=o;
  }

  public RefreshListener2(com.app.alescore.fragment.FragmentCollectFootballMatch o) {
    this.type=2;
      this.target=o;
  }

  public RefreshListener2(com.app.alescore.fragment.FragmentFiFaCountryPage o) {
    this.type=3;
      this.target=o;
  }

  public RefreshListener2(com.app.alescore.fragment.FragmentFootballTeamGaiKuang o) {
    this.type=4;
      this.target=o;
  }

  public RefreshListener2(com.app.alescore.fragment.FragmentFootballTeamSaiChengNear o) {
    this.type=5;
      this.target=o;
  }

  public RefreshListener2(com.app.alescore.fragment.FragmentLiveMatchBasketball o) {
    this.type=6;
      this.target=o;
  }

  public RefreshListener2(com.google.firebase.messaging.k.a a) {
    this.type=7;
      this.target=a;
  }
}
