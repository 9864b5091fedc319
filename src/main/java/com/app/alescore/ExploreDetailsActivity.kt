/*
 * Shows one prediction plan for a football match: a match header, the pick (locked or revealed), a
 * price or unlock button, and odds and statistics fragments. Each onResume and each
 * pull-to-refresh runs initNet, which fetches the plan detail off the main thread, keeps it in
 * info, renders it with setView and initLockUI, and installs the fragments once through showFirst.
 * After the first successful load, a self-rescheduling loop polls live scores every 1.5 s while
 * the activity is started. It stops once the match reaches local status 2 or 3. Unlocking goes
 * from the price button through doNeedPayBuy or rewardUser into buy and buyPlan, and a successful
 * purchase reloads the detail so the pick shows.
 */
package com.app.alescore

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.fragment.ArgumentsFragment
import com.app.alescore.fragment.FragmentFootballTjLiuChang
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.fragment.FragmentMatchOdds
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import pw.xiaohaozi.bubbleview.BubbleView
import com.zyyoona7.popup.EasyPopup as CenterPopup
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.CoroutineUtils as LogUtil
import unnamed.PrefsUtils
import java.util.Date
import unnamed.DialogUtils
import kotlin.jvm.internal.Ref

/**
 * 预测详情
 */
class ExploreDetailsActivity : AutoFinishActivity() {
    /**
     * Read from the launch intent; -1 when the extra is absent, and that value is still sent to
     * the server as the planId.
     */
    private val planId by lazy { intent.getLongExtra("planId", -1L) }

    /**
     * Latest plan detail (data.planDetail) from the last successful load; it stays unchanged when
     * a reload returns null, so the screen keeps its old content.
     */
    private var info: JsonObject? = null
    /**
     * One-shot flag set by unlockContent the first time a paid plan is rendered.
     */
    private var unlock = false
    /**
     * Set only after buyPlan reports result 1; buy checks it so a plan is not bought twice in one
     * activity instance.
     */
    private var buyed = false
    var adShowSuccess = false
    /**
     * Makes sure only one auto-refresh loop is started, even though initNet runs on every resume
     * and pull-to-refresh.
     */
    private var autoRefresh = false
    internal var maxInterstitialAd: MaxInterstitialAd? = null
    /**
     * Read from preferences in onCreate; value 1 switches adPageNo to the rewarded placement.
     */
    private var fullAdType = 0
    /**
     * Placement name handed to the MainActivity ad helpers by onCreate and showAd.
     */
    private var adPageNo = "fullpage_predictions"

    /**
     * Builds the common request body with the method name "getExpertPlanDetail" plus planId, then
     * posts it synchronously with execute(), so it blocks the calling thread. It returns
     * data.planDetail, or null when the body is missing, a level is absent, or any exception is
     * thrown (network, parse), so callers only need a null check.
     */
    fun getMainNet(): JsonObject? {
        val `object` = MainActivity.createCommonForNet(activity, "getExpertPlanDetail")
        `object`.put("planId", planId)
        try {
            val params = `object`.toJSONString()
            val httpRequest = HttpRequest("https://api.matchfeed.example/league/data", null, null, null, params, null, 0)
            val body = HttpClient(httpRequest).execute().body
            return JsonParser.parseObject(body?.string())?.getJSONObject("data")?.getJSONObject("planDetail")
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Posts to the decor view so the work runs on the main thread after the current frame, even
     * when called from an ad or dialog callback. pass = true also stores the current time under
     * KEY_FORECAST_AD_CONFIG, which onCreate compares against its 6-hour window.
     */
    fun rewardUser(pass: Boolean = false) {
        activity.window.decorView.post {
            closeLoading()
            buy()
            if (pass) {
                PrefsUtils.putLong(activity, KEY_FORECAST_AD_CONFIG, System.currentTimeMillis())
            }
        }
    }

    /**
     * When true, a free plan first goes through the ad hint or ad path before unlocking.
     * initLockUI reads it to show the ad icon and picks the click path from it.
     */
    var needShowFullAd = false
    private fun adLoadFail() {
        if (adShowSuccess) return
        rewardUser()
    }

    var mInterstitialAd: InterstitialAd? = null
    private fun initFullAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, this@ExploreDetailsActivity.getString(R.string.full_test_ad_id),
            adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    LogUtil.d("Ad was loaded.")
                    mInterstitialAd = interstitialAd
                    mInterstitialAd?.fullScreenContentCallback =
                        ExploreDetailsAdCallback(this@ExploreDetailsActivity)
                    if (!needShowFullAd && !buyed) {
                        mInterstitialAd?.show(activity)
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    LogUtil.d(loadAdError.toString())
                    mInterstitialAd = null
                    if (!needShowFullAd) {
                        rewardUser()
                    }
                }
            })
    }

    var mRewardedAd: RewardedAd? = null
    var mRewardItem: RewardItem? = null
    /**
     * Toggled by onStart and onStop; startAutoRefresh polls only while it is true and otherwise
     * just reschedules itself.
     */
    private var isActivityStarted = false // 针对Activity生命周期
    private fun initRewardAd() {
        val adRequest = AdRequest.Builder().build()
        val adUnitId = this.getString(R.string.rewarded_test_ad_id)
        val loadCallbackRef = Ref.ObjectRef<RewardedAdLoadCallback>()
        RewardedAd.load(this@ExploreDetailsActivity, adUnitId,
            adRequest, object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    LogUtil.d("Ad was loaded.")
                    mRewardedAd = rewardedAd
                    mRewardedAd?.fullScreenContentCallback =
                        ExploreDetailsRewardedAdCallback(
                            this@ExploreDetailsActivity,
                            adUnitId,
                            adRequest,
                            loadCallbackRef
                        )
                    if (!needShowFullAd && !buyed) {
                        mRewardedAd?.show(activity) { rewardItem ->
                            LogUtil.d("奖励已发放")
                            LogUtil.d(rewardItem.type + " - " + rewardItem.amount)
                            mRewardItem = rewardItem
                            if (adShowSuccess && mRewardedAd == null) {
                                rewardUser(true)
                            }
                        }
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    LogUtil.d("onAdFailedToLoad")
                    LogUtil.d(adError.toString())
                    mRewardedAd = null
                    if (!needShowFullAd && !buyed) {
                        rewardUser()
                    }
                }
            }.also { loadCallbackRef.element = it })
    }

    private fun showFirst() {
        // The scroll view starts at alpha 0 (onCreate) and reaches 1 after the first fade-in.
        // Later refreshes therefore return here and keep the fragments already installed. A
        // refresh that finishes inside the 700 ms before the fade ends installs them again.
        if (findViewById<NestedScrollView>(R.id.scrollView)?.alpha == 1f) return
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // commitAllowingStateLoss is used because this runs after a network await, when the
        // activity state may already be saved.
        transaction.replace(R.id.oddsFrameLayout,
            FragmentMatchOdds.newInstance(info?.getJSONObject("matchVo"), 0, true)).commitAllowingStateLoss()

        val fm3 = supportFragmentManager
        val t3 = fm3.beginTransaction()
        val f3: ArgumentsFragment = FragmentFootballTjLiuChang()
        val b3 = Bundle()
        // The statistics fragment gets a "data" argument holding only {"matchId": ...}. Without
        // matchVo its bundle stays empty.
        val hall = info?.getJSONObject("matchVo")
        if (hall != null) {
            val matchParams = JsonObject()
            matchParams["matchId"] = hall["matchId"]
            b3.putString("data", matchParams.toJSONString())
        }
        f3.arguments = b3

        t3.replace(R.id.tongJiFrameLayout, f3).commitAllowingStateLoss()

        // Fades the content in over 200 ms after a 500 ms delay, giving the fragments time to lay
        // out first.
        activity.window.decorView.postDelayed({
            AppUiUtils.animateAlpha(findViewById<NestedScrollView>(R.id.scrollView), 1f, 200L, null)
        }, 500L)
    }

    /**
     * Confirmation popup for a coin purchase. The rapid-click guard stops a double tap from
     * stacking two popups.
     */
    private fun doNeedPayBuy(coins: Double) {
        if (AppUiUtils.isRapidClick()) return
        val centerPopup = CenterPopup()
        centerPopup.setContentView(activity, R.layout.layout_coin_pay_dialog)
        centerPopup.setAnimationStyle(R.style.DialogPopAnim)
        centerPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        centerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        centerPopup.setFocusable(true)
        centerPopup.setOutsideTouchable(true)
        centerPopup.setDimValue(0.5f)
        centerPopup.setDimColor(Color.BLACK)
        val contentView = activity.window.decorView as ViewGroup
        centerPopup.setDimView(contentView)
        centerPopup.apply()
        val coinTv = centerPopup.findViewById<View>(R.id.coinTv) as TextView
        // "%.0f" prints the price with no decimals, e.g. 12.6 becomes "13" and 20.0 becomes "20".
        val coinStr = String.format("%.0f", coins)
        coinTv.text = coinStr
        centerPopup.findViewById<View>(R.id.ok).setOnClickListener {
            centerPopup.dismiss()
            // Confirming does not charge here; the purchase itself happens in buy via buyPlan.
            rewardUser()
        }
        centerPopup.findViewById<View>(R.id.cancel).setOnClickListener { centerPopup.dismiss() }
        // Exceptions from showing the popup (for example when the window is already gone) are
        // swallowed, so the tap simply does nothing.
        try {
            centerPopup.showAtLocation(
                activity.window.decorView, Gravity.CENTER, 0,
                0
            )
        } catch (ignore: Exception) {
        }
    }
    /**
     * Logged-out users are sent to login instead of buying. When info is null, the planId is null
     * and buyPlan returns without calling back.
     */
    private fun buy() {
        val user = activity.currentUser
        if (user == null) {
            LoginActivity.startActivity(activity, null)
            return
        }
        if (buyed) return
        buyPlan(activity, info?.getLongValue("planId")) { result ->
            when (result) {
                1 -> {
                    // Set before the reload, so a second tap while the refresh runs does not start
                    // another purchase.
                    buyed = true
                    // Free plans (price 0 or missing) unlock silently; the toast only shows for
                    // priced plans.
                    if ((info?.getDoubleValue("price") ?: 0.0) > 0.0) {

                        showToast(getString(R.string.purchase_success))
                    }
                    // Reloads the detail, which now comes back with userPayed and so reveals the
                    // pick.
                    AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) {
                        initNet()
                    }
                }
                1001 -> {
                    showToast(getString(R.string.ins_balance))
                    CoinCenterActivity.startActivity(activity)
                }
                // Result 2002 is deliberately left without any feedback.
                2002 -> {}
                else -> {
                    showToast(getString(R.string.unlock_fail))
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setView(hall: JsonObject?) {
        val matchTemp = hall?.getJSONObject("matchVo")
        val homeLogo = matchTemp?.getString("homeLogo")
        val awayLogo = matchTemp?.getString("awayLogo")
        val `viewHomeLogo` = findViewById<ImageView>(R.id.homeLogo)
        val `viewAwayLogo` = findViewById<ImageView>(R.id.awayLogo)
        // Glide shows the default team image while loading and when the logo URL is null or fails.
        Glide.with(activity)
            .load(homeLogo)
            .placeholder(R.mipmap.fb_team_default)
            .error(R.mipmap.fb_team_default).into(viewHomeLogo)
        Glide.with(activity)
            .load(awayLogo)
            .placeholder(R.mipmap.fb_team_default)
            .error(R.mipmap.fb_team_default).into(viewAwayLogo)
        findViewById<TextView>(R.id.homeName)?.text = matchTemp?.getString("homeName")
        findViewById<TextView>(R.id.awayName)?.text = matchTemp?.getString("awayName")
        findViewById<TextView>(R.id.leagueName)?.text = matchTemp?.getString("leagueName")
        if (matchTemp != null) {
            convertMatchTime(findViewById(R.id.dataTimeTop), matchTemp)
            findViewById<SafeTextView>(R.id.dataTimeTop).setTextColor(
                Color.parseColor("#FF999999")
            )
        }
        val homeScore = findViewById<TextView>(R.id.homeScore)

        val awayScore = findViewById<TextView>(R.id.awayScore)

        val heng = findViewById<View>(R.id.heng)

        val vs = findViewById<View>(R.id.vs)
        val zt = findViewById<TextView>(R.id.matchZt)
        if (matchTemp != null) {
            findViewById<ConstraintLayout>(R.id.matchLayout)?.setOnClickListener { v ->
                FBMatchInfoActivity.startActivity(
                    activity, matchTemp.getLongValue("matchId")
                )
            }
        }
        findViewById<SafeTextView>(R.id.timeAnim).text = "'"
        findViewById<SafeTextView>(R.id.timeAnim).visibility = View.GONE
        homeScore.visibility = View.VISIBLE
        awayScore.visibility = View.VISIBLE
        heng.visibility = View.VISIBLE
        vs.visibility = View.INVISIBLE
        homeScore.setTextColor(Color.parseColor("#000000"))
        awayScore.setTextColor(Color.parseColor("#000000"))
        heng.setBackgroundColor(Color.BLACK)
        findViewById<ImageView>(R.id.jqIv)?.visibility = View.VISIBLE
        findViewById<SafeTextView>(R.id.jqHome)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.jqAwayIv)?.visibility = View.VISIBLE
        findViewById<SafeTextView>(R.id.jqAway)?.visibility = View.VISIBLE
        // corner is expected as "home-away". split with limit 2 cuts at the first dash only, e.g.
        // "5-3" gives "5" and "3", and "5-3-1" gives "5" and "3-1". A value without a dash throws
        // on [1], so both counts fall back to "0".
        if (matchTemp != null) {
            try {
                val corner = matchTemp.getString("corner")
                if (corner != null) {
                    val home = corner.split(Regex("-"), 2)[0]
                    val away = corner.split(Regex("-"), 2)[1]
                    findViewById<SafeTextView>(R.id.jqHome)?.text = home
                    findViewById<SafeTextView>(R.id.jqAway)?.text = away
                }
            } catch (e: Exception) {
                findViewById<SafeTextView>(R.id.jqHome)?.text = "0"
                findViewById<SafeTextView>(R.id.jqAway)?.text = "0"
            }
        }

        // s is null whenever matchTemp is null, so no branch below runs and the defaults set above
        // stay. This is also why matchTemp!! in the 2, 3 branch cannot throw.
        val s = matchTemp?.let { FragmentMainFootballPage.toLocalStatus(it.getIntValue("status")) }
        when (s) {
            // Local status 1: no score yet, so the "vs" marker replaces the score and the corner
            // counts are hidden.
            1 -> {
                homeScore.visibility = View.INVISIBLE
                awayScore.visibility = View.INVISIBLE
                heng.visibility = View.INVISIBLE
                vs.visibility = View.VISIBLE
                zt?.text = getString(R.string.will)
                findViewById<ImageView>(R.id.jqIv)?.visibility = View.INVISIBLE
                findViewById<SafeTextView>(R.id.jqHome)?.visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.jqAwayIv)?.visibility = View.INVISIBLE
                findViewById<SafeTextView>(R.id.jqAway)?.visibility = View.INVISIBLE
            }
            // Local status 0: red elapsed time in place of the kickoff time, plus a blinking
            // apostrophe after it.
            0 -> {
                findViewById<SafeTextView>(R.id.dataTimeTop).text =
                    matchTemp?.getString("elapsedTime")
                findViewById<SafeTextView>(R.id.dataTimeTop).setTextColor(
                    Color.parseColor("#FFE00600")
                )
                val timeAnim = findViewById<SafeTextView>(R.id.timeAnim)
                timeAnim.visibility = View.VISIBLE
                timeAnim.setTextColor(Color.parseColor("#FFE00600"))
                // The tag marks that an animator already runs on this view. Repeated setView calls
                // then do not start more animators. It blinks alpha 1 to 0 and back every 500 ms,
                // forever.
                if (timeAnim.tag == null) {
                    val animator =
                        ObjectAnimator.ofFloat(timeAnim, "alpha", 1f, 0f)
                    animator.duration = 500
                    animator.repeatMode = ValueAnimator.REVERSE
                    animator.repeatCount = ValueAnimator.INFINITE
                    animator.start()
                    timeAnim.tag = true
                }
                try {
                    // Element 1 of the score array is read as "home:away", e.g. "2:1" gives 2 and
                    // 1. A missing element or missing colon throws, and both scores go blank.
                    val score = matchTemp?.getJSONArray("score")
                    if (score != null) {
                        val scoreText = score.getString(1)
                        val home = scoreText.split(Regex(":"), 2)[0]
                        val away = scoreText.split(Regex(":"), 2)[1]
                        homeScore.text = home
                        awayScore.text = away
                    }
                } catch (e: Exception) {
                    homeScore.text = ""
                    awayScore.text = ""
                }
                homeScore.setTextColor(Color.parseColor("#FFE00600"))
                awayScore.setTextColor(Color.parseColor("#FFE00600"))
                heng.setBackgroundColor(Color.parseColor("#FFE00600"))
                zt?.text = getString(R.string.live)
            }
            2, 3 -> {
                try {
                    val score = matchTemp?.getJSONArray("score")
                    if (score != null) {
                        val scoreText = score.getString(1)
                        val home = scoreText.split(Regex(":"), 2)[0]
                        val away = scoreText.split(Regex(":"), 2)[1]
                        homeScore.text = home
                        awayScore.text = away
                    }
                } catch (e: Exception) {
                    homeScore.text = ""
                    awayScore.text = ""
                }
                // The status text comes from the raw server status, not the mapped local value.
                zt?.text = FragmentMainFootballPage.getStatusText(
                    activity,
                    matchTemp!!.getIntValue("status"))
            }
        }
        initLockUI(hall)
    }
    @SuppressLint("SetTextI18n")
    private fun initLockUI(hall: JsonObject?) {
        var gameResult = ""
        var unlockPart1 = ""
        var unlockPart2 = ""
        when (hall?.getIntValue("gameType")) {
            1 -> {
                gameResult = getString(R.string.mid_1x2)
                val winItemLabelList = hall!!.getJSONArray("selectedItemMultiple")
                // A single pick comes from selectedItem when selectedItemMultiple is missing or
                // empty.
                if (winItemLabelList == null || winItemLabelList.isEmpty()) {
                    val label = when (hall.getIntValue("selectedItem")) {
                        0 -> getString(R.string.hdp_away_win)
                        1 -> getString(R.string.draw)
                        3 -> getString(R.string.hdp_home_win)
                        else -> ""
                    }
                    unlockPart1 = "<b>$label</b>"
                } else {
                    unlockPart1 = ""
                    // Several picks are joined with the "huo" string. For example [3, 1] becomes
                    // "<b>home win</b> huo <b>draw</b>". An unknown code still adds an empty
                    // "<b></b>" with its separator.
                    for (i in 0 until winItemLabelList.size) {
                        if (i > 0) {
                            unlockPart1 += " " + getString(R.string.huo) + " "
                        }
                        val item = winItemLabelList.getIntValue(i)
                        if (hall.getIntValue("winStatus") == 1) {
                            hall.getIntValue("hitSelectedItem")
                        }
                        var part = "$unlockPart1<b>"
                        when (item) {
                            0 -> part += getString(R.string.hdp_away_win)
                            1 -> part += getString(R.string.draw)
                            3 -> part += getString(R.string.hdp_home_win)
                        }
                        unlockPart1 = "$part</b>"
                    }
                }
                unlockPart2 = ""
            }
            2 -> {
                gameResult = getString(R.string.mid_hdp)
                // A missing handicap reads as 0.0 and is shown as " 0".
                val handicap = hall!!.getJSONObject("odds")?.getJSONObject("oddsAsia")?.getDoubleValue("handicap") ?: 0.0
                when (hall.getIntValue("selectedItem")) {
                    0 -> {
                        unlockPart1 = "<b>" + getString(R.string.hdp_away_win) + "</b>"
                        // For an away pick the sign is flipped, since the handicap is quoted for
                        // the home side: -0.5 shows " +0.5", 0.75 shows " -0.75".
                        val handicapText = if (handicap < 0.0) {
                            " +" + Math.abs(handicap)
                        } else if (handicap == 0.0) {
                            " 0"
                        } else {
                            " -" + Math.abs(handicap)
                        }
                        unlockPart2 = "<b>$handicapText</b>"
                    }
                    3 -> {
                        unlockPart1 = "<b>" + getString(R.string.hdp_home_win) + "</b>"
                        // For a home pick the sign is kept: -0.5 shows " -0.5", 0.75 shows "
                        // +0.75".
                        val handicapText = if (handicap < 0.0) {
                            " -" + Math.abs(handicap)
                        } else if (handicap == 0.0) {
                            " 0"
                        } else {
                            " +" + Math.abs(handicap)
                        }
                        unlockPart2 = "<b>$handicapText</b>"
                    }
                    else -> {
                        unlockPart1 = ""
                        unlockPart2 = ""
                    }
                }
            }
            3 -> {
                gameResult = getString(R.string.mid_ou)
                val handicap = hall!!.getJSONObject("odds")?.getJSONObject("oddsBigsmall")?.getDoubleValue("handicap") ?: 0.0
                // The total line is printed as a Double, e.g. 2.5 gives " <b>2.5</b>", and a
                // missing line gives " <b>0.0</b>".
                unlockPart2 = " <b>$handicap</b>"
                unlockPart1 = when (hall.getIntValue("selectedItem")) {
                    0 -> "<b>" + getString(R.string.under_total) + "</b>"
                    3 -> "<b>" + getString(R.string.over_total) + "</b>"
                    else -> ""
                }
            }
            4 -> {
                gameResult = getString(R.string.corner)
                // Same as the totals market, but the line comes from oddsCorner.
                val handicap = hall!!.getJSONObject("odds")?.getJSONObject("oddsCorner")?.getDoubleValue("handicap") ?: 0.0
                unlockPart2 = " <b>$handicap</b>"
                unlockPart1 = when (hall.getIntValue("selectedItem")) {
                    0 -> "<b>" + getString(R.string.under_total) + "</b>"
                    3 -> "<b>" + getString(R.string.over_total) + "</b>"
                    else -> ""
                }
            }
        }
        // Any other gameType, or a null hall, leaves the label and both pick parts empty.
        findViewById<SafeTextView>(R.id.gameType)?.text = gameResult
        findViewById<ImageView>(R.id.winIv)?.visibility = View.GONE
        val coins = hall?.getDoubleValue("price") ?: 0.0
        val type = hall?.getIntValue("planPayType")
        when (type) {
            2 -> {
                findViewById<BubbleView>(R.id.buyTypeBubble)?.visibility = View.VISIBLE
                // The bubble uses the text colour's hue at alpha 0x1A, giving a light tint behind
                // the label.
                findViewById<BubbleView>(R.id.buyTypeBubble)?.setBubbleColor(0x1AB843FF)
                findViewById<SafeTextView>(R.id.buyTypeTv)?.text = getString(R.string.hui_yuan_mian_fei)
                findViewById<SafeTextView>(R.id.buyTypeTv)?.setTextColor(Color.parseColor("#FFB843FF"))
                findViewById<BubbleView>(R.id.buyTypeBubble).setOnClickListener {
                    DialogUtils.showVipFree(activity)
                }
            }
            3 -> {
                findViewById<BubbleView>(R.id.buyTypeBubble)?.visibility = View.VISIBLE
                findViewById<BubbleView>(R.id.buyTypeBubble)?.setBubbleColor(0x1A0082E0)
                findViewById<SafeTextView>(R.id.buyTypeTv)?.text = getString(R.string.bu_zhong_fan_huan)
                findViewById<SafeTextView>(R.id.buyTypeTv)?.setTextColor(Color.parseColor("#FF0082E0"))
                findViewById<BubbleView>(R.id.buyTypeBubble).setOnClickListener {
                    // explains the refund rule for plans that are paid back when they lose
                    val hintPopup = CenterPopup()
                    hintPopup.setContentView(activity, R.layout.layout_lose_back_plan_hint)
                    hintPopup.setAnimationStyle(R.style.DialogPopAnim)
                    hintPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    hintPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    hintPopup.setFocusable(true)
                    hintPopup.setOutsideTouchable(true)
                    hintPopup.setDimValue(0.5f)
                    hintPopup.setDimColor(Color.BLACK)
                    hintPopup.setDimView(activity.window.decorView as ViewGroup)
                    hintPopup.apply()
                    hintPopup.findViewById<View>(R.id.ok).setOnClickListener { hintPopup.dismiss() }
                    try {
                        hintPopup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
                    } catch (ignore: Exception) {
                    }
                }
            }
            else -> findViewById<BubbleView>(R.id.buyTypeBubble).visibility = View.GONE
        }
        //  userPayed,付费用户
        if (hall != null && hall.getBooleanValue("userPayed")) {
            findViewById<ImageView>(R.id.lockIv)?.visibility = View.VISIBLE
            findViewById<SafeTextView>(R.id.gameResultTv)?.text = Html.fromHtml(unlockPart1 + unlockPart2)
            //  1预测成功，2预测失败
            when (hall.getIntValue("winStatus")) {
                1 -> {
                    findViewById<ImageView>(R.id.winIv)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.winIv)?.setImageResource(R.mipmap.yu_ce_win)
                }
                2 -> {
                    findViewById<ImageView>(R.id.winIv)?.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.winIv)?.setImageResource(R.mipmap.yu_ce_lose)
                }
            }
            findViewById<LinearLayout>(R.id.priceView)?.visibility = View.GONE
            unlockContent()
        } else {
            findViewById<ImageView>(R.id.lockIv)?.visibility = View.GONE
            findViewById<SafeTextView>(R.id.gameResultTv)?.text = ""
            findViewById<LinearLayout>(R.id.priceView)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.adIv)?.visibility = View.GONE
            if (hall != null && hall.getIntValue("planPayType") == 2) {
                // On a pay-type-2 plan, VIP users unlock directly without the coin popup.
                if (isVipUser(activity.currentUser)) {
                    findViewById<LinearLayout>(R.id.priceView)?.setBackgroundResource(R.drawable.selector_c_4_b843ff_click)
                    findViewById<SafeTextView>(R.id.priceTv)?.text =
                        getString(R.string.hui_yuan_mian_fei)
                    findViewById<LinearLayout>(R.id.priceView)?.setOnClickListener { v ->
                        rewardUser()
                    }
                } else {
                    findViewById<LinearLayout>(R.id.priceView)?.setBackgroundResource(R.drawable.selector_c_4_009223_click)
                    findViewById<SafeTextView>(R.id.priceTv)?.text =
                        String.format("%.0f", coins) + " " + getString(R.string.bi)
                    findViewById<LinearLayout>(R.id.priceView)?.setOnClickListener { v ->
                        doNeedPayBuy(coins)
                    }
                }
            } else if (hall != null && hall.getIntValue("planPayType") == 3) {
                findViewById<LinearLayout>(R.id.priceView)?.setBackgroundResource(R.drawable.selector_c_4_009223_click)
                findViewById<SafeTextView>(R.id.priceTv)?.text =
                    String.format("%.0f", coins) + " " + getString(R.string.bi)
                findViewById<LinearLayout>(R.id.priceView)?.setOnClickListener { v ->
                    doNeedPayBuy(coins)
                }
            } else {
                // Other pay types depend on the price alone: a positive price goes through the
                // coin popup, and a zero price is free.
                if (coins > 0) {
                    findViewById<LinearLayout>(R.id.priceView)?.setBackgroundResource(R.drawable.selector_c_4_009223_click)
                    findViewById<SafeTextView>(R.id.priceTv)?.text =
                        String.format("%.0f", coins) + " " + getString(R.string.bi)
                    findViewById<LinearLayout>(R.id.priceView)?.setOnClickListener { v ->
                        doNeedPayBuy(coins)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.priceView)?.setBackgroundResource(R.drawable.selector_c_4_ff9900_click)
                    findViewById<SafeTextView>(R.id.priceTv)?.text = getString(R.string.mian_fei)
                    if (needShowFullAd) {
                        findViewById<ImageView>(R.id.adIv)?.visibility = View.VISIBLE
                    }
                    findViewById<LinearLayout>(R.id.priceView)?.setOnClickListener { v ->
                        if (activity.currentUser == null) {
                            LoginActivity.startActivity(activity, null)
                            return@setOnClickListener
                        }
                        // needShowFullAd is cleared before showAd, so the next tap goes straight
                        // to rewardUser.
                        if (needShowFullAd) {
                            if (activity.getSharedPreferences("jhdjks", MODE_PRIVATE).getBoolean("planAdHintHasShow", false)) {
                                needShowFullAd = false
                                showAd()
                            } else {
                                // Shows the hint until the user ticks it. The ad path runs after
                                // the dialog either way, and the preference is only written when
                                // checked is true.
                                DialogUtils.showHintDialog(activity, R.string.plan_ad_hint_content) { checked ->
                                    needShowFullAd = false
                                    showAd()
                                    if (checked) {
                                        PrefsUtils.setPlanAdHintHasShow(activity, true)
                                    }
                                }
                            }
                        } else {
                            rewardUser()
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the plan detail through MainNetCoroutine on the IO dispatcher, then renders it back on
     * the main thread. The refresh spinner is stopped whether or not the load succeeded.
     * Exceptions go to the shared error handler instead of crashing.
     */
    fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val result = async(Dispatchers.IO, block = MainNetCoroutine(this@ExploreDetailsActivity)).await()
            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            if (result != null) {
                info = result
                setView(info)
                showFirst()
                // Only the first successful load starts polling, 1.5 s later. Polling stays tied
                // to this flag, so once startAutoRefresh has stopped it, later reloads do not
                // restart it.
                if (!autoRefresh) {
                    autoRefresh = true
                    activity.window.decorView.postDelayed({ startAutoRefresh() }, 1500L)
                }
            }
        }
    }

    /**
     * Shows matchTimeInMillis as date_format_2 followed by " HH:mm". A missing value reads as 0,
     * and any formatting exception blanks the text.
     */
    fun convertMatchTime(tvTime: TextView?, match: JsonObject) {
        try {
            val matchTime = match.getLongValue("matchTimeInMillis")
            tvTime?.text = (
                    AppUiUtils.formatDate(
                        Date(matchTime),
                        activity.getString(R.string.date_format_2) + " HH:mm"
                    ))
        } catch (e: Exception) {
            tvTime?.text = ""
        }
    }

    /**
     * Drives the live-score loop. It stops for good when there is no match, or when the local
     * status is 2 or 3 (the branch setView uses for final scores). While the activity is stopped
     * it only re-checks every 1.5 s, so no requests are made in the background.
     */
    fun startAutoRefresh() {
        if (info == null || getMatch() == null) return
        val matchStatus = FragmentMainFootballPage.toLocalStatus(getMatch()!!.getIntValue("status"))
        if (matchStatus == 2) return
        if (matchStatus == 3) return
        if (isActivityStarted) {
            getMatchListLiveScoreNet()
        } else {
            activity.window.decorView.postDelayed({ startAutoRefresh() }, 1500L)
        }
    }

    /**
     * Runs MatchLiveScoreCoroutine on the IO dispatcher, which reports whether anything changed.
     * On a change it re-renders and broadcasts the match JSON locally as ACTION_ON_NEW_MATCH_INFO.
     * Every completed poll schedules the next one 1.5 s later, so the spacing between requests is
     * the request time plus 1.5 s.
     */
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val changed = async(Dispatchers.IO, block = MatchLiveScoreCoroutine(this@ExploreDetailsActivity)).await()
            if (changed) {
                try {
                    // Render errors are only logged, so a bad field does not end the loop.
                    setView(info)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val match = getMatch()
                if (match != null) {
                    val intent = Intent("ACTION_ON_NEW_MATCH_INFO")
                    intent.putExtra("matchInfo", match.toJSONString())
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                }
            }
            activity.window.decorView.postDelayed({ startAutoRefresh() }, 1500L)
        }
    }

    /**
     * matchVo of the latest loaded detail, or null before the first successful load.
     */
    fun getMatch(): JsonObject? = info?.getJSONObject("matchVo")

    private fun unlockContent() {
        if (unlock) return
        unlock = true
    }

    /**
     * Hands the current placement to both ad helpers.
     */
    private fun showAd() {
        MainActivity.canShowAdMob(activity, adPageNo)
        MainActivity.canShowAppLovin(activity, adPageNo)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explore_details)
        // fullAdType 1 selects the rewarded placement name, and any other value (including a
        // missing one) selects the full-page one.
        fullAdType = PrefsUtils.getInt(activity, "fullAdType")
        MainActivity.showConfigNet(activity)
        adPageNo = if (fullAdType == 1) "reward_predictions" else "fullpage_predictions"

        needShowFullAd = true
        MainActivity.canShowAdMob(activity, adPageNo)
        needShowFullAd = false
        MainActivity.canShowAppLovin(activity, adPageNo)
        needShowFullAd = false

        val timeInMillis =
            PrefsUtils.getLong(activity,
                KEY_FORECAST_AD_CONFIG)
        // 1000 * 60 * 60 * 6 = 21,600,000 ms, which is 6 hours. A rewardUser(true) call within
        // that window keeps needShowFullAd false.
        if (System.currentTimeMillis() - timeInMillis <= 1000 * 60 * 60 * 6) {
            needShowFullAd = false
        }
        if (needShowFullAd) {
            MainActivity.canShowAdMob(activity, adPageNo)
            MainActivity.canShowAppLovin(activity, adPageNo)
        }
        findViewById<ImageView>(R.id.backIv).setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.backIv).setOnClickListener { activity.onBackPressed() }
        // Starts transparent so showFirst can fade the content in after the first load.
        findViewById<NestedScrollView>(R.id.scrollView)?.alpha = 0f
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setColorSchemeColors(
            resources.getColor(
                R.color.colorAccent
            )
        )
        // Pull-to-refresh runs the same load as onResume.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { initNet() }
        sendAutoFinishEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the MAX interstitial if one was created.
        maxInterstitialAd?.destroy()
    }
    /**
     * Reloads on every return to the screen, for example after login or the coin center, so
     * purchase and login changes show up.
     */
    override fun onResume() {
        super.onResume()
        closeLoading()
        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) { initNet() }
    }

    companion object {
        /**
         * Preference key holding the time of the last rewardUser(true) call, read by onCreate.
         */
        const val KEY_FORECAST_AD_CONFIG = "forecastAdConfig"

        const val ACTION_ON_EXPLORE_UNLOCKED = "ACTION_ON_EXPLORE_UNLOCKED"

        @JvmStatic
        fun startActivity(activity: BaseActivity, planId: Long?) {
            val intent = Intent(activity, ExploreDetailsActivity::class.java)
            intent.putExtra("planId", planId)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun buyPlan(activity: BaseActivity, planId: Long?, callback: (Int) -> Unit) {
            if (activity.currentUser == null) {
                LoginActivity.startActivity(activity, null)
                return
            }
            planId ?: return
            activity.lifecycleScope.launch(
                MainActivity.DEFAULT_SCOPE_ERROR_HANDLER,
                block = BuyPlanCoroutine(planId, activity, callback)
            )
        }

        @JvmStatic
        fun invokeBackPressed(act: ExploreDetailsActivity, v: View) = act.activity.onBackPressed()
    }

    /**
     * Turns polling back on.
     */
    override fun onStart() {
        super.onStart()
        isActivityStarted = true
    }

    /**
     * Pauses polling; startAutoRefresh keeps rescheduling until onStart sets the flag again.
     */
    override fun onStop() {
        super.onStop()
        isActivityStarted = false
    }
}
