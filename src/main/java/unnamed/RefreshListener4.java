/*
 * Shared callback type for nine possible targets: activities, fragments, an adapter and a b.a. The
 * constructor overload chosen stores the target with a kind from 0 to 8. The type handles refresh,
 * the b callback and invoke, and each method casts target according to kind, so a method should
 * only receive the kinds it handles.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.BKLeagueMatchListActivity;
import com.app.alescore.CollectTeamManagerActivity;
import com.app.alescore.MyExplorerTakeHistoryActivity;
import com.app.alescore.fragment.FragmentBKLianSaiQiuYuan;
import com.app.alescore.fragment.FragmentBKTeamPaiMing;
import com.app.alescore.fragment.FragmentCollectFootballLeague;
import com.app.alescore.fragment.FragmentCollectFootballTeam;
import com.app.alescore.fragment.FragmentDataFootballToday;
import com.applovin.exoplayer2.a.b;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class RefreshListener4 implements SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, com.applovin.exoplayer2.l.p.a {

  public final int kind;
  public final Object target;

  public RefreshListener4(BKLeagueMatchListActivity target) {
    this.kind = 0;
    this.target = target;
  }

  public RefreshListener4(CollectTeamManagerActivity target) {
    this.kind = 1;
    this.target = target;
  }

  public RefreshListener4(MyExplorerTakeHistoryActivity target) {
    this.kind = 2;
    this.target = target;
  }

  public RefreshListener4(FragmentBKLianSaiQiuYuan target) {
    this.kind = 3;
    this.target = target;
  }

  public RefreshListener4(FragmentBKTeamPaiMing target) {
    this.kind = 4;
    this.target = target;
  }

  public RefreshListener4(FragmentCollectFootballLeague target) {
    this.kind = 5;
    this.target = target;
  }

  /**
   * The adapter overload gets kind 6, which is the kind the default branch of b expects.
   */
  public RefreshListener4(FragmentCollectFootballTeam.MoreAdapter target) {
    this.kind = 6;
    this.target = target;
  }

  public RefreshListener4(FragmentDataFootballToday target) {
    this.kind = 7;
    this.target = target;
  }

  public RefreshListener4(b.a target) {
    this.kind = 8;
    this.target = target;
  }

  @Override
  public void invoke(Object obj) {
    // invoke ignores kind and always casts target to b.a, passing it to a.c0 together with obj
    // cast to b; this fits the kind 8 constructor.
    com.applovin.exoplayer2.a.a.c0((b.a) target, (b) obj);
  }

  @Override
  public void onLoadMoreRequested() {
    // Kind 2 loads the next page of the history activity. Any other kind treats target as the
    // MoreAdapter and ends its loading, which matches kind 6.
    switch (this.kind) {
      case 2:
        ((MyExplorerTakeHistoryActivity) target).loadNextPage();
        break;
      default:
        ((FragmentCollectFootballTeam.MoreAdapter) target).loadMoreEnd();
        break;
    }
  }

  @Override
  public void onRefresh() {
    // Kinds 0, 1, 3, 4 and 5 each call their own target's refresh hook. The default casts to
    // FragmentDataFootballToday, which is kind 7.
    switch (this.kind) {
      case 0:
        ((BKLeagueMatchListActivity) target).initNet();
        break;
      case 1:
        CollectTeamManagerActivity.onRefreshDelayed(
            (CollectTeamManagerActivity) target, ((CollectTeamManagerActivity) target).findViewById(ResourceIds.refreshLayout)
        );
        break;
      case 3:
        FragmentBKLianSaiQiuYuan.refreshFirstPageImpl(
            (FragmentBKLianSaiQiuYuan) target
        );
        break;
      case 4:
        ((FragmentBKTeamPaiMing) target).reselectGroup();
        break;
      case 5:
        FragmentCollectFootballLeague.onInitialLoad(
            (FragmentCollectFootballLeague) target
        );
        break;
      default:
        ((FragmentDataFootballToday) target).onRefreshRequested();
        break;
    }
  }
}
