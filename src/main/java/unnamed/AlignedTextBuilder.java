/*
 * Entries accumulate in buffer until flushTo logs them and empties it, so one builder can serve
 * several blocks.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;


/**
 * Collects "key = value" lines, padding short keys to a fixed width, and writes them out under a tag.
 */
public final class AlignedTextBuilder {
    public int keyWidth;
    public final StringBuilder buffer = new StringBuilder();
    public AlignedTextBuilder(int labelWidth) {
        this.keyWidth = labelWidth;
    }

    public final AlignedTextBuilder appendEntry(String label, String text) {
        Intrinsics.checkNotNullParameter(label, "key");
        Intrinsics.checkNotNullParameter(text, "value");
        // An empty key writes the value alone, with no separator.
        if (label.length() == 0) {
            this.buffer.append(text + " \n");
        } else if (label.length() < this.keyWidth) {
            // Pads the key with spaces up to keyWidth, e.g. keyWidth 6 and key "id" give "id     =
            // v"; keys at least keyWidth long take the unpadded branch below.
            this.buffer.append(StringConcatUtil.concat(MessageBuilder.startWith(label).append(("                                                                                                    ").subSequence(0, this.keyWidth - label.length())).append(" = "), text, " \n"));
        } else {
            this.buffer.append(FourPartConcat.concat(label, " = ", text, " \n"));
        }
        return this;
    }
    public final void flushTo(String tag) {
        String data = this.buffer.toString();
        Intrinsics.checkNotNullExpressionValue(data, "stringBuilder.toString()");

        Logger3.log(tag, data);

        StringBuilder sb = this.buffer;
        Intrinsics.checkNotNullParameter(sb, "<this>");
        // Clearing after logging means the next entries start a fresh block instead of repeating
        // earlier ones.
        sb.setLength(0);
    }
}
