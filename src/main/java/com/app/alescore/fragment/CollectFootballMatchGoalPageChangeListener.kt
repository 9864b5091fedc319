/*
 * Closes the goal overlay when the user swipes it off screen. onPageSelected records the page the
 * ViewPager landed on. When scrolling turns idle on any page other than the middle one, the
 * overlay view is removed from the fragment's goalRootView and the match's goal flag is cleared.
 */
package com.app.alescore.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.supascore.app.R
import com.alibaba.fastjson.JSONObject as JsonObject

/**
 * 进球视图页面滑动监听
 */
class CollectFootballMatchGoalPageChangeListener(
    private val match: FragmentCollectFootballMatch,
    private val itemRoot: View,
    private val biSai: JsonObject,
) : ViewPager.OnPageChangeListener {

    /**
     * 当前选中的页面位置，默认为中间页（1）。
     * 用于追踪用户最后停留的页面，滑动停止时据此决定是否关闭视图。
     */
    var position = 1

    override fun onPageScrolled(
        n: Int,
        f: Float,
        i: Int
    ) {
        // 滑动过程中不处理，仅依赖 onPageScrollStateChanged 感知滑动结束
    }

    /**
     * 页面选中回调，记录当前选中页面位置。
     *
     * @param position 当前选中的页面索引
     */
    override fun onPageSelected(position: Int) {
        this.position = position
    } override fun onPageScrollStateChanged(state: Int) {
        // 仅在滑出中间页且处于空闲状态时尝试关闭进球视图
        if (position == 1 || state != ViewPager.SCROLL_STATE_IDLE) return

        // 尝试从根布局中找到并移除进球视图
        match.view!!.findViewById<FrameLayout>(R.id.goalRootView)?.removeView(itemRoot)

        // 根据进球类型清除对应的标记位（主客队）
        val showKey = when {
            // goalHome is checked first, so if both flags are true only goalHome is reset in this
            // call; with neither set nothing changes.
            biSai.getBooleanValue("goalHome") -> "goalHome"
            biSai.getBooleanValue("goalAway") -> "goalAway"
            else -> return  // 无匹配标记，直接返回
        }
        biSai[showKey] = false
    }
}
