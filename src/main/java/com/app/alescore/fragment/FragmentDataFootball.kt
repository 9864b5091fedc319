/*
 * Shows the football data tab: a horizontal row of recently opened leagues, three top-ranked
 * countries, teams and players, and a tab strip with one pager page per league area. Each time the
 * fragment becomes visible, it loads the history and ranking data on the IO dispatcher and applies
 * the results on the lifecycle scope. It also builds the area pager if the pager is missing or
 * holds only the two fixed tabs. A local broadcast reloads the history row whenever league history
 * changes. In simple mode the history and ranking loads are skipped, the history header ignores
 * clicks and the ranking area is hidden, but the area tabs still load.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.BaseActivity
import com.app.alescore.FifaCountryActivity
import com.app.alescore.FifaPlayerActivity
import com.app.alescore.FifaTeamActivity
import com.app.alescore.FootballLeagueInfoActivity
import com.app.alescore.FootballPlayerInfoActivity
import com.app.alescore.FootballTeamInfoActivity
import com.app.alescore.LeagueHistoryActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.bean.LeagueHistory
import com.app.alescore.util.AppUiUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.supascore.app.R
import kotlinx.android.synthetic.main.fragment_main_data_football.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.LeagueHistoryRecorder
import java.util.concurrent.atomic.AtomicReference

class FragmentDataFootball : LazyFragment(){

    companion object {
        /**
         * Codes given to the two tabs that initAreaNet inserts ahead of the area list from the
         * response.
         */
        const val AREA_CODE_TODAY = -1
        const val AREA_CODE_TOP = -2
        const val MAX_LEAGUE_HISTORY_SIZE = 20
        const val ACTION_ON_FB_DATA_REFRESH = "ACTION_ON_FB_DATA_REFRESH"
        /**
         * The only action localReceiver handles; receiving it reloads the history row through
         * initHistoryNet.
         */
        const val ACTION_ON_LEAGUE_HISTORY_CHANGED = "ACTION_ON_LEAGUE_HISTORY_CHANGED"

        /**
         * The flag is kept in the arguments bundle so it survives the system re-creating the
         * fragment; onCreate reads it back into simpleMode.
         */
        @JvmStatic
        fun newInstance(simpleMode: Boolean): FragmentDataFootball {
            val fragment = FragmentDataFootball()
            val bundle = Bundle()
            bundle.putBoolean("simpleMode", simpleMode)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Posts the recorder to the window's decor view so it runs about 300 ms later on the UI
         * thread rather than inside the click. Note the order: this method takes logo before name,
         * while LeagueHistoryRecorder is built with name before logo.
         */
        @JvmStatic
        fun recordLeagueHistory(activity: BaseActivity, leagueId: Long, leagueLogo: String?, leagueName: String?) {
            activity.window.decorView.postDelayed(LeagueHistoryRecorder(activity, leagueId, leagueName, leagueLogo), 300)
        }

        /**
         * When AppUiUtils reports a repeat click within 500 ms, the call returns with nothing
         * opened or recorded. Otherwise it starts the league screen and then schedules the history
         * record. areaType is -1 unless the caller passes one.
         */
        @JvmStatic
        fun openLeagueInfo(
                activity: BaseActivity,
                id: Long,
                logo: String?,
                name: String?,
                areaType: Int = -1
        ) {
            if (AppUiUtils.isRapidClickWithin(500)) {
                return
            }

            FootballLeagueInfoActivity.start4(activity, id, logo, name, areaType)
            recordLeagueHistory(activity, id, logo, name)
        }

        /**
         * Opens the FIFA player screen from the given fragment's activity, the same target as the
         * player card listener set in onViewCreated.
         */
        @JvmStatic
        fun onFifaPlayerCardClick(f: FragmentDataFootball, v: View) = FifaPlayerActivity.start(f.activity)
    }

    /**
     * Binds LeagueHistory items as logo chips, choosing the layout by item type. Types 0 and 1
     * share the league layout and differ only in the fallback logo; TYPE_ADD uses the add layout.
     * League chips pass their item to itemClick through the logo view's tag.
     */
    open class LeagueHistoryAdapter(
            private val activity: BaseActivity,
            private val itemClick: View.OnClickListener,
            private val addClick: View.OnClickListener? = null
    ) : BaseQuickAdapter<LeagueHistory, BaseViewHolder>(null) {

        companion object {
            const val TYPE_ADD = 10
        }

        init {
            multiTypeDelegate = object : MultiTypeDelegate<LeagueHistory>() {
                // A null type maps to 0, so such an item is laid out and bound as a football
                // league.
                override fun getItemType(item: LeagueHistory): Int = item.type ?: 0
            }

            val multiTypeDelegate = multiTypeDelegate
            multiTypeDelegate.registerItemType(1, R.layout.item_league_history)
            multiTypeDelegate.registerItemType(0, R.layout.item_league_history)
            multiTypeDelegate.registerItemType(TYPE_ADD, R.layout.item_league_history_add)
        }

        override fun convert(helper: BaseViewHolder, item: LeagueHistory) {
            when (helper.itemViewType) {
                0, 1 -> {
                    val logoView = helper.getView<ImageView>(R.id.logo)
                    // type 1 is a basketball league, type 0 a football league
                    if (helper.itemViewType == 1) {
                        Glide.with(activity).load(item.leagueLogo)
                                .error(R.mipmap.bk_league_default)
                                .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                                .into(logoView)
                    } else {
                        Glide.with(activity).load(item.leagueLogo)
                                .error(R.mipmap.fb_league_default)
                                .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                                .into(logoView)
                    }

                    // The count badge keeps its place in the layout but becomes fully transparent
                    // when the count is zero or less. For example, count 3 shows "3" at full
                    // alpha, and count 0 still sets the text "0" but shows nothing.
                    helper.getView<android.widget.TextView>(R.id.count).alpha = if (item.count > 0) 1F else 0F
                    helper.setText(R.id.count, item.count.toString())
                    // The click listener reads the item back from this tag, so the tag is reset on
                    // every bind as views get recycled.
                    logoView.tag = item
                    logoView.setOnClickListener(itemClick)
                }

                TYPE_ADD -> {
                    // addClick may be null; passing null just leaves the add chip without a
                    // listener.
                    helper.getView<ImageView>(R.id.logo).setOnClickListener(addClick)
                }
            }
        }
    }

    /**
     * Registered in onViewCreated and unregistered in both onDestroyView and onDestroy.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_ON_LEAGUE_HISTORY_CHANGED -> {
                    initHistoryNet()
                }
            }
        }
    }

    /**
     * Set in onViewCreated; initHistoryNet dereferences it with !!, so that load must not run
     * before the view exists.
     */
    private var historyAdapter: LeagueHistoryAdapter? = null
    private var simpleMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        simpleMode = args.getBooleanValue("simpleMode")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_data_football, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    /**
     * All three calls start independent coroutines, so the history, ranking and area results can
     * arrive in any order.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        initHistoryNet()
        initFifaNet()

        refreshNet()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setOnClickListener makes the view clickable, so the simple-mode block at the end turns
        // that off afterwards; the early return also covers simple mode.
        zjckView.setOnClickListener {
            if (simpleMode) {
                return@setOnClickListener
            }
            LeagueHistoryActivity.start(activity)
        }

        // Only football items (type 0) open a league screen; basketball items (type 1) do nothing
        // when tapped here.
        val adapter = LeagueHistoryAdapter(activity, View.OnClickListener {
            val item = it.tag as LeagueHistory
            if (item.type == 0) {
                openLeagueInfo(activity, item.leagueId.toLong(), item.leagueLogo, item.leagueName)
            }
        })
        adapter.bindToRecyclerView(zjckRecyclerView)

        // Adds 5 dp before the first chip and 10 dp after the last; with a single chip, both
        // insets apply. For example, at density 2 that is 10 px left and 20 px right.
        zjckRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            val space = AppUiUtils.dpToPx(activity, 5F)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.left = space
                }
                // adapter.data is read at layout time, so the last-item check follows data
                // replaced by setNewData without re-adding the decoration.
                if (position == adapter.data.size - 1) {
                    outRect.right = 2 * space
                }
            }

        })
        historyAdapter = adapter

        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_ON_LEAGUE_HISTORY_CHANGED)
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // The history row starts hidden and is shown only when initHistoryNet gets a non-empty
        // list.
        historyView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        AppUiUtils.setVisible(this, R.id.historyView, false)

        fifaArea.visibility = View.VISIBLE
        fifaCountryCard.setOnClickListener {
            FifaCountryActivity.start(activity)
        }
        fifaTeamCard.setOnClickListener {
            FifaTeamActivity.start(activity)
        }
        fifaPlayerCard.setOnClickListener {
            FifaPlayerActivity.start(activity)
        }

        // Runs after the listeners are set, so simple mode wins over the visibility and
        // clickability set above.
        if (simpleMode){
            zjckView.isClickable = false
            fifaArea.visibility = View.GONE
        }
    }

    /**
     * loadLeagueHistory runs on the IO dispatcher; the adapter, scroll position and visibility are
     * then updated back on the lifecycle scope. Errors go to
     * MainActivity.DEFAULT_SCOPE_ERROR_HANDLER. The list is scrolled back to its first item, and
     * the row stays visible only when AppUiUtils reports the list as non-empty.
     */
    private fun initHistoryNet() {
        if (simpleMode) return

        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER){
            val loadDataAsync = async(Dispatchers.IO) {
                loadLeagueHistory(this@FragmentDataFootball)
            }
            val loadData = loadDataAsync.await()
            historyAdapter!!.setNewData(loadData)
            zjckRecyclerView!!.scrollToPosition(0)
            historyView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            AppUiUtils.setVisible(this@FragmentDataFootball, R.id.historyView, AppUiUtils.isCollectionNotEmpty(loadData))
        }
    }



    /**
     * Each of the three lists fills up to three fixed image slots in order. A null response, a
     * missing data object or a missing list leaves those views untouched. A list of two fills
     * slots 1 and 2, while slot 3 keeps any earlier image and listener.
     */
    private fun initFifaNet() {
        if (simpleMode) return

        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER){
            val loadDataAsync = async(Dispatchers.IO) {
                loadFifaData(this@FragmentDataFootball)
            }
            val loadData = loadDataAsync.await()
            if (null!=loadData){
                val data = loadData.getJSONObject("data")
                if(data!=null){
                    val topCountryList = data.getJSONArray("topCountryList")
                    if(topCountryList!=null){
                        if(topCountryList.size>0){
                            val jsonObject = topCountryList.getJSONObject(0)
                            bindFifaCountry(jsonObject,countryLogo1)
                        }

                        if(topCountryList.size>1){
                            bindFifaCountry(topCountryList.getJSONObject(1),countryLogo2)
                        }

                        if(topCountryList.size>2){
                            bindFifaCountry(topCountryList.getJSONObject(2),countryLogo3)
                        }
                    }

                    val topTeamList = data.getJSONArray("topTeamList")
                    if(topTeamList!=null){
                        if(topTeamList.size>0){
                            bindFifaTeam(topTeamList.getJSONObject(0),teamLogo1)
                        }

                        if(topTeamList.size>1){
                            bindFifaTeam(topTeamList.getJSONObject(1),teamLogo2)
                        }

                        if(topTeamList.size>2){
                            bindFifaTeam(topTeamList.getJSONObject(2),teamLogo3)
                        }
                    }

                    val topPlayerList = data.getJSONArray("topPlayerList")
                    if(topPlayerList!=null){
                        if(topPlayerList.size>0){
                            bindFifaPlayer(topPlayerList.getJSONObject(0),playerLogo1)
                        }

                        if(topPlayerList.size>1){
                            bindFifaPlayer(topPlayerList.getJSONObject(1),playerLogo2)
                        }

                        if(topPlayerList.size>2){
                            bindFifaPlayer(topPlayerList.getJSONObject(2),playerLogo3)
                        }
                    }
                }
            }
        }
    }

    /**
     * A country opens the team info screen with name in the third and fifth arguments and logo in
     * the fourth; bindFifaTeam instead passes logo third and name fourth. Unlike the team and
     * player images, no cache transition is applied here.
     */
    private fun bindFifaCountry(jsonObject: JSONObject, countryLogo1: ImageView) {
        countryLogo1.tag = jsonObject

        countryLogo1.setOnClickListener {
            val item = it.tag as JSONObject
            FootballTeamInfoActivity.startActivity(activity, item.getLongValue("id"), null, item.getString("name"), item.getString("logo"), item.getString("name"), 0)
        }
        Glide.with(this).load(jsonObject.getString("logo")).error(R.mipmap.fb_icon_country)
            .circleCrop()
            .into(countryLogo1)
    }

    /**
     * Team slot: the click opens team info with the id, logo and name taken from the JSON stored
     * on the tag.
     */
    private fun bindFifaTeam(jsonObject: JSONObject, playerLogo1: ImageView) {
        playerLogo1.tag = jsonObject
        playerLogo1.setOnClickListener {
            val item = it.tag as JSONObject
            FootballTeamInfoActivity.startActivity(activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"), null, null, 0)
        }
        Glide.with(this).load(jsonObject.getString("logo")).error(R.mipmap.fb_team_default)
            .circleCrop()
            .transition(DrawableTransitionOptions.with(MyApp.lruCache))
            .into(playerLogo1)

    }

    /**
     * Player slot: same tag-then-listener pattern as bindFifaTeam, but it opens the player info
     * screen and falls back to the user placeholder logo.
     */
    private fun bindFifaPlayer(jsonObject: JSONObject, playerLogo1: ImageView) {
        playerLogo1.tag = jsonObject
        playerLogo1.setOnClickListener {
            val item = it.tag as JSONObject
            FootballPlayerInfoActivity.startActivity(activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"), null, null, 0)
        }
        Glide.with(this).load(jsonObject.getString("logo")).error(R.mipmap.no_login_user_logo)
            .circleCrop()
            .transition(DrawableTransitionOptions.with(MyApp.lruCache))
            .into(playerLogo1)

    }

    /**
     * The AtomicReference hands the HttpClient created on the IO thread to the completion handler.
     * If the deferred ends with a cause, including cancellation when the lifecycle scope ends, the
     * in-flight call is cancelled as well. A null response or a missing data path still produces
     * the two fixed tabs.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun initAreaNet() {
        val client = AtomicReference<HttpClient?>()
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val response = async(Dispatchers.IO) {
                loadAreaList(this@FragmentDataFootball,client)
            }
            response.invokeOnCompletion(onCancelling = false, invokeImmediately = true) {
                it?.run {
                    client.get()?.cancel()
                    response.cancel()
                }
            }
            val loadData = response.await()
            // Capacity 2 leaves room for the two inserted tabs. For example, areas [A, B] become
            // [today, top, A, B].
            val jsonObjects = loadData?.getJSONObject("data")?.getJSONArray("areaList")?.toJavaList(JSONObject::class.java)
                ?: ArrayList<JSONObject>(2)

            // The first two tabs are always today's leagues and the top leagues
            jsonObjects.add(0,JSONObject().apply {
                this["code"] = AREA_CODE_TODAY
                this["name"] = getStringSafe(R.string.today_leagues)
            })

            jsonObjects.add(1, JSONObject().apply {
                this["code"] = AREA_CODE_TOP
                this["name"] = getStringSafe(R.string.top)
            })
            notifyDataSetChanged(jsonObjects)
        }
    }

    private fun notifyDataSetChanged(jsonObjects : List<JSONObject>){
        // Setting the limit to the page count keeps every area page alive; 6 areas plus the 2
        // fixed tabs gives a limit of 8.
        viewPager.offscreenPageLimit = jsonObjects.size

        viewPager.adapter = DataFootballAreaPagerAdapter(jsonObjects, childFragmentManager)
        initTabLayout(jsonObjects)
        // The tab views must exist before the pager is linked to the tab layout, so initTabLayout
        // runs first.
        xTabLayout.setupViewPager(DataFootballTabPagerDelegate(viewPager,xTabLayout))
    }

    /**
     * The first tab's start padding and the last tab's end padding are scaled by 1.2 and
     * truncated; for example, 15 px becomes 18 px. With one tab, the when picks only the index-0
     * branch.
     */
    private fun initTabLayout(jsonObjects : List<JSONObject>) {
        xTabLayout.removeAllViews()
        jsonObjects.forEachIndexed { index, jsonObject ->
            val tabItemView = LayoutInflater.from(activity).inflate(R.layout.item_tab_layout, xTabLayout, false)
            val textView = tabItemView.findViewById<TextView>(R.id.textView)
            textView.text = jsonObject.getString("name")
            when (index) {
                0 -> {
                    textView.setPadding((1.2 * textView.paddingStart).toInt(), 0,  textView.paddingEnd, 0)
                }
                jsonObjects.lastIndex -> {
                    textView.setPadding(textView.paddingStart, 0,  (1.2 * textView.paddingEnd).toInt(), 0)
                }
            }
            xTabLayout.addView(tabItemView)
        }
    }

    /**
     * The area pager is built when it has no adapter, or when it has only the two fixed tabs (for
     * example, after a failed load). With more than two pages it is left as is. The null check
     * covers a view that has not been created yet.
     */
    private fun refreshNet() {
        if (null != viewPager) {
            if (null == viewPager.adapter) {
                initAreaNet()
            } else if (viewPager.adapter!!.count > 2) {

            } else {
                initAreaNet()
            }
        }
    }

    /**
     * Posts the common request map for "getTeamTopRanking" as a JSON string body. Any exception,
     * including a null body hitting !!, returns null, which initFifaNet treats as no data.
     */
    private fun loadFifaData(fragment: FragmentDataFootball): JSONObject? {
        val map = MainActivity.createCommonForNet(fragment.activity, "getTeamTopRanking")
        return try {
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, map.toJSONString(), null, 0)
            JSON.parseObject(HttpClient(request).execute().body!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The client is stored before execute so the completion handler in initAreaNet can cancel a
     * call still in flight; failures return null.
     */
    private fun loadAreaList(fragment: FragmentDataFootball, client: AtomicReference<HttpClient?>): JSONObject? {
        val map = MainActivity.createCommonForNet(fragment.activity, "getLeagueAreaList")
        return try {
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, map.toJSONString(), null, 0)
            val call = HttpClient(request)
            client.set(call)
            JSON.parseObject(call.execute().body!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Expects a JSONObject on the view's tag, as bindFifaPlayer sets it, and opens the same player
     * info screen.
     */
    fun onFifaPlayerLogoClick(v: View) {
        val item = v.tag as JSONObject
        FootballPlayerInfoActivity.startActivity(activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"), null, null, 0)
    }
}
