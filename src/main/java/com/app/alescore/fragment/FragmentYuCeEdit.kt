/*
 * Lets the user compose a prediction post: a title, a rich-text body with uploaded images, one
 * match with a market and a pick, and a price with a buy type. Every edit updates fields on the
 * fragment, and initSendUI folds them into a can-send flag that it pushes to PlanEditActivity;
 * publishing starts only when a local broadcast arrives and runs doSend. The match is a JSONObject
 * fetched from the server and then given client-side keys (selectedOdds, selectedWin/Over/Lose and
 * the chosen odds), which the click handlers change and initMatchPlayUI redraws. The whole draft
 * is written to prefs in onDestroy and read back in onViewCreated, and getMatchInfo restores the
 * saved match selection once.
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
import android.text.Selection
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.zyyoona7.popup.EasyPopup as CommonPopup
import unnamed.CoroutineUtils as Logger
import unnamed.PrefsUtils
import unnamed.UriUtils
import java.io.File
import java.util.Date
import kotlin.math.abs

/**
 * Acts on keyboard and send broadcasts only when they carry tab == 1, and on match selections only
 * when they are flagged "yuCe", so several editors can share the same broadcast actions.
 */
class FragmentYuCeEdit : LazyFragment() {

    companion object {
        /**
         * Prefs keys under which the unsent draft survives from one instance to the next.
         * onDestroy writes all of them; onViewCreated reads title, body, price and match id, and
         * getMatchInfo reads and then clears the odds and pick flags.
         */
        private const val KEY_HTML_CONTENT = "yuCe_htmlContent"
        private const val KEY_SELECT_BUY_TYPE = "yuCe_selectBuyType"
        private const val KEY_SELECT_LOSE = "yuCe_selectLose"
        private const val KEY_SELECT_MATCH = "yuCe_selectMatchId"
        private const val KEY_SELECT_ODDS = "yuCe_selectOdds"
        private const val KEY_SELECT_OVER = "yuCe_selectOver"
        private const val KEY_SELECT_PRICE = "yuCe_selectPrice"
        private const val KEY_SELECT_WIN = "yuCe_selectWin"
        private const val KEY_TITLE_CONTENT = "yuCe_titleContent"
        /**
         * Request code for the image picker, checked in onActivityResult. The read-permission
         * request also uses 1, but permission results arrive through onRequestPermissionsResult,
         * so the two do not collide.
         */
        private const val REQUEST_CODE_PICK = 1
    }

    /**
     * Server match data plus the keys this class adds: selectedOdds (0, 2, 3, or anything else for
     * the default market), selectedWin/Over/Lose, and selectedWin/Over/LoseOdds. Null means no
     * match is chosen, and the send button stays disabled while it is null.
     */
    var match: JSONObject? = null
    /**
     * Holds the trimmed title, kept current by the title TextWatcher.
     */
    var titleInputString: String? = null
    /**
     * Holds the trimmed editor HTML, kept current by the editor's text-change listener.
     */
    var htmlString: String? = null
    /**
     * Null or empty means free. Otherwise it holds the "code" string of the row picked in the
     * price popup.
     */
    var price: String? = null
    /**
     * 1 and 2 are set by the two toggles in the price popup, and any other value shows no label.
     * It is only displayed when price is non-empty (see initPriceUI).
     */
    var buyType: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fang_an_edit, container, false)
    }

    /**
     * Recomputed by initSendUI after every relevant edit. A send broadcast is ignored while this
     * is false.
     */
    private var canSend: Boolean = false
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts on any result for the pick request that carries an Intent with a Uri. The Uri is
        // logged and then handed to the upload.
        if (requestCode == REQUEST_CODE_PICK && data != null) {
            data.data?.let {
                Logger.log(it.toString())
                tryUploadImage(it)
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Saves the draft so the next instance can restore it in onViewCreated. Null fields are
        // passed to PrefsUtils as they are.
        PrefsUtils.putString(
            activity,
            KEY_TITLE_CONTENT,
            titleInputString
        )
        PrefsUtils.putString(activity, KEY_HTML_CONTENT, htmlString)
        PrefsUtils.putString(activity, KEY_SELECT_PRICE, price)
        PrefsUtils.putInt(activity, KEY_SELECT_BUY_TYPE, buyType)
        
        // With no match, the saved id becomes -1, which onViewCreated skips because it only
        // reloads ids greater than 0.
        if (match == null) {
            PrefsUtils.putLong(activity, KEY_SELECT_MATCH, -1L)
            PrefsUtils.putLong(activity, KEY_SELECT_ODDS, -1L)
            PrefsUtils.putBoolean(activity, KEY_SELECT_WIN, false)
            PrefsUtils.putBoolean(activity, KEY_SELECT_OVER, false)
            PrefsUtils.putBoolean(activity, KEY_SELECT_LOSE, false)
        }else{
            // Saves the current market and pick so that getMatchInfo can put them back when it
            // reloads this same match id.
            PrefsUtils.putLong(activity, KEY_SELECT_MATCH, match!!.getLongValue("matchId"))
            PrefsUtils.putLong(activity, KEY_SELECT_ODDS, match!!.getLongValue("selectedOdds"))
            PrefsUtils.putBoolean(activity, KEY_SELECT_WIN, match!!.getBooleanValue("selectedWin"))
            PrefsUtils.putBoolean(activity, KEY_SELECT_OVER, match!!.getBooleanValue("selectedOver"))
            PrefsUtils.putBoolean(activity, KEY_SELECT_LOSE, match!!.getBooleanValue("selectedLose"))
        }
        
        // Uses view?. because the view may already be gone at this point, and then the editor is
        // simply not destroyed here.
        view?.findViewById<RichEditor>(R.id.richEditor)?.destroy()
    }

    override fun onDestroyView() {
        view?.findViewById<RichEditor>(R.id.richEditor)?.destroy()
        super.onDestroyView()
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If request is cancelled, the result arrays are empty.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showToast(getString(R.string.permission_req_hint))
            return
        }

        // Continues the chain: once read is granted (code 1), write is checked; once write is
        // granted (code 2), the picker opens. The codes match the ones passed in checkReadP and
        // checkWriteP.
        when (requestCode) {
            1 -> checkWriteP()
            2 -> startPick()
        }
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<RichEditor>(R.id.richEditor)?.onResume()
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the shared layout with its titleLayout and contentLayout sections hidden and
        // topLayout and the rule line shown.
        requireView().findViewById<LinearLayout>(R.id.titleLayout)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.contentLayout)?.visibility = View.GONE
        
        requireView().findViewById<LinearLayout>(R.id.topLayout)?.visibility = View.VISIBLE
        requireView().findViewById<SafeTextView>(R.id.plan_rule)?.visibility = View.VISIBLE
        
        requireView().findViewById<EditText>(R.id.titleInput)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    p0?.let {
                        // The stored title is trimmed, but the counter shows the raw length. For
                        // example, "  ab " is stored as "ab" and counted as 5/100.
                        titleInputString = it.toString().trim()
                        requireView().findViewById<SafeTextView>(R.id.titleCount)?.text = "${it.length}/100"
                        initSendUI()
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

            })
            // The saved title is set after the watcher is attached, so the watcher fires and fills
            // titleInputString and the counter for the restored text.
            setText(PrefsUtils.getString(activity, KEY_TITLE_CONTENT))
            try {
                // Moves the cursor to the end of the restored title. Any exception from setting
                // the selection is swallowed.
                Selection.setSelection(this.text, this.text?.length ?: 0)
            } catch (e: Exception) {
            }


        }
        
        requireView().findViewById<LinearLayout>(R.id.selectMatch)?.setOnClickListener(this::openMatchSelect)

        requireView().findViewById<ConstraintLayout>(R.id.matchView)?.setOnClickListener(this::openMatchSelectFromMatchView)
        // Stays hidden until getMatchInfo loads a match whose status maps to 1.
        requireView().findViewById<ConstraintLayout>(R.id.matchView)?.visibility = View.GONE

        requireView().findViewById<SafeTextView>(R.id.ouPei)?.setOnClickListener(this::selectOuPei)
        requireView().findViewById<SafeTextView>(R.id.yaPan)?.setOnClickListener(this::selectYaPan)
        requireView().findViewById<SafeTextView>(R.id.daXiaoQiu)?.setOnClickListener(this::selectDaXiaoQiu)
        requireView().findViewById<SafeTextView>(R.id.jiaoQiu)?.setOnClickListener(this::selectJiaoQiu)

        requireView().findViewById<SafeTextView>(R.id.win)?.setOnClickListener(this::clickWin)
        requireView().findViewById<SafeTextView>(R.id.over)?.setOnClickListener(this::clickOver)
        requireView().findViewById<SafeTextView>(R.id.lose)?.setOnClickListener(this::clickLose)

        // The market and pick buttons appear only when initMatchUI shows a match.
        requireView().findViewById<LinearLayout>(R.id.playView)?.visibility = View.GONE

        requireView().findViewById<LinearLayout>(R.id.selectPrice)?.setOnClickListener(this::onPriceClick)

        // Price and buyType must be restored before initPriceUI, which reads both fields to draw
        // the price row.
        price = PrefsUtils.getString(activity, KEY_SELECT_PRICE)
        buyType = PrefsUtils.getInt(activity, KEY_SELECT_BUY_TYPE)
        initPriceUI()

        requireView().findViewById<RichEditor>(R.id.richEditor)?.apply {
            setEditorFontSize(14)
            setEditorFontColor("#000000")
            setBackgroundColor(Color.WHITE)
            setPadding(2, 2, 2, 2)
            setPlaceholder(getString(R.string.plan_content_input_hint))
            setOnPageLoadedListener(object : RichEditor.OnPageLoadedListener {
                override fun onPageLoadFinish() {

                }

            })
            setMTextChangeListener(object : RichEditor.OnTextChangeListener {
                override fun onTextChange(p0: String?) {
                    // A null callback value becomes "", so htmlString is non-null after the first
                    // edit.
                    htmlString = p0?.trim() ?: ""
                    initSendUI()
                }

            })
            setMDecorationStateListener(object : RichEditor.OnDecorationStateListener {
                override fun onStateChangeListener(p0: String?, p1: List<RichEditor.Type>?) {
                    // A null list leaves the icons unchanged. Otherwise each toolbar icon shows
                    // its "_on" image exactly when its style is active at the cursor.
                    p1 ?: return
                    requireView().findViewById<ImageView>(R.id.alignLeft)?.setImageResource(if (p1.contains(RichEditor.Type.JUSTIFYLEFT)) R.mipmap.text_left_on else R.mipmap.text_left)
                    requireView().findViewById<ImageView>(R.id.alignCenter)?.setImageResource(if (p1.contains(RichEditor.Type.JUSTIFYCENTER)) R.mipmap.text_center_on else R.mipmap.text_center)
                    requireView().findViewById<ImageView>(R.id.alignRight)?.setImageResource(if (p1.contains(RichEditor.Type.JUSTIFYRIGHT)) R.mipmap.text_right_on else R.mipmap.text_right)
                    requireView().findViewById<ImageView>(R.id.boldText)?.setImageResource(if (p1.contains(RichEditor.Type.BOLD)) R.mipmap.text_bold_on else R.mipmap.text_bold)
                    requireView().findViewById<ImageView>(R.id.italicText)?.setImageResource(if (p1.contains(RichEditor.Type.ITALIC)) R.mipmap.text_italic_on else R.mipmap.text_italic)
                }
            })

            // Restores the saved body into both the field and the editor, so the HTML is available
            // even before the editor fires a change.
            htmlString = PrefsUtils.getString(activity, KEY_HTML_CONTENT)
            setHtml(htmlString)
        }

        requireView().findViewById<ImageView>(R.id.alignLeft)?.setOnClickListener(this::alignLeft)
        requireView().findViewById<ImageView>(R.id.alignCenter)?.setOnClickListener(this::alignCenter)
        requireView().findViewById<ImageView>(R.id.alignRight)?.setOnClickListener(this::alignRight)
        requireView().findViewById<ImageView>(R.id.boldText)?.setOnClickListener(this::toggleBold)
        requireView().findViewById<ImageView>(R.id.italicText)?.setOnClickListener(this::toggleItalic)

        requireView().findViewById<ImageView>(R.id.insertImage)?.setOnClickListener(this::onInsertImageClick)

        val matchId = PrefsUtils.getLong(activity, KEY_SELECT_MATCH)
        // Ids of 0 or less, including the -1 written when no match was chosen, mean there is
        // nothing to reload.
        if (matchId > 0){
            initMatchById(matchId)
        }

        
        val rule = getString(R.string.text_plan_publish_rule)
        val fullText = String.format(getString(R.string.plan_publish_rule_hint), rule)

        // Finds where the rule text sits inside the formatted hint, so that only that substring is
        // covered by the span.
        val linkStartIndex = fullText.indexOf(rule)

        val spannable = SpannableString(fullText).apply {
            // The span over the rule substring is given opaque grey (0xFF999999) and this
            // fragment.
            setSpan(LinkSpan(0xFF999999.toInt(), this@FragmentYuCeEdit), linkStartIndex, linkStartIndex + rule.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        requireView().findViewById<SafeTextView>(R.id.plan_rule)?.text = spannable
        // LinkMovementMethod is what lets clickable spans in the text react to taps.
        requireView().findViewById<SafeTextView>(R.id.plan_rule)?.movementMethod = LinkMovementMethod.getInstance()

        // The receiver handles all three actions and switches on the action string in onReceive.
        val filter = IntentFilter("ACTION_KEYBOARD_CHANGED").apply {
            addAction("ACTION_ON_MATCH_SELECTED")
            addAction("ACTION_ON_SEND_CLICK")
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            localReceiver,
            filter
        )
        // The receiver is unregistered on the fragment's ON_DESTROY, which pairs with the
        // registration above.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY){
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(
                    localReceiver
                )
            }
        })
    }

    /**
     * Dispatches the editor's local broadcasts: a chosen match, keyboard changes and the send
     * button.
     */
    private val localReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent) {
            when(intent.action){
                "ACTION_ON_MATCH_SELECTED" ->{
                    val matchId = intent.getLongExtra("matchId", -1)
                    val flag = intent.getStringExtra("flag")
                    // The "yuCe" flag is the same one passed to SelectMatchForPlanActivity.launch,
                    // so selections made for other editors are ignored. The -1 default means no id
                    // was sent.
                    if (matchId != -1L && flag == "yuCe"){
                        initMatchById(matchId)
                    }
                }
                "ACTION_KEYBOARD_CHANGED" ->{
                    val popup = intent.getBooleanExtra("isPopup", false)
                    val keyboardHeight = intent.getIntExtra("keyboardHeight", 0)
                    val tab = intent.getIntExtra("tab", -1)
                    // Open only when the event is for tab 1, isPopup is true and the reported
                    // height is above 100; every other combination counts as closed.
                    isKeyboardOpen = tab == 1 && popup && keyboardHeight > 100
                    onKeyboardChanged()
                }
                "ACTION_ON_SEND_CLICK" ->{
                    val tab = intent.getIntExtra("tab", -1)
                    // Publishing runs only for tab 1 and only after initSendUI has allowed it.
                    if (tab == 1 && canSend){
                        doSend()
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showPricePopup(hg: JSONArray?){
        val title = getStringSafe(R.string.selections)
        val size = hg?.size ?: 0
        val data = ArrayList<JSONObject>(size)
        var i = 0
        var selectedIndex = -1
        while (i < size){
            val price = hg?.getString(i)
            val map = JSONObject().apply {
                put("name", "${price} ${getStringSafe(R.string.jin_bi_s)}")
                put("code", price)
            }
            // Matching compares against the field this.price, not the local price in this loop.
            if (price == this.price){
                selectedIndex = data.size
            }
            data.add(map)
            i++
        }
        val mianFei = JSONObject().apply {
            put("name", getStringSafe(R.string.mian_fei))
            put("code", null)
        }
        // Inserting the free row at index 0 shifts every price row by one, so selectedIndex + 1 is
        // used below. For example, prices ["10","20"] with price "20" give selectedIndex 1 and
        // mark data[2]. A price matching no row leaves -1, which marks data[0], the free row.
        data.add(0, mianFei)
        data[selectedIndex+1].put("selected", true)
        // The current buyType is copied onto the marked row so that its toggles start from the
        // saved state.
        data[selectedIndex+1].put("buyType", buyType)
        val popup = CommonPopup()
        popup.setContentView(activity, R.layout.layout_bottom_options_popup_2)
        popup.setAnimationStyle(R.style.BottomPopAnim)
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers the whole window and its
        // content view acts as a backdrop.
        popup.setWidth(-1)
        popup.setHeight(-1)
        popup.setFocusAndOutsideEnable(true)
        popup.setBackgroundDimEnable(true)
        popup.setDimValue(0.5f)
        popup.setDimColor(Color.BLACK)
        // The dim is applied over the activity's decor view, behind the popup.
        popup.setDimView(activity.window.decorView as ViewGroup)
        popup.apply()
        AppUiUtils.setText(popup.contentView, R.id.titleTv, title)
        var adapter: YuCeEditPriceOptionAdapter? = null
        // Tapping the full-screen content view dismisses the popup without applying anything.
        popup.findViewById<View>(R.id.contentView).setOnClickListener{
            popup.dismiss()
        }

        popup.findViewById<View>(R.id.ok).setOnClickListener{
            // Only the first row flagged selected is applied. Choosing the free row sets price to
            // null, because its code is null.
            val selected = adapter?.data?.firstOrNull { it.getBooleanValue("selected") }
            if (selected != null) {
                price = selected.getString("code")
                this@FragmentYuCeEdit.buyType = selected.getIntValue("buyType")
                initPriceUI()
            }
            popup.dismiss()
        }

        (popup.findViewById<View>(R.id.recyclerView) as RecyclerView).also { recyclerView->
            adapter = YuCeEditPriceOptionAdapter(
                itemClick = { view ->
                    // select the tapped price
                    val item = view.tag as JSONObject
                    // Clears every row before marking the tapped one, so at most one row is
                    // selected.
                    adapter?.data?.forEach { obj -> obj.put("selected", false) }
                    item.put("selected", true)
                    adapter?.notifyDataSetChanged()
                },
                freeClick = { view->
                    // toggle buy type 1 (member free)
                    val item = view.tag as JSONObject
                    // Turns buyType 1 on or off for that row. Turning it on replaces a 2, so the
                    // two options are mutually exclusive per row.
                    item.put("buyType", if (item.getIntValue("buyType") == 1) 0 else 1)
                    adapter?.notifyDataSetChanged()
                }, backClick = { view->
                    // toggle buy type 2 (refund if wrong)
                    val item = view.tag as JSONObject
                    // Same as the toggle above, but for buyType 2. A row ends with 0, 1 or 2.
                    item.put("buyType", if (item.getIntValue("buyType") == 2) 0 else 2)
                    adapter?.notifyDataSetChanged()
                }
            )
            (adapter as YuCeEditPriceOptionAdapter).bindToRecyclerView(recyclerView)
            (adapter as YuCeEditPriceOptionAdapter).setNewData(data)
        }
        // The popup is shown at the bottom of the activity window with no offset.
        popup.showAtLocation(
            activity.window.decorView,
            Gravity.BOTTOM,
            0,
            0
        )
    }

    /**
     * Starts the permission chain for inserting an image: read, then write, then the picker. A
     * request that is granted continues through onRequestPermissionsResult.
     */
    private fun checkReadP(){
        if (
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            checkWriteP()
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                1
            )
        }
    }

    /**
     * Second step of the chain. If write access is already granted, the picker opens at once;
     * otherwise the request uses code 2.
     */
    private fun checkWriteP(){
        if (
            ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startPick()
        } else {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                2
            )
        }
    }

    private fun doSend(){
        // Repeated send broadcasts in quick succession are dropped before any loading indicator
        // appears.
        if (AppUiUtils.isRapidClick()) return
        activity.showLoading()
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The network call runs on the IO dispatcher and is passed this fragment.
            val data = async(Dispatchers.IO, block = PublishPlanNet(this@FragmentYuCeEdit)).await()
            activity.closeLoading()
            // Server result codes choose the toast. Only code 1 clears the draft, and any other
            // code shows the server's msg. A null response reaches the else branch with a null
            // message.
            when(data?.getIntValue("code")){
                1 -> {
                    // 发布成功
                    showToast(getStringSafe(R.string.send_success))
                    // Clearing the title fires the TextWatcher, which resets titleInputString to
                    // "" and the counter to 0/100.
                    requireView().findViewById<EditText>(R.id.titleInput)?.setText("")
                    // Clears match and shows the match selector again, since null skips the fetch.
                    initMatchById(null)
                    price = null
                    initPriceUI()
                    requireView().findViewById<RichEditor>(R.id.richEditor)?.setHtml(null)
                    htmlString = null

                    // With match now null this always reports canSend = false, so the button
                    // disables until a new match and pick are chosen.
                    initSendUI()
                }
                31 -> {
                    showToast(getStringSafe(R.string.gai_wan_fa_yi_bei_fa_bu))
                }
                32 -> {
                    showToast(getStringSafe(R.string.plan_fa_bu_xian_zhi))
                }
                10 -> {
                    showToast(getStringSafe(R.string.wu_quan_xian))
                }
                else -> {
                    showToast(data?.getString("msg"))
                }
            }

        }
    }

    /**
     * Fetches the match, marks the default market, and shows it only when its status maps to 1
     * through FragmentMainFootballPage.toLocalStatus. Any other status, including a failed fetch,
     * falls back to the selector view.
     */
    private fun getMatchInfo(matchId: Long){
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO, block = MatchDetailNet(this@FragmentYuCeEdit, matchId)).await()
            // Closes the loading indicator opened by initMatchById, whichever branch follows.
            activity.closeLoading()
            match = data?.getJSONObject("data")

            // Every freshly loaded match starts on the default market, which initMatchPlayUI
            // handles in its else branch.
            match?.put("selectedOdds", 1)

            val matchStatus = match?.getIntValue("status")
            when(FragmentMainFootballPage.toLocalStatus(matchStatus)){
                1 -> {

                    requireView().findViewById<LinearLayout>(R.id.selectMatch)?.visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.matchView)?.visibility = View.VISIBLE

                    // restore the saved selection when the same match is shown again
                    if (match != null && match!!.getLongValue("matchId") == PrefsUtils.getLong(activity, KEY_SELECT_MATCH)){
                        // The saved market and picks are applied only when the loaded id equals
                        // the saved id, and are then reset to -1 and false so they are used once.
                        // KEY_SELECT_MATCH itself is not reset, so reloading the same id again in
                        // this view reads -1 and false.
                        val selectOdds = PrefsUtils.getLong(
                            activity,
                            KEY_SELECT_ODDS
                        ).toInt()
                        match?.put("selectedOdds", selectOdds)
                        PrefsUtils.putLong(activity, KEY_SELECT_ODDS, -1L)

                        match?.put("selectedWin", PrefsUtils.getBoolean(activity, KEY_SELECT_WIN))
                        PrefsUtils.putBoolean(activity, KEY_SELECT_WIN, false)

                        match?.put("selectedOver", PrefsUtils.getBoolean(activity, KEY_SELECT_OVER))
                        PrefsUtils.putBoolean(activity, KEY_SELECT_OVER, false)

                        match?.put("selectedLose", PrefsUtils.getBoolean(activity, KEY_SELECT_LOSE))
                        PrefsUtils.putBoolean(activity, KEY_SELECT_LOSE, false)
                    }
                    initMatchUI(match)
                }else -> {
                requireView().findViewById<LinearLayout>(R.id.selectMatch)?.visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.matchView)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.playView)?.visibility = View.GONE
                // The toast appears only when a match was actually returned but its status did not
                // map to 1.
                if (match != null){
                    showToast(getStringSafe(R.string.qing_xuan_ze_wei_kai_sai_de_bi_sai))
                }
                match = null
                initSendUI()
            }
            }


        }
    }

    /**
     * Loads the price list from the server each time the price row is tapped, then opens the popup
     * with it.
     */
    private fun getPriceNet(){
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO, block = PriceListNet(this@FragmentYuCeEdit)).await()

            showPricePopup(data)
        }
    }


    /**
     * Match is cleared first, so the old selection is gone while a new one loads. A null id resets
     * the UI to the selector; any other id shows loading and fetches.
     */
    private fun initMatchById(matchId: Long?){
        match = null

        if (matchId == null){
            requireView().findViewById<LinearLayout>(R.id.selectMatch)?.visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.matchView)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.playView)?.visibility = View.GONE
        }else{
            activity.showLoading()
            getMatchInfo(matchId)
        }
    }

    /**
     * Redraws the market tabs and the three pick buttons from match: it resets everything,
     * highlights the market, fills labels and odds tags from a ";"-separated odds string, stores
     * the chosen odds back into data, and highlights the picks. It ends with initSendUI.
     */
    @SuppressLint("SetTextI18n")
    private fun initMatchPlayUI(data: JSONObject?){
        // A null match leaves the UI as it is.
        data ?: return
        // 重置选中 UI
        requireView().findViewById<SafeTextView>(R.id.ouPei)?.setBackgroundResource(R.drawable.shape_c_4_f8f8f8)
        requireView().findViewById<SafeTextView>(R.id.ouPei)?.setTextColor(0xFF7F8C8D.toInt())
        requireView().findViewById<SafeTextView>(R.id.yaPan)?.setBackgroundResource(R.drawable.shape_c_4_f8f8f8)
        requireView().findViewById<SafeTextView>(R.id.yaPan)?.setTextColor(0xFF7F8C8D.toInt())
        requireView().findViewById<SafeTextView>(R.id.daXiaoQiu)?.setBackgroundResource(R.drawable.shape_c_4_f8f8f8)
        requireView().findViewById<SafeTextView>(R.id.daXiaoQiu)?.setTextColor(0xFF7F8C8D.toInt())
        requireView().findViewById<SafeTextView>(R.id.jiaoQiu)?.setBackgroundResource(R.drawable.shape_c_4_f8f8f8)
        requireView().findViewById<SafeTextView>(R.id.jiaoQiu)?.setTextColor(0xFF7F8C8D.toInt())

        // Each pick button starts as "-" with a null tag. A null tag makes clickWin, clickOver and
        // clickLose ignore taps in markets 0, 2 and 3.
        requireView().findViewById<SafeTextView>(R.id.win)?.let {
            it.visibility = View.VISIBLE
            it.setBackgroundResource(R.drawable.shape_c_4_line_999999)
            it.setTextColor(0xFF000000.toInt())
            it.text = "-"
            it.tag = null // 赔率
        }

        requireView().findViewById<SafeTextView>(R.id.over)?.let {
            it.visibility = View.VISIBLE
            it.setBackgroundResource(R.drawable.shape_c_4_line_999999)
            it.setTextColor(0xFF000000.toInt())
            it.text = "-"
            it.tag = null
        }

        requireView().findViewById<SafeTextView>(R.id.lose)?.let {
            it.visibility = View.VISIBLE
            it.setBackgroundResource(R.drawable.shape_c_4_line_999999)
            it.setTextColor(0xFF000000.toInt())
            it.text = "-"
            it.tag = null
        }

        // Markets 0, 2 and 3 have only two outcomes, so the middle button is hidden. Any other
        // value, including the default 1 or a missing key, highlights ouPei and keeps all three
        // buttons.
        when(data.getInteger("selectedOdds")){
            0 -> {
                requireView().findViewById<SafeTextView>(R.id.yaPan)?.setBackgroundResource(R.drawable.shape_c_4_0082e0)
                requireView().findViewById<SafeTextView>(R.id.yaPan)?.setTextColor(0xFFFFFFFF.toInt())
                requireView().findViewById<SafeTextView>(R.id.over)?.visibility = View.GONE
            }
            2 -> {
                requireView().findViewById<SafeTextView>(R.id.daXiaoQiu)?.setBackgroundResource(R.drawable.shape_c_4_0082e0)
                requireView().findViewById<SafeTextView>(R.id.daXiaoQiu)?.setTextColor(0xFFFFFFFF.toInt())
                requireView().findViewById<SafeTextView>(R.id.over)?.visibility = View.GONE
            }
            3 -> {
                requireView().findViewById<SafeTextView>(R.id.jiaoQiu)?.setBackgroundResource(R.drawable.shape_c_4_0082e0)
                requireView().findViewById<SafeTextView>(R.id.jiaoQiu)?.setTextColor(0xFFFFFFFF.toInt())
                requireView().findViewById<SafeTextView>(R.id.over)?.visibility = View.GONE
            }
            else -> {
                requireView().findViewById<SafeTextView>(R.id.ouPei)?.setBackgroundResource(R.drawable.shape_c_4_0082e0)
                requireView().findViewById<SafeTextView>(R.id.ouPei)?.setTextColor(0xFFFFFFFF.toInt())
            }
        }
        when(data.getInteger("selectedOdds")){
            0 -> {
                try {
                    val oddsLet = data.getString("oddsLet").split(";")
                    // Only strings with exactly six parts are used, and parts 3, 4 and 5 are read.
                    // For example, "a;b;c;1.90;-0.5;1.95" puts 1.90 on win, the line -0.5 in the
                    // middle and 1.95 on lose.
                    if (oddsLet.size == 6){
                        // The home sign follows part 4 and the away sign is its mirror. With -0.5
                        // home shows "-0.5" and away "+0.5"; with 0 both show "0".
                        val homeHandicap = if (oddsLet[4].toDouble() > 0.0) {
                            "+${abs(oddsLet[4].toDouble())}"
                        } else if (oddsLet[4].toDouble() < 0.0) {
                            "-${abs(oddsLet[4].toDouble())}"
                        } else {
                            "0"
                        }
                        requireView().findViewById<SafeTextView>(R.id.win)?.text = "${getStringSafe(R.string.home_team)} ${homeHandicap}\n${oddsLet[3]}"
                        // The tag holds the parsed odds. Its presence is what lets the button be
                        // picked.
                        requireView().findViewById<SafeTextView>(R.id.win)?.tag = oddsLet[3].toDouble()

                        val awayHandicap = if (oddsLet[4].toDouble() > 0.0) {
                            "-${abs(oddsLet[4].toDouble())}"
                        } else if (oddsLet[4].toDouble() < 0.0) {
                            "+${abs(oddsLet[4].toDouble())}"
                        } else {
                            "0"
                        }
                        requireView().findViewById<SafeTextView>(R.id.lose)?.text = "${getStringSafe(R.string.away_team)} ${awayHandicap}\n${oddsLet[5]}"
                        requireView().findViewById<SafeTextView>(R.id.lose)?.tag = oddsLet[5].toDouble()

                        // selectedOverOdds holds part 4 here, which is the line rather than an
                        // odds value, because this market has no middle outcome.
                        data.put("selectedWinOdds", oddsLet[3].toDouble())
                        data.put("selectedOverOdds", oddsLet[4].toDouble())
                        data.put("selectedLoseOdds", oddsLet[5].toDouble())
                    }else{
                        // When the string does not have six parts, all tags stay null and none of
                        // the buttons can be picked in this market.
                        requireView().findViewById<SafeTextView>(R.id.win)?.tag = null
                        requireView().findViewById<SafeTextView>(R.id.over)?.tag = null
                        requireView().findViewById<SafeTextView>(R.id.lose)?.tag = null
                    }
                }catch (e: Exception){
                    // A missing key or a non-numeric part ends parsing. Tags already set before
                    // the failure stay set, and the rest remain null from the reset above.
                    e.printStackTrace()
                }
            }
            2 ->{
                try {
                    val oddsLet = data.getString("bigsmall").split(";")
                    if (oddsLet.size == 6){
                        // The line is shown without a sign. For example, "-2.5" becomes "2.5" on
                        // both the over and under labels.
                        val line = abs(oddsLet[4].toDouble()).toString()
                        requireView().findViewById<SafeTextView>(R.id.win)?.text = "${getStringSafe(R.string.over)} ${line}\n${oddsLet[3]}"
                        requireView().findViewById<SafeTextView>(R.id.win)?.tag = oddsLet[3].toDouble()

                        requireView().findViewById<SafeTextView>(R.id.lose)?.text = "${getStringSafe(R.string.under)} ${line}\n${oddsLet[5]}"
                        requireView().findViewById<SafeTextView>(R.id.lose)?.tag = oddsLet[5].toDouble()

                        data.put("selectedWinOdds", oddsLet[3].toDouble())
                        data.put("selectedOverOdds", oddsLet[4].toDouble())
                        data.put("selectedLoseOdds", oddsLet[5].toDouble())
                    }else{
                        requireView().findViewById<SafeTextView>(R.id.win)?.tag = null
                        requireView().findViewById<SafeTextView>(R.id.over)?.tag = null
                        requireView().findViewById<SafeTextView>(R.id.lose)?.tag = null
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            3 ->{
                try {
                    val oddsLet = data.getString("oddsCorner").split(";")
                    if (oddsLet.size == 6){
                        val line = abs(oddsLet[4].toDouble()).toString()
                        requireView().findViewById<SafeTextView>(R.id.win)?.text = "${getStringSafe(R.string.over)} ${line}\n${oddsLet[3]}"
                        requireView().findViewById<SafeTextView>(R.id.win)?.tag = oddsLet[3].toDouble()

                        requireView().findViewById<SafeTextView>(R.id.lose)?.text = "${getStringSafe(R.string.under)} ${line}\n${oddsLet[5]}"
                        requireView().findViewById<SafeTextView>(R.id.lose)?.tag = oddsLet[5].toDouble()

                        data.put("selectedWinOdds", oddsLet[3].toDouble())
                        data.put("selectedOverOdds", oddsLet[4].toDouble())
                        data.put("selectedLoseOdds", oddsLet[5].toDouble())
                    }else{
                        requireView().findViewById<SafeTextView>(R.id.win)?.tag = null
                        requireView().findViewById<SafeTextView>(R.id.over)?.tag = null
                        requireView().findViewById<SafeTextView>(R.id.lose)?.tag = null
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
            else -> {
                try {
                    val oddsLet = data.getString("oddsEurope").split(";")
                    if (oddsLet.size == 6){
                        // In the default market all three buttons carry odds, and part 4 is a real
                        // middle outcome shown on the over button.
                        requireView().findViewById<SafeTextView>(R.id.win)?.tag = oddsLet[3].toDouble()
                        requireView().findViewById<SafeTextView>(R.id.win)?.text = "${getStringSafe(R.string.hdp_home_win)}\n${oddsLet[3]}"

                        requireView().findViewById<SafeTextView>(R.id.over)?.tag = oddsLet[4].toDouble()
                        requireView().findViewById<SafeTextView>(R.id.over)?.text = "${getStringSafe(R.string.ping_ju)}\n${oddsLet[4]}"

                        requireView().findViewById<SafeTextView>(R.id.lose)?.tag = oddsLet[5].toDouble()
                        requireView().findViewById<SafeTextView>(R.id.lose)?.text = "${getStringSafe(R.string.hdp_away_win)}\n${oddsLet[5]}"

                        data.put("selectedWinOdds", oddsLet[3].toDouble())
                        data.put("selectedOverOdds", oddsLet[4].toDouble())
                        data.put("selectedLoseOdds", oddsLet[5].toDouble())
                    }else{
                        requireView().findViewById<SafeTextView>(R.id.win)?.tag = null
                        requireView().findViewById<SafeTextView>(R.id.over)?.tag = null
                        requireView().findViewById<SafeTextView>(R.id.lose)?.tag = null
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }

        // Picks are highlighted after the labels are filled, so a selection restored from prefs
        // shows even if it has no odds tag.
        requireView().findViewById<SafeTextView>(R.id.win)?.apply{
            if (data.getBooleanValue("selectedWin")){
                setBackgroundResource(R.drawable.shape_c_4_009223)
                setTextColor(0xFFFFFFFF.toInt())
            }
        }

        requireView().findViewById<SafeTextView>(R.id.over)?.apply{
            if (data.getBooleanValue("selectedOver")){
                setBackgroundResource(R.drawable.shape_c_4_009223)
                setTextColor(0xFFFFFFFF.toInt())
            }
        }

        requireView().findViewById<SafeTextView>(R.id.lose)?.apply{
            if (data.getBooleanValue("selectedLose")){
                setBackgroundResource(R.drawable.shape_c_4_009223)
                setTextColor(0xFFFFFFFF.toInt())
            }
        }

        // Any change to market or picks can enable or disable sending.
        initSendUI()
    }

    /**
     * Fills the match header and shows the play area, then draws the market and picks. A null
     * match is ignored.
     */
    private fun initMatchUI(data: JSONObject?){
        data ?: return
        val date = Date(data.getLongValue("matchTimeInMillis"))
        // The date pattern from resources gets "\nHH:mm" appended, so the date and the time appear
        // on two lines.
        val dateText = AppUiUtils.formatDate(date, getString(R.string.date_format_3)+"\nHH:mm")
        requireView().findViewById<TextView>(R.id.matchDate)?.text = dateText
        requireView().findViewById<TextView>(R.id.homeName)?.text = data.getString("homeName")
        requireView().findViewById<TextView>(R.id.awayName)?.text = data.getString("awayName")

        requireView().findViewById<LinearLayout>(R.id.playView)?.visibility = View.VISIBLE
        initMatchPlayUI(data)
    }

    /**
     * Shows the price with the coin icon and a buyType label, or the free text with the icon kept
     * in layout but invisible.
     */
    private fun initPriceUI(){
        if (!price.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.coinTv)?.text = price
            requireView().findViewById<ImageView>(R.id.coinIv)?.visibility = View.VISIBLE
            when(buyType){
                1 -> {
                    requireView().findViewById<TextView>(R.id.buyTypeTv)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.buyTypeTv)?.text = getStringSafe(R.string.hui_yuan_mian_fei)
                }
                2 -> {
                    requireView().findViewById<TextView>(R.id.buyTypeTv)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.buyTypeTv)?.text = getStringSafe(R.string.bu_zhong_fan_huan)
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.buyTypeTv)?.visibility = View.GONE
                }
            }
        }else{
            requireView().findViewById<TextView>(R.id.coinTv)?.text = getStringSafe(R.string.mian_fei)
            requireView().findViewById<ImageView>(R.id.coinIv)?.visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.buyTypeTv)?.visibility = View.GONE
        }
    }

    /**
     * Sending is allowed only with a match and at least one of the three picks set. Title and body
     * are not checked. For example, a match with selectedWin true gives true, and a match with no
     * pick keys gives false, because getBooleanValue reads a missing key as false.
     */
    private fun initSendUI(){
        canSend = true
        if (match == null){
            canSend = false
        }
        if (match?.getBooleanValue("selectedWin") == false &&
            match?.getBooleanValue("selectedOver") == false &&
            match?.getBooleanValue("selectedLose") == false){
            canSend = false
        }

        // The flag is also broadcast to the hosting editor so it can reflect it on its own send
        // control.
        PlanEditActivity.Companion.sendCanSendStatus(activity, canSend)
    }

    /**
     * Switching market clears all picks, so no flag carries over from the previous market's
     * outcomes.
     */
    fun selectOuPei(view: View){
        match ?: return

        match?.put("selectedOdds", 1)
        match?.put("selectedWin", false)
        match?.put("selectedOver", false)
        match?.put("selectedLose", false)
        initMatchPlayUI(match)
    }

    /**
     * In the two-outcome markets a tap makes win the only pick. In the default market win toggles
     * independently.
     */
    private fun clickWin(view: View){
        match ?: return
        when(match?.getInteger("selectedOdds")){
            // A null tag means this market has no parsed odds for the button, so the tap is
            // ignored.
            0, 2 ->{
                if (view.tag == null){
                    return
                }
                match?.put("selectedWin", true)
                match?.put("selectedOver", false)
                match?.put("selectedLose", false)
                initMatchPlayUI(match)
            }
            3 ->{
                if (view.tag == null){
                    return
                }
                match?.put("selectedWin", true)
                match?.put("selectedOver", false)
                match?.put("selectedLose", false)
                initMatchPlayUI(match)
            }
            else -> {
                // In the default market at most two of the three picks can be on. With over and
                // lose both on, tapping win does nothing; with only over on, win toggles on.
                if (match?.getBooleanValue("selectedOver") == true &&
                    match?.getBooleanValue("selectedLose") == true){
                    return
                }
                // Flips the flag; a missing key reads as false and so becomes true.
                match?.put("selectedWin", match?.getBooleanValue("selectedWin") == false)
                initMatchPlayUI(match)
            }
        }
    }

    /**
     * Mirrors clickWin for the middle button, which is visible only in the default market.
     */
    private fun clickOver(view: View){
        match ?: return
        when(match?.getInteger("selectedOdds")){
            0, 2 ->{
                if (view.tag == null){
                    return
                }
                // In markets 0, 2 and 3 the over button is hidden, so this branch is normally not
                // reached from a tap.
                match?.put("selectedWin", false)
                match?.put("selectedOver", true)
                match?.put("selectedLose", false)
                initMatchPlayUI(match)
            }
            3 ->{
                if (view.tag == null){
                    return
                }
                match?.put("selectedWin", false)
                match?.put("selectedOver", true)
                match?.put("selectedLose", false)
                initMatchPlayUI(match)
            }
            else -> {
                if (match?.getBooleanValue("selectedWin") == true &&
                    match?.getBooleanValue("selectedLose") == true){
                    return
                }
                // Toggles over unless win and lose are both on, which keeps the two-pick limit.
                match?.put("selectedOver", match?.getBooleanValue("selectedOver") == false)
                initMatchPlayUI(match)
            }
        }
    }

    /**
     * Mirrors clickWin for the lose button.
     */
    private fun clickLose(view: View){
        match ?: return
        when(match?.getInteger("selectedOdds")){
            0, 2 ->{
                if (view.tag == null){
                    return
                }
                match?.put("selectedWin", false)
                match?.put("selectedOver", false)
                match?.put("selectedLose", true)
                initMatchPlayUI(match)
            }
            3 ->{
                if (view.tag == null){
                    return
                }
                match?.put("selectedWin", false)
                match?.put("selectedOver", false)
                match?.put("selectedLose", true)
                initMatchPlayUI(match)
            }
            else -> {
                if (match?.getBooleanValue("selectedWin") == true &&
                    match?.getBooleanValue("selectedOver") == true){
                    return
                }
                // Toggles lose unless win and over are both on, which keeps the two-pick limit.
                match?.put("selectedLose", match?.getBooleanValue("selectedLose") == false)
                initMatchPlayUI(match)
            }
        }
    }

    /**
     * Market 0. Like the other market switches, it clears picks and redraws.
     */
    fun selectYaPan(view: View){
        match ?: return
        match?.put("selectedOdds", 0)
        match?.put("selectedWin", false)
        match?.put("selectedOver", false)
        match?.put("selectedLose", false)
        initMatchPlayUI(match)
    }

    /**
     * Market 2. The buttons are read from the "bigsmall" odds string.
     */
    fun selectDaXiaoQiu(view: View){
        match ?: return
        match?.put("selectedOdds", 2)
        match?.put("selectedWin", false)
        match?.put("selectedOver", false)
        match?.put("selectedLose", false)
        initMatchPlayUI(match)
    }

    /**
     * Market 3. The buttons are read from the "oddsCorner" odds string.
     */
    fun selectJiaoQiu(view: View){
        match ?: return
        match?.put("selectedOdds", 3)
        match?.put("selectedWin", false)
        match?.put("selectedOver", false)
        match?.put("selectedLose", false)
        initMatchPlayUI(match)
    }

    /**
     * The "yuCe" flag is echoed back in ACTION_ON_MATCH_SELECTED and checked in localReceiver.
     */
    fun openMatchSelect(view: View){
        SelectMatchForPlanActivity.startActivity(activity, "yuCe")
    }

    /**
     * Tapping the loaded match reopens the same selector.
     */
    fun openMatchSelectFromMatchView(view: View){
        SelectMatchForPlanActivity.startActivity(activity, "yuCe")
    }

    /**
     * No price list is cached; each tap fetches again.
     */
    private fun onPriceClick(view: View) {
        getPriceNet()
    }

    /**
     * Goes through the permission chain before the picker opens.
     */
    fun onInsertImageClick(view: View) {
        checkReadP()
    }


    /**
     * Focus is restored after each toolbar action so the user can keep typing in the editor.
     */
    fun alignLeft(view: View) {
        requireView().findViewById<RichEditor>(R.id.richEditor)?.setAlignLeft()
        requireView().findViewById<RichEditor>(R.id.richEditor)?.focusEditor()
    }

    fun alignCenter(view: View) {
        requireView().findViewById<RichEditor>(R.id.richEditor)?.setAlignCenter()
        requireView().findViewById<RichEditor>(R.id.richEditor)?.focusEditor()
    }

    fun alignRight(view: View) {
        requireView().findViewById<RichEditor>(R.id.richEditor)?.setAlignRight()
        requireView().findViewById<RichEditor>(R.id.richEditor)?.focusEditor()
    }

    private fun toggleBold(view: View) {
        requireView().findViewById<RichEditor>(R.id.richEditor)?.setBold()
        requireView().findViewById<RichEditor>(R.id.richEditor)?.focusEditor()
    }

    fun toggleItalic(view: View) {
        requireView().findViewById<RichEditor>(R.id.richEditor)?.setItalic()
        requireView().findViewById<RichEditor>(R.id.richEditor)?.focusEditor()
    }

    /**
     * Set only by the keyboard broadcast in localReceiver.
     */
    private var isKeyboardOpen = false

    private fun onKeyboardChanged(){
        if (isKeyboardOpen) {
            activity.currentFocus == requireView().findViewById<RichEditor>(R.id.richEditor)
        }
    }

    /**
     * Opens the gallery for images. If no activity can handle the Intent, a toast is shown instead
     * of crashing.
     */
    private fun startPick() {
        Intent(Intent.ACTION_PICK).apply {
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        }.also {
            try {
                startActivityForResult(it, REQUEST_CODE_PICK)
            } catch (e: Exception) {
                showToast(getString(R.string.camera_fail))
            }
        }
    }

    /**
     * Resolves the Uri to a file path, checks that the file is readable, uploads it, and on
     * success puts the returned URL into the editor. The check happens before the loading
     * indicator is shown.
     */
    private fun tryUploadImage(dataUri: Uri) {
        val path = UriUtils.getPath(activity, dataUri)
        Logger.log(path)
        val file = File(path)

        // A path that is not a regular readable file fails before any network call is made.
        if (!file.isFile || !file.canRead()) {
            showToast(getStringSafe(R.string.tu_pian_shang_chuan_shi_bai))
            return
        }
        activity.showLoading()
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO, block = UploadImageNet(file)).await()
            activity.closeLoading()

            when {
                data == null -> showToast(getString(R.string.request_fail))
                "1" == data.getString("code") -> {
                    val remoteUrl = data.getString("data")
                    insertHttpImageToEditor(remoteUrl)
                }
                else -> showToast(data.getString("msg"))
            }
        }
    }

    /**
     * A null URL from the server inserts nothing.
     */
    private fun insertHttpImageToEditor(remoteUrl: String?) {
        if (remoteUrl == null) return

        requireView().findViewById<RichEditor>(R.id.richEditor)?.apply {
            // Focusing first makes the editor insert at its caret instead of ignoring the call.
            focusEditor()
            insertImage(remoteUrl, "")
            
            // 延迟滚动到底部
            postDelayed({
                // The scroll waits 200 ms, giving the editor time to lay out the new image before
                // it scrolls to the bottom.
                scrollToBottom()
            }, 200)
        }
    }

}
