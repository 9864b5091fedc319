/*
 * Click listener of the close icon of the basketball collect hint bubble.
 */
package unnamed;

import android.view.View;

import com.app.alescore.fragment.FragmentCollectBK;

public final class ProfitSortClickListener implements View.OnClickListener {
    private final FragmentCollectBK owner;

    public ProfitSortClickListener(FragmentCollectBK owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentCollectBK.onClosePopupClick(owner, v);
    }
}
