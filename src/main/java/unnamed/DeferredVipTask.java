/*
 * Carries a target, an int and a long so one Runnable can post three different actions, with _id
 * chosen by the constructor. The two constructors that take an exoplayer n.a differ only in
 * argument order, and that order is what tells ids 0 and 1 apart. For those ids, run calls i or g
 * on the player with the values in the matching order. The third constructor stores a
 * VipCenterActivity that run refreshes.
 */
package unnamed;

import com.app.alescore.VipCenterActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DeferredVipTask implements Runnable {
	public DeferredVipTask(VipCenterActivity vipCenterActivity, int index, long _delayMs) {
        this._id = 2;
        this.target = vipCenterActivity;
        this.index = index;
        this._delayMs = _delayMs;
	}

	public DeferredVipTask(com.applovin.exoplayer2.m.n.a player, int i, long j) {
        this._id = 1;
        this.target = player;
        this.index = i;
        this._delayMs = j;
	}

	public DeferredVipTask(com.applovin.exoplayer2.m.n.a player, long j, int i) {
        this._id = 0;
        this.target = player;
        this._delayMs = j;
        this.index = i;
	}

	@Override
	public final void run() {
		Object obj = this.target;
		switch ( _id ) {
			case 0:
                com.applovin.exoplayer2.m.n.a.i((com.applovin.exoplayer2.m.n.a) obj, this._delayMs, this.index);
				return;
			case 1:
                com.applovin.exoplayer2.m.n.a.g((com.applovin.exoplayer2.m.n.a) obj, this.index, this._delayMs);
				return;
            default:
                VipCenterActivity vipCenterActivity = (VipCenterActivity) obj;
                int n = this.index;
                long actualDif = this._delayMs;
                Intrinsics.checkNotNullParameter(vipCenterActivity, "this$0");
                // The activity receives index minus one, e.g. an index of 3 passes 2 together with
                // the stored long.
                vipCenterActivity.refreshVip(n - 1, actualDif);
				return;
		}
	}

	public final Object target;
	public final int index;
	/**
	 * Holds the long given to the constructor; run passes it on as an argument and does not wait
	 * on it.
	 */
	public final long _delayMs;
	public final int _id;
}
