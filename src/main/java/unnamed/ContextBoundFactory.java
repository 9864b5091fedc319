/*
 * Provider that builds a new CollectionConfigStorage on every get(), from the stored context, the
 * component's persistence key and the EventSubscriber looked up in its runtime.
 */
package unnamed;

import android.content.Context;

public final class ContextBoundFactory implements Provider {
    public final AppInstance component;
    public final Context context;

    public ContextBoundFactory(AppInstance delegate, Context context) {
        this.component = delegate;
        this.context = context;
    }

    @Override
    public final Object get() {
        return new CollectionConfigStorage(this.context, this.component.getPersistenceKey(), this.component.componentRuntime.get(EventSubscriber.class));
    }
}
