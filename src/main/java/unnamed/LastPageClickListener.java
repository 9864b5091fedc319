/*
 * Routes clicks from nine different screens through one listener class. Each constructor overload
 * fixes a kind from 0 to 8 and stores two captured objects. onClick switches on that kind, casts
 * first and second back to the types that constructor took, and passes them with the clicked view
 * to a static handler. Kind 0 is the only case handled inline: it moves a ViewPager back by one
 * page.
 */
package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.app.alescore.fragment.FragmentBKTeamGaiKuang;
import com.app.alescore.fragment.FragmentChangeOfOddsAll;
import com.app.alescore.fragment.FragmentCollectBK;
import com.app.alescore.fragment.FragmentCollectFB;
import com.app.alescore.fragment.ExploreForecastVipPayAdapter;
import com.app.alescore.fragment.FragmentFBLeagueGaiKuang;
import com.app.alescore.fragment.FragmentFootballPlayerXinXi;
import com.app.alescore.fragment.FragmentLiveMatchFootball;
import com.app.alescore.fragment.FragmentMatchSettingFB;

import java.util.ArrayList;
import kotlin.jvm.internal.Ref;
import com.alibaba.fastjson.JSONObject;
import com.zyyoona7.popup.EasyPopup;

public final class LastPageClickListener implements View.OnClickListener {
    /**
     * Chosen only by the constructor overload used and never changed, so the switch in onClick
     * always sees a value from 0 to 8.
     */
    public final int kind;
    /**
     * Typed as Object, so the casts in onClick hold only because each constructor pairs a fixed
     * kind with fixed argument types.
     */
    public final Object first;
    public final Object second;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                IntHolder IntHolder = (IntHolder) this.first;
                FragmentBKTeamGaiKuang FragmentBKTeamGaiKuang = (FragmentBKTeamGaiKuang) this.second;
                // The click does nothing unless the held value is positive; both paths return
                // without touching anything else.
                if (IntHolder.value > 0) {
                    int viewPagerId = ResourceIds.viewPager;
                    // The pager is looked up from the fragment's view on each click rather than
                    // cached. For example, current item 3 becomes 2; on item 0 the result -1 is
                    // clamped below, so the pager stays on the first page.
                    int currentItem = ((ViewPager) FragmentBKTeamGaiKuang.getView().findViewById(viewPagerId)).getCurrentItem() - 1;
                    if (currentItem < 0) {
                        currentItem = 0;
                    }
                    ((ViewPager) FragmentBKTeamGaiKuang.getView().findViewById(viewPagerId)).setCurrentItem(currentItem, true);
                    return;
                }
                return;
            case 1:
                // Cases 1 to 7 only unpack the captured pair and delegate; argument order differs
                // per case, for example case 6 passes the fragment first and the JSON object
                // second.
                ((FragmentChangeOfOddsAll.MyAdapter) this.first).getLabelClick().onClick(view);
                return;
            case 2:
                FragmentCollectBK.onClearConfirmed((EasyPopup) this.first, (FragmentCollectBK) this.second, view);
                return;
            case 3:
                FragmentCollectFB.confirmClear((EasyPopup) this.first, (FragmentCollectFB) this.second, view);
                return;
            case 4:
                ((ExploreForecastVipPayAdapter) this.second).getItemClick().onClick(view);
                return;
            case 5:
                FragmentFBLeagueGaiKuang.onSeasonMatchClick((JSONObject) this.first, (FragmentFBLeagueGaiKuang) this.second, view);
                return;
            case 6:
                FragmentFootballPlayerXinXi.openTeamInfoClick((FragmentFootballPlayerXinXi) this.first, (JSONObject) this.second, view);
                return;
            case 7:
                ((FragmentLiveMatchFootball.MyAdapter) this.first).getLabelClick().onClick(view);
                return;
            // Reached only by kind 8, which the ArrayList constructor sets.
            default:
                FragmentMatchSettingFB.onPeiLvOptionSelected((ArrayList) this.first, (FragmentMatchSettingFB) this.second, view);
                return;
        }
    }

    /**
     * Constructors are not in kind order; each one ties one argument-type pair to one kind number
     * and must stay in step with the matching case in onClick.
     */
    public LastPageClickListener(FragmentChangeOfOddsAll.MyAdapter first, FragmentChangeOfOddsAll second) {
        this.kind = 1;
        this.first = first;
        this.second = second;
    }

    public LastPageClickListener(FragmentFootballPlayerXinXi first, JSONObject second) {
        this.kind = 6;
        this.first = first;
        this.second = second;
    }

    public LastPageClickListener(FragmentLiveMatchFootball.MyAdapter first, FragmentLiveMatchFootball second) {
        this.kind = 7;
        this.first = first;
        this.second = second;
    }

    public LastPageClickListener(EasyPopup first, FragmentCollectBK second) {
        this.kind = 2;
        this.first = first;
        this.second = second;
    }

    public LastPageClickListener(EasyPopup first, FragmentCollectFB second) {
        this.kind = 3;
        this.first = first;
        this.second = second;
    }

    public LastPageClickListener(ArrayList first, FragmentMatchSettingFB second) {
        this.kind = 8;
        this.first = first;
        this.second = second;
    }

    /**
     * Kind 0 pairs a counter holder with the basketball team fragment whose pager case 0 steps
     * back.
     */
    public LastPageClickListener(IntHolder first, FragmentBKTeamGaiKuang second) {
        this.kind = 0;
        this.first = first;
        this.second = second;
    }

    public LastPageClickListener(Ref.ObjectRef first, ExploreForecastVipPayAdapter second) {
        this.kind = 4;
        this.first = first;
        this.second = second;
    }

    public LastPageClickListener(JSONObject first, FragmentFBLeagueGaiKuang second) {
        this.kind = 5;
        this.first = first;
        this.second = second;
    }

    public LastPageClickListener(java.util.concurrent.atomic.AtomicReference<Integer> first, FragmentBKTeamGaiKuang second) {
        IntHolder count = new IntHolder();
        count.value = first.get();
        this.kind = 0;
        this.first = count;
        this.second = second;
    }
}
