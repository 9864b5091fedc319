/*
 * One click listener class serves nine different screens. Each constructor records a type code
 * from 0 to 8 along with the object it was given. onClick switches on that code, casts the stored
 * target back to its type and forwards the click. Code and target are fixed at construction, so an
 * instance always does the same thing, and it holds its target for its whole lifetime.
 */
package com.app.alescore.fragment;

import android.view.View;

import com.zyyoona7.popup.EasyPopup;

public final class FragmentClickListener2 implements View.OnClickListener {

    /**
     * The constructor used decides this value: 0 to 8 follow the constructors in order.
     */
    public final int clickType;
    /**
     * Stored as Object, so each switch case must cast it back to the type its constructor
     * accepted.
     */
    public final Object target;

    public FragmentClickListener2(FragmentCollectBasketballTeam fragmentCollectBasketballTeam) {
        this.clickType = 0;
        this.target = fragmentCollectBasketballTeam;
    }

    public FragmentClickListener2(FragmentBKTeamJiFen fragmentBKTeamJiFen) {
        this.clickType = 1;
        this.target = fragmentBKTeamJiFen;
    }

    public FragmentClickListener2(EasyPopup centerPopup) {
        this.clickType = 2;
        this.target = centerPopup;
    }

    public FragmentClickListener2(FragmentCollectFootballPlayer.MainAdapter mainAdapter) {
        this.clickType = 3;
        this.target = mainAdapter;
    }

    public FragmentClickListener2(FragmentExploreProgram fragmentExploreProgram) {
        this.clickType = 4;
        this.target = fragmentExploreProgram;
    }

    public FragmentClickListener2(FragmentFangAnEdit fragmentFangAnEdit) {
        this.clickType = 5;
        this.target = fragmentFangAnEdit;
    }

    public FragmentClickListener2(FragmentFootballMatchJiFen fragmentFootballMatchJiFen) {
        this.clickType = 6;
        this.target = fragmentFootballMatchJiFen;
    }

    public FragmentClickListener2(FragmentFootballTeamJiFen fragmentFootballTeamJiFen) {
        this.clickType = 7;
        this.target = fragmentFootballTeamJiFen;
    }

    public FragmentClickListener2(FragmentMatchSettingBK fragmentMatchSettingBK) {
        this.clickType = 8;
        this.target = fragmentMatchSettingBK;
    }

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            case 0:
                com.app.alescore.SearchBKTeamActivity.startActivity(((FragmentCollectBasketballTeam) this.target).activity);
                break;
            // The clicked view's tag must hold a JSONObject, or the cast throws.
            case 1:
                ((FragmentBKTeamJiFen) this.target).selectType((com.alibaba.fastjson.JSONObject) view.getTag());
                break;
            case 2:
                FragmentCollectBK.dismissDialog((EasyPopup) this.target, view);
                break;
            case 3:
                ((FragmentCollectFootballPlayer.MainAdapter) this.target).getMatchPlayerClick().onClick(view);
                break;
            case 4:
                ((FragmentExploreProgram) this.target).getAdapter().getLabelClick().onClick(view);
                break;
            case 5:
                FragmentFangAnEdit.onAlignLeftClicked((FragmentFangAnEdit) this.target, view);
                break;
            // Ignores the clicked view and replays a click on the fragment's zhuChang view;
            // requireView throws if the fragment has no view.
            case 6:
                ((FragmentFootballMatchJiFen) this.target).requireView().findViewById(com.supascore.app.R.id.zhuChang).performClick();
                break;
            case 7:
                ((FragmentFootballTeamJiFen) this.target).onSeasonItemClicked(view);
                break;
            // Only type 8, from the last constructor, reaches this branch.
            default:
                ((FragmentMatchSettingBK) this.target).onPlHintClick(view);
                break;
        }
    }
}
