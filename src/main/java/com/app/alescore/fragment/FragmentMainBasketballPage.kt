/*
 * Shows one day's basketball matches as a paged list grouped under league headers, with live score
 * and odds polling, a date picker, a league and country filter, and favourite toggles. selectDate
 * sets the day, restores any filter saved for today and starts initNet(1). initNet takes its
 * result from a coroutine run on the IO dispatcher and reads it with the keys that getMainNet
 * builds, in which match rows follow the header of their league and each match is also stored in
 * mainMap by id. After the first successful load, startAutoRefresh reposts itself every two
 * seconds to poll scores and, on every third tick, odds, and then rebinds only the rows on screen.
 * MyAdapter draws match, league header and banner-ad rows, and resets every reused view before it
 * applies the scores, odds arrows and colours that the match status calls for.
 */
package com.app.alescore.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.BKMatchInfoActivity
import com.app.alescore.BaseActivity
import com.app.alescore.BasketballLeagueInfoActivity
import com.app.alescore.LeagueAndCountryFilterActivity
import com.app.alescore.MainActivity
import com.app.alescore.MatchMainCalendarActivity
import com.app.alescore.MatchSettingActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.ads.AdView
import com.supascore.app.R
import java.util.Calendar
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.AppConstants
import unnamed.CollectManager
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils

/**
 * Everything runs on the main thread except the blocks handed to async on Dispatchers.IO. Those
 * blocks receive this fragment, so the fields below are read and written from both sides. The
 * adapter, layoutManager and refreshLayout are lateinit and exist only after onViewCreated, so
 * nothing that touches them may run before the view has been built.
 */
class FragmentMainBasketballPage : LazyFragment() {

    /**
     * The day the list shows. selectDate replaces it, and the calendar broadcast changes it in
     * place. getMainNet reads it twice, once to build the request date and once to check the
     * response header, so a change made while a request is running is caught.
     */
    private var selectedDate = Calendar.getInstance()
    private lateinit var refreshLayout : SwipeRefreshLayout
    private lateinit var adapter : MyAdapter
    private lateinit var layoutManager : LinearLayoutManager
    /**
     * The league ids the user has chosen, sent as leagueIdList. Null or empty means no league
     * filter, and it also decides whether the filter-count badge is shown.
     */
    private var leagueSelectedArray : JsonArray? = null
    /**
     * The league options from the last page that carried a data object. They are passed to the
     * filter screen, and the filter button does nothing until this or countryOpts is non-empty.
     */
    private var leagueOpts : JsonArray? = null
    /**
     * The country ids the user has chosen, sent as countryIdList. It is cleared and restored
     * together with leagueSelectedArray.
     */
    private var countrySelectedArray : JsonArray? = null
    private var countryOpts : JsonArray? = null
    /**
     * Tick counters for the polling loop. Both grow on every tick, and each is reset to zero only
     * when its own request is actually sent.
     */
    private var scoreCheckTimes = 0L
    private var oddsCheckTimes = 0L
    /**
     * Lets the first successful page-1 load start exactly one polling loop. Later reloads find it
     * false and do not start a second loop.
     */
    private var needStartAutoRefresh = true

    /**
     * The page index returned by the filter screen. It is saved with the filter and passed back
     * when the filter screen opens again. When it is 0 or 3 and the result says isAll, the filter
     * is cleared.
     */
    private var filterPage : Int? = null

    /**
     * Lower bound for the calendar: day 1 of the previous month. The value is set in
     * onViewCreated.
     */
    private val minDate = Calendar.getInstance()
    /**
     * Upper bound for the calendar: the last day of the month after the current one. The value is
     * set in onViewCreated.
     */
    private val maxDate = Calendar.getInstance()

    private var maxAdView : MaxAdView? = null
    private var adView : AdView? = null

    /**
     * Maps a matchId, as a string, to its match object. It is cleared when page 1 is fetched and
     * filled on every page, so it holds the matches of all pages loaded since then. doCollect
     * looks matches up here.
     */
    internal val mainMap = mutableMapOf<String, JsonObject>()
    /**
     * The last page that initNet applied. The load-more listener requests currentPage + 1.
     */
    private var currentPage = 0

    companion object {
        /**
         * onActivityResult acts only on this request code together with RESULT_OK.
         */
        private const val REQUEST_CODE_SHAI_XUAN = 1

        /**
         * Preference keys for the saved filter: the day it was saved, the page index, and the
         * league and country id arrays as JSON text. selectDate restores them only when the saved
         * day is today.
         */
        private const val KEY_FILTER_TIME = "bkMatchFilterTime"
        private const val KEY_FILTER_PAGE = "bkMatchFilterPage"
        private const val KEY_LEAGUE_FILTER = "bkMatchFilterLeague"
        private const val KEY_COUNTRY_FILTER = "bkMatchFilterCountry"

        @JvmStatic
        fun newInstance(): FragmentMainBasketballPage {
            return FragmentMainBasketballPage()
        }

        @JvmStatic
        fun onOpenSettingsClick(f: FragmentMainBasketballPage, v: View) = MatchSettingActivity.startActivity(f.activity, 1)

        /**
         * Coarse status groups used by the scroll chips, row styling and league header counts.
         * They are derived from the raw status by getLocalMatchStatus.
         */
        const val LOCAL_STATUS_LIVE = 0
        const val LOCAL_STATUS_NO_START = 1
        const val LOCAL_STATUS_END = 2
        const val LOCAL_STATUS_OTHER = 3

        @JvmStatic
        fun getLocalMatchStatus(status: Int): Int {
            return when (status) {
                //        完场
                -1 -> LOCAL_STATUS_END
                //        未开始
                0 -> LOCAL_STATUS_NO_START
                in 1..12, 50, 51, 52, 53 -> LOCAL_STATUS_LIVE
                else -> {
                    LOCAL_STATUS_OTHER
                }
            }
        }

        @JvmStatic
        fun getLocalMatchStatusText(activity: BaseActivity, status: Int): String {
            return when (status) {
                LOCAL_STATUS_LIVE -> {
                    activity.getString(R.string.live_status)
                }
                LOCAL_STATUS_NO_START -> {
                    activity.getString(R.string.will)
                }
                LOCAL_STATUS_END -> {
                    activity.getString(R.string.finish_status)
                }
                LOCAL_STATUS_OTHER -> {
                    activity.getString(R.string.other)
                }
                else -> {
                    ""
                }
            }
        }

        @JvmStatic
        fun getItemStatusText(context: Context, status: Int): String {
            return when (status) {
                //        完场
                -1 -> context.getString(R.string.finish)
                -5 -> context.getString(R.string.postponed_status)
                -4 -> context.getString(R.string.cancel_status)
                -3 -> context.getString(R.string.pending_status)
                -2 -> context.getString(R.string.pending_status)
                //        未开始
                0 -> context.getString(R.string.will_status)
                1 -> context.getString(R.string.q1)
                2 -> context.getString(R.string.q2)
                3 -> context.getString(R.string.q3)
                4 -> context.getString(R.string.q4)
                5 -> context.getString(R.string.ot1)
                6 -> context.getString(R.string.ot2)
                7 -> context.getString(R.string.ot3)
                8 -> context.getString(R.string.ot4)
                9 -> context.getString(R.string.ot5)
                10 -> context.getString(R.string.ot6)
                11 -> context.getString(R.string.ot7)
                12 -> context.getString(R.string.ot8)
                50 -> context.getString(R.string.ht)
                51 -> context.getString(R.string.part1)
                52 -> context.getString(R.string.part2)
                53 -> context.getString(R.string.part3)
                else -> ""
            }
        }

        @JvmStatic
        fun lambdaReselectDate(f: FragmentMainBasketballPage) = f.selectDate(f.selectedDate, true, false)
    }

    /**
     * Uses the shared date-page layout, which holds every view id looked up in this fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_main_football_date_page, container, false)
    }

    //设置表头时间
    @SuppressLint("SetTextI18n")
    private fun selectDate(
        calendar: Calendar,
        clearFilterSelect: Boolean,
        clearCheckedPosition: Boolean = true
    ) {
        // Makes this calendar the shown day. It rewrites the header date, redraws the status
        // chips, settles the filter and then starts a page-1 load. Callers pass false for
        // clearFilterSelect when they have just set the filter themselves.
        selectedDate = calendar
        // The view is looked up as nullable, so a layout without a currentDate view is skipped
        // instead of failing.
        requireView().findViewById<TextView?>(R.id.currentDate)?.let {
            it.text = MainActivity.getFullDateText(activity, selectedDate.timeInMillis)
        }

        // Runs before the load, so the chip bar is shown or hidden at once for the new day, even
        // though the highlight still reflects the old rows.
        initStatusView()

        // Dropping both arrays makes the next request unfiltered, unless the saved-filter block
        // below puts them back.
        if (clearFilterSelect) {
            leagueSelectedArray = null
            countrySelectedArray = null
        }
        //读取筛选
        if (AppUiUtils.compareDay(selectedDate, Calendar.getInstance()) == 0) {
            // A saved filter is restored only when both the shown day and the day the filter was
            // saved are today. A filter saved on an earlier day is ignored, and the in-memory one
            // stays as it was.
            val filterTime =
                PrefsUtils.getLong(activity, KEY_FILTER_TIME)
            val filterTimeCalendar = Calendar.getInstance()
            filterTimeCalendar.timeInMillis = filterTime
            if (AppUiUtils.compareDay(
                    filterTimeCalendar,
                    Calendar.getInstance()
                ) == 0
            ) {
                // A parse failure is swallowed, which leaves the previous leagueSelectedArray in
                // place instead of clearing it.
                try {
                    leagueSelectedArray = JsonParser.parseArray(
                        PrefsUtils.getString(
                            activity,
                            KEY_LEAGUE_FILTER
                        )
                    )
                } catch (e: Exception) {
                }
                try {
                    countrySelectedArray = JsonParser.parseArray(
                        PrefsUtils.getString(
                            activity,
                            KEY_COUNTRY_FILTER
                        )
                    )
                } catch (e: Exception) {
                }
                // The page index is stored as a long and converted back to an Int here.
                filterPage =
                    PrefsUtils.getLong(activity, KEY_FILTER_PAGE)
                        .toInt()
            }
        }

        // Shows the refresh spinner and hands it initNet(1) as the work to run. initNet stops the
        // spinner when its coroutine returns.
        AppUiUtils.startRefresh(refreshLayout) { initNet(1) }
    }

    /**
     * The first load waits until the fragment is first shown to the user. It loads today with the
     * filter cleared, and the saved-filter block in selectDate may then restore today's filter.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        selectDate(Calendar.getInstance(), true)
    }

    /**
     * A null intent ends the method at once, even when the result is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }

        if (requestCode == REQUEST_CODE_SHAI_XUAN && resultCode == Activity.RESULT_OK) {
            val isAll = data.getBooleanExtra("isAll", false)
            filterPage = data.getIntExtra("selectedPage", 0)
            var countryArrayString: String? = data.getStringExtra("countryJsonArray")
            var leagueArrayString: String? = data.getStringExtra("leagueJsonArray")
            // Page 0 or 3 with isAll set means everything is selected. Both arrays and their text
            // are nulled, so the request goes out unfiltered and null strings are saved.
            if (filterPage in arrayOf(0, 3) && isAll) {
                countrySelectedArray = null
                leagueSelectedArray = null
                countryArrayString = null
                leagueArrayString = null
            } else {
                // Otherwise the returned JSON text becomes the new filter.
                countrySelectedArray =
                    JsonParser.parseArray(countryArrayString)
                leagueSelectedArray =
                    JsonParser.parseArray(leagueArrayString)
            }
            // The tag on liveView decides whether the filter is saved. Only a null tag lets the
            // four values below be written.
            val isGone = requireView().findViewById<ConstraintLayout?>(R.id.liveView)?.tag
            // A filter is saved only while today is shown, and it is stamped with the shown time
            // so that selectDate can check that the saved day is today.
            if (AppUiUtils.compareDay(
                    selectedDate,
                    Calendar.getInstance()
                ) == 0
            ) {
                if (isGone == null) {
                    PrefsUtils.putLong(
                        activity,
                        KEY_FILTER_TIME,
                        selectedDate.timeInMillis
                    )
                    PrefsUtils.putString(
                        activity,
                        KEY_LEAGUE_FILTER,
                        leagueArrayString
                    )
                    PrefsUtils.putString(
                        activity,
                        KEY_COUNTRY_FILTER,
                        countryArrayString
                    )
                    // A null filterPage is saved as 0.
                    PrefsUtils.putLong(
                        activity,
                        KEY_FILTER_PAGE,
                        filterPage?.toLong() ?: 0L
                    )
                }
            }
            // Reloads the same day with clearFilterSelect false, so the filter just chosen stays
            // in force. For today, selectDate reads the saved values again, and these are the ones
            // written just above when the liveView tag was null.
            selectDate(selectedDate, false)
        }
    }

    /**
     * Scans the rows in order and scrolls the first one whose group matches the filter to the top,
     * then refreshes the chips. League headers carry the status of their first match, so the first
     * hit can be a header. Returns false when nothing matches, so the caller can try the next
     * group.
     */
    private fun doScrollFirstByLocalStatus(filter: Int): Boolean {
        for ((index, value) in adapter.data.withIndex()) {
            if (getLocalMatchStatus(value.getInteger("status")) == filter) {
                layoutManager.scrollToPositionWithOffset(index, 0)
                initStatusView()
                return true
            }
        }
        return false
    }

    /**
     * Loads one page. Page 1 replaces the list, and higher pages append to it. Because the
     * coroutine runs in lifecycleScope, it is cancelled when the fragment's lifecycle is
     * destroyed.
     */
    private fun initNet(requestPage: Int) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The fetch runs on the IO dispatcher, and this coroutine resumes on the main thread
            // with a JsonObject or null.
            val result = async(
                Dispatchers.IO,
                block = BasketballMainNetCoroutine(this@FragmentMainBasketballPage, requestPage)
            ).await()

            // Runs on every outcome, so a failed load still clears the spinner.
            AppUiUtils.stopRefresh(refreshLayout)
            // The empty view is turned on only now. Until the first response, an empty list shows
            // nothing instead of the empty layout.
            adapter.isUseEmpty(true)
            // A null result clears the whole list, and this applies to a load-more page as well.
            if (result == null) {
                adapter.setNewData(null)
            }
            if (result != null) {
                // A missing data key is treated as an empty array.
                val dataArray = result.getJSONArray("data") ?: JsonArray()
                var dataList = dataArray.toJavaList(JsonObject::class.java)
                if (requestPage == 1) {
                    adapter.setNewData(dataList)
                    // After a fresh load, the list jumps to the first live row. If there is none,
                    // it goes to the first not-started row, and failing that to the first finished
                    // row.
                    if (!doScrollFirstByLocalStatus(LOCAL_STATUS_LIVE)) {
                        if (!doScrollFirstByLocalStatus(LOCAL_STATUS_NO_START)) {
                            doScrollFirstByLocalStatus(LOCAL_STATUS_END)
                        }
                    }
                    currentPage = requestPage

                    // The badge shows totalCount only while a league or country filter is active.
                    // For example, a league filter with totalCount 12 shows "12". With no filter,
                    // the count is 0 and the badge becomes INVISIBLE, which keeps its space.
                    val filterCount = if (
                        AppUiUtils.isListNotEmpty(
                            leagueSelectedArray
                        ) ||
                        AppUiUtils.isListNotEmpty(
                            countrySelectedArray
                        )
                    ) {
                        val page = result.getInteger("totalCount")
                        page
                    } else {
                        0
                    }
                    if (filterCount > 0) {
                        requireView().findViewById<SafeTextView>(R.id.filterCount)
                            .visibility = View.VISIBLE
                        requireView().findViewById<SafeTextView>(R.id.filterCount)
                            .text = filterCount.toString()
                    } else {
                        requireView().findViewById<SafeTextView>(R.id.filterCount)
                            .visibility = View.INVISIBLE
                    }

                    // The polling loop starts two seconds after the first successful page-1 load,
                    // and the flag stops later loads from starting a second loop.
                    if (needStartAutoRefresh) {
                        needStartAutoRefresh = false
                        refreshLayout.postDelayed({
                            startAutoRefresh()
                        }, 2000L)
                    }
                } else {
                    // Load-more case. For example, with totalPage 3, page 2 calls
                    // loadMoreComplete, so more pages can be requested, and page 3 calls
                    // loadMoreEnd.
                    adapter.addData(dataList)
                    if (result.getInteger("totalPage") > requestPage) {
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                    currentPage = requestPage
                }
            }
        }
    }

    /**
     * One polling tick, run every two seconds. Requests go out only when the list has rows and the
     * fragment is added, resumed, visible, not hidden and marked active. The next tick is posted
     * whatever the outcome, so once started the loop keeps posting itself.
     */
    fun startAutoRefresh() {
        scoreCheckTimes++
        oddsCheckTimes++

        // 有数据且页面可见时才刷新比分
        if (adapter.data.isNotEmpty() && isVisible && isResumed && userVisibleHint && !isHidden && isAdded && active) {
            // Scores are polled on every eligible tick.
            if (scoreCheckTimes >= 1L) {
                getMatchListLiveScoreNet()
                scoreCheckTimes = 0L
            }
            // Odds are polled on every third eligible tick. Because the counters grow even on
            // skipped ticks, the first eligible tick after a pause sends both requests. For
            // example, six hidden ticks followed by a visible one send scores and odds together.
            if (oddsCheckTimes >= 3L) {
                getMatchChangeOddsNet()
                oddsCheckTimes = 0L
            }
        }
        // Reschedules through refreshLayout's handler, so the loop depends on that view existing.
        refreshLayout.postDelayed({
            startAutoRefresh()
        }, 2000L)
    }

    /**
     * Runs the odds refresh coroutine on IO and rebinds the visible rows when it returns true. The
     * AtomicReference is shared between the refresh block and the completion handler, so the
     * handler can reach the HttpClient that the block stores.
     */
    private fun getMatchChangeOddsNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            //执行刷新
            val httpRef = AtomicReference<HttpClient?>()
            val refreshCo = async(
                Dispatchers.IO,
                block = BasketballOddsRefreshCoroutine(this@FragmentMainBasketballPage, httpRef)
            )
            // The completion handler is attached before await, so it also runs if the coroutine is
            // cancelled or fails.
            refreshCo.invokeOnCompletion(
                OddsCancelHandler(refreshCo, httpRef)
            )
            if (refreshCo.await()) {
                //刷新可见item
                refreshVisibleItemSilent()
            }
        }
    }

    /**
     * Same structure as getMainNet's odds counterpart, but for live scores, with its own handler
     * and a fresh AtomicReference on each call.
     */
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            //执行刷新
            val httpRef = AtomicReference<HttpClient?>()
            val refreshCo = async(
                Dispatchers.IO,
                block = BasketballLiveScoreRefreshCoroutine(this@FragmentMainBasketballPage, httpRef)
            )
            refreshCo.invokeOnCompletion(
                LiveScoreCancelHandler(refreshCo, httpRef)
            )
            if (refreshCo.await()) {
                //刷新可见item
                refreshVisibleItemSilent()
            }
        }
    }

    /**
     * Cleared while the fragment is hidden through onHiddenChanged. startAutoRefresh checks it, so
     * a hidden page sends no requests.
     */
    private var active = true

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        active = !hidden
    }

    /**
     * Rebinds the rows on screen in place with adapter.silentRefresh, without calling notify, so
     * polling updates do not trigger item change animations.
     */
    private fun refreshVisibleItemSilent() {
        if (requireView().findViewById<RecyclerView?>(R.id.recyclerView) == null) {
            return
        }

        // Both positions are -1 when nothing is laid out. The headerCount check below then rejects
        // index -1.
        val min = layoutManager.findFirstVisibleItemPosition()
        val max = layoutManager.findLastVisibleItemPosition()

        var isEmpty = false
        if (max < min) {
            isEmpty = true
        }
        if (!isEmpty) {
            for (index in min..max) {
                val headerCount = adapter.headerLayoutCount
                val theLast = adapter.data.size + adapter.headerLayoutCount
                // Adapter positions include the header views. For example, with 1 header and 10
                // rows, positions 1 to 10 map to data 0 to 9, and position 11, the load-more
                // footer, is skipped.
                if (index < theLast && headerCount <= index) {
                    val item = requireView().findViewById<RecyclerView>(R.id.recyclerView)
                        .findViewHolderForAdapterPosition(
                            index
                        ) as BaseViewHolder?
                    val data = adapter.getItem(index - adapter.headerLayoutCount)
                    // findViewHolderForAdapterPosition returns null for a position that has not
                    // been laid out yet. Such rows are skipped and pick up the new data on their
                    // next normal bind.
                    if (item != null && data != null) {
                        adapter.silentRefresh(item, data)
                    }
                }
            }
        }
    }

    /**
     * Fetches one page for selectedDate with the current filter. It returns a JsonObject holding
     * code, msg, totalPage, liveSize, totalCount and data, a flat array of league header rows
     * followed by their match rows. It returns null on any exception or when the response belongs
     * to another day. It also replaces leagueOpts and countryOpts and fills mainMap.
     */
    internal fun getMainNet(requestPage: Int): JsonObject? {
        val params = MainActivity.createCommonForNet(
            activity,
            "getBkMatchListByDate"
        )
        // Every page asks for up to 200 matches, sorted by match time. filter and dataType are
        // always sent as 0.
        params["pageNo"] =
            requestPage
        params["pageSize"] = 200
        params["filter"] =
            0
        params["dataType"] =
            0
        // The same yyyy-MM-dd string is also sent as the request's date header below.
        params["date"] = AppUiUtils.formatDate(
            selectedDate.time,
            "yyyy-MM-dd"
        )
        // Either array can be null, and is then sent as null, which is how an unfiltered request
        // goes out.
        params["countryIdList"] =
            countrySelectedArray
        params["leagueIdList"] =
            leagueSelectedArray
        params["matchIdList"] = null
        params["orderBy"] = "matchTime"

        return try {
            val request = HttpRequest(
                "https://api.scoreapp.example/league/data",
                null,
                null,
                linkedMapOf(
                    "date" to AppConstants.toText(params.getString("date"))
                ),
                params.toJSONString(),
                null,
                0
            )
            val response = HttpClient(request).execute()
            // The response's date header must equal the shown day formatted again at this moment.
            // If the user moved to another day while the request was running, the body is closed
            // and null is returned, and initNet then clears the list.
            val responseDate = response.headers.get("date")
            if (AppUiUtils.formatDate(selectedDate.time, "yyyy-MM-dd") != responseDate) {
                CoroutineUtils.log("\u65e5\u671f\u5df2\u53d8\u52a8\uff0c\u4e22\u5f03\u6570\u636e\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01")
                response.body?.close()
                return null
            }

            // A missing body throws here, and the catch below turns that into null.
            val body = response.body!!
            val jo = JsonParser.parseObject(body.string())
            val data = JsonObject()
            val items = JsonArray()
            //第一页要清空之前的数据
            if (requestPage == 1) {
                // Only page 1 clears the map. Later pages add to it, so it covers every page shown
                // since the last page-1 fetch.
                mainMap.clear()
            }
            data.put("code", jo.getString("code"))
            data.put("msg", jo.getString("msg"))

            jo.getJSONObject("data")?.let {
                // A response without a data object leaves the totals out and keeps the previous
                // leagueOpts and countryOpts.
                data.put("totalPage", it.getInteger("totalPage"))
                data.put("liveSize", it.getLong("liveSize"))
                data.put("totalCount", it.getInteger("totalCount"))
                leagueOpts = it.getJSONArray("leagueList")
                countryOpts = it.getJSONArray("countryList")
                it.getJSONArray("matchList")?.let { matchArray ->
                    val matchList = matchArray.toJavaList(JsonObject::class.java)
                    //加载更多时接着上一页最后的联赛头
                    var lastSimpleTemp: JsonObject? = null
                    // On load-more, the last league header already in the adapter is found by
                    // scanning backward for item type 1. Matches of that league at the start of
                    // the new page then join it instead of getting a second header.
                    if (requestPage > 1) {
                        if (adapter.data.size > 0) {
                            for (i in (adapter.data.size - 1) downTo 0) {
                                if (adapter.getItemViewType(i) == 1) {
                                    lastSimpleTemp = adapter.data[i]
                                    break
                                }
                            }
                        }
                    }
                    // Groups consecutive matches by league. For example, if page 1 ended under
                    // league 7 and page 2 returns leagues 7, 7, 9, the two league-7 matches join
                    // the existing header and league 9 gets a new one.
                    for (i in matchList) {
                        val matchId = i.getLong("matchId")
                        // Keyed by the id as a string, because doCollect looks it up with the
                        // strings from its ids extra.
                        mainMap[matchId.toString()] = i
                        // Each match gets a collected flag of 0 or 1 from CollectManager, with
                        // type 2 used for basketball throughout this file.
                        val selected = CollectManager.isCollected(2, matchId)
                        i.put("collected", if (selected) 1 else 0)
                        val status =
                            i.getInteger("status")
                        val leagueId = i.getLong("leagueId")
                        // A change of league ends the current group. Only consecutive matches
                        // share a header, so a league that appears again later gets another
                        // header.
                        if (lastSimpleTemp != null && leagueId != lastSimpleTemp.getLong("leagueId")) {
                            lastSimpleTemp = null
                        }
                        if (lastSimpleTemp == null) {
                            lastSimpleTemp = JsonObject()
                            lastSimpleTemp.put("itemType", 1)
                            lastSimpleTemp.put("leagueId", leagueId)
                            lastSimpleTemp.put("leagueName", i.getString("leagueName"))
                            lastSimpleTemp.put("countryName", i.getString("countryName"))
                            lastSimpleTemp.put("countryLogo", i.getString("countryLogo"))
                            lastSimpleTemp.put("areaCode", i.getInteger("areaCode"))
                            // The header copies the status and start time of the first match in
                            // its group. doScrollFirstByLocalStatus and convertLeagueSize read
                            // this status.
                            lastSimpleTemp.put("status", status)
                            lastSimpleTemp.put("data", JsonArray())
                            lastSimpleTemp.put("matchTimeInMillis", i.getLong("matchTimeInMillis"))
                            lastSimpleTemp.put("close", false)
                            items.add(lastSimpleTemp)
                        }
                        // Marks a match row, which is TYPE_MATCH in MyAdapter.
                        i.put("itemType", 0)
                        val lastSimple: JsonObject = lastSimpleTemp
                        val lastSimpleData = lastSimple.getJSONArray("data")
                        i.put("updateTime", System.currentTimeMillis())
                        // Every match goes into its header's data array, which onOpenClick uses to
                        // expand and collapse. It is added to the visible rows only while the
                        // header is open, so matches that extend a collapsed header stay hidden
                        // until it is expanded.
                        lastSimpleData.add(i)
                        if (!lastSimple.getBoolean("close")) {
                            items.add(i)
                        }
                    }
                }
            }

            // This flat array is what initNet shows or appends.
            data.put("data", items)
            data
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Variant used by this page. Tapping a header's open area opens the league page instead of
     * collapsing it, the arrow is always drawn at 90 degrees, and the match count stays blank
     * because the size hook is empty.
     */
    inner class DateMatchAdapter(
        activity: BaseActivity
    ) : MyAdapter(
        activity
    ) {
        override fun onOpenClick(v: View) {
            onLeagueClick(v)
        }

        override fun convertLeague(helper: BaseViewHolder, item: JsonObject) {
            super.convertLeague(helper, item)
            helper.getView<ImageView>(R.id.open).rotation = 90f
        }

        override fun convertLeagueSize(helper: BaseViewHolder, item: JsonObject) {
        }
    }

    /**
     * Shows the live, not-started and finished chips only when today is shown. All three are reset
     * to grey, and the one whose group matches the first visible row is highlighted. It is called
     * after each scroll and after each jump.
     */
    private fun initStatusView() {
        val isToday = AppUiUtils.compareDay(selectedDate, Calendar.getInstance())
        if (isToday == 0) {
            requireView().findViewById<LinearLayout>(R.id.statusView).visibility = View.VISIBLE
            requireView().findViewById<SafeTextView>(R.id.liveTv).setTextColor(0xFF7F8C8D.toInt())
            requireView().findViewById<SafeTextView>(R.id.liveTv)
                .setBackground(getResources().getDrawable(R.drawable.selector_data_shai_xuan))
            requireView().findViewById<SafeTextView>(R.id.noStartTv)
                .setTextColor(0xFF7F8C8D.toInt())
            requireView().findViewById<SafeTextView>(R.id.noStartTv)
                .setBackground(getResources().getDrawable(R.drawable.selector_data_shai_xuan))
            requireView().findViewById<SafeTextView>(R.id.endTv).setTextColor(0xFF7F8C8D.toInt())
            requireView().findViewById<SafeTextView>(R.id.endTv)
                .setBackground(getResources().getDrawable(R.drawable.selector_data_shai_xuan))
            // The layout position is used directly as a data index. A position outside the data,
            // such as -1 for an empty list, leaves every chip grey.
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val first = if (firstPosition >= 0 && firstPosition < adapter.data.size) {
                adapter.data[firstPosition]
            } else {
                null
            }
            if (first != null) {
                when (getLocalMatchStatus(first.getInteger("status"))) {
                    LOCAL_STATUS_LIVE -> {
                        requireView().findViewById<SafeTextView>(R.id.liveTv)
                            .setTextColor(0xFFFFFFFF.toInt())
                        requireView().findViewById<SafeTextView>(R.id.liveTv).background =
                            getResources().getDrawable(R.drawable.selector_data_shai_xuan_on)
                    }
                    LOCAL_STATUS_NO_START -> {
                        requireView().findViewById<SafeTextView>(R.id.noStartTv)
                            .setTextColor(0xFFFFFFFF.toInt())
                        requireView().findViewById<SafeTextView>(R.id.noStartTv).background =
                            getResources().getDrawable(R.drawable.selector_data_shai_xuan_on)
                    }
                    LOCAL_STATUS_END -> {
                        requireView().findViewById<SafeTextView>(R.id.endTv)
                            .setTextColor(0xFFFFFFFF.toInt())
                        requireView().findViewById<SafeTextView>(R.id.endTv).background =
                            getResources().getDrawable(R.drawable.selector_data_shai_xuan_on)
                    }
                    LOCAL_STATUS_OTHER -> {}
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.statusView).visibility = View.GONE
        }
    }

    /**
     * Chip click handlers. Each one jumps to the first row of its group, and nothing happens when
     * no row matches.
     */
    fun scrollToLive(v: View) {
        doScrollFirstByLocalStatus(LOCAL_STATUS_LIVE)
    }

    fun scrollToNoStart(v: View) {
        doScrollFirstByLocalStatus(LOCAL_STATUS_NO_START)
    }

    fun scrollToEnd(v: View) {
        doScrollFirstByLocalStatus(LOCAL_STATUS_END)
    }

    /**
     * Opens the filter screen only after a load has supplied league or country options. Null
     * options are passed as empty arrays, and the current selection and page are passed so the
     * screen can show them.
     */
    private fun onShaiXuanClick() {
        if (AppUiUtils.isListNotEmpty(
                leagueOpts
            ) ||
            AppUiUtils.isListNotEmpty(
                countryOpts
            )
        ) {
            LeagueAndCountryFilterActivity.startActivityForResult(
                this,
                leagueOpts ?: JsonArray(),
                leagueSelectedArray,
                countryOpts ?: JsonArray(),
                countrySelectedArray,
                filterPage,
                1,
                1
            )
        }
    }

    /**
     * Rebinds the visible rows on return, so changes made while away, such as display settings,
     * show at once. Errors from the ad view are swallowed.
     */
    override fun onResume() {
        super.onResume()
        refreshVisibleItemSilent()
        try {
            adView?.resume()
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            adView?.pause()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Releases both ad views. Each call is wrapped on its own, so a failure in one does not stop
     * the other.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            adView?.destroy()
        } catch (e: Exception) {
        }
        try {
            maxAdView?.destroy()
        } catch (e: Exception) {
        }
    }

    /**
     * Wires the toolbar, chips, pull-to-refresh, list, load-more, calendar and broadcast receiver.
     * It must finish before selectDate or initNet run, because they use the lateinit views and the
     * adapter set up here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.backIv)
            .setOnClickListener { activity.onBackPressed() }
        requireView().findViewById<SafeTextView>(R.id.titleTv)
            .setText(getStringSafe(R.string.match))
        requireView().findViewById<SafeTextView>(R.id.subTitleTv)
            .setText(getStringSafe(R.string.sort_by_time_match))
        requireView().findViewById<ImageView>(R.id.filterIv)
            .setOnClickListener { onShaiXuanClick() }
        requireView().findViewById<ImageView>(R.id.setIv)
            .setOnClickListener { MatchSettingActivity.startActivity(activity, 1) }

        // The chips start hidden and grey until initStatusView decides on them for the shown day.
        requireView().findViewById<LinearLayout>(R.id.statusView).visibility = View.GONE
        requireView().findViewById<SafeTextView>(R.id.liveTv).setTextColor(0xFF7F8C8D.toInt())
        requireView().findViewById<SafeTextView>(R.id.noStartTv).setTextColor(0xFF7F8C8D.toInt())
        requireView().findViewById<SafeTextView>(R.id.endTv).setTextColor(0xFF7F8C8D.toInt())
        requireView().findViewById<SafeTextView>(R.id.liveTv)
            .setOnClickListener { scrollToLive(it) }
        requireView().findViewById<SafeTextView>(R.id.noStartTv)
            .setOnClickListener { scrollToNoStart(it) }
        requireView().findViewById<SafeTextView>(R.id.endTv)
            .setOnClickListener { scrollToEnd(it) }

        //刷新
        refreshLayout = view.findViewById(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Pull-to-refresh reloads the same day with clearFilterSelect true, so the in-memory
        // filter is dropped and only a filter saved for today comes back.
        refreshLayout.setOnRefreshListener { selectDate(selectedDate, true, false) }
        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            layoutManager

        // With no item view cache, rows scrolled off go straight to the recycled pool. They are
        // therefore rebound from the current data when they come back, instead of showing stale
        // scores.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(0)
        // The chip highlight follows the first visible row while the user scrolls.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //更新头部状态
                    initStatusView()
                }
            })

        // Calendar bounds. For a day in month M, the minimum becomes day 1 of month M-1. The
        // maximum goes forward two months to M+2, is set to day 1 and then moves back one day,
        // which is the last day of month M+1.
        minDate.timeInMillis = System.currentTimeMillis()
        maxDate.timeInMillis = System.currentTimeMillis()
        minDate.add(Calendar.MONTH, -1)
        minDate[Calendar.DAY_OF_MONTH] = 1
        maxDate.add(Calendar.MONTH, 2)
        maxDate[Calendar.DAY_OF_MONTH] = 1
        maxDate.add(Calendar.DAY_OF_YEAR, -1)
        // isUseEmpty(false) keeps the empty layout hidden until initNet receives its first
        // response.
        adapter = DateMatchAdapter(activity)
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView?>(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // More pages are requested only when the list has more than one row. Otherwise load-more
        // ends at once with the end view gone.
        adapter.setOnLoadMoreListener({
            if (adapter.data.size > 1) {
                initNet(currentPage + 1)
            } else {
                adapter.loadMoreEnd(true)
            }
        }, requireView().findViewById<RecyclerView?>(R.id.recyclerView))
        // The calendar gets a flag made from this fragment's hash code. The broadcast it sends
        // back is matched against that flag, so only this instance reacts.
        requireView().findViewById<LinearLayout?>(R.id.dateView)
            ?.setOnClickListener {
                MatchMainCalendarActivity.startActivity(
                    activity,
                    selectedDate,
                    minDate,
                    maxDate,
                    "bk:" + hashCode(),
                    null
                )
            }
        requireView().findViewById<SafeTextView>(R.id.filterCount).visibility = View.INVISIBLE

        // One receiver handles favourite changes, calendar picks and basketball setting changes.
        val filter = (
                IntentFilter("ACTION_COLLECT_CHANGED").apply {
                    addAction("ACTION_CALENDAR_SELECTED")
                    addAction("ACTION_SETTING_CHANGED_BK")
                }
                )
        LocalBroadcastManager.getInstance(activity)
            .registerReceiver(localReceiver, filter)
        // The receiver is registered on view creation and unregistered when the fragment's
        // lifecycle reaches DESTROYED.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event.targetState == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity)
                        .unregisterReceiver(localReceiver)
                }
            }
        })
        MainActivity.canShowAdMob(activity, "banner_small_sortbytime_basketball")
        MainActivity.canShowAppLovin(activity, "banner_small_sortbytime_basketball")
    }

    /**
     * Sends each of the three actions to its handler. Any other action is ignored.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }
                "ACTION_CALENDAR_SELECTED" -> {
                    // Acts only on the pick this fragment asked for. It writes the chosen time
                    // into selectedDate, keeping the current value when the extra is absent, and
                    // reloads with the filter cleared.
                    if (intent.getStringExtra("flag") == "bk:" + this@FragmentMainBasketballPage
                            .hashCode()
                    ) {
                        this@FragmentMainBasketballPage.selectedDate.timeInMillis =
                            intent.getLongExtra(
                                "calendar",
                                this@FragmentMainBasketballPage.selectedDate.timeInMillis
                            )
                        this@FragmentMainBasketballPage.selectDate(
                            this@FragmentMainBasketballPage.selectedDate,
                            true
                        )
                    }
                }
                "ACTION_SETTING_CHANGED_BK" -> {
                    // A settings change rebinds only the visible rows. Other rows pick it up when
                    // they are next bound.
                    refreshVisibleItemSilent()
                }
            }
        }
    }

    /**
     * Applies a favourite change broadcast. Only type 2 is handled. For each id in the ids JSON
     * array, the mainMap entry gets the new collected value, and any visible row tagged with that
     * object has its star icon swapped and bounced. Ids not in mainMap are skipped.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        // The value is written as given, and only 1 shows the full star, so the default of -1
        // shows the empty one.
        val collected = intent.getIntExtra("collected", -1)
        if (type == 2) {
            val ids = intent.getStringExtra("ids")
            val arr = JsonParser.parseArray(ids)
            if (AppUiUtils.isListNotEmpty(
                    arr
                )
            ) {
                for (i in 0 until arr.size) {
                    val matchId = arr.getString(i)
                    val data = mainMap[matchId]
                    if (data != null) {
                        data.put("collected", collected)
                        val recyclerView =
                            requireView().findViewById<RecyclerView?>(R.id.recyclerView)
                        if (recyclerView != null) {
                            for (index in 0 until recyclerView.childCount) {
                                val holder = recyclerView.getChildAt(index)
                                if (holder != null) {
                                    // findViewWithTag matches tags with equals, starting from each
                                    // child view in the RecyclerView, and convertMatch sets the
                                    // match object as the tag of the card and the star.
                                    val find = holder.findViewWithTag<View?>(data)
                                    if (find != null) {
                                        val collectIv = find
                                            .findViewById<ImageView?>(R.id.collectIv)
                                        if (collectIv != null) {
                                            collectIv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                            try {
                                                AppUiUtils.bounceView(collectIv)
                                                    .start()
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
        }
    }


    /**
     * Base adapter for match lists. The two optional callbacks supply a ready ad view for a banner
     * row's uuid. Subclasses change behaviour by overriding the open hooks and the click
     * listeners.
     */
    open class MyAdapter(
        val activity: BaseActivity,
        val onLoadAdView: ((String) -> AdView?)? = null,
        val onLoadAppLovinView: ((String) -> MaxAdView?)? = null
    )
        : BaseQuickAdapter<JsonObject, BaseViewHolder>(
        null
    ) {

        /**
         * The row type ids match the itemType values written into the rows: 0 is a match, 1 is a
         * league header and 2 is a banner ad. AD_ADMOB and AD_APPLOVIN are the adType values of
         * banner rows.
         */
        companion object {
            const val TYPE_MATCH = 0
            const val TYPE_LEAGUE = 1
            const val TYPE_BANNER_AD = 2
            const val AD_ADMOB = 0
            const val AD_APPLOVIN = 1
        }

        /**
         * The resolver has to be set before registerItemType, and each type is bound to its layout
         * here.
         */
        init {
            multiTypeDelegate = ItemTypeResolver()
            multiTypeDelegate
                .registerItemType(TYPE_MATCH, R.layout.item_basketball_match_main)
                .registerItemType(TYPE_LEAGUE, R.layout.item_football_league)
                .registerItemType(TYPE_BANNER_AD, R.layout.item_banner_ad)
        }

        /**
         * The listeners are created once and shared by all rows. Each row passes its data through
         * the view's tag, and headers also put the holder in tag_001.
         */
        open val openClick: View.OnClickListener = View.OnClickListener { onOpenClick(it) }
        open val leagueClick: View.OnClickListener = View.OnClickListener { onLeagueClick(it) }
        private val colorAccent = activity.resources.getColor(R.color.colorAccent)
        /**
         * Toggles the favourite using the tag's current collected flag. A value of 1 cancels, and
         * anything else collects.
         */
        open val collectClick: View.OnClickListener = View.OnClickListener { v ->
            val tag = v.tag as JsonObject
            val collected = tag.getInteger("collected")
            val matchId = tag.getLong("matchId")
            if (collected == 1) {
                CollectManager.cancelCollect(activity, 2, JsonArray(listOf(matchId)))
            } else {
                CollectManager.collect(activity, 2, JsonArray(listOf(matchId)), true)
            }
        }
        open val matchClick: View.OnClickListener = View.OnClickListener { v ->
            val tag = v.tag as JsonObject
            BKMatchInfoActivity.startActivity(activity, tag.getLong("matchId"))
        }
        var topView: View? = null
        var bottomView: View? = null

        open fun convertTopView(count: Int) {

        }

        open fun convertBottomView(count: Int) {

        }

        /**
         * Binds a row by its itemType. A row with any other value is left as it was.
         */
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            when (item.getInteger("itemType")) {
                TYPE_MATCH -> {
                    convertMatch(helper, item)
                }
                TYPE_LEAGUE -> {
                    convertLeague(helper, item)
                }
                TYPE_BANNER_AD -> {
                    convertBannerAd(helper, item)
                }
                else -> {
                }
            }
        }

        /**
         * Places the ad view supplied for the row's uuid into adLayout. If no ad is available, or
         * it is already in this layout, nothing is changed, so rebinding does not reattach the
         * same ad.
         */
        open fun convertBannerAd(holder: BaseViewHolder, item: JsonObject) {
            val adLayout = holder.getView<FrameLayout>(R.id.adLayout)
            val adType = item.getInteger("adType")
            var ad: ViewGroup? = null
            var maxAdView: MaxAdView? = null
            val ll: FrameLayout.LayoutParams
            if (adType == AD_ADMOB) {
                ad = onLoadAdView?.invoke(item.getString("uuid"))
                if (ad == null) {
                    return
                }
                if (adLayout.indexOfChild(ad) != -1) {
                    return
                }
                // Android refuses to add a view that still has a parent, so the ad is taken out of
                // any earlier row before it is added here.
                adLayout.removeAllViews()
                //有父视图，就从父视图移除自己
                if (ad.parent != null && ad.parent is ViewGroup) {
                    (ad.parent as ViewGroup).removeView(ad)
                }
                ll = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )

                // The top and bottom margins come from the row in dp and are applied only when
                // they are positive.
                if (item.getFloat("top") > 0f) {
                    ll.topMargin =
                        AppUiUtils.dpToPx(activity, item.getFloat("top"))
                }
                if (item.getFloat("bottom") > 0f) {
                    ll.bottomMargin =
                        AppUiUtils.dpToPx(activity, item.getFloat("bottom"))
                }
            } else {
                // The AppLovin branch is left when there is no provider or the provider returns
                // null, so the non-null assertion below only sees a non-null view.
                if (onLoadAppLovinView != null) {
                    maxAdView = onLoadAppLovinView.invoke(item.getString("uuid"))
                    ad = maxAdView
                }
                if (ad == null) {
                    return
                }
                if (adLayout.indexOfChild(ad) != -1) {
                    return
                }
                adLayout.removeAllViews()
                //有父视图，就从父视图移除自己
                if (maxAdView!!.parent != null && maxAdView.parent is ViewGroup) {
                    (maxAdView.parent as ViewGroup).removeView(ad)
                }
                ll = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )

                if (item.getFloat("top") > 0f) {
                    ll.topMargin =
                        AppUiUtils.dpToPx(activity, item.getFloat("top"))
                }
                if (item.getFloat("bottom") > 0f) {
                    ll.bottomMargin =
                        AppUiUtils.dpToPx(activity, item.getFloat("bottom"))
                }
            }
            //添加广告布局
            adLayout.addView(ad, ll)
        }

        /**
         * Fills the per-period cells. Each score entry holds two values split at the first colon,
         * and the second value is shown as home. setGone with true makes a cell visible, so
         * convertMatch must hide all of them first. Each period has its own try block, so a bad
         * entry stops only that period, and only after its cells have been shown.
         */
        private fun initQScore(helper: BaseViewHolder, item: JsonObject) {
            val score = item.getJSONArray("score")
            val status = item.getInteger("status")

            if ((1 <= status && status < 13) || (50 <= status && status < 54) || status == -1) {
                try {
                    helper.setGone(R.id.q1Label, true)
                    helper.setGone(R.id.q1, true)
                    helper.setGone(R.id.q5, true)
                    // For example, a first-period entry of "18:22" puts 22 in q1 for home and 18
                    // in q5 for away.
                    val split = score.getString(0).split(":", limit = 2)
                    val home = split[1]
                    val away = split[0]
                    helper.setText(R.id.q1, home)
                    helper.setText(R.id.q5, away)
                } catch (e: Exception) {

                }
            }
            // The second period is shown for statuses 2 to 12, 50, 52, 53 and -1. Status 51 shows
            // only the first period.
            if ((2 <= status && status < 13) || (status == 50) || (52 <= status && status < 54) || status == -1) {
                try {
                    helper.setGone(R.id.q2Label, true)
                    helper.setGone(R.id.q2Space, true)
                    helper.setGone(R.id.q2, true)
                    helper.setGone(R.id.q6, true)
                    val split = score.getString(1).split(":", limit = 2)
                    val home = split[1]
                    val away = split[0]
                    helper.setText(R.id.q2, home)
                    helper.setText(R.id.q6, away)
                } catch (e: Exception) {

                }
            }
            // The third period is shown for statuses 3 to 12, 53 and -1.
            if ((3 <= status && status < 13) || (status == 53) || status == -1) {
                try {
                    helper.setGone(R.id.q3Label, true)
                    helper.setGone(R.id.q3Space, true)
                    helper.setGone(R.id.q3, true)
                    helper.setGone(R.id.q7, true)
                    val split = score.getString(2).split(":", limit = 2)
                    val home = split[1]
                    val away = split[0]
                    helper.setText(R.id.q3, home)
                    helper.setText(R.id.q7, away)
                } catch (e: Exception) {

                }
            }
            // The fourth period is shown for statuses 4 to 12 and -1.
            if ((4 <= status && status < 13) || status == -1) {
                try {
                    helper.setGone(R.id.q4Label, true)
                    helper.setGone(R.id.q4Space, true)
                    helper.setGone(R.id.q4, true)
                    helper.setGone(R.id.q8, true)
                    val split = score.getString(3).split(":", limit = 2)
                    val home = split[1]
                    val away = split[0]
                    helper.setText(R.id.q4, home)
                    helper.setText(R.id.q8, away)
                } catch (e: Exception) {

                }
            }

            // The overtime pair reads entry 3 of extraScore. It shows "-" first, so a missing or
            // malformed entry leaves the dashes.
            val extra = item.getJSONArray("extraScore")
            if ((5 <= status && status < 13) || status == -1) {
                try {
                    helper.setGone(R.id.j1Label, true)
                    helper.setGone(R.id.j1Space, true)
                    helper.setGone(R.id.j1, true)
                    helper.setGone(R.id.j2, true)
                    helper.setText(R.id.j1, "-")
                    helper.setText(R.id.j2, "-")
                    val split = extra.getString(3).split(":", limit = 2)
                    val home = split[1]
                    val away = split[0]
                    helper.setText(R.id.j1, home)
                    helper.setText(R.id.j2, away)

                } catch (e: Exception) {

                }
            }

            // The period now in play is drawn in black, and the others stay in the grey set by
            // convertMatch. For example, statuses 2, 50 and 52 highlight the second period, and 5
            // to 12 highlight overtime. Finished and other statuses highlight nothing.
            when (status) {
                1, 51 -> {
                    helper.setTextColor(R.id.q1, 0xFF000000.toInt())
                    helper.setTextColor(R.id.q5, 0xFF000000.toInt())
                }
                2, 50, 52 -> {
                    helper.setTextColor(R.id.q2, 0xFF000000.toInt())
                    helper.setTextColor(R.id.q6, 0xFF000000.toInt())
                }
                3, 53 -> {
                    helper.setTextColor(R.id.q3, 0xFF000000.toInt())
                    helper.setTextColor(R.id.q7, 0xFF000000.toInt())
                }
                4 -> {
                    helper.setTextColor(R.id.q4, 0xFF000000.toInt())
                    helper.setTextColor(R.id.q8, 0xFF000000.toInt())
                }
                in 5..12 -> {
                    helper.setTextColor(R.id.j1, 0xFF000000.toInt())
                    helper.setTextColor(R.id.j2, 0xFF000000.toInt())
                }
            }
        }

        /**
         * Binds one match row. Every field is reset first, because holders are reused. The row is
         * then styled by group: not started, live, finished or other.
         */
        open fun convertMatch(helper: BaseViewHolder, item: JsonObject) {
            helper.getView<CardView>(R.id.itemMain).apply {
                // The match object is used as the tag that matchClick, collectClick and
                // doCollect's view lookup rely on.
                tag = item
                setOnClickListener(matchClick)
            }
            helper.getView<ImageView>(R.id.collectIv).apply {
                setImageResource(if (item.getInteger("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                tag = item
                setOnClickListener(collectClick)
            }

            // 比赛时间
            convertMatchTime(helper, item)
            val finalTv = helper.getView<TextView>(
                R.id.activeFlag
            )
            // The live marker is hidden by default and shown only by the live branch.
            finalTv.visibility = View.GONE
            //主队logo
            val homeLogoIv = helper.getView<ImageView>(R.id.homeLogo)
            // Both logos show the default team image while loading and on error.
            Glide.with(activity)
                .load(item.getString("homeLogo"))
                .placeholder(R.mipmap.bk_team_default)
                .error(R.mipmap.bk_team_default)
                .transition(
                    DrawableTransitionOptions.with(
                        MyApp.lruCache
                    )
                )
                .circleCrop().into(homeLogoIv)
            //客队logo
            val awayLogoIv = helper.getView<ImageView>(R.id.awayLogo)
            Glide.with(activity)
                .load(item.getString("awayLogo"))
                .placeholder(R.mipmap.bk_team_default)
                .error(R.mipmap.bk_team_default)
                .transition(
                    DrawableTransitionOptions.with(
                        MyApp.lruCache
                    )
                )
                .circleCrop().into(awayLogoIv)
            //主客队名
            val homeNameTv = helper.getView<TextView>(R.id.homeName)
            val awayNameTv = helper.getView<TextView>(R.id.awayName)
            // The normal text style is set again, because a finished row bolds the winner's name
            // and that style would otherwise stay on a reused holder.
            homeNameTv.setTextAppearance(activity, R.style.normalText)
            awayNameTv.setTextAppearance(activity, R.style.normalText)
            homeNameTv.text = item.getString("homeName")
            homeNameTv.setTextColor(0xFF000000.toInt())
            awayNameTv.text = item.getString("awayName")
            awayNameTv.setTextColor(0xFF000000.toInt())
            //排名
            if (PrefsUtils.isBkPaiMingHidden(activity)) {
                // When ranks are hidden by preference, both rank cells are emptied. Otherwise a
                // non-empty rank is shown in brackets, for example "[3]".
                helper.setText(R.id.awayPaiMing, "")
                helper.setText(R.id.homePaiMing, "")
            } else {
                val homeRank = item.getString("homeRank")
                if (AppUiUtils.isNonEmptyString(homeRank)) {
                    //显示主队排名
                    helper.setText(R.id.homePaiMing, "[$homeRank]")
                } else {
                    helper.setText(R.id.homePaiMing, "")
                }
                val awayRank = item.getString("awayRank")
                if (AppUiUtils.isNonEmptyString(awayRank)) {
                    //显示客队排名
                    helper.setText(R.id.awayPaiMing, "[$awayRank]")
                } else {
                    helper.setText(R.id.awayPaiMing, "")
                }
            }


            //盘口默认值
            helper.setText(R.id.tv04, "-")
            // Odds cells go back to "-" with default colour and no background. Every period cell
            // is hidden and greyed, so initQScore can show only those the current status allows.
            helper.setText(R.id.tv05, "-")
            helper.setText(R.id.tv06, "-")
            helper.setTextColor(R.id.tv04, 0xFF333333.toInt())
            helper.setTextColor(R.id.tv05, 0xFF333333.toInt())
            helper.setTextColor(R.id.tv06, 0xFF333333.toInt())
            helper.setBackgroundRes(R.id.tv04, 0)
            helper.setBackgroundRes(R.id.tv05, 0)
            helper.setBackgroundRes(R.id.tv06, 0)
            helper.setGone(R.id.j1Label, false)
            helper.setGone(R.id.j1Space, false)
            helper.setGone(R.id.j1, false)
            helper.setGone(R.id.j2, false)
            helper.setGone(R.id.q4Label, false)
            helper.setGone(R.id.q4Space, false)
            helper.setGone(R.id.q4, false)
            helper.setGone(R.id.q8, false)
            helper.setGone(R.id.q3Label, false)
            helper.setGone(R.id.q3Space, false)
            helper.setGone(R.id.q3, false)
            helper.setGone(R.id.q7, false)
            helper.setGone(R.id.q2Label, false)
            helper.setGone(R.id.q2Space, false)
            helper.setGone(R.id.q2, false)
            helper.setGone(R.id.q6, false)
            helper.setGone(R.id.q1Label, false)
            helper.setGone(R.id.q1, false)
            helper.setGone(R.id.q5, false)
            helper.setTextColor(R.id.q1, 0xFF999999.toInt())
            helper.setTextColor(R.id.q2, 0xFF999999.toInt())
            helper.setTextColor(R.id.q3, 0xFF999999.toInt())
            helper.setTextColor(R.id.q4, 0xFF999999.toInt())
            helper.setTextColor(R.id.q5, 0xFF999999.toInt())
            helper.setTextColor(R.id.q6, 0xFF999999.toInt())
            helper.setTextColor(R.id.q7, 0xFF999999.toInt())
            helper.setTextColor(R.id.q8, 0xFF999999.toInt())
            helper.setTextColor(R.id.j1, 0xFF999999.toInt())
            helper.setTextColor(R.id.j2, 0xFF999999.toInt())

            // The icon shows video when available, otherwise cartoon, and otherwise nothing. A
            // missing videoCartoonVo counts as neither.
            val hasVideo = item.getJSONObject("videoCartoonVo") != null && item.getJSONObject("videoCartoonVo")
                .getBoolean("hasVideo")
            val hasCartoon = item.getJSONObject("videoCartoonVo") != null && item.getJSONObject("videoCartoonVo")
                .getBoolean("hasCartoon")
            if (hasVideo) {
                helper.setVisible(R.id.videoIv, true)
                helper.setImageResource(R.id.videoIv, R.mipmap.home_icon_video)
            } else if (hasCartoon) {
                helper.setVisible(R.id.videoIv, true)
                helper.setImageResource(R.id.videoIv, R.mipmap.home_icon_anim)
            } else {
                helper.setVisible(R.id.videoIv, false)
            }

            // The odds preference chooses the column label and the pair of current and previous
            // odds keys. Any other value leaves the odds cells at "-".
            when (PrefsUtils.getPeiLvType(activity)) {
                0 -> {
                    helper.setText(R.id.odds2, activity.getString(R.string.mid_hdp))
                    convertMatchZhiShu2(
                        helper, item, item.getString("oddsLet"),
                        item.getString("oddsLetLast"),
                        0
                    )
                }
                1 -> {
                    helper.setText(R.id.odds2, activity.getString(R.string.mid_1x2))
                    convertMatchZhiShu2(
                        helper, item, item.getString("oddsEurope"),
                        item.getString("oddsEuropeLast"),
                        1
                    )
                }
                2 -> {
                    helper.setText(R.id.odds2, activity.getString(R.string.mid_ou))
                    convertMatchZhiShu2(
                        helper, item, item.getString("bigsmall"),
                        item.getString("bigsmallLast"),
                        2
                    )
                }
            }
            // setGone with true shows the odds area, so it appears unless the user has hidden
            // odds.
            helper.setGone(R.id.areaOdds2, !PrefsUtils.isBkPeiLvHidden(activity))

            // The star is shown by default. Finished and other rows hide it again unless the match
            // is a favourite.
            helper.setVisible(R.id.collectIv, true)
            helper.setVisible(R.id.collectLine, true)
            when (getLocalMatchStatus(item.getInteger("status"))) {
                //未开始
                LOCAL_STATUS_NO_START -> {
                    // Not-started rows show no period text, no difference badge and empty totals.
                    helper.setTextColor(
                        R.id.activeTime,
                        0xFF999999.toInt()
                    )
                    helper.setText(
                        R.id.activeTime, ""
                    )
                    helper.setVisible(R.id.jingSheng, false)
                    helper.setText(R.id.homeQuanChangFen, "")
                    helper.setText(R.id.awayQuanChangFen, "")
                }
                //正在进行
                LOCAL_STATUS_LIVE -> {
                    // Live rows show the period label, followed by the remaining time when there
                    // is one, in the accent colour.
                    helper.setTextColor(
                        R.id.activeTime,
                        activity.resources.getColor(R.color.colorAccent)
                    )
                    helper.setText(
                        R.id.activeTime,
                        if (AppUiUtils.isNonEmptyString(
                                item.getString("remainTime")
                            )
                        )
                            getItemStatusText(activity, item.getInteger("status")) +
                                    " " + item.getString("remainTime")
                        else
                            getItemStatusText(activity, item.getInteger("status"))
                    )
                    finalTv.visibility = View.VISIBLE
                    // The blinking animator is kept in the view's tag, so rebinding a live row
                    // does not start a second one.
                    if (finalTv.tag == null) {
                        val anim =
                            ObjectAnimator.ofFloat(
                                finalTv,
                                "alpha",
                                1f,
                                0f
                            )
                        anim.duration = 500
                        anim.setRepeatMode(ValueAnimator.REVERSE)
                        anim.setRepeatCount(ValueAnimator.INFINITE)
                        anim.start()
                        finalTv.tag = anim
                    }
                    // The dashes are placeholders. convertMatchScore overwrites them when the
                    // total score parses.
                    helper.setText(R.id.homeQuanChangFen, "-")
                    helper.setText(R.id.awayQuanChangFen, "-")
                    initQScore(helper, item)
                    convertMatchScore(helper, item,
                        activity.resources.getColor(R.color.colorAccent),
                        activity.resources.getColor(R.color.colorAccent)
                    )
                }
                //已结束
                LOCAL_STATUS_END -> {
                    // Finished rows hide the video icon and show the status text in grey.
                    helper.setVisible(R.id.videoIv, false)
                    if (item.getInteger("collected") != 1) {
                        helper.setVisible(R.id.collectIv, false)
                        helper.setVisible(R.id.collectLine, false)
                    }
                    helper.setTextColor(
                        R.id.activeTime,
                        0xFF999999.toInt()
                    )
                    helper.setText(
                        R.id.activeTime,
                        getItemStatusText(activity, item.getInteger("status"))
                    )

                    //显示全场
                    helper.setText(R.id.homeQuanChangFen, "-")
                    helper.setText(R.id.awayQuanChangFen, "-")
                    initQScore(helper, item)
                    if (item.getInteger("status") in -5..-2) {
                        helper.setText(R.id.homeQuanChangFen, "")
                        helper.setText(R.id.awayQuanChangFen, "")
                        helper.setVisible(R.id.jingSheng, false)
                    } else {
                        //判断胜负
                        val score = item.getJSONArray("score")
                        // The winner is decided from entry 5 of score, the total, read as home
                        // after the colon. For example, "101:95" means home 95 and away 101, so
                        // the away name is bolded and its total drawn black. A tie or a parse
                        // failure draws both totals grey.
                        try {
                            val split = score.getString(5).split(":", limit = 2)
                            val home = split[1]
                            val away = split[0]
                            if (home.toInt() > away.toInt()) {
                                convertMatchScore(helper, item, 0xFF000000.toInt(), 0xFF666666.toInt())
                                //主队胜加粗
                                homeNameTv.setTextAppearance(activity, R.style.boldText)
                            } else if (home.toInt() < away.toInt()) {
                                convertMatchScore(helper, item, 0xFF666666.toInt(), 0xFF000000.toInt())
                                //客队胜加粗
                                awayNameTv.setTextAppearance(activity, R.style.boldText)
                            } else {
                                convertMatchScore(
                                    helper,
                                    item,
                                    0xFF666666.toInt(),
                                    0xFF666666.toInt()
                                )
                            }
                        } catch (e: Exception) {
                            convertMatchScore(helper, item, 0xFF666666.toInt(), 0xFF666666.toInt())
                        }
                    }
                }
                // Other statuses grey out the names, totals and odds and blank the totals, because
                // there is no live or final score to show.
                LOCAL_STATUS_OTHER -> {
                    helper.setVisible(R.id.videoIv, false)
                    if (item.getInteger("collected") != 1) {
                        helper.setVisible(R.id.collectIv, false)
                        helper.setVisible(R.id.collectLine, false)
                    }
                    helper.setTextColor(
                        R.id.activeTime,
                        0xFF999999.toInt()
                    )
                    helper.setText(
                        R.id.activeTime,
                        getItemStatusText(activity, item.getInteger("status"))
                    )

                    helper.setVisible(R.id.jingSheng, false)
                    helper.setText(R.id.homeQuanChangFen, "")
                    helper.setText(R.id.awayQuanChangFen, "")

                    helper.setTextColor(R.id.homeName, 0xFF999999.toInt())
                    helper.setTextColor(R.id.awayName, 0xFF999999.toInt())
                    helper.setTextColor(R.id.homeQuanChangFen, 0xFF999999.toInt())
                    helper.setTextColor(R.id.awayQuanChangFen, 0xFF999999.toInt())
                    helper.setTextColor(R.id.tv04, 0xFF999999.toInt())
                    helper.setTextColor(R.id.tv05, 0xFF999999.toInt())
                    helper.setTextColor(R.id.tv06, 0xFF999999.toInt())
                }
            }
        }

        /**
         * Writes up to three odds cells from a semicolon-separated current string and marks each
         * one that changed against the previous string with an up or down background. The colour
         * scheme of these markers comes from the user's setting. Equal values, or no previous
         * value, keep the defaults set in convertMatch.
         */
        open fun convertMatchZhiShu2(
            helper: BaseViewHolder,
            item: JsonObject,
            homeWin: String?,
            homeWinLast: String?,
            type: Int
        ) {
            // True only for type 1. It moves tv06 to the second value and leaves tv05 as "-".
            val big = type == 1
            if (homeWin == null) {
                return
            }
            // For example, type 0 with "1.90;5.5;1.85" gives tv04 1.90 and tv06 1.85, and tv05
            // shows 5.5 formatted with the extra true flag.
            val odds = homeWin.split(";")
            val oddsLast = homeWinLast?.split(";") ?: listOf()
            if (odds.isNotEmpty()) {
                //第一个赔率值
                try {
                    val oddsItem = odds[0].toDouble()
                    helper.setText(
                        R.id.tv04, MainActivity.getShowOddsString(
                            activity,
                            oddsItem,
                            type
                        )
                    )
                    // The first value is compared with the previous first value. A higher value
                    // gets an up background, a lower one a down background, and equal values keep
                    // the default look.
                    if (oddsLast.isNotEmpty()) {
                        val lastOddsItem = oddsLast[0].toDouble()
                        //改变赔率颜色
                        if (oddsItem > lastOddsItem) {
                            try {
                                helper.setTextColor(R.id.tv04, 0xFFFFFFFF.toInt())
                                if (PrefsUtils.getUpDownColorType(activity) == 0) {
                                    //状态UP换图
                                    helper.setBackgroundRes(R.id.tv04, R.mipmap.green_up)
                                } else {
                                    helper.setBackgroundRes(R.id.tv04, R.mipmap.red_up)
                                }
                            } catch (e: Exception) {
                            }
                        } else if (oddsItem < lastOddsItem) {
                            try {
                                helper.setTextColor(R.id.tv04, 0xFFFFFFFF.toInt())
                                if (PrefsUtils.getUpDownColorType(activity) == 0) {
                                    //状态DOWN换图
                                    helper.setBackgroundRes(R.id.tv04, R.mipmap.red_down)
                                } else {
                                    helper.setBackgroundRes(R.id.tv04, R.mipmap.green_down)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    }
                } catch (e: Exception) {
                }
                // The middle and last cells are filled only when the current string has at least
                // two values.
                if (odds.size > 1) {
                    //设置盘口值
                    try {
                        if (big) {
                            helper.setText(
                                R.id.tv05, "-"
                            )
                        } else {
                            // The middle cell is shown in grey, and a change against the previous
                            // middle value then turns it white on a marker background.
                            val oddsItem = odds[1].toDouble()
                            helper.setText(
                                R.id.tv05, MainActivity.getShowOddsString(
                                    activity,
                                    oddsItem,
                                    type,
                                    true
                                )
                            )
                            if (big) {
                                helper.setTextColor(
                                    R.id.tv05,
                                    0xFF333333.toInt()
                                )
                            } else {
                                helper.setTextColor(
                                    R.id.tv05,
                                    0xFF999999.toInt()
                                )
                            }
                            if (oddsLast.isNotEmpty()) {
                                val lastOddsItem = oddsLast[1].toDouble()
                                //改变赔率颜色
                                if (oddsItem > lastOddsItem) {
                                    try {
                                        helper.setTextColor(R.id.tv05, 0xFFFFFFFF.toInt())
                                        if (PrefsUtils.getUpDownColorType(activity) == 0) {
                                            //状态UP换图
                                            helper.setBackgroundRes(R.id.tv05, R.mipmap.green_up)
                                        } else {
                                            helper.setBackgroundRes(R.id.tv05, R.mipmap.red_up)
                                        }
                                    } catch (e: Exception) {
                                    }
                                } else if (oddsItem < lastOddsItem) {
                                    try {
                                        helper.setTextColor(R.id.tv05, 0xFFFFFFFF.toInt())
                                        if (PrefsUtils.getUpDownColorType(activity) == 0) {
                                            //状态DOWN换图
                                            helper.setBackgroundRes(R.id.tv05, R.mipmap.red_down)
                                        } else {
                                            helper.setBackgroundRes(R.id.tv05, R.mipmap.green_down)
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // The text is set before the previous value is read. If the previous string is
                    // missing or too short, the value is still shown, only without a change
                    // marker.
                    try {
                        val oddsItem = (if (big) {
                            odds[1]
                        } else {
                            odds[2]
                        }).toDouble()
                        helper.setText(
                            R.id.tv06, MainActivity.getShowOddsString(
                                activity,
                                oddsItem,
                                type
                            )
                        )
                        val lastOddsItem = (if (big) {
                            oddsLast[1]
                        } else {
                            oddsLast[2]
                        }).toDouble()
                        //改变赔率颜色
                        if (oddsItem > lastOddsItem) {
                            try {
                                helper.setTextColor(R.id.tv06, 0xFFFFFFFF.toInt())
                                if (PrefsUtils.getUpDownColorType(activity) == 0) {
                                    //状态UP换图
                                    helper.setBackgroundRes(R.id.tv06, R.mipmap.green_up)
                                } else {
                                    helper.setBackgroundRes(R.id.tv06, R.mipmap.red_up)
                                }
                            } catch (e: Exception) {
                            }
                        } else if (oddsItem < lastOddsItem) {
                            try {
                                helper.setTextColor(R.id.tv06, 0xFFFFFFFF.toInt())
                                if (PrefsUtils.getUpDownColorType(activity) == 0) {
                                    //状态DOWN换图
                                    helper.setBackgroundRes(R.id.tv06, R.mipmap.red_down)
                                } else {
                                    helper.setBackgroundRes(R.id.tv06, R.mipmap.green_down)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

        /**
         * Shows the total from entry 5 of score and the absolute difference between the two sides.
         * For example, "98:105" shows home 105, away 98 and a difference of 7. The difference
         * badge follows the user's hide setting. On a parse failure, the cells keep what the
         * caller set.
         */
        open fun convertMatchScore(helper: BaseViewHolder, item: JsonObject, homeScoreColor: Int, awayScoreColor: Int) {
            val score = item.getJSONArray("score")
            try {
                val split = score.getString(5).split(":", limit = 2)
                val home = split[1]
                val away = split[0]

                helper.getView<TextView>(R.id.homeQuanChangFen).text = home
                helper.setText(R.id.awayQuanChangFen, away)
                helper.setVisible(R.id.jingSheng, !PrefsUtils.isBkJingShengHidden(activity))
                helper.setText(
                    R.id.jingShengScore, kotlin.math.abs(home.toInt() - away.toInt())
                        .toString()
                )
                // 主队比分 颜色
                helper.setTextColor(
                    R.id.homeQuanChangFen,
                    homeScoreColor
                )
                // 客队比分 颜色
                helper.setTextColor(
                    R.id.awayQuanChangFen,
                    awayScoreColor
                )
            } catch (e: Exception) {
            }
        }

        /**
         * A hook for the header logo URL, which here is the country logo.
         */
        open fun getLeagueLogo(item: JsonObject): String? {
            return item.getString("countryLogo")
        }

        /**
         * A non-empty URL is loaded with Glide and falls back to the country icon on error.
         * Otherwise applyAreaLogo chooses an image from the row's areaCode.
         */
        open fun convertLeagueLogo(holder: BaseViewHolder, item: JsonObject) {
            val logoIv = holder.getView<ImageView>(R.id.countryLogo)
            val leagueLogo = getLeagueLogo(item)
            if (AppUiUtils.isNonEmptyString(
                    leagueLogo
                )
            ) {
                Glide.with(activity).load(leagueLogo)
                    .error(R.mipmap.fb_icon_country).into(logoIv)
            } else {
                FragmentDataFootballPage.applyAreaLogo(
                    activity, logoIv, item.getInteger("areaCode"),
                    leagueLogo
                )
            }
        }

        /**
         * Opens the league page with the header's leagueId, leagueLogo and leagueName, and passes
         * 1 as its last argument.
         */
        open fun onLeagueClick(v: View) {
            val tag = v.tag as JsonObject
            BasketballLeagueInfoActivity.startActivity(
                activity,
                tag.getLong("leagueId"), tag.getString("leagueLogo"),
                tag.getString("leagueName"), 1
            )
        }

        /**
         * Expands or collapses a header. The flag is flipped first and the arrow is animated, and
         * then the header's stored matches are inserted right after it or removed. The holder
         * comes from tag_001, which convertLeague sets.
         */
        open fun onOpenClick(v: View) {
            val tag = v.tag as JsonObject
            val helper = v.getTag(R.id.tag_001) as BaseViewHolder
            val sub = tag.getJSONArray("data")?.toJavaList(JsonObject::class.java)

            if (tag.getBoolean("close")) {
                tag.put("close", false)
                // 展开 旋转箭头
                val rotateAnima = helper.getView<ImageView>(R.id.open)
                try {
                    AppUiUtils.animateRotation(rotateAnima, 0f, 100, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (AppUiUtils.isCollectionNotEmpty(
                        sub
                    )
                ) {
                    // On expand, the matches go back in directly after the header's current
                    // position.
                    val index = data.indexOf(tag)
                    addData(index + 1, sub!!)
                }
            } else {
                tag.put("close", true)
                // 收起 旋转箭头
                val rotateAnima = helper.getView<ImageView>(R.id.open)
                try {
                    AppUiUtils.animateRotation(rotateAnima, 180f, 100, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (AppUiUtils.isCollectionNotEmpty(
                        sub
                    )
                ) {
                    // On collapse, the notified range starts at the first stored match and spans
                    // all of them. This assumes they sit together right after the header, which is
                    // how getMainNet and the expand step place them.
                    val indexOf = data.indexOf(sub!![0])
                    data.removeAll(sub)
                    notifyItemRangeRemoved(indexOf, sub.size)
                }
            }
        }

        /**
         * A hook that hides the header label. Subclasses can override it to show one.
         */
        open fun convertLeagueLabelView(helper: BaseViewHolder, item: JsonObject) {
            helper.setGone(R.id.labelView, false)
        }

        /**
         * Binds a league header. It draws the logo and names, sets the arrow from the close flag,
         * leaves the count to convertLeagueSize, and tags both touch areas with the row and its
         * holder for the click handlers.
         */
        open fun convertLeague(helper: BaseViewHolder, item: JsonObject) {
            convertLeagueLabelView(helper, item)
            convertLeagueLogo(helper, item)
            helper.setText(R.id.countryName, item.getString("countryName") + ":")
            helper.setText(R.id.leagueName, item.getString("leagueName"))
            val openRotate = helper.getView<ImageView>(R.id.open)
            openRotate.rotation = if (item.getBoolean("close")) 180f else 0f
            helper.setText(R.id.size, "")
            convertLeagueSize(helper, item)

            helper.getView<View>(R.id.leagueView).apply {
                tag = item
                setTag(R.id.tag_001, helper)
                setOnClickListener(leagueClick)
            }
            helper.getView<View>(R.id.openView).apply {
                tag = item
                setTag(R.id.tag_001, helper)
                setOnClickListener(openClick)
            }
        }

        /**
         * Counts the header's match rows and the live ones among them. With live matches it shows
         * "live/total", for example "2/5", with the live part coloured. Flag 33 is
         * SPAN_EXCLUSIVE_EXCLUSIVE. Otherwise it shows the total, and the count is hidden when the
         * header's own status is live.
         */
        open fun convertLeagueSize(helper: BaseViewHolder, item: JsonObject) {
            val data = item.getJSONArray("data")
            if (data != null) {
                var matchCount = 0
                var liveCount = 0
                for (i in 0 until data.size) {
                    //只统计比赛
                    val sub = data.getJSONObject(i)
                    if (sub.getInteger("itemType") == 0) {
                        matchCount++
                        when (getLocalMatchStatus(sub.getInteger("status"))) {
                            LOCAL_STATUS_LIVE -> {
                                liveCount++
                            }
                        }
                    }
                }
                if (matchCount > 0) {
                    if (liveCount > 0) {
                        val haveNum =
                            "$liveCount/$matchCount"
                        val spannableString = SpannableString(haveNum)
                        val spanColor = ForegroundColorSpan(colorAccent)
                        spannableString.setSpan(spanColor, 0, liveCount.toString().length, 33)
                        helper.setText(R.id.size, spannableString)
                    } else {
                        helper.setText(R.id.size, matchCount.toString())
                    }
                }
            }
            val localMatchStatus = getLocalMatchStatus(item.getInteger("status"))
            if (localMatchStatus == LOCAL_STATUS_LIVE) {
                helper.setVisible(R.id.size, false)
            } else {
                helper.setVisible(R.id.size, true)
            }
        }

        /**
         * Shows the start time as hours and minutes from matchTimeInMillis.
         */
        open fun convertMatchTime(helper: BaseViewHolder, item: JsonObject) {
            helper.setText(
                R.id.matchTime,
                AppUiUtils.formatDate(
                    Date(item.getLong("matchTimeInMillis")),
                    "HH:mm"
                ))
        }

        /**
         * Used by the polling and settings paths to rebind a row in place. Ad rows are skipped, so
         * their ad view is never detached and attached again.
         */
        fun silentRefresh(holder: BaseViewHolder, item: JsonObject) {
            if (item.getInteger("itemType") == TYPE_BANNER_AD) {
                return
            }
            convert(holder, item)
        }
    }
}
