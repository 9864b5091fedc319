/*
 * Creates a fresh ContextComponent on each get call.
 */
package unnamed;

import android.content.Context;

/**
 * Creates a {@link ContextComponent} from the provided context.
 */

public final class ContextFactory implements InstanceProvider {
  public final InstanceProvider<Context> contextProvider;

  public ContextFactory(InstanceProvider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public final Object get() {
    // The provider must be a ContextHolder and is read through getContext, not get; any other type
    // throws ClassCastException.
    return new ContextComponent(((ContextHolder)contextProvider).getContext());
  }
}
