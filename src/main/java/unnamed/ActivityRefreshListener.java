/*
 * Routes list load-more and swipe-to-refresh callbacks to one of six screens. Each constructor
 * fixes a type code from 0 to 5 together with the matching target. The callbacks call a static
 * method on the target's class, passing the target cast back to that class. Load-more always goes
 * to the transfer record screen, while refresh picks its method by type.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.FootballTeamTransferRecordActivity;
import com.app.alescore.MyExplorerHomeActivity;
import com.app.alescore.MyExplorerTakeCoinByHistoryActivity;
import com.app.alescore.SearchBKTeamActivity;
import com.app.alescore.fragment.FragmentMainBasketballPage;
import com.app.alescore.fragment.FragmentMatchBasketball;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ActivityRefreshListener implements BaseQuickAdapter.RequestLoadMoreListener ,SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set by the constructor and never changed. Codes run 0 to 5 in constructor order, from
     * FootballTeamTransferRecordActivity to FragmentMatchBasketball.
     */
    public final int type;
    /**
     * Stored as Object. Each callback casts it back to the class that matches type.
     */
    public final Object target;

    public ActivityRefreshListener(FootballTeamTransferRecordActivity footballTeamTransferRecordActivity) {
        type = 0;
        target = footballTeamTransferRecordActivity;
    }

    public ActivityRefreshListener(MyExplorerHomeActivity myExplorerHomeActivity) {
        type = 1;
        target = myExplorerHomeActivity;
    }

    public ActivityRefreshListener(MyExplorerTakeCoinByHistoryActivity myExplorerTakeCoinByHistoryActivity) {
        type = 2;
        target = myExplorerTakeCoinByHistoryActivity;
    }

    public ActivityRefreshListener(SearchBKTeamActivity searchBKTeamActivity) {
        type = 3;
        target = searchBKTeamActivity;
    }

    public ActivityRefreshListener(FragmentMainBasketballPage fragmentMainBasketballPage) {
        type = 4;
        target = fragmentMainBasketballPage;
    }

    public ActivityRefreshListener(FragmentMatchBasketball fragmentMatchBasketball) {
        type = 5;
        target = fragmentMatchBasketball;
    }

    @Override
    public void onLoadMoreRequested() {
        // The cast ignores type, so only a listener built from a
        // FootballTeamTransferRecordActivity can serve load-more; any other target throws
        // ClassCastException here.
        FootballTeamTransferRecordActivity.loadMore((FootballTeamTransferRecordActivity) target);
    }

    @Override
    public void onRefresh() {
        switch (type) {
            case 1:
                MyExplorerHomeActivity.loadHomeData((MyExplorerHomeActivity) target);
                break;
            case 2:
                MyExplorerTakeCoinByHistoryActivity.refresh((MyExplorerTakeCoinByHistoryActivity) target);
                break;
            case 3:
                SearchBKTeamActivity.refreshOnRetry((SearchBKTeamActivity) target);
                break;
            case 4:
                FragmentMainBasketballPage.lambdaReselectDate((FragmentMainBasketballPage) target);
                break;
            default:
                // Type 5 arrives here. Type 0 would also fall through and fail this cast, so
                // refresh works only for types 1 to 5.
                FragmentMatchBasketball.reloadSelectedDate((FragmentMatchBasketball) target);
                break;
        }
    }
}
