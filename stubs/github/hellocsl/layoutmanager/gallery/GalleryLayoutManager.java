// Stand-in for GalleryLayoutManager (github.hellocsl.layoutmanager.gallery.GalleryLayoutManager), not served by any
// registry: lays items out in one row (or column), lets the first and last item reach the centre, snaps the item
// nearest the centre there, tells the listener which item is selected, and gives each item its distance from the
// centre (in item sizes, signed) to transform it.
package github.hellocsl.layoutmanager.gallery;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends LinearLayoutManager {
    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private RecyclerView recyclerView;
    private OnItemSelectedListener onItemSelectedListener;
    private ItemTransformer itemTransformer;
    private int selected = -1;

    /** orientation: 0 horizontal, 1 vertical. */
    public GalleryLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(this);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int last = state.getItemCount() - 1;
                if (position != 0 && position != last) return;
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                boolean horizontal = getOrientation() == HORIZONTAL;
                int free = horizontal ? (parent.getWidth() - view.getMeasuredWidth()) / 2
                        : (parent.getHeight() - view.getMeasuredHeight()) / 2;
                free = Math.max(0, free);
                if (position == 0) {
                    if (horizontal) outRect.left = free; else outRect.top = free;
                }
                if (position == last) {
                    if (horizontal) outRect.right = free; else outRect.bottom = free;
                }
            }
        });
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) select();
            }
        });
        selected = -1;
        scrollToPosition(selectedPosition);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View view = findViewByPosition(selectedPosition);
                if (view != null) {
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(GalleryLayoutManager.this, view);
                    if (distance != null) recyclerView.scrollBy(distance[0], distance[1]);
                }
                select();
            }
        });
    }

    private void select() {
        View view = snapHelper.findSnapView(this);
        if (view == null) return;
        int position = getPosition(view);
        if (position != selected) {
            selected = position;
            if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(recyclerView, view, position);
        }
    }

    private void transform() {
        if (itemTransformer == null) return;
        boolean horizontal = getOrientation() == HORIZONTAL;
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            if (size == 0) continue;
            float childCenter = horizontal ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Passes the raw signed fraction. For example, with the centre at 540, an item centred
            // at 1260 and 360 wide gets (1260 - 540) / 360 = 2.0. The published library clamps the
            // fraction to -1..1 before calling the transformer.
            itemTransformer.transformItem(this, child, (childCenter - center) / size);
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        transform();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transform();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transform();
        return scrolled;
    }
}
