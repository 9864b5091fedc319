/*
 * Shows a team's league standings page: a league picker and a season picker above a strip of
 * standings-group tabs, with the chosen group's page hosted as a child fragment in
 * R.id.frameLayout. Every change of selection goes through selectGroup, which fills in default
 * league and season, updates the header and calls initNet. initNet either starts a background
 * fetch of the group list or falls back to the empty page. Fetched groups fill the shared
 * TabAdapter, and selectType swaps the child fragment to match. The adapter is bound in
 * onViewCreated, and the first load waits until the page is first visible.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CoroutineUtils
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as DrawableFadeOptions
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.zyyoona7.popup.EasyPopup as OptionsPopup
import unnamed.ResourceIds

class FragmentBKTeamJiFen : LazyFragment() {
    companion object {
        // Group ids to show, in display order
        @JvmStatic
        val TYPE_ARRAY = intArrayOf(6,5)

        @JvmStatic
        fun newInstance(info: JsonObject): FragmentBKTeamJiFen {
            val fragment = FragmentBKTeamJiFen()
            val bundle = Bundle()
            val infoJson = JsonObject()
            infoJson.put("listLeague", info.get("listLeague"))
            infoJson.put("id", info.get("id"))
            infoJson.put("name", info.get("name"))
            bundle.putString("info",infoJson.toJSONString())
            fragment.arguments = bundle
            return fragment
        }

        @JvmStatic
        fun onSeasonItemClick(f: FragmentBKTeamJiFen, v: View) {
            f.selectGroup(f.selectLeague, v.tag as JsonObject)
            (v.getTag(R.id.tag_001) as OptionsPopup).dismiss()
        }
    }

    /**
     * Selected season; stays null until selectGroup finds one.
     */
    var selectSaiJi: JsonObject? = null
    /**
     * Selected league, taken from info's listLeague.
     */
    var selectLeague: JsonObject? = null
    private var info: JsonObject? = null
    /**
     * Currently selected tab group; null while the empty page is shown.
     */
    private var group: JsonObject? = null
    /**
     * Assigned in onViewCreated, so selectType and the fetch callback need the view to have been
     * created first.
     */
    private lateinit var adapter : FragmentBKLianSaiJiFen.TabAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        info = JsonParser.parseObject(getArgs().getString("info"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_bk_team_ji_fen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(ResourceIds.leagueView).setOnClickListener { onLeagueClick() }
        requireView().findViewById<FrameLayout>(ResourceIds.saiJi).setOnClickListener { onSeasonClick() }
        // Tapping a tab passes the group object stored in the tab view's tag to selectType.
        adapter = FragmentBKLianSaiJiFen.TabAdapter(activity){ v ->
            selectType(v.tag as JsonObject)
        }
        adapter.bindToRecyclerView(requireView().findViewById(ResourceIds.recyclerView))
        val margin = AppUiUtils.dpToPx(activity, 10f)
        // Every tab gets a 10dp top, right and bottom gap, but only the first tab gets a left gap,
        // so two neighbouring tabs are parted by one 10dp right margin instead of two.
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = margin
                }
                outRect.top = margin
                outRect.right = margin
                outRect.bottom = margin
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // Passing two nulls makes selectGroup choose the first league and that league's first
        // season as defaults.
        selectGroup(null,null)
    }

    /**
     * Does nothing until a league is selected or when it has no listLagueSeason entries. Opens a
     * bottom popup with the current season marked, and picking a row reloads with the same league.
     * The arrow turns to 270 degrees on opening and back to 90 in the trailing lambda; if the
     * animation throws, the rotation is set on downIv without animation.
     */
    fun onSeasonClick() {
        if (selectLeague != null){
            val seasons = selectLeague!!.getJSONArray("listLagueSeason")
            if (seasons != null && seasons.size > 0){
                val title = getStringSafe(R.string.selection)
                val seasonList = seasons.toJavaList(JsonObject::class.java)
                activity.showBottomOptionsPopup(title,seasonList,selectSaiJi,{ v ->
                    selectGroup(selectLeague,v.tag as JsonObject)
                    (v.getTag(R.id.tag_001) as OptionsPopup).dismiss()
                }){
                    try {
                        AppUiUtils.animateRotation(requireView().findViewById<ImageView>(ResourceIds.downIv2), 90f, 200, null)
                    }catch (ignored: Exception){
                        requireView().findViewById<ImageView>(ResourceIds.downIv)?.rotation = 90f
                    }
                }
                try {
                    AppUiUtils.animateRotation(requireView().findViewById<ImageView>(ResourceIds.downIv2), 270f, 200, null)
                }catch (ignored: Exception){
                    requireView().findViewById<ImageView>(ResourceIds.downIv)?.rotation = 270f
                }
            }
        }
    }

    /**
     * League picker with the current league marked. Picking a league passes a null season, so
     * selectGroup falls back to that league's first season, because the old season belongs to the
     * old league.
     */
    fun onLeagueClick() {
        if (info != null) {
            val leagues = info!!.getJSONArray("listLeague")
            if (leagues != null && leagues.size > 0) {
                val title = getStringSafe(R.string.selection)
                val leagueList = leagues.toJavaList(JsonObject::class.java)
                activity.showBottomOptionsPopup(title,leagueList,selectLeague,{ v ->
                    selectGroup(v.tag as JsonObject,null)
                    (v.getTag(R.id.tag_001) as OptionsPopup).dismiss()
                }){
                    try {
                        AppUiUtils.animateRotation(requireView().findViewById(ResourceIds.downIv), 90f, 200, null)
                    }catch (ignored: Exception){
                        requireView().findViewById<ImageView>(ResourceIds.downIv)?.rotation = 90f
                    }
                }
                try {
                    AppUiUtils.animateRotation(requireView().findViewById(ResourceIds.downIv), 270f, 200, null)
                }catch (ignored: Exception){
                    requireView().findViewById<ImageView>(ResourceIds.downIv)?.rotation = 270f
                }
            }
        }
    }

    /**
     * Fills in defaults. A null league resets to the first entry of listLeague and also discards
     * the season. A null season becomes the first entry of the league's listLagueSeason. For
     * example, selectGroup(leagueB, null) keeps leagueB and takes leagueB's first season. The
     * header is then refreshed and a new fetch started, so each change of selection reloads the
     * tabs.
     */
    private fun selectGroup(selectLeague: JsonObject?, selectSaiJi: JsonObject?){
        this.selectLeague = selectLeague
        this.selectSaiJi = selectSaiJi
        if (this.selectLeague == null){
            this.selectSaiJi = null
            if (info != null){
                val leagues = info!!.getJSONArray("listLeague")
                if (AppUiUtils.isListNotEmpty(leagues)){
                    this.selectLeague = leagues!!.getJSONObject(0)
                }
            }
        }
        if (this.selectSaiJi == null){
            if (this.selectLeague != null){
                val seasons = this.selectLeague!!.getJSONArray("listLagueSeason")
                if (AppUiUtils.isListNotEmpty(seasons)){
                    this.selectSaiJi = seasons!!.getJSONObject(0)
                }
            }
        }
        if (this.selectLeague != null){
            val leagueSelect = this.selectLeague
            // Loads the league logo into the header, with the default league image shown while
            // loading and on error.
            Glide.with(this)
                .load(leagueSelect!!.getString("logo"))
                .placeholder(R.mipmap.bk_league_default)
                .error(R.mipmap.bk_league_default)
                .transition(DrawableFadeOptions().transition(MyApp.lruCache))
                .into(requireView().findViewById<ImageView>(ResourceIds.leagueLogo))
            requireView().findViewById<SafeTextView>(ResourceIds.leagueName).text = leagueSelect.getString("name")
        }
        if (this.selectSaiJi != null){
            val saiJiSelect = this.selectSaiJi
            requireView().findViewById<SafeTextView>(ResourceIds.saiJiTv).text = saiJiSelect!!.getString("name")
        }
        initNet()
    }
    private fun initNet() {
        // All three objects are needed for the request. When any is still null, for example
        // because listLeague is empty, the empty page is shown straight away.
        if (info != null && selectSaiJi != null && selectLeague != null){
            startListNetForCup()
        }else{
            selectType(null)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun selectType(group: JsonObject?) {
        // Stops here once the fragment is detached or being removed, because the fetch callback
        // can arrive after that.
        if (isDetached || isRemoving){
            return
        }
        this.group = group
        adapter.setSelected(this.group)
        adapter.notifyDataSetChanged()
        // A null group hides the tab strip and puts FragmentEmpty in the child container.
        if (this.group == null){
            requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).visibility = View.GONE
            childFragmentManager.beginTransaction().replace(R.id.frameLayout, FragmentEmpty()).commitAllowingStateLoss()
            return
        }else{
            requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).visibility = View.VISIBLE
        }

        val cur: BaseFragment

        // Writes leagueId and seasonId into the "id" key of the selected objects, which the child
        // fragments below are built from; getLongValue gives 0 when the key is missing.
        this.selectLeague!!.put("id",this.selectLeague!!.getLongValue("leagueId"))
        this.selectSaiJi!!.put("id",this.selectSaiJi!!.getLongValue("seasonId"))

        // Group id 6 opens FragmentBKJiFenJiHouSai with the league id under "info" and the season
        // id under "saiJi". Id 5 opens FragmentBKJiFenChangGuiSai with both ids and the name from
        // info. Any other id opens FragmentColor.
        when(this.group!!.getIntValue("id")){
            6 ->
                cur = FragmentBKJiFenJiHouSai().apply {
                    val bundle = Bundle().apply {
                        putLong("info",selectLeague!!.getLongValue("id"))
                        putLong("saiJi",this@FragmentBKTeamJiFen.selectSaiJi!!.getLongValue("id"))
                    }
                    arguments = bundle
                }
            5 ->
                cur = FragmentBKJiFenChangGuiSai.newInstance(selectLeague!!.getLongValue("id"),selectSaiJi!!.getLongValue("id"),info?.getString("name"))
            else ->
                cur = FragmentColor.newInstance()
        }
        // The replace uses commitAllowingStateLoss, and any exception is swallowed, so a failed
        // replace leaves the previous child page in place.
        try {
            childFragmentManager.beginTransaction().replace(R.id.frameLayout, cur).commitAllowingStateLoss()
        }catch (ignored: Exception){}
    }

    private fun startListNetForCup() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER){
            // The request and the parsing run on the IO dispatcher. result stays null on any
            // exception, on mismatched response headers, when data or groupList is missing, or
            // when no group matches.
            val deferred = async(Dispatchers.IO) {
                var result: JsonArray? = null
                val params = MainActivity.createCommonForNet(activity,"getBkLeagueSeasonStageList")
                params.put("leagueId",selectLeague?.getString("leagueId"))
                params.put("seasonId",selectSaiJi?.getLongValue("seasonId"))
                params.put("tabId",1)
                try {
                    // The selected ids also go out as request headers, and the response headers
                    // are compared with the current selection below; a missing id becomes an empty
                    // string.
                    val headers = LinkedHashMap<String, String>().apply {
                        put("leagueId",params.getString("leagueId") ?: "")
                        put("seasonId",params.getString("seasonId") ?: "")
                    }
                    val request = HttpRequest("https://api.leaguehub.example/league/data",null,null,headers,params.toJSONString(),null,0)
                    val rsp = HttpClient(request).execute()
                    // Drop the response if the selection changed while the request was running
                    if(rsp.headers.get("leagueId") == selectLeague?.getString("leagueId")){
                        if (rsp.headers.get("seasonId") == selectSaiJi?.getString("seasonId")){
                            val json = JsonParser.parseObject(rsp.body!!.string())
                            val data = json?.getJSONObject("data")
                            if (data != null){
                                val groupList = data.getJSONArray("groupList")
                                if (groupList != null){
                                    val groups = JsonArray()
                                    // Builds the tab list in TYPE_ARRAY order and takes the first
                                    // group with each id. For example, groupList ids [5, 3, 6]
                                    // give tabs [6, 5], and id 3 is dropped.
                                    TYPE_ARRAY.forEach {
                                        var target: JsonObject? = null
                                        for (i in 0 until groupList.size){
                                            val item = groupList.getJSONObject(i)
                                            if (it == item.getIntValue("id")){
                                                target = item
                                                break
                                            }
                                        }
                                        if (target != null){
                                            groups.add(target)
                                        }
                                    }
                                    // An empty filtered list leaves result null rather than an
                                    // empty array.
                                    if (groups.size > 0){
                                        result = groups
                                    }
                                }
                            }
                        }else{
                            CoroutineUtils.logDebug("赛季已改变，丢弃数据！！！")
                        }
                    }else{
                        CoroutineUtils.logDebug("联赛已改变，丢弃数据！！！")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@async result
            }

            // Continues on the main thread of lifecycleScope, so the adapter and the child
            // fragments are only changed there.
            val groups = deferred.await()
            val list = groups?.toJavaList(JsonObject::class.java)
            adapter.setNewData(list)
            // The first tab is selected automatically after each load; with no tabs, the tab strip
            // is hidden and the empty page shown.
            if (adapter.data.isNotEmpty()){
                selectType(adapter.data[0])
            }else{
                selectType(null)
            }
        }

    }
}
