/*
 * Supplies the four pages of the basketball league screen to a view pager. Every page is a
 * fragment keyed by the league id from the activity's info record and the id of the selected
 * season, reached through the shared holder. Each position from 0 to 3 maps to one fragment class,
 * and any other position gets the FragmentColor page.
 */
package com.app.alescore;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.alescore.fragment.FragmentBKLeagueMatchs;
import com.app.alescore.fragment.FragmentBKLianSaiJiFen;
import com.app.alescore.fragment.FragmentBKLianSaiQiuDui;
import com.app.alescore.fragment.FragmentBKLianSaiQiuYuan;
import com.app.alescore.fragment.FragmentColor;

class BasketballLeagueInfoPagerAdapter extends FragmentPagerAdapter {
    public final BasketballLeagueInfoActivity.BasketballLeaguePagerHolder holder;

    public BasketballLeagueInfoPagerAdapter(BasketballLeagueInfoActivity.BasketballLeaguePagerHolder holder, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.holder = holder;
    }

    @Override
    public int getCount() {
        // Fixed at four to match the four branches in getItem, so the fallback at the end is never
        // reached through a count-driven position.
        return 4;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        // The ids are read from the activity when the pager asks for the page, so info and
        // selectSaiJi must already be set by then. The values become the fragment's creation
        // arguments at that moment.
        if (position == 0) {
            return FragmentBKLianSaiJiFen.newInstance(this.holder.activity.info.getLongValue("id"), this.holder.activity.selectSaiJi.getLongValue("id"));
        }
        if (position == 1) {
            // Only the matches page also receives the selected season's name and the league's
            // currMatchSeason string.
            return FragmentBKLeagueMatchs.newInstance(this.holder.activity.info.getLongValue("id"), this.holder.activity.selectSaiJi.getLongValue("id"), this.holder.activity.selectSaiJi.getString("name"), this.holder.activity.info.getString("currMatchSeason"));
        }
        if (position == 2) {
            return FragmentBKLianSaiQiuDui.newInstance(this.holder.activity.info.getLongValue("id"), this.holder.activity.selectSaiJi.getLongValue("id"));
        }
        if (position == 3) {
            return FragmentBKLianSaiQiuYuan.newInstance(this.holder.activity.info.getLongValue("id"), this.holder.activity.selectSaiJi.getLongValue("id"));
        }
        // Reached only for a position outside 0 to 3.
        return FragmentColor.newInstance();
    }
}
