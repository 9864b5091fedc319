/*
 * Resets an ENDownloadView when an animation ends: it sets the view's c field to 1 and then calls
 * ENDownloadView.a on that view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import moe.codeest.enviews.ENDownloadView;

public class AnimatorEndListener extends AnimatorListenerAdapter {
    public final ENDownloadView view;

    public AnimatorEndListener(ENDownloadView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The field is set first, so ENDownloadView.a already sees the new value.
        this.view.c = 1;
        ENDownloadView.a(this.view);
    }
}
