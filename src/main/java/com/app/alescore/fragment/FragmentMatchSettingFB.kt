/*
 * Shows football match display settings next to a sample match row that previews each choice. Each
 * switch writes an inverted "hidden" flag to a preference file, sends ACTION_SETTING_CHANGED and
 * calls refreshUI, which reads the flags back through PrefsUtils. The odds type and odds format
 * are picked from bottom option popups and stored through PrefsUtils.
 * ACTION_ZHI_SHU_SETTING_CHANGED is then broadcast synchronously, and this fragment's own receiver
 * answers it by re-running initPeiLv and initPanKou. The receiver is registered in onViewCreated
 * and removed on the view lifecycle's ON_DESTROY, so every view access in it happens while the
 * view exists.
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
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.alescore.BaseActivity
import com.app.alescore.MainActivity
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import java.util.ArrayList
import unnamed.PrefsUtils
import unnamed.ResourceIds
import com.zyyoona7.popup.EasyPopup

/**
 * Builds on LazyFragment, so besides the usual view callbacks it gets onUserVisible, which
 * re-reads the odds labels each time the page is shown.
 */
class FragmentMatchSettingFB: LazyFragment() {

    companion object {
        /**
         * Action sent after any setting on this page changes; this fragment does not register for
         * it, so it only informs other local receivers.
         */
        const val ACTION_SETTING_CHANGED = "ACTION_SETTING_CHANGED"
        /**
         * Action sent after the odds type or odds format changes; this fragment registers for it
         * and redraws both odds labels on receipt.
         */
        const val ACTION_ZHI_SHU_SETTING_CHANGED = "ACTION_ZHI_SHU_SETTING_CHANGED"

        /**
         * Uses the asynchronous sendBroadcast, so receivers run later on the main thread, not
         * inside this call.
         */
        @JvmStatic
        fun onSettingChanged(activity: BaseActivity) {
            val intent = Intent(ACTION_SETTING_CHANGED)
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
        }

        /**
         * Static version of the odds-type popup callback used in onViewCreated. The chosen view's
         * tag holds the option text, and its position in array (0, 1 or 2) becomes the stored odds
         * type. Text that matches no entry stores nothing, but the label refresh and both
         * broadcasts still happen.
         */
        @JvmStatic
        fun onPeiLvOptionSelected(array: ArrayList<String>, f: FragmentMatchSettingFB, v1: View) {
            when (v1.tag as String) {
                array[0] -> PrefsUtils.setOddsType(f.activity, 0)
                array[1] -> PrefsUtils.setOddsType(f.activity, 1)
                array[2] -> PrefsUtils.setOddsType(f.activity, 2)
            }
            f.initPeiLv()
            onSettingChanged(f.activity)
            // The synchronous send runs every matching receiver before returning, including this
            // fragment's, which redraws both labels before the popup stored under tag_001 is
            // dismissed.
            LocalBroadcastManager.getInstance(f.activity).sendBroadcastSync(Intent(ACTION_ZHI_SHU_SETTING_CHANGED))
            (v1.getTag(R.id.tag_001) as EasyPopup).dismiss()
        }
    }

    /**
     * Only ACTION_ZHI_SHU_SETTING_CHANGED is registered for, so the when has no other live branch.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                ACTION_ZHI_SHU_SETTING_CHANGED -> {
                    initPeiLv()
                    initPanKou()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_match_setting_fb, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Re-reads both odds labels so that changes made elsewhere while the page was hidden appear
     * when it becomes visible again.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        initPeiLv()
        initPanKou()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The initial state is set before the listener is attached, so this assignment does not
        // write preferences or broadcast. Checked means shown, the inverse of the stored flag.
        requireView().findViewById<SwitchCompat>(ResourceIds.leaguePaiMingSwitch).isChecked = !PrefsUtils.isLeagueRankHidden(activity)
        requireView().findViewById<SwitchCompat>(ResourceIds.leaguePaiMingSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            val sp = activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putBoolean("FBLianSaiPaiMing", !isChecked)
            editor.apply()
            onSettingChanged(activity)

            refreshUI()
        }

        requireView().findViewById<SwitchCompat>(ResourceIds.hongPaiSwitch).isChecked = !PrefsUtils.isRedCardHidden(activity)
        // Same pattern for red cards; refreshUI hides homeHongPai with GONE when the flag is set.
        requireView().findViewById<SwitchCompat>(ResourceIds.hongPaiSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            val sp = activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putBoolean("FBHongPai", !isChecked)
            editor.apply()
            onSettingChanged(activity)

            refreshUI()
        }

        requireView().findViewById<SwitchCompat>(ResourceIds.huangPaiSwitch).isChecked = !PrefsUtils.isYellowCardHidden(activity)
        // Same pattern for yellow cards; only awayHuangPai in the preview reacts.
        requireView().findViewById<SwitchCompat>(ResourceIds.huangPaiSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            val sp = activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putBoolean("FBHuangPai", !isChecked)
            editor.apply()
            onSettingChanged(activity)

            refreshUI()
        }

        requireView().findViewById<SwitchCompat>(ResourceIds.banChangScoreSwitch).isChecked = !PrefsUtils.isHalfScoreHidden(activity)
        // Same pattern for half-time score; refreshUI uses INVISIBLE for both teams so the row
        // keeps its width.
        requireView().findViewById<SwitchCompat>(ResourceIds.banChangScoreSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            val sp = activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putBoolean("FBBanChangBiFen", !isChecked)
            editor.apply()
            onSettingChanged(activity)

            refreshUI()
        }


        // Same pattern for corner score; the jiaoQiu block turns INVISIBLE rather than GONE.
        requireView().findViewById<SwitchCompat>(ResourceIds.jiaoQiuSwitch).isChecked = !PrefsUtils.isCornerScoreHidden(activity)
        requireView().findViewById<SwitchCompat>(ResourceIds.jiaoQiuSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            val sp = activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putBoolean("FBJiaoQiuDeFen", !isChecked)
            editor.apply()
            onSettingChanged(activity)

            refreshUI()
        }

        // When odds are hidden, both colour-order buttons start disabled and grey. Otherwise the
        // stored order checks one of them: 0 checks greenUpRedDown and 1 checks redUpGreenDown.
        // Any other value leaves both unchecked. upDownCk is not yet attached here, so the text
        // colour is set by hand.
        requireView().findViewById<SwitchCompat>(ResourceIds.peiLvSwitch).isChecked = !PrefsUtils.isOddsHidden(activity)

        if (PrefsUtils.isOddsHidden(activity)) {
            requireView().findViewById<AppCompatRadioButton>(ResourceIds.greenUpRedDown).isEnabled = false
            requireView().findViewById<AppCompatRadioButton>(ResourceIds.redUpGreenDown).isEnabled = false

            requireView().findViewById<AppCompatRadioButton>(ResourceIds.greenUpRedDown).setTextColor(Color.GRAY)
            requireView().findViewById<AppCompatRadioButton>(ResourceIds.redUpGreenDown).setTextColor(Color.GRAY)
        } else {
            when(PrefsUtils.getOddsColorOrder(activity)) {
                0 -> {
                    requireView().findViewById<AppCompatRadioButton>(ResourceIds.greenUpRedDown).isChecked = true
                    requireView().findViewById<AppCompatRadioButton>(ResourceIds.greenUpRedDown).setTextColor(Color.BLACK)
                }
                1 -> {
                    requireView().findViewById<AppCompatRadioButton>(ResourceIds.redUpGreenDown).isChecked = true
                    requireView().findViewById<AppCompatRadioButton>(ResourceIds.redUpGreenDown).setTextColor(Color.BLACK)
                }
            }
        }

        // Here upDownCk is already attached. Re-checking the stored order on enable runs it, which
        // turns the text black, unchecks the other button and rewrites the same value. Disabling
        // unchecks both buttons, which turns them grey through the listener's else branch, and
        // keeps the stored order.
        requireView().findViewById<SwitchCompat>(ResourceIds.peiLvSwitch).setOnCheckedChangeListener { buttonView, isChecked ->
            val sp = activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putBoolean("FBPeiLv", !isChecked)
            editor.apply()
            onSettingChanged(activity)

            refreshUI()

            if (isChecked) {
                requireView().findViewById<AppCompatRadioButton>(ResourceIds.greenUpRedDown).isEnabled = true
                requireView().findViewById<AppCompatRadioButton>(ResourceIds.redUpGreenDown).isEnabled = true

                when(PrefsUtils.getOddsColorOrder(activity)) {
                    0 -> {
                        requireView().findViewById<AppCompatRadioButton>(ResourceIds.greenUpRedDown).isChecked = true
                    }
                    1 -> {
                        requireView().findViewById<AppCompatRadioButton>(ResourceIds.redUpGreenDown).isChecked = true
                    }
                }
            } else {
                requireView().findViewById<AppCompatRadioButton>(ResourceIds.greenUpRedDown).isEnabled = false
                requireView().findViewById<AppCompatRadioButton>(ResourceIds.redUpGreenDown).isEnabled = false

                requireView().findViewById<AppCompatRadioButton>(ResourceIds.greenUpRedDown).isChecked = false
                requireView().findViewById<AppCompatRadioButton>(ResourceIds.redUpGreenDown).isChecked = false
            }
        }

        // The two radio buttons act as one group; the tag holds the stored color order.
        val upDownCk = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                buttonView.setTextColor(Color.BLACK)

                // The tag is the Int set below (0 or 1), matching the values getOddsColorOrder
                // returns.
                val value = buttonView.tag as Int
                when(value) {
                    0 -> {
                        // Unchecking the other button fires this same listener with isChecked
                        // false, which greys that button.
                        requireView().findViewById<AppCompatRadioButton>(ResourceIds.redUpGreenDown).isChecked = false
                    }
                    1 -> {
                        requireView().findViewById<AppCompatRadioButton>(ResourceIds.greenUpRedDown).isChecked = false
                    }
                }

                // The order is saved only on the checked call, so a pair of changes writes one
                // value.
                val sp = activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE)
                val editor = sp.edit()
                editor.putInt("FBZhiShuUpDown", value)
                editor.apply()
            } else {
                buttonView.setTextColor(Color.GRAY)
            }
        }

        // Tags must be set before any user tap, because the listener casts the tag to Int.
        requireView().findViewById<AppCompatRadioButton>(ResourceIds.greenUpRedDown).tag = 0
        requireView().findViewById<AppCompatRadioButton>(ResourceIds.greenUpRedDown).setOnCheckedChangeListener(upDownCk)

        requireView().findViewById<AppCompatRadioButton>(ResourceIds.redUpGreenDown).tag = 1
        requireView().findViewById<AppCompatRadioButton>(ResourceIds.redUpGreenDown).setOnCheckedChangeListener(upDownCk)


        // Draws the preview once from the stored flags before any switch is touched.
        refreshUI()

        // Builds a new popup on each tap: the setters configure it, apply() builds it, and the ok
        // button in layout_pl_hint closes it.
        requireView().findViewById<ImageView>(ResourceIds.plPopupHintIv).setOnClickListener {
            val hintPopup = EasyPopup()
            hintPopup.setContentView(activity, R.layout.layout_pl_hint)
            hintPopup.setAnimationStyle(R.style.DialogPopAnim)
            hintPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            hintPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            hintPopup.setFocusAndOutsideEnable(true)
            hintPopup.setBackgroundDimEnable(true)
            hintPopup.setDimValue(.5f)
            hintPopup.setDimColor(Color.BLACK)
            hintPopup.setDimView(activity.window.decorView as ViewGroup)

            hintPopup.apply()

            hintPopup.findViewById<View>(R.id.ok).setOnClickListener { hintPopup.dismiss() }

            // Any exception from showing the popup is swallowed, so the tap then shows nothing.
            try {
                hintPopup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
            } catch(e: Exception) {

            }
        }

        // Shows the stored odds type before the picker below can change it.
        initPeiLv()

        // The three labels are in stored order, so index equals odds type. The current label text
        // is passed so the popup can mark it as selected. For example, picking array[1] stores
        // type 1, initPeiLv shows the mid_1x2 text, and the receiver redraws again through the
        // sync broadcast.
        requireView().findViewById<LinearLayout>(ResourceIds.peiLvView).setOnClickListener {
            val array = ArrayList<String>()
            array.add(getStringSafe(R.string.mid_hdp))
            array.add(getStringSafe(R.string.mid_1x2))
            array.add(getStringSafe(R.string.mid_ou))
            activity.showBottomOptionsPopupIOS(array, requireView().findViewById<SafeTextView>(ResourceIds.peiLvTv).text.toString().trim(), { v1 ->
                val value = v1.tag as String
                when(value) {
                    array[0] -> PrefsUtils.setOddsType(activity, 0)
                    array[1] -> PrefsUtils.setOddsType(activity, 1)
                    array[2] -> PrefsUtils.setOddsType(activity, 2)
                }
                initPeiLv()
                onSettingChanged(activity)
                LocalBroadcastManager.getInstance(activity).sendBroadcastSync(Intent(ACTION_ZHI_SHU_SETTING_CHANGED))
                (v1.getTag(R.id.tag_001) as EasyPopup).dismiss()
            }, null)
        }

        requireView().findViewById<ImageView>(ResourceIds.peiLvHintIv).setOnClickListener {
            showPeiLvHintPopup()
        }

        initPanKou()

        // The five labels map to odds formats 0 to 4 by index. For example, picking the eu_odds
        // label (array[3]) stores 3, and initPanKou then shows eu_odds again.
        requireView().findViewById<LinearLayout>(ResourceIds.panKouView).setOnClickListener {
            val array = ArrayList<String>()
            array.add(getStringSafe(R.string.my_odds))
            array.add(getStringSafe(R.string.hk_odds))
            array.add(getStringSafe(R.string.id_odds))
            array.add(getStringSafe(R.string.eu_odds))
            array.add(getStringSafe(R.string.usa_odds))
            activity.showBottomOptionsPopupIOS(array, requireView().findViewById<SafeTextView>(ResourceIds.panKouTv).text.toString().trim(), { v1 ->
                // The option index is the stored odds format; anything unmatched falls back to 0.
                val value = v1.tag as String
                when(value) {
                    array[1] -> PrefsUtils.setOddsFormat(activity, 1)
                    array[2] -> PrefsUtils.setOddsFormat(activity, 2)
                    array[3] -> PrefsUtils.setOddsFormat(activity, 3)
                    array[4] -> PrefsUtils.setOddsFormat(activity, 4)
                    else -> PrefsUtils.setOddsFormat(activity, 0)
                }
                initPanKou()
                onSettingChanged(activity)
                LocalBroadcastManager.getInstance(activity).sendBroadcastSync(Intent(ACTION_ZHI_SHU_SETTING_CHANGED))
                (v1.getTag(R.id.tag_001) as EasyPopup).dismiss()
            }, null)
        }

        // Registered once per created view; the observer below removes it when that view is
        // destroyed.
        val filter = IntentFilter(ACTION_ZHI_SHU_SETTING_CHANGED)
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)

        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The receiver is registered in onViewCreated and removed when the view is
                    // destroyed, so it is registered once per view and never outlives it.
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
            }
        })
    }

    /**
     * Updates the fixed sample row from the stored flags. Cards and odds use GONE, which removes
     * their space; half-time score and corners use INVISIBLE, which keeps it.
     */
    private fun refreshUI() {
        if (PrefsUtils.isLeagueRankHidden(activity)) {
            requireView().findViewById<SafeTextView>(ResourceIds.homePaiMing).text = ""
            requireView().findViewById<SafeTextView>(ResourceIds.awayPaiMing).text = ""
        } else {
            // Fixed sample ranks are shown when ranks are visible; hiding them empties the text
            // rather than hiding the views.
            requireView().findViewById<SafeTextView>(ResourceIds.homePaiMing).text = "[6]"
            requireView().findViewById<SafeTextView>(ResourceIds.awayPaiMing).text = "[4]"
        }

        if (PrefsUtils.isRedCardHidden(activity)) {
            requireView().findViewById<SafeTextView>(ResourceIds.homeHongPai).visibility = View.GONE
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.homeHongPai).visibility = View.VISIBLE
        }

        if (PrefsUtils.isYellowCardHidden(activity)) {
            requireView().findViewById<SafeTextView>(ResourceIds.awayHuangPai).visibility = View.GONE
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.awayHuangPai).visibility = View.VISIBLE
        }

        if (PrefsUtils.isHalfScoreHidden(activity)) {
            requireView().findViewById<SafeTextView>(ResourceIds.homeBanChangFen).visibility = View.INVISIBLE
            requireView().findViewById<SafeTextView>(ResourceIds.awayBanChangFen).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.homeBanChangFen).visibility = View.VISIBLE
            requireView().findViewById<SafeTextView>(ResourceIds.awayBanChangFen).visibility = View.VISIBLE
        }


        if (PrefsUtils.isCornerScoreHidden(activity)) {
            requireView().findViewById<LinearLayout>(ResourceIds.jiaoQiu).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ResourceIds.jiaoQiu).visibility = View.VISIBLE
        }

        // areaOdds2 holds the odds column, whose header initPeiLv fills with the current odds
        // type.
        if (PrefsUtils.isOddsHidden(activity)) {
            requireView().findViewById<View>(ResourceIds.areaOdds2).visibility = View.GONE
        } else {
            requireView().findViewById<View>(ResourceIds.areaOdds2).visibility = View.VISIBLE
        }
    }

    /**
     * Writes the same odds-type label into the picker row (peiLvTv) and the preview header
     * (odds2). A stored value outside 0 to 2 leaves both texts as they were.
     */
    @SuppressLint("SetTextI18n")
    private fun initPeiLv() {
        when(PrefsUtils.getOddsType(activity)) {
            0 -> {
                requireView().findViewById<SafeTextView>(ResourceIds.peiLvTv)?.text = getStringSafe(R.string.mid_hdp)

                requireView().findViewById<SafeTextView>(ResourceIds.odds2)?.text = getStringSafe(R.string.mid_hdp)
            }
            1 -> {
                requireView().findViewById<SafeTextView>(ResourceIds.peiLvTv)?.text = getStringSafe(R.string.mid_1x2)

                requireView().findViewById<SafeTextView>(ResourceIds.odds2)?.text = getStringSafe(R.string.mid_1x2)
            }
            2 -> {
                requireView().findViewById<SafeTextView>(ResourceIds.peiLvTv)?.text = getStringSafe(R.string.mid_ou)

                requireView().findViewById<SafeTextView>(ResourceIds.odds2)?.text = getStringSafe(R.string.mid_ou)
            }
        }
    }

    /**
     * Public, and built the same way as the plPopupHintIv popup, but with the layout_pei_lv_hint
     * content.
     */
    fun showPeiLvHintPopup() {
        val optionsPopup = EasyPopup()
        optionsPopup.setContentView(activity, R.layout.layout_pei_lv_hint)
        optionsPopup.setAnimationStyle(R.style.DialogPopAnim)
        optionsPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        optionsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        optionsPopup.setFocusAndOutsideEnable(true)
        optionsPopup.setBackgroundDimEnable(true)
        optionsPopup.setDimValue(.5f)
        optionsPopup.setDimColor(Color.BLACK)
        optionsPopup.setDimView(activity.window.decorView as ViewGroup)

        optionsPopup.apply()

        optionsPopup.findViewById<View>(R.id.ok).setOnClickListener { optionsPopup.dismiss() }

        try {
            optionsPopup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        } catch(e: Exception) {

        }
    }

    /**
     * Formats 1 to 4 get their own label. Every other value, including 0, shows my_odds, which
     * matches the picker's else branch, where anything but array[1] to array[4] stores 0.
     */
    private fun initPanKou() {
        when(PrefsUtils.getOddsFormat(activity)) {
            1 -> {
                requireView().findViewById<SafeTextView>(ResourceIds.panKouTv)?.text = getStringSafe(R.string.hk_odds)
            }
            2 -> {
                requireView().findViewById<SafeTextView>(ResourceIds.panKouTv)?.text = getStringSafe(R.string.id_odds)
            }
            3 -> {
                requireView().findViewById<SafeTextView>(ResourceIds.panKouTv)?.text = getStringSafe(R.string.eu_odds)
            }
            4 -> {
                requireView().findViewById<SafeTextView>(ResourceIds.panKouTv)?.text = getStringSafe(R.string.usa_odds)
            }
            else -> {
                requireView().findViewById<SafeTextView>(ResourceIds.panKouTv)?.text = getStringSafe(R.string.my_odds)
            }
        }

        // The three fixed sample values (0.95, 2.25 and 1.12) are formatted by
        // MainActivity.getShowOddsString with the stored odds type. Only the middle call passes
        // true as its last argument.
        requireView().findViewById<SafeTextView>(ResourceIds.tv04).text = MainActivity.getShowOddsString(activity, 0.95, PrefsUtils.getOddsType(activity), false)

        requireView().findViewById<SafeTextView>(ResourceIds.tv05).text = MainActivity.getShowOddsString(activity, 2.25, PrefsUtils.getOddsType(activity), true)

        requireView().findViewById<SafeTextView>(ResourceIds.tv06).text = MainActivity.getShowOddsString(activity, 1.12, PrefsUtils.getOddsType(activity), false)
    }

}
