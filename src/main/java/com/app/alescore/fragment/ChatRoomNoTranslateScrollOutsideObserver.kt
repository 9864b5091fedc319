/*
 * After rows are inserted, lets the panel layout scroll its content out only when the adapter
 * holds more than 20 items; it does nothing while fragment.helper is null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.app.alescore.fragment

import androidx.recyclerview.widget.RecyclerView

import com.supascore.app.R

import com.effective.android.panel.PanelSwitchHelper as PanelHelper

/**
 * 列表插入数据后（通过 View.post），根据条目数是否超过 20 决定面板是否允许内容区滚出。
 */
class ChatRoomNoTranslateScrollOutsideObserver(private val fragment: FragmentChatRoomNoTranslate) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        // view!! throws if the fragment has no view when an insert arrives.
        val recycleview = fragment.view!!.findViewById<RecyclerView?>(R.id.recyclerView)
        recycleview?.apply {
            post {
                val nv: PanelHelper? = fragment.helper
                if (nv != null) {
                    // With 21 items scrolling out is enabled; with exactly 20 it is not.
                    val s = fragment.adapter.getData().size > 20
                    nv.panelSwitchLayout.setContentScrollOutsizeEnable(s)
                }
            }
        }
    }
}
