/*
 * One listener type forwards swipe-to-refresh and the b callback to one of four fragments. The
 * constructor overload chosen sets that fragment's kind, and both dispatch methods cast target
 * according to kind.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.fragment.FragmentCollectBasketballLeague;
import com.app.alescore.fragment.FragmentDataFootballHistory;
import com.app.alescore.fragment.FragmentFootballMultiPlan;
import com.app.alescore.fragment.FragmentSearchBKResultTeam;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class FragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {

  public final int kind;
  public final Object target;

  public FragmentRefreshListener(FragmentCollectBasketballLeague target) {
    this.kind = 0;
    this.target = target;
  }

  public FragmentRefreshListener(FragmentDataFootballHistory target) {
    this.kind = 1;
    this.target = target;
  }

  public FragmentRefreshListener(FragmentFootballMultiPlan target) {
    this.kind = 2;
    this.target = target;
  }

  public FragmentRefreshListener(FragmentSearchBKResultTeam target) {
    this.kind = 3;
    this.target = target;
  }

  @Override
  public void onLoadMoreRequested() {
    // Only kind 1 is tested. Every other kind casts target to FragmentSearchBKResultTeam, so b is
    // meant for listeners built with kind 1 or 3.
    switch (this.kind) {
      case 1:
        FragmentDataFootballHistory.endLoadMore(
            (FragmentDataFootballHistory) target
        );
        break;
      default:
        FragmentSearchBKResultTeam.endLoadMore(
            (FragmentSearchBKResultTeam) target
        );
        break;
    }
  }

  @Override
  public void onRefresh() {
    // Kind 0 goes to the basketball league fragment. All other kinds cast to
    // FragmentFootballMultiPlan, which matches the kind 2 constructor.
    switch (this.kind) {
      case 0:
        FragmentCollectBasketballLeague.onViewCreatedBridge(
            (FragmentCollectBasketballLeague) target
        );
        break;
      default:
        FragmentFootballMultiPlan.runViewCreatedInit((FragmentFootballMultiPlan) target);
        break;
    }
  }
}
