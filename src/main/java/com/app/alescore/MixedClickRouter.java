package com.app.alescore;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.supascore.app.R;

import com.zyyoona7.popup.EasyPopup;
import com.alibaba.fastjson.JSONObject;

/** Dispatches a click to the handler chosen by the constructor; season selection is handled inline. */
public final class MixedClickRouter implements View.OnClickListener {
    // Selects the handler that onClick calls.
    public final int kind;
    // Activity or adapter passed to the handler.
    public final Object target;

    /**
     * Kind 0 belongs to the transfer record constructor below, so the numbers here do not follow
     * constructor order.
     */
    public MixedClickRouter(BasketballLeagueInfoActivity.SeasonAdapter target) {
        this.kind = 1;
        this.target = target;
    }

    public MixedClickRouter(CollectTeamManagerActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public MixedClickRouter(FifaTeamActivity target) {
        this.kind = 3;
        this.target = target;
    }

    public MixedClickRouter(FootballTeamTransferRecordActivity target) {
        this.kind = 0;
        this.target = target;
    }

    public MixedClickRouter(MyExplorerHomeActivity.MyAdapter target) {
        this.kind = 4;
        this.target = target;
    }

    public MixedClickRouter(SearchBKTeamActivity.MyAdapter target) {
        this.kind = 5;
        this.target = target;
    }

    public MixedClickRouter(SettingActivity target) {
        this.kind = 6;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Kind 6 and any kind outside 0 to 5 fall to the default branch.
        switch (this.kind) {
            case 0: FootballTeamTransferRecordActivity.onItemClick((FootballTeamTransferRecordActivity) this.target, v); return;
            case 1: {
                BasketballLeagueInfoActivity.SeasonAdapter owner = (BasketballLeagueInfoActivity.SeasonAdapter) this.target;
                // The selection is applied to the activity that owns the adapter.
                BasketballLeagueInfoActivity outer = owner.getOuter();
                // The clicked view must carry the season JSONObject as its plain tag.
                JSONObject saiJi = (JSONObject) v.getTag();
                // The selection is made before the broadcast so that the extras read the updated
                // selectSaiJi.
                outer.select(saiJi);
                Intent intent = new Intent("ACTION_ON_SAI_JI_SELECTED_BK");
                intent.putExtra("id", outer.getLeagueId());
                // A null selection is sent as a null extra instead of a JSON string.
                intent.putExtra("saiJi", outer.selectSaiJi == null ? null : outer.selectSaiJi.toJSONString());
                intent.putExtra("sportType", 1);
                // sendBroadcastSync runs the receivers before it returns, so they see the
                // selection before the popup is dismissed.
                LocalBroadcastManager.getInstance(outer.activity).sendBroadcastSync(intent);
                ((EasyPopup) v.getTag(R.id.tag_001)).dismiss();
                // Dismissing the popup requires a EasyPopup stored under tag_001, otherwise the
                // cast or the dismiss call fails after the broadcast was already sent.
                return;
            }
            case 2: CollectTeamManagerActivity.onRefreshDelayed((CollectTeamManagerActivity) this.target, v); return;
            case 3: FifaTeamActivity.onPointsClick((FifaTeamActivity) this.target, v); return;
            case 4: MyExplorerHomeActivity.MyAdapter.handlePlanClick((MyExplorerHomeActivity.MyAdapter) this.target, v); return;
            case 5: ((SearchBKTeamActivity.MyAdapter) this.target).onCollectClick(v); return;
            default: SettingActivity.onDefaultPageClicked((SettingActivity) this.target, v); return;
        }
    }
}
