/*
 * Feeds the favorites settings pager, whose page count the caller fixes at construction time.
 */
package com.app.alescore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.alescore.fragment.FragmentCollectSettingFB;
import com.app.alescore.fragment.FragmentColor;

public final class CollectSettingPagerAdapter extends FragmentPagerAdapter {
    public final int childCount;

    public CollectSettingPagerAdapter(int childCount, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.childCount = childCount;
    }

    @Override
    public int getCount() {
        return childCount;
    }

    @Override
    public Fragment getItem(
            int position ) {
        // Only position 0 gets the settings fragment. Every other position below childCount gets
        // the fallback page, so extra tabs in the layout produce fallback pages.
        Fragment fragment = position == 0 ?
                new FragmentCollectSettingFB() : FragmentColor.newInstance();
        return fragment;
    }
}
