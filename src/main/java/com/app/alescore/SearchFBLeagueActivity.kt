/*
 * Screen for finding football leagues and following them. It opens with the full league list,
 * showing 30 under a "suggestions" label with a "show more" footer that appends the rest. A search
 * replaces the list with the server's matches and turns the search icon into a close button that
 * restores the default list. Follow state lives in each item's "collected" field and is refreshed
 * from the ACTION_COLLECT_CHANGED local broadcast, which is registered in onCreate and
 * unregistered when the lifecycle reaches DESTROYED.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentDataFootball
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import com.zhy.http.okhttp.request.PostStringRequest
import unnamed.CollectManager
import unnamed.CoroutineUtils
import unnamed.HttpClient

class SearchFBLeagueActivity : BaseActivity() {

    /**
     * JvmStatic helpers that take the activity as a parameter, so Java code can call them as plain
     * static methods.
     */
    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, SearchFBLeagueActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun onBackClick(activity: SearchFBLeagueActivity, v: View) {
            activity.onBackPressed()
        }

        @JvmStatic
        fun onSearchClick(activity: SearchFBLeagueActivity, v: View) {
            activity.doSearch()
        }

        @JvmStatic
        fun onClearClick(activity: SearchFBLeagueActivity, v: View) {
            // Setting empty text fires afterTextChanged, which hides the clear icon and restores
            // the idle button colour.
            activity.findViewById<EditText>(R.id.searchInput).setText("")
        }
    }

    private lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: MyAdapter
    /**
     * Full league list from the last default load; the first 30 are shown at once, the rest only
     * after "show more".
     */
    var moreArray: List<JSONObject>? = null

    /**
     * Blocking call for every league in one page (pageSize Int.MAX_VALUE); each league is marked
     * with its type 3 follow state. Returns null on any error or when the reply lacks
     * data.leagueList.
     */
    fun getAllLeagueNet(): JSONArray? {
        val params = MainActivity.createCommonForNet(activity, "getLeagueList")
        params["pageNo"] = 1
        params["pageSize"] = Int.MAX_VALUE
        try {
            val body = params.toJSONString()
            val rq = PostStringRequest("https://api.league-data.example/league/data", null, null, null, body, null, 0)
            val response = HttpClient(rq).execute()
            val json = JSON.parseObject(response.body!!.string())
            val ar = json.getJSONObject("data")?.getJSONArray("leagueList")
            if (ar != null) {
                for (a in 0 until ar.size) {
                    val league = ar.getJSONObject(a)
                    league["collected"] = if (CollectManager.isCollected(3, league.getLongValue("id"))) 1 else 0
                }
                return ar
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Passing false skips starting the refresh indicator; the indicator is stopped in every case
     * once the load ends.
     */
    private fun initNet(isShowAni: Boolean = true) {
        if (isShowAni) {
            AppUiUtils.startRefresh(findViewById(R.id.refreshLayout), null)
        }
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val res = async(Dispatchers.IO, block = SearchFBLeagueActivityResolvers.LeagueNetLoader(this@SearchFBLeagueActivity)).await() as JSONArray?
            AppUiUtils.stopRefresh(findViewById(R.id.refreshLayout))
            // The empty view is turned on only once a load has finished, so it does not flash
            // while the list is loading.
            adapter.isUseEmpty(true)
            if (res != null && res.size > 0) {
                moreArray = res.toJavaList(JSONObject::class.java)
                // min(30, size): with 75 leagues, rows 0–29 show now and the footer later appends
                // 30–74.
                val len = if (30 <= moreArray!!.size) 30 else moreArray!!.size
                // A separate list is handed over because the adapter's data later grows through
                // addData and the label insert.
                adapter.setNewData(ArrayList(moreArray!!.subList(0, len)))
                // 置顶标签
                if (adapter.data.size > 0) {
                    val model = JSONObject()
                    // Type 1 is the label row; its name is HTML, rendered with Html.fromHtml in
                    // convert.
                    model["itemType"] = 1
                    model["name"] = "<b><font color='#000000'>" +
                            getString(R.string.suggestions).uppercase(Locale.ROOT) + "</font></b>"
                    adapter.addData(0, model)
                }
                // Paging is off for the default list; the footer takes its place.
                adapter.setEnableLoadMore(false)
                findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
                @SuppressLint("InflateParams")
                val moreView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_collect_football_footer, null)
                moreView.findViewById<TextView>(R.id.moreMatch).text = getString(R.string.show_more).uppercase(Locale.ROOT)
                moreView.findViewById<ImageView>(R.id.moreIv).visibility = View.VISIBLE
                // One-shot: the footer removes itself and appends every remaining league from
                // index len, captured when the list was built.
                moreView.findViewById<View>(R.id.moreView).setOnClickListener {
                    adapter.removeAllFooterView()
                    adapter.addData(moreArray!!.subList(len, moreArray!!.size))
                }
                val paddingY = AppUiUtils.dpToPx(activity, 16f)
                moreView.findViewById<View>(R.id.itemMain).setPadding(0, paddingY, 0, paddingY)
                adapter.setFooterView(moreView)
            }
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    private fun startSearchNet(query: String) {
        AppUiUtils.startRefresh(findViewById(R.id.refreshLayout), null)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Holds the HttpClient of this search so SearchRequestLoader and SearchCancelHandler
            // share it.
            val hcRef = AtomicReference<HttpClient?>()
            val def = async(
                Dispatchers.IO,
                block = SearchFBLeagueActivityResolvers.SearchRequestLoader(this@SearchFBLeagueActivity, query, hcRef)
            )
            // invokeImmediately runs the handler at once if the job has already finished; with
            // onCancelling false it runs on final completion, not when cancelling starts.
            def.invokeOnCompletion(
                onCancelling = false,
                invokeImmediately = true,
                handler = SearchFBLeagueActivityResolvers.SearchCancelHandler(def, hcRef)
            )
            val data = def.await()
            AppUiUtils.stopRefresh(findViewById(R.id.refreshLayout))
            // Drops the default list's "show more" footer; enabling load more with a listener that
            // only calls loadMoreEnd shows the end view.
            adapter.removeAllFooterView()
            adapter.setEnableLoadMore(true)
            if (data != null) {
                // 搜索内容已变动则丢弃
                if (data.getString("searchContent") != URLEncoder.encode(findViewById<EditText>(R.id.searchInput).text.toString().trim())) {
                    CoroutineUtils.log("搜索已变动，丢弃数据！！！！！！！！！！！！！！")
                    return@launch
                } else {
                    // Leagues are under key "2" of searchData; no other key is read.
                    val ar = data.getJSONObject("data")?.getJSONObject("searchData")?.getJSONArray("2")
                    if (ar != null) {
                        useSearchData()
                        adapter.setNewData(ar.toJavaList(JSONObject::class.java))
                        return@launch
                    }
                }
            }
            // Reached on failure, a stale-free reply with no array, or null data; the list empties
            // and the empty view shows if it is enabled.
            adapter.setNewData(null)
        }
    }

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "ACTION_COLLECT_CHANGED") {
                doCollect(intent)
            }
        }
    }

    /**
     * Only type 3 (league) broadcasts with an "ids" JSON array are handled; a missing "collected"
     * extra stores -1, which shows the unfollowed icon.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        val collected = intent.getIntExtra("collected", -1)
        val ids = JSON.parseArray(intent.getStringExtra("ids"))
        if (type != 3 || ids == null) {
            return
        }
        for (a in 0 until ids.size) {
            val id = ids.getString(a)
            // Ids are matched as strings; ids not in the current list are skipped.
            val item = adapter.data.find { it.getString("id") == id } ?: continue
            item["collected"] = collected
            val rv = findViewById<RecyclerView>(R.id.recyclerView) ?: continue
            for (i in 0 until rv.childCount) {
                // Finds the visible row whose view carries this item as its tag (convert sets it
                // on itemMain and collectIv), so off-screen rows wait for their next bind.
                val targetView = rv.getChildAt(i)?.findViewWithTag<View>(item) ?: continue
                val collectIv = targetView.findViewById<ImageView>(R.id.collectIv) ?: continue
                collectIv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                try {
                    // The bounce animation is decoration; any error starting it is ignored.
                    AppUiUtils.bounceView(collectIv).start()
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Blank or whitespace-only text starts nothing; otherwise the keyboard is hidden before the
     * request.
     */
    private fun doSearch() {
        val text = findViewById<EditText>(R.id.searchInput).text.toString().trim()
        if (text.isNotEmpty()) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.searchInput).windowToken, 0)
            startSearchNet(text)
        }
    }

    // 有搜索结果时，右侧按钮变为关闭，点击后清空搜索并恢复默认列表
    @SuppressLint("ClickableViewAccessibility")
    private fun useSearchData() {
        // The close icon uses 7dp padding and the search icon 5dp; both are restored on the swap
        // back.
        val searchPadding = AppUiUtils.dpToPx(activity, 5f)
        val closePadding = AppUiUtils.dpToPx(activity, 7f)
        val actionIv = findViewById<ImageView>(R.id.actionIv)
        actionIv.setImageResource(R.mipmap.ic_close)
        actionIv.setPadding(closePadding, closePadding, closePadding, closePadding)
        // Acts on ACTION_DOWN and consumes every touch event; after one use it clears the input,
        // restores the search icon, hides the empty view during the reload, reloads the default
        // list and removes itself.
        actionIv.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<EditText>(R.id.searchInput).setText("")
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.searchInput).windowToken, 0)
                actionIv.setImageResource(R.mipmap.search_black_icon)
                actionIv.setPadding(searchPadding, searchPadding, searchPadding, searchPadding)
                adapter.isUseEmpty(false)
                adapter.setNewData(null)
                initNet()
                actionIv.setOnTouchListener(null)
            }
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_search_fb_league)

        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener { initNet(false) }
        // Pulling is disabled; the indicator is driven only through startRefresh and stopRefresh.
        refreshLayout.isEnabled = false
        findViewById<SafeTextView>(R.id.titleTv).text = getString(R.string.add)
        findViewById<ImageView>(R.id.backIv).setOnClickListener(ManagerClickRouter(this))

        layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = layoutManager
        adapter = MyAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(R.layout.layout_empty_search)
        // Empty view stays hidden until the first load finishes.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Each load-more request ends at once, since searches return a single page.
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, recyclerView)

        val inputTv = findViewById<EditText>(R.id.searchInput)
        // Shows the clear icon and switches the search button's text colour while the trimmed
        // input is non-empty.
        inputTv.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    if (p0.toString().trim().isNotEmpty()) {
                        findViewById<ImageView>(R.id.clearIv).visibility = View.VISIBLE
                        findViewById<SafeTextView>(R.id.startSearch).setTextColor(-0xff7d20)
                    } else {
                        findViewById<ImageView>(R.id.clearIv).visibility = View.INVISIBLE
                        findViewById<SafeTextView>(R.id.startSearch).setTextColor(-6710887)
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        findViewById<ImageView>(R.id.clearIv).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.clearIv).setOnClickListener(TeamInfoClickRouter(this))
        findViewById<SafeTextView>(R.id.startSearch).setOnClickListener(MultiActionClickListener(this))
        // IME search action runs doSearch; every action is reported as handled.
        inputTv.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
            }
            true
        }
        initNet()
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, IntentFilter("ACTION_COLLECT_CHANGED"))
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }

    /**
     * Row types 0 (league) and 1 (label) map to their layouts; the resolver decides each item's
     * type.
     */
    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
        private val itemClick = View.OnClickListener { v ->
            val item = v.tag as JSONObject
            FragmentDataFootball.openLeagueInfo(activity, item.getLongValue("id"), item.getString("logo"), item.getString("name"))
        }

        /**
         * Only asks CollectManager to follow or unfollow league type 3; the icon is changed by
         * doCollect when the broadcast arrives.
         */
        private val collectClick = View.OnClickListener { v ->
            val item = v.tag as JSONObject
            val ids = JSONArray()
            ids.add(item.getLongValue("id"))
            if (item.getIntValue("collected") == 1) {
                CollectManager.cancelCollect(activity, 3, ids)
            } else {
                CollectManager.collect(activity, 3, ids, true)
            }
        }

        init {
            multiTypeDelegate = SearchFBLeagueActivityResolvers.ItemTypeResolver()
            multiTypeDelegate.registerItemType(0, R.layout.item_search_league)
            multiTypeDelegate.registerItemType(1, R.layout.item_search_league_label)
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            if (helper.itemViewType == 1) {
                helper.setText(R.id.textView, Html.fromHtml(item.getString("name")))
            } else {
                Glide.with(activity)
                    .load(item.getString("logo"))
                    .placeholder(R.mipmap.fb_league_default)
                    .error(R.mipmap.fb_league_default)
                    .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                    .into(helper.getView<ImageView>(R.id.leagueLogo))
                val collectIv = helper.getView<ImageView>(R.id.collectIv)
                collectIv.setImageResource(if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                // The item as tag lets the click listeners and doCollect find this row's data and
                // view.
                collectIv.tag = item
                collectIv.setOnClickListener(collectClick)
                helper.setText(R.id.leagueName, item.getString("name"))
                helper.getView<View>(R.id.itemMain).tag = item
                helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
            }
        }
    }

    /**
     * Dark status bar icons over a transparent bar, with content drawn beneath it.
     */
    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }
}
