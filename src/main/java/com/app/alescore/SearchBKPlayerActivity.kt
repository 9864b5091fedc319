/*
 * Activity that shows a list loaded on start, lets the user run a keyword search that replaces
 * that list, and lets each row be collected or opened in BasketballPlayerInfoActivity. onCreate
 * wires the views, binds MyAdapter to the RecyclerView, calls initNet and registers a local
 * receiver. initNet and startSearchNet both run a loader on Dispatchers.IO inside lifecycleScope,
 * await it, then hand the result to the adapter. A successful search turns the action icon into a
 * close button whose touch clears the input and reloads the first list. Collection changes arrive
 * as ACTION_COLLECT_CHANGED broadcasts and are patched into the matching row in place.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.CoroutineUtils as LogUtils
import unnamed.ResourceIds
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicReference

class SearchBKPlayerActivity: BaseActivity()  {
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SearchBKPlayerActivity::class.java))
        }

        /**
         * Static bridge so code holding an instance can reach the private onSearchClick, which
         * only runs doSearch.
         */
        @JvmStatic
        fun onSearchClick(act: SearchBKPlayerActivity, v: View) = act.onSearchClick(v)
    }

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned in onCreate before initNet runs and before the receiver is registered, so the
     * loaders and doCollect always find it set.
     */
    private lateinit var adapter: MyAdapter


    /**
     * Blocking network call, so it must run off the main thread. It posts the common params plus
     * type 5, reads data.recommendList and stamps each entry with a collected flag of 1 or 0 from
     * CollectManager.isCollected(8, id). It returns null when any level of the response is missing
     * or any exception is thrown, including a missing body hitting the !! below.
     */
    fun getAllNotCollectNet(): JSONArray? {
        val params = MainActivity.createCommonForNet(activity, "getRecommendInfo")
        params.put("type", 5)
        try {
            val request = HttpRequest("https://api.scores.example/league/data", null, null, null, params.toJSONString(), null, 0)
            val body = HttpClient(request).execute().body
            val resp = body!!.string()
            // Null entries are removed first, so the loop below never calls getLongValue on a null
            // item.
            return JSON.parseObject(resp)?.getJSONObject("data")
                ?.getJSONArray("recommendList")?.also { list -> list.removeAll { it == null } }
                ?.also {
                    val size = it.size
                    for (k in 0 until size) {
                        val item = it.getJSONObject(k)
                        val id = item.getLongValue("id")
                        // convert and onCollectClick both read this flag to choose the icon and to
                        // decide between collect and cancel.
                        item["collected"] = if (CollectManager.isCollected(8, id)) 1 else 0
                    }
                }
        }catch (e: Exception){
            e.printStackTrace()
        }
        // Reached only through the catch block; a missing field already returned null from inside
        // the try.
        return null
    }

    /**
     * reloadData passes false because it is the refresh listener. Every other caller shows the
     * spinner here before loading.
     */
    private fun initNet(needStartRefresh: Boolean = true) {
        if (needStartRefresh) {
            AppUiUtils.startRefresh(findViewById(ResourceIds.refreshLayout), null)
        }
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred = async(Dispatchers.IO, block = LeagueNetLoader(this@SearchBKPlayerActivity))
            val result = deferred.await()
            AppUiUtils.stopRefresh(findViewById(ResourceIds.refreshLayout))
            // The empty view is switched on only after a load has finished, so it does not show
            // while the list is still loading.
            adapter.isUseEmpty(true)
            // A null result or a non-array result becomes null here, which clears the rows and
            // leaves only the empty layout.
            adapter.setNewData((result as JSONArray?)?.toJavaList(JSONObject::class.java))
        }
    }

    // 切换为关闭按钮，点击后恢复搜索图标并重新加载推荐列表
    @SuppressLint("ClickableViewAccessibility")
    private fun useSearchData() {
        // 5dp is the padding of the search icon, handed to onSearchTouch so it can restore that
        // icon; the close icon uses 7dp.
        val padding = AppUiUtils.dpToPx(activity, 5.0f)
        val closePadding = AppUiUtils.dpToPx(activity, 7.0f)
        findViewById<ImageView>(ResourceIds.actionIv).setImageResource(R.mipmap.ic_close)
        findViewById<ImageView>(ResourceIds.actionIv).setPadding(closePadding, closePadding, closePadding, closePadding)
        // A touch listener rather than a click listener. onSearchTouch acts on ACTION_DOWN and
        // consumes every event.
        findViewById<ImageView>(ResourceIds.actionIv).setOnTouchListener { v, event ->
            onSearchTouch(padding, v, event)
        }
    }

    /**
     * Each call shows the spinner, then fetches results for the given keyword. A result is applied
     * only if it still matches what is in the input box.
     */
    private fun startSearchNet(search: String) {
        AppUiUtils.startRefresh(findViewById(ResourceIds.refreshLayout), null)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // One slot shared by SearchRequestLoader and SearchCancelHandler, so both refer to the
            // same HttpClient holder for this search.
            val call = AtomicReference<HttpClient?>()
            val deferred = async(Dispatchers.IO, block = SearchRequestLoader(this@SearchBKPlayerActivity, search, call))
            // Registered before await, so the handler also runs if this coroutine is cancelled
            // while waiting.
            deferred.invokeOnCompletion(SearchCancelHandler(deferred, call))
            val result = deferred.await()
            AppUiUtils.stopRefresh(findViewById(ResourceIds.refreshLayout))
            var success = false
            result?.also {
                // Stale responses are dropped. For example, if "james" was sent and the box now
                // reads "jame", the encoded strings differ and the function returns without
                // touching the list, so the reset below is skipped too.
                if (it.getString("searchContent") == URLEncoder.encode(findViewById<EditText>(ResourceIds.searchInput).text.toString().trim())) {
                    it.getJSONObject("data")?.getJSONObject("searchData")?.also {
                        // Only the array under key "4" of searchData is used. If it is absent,
                        // success stays false.
                        it.getJSONArray("4")?.also {
                            useSearchData()
                            adapter.setNewData(it.toJavaList(JSONObject::class.java))
                            success = true
                        }
                    }
                } else {
                    LogUtils.d("\u641c\u7d22\u5df2\u53d8\u52a8\uff0c\u4e22\u5f03\u6570\u636e\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01")
                    return@launch
                }
            }
            // A null result or a missing data, searchData or "4" level clears the list.
            if (!success) {
                adapter.setNewData(null)
            }
        }
    }

    /**
     * Handles only ACTION_COLLECT_CHANGED. It is registered at the end of onCreate and
     * unregistered when the lifecycle reaches DESTROYED.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }
            }
        }
    }

    /**
     * do/while(false) serves as an early-exit block: it stops when type is not 8 or ids is
     * missing. For example, with type 8, collected 1 and ids ["123"], the first adapter item whose
     * id reads "123" gets collected=1, and its visible icon switches to the full one and bounces.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        val collected = intent.getIntExtra("collected", -1)
        val ids = JSON.parseArray(intent.getStringExtra("ids"))
        do {
            if (type != 8) {
                break
            }
            if (ids == null) {
                break
            }
            for (i in 0 until ids.size) {
                // Ids are compared as strings, so a numeric 123 in the item and "123" in the
                // broadcast still match.
                val id = ids.getString(i)
                val data = adapter.data.let {
                    if (it.size > 0) {
                        // Only the first item with that id is updated. A duplicate id further down
                        // keeps its old flag.
                        it.firstOrNull {
                            it.getString("id") == id
                        }
                    } else {
                        null
                    }
                }
                if (data != null) {
                    // Writing into the item means rows that are off screen show the new state when
                    // they are bound again.
                    data.set("collected", collected)
                    val recyclerView = findViewById<RecyclerView>(ResourceIds.recyclerView)
                    if (recyclerView != null) {
                        for (j in 0 until recyclerView.childCount) {
                            val child = recyclerView.getChildAt(j)
                            if (child != null) {
                                // convert tags both itemMain and collectIv with the item itself,
                                // so a visible row bound to this data can be found through either
                                // view. findViewById then looks for collectIv on that view or
                                // beneath it.
                                val tagView = child.findViewWithTag<View>(data)
                                if (tagView != null) {
                                    val collectIv = tagView.findViewById<ImageView>(R.id.collectIv)
                                    if (collectIv != null) {
                                        collectIv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                        try {
                                            // A failed animation is ignored, so the remaining ids
                                            // are still processed.
                                            AppUiUtils.bounceView(collectIv).start()
                                        } catch (e: Exception) {}
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } while (false)
    }

    /**
     * An input that is blank after trimming does nothing. Otherwise the keyboard is hidden before
     * the search starts.
     */
    private fun doSearch() {
        val keyword = findViewById<EditText>(ResourceIds.searchInput).text.toString().trim()
        if(AppUiUtils.isNonEmptyString(keyword)) {
            // 1 输入法消失
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<EditText>(ResourceIds.searchInput).windowToken, 0)
            // 2 开始搜索
            startSearchNet(keyword)
        }
    }

    /**
     * Two row layouts: type 1 shows only a name label, and type 0 shows logo, collect icon and
     * name. ItemTypeResolver decides which type each item gets.
     */
    inner class MyAdapter: BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
        init {
            multiTypeDelegate = ItemTypeResolver()
            multiTypeDelegate.registerItemType(
                0,
                R.layout.item_search_league
            )

            multiTypeDelegate.registerItemType(
                1,
                R.layout.item_search_league_label
            )
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            val type = helper.itemViewType
            if (type == 1) {
                val name = item.getString("name")
                helper.setText(R.id.textView, name)
            } else if (helper.itemViewType == 0) {
                val logo = item.getString("logo")
                val iv = helper.getView<ImageView>(R.id.leagueLogo)
                // A missing or failing logo URL falls back to no_login_user_logo, which is also
                // shown while loading.
                Glide.with(activity)
                    .load(logo)
                    .error(R.mipmap.no_login_user_logo)
                    .placeholder(R.mipmap.no_login_user_logo)
                    .centerCrop()
                    .into(iv)

                val collectIv = helper.getView<ImageView>(R.id.collectIv)
                val collected = item.getIntValue("collected")
                collectIv.setImageResource(if(collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                // The item is the tag for onCollectClick and for doCollect's findViewWithTag
                // lookup.
                collectIv.tag = item
                collectIv.setOnClickListener(collectClick)

                helper.setText(R.id.leagueName, item.getString("name"))
                helper.getView<View>(R.id.itemMain).tag = item
                helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
            }
        }

        /**
         * Flips collection for one id: cancel when the flag is 1, collect otherwise. The icon is
         * not changed here. doCollect updates it when a matching ACTION_COLLECT_CHANGED broadcast
         * with type 8 arrives.
         */
        fun onCollectClick(view: View) {
            val item = view.tag as JSONObject
            val key = item.getIntValue("collected")
            val value = item.getLongValue("id")
            val ids = JSONArray().also {
                it.add(value)
            }
            if (key == 1) {
                CollectManager.cancelCollect(activity, 8, ids)
            } else {
                CollectManager.collect(activity, 8, ids, true)
            }
        }

        /**
         * Opens BasketballPlayerInfoActivity with the row's id, logo and name. The remaining
         * arguments are fixed at null, null and 0.
         */
        fun onItemClick(v: View) {
            val item = v.tag as JSONObject
            BasketballPlayerInfoActivity.startActivity(
                activity,
                item.getLongValue("id"),
                item.getString("logo"),
                item.getString("name"),
                null,
                null,
                0
            )
        }

        /**
         * Created once per adapter and shared by every row, so convert does not allocate a
         * listener on each bind.
         */
        private val collectClick = View.OnClickListener { v ->
            onCollectClick(v)
        }

        val itemClick = View.OnClickListener { v ->
            onItemClick(v)
        }
    }

    private fun onSearchClick(v: View) {
        // 1 开始搜索
        doSearch()
    }

    /**
     * Clearing the text fires afterTextChanged, which hides the clear icon and resets the search
     * button colour.
     */
    private fun onClearClick(v: View) {
        // 1 清空搜索框
        findViewById<EditText>(ResourceIds.searchInput).setText("")
    }

    fun onBackClick(v: View) {
        onBackPressed()
    }

    private fun reloadData() {
        initNet(needStartRefresh = false)
    }

    private fun onLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_DESTROY targets DESTROYED, so the receiver is removed once, when the activity is
        // destroyed.
        if (event.targetState == Lifecycle.State.DESTROYED) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        }
    }

    /**
     * On ACTION_DOWN it undoes a search: it clears the input, hides the keyboard and restores the
     * search icon. It then turns the empty view off and empties the list so the spinner shows
     * alone, and reloads the first list. It removes itself so later touches do nothing, and
     * returns true for every event.
     */
    private fun onSearchTouch(padding: Int, v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // 1 1 清空搜索框
            findViewById<EditText>(ResourceIds.searchInput).setText("")
            // 1 1 输入法消失
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<EditText>(ResourceIds.searchInput).windowToken, 0)
            findViewById<ImageView>(ResourceIds.actionIv).setImageResource(R.mipmap.search_black_icon)
            findViewById<ImageView>(ResourceIds.actionIv).setPadding(
                padding,
                padding,
                padding,
                padding
            )
            adapter.isUseEmpty(false)
            adapter.setNewData(null)
            initNet()

            // 不再监听触摸
            findViewById<ImageView>(ResourceIds.actionIv).setOnTouchListener(null)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_search_fb_league)

        // 1 下拉刷新
        findViewById<SwipeRefreshLayout?>(ResourceIds.refreshLayout)?.also {
            it.setColorSchemeColors(resources.getColor(R.color.colorAccent))
            it.setOnRefreshListener {
                reloadData()
            }

            // The pull gesture is turned off, while the listener above stays attached.
            it.isEnabled = false
        }

        // 2 标题
        findViewById<SafeTextView>(ResourceIds.titleTv).setText(getString(R.string.add))

        // 3 返回
        findViewById<ImageView>(ResourceIds.backIv).setOnClickListener {
            onBackClick(it)
        }

        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // 4 列表
        findViewById<RecyclerView>(ResourceIds.recyclerView).also {
            it.layoutManager = layoutManager
        }
        adapter = MyAdapter()
        // Must come before setEmptyView(layoutRes), which inflates the empty layout through the
        // bound RecyclerView.
        adapter.bindToRecyclerView(findViewById(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty_search)
        // Kept off until initNet's first result arrives.
        adapter.isUseEmpty(false)
        // 5 启动数据
        initNet()

        // 6 运动员搜索框
        findViewById<EditText?>(ResourceIds.searchInput)?.also {
            it.setHint(getString(R.string.search_player))
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    s?.also {
                        // Spaces-only input counts as empty, matching doSearch, which ignores
                        // blank keywords. The first colour below marks a searchable input and the
                        // second an empty one.
                        if (it.toString().trim().isNotEmpty()) {
                            findViewById<ImageView>(ResourceIds.clearIv).visibility = View.VISIBLE
                            findViewById<SafeTextView>(ResourceIds.startSearch).setTextColor(0xFF0082E0.toInt())
                        } else {
                            findViewById<ImageView>(ResourceIds.clearIv).visibility = View.INVISIBLE
                            findViewById<SafeTextView>(ResourceIds.startSearch).setTextColor(0xFF999999.toInt())
                        }
                    }
                }
            })
        }

        // 7 运动员搜索框清空按钮
        findViewById<ImageView>(ResourceIds.clearIv).also {
            it.visibility = View.INVISIBLE
            it.setOnClickListener {
                onClearClick(it)
            }
        }

        // 8 搜索按钮
        findViewById<SafeTextView>(ResourceIds.startSearch).also {
            it.setOnClickListener {
                onSearchClick(it)
            }
        }

        // 9 搜索事件
        findViewById<EditText?>(ResourceIds.searchInput)?.also {
            it.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    v: TextView?,
                    actionId: Int,
                    event: KeyEvent?
                ): Boolean {
                    // Only IME_ACTION_SEARCH triggers a search, yet true is returned for every
                    // action, so all editor actions are consumed.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // 1 开始搜索
                        doSearch()
                    }
                    return true
                }
            })
        }

        // 10 注册本地广播
        IntentFilter("ACTION_COLLECT_CHANGED").also {
            // Registered after adapter is assigned, because doCollect reads adapter.data.
            LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, it)
        }

        // 11 生命周期监听
        lifecycle.addObserver(LifecycleEventObserver { source, event -> onLifecycleEvent(source, event) })
    }


    /**
     * Uses a transparent status bar with dark icons, and content is not inset for system windows.
     */
    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }
}
