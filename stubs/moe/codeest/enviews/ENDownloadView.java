// Stands in for moe.codeest.enviews.ENDownloadView (ENViews, not served by any registry), as
// unnamed/AnimatorEndListener uses it: a view whose state c it redraws in when a(view) is called.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {
    public int c;

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void a(ENDownloadView view) {
        view.invalidate();
    }
}
