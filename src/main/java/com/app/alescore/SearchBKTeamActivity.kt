/*
 * Shows a list of team rows that starts with a recommendation load and can be replaced by search
 * results typed into the input; each row opens BasketballTeamInfoActivity or toggles collection
 * through CollectManager. Loads run in lifecycleScope with their loaders on Dispatchers.IO, and
 * the adapter is updated back on the main thread once the deferred result arrives. Collection
 * state lives in each row's JSONObject under "collected", which convert reads and doCollect
 * rewrites when an ACTION_COLLECT_CHANGED local broadcast arrives. After a successful search,
 * useSearchData turns the action icon into a close button whose touch restores the recommendation
 * list.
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
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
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
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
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
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.app.alescore.SearchBKTeamActivityResolvers.ItemTypeResolver
import com.app.alescore.SearchBKTeamActivityResolvers.LeagueNetLoader
import com.app.alescore.SearchBKTeamActivityResolvers.SearchCancelHandler
import com.app.alescore.SearchBKTeamActivityResolvers.SearchRequestLoader

class SearchBKTeamActivity : BaseActivity() {
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: MyAdapter

    /**
     * Static entry points; refreshOnRetry reloads without starting the spinner, the same way the
     * refresh listener does.
     */
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SearchBKTeamActivity::class.java))
        }
        @JvmStatic
        fun onBackClick(activity: SearchBKTeamActivity, v: View) = activity.onBackPressed()

        @JvmStatic
        fun refreshOnRetry(act: SearchBKTeamActivity) = act.initNet(false)
    }

    /**
     * Reacts only to ACTION_COLLECT_CHANGED. It is registered in onCreate and unregistered by the
     * lifecycle observer there, so it lives exactly as long as this activity.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }
            }
        }
    }

    /**
     * Applies a collect change to rows already held by the adapter. Only type 6 is handled, the
     * type this screen passes to CollectManager. Ids with no matching row are skipped. Example:
     * ids ["12","40"] with only id 12 listed updates that one bean and its visible icon.
     */
    private fun doCollect(intent: Intent) {
        val type = intent.getIntExtra("type", -1)
        // A missing extra gives -1, which the icon choice below treats like 0.
        val collected = intent.getIntExtra("collected", -1)
        val ids = JSON.parseArray(intent.getStringExtra("ids"))

        if (type == 6 && ids != null) {
            for (i in 0 until ids.size) {
                val idString = ids.getString(i)
                // Only the first row with a matching id is updated. Ids are compared as strings,
                // so a numeric id and its text form match.
                val bean = adapter.data.firstOrNull {
                    it.getString("id") == idString
                } ?: continue
                bean["collected"] = collected

                // Only attached row views are walked, and a row is matched by the bean that
                // convert set as its tag. Rows off screen pick up the new flag when convert binds
                // them again.
                findViewById<RecyclerView>(R.id.recyclerView)?.let {
                    for (index in 0 until it.childCount) {
                        val child = it.getChildAt(index) ?: continue
                        // findViewWithTag may return itemMain or collectIv, since both carry the
                        // bean as tag. findViewById also checks the view itself, so either one
                        // reaches collectIv.
                        val v = child.findViewWithTag<View>(bean) ?: continue
                        val collectIv = v.findViewById<ImageView>(R.id.collectIv) ?: continue
                        collectIv.setImageResource(
                            if (collected == 1) R.mipmap.ic_collect_full
                            else R.mipmap.ic_collect
                        )
                        // The bounce is only an animation, so any failure starting it is swallowed
                        // and the icon change stays.
                        try {
                            AppUiUtils.bounceView(collectIv).start()
                        } catch (e: Exception) {

                        }
                    }
                }

            }
        }
    }

    /**
     * Dark status bar text over a transparent status bar; content is drawn behind it because
     * fitsSystemWindows is off.
     */
    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
            .apply {
                statusBarDarkFont(true)
                transparentStatusBar()
                fitsSystemWindows(false)
                init()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_search_fb_league)
        // The pull gesture is disabled here; the spinner is driven through AppUiUtils.startRefresh
        // and stopRefresh, and the listener reloads without forcing the spinner.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.let {
            it.setColorSchemeColors(resources.getColor(R.color.colorAccent))
            it.setOnRefreshListener {
                initNet(false)
            }
            it.isEnabled = false
        }

        findViewById<SafeTextView>(R.id.titleTv).text = getString(R.string.add)

        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            onBackPressed()
        }

        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty_search)

        // The empty view stays off until the first load finishes, so the empty-search layout does
        // not flash before data arrives; initNet turns it on.
        adapter.isUseEmpty(false)

        findViewById<EditText>(R.id.searchInput)?.let {
            it.hint = getString(R.string.search_teams)
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    s ?: return
                    // Whitespace-only input counts as empty, matching the trim in doSearch: the
                    // clear icon hides and the search label takes the inactive color.
                    if (s.toString().trim().isNotEmpty()) {
                        findViewById<ImageView>(R.id.clearIv).visibility = View.VISIBLE
                        findViewById<SafeTextView>(R.id.startSearch).setTextColor(-0xff7d20)
                    } else {
                        findViewById<ImageView>(R.id.clearIv).visibility = View.INVISIBLE
                        findViewById<SafeTextView>(R.id.startSearch).setTextColor(-0x666667)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }
        findViewById<ImageView>(R.id.clearIv).let {
            it.visibility = View.INVISIBLE
            it.setOnClickListener {
                // Clearing the text fires afterTextChanged, which hides this icon again.
                findViewById<EditText>(R.id.searchInput).setText("")
            }
        }
        findViewById<SafeTextView>(R.id.startSearch).setOnClickListener {
            doSearch()
        }

        // Returning true consumes every editor action, not only IME_ACTION_SEARCH, so other
        // actions do nothing here.
        findViewById<EditText>(R.id.searchInput)?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
            }
            return@setOnEditorActionListener true
        }

        // First load of the recommendation list, with the spinner shown.
        initNet()

        val filer = IntentFilter("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filer)

        // Unregisters when the lifecycle moves to DESTROYED, pairing with the registration just
        // above.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })


    }

    /**
     * Posts the common params plus type 4 and reads the response in place through execute(). It
     * returns data.recommendList with null entries removed and each item given collected 1 or 0
     * from CollectManager type 6. It returns null when the list is absent or any step throws,
     * including a null body, which fails the !! check.
     */
    fun getAllNet(): JSONArray? {
        val params = MainActivity.createCommonForNet(activity, "getRecommendInfo")
        params["type"] = 4
        try {
            val body = params.toJSONString()
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, body, null, 0)
            val responseBody = HttpClient(request).execute().body!!
            val recommendList = JSON.parseObject(responseBody.string())
                .getJSONObject("data")
                ?.getJSONArray("recommendList")
            if (recommendList != null) {
                // Null entries cannot be read as objects below
                recommendList.removeAll { it == null }
                for (i in 0 until recommendList.size) {
                    val item = recommendList.getJSONObject(i)
                    // getLongValue gives 0 for a missing id, which is then checked as id 0.
                    item["collected"] = if (CollectManager.isCollected(6, item.getLongValue("id"))) 1 else 0
                }
                return recommendList
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Loads the default list through LeagueNetLoader on Dispatchers.IO and replaces the adapter
     * data with the result. A null result leaves no rows, and because the empty view is enabled
     * just before, the empty layout shows. Refresh and retry callers pass false, so the spinner is
     * not started from here.
     */
    private fun initNet(showProgressBar: Boolean = true) {
        if (showProgressBar) {
            AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout), null)
        }

        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val async = async(Dispatchers.IO, block = LeagueNetLoader(this@SearchBKTeamActivity))
            val result = async.await()

            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            adapter.isUseEmpty(true)
            adapter.setNewData((result as JSONArray?)?.toJavaList(JSONObject::class.java))
        }
    }

    /**
     * Runs one search through SearchRequestLoader on Dispatchers.IO. hostRef is shared between
     * that loader and SearchCancelHandler. The handler is attached with invokeImmediately, so it
     * still runs if the deferred has already finished. onCancelling is false, so it runs only once
     * the deferred is fully complete, including after lifecycleScope cancels it on destroy.
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun startSearchNet(searchContent: String) {
        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout), null)

        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val hostRef = AtomicReference<HttpClient?>()
            val xo = async(
                Dispatchers.IO,
                block = SearchRequestLoader(this@SearchBKTeamActivity, searchContent, hostRef)
            )
            xo.invokeOnCompletion(
                onCancelling = false,
                invokeImmediately = true,
                handler = SearchCancelHandler(xo, hostRef)
            )
            val firstDataBean = xo.await()

            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            // A null result clears the list; the empty view then shows only if an earlier initNet
            // already enabled it.
            if (firstDataBean == null) {
                adapter.setNewData(null)
            } else {
                // The query stored in the response is compared with the URL-encoded current input,
                // and a stale result is dropped, leaving the list unchanged. Example: a search for
                // "a b" comes back as "a+b"; if the field now holds "ab", the strings differ and
                // the data is ignored.
                if (firstDataBean.getString("searchContent")
                    != URLEncoder.encode(findViewById<EditText>(R.id.searchInput).text.toString().trim())
                ) {
                    CoroutineUtils.d("搜索已变动，丢弃数据！！！！！！！！！！！！！！")
                    return@launch
                }
                // Team rows sit in data.searchData under the key "3"; no other key of searchData
                // is read.
                val teamJarr = firstDataBean.getJSONObject("data")
                    ?.getJSONObject("searchData")
                    ?.getJSONArray("3")

                if (teamJarr != null) {
                    // The close button is set up only when team data arrives, so an empty result
                    // keeps the current action icon.
                    useSearchData()
                    adapter.setNewData(teamJarr.toJavaList(JSONObject::class.java))
                } else {
                    adapter.setNewData(null)
                }
            }

        }

    }

    /**
     * Searches only when AppUiUtils.isNonEmptyString accepts the trimmed input, hiding the
     * keyboard first. Each call starts a new request without cancelling earlier ones. The query
     * check in startSearchNet drops responses whose text no longer matches the input.
     */
    fun doSearch() {
        val searchContent = findViewById<EditText>(R.id.searchInput).text.toString().trim()
        if (AppUiUtils.isNonEmptyString(searchContent)) {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            //隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.searchInput).windowToken, 0)
            startSearchNet(searchContent)
        }
    }

    /**
     * Turns the action icon into a close button with 7dp padding. Its touch listener acts on
     * ACTION_DOWN: it clears the input, hides the keyboard and restores the search icon with 5dp
     * padding. It then empties the list, reloads the recommendations and removes itself, so later
     * touches do nothing until the next search result sets it again. Returning true consumes every
     * touch on the icon.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun useSearchData() {
        val si1 = AppUiUtils.dpToPx(activity, 5f)
        val si2 = AppUiUtils.dpToPx(activity, 7f)

        findViewById<ImageView>(R.id.actionIv).run {
            setImageResource(R.mipmap.ic_close)
            setPadding(si2, si2, si2, si2)
            setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    this@SearchBKTeamActivity.findViewById<EditText>(R.id.searchInput).setText("")
                    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    //隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(
                        this@SearchBKTeamActivity.findViewById<EditText>(R.id.searchInput).windowToken,
                        0
                    )
                    this@SearchBKTeamActivity.findViewById<ImageView>(R.id.actionIv)
                        .setImageResource(R.mipmap.search_black_icon)
                    this@SearchBKTeamActivity.findViewById<ImageView>(R.id.actionIv).setPadding(si1, si1, si1, si1)
                    // With the empty view off while the list is cleared, the empty-search layout
                    // is not shown during the reload; initNet turns it back on.
                    adapter.isUseEmpty(false)
                    adapter.setNewData(null)
                    initNet()
                    this@SearchBKTeamActivity.findViewById<ImageView>(R.id.actionIv).setOnTouchListener(null)
                }
                true
            }
        }
    }

    /**
     * Row adapter with two layouts: type 0 is a team row with logo, collect toggle and name, and
     * type 1 is a label showing only the name. ItemTypeResolver decides each row's type, and the
     * layouts are registered here under those numbers.
     */
    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
        init {
            this.multiTypeDelegate = ItemTypeResolver()

            this.multiTypeDelegate
                .registerItemType(0, R.layout.item_search_league)
                .registerItemType(1, R.layout.item_search_league_label)

        }

        override fun convert(
            helper: BaseViewHolder,
            item: JSONObject
        ) {
            // Any other view type is left unbound.
            if (helper.itemViewType == 1) {
                helper.setText(R.id.textView, item.getString("name"))
            } else if (helper.itemViewType == 0) {
                val iv = helper.getView<ImageView>(R.id.leagueLogo)
                // The placeholder and the error image are both the default team image, so a
                // missing or failing logo URL shows it.
                Glide.with(this@SearchBKTeamActivity.activity)
                    .load(item.getString("logo"))
                    .placeholder(R.mipmap.bk_team_default)
                    .error(R.mipmap.bk_team_default)
                    .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                    .into(iv)

                helper.getView<ImageView>(R.id.collectIv)
                    .run {

                        setImageResource(
                            if (item.getIntValue("collected") == 1) R.mipmap.ic_collect_full
                            else R.mipmap.ic_collect
                        )
                        // The bean is stored as the tag so the click handlers and doCollect can
                        // find the row's data. Views are recycled, so every bind sets it again.
                        this.tag = item
                        this.setOnClickListener(collectClick)
                    }

                helper.setText(R.id.leagueName, item.getString("name"))
                helper.getView<View>(R.id.itemMain).tag = item

                helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
            }
        }

        /**
         * Asks CollectManager to flip the current state for this single id. The bean and icon are
         * not changed here; doCollect updates them when an ACTION_COLLECT_CHANGED broadcast
         * arrives.
         */
        fun onCollectClick(v: View) {
            val bean = v.tag as JSONObject
            val collected = bean.getIntValue("collected")
            val beanId = bean.getLongValue("id")
            val ids = JSONArray().apply {
                add(beanId)
            }
            if (collected == 1) {
                CollectManager.cancelCollect(this@SearchBKTeamActivity.activity, 6, ids)
            } else {
                CollectManager.collect(this@SearchBKTeamActivity.activity, 6, ids, true)
            }
        }

        /**
         * Opens the team page with the id, logo and name from the tagged bean; getLongValue gives
         * 0 if the id is missing.
         */
        fun onItemClick(v: View) {
            val bean = v.tag as JSONObject
            BasketballTeamInfoActivity.launch(
                this@SearchBKTeamActivity.activity,
                bean.getLongValue("id"),
                bean.getString("logo"),
                bean.getString("name"),
                null,
                null,
                0
            )
        }

        /**
         * Both listeners are created once per adapter and shared by every bound row.
         */
        val collectClick = View.OnClickListener { v ->
            onCollectClick(v)
        }

        val itemClick = View.OnClickListener { v ->
            onItemClick(v)
        }
    }

}
