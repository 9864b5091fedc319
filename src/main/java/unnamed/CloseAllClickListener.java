/*
 * Click listener of the close icon of the football collect hint bubble.
 */
package unnamed;

import android.view.View;

import com.app.alescore.fragment.FragmentCollectFB;

public final class CloseAllClickListener implements View.OnClickListener {
    private final FragmentCollectFB owner;

    public CloseAllClickListener(FragmentCollectFB owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FragmentCollectFB.onClosePopupClick(owner, v);
    }
}
