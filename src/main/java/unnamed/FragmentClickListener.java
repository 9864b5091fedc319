/*
 * Routes clicks from nine different screens through one listener class. Each constructor stores
 * one captured object and fixes a kind from 0 to 8. onClick switches on that kind, casts the
 * object back, and either calls a static handler with the view or, for kind 1, opens MainActivity
 * from the fragment's activity.
 */
package unnamed;

import android.view.View;

import com.app.alescore.BaseActivity;
import com.app.alescore.MainActivity;
import com.app.alescore.fragment.BaseFragment;
import com.app.alescore.fragment.FragmentChatRoomNoTranslate;
import com.app.alescore.fragment.FragmentCollectBasketballMatch;
import com.app.alescore.fragment.FragmentCollectFootballMatch;
import com.app.alescore.fragment.FragmentExploreForecast;
import com.app.alescore.fragment.FragmentFBLeagueFilter;
import com.app.alescore.fragment.FragmentFiFaCountryPage;
import com.app.alescore.fragment.FragmentMainData;
import com.app.alescore.fragment.FragmentMatchFootball;
import com.app.alescore.fragment.FragmentSearchFBResultAll;

public final class FragmentClickListener implements View.OnClickListener {
    /**
     * Set only by constructors, so it is always 0 to 8, and 8 reaches the default case.
     */
    public final int kind;
    /**
     * Despite its name, kind 8 stores an adapter here, not a fragment.
     */
    public final Object fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity.Companion mainActions;
        switch (this.kind) {
            case 0:
                FragmentChatRoomNoTranslate.onBqItemClick((FragmentChatRoomNoTranslate) this.fragment, view);
                break;
            case 1: {
                BaseFragment baseFragment = (FragmentCollectBasketballMatch) this.fragment;
                mainActions = MainActivity.Companion;
                // The activity is taken from the fragment and passed through the null check before
                // the open call uses it.
                BaseActivity activity = baseFragment.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity");
                // Shows main page 0, next page 1 (third page left at its default); the clicked
                // view is not used in this case.
                MainActivity.showPage(activity, 0, 1, -1);
                break;
            }
            case 2:
                ((FragmentCollectFootballMatch) this.fragment).onSelectAllCollect();
                break;
            case 3:
                FragmentExploreForecast.onFirstSubTabClick((FragmentExploreForecast) this.fragment, view);
                break;
            case 4:
                ((FragmentFBLeagueFilter) this.fragment).confirmSelection(view);
                break;
            case 5:
                ((FragmentFiFaCountryPage) this.fragment).onAreaItemSelected(view);
                break;
            case 6:
                FragmentMainData.launchSearchCenter((FragmentMainData) this.fragment, view);
                break;
            case 7:
                FragmentMatchFootball.invokeMatchListOpenClick((FragmentMatchFootball) this.fragment, view);
                break;
            // Only kind 8 lands here, set by the adapter constructor.
            default:
                FragmentSearchFBResultAll.MyAdapter.onPlayerMoreClick((FragmentSearchFBResultAll.MyAdapter) this.fragment, view);
                break;
        }
    }

    /**
     * Each constructor binds one argument type to one kind; adding a screen needs a new kind
     * number, a constructor and a matching case in onClick.
     */
    public FragmentClickListener(FragmentChatRoomNoTranslate fragment) {
        this.kind = 0;
        this.fragment = fragment;
    }

    public FragmentClickListener(FragmentCollectBasketballMatch fragment) {
        this.kind = 1;
        this.fragment = fragment;
    }

    public FragmentClickListener(FragmentCollectFootballMatch fragment) {
        this.kind = 2;
        this.fragment = fragment;
    }

    public FragmentClickListener(FragmentExploreForecast fragment) {
        this.kind = 3;
        this.fragment = fragment;
    }

    public FragmentClickListener(FragmentFBLeagueFilter fragment) {
        this.kind = 4;
        this.fragment = fragment;
    }

    public FragmentClickListener(FragmentFiFaCountryPage fragment) {
        this.kind = 5;
        this.fragment = fragment;
    }

    public FragmentClickListener(FragmentMainData fragment) {
        this.kind = 6;
        this.fragment = fragment;
    }

    public FragmentClickListener(FragmentMatchFootball fragment) {
        this.kind = 7;
        this.fragment = fragment;
    }

    public FragmentClickListener(FragmentSearchFBResultAll.MyAdapter fragment) {
        this.kind = 8;
        this.fragment = fragment;
    }
}
