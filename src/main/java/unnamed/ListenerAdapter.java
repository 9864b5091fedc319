/*
 * One adapter class serves five callback interfaces, each tied to a different kind of target. The
 * constructor used fixes target, and each callback casts target to the type it expects. onRefresh,
 * onLoadMoreRequested and onDefaultDisplayChanged forward to static methods on the activity or
 * player class, onBundleReceived hands off to the relay's own listener, and execute returns the
 * Operation's compute result.
 */
package unnamed;

import android.os.Bundle;
import android.view.Display;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.CollectLeagueManagerActivity;
import com.app.alescore.SearchFBTeamActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class ListenerAdapter
        implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        com.applovin.exoplayer2.m.m.b.a,
        SyncGuard.Work, BundleListener
{
    /**
     * Invoke only the callback that matches the constructor used; any other callback casts target
     * to the wrong type and throws ClassCastException.
     */
    public final Object target;



    @Override
    public void onRefresh() {
        CollectLeagueManagerActivity.onRefreshPosted((CollectLeagueManagerActivity) target);
    }
    @Override
    public void onLoadMoreRequested() {
        SearchFBTeamActivity.onLoadMoreEnd((SearchFBTeamActivity) target);
    }
    @Override
    public void onDefaultDisplayChanged(Display display) {
        com.applovin.exoplayer2.m.m.a((com.applovin.exoplayer2.m.m) target, display);
    }



    @Override
    public void onBundleReceived(String eventName, Bundle bundle) {
        ((BundleRelay) target).listener.onBundleReceived(eventName, bundle);
    }


    @Override
    public Object execute() {
        return ((Operation) target).compute();
    }

    public ListenerAdapter(CollectLeagueManagerActivity target) {
        this.target = target;
    }
    public ListenerAdapter(SearchFBTeamActivity target) {
        this.target = target;
    }
    public ListenerAdapter(com.applovin.exoplayer2.m.m target) {
        this.target = target;
    }
    public ListenerAdapter(BundleRelay target) {
        this.target = target;
    }




    public ListenerAdapter(Operation target) {
        this.target = target;
    }
}
