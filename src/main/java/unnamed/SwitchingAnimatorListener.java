/*
 * Routes each frame of a ValueAnimator to one of four static update methods, chosen by which
 * constructor built the listener. Every constructor stores the same view, start value and end
 * value plus a typed target, and records a kind number from 0 to 3 that onAnimationUpdate later
 * reads. The animator itself is passed on with each frame, so the callee reads the animated value
 * from it; this class keeps no per-frame state of its own.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.app.alescore.FBLeagueMatchListActivity;
import com.app.alescore.fragment.FragmentCollectFootballLeague;
import com.app.alescore.fragment.FragmentCollectFootballMatch;
import com.app.alescore.fragment.FragmentMainFootballPage;

public final class SwitchingAnimatorListener implements ValueAnimator.AnimatorUpdateListener{
    public final View view;
    public final float startValue;
    public final float endValue;
    public final Object target;
    /**
     * Set only by the constructors and always paired with the target's class, so the cast in each
     * branch matches: 0 FBLeagueMatchListActivity, 1 FragmentCollectFootballLeague, 2
     * FragmentCollectFootballMatch, 3 FragmentMainFootballPage.
     */
    public final int kind;

    public SwitchingAnimatorListener(View view, float startValue, float endValue, FBLeagueMatchListActivity target){
        this.kind = 0;
        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
        this.target = target;
    }

    public SwitchingAnimatorListener(View view, float startValue, float endValue, FragmentCollectFootballLeague target){
        this.kind = 1;
        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
        this.target = target;
    }

    public SwitchingAnimatorListener(View view, float startValue, float endValue, FragmentCollectFootballMatch target){
        this.kind = 2;
        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
        this.target = target;
    }

    public SwitchingAnimatorListener(View view, float startValue, float endValue, FragmentMainFootballPage target){
        this.kind = 3;
        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs on every animation frame, so the whole path is a switch and one static call with no
        // allocation.
        switch (kind) {
            case 0:
                FBLeagueMatchListActivity.applyMoveIndexUpdate(
                        view, startValue, endValue, 
                        (FBLeagueMatchListActivity) target, 
                        valueAnimator
                );
                break;
            case 1:
                FragmentCollectFootballLeague.updateMoveIndexAnimation(
                        view, startValue, endValue, 
                        (FragmentCollectFootballLeague) target, 
                        valueAnimator
                );
                break;
            case 2:
                FragmentCollectFootballMatch.updateMoveIndex(
                        view, startValue, endValue, 
                        (FragmentCollectFootballMatch) target, 
                        valueAnimator
                );
                break;
            // Kind 3 lands here, and no constructor sets any other value, so this branch always
            // receives a FragmentMainFootballPage.
            default:
                FragmentMainFootballPage.updateMoveIndexAnim(
                        view, startValue, endValue, 
                        (FragmentMainFootballPage) target, 
                        valueAnimator
                );
                break;
        }
    }
}
