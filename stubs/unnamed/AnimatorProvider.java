// Stands in for an adapter library's item-animation interface (unnamed/ViewAnimatorFactory implements it): the animators to run on an item view.
package unnamed;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    Animator[] createAnimators(View view);
}
