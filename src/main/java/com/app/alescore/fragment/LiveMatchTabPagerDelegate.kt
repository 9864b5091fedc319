/*
 * Ties a ViewPager to a DslTabLayout so that choosing a tab switches pages instantly, with no
 * slide animation; the constructor's casts throw if the views are of other types.
 */
package com.app.alescore.fragment

import android.view.View

import androidx.viewpager.widget.ViewPager

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate

class LiveMatchTabPagerDelegate(vp: View, tl: View) :
    ViewPager1Delegate(vp as ViewPager, tl as DslTabLayout) {
    override fun onSetCurrentItem(
        oldIndex: Int,
        newIndex: Int,
        fromInitialize: Boolean,
        fromUser: Boolean
    ) {
        viewPager.setCurrentItem(newIndex, false)
    }
}
