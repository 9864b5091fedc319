package com.app.alescore;

import android.view.View;

/** Click listener of the help icon of H5Activity: calls the page's method named by the intent. */
public final class HelpIconClickRouter implements View.OnClickListener {
    private final H5Activity activity;

    public HelpIconClickRouter(H5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        H5Activity.onHelpIconClick(activity, v);
    }
}
