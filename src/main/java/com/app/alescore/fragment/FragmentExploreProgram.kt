/*
 * Shows a pull-to-refresh list of expert plans. The list has one group for match status 0 or 1 and
 * a collapsible group of finished plans behind a single shared label row; above it sit a banner
 * pager, a strip of paired expert rankings and a strip of top matches. initNet starts five IO
 * requests at once, waits for all of them, then fills every section on the main thread. getMainNet
 * builds the plan rows, sets the has flags and decides whether finished plans are inlined;
 * selectCompany turns those flags into filter tabs. Tabs and sort buttons change selectedOdds or
 * planSort and reload. Expanding or collapsing labelEnd edits adapter.data in place, then
 * refreshVisibleItemSilent rebinds the visible rows and initCloseAll syncs the close-all button.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.BaseActivity
import com.app.alescore.ExploreProDetailsActivity
import com.app.alescore.ExploreProUserHomeActivity
import com.app.alescore.ExplorerRankingActivity
import com.app.alescore.FBMatchInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils as AppUtils
import com.app.alescore.widget.AnimCircleLogoView
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import unnamed.HttpClient as HttpCall
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions

/**
 * Loading is driven by LazyFragment's visibility callbacks: onFirstUserVisible runs the first load
 * and onUserVisible may reload later.
 */
class FragmentExploreProgram:LazyFragment() {

    companion object {
        @JvmStatic
        fun newInstance() =
            FragmentExploreProgram()

        /**
         * This labelType is shared by the finished-plans label and every finished plan row, and
         * closeLabel matches on it to find rows to remove. Rows of the other group carry labelType
         * 2.
         */
        private const val LABEL_TYPE_END = 1

        /**
         * These are the item types registered with layouts in MyAdapter's init; every row in
         * adapter.data carries one under itemType.
         */
        const val TYPE_MATCH = 0
        const val TYPE_EMPTY = 1

        const val TYPE_LEAGUE_LABEL = 10

        /**
         * Returns a fragment to its collapsed state: it folds the finished group if it is open,
         * rebinds the visible rows in place and re-checks the close-all button. Because it sits in
         * the companion, it reaches the private labelEnd through the passed instance.
         */
        @JvmStatic
        fun popFragmentTask(f: FragmentExploreProgram) {
            if (f.labelEnd.getBooleanValue("open")) {
                f.closeLabel(f.labelEnd)
            }
            f.refreshVisibleItemSilent()
            f.initCloseAll()
        }
    }

    /**
     * Set while parsing an unfiltered load (gameType 0) when some plan has the matching gameType 1
     * to 4, or a price of 0 for hasFree. selectCompany(null) turns each true flag into a tab, and
     * filtered loads leave the flags as they were.
     */
    private var hasOuPei = false
    private var hasYaPan = false
    private var hasDaXiaoQiu = false
    private var hasCorner = false
    private var hasFree = false
    /**
     * Copied into adapter.planSort in initNet after each load, so the rate column of every row
     * matches the order the server was asked for.
     */
    private var planSort = 0//0按中奖率，1按盈利率

    /**
     * The selected filter tab, whose gameType and free keys getMainNet reads. A tab without
     * gameType reads as 0, and the free tab's -1 falls outside 0..4, so gameType is sent as null.
     */
    private var selectedOdds:JSONObject? = null

    lateinit var adapterPHB:PHBAdapter
    lateinit var adapterTopMatch:TopMatchAdapter
    lateinit var adapter:MyAdapter

    /**
     * The one label row for finished plans, reused across loads: open is its expanded state and
     * data holds the latest finished list. Because it survives reloads, an expanded group comes
     * back expanded after a refresh.
     */
    private lateinit var labelEnd:JSONObject

    private lateinit var subAdapter: FragmentBKLianSaiJiFen.TabAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Last offset reported by the AppBarLayout listener below; 0 means the bar is fully expanded.
     */
    var verticalOffset = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_explore_program, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            initNet()
        }

        // When the header can scroll, pull-to-refresh is allowed only at offset 0, so a downward
        // drag on a partly collapsed header opens it instead of reloading. When the header cannot
        // scroll at all, refresh stays on.
        view.findViewById<AppBarLayout>(R.id.appBarLayout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            this.verticalOffset = verticalOffset
            if(appBarLayout.totalScrollRange > 0){
                this.view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isEnabled = verticalOffset == 0
            }else {
                this.view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isEnabled = true
            }
        })

        // Each sort button swaps the highlighted style between the two buttons, sets planSort and
        // reloads through onUserRefresh. The profit button mirrors this with the right-rounded
        // background.
        view.findViewById<TextView>(R.id.winRateSort)?.setOnClickListener {
            this.view!!.findViewById<SafeTextView>(R.id.winRateSort)?.let { winRate ->
                winRate.setTextColor(Color.WHITE)
                winRate.setBackgroundResource(R.drawable.shape_c_lt_lb_2_bg_009223)
            }
            this.view!!.findViewById<SafeTextView>(R.id.profitSort)?.let { profit ->
                profit.setTextColor(-0xff6ddd)
                profit.setBackgroundResource(0)
            }
            planSort = 0
            onUserRefresh()
        }
        view.findViewById<TextView>(R.id.profitSort)?.setOnClickListener {
            this.view!!.findViewById<SafeTextView>(R.id.winRateSort)?.let { winRate ->
                winRate.setTextColor(-0xff6ddd)
                winRate.setBackgroundResource(0)
            }
            this.view!!.findViewById<SafeTextView>(R.id.profitSort)?.let { profit ->
                profit.setTextColor(Color.WHITE)
                profit.setBackgroundResource(R.drawable.shape_c_rt_rb_2_bg_009223)
            }
            planSort = 1
            onUserRefresh()
        }

        // The initial style matches planSort 0, with the win-rate button highlighted.
        view.findViewById<SafeTextView>(R.id.winRateSort)?.let {
            it.setTextColor(Color.WHITE)
            it.setBackgroundResource(R.drawable.shape_c_lt_lb_2_bg_009223)
        }
        view.findViewById<SafeTextView>(R.id.profitSort)?.let {
            it.setTextColor(-0xff6ddd)
            it.setBackgroundResource(0)
        }

        planSort = 0

        // Each tab view carries its JSONObject as its tag. A click hands that object to
        // selectCompany, which selects it and reloads.
        subAdapter = FragmentBKLianSaiJiFen.TabAdapter(activity, View.OnClickListener {
            selectCompany(it.tag as? JSONObject)
        })
        subAdapter.bindToRecyclerView(view.findViewById(R.id.subRecyclerView))
        // A 10 dp gap is passed to the tab decoration.
        val itemSpace = AppUtils.dpToPx(activity, 10f)
        view.findViewById<RecyclerView>(R.id.subRecyclerView)?.addItemDecoration(ExploreProgramSubTabDecoration(itemSpace))

        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager
        // Toggles the finished-plans label. Expanding inserts labelEnd's data right after the
        // label, then scrolls so a row that was on screen keeps its old top. For example, with the
        // label at index 3 and 4 finished rows, the rows land at 4 to 7, and an anchor at index 5
        // moves to 9 before being scrolled back. Both branches end by rebinding visible rows and
        // updating close-all.
        adapter = MyAdapter(activity, View.OnClickListener {
            val item = it.tag as JSONObject
            if(item.getBooleanValue("open")){
                closeLabel(item)
            }else {
                // Written under the label's lock, the same lock getMainNet holds while it rewrites
                // open and data.
                synchronized(item) { item.put("open",true) }
                val endList = item.getJSONArray("data")
                if(AppUtils.isCollectionNotEmpty(endList)){
                    // When another row exists, position 0 is not used as the anchor; the row after
                    // it is used instead.
                    var firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if(firstPosition == 0 && adapter.data.size > 1){
                        firstPosition++
                    }
                    // 记住当前首个可见条目及其位置，插入后滚回原处
                    val anchorItem = adapter.data[firstPosition]
                    val anchorTop = layoutManager.findViewByPosition(firstPosition)?.top ?: 0
                    val startIndex = adapter.data.indexOf(item) + 1
                    adapter.data.addAll(startIndex, endList.toJavaList(JSONObject::class.java))
                    adapter.notifyItemRangeInserted(startIndex, endList.size)
                    layoutManager.scrollToPositionWithOffset(adapter.data.indexOf(anchorItem), anchorTop)
                }
            }
            refreshVisibleItemSilent()
            initCloseAll()
        })
        adapter.bindToRecyclerView(view.findViewById(R.id.recyclerView))
        adapter.setLoadMoreView(MyLoadMoreView())

        // The whole list arrives as one page of up to 1000 plans, so any load-more request just
        // ends paging.
        adapter.setOnLoadMoreListener({
            adapter.loadMoreEnd()
        }, view.findViewById(R.id.recyclerView))

        // Listens for plan unlocks sent elsewhere in the app. The receiver is registered with the
        // view and unregistered when the view lifecycle heads to DESTROYED, so each new view
        // registers it again.
        val filter = IntentFilter()
        filter.addAction("ACTION_ON_EXPLORE_UNLOCKED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver,filter)
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if(event.targetState == Lifecycle.State.DESTROYED){
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })

        // labelEnd is rebuilt closed for each new view, before any load can place it in the list.
        labelEnd = JSONObject()
        labelEnd.put("itemType", TYPE_LEAGUE_LABEL)
        labelEnd.put("labelType", LABEL_TYPE_END)
        labelEnd.put("open", false)
        // The ranking section starts hidden, as does the top-match section below; initNet shows
        // each only when enough entries arrive.
        view.findViewById<LinearLayout>(R.id.phbLayout)?.visibility = View.GONE
        view.findViewById<ConstraintLayout>(R.id.phbLabelView)?.setOnClickListener {
            activity.startActivity(Intent(activity, ExplorerRankingActivity::class.java))
        }
        // While the horizontal ranking strip is being dragged, pull-to-refresh is off, so a
        // sideways swipe cannot start a reload. Any other scroll state turns refresh back on,
        // whatever the app bar listener last set.
        view.findViewById<RecyclerView>(R.id.phbRecycler)?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                this@FragmentExploreProgram.view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isEnabled = newState != RecyclerView.SCROLL_STATE_DRAGGING
            }
        })
        adapterPHB = PHBAdapter()
        adapterPHB.bindToRecyclerView(view.findViewById(R.id.phbRecycler))

        view.findViewById<LinearLayout>(R.id.topMatchLayout)?.visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.topMatchRecycler)?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                this@FragmentExploreProgram.view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isEnabled = newState != RecyclerView.SCROLL_STATE_DRAGGING
            }
        })
        adapterTopMatch = TopMatchAdapter()
        adapterTopMatch.bindToRecyclerView(view.findViewById(R.id.topMatchRecycler))
        // A 5 dp footer view gives the last top-match card a trailing gap.
        val v = View(activity)
        v.layoutParams = LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 5f), AppUtils.dpToPx(activity, 5f))
        adapterTopMatch.addFooterView(v,0,LinearLayout.HORIZONTAL)

        // The close-all button starts hidden; initCloseAll shows it only while labelEnd is open.
        view.findViewById<ImageView>(R.id.closeAll)?.visibility = View.GONE
        view.findViewById<ImageView>(R.id.closeAll)?.setOnClickListener {
            closeAll()
        }

        // Content stays transparent until the first load finishes, when showFirst fades it in.
        view.findViewById<FrameLayout>(R.id.contentLayout)?.alpha = 0f
    }

    /**
     * Posted to the list so the fold and the rebinds run on a later main-thread pass. It folds the
     * finished group if it is open, then syncs the visible rows and the button.
     */
    private fun closeAll(){
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.post(Runnable {
            if(labelEnd.getBooleanValue("open")){
                closeLabel(labelEnd)
            }
            refreshVisibleItemSilent()
            initCloseAll()
        })

    }

    /**
     * Marks the label closed and removes every other row with the same labelType. The removal is
     * reported as one range starting right after the label, which matches how the expand path
     * inserts finished rows as a block behind it. For example, a label at 3 with 4 finished rows
     * reports removal of 4 to 7. With no matching rows, the list is untouched.
     */
    private fun closeLabel(item:JSONObject){
        synchronized(item) { item.put("open",false) }

        val deleteList = adapter.data.filter { it != item && it.getIntValue("labelType") == item.getIntValue("labelType") }

        if(AppUtils.isNotEmpty(deleteList)){
            val startIndex = adapter.data.indexOf(item)
            adapter.data.removeAll(deleteList)
            adapter.notifyItemRangeRemoved(startIndex + 1,deleteList.size)
        }
    }

    /**
     * Posted so it runs after the current click or load has been applied. The button is hidden
     * first and shown again only when labelEnd is open.
     */
    private fun initCloseAll(){
        view!!.findViewById<ImageView>(R.id.closeAll)?.post(Runnable {
            view!!.findViewById<ImageView>(R.id.closeAll)?.visibility = View.GONE
            if(labelEnd.getBooleanValue("open")){
                view!!.findViewById<ImageView>(R.id.closeAll)?.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Finds the first loaded plan whose planId matches the broadcast, sets userPayed and rebinds
     * the visible rows, so that plan's lock image switches to the open one. A missing extra gives
     * -1 and is ignored, and plans not in the list are skipped. The flag lives only in the loaded
     * rows until the next load replaces them.
     */
    private val localReceiver = object: BroadcastReceiver() {
        override fun onReceive(context:Context, intent:Intent) {
            when(intent.action){
                "ACTION_ON_EXPLORE_UNLOCKED" ->{
                    val planId = intent.getLongExtra("planId",-1)
                    if(planId != -1L){
                        for (item in adapter.data) {
                            if(item.getLongValue("planId") == planId){
                                item.put("userPayed",true)
                                refreshVisibleItemSilent()
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches all plans for the current filter and sort through execute(), reading the body in the
     * same call, so it returns only after the response and belongs on a background thread. It
     * returns rows in display order: plans with local status 0 or 1 (or one TYPE_EMPTY row when
     * there are none), then labelEnd, then the finished plans if labelEnd is open. Any exception,
     * including a missing body, yields null.
     */
    fun getMainNet(): JSONArray?{
        val params = MainActivity.createCommonForNet(activity,"getExpertPlanList")

        params.put("contentType", 1)

        // One page of up to 1000 plans; there is no further paging.
        params.put("pageNo", 1)
        params.put("pageSize", 1000)
        params.put("planSort", planSort)
        // getBoolean gives null for tabs without a free key, so free carries a value only on the
        // free tab.
        params.put("free", selectedOdds?.getBoolean("free"))
        val gameType = selectedOdds?.getIntValue("gameType") ?: 0
        // Only values 0 to 4 are sent as numbers; the free tab's -1 goes out as null. With no tab
        // selected, or the all tab, gameType is 0.
        if(gameType in 0..4){
            params.put("gameType", gameType)
        }else {
            params.put("gameType", null)
        }
        try {
            val s = params.toJSONString()
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, s, null, 0)
            val responseText = HttpCall(request).execute().body!!.string()
            val jo = JSON.parseObject(responseText)
            val listEnd = JSONArray()
            val listLive = JSONArray()
            val data = jo.getJSONObject("data")
            if(data != null){
                val arr = data.getJSONArray("planList")
                if(arr != null){
                    // Flags are recomputed only from an unfiltered load, where every gameType can
                    // appear.
                    if(gameType == 0){
                        hasOuPei = false
                        hasYaPan = false
                        hasDaXiaoQiu = false
                        hasCorner = false
                        hasFree = false
                    }

                    for (i in 0 until arr.size) {
                        val item = arr.getJSONObject(i)
                        // A plan without matchVo gets a stub with matchId -1, so the status lookup
                        // below and the adapter's matchVo reads find an object.
                        if(item.getJSONObject("matchVo") == null){
                            val matchVo = JSONObject()
                            matchVo.put("matchId","-1")
                            item.put("matchVo",matchVo)
                        }

                        // A price of 0 marks a free plan. gameType 1 to 4 each set their own flag,
                        // and other values set none.
                        if(gameType == 0){
                            if (item.getDoubleValue("price") == 0.0){
                                hasFree = true
                            }
                            when(item.getIntValue("gameType")){
                                1 -> hasOuPei = true
                                2 -> hasYaPan = true
                                3 -> hasDaXiaoQiu = true
                                4 -> hasCorner = true
                            }
                        }

                        item.put("itemType", TYPE_MATCH)
                        // Rows are split by local status: 0 or 1 join the first group with
                        // labelType 2, 2 or 3 join the finished group with LABEL_TYPE_END, and any
                        // other status drops the plan.
                        when(FragmentMainFootballPage.toLocalStatus(item.getJSONObject("matchVo").getIntValue("status"))){
                            0, 1 -> {
                                item.put("labelType", 2)
                                listLive.add(item)
                            }
                            2, 3 -> {//end
                                item.put("labelType", LABEL_TYPE_END)
                                listEnd.add(item)
                            }
                            else -> {
                                continue
                            }
                        }

                    }
                }
            }

            //全部计算完毕

            val result = JSONArray()
            // Holds labelEnd's lock, the same one the label click and closeLabel take, while open
            // and data are read and rewritten.
            synchronized(labelEnd) {
                // With no plans in the first group, a TYPE_EMPTY row stands in for them and the
                // finished group is forced open, so finished plans appear at once.
                if(listLive.isEmpty()){
                    labelEnd.put("open",true)
                    val empty = JSONObject()
                    empty.put("itemType", TYPE_EMPTY)
                    empty.put("timeMillis", System.currentTimeMillis())
                    listLive.add(empty)
                }
                result.addAll(listLive)

                // The label row appears only when finished plans exist, and its data is replaced
                // on each load so a later expand inserts the current list. For example, 2 plans in
                // the first group and 3 finished with the label closed give [p1, p2, label]; with
                // it open there are 6 rows. With no finished plans, the label is reset to closed
                // with no data.
                if(listEnd.isNotEmpty()){
                    result.add(labelEnd)
                    labelEnd.put("data",listEnd)
                    if(labelEnd.getBooleanValue("open")){
                        result.addAll(listEnd)
                    }
                }else {
                    labelEnd.put("open",false)
                    labelEnd.put("data",null)
                }
            }

            return result


        }catch (e:Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Called with null, it rebuilds the tabs: an all-matches tab with no gameType first, then one
     * tab per true has flag in fixed order, then the free tab with gameType -1 and free true.
     * Called with a tab object, it marks that tab selected, redraws the tabs and reloads plans for
     * it.
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    fun selectCompany(item: JSONObject?){
        selectedOdds = item
        if(item == null){
            val list = arrayListOf<JSONObject>()

            val all = JSONObject()
            all.put("name", getStringSafe(R.string.all_matches))
            list.add(all)

            // selectedOdds was just set to null above, so the all tab always becomes the selection
            // here.
            if(selectedOdds == null)selectedOdds = list.first()

            if(hasOuPei){
                val happyOdds = JSONObject()
                happyOdds.put("name",getStringSafe(R.string.mid_1x2))
                happyOdds.put("gameType",1)
                list.add(happyOdds)
            }
            if(hasYaPan){
                val happyOdds = JSONObject()
                happyOdds.put("name",getStringSafe(R.string.full_ya_pan))
                happyOdds.put("gameType",2)
                list.add(happyOdds)
            }
            if(hasDaXiaoQiu){
                val happyOdds = JSONObject()
                happyOdds.put("name",getStringSafe(R.string.full_da_xiao_qiu))
                happyOdds.put("gameType",3)
                list.add(happyOdds)
            }
            if(hasCorner){
                val happyOdds = JSONObject()
                happyOdds.put("name",getStringSafe(R.string.corner))
                happyOdds.put("gameType",4)
                list.add(happyOdds)
            }
            if(hasFree){
                val freeOdds = JSONObject()
                freeOdds.put("name",getStringSafe(R.string.mian_fei))
                freeOdds.put("gameType",-1)
                freeOdds.put("free",true)
                list.add(freeOdds)
            }

            subAdapter.setSelected(selectedOdds)
            subAdapter.setNewData(list)
        } else {
            subAdapter.setSelected(item)
            subAdapter.notifyDataSetChanged()

            onUserRefresh()
        }
    }

    /**
     * Fades the content in over 200 ms. Once alpha has reached 1, later calls do nothing.
     */
    private fun showFirst() {
        val contentLayout = view!!.findViewById<FrameLayout>(R.id.contentLayout)
        if (contentLayout?.alpha != 1f) {
            AppUtils.animateAlpha(contentLayout, 1f, 200L, null)
        }
    }

    /**
     * Runs the plan, banner, two ranking and top-match requests in parallel on Dispatchers.IO and
     * awaits all five before touching any view. This way every section fills together and the
     * spinner stops once. Code after the awaits runs in lifecycleScope's main-thread context.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val t = async(Dispatchers.IO, block = MainNetCoroutine(this@FragmentExploreProgram))
            val bannerDeferred = async(Dispatchers.IO, block = BannerNetCoroutine(this@FragmentExploreProgram))
            val expertRank1Deferred = async(Dispatchers.IO, block = ExpertRanking1Coroutine(this@FragmentExploreProgram))
            val expertRank2Deferred = async(Dispatchers.IO, block = ExpertRanking2Coroutine(this@FragmentExploreProgram))
            val topMatchDeferred = async(Dispatchers.IO, block = TopMatchCoroutine(this@FragmentExploreProgram))

            val banner: JSONArray? = bannerDeferred.await()
            val get: JSONArray? = t.await()
            val expertRank1: JSONArray? = expertRank1Deferred.await()
            val expertRank2: JSONArray? = expertRank2Deferred.await()
            val topMatch: JSONArray? = topMatchDeferred.await()

            AppUtils.stopRefresh(view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            showFirst()

            // The banner section is hidden unless at least one banner arrived. offscreenPageLimit
            // equals the banner count, so every page stays created.
            view!!.findViewById<ConstraintLayout>(R.id.bannerLayout)?.visibility = View.GONE
            if(!banner.isNullOrEmpty()){
                view!!.findViewById<ConstraintLayout>(R.id.bannerLayout)?.visibility = View.VISIBLE

                view!!.findViewById<ViewPager>(R.id.bannerViewPager)?.offscreenPageLimit = banner.size

                // The page listener is attached only while the pager has no adapter yet, on the
                // first non-empty load, so repeated refreshes do not stack listeners.
                if (view!!.findViewById<ViewPager>(R.id.bannerViewPager)?.adapter == null)
                    view!!.findViewById<ViewPager>(R.id.bannerViewPager)
                        ?.addOnPageChangeListener(ExploreProgramBannerPageChangeListener(this@FragmentExploreProgram))

                view!!.findViewById<ViewPager>(R.id.bannerViewPager)?.adapter = ExploreProgramBannerPagerAdapter(banner, this@FragmentExploreProgram)

                // The indicator shows only for more than one page and is 10 dp wide per page; 4
                // banners give 40 dp.
                if (banner.size > 1) {
                    view!!.findViewById<ViewPagerIndicator>(R.id.viewPagerIndicator)?.visibility = View.VISIBLE
                    view!!.findViewById<ViewPagerIndicator>(R.id.viewPagerIndicator)?.layoutParams?.width = AppUtils.dpToPx(activity, banner.size * 10f)
                    view!!.findViewById<ViewPagerIndicator>(R.id.viewPagerIndicator)?.setViewPager(view!!.findViewById<ViewPager>(R.id.bannerViewPager))
                } else {
                    view!!.findViewById<ViewPagerIndicator>(R.id.viewPagerIndicator)?.visibility = View.INVISIBLE
                }

                // Resets to page 0 and replaces any pending message 1 on handler with a new one
                // due in 5000 ms, so each refresh leaves one such message from this path.
                view!!.findViewById<ViewPager>(R.id.bannerViewPager)?.setCurrentItem(0,false)
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1,5000)
            }

            view!!.findViewById<LinearLayout>(R.id.phbLayout)?.visibility = View.GONE
            // The strip needs at least 5 entries in the first ranking. Each row pairs entry i of
            // the first ranking with entry i of the second when that exists; 6 and 4 entries give
            // 6 rows, the last 2 with only item1.
            if(expertRank1 != null && (expertRank1?.size ?: 0) >= 5){
                view!!.findViewById<LinearLayout>(R.id.phbLayout)?.visibility = View.VISIBLE

                val phbSize = 5

                val list = ArrayList<JSONObject>(phbSize)
                for (i in 0 until (expertRank1?.size ?: 0)) {
                    val item = JSONObject()
                    item.put("item1",expertRank1?.getJSONObject(i))
                    if ((expertRank2?.size ?: 0) > i) {
                        item.put("item2",expertRank2?.getJSONObject(i))
                    }
                    list.add(item)
                }

                adapterPHB.setNewData(list)
            }

            view!!.findViewById<LinearLayout>(R.id.topMatchLayout)?.visibility = View.GONE
            // Top matches are shown only when at least 3 arrive.
            if(topMatch != null && (topMatch?.size ?: 0) >= 3){
                view!!.findViewById<LinearLayout>(R.id.topMatchLayout)?.visibility = View.VISIBLE

                adapterTopMatch.setNewData(topMatch?.toJavaList(JSONObject::class.java))
            }

            // planSort is copied before setNewData so the rows bind with the sort the data was
            // loaded for. The list then jumps to the top.
            adapter.planSort = planSort
            adapter.setNewData(get?.toJavaList(JSONObject::class.java))
            layoutManager.scrollToPositionWithOffset(0, 0)

            initCloseAll()

            // Tabs are rebuilt after a load only when no tab, or a tab reading gameType 0, is
            // selected, which is the same unfiltered case that recomputed the has flags. A
            // specific odds tab or the free tab keeps the current tab list.
            if(selectedOdds != null){
                if(selectedOdds?.getIntValue("gameType") != 0)return@launch
            }

            selectCompany(null)
        }
    }

    /**
     * Rebinds only rows already on screen by calling adapter.convert on their existing
     * ViewHolders, without notifying the adapter. It is used after open, loading or userPayed
     * change on rows that are already shown.
     */
    private fun refreshVisibleItemSilent() {
        // 1. 必须在 RecyclerView 已渲染的情况下操作
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerView) ?: return

        // 2. 获取当前屏幕 LayoutManager 可见的第一个和最后一个 item 的 position
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        // These positions include header rows, so the data index is position minus
        // headerLayoutCount; with 1 header, position 4 maps to data index 3.
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        // 初步判断，如果无法获取到有效的可见范围，则直接返回
        if (firstVisiblePosition > lastVisiblePosition) {
            return
        }

        // 3. 遍历所有当前可见的 position
        for (position in firstVisiblePosition..lastVisiblePosition) {
            // 确保我们的逻辑只处理数据列表中的有效条目 (避免处理 Header 或 Footer)
            val adapterItemCount = adapter.headerLayoutCount + adapter.data.size
            if (position < adapterItemCount && position >= adapter.headerLayoutCount) {
                // 4. 根据 position 从 RecyclerView 中获取当前可见的 ViewHolder
                val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)

                // A position with no laid-out holder gives null and is left to the normal bind
                // when it scrolls in.
                val baseViewHolder = viewHolder as BaseViewHolder?
                val item = adapter.getItem(position - adapter.headerLayoutCount)

                // 5. 如果找到了有效的 ViewHolder，就调用 convert 方法来局部更新它
                if (baseViewHolder != null && item != null) {
                    // convert branches on the holder's itemViewType, so a label row gets the label
                    // binding and a plan row the match binding.
                    adapter.convert(baseViewHolder, item)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The first time the fragment is shown, a load runs behind the refresh spinner.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        onUserRefresh()
    }

    /**
     * Shows the refresh indicator and starts initNet through AppUtils.startRefresh; initNet stops
     * the indicator after its awaits.
     */
    fun onUserRefresh(){
        AppUtils.startRefresh(view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) {
            initNet()
        }
    }

    /**
     * On later returns to view, refresh is re-enabled. A reload starts when needCallFirstVisible
     * is false and more than 60000 ms have passed since lastRefreshMillis.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.isEnabled = true
        if(!needCallFirstVisible && System.currentTimeMillis() - lastRefreshMillis > 60000){
            onUserRefresh()
        }
    }

    /**
     * Compared with the current time in onUserVisible; it starts at 0.
     */
    private var lastRefreshMillis = 0L

    /**
     * Binds the plan list's three row kinds. Plan rows open plan details or the expert's home
     * page, and label rows pass clicks to labelClick, the fragment's expand and collapse handler.
     * As a nested class it gets everything through activity, labelClick and planSort.
     */
    open class MyAdapter(val activity:BaseActivity, val labelClick:View.OnClickListener?):BaseQuickAdapter<JSONObject,BaseViewHolder>(null){

        /**
         * Reads memberId and planId from the row's JSONObject, which convertMatch stores as the
         * view tag.
         */
        val matchClick = View.OnClickListener { v ->
            val item = v.tag as JSONObject
            //跳方案详情
            ExploreProDetailsActivity.startActivity(activity, item.getLongValue("memberId"), item.getLongValue("planId"))
        }
        private val userHomeClick = View.OnClickListener { v ->
            val item = v.tag as JSONObject
            //跳专家首页
            ExploreProUserHomeActivity.startActivity(activity, item.getLongValue("memberId"))
        }

        /**
         * 0 selects the win-rate display in convertMatch; any other value selects the money-rate
         * display.
         */
        var planSort = 0

        init {
            multiTypeDelegate = ItemTypeProvider()
            multiTypeDelegate.registerItemType(TYPE_MATCH, R.layout.item_football_match_programme)
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_LABEL, R.layout.item_live_league_label)
            multiTypeDelegate.registerItemType(TYPE_EMPTY, R.layout.layout_empty_plan)
        }

        /**
         * Visibility of winView, titleUser, winIv and the lock views is reset before the condition
         * sets it, because holders are recycled between plans.
         */
        open fun convertMatch(holder: BaseViewHolder, item: JSONObject) {
            val matchLayout = holder.getView<ConstraintLayout>(R.id.detailMain)
            matchLayout.tag = item
            matchLayout.setOnClickListener(matchClick)

            val userMain = holder.getView<ConstraintLayout>(R.id.userMain)
            userMain.tag = item
            userMain.setOnClickListener(userHomeClick)

            val url = item.getString("expertLogo")
            val iv = holder.getView<ImageView>(R.id.userLogo)
            val glide = Glide.with(activity).load(url).error(R.mipmap.no_login_user_logo).placeholder(R.mipmap.no_login_user_logo)
            val transitionOptions = ImageTransitionOptions()
            transitionOptions.transition(MyApp.transitionFactory)
            glide.transition(transitionOptions)
            glide.circleCrop().into(iv)
            holder.setText(R.id.userName, item.getString("expertName"))

            // The nested adapter is created once per holder and reused. winList integers are drawn
            // by NearResultAdapter.
            val hitRecycler = holder.getView<RecyclerView>(R.id.nearResultRecycler)
            hitRecycler.setHasFixedSize(true)
            var adapter = hitRecycler.adapter as? NearResultAdapter
            if(adapter == null){
                adapter = NearResultAdapter()
                adapter.bindToRecyclerView(hitRecycler)
            }
            adapter.setNewData(item.getJSONArray("winList")?.toJavaList(Int::class.java))

            // With no counted plans, the rate block stays hidden. With planSort 0, 7 wins of 10
            // show 70% and the text 7/10. Otherwise moneyRate is shown without decimals (12.6
            // gives 13%) next to the ratePlanCount text.
            val winCount = item.getIntValue("winCount")
            val planCount = item.getIntValue("allCount")
            holder.setVisible(R.id.winView,false)
            if (planCount > 0) {
                holder.setVisible(R.id.winView,true)
                if(planSort == 0){
                    holder.setText(R.id.winRate,String.format("%.0f%%", winCount.toDouble() / planCount * 100))
                    holder.setTextColor(R.id.winRate,-0x6700)
                    holder.setText(R.id.winMath,activity.getString(R.string.prediction_win) + " " + winCount + "/" + planCount)
                } else {
                    holder.setText(R.id.winRate,String.format("%.0f", item.getDoubleValue("moneyRate")) + "%")
                    holder.setTextColor(R.id.winRate,-0xff6ddd)
                    holder.setText(R.id.winMath,String.format(activity.getString(R.string.jin_x_chang_ying_li),item.getIntValue("ratePlanCount")))
                }
            }


            holder.setGone(R.id.titleUser,true)
            // The title shows unless it is null or empty; a null title makes the safe call yield
            // null, which is not false.
            if (item.getString("title")?.isEmpty() != false) {
                holder.setGone(R.id.titleUser,false)
            }
            holder.setText(R.id.titleUser, item.getString("title"))
            // gameType 1 to 4 each pick an odds label.
            when(item.getIntValue("gameType")){
                1 -> holder.getView<TextView>(R.id.oddsType).setText(R.string.mid_1x2)
                2 -> holder.getView<TextView>(R.id.oddsType).setText(R.string.mid_hdp)
                3 -> holder.getView<TextView>(R.id.oddsType).setText(R.string.mid_ou)
                4 -> holder.getView<TextView>(R.id.oddsType).setText(R.string.corner)
            }

            holder.setText(R.id.leagueName,item.getJSONObject("matchVo")?.getString("leagueName"))

            convertMatchTime(holder,item)

            holder.setText(R.id.homeName,item.getJSONObject("matchVo")?.getString("homeName"))
            holder.setText(R.id.awayName,item.getJSONObject("matchVo")?.getString("awayName"))

            holder.setVisible(R.id.winIv,false)
            if(item.getIntValue("winStatus") == 1){
                holder.setVisible(R.id.winIv,true)
                holder.setImageResource(R.id.winIv,R.mipmap.yu_ce_win)
            }

            // Statuses 0 and 2 show a score from the second entry of matchVo.score, written
            // home:away, so "2:1" becomes 2-1. Other statuses show VS, as does a score without a
            // colon, because the split then throws.
            val statusType = FragmentMainFootballPage.toLocalStatus(item.getJSONObject("matchVo")?.getIntValue("status"))
            if (statusType != 0 && statusType != 2) {
                holder.setTextColor(R.id.vs, -0x666667)
                holder.setText(R.id.vs, "VS")
            } else {
                try {
                    val score = item.getJSONObject("matchVo")?.getJSONArray("score")
                    if (score != null) {
                        val s = score.getString(1)
                        val homeScore = s.split(Regex(":"), 2)[0]
                        val awayScore = s.split(Regex(":"), 2)[1]
                        holder.setTextColor(R.id.vs, -0x1ffa00)
                        holder.setText(R.id.vs, "$homeScore-$awayScore")
                    }
                }catch(e:Exception){
                    holder.setTextColor(R.id.vs, -0x666667)
                    holder.setText(R.id.vs, "VS")
                }
            }

            // Paid plans (price above 0) show the lock image, open when userPayed is true, and
            // hide lookTx. Free plans show lookTx and hide the image.
            val price = item.getDoubleValue("price")
            holder.setGone(R.id.lookTx,false)
            holder.setGone(R.id.lookIv,true)
            if(price > 0){
                val unlock = item.getBooleanValue("userPayed")
                holder.setImageResource(R.id.lookIv,if(unlock)R.mipmap.component_open else R.mipmap.component_close)
            }else {
                holder.setGone(R.id.lookTx,true)
                holder.setGone(R.id.lookIv,false)
            }

            holder.setText(R.id.proTime, MainActivity.getFormatPublishTime(activity,item.getLongValue("createTime")))

            // Counts above 999 are shown in thousands with a K suffix: 1520 becomes
            // formatDecimal(1.52) followed by K. Smaller counts show the raw string.
            holder.setText(R.id.viewCountTv, if(item.getIntValue("lookCount") > 999) "${AppUtils.formatDecimal(item.getDoubleValue("lookCount") / 1000.0)}K" else item.getString("lookCount"))
        }

        /**
         * Dispatches on the holder's view type. TYPE_EMPTY binds no data, and only label rows with
         * LABEL_TYPE_END get text, an icon and the click listener.
         */
        public override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (helper.itemViewType) {
                TYPE_MATCH -> {//正常比赛
                    convertMatch(helper, item)
                }
                TYPE_EMPTY -> {
                }
                TYPE_LEAGUE_LABEL -> {
                    if(item.getIntValue("labelType") == LABEL_TYPE_END){
                        helper.setGone(R.id.labelIv,true)
                        if(item.getBooleanValue("open")){
                            helper.setText(R.id.textView,activity.getString(R.string.hide_finished))
                            helper.setImageResource(R.id.labelIv,R.mipmap.click_fold_icon)
                            // While the label is open, a true loading flag swaps the fold icon for
                            // loadingIv.
                            if(item.getBooleanValue("loading")){
                                helper.setGone(R.id.labelIv,false)
                                helper.setGone(R.id.loadingIv,true)
                            }else {
                                helper.setGone(R.id.loadingIv,false)
                            }
                        }else {
                            helper.setGone(R.id.loadingIv,false)
                            helper.setText(R.id.textView,activity.getString(R.string.show_finished))
                            helper.setImageResource(R.id.labelIv,R.mipmap.click_expand_icon)
                        }
                        helper.getView<View>(R.id.labelView).tag = item
                        helper.getView<View>(R.id.labelView).setOnClickListener(labelClick)
                    }
                }
                else -> {
                }
            }
        }

        /**
         * Shows only HH:mm when compareDay returns 0 for the match time against now; otherwise the
         * date_format_3 pattern comes first. Any exception, such as a missing matchVo, leaves the
         * time empty.
         */
        fun convertMatchTime(helper: BaseViewHolder, item: JSONObject){
            try {
                val matchTimeMillis = item.getJSONObject("matchVo").getLongValue("matchTimeInMillis")
                val date = Date(matchTimeMillis)
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = matchTimeMillis// 起赛时间
                val calendarNow = Calendar.getInstance()// 当前
                // 相差天数
                val dayOffset = AppUtils.compareDay(calendar, calendarNow)
                val pattern = if(dayOffset == 0)"HH:mm" else activity.getString(R.string.date_format_3) + " HH:mm"
                val dateStr = AppUtils.formatDate(date, pattern)
                helper.setText(R.id.time,dateStr)
            }catch (e:Exception){
                helper.setText(R.id.time,"")
            }
        }
    }

    /**
     * An inner class, so it uses the fragment's activity, Glide scope and getStringSafe. Each card
     * opens match info for its matchId.
     */
    inner class TopMatchAdapter:BaseQuickAdapter<JSONObject,BaseViewHolder>(R.layout.item_explorer_top_match) {

        val onItemClick = View.OnClickListener {
            val item = it.tag as JSONObject
            FBMatchInfoActivity.startActivity(activity, item.getLongValue("matchId"), false, 7)
        }
        /**
         * Each card is five elevenths of the screen width; a 1080 px screen gives 490.
         */
        private val width = (AppUtils.getScreenWidth(activity) / 11.0 * 5.0).toInt()

        public override fun convert(helper: BaseViewHolder, item: JSONObject) {

            helper.getView<View>(R.id.itemMain).layoutParams.width = width

            val leagueTag = helper.getView<ImageView>(R.id.leagueLogo)
            val leagueRequest = Glide.with(this@FragmentExploreProgram).load(item.getString("leagueLogo")).error(R.mipmap.fb_league_default)
            val transitionFactory = MyApp.transitionFactory
            val leagueOptions = ImageTransitionOptions()
            leagueOptions.transition(transitionFactory)
            leagueRequest.transition(leagueOptions)
            leagueRequest.into(leagueTag)

            val format = getStringSafe(R.string.date_format_3) + " HH:mm"
            helper.setText(R.id.matchDate, AppUtils.formatTime(item.getLongValue("matchTimeInMillis"), format));

            val homeLogo = helper.getView<ImageView>(R.id.homeLogo)
            val homeRequest = Glide.with(this@FragmentExploreProgram).load(item.getString("homeLogo")).error(R.mipmap.fb_team_default)
            val homeOptions = ImageTransitionOptions()
            homeOptions.transition(transitionFactory)
            homeRequest.transition(homeOptions)
            homeRequest.into(homeLogo)
            val awayLogo = helper.getView<ImageView>(R.id.awayLogo)
            val awayRequest = Glide.with(this@FragmentExploreProgram).load(item.getString("awayLogo")).error(R.mipmap.fb_team_default)
            val awayOptions = ImageTransitionOptions()
            awayOptions.transition(transitionFactory)
            awayRequest.transition(awayOptions)
            awayRequest.into(awayLogo)
            helper.setText(R.id.homeName, item.getString("homeName"))
            helper.setText(R.id.awayName, item.getString("awayName"))

            // Scores are reset to a dash first. Statuses 0 and 2 replace them from the second
            // score entry split at its first colon, and a parse failure keeps the dashes.
            helper.setTextColor(R.id.homeScore, -0x666667);
            helper.setTextColor(R.id.awayScore, -0x666667);
            helper.setText(R.id.homeScore, "-");
            helper.setText(R.id.awayScore, "-");
            val statusType = FragmentMainFootballPage.toLocalStatus(item.getIntValue("status"))
            if (statusType == 0 || statusType == 2) {
                try {
                    val score = item.getJSONArray("score")
                    if (score != null) {
                        val s = score.getString(1)
                        val homeScore = s.split(Regex(":"), 2)[0]
                        val awayScore = s.split(Regex(":"), 2)[1]
                        helper.setText(R.id.homeScore, homeScore)
                        helper.setText(R.id.awayScore, awayScore)
                        helper.setTextColor(R.id.homeScore, -0x1ffa00);
                        helper.setTextColor(R.id.awayScore, -0x1ffa00);
                    }
                }catch(e:Exception){
                    e.printStackTrace()
                }
            }

            // A planCount above 1 uses the formatted string with the raw planCount; 1 or less,
            // including 0, uses the single-plan string.
            val planCount = item.getIntValue("planCount")
            val planCountStr = if(planCount > 1)String.format(getStringSafe(R.string.x_tiao_fang_an),item.getString("planCount"))else getStringSafe(R.string.tiao_1_fang_an)
            helper.setText(R.id.planCount, planCountStr)
            helper.getView<View>(R.id.matchView).tag = item

            helper.getView<View>(R.id.matchView).setOnClickListener(onItemClick)
        }
    }

    /**
     * Each row holds two experts taken from the two ranking lists. item1 sits on top with its win
     * rate; item2 sits below with its money rate and only when present. Tapping either one opens
     * that expert's home page by memberId.
     */
    inner class PHBAdapter:BaseQuickAdapter<JSONObject,BaseViewHolder>(R.layout.item_explorer_phb) {

        val onItemClick = View.OnClickListener {
            val item = it.tag as JSONObject
            //memberId跳专家首页
            ExploreProUserHomeActivity.startActivity(activity, item.getLongValue("memberId"))
        }

        /**
         * Each row is two sevenths of the screen width; a 1080 px screen gives 308.
         */
        private val width = (AppUtils.getScreenWidth(activity) / 7.0 * 2.0).toInt()

        public override fun convert(helper: BaseViewHolder, item: JSONObject) {

            helper.getView<View>(R.id.itemMain).layoutParams.width = width

            val item1 = item.getJSONObject("item1")
            val item2 = item.getJSONObject("item2")

            val expertIv = helper.getView<AnimCircleLogoView>(R.id.expertIv)
            expertIv.setImageSize(AppUtils.dpToPx(activity,44f))

            expertIv.setHaloWidth(AppUtils.dpToPx(activity, 1f).toFloat())
            expertIv.setHaloColor(-0xff6ddd)
            expertIv.setRimWidth(AppUtils.dpToPx(activity, 1f).toFloat())
            expertIv.setRimColor(-0xff6ddd)

            val expertRequest = Glide.with(this@FragmentExploreProgram).load(item1.getString("logo"))
                .error(R.mipmap.no_login_user_logo).placeholder(R.mipmap.no_login_user_logo).circleCrop()
            val transitionFactory = MyApp.transitionFactory
            val expertOptions = ImageTransitionOptions()
            expertOptions.transition(transitionFactory)
            expertRequest.transition(expertOptions)
            expertRequest.into(expertIv.imageView);
            // Only the first row animates its avatar and the others stop it, so a holder reused
            // from row 0 does not keep animating.
            if(helper.absoluteAdapterPosition == 0){
                expertIv.startAnim()
            }else {
                expertIv.stopAnim()
            }

            // Rows 0 to 2 show rank images in both halves; later rows show the 1-based rank as
            // text, so position 4 shows 5. The when yields null for those rows, so the let block
            // runs only for the top three.
            val levelIcon = when(helper.absoluteAdapterPosition){
                0 -> {
                    helper.setVisible(R.id.levelIv,true)
                    R.mipmap.phb_level_1
                }
                1 -> {
                    helper.setVisible(R.id.levelIv,true)
                    R.mipmap.phb_level_2
                }
                2 -> {
                    helper.setVisible(R.id.levelIv,true)
                    R.mipmap.phb_level_3
                }
                else -> {
                    helper.setVisible(R.id.levelIv,false)
                    helper.setVisible(R.id.levelTv,true)
                    helper.setText(R.id.levelTv,"${helper.absoluteAdapterPosition + 1}")
                    helper.setVisible(R.id.levelIv2,false)
                    helper.setVisible(R.id.levelTv2,true)
                    helper.setText(R.id.levelTv2,"${helper.absoluteAdapterPosition + 1}")
                    null
                }
            }
                    ?.let {
                        helper.setImageResource(R.id.levelIv, it)
                        helper.setVisible(R.id.levelTv,false)

                        helper.setVisible(R.id.levelIv2,true)
                        helper.setImageResource(R.id.levelIv2, it)
                        helper.setVisible(R.id.levelTv2,false)
                    }

            helper.setText(R.id.expertName,item1.getString("name"))

            // Win rate without decimals, and 0% when allCount is 0; 13 wins of 20 give 65%.
            val rate = if(item1.getIntValue("allCount") > 0) String.format("%.0f", item1.getDoubleValue("winCount") / item1.getIntValue("allCount") * 100) + "%" else "0%"
            helper.setText(R.id.hit,rate)

            helper.setText(R.id.desc, "${activity.getString(R.string.prediction_win)} ${item1.getIntValue("winCount")}/${item1.getIntValue("allCount")}")
            helper.getView<View>(R.id.topView).tag = item1

            helper.getView<View>(R.id.topView).setOnClickListener(onItemClick)

            // The bottom half and divider are hidden first and shown only when item2 exists.
            helper.setGone(R.id.bottomView,false)
            helper.setGone(R.id.centerLine,false)
            if(item2 != null){
                helper.setGone(R.id.bottomView,true)
                helper.setGone(R.id.centerLine,true)

                val expertIv2 = helper.getView<AnimCircleLogoView>(R.id.expertIv2)
                val expertRequest2 = Glide.with(this@FragmentExploreProgram).load(item2.getString("logo"))
                    .error(R.mipmap.no_login_user_logo).placeholder(R.mipmap.no_login_user_logo).circleCrop()
                val expertOptions2 = ImageTransitionOptions()
                expertOptions2.transition(transitionFactory)
                expertRequest2.transition(expertOptions2)
                expertRequest2.into(expertIv2.imageView);
                expertIv2.setImageSize(AppUtils.dpToPx(activity,44f))

                expertIv2.setHaloWidth(AppUtils.dpToPx(activity, 1f).toFloat())
                expertIv2.setHaloColor(-0xff6ddd)
                expertIv2.setRimWidth(AppUtils.dpToPx(activity, 1f).toFloat())
                expertIv2.setRimColor(-0xff6ddd)
                if(helper.absoluteAdapterPosition == 0){
                    expertIv2.startAnim()
                }else {
                    expertIv2.stopAnim()
                }

                helper.setText(R.id.expertName2,item2.getString("name"))

                helper.setText(R.id.hit2,String.format("%.0f", item2.getDoubleValue("expertMoneyRate")) + "%")
                helper.setText(R.id.desc2,String.format(activity.getString(R.string.jin_x_chang_ying_li),item2.getIntValue("ratePlanCount")))

                helper.getView<View>(R.id.bottomView).tag = item2
                helper.getView<View>(R.id.bottomView).setOnClickListener(onItemClick)
            }

        }
    }

    /**
     * A value of 1 shows the win icon; any other value shows the lose icon.
     */
    class NearResultAdapter:BaseQuickAdapter<Int,BaseViewHolder>(R.layout.item_near_result) {
        public override fun convert(helper: BaseViewHolder, item: Int) {
            helper.setImageResource(R.id.imageView,if(item == 1) R.mipmap.result_win else R.mipmap.result_lose)
        }
    }

    /**
     * Bound to the main looper; initNet queues message 1 on it after a banner load.
     */
    val handler: BannerHandler = BannerHandler(this, Looper.getMainLooper())

}
