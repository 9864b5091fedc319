// Stands in for the component graph's provider of the application Context, as unnamed/ContextFactory reads it.
package unnamed;

import android.content.Context;

public final class ContextHolder implements InstanceProvider<Context> {
    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Context get() {
        return context;
    }
}
