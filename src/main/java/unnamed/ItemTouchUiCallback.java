/*
 * Hooks for the drawing and state of a RecyclerView item under touch. Implementations receive the
 * view holder together with a position, a state value, or the offsets at which to draw it.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks for the UI of a RecyclerView item being touched.
 */
 public interface ItemTouchUiCallback {

    /**
     * Receives the holder and a position once the item is cleared.
     */
    void onClear(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * @param c                 The canvas to draw on
     * @param viewHolder        The {@link RecyclerView.ViewHolder} being drawn
     * @param dX                The horizontal displacement
     * @param dY                The vertical displacement
     * @param isCurrentlyActive Whether the item is currently active
     */
    void onDraw(Canvas c, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive);

    void onSelected(RecyclerView.ViewHolder viewHolder, int state);

    void onStart(RecyclerView.ViewHolder viewHolder, int state);
}
