/*
 * Hosts the main football page fragment in a single frame layout; the screen is opened through the
 * static startActivity with no extras.
 */
package com.app.alescore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.alescore.fragment.FragmentMainFootballPage;
import com.supascore.app.R;

public final class FBMatchListByDateActivity
        extends BaseActivity {
    public final static FBMatchListByDateCompanion Companion = new FBMatchListByDateCompanion();

    public final static void startActivity(
            Context context ) {
        context.startActivity(
                new Intent(
                        context,
                        FBMatchListByDateActivity.class));
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState ) {
        super.onCreate(
                savedInstanceState);
        setContentView(
                R.layout.layout_frame_layout);


        // commitAllowingStateLoss lets the transaction go ahead even after state has been saved.
        // Because replace runs on every onCreate, including after recreation, a new fragment takes
        // the place of whatever the container held.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.frameLayout,
                new FragmentMainFootballPage()).commitAllowingStateLoss();
    }

    public static final class FBMatchListByDateCompanion {
        public FBMatchListByDateCompanion() {

        }
    }
}
