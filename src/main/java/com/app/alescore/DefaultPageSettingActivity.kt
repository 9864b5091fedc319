/*
 * Lets the user pick which of five pages is the default, by tapping one of five rows. onCreate
 * tags each row with its position 0 to 4 and sends its clicks to onTabClick. onTabClick saves that
 * position under "MAIN_DEFAULT_PAGE" in PrefsUtils and closes the screen. initSetting reads the
 * same key back to mark the chosen row with a bold label and a visible check icon. Row positions
 * and the stored numbers must stay in step for the mark to land on the right row.
 */
package com.app.alescore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import unnamed.PrefsUtils
import unnamed.ResourceIds

class DefaultPageSettingActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, DefaultPageSettingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_default_page_setting)
        findViewById<ImageView>(ResourceIds.backIv).setOnClickListener { onBackClick(it) }
        findViewById<SafeTextView>(ResourceIds.titleTv).text = getString(R.string.primary_tab)
        initSetting()
        val tabClick = View.OnClickListener { v -> onTabClick(v) }
        val tabIds = listOf(
            ResourceIds.matchView,
            ResourceIds.liveView,
            ResourceIds.exploreView,
            ResourceIds.collectView,
            ResourceIds.databaseView
        )
        // The list index becomes the row's tag, so the order of tabIds fixes what each stored
        // number means: match is 0, live 1, explore 2, collect 3, database 4. Reordering this list
        // without changing the branches in initSetting would mark the wrong row.
        tabIds.forEachIndexed { index, id ->
            findViewById<LinearLayout>(id).apply {
                tag = index
                setOnClickListener(tabClick)
            }
        }
    }

    fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * 选中默认页面
     */
    fun onTabClick(v: View) {
        // The cast relies on onCreate having set an Int tag on every row wired to this listener.
        val curPos = v.tag as Int
        // Stored as a Long because initSetting reads it with getLong; tapping the third row
        // (explore) stores 2L.
        PrefsUtils.putLong(activity, "MAIN_DEFAULT_PAGE", curPos.toLong())
        // Refreshes the marks from the value just saved before the activity closes.
        initSetting()
        finish()
    }

    /**
     * Clears the mark from all five rows first, so exactly one row ends up bold with a visible
     * icon, whatever was shown before.
     */
    private fun initSetting() {
        findViewById<SafeTextView>(ResourceIds.match).paint.isFakeBoldText = false
        findViewById<SafeTextView>(ResourceIds.match).invalidate()
        findViewById<SafeTextView>(ResourceIds.live).paint.isFakeBoldText = false
        findViewById<SafeTextView>(ResourceIds.live).invalidate()
        findViewById<SafeTextView>(ResourceIds.explore).paint.isFakeBoldText = false
        findViewById<SafeTextView>(ResourceIds.explore).invalidate()
        findViewById<SafeTextView>(ResourceIds.collect).paint.isFakeBoldText = false
        findViewById<SafeTextView>(ResourceIds.collect).invalidate()
        findViewById<SafeTextView>(ResourceIds.database).paint.isFakeBoldText = false
        findViewById<SafeTextView>(ResourceIds.database).invalidate()
        findViewById<ImageView>(ResourceIds.matchIv).visibility = View.INVISIBLE
        findViewById<ImageView>(ResourceIds.liveIv).visibility = View.INVISIBLE
        findViewById<ImageView>(ResourceIds.exploreIv).visibility = View.INVISIBLE
        findViewById<ImageView>(ResourceIds.collectIv).visibility = View.INVISIBLE
        findViewById<ImageView>(ResourceIds.databaseIv).visibility = View.INVISIBLE

        val defaultPage = PrefsUtils.getLong(activity, "MAIN_DEFAULT_PAGE")
        when (defaultPage) {
            0L -> {
                findViewById<SafeTextView>(ResourceIds.match).paint.isFakeBoldText = true
                findViewById<SafeTextView>(ResourceIds.match).invalidate()
                findViewById<ImageView>(ResourceIds.matchIv).visibility = View.VISIBLE
            }
            1L -> {
                findViewById<SafeTextView>(ResourceIds.live).paint.isFakeBoldText = true
                findViewById<SafeTextView>(ResourceIds.live).invalidate()
                findViewById<ImageView>(ResourceIds.liveIv).visibility = View.VISIBLE
            }
            2L -> {
                findViewById<SafeTextView>(ResourceIds.explore).paint.isFakeBoldText = true
                findViewById<SafeTextView>(ResourceIds.explore).invalidate()
                findViewById<ImageView>(ResourceIds.exploreIv).visibility = View.VISIBLE
            }
            3L -> {
                findViewById<SafeTextView>(ResourceIds.collect).paint.isFakeBoldText = true
                findViewById<SafeTextView>(ResourceIds.collect).invalidate()
                findViewById<ImageView>(ResourceIds.collectIv).visibility = View.VISIBLE
            }
            4L -> {
                findViewById<SafeTextView>(ResourceIds.database).paint.isFakeBoldText = true
                findViewById<SafeTextView>(ResourceIds.database).invalidate()
                findViewById<ImageView>(ResourceIds.databaseIv).visibility = View.VISIBLE
            }
            else -> {
                findViewById<SafeTextView>(ResourceIds.match).paint.isFakeBoldText = true
                findViewById<SafeTextView>(ResourceIds.match).invalidate()
                findViewById<ImageView>(ResourceIds.matchIv).visibility = View.VISIBLE
            }
        }
    }
}
