/*
 * Process-wide holder for one IZoomMediaLoader, reached through SingletonHolder.INSTANCE. Callers
 * must assign loader before calling getLoader, which throws NullPointerException with a message
 * while it is unset.
 */
package unnamed;

import com.previewlibrary.loader.IZoomMediaLoader;

import java.util.Objects;

public class ZoomMediaLoader {

    public static class SingletonHolder {
        public static ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    }




    public volatile IZoomMediaLoader loader;

    private ZoomMediaLoader() {

    }

    /**
     * Returns the loader; fails if it has not been set.
     */

    public IZoomMediaLoader getLoader() {
        Objects.requireNonNull(loader, "ZoomMediaLoader loader  no init");
        return loader;
    }
}
