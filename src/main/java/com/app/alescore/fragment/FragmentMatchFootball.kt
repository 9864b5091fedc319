/*
 * Shows one day's football leagues, or in live mode only leagues with matches in progress, as a
 * grouped list under a five-day date strip, a live toggle and league/country filters. Every change
 * of day, whether from the strip, the calendar broadcast, pull-to-refresh or the fragment becoming
 * visible again, goes through selectDate, which resets or restores the filter selection and then
 * calls initNet. initNet starts three coroutines side by side: two count requests that push badge
 * numbers to FragmentMainMatch, and a league-list request whose response getLeagueListNet sorts
 * into favourite, hot and other groups with header rows inserted. liveView.tag is the shared
 * live-mode flag: non-null means live, and that changes the request parameters, the date-strip
 * highlight, which count each row shows and whether filter choices are saved. MyAdapter binds the
 * header, add and league rows and keeps a sticky group title in topView in step with scrolling.
 */
package com.app.alescore.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.BaseActivity
import com.app.alescore.FBLeagueMatchListActivity
import com.app.alescore.FBMatchListByDateActivity
import com.app.alescore.LeagueAndCountryFilterActivity
import com.app.alescore.MainActivity
import com.app.alescore.MatchMainCalendarActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.applovin.mediation.ads.MaxAdView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.ads.AdView
import com.supascore.app.R
import kotlinx.android.synthetic.main.fragment_match_football.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils
import java.util.ArrayList
import java.util.Calendar

/**
 * Fragment driven by LazyFragment's visibility hooks; the itemId in its arguments decides which
 * user-refresh requests it answers.
 */
class FragmentMatchFootball : LazyFragment() {

    /**
     * The day whose leagues are listed. selectDate replaces this reference with the Calendar it
     * receives, and that Calendar may be a date-strip tag; the calendar broadcast instead changes
     * its time in place.
     */
    var currentDate = Calendar.getInstance()
    /**
     * Earliest day offered by the calendar picker, set in onViewCreated to the first day of the
     * previous month.
     */
    private val minDate = Calendar.getInstance()
    /**
     * Latest day offered by the calendar picker, set in onViewCreated to the last day of the next
     * month.
     */
    private val maxDate = Calendar.getInstance()
    /**
     * Compared against the argument of onUserRefresh so that only the matching fragment reacts.
     */
    private var itemId: Long = -1

    /**
     * True while the selected day is today; onUserVisible then always jumps back to the current
     * day.
     */
    private var todayMode = false

    /**
     * Created on first use and reused for every scroll-to-top; invokeUserRefresh resets its target
     * before each start.
     */
    private val smoothScroller by lazy {
        object : LinearSmoothScroller(activity) {
            override fun getHorizontalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
    }
    /**
     * Assigned in onViewCreated, so the receiver and invokeMatchListOpenClick can only be used
     * once the view exists.
     */
    lateinit var adapter: MyAdapter
    private lateinit var layoutManager: LinearLayoutManager

    // 筛选条件
    private var filterPage: Int? = null
    /**
     * Filter options from the last league-list response; the filter screen is offered only when
     * one of these lists is non-empty.
     */
    private var leagueOpts: JsonArray? = null
    /**
     * Selected ids sent as leagueIdList in the league request; null means no league filter.
     */
    private var leagueSelectedArray: JsonArray? = null
    /**
     * Country options from the last league-list response, passed to the filter screen.
     */
    private var countryOpts: JsonArray? = null
    /**
     * Selected ids sent as countryIdList in the league request; null means no country filter.
     */
    private var countrySelectedArray: JsonArray? = null

    /**
     * Time of the last finished league load; -1 before the first load, so the first onUserVisible
     * check always sees more than ten minutes.
     */
    private var lastRefreshTime = -1L
    /**
     * Live-match count from checkLiveMatchCount; while it is 0 the live button is disabled.
     */
    private var fbLiveSize = 0

    /**
     * Handles the filter-click and calendar-selection broadcasts; registered in onViewCreated and
     * removed when the view lifecycle is destroyed.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_ON_SHAI_XUAN_CLICK -> {
                    // Opens the filter screen only once the league list has supplied options. A
                    // missing leagueOpts or countryOpts is passed as an empty array.
                    if (AppUiUtils.isListNotEmpty(leagueOpts) || AppUiUtils.isListNotEmpty(countryOpts)) {
                        LeagueAndCountryFilterActivity.startActivityForResult(
                                this@FragmentMatchFootball,
                                leagueOpts ?: JsonArray(),
                                leagueSelectedArray,
                                countryOpts ?: JsonArray(),
                                countrySelectedArray,
                                filterPage,
                                0,
                                1
                        )
                    }
                }
                "ACTION_CALENDAR_SELECTED" -> {
                    // Several screens can ask the calendar for a day, so only the "fbMatch" flag,
                    // which onDateClick passes, is handled here.
                    val flag = intent.getStringExtra("flag")
                    if (flag != null) {
                        when (flag) {
                            "fbMatch" -> {
                                // Falls back to the current time when the extra is missing. Live
                                // mode is cleared before the reload, so the request uses this day
                                // rather than the live query.
                                this@FragmentMatchFootball.currentDate.timeInMillis = intent.getLongExtra("calendar",
                                        currentDate.timeInMillis)
                                // Clearing the tag before initLiveView redraws the live button in
                                // its inactive style; selectDate then reloads with the filters
                                // reset.
                                liveView.tag = null
                                initLiveView()
                                selectDate(currentDate)
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * onActivityResult only accepts filter results that carry this code.
         */
        private const val REQUEST_CODE_SHAI_XUAN = 1

        /**
         * Preference keys for today's filter: the saved time lets selectDate check that the saved
         * choice belongs to the current day.
         */
        private const val KEY_FILTER_TIME = "fbLeagueFilterTime"
        private const val KEY_LEAGUE_FILTER = "fbLeagueFilterLeague"
        private const val KEY_COUNTRY_FILTER = "fbLeagueFilterCountry"
        private const val KEY_FILTER_PAGE = "fbLeagueFilterPage"

        /**
         * labelType values stamped on each row by getLeagueListNet; convertTopView shows a sticky
         * title only for HOT and OTHER.
         */
        const val LABEL_TYPE_HOT = 1
        const val LABEL_TYPE_OTHER = 2
        const val LABEL_TYPE_COLLECT = 3

        /**
         * Local broadcast action sent by onFilterClick and handled by localReceiver.
         */
        const val ACTION_ON_SHAI_XUAN_CLICK = "ACTION_ON_SHAI_XUAN_CLICK"

        @JvmStatic
        fun newInstance(itemId: Long): FragmentMatchFootball {
            return FragmentMatchFootball().apply {
                arguments = Bundle().apply {
                    this.putLong("itemId", itemId)
                }
            }
        }

        @JvmStatic
        fun getWeek(context: Context, date: Calendar): String {
            return when (date.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> context.getString(R.string.sun)
                Calendar.MONDAY -> context.getString(R.string.mon)
                Calendar.TUESDAY -> context.getString(R.string.tue)
                Calendar.WEDNESDAY -> context.getString(R.string.wed)
                Calendar.THURSDAY -> context.getString(R.string.thu)
                Calendar.FRIDAY -> context.getString(R.string.fri)
                Calendar.SATURDAY -> context.getString(R.string.sat)
                else -> ""
            }
        }

        @JvmStatic
        fun onFilterClick(context: Context) {
            // sendBroadcastSync runs the receiver before returning, so the filter screen is
            // started within this call.
            val intent = Intent(ACTION_ON_SHAI_XUAN_CLICK)
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent)
        }

        @JvmStatic
        fun invokeMatchListOpenClick(f: FragmentMatchFootball, v: View) = f.adapter.getLeagueClick().onClick(v)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // itemId comes from the Bundle built by newInstance.
        itemId = args.getLong("itemId")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_match_football, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))

        // Pull-to-refresh reloads the current day with the default flags, which also clears the
        // filter selection.
        refreshLayout.setOnRefreshListener {
            selectDate(currentDate)
        }

        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.let {
            it.layoutManager = layoutManager
            // With no view cache, rows that scroll off go straight to the recycled pool and are
            // bound again when they come back.
            it.setItemViewCacheSize(0)

            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Tells MainActivity whether the first fully visible row is past position 0,
                    // which is true once the list has scrolled down.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        MainActivity.showBottomRefresh(activity, 0,
                                layoutManager.findFirstCompletelyVisibleItemPosition() > 0)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    MainActivity.showBottomRefresh(activity, 0,
                            layoutManager.findFirstCompletelyVisibleItemPosition() > 0)

                    // Updates the sticky group title on every scroll step so it follows the rows
                    // beneath it.
                    adapter.convertTopView(layoutManager.findFirstVisibleItemPosition())
                    adapter.convertBottomView(layoutManager.findLastVisibleItemPosition())
                }
            })
        }
        // Opens the tapped league's match list for the day currently shown; convertLeague puts the
        // league JsonObject in the view's tag.
        adapter = MyAdapter(activity, View.OnClickListener {
            val item = it.tag as JsonObject
            FBLeagueMatchListActivity.startActivity(activity, item.getLongValue("id"), item.getString("logo"),
                    item.getString("name"), currentDate.timeInMillis)
        }).apply {
            bindToRecyclerView(this@FragmentMatchFootball.recyclerView)

            setEmptyView(R.layout.layout_empty)
            // The empty view stays hidden until getAllNet turns it on, so an empty state does not
            // flash before the first load finishes.
            this.isUseEmpty(false)

            this.setLoadMoreView(MyLoadMoreView())
            // The whole list arrives in one request, so a load-more call ends at once.
            this.setOnLoadMoreListener({ loadMoreEnd() }, this@FragmentMatchFootball.recyclerView)

            // Only the top sticky view is used; it stays hidden until convertTopView finds a HOT
            // or OTHER row at the top.
            bottomView = null
            topView = this@FragmentMatchFootball.findViewById(R.id.topView)
            topView?.visibility = View.GONE
        }

        // Starts in non-live mode.
        liveView.tag = null

        downIv.setColorFilter(-0x807373)
        initCalendarUI()
        // Worked example: on 15 March, minDate becomes 1 February; maxDate goes to 15 May, then 1
        // May, then back one day to 30 April.
        minDate.timeInMillis = System.currentTimeMillis()
        maxDate.timeInMillis = System.currentTimeMillis()
        minDate.add(Calendar.MONTH, -1)
        minDate.set(Calendar.DAY_OF_MONTH, 1)
        maxDate.add(Calendar.MONTH, 2)
        maxDate.set(Calendar.DAY_OF_MONTH, 1)
        maxDate.add(Calendar.DAY_OF_YEAR, -1)
        dateView.setOnClickListener {
            onDateClick()
        }

        byTiemIv.setColorFilter(resources.getColor(R.color.colorMainBlue))
        byTiemView.setOnClickListener {
            onByTimeClick()
        }

        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, IntentFilter().apply {
            this.addAction(ACTION_ON_SHAI_XUAN_CLICK)
            this.addAction("ACTION_CALENDAR_SELECTED")
        })
        // The receiver is registered in onViewCreated and removed once the view lifecycle is
        // destroyed.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                // LocalBroadcastManager needs the same receiver instance that was registered in
                // onViewCreated.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        }
        )
    }

    private fun onDateClick() {
        // Passes the picker bounds and the "fbMatch" flag that localReceiver checks when the
        // chosen day comes back.
        MatchMainCalendarActivity.startActivity(activity, currentDate, minDate, maxDate, "fbMatch", null)
    }

    private fun onByTimeClick() {
        activity.startActivity(Intent(activity, FBMatchListByDateActivity::class.java))
    }

    /**
     * Smooth-scrolls to the top of the list using the shared scroller.
     */
    private fun invokeUserRefresh() {
        smoothScroller.targetPosition = 0

        layoutManager.startSmoothScroll(smoothScroller)
    }

    override fun onUserRefresh(any: Any?) {
        // A non-Long argument becomes null under as?, and that never equals itemId, so any other
        // request is ignored.
        if (itemId != any as? Long) return

        // Jumps close to the top before animating so a long list does not scroll slowly all the
        // way. Example: with 50 rows and row 40 first visible, it jumps to row 20 and then
        // animates to 0; with 10 or fewer rows it jumps straight to 0. A first-visible value of -1
        // never passes the check.
        val refreshOffset: Int = if (adapter.getData().size > 10) {
            20
        } else {
            0
        }

        if (refreshOffset < layoutManager.findFirstCompletelyVisibleItemPosition()) {
            layoutManager.scrollToPositionWithOffset(refreshOffset, 0)
        }

        // Posted so the jump is laid out before the smooth scroll starts.
        activity.window.decorView.post {
            invokeUserRefresh()
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // No callback is passed here, unlike selectDate, which passes initNet.
        AppUiUtils.startRefresh(refreshLayout, null)
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Example: with the last load at 12:00 and a return at 12:11, 660000 ms is over the 600000
        // ms limit, so today is loaded; otherwise the same day reloads. The filters are kept and
        // no spinner is shown.
        val date = if (todayMode ||
                System.currentTimeMillis() - lastRefreshTime > 10 * 60 * 1000) {
            Calendar.getInstance()
        } else {
            currentDate
        }
        selectDate(date, needUpdateFilter = false, needRefresh = false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled results and results that are not from the filter screen.
        if (data != null && requestCode == REQUEST_CODE_SHAI_XUAN && resultCode == Activity.RESULT_OK) {
            val isAll = data.getBooleanExtra("isAll", false)
            filterPage = data.getIntExtra("selectedPage", 0)
            var countryJson = data.getStringExtra("countryJsonArray")
            var leagueJson = data.getStringExtra("leagueJsonArray")
            // "All" on page 0 or 3 clears both selections and sets the JSON strings to null so the
            // saved preferences are cleared too; on any other page the returned arrays are parsed
            // even when isAll is set.
            if (arrayOf(0, 3).contains(filterPage) && isAll) {
                countrySelectedArray = null
                leagueSelectedArray = null
                leagueJson = null
                countryJson = null
            } else {
                countrySelectedArray = JsonParser.parseArray(countryJson)
                leagueSelectedArray = JsonParser.parseArray(leagueJson)
            }
            // 当日且非Live状态下保存筛选项
            if (AppUiUtils.compareDay(currentDate, Calendar.getInstance()) == 0 && liveView?.tag == null) {
                // The saved time lets selectDate restore this choice only on the same day.
                PrefsUtils.putLong(activity, KEY_FILTER_TIME, currentDate.timeInMillis)
                PrefsUtils.putString(activity, KEY_LEAGUE_FILTER, leagueJson)
                PrefsUtils.putString(activity, KEY_COUNTRY_FILTER, countryJson)
                PrefsUtils.putLong(activity, KEY_FILTER_PAGE, filterPage?.toLong() ?: 0L)
            }
            // needUpdateFilter is false because the default would wipe the selection that was just
            // applied.
            selectDate(currentDate, needUpdateFilter = false)
        }
    }

    /**
     * Leaves live mode from the live button and reloads the current day with the filters reset.
     */
    private fun onViewCreatedLiveClear() {
        liveView.tag = null
        initLiveView()
        selectDate(currentDate)
    }

    /**
     * Extends the main football adapter with group header rows, an add-favourite row and league
     * rows of type 1; the two optional ad callbacks are passed to the parent unchanged.
     */
    open class MyAdapter(activity: BaseActivity,
                         private val leagueClick: View.OnClickListener,
                         showStateIcon: ((String) -> AdView?)? = null,
                         showAdmobNativeView: ((String) -> MaxAdView?)? = null
    ) : FragmentMainFootballPage.MyAdapter(activity, showStateIcon, showAdmobNativeView) {
        /**
         * Used by the add row shown when the user has no favourite leagues.
         */
        private val addClick = View.OnClickListener {
            MainActivity.showPage(activity, 3, 0, 1)
        }

        private val colorAccent = activity.resources.getColor(R.color.colorAccent)

        /**
         * getAllNet sets this to true outside live mode, giving "in progress/total" counts, and to
         * false in live mode, giving only the in-progress count.
         */
        private var showAllCount = true

        companion object {
            /**
             * Values stored under "itemType" on the header and add rows that getLeagueListNet
             * inserts.
             */
            const val TYPE_LEAGUE_LABEL = 4
            const val TYPE_LEAGUE_ADD = 5
        }

        init {
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_LABEL, R.layout.item_league_label)
            multiTypeDelegate.registerItemType(1, R.layout.item_football_league_main)
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_ADD, R.layout.layout_my_league_add)
        }

        /**
         * Only the header and add rows are bound here; every other type, including league rows,
         * goes to the parent class.
         */
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            when (helper.getItemViewType()) {
                TYPE_LEAGUE_LABEL -> {
                    helper.setText(R.id.textView, item.getString("name"))
                }
                TYPE_LEAGUE_ADD -> {
                    helper.getView<View>(R.id.itemMain).setOnClickListener(addClick)
                }
                else -> {
                    super.convert(helper, item)
                }
            }
        }

        /**
         * Binds one league row: the country logo, the country and league names, the expert icon,
         * the match count text, and a click target tagged with the item.
         */
        override fun convertLeague(helper: BaseViewHolder, item: JsonObject) {
            val countryLogo = helper.getView<ImageView>(R.id.countryLogo)
            val logoUrl = item.getString("countryLogo")
            // A non-empty countryLogo URL is loaded with a fallback icon on error; otherwise
            // FragmentDataFootballPage picks the logo from countryId.
            if (AppUiUtils.isNonEmptyString(logoUrl)) {
                Glide.with(activity).load(logoUrl).error(R.mipmap.fb_icon_country).into(countryLogo)
            } else {
                FragmentDataFootballPage.applyAreaLogo(activity,
                        countryLogo,
                        item.getIntValue("countryId"),
                        item.getString("countryLogo")
                )
            }
            val country = item.getString("country")?.replace("\n", "")?.trim()
            helper.setText(R.id.countryName,
                    country.toString() + ": "
            )
            helper.setText(R.id.leagueName, item.getString("name"))
            // With setGone, the icon is visible only when expertPlan is true and gone otherwise.
            helper.setGone(R.id.yuCeIv, item.getBooleanValue("expertPlan"))

            // Cleared first because rows are reused; a league without matchCount, or with a count
            // of 0, shows nothing.
            helper.setText(R.id.size, "")
            if (item.getString("matchCount") != null) {
                val lIngCount = item.getIntValue("matchIngCount")
                val lNotCount = item.getIntValue("matchNotCount")
                val lCount = item.getIntValue("matchCount")

                // Examples with 10 matches: 3 in progress shows "3/10" with the "3" in the accent
                // colour; none in progress but 4 not started shows "4/10" with "4" in black; both
                // 0 shows "10". In live mode, 3 in progress shows "3" in the accent colour. The
                // span ends at the length of the number, so 12 colours two characters.
                if (lCount > 0) {
                    if (showAllCount) {
                        if (lIngCount > 0) {
                            val lIngAllCount: String = "$lIngCount/$lCount"
                            val styleStr = SpannableString(lIngAllCount).apply {
                                this.setSpan(ForegroundColorSpan(colorAccent),
                                        0, lIngCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            helper.setText(R.id.size, styleStr)
                        } else {
                            if (lNotCount > 0) {
                                val lIngAllCount: String = "$lNotCount/$lCount"
                                val styleStr = SpannableString(lIngAllCount).apply {
                                    this.setSpan(ForegroundColorSpan(Color.BLACK),
                                            0, lNotCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                                helper.setText(R.id.size, styleStr)
                            } else {
                                helper.setText(R.id.size, lCount.toString())
                            }
                        }
                    } else {
                        val styleStr = SpannableString(lIngCount.toString()).apply {
                            this.setSpan(ForegroundColorSpan(colorAccent),
                                    0, lIngCount.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                        helper.setText(R.id.size, styleStr)
                    }
                }
            }

            helper.setVisible(R.id.size, true)

            // The item is kept in the tag because leagueClick reads the league from the clicked
            // view.
            helper.getView<View>(R.id.openView).tag = item
            helper.getView<View>(R.id.openView).setOnClickListener(leagueClick)
        }

        /**
         * Keeps the sticky title in step with the first visible row. A non-null tag on topView
         * turns the feature off. A favourite group at the top leaves the title hidden.
         */
        override fun convertTopView(firstPosition: Int) {
            val topView = topView
            if (topView != null) {
                topView.visibility = View.GONE
                if (topView.tag != null) {
                    return
                }
                // findFirstVisibleItemPosition returns -1 on an empty list, which this range check
                // filters out.
                if (firstPosition in 0 until data.size) {
                    val item = getItem(firstPosition)

                    if (item != null) {
                        when (item.getIntValue("labelType")) {
                            LABEL_TYPE_HOT -> {
                                topView.visibility = View.VISIBLE
                                topView.translationY = 0f
                                AppUiUtils.setText(topView, R.id.textView, activity.getString(R.string.popular_league))
                            }
                            LABEL_TYPE_OTHER -> {
                                topView.visibility = View.VISIBLE
                                topView.translationY = 0f
                                AppUiUtils.setText(topView, R.id.textView, activity.getString(R.string.other_a_z))
                            }
                        }

                        if (firstPosition + 1 < data.size) {
                            val nextItem = getItem(firstPosition + 1)

                            if (nextItem != null) {
                                // When the next row starts another group, the title is pushed up
                                // so the new group's header can replace it. Example: top row
                                // height 100, top at -60 and title height 50 give -10, so the
                                // title slides up 10 px; a positive result is clamped to 0.
                                if (nextItem.getIntValue("labelType") != item.getIntValue("labelType")) {
                                    val child = recyclerView.getChildAt(0)

                                    if (child != null) {
                                        var y = child.height + child.top - topView.getHeight()
                                        if (y > 0) {
                                            y = 0
                                        }
                                        topView.translationY = y.toFloat()
                                    }
                                } else {
                                    topView.translationY = 0f
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Read and written by getAllNet through setShowAllCount when a list is loaded.
         */
        fun getShowAllCount(): Boolean {
            return showAllCount
        }

        fun setShowAllCount(showAllCount: Boolean) {
            this.showAllCount = showAllCount
        }

        /**
         * Lets invokeMatchListOpenClick trigger the same league click from outside.
         */
        override fun getLeagueClick(): View.OnClickListener {
            return leagueClick
        }
    }

    /**
     * Asks for the number of matches on currentDate (dataType 0) and sends it to FragmentMainMatch
     * as the badge, but only outside live mode. Any failure returns null, and the badge is then
     * left unchanged.
     */
    private fun checkMatchCount() {
        this.lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            var client: HttpClient? = null
            val ret = async(Dispatchers.IO) {
                try {
                    val params = MainActivity.createCommonForNet(activity, "getTopLeagueMatchSize")
                    params.put("dataType", 0)
                    params.put("date", AppUiUtils.formatDate(currentDate.time, "yyyy-MM-dd"))

                    val request = HttpRequest("https://api.scoreapp.example/league/data",
                            null, null, null, params.toJSONString(), null, 0)
                    val httpClient = HttpClient(request)
                    client = httpClient
                    // A missing body throws here and is caught below, giving null.
                    val body = httpClient.execute().body!!
                    return@async JsonParser.parseObject(body.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@async null
            }
            // 协程被取消时取消网络请求
            ret.invokeOnCompletion {
                if (ret.isCancelled) {
                    client?.cancel()
                }
            }
            val data = ret.await()
            if (data != null) {
                // In live mode the badge shows the live count from checkLiveMatchCount instead.
                if (liveView.tag == null) {
                    val size = data.getJSONObject("data")?.getIntValue("fbMatchSize") ?: 0
                    FragmentMainMatch.sendShowCount(
                            activity,
                            0,
                            size
                    )
                }
            }
        }
    }

    /**
     * Asks for the live-match count (dataType 1, no date), stores it in fbLiveSize, redraws the
     * live button, and in live mode sends the count as the badge.
     */
    private fun checkLiveMatchCount() {
        this.lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            var client: HttpClient? = null
            val ret = async(Dispatchers.IO) {
                try {
                    val params = MainActivity.createCommonForNet(activity, "getTopLeagueMatchSize")
                    params.put("dataType", 1)
                    params.put("date", null)

                    val request = HttpRequest("https://api.scoreapp.example/league/data",
                            null, null, null, params.toJSONString(), null, 0)
                    val httpClient = HttpClient(request)
                    client = httpClient
                    val body = httpClient.execute().body!!
                    return@async JsonParser.parseObject(body.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@async null
            }
            // 协程被取消时取消网络请求
            ret.invokeOnCompletion {
                if (ret.isCancelled) {
                    client?.cancel()
                }
            }
            val data = ret.await()
            if (data != null) {
                fbLiveSize = data.getJSONObject("data")?.getIntValue("fbLiveSize") ?: 0
                // Redrawn on every response so the button turns on or off as the live count
                // changes.
                initLiveView()
                if (liveView.tag != null) {
                    FragmentMainMatch.sendShowCount(
                            activity,
                            0,
                            fbLiveSize)
                }
            }
        }
    }

    /**
     * Loads the league list off the main thread, then on the main thread stops the spinner,
     * replaces the adapter data, sets the count mode, updates the sticky title, records the load
     * time and sends the filter badge count.
     */
    private fun getAllNet() {
        this.lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val data = async(Dispatchers.IO) {
                getLeagueListNet()
            }.await()

            AppUiUtils.stopRefresh(refreshLayout)

            adapter.isUseEmpty(true)

            val dataList = ArrayList<JsonObject>()
            data?.let {
                // A failed request or a missing "data" array leaves the list empty, and the
                // now-enabled empty view is shown.
                it.getJSONArray("data")?.toJavaList(JsonObject::class.java)?.let {
                    dataList.addAll(it)
                }
            }
            adapter.setNewData(dataList)
            // Live mode shows only in-progress counts on each row.
            adapter.setShowAllCount(liveView.tag == null)

            adapter.convertTopView(layoutManager.findFirstVisibleItemPosition())
            adapter.convertBottomView(layoutManager.findLastVisibleItemPosition())

            lastRefreshTime = System.currentTimeMillis()

            // The filter badge shows the summed matchCount only while a league or country
            // selection exists; otherwise it is 0.
            if (AppUiUtils.isListNotEmpty(leagueSelectedArray)
                    || AppUiUtils.isListNotEmpty(countrySelectedArray)) {
                FragmentMainMatch.sendShowFilterCount(activity, 0,
                        data?.getIntValue("matchCount") ?: 0)
            } else {
                FragmentMainMatch.sendShowFilterCount(activity, 0, 0)
            }
        }
    }

    /**
     * Rebinds visible rows in place through silentRefresh without notifying the adapter.
     */
    private fun refreshVisibleItemSilent() {
        if (recyclerView == null) {
            return
        }
        for (i in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()) {

            // Skips header and footer positions. Adapter positions map to data indices by
            // subtracting the header count: with one header, position 1 is item 0.
            if (adapter.headerLayoutCount <= i && i < adapter.data.size + adapter.headerLayoutCount) {
                val child = recyclerView.findViewHolderForAdapterPosition(i) as BaseViewHolder?
                val data = adapter.getItem(i - adapter.headerLayoutCount)

                if (child != null && data != null) {
                    adapter.silentRefresh(child, data)
                }
            }
        }
    }

    /**
     * Blocking call, run on the IO dispatcher by getAllNet. As a side effect it refreshes
     * leagueOpts and countryOpts for the filter screen, and it returns the parsed response with
     * "data" replaced by the grouped league rows, or null on any exception.
     */
    private fun getLeagueListNet(): JsonObject? {
        val params = MainActivity.createCommonForNet(activity, "getLeagueListByDate")
        params.put("filter", 0)
        // Live mode asks for dataType 1 with no date; otherwise the request asks for the leagues
        // on currentDate.
        params.put("dataType", if (liveView.tag != null) 1 else 0)
        params.put("date", if (liveView.tag != null) null else AppUiUtils.formatDate(currentDate.time, "yyyy-MM-dd"))
        params.put("countryIdList", countrySelectedArray)
        params.put("leagueIdList", leagueSelectedArray)
        params.put("attentionLeagueIdList", null)

        try {
            val request = HttpRequest("https://api.scoreapp.example/league/data",
                    null, null, null, params.toJSONString(), null, 0)
            val body = HttpClient(request).execute().body!!
            val data = JsonParser.parseObject(body.string())
            val retData = data.getJSONObject("data")

            if (retData != null) {
                val leagues: JsonArray? = retData.getJSONArray("leagueList")
                leagueOpts = retData.getJSONArray("filterLeagueList")
                countryOpts = retData.getJSONArray("countryList")

                var matchCount = 0
                if (leagues != null) {
                    if (liveView?.tag != null) {
                        // Live状态下只保留有进行中比赛的联赛
                        leagues.removeAll { (it as JsonObject).getIntValue("matchIngCount") <= 0 }
                    }

                    // 收藏、热门、其他依次排列
                    leagues.sortBy {
                        val league = it as JsonObject
                        when {
                            CollectManager.isCollected(3, league.getLongValue("id")) -> 0
                            league.getBooleanValue("simple") -> 1
                            else -> 2
                        }
                    }

                    // First row index of each group after sorting; hotIndex records the first
                    // OTHER row, and simpleIndex the first HOT row.
                    var hotIndex = -1
                    var collectIndex = -1
                    var simpleIndex = -1
                    for (i in 0 until leagues.size) {
                        val item = leagues.getJSONObject(i)
                        if (CollectManager.isCollected(3, item.getLongValue("id"))) {
                            item.put("labelType", LABEL_TYPE_COLLECT)
                            if (collectIndex == -1) {
                                collectIndex = i
                            }
                        } else if (item.getBooleanValue("simple")) {
                            item.put("labelType", LABEL_TYPE_HOT)
                            if (simpleIndex == -1) {
                                simpleIndex = i
                            }
                        } else {
                            item.put("labelType", LABEL_TYPE_OTHER)
                            if (hotIndex == -1) {
                                hotIndex = i
                            }
                        }

                        // Type 1 marks a league row. matchCount adds up the remaining leagues,
                        // after live filtering and before any header row is inserted.
                        item.put("itemType", 1)
                        matchCount += item.getIntValue("matchCount")
                    }

                    // Headers are inserted from the last group to the first so the earlier indices
                    // stay valid. Example: favourites at 0 to 1, hot at 2 to 4 and others at 5 to
                    // 9 give an OTHER header at 5, then a HOT header at 2, then a favourites
                    // header at 0.
                    if (hotIndex != -1) {
                        leagues.add(hotIndex, JsonObject().apply {
                            this.put("itemType", MyAdapter.TYPE_LEAGUE_LABEL)
                            this.put("labelType", LABEL_TYPE_OTHER)
                            this.put("name", getStringSafe(R.string.other_a_z))
                        })
                    }

                    if (simpleIndex != -1) {
                        leagues.add(simpleIndex, JsonObject().apply {
                            this.put("itemType", MyAdapter.TYPE_LEAGUE_LABEL)
                            this.put("labelType", LABEL_TYPE_HOT)
                            this.put("name", getStringSafe(R.string.popular_league))
                        })
                    }

                    if (collectIndex != -1) {
                        leagues.add(collectIndex, JsonObject().apply {
                            this.put("itemType", MyAdapter.TYPE_LEAGUE_LABEL)
                            this.put("labelType", LABEL_TYPE_COLLECT)
                            this.put("name", getStringSafe(R.string.favorite_leagues))
                        })
                    } else {
                        // With no favourites, the add row is inserted at 0 and then the label in
                        // front of it, so the label comes first. This also happens when leagues is
                        // empty, so the list then holds these two rows and the empty view is not
                        // shown.
                        leagues.add(0, JsonObject().apply {
                            this.put("itemType", MyAdapter.TYPE_LEAGUE_ADD)
                            this.put("labelType", LABEL_TYPE_COLLECT)
                        })
                        leagues.add(0, JsonObject().apply {
                            this.put("itemType", MyAdapter.TYPE_LEAGUE_LABEL)
                            this.put("labelType", LABEL_TYPE_COLLECT)
                            this.put("name", getStringSafe(R.string.favorite_leagues))
                        })
                    }
                }

                // The raw league array replaces "data" in the response. Header rows sit in its
                // backing list and are read later through getJSONArray("data").
                data.put("data", leagues)
                // Read by getAllNet for the filter badge.
                data.put("matchCount", matchCount)
            }

            return data
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * The three requests run at the same time and can finish in any order; each one updates only
     * its own part of the screen.
     */
    private fun initNet() {
        checkMatchCount()
        checkLiveMatchCount()
        getAllNet()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Central entry for showing a day. needUpdateFilter clears the league and country selections;
     * needRefresh shows the spinner and runs initNet from its callback, otherwise initNet runs at
     * once.
     */
    fun selectDate(date: Calendar, needUpdateFilter: Boolean = true, needRefresh: Boolean = true) {
        currentDate = date
        initCalendarUI()

        if (needUpdateFilter) {
            leagueSelectedArray = null
            countrySelectedArray = null
        }

        // For today outside live mode, the filter saved earlier the same day is restored, and it
        // overrides the clearing above; a value that fails to parse leaves that selection as it
        // was.
        if (AppUiUtils.compareDay(currentDate, Calendar.getInstance()) == 0) {
            todayMode = true
            // Live状态下不重新加载筛选项
            if (liveView?.tag == null) {
                // 如果时间是当日的话，就取上次选中的
                val lastFilterTime = PrefsUtils.getLong(activity, KEY_FILTER_TIME)
                // 校验是否是同一天
                val filterCalendar = Calendar.getInstance().apply {
                    this.timeInMillis = lastFilterTime
                }
                if (AppUiUtils.compareDay(filterCalendar, Calendar.getInstance()) == 0) {
                    // 获取上次选中的
                    try {
                        leagueSelectedArray = JsonParser.parseArray(PrefsUtils.getString(activity, KEY_LEAGUE_FILTER))
                    } catch (ignore: Exception) {
                    }
                    try {
                        countrySelectedArray = JsonParser.parseArray(PrefsUtils.getString(activity, KEY_COUNTRY_FILTER))
                    } catch (ignore: Exception) {
                    }
                    filterPage = PrefsUtils.getLong(activity, KEY_FILTER_PAGE).toInt()
                }
            }
        } else {
            todayMode = false
        }

        if (needRefresh) {
            AppUiUtils.startRefresh(refreshLayout, object : Runnable {
                override fun run() {
                    initNet()
                }
            })
        } else {
            initNet()
        }
    }

    /**
     * Fills the five-slot date strip: two days back, yesterday, today, tomorrow and two days
     * ahead. Tapping a slot leaves live mode and selects the Calendar in the slot's tag. A slot is
     * highlighted only when it matches currentDate and live mode is off.
     */
    private fun initCalendarUI() {
        val l = View.OnClickListener {
            liveView.tag = null
            initLiveView()
            selectDate(it.tag as Calendar)
        }

        val today = Calendar.getInstance()
        today.let {
            date3Day.text = getStringSafe(R.string.today_calendar)
            date3Week.text = getWeek(activity, it)
            date3.tag = it
            date3.setOnClickListener(l)
            // 显示选中状态
            if (AppUiUtils.compareDay(currentDate, it) == 0 && liveView.tag == null) {
                date3Day.isSelected = true
                date3Week.isSelected = true
                date3Line.visibility = View.VISIBLE
            } else {
                date3Day.isSelected = false
                date3Week.isSelected = false
                date3Line.visibility = View.INVISIBLE
            }
        }

        (today.clone() as? Calendar ?: Calendar.getInstance()).let {
            it.add(Calendar.DAY_OF_YEAR, -1)
            date2Day.text = AppUiUtils.formatDate(it.time, getStringSafe(R.string.date_format_3))
            date2Week.text = getWeek(activity, it)
            date2.tag = it
            date2.setOnClickListener(l)
            // 显示选中状态
            if (AppUiUtils.compareDay(currentDate, it) == 0 && liveView.tag == null) {
                date2Day.isSelected = true
                date2Week.isSelected = true
                date2Line.visibility = View.VISIBLE
            } else {
                date2Day.isSelected = false
                date2Week.isSelected = false
                date2Line.visibility = View.INVISIBLE
            }
        }

        (today.clone() as? Calendar ?: Calendar.getInstance()).let {
            it.add(Calendar.DAY_OF_YEAR, -2)
            // The left edge takes currentDate when it is earlier. Example: on the 10th, picking
            // the 3rd from the calendar shows the 3rd here, highlighted.
            val calendar = if (AppUiUtils.compareDay(currentDate, it) < 0) {
                currentDate
            } else {
                it
            }
            date1Day.text = AppUiUtils.formatDate(calendar.time, getStringSafe(R.string.date_format_3))
            date1Week.text = getWeek(activity, calendar)
            date1.tag = calendar
            date1.setOnClickListener(l)
            // 显示选中状态
            if (AppUiUtils.compareDay(currentDate, calendar) == 0 && liveView.tag == null) {
                date1Day.isSelected = true
                date1Week.isSelected = true
                date1Line.visibility = View.VISIBLE
            } else {
                date1Day.isSelected = false
                date1Week.isSelected = false
                date1Line.visibility = View.INVISIBLE
            }
        }

        (today.clone() as? Calendar ?: Calendar.getInstance()).let {
            it.add(Calendar.DAY_OF_YEAR, 1)
            date4Day.text = AppUiUtils.formatDate(it.time, getStringSafe(R.string.date_format_3))
            date4Week.text = getWeek(activity, it)
            date4.tag = it
            date4.setOnClickListener(l)
            // 显示选中状态
            if (AppUiUtils.compareDay(currentDate, it) == 0 && liveView.tag == null) {
                date4Day.isSelected = true
                date4Week.isSelected = true
                date4Line.visibility = View.VISIBLE
            } else {
                date4Day.isSelected = false
                date4Week.isSelected = false
                date4Line.visibility = View.INVISIBLE
            }
        }

        (today.clone() as? Calendar ?: Calendar.getInstance()).let {
            it.add(Calendar.DAY_OF_YEAR, 2)
            // The right edge takes currentDate when it is later. Example: on the 10th, picking the
            // 20th shows the 20th here, highlighted.
            val calendar = if (AppUiUtils.compareDay(currentDate, it) > 0) {
                currentDate
            } else {
                it
            }
            date5Day.text = AppUiUtils.formatDate(calendar.time, getStringSafe(R.string.date_format_3))
            date5Week.text = getWeek(activity, calendar)
            date5.tag = calendar
            date5.setOnClickListener(l)
            // 显示选中状态
            if (AppUiUtils.compareDay(currentDate, calendar) == 0 && liveView.tag == null) {
                date5Day.isSelected = true
                date5Week.isSelected = true
                date5Line.visibility = View.VISIBLE
            } else {
                date5Day.isSelected = false
                date5Week.isSelected = false
                date5Line.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Draws the live button from fbLiveSize and liveView.tag. In live mode a tap leaves live mode;
     * otherwise a tap sets the tag to true and selects today. With a count of 0 the button is
     * greyed and made unclickable, and setting a click listener again once the count is positive
     * makes it clickable again.
     */
    private fun initLiveView() {
        if (this.fbLiveSize > 0) {
            liveViewTv.text = this.fbLiveSize.toString()

            if (liveView.tag != null) {
                liveViewIv.setImageResource(R.mipmap.live_time_icon_selected)
                liveView.setBackgroundResource(R.drawable.shape_c_4_color_accent)
                liveViewTv.setTextColor(Color.WHITE)
                liveView.setOnClickListener {
                    onViewCreatedLiveClear()
                }
            } else {
                liveViewIv.setImageResource(R.mipmap.live_time_icon)
                liveView.setBackgroundResource(R.drawable.shape_c_4_line_eeeeee_bg_ffffff)
                liveViewTv.setTextColor(resources.getColor(R.color.colorAccent))
                liveView.setOnClickListener {
                    liveView.tag = true
                    initLiveView()
                    selectDate(Calendar.getInstance())
                }
            }

        } else {
            liveViewTv.text = ""

            liveViewIv.setImageResource(R.mipmap.live_time_icon_disable)
            liveView.setBackgroundResource(R.drawable.shape_c_4_line_eeeeee_bg_ffffff)
            liveView.isClickable = false
        }
    }

}
