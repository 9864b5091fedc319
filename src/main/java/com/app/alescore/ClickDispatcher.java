/*
 * One View.OnClickListener class serves six screens. Each constructor records a fixed kind number
 * and the screen it was built with. onClick switches on that kind, casts the stored target back to
 * its screen type and forwards the click to that screen's handler. Both fields are final, so an
 * instance only ever serves the screen it was made for.
 */
package com.app.alescore;

import android.view.View;

import unnamed.ResourceIds;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick and must agree with the runtime type of target, because each
     * branch casts target to one specific activity class.
     */
    public final int kind;
    public final Object target;

    public ClickDispatcher(MainActivity mainActivity) {
        this.kind = 5;
        this.target = mainActivity;
    }

    public ClickDispatcher(BasketballTeamPlayerActivity basketballTeamPlayerActivity) {
        this.kind = 0;
        this.target = basketballTeamPlayerActivity;
    }

    public ClickDispatcher(BKMatchInfoActivity bKMatchInfoActivity) {
        this.kind = 1;
        this.target = bKMatchInfoActivity;
    }

    public ClickDispatcher(EditUserNickActivity editUserNickActivity) {
        this.kind = 2;
        this.target = editUserNickActivity;
    }

    public ClickDispatcher(FBMatchInfoActivity fBMatchInfoActivity) {
        this.kind = 3;
        this.target = fBMatchInfoActivity;
    }

    public ClickDispatcher(FirstCollectLeagueActivity firstCollectLeagueActivity) {
        this.kind = 4;
        this.target = firstCollectLeagueActivity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 4 have their own cases. Kind 5, which only the MainActivity constructor sets,
        // falls through to default.
        switch (kind) {
            case 0:
                ((BasketballTeamPlayerActivity) target).new PlayerAdapter().getItemClick().onClick(view);
                return;
            case 1:
                BKMatchInfoActivity.onPlayBackClick((BKMatchInfoActivity) target, view);
                return;
            case 2:
                EditUserNickActivity.onBackClick((EditUserNickActivity) target, view);
                return;
            case 3:
                ((FBMatchInfoActivity) target).onBackPressed();
                return;
            case 4:
                FirstCollectLeagueActivity.selectAll((FirstCollectLeagueActivity) target, view);
                return;
            default:
                ((MainActivity) target).findViewById(ResourceIds.rateUs).performClick();
                return;
        }
    }
}
