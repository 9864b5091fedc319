/*
 * Lets the user type a phone number or pick one from a stored history, then returns it to the
 * caller as the "phone" result extra and closes. The history is kept in preferences under
 * HISTORY_KEY as one comma-joined string, ordered oldest to newest. onCreate splits it into list,
 * and the adapter shows a reversed copy so the newest entry is on top. doOk and the row delete
 * button both edit list and then rewrite the whole string, so list must stay in stored order. The
 * confirm button, the keyboard Done action and a row tap all end in doOk.
 */
package com.app.alescore

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R

class StorePhoneInputActivity : LoadingActivity() {

    companion object {
        const val HISTORY_KEY = "storePhoneHistory"

        /**
         * The screen is started for a result, so the caller receives the chosen number in
         * onActivityResult under the same requestCode. The given phone pre-fills the input.
         */
        fun launch(activity: BaseActivity, phone: String?, requestCode: Int) {
            val intent = Intent(activity, StorePhoneInputActivity::class.java)
            intent.putExtra("phone", phone)
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(0, 0)
        }

        /**
         * A static alias so Java callers can use the same entry point.
         */
        @JvmStatic
        fun startActivityForResult(activity: BaseActivity, phone: String?, requestCode: Int) = launch(activity, phone, requestCode)
        @JvmStatic
        fun onBackClick(activity: StorePhoneInputActivity, v: View) = activity.onBackPressed()

        @JvmStatic
        fun onItemChildClick(act: StorePhoneInputActivity, v: View) = act.adapter.clearClick.onClick(v)

        @JvmStatic
        fun onConfirmClick(act: StorePhoneInputActivity, v: View) = act.findViewById<View>(R.id.startSearch).performClick()
    }

    /**
     * Mirrors the stored history in oldest-first order; index 0 is the entry dropped when the cap
     * is reached.
     */
    private lateinit var list: ArrayList<String>

    private lateinit var adapter: MyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(0x88000000.toInt()))
        setContentView(R.layout.act_store_phone_input)
        findViewById<ImageView>(R.id.backIv).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.clearIv).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.clearIv).setOnClickListener {
            findViewById<ImageView>(R.id.clearIv).visibility = View.INVISIBLE
            findViewById<EditText>(R.id.searchInput).setText("")
        }
        findViewById<EditText>(R.id.searchInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Three or more non-blank characters show the clear icon and switch the search
                // label color. Shorter input only resets the color, while the submit handlers
                // accept any non-empty text.
                if (s.toString().trim().length >= 3) {
                    findViewById<ImageView>(R.id.clearIv).visibility = View.VISIBLE
                    findViewById<SafeTextView>(R.id.startSearch).setTextColor(0xFF0A84FF.toInt())
                } else {
                    findViewById<SafeTextView>(R.id.startSearch).setTextColor(0xFF999999.toInt())
                }
            }
        })
        findViewById<SafeTextView>(R.id.startSearch).setOnClickListener {
            val phone = findViewById<EditText>(R.id.searchInput).text.toString().trim()
            if (AppUiUtils.isNonEmptyString(phone)) {
                doOk(phone)
            }
        }
        // Returns true for every action, so the keyboard's default handling never runs; only Done
        // submits.
        findViewById<EditText>(R.id.searchInput).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val phone = v.text.toString().trim()
                if (AppUiUtils.isNonEmptyString(phone)) {
                    doOk(phone)
                }
            }
            true
        }
        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        val historyStr = unnamed.PrefsUtils.getString(activity,
                HISTORY_KEY)
        list = ArrayList()
        // A missing or empty preference leaves list empty; otherwise list holds one entry per
        // comma-separated piece.
        list.addAll(historyStr?.takeIf { it.isNotEmpty() }?.split(Regex(",")) ?: ArrayList())
        if (AppUiUtils.isCollectionNotEmpty(list)) {
            // Newest entries first
            adapter.setNewData(ArrayList(list.reversed()))
        }
        // Pre-fills the input with the phone passed to launch.
        findViewById<EditText>(R.id.searchInput).setText(intent.getStringExtra("phone"))
        try {
            // Puts the cursor after the pre-filled text. A failure here is ignored because it only
            // affects the cursor and focus.
            Selection.setSelection(findViewById<EditText>(R.id.searchInput).text, findViewById<EditText>(R.id.searchInput).text.length)
            findViewById<EditText>(R.id.searchInput).requestFocus()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Moves or appends the phone to the newest end of the history, saves the history, then returns
     * the phone as the result.
     */
    private fun doOk(phone: String) {
        // For a new number, the stored string becomes the current list with the phone added at the
        // end.
        if (!list.contains(phone)) {
            if (list.isNotEmpty()) {
                // History is capped at ten. With ten stored, the oldest (index 0) is dropped
                // first, so "a..j" plus "k" becomes "b..j,k".
                if (list.size >= 10) {
                    list.removeAt(0)
                }
                val sb = StringBuilder(list[0])
                val count = list.size
                for (index in 1 until count) {
                    sb.append(",")
                    sb.append(list[index])
                }
                sb.append(",")
                sb.append(phone)
                unnamed.PrefsUtils.putString(activity,
                        HISTORY_KEY, sb.toString())
            } else {
                // The first entry is stored alone, with no separator.
                unnamed.PrefsUtils.putString(activity,
                        HISTORY_KEY, phone)
            }
        } else {
            // For a known number, every copy is removed and one is re-added at the end, so picking
            // an old entry makes it the newest; for example, [a,b,c] with "a" becomes "b,c,a".
            list.removeAll { it == phone }
            list.add(phone)
            val sb = StringBuilder(list[0])
            val count = list.size
            for (index in 1 until count) {
                sb.append(",")
                sb.append(list[index])
            }
            unnamed.PrefsUtils.putString(activity,
                    HISTORY_KEY, sb.toString())
        }
        val intent = Intent()
        intent.putExtra("phone", phone)
        // The result is set before finish so the caller receives it.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    inner class MyAdapter
        : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_phone_history) {
        // The row delete button removes the entry from both the shown data and list, then rewrites
        // the stored string from the entries that remain.
        val clearClick = View.OnClickListener {
            val removedItem = it.tag as String

            // The entry is looked up by value, because the tag holds the phone itself and not a
            // position.
            val position = data.indexOf(removedItem)
            if (position >= 0) {
                remove(position)
            }

            list.removeAll { it == removedItem }
            if (list.isNotEmpty()) {
                val sb = StringBuilder(list[0])
                val count = list.size
                for (index in 1 until count) {
                    sb.append(",")
                    sb.append(list[index])
                }
                unnamed.PrefsUtils.putString(activity,
                        HISTORY_KEY, sb.toString())
            } else {
                unnamed.PrefsUtils.putString(activity,
                        HISTORY_KEY, "")
            }

        }

        // Tapping a row submits that number just as if it had been typed.
        val itemClick = View.OnClickListener {
            val phone = it.tag as String
            doOk(phone)
        }

        // Both the close icon and the row are tagged with the phone, so the shared listeners know
        // which entry was clicked without tracking positions.
        public override fun convert(helper: BaseViewHolder, phone: String) {
            helper.setText(R.id.textView, phone)
            helper.getView<ImageView>(R.id.closeIv).also {
                it.setColorFilter(0xFF888888.toInt())
                it.tag = phone
                it.setOnClickListener(clearClick)
            }
            helper.getView<View>(R.id.itemMain).also {
                it.tag = phone
                it.setOnClickListener(itemClick)
            }
        }
    }

    override fun finish() {
        // Set after super so the zero transition replaces the default exit animation, as in
        // launch.
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onInitImmersionBar() {
        // Dark status-bar icons on a transparent bar, with the content drawn behind it.
        ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().fitsSystemWindows(false).init()
    }

}
