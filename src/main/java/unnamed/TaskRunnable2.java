/*
 * Bundles one target object with a tag number so a single Runnable class can carry a posted action
 * for nine unrelated targets. Each constructor sets kind to a value from 0 to 8 that matches the
 * type it stores in target. run switches on kind, casts target back to that type and calls that
 * type's entry point. Because the pairing is fixed at construction and both fields are final, the
 * cast in run always matches the stored object.
 */
package unnamed;

import androidx.core.widget.ContentLoadingProgressBar;

import com.app.alescore.CollectLeagueManagerActivity;
import com.app.alescore.ExploreDetailsActivity;
import com.app.alescore.ExplorerRankingActivity;
import com.app.alescore.MyExplorerPlanListActivity;
import com.app.alescore.fragment.FragmentChatRoomNoTranslate;
import com.app.alescore.fragment.FragmentFootballMatchJiFen;
import com.app.alescore.fragment.FragmentLiveMatchFootball;
import com.app.alescore.fragment.FragmentMatchSettingBK;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs a deferred action on one of several screens; the constructor used selects which one.
 */
public final class TaskRunnable2 implements Runnable {
	/**
	 * Tag from 0 to 8, set only by the constructors; it decides both the cast and the call made in
	 * run.
	 */
	public final int kind;
	/**
	 * The object the action runs on, held as Object so one field serves all nine constructors.
	 */
	public final Object target;

	public TaskRunnable2(ContentLoadingProgressBar target) {
		kind = 0;
		this.target = target;
	}

	public TaskRunnable2(CollectLeagueManagerActivity target) {
		kind = 1;
		this.target = target;
	}

	public TaskRunnable2(ExploreDetailsActivity target) {
		kind = 2;
		this.target = target;
	}

	public TaskRunnable2(ExplorerRankingActivity target) {
		kind = 3;
		this.target = target;
	}

	public TaskRunnable2(MyExplorerPlanListActivity target) {
		kind = 4;
		this.target = target;
	}

	public TaskRunnable2(FragmentChatRoomNoTranslate target) {
		kind = 5;
		this.target = target;
	}

	public TaskRunnable2(FragmentFootballMatchJiFen target) {
		kind = 6;
		this.target = target;
	}

	public TaskRunnable2(FragmentLiveMatchFootball target) {
		kind = 7;
		this.target = target;
	}

	public TaskRunnable2(FragmentMatchSettingBK target) {
		kind = 8;
		this.target = target;
	}

	@Override
	public final void run() {
        // Kind 8 reaches the default branch, so a FragmentMatchSettingBK stored by the last
        // constructor is handled there; every case returns right after its call.
        switch ( kind ) {
            case 0:
                ((ContentLoadingProgressBar) target).hide();
                return;
            case 1:
                ((CollectLeagueManagerActivity) target).hideRefreshLayout();
                return;
            case 2:
                ((ExploreDetailsActivity) target).initNet();
                return;
            case 3:
                ((ExplorerRankingActivity) target).initNet();
                return;
            case 4:
                MyExplorerPlanListActivity.Companion.onRetryRequested((MyExplorerPlanListActivity) target);
                return;
            case 5: {
                FragmentChatRoomNoTranslate fragment = (FragmentChatRoomNoTranslate) target;
                // Unlike the other kinds, the chat-room action is done inline: the fragment is
                // first passed to Intrinsics.checkNotNullParameter with the label this$0, then scrollBottom is called on it.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.scrollBottom();
                return;
            }
            case 6:
                ((FragmentFootballMatchJiFen) target).selectStage();
                return;
            case 7:
                ((FragmentLiveMatchFootball) target).selectDate(false, false);
                return;
            default:
                ((FragmentMatchSettingBK) target).updateTeamNameWidth();
                return;
        }
    }
}
