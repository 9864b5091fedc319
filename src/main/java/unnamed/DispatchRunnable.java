/*
 * One Runnable class serves several screens: each constructor records a target object and a kind
 * code, and run() switches on that code to cast the target back and invoke its matching action.
 * Kinds 0, 1 and 5 call initNet(), kind 2 calls initNet(1), kind 3 sends a new-install event with
 * two fixed names, and kind 4 runs the fragment's auto-refresh tick. The applovin ui object is
 * stored as kind 7 and handled by the default branch.
 */
package unnamed;

import com.app.alescore.FifaTeamActivity;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); it must match the runtime type of _this, because each case
     * casts _this to one fixed class and a mismatch throws ClassCastException.
     */
    public final int kind;
    /**
     * Stored as Object so one field can hold any of the supported target types.
     */
    public final Object _this;

    public DispatchRunnable(com.app.alescore.CollectBKPlayerManagerActivity collectBKPlayerManagerActivity) {
        this.kind = 0;
        this._this = collectBKPlayerManagerActivity;
    }

    public DispatchRunnable(FifaTeamActivity fifaTeamActivity) {
        this.kind = 1;
        this._this = fifaTeamActivity;
    }

    public DispatchRunnable(com.app.alescore.FootballTeamTransferRecordActivity footballTeamTransferRecordActivity) {
        this.kind = 2;
        this._this = footballTeamTransferRecordActivity;
    }

    public DispatchRunnable(com.app.alescore.MainActivity mainActivity) {
        this.kind = 3;
        this._this = mainActivity;
    }

    public DispatchRunnable(com.app.alescore.fragment.FragmentCollectFootballLeague fragmentCollectFootballLeague) {
        this.kind = 4;
        this._this = fragmentCollectFootballLeague;
    }

    public DispatchRunnable(com.app.alescore.fragment.FragmentDataFootballToday fragmentDataFootballToday) {
        this.kind = 5;
        this._this = fragmentDataFootballToday;
    }

    public DispatchRunnable(com.applovin.exoplayer2.ui.d dVar) {
        this.kind = 7;
        this._this = dVar;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((com.app.alescore.CollectBKPlayerManagerActivity)this._this).initNet();
                return;
            case 1:
                ((FifaTeamActivity)this._this).initNet();
                return;
            case 2:
                ((com.app.alescore.FootballTeamTransferRecordActivity)this._this).initNet(1);
                return;
            case 3:
                ((com.app.alescore.MainActivity)this._this).sendInstallEvent("event_new_install_4m", "Supa_NewInstall_4m");
                return;
            // autoRefreshTick is static and takes the fragment as its argument, unlike the
            // instance calls in the other cases.
            case 4:
                com.app.alescore.fragment.FragmentCollectFootballLeague.autoRefreshTick((com.app.alescore.fragment.FragmentCollectFootballLeague)this._this);
                return;
            case 5:
                ((com.app.alescore.fragment.FragmentDataFootballToday)this._this).initNet();
                return;
            case 6:
                com.app.alescore.fragment.BaseFragment fragment = (com.app.alescore.fragment.FragmentHistoryLimit)this._this;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.activity.closeLoading();
                return;
            // Reached by kind 7 and by any code without its own case; passes the target to the
            // static a() of its class.
            default:
                com.applovin.exoplayer2.ui.d.a((com.applovin.exoplayer2.ui.d)this._this);
        }
    }
}
