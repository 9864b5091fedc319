/*
 * Displays a side-by-side statistics table for the home and away teams of one match, and
 * highlights whichever side leads in each row. The match JSON comes from the fragment arguments in
 * onCreate, and local "ACTION_ON_NEW_MATCH_INFO" broadcasts for the same match replace it later.
 * Loading starts in onFirstUserVisible, on pull-to-refresh, on a period-tab click, and on
 * throttled broadcasts, and each of these goes through initNet. initNet runs StandingFetcher on
 * the IO dispatcher, then hands the result to notifyTongJiDataChanged, which formats every row
 * through setValue. The selected period tab is stored as 0, 1 or 2 in the quanChang view's tag.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CoroutineUtils
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.alibaba.fastjson.util.TypeUtils as NumberUtils
import unnamed.ResourceIds

class FragmentFootballTongJi : LazyFragment() {
    /**
     * Current match JSON, the source of the matchId, homeId and awayId used here. Reassigned only
     * when a broadcast carries the same matchId.
     */
    var info: JsonObject? = null
    /**
     * Counts broadcasts since the last broadcast-driven refresh. It starts at 3, so the first
     * broadcast that arrives while the page is visible refreshes at once.
     */
    private var netCount = 3
    /**
     * Receives pushed match updates. A push for a different match, or one whose JSON fails to
     * parse to an object, is only logged and does not change info.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val tmpInfo = JsonParser.parseObject(intent.getStringExtra("matchInfo"))
            // Both sides must be non-null, and the matchIds must match, so that data from another
            // match never replaces this one.
            if (info != null && tmpInfo != null && info?.getLongValue("matchId") == tmpInfo.getLongValue("matchId")) {
                info = tmpInfo
                notifyInfoChanged()
                //防止推送次数过多
                tryRefresh()
            } else {
                CoroutineUtils.logDebug("matchId不一致，跳过！！！")
            }
        }
    }

    /**
     * Invoked after info is replaced by a broadcast and once during view setup.
     */
    private fun notifyInfoChanged() {
    }

    /**
     * Throttles broadcast-driven reloads to one in every three calls. The counter is incremented
     * before the visibility guards, so pushes that arrive while hidden still count. For example,
     * from 0, two pushes give 1 and 2 and are skipped, and the third gives 3, resets to 0 and
     * calls initNet. If many pushes arrived while hidden, the first visible one reloads
     * immediately.
     */
    private fun tryRefresh() {
        ++netCount
        // Each guard below leaves the counter raised but skips the network call whenever the
        // fragment is not attached, resumed and actually shown to the user.
        if (info == null) return
        if (isRemoving) return
        if (isDetached) return
        if (isHidden) return
        if (!isVisible) return
        if (!isAdded) return
        if (!isResumed) return
        if (!userVisibleHint) return
        if (netCount >= 3) {
            netCount = 0
            //刷新页面数据
            initNet()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parses the match JSON passed under "data" in the arguments, before any view exists. The
        // receiver and the stat rendering depend on it.
        info = JsonParser.parseObject(args.getString("data"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_fb_tong_ji, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销本地广播
        LocalBroadcastManager.getInstance(activity)
            .unregisterReceiver(localReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // Defers the first load until the page is actually shown. The refresh indicator is started
        // and initNet runs through the callback.
        AppUiUtils.startRefresh(
            requireView().findViewById(ResourceIds.refreshLayout),
            { initNet() }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh triggers the same load path as the tabs and broadcasts.
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            .setColorSchemeColors(resources.getColor(R.color.colorAccent))
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
            .setOnRefreshListener { initNet() }

        // The three period tabs below share one pattern. The clicked tab gets white text and the
        // "on" background, the other two get the shared unselected color and background, the index
        // is written into quanChang's tag, the spinner is shown, and the data is reloaded.
        requireView().findViewById<SafeTextView>(ResourceIds.quanChang)
            .setOnClickListener {
                requireView().findViewById<SafeTextView>(ResourceIds.quanChang)
                    .setTextColor(Color.WHITE)
                requireView().findViewById<SafeTextView>(ResourceIds.quanChang)
                    .background =
                    resources.getDrawable(R.drawable.selector_data_shai_xuan_on)
                requireView().findViewById<SafeTextView>(ResourceIds.shangBanChang)
                    .setTextColor(-8418163)
                requireView().findViewById<SafeTextView>(ResourceIds.shangBanChang)
                    .background =
                    resources.getDrawable(R.drawable.selector_data_shai_xuan)
                requireView().findViewById<SafeTextView>(ResourceIds.xiaBanChang)
                    .setTextColor(-8418163)
                requireView().findViewById<SafeTextView>(ResourceIds.xiaBanChang)
                    .background =
                    resources.getDrawable(R.drawable.selector_data_shai_xuan)
                // quanChang's tag is the single place that holds the selected period index, even
                // when another tab is clicked.
                requireView().findViewById<SafeTextView>(ResourceIds.quanChang).tag = 0
                AppUiUtils.startRefresh(
                    requireView().findViewById(ResourceIds.refreshLayout), null
                )
                initNet()
            }
        requireView().findViewById<SafeTextView>(ResourceIds.shangBanChang)
            .setOnClickListener {
                requireView().findViewById<SafeTextView>(ResourceIds.quanChang)
                    .setTextColor(-8418163)
                requireView().findViewById<SafeTextView>(ResourceIds.quanChang)
                    .background =
                    resources.getDrawable(R.drawable.selector_data_shai_xuan)
                requireView().findViewById<SafeTextView>(ResourceIds.shangBanChang)
                    .setTextColor(Color.WHITE)
                requireView().findViewById<SafeTextView>(ResourceIds.shangBanChang)
                    .background =
                    resources.getDrawable(R.drawable.selector_data_shai_xuan_on)
                requireView().findViewById<SafeTextView>(ResourceIds.xiaBanChang)
                    .setTextColor(-8418163)
                requireView().findViewById<SafeTextView>(ResourceIds.xiaBanChang)
                    .background =
                    resources.getDrawable(R.drawable.selector_data_shai_xuan)
                requireView().findViewById<SafeTextView>(ResourceIds.quanChang).tag = 1
                AppUiUtils.startRefresh(
                    requireView().findViewById(ResourceIds.refreshLayout), null
                )
                initNet()
            }
        requireView().findViewById<SafeTextView>(ResourceIds.xiaBanChang)
            .setOnClickListener {
                requireView().findViewById<SafeTextView>(ResourceIds.quanChang)
                    .setTextColor(-8418163)
                requireView().findViewById<SafeTextView>(ResourceIds.quanChang)
                    .background =
                    resources.getDrawable(R.drawable.selector_data_shai_xuan)
                requireView().findViewById<SafeTextView>(ResourceIds.shangBanChang)
                    .setTextColor(-8418163)
                requireView().findViewById<SafeTextView>(ResourceIds.shangBanChang)
                    .background =
                    resources.getDrawable(R.drawable.selector_data_shai_xuan)
                requireView().findViewById<SafeTextView>(ResourceIds.xiaBanChang)
                    .setTextColor(Color.WHITE)
                requireView().findViewById<SafeTextView>(ResourceIds.xiaBanChang)
                    .background =
                    resources.getDrawable(R.drawable.selector_data_shai_xuan_on)
                requireView().findViewById<SafeTextView>(ResourceIds.quanChang).tag = 2
                AppUiUtils.startRefresh(
                    requireView().findViewById(ResourceIds.refreshLayout), null
                )
                initNet()
            }

        // Initial selection is the quanChang tab with index 0, matching the state its click
        // handler would produce.
        requireView().findViewById<SafeTextView>(ResourceIds.quanChang).setTextColor(Color.WHITE)
        requireView().findViewById<SafeTextView>(ResourceIds.quanChang)
            .setBackground(resources.getDrawable(R.drawable.selector_data_shai_xuan_on))
        requireView().findViewById<SafeTextView>(ResourceIds.shangBanChang)
            .setTextColor(-8418163)
        requireView().findViewById<SafeTextView>(ResourceIds.shangBanChang)
            .setBackground(resources.getDrawable(R.drawable.selector_data_shai_xuan))
        requireView().findViewById<SafeTextView>(ResourceIds.xiaBanChang)
            .setTextColor(-8418163)
        requireView().findViewById<SafeTextView>(ResourceIds.xiaBanChang)
            .setBackground(resources.getDrawable(R.drawable.selector_data_shai_xuan))
        requireView().findViewById<SafeTextView>(ResourceIds.quanChang).tag = 0

        notifyInfoChanged()

        // The content starts invisible, and showFirst fades it in after the first load finishes.
        requireView().findViewById<LinearLayout>(ResourceIds.contentLayout)?.alpha = 0f
        //注册本地广播
        val intentFilter = IntentFilter("ACTION_ON_NEW_MATCH_INFO")
        // Registered after the views are set up, so a push that arrives immediately finds the
        // views ready.
        LocalBroadcastManager.getInstance(activity)
            .registerReceiver(localReceiver, intentFilter)
    }

    @SuppressLint("SetTextI18n")
    private fun notifyTongJiDataChanged(changeInfo: JsonObject) {
        // changeInfo holds one object per team, keyed by the team id strings taken from info.
        val homeInfo = changeInfo.getJSONObject(info?.getString("homeId") ?: "")
        val awayInfo = changeInfo.getJSONObject(info?.getString("awayId") ?: "")

        // Each call maps one stat field for both teams to a Double, or null when the field is
        // absent, and supplies a template in which "[v]" is the value and "[f]" the extra text.
        // For this row a control value of 55 renders as "55%".
        setValue(
            requireView().findViewById(ResourceIds.homeKongQiuLv),
            requireView().findViewById(ResourceIds.awayKongQiuLv),
            NumberUtils.castToDouble(homeInfo.get("control")),
            NumberUtils.castToDouble(awayInfo.get("control")),
            "[v][f]", "%", "%"
        )

        setValue(
            requireView().findViewById(ResourceIds.homeJinGong),
            requireView().findViewById(ResourceIds.awayJinGong),
            NumberUtils.castToDouble(homeInfo.get("attack")),
            NumberUtils.castToDouble(awayInfo.get("attack")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeWeiXianJinGong),
            requireView().findViewById(ResourceIds.awayWeiXianJinGong),
            NumberUtils.castToDouble(homeInfo.get("dangerousAttack")),
            NumberUtils.castToDouble(awayInfo.get("dangerousAttack")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeSheMen),
            requireView().findViewById(ResourceIds.awaySheMen),
            NumberUtils.castToDouble(homeInfo.get("shoot")),
            NumberUtils.castToDouble(awayInfo.get("shoot")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeSheZheng),
            requireView().findViewById(ResourceIds.awaySheZheng),
            NumberUtils.castToDouble(homeInfo.get("shootOn")),
            NumberUtils.castToDouble(awayInfo.get("shootOn")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeShePian),
            requireView().findViewById(ResourceIds.awayShePian),
            NumberUtils.castToDouble(homeInfo.get("shotMiss")),
            NumberUtils.castToDouble(awayInfo.get("shotMiss")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeSheMenBeiFengDu),
            requireView().findViewById(ResourceIds.awaySheMenBeiFengDu),
            NumberUtils.castToDouble(homeInfo.get("shootBlock")),
            NumberUtils.castToDouble(awayInfo.get("shootBlock")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeJiaoQiu),
            requireView().findViewById(ResourceIds.awayJiaoQiu),
            NumberUtils.castToDouble(homeInfo.get("cornerKick")),
            NumberUtils.castToDouble(awayInfo.get("cornerKick")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeHuangPai),
            requireView().findViewById(ResourceIds.awayHuangPai),
            NumberUtils.castToDouble(homeInfo.get("ycard")),
            NumberUtils.castToDouble(awayInfo.get("ycard")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeHongPai),
            requireView().findViewById(ResourceIds.awayHongPai),
            NumberUtils.castToDouble(homeInfo.get("rcard")),
            NumberUtils.castToDouble(awayInfo.get("rcard")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homePuJiu),
            requireView().findViewById(ResourceIds.awayPuJiu),
            NumberUtils.castToDouble(homeInfo.get("saveBall")),
            NumberUtils.castToDouble(awayInfo.get("saveBall")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeChuanQiuShu),
            requireView().findViewById(ResourceIds.awayChuanQiuShu),
            NumberUtils.castToDouble(homeInfo.get("pass")),
            NumberUtils.castToDouble(awayInfo.get("pass")),
            "[v]", "", ""
        )

        // The extra text here is the server-supplied pass rate string, so 320 accurate passes with
        // a rate string "85%" render as "320(85%)".
        setValue(
            requireView().findViewById(ResourceIds.homeChengGongChuanQiu),
            requireView().findViewById(ResourceIds.awayChengGongChuanQiu),
            NumberUtils.castToDouble(homeInfo.get("accuratePass")),
            NumberUtils.castToDouble(awayInfo.get("accuratePass")),
            "[v]([f])", homeInfo.getString("passRateStr"), awayInfo.getString("passRateStr")
        )

        setValue(
            requireView().findViewById(ResourceIds.homeChangChuan),
            requireView().findViewById(ResourceIds.awayChangChuan),
            NumberUtils.castToDouble(homeInfo.get("longBall")),
            NumberUtils.castToDouble(awayInfo.get("longBall")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeChuanZhong),
            requireView().findViewById(ResourceIds.awayChuanZhong),
            NumberUtils.castToDouble(homeInfo.get("crosses")),
            NumberUtils.castToDouble(awayInfo.get("crosses")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homePanDai),
            requireView().findViewById(ResourceIds.awayPanDai),
            NumberUtils.castToDouble(homeInfo.get("dribbles")),
            NumberUtils.castToDouble(awayInfo.get("dribbles")),
            "[v]", "", ""
        )

        // Duels won is shown over total duels, so 7 won of 12 renders as "7/12". The total is
        // converted to a string before being passed in.
        setValue(
            requireView().findViewById(ResourceIds.home1v1),
            requireView().findViewById(ResourceIds.away1v1),
            NumberUtils.castToDouble(homeInfo.get("duelsWon")),
            NumberUtils.castToDouble(awayInfo.get("duelsWon")),
            "[v]/[f]", "" + homeInfo.getInteger("duels"), "" + awayInfo.getInteger("duels")
        )

        setValue(
            requireView().findViewById(ResourceIds.homeQiangDuan),
            requireView().findViewById(ResourceIds.awayQiangDuan),
            NumberUtils.castToDouble(homeInfo.get("tackles")),
            NumberUtils.castToDouble(awayInfo.get("tackles")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeLanJie),
            requireView().findViewById(ResourceIds.awayLanJie),
            NumberUtils.castToDouble(homeInfo.get("intercept")),
            NumberUtils.castToDouble(awayInfo.get("intercept")),
            "[v]", "", ""
        )

        setValue(
            requireView().findViewById(ResourceIds.homeJieWei),
            requireView().findViewById(ResourceIds.awayJieWei),
            NumberUtils.castToDouble(homeInfo.get("clearances")),
            NumberUtils.castToDouble(awayInfo.get("clearances")),
            "[v]", "", ""
        )
    }

    /**
     * Each call launches its own coroutine, so overlapping triggers fetch concurrently, and
     * whichever finishes last leaves its data on screen. Failures go to the shared handler from
     * MainActivity.
     */
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // StandingFetcher, given this fragment, is the suspending block that produces the
            // statistics JSON off the main thread.
            val async = async(Dispatchers.IO, block = StandingFetcher(this@FragmentFootballTongJi))
            val changeInfo = async.await()
            // The spinner is stopped before rendering, whether or not data came back.
            AppUiUtils.stopRefresh(requireView().findViewById(ResourceIds.refreshLayout))
            changeInfo?.let {
                notifyTongJiDataChanged(changeInfo)
            }
            // Runs even when the result is null, so the page fades in rather than staying blank
            // after a failed first fetch.
            showFirst()
        }
    }

    /**
     * Renders one stat row. A present value is substituted into the template, and a missing value
     * shows "-" and gets the grey color. When both values are present, the strictly larger side is
     * highlighted, and a tie leaves both black.
     */
    @SuppressLint("SetTextI18n")
    private fun setValue(
        home: TextView,
        away: TextView,
        homeValue: Double?,
        awayValue: Double?,
        format: String,
        homeF: String?,
        awayF: String?
    ) {
        run {
            // A US-locale "0.#" pattern keeps a dot separator and at most one decimal with no
            // trailing zero. For example, 55.0 renders as "55" and 12.34 as "12.3".
            val decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
            val decimalFormat =
                DecimalFormat("0.#", decimalFormatSymbols)
            if (homeValue != null) {
                // A null homeF turns "[f]" into "0".
                home.text = format.replace("[v]", decimalFormat.format(homeValue)).replace("[f]", homeF ?: "0")
            } else {
                home.text = "-"
            }
            if (awayValue != null) {
                away.text = format.replace("[v]", decimalFormat.format(awayValue)).replace("[f]", awayF ?: "0")
            } else {
                away.text = "-"
            }
            // Background and padding are cleared first because the same views are refilled on
            // every refresh, and an old highlight must not survive a change in the leader.
            home.setBackgroundResource(0)
            away.setBackgroundResource(0)
            home.setPadding(0, 0, 0, 0)
            away.setPadding(0, 0, 0, 0)
            if (homeValue == null || awayValue == null) {
                if (homeValue == null) {
                    home.setTextColor(-6710887)
                } else {
                    home.setTextColor(Color.BLACK)
                }
                if (awayValue == null) {
                    away.setTextColor(-6710887)
                } else {
                    away.setTextColor(Color.BLACK)
                }
            } else {
                // For example, with home 6 and away 3 the home cell gets white text on the
                // highlight shape with 15 px horizontal padding, and the away cell stays black.
                if (homeValue > awayValue) {
                    home.setTextColor(Color.WHITE)
                    home.setBackgroundResource(R.drawable.shape_c_100_cc0082e0)
                    home.setPadding(15, 0, 15, 0)
                } else {
                    home.setTextColor(Color.BLACK)
                }
                if (awayValue > homeValue) {
                    away.setTextColor(Color.WHITE)
                    away.setBackgroundResource(R.drawable.shape_c_100_cc0082e0)
                    away.setPadding(15, 0, 15, 0)
                } else {
                    away.setTextColor(Color.BLACK)
                }
            }
        }
    }

    /**
     * Fades the content layout to full opacity, with 200 passed to animateAlpha. The check skips
     * the animation on later loads once the content is already fully shown.
     */
    private fun showFirst() {
        if (requireView().findViewById<LinearLayout>(ResourceIds.contentLayout)?.alpha != 1f) {
            AppUiUtils.animateAlpha(
                requireView().findViewById<LinearLayout>(ResourceIds.contentLayout), 1f, 200, null
            )
        }
    }


    companion object
}
