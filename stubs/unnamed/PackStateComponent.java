// Stands in for Play asset delivery's state component that unnamed/AssetPackServiceFactory builds (other kinds): holds its parts.
package unnamed;

import com.google.android.play.core.assetpacks.c;

public final class PackStateComponent {
    public final c packs;
    public final LazyValue executor;
    public final PackUpdateSource updates;
    public final LazyValue tasks;
    public final PackTaskHandler taskHandler;

    public PackStateComponent(c packs, LazyValue executor, PackUpdateSource updates, LazyValue tasks, PackTaskHandler taskHandler) {
        this.packs = packs;
        this.executor = executor;
        this.updates = updates;
        this.tasks = tasks;
        this.taskHandler = taskHandler;
    }
}
