/*
 * Supplies the two sport pages of a ViewPager: a football page at position 0 and a basketball page
 * at every other position. Each new page gets its item id in its arguments.
 */
package com.app.alescore.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainMatchSportPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        // The count is fixed at 2, so getItem only ever sees positions 0 and 1.
        return 2
    }

    override fun getItem(position: Int): Fragment {
        if (position == 0) {
            return FragmentMatchFootball().apply {
                arguments = Bundle().apply {
                    // With the default getItemId the stored value equals the position, here 0; the
                    // basketball page gets 1.
                    putLong("itemId", getItemId(position))
                }
            }
        } else {
            return FragmentMatchBasketball().apply {
                arguments = Bundle().apply {
                    putLong("itemId", getItemId(position))
                }
            }
        }
    }
}
