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

class BasketballLeagueInfoActivityClosure10x1 extends FragmentPagerAdapter {
    public final BasketballLeagueInfoActivity.BasketballLeaguePagerHolder holder;

    public BasketballLeagueInfoActivityClosure10x1(BasketballLeagueInfoActivity.BasketballLeaguePagerHolder holder, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.holder = holder;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        if (position == 0) {
            return FragmentBKLianSaiJiFen.newInstance(this.holder.activity.info.w("id"), this.holder.activity.selectSaiJi.w("id"));
        }
        if (position == 1) {
            return FragmentBKLeagueMatchs.newInstance(this.holder.activity.info.w("id"), this.holder.activity.selectSaiJi.w("id"), this.holder.activity.selectSaiJi.y("name"), this.holder.activity.info.y("currMatchSeason"));
        }
        if (position == 2) {
            return FragmentBKLianSaiQiuDui.newInstance(this.holder.activity.info.w("id"), this.holder.activity.selectSaiJi.w("id"));
        }
        if (position == 3) {
            return FragmentBKLianSaiQiuYuan.newInstance(this.holder.activity.info.w("id"), this.holder.activity.selectSaiJi.w("id"));
        }
        return FragmentColor.newInstance();
    }
}
