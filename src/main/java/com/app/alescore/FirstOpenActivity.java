/*
 * Shows a full-screen overlay above the calling activity, which starts it for a result. The dimmed
 * backdrop and the popup fade in over 300 ms. Tapping the backdrop or pressing back fades them
 * out, then finishes with RESULT_OK.
 */
package com.app.alescore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import com.app.alescore.util.AppUiUtils;
import com.supascore.app.R;

public class FirstOpenActivity extends BaseActivity {
    private View contentView;
    private View popup;

    /**
     * Starts the overlay for a result under the caller's request code with no transition, so the
     * fades are the only animation.
     */
    public static void startActivity(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity, FirstOpenActivity.class), code);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // A transparent window background lets the calling activity show through until contentView
        // is dimmed.
        window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.layout_first_open);
        contentView = findViewById(R.id.contentView);
        popup = findViewById(R.id.popup);
        // Starts invisible so the fade-in below brings it to full opacity.
        popup.setAlpha(0f);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        try {
            // Fade in the dimmed background and the popup
            AppUiUtils.animateIntValue(contentView, 0, 0x88000000, 300L, null);
            AppUiUtils.animateAlpha(popup, 1f, 300L, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void close() {
        // Taps within 500 ms of the previous one are ignored, so repeated taps do not schedule
        // several finishes.
        if (AppUiUtils.isRapidClickWithin(500L))return;
        try {
            AppUiUtils.animateIntValue(contentView, 0x88000000, 0, 300L, null);
            AppUiUtils.animateAlpha(popup, 0f, 300L, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finishes after 300 ms, matching the fade-out length; every close, including one from the
        // back key, returns RESULT_OK.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, 300);
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
