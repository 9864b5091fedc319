/*
 * Shows a settings screen whose controls write display choices to the "jhdjks" shared preferences
 * or through PrefsUtils, and redraws a sample match row so the user can preview them.
 * onViewCreated gives each control its stored state before attaching its listener. The three
 * switch listeners then write the new value, broadcast ACTION_SETTING_CHANGED through
 * onSettingChanged and call refreshUI. The two option pickers store a type index, redraw their
 * label and send "ACTION_ZHI_SHU_SETTING_CHANGED" synchronously. localReceiver and onUserVisible
 * both respond by rereading the labels through initPeiLv and initPanKou, and refreshUI posts
 * updateTeamNameWidth so name widths come from laid-out positions.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.alescore.BaseActivity
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import com.zyyoona7.popup.EasyPopup
import unnamed.PrefsUtils
import java.util.ArrayList

/**
 * 比赛的设置页面。
 */
class FragmentMatchSettingBK : LazyFragment() {

    /**
     * Receives "ACTION_ZHI_SHU_SETTING_CHANGED", including the synchronous broadcasts this
     * fragment sends from panKouOptionSelected and peiLvOptionSelected, so after a pick here the
     * labels are rebuilt a second time. It is registered in onViewCreated and unregistered when
     * the view lifecycle reaches ON_DESTROY.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_ZHI_SHU_SETTING_CHANGED" -> {
                    // 赔率界面可能被更改了，所以在这里刷新UI。
                    initPeiLv()
                    initPanKou()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the container; every findViewById in this class looks up
        // ids in this layout.
        return inflater.inflate(R.layout.fragment_match_setting_bk, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Rereads both stored odds types each time the fragment becomes visible, in addition to the
     * refresh driven by the broadcast.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        initPeiLv()
        initPanKou()
    }

    /**
     * Each control gets its stored state before its listener is attached, so that first assignment
     * does not fire the listener and write preferences back. The receiver is registered last,
     * after every view it touches has been initialised.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 联赛排名
        requireView().findViewById<SwitchCompat>(R.id.leaguePaiMingSwitch).isChecked =
            !PrefsUtils.isBkPaiMingHidden(activity)
        // Stores the inverse of the switch: turning ranking on writes false under
        // "BKLianSaiPaiMing", and turning it off writes true. refreshUI then redraws the preview
        // from PrefsUtils.isBkPaiMingHidden, not from isChecked.
        requireView().findViewById<SwitchCompat>(R.id.leaguePaiMingSwitch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                val editor = activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE)
                    .edit()
                editor.putBoolean("BKLianSaiPaiMing", !isChecked)
                editor.apply()
                onSettingChanged(activity)
                refreshUI()
            }

        // 净分
        requireView().findViewById<SwitchCompat>(R.id.jingShengSwitch).isChecked =
            !PrefsUtils.isBkJingShengHidden(activity)
        // Same pattern as the ranking switch, under "BKJingSheng"; refreshUI then toggles
        // jingSheng between VISIBLE and INVISIBLE.
        requireView().findViewById<SwitchCompat>(R.id.jingShengSwitch)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                val editor = activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE)
                    .edit()
                editor.putBoolean("BKJingSheng", !isChecked)
                editor.apply()
                onSettingChanged(activity)
                refreshUI()
            }

        // 赔率
        val peiLvSwitch = R.id.peiLvSwitch
        requireView().findViewById<SwitchCompat>(peiLvSwitch).isChecked =
            !PrefsUtils.isBkPeiLvHidden(activity)
        // With odds hidden, both colour buttons start disabled, grey and unchecked. Otherwise
        // stored colour type 0 or 1 checks one button and blackens its text, and any other value
        // leaves both unchecked.
        if (PrefsUtils.isBkPeiLvHidden(activity)) {
            // 不显示赔率
            requireView().findViewById<AppCompatRadioButton>(R.id.greenUpRedDown).isEnabled = false
            requireView().findViewById<AppCompatRadioButton>(R.id.redUpGreenDown).isEnabled = false
            requireView().findViewById<AppCompatRadioButton>(R.id.greenUpRedDown)
                .setTextColor(Color.GRAY)
            requireView().findViewById<AppCompatRadioButton>(R.id.redUpGreenDown)
                .setTextColor(Color.GRAY)
        } else {
            when (PrefsUtils.getUpDownColorType(activity)) {
                0 -> {
                    requireView().findViewById<AppCompatRadioButton>(R.id.greenUpRedDown).isChecked =
                        true
                    requireView().findViewById<AppCompatRadioButton>(R.id.greenUpRedDown)
                        .setTextColor(Color.BLACK)
                }
                1 -> {
                    requireView().findViewById<AppCompatRadioButton>(R.id.redUpGreenDown).isChecked =
                        true
                    requireView().findViewById<AppCompatRadioButton>(R.id.redUpGreenDown)
                        .setTextColor(Color.BLACK)
                }
            }
        }
        // Besides storing "BKPeiLv" inverted, this listener enables and disables the colour
        // buttons. Checking or unchecking them here fires onCheckedChangeListener, which recolours
        // them.
        requireView().findViewById<SwitchCompat>(peiLvSwitch)
            .setOnCheckedChangeListener { _, isChecked ->
                val editor = activity.getSharedPreferences(
                    "jhdjks", Context.MODE_PRIVATE
                ).edit()
                editor.putBoolean("BKPeiLv", !isChecked)
                editor.apply()
                onSettingChanged(activity)
                refreshUI()

                if (isChecked) {
                    requireView().findViewById<AppCompatRadioButton>(R.id.greenUpRedDown).isEnabled =
                        true
                    requireView().findViewById<AppCompatRadioButton>(R.id.redUpGreenDown).isEnabled =
                        true
                    // Re-checks the button for the stored colour type. Turning the switch off had
                    // unchecked both buttons, so this fires the colour listener, which blackens
                    // the text and writes the same value to "BKZhiShuUpDown" again. A type other
                    // than 0 or 1 leaves both buttons enabled but unchecked.
                    val radioButton = when (PrefsUtils.getUpDownColorType(activity)) {
                        0 -> requireView().findViewById<View>(R.id.greenUpRedDown)
                        1 -> requireView().findViewById<View>(R.id.redUpGreenDown)
                        else -> return@setOnCheckedChangeListener
                    }
                    (radioButton as AppCompatRadioButton).isChecked = true
                } else {
                    requireView().findViewById<AppCompatRadioButton>(R.id.greenUpRedDown).isEnabled =
                        false
                    requireView().findViewById<AppCompatRadioButton>(R.id.redUpGreenDown).isEnabled =
                        false
                    // Unchecking fires the colour listener with isChecked false only for whichever
                    // button was checked, greying its label. The stored colour type is not
                    // touched, so the same button is checked again when odds are shown.
                    requireView().findViewById<AppCompatRadioButton>(R.id.greenUpRedDown).isChecked =
                        false
                    requireView().findViewById<AppCompatRadioButton>(R.id.redUpGreenDown).isChecked =
                        false
                }
            }

        // 绿涨红跌 红涨绿跌
        val onCheckedChangeListener: CompoundButton.OnCheckedChangeListener =
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    buttonView.setTextColor(Color.BLACK)

                    // The tag is the stored colour type: 0 for greenUpRedDown and 1 for
                    // redUpGreenDown. Checking one button unchecks the other, which reenters this
                    // listener with isChecked false and greys that button, so at most one stays
                    // checked. Unlike the switches, this writes "BKZhiShuUpDown" without calling
                    // onSettingChanged or refreshUI.
                    val upDown = buttonView.tag as Int
                    when (upDown) {
                        0 -> {
                            requireView().findViewById<AppCompatRadioButton>(R.id.redUpGreenDown).isChecked =
                                false
                        }
                        1 -> {
                            requireView().findViewById<AppCompatRadioButton>(R.id.greenUpRedDown).isChecked =
                                false
                        }
                    }

                    activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("BKZhiShuUpDown", upDown).apply()
                } else
                    buttonView.setTextColor(Color.GRAY)
            }
        // The tag must be set before the listener can run, because the listener casts it to Int.
        // The listener is attached only after the initial checked state was set, so that state is
        // not written back.
        requireView().findViewById<AppCompatRadioButton>(R.id.greenUpRedDown).tag = 0
        requireView().findViewById<AppCompatRadioButton>(R.id.greenUpRedDown)
            .setOnCheckedChangeListener(onCheckedChangeListener)
        requireView().findViewById<AppCompatRadioButton>(R.id.redUpGreenDown).tag = 1
        requireView().findViewById<AppCompatRadioButton>(R.id.redUpGreenDown)
            .setOnCheckedChangeListener(onCheckedChangeListener)
        // Draws the preview once from the stored settings; the switch listeners call refreshUI
        // again after every change.
        refreshUI()

        // 显示提示弹窗。
        view.findViewById<ImageView>(R.id.plPopupHintIv).setOnClickListener {
            onPlHintClick(it)
        }

        // Fills peiLvTv before the picker is wired, because onPeiLvClick reads that text as the
        // picker's default.
        initPeiLv()
        requireView().findViewById<LinearLayout>(R.id.peiLvView).setOnClickListener {
            onPeiLvClick(it)
        }
        requireView().findViewById<ImageView>(R.id.peiLvHintIv).setOnClickListener {
            onPeiLvHintClick(it)
        }
        // 盘口
        initPanKou()
        requireView().findViewById<LinearLayout>(R.id.panKouView).setOnClickListener {
            onPanKouClick(it)
        }

        // 监听指数设置的变化，页面销毁时取消注册。
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_ZHI_SHU_SETTING_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // Registration follows viewLifecycleOwner rather than the fragment. A recreated view
        // therefore registers again, and each registration is removed when its own view is
        // destroyed.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
            }
        })
    }

    /**
     * 提示图标的点击事件，显示提示弹窗。
     */
    fun onPlHintClick(v: View) {
        // Builds a new popup on every tap, centred over the activity's decor view and dimming it
        // with black at 0.5, with focus and outside touches enabled. The ok button dismisses it.
        // Any exception from showAtLocation is swallowed, so the tap then simply shows nothing.
        val plHintPopup = EasyPopup()
        plHintPopup.setContentView(
            activity,
            R.layout.layout_pl_hint
        )
            .setAnimationStyle(R.style.DialogPopAnim)
            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.5f)
            .setDimColor(Color.BLACK)
            .setDimView(activity.window.decorView as ViewGroup)
            .apply()
        val view = plHintPopup.findViewById<View>(R.id.ok)
        view.setOnClickListener {
            dismissPlHintPopup(plHintPopup, it)
        }
        try {
            plHintPopup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        } catch (ignored: Exception) {
        }
    }

    private fun dismissPlHintPopup(plHintPopup: EasyPopup, v: View) {
        plHintPopup.dismiss()
    }

    /**
     * 展示赔率的弹窗提示。
     */
    private fun showPeiLvHintPopup() {
        // Same construction as onPlHintClick but with layout_pei_lv_hint; its ok button closes it
        // through dismissPeiLvHintPopup.
        val peiLvHintPopup = EasyPopup()
        peiLvHintPopup.setContentView(
            activity,
            R.layout.layout_pei_lv_hint
        )
            .setAnimationStyle(R.style.DialogPopAnim)
            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.5f)
            .setDimColor(Color.BLACK)
            .setDimView(activity.window.decorView as ViewGroup)
            .apply()
        val view = peiLvHintPopup.findViewById<View>(R.id.ok)
        view.setOnClickListener {
            dismissPeiLvHintPopup(peiLvHintPopup, it)
        }
        try {
            peiLvHintPopup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        } catch (ignored: Exception) {
        }
    }

    private fun dismissPeiLvHintPopup(popup: EasyPopup, view: View) {
        popup.dismiss()
    }

    /**
     * 关于赔率的“问号”（即图标）的点击事件。
     */
    fun onPeiLvHintClick(v: View) {
        // The only caller of showPeiLvHintPopup; onViewCreated wires it to peiLvHintIv.
        showPeiLvHintPopup()
    }

    /**
     * 根据本地存储的盘口类型展示UI。
     */
    private fun initPanKou() {
        // Maps the stored index to a label: 0 my_odds, 1 hk_odds, 2 id_odds, 3 eu_odds, 4
        // usa_odds, and any other value falls back to my_odds. This order must match the list in
        // onPanKouClick, because panKouOptionSelected stores list positions.
        when (PrefsUtils.getPanKouType(activity)) {
            0 -> {
                requireView().findViewById<TextView>(R.id.panKouTv)?.setText(getStringSafe(R.string.my_odds))
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.panKouTv)?.setText(getStringSafe(R.string.hk_odds))
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.panKouTv)?.setText(getStringSafe(R.string.id_odds))
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.panKouTv)?.setText(getStringSafe(R.string.eu_odds))
            }
            4 -> {
                requireView().findViewById<TextView>(R.id.panKouTv)?.setText(getStringSafe(R.string.usa_odds))
            }
            else -> requireView().findViewById<TextView>(R.id.panKouTv)?.setText(getStringSafe(R.string.my_odds))
        }

        // Formats three fixed sample values, 0.95, 2.25 and 1.12, through
        // MainActivity.getShowOddsString with the stored PeiLv type so the preview shows how odds
        // will look. Only the 2.25 call passes true as the last argument.
        requireView().findViewById<SafeTextView>(R.id.tv04).text = MainActivity.getShowOddsString(
            activity, 0.95, PrefsUtils.getPeiLvType(activity), false
        )
        requireView().findViewById<SafeTextView>(R.id.tv05).text = MainActivity.getShowOddsString(
            activity, 2.25, PrefsUtils.getPeiLvType(activity), true
        )
        requireView().findViewById<SafeTextView>(R.id.tv06).text = MainActivity.getShowOddsString(
            activity, 1.12, PrefsUtils.getPeiLvType(activity), false
        )
    }

    /**
     * 用户点击了盘口时触发。
     */
    private fun onPanKouClick(v: View) {
        // Labels are added in index order, so items[i] is the label for the type stored as i.
        val items = ArrayList<String>()
        items.add(getStringSafe(R.string.my_odds))
        items.add(getStringSafe(R.string.hk_odds))
        items.add(getStringSafe(R.string.id_odds))
        items.add(getStringSafe(R.string.eu_odds))
        items.add(getStringSafe(R.string.usa_odds))
        // The current label is passed as the default text. This relies on initPanKou having
        // already set panKouTv.
        val defaultText = requireView().findViewById<SafeTextView>(R.id.panKouTv).text.toString().trim()
        activity.showBottomOptionsPopupIOS(
            items,
            defaultText,
            { v1 -> panKouOptionSelected(items, v1) },
            null
        )
    }

    /* 选项被选择。 */
    private fun panKouOptionSelected(items: ArrayList<String>, v: View) {
        // 按钮的tag是选项的文字。
        val item = v.tag as String
        // Matching is by text, so if two labels resolve to the same string the first index wins,
        // and text matching none stores 0. Example: picking the fourth label, eu_odds, stores 3.
        when (item) {
            items[0] -> {
                PrefsUtils.setPanKouType(activity, 0)
            }
            items[1] -> {
                PrefsUtils.setPanKouType(activity, 1)
            }
            items[2] -> {
                PrefsUtils.setPanKouType(activity, 2)
            }
            items[3] -> {
                PrefsUtils.setPanKouType(activity, 3)
            }
            items[4] -> {
                PrefsUtils.setPanKouType(activity, 4)
            }
            else -> PrefsUtils.setPanKouType(activity, 0)
        }

        // The label is redrawn before broadcasting. onSettingChanged sends ACTION_SETTING_CHANGED
        // asynchronously. sendBroadcastSync runs every "ACTION_ZHI_SHU_SETTING_CHANGED" receiver,
        // this fragment's included, before it returns.
        initPanKou()
        onSettingChanged(activity)
        LocalBroadcastManager.getInstance(activity)
            .sendBroadcastSync(Intent("ACTION_ZHI_SHU_SETTING_CHANGED"))

        // 隐藏弹窗。
        val popup = v.getTag(R.id.tag_001) as EasyPopup
        // The option view carries its popup under tag_001. Because of the order above, the popup
        // closes only after all synchronous receivers have run.
        popup.dismiss()
    }

    /**
     * Writes the same label to peiLvTv and odds2 for stored type 0 (mid_hdp), 1 (mid_1x2) or 2
     * (mid_ou); any other value leaves both texts as they were. Safe calls skip a view that is not
     * found instead of failing.
     */
    @SuppressLint("SetTextI18n")
    private fun initPeiLv() {
        /**
         * 将界面的赔率改为用户设置的。
         */
        when (PrefsUtils.getPeiLvType(activity)) {
            0 -> {
                requireView().findViewById<TextView>(R.id.peiLvTv)?.setText(getStringSafe(R.string.mid_hdp))
                requireView().findViewById<TextView>(R.id.odds2)?.setText(getStringSafe(R.string.mid_hdp))
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.peiLvTv)?.setText(getStringSafe(R.string.mid_1x2))
                requireView().findViewById<TextView>(R.id.odds2)?.setText(getStringSafe(R.string.mid_1x2))
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.peiLvTv)?.setText(getStringSafe(R.string.mid_ou))
                requireView().findViewById<TextView>(R.id.odds2)?.setText(getStringSafe(R.string.mid_ou))
            }
            else -> {
            }
        }
    }

    /**
     * 赔率被点击。
     */
    fun onPeiLvClick(v: View) {
        // Options 0 to 2 must stay in the order used by initPeiLv and peiLvOptionSelected; the
        // trimmed peiLvTv text becomes the default.
        val optionsList = ArrayList<String>()
        optionsList.add(getStringSafe(R.string.mid_hdp))
        optionsList.add(getStringSafe(R.string.mid_1x2))
        optionsList.add(getStringSafe(R.string.mid_ou))

        activity.showBottomOptionsPopupIOS(
            optionsList,
            requireView().findViewById<SafeTextView>(R.id.peiLvTv).text.toString()
                .trim(),
            { v -> peiLvOptionSelected(optionsList, v) },
            null
        )
    }

    /* 选项被选择。 */
    private fun peiLvOptionSelected(optionsList: ArrayList<String>, v: View) {
        // 按钮的tag是选项的文字。
        val item = v.tag as String
        // Unlike panKouOptionSelected, there is no fallback: text matching none of the three
        // options leaves the stored type unchanged. Even then the broadcasts still go out and the
        // popup still closes.
        when (item) {
            optionsList[0] -> {
                PrefsUtils.setPeiLvType(activity, 0)
            }
            optionsList[1] -> {
                PrefsUtils.setPeiLvType(activity, 1)
            }
            optionsList[2] -> {
                PrefsUtils.setPeiLvType(activity, 2)
            }
        }
        initPeiLv()
        onSettingChanged(activity)
        LocalBroadcastManager.getInstance(activity)
            .sendBroadcastSync(Intent("ACTION_ZHI_SHU_SETTING_CHANGED"))

        // 隐藏弹窗。
        val popup = v.getTag(R.id.tag_001) as EasyPopup
        popup.dismiss()
    }

    /**
     * 刷新UI
     */
    private fun refreshUI() {
        /**
         * 联赛排名的UI变化
         */
        if (PrefsUtils.isBkPaiMingHidden(activity)) {
            // The sample ranks are fixed values; hiding them sets empty text rather than changing
            // the views' visibility.
            requireView().findViewById<SafeTextView>(R.id.homePaiMing).text = ""
            requireView().findViewById<SafeTextView>(R.id.awayPaiMing).text = ""
        } else {
            // 队伍排名赋值
            requireView().findViewById<SafeTextView>(R.id.homePaiMing).text = "[6]"
            requireView().findViewById<SafeTextView>(R.id.awayPaiMing).text = "[4]"
        }

        // 净分
        if (PrefsUtils.isBkJingShengHidden(activity)) {
            // INVISIBLE rather than GONE keeps jingSheng in the layout, so its left edge still
            // bounds the team names in updateTeamNameWidth.
            requireView().findViewById<LinearLayout>(R.id.jingSheng).visibility =
                View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.jingSheng).visibility =
                View.VISIBLE
        }

        // These score views, labels and spacers are hidden on every refresh whatever the settings,
        // so the preview never shows them.
        requireView().findViewById<SafeTextView>(R.id.j1Label).visibility = View.GONE
        requireView().findViewById<SafeTextView>(R.id.j1).visibility = View.GONE
        requireView().findViewById<SafeTextView>(R.id.j2).visibility = View.GONE
        requireView().findViewById<SafeTextView>(R.id.q1).visibility = View.GONE
        requireView().findViewById<SafeTextView>(R.id.q2).visibility = View.GONE
        requireView().findViewById<SafeTextView>(R.id.q3).visibility = View.GONE
        requireView().findViewById<SafeTextView>(R.id.q4).visibility = View.GONE
        requireView().findViewById<SafeTextView>(R.id.q5).visibility = View.GONE
        requireView().findViewById<SafeTextView>(R.id.q6).visibility = View.GONE
        requireView().findViewById<SafeTextView>(R.id.q7).visibility = View.GONE
        requireView().findViewById<SafeTextView>(R.id.q8).visibility = View.GONE

        requireView().findViewById<SafeTextView>(R.id.q1Label).visibility = View.GONE
        requireView().findViewById<View>(R.id.j1Space).visibility = View.GONE

        requireView().findViewById<SafeTextView>(R.id.q2Label).visibility = View.GONE
        requireView().findViewById<View>(R.id.q2Space).visibility =
            View.GONE

        requireView().findViewById<SafeTextView>(R.id.q3Label).visibility = View.GONE
        requireView().findViewById<View>(R.id.q3Space).visibility =
            View.GONE

        requireView().findViewById<SafeTextView>(R.id.q4Label).visibility = View.GONE
        requireView().findViewById<View>(R.id.q4Space).visibility =
            View.GONE

        /**
         * 赔率区域的界面变化
         */
        if (PrefsUtils.isBkPeiLvHidden(activity))
            // areaOdds2 follows the stored odds flag; the colour buttons are enabled and disabled
            // separately by the odds switch listener.
            requireView().findViewById<View>(R.id.areaOdds2).visibility = View.GONE
        else
            requireView().findViewById<View>(R.id.areaOdds2).visibility = View.VISIBLE

        /**
         * 布局完成后设置队伍名称的最大宽度。
         */
        requireView().findViewById<SafeTextView>(R.id.homeName).post {
            // Posted so it runs after the pending layout pass, when the left positions it reads
            // have been set; before layout they are zero.
            updateTeamNameWidth()
        }
    }

    /**
     * Caps homeName at the gap between its own left edge and jingSheng's left edge, minus 30dp,
     * and gives awayName the same cap. Example: with jingSheng.left at 600px and homeName.left at
     * 40px, 30dp is 90px at density 3, so both maxWidth values become 470px.
     */
    fun updateTeamNameWidth() {
        requireView().findViewById<SafeTextView>(R.id.homeName).maxWidth =
            (requireView().findViewById<LinearLayout>(R.id.jingSheng).left
                    - requireView().findViewById<SafeTextView>(R.id.homeName).left
                    - AppUiUtils.dpToPx(activity, 30f))
        requireView().findViewById<SafeTextView>(R.id.awayName).maxWidth =
            requireView().findViewById<SafeTextView>(R.id.homeName).maxWidth
    }

    companion object {
        /**
         * Sent by onSettingChanged after every switch change and option pick. It is a different
         * action from "ACTION_ZHI_SHU_SETTING_CHANGED", which this fragment both sends and
         * receives; nothing in this class listens for this one.
         */
        const val ACTION_SETTING_CHANGED = "ACTION_SETTING_CHANGED_BK"

        /**
         * Exposed as a static method so Java code can call it on the class. sendBroadcast queues
         * delivery, unlike the sendBroadcastSync calls in the option handlers, so receivers run
         * after this returns.
         */
        @JvmStatic
        fun onSettingChanged(activity: BaseActivity) {
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(Intent(ACTION_SETTING_CHANGED))
        }
    }
}
