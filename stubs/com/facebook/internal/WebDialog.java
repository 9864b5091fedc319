// Stands in for Facebook's WebDialog (facebook-common, not on the class path here): a plain Dialog; unnamed/CancelClickListener cancels it.
package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;

public class WebDialog extends Dialog {
    public WebDialog(Context context) {
        super(context);
    }
}
