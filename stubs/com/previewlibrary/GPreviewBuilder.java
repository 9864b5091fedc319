// Stand-in for ImagePreview's builder (com.previewlibrary.GPreviewBuilder), not served by any registry: only its
// IndicatorType, the "type" extra of a GPreviewActivity (page dots or "n/m" text).
package com.previewlibrary;

public final class GPreviewBuilder {
    private GPreviewBuilder() {
    }

    public enum IndicatorType {
        Dot, Number
    }
}
