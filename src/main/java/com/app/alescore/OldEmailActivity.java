/*
 * Shows the signed-in user's email address in masked form, with a back button and a change link
 * that onCreate hides. onResume re-reads the current user each time the screen comes to the front.
 * Tapping the link, if it is made visible, opens CheckOldEmailActivity and closes this screen.
 */
package com.app.alescore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.app.alescore.util.AppUiUtils;
import com.app.alescore.widget.SafeTextView;
import com.supascore.app.R;

import kotlin.jvm.internal.Intrinsics;
import com.alibaba.fastjson.JSONObject;
import unnamed.ResourceIds;

public final class OldEmailActivity extends LoadingActivity {
    public static final OldEmailLauncher Companion = new OldEmailLauncher();

    /**
     * Finishing right after the start removes this screen from the back stack, so backing out of
     * the next screen skips it.
     */
    public static final void onCreate$lambda_1(final OldEmailActivity oldEmailActivity, View view) {
        Intrinsics.checkNotNullParameter(oldEmailActivity, "this$0");
        oldEmailActivity.activity.startActivity(new Intent(oldEmailActivity.activity, CheckOldEmailActivity.class));
        oldEmailActivity.finish();
    }

    private static final void onCreate$lambda_0(final OldEmailActivity oldEmailActivity, View view) {
        Intrinsics.checkNotNullParameter(oldEmailActivity, "this$0");
        oldEmailActivity.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_email);
        ((ImageView) findViewById(ResourceIds.backIv)).setOnClickListener(view -> onCreate$lambda_0(this, view));
        ((SafeTextView) findViewById(ResourceIds.titleTv)).setGravity(17);
        ((SafeTextView) findViewById(ResourceIds.titleTv)).setText(getString(R.string.email_addr));
        ((SafeTextView) findViewById(ResourceIds.emailChange)).setVisibility(8);
        ((SafeTextView) findViewById(ResourceIds.emailChange)).setOnClickListener(view -> onCreate$lambda_1(this, view));
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a null user or an empty email the view keeps the text from the layout; otherwise
        // UserInfoActivity masks the address before it is shown.
        final JSONObject mineInfo = getCurrentUser();
        if (mineInfo != null) {
            String email = mineInfo.getString("email");
            if (AppUiUtils.isNonEmptyString(email)) {
                ((SafeTextView) findViewById(ResourceIds.email)).setText(UserInfoActivity.Companion.maskEmail(this.activity, email));
            }

        }
    }
    /**
     * Empty holder exposed as Companion, with no members.
     */
    public static final class OldEmailLauncher {
        public OldEmailLauncher() {
        }
    }
}
