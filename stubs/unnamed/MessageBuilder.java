// Stands in for the R8-outlined "new StringBuilder(String)" helper the library fragments call (AlignedTextBuilder, FileDownloadManager, PanelClickListener, UnsupportedTypeEncoder).
package unnamed;

public final class MessageBuilder {
    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }
}
