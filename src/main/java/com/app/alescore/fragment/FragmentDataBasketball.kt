/*
 * Shows a list of popular basketball leagues followed by popular basketball teams in a
 * pull-to-refresh RecyclerView. initNet runs two POST requests in parallel on the IO dispatcher,
 * one for leagues and one (loadTeamList) for teams. Each result is stamped with an itemType and a
 * 0/1 collected flag from CollectManager, and a label row is put in front of it. The two blocks
 * are then joined into one adapter list. Tapping a star calls CollectManager, and an
 * ACTION_COLLECT_CHANGED local broadcast updates the matching row's data and icon through
 * doCollect. onViewCreated must run first, because it creates the adapter and registers the
 * receiver.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.BaseActivity
import com.app.alescore.BasketballLeagueInfoActivity
import com.app.alescore.BasketballTeamInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Locale
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CircleCrop as LogoTransformation

class FragmentDataBasketball : LazyFragment() {
    /**
     * Assigned in onViewCreated; doCollect and initNet both read it, so they can only run after
     * the view has been created.
     */
    private lateinit var adapter:LeagueAdapter

    /**
     * Reacts only to ACTION_COLLECT_CHANGED, the single action in the filter it is registered
     * with; any other action falls through the when and is ignored.
     */
    private val localReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> doCollect(intent)
            }
        }
    }
    companion object
    /**
     * Shows the refresh spinner before reloading. It relies on the fragment's view already
     * existing, as it does after onViewCreated.
     */
    private fun refreshNet(){
        val layout = view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        AppUiUtils.startRefresh(layout, null)
        initNet()
    }
    /**
     * Reads "type", "collected" and a JSON array string "ids" from the broadcast. Only types 4
     * (leagues) and 6 (teams) are handled. For example, type 6, ids ["12"] and collected 1 find
     * the row with itemType TYPE_BK_TEAM and id "12", set its collected field to 1 and switch its
     * icon to the full star. Rows that are off screen are not redrawn here; they pick up the
     * stored value the next time convertLeague or convertTeam binds them.
     */
    private fun doCollect(intent: Intent){
        val type = intent.getIntExtra("type", -1)
        when (type) {
            // 4: basketball league, 6: basketball team
            4, 6 -> {
                // A missing extra gives -1, which is stored in the row and drawn as the empty
                // star, since only 1 selects the full icon.
                val collected = intent.getIntExtra("collected", -1)
                val ids = JSON.parseArray(intent.getStringExtra("ids"))
                if (ids != null) {
                    val size = ids.size
                    for (i in 0 until size) {
                        val id = ids.getString(i)
                        val itemType = when (type) {
                            4 -> LeagueAdapter.TYPE_NBA_LEAGUE
                            6 -> LeagueAdapter.TYPE_BK_TEAM
                            else -> -1
                        }
                        // The itemType must match as well as the id, so a league and a team with
                        // the same id never update each other. Only the first match is changed.
                        val item = adapter.data.find { it.getIntValue("itemType") == itemType && it.getString("id") == id }
                        if(item != null){
                            val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)
                            if(recyclerView != null) {
                                item.put("collected", collected)
                                // Matches against the entity set as a tag by
                                // convertLeague/convertTeam. The collectIv search below checks the
                                // found view itself first, so it works whether the match is the
                                // star or the row container.
                                val itemView= recyclerView.findViewWithTag<View>(item)
                                if(itemView != null)
                                {
                                    val imageView = itemView.findViewById<ImageView>(R.id.collectIv)
                                    if(imageView != null) {
                                        val resource = if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect
                                        imageView.setImageResource(resource)
                                        // If the bounce animation fails, the error is swallowed
                                        // and the icon change already made stays.
                                        try {
                                            val bounceView = AppUiUtils.bounceView(imageView)
                                            bounceView.start()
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
     * Launches on the fragment's lifecycleScope and starts both requests concurrently, then awaits
     * leagues and teams in turn. If a request fails it yields null and its block is left out; if
     * both fail the list becomes empty and the empty view shows. The final order is league label,
     * leagues, team label, teams.
     */
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val task1 = async(Dispatchers.IO) {
                val map = MainActivity.createCommonForNet(
                    activity,
                    "getBkLeagueList"
                )
                map.put("level", 4)
                map.put("pageNo", 1)
                map.put("pageSize", 30)
                try {
                    val host = "https://api.sportsdata.example/league/data"

                    val data = map.toJSONString()
                    val request = HttpRequest(host, null, null, null, data ,null, 0)

                    val response = HttpClient(request).execute()
                    val body = response.body!!
                    val jsonObject = JSON.parseObject(body.string())
                    if(jsonObject != null) {
                        val jsonObject1 = jsonObject.getJSONObject("data")
                        if (jsonObject1 != null) {
                            val leagueList = jsonObject1.getJSONArray("leagueList")
                            if (leagueList != null) {
                                for (i in 0 until leagueList.size) {
                                    val item = leagueList.getJSONObject(i)
                                    // Uses collect type 4, the same type doCollect maps to league
                                    // rows. The flag is stored as 1/0 because the binding code
                                    // compares it with 1.
                                    val collected = CollectManager.isCollected(4, item.getLongValue("id"))
                                    item.put("collected", if(collected) 1 else 0)
                                    item.put("itemType", LeagueAdapter.TYPE_NBA_LEAGUE)
                                }
                                val label = JSONObject()
                                label.put("itemType", LeagueAdapter.TYPE_LABEL)
                                label.put("name", getStringSafe(R.string.popular_leagues).uppercase(Locale.ROOT))
                                // The label is inserted only after the loop, so it never gets a
                                // collected flag or the league itemType.
                                leagueList.add(0, label)
                                return@async leagueList
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached when the request throws or when "data" or "leagueList" is missing.
                null
            }
            val task2 = async(Dispatchers.IO) {
                loadTeamList(this@FragmentDataBasketball)
            }
            val leagueJsonArray = task1.await()
            val teamJsonArray = task2.await()
            // The empty view stays off from onViewCreated until a first result arrives, so it does
            // not flash before loading finishes.
            adapter.isUseEmpty(true)
            // The coroutine is tied to the fragment's lifecycle rather than the view's, so the
            // view may be gone after the awaits.
            view?.let { AppUiUtils.stopRefresh(it.findViewById(R.id.refreshLayout)) }
            val arr = JSONArray()
            if (leagueJsonArray != null) {
                arr.addAll(leagueJsonArray)
            }
            if (teamJsonArray != null) {
                arr.addAll(teamJsonArray)
            }
            // Replaces the whole list. Earlier rows, and any collected changes made to them, are
            // dropped for the freshly stamped data.
            adapter.setNewData(arr.toJavaList(JSONObject::class.java))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout must contain refreshLayout and recyclerView, which every other method looks
        // up.
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
    }

    /**
     * The receiver is registered in onViewCreated and unregistered in onDestroyView, so a view
     * recreated within the same fragment registers it only once.
     */
    override fun onDestroy() {
        super.onDestroy()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }
    override fun onUserVisible() {
        super.onUserVisible()
        // Every time the fragment becomes visible to the user, both lists are reloaded with the
        // spinner shown.
        refreshNet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layout = view.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        layout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // A pull gesture shows the layout's own spinner, so it calls initNet directly rather than
        // refreshNet.
        layout.setOnRefreshListener { initNet() }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // A new adapter is created for each new view, so no rows survive from an earlier view.
        adapter = LeagueAdapter(activity)
        adapter.bindToRecyclerView(view.findViewById<RecyclerView>(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        adapter.isUseEmpty(false)
        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
    }

    /**
     * One adapter for three row kinds, chosen by each JSON object's "itemType" key. League and
     * team rows share one layout but bind different keys and open different screens.
     */
    open class LeagueAdapter(activity: BaseActivity) :
        BaseQuickAdapter<JSONObject, BaseViewHolder>(null){
        var activity:BaseActivity = activity
        init {
            multiTypeDelegate = ItemTypeDelegate()
            multiTypeDelegate.registerItemType(TYPE_NBA_LEAGUE, R.layout.item_country_league)
            multiTypeDelegate.registerItemType(TYPE_LABEL, R.layout.item_mian_data_bk_label)
            multiTypeDelegate.registerItemType(TYPE_BK_TEAM, R.layout.item_country_league)
        }

        class ItemTypeDelegate:MultiTypeDelegate<JSONObject>(){
            override fun getItemType(entity: JSONObject): Int {
                // getIntValue returns 0 for a missing key, and 0 is TYPE_NBA_LEAGUE, so untyped
                // objects bind as league rows.
                val itemType = entity.getIntValue("itemType")
                return itemType
            }
        }
        @SuppressLint("StringFormatMatches")
        override fun convert(holder: BaseViewHolder, entity: JSONObject) {
            val itemType = entity.getIntValue("itemType")
            when(itemType){
                TYPE_NBA_LEAGUE -> {
                    convertLeague(holder, entity)
                }
                TYPE_LABEL -> {
                    holder.setText(R.id.textView, entity.getString("name"))
                }
                TYPE_BK_TEAM -> convertTeam(holder, entity)
            }
        }
        val itemClick = View.OnClickListener {onItemClick(it)}
        open fun convertLeague(holder: BaseViewHolder, entity: JSONObject) {
            val logoIv = holder.getView<ImageView>(R.id.matchLogo)
            // Loads the "logo" URL cropped to a circle. bk_league_default is shown if loading
            // fails.
            val request = com.bumptech.glide.Glide.with(activity).load(entity.getString("logo")).transform(LogoTransformation())
                .error(R.mipmap.bk_league_default)
            val transitionOptions = ImageTransitionOptions()
            transitionOptions.transition(MyApp.lruCache)
            request.transition(transitionOptions)
            request.into(logoIv)
            holder.setGone(R.id.line, false)
            val imageView = holder.getView<ImageView>(R.id.collectIv)
            val resource = if (entity.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect
            imageView.setImageResource(resource)
            // The entity is the tag so that onCollectClick can read it and doCollect can find this
            // view with findViewWithTag.
            imageView.tag = entity
            imageView.setOnClickListener(collectClick)
            val name = entity.getString("name")
            val matchCount = entity.getString("matchCount")
            holder.setText(R.id.matchName, name)
            holder.setText(R.id.matchCount, matchCount)
            holder.getView<View>(R.id.itemMain).tag = entity
            holder.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
        }
        /**
         * Opens the league screen using the id, logo and name of the entity tagged on the row.
         */
        fun onItemClick(view:View) {
            val tag = view.tag as JSONObject
            BasketballLeagueInfoActivity.startActivity(
                activity, tag.getLongValue("id"),
                tag.getString("logo"), tag.getString("name"), 1
            )
        }


        val collectClick = View.OnClickListener { onCollectClick(it) }
        /**
         * Toggles based on the stored flag: 1 cancels, anything else collects, always under type
         * 4. The entity itself is left unchanged here; doCollect updates it when an
         * ACTION_COLLECT_CHANGED broadcast arrives.
         */
        open fun onCollectClick(view:View){
            val entity = view.tag as JSONObject
            val collected = entity.getIntValue("collected")
            val id = entity.getLongValue("id")
            if(collected == 1){
                CollectManager.cancelCollect(activity, 4, JSONArray(listOf(id)))
            }else {
                CollectManager.collect(activity, 4, JSONArray(listOf(id)), true)
            }
        }
        open fun convertTeam(holder: BaseViewHolder, entity: JSONObject) {
            val logoIv = holder.getView<ImageView>(R.id.matchLogo)
            // Team rows take their image from "teamLogo", not "logo", and fall back to
            // bk_team_default.
            val request = com.bumptech.glide.Glide.with(activity).load(entity.getString("teamLogo")).transform(LogoTransformation())
                .error(R.mipmap.bk_team_default)
            val transitionOptions = ImageTransitionOptions()
            transitionOptions.transition(MyApp.lruCache)
            request.transition(transitionOptions)
            request.into(logoIv)
            holder.setGone(R.id.line, false)
            val imageView = holder.getView<ImageView>(R.id.collectIv)
            val resource = if (entity.getIntValue("collected") == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect
            imageView.setImageResource(resource)
            imageView.tag = entity
            imageView.setOnClickListener(collectTeamClick)
            val name = entity.getString("name")
            holder.setText(R.id.matchName, name)

            // With ongoing matches, the cell reads "ongoing/total" and only the ongoing digits are
            // coloured. For example, 3 and 12 give "3/12", and the span covers index 0 up to 1,
            // the "3". With none ongoing, it shows the total, or nothing when that is 0.
            val matchIngCount = entity.getIntValue("matchIngCount")
            val matchCount = entity.getIntValue("matchCount")
            if(matchIngCount > 0){
                val spannableString = SpannableString("$matchIngCount/$matchCount")
                spannableString.setSpan(ForegroundColorSpan(-2095616), 0, matchIngCount.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                holder.setText(R.id.matchCount, spannableString)
            }else{
                holder.setText(R.id.matchCount, if(matchCount > 0) "$matchCount" else "")
            }
            holder.getView<View>(R.id.itemMain).tag = entity
            holder.getView<View>(R.id.itemMain).setOnClickListener(itemTeamClick)
        }
        val collectTeamClick = View.OnClickListener { onCollectTeamClick(it) }
        /**
         * Same toggle as onCollectClick, but under collect type 6, the type doCollect maps to team
         * rows.
         */
        open fun onCollectTeamClick(view:View){
            val entity = view.tag as JSONObject
            val collected = entity.getIntValue("collected")
            val id = entity.getLongValue("id")
            if(collected == 1){
                CollectManager.cancelCollect(activity, 6, JSONArray(listOf(id)))
            }else {
                CollectManager.collect(activity, 6, JSONArray(listOf(id)), true)
            }
        }
        val itemTeamClick = View.OnClickListener { onItemTeamClick(it) }
        /**
         * Opens the team screen with the team's id, logo and name.
         */
        fun onItemTeamClick(view:View){
            val tag = view.tag as JSONObject
            BasketballTeamInfoActivity.startActivity(activity, tag.getLongValue("id"),
                tag.getString("teamLogo"), tag.getString("name"), null, null, 0
            )
        }
        /**
         * These values are shared by the delegate, convert, doCollect and both network parsers, so
         * each row's itemType must be one of them.
         */
        companion object {
            const val TYPE_NBA_LEAGUE = 0

            /** 通用标题  */
            const val TYPE_LABEL = 1

            /** 球队  */
            const val TYPE_BK_TEAM = 2
        }
    }

    /**
     * Fetches hot teams with the same host and parsing pattern as the league task. The safe-call
     * chain returns null when the body or the "data" or "teamList" level is missing, and any
     * exception also ends in null. The fragment parameter supplies the activity and the label
     * string.
     */
    private fun loadTeamList(fragment: FragmentDataBasketball): JSONArray? {
        val map = MainActivity.createCommonForNet(fragment.activity, "getBkHotTeamList")
        try {
            val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, map.toJSONString(), null, 0)
            val body = HttpClient(request).execute().body!!
            val teamList = JSON.parseObject(body.string())?.getJSONObject("data")?.getJSONArray("teamList") ?: return null
            for (i in 0 until teamList.size) {
                val item = teamList.getJSONObject(i)
                // Collected state is looked up under type 6 and stored as 1/0, as the binding code
                // expects.
                item.put("collected", if (CollectManager.isCollected(6, item.getLongValue("id"))) 1 else 0)
                item.put("itemType", LeagueAdapter.TYPE_BK_TEAM)
            }
            val label = JSONObject()
            label.put("itemType", LeagueAdapter.TYPE_LABEL)
            label.put("name", fragment.getStringSafe(R.string.popular_team).uppercase(Locale.ROOT))
            // Put at index 0 after stamping, so the label keeps its own itemType and heads the
            // team block.
            teamList.add(0, label)
            return teamList
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
