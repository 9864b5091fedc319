/*
 * Shows a searchable list of football players, each row with a favourite toggle. On start it loads
 * a suggestions list on the IO dispatcher, shows the first 30 under an HTML label row, and adds 30
 * more each time the footer is tapped. A search, started from the button or the keyboard's search
 * action, replaces the list with results for the trimmed query and drops any reply whose search
 * text no longer matches the input. Favourite taps go to CollectManager with type 7, and a local
 * broadcast receiver, registered in onCreate and removed on destroy, updates the matching rows'
 * data and visible icons.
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

import com.app.alescore.app.MyApp
import com.app.alescore.util.collectAnimator
import com.app.alescore.util.stopRefresh
import com.app.alescore.util.dpToPx
import com.app.alescore.util.hasText
import com.app.alescore.util.startRefresh
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R

import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import unnamed.CollectManager
import unnamed.CoroutineUtils
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as CrossFadeOptions
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds as ViewIds

class SearchFBPlayerActivity : BaseActivity() {
    /**
     * Holds the full suggestions list from the last successful load. The footer's "show more"
     * handler reads it to take the next slice, so it must be set before that footer is attached.
     */
    var moreArray: List<JsonObject>? = null
    private lateinit var layoutManager:LinearLayoutManager
    lateinit var adapter: MyAdapter

    /**
     * Handles only ACTION_COLLECT_CHANGED and ignores every other action; it receives nothing
     * until onCreate registers it with LocalBroadcastManager.
     */
    private val localReceiver = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                "ACTION_COLLECT_CHANGED"->{
                    doCollect(intent)
                }
            }
        }
    }

    /**
     * Uses two row types: 0 is a player row and 1 is the label row. The suggestions label object
     * is built with itemType 1, the same number registered here for the label layout.
     */
    inner class MyAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(null){
        init {
            setMultiTypeDelegate(ItemTypeResolver())
            multiTypeDelegate.apply {
                registerItemType(0, R.layout.item_search_league)
                registerItemType(1, R.layout.item_search_league_label)
            }
        }

       /**
        * For player rows, the row object is stored as the tag on both collectIv and itemMain. The
        * click handlers read it back from the clicked view, and doCollect uses findViewWithTag to
        * find the on-screen row for a changed item.
        */
       override fun convert(helper: BaseViewHolder, item: JsonObject) {
            when (helper.itemViewType) {
                1->{
                    helper.setText(R.id.textView, Html.fromHtml(item.getString("name")))
                }
                0->{
                    val leagueLogo:ImageView = helper.getView(R.id.leagueLogo)

                    // The same no-login placeholder image is used while loading and when the logo
                    // fails, so a missing or bad URL still shows an image.
                    Glide.with(activity).load(item.getString("logo"))
                        .placeholder(R.mipmap.no_login_user_logo)
                        .error(R.mipmap.no_login_user_logo)
                        .transition(CrossFadeOptions().transition(MyApp.lruCache))
                        .into(leagueLogo)
                    helper.getView<ImageView>(R.id.collectIv).apply {
                        // collected is read with getIntValue, so a missing key counts as 0 and
                        // shows the empty icon.
                        setImageResource(
                            if (item.getIntValue("collected")==1)R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                        tag = item
                        setOnClickListener(collectClick)
                    }
                    helper.setText(R.id.leagueName, item.getString("name"))
                    helper.getView<View>(R.id.itemMain).tag = item
                    helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
                }
            }
        }

        private val collectClick = View.OnClickListener{ onCollectClick(it) }

        val itemClick = View.OnClickListener { v-> onItemClick(v) }

        /**
         * Sends the player's id as a one-element array to CollectManager under type 7. collected
         * == 1 cancels the favourite and any other value adds it. The icon is not changed here;
         * doCollect changes it when a type 7 ACTION_COLLECT_CHANGED broadcast arrives.
         */
        fun onCollectClick(view: View){
            val json = view.tag as JsonObject
            val collect = json.getIntValue("collected")
            val id = json.getLongValue("id")
            val ids = JsonArray()
            ids.add(id)
            if (collect==1){
                CollectManager.cancelCollect(activity, 7, ids)
            }else{
                CollectManager.collect(activity, 7, ids, true)
            }
        }

        /**
         * Opens the player detail screen with the row's id, logo and name; the two nulls and the
         * trailing 0 are passed as fixed values.
         */
        fun onItemClick(v: View){
            val json = v.tag as JsonObject
            FootballPlayerInfoActivity.startActivity(activity,
                json.getLongValue("id"),
                json.getString("logo"),
                json.getString("name"),
                null,
                null,
                0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_search_fb_league)

        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // initNet(false) is used here because the swipe gesture already shows the refresh
        // indicator.
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)?.setOnRefreshListener {
            initNet(false)
        }
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout)?.isEnabled = false
        findViewById<com.app.alescore.widget.SafeTextView>(ViewIds.titleTv).text = getString(R.string.add)
        findViewById<ImageView>(ViewIds.backIv).setOnClickListener{ onBackPressed() }
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = layoutManager
        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById(ViewIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty_search)
        // The empty view stays off until the first suggestions load finishes, so "no results" does
        // not flash while the first request is in flight.
        adapter.isUseEmpty(false)
        adapter.setLoadMoreView(MyLoadMoreView())
        // Any load-more request ends at once. The search path turns load-more on, so the end
        // marker appears under results, while the suggestions path turns it off and pages through
        // its own footer instead.
        adapter.setOnLoadMoreListener({
            adapter.loadMoreEnd()
        }, findViewById(ViewIds.recyclerView))
        findViewById<EditText>(ViewIds.searchInput)?.hint = getString(R.string.search_player)
        findViewById<EditText>(ViewIds.searchInput)?.addTextChangedListener(object : android.text.TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Shows the clear icon and switches the search button to its highlight color only when
            // the trimmed text is non-blank; otherwise the icon is hidden and the button is grey.
            override fun afterTextChanged(s: Editable?) {
                s?:return
                if (s.toString().trim().isNotEmpty()){
                    findViewById<ImageView>(ViewIds.clearIv).visibility = View.VISIBLE
                    findViewById<SafeTextView>(ViewIds.startSearch).setTextColor(0xFF0082E0.toInt())
                }else{
                    findViewById<ImageView>(ViewIds.clearIv).visibility = View.INVISIBLE
                    findViewById<SafeTextView>(ViewIds.startSearch).setTextColor(0xFF999999.toInt())
                }
            }

        })
        // Hidden at start because the input is empty and afterTextChanged has not run yet.
        findViewById<ImageView>(ViewIds.clearIv).visibility = View.INVISIBLE
        findViewById<ImageView>(ViewIds.clearIv).setOnClickListener {
            findViewById<EditText>(ViewIds.searchInput).setText("")
        }
        findViewById<SafeTextView>(ViewIds.startSearch).setOnClickListener {
            doSearch()
        }
        // Returns true for every action id, so the editor never falls back to its default
        // handling, even for actions other than search.
        findViewById<EditText>(ViewIds.searchInput)?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
            }
            true
        }
        initNet()

        val filter = IntentFilter().apply {
            addAction("ACTION_COLLECT_CHANGED")
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            localReceiver, filter)
        // ON_DESTROY's target state is DESTROYED, so the receiver is unregistered exactly once,
        // when the activity is destroyed.
        lifecycle.addObserver(LifecycleEventObserver { _, event -> 
            if (event.targetState == Lifecycle.State.DESTROYED){
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(
                    localReceiver)
            }
        })
    }

    /**
     * Expects extras "type", "collected" and "ids", where ids is a JSON array string. For each id
     * it finds the first adapter row whose "id" matches when compared as strings. It updates that
     * row's collected flag, so later binds show the new state, then refreshes the icon and runs
     * the animation on any visible child holding that row as a tag. Rows that are off screen are
     * updated only in data.
     */
    private fun doCollect(intent:Intent){
        val type = intent.getIntExtra("type", -1)
        val collected = intent.getIntExtra("collected", -1)
        val ids = JsonParser.parseArray(intent.getStringExtra("ids"))
        if (type==7 && ids!=null){
            for (index in 0 until ids.size){
                val id = ids.getString(index)
                // Falls back to an empty list when the adapter has no rows, so find simply returns
                // null.
                val dataItem = (if (adapter.data.size>0)adapter.data else
                    emptyList<JsonObject>()).find {
                    it.getString("id")==id
                }
                if (dataItem!=null){
                    dataItem.put("collected", collected)
                    findViewById<RecyclerView>(ViewIds.recyclerView)?.let { recyclerView ->
                        for (childIndex in 0 until recyclerView.childCount) {
                            recyclerView.getChildAt(childIndex)?.let { childView ->
                                childView.findViewWithTag<View>(dataItem)?.let {
                                    it.findViewById<ImageView>(R.id.collectIv)?.apply {
                                        setImageResource(
                                            if (collected==1)R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                        // A failure in the animation is swallowed, so the icon
                                        // change above still stands.
                                        try {
                                            collectAnimator(this).start()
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

    /**
     * Does nothing unless hasText accepts the trimmed input. Otherwise it hides the keyboard
     * before starting the request.
     */
    private fun doSearch(){
        val searchText = findViewById<EditText>(ViewIds.searchInput).text.toString().trim()
        if (searchText.hasText()){
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(findViewById<EditText>(ViewIds.searchInput).windowToken, 0)
            startSearchNet(searchText)
        }
    }

    /**
     * The result is null or a JSON array. An empty or null result leaves the list empty, and the
     * empty view shows because isUseEmpty(true) is set first.
     */
    private fun initNet(showRefresh:Boolean = true){
        if (showRefresh){
            findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).startRefresh(null)
        }
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val array = async(Dispatchers.IO) { LeagueNetCoroutine() }.await()
            findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).stopRefresh()
            adapter.isUseEmpty(true)
            array?.let {array->
                if (array.size>0){
                    moreArray = array.toJavaList(JsonObject::class.java)
                    adapter.apply {
                        // Shows at most the first 30 suggestions. For example, 75 players give 30
                        // rows, plus the label inserted at index 0, for 31 adapter items.
                        setNewData(ArrayList(moreArray!!.subList(0,
                            if (30<=moreArray!!.size)30 else moreArray!!.size)))
                        if (data.size>0){
                            addData(0, JsonObject().apply {
                                put("itemType", 1)
                                put("name", "<b><font color='#000000'>${resources.getString(R.string.suggestions).uppercase()}</font></b> (${getString(R.string.an_shen_jia_pai_xu)})")
                            })
                        }

                        setEnableLoadMore(false)
                        //禁止加载更多
                        findViewById<RecyclerView>(ViewIds.recyclerView).scrollToPosition(0)
                        // A new footer is built on each load. It reads the current moreArray when
                        // tapped, so a reload resets paging to the new list.
                        val footerView = LayoutInflater.from(this@SearchFBPlayerActivity.activity).inflate(
                            R.layout.layout_empty_collect_football_footer, null)
                        val moreView = footerView.findViewById<View>(R.id.moreView)
                        val moreText = footerView.findViewById<TextView>(R.id.moreMatch)
                        val moreIv = footerView.findViewById<ImageView>(R.id.moreIv)
                        moreText.text = getString(R.string.show_more).uppercase()
                        moreIv.visibility = View.VISIBLE
                        moreView.setOnClickListener{
                            // show the next 30 players after the ones already listed (index 0 is the label)
                            val all = moreArray ?: return@setOnClickListener
                            // Subtracting 1 skips the label row. With 75 players, the first tap
                            // has shown = 30 and end = 60, and the second has shown = 60 and end =
                            // 75, adding 15 rows and removing the footer because end reaches the
                            // list size.
                            val shown = data.size - 1
                            val end = if (shown + 30 <= all.size) shown + 30 else all.size
                            addData(all.subList(shown, end))
                            if (end >= all.size){
                                removeAllFooterView()
                            }
                        }
                        val padding = this@SearchFBPlayerActivity.activity.dpToPx(16.0f)
                        footerView.findViewById<View>(R.id.itemMain).setPadding(0, padding, 0, padding)
                        setFooterView(footerView)
                    }
                }
            }
        }
    }

    /**
     * Posts the common request JSON for "getTeamPlayerRanking" and returns data.topPlayerList.
     * Each player gets a collected flag of 1 or 0 from CollectManager for type 7. It returns null
     * when data or the list is missing, or when any step throws; a missing body fails the !! and
     * is caught the same way.
     */
    internal fun getAllNet():JsonArray?{
        val searchUrl = "https://api.sportsdata.example/league/data"
        val reqData = MainActivity.createCommonForNet(activity, "getTeamPlayerRanking")
        try {
            val reqStr = reqData.toJSONString()
            val info = HttpClient(HttpRequest(searchUrl, null, null, null, reqStr, null, 0))
                .execute().body!!
            val result = JsonParser.parseObject(info.string())
            val data = result.getJSONObject("data")
            val common = data?:return null
            val topPlayerList = common.getJSONArray("topPlayerList")?:return null
            for (index in 0 until topPlayerList.size){
                val playerItem = topPlayerList.getJSONObject(index)
                playerItem.put("collected", if(CollectManager.isCollected(7, playerItem.getLongValue("id")))1 else 0)
            }
            return topPlayerList
        }catch (e: Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * The opt-in is needed because the three-argument invokeOnCompletion used below is an internal
     * coroutines API.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun startSearchNet(searchText:String){
        findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).startRefresh(null)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Shared between the IO work and the completion handler, so both refer to the same
            // HttpClient slot.
            val obj = AtomicReference<HttpClient?>()
            val searchJson = async(Dispatchers.IO) { SearchDataCoroutine(searchText, obj) }.apply {
                // Passing true as the second argument makes the handler run at once if the job has
                // already finished. It is called with the job and the shared reference.
                invokeOnCompletion(false, true, CancelRequestHandler(this, obj))
            }.await()
            findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).stopRefresh()
            // Removes the suggestions footer and turns load-more back on, so search results end
            // with the end-of-list marker instead of "show more".
            adapter.removeAllFooterView()
            adapter.setEnableLoadMore(true)
            searchJson?.let {json->
                // the result belongs to an older search text
                if (json.getString("searchContent")!= URLEncoder.encode(findViewById<EditText>(ViewIds.searchInput).text.toString().trim())){
                    CoroutineUtils.log("\u641c\u7d22\u5df2\u53d8\u52a8\uff0c\u4e22\u5f03\u6570\u636e\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01")
                    return@launch
                }
                // Results are read from the array under key "4" in searchData. Only when that
                // array exists does the list switch to search mode; otherwise execution falls
                // through and the list is cleared.
                json.getJSONObject("data")?.let {data->
                    data.getJSONObject("searchData")?.let {searchData->
                        searchData.getJSONArray("4")?.let {list->
                            useSearchData()
                            adapter.setNewData(list.toJavaList(JsonObject::class.java))
                            return@launch
                        }
                    }
                }
            }
            // Reached when the reply is null or lacks data.searchData["4"]; the list is emptied
            // and the empty view can show.
            adapter.apply {
                setNewData(null)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun useSearchData(){
        val right = activity.dpToPx(5.0f)
        val padding = activity.dpToPx(7.0f)
        findViewById<ImageView>(ViewIds.actionIv).apply {
            setImageResource(R.mipmap.ic_close)
            setPadding(padding, padding, padding, padding)
            setOnTouchListener{ _, event ->
                if (event.action == MotionEvent.ACTION_DOWN){
                    this@SearchFBPlayerActivity.findViewById<EditText>(ViewIds.searchInput).setText("")
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(this@SearchFBPlayerActivity.findViewById<EditText>(ViewIds.searchInput).windowToken, 0)
                    this@SearchFBPlayerActivity.findViewById<ImageView>(ViewIds.actionIv).apply {
                        setImageResource(R.mipmap.search_black_icon)
                        setPadding(right, right, right, right)
                    }
                    adapter.isUseEmpty(false)
                    adapter.setNewData(null)
                    initNet()
                    this@SearchFBPlayerActivity.findViewById<ImageView>(ViewIds.actionIv).setOnTouchListener(null)
                }
                // Returns true for every touch event, so the image consumes the whole gesture even
                // after the reset has run.
                true
            }
        }
    }

    override fun onInitImmersionBar() {
        // Dark status-bar text over a transparent status bar, with fitsSystemWindows off, so the
        // layout draws under the status bar.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }

    companion object{
        @JvmStatic
        fun startActivity(context: Context){
            context.startActivity(Intent(context, SearchFBPlayerActivity::class.java))
        }
        @JvmStatic
        fun onBackClick(activity: SearchFBPlayerActivity, v: View) = activity.onBackPressed()
    }
}
