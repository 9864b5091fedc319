// Stands in for the component graph's component built on a Context, as unnamed/ContextFactory creates it: holds that context.
package unnamed;

import android.content.Context;

public final class ContextComponent {
    public final Context context;

    public ContextComponent(Context context) {
        this.context = context;
    }
}
