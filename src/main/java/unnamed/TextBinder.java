/*
 * R8 outline of a row binding: sets a text in the holder and tags a view of the holder with the item.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;

public final class TextBinder {
    public static void bind(BaseViewHolder holder, int textViewId, CharSequence text, int tagViewId, Object item) {
        holder.setText(textViewId, text);
        holder.getView(tagViewId).setTag(item);
    }
}
