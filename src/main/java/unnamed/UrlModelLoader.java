package unnamed;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

public class UrlModelLoader implements ModelLoader<URL, InputStream> {

    public final ModelLoader<ImageUrl, InputStream> delegate;

    public UrlModelLoader(ModelLoader<ImageUrl, InputStream> delegate) {
        this.delegate = delegate;
    }

    @Override
    public ModelLoader.LoadResult<InputStream> buildLoadData(
            @NonNull URL url, int width, int height, @NonNull FileHandle options) {
        return delegate.buildLoadData(new ImageUrl(url), width, height, options);
    }

    @Override
    public boolean handles(@NonNull URL url) {
        return true;
    }

    /**
     * The default factory for {@link UrlModelLoader}s.
     */
    public static class Factory implements LoaderFactory<URL, InputStream> {
        @NonNull
        @Override
        public ModelLoader<URL, InputStream> build(LoaderRegistry multiFactory) {
            return new UrlModelLoader(multiFactory.build(ImageUrl.class, InputStream.class));
        }

    }
}
