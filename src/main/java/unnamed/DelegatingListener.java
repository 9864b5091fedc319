/*
 * One listener class shared by several screens. Each constructor records a kind number and a
 * target, and each callback casts the target to the type it expects and forwards to a static
 * method on that type. Only onRefresh looks at kind. The other callbacks assume the listener was
 * built with the matching target, or the cast throws ClassCastException.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.ExploreProDetailsActivity;
import com.app.alescore.FBLeagueMatchListActivity;
import com.app.alescore.MyExplorerTakeHistoryActivity;
import com.app.alescore.fragment.FragmentBKJiFenJiHouSai;
import com.app.alescore.fragment.FragmentFBCountryFilter;
import com.app.alescore.widget.SideBar;
import com.applovin.exoplayer2.a.b;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class DelegatingListener implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        SideBar.OnTouchingLetterChangedListener, OnUserEarnedRewardListener, com.applovin.exoplayer2.l.p.a {
    /**
     * Records which constructor was used: 1 FBLeagueMatchListActivity, 2
     * MyExplorerTakeHistoryActivity, 3 FragmentBKJiFenJiHouSai, 4 FragmentFBCountryFilter, 5 b.a,
     * 6 ExploreProDetailsActivity.
     */
    public final int kind;
    public final Object target;

    public DelegatingListener(FBLeagueMatchListActivity target) {
        this.kind = 1;
        this.target = target;
    }

    public DelegatingListener(MyExplorerTakeHistoryActivity target) {
        this.kind = 2;
        this.target = target;
    }

    public DelegatingListener(FragmentBKJiFenJiHouSai target) {
        this.kind = 3;
        this.target = target;
    }

    public DelegatingListener(FragmentFBCountryFilter target) {
        this.kind = 4;
        this.target = target;
    }

    public DelegatingListener(b.a target) {
        this.kind = 5;
        this.target = target;
    }

    public DelegatingListener(ExploreProDetailsActivity target) {
        this.kind = 6;
        this.target = target;
    }

    @Override
    public final void onLoadMoreRequested() {
        // Valid only for kind 1; the target must be the league match list activity.
        FBLeagueMatchListActivity.callLoadMoreEnd((FBLeagueMatchListActivity) this.target);
    }

    @Override
    public final void invoke(Object obj) {
        // Valid only for kind 5: passes the incoming b event, together with the b.a target, to
        // a.h.
        com.applovin.exoplayer2.a.a.h((b.a) this.target, (b) obj);
    }

    @Override
    public final void onRefresh() {
        // Kind 2 reloads the history list from its first page. Every other kind goes to the
        // fragment path, so only kind 3 should reach the default branch.
        switch (this.kind) {
            case 2:
                MyExplorerTakeHistoryActivity.loadFirstPage((MyExplorerTakeHistoryActivity) this.target);
                break;
            default:
                FragmentBKJiFenJiHouSai.startInitNet((FragmentBKJiFenJiHouSai) this.target);
                break;
        }
    }

    @Override
    public final void onTouchingLetterChanged(int i, String str) {
        // Valid only for kind 4: passes the touched letter's index and text on to scrollToTag.
        FragmentFBCountryFilter.scrollToTag((FragmentFBCountryFilter) this.target, i, str);
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // Valid only for kind 6: hands the earned reward to the activity.
        ExploreProDetailsActivity.onRewardEarned((ExploreProDetailsActivity) this.target, rewardItem);
    }
}
