/*
 * Shows the user's collected football matches, polls their live data while the fragment is on
 * screen, and pops up animated goal cards when a score rises. initAllNet hands off to
 * CollectManager.fetchCollected. initNet loads the match JSON on the IO dispatcher, fills
 * DateMatchAdapter and starts the self-rescheduling startAutoRefresh loop, which fans out to
 * score, odds and trend/event requests. When the collected list comes back empty, an empty view
 * with a MoreAdapter of suggested matches lets the user tick matches and collect them in one
 * batch. mainMap, labelEnd, goalMatchList and the poll counters are shared across these paths, and
 * local broadcasts keep collect flags, settings and deletion in step.
 */
package com.app.alescore.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.app.alescore.BaseActivity
import com.app.alescore.EditMatchRemarkActivity
import com.app.alescore.LoginActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CollectManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.HttpClient as NetCall
import unnamed.PrefsUtils

/**
 * Builds on LazyFragment, whose onUserVisible hook triggers a full reload each time the page
 * becomes visible.
 */
class FragmentCollectFootballMatch : LazyFragment() {
    /**
     * Besides driving the spinner, this reference is the identity token for the polling loop: once
     * onViewCreated assigns a new layout, the previous loop's chain stops.
     */
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Main list adapter; its headerLayoutCount offsets every adapter position when it is mapped
     * back to a data index.
     */
    lateinit var adapter: DateMatchAdapter
    /**
     * Stays null until a load returns no collected matches; it is then created once and reused, so
     * initCollectButton and the select-all handlers have nothing to act on before that.
     */
    var adapterMore: MoreAdapter? = null
    /**
     * Taken from the main adapter's empty view in onViewCreated, so it exists only after
     * setEmptyView has run.
     */
    private lateinit var recyclerViewMore: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Makes the first successful load start the polling loop and later loads skip it;
     * onDestroyView sets it back so a recreated view gets its own loop.
     */
    private var needStartAutoRefresh = true
    /**
     * Shared duration in milliseconds for the goal card slide, move and collapse animations.
     */
    private val animTime = 500L
    /**
     * Mirrors onHiddenChanged; while false, polling ticks still run but send no requests.
     */
    private var active = true

    var isFirstScroll = true
    /**
     * Tick counters for the 2 s loop: scores run when this reaches 1 (every tick), odds at 3
     * (every 6 s), trend/event at 5 (every 10 s).
     */
    private var scoreCheckTimes = 0L
    private var oddsCheckTimes = 0L
    /**
     * Starts at 5, but initNet calls getMatchTrendAndEventNet before the loop starts, which resets
     * it to 0, so the first polled trend/event request comes five ticks later.
     */
    private var eventCheckTimes = 5L
    private var lastRefreshTime = 0L
    /**
     * Pending fetch from initAllNet; kept so a newer call can cancel it and only the latest
     * request goes through.
     */
    private var job: Job? = null

    companion object {
        /**
         * Request code matched in onActivityResult to pick out results from the remark editor.
         */
        private const val REQUEST_CODE_EDIT_REMARK = 1
        /**
         * The receiver matches the same literal text, so the two must stay equal.
         */
        private const val ACTION_FB_MATCH_DO_DELETE = "ACTION_FB_MATCH_DO_DELETE"
        /**
         * itemType value of the end label row, registered with the adapter's multi-type delegate
         * and switched on in convert.
         */
        const val TYPE_LEAGUE_LABEL = 10
        const val LABEL_TYPE_END = 1

        @JvmStatic
        fun newInstance(): FragmentCollectFootballMatch {
            return FragmentCollectFootballMatch()
        }

        @JvmStatic
        fun doClear(activity: BaseActivity) {
            LocalBroadcastManager.getInstance(activity).apply {
                sendBroadcastSync(Intent().apply {
                    action = ACTION_FB_MATCH_DO_DELETE
                })
            }
        }

        @JvmStatic
        fun updateMoveIndex(goalItem: View, start: Float, end: Float, fragment: FragmentCollectFootballMatch, animator: ValueAnimator) {
            (goalItem.layoutParams as FrameLayout.LayoutParams).bottomMargin = (start + (end - start) * animator.animatedFraction).toInt()
            fragment.requireView().findViewById<FrameLayout>(R.id.goalRootView)?.requestLayout()
        }

        @JvmStatic
        fun reloadAfterCollect(f: FragmentCollectFootballMatch) = f.initNet(CollectManager.collectedByType[1])

        @JvmStatic
        fun reloadInitialNet(f: FragmentCollectFootballMatch) = f.initAllNet()
    }

    /**
     * Tracks fragment show/hide transactions so the polling loop can pause its requests.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        active = !hidden
    }

    /**
     * Debounces reloads: each call cancels the previous job, and the 100 ms delay lets a burst of
     * calls (visibility plus pull-to-refresh) collapse into a single fetch.
     */
    private fun initAllNet() {
        job?.cancel()
        job = lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            delay(100L)
            CollectManager.fetchCollected(activity, 1, FootballMatchInitNetCallback(this@FragmentCollectFootballMatch))
        }
    }

    /**
     * A card's tag is its may-exit flag: null on a fresh card means yes, and the exit animations
     * set it to false so a second exit request on the same card returns early rather than
     * animating or removing it twice.
     */
    private fun canOut(view: View): Boolean {
        if (view.tag == null) {
            return true
        }
        return view.tag as Boolean
    }

    /**
     * Pull-to-refresh passes false because the layout is already showing its spinner.
     */
    private fun startNet(showLoading: Boolean = true) {
        if (showLoading) {
            AppUiUtils.startRefresh(refreshLayout) { initAllNet() }
        } else {
            initAllNet()
        }
    }

    /**
     * The expandable end label row, created in onViewCreated; the rows it reveals come from its
     * "data" array, and its "open" flag drives both the label text and the close-all button.
     */
    internal lateinit var labelEnd: JsonObject

    /**
     * Queues a match for a goal popup when its score has just risen. The return value says whether
     * the match is already queued, so callers can thread it through repeated checks without adding
     * duplicates. Only matches whose local status is 0 are considered, and only while the adapter
     * has data.
     */
    internal fun tryAddGoal(matchInfo: JsonObject, statusId: Int, oldScore: JsonArray?, added: Boolean): Boolean {
        if (adapter.data.size > 0 && FragmentMainFootballPage.toLocalStatus(statusId) == 0) {
            val updateTime = matchInfo.getLongValue("updateTime")
            // The update must be in the past and at most 6 s old: now 10000 with updateTime 5000
            // passes (5000 ms), with updateTime 3000 it is skipped (7000 ms).
            if (System.currentTimeMillis() <= updateTime || System.currentTimeMillis() - updateTime > 6000L) {
                return added
            }
            try {
                // Element 1 of "score" is a "home:away" string; splitting with limit 2, "2:1"
                // gives home 2 and away 1.
                val score = matchInfo.getJSONArray("score").getString(1)
                val homeScore = score.split(Regex(":"), 2)[0].toInt()
                val awayScore = score.split(Regex(":"), 2)[1].toInt()
                val oldHomeScore: Int
                val oldAwayScore: Int
                // Without a previous score the old values equal the new ones, so no goal is
                // detected.
                if (oldScore != null) {
                    val old = oldScore.getString(1)
                    oldHomeScore = old.split(Regex(":"), 2)[0].toInt()
                    oldAwayScore = old.split(Regex(":"), 2)[1].toInt()
                } else {
                    oldAwayScore = awayScore
                    oldHomeScore = homeScore
                }
                // Home is checked first, so if both sides rose between polls only the home goal is
                // flagged.
                if (homeScore > oldHomeScore) {
                    matchInfo.put("goalHome", true)
                    matchInfo.put("goalAway", false)
                    matchInfo.put("goalHomeTime", System.currentTimeMillis())
                    // When already queued, the flags and timestamp are still refreshed on the
                    // queued object, but no second entry is added.
                    if (!added) {
                        goalMatchList.add(matchInfo)
                        return true
                    }
                } else if (awayScore > oldAwayScore) {
                    matchInfo.put("goalHome", false)
                    matchInfo.put("goalAway", true)
                    matchInfo.put("goalAwayTime", System.currentTimeMillis())
                    if (!added) {
                        goalMatchList.add(matchInfo)
                        return true
                    }
                }
            } catch (e: Exception) {
            }
        }
        return added
    }

    /**
     * Replaces the main list with a freshly loaded collected list, then either shows suggestions
     * (empty result) or a footer plus a one-time hint (non-empty result).
     */
    internal fun initNet(arrayCollected: JsonArray?) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // MatchCollectNetTask runs on the IO dispatcher and yields the match array, or null,
            // which clears the list below.
            val array = async(Dispatchers.IO, block = MatchCollectNetTask(this@FragmentCollectFootballMatch, arrayCollected)).await()

            // The empty view was disabled in onViewCreated so it does not show before the first
            // load; from here on an empty list displays it.
            adapter.isUseEmpty(true)

            if (array == null) {
                adapter.setNewData(null)
            } else {
                val matchList = array.toJavaList(JsonObject::class.java)
                // Remark and trend/event requests launch in their own coroutines and are not
                // awaited before the list is set.
                getMatchRemarkNet(arrayCollected)
                getMatchTrendAndEventNet(matchList)
                delay(300L)

                // 收藏的比赛
                adapter.setNewData(matchList)

                if (isFirstScroll) {
                    isFirstScroll = false
                }

                if (needStartAutoRefresh) {
                    needStartAutoRefresh = false
                    startAutoRefresh()
                }

                lastRefreshTime = System.currentTimeMillis()
            }

            // The empty branch leaves the spinner running; getMoreData stops it once suggestions
            // arrive.
            if (adapter.data.isEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.emptyTop)?.visibility = View.VISIBLE
                // Adapter and decoration are created once; adding the decoration on every empty
                // reload would stack duplicate decorations.
                if (adapterMore == null) {
                    val moreAdapter = MoreAdapter()
                    moreAdapter.bindToRecyclerView(recyclerViewMore)
                    recyclerViewMore.addItemDecoration(CollectFootballMatchMoreListDecoration(this@FragmentCollectFootballMatch))
                    adapterMore = moreAdapter
                }
                getMoreData()
            } else {
                AppUiUtils.stopRefresh(refreshLayout)
                // The footer is rebuilt on each non-empty load; its button opens MainActivity so
                // the user can add more matches.
                adapter.setFooterView(LayoutInflater.from(adapter.activity).inflate(R.layout.layout_empty_collect_football_footer, null).apply {
                    val moreView = findViewById<View>(R.id.moreView)

                    val moreMatch = findViewById<TextView>(R.id.moreMatch)

                    with(findViewById<ImageView>(R.id.moreIv)) {
                        visibility = View.VISIBLE
                        setImageResource(R.mipmap.add_icon)
                    }

                    moreMatch.text = getStringSafe(R.string.add).uppercase()

                    moreView.setOnClickListener {
                        MainActivity.startActivity(activity, null)
                    }

                    val padding = AppUiUtils.dpToPx(adapter.activity, 16.0F)
                    findViewById<View>(R.id.itemMain).run {
                        setPadding(0, padding, 0, padding)
                    }
                })
                requireView().findViewById<ConstraintLayout>(R.id.emptyTop)?.visibility = View.GONE

                // The clear hint is sent only when the page is truly on screen and the preference
                // still allows it; once sent, the preference is set false, so it never repeats.
                if (userVisibleHint && isVisible && isAdded && !isHidden && isResumed
                    && PrefsUtils.getBoolean(activity, "isFirstCheckCollect", true)
                ) {
                    // Items are compared with labelEnd using equals; the first match stores the
                    // preference, broadcasts the hint, and exits the whole coroutine.
                    adapter.data.forEach { item ->
                        if (item == labelEnd) {
                            PrefsUtils.putBoolean(activity, "isFirstCheckCollect", false)
                            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(Intent("ACTION_SHOW_CLEAR_HINT"))
                            return@launch
                        }
                    }
                }
            }
        }
    }

    /**
     * Self-rescheduling 2 s loop. Counters advance on every tick, even while the page is off
     * screen, so after a long pause every due request fires on the first visible tick.
     */
    private fun startAutoRefresh() {
        scoreCheckTimes++
        oddsCheckTimes++
        eventCheckTimes++
        if (adapter.data.isNotEmpty() && isVisible && isResumed && userVisibleHint && !isHidden && isAdded && active) {
            if (scoreCheckTimes >= 1) {
                getMatchListLiveScoreNet()
                scoreCheckTimes = 0L
            }

            if (oddsCheckTimes >= 3) {
                getMatchChangeOddsNet()
                oddsCheckTimes = 0L
            }

            // eventCheckTimes is not cleared here; getMatchTrendAndEventNet resets it.
            if (eventCheckTimes >= 5) {
                getMatchTrendAndEventNet()
            }
        }

        // The captured layout is compared on each tick; after onViewCreated reassigns
        // refreshLayout, the old chain ends without scheduling again.
        val layout = refreshLayout
        layout.postDelayed({
            if (layout === refreshLayout) startAutoRefresh()
        }, 2000L)
    }

    /**
     * initNet passes the freshly loaded list, while the polling loop passes none; either way the
     * trend/event countdown restarts from 0.
     */
    private fun getMatchTrendAndEventNet(matchList: List<JsonObject>? = null) {
        eventCheckTimes = 0L
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER, block = MatchTrendEventLoader(matchList, this))
    }

    /**
     * Remarks belong to a signed-in user, so nothing is requested when activity.user_2 is null.
     */
    private fun getMatchRemarkNet(arrayCollected: JsonArray?) {
        if (activity.user_2 == null) {
            return
        }
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER, block = RemarkLoader(arrayCollected, this))
    }

    /**
     * The AtomicReference lets the IO block publish its in-flight call so OddsCancelHandler can
     * reach it when the deferred completes; a true result means odds changed and visible rows are
     * repainted.
     */
    private fun getMatchChangeOddsNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val call = AtomicReference<NetCall?>()
            val deferred = async(Dispatchers.IO, block = OddsRefreshWork(this@FragmentCollectFootballMatch, call))
            deferred.invokeOnCompletion(OddsCancelHandler(deferred, call))
            val activeChangeOdds = deferred.await()
            if (activeChangeOdds) {
                refreshVisibleItemSilent()
            }
        }
    }

    /**
     * Filled by tryAddGoal and drained first in, first out on the main thread by
     * getMatchListLiveScoreNet.
     */
    private val goalMatchList = ArrayList<JsonObject>()

    /**
     * After LiveScoreUpdater reports a change, drains the goal queue into popup cards, plays at
     * most one sound for the batch, then repaints visible rows.
     */
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val call = AtomicReference<NetCall?>()
            val deferred = async(Dispatchers.IO, block = LiveScoreUpdater(this@FragmentCollectFootballMatch, call))
            deferred.invokeOnCompletion(LiveScoreCancelHandler(deferred, call))
            val activeFlash = deferred.await()

            if (activeFlash) {
                var animCount = 0
                while (goalMatchList.size > 0) {
                    val matchInfo = goalMatchList.removeAt(0)
                    // The entry has already been removed, so without a root view the goal is
                    // dropped.
                    val goalRootView = requireView().findViewById<FrameLayout>(R.id.goalRootView) ?: continue
                    if (matchInfo.getBooleanValue("goalHome")) {
                        // Goals older than 10 s are dropped: goalHomeTime 1000 at now 12000 is
                        // 11000 ms old and skipped.
                        if (System.currentTimeMillis() - matchInfo.getLongValue("goalHomeTime") > 10000L) {
                            continue
                        }
                    } else if (matchInfo.getBooleanValue("goalAway")) {
                        if (System.currentTimeMillis() - matchInfo.getLongValue("goalAwayTime") > 10000L) {
                            continue
                        }
                    }
                    // Counted before the popup preference check, so a fresh goal still plays the
                    // sound when popups are off and sound is on.
                    animCount++
                    if (PrefsUtils.isGoalPopupDisabled(activity)) {
                        continue
                    }
                    // Inflated with goalRootView as the parent but not attached, so the card gets
                    // FrameLayout params, which startMoveIndex casts to.
                    LayoutInflater.from(activity).inflate(R.layout.layout_goal_popup_view_pager, goalRootView, false).apply {
                        val viewPager = findViewById<ViewPager>(R.id.viewPager)

                        val goalPopup = LayoutInflater.from(activity).inflate(R.layout.layout_goal_popup, viewPager, false).apply {
                            findViewById<TextView>(R.id.playTime).run {
                                text = matchInfo.getString("elapsedTime")
                            }
                            findViewById<View>(R.id.itemMain).run {
                                this.setTag(R.id.tag_001, matchInfo)
                                setOnClickListener {
                                    startLeftOut(this@apply, matchInfo)
                                }
                            }

                            // Blinks the indicator forever: 500 ms to transparent, then back,
                            // reversing each cycle.
                            ObjectAnimator.ofFloat(findViewById<TextView>(R.id.animView), "alpha", 1.0f, 0.0f).apply {
                                duration = 500
                                repeatMode = ValueAnimator.REVERSE
                                repeatCount = ValueAnimator.INFINITE
                                start()
                            }

                            val homeGoalIconView = findViewById<ImageView>(R.id.homeGoalIv)
                            val awayGoalIconView = findViewById<ImageView>(R.id.awayGoalIv)

                            // Both sides start dimmed with icons hidden; the branch below
                            // highlights only the scoring side.
                            homeGoalIconView.visibility = View.INVISIBLE
                            awayGoalIconView.visibility = View.INVISIBLE

                            val homeScoreView = findViewById<TextView>(R.id.homeScore)
                            val awayScoreView = findViewById<TextView>(R.id.awayScore)

                            homeScoreView.setTextColor(0x9AFFFFFF.toInt())
                            awayScoreView.setTextColor(0x9AFFFFFF.toInt())

                            try {
                                val scoreArray = matchInfo.getJSONArray("score").getString(1).split(Regex(":"), 2)
                                homeScoreView.text = scoreArray[0]
                                awayScoreView.text = scoreArray[1]
                            } catch (e: Exception) {
                            }

                            val homeNameView = findViewById<TextView>(R.id.homeName)
                            val awayNameView = findViewById<TextView>(R.id.awayName)

                            homeNameView.text = matchInfo.getString("homeName")
                            awayNameView.text = matchInfo.getString("awayName")

                            homeNameView.setTextColor(0x9AFFFFFF.toInt())
                            awayNameView.setTextColor(0x9AFFFFFF.toInt())

                            val goalTeamLogo = findViewById<ImageView>(R.id.goalTeamLogo)

                            val goalLogo = when {
                                matchInfo.getBooleanValue("goalHome") -> {
                                    homeGoalIconView.visibility = View.VISIBLE
                                    homeScoreView.setTextColor(-13312)
                                    homeNameView.setTextColor(-1)
                                    homeNameView.paint.isFakeBoldText = true
                                    matchInfo.getString("homeLogo")
                                }
                                matchInfo.getBooleanValue("goalAway") -> {
                                    awayGoalIconView.visibility = View.VISIBLE
                                    awayScoreView.setTextColor(-13312)
                                    awayNameView.setTextColor(-1)
                                    awayNameView.paint.isFakeBoldText = true
                                    matchInfo.getString("awayLogo")
                                }
                                else -> {
                                    ""
                                }
                            }
                            Glide.with(this).load(goalLogo).error(R.mipmap.fb_team_default)
                                .transition(ImageTransitionOptions().transition(MyApp.transitionFactory))
                                .into(goalTeamLogo)
                        }

                        viewPager.adapter = CollectFootballMatchGoalPagerAdapter(goalPopup, this@FragmentCollectFootballMatch)
                        // The pager opens on page index 1, not 0.
                        viewPager.currentItem = 1
                        viewPager.addOnPageChangeListener(CollectFootballMatchGoalPageChangeListener(this@FragmentCollectFootballMatch, this, matchInfo))
                        showGoalItem(goalRootView, this, matchInfo)
                    }
                    MainActivity.showGoalPopupSetting(activity, goalRootView, GoalItemClickHandler(this@FragmentCollectFootballMatch, goalRootView))
                }

                // One sound per batch, not per goal; errors from the player are swallowed so the
                // rest of the batch still runs.
                if (animCount > 0 && !PrefsUtils.isGoalSoundDisabled(activity)) {
                    try {
                        MainActivity.playerGoalSound(activity, null)
                    } catch (e: Exception) {
                    }
                }

                refreshVisibleItemSilent()
            }
        }
    }

    /**
     * Stacks goal cards from the bottom: the new card takes slot 0, and existing cards move up 73
     * dp per slot. At most the two newest existing cards stay, so with three children, child 1
     * moves to slot 2, child 2 to slot 1, and child 0 collapses out.
     */
    internal fun showGoalItem(goalRootView: FrameLayout, goalItem: View, matchInfo: JsonObject) {
        // index是从下往上数的下标
        when (goalRootView.childCount) {
            0 -> {
            }
            1 -> {
                startMoveIndex(goalRootView.getChildAt(0), 1)
            }
            2 -> {
                startMoveIndex(goalRootView.getChildAt(0), 2)
                startMoveIndex(goalRootView.getChildAt(1), 1)
            }
            else -> {
                // Cards still collapsing count as children until removed, but canOut makes
                // repeated exit calls on them return early.
                startMoveIndex(goalRootView.getChildAt(goalRootView.childCount - 2), 2)
                startMoveIndex(goalRootView.getChildAt(goalRootView.childCount - 1), 1)
                for (index in 0 until goalRootView.childCount - 2) {
                    startScaleYOut(goalRootView.getChildAt(index), matchInfo)
                }
            }
        }
        goalRootView.addView(goalItem)
        try {
            startLeftIn(goalItem)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The flags are cleared once the card is shown; the card already carries its own highlight
        // colours.
        matchInfo.put("goalHome", false)
        matchInfo.put("goalAway", false)
        // Auto-dismisses after 10 s; if the user already dismissed the card, canOut stops a second
        // exit.
        goalRootView.postDelayed({
            try {
                startLeftOut(goalItem, matchInfo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 10000L)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startLeftIn(goalItem: View) {
        val width = requireView().findViewById<FrameLayout>(R.id.goalRootView).width
        ValueAnimator.ofInt(0, 1).run {
            duration = animTime
            addUpdateListener {
                goalItem.translationX = it.animatedFraction * width + -width
            }
            start()
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startLeftOut(goalItem: View, matchInfo: JsonObject) {
        if (!canOut(goalItem)) {
            return
        }
        val goalRootView = requireView().findViewById<FrameLayout>(R.id.goalRootView) ?: return
        goalItem.tag = false
        val start = goalItem.translationX
        val end = -goalRootView.width.toFloat()
        // A card already at the off-screen position is removed at once instead of running a
        // zero-length animation.
        if (goalItem.translationX != end) {
            ValueAnimator.ofInt(0, 1).run {
                duration = animTime
                addUpdateListener {
                    goalItem.translationX = start + (end - start) * it.animatedFraction
                    goalItem.alpha = 1 - it.animatedFraction
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        requireView().findViewById<FrameLayout>(R.id.goalRootView).removeView(goalItem)
                        if (matchInfo.getBooleanValue("goalHome")) {
                            matchInfo.put("goalHome", false)
                        } else if (matchInfo.getBooleanValue("goalAway")) {
                            matchInfo.put("goalAway", false)
                        }
                    }
                })
                start()
            }
        } else {
            requireView().findViewById<FrameLayout>(R.id.goalRootView).removeView(goalItem)
            if (matchInfo.getBooleanValue("goalHome")) {
                matchInfo.put("goalHome", false)
            } else if (matchInfo.getBooleanValue("goalAway")) {
                matchInfo.put("goalAway", false)
            }
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startMoveIndex(goalItem: View, index: Int) {
        val btmDp = AppUiUtils.dpToPx(activity, 73F)
        val start = (goalItem.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin?.toFloat() ?: 0F
        val end = btmDp.toFloat() * index
        if (start != end) {
            ValueAnimator.ofInt(0, 1).run {
                duration = animTime
                addUpdateListener {
                    val params = goalItem.layoutParams as FrameLayout.LayoutParams
                    params.bottomMargin = (start + (end - start) * it.animatedFraction).toInt()
                    requireView().findViewById<FrameLayout>(R.id.goalRootView)?.requestLayout()
                }
                start()
            }
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startScaleYOut(goalItem: View, matchInfo: JsonObject) {
        if (!canOut(goalItem)) {
            return
        }
        val goalRootView = requireView().findViewById<FrameLayout>(R.id.goalRootView) ?: return
        goalItem.tag = false
        goalItem.pivotY = 0.0f
        val start = goalItem.scaleY
        val end = 0F
        if (goalItem.scaleY != 0F) {
            ValueAnimator.ofInt(0, 1).run {
                duration = animTime
                addUpdateListener {
                    goalItem.scaleY = start + (end - start) * it.animatedFraction
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        requireView().findViewById<FrameLayout>(R.id.goalRootView).removeView(goalItem)
                        if (matchInfo.getBooleanValue("goalHome")) {
                            matchInfo.put("goalHome", false)
                        } else if (matchInfo.getBooleanValue("goalAway")) {
                            matchInfo.put("goalAway", false)
                        }
                    }
                })
                start()
            }
        } else {
            goalRootView.removeView(goalItem)
            if (matchInfo.getBooleanValue("goalHome")) {
                matchInfo.put("goalHome", false)
            } else if (matchInfo.getBooleanValue("goalAway")) {
                matchInfo.put("goalAway", false)
            }
        }
    }

    /**
     * Rebinds on-screen rows in place through adapter.silentRefresh instead of notifying the
     * adapter. Header and footer positions are skipped: with one header, visible positions 0–4 and
     * three data items (total 4), only positions 1–3 are refreshed as data 0–2. With nothing
     * visible both positions are -1, so the loop runs once, matches nothing, and stops.
     */
    internal fun refreshVisibleItemSilent() {
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView) == null) {
            return
        }
        var firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
        val totalItemCount = adapter.headerLayoutCount + adapter.data.size
        while (firstVisibleItem <= lastVisibleItem) {
            if (adapter.headerLayoutCount <= firstVisibleItem && firstVisibleItem < totalItemCount) {
                val view = requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(firstVisibleItem) as BaseViewHolder?
                val jsonObj = adapter.getItem(firstVisibleItem - adapter.headerLayoutCount)
                if (view != null && jsonObj != null) {
                    adapter.silentRefresh(view, jsonObj)
                }
            }
            if (firstVisibleItem == lastVisibleItem) {
                break
            }
            firstVisibleItem++
        }
    }

    /**
     * Registered in onViewCreated and unregistered when the view lifecycle is destroyed, so each
     * view instance has exactly one registration.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }
                "ACTION_SETTING_CHANGED", "ACTION_FB_REMARK_SETTING_CHANGED", "ACTION_FB_TREND_MAP_SETTING_CHANGED" -> {
                    refreshVisibleItemSilent()
                }
                "ACTION_FB_MATCH_DO_DELETE" -> {
                    doClearFinishMatch()
                }
            }
        }
    }

    /**
     * Applies a collect or uncollect broadcast for type 1 to the matching mainMap entries and
     * bounces the star on any on-screen row found by findViewWithTag, which compares tags with
     * equals.
     */
    private fun doCollect(it: Intent) {
        if (it.getIntExtra("type", -1) != 1) {
            return
        }
        val collected = it.getIntExtra("collected", -1)
        // "ids" is a JSON array whose elements are read as strings, matching mainMap's string
        // keys.
        val idArray = JsonParser.parseArray(it.getStringExtra("ids"))
        idArray?.forEachIndexed { index, _ ->
            mainMap[idArray.getString(index)]?.let { matchInfo ->
                matchInfo.put("collected", collected)
                requireView().findViewById<RecyclerView>(R.id.recyclerView)?.let { recyclerView ->
                    for (i in 0 until recyclerView.childCount) {
                        recyclerView.getChildAt(i)?.run {
                            this.findViewWithTag<View>(matchInfo)?.run {
                                val collectImageView = findViewById<ImageView>(R.id.collectIv)
                                collectImageView?.run {
                                    collectImageView.setImageResource(
                                        if (collected == 1) {
                                            R.mipmap.ic_collect_full
                                        } else {
                                            R.mipmap.ic_collect
                                        }
                                    )
                                    try {
                                        AppUiUtils.bounceView(collectImageView).start()
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posted so the button state is read after the current click and adapter notification have
     * finished.
     */
    private fun initCloseAll() {
        requireView().findViewById<ImageView>(R.id.closeAll)?.post {
            reloadCloseAll()
        }
    }

    /**
     * The close-all button is shown only while labelEnd is open.
     */
    private fun reloadCloseAll() {
        requireView().findViewById<ImageView>(R.id.closeAll)?.visibility = View.GONE
        if (labelEnd.getBooleanValue("open")) {
            requireView().findViewById<ImageView>(R.id.closeAll)?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    private fun initCollectButton() {
        if (adapterMore == null) return

        var collectThirdCount = 0

        adapterMore!!.data.forEach {
            if (it.getIntValue("collected") == 1) {
                collectThirdCount++
            }
        }

        if (collectThirdCount > 0) {
            requireView().findViewById<SafeTextView>(R.id.collectCount).run {
                text = collectThirdCount.toString()
                visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.collectCountIv).run {
                setImageResource(R.mipmap.ic_collect_full)
                setOnClickListener {
                    onDeselectAllCollect()
                }
            }
            requireView().findViewById<SafeTextView>(R.id.collectButtonTv).run {
                isEnabled = true
                setOnClickListener {
                    onCollectConfirmClick(adapterMore!!)
                }
            }
        } else {
            requireView().findViewById<SafeTextView>(R.id.collectCount).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.collectCountIv).run {
                setImageResource(R.mipmap.ic_collect)
                setOnClickListener {
                    onSelectAllCollect()
                }
            }
            requireView().findViewById<SafeTextView>(R.id.collectButtonTv).isEnabled = false
        }
    }

    /**
     * Marks every suggestion locally; nothing is sent until the confirm button is pressed.
     */
    fun onSelectAllCollect() {
        adapterMore!!.data.forEach {
            it.put("collected", 1)
        }
        adapterMore!!.notifyDataSetChanged()
        initCollectButton()
    }

    private fun onDeselectAllCollect() {
        adapterMore!!.data.forEach {
            it.put("collected", 0)
        }
        adapterMore!!.notifyDataSetChanged()
        initCollectButton()
    }

    /**
     * Sends the ticked suggestions' match ids to CollectManager as longs, then starts the spinner
     * and reloads from the cached collected entry under key 1.
     */
    private fun onCollectConfirmClick(adapter: MoreAdapter) {
        val matchIdArray = JsonArray().apply {
            adapter.data.forEach {
                if (it.getIntValue("collected") == 1) {
                    add(it.getLongValue("matchId"))
                }
            }
        }
        CollectManager.collect(activity, 1, matchIdArray, true)
        AppUiUtils.startRefresh(refreshLayout) {
            initNet(CollectManager.collectedByType[1])
        }
    }

    /**
     * Runs ClearFinishWork on the IO dispatcher behind a loading dialog, closes the dialog 200 ms
     * later on the decor view, then does a full reload.
     */
    private fun doClearFinishMatch() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            activity.showLoading()
            async(Dispatchers.IO, block = ClearFinishWork(this@FragmentCollectFootballMatch)).await()
            activity.window.decorView.postDelayed({
                activity.closeLoading()
            }, 200L)
            initAllNet()
        }
    }

    /**
     * Lets the next view start a fresh polling loop; the old loop stops itself through the
     * refreshLayout identity check.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        needStartAutoRefresh = true
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
    }

    /**
     * Every time the page becomes visible again, the full list reloads with the spinner shown.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        startNet()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_collect_fb_match, container, false)
    }

    /**
     * Match objects keyed by match id string, used by doCollect and doSaveRemark to update a row's
     * data without searching the list.
     */
    internal val mainMap = LinkedHashMap<String, JsonObject>()

    /**
     * Order matters: the adapter must be bound and its empty view set before recyclerViewMore can
     * be read from it, and labelEnd must exist before any load or close-all click reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        refreshLayout.setOnRefreshListener {
            startNet(false)
        }

        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = this@FragmentCollectFootballMatch.layoutManager
            // With no view cache, rows scrolled off screen go straight to the recycled pool and
            // are rebound through convert when they return.
            setItemViewCacheSize(0)
        }

        requireView().findViewById<ConstraintLayout>(R.id.emptyTop)?.visibility = View.GONE

        adapter = DateMatchAdapter(activity)
        adapter.run {
            bindToRecyclerView(requireView().findViewById(R.id.recyclerView))

            setEmptyView(R.layout.layout_empty_collect_football)
            recyclerViewMore = emptyView.findViewById(R.id.recyclerViewMore)
            // Suppresses the empty view until initNet decides after the first load.
            isUseEmpty(false)
            topView = null
            bottomView = null
        }

        requireView().findViewById<TextView>(R.id.tuiJianTv).text = getStringSafe(R.string.suggestions).uppercase()

        requireView().findViewById<TextView>(R.id.collectButtonTv).run {
            text = getStringSafe(R.string.ok).uppercase()
            isEnabled = false
        }

        // A fresh closed label per view, so a recreated view starts collapsed.
        labelEnd = JsonObject().apply {
            put("itemType", TYPE_LEAGUE_LABEL)
            put("labelType", LABEL_TYPE_END)
            put("open", false)
        }

        with(requireView().findViewById<ImageView>(R.id.closeAll)) {
            visibility = View.GONE
            setOnClickListener {
                adapter.closeAll()
            }
        }

        // 监听收藏
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, IntentFilter().apply {
            addAction("ACTION_COLLECT_CHANGED")
            addAction("ACTION_SETTING_CHANGED")
            addAction("ACTION_FB_REMARK_SETTING_CHANGED")
            addAction("ACTION_FB_TREND_MAP_SETTING_CHANGED")
            addAction("ACTION_FB_MATCH_DO_DELETE")
        })

        // Tied to the view lifecycle, not the fragment's, because registration happens in
        // onViewCreated and would otherwise repeat on each recreated view.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, localEvent ->
            if (localEvent == Lifecycle.Event.ON_DESTROY) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }

    /**
     * Lists suggested matches. Tapping a row only flips its local "collected" flag, and
     * initCollectButton updates the confirm bar.
     */
    inner class MoreAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_fb_collect_match_empty) {
        val collectClick = View.OnClickListener {
            // The row's tag is the bound item object, set in convert, so toggling changes the same
            // object the adapter holds.
            val matchInfo = it.tag as JsonObject
            val collected = matchInfo.getIntValue("collected")
            val collectImageView = it.findViewById<ImageView>(R.id.collectIv)
            if (collected == 1) {
                matchInfo.put("collected", 0)
                collectImageView.setImageResource(R.mipmap.ic_collect)
            } else {
                matchInfo.put("collected", 1)
                collectImageView.setImageResource(R.mipmap.ic_collect_full)
            }
            try {
                AppUiUtils.bounceView(collectImageView).start()
            } catch (e: Exception) {
            }
            initCollectButton()
        }

        /**
         * Binds one suggestion row: the league line, kick-off time as HH:mm, the star state, both
         * team logos cropped to circles, and a media icon.
         */
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            helper.setGone(R.id.leagueView, true)
            val countryOrCup = item.getString("countryName")
            // Adds a trailing colon only when a country name exists, so rows without one show just
            // the league name.
            if (AppUiUtils.isNonEmptyString(countryOrCup)) {
                helper.setText(R.id.countryName, "$countryOrCup:")
            } else {
                helper.setText(R.id.countryName, "")
            }
            helper.setText(R.id.leagueName, item.getString("leagueName"))

            try {
                val matchTime = item.getLongValue("matchTimeInMillis")
                helper.setText(R.id.matchTime, AppUiUtils.formatDate(Date(matchTime), "HH:mm"))
            } catch (e: Exception) {
                helper.setText(R.id.matchTime, "")
            }

            val collectImageView = helper.getView<ImageView>(R.id.collectIv)
            collectImageView.setImageResource(if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            helper.getView<View>(R.id.itemMain).run {
                tag = item
                setOnClickListener(collectClick)
            }
            Glide.with(this@FragmentCollectFootballMatch).load(item.getString("homeLogo")).error(R.mipmap.fb_team_default)
                .transition(ImageTransitionOptions().transition(MyApp.transitionFactory))
                .circleCrop()
                .into(helper.getView<ImageView>(R.id.homeLogo))
            Glide.with(this@FragmentCollectFootballMatch).load(item.getString("awayLogo")).error(R.mipmap.fb_team_default)
                .transition(ImageTransitionOptions().transition(MyApp.transitionFactory))
                .circleCrop()
                .into(helper.getView<ImageView>(R.id.awayLogo))

            // Video takes priority over cartoon; a missing videoCartoonVo object counts as
            // neither.
            val hasVideo = item.getJSONObject("videoCartoonVo")?.getBooleanValue("hasVideo") ?: false
            val hasCartoon = item.getJSONObject("videoCartoonVo")?.getBooleanValue("hasCartoon") ?: false
            if (hasVideo) {
                helper.setVisible(R.id.videoIv, true)
                helper.setImageResource(R.id.videoIv, R.mipmap.home_icon_video)
            } else if (hasCartoon) {
                helper.setVisible(R.id.videoIv, true)
                helper.setImageResource(R.id.videoIv, R.mipmap.home_icon_anim)
            } else {
                helper.setVisible(R.id.videoIv, false)
            }

            val homeNameView = helper.getView<TextView>(R.id.homeName)
            val awayNameView = helper.getView<TextView>(R.id.awayName)
            homeNameView.text = item.getString("homeName")
            awayNameView.text = item.getString("awayName")
        }
    }

    /**
     * Extends the main football page adapter with one extra row type, the expandable end label,
     * plus date headers and remark editing.
     */
    inner class DateMatchAdapter(activity: BaseActivity) : FragmentMainFootballPage.MyAdapter(activity) {
        private val labelClick = View.OnClickListener(::labelClickHandle)

        init {
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_LABEL, R.layout.item_live_league_label)
        }

        /**
         * Toggles the label. When opening, the label's "data" rows are inserted right after it
         * while the viewport stays put: the first fully visible item and its top offset are
         * recorded, and after the insert that item is scrolled back to the same offset.
         */
        private fun labelClickHandle(it: View) {
            val labelView = it.tag as JsonObject

            if (labelView.getBooleanValue("open")) {
                closeLabel(labelView)
            } else {
                labelView.put("open", true)
                val dataArray = labelView.getJSONArray("data")
                if (AppUiUtils.isListNotEmpty(dataArray)) {
                    // 记录当前的第一个可见的item
                    var firstVisibleItemPosition = this@FragmentCollectFootballMatch.layoutManager.findFirstCompletelyVisibleItemPosition()
                    // Position 0 is replaced by 1 when the list has more than one item, so the
                    // next row is used as the anchor.
                    if (firstVisibleItemPosition == 0 && data.size > 1) {
                        firstVisibleItemPosition++
                    }

                    val firstVisibleItem = data[firstVisibleItemPosition]

                    // 记录当前的偏移
                    val firstView = this@FragmentCollectFootballMatch.layoutManager.findViewByPosition(firstVisibleItemPosition)
                    val itemOffset = firstView?.top ?: 0

                    val labelIndexInData = data.indexOf(labelView)
                    // Example: label at index 5 with three rows; they land at 6–8 and
                    // notifyItemRangeInserted(6, 3) is sent.
                    data.addAll(labelIndexInData + 1, dataArray.toJavaList(JsonObject::class.java))
                    notifyItemRangeInserted(labelIndexInData + 1, dataArray.size)

                    val newFirstIndex = data.indexOf(firstVisibleItem)
                    this@FragmentCollectFootballMatch.layoutManager.scrollToPositionWithOffset(newFirstIndex, itemOffset)
                }
            }

            refreshVisibleItemSilent()
            initCloseAll()
        }

        /**
         * Removes every other row sharing the label's labelType; rows without a labelType read as
         * 0 and stay. The range notice assumes those rows sit directly after the label, as opening
         * placed them; label at 5 with three rows gives notifyItemRangeRemoved(6, 3).
         */
        private fun closeLabel(labelView: JsonObject) {
            labelView.put("open", false)

            // 先从data中移除labelView中的内容
            val removeList = ArrayList<JsonObject>()
            data.forEach {
                if (it != labelView && it.getIntValue("labelType") == labelView.getIntValue("labelType")) {
                    removeList.add(it)
                }
            }
            if (AppUiUtils.isCollectionNotEmpty(removeList)) {
                val labelIndex = data.indexOf(labelView)
                data.removeAll(removeList)
                notifyItemRangeRemoved(labelIndex + 1, removeList.size)
            }
        }

        override fun onOpenClick(v: View) {
            onLeagueClick(v)
        }

        fun closeAll() {
            // Posted to the list so the collapse runs after the current event, then the list
            // scrolls back to the top.
            recyclerView?.post(::runCloseAll)
        }

        private fun runCloseAll() {
            if (labelEnd.getBooleanValue("open")) {
                closeLabel(labelEnd)
            }
            refreshVisibleItemSilent()
            initCloseAll()
            this@FragmentCollectFootballMatch.layoutManager.scrollToPositionWithOffset(0, 0)
        }

        /**
         * Label rows are drawn only for LABEL_TYPE_END; other label types under TYPE_LEAGUE_LABEL
         * are left unbound, and every other item type goes to the parent adapter.
         */
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            when (item.getIntValue("itemType")) {
                TYPE_LEAGUE_LABEL -> {
                    when (item.getIntValue("labelType")) {
                        LABEL_TYPE_END -> {
                            helper.setGone(R.id.topSpace, false)
                            helper.setGone(R.id.labelIv, true)
                            if (item.getBooleanValue("open")) {
                                helper.setText(R.id.textView, getStringSafe(R.string.hide_last_30_days))
                                helper.setImageResource(R.id.labelIv, R.mipmap.click_fold_icon)
                                // While the open label carries a "loading" flag, a spinner
                                // replaces the arrow icon.
                                if (item.getBooleanValue("loading")) {
                                    helper.setGone(R.id.labelIv, false)
                                    helper.setGone(R.id.loadingIv, true)
                                } else {
                                    helper.setGone(R.id.loadingIv, false)
                                }
                            } else {
                                helper.setGone(R.id.loadingIv, false)
                                helper.setText(R.id.textView, getStringSafe(R.string.show_last_30_days))
                                helper.setImageResource(R.id.labelIv, R.mipmap.click_expand_icon)
                            }
                            helper.getView<View>(R.id.labelView).tag = item
                            helper.getView<View>(R.id.labelView).setOnClickListener(labelClick)
                        }
                    }
                }
                else -> {
                    super.convert(helper, item)
                }
            }
        }

        override fun convertLeague(helper: BaseViewHolder, item: JsonObject) {
            super.convertLeague(helper, item)
            // Keeps the league row's open arrow turned 90 degrees.
            helper.getView<ImageView>(R.id.open).rotation = 90F
        }

        /**
         * Shows a date header only when a match falls on a different day from the row before it.
         * The first row is compared with time 0, so it gets a header unless its match falls on
         * that same day. The adapter position minus one is used directly as the data index.
         */
        override fun convertLeagueLabelView(helper: BaseViewHolder, item: JsonObject) {
            // 联赛标签或者日期标签
            val matchDay = Calendar.getInstance()
            matchDay.timeInMillis = item.getLongValue("matchTimeInMillis")

            val lastDay = Calendar.getInstance()
            lastDay.timeInMillis = 0L

            if (helper.absoluteAdapterPosition > 0) {
                lastDay.timeInMillis = data[helper.absoluteAdapterPosition - 1].getLongValue("matchTimeInMillis")
            }

            helper.setText(R.id.statusName, MainActivity.getFullDateText(activity, matchDay.timeInMillis))
            helper.setTextColor(R.id.statusName, -8418163)

            helper.setGone(R.id.topSpace, false)
            helper.setGone(R.id.labelView, AppUiUtils.compareDay(matchDay, lastDay) != 0)
            helper.setBackgroundColor(R.id.labelBody, Color.TRANSPARENT)
        }

        override fun showRemark(helper: BaseViewHolder, item: JsonObject): Boolean {
            // Remarks show unless the "matchAddDesc" preference is false; the default is true.
            return PrefsUtils.getBoolean(activity, "matchAddDesc", true)
        }

        /**
         * Signed-out users are sent to login; otherwise the row's tag object supplies the match
         * fields for the editor, and the result comes back through onActivityResult.
         */
        override fun onRemarkClick(v: View) {
            super.onRemarkClick(v)
            if (activity.user_2 == null) {
                LoginActivity.startActivity(activity, null)
                return
            }
            val matchObj = v.tag as JsonObject
            val matchId = matchObj.getLongValue("matchId")
            val homeName = matchObj.getString("homeName")
            val awayName = matchObj.getString("awayName")
            val remark = matchObj.getString("remark")
            val fragment = this@FragmentCollectFootballMatch
            val intent = Intent(fragment.requireContext(), EditMatchRemarkActivity::class.java)
            intent.putExtra("matchId", matchId)
            intent.putExtra("sportType", 0)
            intent.putExtra("homeName", homeName)
            intent.putExtra("awayName", awayName)
            intent.putExtra("remark", remark)
            fragment.startActivityForResult(intent, REQUEST_CODE_EDIT_REMARK)
            // Both transition animations are set to 0, so the editor opens without an animation.
            fragment.getActivity()?.overridePendingTransition(0, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result that carries a match id triggers a save; without the id extra,
        // the -1 default skips it.
        if (requestCode == REQUEST_CODE_EDIT_REMARK && resultCode == Activity.RESULT_OK && data != null) {
            val matchId = data.getLongExtra("matchId", -1L)
            val sportType = data.getIntExtra("sportType", 0)
            val remark = data.getStringExtra("remark")
            if (matchId != -1L) {
                doSaveRemark(matchId, sportType, remark)
            }
        }
    }

    /**
     * 添加行内注释
     */
    private fun doSaveRemark(matchId: Long, sportType: Int, remark: String?) {
        // SaveRemarkWork runs on the IO dispatcher and reports success; only then is the cached
        // match object updated and visible rows repainted. The loading dialog is closed either
        // way.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val bout = async(Dispatchers.IO, block = SaveRemarkWork(this@FragmentCollectFootballMatch, matchId, remark, sportType)).await()

            activity.closeLoading()

            if (bout) {
                mainMap[matchId.toString()]?.let { matchInfo ->
                    matchInfo.put("remark", remark)
                    refreshVisibleItemSilent()
                }
            }
        }
    }

    /**
     * Fetches suggested matches for the empty view. The spinner stops whatever the result, and an
     * empty or missing list leaves the previous suggestions in place.
     */
    private fun getMoreData() {
        val call = AtomicReference<NetCall?>()
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred = async(Dispatchers.IO, block = FootballRecommendMatchFetcher(this@FragmentCollectFootballMatch, call))
            deferred.invokeOnCompletion(MoreDataCancelHandler(deferred, call))
            val json = deferred.await()

            AppUiUtils.stopRefresh(refreshLayout)

            // The list is read from data.matchList; any missing level yields null.
            val array = json?.getJSONObject("data")?.getJSONArray("matchList")

            if (array != null && array.size > 0) {
                adapterMore?.let { moreAdapter ->
                    moreAdapter.setNewData(array.toJavaList(JsonObject::class.java))
                    recyclerViewMore.scrollToPosition(0)

                    // The "show more" footer reloads the collected list; if it is still empty,
                    // initNet fetches a new round of suggestions.
                    moreAdapter.setFooterView(LayoutInflater.from(activity).inflate(R.layout.layout_empty_collect_football_footer, null).apply {
                        val moreView = findViewById<View>(R.id.moreView)
                        val moreMatch = findViewById<TextView>(R.id.moreMatch)
                        moreMatch.text = getStringSafe(R.string.show_more).uppercase()

                        moreView.setOnClickListener {
                            startNet(false)
                        }
                    })
                }
                // Recalculated because the new list replaces any previous ticks.
                initCollectButton()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun selectDate(dateC: Calendar) {
        val firstMatchIndex = adapter.data.indexOfFirst { jsonObj -> jsonObj.getIntValue("labelType") != 1 }
        val index = if (firstMatchIndex != -1) firstMatchIndex else -1
        if (index != -1) {
            layoutManager.scrollToPositionWithOffset(index, 0)
        }
    }
}
