/*
 * Builds one of two components from five injected providers, picked by the kind code fixed at
 * construction: kind 0 yields a PackServiceComponent and any other kind a PackStateComponent. Each
 * get call fetches some providers right away, wraps others in LazyValue, and returns a new
 * component.
 */
package unnamed;

public final class AssetPackServiceFactory implements InstanceProvider {
  /**
   * Read only in get: 0 selects PackServiceComponent, any other value selects PackStateComponent.
   */
  public final int kind;
  public final InstanceProvider<com.google.android.play.core.assetpacks.c> packProvider;
  public final InstanceProvider<PackExecutor> executorProvider;
  public final InstanceProvider<SplitSource> splitProvider;
  public final InstanceProvider<PackTaskHandler> taskProvider;
  public final InstanceProvider<com.google.android.play.core.assetpacks.k> storageProvider;

  public AssetPackServiceFactory(
      InstanceProvider packProvider,
      InstanceProvider executorProvider,
      InstanceProvider splitProvider,
      InstanceProvider taskProvider,
      InstanceProvider storageProvider,
      int i) {
    this.kind = i;
    // Both branches store the same five providers, so kind changes only what get builds.
    if (i != 1) {
      this.packProvider = packProvider;
      this.executorProvider = executorProvider;
      this.splitProvider = splitProvider;
      this.taskProvider = taskProvider;
      this.storageProvider = storageProvider;
    } else {
      this.packProvider = packProvider;
      this.executorProvider = executorProvider;
      this.splitProvider = splitProvider;
      this.taskProvider = taskProvider;
      this.storageProvider = storageProvider;
    }
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0: {
        Object pack = this.packProvider.get();
        // Executor and split are handed over as LazyValue wrappers rather than fetched here,
        // unlike pack, task and storage.
        LazyValue executor = LazyProviders.lazy(this.executorProvider);
        LazyValue split = LazyProviders.lazy(this.splitProvider);
        Object task = this.taskProvider.get();
        Object storage = this.storageProvider.get();
        return new PackServiceComponent((com.google.android.play.core.assetpacks.c) pack,
            executor,
            split,
            (PackTaskHandler) task,
            (com.google.android.play.core.assetpacks.k) storage);
      }
      default: {
        Object pack = this.packProvider.get();
        LazyValue executor = LazyProviders.lazy(this.executorProvider);
        // This branch reads the slots as other types: splitProvider must supply a
        // PackUpdateSource, taskProvider is wrapped lazily and storageProvider must supply a
        // PackTaskHandler. Any other type fails with ClassCastException at the casts below.
        Object update = this.splitProvider.get();
        LazyValue lazyTask = LazyProviders.lazy(this.taskProvider);
        Object handler = this.storageProvider.get();
        return new PackStateComponent((com.google.android.play.core.assetpacks.c) pack,
            executor,
            (PackUpdateSource) update,
            lazyTask,
            (PackTaskHandler) handler);
      }
    }
  }
}
