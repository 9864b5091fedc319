/*
 * Shows one expert's betting plan for a football match. It loads the plan detail, the same
 * expert's other plans and a banner in parallel, then shows the match status, the odds options and
 * either the locked or the unlocked content. Data flows from the blocking mainNet and listNet
 * getters, run in IO coroutines, into info, which setView turns into views. setView runs again on
 * every refresh, so it first resets each widget it may have changed before. After the first load,
 * a 1.5 s polling loop re-fetches the detail until the match status maps to 2 or 3, and it makes
 * no network calls while the activity is stopped. Unlocking always ends in buy(), reached from the
 * coin-pay popup or from the ad path through rewardUser.
 */
package com.app.alescore

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentDataFootballPage
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.supascore.app.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView
import com.zyyoona7.popup.EasyPopup as CenterPopup
import unnamed.CollectManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as CrossFadeOptions
import unnamed.DialogUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.CoroutineUtils as LogUtils
import unnamed.PrefsUtils

class ExploreProDetailsActivity : AutoFinishActivity() {
    /**
     * Read once, on first use. A missing extra, or one stored as null by startActivity, reads back
     * as -1. Used for the other-plans request, the follow state and the broadcast match.
     */
    private val memberId: Long by lazy { intent.getLongExtra("memberId", -1) }
    /**
     * Identifies the plan on screen. listNet removes it from the expert's list so the plan does
     * not also appear below itself.
     */
    private val planId: Long by lazy { intent.getLongExtra("planId", -1) }
    /**
     * Set by the first initNet so that the polling loop is started only once, even though onResume
     * calls initNet every time the screen comes back.
     */
    private var autoRefresh = false
    private lateinit var adapter: ExploreProUserHomeActivity.MyAdapter
    /**
     * Last plan detail that loaded without error. It is replaced only with non-null data; match
     * derives from it and buy reads planId and price from it.
     */
    private var info: JsonObject? = null
    /**
     * Mirrors CollectManager's follow state as of the last initCollect call.
     */
    private var isCollected = false
    private var maxInterstitialAd: MaxInterstitialAd? = null
    var mInterstitialAd: InterstitialAd? = null

    /**
     * Draws the privacy-policy quote in the given color without an underline. onCreate attaches it
     * over that substring of the payment hint.
     */
    class ProLinkSpanOne(private val color: Int, private val owner: ExploreProDetailsActivity) : ClickableSpan() {
        override fun onClick(widget: View) {
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    /**
     * Draws the service-agreement quote in the given color without an underline. onCreate attaches
     * it over that substring of the payment hint.
     */
    class ProLinkSpanTwo(private val color: Int, private val owner: ExploreProDetailsActivity) : ClickableSpan() {
        override fun onClick(widget: View) {
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    /**
     * adLoadFail and onRewardEarned check this to tell whether an ad was actually shown before
     * they unlock.
     */
    var adShowSuccess = false
    /**
     * True between onStart and onStop. While it is false, startAutoRefresh only reschedules itself
     * and makes no request.
     */
    private var isActivityStarted = false

    /**
     * Keeps the follow button in step when the follow state of an expert changes anywhere in the
     * app. It is registered in onCreate for this one action and removed in onDestroy.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    val intExtra = intent.getIntExtra("type", -1)
                    val ids = JsonParser.parseArray(intent.getStringExtra("ids"))
                    val intExtra2 = intent.getIntExtra("collected", -1)
                    // Reacts only when all three extras are present, the ids parse as a JSON array
                    // and type is 0. Type 0 is the same type that initCollect and onCollectClick
                    // use for experts.
                    if (intExtra != -1 && ids != null && intExtra2 != -1 && intExtra == 0) {
                        for (i in 0 until ids.size) {
                            // The first id equal to memberId refreshes the follow button and ends
                            // the scan, so duplicate ids cause only one refresh.
                            if (ids.getLongValue(i) == memberId) {
                                initCollect()
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Read from preferences in onCreate. A value of 1 selects the reward_tips page key; any other
     * value, including 0, selects fullpage_tips.
     */
    private var fullAdType: Int = 0
    private var adPageNo: String = "fullpage_tips"
    /**
     * When true, the free unlock must show an ad first. The ad load callbacks show their ad only
     * while this is false, and onUnlockClick clears it before calling showAd.
     */
    var needShowFullAd = false
    /**
     * Set after buyPlan reports success. After that, buy() returns at once and the rewarded ad
     * callback no longer shows an ad.
     */
    private var buyed = false
    var mRewardedAd: RewardedAd? = null
    var mRewardItem: RewardItem? = null

    /**
     * Shows the coin confirmation popup for a paid plan. Confirming dismisses it and calls buy;
     * cancelling or tapping outside only dismisses it.
     */
    private fun doNeedPayBuy(cost: Double) {
        // A tap that AppUiUtils counts as rapid is dropped, so one fast double tap cannot stack
        // two popups.
        if (AppUiUtils.isRapidClick()) {
            return
        }
        CenterPopup().apply {
            setContentView(activity, R.layout.layout_coin_pay1_dialog)
            setAnimationStyle(R.style.DialogPopAnim)
            // -1 and -2 are the ViewGroup MATCH_PARENT and WRAP_CONTENT values: the popup is full
            // width and as tall as its content.
            setWidth(-1)
            setHeight(-2)
            setFocusAndOutsideEnable(true)
            setBackgroundDimEnable(true)
            setDimValue(0.5f)
            setDimColor(Color.BLACK)
            // Dims the whole decor view to half opacity black behind the centred popup.
            setDimView(activity.window.decorView as ViewGroup)
            apply()

            (findViewById<View>(R.id.coinTv) as TextView).also {
                // The cost is shown rounded to a whole number, e.g. 12.4 shows "12" and 12.6 shows
                // "13".
                it.text = "%.0f".format(cost)
            }

            findViewById<View>(R.id.ok).also {
                it.setOnClickListener {
                    dismiss()
                    buy()
                }
            }

            findViewById<View>(R.id.cancel).also {
                it.setOnClickListener { dismiss() }
            }

            // Any exception while showing is swallowed, and the popup then simply does not appear.
            try {
                showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Blocking request for the same expert's plans with contentType 1. Every read of this property
     * makes a new network call, so initNet reads it only inside an IO coroutine. It returns null
     * when the request fails or the response has no data.planList.
     */
    val listNet: JsonArray?
        get() {
            val params = MainActivity.createCommonForNet(activity, "getExpertPlanList").apply {
                put("contentType", 1)
                put("memberId", memberId)
                put("pageNo", 1)
                // One page of up to 1,000 plans is requested, so the current plan can be filtered
                // out of the full list before it is cut down.
                put("pageSize", 1_000)
            }
            try {
                val ret = HttpClient(
                    HttpRequest("https://api.scoreboard.example/league/data", null, null, null, params.toJSONString(), null, 0)
                ).execute().body
                val r = JsonParser.parseObject(ret!!.string()).getJSONObject("data")?.getJSONArray("planList") ?: return null
                // Removes every entry whose planId equals the plan on screen, including
                // duplicates.
                r.removeAll { (it as JsonObject).getLongValue("planId") == planId }
                // Keeps at most five plans. For example, 8 plans that include the current one
                // become 7 after removal and then the first 5; 3 other plans stay 3.
                val d = if (5 > r.size) {
                    r.size
                } else {
                    5
                }
                return JsonArray(r.subList(0, d))
            } catch (e: Exception) {
                // Every failure ends here with a null result, including a null body, which the !!
                // above turns into an exception.
                e.printStackTrace()
                return null
            }
        }

    /**
     * Blocking request for this plan's detail. It returns data.planDetail, or null when the
     * request fails or a field is missing. Like listNet, it is read only inside IO coroutines.
     */
    val mainNet: JsonObject?
        get() {
            val params = MainActivity.createCommonForNet(activity, "getExpertPlanDetail").apply {
                put("planId", planId)
            }
            return try {
                val ret = HttpClient(
                    HttpRequest("https://api.scoreboard.example/league/data", null, null, null, params.toJSONString(), null, 0)
                ).execute().body
                JsonParser.parseObject(ret?.string())?.getJSONObject("data")?.getJSONObject("planDetail")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    /**
     * The matchVo of the current info. It is null before the first load and when the plan has no
     * match. startAutoRefresh uses it to decide whether to keep polling.
     */
    val match: JsonObject?
        get() {
            return info?.getJSONObject("matchVo")
        }

    /**
     * Fills the whole details screen from one plan object. It runs after each initNet and after
     * each poll, so it first restores the visibility and colors that an earlier run may have
     * changed, then sets them for the current status, price and purchase state. The blink
     * animation and the HTML body are marked with view tags so each is set up only once.
     */
    @SuppressLint("SetTextI18n")
    private fun setView(item: JsonObject) {
        // region Base Info
        findViewById<ImageView>(R.id.userLogo).also { view ->
            val logoUrl = item.getString("expertLogo")
            Glide.with(activity)
                .load(logoUrl)
                .placeholder(R.mipmap.no_login_user_logo)
                .error(R.mipmap.no_login_user_logo)
                .circleCrop()
                .transition(CrossFadeOptions.with(MyApp.lruCache))
                .into(view)

            // The logo opens the expert home page for memberId from the intent, not for an id
            // taken from the item.
            view.setOnClickListener {
                openUserHome()
            }
        }
        findViewById<SafeTextView>(R.id.userName).also {
            it?.text = item.getString("expertName")
        }

        // winRate holds winCount and loseRate holds allCount. The pair is shown as hits over
        // total, e.g. 7 and 10 show "7/10".
        val winRate = item.getIntValue("winCount")
        val loseRate = item.getIntValue("allCount")

        val winMath = findViewById<SafeTextView>(R.id.winMath)
        winMath?.visibility = View.VISIBLE
        findViewById<SafeTextView>(R.id.winType)?.visibility = View.VISIBLE
        // With no plans counted (allCount 0 or less), the ratio and its label are hidden rather
        // than showing "0/0".
        if (loseRate <= 0) {
            winMath?.visibility = View.GONE
            findViewById<SafeTextView>(R.id.winType)?.visibility = View.GONE
        } else {
            winMath?.text = "${winRate}/${loseRate}"
        }

        findViewById<SafeTextView>(R.id.proTime)?.visibility = View.VISIBLE
        findViewById<SafeTextView>(R.id.proTime)?.text = MainActivity.getFormatPublishTime(activity, item.getLongValue("createTime"))
        // The like icon and its count are always hidden on this screen.
        findViewById<ImageView>(R.id.love)?.visibility = View.GONE
        findViewById<SafeTextView>(R.id.loveMath)?.visibility = View.GONE
        // endregion Base Info

        // region plan info
        var title = item.getString("title")
        if (title == null || title.isEmpty()) {
            findViewById<SafeTextView>(R.id.titleUser)?.visibility = View.GONE
        }

        findViewById<SafeTextView>(R.id.titleUser)?.maxLines = Int.MAX_VALUE
        findViewById<SafeTextView>(R.id.titleUser)?.textSize = 14f
        findViewById<SafeTextView>(R.id.titleUser)?.paint?.isFakeBoldText = true
        findViewById<SafeTextView>(R.id.titleUser)?.setTextColor(Color.BLACK)
        findViewById<SafeTextView>(R.id.titleUser)?.text = item.getString("title").orEmpty()

        // title is reused here to hold the match's country logo URL.
        title = item.getJSONObject("matchVo")?.getString("countryLogo")
        // A non-empty logo URL is loaded directly. Otherwise applyAreaLogo gets the areaCode so it
        // can choose the image.
        if (AppUiUtils.isNotEmpty(title)) {
            Glide.with(activity)
                .load(title)
                .placeholder(R.mipmap.fb_icon_country)
                .into(findViewById<ImageView>(R.id.countryLogo))
        } else {
            FragmentDataFootballPage.applyAreaLogo(
                activity,
                findViewById<ImageView>(R.id.countryLogo),
                item.getJSONObject("matchVo")?.getIntValue("areaCode"),
                item.getJSONObject("matchVo")?.getString("countryLogo"),
            )
        }
        findViewById<SafeTextView>(R.id.countryName)?.text =
            "${item.getJSONObject("matchVo")?.getString("countryName")}${getString(R.string.colon)}"
        findViewById<SafeTextView>(R.id.leagueName)?.text = item.getJSONObject("matchVo")?.getString("leagueName")

        findViewById<ImageView>(R.id.lookIv)?.visibility = View.VISIBLE
        findViewById<SafeTextView>(R.id.lookTx)?.visibility = View.GONE
        val amount = item.getDoubleValue("price")
        // For a paid plan, the open icon appears only when userPayed is true and is hidden while
        // the plan is locked. Free plans show the lookTx text instead of the icon.
        if (amount > 0.0) {
            // 付费的
            val isBuyed: Boolean = item.getBooleanValue("userPayed")
            findViewById<ImageView>(R.id.lookIv)?.also { view ->
                if (isBuyed) {
                    view.setImageResource(R.mipmap.component_open)
                } else {
                    view.visibility = View.GONE
                }
            }
        } else {
            findViewById<ImageView>(R.id.lookIv)?.visibility = View.GONE
            findViewById<SafeTextView>(R.id.lookTx)?.visibility = View.VISIBLE
        }

        findViewById<SafeTextView>(R.id.homeName)?.text = item.getJSONObject("matchVo")?.getString("homeName")
        findViewById<SafeTextView>(R.id.awayName)?.text = item.getJSONObject("matchVo")?.getString("awayName")
        // The score widgets are reset to the scores-shown layout before the status branches below
        // adjust them, because a poll may find a different status than the last run.
        findViewById<SafeTextView>(R.id.activeFlag)?.visibility = View.GONE
        findViewById<SafeTextView>(R.id.awayScore)?.visibility = View.VISIBLE
        findViewById<SafeTextView>(R.id.homeScore)?.visibility = View.VISIBLE
        findViewById<View>(R.id.heng)?.visibility = View.VISIBLE
        findViewById<SafeTextView>(R.id.vs)?.visibility = View.GONE

        // The match row gets a click listener only when the plan has a matchVo. This also keeps
        // openMatchInfo from reading a missing object.
        item.getJSONObject("matchVo")?.also {
            findViewById<ConstraintLayout>(R.id.matchLayout)?.setOnClickListener { view ->
                openMatchInfo(item)
            }
        }

        // INVISIBLE keeps the badge's space. The badge is shown only for a purchased plan whose
        // winStatus is 1 (win image) or 2 (lose image).
        findViewById<ImageView>(R.id.winIv).visibility = View.INVISIBLE
        if (item.getBooleanValue("userPayed")) {
            if (item.getIntValue("winStatus") == 1) {
                findViewById<ImageView>(R.id.winIv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.winIv).setImageResource(R.mipmap.yu_ce_win)
            } else if (item.getIntValue("winStatus") == 2) {
                findViewById<ImageView>(R.id.winIv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.winIv).setImageResource(R.mipmap.yu_ce_lose)
            }
        }

        // toLocalStatus maps the server status to the local codes handled below. Any other value
        // leaves the defaults set above in place.
        val type = FragmentMainFootballPage.toLocalStatus(item.getJSONObject("matchVo")?.getIntValue("status"))
        // 0 进行中  1 未开始  2、3 已结束
        if (type == 0) {
            // The live case shows the date only. If matchVo is missing, getJSONObject returns
            // null, the call throws, and the exception is swallowed, leaving the old text.
            try {
                findViewById<SafeTextView>(R.id.matchTime)?.text = AppUiUtils.formatDate(
                    Date(item.getJSONObject("matchVo").getLongValue("matchTimeInMillis")),
                    activity.getString(R.string.date_format_1)
                )
            } catch (_: Exception) {
            }
            findViewById<SafeTextView>(R.id.activeTime)?.setTextColor(-0x1FFA00)
            findViewById<SafeTextView>(R.id.activeTime)?.also {
                it.text = item.getJSONObject("matchVo")?.getString("elapsedTime")
            }
            findViewById<SafeTextView>(R.id.activeFlag)?.visibility = View.VISIBLE
            findViewById<SafeTextView>(R.id.activeFlag).setTextColor(-0x1FFA00)
            // The tag marks that the blink animator already exists. Without it, every poll would
            // start another infinite animator on the same view.
            if (findViewById<SafeTextView>(R.id.activeFlag).tag == null) {
                // Fades the flag from 1 to 0 in 500 ms and back again, with no end.
                ObjectAnimator.ofFloat(findViewById<SafeTextView>(R.id.activeFlag), "alpha", 1f, 0f).apply {
                    duration = 500
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE
                    start()
                }
                findViewById<SafeTextView>(R.id.activeFlag).tag = true
            }
            // Live matches show the current score in the same color as the running time.
            splitScore(item)
            findViewById<View>(R.id.heng)?.setBackgroundColor(-0x1FFA00)
            findViewById<SafeTextView>(R.id.homeScore)?.setTextColor(-0x1FFA00)
            findViewById<SafeTextView>(R.id.awayScore)?.setTextColor(-0x1FFA00)
        } else if (type == 1) {
            try {
                findViewById<SafeTextView>(R.id.matchTime)?.text = AppUiUtils.formatDate(
                    Date(item.getJSONObject("matchVo").getLongValue("matchTimeInMillis")),
                    activity.getString(R.string.date_format_1) + " HH:mm"
                )
            } catch (_: Exception) {
            }
            findViewById<SafeTextView>(R.id.activeTime)?.setTextColor(-0x1FFA00)
            // Starts the per-second countdown to kickoff in activeTime. The scores are hidden and
            // "vs" is shown instead.
            initNoStartCountDownTime(item.getJSONObject("matchVo"))
            findViewById<SafeTextView>(R.id.awayScore)?.visibility = View.GONE
            findViewById<SafeTextView>(R.id.homeScore)?.visibility = View.GONE
            findViewById<View>(R.id.heng)?.visibility = View.GONE
            findViewById<SafeTextView>(R.id.vs)?.visibility = View.VISIBLE
        } else if (type == 2 || type == 3) {
            try {
                findViewById<SafeTextView>(R.id.matchTime)?.text = AppUiUtils.formatDate(
                    Date(item.getJSONObject("matchVo").getLongValue("matchTimeInMillis")),
                    activity.getString(R.string.date_format_1) + " HH:mm"
                )
            } catch (_: Exception) {
            }
            // Finished matches show the status text in grey and the final score in black.
            findViewById<SafeTextView>(R.id.activeTime)?.setTextColor(-0x666667)
            findViewById<SafeTextView>(R.id.activeTime)?.text =
                FragmentMainFootballPage.getStatusText(activity, item.getJSONObject("matchVo").getIntValue("status"))
            splitScore(item)
            findViewById<View>(R.id.heng)?.setBackgroundColor(Color.BLACK)
            findViewById<SafeTextView>(R.id.homeScore)?.setTextColor(Color.BLACK)
            findViewById<SafeTextView>(R.id.awayScore)?.setTextColor(Color.BLACK)
        }

        // adIv is shown only for a free, locked plan while an ad is still required.
        findViewById<ImageView>(R.id.adIv)?.visibility = View.GONE
        // There are four cases, by price and userPayed. Paid and locked shows the lock panel with
        // the price and opens the coin popup. Paid and bought, or free and unlocked, shows the
        // HTML content if there is any. Free and locked offers the free unlock through
        // onUnlockClick.
        if (amount > 0) {
            if (!item.getBooleanValue("userPayed")) {
                findViewById<ConstraintLayout>(R.id.lookTj)?.visibility = View.VISIBLE
                findViewById<HtmlTextView>(R.id.html_text)?.visibility = View.GONE
                findViewById<ImageView>(R.id.look)?.visibility = View.VISIBLE

                findViewById<SafeTextView>(R.id.gold)?.also {
                    // The price is rounded to a whole number the same way as in the confirmation
                    // popup.
                    it.text = "%.0f".format(amount)
                }
                findViewById<SafeTextView>(R.id.fuFeiYC)?.text = getString(R.string.jie_suo_tui_jian)
                findViewById<LinearLayout>(R.id.fuFei)?.setOnClickListener {
                    onDoNeedPayClick(amount)
                }
            } else {
                findViewById<ConstraintLayout>(R.id.lookTj)?.visibility = View.GONE
                findViewById<ImageView>(R.id.look)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.fuFei)?.isClickable = true
                val content = item.getString("content")
                if (content.isNullOrEmpty()) {
                    findViewById<HtmlTextView>(R.id.html_text)?.visibility = View.GONE
                } else {
                    findViewById<HtmlTextView>(R.id.html_text)?.visibility = View.VISIBLE
                    // loadWebData fills the HTML view only once, so later polls do not reload the
                    // content or its images.
                    loadWebData(item.getString("content"))
                }
            }
        } else {
            if (!item.getBooleanValue("userPayed")) {
                findViewById<ImageView>(R.id.goldIv)?.visibility = View.GONE
                findViewById<SafeTextView>(R.id.gold)?.visibility = View.GONE
                findViewById<ImageView>(R.id.look)?.visibility = View.GONE
                findViewById<ImageView>(R.id.look)?.visibility = View.GONE
                // The free case hides the price and coin icon and swaps the button text to the
                // free-view string.
                findViewById<SafeTextView>(R.id.fuFeiYC)?.text = getString(R.string.mian_fei_cha_kan_tui_jian)
                findViewById<HtmlTextView>(R.id.html_text)?.visibility = View.GONE
                if (needShowFullAd) {
                    findViewById<ImageView>(R.id.adIv)?.visibility = View.VISIBLE
                }
                findViewById<LinearLayout>(R.id.fuFei)?.setOnClickListener { onUnlockClick() }
            } else {
                findViewById<ConstraintLayout>(R.id.lookTj)?.visibility = View.GONE
                findViewById<ImageView>(R.id.look)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.fuFei)?.isClickable = true

                val content = item.getString("content")
                if (content.isNullOrEmpty()) {
                    findViewById<HtmlTextView>(R.id.html_text)?.visibility = View.GONE
                } else {
                    findViewById<HtmlTextView>(R.id.html_text)?.visibility = View.VISIBLE
                    loadWebData(item.getString("content"))
                }
            }
        }

        // reset select
        findViewById<ConstraintLayout>(R.id.winView)?.setBackgroundResource(R.drawable.shape_c_4_line_999999)
        findViewById<SafeTextView>(R.id.winLabel)?.setTextColor(Color.BLACK)
        findViewById<SafeTextView>(R.id.winOdds)?.setTextColor(Color.BLACK)
        findViewById<ImageView>(R.id.winRight)?.visibility = View.GONE

        // overView is made visible again here because the handicap branch (gameType 2) hides it.
        findViewById<ConstraintLayout>(R.id.overView)?.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.overView)?.setBackgroundResource(R.drawable.shape_c_4_line_999999)
        findViewById<SafeTextView>(R.id.overLabel)?.setTextColor(Color.BLACK)
        findViewById<SafeTextView>(R.id.overOdds)?.setTextColor(Color.BLACK)
        findViewById<ImageView>(R.id.overRight)?.visibility = View.GONE

        findViewById<ConstraintLayout>(R.id.loseView)?.setBackgroundResource(R.drawable.shape_c_4_line_999999)
        findViewById<SafeTextView>(R.id.loseLabel)?.setTextColor(Color.BLACK)
        findViewById<SafeTextView>(R.id.loseOdds)?.setTextColor(Color.BLACK)
        findViewById<ImageView>(R.id.loseRight)?.visibility = View.GONE

        // region buy select
        when (item.getIntValue("gameType")) {
            //全场大小
            3 -> {
                // In this case the three slots hold the over odds, the line, and the under odds.
                // overOdds is hidden so the middle box shows only the line.
                findViewById<SafeTextView>(R.id.winLabel)?.setText(R.string.o_odds)
                findViewById<SafeTextView>(R.id.winOdds)?.text =
                    item.getJSONObject("odds")?.getJSONObject("oddsBigsmall")?.getString("bigOdds").let {
                        if (it.isNullOrEmpty()) {
                            "-"
                        } else {
                            MainActivity.getShowOddsString(activity, it.toDouble(), 2, false)
                        }
                    }

                findViewById<ConstraintLayout>(R.id.overView)?.setBackgroundResource(R.drawable.shape_c_4_f8f8f8)
                item.getJSONObject("odds")?.getJSONObject("oddsBigsmall")?.getString("handicap").also {
                    if (it.isNullOrEmpty()) {
                        findViewById<SafeTextView>(R.id.overLabel)?.text = "-"
                    } else {
                        // x_qiu is a format string that is filled with the handicap text as it
                        // stands.
                        findViewById<SafeTextView>(R.id.overLabel)?.text = getString(R.string.x_qiu).format(it)
                    }
                }

                findViewById<SafeTextView>(R.id.overOdds)?.visibility = View.GONE

                findViewById<SafeTextView>(R.id.loseLabel)?.setText(R.string.u_odds)
                findViewById<SafeTextView>(R.id.loseOdds)?.text =
                    item.getJSONObject("odds")?.getJSONObject("oddsBigsmall")?.getString("smallOdds").let {
                        if (it.isNullOrEmpty()) {
                            "-"
                        } else {
                            MainActivity.getShowOddsString(activity, it.toDouble(), 2, false)
                        }
                    }

                // Only a purchased plan shows which option the expert picked and how it ended.
                if (item.getBooleanValue("userPayed")) {
                    doOpenResult(item.getIntValue("selectedItem"), item.getIntValue("winStatus"))
                }
            }
            //全场角球
            4 -> {
                // Same layout as case 3, but read from oddsCorner.
                findViewById<SafeTextView>(R.id.winLabel)?.setText(R.string.o_odds)
                findViewById<SafeTextView>(R.id.winOdds)?.text =
                    item.getJSONObject("odds")?.getJSONObject("oddsCorner")?.getString("bigOdds").let {
                        if (it.isNullOrEmpty()) {
                            "-"
                        } else {
                            MainActivity.getShowOddsString(activity, it.toDouble(), 2, false)
                        }
                    }

                findViewById<ConstraintLayout>(R.id.overView)?.setBackgroundResource(R.drawable.shape_c_4_f8f8f8)
                item.getJSONObject("odds")?.getJSONObject("oddsCorner")?.getString("handicap").also {
                    if (it.isNullOrEmpty()) {
                        findViewById<SafeTextView>(R.id.overLabel)?.text = "-"
                    } else {
                        findViewById<SafeTextView>(R.id.overLabel)?.text = getString(R.string.x_qiu).format(it)
                    }
                }
                findViewById<SafeTextView>(R.id.overOdds)?.visibility = View.GONE

                findViewById<SafeTextView>(R.id.loseLabel)?.setText(R.string.u_odds)
                findViewById<SafeTextView>(R.id.loseOdds)?.text =
                    item.getJSONObject("odds")?.getJSONObject("oddsCorner")?.getString("smallOdds").let {
                        if (it.isNullOrEmpty()) {
                            "-"
                        } else {
                            MainActivity.getShowOddsString(activity, it.toDouble(), 2, false)
                        }
                    }

                if (item.getBooleanValue("userPayed")) {
                    doOpenResult(item.getIntValue("selectedItem"), item.getIntValue("winStatus"))
                }
            }
            //足球独赢
            1 -> {
                // Three-way market: home win, draw and away win odds from oddsEurope, one per
                // slot.
                findViewById<SafeTextView>(R.id.winLabel)?.setText(R.string.hdp_home_win)
                findViewById<SafeTextView>(R.id.winOdds)?.text =
                    item.getJSONObject("odds")?.getJSONObject("oddsEurope")?.getString("homeWin").let {
                        if (it.isNullOrEmpty()) {
                            "-"
                        } else {
                            MainActivity.getShowOddsString(activity, it.toDouble(), 1, false)
                        }
                    }

                findViewById<SafeTextView>(R.id.overLabel)?.setText(R.string.draw)
                findViewById<SafeTextView>(R.id.overOdds)?.text =
                    item.getJSONObject("odds")?.getJSONObject("oddsEurope")?.getString("draw").let {
                        if (it.isNullOrEmpty()) {
                            "-"
                        } else {
                            MainActivity.getShowOddsString(activity, it.toDouble(), 1, false)
                        }
                    }

                findViewById<SafeTextView>(R.id.loseLabel)?.setText(R.string.hdp_away_win)
                findViewById<SafeTextView>(R.id.loseOdds)?.text =
                    item.getJSONObject("odds")?.getJSONObject("oddsEurope")?.getString("awayWin").let {
                        if (it.isNullOrEmpty()) {
                            "-"
                        } else {
                            MainActivity.getShowOddsString(activity, it.toDouble(), 1, false)
                        }
                    }

                // The pick stays hidden before purchase. The return ends setView here, and nothing
                // else follows this branch.
                if (!item.getBooleanValue("userPayed")) {
                    return
                }
                // A plan may pick more than one option. Each pick is marked pending when winStatus
                // is 0, green with a tick when winStatus is 1 and it equals hitSelectedItem, and
                // grey otherwise. For example, picks [3, 1] with winStatus 1 and hitSelectedItem 1
                // leave 3 grey and mark 1 as the win.
                val arr = item.getJSONArray("selectedItemMultiple")
                if (!arr.isNullOrEmpty()) {
                    for (i in 0 until arr.size) {
                        val selectedItemI = arr.getIntValue(i)
                        var status = 2
                        if (item.getIntValue("winStatus") == 0) {
                            status = 0
                        } else if (item.getIntValue("winStatus") == 1 && selectedItemI == item.getIntValue("hitSelectedItem")) {
                            status = 1
                        }
                        doOpenResult(selectedItemI, status)
                    }
                    return
                }
                // With no multiple-pick array, the single selectedItem is marked with the plan's
                // own winStatus.
                doOpenResult(item.getIntValue("selectedItem"), item.getIntValue("winStatus"))
            }
            //全场让球
            2 -> {
                // Two-way handicap market: the middle box is hidden and the line is appended to
                // both team labels.
                findViewById<SafeTextView>(R.id.winLabel)?.setText(R.string.home_team)
                findViewById<SafeTextView>(R.id.winOdds)?.text =
                    item.getJSONObject("odds")?.getJSONObject("oddsAsia")?.getString("homeWin").let {
                        if (it.isNullOrEmpty()) {
                            "-"
                        } else {
                            MainActivity.getShowOddsString(activity, it.toDouble(), 0, false)
                        }
                    }

                findViewById<ConstraintLayout>(R.id.overView)?.visibility = View.GONE

                findViewById<SafeTextView>(R.id.loseLabel)?.setText(R.string.away_team)
                findViewById<SafeTextView>(R.id.loseOdds)?.text =
                    item.getJSONObject("odds")?.getJSONObject("oddsAsia")?.getString("awayWin").let {
                        if (it.isNullOrEmpty()) {
                            "-"
                        } else {
                            MainActivity.getShowOddsString(activity, it.toDouble(), 0, false)
                        }
                    }

                // The line is written from the home side and mirrored for away. For example, 0.5
                // adds "+0.5" to home and "-0.5" to away, -0.25 adds "-0.25" and "+0.25", and 0
                // adds " 0" to both. setText above resets the labels on each run, so append does
                // not pile up.
                item.getJSONObject("odds")?.getJSONObject("oddsAsia")?.getDoubleValue("handicap")?.also {
                    if (it > 0.0) {
                        findViewById<SafeTextView>(R.id.winLabel)?.append(" +${Math.abs(it)}")
                        findViewById<SafeTextView>(R.id.loseLabel)?.append(" -${Math.abs(it)}")
                    } else if (it == 0.0) {
                        findViewById<SafeTextView>(R.id.winLabel)?.append(" 0")
                        findViewById<SafeTextView>(R.id.loseLabel)?.append(" 0")
                    } else {
                        findViewById<SafeTextView>(R.id.winLabel)?.append(" -${Math.abs(it)}")
                        findViewById<SafeTextView>(R.id.loseLabel)?.append(" +${Math.abs(it)}")
                    }
                }
                if (!item.getBooleanValue("userPayed")) {
                    return
                }
                doOpenResult(item.getIntValue("selectedItem"), item.getIntValue("winStatus"))
            }
        }
        // endregion buy select
        // endregion plan info
    }

    /**
     * Shows the score held in element 1 of matchVo.score as a "home:away" string, e.g. "2:1" shows
     * 2 and 1. Splitting at most once keeps any later colon in the away part. A string without a
     * colon, or a too-short array, throws and clears both scores; a null array leaves them as they
     * were.
     */
    private fun splitScore(item: JsonObject) {
        try {
            val score = item.getJSONObject("matchVo")?.getJSONArray("score")
            if (score != null) {
                val s = score.getString(1)
                val arr = s.split(Regex(":"), 2)
                findViewById<SafeTextView>(R.id.homeScore)?.text = arr[0]
                findViewById<SafeTextView>(R.id.awayScore)?.text = arr[1]
            }
        } catch (e: Exception) {
            findViewById<SafeTextView>(R.id.homeScore)?.text = ""
            findViewById<SafeTextView>(R.id.awayScore)?.text = ""
        }
    }

    private fun openUserHome() {
        ExploreProUserHomeActivity.startActivity(activity, memberId)
    }

    fun openMatchInfo(item: JsonObject) {
        // Reached only from the match row listener, which setView installs only when matchVo
        // exists.
        FBMatchInfoActivity.startActivity(activity, item.getJSONObject("matchVo").getLongValue("matchId"))
    }

    /**
     * A signed-out user is sent to login first, and nothing else happens.
     */
    private fun onUnlockClick() {
        if (activity.currentUser == null) {
            LoginActivity.startActivity(activity, null)
            return
        }
        // When an ad is required, a hint dialog is shown first unless a stored flag says it was
        // already seen. Either way, needShowFullAd is cleared before showAd, so the ad load
        // callbacks are allowed to show their ad.
        if (needShowFullAd) {
            val sp = activity.getSharedPreferences("jhdjks", Context.MODE_PRIVATE)
            val planAdHintHasShow = sp.getBoolean("planAdHintHasShow", false)
            if (planAdHintHasShow) {
                needShowFullAd = false
                showAd()
            } else {
                DialogUtils.showHintDialog(activity, R.string.plan_ad_hint_content) { checked ->
                    needShowFullAd = false
                    showAd()
                    // Ticking the dialog's checkbox stores the flag so the hint can be skipped
                    // next time.
                    if (checked) {
                        PrefsUtils.setPlanAdHintHasShow(activity, true)
                    }
                }
            }
        } else {
            // When no ad is required, the plan is unlocked straight away through rewardUser, which
            // calls buy.
            rewardUser()
        }
    }

    private fun onDoNeedPayClick(cost: Double) {
        doNeedPayBuy(cost)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_explore_pro_details)

        // The stored ad type decides which page key the ad helpers are asked about.
        fullAdType = PrefsUtils.getInt(activity, "fullAdType")
        MainActivity.showConfigNet(activity)
        adPageNo = if (fullAdType == 1) "reward_tips" else "fullpage_tips"
        needShowFullAd = true
        MainActivity.canShowAdMob(activity, adPageNo)
        needShowFullAd = false
        MainActivity.canShowAppLovin(activity, adPageNo)

        needShowFullAd = false
        // KEY_PLAN_AD_CONFIG holds the time of the last rewarded unlock, written by
        // onRewardUserDone with showReward true. Within 6 * 60 * 60 * 1000 = 21,600,000 ms, that
        // is 6 hours, no ad is required.
        val u = PrefsUtils.getLong(activity, KEY_PLAN_AD_CONFIG)
        if (System.currentTimeMillis() - u <= 6 * 60 * 60 * 1000L) {
            needShowFullAd = false
        }

        // While an ad is still required, both ad helpers are asked again with the chosen page key.
        if (needShowFullAd) {
            MainActivity.canShowAdMob(activity, adPageNo)
            MainActivity.canShowAppLovin(activity, adPageNo)
        }
        findViewById<ImageView>(R.id.backIv).apply {
            setColorFilter(Color.WHITE)
            setOnClickListener { onBackClick() }
        }

        // Sets the follow button from CollectManager before any network data arrives.
        initCollect()

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).also {
            it.setColorSchemeColors(
                resources.getColor(R.color.colorAccent)
            )
            // Pull to refresh runs the same full load as onResume.
            it.setOnRefreshListener {
                initNet()
            }
        }
        // The content stays transparent until showFirst fades it in after the first detail loads.
        findViewById<NestedScrollView>(R.id.scrollView)?.alpha = 0f

        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = manager
            it.setItemViewCacheSize(0)
            adapter = ExploreProUserHomeActivity.MyAdapter(activity)
            adapter.bindToRecyclerView(it)
            adapter.setEmptyView(R.layout.layout_empty)
            // The empty view stays off until initNet has run once, so an empty placeholder does
            // not flash before the first response.
            adapter.isUseEmpty(false)
            adapter.setLoadMoreView(MyLoadMoreView())
            // Load more ends at once, because listNet already returns the whole list in one page.
            adapter.setOnLoadMoreListener(
                { onLoadMore() }, it
            )
        }

        // region vip pay hint
        val privacyPolicyQuote = getString(R.string.privacy_policy_quote)
        val serviceAgreementQuote = getString(R.string.service_agreement_quote)
        // The hint string gets the app name in place of [appName] before its two format
        // placeholders are filled.
        val hint = getString(R.string.plan_pay_hint).replace("[appName]", getString(R.string.app_name))

        // The service-agreement quote fills the first placeholder and the privacy quote the
        // second. Their positions are then found by searching the text, so each span covers
        // exactly its own quote.
        val f = hint.format(serviceAgreementQuote, privacyPolicyQuote)
        val pos1 = f.indexOf(privacyPolicyQuote)
        val pos2 = f.indexOf(serviceAgreementQuote)
        // 使用SpannableString生成可点击文本
        val spannableString = SpannableString(f).also {
            it.setSpan(
                ProLinkSpanOne(Color.LTGRAY, this), pos1, pos1 + privacyPolicyQuote.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            it.setSpan(
                ProLinkSpanTwo(Color.LTGRAY, this), pos2, pos2 + serviceAgreementQuote.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        findViewById<SafeTextView>(R.id.vip_pay_hint).also {
            it.text = spannableString
            // LinkMovementMethod is needed for taps on the spans to reach ClickableSpan.onClick.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        // endregion vip pay hint

        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, IntentFilter("ACTION_COLLECT_CHANGED"))
        sendAutoFinishEvent()
    }

    /**
     * If no ad was shown successfully, the plan is unlocked anyway. Once an ad has been shown,
     * this does nothing and the reward path does the unlock.
     */
    private fun adLoadFail() {
        if (adShowSuccess) {
            return
        }
        rewardUser()
    }

    /**
     * Unlocks or buys the plan on the server. It requires a signed-in user and does nothing after
     * a success already recorded in buyed.
     */
    private fun buy() {
        if (activity.currentUser == null) {
            LoginActivity.startActivity(activity, null)
            return
        }
        if (buyed) {
            return
        }

        // info is null before the first load, so the planId passed may be null.
        ExploreDetailsActivity.buyPlan(activity, info?.getLongValue("planId")) { flag ->
            when (flag) {
                1 -> {
                    buyed = true
                    // The purchase toast appears only for priced plans; a free unlock succeeds
                    // without a message.
                    if ((info?.getDoubleValue("price") ?: 0.0) > 0) {
                        showToast(getString(R.string.purchase_success))
                    }
                    // Reloads everything, so setView now sees userPayed and shows the content.
                    AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) {
                        initNet()
                    }
                }

                // Code 2002 is ignored without any message.
                2002 -> {}
                // Code 1001 shows the balance message and opens the coin center. After the coin
                // center, onResume reloads the screen.
                1001 -> {
                    showToast(getString(R.string.ins_balance))
                    CoinCenterActivity.startActivity(activity)
                }

                else -> showToast(getString(R.string.unlock_fail))
            }
        }
    }

    /**
     * Marks the expert's pick in one of the three option boxes, using the plan's result.
     */
    private fun doOpenResult(selectedItemI: Int, matchResult: Int) {
        // Selection codes map to slots: 3 to the left winView, 1 to the middle overView and 0 to
        // the right loseView. Any other code returns without changing anything. The four lookups
        // repeat the same mapping for the box, its label, its odds and its tick.
        val anchor = when (selectedItemI) {
            1 -> R.id.overView
            3 -> R.id.winView
            0 -> R.id.loseView
            else -> {
                return
            }
        }

        val discLabel = when (selectedItemI) {
            1 -> R.id.overLabel
            3 -> R.id.winLabel
            0 -> R.id.loseLabel
            else -> {
                return
            }
        }

        val odd = when (selectedItemI) {
            1 -> R.id.overOdds
            3 -> R.id.winOdds
            0 -> R.id.loseOdds
            else -> {
                return
            }
        }

        val right = when (selectedItemI) {
            1 -> R.id.overRight
            3 -> R.id.winRight
            0 -> R.id.loseRight
            else -> {
                return
            }
        }

        val view = findViewById<ConstraintLayout>(anchor)
        // Pending and win share the green box, but only a win shows the tick and returns early.
        // Any other result greys the box. Pending and lost both fall through to whiten the odds
        // text at the end.
        when (matchResult) {
            // 等待结果
            0 -> {
                view?.setBackgroundResource(R.drawable.shape_c_4_009223) // 绿色
                findViewById<SafeTextView>(discLabel)?.setTextColor(Color.WHITE)
            }
            // 赢
            1 -> {
                view?.setBackgroundResource(R.drawable.shape_c_4_009223) // 绿色
                findViewById<SafeTextView>(discLabel)?.setTextColor(Color.WHITE)
                findViewById<SafeTextView>(odd)?.setTextColor(Color.WHITE)
                findViewById<ImageView>(right)?.visibility = View.VISIBLE
                return
            }
            // 失败
            else -> {
                view?.setBackgroundResource(R.drawable.shape_c_4_999999) // 灰色
                findViewById<SafeTextView>(discLabel)?.setTextColor(Color.WHITE)
            }
        }
        findViewById<SafeTextView>(odd)?.setTextColor(Color.WHITE)
    }

    /**
     * One step of the polling loop: it re-fetches only the plan detail, re-runs setView if the
     * request returned data, and then schedules the next step.
     */
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val changed = async(Dispatchers.IO) {
                val data = mainNet
                if (data != null) {
                    info = data
                    true
                } else {
                    false
                }
            }.await()

            if (changed) {
                try {
                    // setView exceptions are logged here so that a bad response does not stop the
                    // loop.
                    setView(info!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The next step is always scheduled 1.5 s later. The loop ends only when
            // startAutoRefresh declines to continue.
            activity.window.decorView.postDelayed({
                autoRefreshTask()
            }, 1500L)
        }
    }

    /**
     * Full load of the detail, the other plans and the banner. Pull to refresh, onResume and a
     * successful buy all run it.
     */
    fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The three requests run in parallel on IO. Awaiting all of them before touching views
            // means the spinner stops once, after the slowest one finishes.
            val mainTask = async(Dispatchers.IO) { mainNet }
            val listTask = async(Dispatchers.IO) { listNet }
            val bannerTask = async(Dispatchers.IO, block = BannerNetCoroutine(this@ExploreProDetailsActivity))
            val data = mainTask.await()
            val listData = listTask.await()
            val banList = bannerTask.await()
            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))

            adapter.isUseEmpty(true)
            // A failed detail load leaves the screen as it was. The list and banner are applied
            // only together with a new detail.
            if (data != null) {
                info = data
                setView(info!!)
                adapter.setNewData(listData?.toJavaList(JsonObject::class.java))
                // The banner area is hidden unless the banner list has entries, and only its first
                // entry is used.
                findViewById<ConstraintLayout>(R.id.bannerLayout)?.visibility = View.GONE
                if (!banList.isNullOrEmpty()) {
                    findViewById<ConstraintLayout>(R.id.bannerLayout)?.visibility = View.VISIBLE
                    val banner = banList.getJSONObject(0)
                    Glide.with(this@ExploreProDetailsActivity)
                        .load(banner.getString("imgUrl"))
                        .centerCrop()
                        .transition(CrossFadeOptions.with(MyApp.lruCache))
                        .into(findViewById<ImageView>(R.id.bannerImage))

                    findViewById<CardView>(R.id.bannerCard)?.setOnClickListener {
                        // A banner without matchVo opens the match page with id 0.
                        FBMatchInfoActivity.startActivity(activity, banner.getJSONObject("matchVo")?.getLongValue("matchId") ?: 0L)
                    }
                }

                showFirst()
            }

            // Starts the polling loop on the first load only; later calls rely on the loop that is
            // already running.
            if (!autoRefresh) {
                autoRefresh = true
                activity.window.decorView.postDelayed({
                    autoRefreshTask()
                }, 1500L)
            }
        }
    }

    /**
     * Shows the time left until kickoff as HH:MM:SS. It does nothing for a null match.
     */
    @SuppressLint("SetTextI18n")
    private fun initNoStartCountDownTime(match: JsonObject?) {
        match ?: return
        val atime = match.getLongValue("matchTimeInMillis")
        // The remaining milliseconds are split into hours, minutes and seconds. For example,
        // 3,723,000 ms gives h = 1, m = 2 and s = 3, which shows "01:02:03".
        val cha = atime - System.currentTimeMillis()
        if (cha > 0) {
            val h: Long = cha / (1000 * 60 * 60)
            val m: Long = (cha - h * (1000 * 60 * 60)) / (1000 * 60)
            val s: Long = (cha - h * (1000 * 60 * 60) - m * (1000 * 60)) / 1000

            // %02d pads each part to two digits but does not cap the hours, so 125 hours shows as
            // "125:00:00".
            findViewById<SafeTextView>(R.id.activeTime)?.text = "${"%02d".format(h)}:${"%02d".format(m)}:${"%02d".format(s)}"
        } else {
            // Once kickoff time has passed, the countdown shows zeros.
            findViewById<SafeTextView>(R.id.activeTime)?.text = "00:00:00"
        }

        // Reschedules itself every second while this match object's status still maps to 1.
        if (FragmentMainFootballPage.toLocalStatus(match.getIntValue("status")) == 1) {
            activity.window.decorView.postDelayed({
                refreshCountDown(match)
            }, 1000)
        }
    }

    /**
     * Loads a rewarded ad. Once it has loaded, the callbacks are attached and the ad is shown at
     * once unless an ad is still required or the plan is already bought. A failure to show unlocks
     * through rewardUser(false), which does not store the ad time.
     */
    private fun initRewardAd() {
        val adRequest = AdRequest.Builder().build()
        val rewardedId = getString(R.string.rewarded_test_ad_id)
        RewardedAd.load(this, rewardedId, adRequest, object : RewardedAdLoadCallback() {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                LogUtils.d("Ad was loaded.")
                mRewardedAd = rewardedAd
                mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        LogUtils.d("Ad was shown.")
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when ad fails to show.
                        LogUtils.d("Ad failed to show.")
                        rewardUser(false)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                    }
                }
                if (!needShowFullAd && !buyed) {
                    // Earning the reward is passed to onRewardEarned, which decides whether to
                    // unlock.
                    mRewardedAd?.show(activity) { onRewardEarned(this@ExploreProDetailsActivity, it) }
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                LogUtils.d("onAdFailedToLoad")
                LogUtils.d(adError.toString())
                mRewardedAd = null
                // A failed load still unlocks the plan, unless an ad is required or the plan is
                // already bought.
                if (!needShowFullAd && !buyed) {
                    rewardUser()
                }
            }
        })
    }

    /**
     * Loads an interstitial ad and shows it as soon as it loads, under the same conditions as the
     * rewarded ad. A failure to show unlocks through rewardUser(false).
     */
    private fun initFullAd() {
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this, getString(R.string.full_test_ad_id), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                LogUtils.d("Ad was loaded.")
                mInterstitialAd = ad
                mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        LogUtils.d("Ad was shown.")
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when ad fails to show.
                        LogUtils.d("Ad failed to show.")
                        rewardUser(false)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                    }
                }
                if (!needShowFullAd && !buyed) {
                    mInterstitialAd?.show(activity)
                }
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                LogUtils.d(adError.toString())
                mInterstitialAd = null
                // This check does not look at buyed, but buy() still returns at once when the plan
                // is already bought.
                if (!needShowFullAd) {
                    rewardUser()
                }
            }
        })
    }

    /**
     * Sets the follow icon and text from CollectManager, using type 0 for experts.
     */
    private fun initCollect() {
        if (CollectManager.isCollected(0, memberId)) {
            isCollected = true
            findViewById<ImageView>(R.id.collectImg)?.setImageResource(R.mipmap.love_white)
            findViewById<SafeTextView>(R.id.collectTv)?.text = getString(R.string.yi_guan_zhu)
        } else {
            isCollected = false
            findViewById<ImageView>(R.id.collectImg)?.setImageResource(R.mipmap.component_love_witch)
            findViewById<SafeTextView>(R.id.collectTv)?.text = getString(R.string.action_guan_zhu)
        }
        // Re-installing the listener on every call replaces the previous one, so there is only one
        // listener at a time.
        findViewById<LinearLayout>(R.id.collect)?.setOnClickListener { onCollectClick() }
    }

    /**
     * Flips the follow state through CollectManager with a one-item id array. The button is not
     * changed here; only initCollect updates it, and localReceiver runs initCollect on an
     * ACTION_COLLECT_CHANGED broadcast that names this memberId.
     */
    fun onCollectClick() {
        val jsonArray = JsonArray().apply { add(memberId) }
        val flag = !CollectManager.isCollected(0, memberId)
        if (!flag) {
            CollectManager.cancelCollect(activity, 0, jsonArray)
        } else {
            CollectManager.collect(activity, 0, jsonArray, true)
        }
    }

    private fun loadWebData(data: String?) {
        // The tag marks that the HTML has already been set, so repeated setView runs keep the
        // first content and images already loaded.
        if (findViewById<HtmlTextView>(R.id.html_text)?.tag == true) {
            return
        }
        // Null content leaves the tag unset, so a later call with real content can still fill the
        // view.
        data?.also { content ->
            findViewById<HtmlTextView>(R.id.html_text)?.setHtml(
                content, HtmlHttpImageGetter(findViewById<HtmlTextView>(R.id.html_text), null, true)
            )
            findViewById<HtmlTextView>(R.id.html_text)?.tag = true
        }
    }

    private fun onBackClick() {
        activity.onBackPressed()
    }

    private fun onLoadMore() {
        adapter.loadMoreEnd()
    }

    private fun showFirst() {
        findViewById<NestedScrollView>(R.id.scrollView)?.also {
            // Fades in only once. Later loads find the alpha already at 1 and skip the animation.
            if (it.alpha < 1) {
                AppUiUtils.animateAlpha(it, 1f, 200L, null)
            }
        }
    }

    /**
     * Posts to the UI thread's queue, so the unlock runs after the current callback returns rather
     * than inside it.
     */
    fun rewardUser(showReward: Boolean = false) {
        activity.window.decorView.post {
            onRewardUserDone(showReward)
        }
    }

    /**
     * Closes the loading indicator and runs buy. With showReward true, it also stores the current
     * time, which starts the 6-hour window checked in onCreate.
     */
    private fun onRewardUserDone(showReward: Boolean) {
        closeLoading()
        buy()
        if (showReward) {
            PrefsUtils.putLong(activity, KEY_PLAN_AD_CONFIG, System.currentTimeMillis())
        }
    }

    /**
     * Asks both ad helpers to show an ad for the chosen page key.
     */
    private fun showAd() {
        MainActivity.canShowAdMob(activity, adPageNo)
        MainActivity.canShowAppLovin(activity, adPageNo)
    }

    private fun autoRefreshTask() {
        startAutoRefresh()
    }

    private fun refreshCountDown(match: JsonObject) {
        initNoStartCountDownTime(match)
    }

    /**
     * Decides whether the polling loop goes on. It stops when there is no detail or match yet, or
     * when the status maps to 2 or 3.
     */
    fun startAutoRefresh() {
        if (info != null && match != null) {
            val type = FragmentMainFootballPage.toLocalStatus(match!!.getIntValue("status"))
            if (type == 2) {
                return
            }
            if (type == 3) {
                return
            }
            // While the activity is stopped, it checks again every 1.5 s without making a request,
            // and polling resumes after onStart.
            if (isActivityStarted) {
                getMatchListLiveScoreNet()
            } else {
                activity.window.decorView.postDelayed({
                    autoRefreshTask()
                }, 1500L)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            // Unregistering is wrapped in a try so that an error here does not interrupt
            // destruction.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        maxInterstitialAd?.destroy()
    }

    override fun onResume() {
        super.onResume()
        closeLoading()

        // Reloads on every return to the screen, so coming back from login or the coin center
        // shows the current purchase state.
        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) {
            initNet()
        }
    }

    override fun onStart() {
        super.onStart()
        isActivityStarted = true
    }

    override fun onStop() {
        super.onStop()
        isActivityStarted = false
    }

    companion object {
        /**
         * Preference key for the time of the last rewarded unlock.
         */
        const val KEY_PLAN_AD_CONFIG = "planAdConfig"

        @JvmStatic
        fun startActivity(activity: BaseActivity, memberId: Long?, planId: Long?) {
            val intent = Intent(activity, ExploreProDetailsActivity::class.java)
            intent.putExtra("planId", planId)
            intent.putExtra("memberId", memberId)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun doNeedPayBuyConfirm(popup: CenterPopup, act: ExploreProDetailsActivity, v: View) {
            popup.dismiss()
            act.buy()
        }

        @JvmStatic
        fun onRewardEarned(act: ExploreProDetailsActivity, it: RewardItem) {
            LogUtils.d("奖励已发放")
            LogUtils.d("${it.type} - ${it.amount}")
            act.mRewardItem = it
            if (act.adShowSuccess && act.mRewardedAd == null) {
                act.rewardUser(true)
            }
        }
    }
}
