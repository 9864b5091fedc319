/*
 * Lists the language codes in MainActivity.LANG_CODE_ARRAY and lets the user pick one. onCreate
 * wraps each code and its display name in a JSONObject and hands the list to the inner adapter.
 * The adapter bolds and ticks the row whose code matches the stored language. Tapping a row sends
 * a local broadcast with the chosen code and closes the screen, so applying the change is left to
 * receivers of that broadcast.
 */
package com.app.alescore

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.app.alescore.util.AppUiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.android.synthetic.main.act_lang_setting.*
import unnamed.PrefsUtils

class LangSettingActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LangSettingActivity::class.java))
        }

        @JvmStatic
        fun onItemClick(act: LangSettingActivity, v: View) = act.adapter.click.onClick(v)
    }

    private val adapter by lazy { MyAdapter() }
    /**
     * Read lazily, once, so the highlighted row shows the language stored when the list first
     * binds, not any change made while this screen is open.
     */
    private val currentLang by lazy { PrefsUtils.getLanguage(activity) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_lang_setting)
        backIv.setOnClickListener {
            onBackPressed()
        }
        titleTv.setText(getString(R.string.language))
        recyclerView.apply {
            this@LangSettingActivity.adapter.bindToRecyclerView(this)
            val space = AppUiUtils.dpToPx(activity, 10f)
            // First item gets a larger top gap, the rest a 1px divider
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    val position = parent.getChildAdapterPosition(view)
                    outRect.top = if(position == 0) space else 1
                }
            })
        }
        val list = arrayListOf<JSONObject>()
        MainActivity.LANG_CODE_ARRAY.forEach {
            list.add(JSONObject().apply {
                put("code", it)
                put("name", MainActivity.getLangName(it))
            })
        }
        adapter.setNewData(list)
    }

    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_lang_setting) {
        /**
         * A single listener serves every row; it finds the chosen language only through the tag
         * that convert stores on the row.
         */
        val click = View.OnClickListener { view ->
            val tag = view.tag as JSONObject
            // Ask the app to switch to the chosen language
            val intent = Intent("ACTION_CHANGE_L")
            intent.putExtra("lang", tag.getString("code"))
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
            // Runs right after sending, so the screen closes whether or not anything reacts to the
            // broadcast.
            finish()
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            helper.getView<TextView>(R.id.textView).apply {
                val selected = item.getString("code") == currentLang
                paint.isFakeBoldText = selected
                helper.setVisible(R.id.selectedIv, selected)
                text = item.getString("name")
            }
            helper.getView<View>(R.id.itemMain).run {
                // Reset on every bind because row views are recycled, keeping the tag in step with
                // the item currently shown.
                tag = item
                setOnClickListener(click)
            }
        }
    }

}
