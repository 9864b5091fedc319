/*
 * Builds the three statistics pages by matching each tab title against the same string resources
 * the activity used to create those titles. Each match passes null, 1 or 2 as the first argument
 * to FragmentHistoryLimit.Companion.create, together with the activity's current mode.
 */
package com.app.alescore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.alescore.fragment.FragmentColor;
import com.app.alescore.fragment.FragmentHistoryLimit;
import com.supascore.app.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FBHistoryLimitPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<String> tabList;
    public final FBHistoryLimitActivity activity;

    public FBHistoryLimitPagerAdapter(ArrayList<String> tabList, FBHistoryLimitActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.tabList = tabList;
        this.activity = activity;
    }


    @Override
    public int getCount() {
        // The count follows the title list, so adding a title adds a page, and that page gets the
        // fallback unless a branch below matches it.
        return this.tabList.size();
    }


    @Override
    public Fragment getItem(
            int position ) {
        // Matching is done on localized text, so the titles and these resources must stay in step.
        // If two of the resources resolved to the same text, the first matching branch would win.
        String title = this.tabList.get(
                position);
        if ( Intrinsics.areEqual(
                title,
                this.activity.getString(
                        R.string.all_matches)) ) {
            return FragmentHistoryLimit.Companion.create(
                    null,
                    this.activity.getMode());
        }
        if ( Intrinsics.areEqual(
                title,
                this.activity.getString(
                        R.string.mid_1x2)) ) {
            return FragmentHistoryLimit.Companion.create(
                    Integer.valueOf(
                            1),
                    this.activity.getMode());
        }
        if ( Intrinsics.areEqual(
                title,
                this.activity.getString(
                        R.string.full_da_xiao_qiu)) ) {
            return FragmentHistoryLimit.Companion.create(
                    Integer.valueOf(
                            2),
                    this.activity.getMode());
        }

        // Used for any title that matches none of the three resources.
        Fragment fragmentNewInstance = FragmentColor.newInstance();
        return fragmentNewInstance;
    }
}
