/*
 * Runs a first-run screen where the user picks leagues to follow before moving on to team
 * selection. initNet fetches football and basketball league lists concurrently, merges them into
 * MyAdapter and marks the first six entries as collected. Each league is tagged with
 * KEY_LEAGUE_DATA_TYPE, 0 or 1. Selection state lives only in each row's JSONObject under
 * "collected". The row click handler, the counter icon and the companion helpers change that flag
 * and then call initCollectButton to recount and refresh the OK button and counter. okClick splits
 * the collected ids by data type and hands them to CollectManager; like skip, it ends in doNext,
 * which records a preference flag and replaces this screen with FirstCollectTeamActivity.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.supascore.app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CardViewUtils
import unnamed.CollectManager
import unnamed.GlideLoader
import unnamed.HolderUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.ItemStateUpdater
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.LabelViewUtils
import unnamed.PrefsUtils

class FirstCollectLeagueActivity : BaseActivity() {

    /**
     * Created in onCreate before initCollectButton first reads adapter.data; touching it earlier
     * would throw because the property is lateinit.
     */
    private lateinit var adapter: MyAdapter

    companion object {
        const val TYPE_ITEM = 0
        /**
         * Written on every league by the two loaders, 0 for football entries and 1 for basketball.
         * It is read by the logo placeholder choice and by okClick to split ids.
         */
        const val KEY_LEAGUE_DATA_TYPE = "leagueDataType"

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FirstCollectLeagueActivity::class.java))
        }

        @JvmStatic
        fun onOkClick(act: FirstCollectLeagueActivity, v: View) = act.okClick()

        @JvmStatic
        fun onSkip(act: FirstCollectLeagueActivity, v: View) = act.doNext()

        /**
         * If any row is collected, every row is cleared; otherwise every row is selected. With 2
         * of 8 collected the result is 0 of 8, and with 0 of 8 it is 8 of 8. The full rebind and
         * recount keep rows and counter in step.
         */
        @JvmStatic
        fun toggleCollect(act: FirstCollectLeagueActivity, v: View) {
            val collect = if (act.adapter.data.any { it.getIntValue("collected") == 1 }) 0 else 1
            for (item in act.adapter.data) {
                item["collected"] = collect
            }
            act.adapter.notifyDataSetChanged()
            act.initCollectButton()
        }

        @JvmStatic
        fun selectAll(act: FirstCollectLeagueActivity, v: View) {
            // Unlike toggleCollect, this always ends with every row collected, whatever the
            // current state.
            for (item in act.adapter.data) {
                item["collected"] = 1
            }
            act.adapter.notifyDataSetChanged()
            act.initCollectButton()
        }
    }

    private fun doNext() {
        // The preference is written before navigating, and finish removes this screen, so going
        // back from the team screen does not show it again.
        PrefsUtils.putBoolean(activity, "firstCollectHint", true)
        activity.startActivity(Intent(activity, FirstCollectTeamActivity::class.java))
        finish()
    }

    /**
     * Overrides without calling super, so the system back action does nothing here; the screen
     * closes only through doNext, from skip or OK.
     */
    override fun onBackPressed() {

    }

    open class MyAdapter(activity: BaseActivity, itemClick: View.OnClickListener?) : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
        val activity: BaseActivity = activity
        val itemClick: View.OnClickListener? = itemClick

        class ItemTypeProvider : MultiTypeDelegate<JSONObject>() {
            /**
             * Items lacking "itemType" read as 0 through getIntValue, so they map to TYPE_ITEM and
             * its layout.
             */
            override fun getItemType(t: JSONObject): Int {
                val itemType = t.getIntValue("itemType")
                return itemType
            }
        }

        init {
            multiTypeDelegate = ItemTypeProvider().apply {
                registerItemType(TYPE_ITEM, R.layout.item_first_collect_league)
            }
        }

        /**
         * Can be overridden. Rows with KEY_LEAGUE_DATA_TYPE 1 use the basketball default image as
         * placeholder; any other value, including a missing key read as 0, uses the football one.
         */
        open fun convertItemLogo(helper: BaseViewHolder, item: JSONObject) {
            val riv = CardViewUtils.getView(helper, "helper", item,
                "item", R.id.countryLogo) as ImageView
            if (item.getIntValue(KEY_LEAGUE_DATA_TYPE) == 1) {
                GlideLoader.load(item, "logo", Glide.with(activity), R.mipmap.bk_league_default)
                    .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                    .into(riv)
            } else {
                GlideLoader.load(item, "logo", Glide.with(activity), R.mipmap.fb_league_default)
                    .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                    .into(riv)
            }
        }

        /**
         * Only TYPE_ITEM rows are bound; a row of any other type is left as inflated.
         */
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when (HolderUtils.getItemViewType(helper, "helper", item,
                "item")) {
                TYPE_ITEM -> convertItem(helper, item)
            }
        }

        fun convertItem(helper: BaseViewHolder, item: JSONObject) {
            val collectIv = CardViewUtils.getView(helper, "helper", item,
                "item", R.id.collectIv) as ImageView
            val leagueName = helper.getView<TextView>(R.id.leagueName)
            // Both branches set the icon, the background and the bold flag because rows are
            // recycled; setting only one state would leave a reused row showing the previous
            // league's selection.
            if (item.getIntValue("collected") == 1) {
                collectIv.setImageResource(R.mipmap.ic_collect_full)
                helper.setBackgroundRes(R.id.itemMain, R.drawable.shape_c_1_line_ff9800_bg_fff7ed_click)
                leagueName.paint.isFakeBoldText = true
            } else {
                collectIv.setImageResource(R.mipmap.ic_collect)
                helper.setBackgroundRes(R.id.itemMain, R.drawable.shape_c_1_line_eee_bg_fff_click)
                leagueName.paint.isFakeBoldText = false
            }
            convertItemLogo(helper, item)
            helper.setText(R.id.leagueName, item.getString("name"))
            // Cleared first so a recycled row never keeps an earlier league's value when this
            // league has no positive marketValue.
            helper.setText(R.id.shenJia, "")
            if (item.getDoubleValue("marketValue") > 0) {
                helper.setText(R.id.shenJia, MainActivity.getShenJiaText(activity, item.getDoubleValue("marketValue"), item.getString("marketValueCurrency")))
            }
            // The row click handler in onCreate casts the clicked view's tag to JSONObject, so the
            // view returned here must carry this item as its tag.
            LabelViewUtils.setTagAndGetView(helper, R.id.itemMain, item, R.id.itemMain)
                .setOnClickListener(itemClick)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_first_collect)
        val titleTv = findViewById<SafeTextView>(R.id.titleTv)
        titleTv.text = getString(R.string.my_leagues)
        val skip = findViewById<SafeTextView>(R.id.skip)
        // Skip leaves without collecting anything, unlike OK.
        skip?.setOnClickListener { doNext() }
        // Toggles the collected state of the tapped league
        val itemClick = View.OnClickListener { view ->
            val item: JSONObject = view.tag as JSONObject
            // The tapped row is updated in place rather than rebound, and initCollectButton then
            // recounts from adapter.data.
            val collected = item.getIntValue("collected")
            val collectIv = view.findViewById<ImageView>(R.id.collectIv)
            val itemMain = view.findViewById<View>(R.id.itemMain)
            val leagueName = view.findViewById<TextView>(R.id.leagueName)
            if (collected == 1) {
                ItemStateUpdater.update(0, item, "collected", collectIv, R.mipmap.ic_collect)
                // Animation failures are swallowed so the state change and the recount still
                // happen.
                try {
                    AppUiUtils.bounceView(collectIv).start()
                } catch (ex: Exception) {
                }
                itemMain.setBackgroundResource(R.drawable.shape_c_1_line_eee_bg_fff_click)
                leagueName.paint.isFakeBoldText = false
            } else {
                ItemStateUpdater.update(1, item, "collected", collectIv, R.mipmap.ic_collect_full)
                try {
                    AppUiUtils.bounceView(collectIv).start()
                } catch (ex: Exception) {
                }
                itemMain.setBackgroundResource(R.drawable.shape_c_1_line_ff9800_bg_fff7ed_click)
                leagueName.paint.isFakeBoldText = true
            }
            // Changing the paint flag alone does not redraw the text, so the view is invalidated.
            leagueName.invalidate()
            initCollectButton()
        }
        adapter = MyAdapter(activity, itemClick)
        val rv: RecyclerView? = findViewById(R.id.recyclerView)
        if (rv != null) {
            // 16 dp in pixels, reused as the list's left padding and as the footer spacer height.
            val size = AppUiUtils.dpToPx(activity, 16f)
            rv.setPadding(size, 0, 0, 0)
            adapter.bindToRecyclerView(rv)
            val header = LayoutInflater.from(activity).inflate(R.layout.item_first_collect_label, null)
            AppUiUtils.setText(header, R.id.textView, getString(R.string.first_collect_league_tips))
            adapter.setHeaderView(header)
            val view = View(activity)
            view.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, size)
            adapter.setFooterView(view)
        }
        findViewById<SafeTextView>(R.id.okTv)?.setOnClickListener {
            okClick()
        }
        // Runs while the list is still empty, so OK starts disabled and the counter hidden until
        // data arrives.
        initCollectButton()
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Pull-to-refresh and the automatic first refresh both run initNet. Each successful load
        // replaces the list and reselects the first six, discarding earlier picks.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener { initNet() }
        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout)) {
            initNet()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initCollectButton() {
        // Recomputed from scratch on each call so it never drifts from the row flags; three
        // collected rows show "3" and enable OK.
        var collectCount: Int = 0
        for (item in adapter.data) {
            if (item.getIntValue("collected") == 1) {
                collectCount++
            }
        }
        // OK stays disabled with nothing collected, so when reached through this button okClick
        // has at least one id.
        findViewById<SafeTextView>(R.id.okTv)?.setEnabled(collectCount > 0)

        // Tapping the counter icon clears all selections, or selects all when nothing is selected
        if (collectCount > 0) {
            findViewById<SafeTextView>(R.id.collectCount)?.visibility = View.VISIBLE
            findViewById<SafeTextView>(R.id.collectCount)?.text = collectCount.toString()
            findViewById<ImageView>(R.id.collectCountIv)?.setImageResource(R.mipmap.ic_collect_full)
            // The listener is replaced on every call so its action matches the count it was set
            // with. Each handler ends by calling initCollectButton again, which swaps it.
            findViewById<ImageView>(R.id.collectCountIv)?.setOnClickListener {
                for (item in adapter.data) {
                    item["collected"] = 0
                }
                adapter.notifyDataSetChanged()
                initCollectButton()
            }
        } else {
            findViewById<SafeTextView>(R.id.collectCount)?.visibility = View.INVISIBLE
            findViewById<SafeTextView>(R.id.collectCount)?.text = ""
            findViewById<ImageView>(R.id.collectCountIv)?.setImageResource(R.mipmap.ic_collect)
            findViewById<ImageView>(R.id.collectCountIv)?.setOnClickListener {
                for (item in adapter.data) {
                    item["collected"] = 1
                }
                adapter.notifyDataSetChanged()
                initCollectButton()
            }
        }
    }

    // Loads football and basketball leagues in parallel and preselects the first six entries
    fun initNet() {
        // Both requests start before either is awaited, so they run concurrently on the IO
        // dispatcher. The block itself runs on the main thread of lifecycleScope, so the adapter
        // updates below happen on the UI thread. The spinner stops once both finish, whatever they
        // returned.
        val httpLauncher: suspend CoroutineScope.() -> Unit = {
            val getFootball = async(Dispatchers.IO, block = FootballLeagueNetLoader(this@FirstCollectLeagueActivity))
            val getBasketball = async(Dispatchers.IO) { this@FirstCollectLeagueActivity.getBasketballLeagueNet() }
            val footballLeague = getFootball.await()
            val basketballLeague = getBasketball.await()
            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
            if (footballLeague != null) {
                // Basketball entries are appended only when the football request returned a list.
                // If football failed, the adapter keeps its old data even when basketball loaded.
                val footballLeagueList: List<JSONObject> = footballLeague.toJavaList(JSONObject::class.java)
                adapter.setNewData(footballLeagueList)
                val basketballLeagueList: List<JSONObject>? = basketballLeague?.toJavaList(JSONObject::class.java)
                if (basketballLeagueList != null) {
                    adapter.addData(basketballLeagueList)
                }
                // Caps preselection at the list length. With 4 leagues, indices 0..3 are
                // collected; with 12, indices 0..5; with none, the range 0..-1 runs no iterations.
                // Football entries come first, so basketball rows are preselected only when fewer
                // than six football entries exist.
                var maxSelectCount = adapter.data.size
                if (maxSelectCount > 6) {
                    maxSelectCount = 6
                }
                for (ind in 0..maxSelectCount - 1) {
                    adapter.data[ind].put("collected", 1)
                }
                initCollectButton()
            }
        }
        // Exceptions thrown inside the block go to the shared handler rather than propagating.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER, block = httpLauncher)
    }

    /**
     * Performs blocking network I/O and must run off the main thread. Returns null on any failure
     * instead of throwing.
     */
    fun getFootballLeagueNet(): JSONArray? {
        val jn = MainActivity.createCommonForNet(activity, "getHotLeagueList")
        jn.put("top", true)
        try {
            val request: HttpRequest = HttpRequest(
                "https://api.leaguehub.example/league/data",
                null, null, null, jn.toJSONString(), null, 0)
            val client: HttpClient = HttpClient(request)
            // A missing body, an I/O error or malformed JSON throws inside the try and ends in the
            // null return.
            val result: JSONObject? = JsonParser.parseObject(client.execute().body!!.string())
            if (result != null) {
                val data = result.getJSONObject("data")
                if (data != null) {
                    val leagueList = data.getJSONArray("leagueList")
                    if (leagueList != null) {
                        // An empty list gives the range 0..-1, so nothing is tagged and an empty
                        // array is returned, not null.
                        for (ind in 0..leagueList.size - 1) {
                            val item = leagueList.getJSONObject(ind)
                            // Tag 0 marks football; okClick and convertItemLogo branch on it.
                            item.put(KEY_LEAGUE_DATA_TYPE, 0)
                        }
                        return leagueList
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Follows the same request and parsing path as the football loader, but asks for page 1 with
     * page size 10 at level 4 and tags entries with 1.
     */
    fun getBasketballLeagueNet(): JSONArray? {
        val jn = MainActivity.createCommonForNet(activity, "getBkLeagueList")
        jn.put("level", 4)
        jn.put("pageNo", 1)
        jn.put("pageSize", 10)
        try {
            val request: HttpRequest = HttpRequest(
                "https://api.leaguehub.example/league/data",
                null, null, null, jn.toJSONString(), null, 0)
            val client: HttpClient = HttpClient(request)
            val result: JSONObject? = JsonParser.parseObject(client.execute().body!!.string())
            if (result != null) {
                val data = result.getJSONObject("data")
                if (data != null) {
                    val leagueList = data.getJSONArray("leagueList")
                    if (leagueList != null) {
                        for (ind in 0..leagueList.size - 1) {
                            val item = leagueList.getJSONObject(ind)
                            item.put(KEY_LEAGUE_DATA_TYPE, 1)
                        }
                        return leagueList
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    /**
     * Ids are read with getLongValue, so an item without "id" contributes 0. Entries whose data
     * type is neither 0 nor 1 are skipped. Each list is sent only when it holds at least one id,
     * and doNext runs even when nothing was collected.
     */
    private fun okClick() {
        val footballLeague: JSONArray = JSONArray()
        val basketballLeague: JSONArray = JSONArray()
        for (item in adapter.data) {
            if (item.getIntValue("collected") == 1) {
                if (item.getIntValue(KEY_LEAGUE_DATA_TYPE) == 0) {
                    footballLeague.add(item.getLongValue("id"))
                } else if (item.getIntValue(KEY_LEAGUE_DATA_TYPE) == 1) {
                    basketballLeague.add(item.getLongValue("id"))
                }
            }
        }
        if (!footballLeague.isEmpty()) {
            CollectManager.collect(activity, 3, footballLeague, false)
        }
        if (!basketballLeague.isEmpty()) {
            CollectManager.collect(activity, 4, basketballLeague, false)
        }
        doNext()
    }
}
