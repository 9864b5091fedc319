// Stands in for Play asset delivery's service component that unnamed/AssetPackServiceFactory builds (kind 0): holds its parts.
package unnamed;

import com.google.android.play.core.assetpacks.c;
import com.google.android.play.core.assetpacks.k;

public final class PackServiceComponent {
    public final c packs;
    public final LazyValue executor;
    public final LazyValue splits;
    public final PackTaskHandler taskHandler;
    public final k storage;

    public PackServiceComponent(c packs, LazyValue executor, LazyValue splits, PackTaskHandler taskHandler, k storage) {
        this.packs = packs;
        this.executor = executor;
        this.splits = splits;
        this.taskHandler = taskHandler;
        this.storage = storage;
    }
}
