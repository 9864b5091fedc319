/*
 * Builds and submits one tip from an editor screen. The title, HTML body, price and buy type live
 * in fields; the chosen match lives in a JSONObject that also carries the market and pick keys.
 * Local broadcasts drive two outside steps: a match-selected broadcast with the right flag loads
 * the match through MatchDetailRequest, and a send broadcast for tab 0 runs SendPlanRequest while
 * canSend is true. Title edits, body edits, match loads and pick changes all end in initSendUI,
 * which reports the send state to PlanEditActivity. Network requests run on Dispatchers.IO inside
 * lifecycleScope, and their results are applied on the main thread.
 */
package com.app.alescore.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import com.app.alescore.PlanEditActivity
import com.app.alescore.SelectMatchForPlanActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.RichEditor
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import com.zyyoona7.popup.EasyPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.ClearClickListener
import unnamed.UriUtils
import java.io.File
import java.util.Date
import kotlin.math.abs

/**
 * Tip (plan) editor, tab 0 of PlanEditActivity: a title, a rich-text body with uploaded images, one
 * match with a market and picks, and a price with a buy type. A pick is stored on the match as a
 * present key (selectedWin / selectedOver / selectedLose), which is what SendPlanRequest reads.
 */
class FragmentFangAnEdit : LazyFragment() {

    /**
     * Static entry points that take the fragment as a parameter and forward to its private
     * members. The market handlers pass 0, 2 or 3 to selectOdds; market 1 is set by a listener in
     * onViewCreated.
     */
    companion object {
        private const val TAB = 0
        /**
         * Sent with SelectMatchForPlanActivity and compared with the "flag" extra of the
         * match-selected broadcast, so only a selection started with this flag loads a match here.
         */
        private const val FLAG = "fangAn"
        /**
         * Only an activity result with this code is treated as a picked image. Permission request
         * codes 1 and 2 are a separate channel, routed in onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_PICK = 1

        @JvmStatic
        fun onOverClicked(edit: FragmentFangAnEdit, v: View) = edit.clickPick(v, "selectedOver")

        @JvmStatic
        fun onWinClicked(edit: FragmentFangAnEdit, v: View) = edit.clickPick(v, "selectedWin")

        @JvmStatic
        fun onLoseClicked(edit: FragmentFangAnEdit, v: View) = edit.clickPick(v, "selectedLose")

        @JvmStatic
        fun onOddsOneClicked(edit: FragmentFangAnEdit, v: View) = edit.selectOdds(0)

        @JvmStatic
        fun onOddsTwoClicked(edit: FragmentFangAnEdit, v: View) = edit.selectOdds(2)

        @JvmStatic
        fun onOddsThreeClicked(edit: FragmentFangAnEdit, v: View) = edit.selectOdds(3)

        @JvmStatic
        fun onSelectMatchClicked(edit: FragmentFangAnEdit, v: View) {
            SelectMatchForPlanActivity.startActivity(edit.activity, FLAG)
        }

        @JvmStatic
        fun onSelectMatchOpenClicked(edit: FragmentFangAnEdit, v: View) {
            SelectMatchForPlanActivity.startActivity(edit.activity, FLAG)
        }

        @JvmStatic
        fun onCheckReadPermissionClicked(edit: FragmentFangAnEdit, v: View) = edit.checkReadP()

        @JvmStatic
        fun onPriceSelectClicked(edit: FragmentFangAnEdit, v: View) = edit.getPriceNet()

        @JvmStatic
        fun onAlignLeftClicked(edit: FragmentFangAnEdit, v: View) {
            edit.editor()?.setAlignLeft()
            edit.editor()?.focusEditor()
        }

        @JvmStatic
        fun onAlignCenterClicked(edit: FragmentFangAnEdit, v: View) {
            edit.editor()?.setAlignCenter()
            edit.editor()?.focusEditor()
        }

        @JvmStatic
        fun onAlignRightClicked(edit: FragmentFangAnEdit, v: View) {
            edit.editor()?.setAlignRight()
            edit.editor()?.focusEditor()
        }

        @JvmStatic
        fun onItalicClicked(edit: FragmentFangAnEdit, v: View) {
            edit.editor()?.setItalic()
            edit.editor()?.focusEditor()
        }
    }

    /** Server match data plus selectedOdds, the present pick keys and selectedWin/Over/LoseOdds. */
    var match: JSONObject? = null
    /**
     * Trimmed title text, rewritten on each edit of the title field.
     */
    var titleInputString: String? = null
    /**
     * Trimmed HTML of the rich editor body. An editor callback with null sets it to an empty
     * string, and a successful send resets it to null.
     */
    var htmlString: String? = null
    /** Null or empty means free, otherwise the code of the price picked in the popup. */
    var price: String? = null
    /** 1 free for VIP, 2 refunded if wrong, anything else none. */
    var buyType: Int = 0
    /**
     * Recomputed only in initSendUI; the send broadcast is ignored while it is false.
     */
    private var canSend = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fang_an_edit, container, false)
    }

    /**
     * Looks the editor up in the current view on each call, so it returns null when there is no
     * view; the callers' safe calls then do nothing.
     */
    private fun editor(): RichEditor? = view?.findViewById(R.id.richEditor)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.titleInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                // The counter uses the untrimmed length, so "ab " shows 3/100 while
                // titleInputString holds "ab".
                titleInputString = s.toString().trim()
                view.findViewById<SafeTextView>(R.id.titleCount).text = "${s.length}/100"
                initSendUI()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        view.findViewById<View>(R.id.selectMatch).setOnClickListener(FragmentClickRouterD(this))
        view.findViewById<View>(R.id.matchView).setOnClickListener(MatchInfoClickListener(this))
        // The match card and the market/pick area stay hidden until initMatchById accepts a match.
        view.findViewById<View>(R.id.matchView).visibility = View.GONE
        view.findViewById<View>(R.id.playView).visibility = View.GONE

        // Market 1 is the three-outcome market. Selecting any market clears the picks made under
        // the previous one.
        view.findViewById<View>(R.id.ouPei).setOnClickListener { selectOdds(1) }
        view.findViewById<View>(R.id.yaPan).setOnClickListener(FragmentClickRouterE(this))
        view.findViewById<View>(R.id.daXiaoQiu).setOnClickListener(FragmentClickRouterB(this))
        view.findViewById<View>(R.id.jiaoQiu).setOnClickListener(FragmentClickRouterC(this))
        view.findViewById<View>(R.id.win).setOnClickListener(SixthClickDispatcher(this))
        view.findViewById<View>(R.id.over).setOnClickListener(EighthClickDispatcher(this))
        view.findViewById<View>(R.id.lose).setOnClickListener(FragmentClickRouterA(this))
        view.findViewById<View>(R.id.selectPrice).setOnClickListener(SeventhClickDispatcher(this))
        initPriceUI()

        editor()?.apply {
            setEditorFontSize(14)
            setEditorFontColor("#000000")
            setBackgroundColor(Color.WHITE)
            setPadding(2, 2, 2, 2)
            setPlaceholder(getString(R.string.plan_content_input_hint))
            setMTextChangeListener(object : RichEditor.OnTextChangeListener {
                override fun onTextChange(p0: String?) {
                    htmlString = p0?.trim() ?: ""
                    initSendUI()
                }
            })
            setMDecorationStateListener(object : RichEditor.OnDecorationStateListener {
                // The editor reports its active formatting types. Each toolbar icon shows its "on"
                // image only while its type is in the list; a null list leaves the icons
                // unchanged.
                override fun onStateChangeListener(p0: String?, p1: List<RichEditor.Type>?) {
                    p1 ?: return
                    view.findViewById<ImageView>(R.id.alignLeft).setImageResource(if (p1.contains(RichEditor.Type.JUSTIFYLEFT)) R.mipmap.text_left_on else R.mipmap.text_left)
                    view.findViewById<ImageView>(R.id.alignCenter).setImageResource(if (p1.contains(RichEditor.Type.JUSTIFYCENTER)) R.mipmap.text_center_on else R.mipmap.text_center)
                    view.findViewById<ImageView>(R.id.alignRight).setImageResource(if (p1.contains(RichEditor.Type.JUSTIFYRIGHT)) R.mipmap.text_right_on else R.mipmap.text_right)
                    view.findViewById<ImageView>(R.id.boldText).setImageResource(if (p1.contains(RichEditor.Type.BOLD)) R.mipmap.text_bold_on else R.mipmap.text_bold)
                    view.findViewById<ImageView>(R.id.italicText).setImageResource(if (p1.contains(RichEditor.Type.ITALIC)) R.mipmap.text_italic_on else R.mipmap.text_italic)
                }
            })
        }
        view.findViewById<View>(R.id.alignLeft).setOnClickListener(FragmentClickListener2(this))
        view.findViewById<View>(R.id.alignCenter).setOnClickListener(ThirdClickDispatcher(this))
        view.findViewById<View>(R.id.alignRight).setOnClickListener(FifthClickDispatcher(this))
        view.findViewById<View>(R.id.boldText).setOnClickListener {
            editor()?.setBold()
            editor()?.focusEditor()
        }
        view.findViewById<View>(R.id.italicText).setOnClickListener(ClearClickListener(this))
        view.findViewById<View>(R.id.insertImage).setOnClickListener(FragmentClickRouterF(this))

        val rule = getString(R.string.text_plan_publish_rule)
        val fullText = String.format(getString(R.string.plan_publish_rule_hint), rule)
        // indexOf finds where the rule text sits inside the formatted hint, so the clickable span
        // covers exactly that text. LinkMovementMethod, set below, is what lets the span receive
        // clicks.
        val start = fullText.indexOf(rule)
        view.findViewById<SafeTextView>(R.id.plan_rule).text = SpannableString(fullText).apply {
            setSpan(LinkClickSpan(0xFF999999.toInt(), this@FragmentFangAnEdit), start, start + rule.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.findViewById<SafeTextView>(R.id.plan_rule).movementMethod = LinkMovementMethod.getInstance()

        val filter = IntentFilter("ACTION_ON_MATCH_SELECTED").apply {
            addAction(PlanEditActivity.ACTION_ON_SEND_CLICK)
        }
        // One receiver handles both the match selection and the send request. It is unregistered
        // when this fragment's lifecycle reaches ON_DESTROY.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        editor()?.onResume()
    }

    override fun onDestroyView() {
        editor()?.destroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        editor()?.destroy()
    }

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                "ACTION_ON_MATCH_SELECTED" -> {
                    // A missing extra yields -1, which is ignored, and so is a selection made
                    // under another flag.
                    val matchId = intent.getLongExtra("matchId", -1)
                    if (matchId != -1L && intent.getStringExtra("flag") == FLAG) {
                        initMatchById(matchId)
                    }
                }

                PlanEditActivity.ACTION_ON_SEND_CLICK -> {
                    // Only a broadcast addressed to tab 0 is handled, and only while the current
                    // state allows sending.
                    if (intent.getIntExtra("tab", -1) == TAB && canSend) {
                        doSend()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_PICK) {
            // A cancelled picker returns no data, and nothing happens.
            data?.data?.let { tryUploadImage(it) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked because each request asks for one permission. A denial
        // shows a hint and ends the chain.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showToast(getString(R.string.permission_req_hint))
            return
        }
        // Code 1 comes from the read request and continues to the write check; code 2 comes from
        // the write request and opens the picker.
        when (requestCode) {
            1 -> checkWriteP()
            2 -> startPick()
        }
    }

    /**
     * First step of the image chain: read permission, then write permission, then the picker. Each
     * step runs at once when its permission is already granted, otherwise it waits for the
     * permission callback.
     */
    private fun checkReadP() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            checkWriteP()
        } else {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
        }
    }

    private fun checkWriteP() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startPick()
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2)
        }
    }

    private fun startPick() {
        val intent = Intent(Intent.ACTION_PICK).apply {
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        }
        // If no app can handle the pick intent, startActivityForResult throws, and a toast reports
        // it instead of a crash.
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK)
        } catch (e: Exception) {
            showToast(getString(R.string.camera_fail))
        }
    }

    private fun tryUploadImage(uri: Uri) {
        // The content URI is turned into a file path for the upload. A path that is not a readable
        // regular file stops with a failure toast, before the loading dialog is shown.
        val file = File(UriUtils.getPath(activity, uri))
        if (!file.isFile || !file.canRead()) {
            showToast(getStringSafe(R.string.tu_pian_shang_chuan_shi_bai))
            return
        }
        activity.showLoading()
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The upload runs on the IO dispatcher while this coroutine waits. The loading dialog
            // closes before the result is checked, so every returned outcome closes it.
            val data = async(Dispatchers.IO, block = UploadImageRequest(file)).await()
            activity.closeLoading()
            when {
                data == null -> showToast(getString(R.string.request_fail))
                "1" == data.getString("code") -> {
                    val url = data.getString("data") ?: return@launch
                    editor()?.apply {
                        focusEditor()
                        insertImage(url, "")
                        // Scrolling waits 200 ms so it runs after the insert call, keeping the new
                        // image in view.
                        postDelayed({ scrollToBottom() }, 200)
                    }
                }
                else -> showToast(data.getString("msg"))
            }
        }
    }

    /**
     * Fetches the price codes off the main thread, then builds the popup. A null list still shows
     * the popup, with only the free row.
     */
    private fun getPriceNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO, block = PriceListRequest(this@FragmentFangAnEdit)).await()
            showPricePopup(data)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showPricePopup(prices: JSONArray?) {
        // Row 0 is the free option with a null code; each fetched code adds one more row.
        val data = ArrayList<JSONObject>()
        data.add(JSONObject().apply {
            put("name", getStringSafe(R.string.mian_fei))
            put("code", null)
        })
        var selectedIndex = 0
        for (i in 0 until (prices?.size ?: 0)) {
            val code = prices!!.getString(i)
            // Marks the row that matches the current price. Example: codes ["10","20"] with price
            // "20" give rows free, 10, 20 and selectedIndex 2. With price null no code matches, so
            // the free row stays selected.
            if (code == price) selectedIndex = data.size
            data.add(JSONObject().apply {
                put("name", "$code ${getStringSafe(R.string.jin_bi_s)}")
                put("code", code)
            })
        }
        data[selectedIndex]["selected"] = true
        // Only the initially selected row starts with the current buyType; other rows have no key,
        // which reads as 0.
        data[selectedIndex]["buyType"] = buyType

        val popup = EasyPopup.create()
        popup.setContentView(activity, R.layout.layout_bottom_options_popup_2)
        popup.setAnimationStyle(R.style.BottomPopAnim)
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        popup.setFocusAndOutsideEnable(true)
        popup.setBackgroundDimEnable(true)
        popup.setDimValue(0.5f)
        popup.setDimColor(Color.BLACK)
        popup.setDimView(activity.window.decorView as ViewGroup)
        popup.apply()
        popup.findViewById<TextView>(R.id.titleTv).text = getStringSafe(R.string.selections)
        popup.findViewById<View>(R.id.contentView).setOnClickListener { popup.dismiss() }

        // lateinit lets the three click lambdas refer to the adapter they are passed into.
        lateinit var adapter: YuCeEditPriceOptionAdapter
        adapter = YuCeEditPriceOptionAdapter(
            { v ->
                val item = v.tag as JSONObject
                // The two buy-type toggles exclude each other on a row. Tapping the first on a row
                // holding 2 sets 1, and tapping it again sets 0; the second toggle works the same
                // way with 2.
                item["buyType"] = if (item.getIntValue("buyType") == 1) 0 else 1
                adapter.notifyDataSetChanged()
            },
            { v ->
                val item = v.tag as JSONObject
                item["buyType"] = if (item.getIntValue("buyType") == 2) 0 else 2
                adapter.notifyDataSetChanged()
            },
            { v ->
                val item = v.tag as JSONObject
                // Clearing every row before marking the tapped one keeps exactly one row selected.
                adapter.data.forEach { it["selected"] = false }
                item["selected"] = true
                adapter.notifyDataSetChanged()
            }
        )
        adapter.bindToRecyclerView(popup.findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setNewData(data)
        popup.findViewById<View>(R.id.ok).setOnClickListener {
            // Price and buyType change only on OK; tapping the dimmed area keeps the old values.
            // The chosen row's own buyType is taken, so choosing another row drops the old buy
            // type unless it was toggled on that row.
            val selected = adapter.data.firstOrNull { it.getBooleanValue("selected") }
            if (selected != null) {
                price = selected.getString("code")
                buyType = selected.getIntValue("buyType")
                initPriceUI()
            }
            popup.dismiss()
        }
        popup.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private fun initPriceUI() {
        // Returns when there is no view, since everything this method sets is in the view.
        val v = view ?: return
        val buyTypeTv = v.findViewById<TextView>(R.id.buyTypeTv)
        // A paid price shows its code and the coin icon, plus a label for buy types 1 and 2. Free
        // hides the icon (keeping its space) and the label.
        if (!price.isNullOrEmpty()) {
            v.findViewById<TextView>(R.id.coinTv).text = price
            v.findViewById<ImageView>(R.id.coinIv).visibility = View.VISIBLE
            when (buyType) {
                1 -> {
                    buyTypeTv.visibility = View.VISIBLE
                    buyTypeTv.text = getStringSafe(R.string.hui_yuan_mian_fei)
                }
                2 -> {
                    buyTypeTv.visibility = View.VISIBLE
                    buyTypeTv.text = getStringSafe(R.string.bu_zhong_fan_huan)
                }
                else -> buyTypeTv.visibility = View.GONE
            }
        } else {
            v.findViewById<TextView>(R.id.coinTv).text = getStringSafe(R.string.mian_fei)
            v.findViewById<ImageView>(R.id.coinIv).visibility = View.INVISIBLE
            buyTypeTv.visibility = View.GONE
        }
    }

    private fun initMatchById(matchId: Long?) {
        // The old match is dropped first, so a failed or rejected load leaves no match and sending
        // stays off.
        match = null
        // Null is the reset path used after a successful send: it shows the selector again and
        // reports that sending is off.
        if (matchId == null) {
            showMatchSelector()
            initSendUI()
        } else {
            activity.showLoading()
            lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
                val data = async(Dispatchers.IO, block = MatchDetailRequest(this@FragmentFangAnEdit, matchId)).await()
                activity.closeLoading()
                // A failed request, or a response without data, goes to the else branch without a
                // toast. Only a loaded match that is not in the not-started state gets the hint.
                val loaded = data?.getJSONObject("data")
                // 只能选择未开赛的比赛
                if (loaded != null && FragmentMainFootballPage.toLocalStatus(loaded.getInteger("status")) == FragmentMainFootballPage.LOCAL_STATUS_NO_START) {
                    // A freshly loaded match always starts on market 1 with no picks.
                    loaded["selectedOdds"] = 1
                    match = loaded
                    requireView().findViewById<View>(R.id.selectMatch).visibility = View.GONE
                    requireView().findViewById<View>(R.id.matchView).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.playView).visibility = View.VISIBLE
                    // Date and time go on two lines: the localized date pattern, a newline, then
                    // HH:mm.
                    requireView().findViewById<TextView>(R.id.matchDate).text =
                        AppUiUtils.formatDate(Date(loaded.getLongValue("matchTimeInMillis")), getString(R.string.date_format_3) + "\nHH:mm")
                    requireView().findViewById<TextView>(R.id.homeName).text = loaded.getString("homeName")
                    requireView().findViewById<TextView>(R.id.awayName).text = loaded.getString("awayName")
                    initMatchPlayUI()
                } else {
                    showMatchSelector()
                    if (loaded != null) {
                        showToast(getStringSafe(R.string.qing_xuan_ze_wei_kai_sai_de_bi_sai))
                    }
                    initSendUI()
                }
            }
        }
    }

    private fun showMatchSelector() {
        requireView().findViewById<View>(R.id.selectMatch).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.matchView).visibility = View.GONE
        requireView().findViewById<View>(R.id.playView).visibility = View.GONE
    }

    /**
     * Switching market removes all three pick keys, so no pick from the old market carries over to
     * the new one's odds.
     */
    private fun selectOdds(odds: Int) {
        val m = match ?: return
        m["selectedOdds"] = odds
        m.remove("selectedWin")
        m.remove("selectedOver")
        m.remove("selectedLose")
        initMatchPlayUI()
    }

    /** Two-outcome markets take one pick; the 1X2 market toggles, at most two picks. */
    private fun clickPick(v: View, key: String) {
        // Ignored until a match is loaded. Example under market 1: with win and lose picked,
        // tapping the middle button does nothing; tapping win again removes it, and then the
        // middle pick can be added.
        val m = match ?: return
        val picks = listOf("selectedWin", "selectedOver", "selectedLose")
        if (m.getIntValue("selectedOdds") in listOf(0, 2, 3)) {
            // In the two-outcome markets, a button without a tag got no parsed odds, so the tap is
            // ignored. Otherwise the new pick replaces any earlier one.
            if (v.tag == null) return
            picks.forEach { m.remove(it) }
            m[key] = true
        } else if (m.containsKey(key)) {
            m.remove(key)
        } else {
            if (picks.count { m.containsKey(it) } >= 2) return
            m[key] = true
        }
        initMatchPlayUI()
    }

    @SuppressLint("SetTextI18n")
    private fun initMatchPlayUI() {
        val data = match ?: return
        val v = requireView()
        val markets = mapOf(0 to R.id.yaPan, 2 to R.id.daXiaoQiu, 3 to R.id.jiaoQiu, 1 to R.id.ouPei)
        // A market value outside the four known keys is drawn as market 1.
        val odds = data.getIntValue("selectedOdds").let { if (it in markets.keys) it else 1 }
        markets.forEach { (key, id) ->
            val tv = v.findViewById<SafeTextView>(id)
            tv.setBackgroundResource(if (key == odds) R.drawable.shape_c_4_0082e0 else R.drawable.shape_c_4_f8f8f8)
            tv.setTextColor(if (key == odds) 0xFFFFFFFF.toInt() else 0xFF7F8C8D.toInt())
        }
        val win = v.findViewById<SafeTextView>(R.id.win)
        val over = v.findViewById<SafeTextView>(R.id.over)
        val lose = v.findViewById<SafeTextView>(R.id.lose)
        // Every button is reset to "-" with no tag. Only a successful parse below fills in text
        // and tags, so a missing or malformed odds string leaves two-outcome picks blocked.
        for (tv in listOf(win, over, lose)) {
            tv.visibility = View.VISIBLE
            tv.setBackgroundResource(R.drawable.shape_c_4_line_999999)
            tv.setTextColor(0xFF000000.toInt())
            tv.text = "-"
            tv.tag = null
        }
        // Only market 1 has a third outcome, so the middle button is hidden for the others.
        if (odds != 1) over.visibility = View.GONE
        try {
            // The odds field is chosen by market and split on ";". Only a six-part string is used:
            // parts 3, 4 and 5 are the first outcome, the middle value and the second outcome.
            // Example: "a;b;c;0.95;2.5;0.85" gives w 0.95, m 2.5 and l 0.85.
            val parts = data.getString(
                when (odds) {
                    0 -> "oddsLet"
                    2 -> "bigsmall"
                    3 -> "oddsCorner"
                    else -> "oddsEurope"
                }
            ).split(";")
            if (parts.size == 6) {
                val w = parts[3].toDouble()
                val m = parts[4].toDouble()
                val l = parts[5].toDouble()
                when (odds) {
                    0 -> {
                        // The middle value is shown as the home side's line and its opposite as
                        // the away side's. Example: m = -0.25 shows home "-0.25" and away "+0.25";
                        // m = 0 shows "0" for both.
                        val home = if (m > 0) "+${abs(m)}" else if (m < 0) "-${abs(m)}" else "0"
                        val away = if (m > 0) "-${abs(m)}" else if (m < 0) "+${abs(m)}" else "0"
                        win.text = "${getStringSafe(R.string.home_team)} $home\n${parts[3]}"
                        lose.text = "${getStringSafe(R.string.away_team)} $away\n${parts[5]}"
                    }
                    2, 3 -> {
                        // These markets show the same absolute line on both buttons, with the over
                        // label first and the under label second.
                        win.text = "${getStringSafe(R.string.over)} ${abs(m)}\n${parts[3]}"
                        lose.text = "${getStringSafe(R.string.under)} ${abs(m)}\n${parts[5]}"
                    }
                    else -> {
                        win.text = "${getStringSafe(R.string.hdp_home_win)}\n${parts[3]}"
                        over.text = "${getStringSafe(R.string.ping_ju)}\n${parts[4]}"
                        lose.text = "${getStringSafe(R.string.hdp_away_win)}\n${parts[5]}"
                        over.tag = m
                    }
                }
                win.tag = w
                lose.tag = l
                // The parsed values are stored on the match even when no pick exists. For markets
                // other than 1, the value stored as selectedOverOdds is the line, not odds.
                data["selectedWinOdds"] = w
                data["selectedOverOdds"] = m
                data["selectedLoseOdds"] = l
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Highlighting comes after the reset and the parse, so any present pick key shows as
        // selected whatever the parse gave.
        mapOf("selectedWin" to win, "selectedOver" to over, "selectedLose" to lose).forEach { (key, tv) ->
            if (data.containsKey(key)) {
                tv.setBackgroundResource(R.drawable.shape_c_4_009223)
                tv.setTextColor(0xFFFFFFFF.toInt())
            }
        }
        initSendUI()
    }

    /** Sending needs a match with at least one pick. */
    private fun initSendUI() {
        val m = match
        // Title and body are not checked here. The result is pushed to the host activity on every
        // call, not only when it changes.
        canSend = m != null && (m.containsKey("selectedWin") || m.containsKey("selectedOver") || m.containsKey("selectedLose"))
        PlanEditActivity.Companion.sendCanSendStatus(activity, canSend)
    }

    private fun doSend() {
        // When AppUiUtils reports a rapid click, the send is dropped, so one tap burst sends at
        // most once.
        if (AppUiUtils.isRapidClick()) return
        activity.showLoading()
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO, block = SendPlanRequest(this@FragmentFangAnEdit)).await()
            activity.closeLoading()
            // A null response gives a null code and falls to the last branch.
            when (data?.getIntValue("code")) {
                1 -> {
                    showToast(getStringSafe(R.string.send_success))
                    // Clearing the title fires its watcher, which updates titleInputString and the
                    // counter. The reset ends with initMatchById(null), which hides the match and
                    // turns sending off.
                    requireView().findViewById<EditText>(R.id.titleInput).setText("")
                    price = null
                    buyType = 0
                    initPriceUI()
                    editor()?.setHtml(null)
                    htmlString = null
                    initMatchById(null)
                }
                // Codes 31, 32 and 10 have their own messages; any other code shows the server's
                // msg text.
                31 -> showToast(getStringSafe(R.string.gai_wan_fa_yi_bei_fa_bu))
                32 -> showToast(getStringSafe(R.string.plan_fa_bu_xian_zhi))
                10 -> showToast(getStringSafe(R.string.wu_quan_xian))
                else -> showToast(data?.getString("msg"))
            }
        }
    }
}
