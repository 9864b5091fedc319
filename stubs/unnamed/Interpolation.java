// Names material's AnimationUtils, whose static lerp unnamed/TabIndicatorAnimator calls as Interpolation.lerp.
package unnamed;

import com.google.android.material.animation.AnimationUtils;

public final class Interpolation extends AnimationUtils {
}
