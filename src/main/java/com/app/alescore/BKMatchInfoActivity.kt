/*
 * Shows one basketball match: onCreate clears the header, calls initNet to load the match, builds
 * the tab list in tabArray and renders the header in notifyDataChanged, then keeps refreshing the
 * live score on a repeating delay. The header fades against the AppBarLayout scroll offset, and
 * its scroll flags are saved in the bar's tag so that the chat tab and the video layout can pin it
 * open and later restore it. Live video, animation and ads go through startPlay,
 * initAdvertisingNet and realPlay, with a Handler message acting as a 20-second load timeout. The
 * shared state includes info, videoUrl, isWebMode, the countdown Timer and the ad countdown job,
 * and onBackPressed, onStop and onDestroy release them.
 */
package com.app.alescore

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.angcyo.tablayout.DslTabLayout
import com.app.alescore.fragment.FragmentMainBasketballPage
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.AdVideoPlayer
import com.app.alescore.widget.MatchAnimPlayer
import com.app.alescore.widget.MatchVideoPlayer
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.supascore.app.R
import com.zyyoona7.popup.EasyPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.IntentUtils
import unnamed.NetworkUtils
import unnamed.BackClickListener3
import unnamed.DispatchRunnable2
import java.util.Calendar
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs

/**
 * 篮球比赛详情
 */
class BKMatchInfoActivity : AutoFinishActivity() {

    /**
     * The PAGE_* values are tab identifiers stored in tabArray, not ViewPager positions. A hidden
     * tab shifts the positions of every tab after it, so code maps a page to its position with
     * tabArray.indexOf.
     */
    companion object {
        const val ACTION_ON_NEW_MATCH_INFO = "ACTION_ON_NEW_BK_MATCH_INFO"
        const val PAGE_OUTS = 0
        const val PAGE_CHAT = 1
        const val PAGE_ANALYSIS = 2
        const val PAGE_ODDS = 3
        const val PAGE_STAT = 4
        const val PAGE_INTEGRAL = 5

        @JvmStatic
        fun startActivity(context: Context, matchId: Long, black: Boolean = false, page: Int? = null) {
            try {
                val intent = Intent(context, BKMatchInfoActivity::class.java)
                intent.putExtra("matchId", matchId)
                intent.putExtra("page", page ?: -1)
                if (black) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun onBackClick(act: BKMatchInfoActivity, v: View) {
            act.onBackPressed()
        }

        @JvmStatic
        fun onLeagueClick(act: BKMatchInfoActivity, v: View) {
            act.openLeague()
        }

        @JvmStatic
        fun onLeagueTitleClick(act: BKMatchInfoActivity, v: View) {
            act.openLeague()
        }

        @JvmStatic
        fun onHomeTeamClick(act: BKMatchInfoActivity, v: View) {
            act.openTeam("home")
        }

        @JvmStatic
        fun onAwayTeamClick(act: BKMatchInfoActivity, v: View) {
            act.openTeam("away")
        }

        @JvmStatic
        fun onSourceSelectClick(act: BKMatchInfoActivity, v: View) {
            act.showSourcePopup()
        }

        @JvmStatic
        fun onSourceItemClick(act: BKMatchInfoActivity, v: View) {
            // The clicked row carries its source label in the plain tag and its owning EasyPopup
            // under R.id.tag_001. The popup is dismissed after onSourceClick has switched the
            // source.
            val source = v.tag as String
            act.onSourceClick(act.findViewById<MatchVideoPlayer>(R.id.player), source, true)
            (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
        }

        @JvmStatic
        fun onFullscreenSourceClick(act: BKMatchInfoActivity, player: GSYVideoPlayer, v: View) {
            act.initSource(player)
        }

        // 视频+动画都有时的动画按钮
        @JvmStatic
        fun onHomeLiveClick(act: BKMatchInfoActivity, cartoonUrl: String, v: View) {
            // Playing a cartoon URL always uses web mode and passes true as the last flag, so
            // startPlay goes through initAdvertisingNet first. The layout set-up in startPlay is
            // done only when the video layout is not already visible.
            act.startPlay(
                act.findViewById<MatchVideoPlayer>(R.id.player), cartoonUrl,
                act.findViewById<View>(R.id.videoLayout).visibility != View.VISIBLE, true, true
            )
        }

        // 只有动画时的动画按钮
        @JvmStatic
        fun onAwayLiveClick(act: BKMatchInfoActivity, cartoonUrl: String, v: View) {
            // Behaves exactly like onHomeLiveClick. A not-yet-visible video layout gets its
            // first-time set-up, and the animation plays in web mode after the ad step.
            act.startPlay(
                act.findViewById<MatchVideoPlayer>(R.id.player), cartoonUrl,
                act.findViewById<View>(R.id.videoLayout).visibility != View.VISIBLE, true, true
            )
        }

        @JvmStatic
        fun onPlayBackClick(act: BKMatchInfoActivity, v: View) {
            act.onBackPressed()
        }

        @JvmStatic
        fun onAnimReloadClick(act: BKMatchInfoActivity, v: View) {
            // The icon spin is cosmetic, and its failure is ignored. The reload then restarts the
            // current videoUrl in the current mode, skipping the layout set-up and the ad.
            // videoUrl must be non-null here or the !! throws.
            try {
                v.rotation = 0f
                AppUiUtils.animateRotation(v, 360f, 500, null)
            } catch (e: Exception) {
            }
            act.startPlay(act.findViewById<MatchVideoPlayer>(R.id.player), act.videoUrl!!, false, act.isWebMode, false)
        }
    }

    /**
     * True until one of the tab-selecting paths has picked the opening tab. A page requested
     * through the intent clears it in initNet, so the status-based default in notifyDataChanged
     * does not override that choice.
     */
    private var isFirstNotifyData = true

    /**
     * The "data" object of the match-detail response. Each refresh mutates or replaces it, and
     * every render and click handler reads from it.
     */
    var info: JSONObject? = null

    /**
     * Read from the launching intent on each access, with -1 when the extra is missing.
     */
    val matchId: Long
        get() = intent.getLongExtra("matchId", -1)

    /**
     * Maps each ViewPager position to a PAGE_* id. initNet rebuilds it before the adapter and the
     * tab views are created, so their counts match.
     */
    val tabArray = JSONArray()

    /**
     * Gates the scroll-driven header fade in the offset listener. The listener does nothing while
     * this is false.
     */
    var canAnimWithScroll = false

    private var hotIv: View? = null
    /**
     * The largest totalScrollRange seen so far. With SCROLL_FLAG_NO_SCROLL the bar reports a range
     * of 0, so the maximum is kept to keep the fade ratio relative to the full range.
     */
    private var maxScrollRange = 0

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // What = 1 is the load timeout that startPlay's callback schedules 20 seconds after
            // preparing begins. If it fires, the stream never prepared, so an error is shown on
            // the inline player and also on the fullscreen copy when one is active.
            if (msg.what == 1) {
                removeMessages(1)
                val player = findViewById<MatchVideoPlayer>(R.id.player)
                if (player.isIfCurrentIsFullscreen) {
                    onResourceError(player.fullWindowPlayer, getString(R.string.vod_time_out_hint))
                }
                onResourceError(player, getString(R.string.vod_time_out_hint))
            }
        }
    }

    private var timer: Timer? = null

    private fun startCountDownTimer() {
        // Only one Timer may run at a time, so any previous one is cancelled before scheduling a
        // new one that ticks every second from now.
        cancelCountDownTimer()
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread and reads info from there. The timer stops itself once
                // the match is no longer "not started", the start time is unknown or passed, or
                // the start is more than 6 hours away.
                val timeInMillis = info?.getLongValue("matchTimeInMillis") ?: 0L
                val now = Calendar.getInstance().timeInMillis
                val status = info?.getIntValue("status") ?: 0
                if (FragmentMainBasketballPage.getLocalMatchStatus(status) != FragmentMainBasketballPage.LOCAL_STATUS_NO_START ||
                    timeInMillis == 0L || timeInMillis - now <= 0L || timeInMillis - now > 6 * 3600 * 1000
                ) {
                    cancelCountDownTimer()
                    return
                }
                // Example: 5,025,000 ms left gives h = 1, then 1,425,000 ms remain for m = 23,
                // then 45,000 ms remain for s = 45. The view update is posted so that it runs on
                // the UI thread.
                val leftTime = timeInMillis - now
                val h = leftTime / (3600 * 1000)
                val m = (leftTime - h * 3600 * 1000) / (60 * 1000)
                val s = (leftTime - h * 3600 * 1000 - m * 60 * 1000) / 1000
                findViewById<SafeTextView>(R.id.heng)?.post(TimeFormatter(this@BKMatchInfoActivity, h, m, s))
            }
        }, 0, 1000)
        this.timer = timer
    }

    private fun cancelCountDownTimer() {
        timer?.cancel()
        timer = null
    }

    private fun disableAppBarLayoutScroll() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        val layoutParams = appBarLayout.getChildAt(0).layoutParams as AppBarLayout.LayoutParams
        // Saves the current flags in the bar's tag only when they are not already NO_SCROLL. A
        // second call in a row then cannot overwrite the saved flags with NO_SCROLL, which would
        // stop enableAppBarLayoutScroll from restoring scrolling.
        if (layoutParams.scrollFlags != AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL) {
            appBarLayout.tag = layoutParams.scrollFlags
        }
        layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        appBarLayout.requestLayout()
    }

    private fun enableAppBarLayoutScroll() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        val layoutParams = appBarLayout.getChildAt(0).layoutParams as AppBarLayout.LayoutParams
        // Relies on the tag holding an Int. onCreate seeds it before any listener can call this
        // method.
        layoutParams.scrollFlags = appBarLayout.tag as Int
        appBarLayout.requestLayout()
    }

    override fun onInitImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fb_match_info)
        // Until initNet has data, the header is blanked out. The title score and the head content
        // start fully transparent, and all video surfaces start hidden.
        findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundColor(Color.DKGRAY)
        findViewById<ImageView>(R.id.backIv).setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.backIv).setOnClickListener(TeamInfoClickRouter(this))
        findViewById<FrameLayout>(R.id.titleScoreView).alpha = 0f
        findViewById<SafeTextView>(R.id.leagueName).text = ""
        findViewById<SafeTextView>(R.id.heng).text = ""
        findViewById<SafeTextView>(R.id.homeScore).text = ""
        findViewById<SafeTextView>(R.id.awayScore).text = ""
        findViewById<SafeTextView>(R.id.bf).text = ""
        findViewById<SafeTextView>(R.id.homeName).text = ""
        findViewById<SafeTextView>(R.id.awayName).text = ""
        findViewById<LinearLayout>(R.id.resView).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.headContent).alpha = 0f
        findViewById<ConstraintLayout>(R.id.videoLayout).visibility = View.GONE
        findViewById<MatchVideoPlayer>(R.id.player).visibility = View.GONE
        findViewById<MatchAnimPlayer>(R.id.playerAnim).visibility = View.GONE
        findViewById<AdVideoPlayer>(R.id.adPlayer).visibility = View.GONE
        val layoutParams =
            findViewById<AppBarLayout>(R.id.appBarLayout).getChildAt(0).layoutParams as AppBarLayout.LayoutParams
        // Seeds the saved scroll flags so that enableAppBarLayoutScroll has a value even if
        // disable was never called.
        findViewById<AppBarLayout>(R.id.appBarLayout).tag = layoutParams.scrollFlags
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            maxScrollRange = maxOf(maxScrollRange, appBarLayout.totalScrollRange)
            if (canAnimWithScroll && maxScrollRange > 0) {
                // verticalOffset is 0 when the bar is expanded and goes negative as it collapses.
                // For example, -150 against a range of 300 gives 0.5, so the head content and
                // league name sit at half opacity while the title score fades in to the same 0.5.
                val percent = abs(verticalOffset / maxScrollRange.toFloat())
                findViewById<ConstraintLayout>(R.id.headContent).alpha = 1 - percent
                findViewById<SafeTextView>(R.id.leagueName).alpha = 1 - percent
                findViewById<FrameLayout>(R.id.titleScoreView).alpha = percent
            }
        }
        findViewById<SafeTextView>(R.id.scoreTitle).setOnClickListener(TeamPlayerClickRouter(this))
        findViewById<ConstraintLayout>(R.id.leagueNameView).setOnClickListener(MatchRemarkClickRouter(this))
        findViewById<ImageView>(R.id.homeLogo).setOnClickListener(BackClickListener3(this))
        findViewById<ImageView>(R.id.awayLogo).setOnClickListener(MatchPlanClickRouter(this))
        findViewById<LinearLayout>(R.id.videoView).setOnClickListener(FilterBackListener(this))

        // The match favourite icon is wired before data arrives, because it only needs matchId.
        // Its visibility is recomputed once info is known.
        initCollect()
        initCollectVisible()

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // The chat tab forces the header open and pins it. Other tabs restore scrolling
                // only when no video is showing, because the video layout keeps the header pinned
                // itself.
                if (tabArray.getIntValue(position) == PAGE_CHAT) {
                    findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, false)
                    disableAppBarLayoutScroll()
                } else if (findViewById<View>(R.id.videoLayout).visibility != View.VISIBLE) {
                    enableAppBarLayoutScroll()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        initNet()
        // Called after initNet has started its network request.
        sendAutoFinishEvent()
    }

    private fun openLeague() {
        info?.let {
            // Leaving the league page closed unless the league name is fully opaque ignores taps
            // while the header is partly collapsed.
            if (findViewById<SafeTextView>(R.id.leagueName).alpha == 1f) {
                BasketballLeagueInfoActivity.startActivity(
                    activity, it.getLongValue("leagueId"), it.getString("leagueLogo"), it.getString("leagueName"), 1
                )
            }
        }
    }

    private fun openTeam(side: String) {
        info?.let {
            // The side prefix builds the keys, so "home" reads homeId, homeLogo and homeName.
            BasketballTeamInfoActivity.startActivity(
                activity, it.getLongValue(side + "Id"), it.getString(side + "Logo"), it.getString(side + "Name"),
                null, null, 0
            )
        }
    }

    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The detail is fetched on the IO dispatcher and handled on the main thread. A null
            // result skips all UI set-up but still schedules the next refresh below.
            val detail = async(Dispatchers.IO, block = MatchDetailFetcher(this@BKMatchInfoActivity)).await()
            if (detail != null) {
                info = detail.getJSONObject("data")
                info?.let { map ->
                    initCollectVisible()
                    // Tab order is fixed. Overview, chat and analysis always appear. Odds appear
                    // unless hiddenOdds is set. Stats appear only when not hidden and the match is
                    // live or ended. Standings appear unless hiddenRank is set.
                    tabArray.clear()
                    tabArray.add(PAGE_OUTS)
                    tabArray.add(PAGE_CHAT)
                    tabArray.add(PAGE_ANALYSIS)
                    if (!map.getBooleanValue("hiddenOdds")) {
                        tabArray.add(PAGE_ODDS)
                    }
                    if (!map.getBooleanValue("hiddenStat")) {
                        val matchStatus = FragmentMainBasketballPage.getLocalMatchStatus(map.getIntValue("status"))
                        if (matchStatus == FragmentMainBasketballPage.LOCAL_STATUS_LIVE ||
                            matchStatus == FragmentMainBasketballPage.LOCAL_STATUS_END
                        ) {
                            tabArray.add(PAGE_STAT)
                        }
                    }
                    if (!map.getBooleanValue("hiddenRank")) {
                        tabArray.add(PAGE_INTEGRAL)
                    }
                    val viewPager = findViewById<ViewPager>(R.id.viewPager)
                    viewPager.addOnPageChangeListener(BKMatchInfoPageChangeListener(this@BKMatchInfoActivity))
                    viewPager.adapter = BKMatchInfoPagerAdapter(this@BKMatchInfoActivity, map, supportFragmentManager)
                    // Keeps every tab page alive, so switching tabs does not recreate them.
                    viewPager.offscreenPageLimit = tabArray.size
                    initTabLayout()
                    findViewById<DslTabLayout>(R.id.xTabLayout)
                        .setupViewPager(BKMatchInfoTabDelegate(viewPager, findViewById<DslTabLayout>(R.id.xTabLayout)))

                    val page = intent.getIntExtra("page", -1)
                    if (page != -1 && isFirstNotifyData) {
                        isFirstNotifyData = false
                        // The requested PAGE_* id is mapped to its position. A tab that was hidden
                        // for this match falls back to position 0.
                        val selectItem = tabArray.indexOf(page)
                        viewPager.setCurrentItem(if (selectItem == -1) 0 else selectItem, false)
                    }
                }
                try {
                    notifyDataChanged()
                    // The head content is reset to transparent before fading in over 300 ms, so it
                    // appears only after notifyDataChanged has filled it.
                    findViewById<ConstraintLayout>(R.id.headContent).alpha = 0f
                    AppUiUtils.animateAlpha(
                        findViewById<ConstraintLayout>(R.id.headContent), 1f, 300,
                        AnimationEndListener(this@BKMatchInfoActivity)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Schedules the same runnable that startAutoRefresh reposts. This line is reached
            // whether or not the detail loaded.
            findViewById<DslTabLayout>(R.id.xTabLayout)?.postDelayed(DispatchRunnable2(this@BKMatchInfoActivity), refreshNextTimeLong)
        }
    }

    private var refreshNextTimeLong = 1500L
    private var isActivityStarted = false

    /**
     * Does nothing until info exists. Polling uses 1.5 s normally and 6 s once the match is ended
     * or in the "other" state. While the activity is stopped it only reposts the runnable without
     * touching the network, so polling resumes on its own after onStart.
     */
    fun startAutoRefresh() {
        info?.let {
            refreshNextTimeLong = 1500L
            val matchStatus = FragmentMainBasketballPage.getLocalMatchStatus(it.getIntValue("status"))
            if (matchStatus == FragmentMainBasketballPage.LOCAL_STATUS_END || matchStatus == FragmentMainBasketballPage.LOCAL_STATUS_OTHER) {
                refreshNextTimeLong = 1000L * 6
            }
            if (isActivityStarted) {
                getMatchListLiveScoreNet()
            } else {
                findViewById<DslTabLayout>(R.id.xTabLayout)?.postDelayed(DispatchRunnable2(this), refreshNextTimeLong)
            }
        }
    }

    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // LiveScoreFetcher reports success as a Boolean. Only on success is the header redrawn
            // and the whole info broadcast locally under ACTION_ON_NEW_MATCH_INFO as a JSON
            // string. The next poll is scheduled in either case.
            val result = async(Dispatchers.IO, block = LiveScoreFetcher(this@BKMatchInfoActivity)).await()
            if (result) {
                try {
                    notifyDataChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                info?.let {
                    val intent = Intent(ACTION_ON_NEW_MATCH_INFO)
                    intent.putExtra("matchInfo", it.toJSONString())
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                }
            }
            findViewById<DslTabLayout>(R.id.xTabLayout)?.postDelayed(DispatchRunnable2(this@BKMatchInfoActivity), refreshNextTimeLong)
        }
    }

    private fun initTabLayout() {
        val tabLayout = findViewById<DslTabLayout>(R.id.xTabLayout)
        // One tab view is inflated per tabArray entry, in the same order as the adapter's pages.
        // The chat tab uses its own layout and keeps its hotIv so notifyDataChanged can show it
        // during live play. An unknown page id falls back to the s_info title.
        for (index in 0 until tabArray.size) {
            val page = tabArray.getIntValue(index)
            val tabView = LayoutInflater.from(activity).inflate(
                if (page == PAGE_CHAT) R.layout.item_tab_layout_chat_room else R.layout.item_tab_layout, tabLayout, false
            )
            val title = when (page) {
                PAGE_OUTS -> R.string.overview
                PAGE_CHAT -> R.string.chat
                PAGE_ANALYSIS -> R.string.h2h
                PAGE_ODDS -> R.string.odds_tab
                PAGE_STAT -> R.string.stats_player
                PAGE_INTEGRAL -> R.string.standing
                else -> R.string.s_info
            }
            if (page == PAGE_CHAT) hotIv = tabView.findViewById(R.id.hotIv)
            AppUiUtils.setText(tabView, R.id.textView, resources.getString(title))
            tabLayout.addView(tabView)
        }
    }

    fun initAdLayout(position: Int) {
        // The ad banner is hidden on the chat tab and shown on every other tab.
        findViewById<FrameLayout>(R.id.adLayout)?.visibility =
            if (tabArray.getIntValue(position) == PAGE_CHAT) View.GONE else View.VISIBLE
    }

    /**
     * 比分：score 每节 "客:主"，下标 5 为全场
     */
    @SuppressLint("SetTextI18n")
    private fun notifyDataChanged() {
        // Can run from a coroutine after a network call, so it bails out when there is no data or
        // the activity is already finishing or destroyed.
        val info = info ?: return
        if (isDestroyed || isFinishing) return

        findViewById<SafeTextView>(R.id.leagueName).text = info.getString("leagueName")
        // Each logo URL is loaded into both the header logo and its collapsed-title twin.
        loadLogo(info.getString("homeLogo"), R.id.homeLogo, R.id.homeLogoTitle)
        loadLogo(info.getString("awayLogo"), R.id.awayLogo, R.id.awayLogoTitle)
        findViewById<SafeTextView>(R.id.homeName).text = info.getString("homeName")
        findViewById<SafeTextView>(R.id.awayName).text = info.getString("awayName")
        initTeamCollect(info.getLongValue("homeId"), R.id.homeTeamCollectIv)
        initTeamCollect(info.getLongValue("awayId"), R.id.awayTeamCollectIv)

        val status = info.getIntValue("status")
        val matchStatus = FragmentMainBasketballPage.getLocalMatchStatus(status)
        val statusStr = FragmentMainBasketballPage.getItemStatusText(activity, status)

        var h = ""
        var a = ""
        try {
            // Example: a full-game entry of "98:102" gives away 98 and home 102. A missing array,
            // index or colon leaves both scores empty.
            val split = info.getJSONArray("score").getString(5).split(":", limit = 2)
            h = split[1]
            a = split[0]
        } catch (e: Exception) {
        }
        findViewById<SafeTextView>(R.id.homeScore).text = h
        findViewById<SafeTextView>(R.id.awayScore).text = a
        // Colours, the strike-through and hotIv are reset on every call, because the live and
        // "other" branches below change them and a later status must not inherit those changes.
        findViewById<SafeTextView>(R.id.homeScore).setTextColor(-1)
        findViewById<SafeTextView>(R.id.awayScore).setTextColor(-1)
        findViewById<SafeTextView>(R.id.heng).setTextColor(-1)
        findViewById<SafeTextView>(R.id.heng).paint.isStrikeThruText = false
        try {
            findViewById<SafeTextView>(R.id.scoreTextTop).text =
                AppUiUtils.formatTime(info.getLongValue("matchTimeInMillis"), getString(R.string.date_format_2) + " HH:mm")
        } catch (e: Exception) {
            findViewById<SafeTextView>(R.id.scoreTextTop).text = "--:--"
        }
        hotIv?.visibility = View.INVISIBLE

        when (matchStatus) {
            FragmentMainBasketballPage.LOCAL_STATUS_NO_START -> {
                findViewById<SafeTextView>(R.id.homeScore).text = ""
                findViewById<SafeTextView>(R.id.awayScore).text = ""
                val matchTime = info.getLongValue("matchTimeInMillis")
                val now = Calendar.getInstance()
                val match = Calendar.getInstance()
                match.timeInMillis = matchTime
                // The not-started cases are checked in order. A start time already reached shows
                // zeros. A start within 6 hours starts the per-second countdown once. A start
                // later the same day shows the today text. When AppUiUtils.isYesterday(match, now)
                // holds, the tomorrow text is shown. Otherwise the number of whole days ahead is
                // shown, never less than 1.
                if (now.timeInMillis >= matchTime) {
                    findViewById<SafeTextView>(R.id.heng).text = "00:00:00"
                } else if (matchTime - now.timeInMillis <= 6 * 3600 * 1000) {
                    if (timer == null) startCountDownTimer()
                } else if (AppUiUtils.compareDay(match, now) == 0) {
                    findViewById<SafeTextView>(R.id.heng).text = getString(R.string.today_calendar)
                } else if (AppUiUtils.isYesterday(match, now)) {
                    findViewById<SafeTextView>(R.id.heng).text = getString(R.string.tomorrow)
                } else {
                    // Integer division floors, so a start 30 hours ahead on another day gives 1
                    // day.
                    val days = (matchTime - now.timeInMillis) / (1000 * 60 * 60 * 24)
                    findViewById<SafeTextView>(R.id.heng).text = String.format(getString(R.string.x_days), maxOf(1L, days))
                }
                findViewById<SafeTextView>(R.id.bf).text = statusStr
                findViewById<SafeTextView>(R.id.scoreTitle).text = ""
                // A first render of a not-started match opens the analysis tab, unless initNet
                // already honoured a requested page.
                if (isFirstNotifyData) {
                    isFirstNotifyData = false
                    val selectItem = tabArray.indexOf(PAGE_ANALYSIS)
                    findViewById<ViewPager>(R.id.viewPager).setCurrentItem(if (selectItem == -1) 0 else selectItem, false)
                }
            }
            FragmentMainBasketballPage.LOCAL_STATUS_LIVE -> {
                hotIv?.visibility = View.VISIBLE
                findViewById<SafeTextView>(R.id.scoreTitle).text = "$h           $a"
                findViewById<SafeTextView>(R.id.scoreTitle).setTextColor(-2816)
                findViewById<SafeTextView>(R.id.homeScore).setTextColor(-2816)
                findViewById<SafeTextView>(R.id.heng).setTextColor(-2816)
                findViewById<SafeTextView>(R.id.awayScore).setTextColor(-2816)
                findViewById<SafeTextView>(R.id.heng).text = "-"
                var time = statusStr
                // The period label is extended with the remaining clock when the server sends one.
                if (AppUiUtils.isNonEmptyString(info.getString("remainTime"))) {
                    time += " " + info.getString("remainTime")
                }
                findViewById<SafeTextView>(R.id.scoreTextTop).text = time
                findViewById<SafeTextView>(R.id.scoreTextTop).setTextColor(-2816)
                findViewById<SafeTextView>(R.id.bf).text = time
                val timeAnim = findViewById<SafeTextView>(R.id.timeAnim)
                timeAnim.visibility = View.VISIBLE
                // The view's tag marks that the infinite 500 ms alpha blink is already running, so
                // later refreshes do not stack more animators on the same view.
                if (timeAnim.tag == null) {
                    val objectAnimator = ObjectAnimator.ofFloat(timeAnim, "alpha", 1f, 0f)
                    objectAnimator.duration = 500
                    objectAnimator.repeatMode = ValueAnimator.REVERSE
                    objectAnimator.repeatCount = ValueAnimator.INFINITE
                    objectAnimator.start()
                    timeAnim.tag = true
                }
                // A first render of a live match opens the chat tab, unless a requested page was
                // already applied.
                if (isFirstNotifyData) {
                    isFirstNotifyData = false
                    val selectItem = tabArray.indexOf(PAGE_CHAT)
                    findViewById<ViewPager>(R.id.viewPager).setCurrentItem(if (selectItem == -1) 0 else selectItem, false)
                }
            }
            else -> {
                findViewById<SafeTextView>(R.id.timeAnim).visibility = View.GONE
                findViewById<SafeTextView>(R.id.scoreTitle).text = "$h     -     $a"
                findViewById<SafeTextView>(R.id.heng).text = "-"
                findViewById<SafeTextView>(R.id.bf).text = statusStr
                // In the "other" status the scores are blanked and the separator shows the
                // scheduled HH:mm time struck through.
                if (matchStatus == FragmentMainBasketballPage.LOCAL_STATUS_OTHER) {
                    findViewById<SafeTextView>(R.id.homeScore).text = ""
                    findViewById<SafeTextView>(R.id.awayScore).text = ""
                    findViewById<SafeTextView>(R.id.heng).paint.isStrikeThruText = true
                    findViewById<SafeTextView>(R.id.heng).text =
                        AppUiUtils.formatTime(info.getLongValue("matchTimeInMillis"), "HH:mm")
                }
            }
        }

        // Falls back to position 0 when the pager is missing.
        initAdLayout(findViewById<ViewPager>(R.id.viewPager)?.currentItem ?: 0)

        val videoCartoonObj = info.getJSONObject("videoCartoonVo")
        // Video counts only when flagged and its URL list is non-empty. Animation counts only when
        // flagged and its URL is non-empty.
        val hasVideo = videoCartoonObj?.getBooleanValue("hasVideo") == true &&
                AppUiUtils.isNotEmpty(videoCartoonObj.getJSONArray("videoUrlList"))
        val cartoonUrl = videoCartoonObj?.getString("cartoonUrl")
        val hasCartoon = videoCartoonObj?.getBooleanValue("hasCartoon") == true && !cartoonUrl.isNullOrEmpty()
        val resView = findViewById<LinearLayout>(R.id.resView)
        resView.visibility = if (hasVideo || hasCartoon) View.VISIBLE else View.INVISIBLE
        // The divider appears only when both buttons show. Each text label appears only when its
        // button is the only one.
        findViewById<View>(R.id.resLine).visibility = if (hasVideo && hasCartoon) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.videoView).visibility = if (hasVideo) View.VISIBLE else View.GONE
        findViewById<SafeTextView>(R.id.videoTv).visibility = if (hasVideo && !hasCartoon) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.animView).visibility = if (hasCartoon) View.VISIBLE else View.GONE
        findViewById<SafeTextView>(R.id.animTv).visibility = if (hasCartoon && !hasVideo) View.VISIBLE else View.GONE
        if (hasCartoon) {
            // The listener for the animation button depends on whether a video button sits beside
            // it.
            findViewById<LinearLayout>(R.id.animView).setOnClickListener(
                if (hasVideo) OkClickListener(this, cartoonUrl!!) else ConfirmClearListener(this, cartoonUrl!!)
            )
        }
        // For ended or "other" matches the whole video/animation row is hidden, whatever the
        // checks above decided.
        if (matchStatus == FragmentMainBasketballPage.LOCAL_STATUS_END || matchStatus == FragmentMainBasketballPage.LOCAL_STATUS_OTHER) {
            resView.visibility = View.INVISIBLE
        }
    }

    /**
     * The same URL goes into every view id given. A null or empty URL sets the default basketball
     * logo directly instead of calling Glide.
     */
    private fun loadLogo(url: String?, vararg ids: Int) {
        for (id in ids) {
            if (AppUiUtils.isNonEmptyString(url)) {
                Glide.with(this).load(url).placeholder(R.mipmap.bk_team_default).error(R.mipmap.bk_team_default)
                    .into(findViewById<ImageView>(id))
            } else {
                findViewById<ImageView>(id).setImageResource(R.mipmap.bk_team_default)
            }
        }
    }

    private fun initTeamCollect(id: Long, viewId: Int) {
        val iv = findViewById<ImageView>(viewId) ?: return
        // The icon reflects the favourite state at render time. The click handler re-reads the
        // state at tap time, so a tap toggles it even if the icon is stale.
        if (CollectManager.isCollected(6, id)) {
            iv.setImageResource(R.mipmap.ic_collect_full)
            iv.clearColorFilter()
        } else {
            iv.setImageResource(R.mipmap.ic_collect)
            iv.setColorFilter(Color.WHITE)
        }
        iv.setOnClickListener {
            if (CollectManager.isCollected(6, id)) {
                CollectManager.cancelCollect(activity, 6, JSONArray(mutableListOf<Any>(id)))
            } else {
                CollectManager.collect(activity, 6, JSONArray(mutableListOf<Any>(id)), true)
            }
        }
    }

    private fun initCollect() {
        val iv = findViewById<ImageView>(R.id.collectIv)
        // Same pattern as initTeamCollect, with type code 2 keyed by matchId instead of 6 keyed by
        // team id.
        if (CollectManager.isCollected(2, matchId)) {
            iv.setImageResource(R.mipmap.ic_collect_full)
            iv.clearColorFilter()
        } else {
            iv.setImageResource(R.mipmap.ic_collect)
            iv.setColorFilter(Color.WHITE)
        }
        iv.setOnClickListener {
            if (CollectManager.isCollected(2, matchId)) {
                CollectManager.cancelCollect(activity, 2, JSONArray(mutableListOf<Any>(matchId)))
            } else {
                CollectManager.collect(activity, 2, JSONArray(mutableListOf<Any>(matchId)), true)
            }
        }
    }

    private fun initCollectVisible() {
        val iv = findViewById<ImageView>(R.id.collectIv)
        // Hidden by default and whenever info is null. It is shown only for live or not-started
        // matches.
        iv.visibility = View.GONE
        info?.let {
            val status = FragmentMainBasketballPage.getLocalMatchStatus(it.getIntValue("status"))
            if (status == FragmentMainBasketballPage.LOCAL_STATUS_LIVE || status == FragmentMainBasketballPage.LOCAL_STATUS_NO_START) {
                iv.visibility = View.VISIBLE
            }
        }
    }

    // ---------------- 直播 / 动画 ----------------

    private var videoUrlList: JSONArray? = null
    /**
     * URL of the stream or animation last given to startPlay. The reload, refresh and realPlay
     * paths all replay this value.
     */
    var videoUrl: String? = null
    /**
     * Mode of the last startPlay call. In web mode, playerAnim plays the URL instead of the native
     * video player.
     */
    var isWebMode = false
    /**
     * The ad countdown coroutine. realPlay and onBackPressed cancel it.
     */
    private var job: Job? = null
    /**
     * Click action for the current video ad. It is replaced each time an ad of type 2 is set up.
     */
    private var onVideoAdClick: (() -> Unit)? = null

    private fun showSourcePopup() {
        val videoCartoonObj = info?.getJSONObject("videoCartoonVo") ?: return
        // Caches the source list for onSourceClick, which matches the label tapped in this popup
        // against it.
        videoUrlList = videoCartoonObj.getJSONArray("videoUrlList")
        val list = videoUrlList ?: return
        val all = ArrayList<String>(list.size)
        var index = -1
        for (i in 0 until list.size) {
            val item = list.getJSONObject(i)
            // Remembers which entry is playing now, so the popup can preselect its label. With no
            // current URL nothing is preselected.
            if (AppUiUtils.isNonEmptyString(videoUrl) && videoUrl == item.getString("url")) {
                index = i
            }
            // Labels are the signal prefix plus the source name, and entries of liveType 3 gain
            // the off-site suffix.
            val name = getString(R.string.signal) + item.getString("source")
            if (item.getIntValue("liveType") == 3) {
                all.add(name + "(" + getString(R.string.play_off_site) + ")")
            } else {
                all.add(name)
            }
        }
        if (all.isNotEmpty()) {
            showBottomOptionsPopupIOS(
                all, if (index != -1) all[index] else "", ProfileClickRouter(this), null, Color.BLACK, -16743712, 0
            )
        }
    }

    private fun initSource(player: GSYVideoPlayer) {
        // Outside fullscreen, the bottom popup is used instead. In fullscreen, the list is loaded
        // lazily and shown as a full-height side panel anchored to the end edge.
        if (!player.isIfCurrentIsFullscreen) {
            showSourcePopup()
            return
        }
        if (videoUrlList == null) {
            videoUrlList = info?.getJSONObject("videoCartoonVo")?.getJSONArray("videoUrlList")
        }
        val videoList = videoUrlList ?: return
        val popup = EasyPopup.create()
            .setContentView(activity, R.layout.layout_fullscreen_source)
            .setAnimationStyle(R.style.RightPopAnim)
            .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
            .setHeight(WindowManager.LayoutParams.MATCH_PARENT)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(false)
            .setDimValue(0.5f)
            .setDimColor(Color.BLACK)
            .setDimView(window.decorView as ViewGroup)
            .apply()
        // The adapter gets the popup and the fullscreen player, so a row can switch the source on
        // that player.
        val adapter = BKMatchInfoSourceAdapter(popup, this, player)
        adapter.bindToRecyclerView(popup.findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setNewData(videoList.toJavaList(JSONObject::class.java))
        popup.showAtLocation(window.decorView, Gravity.END, 0, 0)
    }

    private fun showPlayError(player: GSYVideoPlayer, iconRes: Int, hint: String) {
        // The player is released before the overlay is shown, so no stale stream keeps running
        // behind it. The cast assumes every player passed here is a MatchVideoPlayer.
        player.release()
        (player as MatchVideoPlayer).dismissProgressDialog()
        val errorView = player.findViewById<View>(R.id.errorView)
        errorView.visibility = View.VISIBLE
        errorView.findViewById<ImageView>(R.id.errorIv).setImageResource(iconRes)
        errorView.findViewById<TextView>(R.id.errorTv).text = hint
        errorView.findViewById<TextView>(R.id.errorRefresh).setOnClickListener {
            // Retry replays the last URL natively, without the layout set-up and without the ad
            // step.
            startPlay(player, videoUrl!!, false, false, false)
        }
        errorView.findViewById<TextView>(R.id.errorSource).setOnClickListener(OkClickListener(this, player))
    }

    private fun onResourceError(player: GSYVideoPlayer, hint: String) {
        showPlayError(player, R.mipmap.refresh_fail_icon, hint)
    }

    fun onSourceClick(player: GSYVideoPlayer, source: String, isFromFullscreen: Boolean = false) {
        val list = videoUrlList
        // Nothing happens when the source list is null or empty.
        if (list.isNullOrEmpty()) return
        var selectIndex = 0
        for (index in 0 until list.size) {
            val sourceObj = list.getJSONObject(index)
            val name = if (sourceObj.getIntValue("liveType") == 3) {
                sourceObj.getString("source") + "(" + getString(R.string.play_off_site) + ")"
            } else {
                sourceObj.getString("source")
            }
            // A label matches with or without the signal prefix, so labels from both popups
            // resolve. When no label matches, the first source is used.
            if (source == name || source == getString(R.string.signal) + name) {
                selectIndex = index
                break
            }
        }
        val sourceObj = list.getJSONObject(selectIndex)
        val fromItem = findViewById<View>(R.id.videoLayout).visibility != View.VISIBLE
        // liveType 1 plays natively, 2 plays in web mode, and 3 opens the URL in an external app
        // through ACTION_VIEW. Any other type does nothing.
        when (sourceObj.getIntValue("liveType")) {
            1 -> startPlay(player, sourceObj.getString("url"), fromItem, false, isFromFullscreen)
            2 -> startPlay(player, sourceObj.getString("url"), fromItem, true, isFromFullscreen)
            3 -> try {
                this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(sourceObj.getString("url"))))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun startPlay(player: GSYVideoPlayer, url: String, isFromItemClick: Boolean, isWebMode: Boolean, isFromFullscreen: Boolean) {
        // First-time set-up runs only when the video layout was hidden. It fades the layout in,
        // wires the player buttons and callbacks, configures the player, and pins the header
        // expanded while video shows.
        if (isFromItemClick) {
            val videoLayout = findViewById<ConstraintLayout>(R.id.videoLayout)
            videoLayout.visibility = View.VISIBLE
            videoLayout.alpha = 0f
            try {
                AppUiUtils.animateAlpha(videoLayout, 1f, 300, null)
            } catch (e: Exception) {
                videoLayout.alpha = 1f
            }
            player.findViewById<View>(R.id.back).setOnClickListener(ClickDispatcher(this))
            player.findViewById<View>(R.id.layout_top)?.findViewById<View>(R.id.source)
                ?.setOnClickListener(OkClickListener(this, player))
            val animPlayer = findViewById<MatchAnimPlayer>(R.id.playerAnim)
            animPlayer?.findViewById<View>(R.id.back)?.setOnClickListener(ClickDispatcher(this))
            animPlayer?.findViewById<View>(R.id.reload)?.setOnClickListener(BackgroundClickListener(this))
            player.setVideoAllCallBack(object : VideoAllCallBack {
                // The code takes objects[1] as the player. Each prepare start hides the error view
                // and restarts the 20 s timeout held by the handler.
                override fun onStartPrepared(url: String, vararg objects: Any) {
                    AppUiUtils.setVisible(objects[1] as MatchVideoPlayer, R.id.errorView, false)
                    handler.removeMessages(1)
                    handler.sendEmptyMessageDelayed(1, 20000)
                }

                override fun onPrepared(url: String, vararg objects: Any) {
                    handler.removeMessages(1)
                }

                override fun onClickStartIcon(url: String, vararg objects: Any) {}
                override fun onClickStartError(url: String, vararg objects: Any) {}
                override fun onClickStop(url: String, vararg objects: Any) {}
                override fun onClickStopFullscreen(url: String, vararg objects: Any) {}
                override fun onClickResume(url: String, vararg objects: Any) {}
                override fun onClickResumeFullscreen(url: String, vararg objects: Any) {}
                override fun onClickSeekbar(url: String, vararg objects: Any) {}
                override fun onClickSeekbarFullscreen(url: String, vararg objects: Any) {}
                override fun onAutoComplete(url: String, vararg objects: Any) {}
                override fun onComplete(url: String, vararg objects: Any) {}
                override fun onEnterFullscreen(url: String, vararg objects: Any) {}
                override fun onQuitFullscreen(url: String, vararg objects: Any) {}
                override fun onClickBlank(url: String, vararg objects: Any) {}
                override fun onClickBlankFullscreen(url: String, vararg objects: Any) {}
                override fun onQuitSmallWidget(url: String, vararg objects: Any) {}
                override fun onEnterSmallWidget(url: String, vararg objects: Any) {}
                override fun onTouchScreenSeekVolume(url: String, vararg objects: Any) {}
                override fun onTouchScreenSeekPosition(url: String, vararg objects: Any) {}
                override fun onTouchScreenSeekLight(url: String, vararg objects: Any) {}

                override fun onPlayError(url: String, vararg objects: Any) {
                    // A play error cancels the timeout and picks its message by connectivity: a
                    // bad-source hint when online, a network hint when offline.
                    handler.removeMessages(1)
                    val p = objects[1] as GSYVideoPlayer
                    if (NetworkUtils.isConnected(activity)) {
                        onResourceError(p, getString(R.string.bad_vod_hint))
                    } else {
                        showPlayError(p, R.mipmap.nonetwork_icon, getString(R.string.net_error_hint))
                    }
                }
            })
            player.fullscreenButton.setOnClickListener {
                player.startWindowFullscreen(activity, false, true)
            }
            player.setLockLand(true)
            player.setRotateViewAuto(false)
            player.setIsTouchWiget(false)
            player.setNeedShowWifiTip(false)
            player.setLooping(false)
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, true)
            disableAppBarLayoutScroll()
        }
        // A running stream is released before the new URL is applied, so two streams never play at
        // once.
        if (player.isInPlayingState) {
            player.release()
        }
        videoUrl = url
        handler.removeMessages(1)
        AppUiUtils.setVisible(player, R.id.errorView, false)
        this.isWebMode = isWebMode
        // Web mode shows playerAnim and starts it right away. Native mode only swaps visibility
        // here, and the actual start happens in realPlay.
        if (isWebMode) {
            findViewById<MatchVideoPlayer>(R.id.player)?.visibility = View.GONE
            findViewById<MatchAnimPlayer>(R.id.playerAnim)?.visibility = View.VISIBLE
            findViewById<MatchAnimPlayer>(R.id.playerAnim)?.start(videoUrl)
        } else {
            findViewById<MatchVideoPlayer>(R.id.player)?.visibility = View.VISIBLE
            findViewById<MatchAnimPlayer>(R.id.playerAnim)?.visibility = View.GONE
        }
        // A true flag shows an ad first, and realPlay runs once that ad step is done or skipped.
        // Otherwise playback starts at once.
        if (isFromFullscreen) {
            initAdvertisingNet()
        } else {
            realPlay()
        }
    }

    fun realPlay() {
        // Tears down any ad that is showing, and cancels its countdown before starting the main
        // content.
        findViewById<ImageView>(R.id.guangGaoIv).visibility = View.GONE
        findViewById<AdVideoPlayer>(R.id.adPlayer).visibility = View.GONE
        findViewById<AdVideoPlayer>(R.id.adPlayer).onVideoPause()
        findViewById<AdVideoPlayer>(R.id.adPlayer).release()
        findViewById<SafeTextView>(R.id.countDownTv).visibility = View.GONE
        job?.cancel()
        if (!isWebMode) {
            val player = findViewById<MatchVideoPlayer>(R.id.player)
            // When fullscreen, the stream is set on the fullscreen copy of the player, because
            // that is the view on screen.
            val target: GSYVideoPlayer = if (player.isIfCurrentIsFullscreen) player.fullWindowPlayer else player
            target.setUp(videoUrl, false, null)
            target.startPlayLogic()
        }
    }

    private fun initAdvertisingNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val advertisings = async(Dispatchers.IO, block = AdvertisingFetcher(this@BKMatchInfoActivity)).await()
            // With no ads, or a failed request, playback starts directly.
            if (advertisings.isNullOrEmpty()) {
                realPlay()
                return@launch
            }
            val adObj = advertisings.getJSONObject(Random().nextInt(advertisings.size))
            // The countdown length is read from preface and bumped to 5 when it is 1 or less. It
            // is held in an AtomicReference shared with the AdCountdown coroutine.
            val preface = AtomicReference<Int?>(adObj.getIntValue("preface"))
            if (preface.get()!! <= 1) {
                preface.set(5)
            }
            val adPlayer = findViewById<AdVideoPlayer>(R.id.adPlayer)
            // Type 2 is a video ad played in adPlayer. Any other type shows imgUrl as an image
            // through Glide, and a tap on it goes to MainActivity.onAdvertiseClick.
            if (adObj.getIntValue("advertisingType") == 2) {
                adPlayer.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.guangGaoIv).visibility = View.GONE
                if (adPlayer.isInPlayingState) {
                    adPlayer.release()
                }
                val urlList = arrayListOf(
                    GSYSampleADVideoPlayer.GSYADVideoModel(
                        adObj.getString("imgUrl"), null, GSYSampleADVideoPlayer.GSYADVideoModel.TYPE_AD, false
                    )
                )
                onVideoAdClick = ShowAdvertisingAction(this@BKMatchInfoActivity, adObj)
                adPlayer.setOnClickListener { onVideoAdClick?.invoke() }
                adPlayer.setAdUp(urlList, true, 0)
                adPlayer.startPlayLogic()
            } else {
                adPlayer.visibility = View.GONE
                findViewById<ImageView>(R.id.guangGaoIv).visibility = View.VISIBLE
                Glide.with(this@BKMatchInfoActivity).load(adObj.getString("imgUrl")).centerCrop()
                    .into(findViewById<ImageView>(R.id.guangGaoIv))
                findViewById<ImageView>(R.id.guangGaoIv).setOnClickListener {
                    MainActivity.onAdvertiseClick(activity, adObj)
                }
            }
            findViewById<SafeTextView>(R.id.countDownTv).visibility = View.VISIBLE
            // Stored in job, so realPlay and onBackPressed can cancel the countdown.
            job = lifecycleScope.launch(Dispatchers.Main, block = AdCountdown(preface, this@BKMatchInfoActivity))
        }
    }

    override fun onBackPressed() {
        val player = findViewById<MatchVideoPlayer>(R.id.player)
        // Back has three levels: leave fullscreen, then close the video layout, then leave the
        // activity.
        if (player != null && player.isIfCurrentIsFullscreen) {
            player.onBackFullscreen()
        } else if (findViewById<ConstraintLayout>(R.id.videoLayout).visibility == View.VISIBLE) {
            player?.onVideoPause()
            player?.release()
            findViewById<MatchAnimPlayer>(R.id.playerAnim)?.stop()
            findViewById<AdVideoPlayer>(R.id.adPlayer)?.onVideoPause()
            findViewById<AdVideoPlayer>(R.id.adPlayer)?.release()
            job?.cancel()
            // Clearing the cached list and URL means the next popup re-reads sources from info.
            videoUrlList = null
            videoUrl = null
            findViewById<ConstraintLayout>(R.id.videoLayout).visibility = View.GONE
            val current = findViewById<ViewPager>(R.id.viewPager).currentItem
            // Scroll is restored to match the current tab. The size check covers the case where
            // the tabs were never built.
            if (current < tabArray.size && tabArray.getIntValue(current) == PAGE_CHAT) {
                disableAppBarLayoutScroll()
            } else {
                enableAppBarLayoutScroll()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A new intent closes this screen and starts a fresh one for the new matchId. The
        // requested page is not passed on.
        finish()
        BKMatchInfoActivity.startActivity(activity, intent.getLongExtra("matchId", -1))
    }

    override fun onStart() {
        super.onStart()
        // While this is true, startAutoRefresh hits the network. onStop clears it.
        isActivityStarted = true
    }

    override fun onResume() {
        super.onResume()
        // The screen stays on only while the activity is in the foreground, and onStop clears the
        // flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        findViewById<MatchVideoPlayer>(R.id.player)?.onVideoResume()
        findViewById<AdVideoPlayer>(R.id.adPlayer)?.onVideoResume()
    }

    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isActivityStarted = false
        findViewById<MatchVideoPlayer>(R.id.player)?.onVideoPause()
        findViewById<AdVideoPlayer>(R.id.adPlayer)?.onVideoPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases every GSY player and the animation player, stops the countdown Timer, and drops
        // any pending load timeout, so no callback reaches the destroyed views.
        GSYVideoManager.releaseAllVideos()
        findViewById<MatchVideoPlayer>(R.id.player)?.release()
        findViewById<MatchAnimPlayer>(R.id.playerAnim)?.destroy()
        findViewById<AdVideoPlayer>(R.id.adPlayer)?.release()
        cancelCountDownTimer()
        handler.removeMessages(1)
    }
}
