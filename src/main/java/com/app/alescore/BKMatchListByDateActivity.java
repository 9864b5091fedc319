/*
 * Opens a screen whose single frame layout hosts the basketball main page fragment.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.alescore.fragment.FragmentMainBasketballPage;
import com.supascore.app.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BKMatchListByDateActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    /**
     * Starts this activity with an explicit intent that carries no extras.
     */
    public static final void startActivity(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, BKMatchListByDateActivity.class));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_frame_layout);
        // Replaces the container with a new fragment on every onCreate, recreation included;
        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // cost of the change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new FragmentMainBasketballPage()).commitAllowingStateLoss();
    }
}
