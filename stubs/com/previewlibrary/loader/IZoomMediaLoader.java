// Stands in for the image loader interface of the preview library (com.previewlibrary, not served) that unnamed/ZoomMediaLoader holds; no member is called.
package com.previewlibrary.loader;

public interface IZoomMediaLoader {
}
