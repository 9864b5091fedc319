/*
 * Click listener of the back icon of the web page screen.
 */
package unnamed;

import android.view.View;

import com.app.alescore.WebViewActivity;

public final class WebBackClickListener implements View.OnClickListener {
    private final WebViewActivity owner;

    public WebBackClickListener(WebViewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        WebViewActivity.onBackClicked(owner, v);
    }
}
