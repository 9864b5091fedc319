/*
 * Click listener of the back icon of the search screen.
 */
package unnamed;

import android.view.View;

import com.app.alescore.SearchCenterActivity;

public final class SeasonViewClickListener implements View.OnClickListener {
    private final SearchCenterActivity owner;

    public SeasonViewClickListener(SearchCenterActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        SearchCenterActivity.onBackClicked(owner, v);
    }
}
