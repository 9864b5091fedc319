/*
 * Posted by the page's setTitle bridge call: shows the title in the title bar.
 */
package unnamed;

import android.widget.TextView;

import com.app.alescore.H5Activity;

public final class TitleUpdateRunnable implements Runnable {
    private final H5Activity activity;
    private final String title;

    public TitleUpdateRunnable(H5Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(ResourceIds.titleTv)).setText(title);
    }
}
