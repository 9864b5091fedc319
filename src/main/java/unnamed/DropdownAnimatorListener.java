/*
 * An animator listener that, when the animation ends, updates checked state on the dropdown
 * delegate and then starts another animation.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.textfield.DropdownMenuEndIconDelegate;

public class DropdownAnimatorListener extends AnimatorListenerAdapter {
    public final DropdownMenuEndIconDelegate delegate;

    public DropdownAnimatorListener(DropdownMenuEndIconDelegate dropdownMenuEndIconDelegate) {
        this.delegate = dropdownMenuEndIconDelegate;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // The delegate's k is applied through setChecked before q starts, so the checked state is
        // already set when the next animation begins.
        this.delegate.c.setChecked(this.delegate.k);
        this.delegate.q.start();
    }
}
