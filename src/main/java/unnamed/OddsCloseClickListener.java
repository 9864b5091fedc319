/*
 * Click listener of the close icon of the odds history screen.
 */
package unnamed;

import android.view.View;

import com.app.alescore.InnerOddsInfoActivity;

public final class OddsCloseClickListener implements View.OnClickListener {
    private final InnerOddsInfoActivity owner;

    public OddsCloseClickListener(InnerOddsInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        InnerOddsInfoActivity.callCloseIconClick(owner, v);
    }
}
