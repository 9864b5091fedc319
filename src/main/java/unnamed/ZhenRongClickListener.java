/*
 * Click listener of the content view of the news source page: closes the page.
 */
package unnamed;

import android.view.View;

import com.app.alescore.NewsSourcePageActivity;

public final class ZhenRongClickListener implements View.OnClickListener {
    private final NewsSourcePageActivity owner;

    public ZhenRongClickListener(NewsSourcePageActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NewsSourcePageActivity.onCloseClick(owner, v);
    }
}
