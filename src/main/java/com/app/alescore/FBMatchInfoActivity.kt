/*
 * Shows one football match: a collapsing header with teams, score and status, a tab pager whose
 * pages depend on flags in the match data, and an inline player for video or animation sources.
 * onCreate clears the header, wires listeners and registers a local receiver, then initNet loads
 * the match JSON into info, builds tabArray, the pager and the tabs, and calls notifyDataChanged
 * to paint the header. From then on startAutoRefresh and getMatchListLiveScoreNet schedule each
 * other with postDelayed, re-rendering and broadcasting info while the activity is started.
 * Playback goes through startPlay, which may run an advertisement via initAdvertisingNet before
 * realPlay starts the chosen stream. A handler message acts as a 20 second load timeout.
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
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentDataFootball
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.AdVideoPlayer
import com.app.alescore.widget.MatchAnimPlayer
import com.app.alescore.widget.MatchVideoPlayer
import com.app.alescore.widget.SafeTextView
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.gyf.immersionbar.ImmersionBar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.video.GSYSampleADVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import com.supascore.app.R
import com.zyyoona7.popup.EasyPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.CoroutineUtils
import unnamed.IntentUtils
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.NetworkUtils
import unnamed.PrefsUtils
import java.util.Calendar
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs

/**
 * info, tabArray, videoUrl, videoUrlList and isWebMode are the state shared by the loading,
 * rendering and playback methods below. Each of those methods reads them at call time rather than
 * capturing them, so a later refresh or source change affects the next click or callback.
 */
class FBMatchInfoActivity : AutoFinishActivity() {

    /**
     * Static entry points: launching the screen, switching its tab through a local broadcast, and
     * handlers that take the activity as an explicit argument instead of using this.
     */
    companion object {

        /**
         * page is an Int?, so it is stored as a nullable extra; when it is null, the later
         * getIntExtra("page", -1) falls back to -1 and no page is forced. The black flag adds
         * FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity context start the screen. Any
         * exception from starting is caught and only printed.
         */
        @JvmStatic
        fun startActivity(context: Context, matchId: Long, black: Boolean = false, page: Int? = null) {
            try {
                val intent = Intent(context, FBMatchInfoActivity::class.java)
                intent.putExtra("matchId", matchId)
                intent.putExtra("page", page)
                if (black) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Action of the broadcast sent after each successful live-score refresh; it carries info
         * serialized with toJSONString under the key matchInfo.
         */
        const val ACTION_ON_NEW_MATCH_INFO = "ACTION_ON_NEW_MATCH_INFO"
        /**
         * Private action sent by startPage and handled by localReceiver, so only code in this
         * class can build the intent.
         */
        private const val ACTION_SELECT_PAGE = "ACTION_SELECT_PAGE_FB_MATCH"
        /**
         * Page ids stored in tabArray. They name a kind of page, not a position: the position is
         * the id's index in tabArray, which shifts with the hidden* flags, so every place that
         * selects a page searches tabArray for the id.
         */
        const val PAGE_OUTS = 0
        const val PAGE_ODDS = 3
        const val PAGE_PLAN = 7
        const val PAGE_LINEUP = 4
        const val PAGE_CHAT = 1
        const val PAGE_ANALYSIS = 2
        const val PAGE_INTEGRAL = 6
        const val PAGE_STAT = 5


        /**
         * sendBroadcastSync runs the matching receivers before it returns, so the pager has
         * already moved when this call ends. If no FBMatchInfoActivity has registered its
         * receiver, nothing happens.
         */
        @JvmStatic
        fun startPage(context: Context, page: Int) {
            val intent = Intent(ACTION_SELECT_PAGE)
            intent.putExtra("page", page)
            LocalBroadcastManager.getInstance(context)
                .sendBroadcastSync(intent)
        }

        /**
         * Builds the same extras as startActivity without launching, with page as a plain Int, so
         * the caller decides how and when to start it.
         */
        fun newIntent(context: Context, matchId: Long, page: Int): Intent{
            val intent = Intent(context, FBMatchInfoActivity::class.java)
            intent.putExtra("matchId", matchId)
            intent.putExtra("page", page)
            return intent
        }

        /**
         * Delegates to the overridden onBackPressed, so the fullscreen and video-area handling
         * below applies here too.
         */
        @JvmStatic
        fun onBackClick(act: FBMatchInfoActivity, v: View) = act.onBackPressed()

        /**
         * Opens league info only after info has loaded and only while the league name is fully
         * opaque. The app bar offset listener lowers that alpha as the bar collapses, so taps
         * during or after a collapse are ignored.
         */
        @JvmStatic
        fun openLeagueData(act: FBMatchInfoActivity, v: View) {
            act.info?.let {
                if (act.findViewById<SafeTextView>(R.id.leagueName).alpha == 1f) {
                    FragmentDataFootball.openLeagueInfo(act.activity, it.getLong("leagueId"), it.getString("leagueLogo"), it.getString("leagueName"))
                }
            }
        }

        @JvmStatic
        fun openLeagueDataFromTitle(act: FBMatchInfoActivity, v: View) = openLeagueData(act, v)

        /**
         * Reuses the click listener that initCollect installed on collectIv, rather than calling
         * CollectManager directly.
         */
        @JvmStatic
        fun toggleCollect(act: FBMatchInfoActivity, v: View) = act.findViewById<View>(R.id.collectIv).performClick()

        @JvmStatic
        fun backFromPlay(act: FBMatchInfoActivity, v: View) = act.activity.onBackPressed()

        @JvmStatic
        fun shareAnim(act: FBMatchInfoActivity, v: View) = act.doShare()

        /**
         * Spins the tapped view one full turn in 500 ms as feedback, then restarts videoUrl in the
         * current mode with no item-click setup and no ad. videoUrl must be non-null here;
         * onBackPressed clears it when the video area closes.
         */
        @JvmStatic
        fun reloadAnimVideo(act: FBMatchInfoActivity, v: View) {
            try {
                v.rotation = 0f
                AppUiUtils.animateRotation(v, 360f, 500, null)
            } catch (e: Exception) {
            }
            act.startPlay(act.findViewById<MatchVideoPlayer>(R.id.player), act.videoUrl!!, false, act.isWebMode, false)
        }

        /**
         * Collect type 1 is used with match ids throughout this class and type 5 with team ids.
         * The id is wrapped in a one-element JsonArray because CollectManager takes a list of ids.
         */
        @JvmStatic
        fun toggleFavorite(id: Long, act: FBMatchInfoActivity, v: View) {
            if (CollectManager.isCollected(1, id)) CollectManager.cancelCollect(act.activity, 1, JsonArray(mutableListOf<Any>(id)))
            else CollectManager.collect(act.activity, 1, JsonArray(mutableListOf<Any>(id)), true)
        }

        /**
         * Both error-overlay handlers reopen the source picker, which is a side popup in
         * fullscreen and the bottom popup otherwise.
         */
        @JvmStatic
        fun openSourceFromNetError(act: FBMatchInfoActivity, player: GSYVideoPlayer, v: View) = act.initSource(player)

        @JvmStatic
        fun openSourceFromError(act: FBMatchInfoActivity, player: GSYVideoPlayer, v: View) = act.initSource(player)
    }

    /**
     * Makes the automatic tab choice happen only once. The first render picks a tab from the
     * requested page or from the match status; later refreshes leave the user's tab alone. initNet
     * clears this flag when a page extra was given, which suppresses the status-based default in
     * notifyDataChanged.
     */
    private var isFirstNotifyData = true

    /**
     * Data object of the details response. It stays null until initNet succeeds, and each method
     * that renders or acts on the match checks it or dereferences it with !!.
     */
    var info: JsonObject? = null

    /**
     * Returns -1 when the intent carries no matchId extra.
     */
    fun getMatchId(): Long {
        return intent.getLongExtra("matchId", -1)
    }

    /**
     * Page ids in display order. Index i is both the ViewPager position and the DslTabLayout tab
     * index, because initTabLayout and the adapter are both fed from this array.
     */
    val tabArray = JsonArray()


    /**
     * While false, scrolling the app bar leaves the header alphas alone. This keeps the 300 ms
     * fade-in started after loading from being overridden by offset callbacks.
     */
    var canAnimWithScroll = false

    /**
     * Badge view inside the chat tab, captured by initTabLayout. It is null until the tabs are
     * built, and notifyDataChanged shows it only while the local status is 0.
     */
    private var hotIv: View? = null


    /**
     * Registered in onCreate for ACTION_COLLECT_CHANGED and ACTION_SELECT_PAGE, and unregistered
     * by the lifecycle observer on ON_DESTROY.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    // The type, collected and ids extras default to -1, -1 and null. A null id
                    // list makes both branches skip all updates.
                    val collectType = intent.getIntExtra("type", -1)
                    val collected = intent.getIntExtra("collected", -1)
                    val ids = JsonParser.parseArray(intent.getStringExtra("ids"))

                    // Type 1 ids are compared with getMatchId and drive collectIv. Type 5 ids are
                    // compared with homeId and awayId of info and drive the two team icons.
                    when (collectType) {
                        1 -> {
                            if (ids != null && findViewById<ImageView>(R.id.collectIv) != null) {
                                for (index in 0 until ids.size) {
                                    val id = ids.getLong(index)
                                    if (getMatchId() == id) {
                                        // collected == 1 means the item is now collected: filled
                                        // icon with no tint. Any other value, including the -1
                                        // default, restores the outline icon tinted white.
                                        if (collected == 1) {
                                            findViewById<ImageView>(R.id.collectIv).setImageResource(R.mipmap.ic_collect_full)
                                            findViewById<ImageView>(R.id.collectIv).clearColorFilter()
                                        } else {
                                            findViewById<ImageView>(R.id.collectIv).setImageResource(R.mipmap.ic_collect)
                                            findViewById<ImageView>(R.id.collectIv).setColorFilter(Color.WHITE)
                                        }
                                        try {
                                            AppUiUtils.bounceView(findViewById<ImageView>(R.id.collectIv))
                                                .start()
                                        } catch (e: Exception) {

                                        }
                                        // Re-applies the status rule after the icon swap, so the
                                        // icon stays hidden for statuses other than 0 and 1. The
                                        // loop stops at the first matching id.
                                        initCollectVisible()
                                        break
                                    }
                                }
                            }
                        }
                        5 -> {
                            if (ids != null) {
                                for (index in 0 until ids.size) {
                                    val id = ids.getLong(index)
                                    // If info is still null, both comparisons fail and no team
                                    // icon changes. A list holding both team ids updates both
                                    // icons in one pass.
                                    if (info?.getLong("homeId") == id) {
                                        if (collected == 1) {
                                            findViewById<ImageView>(R.id.homeTeamCollectIv)?.setImageResource(
                                                R.mipmap.ic_collect_full
                                            )
                                            findViewById<ImageView>(R.id.homeTeamCollectIv)?.clearColorFilter()
                                        } else {
                                            findViewById<ImageView>(R.id.homeTeamCollectIv)?.setImageResource(
                                                R.mipmap.ic_collect
                                            )
                                            findViewById<ImageView>(R.id.homeTeamCollectIv)?.setColorFilter(Color.WHITE)
                                        }
                                        try {
                                            AppUiUtils.bounceView(findViewById<ImageView>(R.id.homeTeamCollectIv))
                                                .start()
                                        } catch (e: Exception) {

                                        }
                                    } else if (info?.getLong("awayId") == id) {
                                        if (collected == 1) {
                                            findViewById<ImageView>(R.id.awayTeamCollectIv)?.setImageResource(
                                                R.mipmap.ic_collect_full
                                            )
                                            findViewById<ImageView>(R.id.awayTeamCollectIv)?.clearColorFilter()
                                        } else {
                                            findViewById<ImageView>(R.id.awayTeamCollectIv)?.setImageResource(
                                                R.mipmap.ic_collect
                                            )
                                            findViewById<ImageView>(R.id.awayTeamCollectIv)?.setColorFilter(Color.WHITE)
                                        }
                                        try {
                                            AppUiUtils.bounceView(findViewById<ImageView>(R.id.awayTeamCollectIv))
                                                .start()
                                        } catch (e: Exception) {

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Converts a page id to a position by a linear search of tabArray; an id that is
                // not present, such as a hidden odds page, selects position 0. Example: tabArray
                // [0,1,2,3,4,6] and page 6 select position 5.
                ACTION_SELECT_PAGE -> {
                    val page = intent.getIntExtra("page", -1)
                    if (page != -1) {
                        var selectItem = 0
                        for (index in 0 until tabArray.size) {
                            val i = tabArray.getInteger(index)
                            if (page == i) {
                                selectItem = index
                                break
                            }
                        }
                        findViewById<ViewPager>(R.id.viewPager)?.setCurrentItem(
                            selectItem,
                            false
                        )
                    }
                }
            }
        }


    }

    /**
     * Start color for the app bar color animation. It is set to DKGRAY in onCreate, and
     * changeMainColor does not write it back, so each color animation starts from DKGRAY.
     */
    private var currentMainColor = 0

    /**
     * Saves the child's scroll flags in the app bar's tag before clearing them. The save is
     * skipped when the flags are already NO_SCROLL, so repeated calls do not overwrite the saved
     * flags with NO_SCROLL.
     */
    private fun disableAppBarLayoutScroll() {
        val layoutParams =
            findViewById<AppBarLayout>(R.id.appBarLayout).getChildAt(0).layoutParams as AppBarLayout.LayoutParams
        if (layoutParams.scrollFlags != AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL) findViewById<AppBarLayout>(R.id.appBarLayout).tag = layoutParams.scrollFlags
        layoutParams.scrollFlags =
            AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        findViewById<AppBarLayout>(R.id.appBarLayout).requestLayout()
    }

    /**
     * Restores the flags saved by disableAppBarLayoutScroll. The tag must hold an Int; onCreate
     * stores the initial flags there before any listener can call this.
     */
    private fun enableAppBarLayoutScroll() {
        val layoutParams =
            findViewById<AppBarLayout>(R.id.appBarLayout).getChildAt(0).layoutParams as AppBarLayout.LayoutParams
        layoutParams.scrollFlags =
            findViewById<AppBarLayout>(R.id.appBarLayout).tag as Int
        findViewById<AppBarLayout>(R.id.appBarLayout).requestLayout()
    }

    /**
     * Main-looper handler with one message, what = 1: the playback load timeout posted by
     * startTimeOutCountDown and cancelled once the player prepares or fails.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    removeMessages(1) //移除所有的超时消息，防止多次连续播放导致的已经开始播放去执行超时消息
                    // In fullscreen the visible player is fullWindowPlayer, so the timeout overlay
                    // is shown there and also on the inline player.
                    if (findViewById<MatchVideoPlayer>(R.id.player).isIfCurrentIsFullscreen) {
                        onResourceError(
                            findViewById<MatchVideoPlayer>(R.id.player).fullWindowPlayer,
                            this@FBMatchInfoActivity.getString(R.string.vod_time_out_hint)
                        )
                    }
                    onResourceError(
                        findViewById<MatchVideoPlayer>(R.id.player),
                        this@FBMatchInfoActivity.getString(R.string.vod_time_out_hint)
                    )
                }
            }
        }
    }

    private var timer: Timer? = null

    /**
     * A background Timer fires every second and re-reads info on each tick, so a refresh that
     * changes the status or kickoff time stops the countdown. It cancels itself when the local
     * status is not 1, the kickoff time is missing or 0, kickoff has passed, or kickoff is more
     * than 6 hours (21,600,000 ms) away.
     */
    @SuppressLint("SetTextI18n")
    private fun startCountDownTimer() {
        // Cancels any earlier timer so that only one ticks.
        cancelCountDownTimer()

        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                val timeInMillis = info?.getLong("matchTimeInMillis") ?: 0L
                val date = Calendar.getInstance()

                if (info?.getInteger("status")
                        ?.let { FragmentMainFootballPage.toLocalStatus(it) } != 1 || timeInMillis == 0L || timeInMillis - date.timeInMillis <= 0L || timeInMillis - date.timeInMillis > 6 * 3600 * 1000
                ) {
                    cancelCountDownTimer()
                    return
                }
                // Example: leftTime 5,025,000 ms gives h = 1, m = (5,025,000 - 3,600,000) / 60,000
                // = 23, and s = (1,425,000 - 1,380,000) / 1000 = 45.
                val leftTime = timeInMillis - date.timeInMillis
                val h = leftTime / (3600 * 1000)
                val m = (leftTime - h * 3600 * 1000) / (60 * 1000)
                val s = (leftTime - h * 3600 * 1000 - m * 60 * 1000) / 1000

                // The tick runs on the Timer thread, so the values are posted to heng's UI thread
                // inside MatchClockRunnable. The ?. skips the post when heng is not found.
                findViewById<SafeTextView>(R.id.heng)?.post(MatchClockRunnable(this@FBMatchInfoActivity, h, m, s))
            }

        }, 0, 1000)
        // The field is assigned only after scheduling. A tick that cancels sets it back to null,
        // so notifyDataChanged can start a new countdown on a later refresh.
        this.timer = timer
    }

    private fun cancelCountDownTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Removing first leaves only the latest load timed. If 20,000 ms pass without onPrepared or
     * onPlayError, the handler shows vod_time_out_hint.
     */
    private fun startTimeOutCountDown() {
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 20000)
    }

    private fun cancelTimeOutCountDown() {
        handler.removeMessages(1)
    }

    /**
     * Transparent status bar with light icons and no system-window fitting. The top margins set in
     * onCreate make room under the bar instead.
     */
    override fun onInitImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false).init()
    }

    /**
     * Largest totalScrollRange seen so far, used as the divisor for the header fade. Keeping the
     * maximum stops the divisor from shrinking when scrolling is switched off and the range gets
     * smaller.
     */
    private var maxScrollRange = 0

    /**
     * Does nothing until info has loaded; otherwise passes share type 2, the match id and the
     * match object to MyApp.share.
     */
    private fun doShare(){
        info?.let {
            MyApp.share(activity, 2, getMatchId(), it)
        }
    }

    /**
     * Runs 10 seconds after onCreate through a posted callback, so it first checks that the screen
     * is still alive. The preference flag lets the firstActive analytics event be logged only
     * once, until the preferences are cleared.
     */
    private fun sendActiveEvent() {
        if (isDestroyed) return
        if (isFinishing) return
        if (PrefsUtils.getBoolean(activity, "isFirstActive", true)) {
            PrefsUtils.putBoolean(activity, "isFirstActive", false)
            FirebaseAnalytics.getInstance(activity).logEvent("firstActive", bundleOf("channel" to "google"))
            CoroutineUtils.d("\u8bb0\u5f55\u4e8b\u4ef6\uff1afirstActive")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fb_match_info)
        // DKGRAY stays as the app bar color until initNet animates to the league color from the
        // response.
        currentMainColor = Color.DKGRAY
        findViewById<AppBarLayout>(R.id.appBarLayout)?.setBackgroundColor(currentMainColor)
        findViewById<ImageView>(R.id.backIv).setColorFilter(Color.WHITE)

        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            onBackPressed()
        }
        // Blanks and hides the header fields so nothing is shown before notifyDataChanged fills
        // them. headContent starts fully transparent and is faded in after loading.
        findViewById<FrameLayout>(R.id.titleScoreView).alpha = 0f
        findViewById<SafeTextView>(R.id.leagueName).text = ""
        findViewById<ImageView>(R.id.leagueNameIv).visibility = View.INVISIBLE

        findViewById<SafeTextView>(R.id.scoreTextTop).text = ""
        findViewById<SafeTextView>(R.id.scoreTextBottom).text = ""
        findViewById<SafeTextView>(R.id.heng).text = ""
        findViewById<SafeTextView>(R.id.homeScore).text = ""
        findViewById<SafeTextView>(R.id.awayScore).text = ""
        findViewById<SafeTextView>(R.id.bf).text = ""

        findViewById<SafeTextView>(R.id.homeName).text = ""
        findViewById<SafeTextView>(R.id.awayName).text = ""

        findViewById<LinearLayout>(R.id.homeNearResult).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.awayNearResult).visibility = View.INVISIBLE

        findViewById<LinearLayout>(R.id.resView).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.headContent).alpha = 0f
        findViewById<SafeTextView>(R.id.matchStatusTitleTop).visibility = View.GONE

        // The whole video area and all three players stay hidden until startPlay is called as an
        // item click.
        findViewById<ConstraintLayout>(R.id.videoLayout).visibility = View.GONE
        findViewById<MatchVideoPlayer>(R.id.player).visibility = View.GONE
        findViewById<MatchAnimPlayer>(R.id.playerAnim).visibility = View.GONE
        findViewById<AdVideoPlayer>(R.id.adPlayer).visibility = View.GONE
        // Records the initial scroll flags in the app bar's tag. enableAppBarLayoutScroll casts
        // this tag to Int, so it has to be set before any page change or back press can reach that
        // method.
        val layoutParams =
            findViewById<AppBarLayout>(R.id.appBarLayout).getChildAt(0).layoutParams as AppBarLayout.LayoutParams
        findViewById<AppBarLayout>(R.id.appBarLayout).tag = layoutParams.scrollFlags
        // As the bar collapses, the header and league name fade out and the compact score fades
        // in. Example: maxScrollRange 600 and verticalOffset -150 give percent 0.25, so
        // headContent alpha 0.75 and titleScoreView alpha 0.25.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            maxScrollRange = maxOf(maxScrollRange, appBarLayout.totalScrollRange)
            if (canAnimWithScroll) {
                val percent = abs(verticalOffset / maxScrollRange.toFloat())
                findViewById<ConstraintLayout>(R.id.headContent).alpha = 1 - percent
                findViewById<SafeTextView>(R.id.leagueName).alpha = 1 - percent
                findViewById<ImageView>(R.id.leagueNameIv).alpha = 1 - percent
                findViewById<FrameLayout>(R.id.titleScoreView).alpha = percent
            }
        }
        // Same rule as openLeagueData: it acts only with info loaded and the league name fully
        // opaque.
        findViewById<SafeTextView>(R.id.scoreTitle)?.setOnClickListener {
            info?.let {
                if (findViewById<SafeTextView>(R.id.leagueName).alpha == 1f) {
                    FragmentDataFootball.openLeagueInfo(
                        activity,
                        it.getLong("leagueId"),
                        it.getString("leagueLogo"),
                        it.getString("leagueName")
                    )
                }
            }
        }

        findViewById<ConstraintLayout>(R.id.leagueNameView).setOnClickListener {
            info?.let {
                if (findViewById<SafeTextView>(R.id.leagueName).alpha == 1f) {
                    FragmentDataFootball.openLeagueInfo(
                        activity,
                        it.getLong("leagueId"),
                        it.getString("leagueLogo"),
                        it.getString("leagueName")
                    )
                }
            }
        }

        // initCollect sets the match icon and its click toggle. initCollectVisible then hides the
        // icon, because info is still null at this point.
        initCollect()
        initCollectVisible()

        findViewById<ImageView>(R.id.shareIv).setOnClickListener {
            doShare()
        }

        // The chat page pins the app bar expanded and stops it scrolling. Other pages restore
        // scrolling only while the video area is hidden, because startPlay also turns scrolling
        // off while video is shown.
        findViewById<ViewPager>(R.id.viewPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    if (tabArray.getInteger(position) == PAGE_CHAT) {
                        findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, false)
                        disableAppBarLayoutScroll()
                    } else {
                        if (findViewById<View>(R.id.videoLayout).visibility != View.VISIBLE) {
                            enableAppBarLayoutScroll()
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            })


        // On API 28 and above, the status bar height is the largest of the dimension resource, the
        // display cutout's safe top inset and AppUiUtils' value. That height is then applied as
        // top margin or height to the title views and the video spacer.
        if (Build.VERSION.SDK_INT >= 28) {
            var statusBarHeight = resources.getDimension(R.dimen.status_bar_height)
            // rootWindowInsets is null while the decor view is not yet attached, and in that case
            // the cutout inset does not count here.
            window.decorView.rootWindowInsets?.displayCutout?.let { displayCutout ->
                statusBarHeight = maxOf(statusBarHeight, displayCutout.safeInsetTop.toFloat())
                if (displayCutout.boundingRects.isNotEmpty()) {
                    for (rect in displayCutout.boundingRects) {
                        rect.toString()
                    }
                }
            }
            statusBarHeight =
                maxOf(statusBarHeight, AppUiUtils.getStatusBarHeight(activity).toFloat())

            (findViewById<View>(R.id.titleViewSpace).layoutParams as ConstraintLayout.LayoutParams).topMargin =
                statusBarHeight.toInt()
            (findViewById<Toolbar>(R.id.toolbar).layoutParams as CollapsingToolbarLayout.LayoutParams).topMargin =
                statusBarHeight.toInt()
            (findViewById<ConstraintLayout>(R.id.titleView).layoutParams as FrameLayout.LayoutParams).topMargin =
                statusBarHeight.toInt()
            (findViewById<FrameLayout>(R.id.titleScoreView).layoutParams as FrameLayout.LayoutParams).topMargin =
                statusBarHeight.toInt()
            findViewById<View>(R.id.videoTopSpace).layoutParams.height =
                statusBarHeight.toInt()
            findViewById<AppBarLayout>(R.id.appBarLayout).requestLayout()

            val attributes = window.attributes
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
            window.attributes = attributes
        }


        // One receiver handles both collect changes and page-select requests, registered with the
        // local broadcast manager.
        val filter = IntentFilter("ACTION_COLLECT_CHANGED")
        filter.addAction(ACTION_SELECT_PAGE)
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)

        // Unregistering is tied to the ON_DESTROY lifecycle event, which keeps it paired with the
        // registration above.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LocalBroadcastManager.getInstance(activity)
                        .unregisterReceiver(localReceiver)
                }
            }
        })

        initNet()

        // Deferred by 10 seconds on the decor view, which is why sendActiveEvent checks
        // isDestroyed and isFinishing.
        window.decorView.postDelayed({ sendActiveEvent() }, 10000)

        // Both ad checks use the same placement key.
        MainActivity.canShowAppLovin(activity, "banner_small_detail_football")
        MainActivity.canShowAdMob(activity, "banner_small_detail_football")
        sendAutoFinishEvent()
    }

    /**
     * Animates the app bar's color from currentMainColor to newColor over 200 ms.
     */
    private fun changeMainColor(newColor: Int) {
        AppUiUtils.animateIntValue(
            findViewById<AppBarLayout>(R.id.appBarLayout),
            currentMainColor,
            newColor,
            200,
            null
        )
    }

    /**
     * Loads the match details on the IO dispatcher through MatchDetailsLoader, then continues on
     * the main thread. It stores the data object in info and builds everything that depends on it:
     * collect visibility, color, league history, tabs, pager and header. After a null or
     * successful result, the first auto-refresh is scheduled, which starts the polling loop.
     */
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val matchDetailsObj = async(
                Dispatchers.IO,
                block = MatchDetailsLoader(this@FBMatchInfoActivity)
            ).await()
            if (matchDetailsObj != null) {
                this@FBMatchInfoActivity.info = matchDetailsObj.getJSONObject("data")
                info?.let { map ->
                    initCollectVisible()
                    try {
                        // If mainLeagueColor is missing or malformed, parseColor throws; the error
                        // is ignored and the DKGRAY background stays.
                        changeMainColor(Color.parseColor(map.getString("mainLeagueColor")))
                    } catch (e: Exception) {

                    }

                    FragmentDataFootball.recordLeagueHistory(
                        activity,
                        map.getLong("leagueId"),
                        map.getString("leagueLogo"),
                        map.getString("leagueName")
                    )


                    // The overview, chat and analysis tabs are added in every load. Plan, odds,
                    // lineup, stat and integral follow, each unless its hidden* flag is set.
                    // Example: hiddenPlan true, the other flags false and no stats eligibility
                    // give [0,1,2,3,4,6].
                    tabArray.clear()
                    tabArray.add(PAGE_OUTS)

                    tabArray.add(PAGE_CHAT)

                    tabArray.add(PAGE_ANALYSIS)
                    if(!map.getBoolean("hiddenPlan")){
                        tabArray.add(PAGE_PLAN)
                    }
                    if (!map.getBoolean("hiddenOdds")) {
                        tabArray.add(PAGE_ODDS)
                    }
                    if (!map.getBoolean("hiddenLineup")) {
                        tabArray.add(
                            PAGE_LINEUP
                        )
                    }
                    // The stats tab needs hiddenStat false, matchStat true and a local status of 0
                    // or 2.
                    if (!map.getBoolean("hiddenStat")) {
                        if (map.getBoolean("matchStat")) {
                            val status = map.getInteger("status")
                            val matchStatus =
                                FragmentMainFootballPage.toLocalStatus(status)
                            if (matchStatus == 0 || matchStatus == 2) {
                                tabArray.add(PAGE_STAT)
                            }
                        }
                    }
                    if(!map.getBoolean("hiddenRank")){
                        tabArray.add(PAGE_INTEGRAL)
                    }


                    // Adds FBMatchInfoPageChangeListener alongside the listener from onCreate, so
                    // both run on each page change.
                    findViewById<ViewPager>(R.id.viewPager)
                        .addOnPageChangeListener(FBMatchInfoPageChangeListener(this@FBMatchInfoActivity))


                    // An offscreenPageLimit equal to the tab count keeps every page alive, so
                    // switching tabs does not destroy and recreate pages.
                    findViewById<ViewPager>(R.id.viewPager).adapter =
                        FBMatchInfoPagerAdapter(this@FBMatchInfoActivity, map, supportFragmentManager)
                    findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = tabArray.size
                    // The tabs are inflated from tabArray before setupViewPager, so tab i and page
                    // i refer to the same page id.
                    initTabLayout(tabArray)
                    findViewById<DslTabLayout>(R.id.xTabLayout)
                        .setupViewPager(
                            FBMatchInfoTabDelegate(
                                findViewById<ViewPager>(R.id.viewPager),
                                findViewById<DslTabLayout>(R.id.xTabLayout)
                            )
                        )

                    sendPlayTaskEvent()

                    // A page requested in the intent wins over the status default: clearing
                    // isFirstNotifyData here stops notifyDataChanged from choosing analysis or
                    // chat. The search matches localReceiver's and falls back to position 0.
                    val page = intent.getIntExtra("page", -1)
                    if (page != -1 && isFirstNotifyData) {
                        isFirstNotifyData = false
                        var selectItem = 0
                        for (index in 0 until tabArray.size) {
                            val i = tabArray.getInteger(index)
                            if (page == i) {
                                selectItem = index
                                break
                            }
                        }
                        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(
                            selectItem,
                            false
                        )
                    }
                }
                // notifyDataChanged paints the header, which is then reset to alpha 0 and faded to
                // 1 over 300 ms with ScrollAnimationEndListener passed for the end of the fade.
                // leagueNameIv becomes visible only here, since onCreate hid it. Errors are
                // printed and not rethrown, so the refresh below is still scheduled.
                try {
                    notifyDataChanged()
                    findViewById<ConstraintLayout>(R.id.headContent).alpha = 0f
                    findViewById<ImageView>(R.id.leagueNameIv).visibility = View.VISIBLE
                    AppUiUtils.animateAlpha(
                        findViewById<ConstraintLayout>(R.id.headContent),
                        1f,
                        300,
                        ScrollAnimationEndListener(this@FBMatchInfoActivity)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // On the first load refreshNextTimeLong is still 1500 ms. Posting on xTabLayout ties
            // the callback to that view.
            findViewById<DslTabLayout>(R.id.xTabLayout)?.postDelayed({ startAutoRefresh() }, refreshNextTimeLong)
        }
    }

    /**
     * Delay before the next refresh: 1500 ms by default, or 6000 ms when the local status is 2 or
     * 3. startAutoRefresh recomputes it on every cycle.
     */
    private var refreshNextTimeLong = 1500L

    /**
     * One step of the polling loop. If info is null, nothing reposts and the loop ends. While the
     * activity is stopped, the step only reschedules itself, so polling pauses in the background
     * without breaking the chain. While started, it fetches, and getMatchListLiveScoreNet
     * schedules the next step.
     */
    fun startAutoRefresh() {
        info?.let {
            refreshNextTimeLong = 1500L
            val matchStatus = FragmentMainFootballPage.toLocalStatus(it.getInteger("status"))
            if ((matchStatus == 2 || matchStatus == 3)) {
                refreshNextTimeLong = 1000L * 6
            }
            if(isActivityStarted){
                getMatchListLiveScoreNet()
            }else{
                findViewById<DslTabLayout>(R.id.xTabLayout)?.postDelayed({ startAutoRefresh() }, refreshNextTimeLong)
            }
        }
    }



    /**
     * Set in onStart and cleared in onStop; it controls whether a polling step fetches or only
     * waits.
     */
    private var isActivityStarted = false

    /**
     * MatchLiveScoreLoader runs on the IO dispatcher and returns a Boolean. On true, the header is
     * re-rendered and the current info is broadcast under ACTION_ON_NEW_MATCH_INFO as a JSON
     * string.
     */
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val result = async(
                Dispatchers.IO,
                block = MatchLiveScoreLoader(this@FBMatchInfoActivity)
            ).await()
            if(result){
                try {
                    notifyDataChanged()
                }catch (e:Exception){
                    e.printStackTrace()
                }
                info?.let {
                    val intent = Intent(ACTION_ON_NEW_MATCH_INFO)
                    intent.putExtra("matchInfo", it.toJSONString())
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
                }
            }
            // Scheduled whatever the result, so a failed fetch is tried again after
            // refreshNextTimeLong.
            findViewById<DslTabLayout>(R.id.xTabLayout)?.postDelayed({ startAutoRefresh() }, refreshNextTimeLong)
        }
    }

    /**
     * Inflates one tab view per page id in order and appends it to xTabLayout. Chat uses its own
     * layout and hands its hotIv to the field. The plan tab gets a fixed text color. Unknown ids
     * fall back to the s_info label.
     */
    private fun initTabLayout(tabArray: JsonArray) {
        for (index in 0 until tabArray.size) {
            val tabView: View
            when (tabArray.getInteger(index)) {
                PAGE_OUTS -> {
                    tabView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_tab_layout, findViewById<DslTabLayout>(R.id.xTabLayout), false)
                    AppUiUtils.setText(tabView, R.id.textView, resources.getString(R.string.overview))
                }
                PAGE_ODDS -> {
                    tabView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_tab_layout, findViewById<DslTabLayout>(R.id.xTabLayout), false)
                    AppUiUtils.setText(tabView, R.id.textView, resources.getString(R.string.odds_tab))
                }
                PAGE_PLAN->{
                    tabView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_tab_layout, findViewById<DslTabLayout>(R.id.xTabLayout), false)
                    AppUiUtils.setText(tabView, R.id.textView, resources.getString(R.string.prediction2_tab))
                    AppUiUtils.setTextColor(tabView, R.id.textView, -54749)
                }
                PAGE_LINEUP -> {
                    tabView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_tab_layout, findViewById<DslTabLayout>(R.id.xTabLayout), false)
                    AppUiUtils.setText(tabView, R.id.textView, resources.getString(R.string.lineups))
                }
                PAGE_CHAT -> {
                    tabView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_tab_layout_chat_room, findViewById<DslTabLayout>(R.id.xTabLayout), false)
                    hotIv = tabView.findViewById<View>(R.id.hotIv)
                    AppUiUtils.setText(tabView, R.id.textView, resources.getString(R.string.chat))
                }
                PAGE_ANALYSIS -> {
                    tabView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_tab_layout, findViewById<DslTabLayout>(R.id.xTabLayout), false)
                    AppUiUtils.setText(tabView, R.id.textView, resources.getString(R.string.h2h))
                }
                PAGE_INTEGRAL -> {
                    tabView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_tab_layout, findViewById<DslTabLayout>(R.id.xTabLayout), false)
                    AppUiUtils.setText(tabView, R.id.textView, resources.getString(R.string.standing))
                }
                PAGE_STAT -> {
                    tabView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_tab_layout, findViewById<DslTabLayout>(R.id.xTabLayout), false)
                    AppUiUtils.setText(tabView, R.id.textView, resources.getString(R.string.stats_player))
                }
                else -> {
                    tabView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_tab_layout, findViewById<DslTabLayout>(R.id.xTabLayout), false)
                    AppUiUtils.setText(tabView, R.id.textView, resources.getString(R.string.s_info))
                }
            }
            findViewById<DslTabLayout>(R.id.xTabLayout).addView(tabView)
        }
    }


    /**
     * Reports task 4 through MainActivity.doTaskNet each time initNet renders newly loaded
     * details; the callback is empty.
     */
    private fun sendPlayTaskEvent() {
        MainActivity.doTaskNet(
            activity, 4
        ) { }
    }


    /**
     * Hides the ad container on the chat page and shows it on every other page. The position is a
     * pager index and is turned into a page id through tabArray.
     */
    fun initAdLayout(position: Int) {
        findViewById<FrameLayout>(R.id.adLayout)?.visibility =
            if (tabArray.getInteger(position) == PAGE_CHAT) View.GONE else View.VISIBLE
    }

    /**
     * onPause, onResume and onDestroy forward to these ad views when they are set.
     */
    private var adView: AdView? = null
    private var maxAdView: MaxAdView? = null
    /**
     * The ad countdown coroutine. Back press cancels it while the video area is open.
     */
    private var job: Job? = null


    /**
     * Renders info into the header. It runs after each load and each successful refresh,
     * overwriting the fields it touches. It returns early when info is null or the activity is
     * finishing or destroyed, which also keeps Glide.with from being called on a destroyed
     * activity.
     */
    @SuppressLint("SetTextI18n")
    private fun notifyDataChanged() {
        if (info != null) {
            if (isDestroyed || isFinishing) return

            Glide.with(this)
                .load(info!!.getString("leagueLogo"))
                .transition(DrawableTransitionOptions.with(MyApp.crossFadeFactory))
                .into(findViewById<ImageView>(R.id.bgLeagueInfo))


            // Team collect state uses type 5 with homeId. The click handler reads the collect
            // state when tapped, so it toggles correctly even after the receiver has changed the
            // icon.
            val hid = info!!.getLong("homeId")
            if (CollectManager.isCollected(5, hid)) {
                findViewById<ImageView>(R.id.homeTeamCollectIv).setImageResource(R.mipmap.ic_collect_full)
                findViewById<ImageView>(R.id.homeTeamCollectIv).clearColorFilter()
            } else {
                findViewById<ImageView>(R.id.homeTeamCollectIv).setImageResource(R.mipmap.ic_collect)
                findViewById<ImageView>(R.id.homeTeamCollectIv).setColorFilter(Color.WHITE)
            }
            findViewById<ImageView>(R.id.homeTeamCollectIv).setOnClickListener {
                val id = hid
                if (CollectManager.isCollected(5, id)) {
                    CollectManager.cancelCollect(
                        activity,
                        5,
                        JsonArray(mutableListOf<Any>(id))
                    )
                } else {
                    CollectManager.collect(
                        activity,
                        5,
                        JsonArray(mutableListOf<Any>(id)),
                        true
                    )
                }
            }

            val aid = info!!.getLong("awayId")
            if (CollectManager.isCollected(5, aid)) {
                findViewById<ImageView>(R.id.awayTeamCollectIv).setImageResource(R.mipmap.ic_collect_full)
                findViewById<ImageView>(R.id.awayTeamCollectIv).clearColorFilter()
            } else {
                findViewById<ImageView>(R.id.awayTeamCollectIv).setImageResource(R.mipmap.ic_collect)
                findViewById<ImageView>(R.id.awayTeamCollectIv).setColorFilter(Color.WHITE)
            }
            findViewById<ImageView>(R.id.awayTeamCollectIv).setOnClickListener {
                val id = aid
                if (CollectManager.isCollected(5, id)) {
                    CollectManager.cancelCollect(
                        activity,
                        5,
                        JsonArray(mutableListOf<Any>(id))
                    )
                } else {
                    CollectManager.collect(
                        activity,
                        5,
                        JsonArray(mutableListOf<Any>(id)),
                        true
                    )
                }
            }


            findViewById<SafeTextView>(R.id.timeAnim).visibility = View.GONE

            findViewById<SafeTextView>(R.id.leagueName).text = info!!.getString("leagueName")


            // The large logo and the compact title logo load the same URL with the same fallback.
            // A blank URL sets the default team image directly without a request.
            if (AppUiUtils.isNonEmptyString(info!!.getString("homeLogo"))) {
                Glide.with(this)
                    .load(info!!.getString("homeLogo"))
                    .placeholder(R.mipmap.fb_team_default)
                    .error(R.mipmap.fb_team_default)
                    .into(findViewById<ImageView>(R.id.homeLogo))
                Glide.with(this)
                    .load(info!!.getString("homeLogo"))
                    .placeholder(R.mipmap.fb_team_default)
                    .error(R.mipmap.fb_team_default)
                    .into(findViewById<ImageView>(R.id.homeLogoTitle))
            } else {
                findViewById<ImageView>(R.id.homeLogo).setImageResource(R.mipmap.fb_team_default)
                findViewById<ImageView>(R.id.homeLogoTitle).setImageResource(R.mipmap.fb_team_default)
            }
            findViewById<SafeTextView>(R.id.homeName).text = info!!.getString("homeName")
            // Reads info when tapped, so the team opened matches the latest render.
            findViewById<ImageView>(R.id.homeLogo).setOnClickListener {
                FootballTeamInfoActivity.startActivity(
                    activity, info!!.getLong("homeId"), info!!.getString("homeLogo"),
                    info!!.getString("homeName"),
                    null,
                    null,
                    0
                )
            }


            if (AppUiUtils.isNonEmptyString(info!!.getString("awayLogo"))) {
                Glide.with(this)
                    .load(info!!.getString("awayLogo"))
                    .placeholder(R.mipmap.fb_team_default)
                    .error(R.mipmap.fb_team_default)
                    .into(findViewById<ImageView>(R.id.awayLogo))
                Glide.with(this)
                    .load(info!!.getString("awayLogo"))
                    .placeholder(R.mipmap.fb_team_default)
                    .error(R.mipmap.fb_team_default)
                    .into(findViewById<ImageView>(R.id.awayLogoTitle))
            } else {
                findViewById<ImageView>(R.id.awayLogo).setImageResource(R.mipmap.fb_team_default)
                findViewById<ImageView>(R.id.awayLogoTitle).setImageResource(R.mipmap.fb_team_default)
            }
            findViewById<SafeTextView>(R.id.awayName).text = info!!.getString("awayName")
            findViewById<ImageView>(R.id.awayLogo).setOnClickListener {
                FootballTeamInfoActivity.startActivity(
                    activity, info!!.getLong("awayId"), info!!.getString("awayLogo"),
                    info!!.getString("awayName"),
                    null,
                    null,
                    0
                )
            }

            // A non-blank rank is shown in brackets, so homeRank 3 becomes [3]. A blank rank
            // clears the text.
            if (AppUiUtils.isNonEmptyString(info?.getString("homeRank"))) {
                findViewById<SafeTextView>(R.id.homeRankHead).text = "[${info?.getString("homeRank")}]"
            } else {
                findViewById<SafeTextView>(R.id.homeRankHead).text = ""
            }

            if (AppUiUtils.isNonEmptyString(info?.getString("awayRank"))) {
                findViewById<SafeTextView>(R.id.awayRankHead).text = "[${info?.getString("awayRank")}]"
            } else {
                findViewById<SafeTextView>(R.id.awayRankHead).text = ""
            }

            // Hides both form rows and all ten icons first, so a shorter list after a refresh
            // leaves no stale icons. Up to five entries per side are then shown.
            findViewById<LinearLayout>(R.id.homeNearResult).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.awayNearResult).visibility = View.INVISIBLE

            val view1 = findViewById<ImageView>(R.id.homeIv1)
            val view2 = findViewById<ImageView>(R.id.homeIv2)
            val view3 = findViewById<ImageView>(R.id.homeIv3)
            val view4 = findViewById<ImageView>(R.id.homeIv4)
            val view5 = findViewById<ImageView>(R.id.homeIv5)
            val view11 = findViewById<ImageView>(R.id.awayIv1)
            val view12 = findViewById<ImageView>(R.id.awayIv2)
            val view13 = findViewById<ImageView>(R.id.awayIv3)
            val view14 = findViewById<ImageView>(R.id.awayIv4)
            val view15 = findViewById<ImageView>(R.id.awayIv5)
            view1.visibility = View.GONE
            view2.visibility = View.GONE
            view3.visibility = View.GONE
            view4.visibility = View.GONE
            view5.visibility = View.GONE
            view11.visibility = View.GONE
            view12.visibility = View.GONE
            view13.visibility = View.GONE
            view14.visibility = View.GONE
            view15.visibility = View.GONE

            val homeArray = info?.getJSONArray("homeRecentList")
            val awayArray = info?.getJSONArray("awayRecentList")

            // A team's row becomes visible only when its list has at least one entry; entries
            // after the fifth are ignored.
            homeArray?.let {
                if (homeArray.size > 0) {
                    findViewById<LinearLayout>(R.id.homeNearResult).visibility = View.VISIBLE
                    setNearResultUI(homeArray, view1, 0)
                }
                if (homeArray.size > 1) {
                    setNearResultUI(homeArray, view2, 1)
                }
                if (homeArray.size > 2) {
                    setNearResultUI(homeArray, view3, 2)
                }
                if (homeArray.size > 3) {
                    setNearResultUI(homeArray, view4, 3)
                }
                if (homeArray.size > 4) {
                    setNearResultUI(homeArray, view5, 4)
                }
            }

            awayArray?.let {
                if (awayArray.size > 0) {
                    findViewById<LinearLayout>(R.id.awayNearResult).visibility = View.VISIBLE
                    setNearResultUI(awayArray, view11, 0)
                }
                if (awayArray.size > 1) {
                    setNearResultUI(awayArray, view12, 1)
                }
                if (awayArray.size > 2) {
                    setNearResultUI(awayArray, view13, 2)
                }
                if (awayArray.size > 3) {
                    setNearResultUI(awayArray, view14, 3)
                }
                if (awayArray.size > 4) {
                    setNearResultUI(awayArray, view15, 4)
                }
            }



            findViewById<SafeTextView>(R.id.scoreTextTop).setTextColor(-1711276033)

            // Shows kickoff as date_format_2 plus HH:mm. Any exception while reading or formatting
            // the time shows --:-- instead.
            try {
                val timeInMillis = info!!.getLong("matchTimeInMillis")
                val k = AppUiUtils.formatTime(timeInMillis, getString(R.string.date_format_2)+" HH:mm")
                findViewById<SafeTextView>(R.id.scoreTextTop).text = k
            } catch (e: Exception) {
                findViewById<SafeTextView>(R.id.scoreTextTop).text = "--:--"
            }
            findViewById<SafeTextView>(R.id.homeScore).setTextColor(-1)
            findViewById<SafeTextView>(R.id.heng).setTextColor(-1)
            findViewById<SafeTextView>(R.id.heng).paint.isStrikeThruText = false
            findViewById<SafeTextView>(R.id.awayScore).setTextColor(-1)
            var h = ""
            var a = ""
            // In the score array, index 1 fills the main score, while indexes 0, 2 and 3 go with
            // the ht_score, ot_score and pen_score labels. Each entry is home:away.
            val array = info!!.getJSONArray("score")
            // Needs at least two entries. An entry without ':' throws after h is set: "2" leaves h
            // = 2 and a empty, while both score views show 0. h and a feed scoreTitle below.
            if (array != null && array.size > 1) {
                try {
                    val score = array.getString(1)
                    h = score.split(":")[0]
                    a = score.split(":")[1]
                    findViewById<SafeTextView>(R.id.homeScore).text = h
                    findViewById<SafeTextView>(R.id.awayScore).text = a
                } catch (e: Exception) {
                    findViewById<SafeTextView>(R.id.homeScore).text = "0"
                    findViewById<SafeTextView>(R.id.awayScore).text = "0"
                }

            }
            findViewById<SafeTextView>(R.id.bf).setTextColor(-1711276033)

            // Builds the bf line, for example ["1:0","2:1","","4:3"] gives ht_score 1-0 pen_score
            // 4-3. Each part appends a trailing space and the last space is removed. A missing
            // index throws inside its own try and is skipped.
            if (array != null && array.size > 0) {
                val builder = StringBuilder()
                try {
                    val score = array.getString(0)
                    if (AppUiUtils.isNonEmptyString(score)) {
                        val h1 = score.split(":")[0]
                        val a1 = score.split(":")[1]
                        builder.append(this.getString(R.string.ht_score)).append(" ").append(h1)
                            .append("-")
                            .append(a1).append(" ")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    val score = array.getString(2)
                    if (AppUiUtils.isNonEmptyString(score)) {
                        val h1 = score.split(":")[0]
                        val a1 = score.split(":")[1]
                        builder.append(this.getString(R.string.ot_score)).append(" ").append(h1)
                            .append("-")
                            .append(a1).append(" ")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    val score = array.getString(3)
                    if (AppUiUtils.isNonEmptyString(score)) {
                        val h1 = score.split(":")[0]
                        val a1 = score.split(":")[1]
                        builder.append(this.getString(R.string.pen_score)).append(" ").append(h1)
                            .append("-")
                            .append(a1).append(" ")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (builder.isNotEmpty()) {
                    builder.deleteCharAt(builder.lastIndex)
                }
                findViewById<SafeTextView>(R.id.bf).text = builder.toString()
            }

            // matchStatus, the mapped local value, selects the branch below. Inside the branches
            // the raw status is still checked for codes 9, 3, 7, 4 and 8.
            val status = info!!.getInteger("status")
            val matchStatus = FragmentMainFootballPage.toLocalStatus(status)
            val statusStr = FragmentMainFootballPage.getStatusText(
                activity,
                status
            )


            findViewById<SafeTextView>(R.id.timeAnimTitle).text = "'"
            findViewById<SafeTextView>(R.id.timeAnimTitle).visibility = View.GONE

            // The chat badge is hidden by default and shown only in the local status 0 branch.
            hotIv?.visibility = View.INVISIBLE

            when (matchStatus) {
                //未开赛
                1 -> {
                    // Three cases by time to kickoff: already passed shows 00:00:00; within 6
                    // hours starts the countdown, once, because the timer field stays set while it
                    // runs; further away shows a day label.
                    val matchTime = info!!.getLong("matchTimeInMillis")
                    findViewById<SafeTextView>(R.id.homeScore).text = ""
                    findViewById<SafeTextView>(R.id.awayScore).text = ""
                    val now = Calendar.getInstance()
                    val match = Calendar.getInstance()
                    match.timeInMillis = matchTime
                    if (now.timeInMillis >= matchTime) {
                        findViewById<SafeTextView>(R.id.heng).text = "00:00:00"
                    } else if (matchTime - now.timeInMillis <= 6 * 3600 * 1000) {
                        if (timer == null) {
                            startCountDownTimer()
                        }
                    } else {
                        if (AppUiUtils.compareDay(match, now) == 0) {
                            findViewById<SafeTextView>(R.id.heng).text =
                                this.getString(R.string.today_calendar)
                        } else if (AppUiUtils.isYesterday(match, now)) {
                            findViewById<SafeTextView>(R.id.heng).text =
                                this.getString(R.string.tomorrow)
                        } else {
                            // Both calendars are cut to midnight so the difference counts calendar
                            // days. Example: kickoff on day 3 at 20:00 seen on day 1 at 09:00
                            // gives 2, and maxOf keeps the result at least 1.
                            match[Calendar.HOUR_OF_DAY] = 0
                            match[Calendar.MINUTE] = 0
                            match[Calendar.SECOND] = 0
                            match[Calendar.MILLISECOND] = 0

                            now[Calendar.HOUR_OF_DAY] = 0
                            now[Calendar.MINUTE] = 0
                            now[Calendar.SECOND] = 0
                            now[Calendar.MILLISECOND] = 0

                            val days = (match.timeInMillis - now.timeInMillis) / (1000 * 60 * 60 * 24)
                            findViewById<SafeTextView>(R.id.heng).text =
                                String.format(this.getString(R.string.x_days), maxOf(1L, days))
                        }
                    }

                    findViewById<SafeTextView>(R.id.bf).text = statusStr
                    findViewById<SafeTextView>(R.id.scoreTitle).text = ""

                    findViewById<SafeTextView>(R.id.matchStatusTitle).setTextColor(-1)
                    findViewById<SafeTextView>(R.id.matchStatusTitle).text = statusStr
                    findViewById<SafeTextView>(R.id.scoreTextBottom).text = ""

                    // The default tab on the first pre-match render is analysis if it exists,
                    // otherwise position 0.
                    if (isFirstNotifyData) {
                        isFirstNotifyData = false
                        var selectItem = tabArray.indexOf(PAGE_ANALYSIS)
                        if (selectItem == -1) selectItem = 0
                        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(selectItem, false)
                    }
                }
                //进行中
                0 -> {
                    // Live styling: the scores, heng, title and clock use the live color, the chat
                    // badge shows, and scoreTitle spaces h and a apart.
                    hotIv?.visibility = View.VISIBLE
                    findViewById<SafeTextView>(R.id.scoreTitle).text =
                        "$h           $a"
                    findViewById<SafeTextView>(R.id.scoreTitle).setTextColor(-2816)
                    findViewById<SafeTextView>(R.id.homeScore).setTextColor(-2816)
                    findViewById<SafeTextView>(R.id.heng).setTextColor(-2816)
                    findViewById<SafeTextView>(R.id.awayScore).setTextColor(-2816)
                    findViewById<SafeTextView>(R.id.heng).text = "-"
                    findViewById<SafeTextView>(R.id.bf).setTextColor(-1)

                    findViewById<SafeTextView>(R.id.timeAnimTitle).visibility = View.VISIBLE
                    findViewById<SafeTextView>(R.id.timeAnimTitle).setTextColor(-2816)
                    // The tag records that the endless blink animator has started, so later
                    // refreshes do not start a second animator on the same view.
                    if (findViewById<SafeTextView>(R.id.timeAnimTitle).tag == null) {
                        val objectAnimator =
                            ObjectAnimator.ofFloat(findViewById<SafeTextView>(R.id.timeAnimTitle), "alpha", 1f, 0f)
                        objectAnimator.duration = 500
                        objectAnimator.repeatMode = ValueAnimator.REVERSE
                        objectAnimator.repeatCount = ValueAnimator.INFINITE
                        objectAnimator.start()
                        findViewById<SafeTextView>(R.id.timeAnimTitle).tag = true
                    }
                    var time = " "
                    // Raw status 9 shows the penalty text in place of elapsedTime. Both forms keep
                    // the leading space.
                    if (status == 9) {
                        time += this.getString(R.string.penalty)
                    } else {
                        time += info?.getString("elapsedTime")
                    }
                    findViewById<SafeTextView>(R.id.scoreTextTop).text = time
                    findViewById<SafeTextView>(R.id.scoreTextTop).setTextColor(-2816)
                    findViewById<SafeTextView>(R.id.matchStatusTitle).text = time
                    findViewById<SafeTextView>(R.id.matchStatusTitle).setTextColor(-2816)
                    findViewById<SafeTextView>(R.id.scoreTextBottom).text = ""

                    findViewById<SafeTextView>(R.id.timeAnim).visibility = View.VISIBLE
                    findViewById<SafeTextView>(R.id.timeAnim).setTextColor(-2816)
                    if (findViewById<SafeTextView>(R.id.timeAnim).tag == null) {
                        val objectAnimator = ObjectAnimator.ofFloat(findViewById<SafeTextView>(R.id.timeAnim), "alpha", 1f, 0f)
                        objectAnimator.duration = 500
                        objectAnimator.repeatMode = ValueAnimator.REVERSE
                        objectAnimator.repeatCount = ValueAnimator.INFINITE
                        objectAnimator.start()
                        findViewById<SafeTextView>(R.id.timeAnim).tag = true
                    }

                    // The default tab on the first in-play render is chat if it exists, otherwise
                    // position 0.
                    if (isFirstNotifyData) {
                        isFirstNotifyData = false
                        var selectItem = tabArray.indexOf(PAGE_CHAT)
                        if (selectItem == -1) selectItem = 0
                        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(selectItem, false)
                    }

                }
                //完场
                2, 3 -> {
                    // For raw status 4 or 8, the score is cleared, the date goes to scoreTextTop
                    // and the kickoff time appears struck through in heng. For raw status 3 or 7,
                    // only the score colors change.
                    findViewById<SafeTextView>(R.id.scoreTitle).text =
                        "$h     -     $a"
                    findViewById<SafeTextView>(R.id.scoreTitle).setTextColor(-1)
                    findViewById<SafeTextView>(R.id.heng).text = "-"
                    findViewById<SafeTextView>(R.id.bf).setTextColor(-1)
                    findViewById<SafeTextView>(R.id.scoreTextBottom).text = statusStr
                    findViewById<SafeTextView>(R.id.matchStatusTitle).setTextColor(-1)
                    findViewById<SafeTextView>(R.id.matchStatusTitle).text = ""

                    when (status) {
                        4, 8 -> {
                            findViewById<SafeTextView>(R.id.scoreTitle).text =
                                ""
                            findViewById<SafeTextView>(R.id.matchStatusTitle).text = statusStr
                            try {
                                val timeInMillis = info!!.getLong("matchTimeInMillis")
                                val k = AppUiUtils.formatTime(timeInMillis, getString(R.string.date_format_2))
                                findViewById<SafeTextView>(R.id.scoreTextTop).text = k
                            } catch (e: Exception) {
                            }
                            try {
                                val timeInMillis = info!!.getLong("matchTimeInMillis")
                                val k = AppUiUtils.formatTime(timeInMillis, "HH:mm")
                                // Strike-through is reset near the top of each render, so it stays
                                // on only while the status is 4 or 8.
                                findViewById<SafeTextView>(R.id.heng).paint.isStrikeThruText = true
                                findViewById<SafeTextView>(R.id.heng).text = k
                            } catch (e: Exception) {
                            }
                            findViewById<SafeTextView>(R.id.homeScore).text = ""
                            findViewById<SafeTextView>(R.id.awayScore).text = ""
                            findViewById<SafeTextView>(R.id.bf).text = ""
                        }
                        3, 7 -> {
                            findViewById<SafeTextView>(R.id.homeScore).setTextColor(-1711276033)
                            findViewById<SafeTextView>(R.id.heng).setTextColor(-1711276033)
                            findViewById<SafeTextView>(R.id.awayScore).setTextColor(-1711276033)
                            findViewById<SafeTextView>(R.id.bf).setTextColor(-1711276033)
                        }
                    }
                }
            }

            // Re-applies the ad rule for the current page after each render.
            val currentItem = findViewById<ViewPager>(R.id.viewPager)?.currentItem ?: 0
            initAdLayout(currentItem)


            // A video source counts only when hasVideo is true and videoUrlList is non-empty. An
            // animation counts only when hasCartoon is true and cartoonUrl is non-empty. Both
            // together show two buttons and a divider, without labels. One alone shows its button
            // with its label. Neither sets resView INVISIBLE, which keeps its space in the layout.
            val videoCartoonObj = info!!.getJSONObject("videoCartoonVo")
            var hasVideo = videoCartoonObj?.getBoolean("hasVideo") == true

            if (hasVideo) {
                hasVideo =
                    AppUiUtils.isNotEmpty(videoCartoonObj?.getJSONArray("videoUrlList"))
            }

            var hasCartoon = videoCartoonObj?.getBoolean("hasCartoon") == true

            val cartoonUrl = videoCartoonObj?.getString("cartoonUrl")
            if (cartoonUrl.isNullOrEmpty()) {
                hasCartoon = false
            }

            if (hasVideo && hasCartoon) {
                findViewById<LinearLayout>(R.id.resView).visibility = View.VISIBLE
                findViewById<View>(R.id.resLine).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.videoView).visibility = View.VISIBLE
                findViewById<SafeTextView>(R.id.videoTv).visibility = View.GONE
                findViewById<LinearLayout>(R.id.videoView).setOnClickListener {
                    showSourcePopup()
                }

                findViewById<LinearLayout>(R.id.animView).visibility = View.VISIBLE
                findViewById<SafeTextView>(R.id.animTv).visibility = View.GONE
                findViewById<LinearLayout>(R.id.animView).setOnClickListener {
                    // Opens the video area only if it is not already visible, plays the animation
                    // URL in web mode with playerAnim, and passes isFromFullscreen true so that an
                    // ad may run first.
                    startPlay(
                        findViewById<MatchVideoPlayer>(R.id.player),
                        cartoonUrl!!,
                        findViewById<View>(R.id.videoLayout).visibility != View.VISIBLE,
                        true,
                        true
                    )
                }
            } else if (hasVideo) {
                findViewById<LinearLayout>(R.id.resView).visibility = View.VISIBLE
                findViewById<View>(R.id.resLine).visibility = View.GONE
                findViewById<LinearLayout>(R.id.videoView).visibility = View.VISIBLE
                findViewById<SafeTextView>(R.id.videoTv).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.videoView).setOnClickListener {
                    showSourcePopup()
                }

                findViewById<LinearLayout>(R.id.animView).visibility = View.GONE
            } else {
                if (!hasCartoon) {
                    findViewById<LinearLayout>(R.id.resView).visibility = View.INVISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.resView).visibility = View.VISIBLE
                    findViewById<View>(R.id.resLine).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.videoView).visibility = View.GONE

                    findViewById<LinearLayout>(R.id.animView).visibility = View.VISIBLE
                    findViewById<SafeTextView>(R.id.animTv).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.animView).setOnClickListener {
                        startPlay(
                            findViewById<MatchVideoPlayer>(R.id.player),
                            cartoonUrl!!,
                            findViewById<View>(R.id.videoLayout).visibility != View.VISIBLE,
                            true,
                            true
                        )
                    }
                }
            }

            // Finished matches hide the source buttons whatever was decided above.
            if (matchStatus == 2 || matchStatus == 3) {
                findViewById<LinearLayout>(R.id.resView).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Maps the result code at index to an icon: 1 is draw, 3 is win, and any other value shows
     * lose.
     */
    private fun setNearResultUI(list: JsonArray, imageView: ImageView?, index: Int) {
        imageView?.visibility = View.VISIBLE
        imageView?.setImageResource(
            when (list.getInteger(index)) {
                1 -> R.mipmap.draw_icon
                3 -> R.mipmap.win_icon
                else -> R.mipmap.lose_icon
            }
        )
    }

    /**
     * Builds one label per source, signal plus source, with the off-site suffix for liveType 3,
     * and pre-selects the entry whose url equals videoUrl. It hides the keyboard first and stores
     * the list in videoUrlList, which onSourceClick reads. If several sources share videoUrl, the
     * last one is selected.
     */
    fun showSourcePopup() {
        info?.let { matchInfo ->
            matchInfo.getJSONObject("videoCartoonVo")?.let { videoCartoonObj ->
                val focusView = currentFocus
                if (focusView != null) {
                    val inputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(focusView.windowToken, 0)
                }
                videoUrlList = videoCartoonObj.getJSONArray("videoUrlList")
                if (AppUiUtils.isNotEmpty(videoUrlList)) {
                    val all = ArrayList<String>(videoUrlList!!.size)
                    var index = -1
                    for (i in 0 until videoUrlList!!.size) {
                        val item: JsonObject = videoUrlList!!.getJSONObject(i)
                        if (AppUiUtils.isNonEmptyString(videoUrl) && videoUrl == item.getString("url")) {
                            index = i
                        }
                        val name = getString(R.string.signal) + item.getString("source")
                        if (item.getInteger("liveType") == 3) {
                            all.add(name + "(" + getString(R.string.play_off_site) + ")")
                        } else {
                            all.add(name)
                        }
                    }
                    if (AppUiUtils.isCollectionNotEmpty(all)) {
                        val selected = if (index != -1) all[index] else ""
                        // Each option's tag is its label, which onSourceClick matches back to a
                        // source. The popup sits in tag_001 so the handler can dismiss it.
                        showBottomOptionsPopupIOS(all, selected, { view ->
                            val source = view.tag as String
                            onSourceClick(findViewById<MatchVideoPlayer>(R.id.player), source, true)
                            (view.getTag(R.id.tag_001) as EasyPopup).dismiss()
                        }, null, Color.BLACK, -16743712, 0)
                    }
                }
            }
        }
    }

    /**
     * Sets the match icon from the current collect state and installs a toggle. The click itself
     * leaves the icon unchanged; in this class only the receiver's type 1 branch changes it
     * afterwards.
     */
    private fun initCollect() {
        val matchId = getMatchId()
        if (CollectManager.isCollected(1, matchId)) {
            findViewById<ImageView>(R.id.collectIv).setImageResource(R.mipmap.ic_collect_full)
            findViewById<ImageView>(R.id.collectIv).clearColorFilter()
        } else {
            findViewById<ImageView>(R.id.collectIv).setImageResource(R.mipmap.ic_collect)
            findViewById<ImageView>(R.id.collectIv).setColorFilter(Color.WHITE)
        }

        findViewById<ImageView>(R.id.collectIv).setOnClickListener {
            val id = matchId
            if (CollectManager.isCollected(1, id)) {
                CollectManager.cancelCollect(
                    activity,
                    1,
                    JsonArray(mutableListOf<Any>(id))
                )
            } else {
                CollectManager.collect(
                    activity,
                    1,
                    JsonArray(mutableListOf<Any>(id)),
                    true
                )
            }
        }
    }

    /**
     * Hidden until info is known, then shown only for local status 0 or 1. The receiver calls this
     * again after each match collect change.
     */
    private fun initCollectVisible() {
        findViewById<ImageView>(R.id.collectIv).visibility = View.GONE
        if (info != null) {
            val status: Int = FragmentMainFootballPage.toLocalStatus(info!!.getInteger("status"))
            if (status == 0 || status == 1) {
                findViewById<ImageView>(R.id.collectIv).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Three levels. Fullscreen is left first. Otherwise, an open video area is closed: the players
     * stop, the ad countdown is cancelled, and videoUrl and videoUrlList are cleared. Otherwise
     * the screen closes as usual. With videoUrl cleared, a reload needs a new source before it can
     * play.
     */
    override fun onBackPressed() {
        if (findViewById<MatchVideoPlayer>(R.id.player) != null && findViewById<MatchVideoPlayer>(R.id.player).isIfCurrentIsFullscreen) {
            findViewById<MatchVideoPlayer>(R.id.player).onBackFullscreen()
        } else if (findViewById<ConstraintLayout>(R.id.videoLayout).visibility == View.VISIBLE) {
            if (findViewById<MatchVideoPlayer>(R.id.player) != null) {
                findViewById<MatchVideoPlayer>(R.id.player).onVideoPause()
                findViewById<MatchVideoPlayer>(R.id.player).release()
            }
            findViewById<MatchAnimPlayer>(R.id.playerAnim)?.stop()
            findViewById<AdVideoPlayer>(R.id.adPlayer)?.onVideoPause()
            findViewById<AdVideoPlayer>(R.id.adPlayer)?.release()
            job?.cancel()
            videoUrlList = null
            videoUrl = null
            findViewById<ConstraintLayout>(R.id.videoLayout).visibility = View.GONE
            // Index 1 is the chat position, because initNet adds chat second in every tab list;
            // the chat page keeps scrolling off.
            if (findViewById<DslTabLayout>(R.id.xTabLayout).currentItemIndex == 1) {
                disableAppBarLayoutScroll()
            } else {
                enableAppBarLayoutScroll()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Releases all GSY videos, then each player view, and releases again after 500 ms. It also
     * destroys the ad views and cancels the countdown timer so its thread stops.
     */
    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()

        if (findViewById<MatchVideoPlayer>(R.id.player) != null) {
            findViewById<MatchVideoPlayer>(R.id.player)?.onVideoPause()
            findViewById<MatchVideoPlayer>(R.id.player)?.release()
            findViewById<MatchVideoPlayer>(R.id.player)?.postDelayed({
                findViewById<MatchVideoPlayer>(R.id.player).release()
            }, 500)
        }
        findViewById<MatchAnimPlayer>(R.id.playerAnim)?.destroy()

        findViewById<AdVideoPlayer>(R.id.adPlayer)?.onVideoPause()
        findViewById<AdVideoPlayer>(R.id.adPlayer)?.release()
        findViewById<AdVideoPlayer>(R.id.adPlayer)?.postDelayed({
            findViewById<AdVideoPlayer>(R.id.adPlayer)?.release()
        }, 500)

        adView?.destroy()
        maxAdView?.destroy()

        cancelCountDownTimer()
    }

    /**
     * Finishes this instance and starts a fresh one with the new matchId instead of reusing this
     * one. The page extra is not carried over.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.finish()
        FBMatchInfoActivity.startActivity(
            activity,
            intent.getLongExtra("matchId", -1)
        )
    }

    override fun onPause() {
        super.onPause()
        closeLoading()
        adView?.pause()
    }

    /**
     * Keeps the screen on while the activity is in the foreground; onStop clears the flag.
     */
    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (findViewById<MatchVideoPlayer>(R.id.player) != null) {
            findViewById<MatchVideoPlayer>(R.id.player).onVideoResume()
        }
        findViewById<MatchAnimPlayer>(R.id.playerAnim)?.onResume()
        findViewById<AdVideoPlayer>(R.id.adPlayer)?.onVideoResume()
        adView?.resume()
    }

    override fun onStart() {
        super.onStart()
        isActivityStarted = true
    }

    /**
     * Clearing isActivityStarted makes the next polling step wait instead of fetching.
     */
    override fun onStop() {
        super.onStop()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isActivityStarted = false
        if (findViewById<MatchVideoPlayer>(R.id.player) != null) {
            findViewById<MatchVideoPlayer>(R.id.player).onVideoPause()
        }
        findViewById<MatchAnimPlayer>(R.id.playerAnim)?.onPause()
        findViewById<AdVideoPlayer>(R.id.adPlayer)?.onVideoPause()
    }

    /**
     * videoUrlList caches the sources from the last picker. videoUrl is the URL last passed to
     * startPlay. isWebMode records whether that URL went to the animation player.
     */
    private var videoUrlList: JsonArray? = null
    var videoUrl: String? = null
    var isWebMode = false

    /**
     * Wires the player's top bar: source, share and reload. The scrolling title shows home vs away
     * only in fullscreen. onEnterFullscreen calls this again with the player it receives, so the
     * fullscreen controls get the same handlers.
     */
    @SuppressLint("SetTextI18n")
    private fun initButton(player: GSYVideoPlayer) {
        val topLayout = player?.findViewById<View>(R.id.layout_top)
        topLayout?.findViewById<View>(R.id.source)?.setOnClickListener {
            initSource(player)
        }

        topLayout?.findViewById<ImageView>(R.id.share)?.setOnClickListener {
            doShare()
        }

        player?.findViewById<View>(R.id.reload)?.setOnClickListener {
            try {
                it.rotation = 0f
                AppUiUtils.animateRotation(it, 360f, 500, null)
            } catch (e: Exception) {
            }
            startPlay(player, videoUrl!!, false, isWebMode, false)
        }

        val scrollTextView = topLayout?.findViewById<TextView>(R.id.scrollTextView)
        if (player?.isIfCurrentIsFullscreen == true) {
            scrollTextView?.text =
                info!!.getString("homeName") + "  vs  " + info!!.getString("awayName")
        } else {
            scrollTextView?.text = ""
        }
    }

    /**
     * In fullscreen, shows a right-side popup listing the sources through
     * FBMatchInfoSourceAdapter, loading videoUrlList from info when it is not cached. If reading
     * the list fails, the error is printed and no popup appears. Inline, it uses showSourcePopup
     * instead.
     */
    fun initSource(player: GSYVideoPlayer) {
        if (player.isIfCurrentIsFullscreen) {
            if (videoUrlList == null) {
                try {
                    videoUrlList = info!!.getJSONObject("videoCartoonVo").getJSONArray("videoUrlList")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            videoUrlList?.let { videoList ->
                val popup = EasyPopup.create()
                    .setContentView(
                        activity,
                        R.layout.layout_fullscreen_source
                    )
                    .setAnimationStyle(R.style.RightPopAnim)
                    .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setHeight(WindowManager.LayoutParams.MATCH_PARENT)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(false)
                    .setDimValue(0.5f)
                    .setDimColor(Color.BLACK)
                    .setDimView(window.decorView as ViewGroup)
                    .setAnchorView(null)
                    .apply()

                val view = popup.findViewById<RecyclerView>(R.id.recyclerView)

                val adapter = FBMatchInfoSourceAdapter(popup, this@FBMatchInfoActivity, player)
                adapter.bindToRecyclerView(view)
                adapter.setNewData(videoList.toJavaList(JsonObject::class.java))

                popup.showAtLocation(window.decorView, Gravity.END, 0, 0)
            }
        } else {
            showSourcePopup()
        }
    }

    /**
     * Stops the player and shows its error overlay with the no-network image. Refresh retries
     * videoUrl as a normal stream with no ad; source reopens the picker.
     */
    private fun onNetError(player: GSYVideoPlayer) {
        player.release()
        (player as MatchVideoPlayer).dismissProgressDialog()
        val errorView = player.findViewById<View>(R.id.errorView)
        val errorIv = errorView.findViewById<ImageView>(R.id.errorIv)
        val errorTv = errorView.findViewById<TextView>(R.id.errorTv)
        val errorRefresh = errorView.findViewById<TextView>(R.id.errorRefresh)
        val errorSource = errorView.findViewById<TextView>(R.id.errorSource)
        errorView.visibility = View.VISIBLE
        errorIv.setImageResource(R.mipmap.nonetwork_icon)
        errorTv.setText(R.string.net_error_hint)
        errorRefresh.setOnClickListener {
            startPlay(player, videoUrl!!, false, false, false)
        }

        errorSource.setOnClickListener {
            initSource(player)
        }
    }

    /**
     * Same overlay as onNetError but with the refresh-fail image and the given hint. It is used
     * for the timeout, play errors and completion.
     */
    private fun onResourceError(player: GSYVideoPlayer, hint: String) {
        player.release()
        (player as MatchVideoPlayer).dismissProgressDialog()
        val errorView = player.findViewById<View>(R.id.errorView)
        val errorIv = errorView.findViewById<ImageView>(R.id.errorIv)
        val errorTv = errorView.findViewById<TextView>(R.id.errorTv)
        val errorRefresh = errorView.findViewById<TextView>(R.id.errorRefresh)
        val errorSource = errorView.findViewById<TextView>(R.id.errorSource)
        errorView.visibility = View.VISIBLE
        errorIv.setImageResource(R.mipmap.refresh_fail_icon)
        errorTv.text = hint
        errorRefresh.setOnClickListener {
            startPlay(player, videoUrl!!, false, false, false)
        }

        errorSource.setOnClickListener {
            initSource(player)
        }
    }

    /**
     * Matches a label back to a source by comparing it with and without the signal prefix; with no
     * match, index 0 is used. liveType 1 plays in the video player and 2 in web mode. liveType 3
     * opens the URL in an external app with ACTION_VIEW. Any other liveType does nothing.
     */
    fun onSourceClick(player: GSYVideoPlayer, source: String, isFromFullscreen: Boolean = false) {
        if (AppUiUtils.isNotEmpty(videoUrlList)) {
            var selectIndex = 0
            for (index in 0 until videoUrlList!!.size) {
                val sourceObj = videoUrlList!!.getJSONObject(index)
                val selectSource: String? =
                    if (sourceObj.getInteger("liveType") == 3) {
                        sourceObj.getString("source") + "(" + getString(R.string.play_off_site) + ")"
                    } else {
                        sourceObj.getString("source")
                    }
                // Example: for source A with liveType 3, selectSource is A(play_off_site), and the
                // popup label signal + A(play_off_site) matches the second test.
                if (source == selectSource || source == getString(R.string.signal) + selectSource) {
                    selectIndex = index
                    break
                }
            }
            val sourceObj = videoUrlList!!.getJSONObject(selectIndex)
            when (sourceObj.getInteger("liveType")) {
                1 -> {
                    startPlay(
                        player,
                        sourceObj.getString("url"),
                        findViewById<View>(R.id.videoLayout).visibility != View.VISIBLE,
                        false,
                        isFromFullscreen
                    )
                }
                2 -> {
                    startPlay(
                        player,
                        sourceObj.getString("url"),
                        findViewById<View>(R.id.videoLayout).visibility != View.VISIBLE,
                        true,
                        isFromFullscreen
                    )
                }
                3 -> {
                    val intent = Intent(Intent.ACTION_VIEW)

                    intent.data = Uri.parse(sourceObj.getString("url"))
                    try {
                        this.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Gives the animation player the same back, share and reload wiring. Reload targets the inline
     * MatchVideoPlayer with the current isWebMode, which sends web playback back to playerAnim.
     */
    private fun initAnimButton(player: MatchAnimPlayer?) {
        player?.findViewById<View>(R.id.back)?.setOnClickListener {
            activity.onBackPressed()
        }
        player?.findViewById<View>(R.id.share)?.setOnClickListener {
            doShare()
        }
        player?.findViewById<View>(R.id.reload)?.setOnClickListener {
            try {
                it.rotation = 0f
                AppUiUtils.animateRotation(it, 360f, 500, null)
            } catch (e: Exception) {
            }
            startPlay(
                findViewById<MatchVideoPlayer>(R.id.player),
                videoUrl!!,
                false,
                isWebMode,
                false
            )
        }
    }

    /**
     * Entry point for playback. With isFromItemClick it first runs one-time setup: reveal and fade
     * in videoLayout, wire the buttons, install callbacks, set player options, and expand and lock
     * the app bar. It then releases any current playback, stores videoUrl, clears the timeout and
     * shows one player. isFromFullscreen goes through initAdvertisingNet, whose paths end in
     * realPlay; otherwise realPlay runs at once.
     */
    fun startPlay(
        player: GSYVideoPlayer,
        url: String,
        isFromItemClick: Boolean,
        isWebMode: Boolean,
        isFromFullscreen: Boolean = false
    ) {
        if (isFromItemClick) {
            findViewById<ConstraintLayout>(R.id.videoLayout).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.videoLayout).alpha = 0f
            try {
                AppUiUtils.animateAlpha(
                    findViewById<ConstraintLayout>(R.id.videoLayout),
                    1f,
                    300,
                    null
                )
            } catch (e: Exception) {
                findViewById<ConstraintLayout>(R.id.videoLayout).alpha = 1f
            }
            player.findViewById<View>(R.id.back).setOnClickListener { activity.onBackPressed() }
            initButton(player)
            initAnimButton(findViewById<MatchAnimPlayer>(R.id.playerAnim))
            player.setVideoAllCallBack(object : VideoAllCallBack {
                override fun onStartPrepared(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onStartPrepared============================")
                    // objects[1] is the player that fired the callback, as the casts assume, and
                    // it may be the fullscreen player.
                    AppUiUtils.setVisible((objects[1] as MatchVideoPlayer), R.id.errorView, false)
                    (objects[1] as MatchVideoPlayer).post {
                        (objects[1] as MatchVideoPlayer).setLooping(false)
                    }
                    // The timeout starts when preparing begins and is cancelled in onPrepared or
                    // onPlayError.
                    startTimeOutCountDown()
                }

                override fun onPrepared(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onPrepared============================")
                    (objects[1] as MatchVideoPlayer).post {
                        (objects[1] as MatchVideoPlayer).setLooping(false)
                    }
                    cancelTimeOutCountDown()
                }

                override fun onClickStartIcon(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickStartIcon============================")
                }

                override fun onClickStartError(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickStartError============================")
                }

                override fun onClickStop(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickStop============================")
                }

                override fun onClickStopFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickStopFullscreen============================")
                }

                override fun onClickResume(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickResume============================")
                    (objects[1] as MatchVideoPlayer).post {
                        realPlay()
                    }
                }

                override fun onClickResumeFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickResumeFullscreen============================")
                    (objects[1] as MatchVideoPlayer).post {
                        realPlay()
                    }
                }

                override fun onClickSeekbar(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickSeekbar============================")
                }

                override fun onClickSeekbarFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickSeekbarFullscreen============================")
                }

                override fun onAutoComplete(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onAutoComplete============================")
                }

                override fun onComplete(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onComplete============================")
                    // Completion is shown as an error, so a stream that ends shows the bad-source
                    // or no-network overlay.
                    onPlayError(url, *objects)
                }

                override fun onEnterFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onEnterFullscreen========================")
                    initButton((objects[1] as MatchVideoPlayer))
                    // In web mode, entering or leaving fullscreen reloads the animation player
                    // with the same URL and no ad.
                    if (this@FBMatchInfoActivity.isWebMode) {
                        startPlay(objects[1] as MatchVideoPlayer, videoUrl!!,false,true, false)
                    }
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onQuitFullscreen========================")
                    if (this@FBMatchInfoActivity.isWebMode) {
                        startPlay(objects[1] as MatchVideoPlayer, videoUrl!!,false, true,false)
                    }
                }

                override fun onClickBlank(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickBlank============================")
                }

                override fun onClickBlankFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickBlankFullscreen============================")
                }

                override fun onQuitSmallWidget(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onQuitSmallWidget============================")
                }

                override fun onEnterSmallWidget(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onEnterSmallWidget============================")
                }

                override fun onTouchScreenSeekVolume(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onTouchScreenSeekVolume============================")
                }

                override fun onTouchScreenSeekPosition(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onTouchScreenSeekPosition============================")
                }

                override fun onTouchScreenSeekLight(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onTouchScreenSeekLight============================")
                }

                // Picks the overlay by connectivity: connected shows bad_vod_hint, offline shows
                // the network error. Any exception is ignored.
                override fun onPlayError(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onPlayError============================")
                    cancelTimeOutCountDown()
                    try {
                        if(NetworkUtils.isConnected(activity)){
                            onResourceError(
                                (objects[1] as GSYVideoPlayer),
                                this@FBMatchInfoActivity.getString(R.string.bad_vod_hint)
                            )
                        }else{
                            onNetError((objects[1] as GSYVideoPlayer))
                        }
                    } catch (e: Exception) {
                    }
                }
            })
            // Replaces the global GSY option list with this single option.
            val optionModelList: MutableList<VideoOptionModel> = java.util.ArrayList()
            optionModelList.add(
                VideoOptionModel(
                    4,
                    "enable-accurate-seek",
                    1
                )
            )
            GSYVideoManager.instance().optionModelList = optionModelList
            // Opens fullscreen through the player's own method when its fullscreen button is
            // tapped.
            player.fullscreenButton.setOnClickListener {
                player.startWindowFullscreen(activity, false, true)
            }
            player.setAutoFullWithSize(false)
            player.setShowFullAnimation(false)
            player.setOnlyRotateLand(false)
            player.setLockLand(true)
            player.setRotateViewAuto(false)
            player.setRotateWithSystem(true)
            player.setIsTouchWiget(false)
            player.setIsTouchWigetFull(false)
            player.setShowDragProgressTextOnSeekBar(false)
            player.setNeedShowWifiTip(false)
            player.setLooping(false)
            player.setSpeed(1f, true)
            player.setShowPauseCover(false)
            player.setDismissControlTime(5000)

            // The app bar is expanded and made non-scrolling so the video stays in view while it
            // is open.
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(true, true)
            disableAppBarLayoutScroll()
        }
        if (player.isInPlayingState) {
            player.release()
        }
        videoUrl = url
        CoroutineUtils.d("$videoUrl=================================")
        cancelTimeOutCountDown()
        AppUiUtils.setVisible(player, R.id.errorView, false)
        // In web mode the URL goes to MatchAnimPlayer.start, and realPlay later skips the video
        // player because isWebMode is true.
        if (isWebMode) {
            this.isWebMode = true
            findViewById<MatchVideoPlayer>(R.id.player)?.visibility = View.GONE
            findViewById<MatchAnimPlayer>(R.id.playerAnim)?.visibility = View.VISIBLE
            findViewById<MatchAnimPlayer>(R.id.playerAnim)?.start(videoUrl)
        } else {
            findViewById<MatchVideoPlayer>(R.id.player)?.visibility = View.VISIBLE
            findViewById<MatchAnimPlayer>(R.id.playerAnim)?.visibility = View.GONE
            this.isWebMode = false
        }
        if (isFromFullscreen) {
            initAdvertisingNet()
        }else{
            realPlay()
        }
    }

    /**
     * Set in initAdvertisingNet for a video ad and called when the ad player's blank area is
     * tapped.
     */
    private var onVideoAdClick: (() -> Unit)? = null

    /**
     * Configures adPlayer only once, using its tag as the done flag. Start errors, completion,
     * auto-completion and play errors all call realPlay, so the main content starts whichever way
     * the ad ends.
     */
    private fun initAdPlayer() {
        findViewById<AdVideoPlayer>(R.id.adPlayer)?.let { adPlayer ->
            if (adPlayer.tag == true) return@let
            adPlayer.tag = true
            adPlayer.setVideoAllCallBack(object : VideoAllCallBack {
                override fun onStartPrepared(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onStartPrepared")
                }

                override fun onPrepared(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onPrepared")
                }

                override fun onClickStartIcon(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickStartIcon")
                }

                override fun onClickStartError(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickStartError")
                    realPlay()
                }

                override fun onClickStop(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickStop")
                }

                override fun onClickStopFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickStopFullscreen")
                }

                override fun onClickResume(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickResume")
                }

                override fun onClickResumeFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickResumeFullscreen")
                }

                override fun onClickSeekbar(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickSeekbar")
                }

                override fun onClickSeekbarFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickSeekbarFullscreen")
                }

                override fun onAutoComplete(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onAutoComplete")
                    realPlay()
                }

                override fun onComplete(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onComplete")
                    realPlay()
                }

                override fun onEnterFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onEnterFullscreen")
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onQuitFullscreen")
                }

                override fun onClickBlank(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickBlank")
                    onVideoAdClick?.invoke()
                }

                override fun onClickBlankFullscreen(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onClickBlankFullscreen")
                }

                override fun onQuitSmallWidget(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onQuitSmallWidget")
                }

                override fun onEnterSmallWidget(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onEnterSmallWidget")
                }

                override fun onTouchScreenSeekVolume(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onTouchScreenSeekVolume")
                }

                override fun onTouchScreenSeekPosition(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onTouchScreenSeekPosition")
                }

                override fun onTouchScreenSeekLight(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onTouchScreenSeekLight")
                }

                override fun onPlayError(url: String, vararg objects: Any) {
                    CoroutineUtils.d("onPlayError")
                    realPlay()
                }

            })
            adPlayer.setAutoFullWithSize(false)
            adPlayer.setShowFullAnimation(false)
            adPlayer.setOnlyRotateLand(false)
            adPlayer.setLockLand(false)
            adPlayer.setRotateViewAuto(false)
            adPlayer.setRotateWithSystem(false)
            adPlayer.setIsTouchWiget(false)
            adPlayer.setIsTouchWigetFull(false)
            adPlayer.setShowDragProgressTextOnSeekBar(false)
            adPlayer.setNeedShowWifiTip(false)
            adPlayer.setLooping(false)
            adPlayer.setSpeed(1f, true)
            adPlayer.setShowPauseCover(false)
            adPlayer.setDismissControlTime(5000)
        }
    }

    /**
     * Tears down the ad image, ad player and countdown label, then starts videoUrl on the
     * fullscreen player when fullscreen, or else on the inline player. In web mode only the
     * teardown runs, since startPlay already started playerAnim.
     */
    fun realPlay() {
        findViewById<ImageView>(R.id.guangGaoIv).visibility = View.GONE
        findViewById<AdVideoPlayer>(R.id.adPlayer).visibility = View.GONE
        findViewById<AdVideoPlayer>(R.id.adPlayer).onVideoPause()
        findViewById<AdVideoPlayer>(R.id.adPlayer).release()
        findViewById<SafeTextView>(R.id.countDownTv).visibility = View.GONE
        CoroutineUtils.d("realPlay:$isWebMode========")
        if (!isWebMode) {
            if (findViewById<MatchVideoPlayer>(R.id.player).isIfCurrentIsFullscreen) {
                findViewById<MatchVideoPlayer>(R.id.player).fullWindowPlayer.setUp(videoUrl, false, null)
                findViewById<MatchVideoPlayer>(R.id.player).fullWindowPlayer.startPlayLogic()
            } else {
                findViewById<MatchVideoPlayer>(R.id.player).setUp(videoUrl, false, null)
                findViewById<MatchVideoPlayer>(R.id.player).startPlayLogic()
            }
        }
    }

    /**
     * Fetches the ad list on the IO dispatcher and picks one entry at random. A video ad
     * (advertisingType 2) plays in adPlayer, any other type shows an image. The countdown label
     * and AdCountdown then start with the shared preface. An empty list or a null entry goes
     * straight to realPlay.
     */
    private fun initAdvertisingNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val advertisings = async(
                Dispatchers.IO,
                block = FBMatchInfoAdvertisingFetcher(this@FBMatchInfoActivity)
            ).await()
            if (AppUiUtils.isNotEmpty(advertisings)) {
                val advertising = advertisings!!.getJSONObject(Random().nextInt(advertisings.size))
                advertising?.let { adObj ->
                    // Countdown seconds, shared with the countdown coroutine
                    val preface = AtomicReference<Int?>(adObj.getInteger("preface"))
                    // A preface of 1 or less becomes 5; a preface of 8 stays 8.
                    if (preface.get()!! <= 1) {
                        preface.set(5)
                    }
                    if (adObj.getInteger("advertisingType") == 2) {
                        findViewById<AdVideoPlayer>(R.id.adPlayer).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.guangGaoIv).visibility = View.GONE
                        initAdPlayer()
                        // Releases an ad that is still playing before the new one is set up.
                        if (findViewById<AdVideoPlayer>(R.id.adPlayer).isInPlayingState) {
                            findViewById<AdVideoPlayer>(R.id.adPlayer).release()
                        }
                        val adVideoUrl = adObj.getString("imgUrl")
                        CoroutineUtils.d("$adVideoUrl=================================")

                        val urlList: MutableList<GSYSampleADVideoPlayer.GSYADVideoModel> = java.util.ArrayList()
                        urlList.add(
                            GSYSampleADVideoPlayer.GSYADVideoModel(
                                adVideoUrl,
                                null,
                                GSYSampleADVideoPlayer.GSYADVideoModel.TYPE_AD,
                                false
                            )
                        )

                        // Tapping the ad video's blank area runs AdvertisingDismissAction built
                        // with this ad.
                        onVideoAdClick = AdvertisingDismissAction(this@FBMatchInfoActivity, adObj)

                        findViewById<AdVideoPlayer>(R.id.adPlayer).setAdUp(
                            urlList,
                            true,
                            0
                        )
                        findViewById<AdVideoPlayer>(R.id.adPlayer).startPlayLogic()

                    } else {
                        findViewById<AdVideoPlayer>(R.id.adPlayer).visibility = View.GONE
                        findViewById<ImageView>(R.id.guangGaoIv).visibility = View.VISIBLE
                        Glide.with(this@FBMatchInfoActivity)
                            .load(adObj.getString("imgUrl"))
                            .centerCrop()
                            .transition(DrawableTransitionOptions.with(MyApp.crossFadeFactory))
                            .into(findViewById<ImageView>(R.id.guangGaoIv))
                        // Tapping the image ad passes the ad object to
                        // MainActivity.onAdvertiseClick.
                        findViewById<ImageView>(R.id.guangGaoIv).setOnClickListener {
                            MainActivity.onAdvertiseClick(activity, adObj)
                        }
                    }
                    findViewById<SafeTextView>(R.id.countDownTv).visibility = View.VISIBLE
                    // The job is stored so that back press can cancel the countdown while the
                    // video area is open.
                    job = lifecycleScope.launch(
                        Dispatchers.Main,
                        block = AdCountdown(preface, this@FBMatchInfoActivity)
                    )
                } ?: realPlay()
            } else {
                realPlay()
            }
        }
    }
}
