/*
 * Shows a list of football matches whose odds have moved. It fetches the list, filters it by the
 * odds type passed to newInstance, and splits it into two collapsible sections, each a label row
 * followed by pairs of a league header row and a match row. getMainNet builds the flat row list on
 * an IO thread; initNet hands it to MyAdapter and starts a self-repeating 2-second loop that
 * rebinds the visible rows. The two label objects are created once in onViewCreated and reused on
 * every fetch, so each section keeps its open or closed state across refreshes. While the user is
 * not VIP and `locked` is true, the not-started section holds only a VIP prompt row. Local
 * broadcasts for login, logout, favourites and ad config update or reload the list.
 */
package com.app.alescore.fragment

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.FBMatchInfoActivity
import com.app.alescore.FootballLeagueInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.VipCenterActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.supascore.app.R
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import kotlinx.android.synthetic.main.f_fbchangeofodds_all.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.DialogUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.PrefsUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * The fragment must get its view before anything else runs: onViewCreated sets up the layout
 * manager, the adapter and both labels, and only then calls onUserRefresh, which fetches and
 * binds.
 */
class FragmentChangeOfOddsAll : LazyFragment() {
    companion object {
        /**
         * Each row carries one of these as its itemType. The MultiTypeDelegate in MyAdapter's init
         * maps each value to a layout.
         */
        const val TYPE_LEAGUE = 1
        const val TYPE_MATCH = 2
        const val TYPE_EMPTY = 3
        const val TYPE_LEAGUE_LABEL = 10
        const val TYPE_LEAGUE_NO_LOGIN = 13

        /**
         * Both label rows and the rows that belong to them carry a labelType. This lets closeLabel
         * find every row in a section by matching that value.
         */
        const val LABEL_TYPE_END = 1
        const val LABEL_TYPE_NO_START = 2

        @JvmStatic
        fun newInstance(oddsType: Int) =FragmentChangeOfOddsAll().apply {
            arguments = Bundle().apply {
                putInt("oddsType", oddsType)
            }
        }

        /**
         * 全部
         */
        const val ODDS_TYPE_ALL = 0
        /**
         * 欧赔
         */
        const val ODDS_TYPE_OU_PEI = 1

        /**
         * 大小球
         */
        const val ODDS_TYPE_DA_XIAO_QIU = 2

        /**
         * 亚盘
         */
        const val ODDS_TYPE_YA_PAN = 3

        @JvmStatic
        fun onMatchClick(f: FragmentChangeOfOddsAll, v: View) = f.adapter.getMatchClick().onClick(v)

        @JvmStatic
        fun refreshSelectDate(f: FragmentChangeOfOddsAll) = f.selectDate()
    }
    /**
     * Only adLoadFail reads this. While it is true, a failed ad load does not unlock the list.
     */
    private var adShowSuccess = false
    lateinit var adapter: MyAdapter
    /**
     * Cached VIP state. onUserVisible compares it with the activity's current value and refetches
     * only when the two differ.
     */
    private var isVipMode=false
    private lateinit var layoutManager:LinearLayoutManager
    /**
     * The not-started section label. Built in onViewCreated with open=true. Every getMainNet call
     * stores that section's full row list under "data", and labelClick uses that list to put the
     * rows back.
     */
    private lateinit var labelNoStart:JSONObject
    /**
     * The finished section label. It starts closed, and the closeAll button is shown only while it
     * is open.
     */
    private lateinit var labelEnd:JSONObject
    /**
     * Keyed by matchId. Each value holds every change entry kept for that match in the last
     * successful fetch. doCollect uses it to find entries, and startAutoRefresh only rebinds while
     * it is non-empty.
     */
    val mainMap= LinkedHashMap<String,JSONArray>()

    /**
     * Counts auto-refresh ticks since the last rebind; reset to 0 each time a rebind is triggered.
     */
    private var scoreCheckTimes = 0L


    /**
     * Runs on Dispatchers.IO when called from initNet. It returns the full flat row list for the
     * adapter. It returns null when the response has no data or no matchList, or when any
     * exception is thrown.
     */
    fun getMainNet(): JSONArray? {
        val actParams = MainActivity.createCommonForNet(activity, "getMatchOddsChangesVip")
        try {
            val params=actParams.toJSONString()
            val request= HttpRequest(
                "https://api.example/league/data",
                null,
                null,
                null,
                params,
                null,
                0
            )
            // If the body is null, the `!!` throws. The catch below then turns that into a null
            // result.
            val body=HttpClient(request).execute().body!!
            val root=JSON.parseObject(body.string())
            val data = root.getJSONObject("data")
            if (data!=null){
                val matchList=data.getJSONArray("matchList")
                if (matchList!=null){
                    // The map is cleared only once a matchList is present. A response without one
                    // leaves the previous map, and the collect lookups that use it, unchanged.
                    synchronized(mainMap) {
                    mainMap.clear()
                    val liveJs=JSONArray()
                    val odds=JSONArray()
                    val oddsType=getArgs().getIntValue("oddsType")
                    for (i in 0 until matchList.size) {
                        val item=matchList.getJSONObject(i)
                        val changeCate=item.getIntValue("changeCate")
                        // Filtering by odds type works like this. ODDS_TYPE_OU_PEI keeps
                        // changeCate 1. ODDS_TYPE_DA_XIAO_QIU keeps 2 or 4. ODDS_TYPE_YA_PAN keeps
                        // 3 or 5. ODDS_TYPE_ALL, or any other value, keeps everything. For
                        // example, with oddsType 3 an entry with changeCate 4 is skipped.
                        val needAdd=when(oddsType){
                            ODDS_TYPE_OU_PEI->{
                                //欧赔
                                changeCate==1
                            }
                            ODDS_TYPE_DA_XIAO_QIU->{
                                //大小球
                                changeCate==2||changeCate==4
                            }
                            ODDS_TYPE_YA_PAN->{
                                //亚盘
                                changeCate==3||changeCate==5
                            }
                            else->{
                                true
                            }
                        }
                        if (needAdd){
                            // Entries are grouped by matchId. A match with two kept changes
                            // therefore gets two entries here and two match rows in the list.
                            var mainList=mainMap[item.getString("matchId")]
                            if (mainList==null){
                                mainList=JSONArray()
                                mainMap[item.getString("matchId")]=mainList
                            }
                            mainList.add(item)
                            // Records the favourite state at fetch time. convertMatch picks the
                            // icon from it, and doCollect overwrites it when the state changes.
                            val colleced=if (CollectManager.isCollected(1, item.getLongValue("matchId"))) 1 else 0
                            item.put("collected",colleced)
                            item.put("itemType", TYPE_MATCH)

                            // Every kept entry gets its own league header placed just before it.
                            // Two changes from the same league therefore produce two headers, not
                            // one shared header.
                            val titleInfo=JSONObject()
                            titleInfo.put("itemType", TYPE_LEAGUE)
                            titleInfo.put("leagueId",item.getLongValue("leagueId"))
                            titleInfo.put("leagueName",item.getString("leagueName"))
                            titleInfo.put("countryName",item.getString("countryName"))
                            titleInfo.put("countryLogo",item.getString("countryLogo"))
                            titleInfo.put("areaCode",item.getIntValue("areaCode"))
                            titleInfo.put("status",item.getIntValue("status"))
                            titleInfo.put("matchTimeInMillis",item.getLongValue("matchTimeInMillis"))
                            // Status groups 0 and 1 go to the not-started section, and groups 2
                            // and 3 to the finished section. The header and the match row both get
                            // that section's labelType. Any other group stays in mainMap but
                            // produces no rows.
                            val group=FragmentMainFootballPage.toLocalStatus(item.getIntValue("status"))
                            when(group){
                                0,1->{
                                    titleInfo.put("labelType",LABEL_TYPE_NO_START)
                                    odds.add(titleInfo)
                                    item.put("labelType",LABEL_TYPE_NO_START)
                                    odds.add(item)
                                }
                                2,3->{
                                    titleInfo.put("labelType",LABEL_TYPE_END)
                                    liveJs.add(titleInfo)
                                    item.put("labelType",LABEL_TYPE_END)
                                    liveJs.add(item)
                                }

                            }
                        }
                    }

                    // The result is laid out as: labelEnd, then the finished rows if that label is
                    // open, then labelNoStart, then the not-started rows if it is open. For
                    // example, labelEnd closed with 2 finished and 3 not-started entries gives 1 +
                    // 1 + 6 = 8 rows.
                    val resultJson= JSONArray()

                    resultJson.add(labelEnd)
                    // An empty finished section gets a TYPE_EMPTY placeholder. Expanding the
                    // section then shows the empty layout instead of nothing, and closeLabel
                    // removes the placeholder like any other row of that section.
                    if (liveJs.isEmpty()){
                        val ticiTitle=JSONObject()
                        ticiTitle.put("itemType", TYPE_EMPTY)
                        ticiTitle.put("labelType",LABEL_TYPE_END)
                        ticiTitle.put("timeMillis",System.currentTimeMillis())
                        liveJs.add(ticiTitle)
                    }
                    // The full section list is stored on the label even when the label is closed.
                    // labelClick inserts exactly this list when the section is opened.
                    labelEnd.put("data",liveJs)
                    if (labelEnd.getBooleanValue("open")){
                        resultJson.addAll(liveJs)
                    }


                    resultJson.add(labelNoStart)
                    // For a non-VIP user who is still locked, the not-started rows are replaced by
                    // a single TYPE_LEAGUE_NO_LOGIN prompt row. That row uses the same labelType,
                    // so it collapses with the section.
                    if (!isVipMode&&locked){
                        odds.clear()
                        val emptyTitle=JSONObject()
                        emptyTitle.put("itemType",TYPE_LEAGUE_NO_LOGIN)
                        emptyTitle.put("labelType",LABEL_TYPE_NO_START)
                        emptyTitle.put("timeMillis",System.currentTimeMillis())
                        odds.add(emptyTitle)
                    }
                    labelNoStart.put("data",odds)

                    if (labelNoStart.getBooleanValue("open")){
                        resultJson.addAll(odds)
                    }
                    return resultJson
                    }
                }
            }
        } catch (e: Exception) {
            // All failures end here. The caller receives null and keeps the rows already shown.
            e.printStackTrace()
        }
        return null
    }







    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.f_fbchangeofodds_all, container, false)
    }

    /**
     * Refetches only when the VIP state has changed since it was cached, so a VIP purchase made
     * elsewhere unlocks the list when the user returns.
     */
    override fun onUserVisible() {
        if (isVipMode!=activity.isVipUser(activity.user_2)){
            isVipMode=activity.isVipUser(activity.user_2)
            onUserRefresh()
        }
    }



    /**
     * The fetch runs on IO while the rest of the block stays on the lifecycle scope's main thread.
     * Binding therefore happens only after getMainNet returns, and stops if the lifecycle ends
     * first.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initNet(){
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER){
            val data=async(Dispatchers.IO) { getMainNet() }.await()
            //恢复刷新
            AppUiUtils.stopRefresh(getView().refreshLayout)
            if (data!=null) adapter.setNewData(data.toJavaList(JSONObject::class.java))
            // Load more is turned off while the lock prompt is showing. When it is on, the
            // listener set in onViewCreated immediately calls loadMoreEnd, so no further page is
            // ever requested.
            adapter.setEnableLoadMore(if (!isVipMode&&locked) false else true)
            // The flag is cleared before scheduling, so the 2-second loop is started only by the
            // first completed fetch. Later refreshes do not add another loop.
            if(needStartAutoRefresh){
                needStartAutoRefresh=false
                getView().refreshLayout?.postDelayed({
                    startAutoRefresh()
                }, 2000)
            }
            initCloseAll()
        }
    }


    /**
     * Posted so it runs after the current layout pass. The closeAll button is hidden first and
     * shown again only while the finished section is open.
     */
    private fun initCloseAll(){
        getView().closeAll?.post {
            getView().closeAll?.visibility=View.GONE
            if (labelEnd.getBooleanValue("open")){
                getView().closeAll?.visibility=View.VISIBLE

            }
        }
    }
    private var needShowFullAd=false
    private var  maxInterstitialAd: MaxInterstitialAd? = null
    private var needStartAutoRefresh = true
    /**
     * Key passed to MainActivity's AdMob and AppLovin checks everywhere in this fragment.
     */
    private var adPage = "reward_dropping_odds"
    /**
     * Starts true. buy(), the 12-hour stamp check in onViewCreated, and the
     * ACTION_ON_AD_CONFIG_CHANGED_ODDS broadcast set it to false. Nothing in this fragment sets it
     * back to true.
     */
    private var locked=true
    /**
     * Calls MainActivity's AdMob and AppLovin checks for adPage. The results are not used here.
     */
    private fun showAd() {
        MainActivity.canShowAdMob(activity, adPage)
        MainActivity.canShowAppLovin(activity, adPage)
    }

    var mRewardedAd : RewardedAd? = null
    var mRewardItem : RewardItem? = null

    /**
     * Clears the lock and refetches, so getMainNet keeps the real not-started rows instead of the
     * VIP prompt.
     */
    private fun buy(){
        locked=false
        onUserRefresh()
    }

    /**
     * Posted to the decor view so it runs on the main thread after the current frame. buy() clears
     * `locked` before the synchronous broadcast. This fragment's own receiver therefore sees
     * `locked` already false and skips a second refresh, while any other instance registered for
     * the action unlocks and reloads if it has rows. Only force=true records the time stamp that
     * onViewCreated checks.
     */
    fun rewardUser(force:Boolean=false) {
        activity.window.decorView.post {
            activity.closeLoading()
            buy()
            if (force){
                PrefsUtils.putLong(activity,"changeOfOddsAdConfig",System.currentTimeMillis())
                LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
                    Intent("ACTION_ON_AD_CONFIG_CHANGED_ODDS")
                )
            }

        }
    }
    /**
     * Unlocks without writing the time stamp. The unlock therefore lasts only for this fragment's
     * lifetime, unless an ad already showed successfully, in which case nothing happens.
     */
    private fun adLoadFail() {
        if (adShowSuccess) {
            return
        }
        rewardUser(false)
    }
    /**
     * Set from onHiddenChanged. While the fragment is hidden, startAutoRefresh keeps scheduling
     * itself but does not rebind rows.
     */
    private var active=true

    /**
     * Inner class so the click handlers and binders can use the fragment's labels, layout manager,
     * lock state and activity. The row layout is chosen by each row's itemType.
     */
    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
        val labelClick: View.OnClickListener
        val vipClick: View.OnClickListener
        private val adClick: View.OnClickListener
        private val leagueClick : View.OnClickListener
        private val matchClick : View.OnClickListener
        private val collectClick : View.OnClickListener

        /**
         * Public so refreshVisibleItemSilent can rebind an existing holder directly, without
         * notifying the adapter.
         */
        public override fun convert(helper: BaseViewHolder, item: JSONObject) {
            when(helper.itemViewType){
                TYPE_LEAGUE->{convertLeague(helper,item)}
                TYPE_MATCH->{convertMatch(helper,item)}
                TYPE_LEAGUE_LABEL->{
                    val labelType=item.getIntValue("labelType")
                    when(labelType){
                        // The finished label's text and arrow follow its open flag. When it is
                        // open and also carries a loading flag, the arrow is swapped for the
                        // spinner. The label object is tagged on labelView, and labelClick reads
                        // it from there.
                        LABEL_TYPE_END->{
                            helper.setGone(R.id.labelIv,true)
                            if (item.getBooleanValue("open")){
                                helper.setText(R.id.textView, getStringSafe(R.string.hide_finished))
                                helper.setImageResource(R.id.labelIv, R.mipmap.click_fold_icon)
                                if (item.getBooleanValue("loading")){
                                    helper.setGone(R.id.labelIv,false)
                                    helper.setGone(R.id.loadingIv,true)
                                }else{
                                    helper.setGone(R.id.loadingIv,false)
                                }
                            }else{
                                helper.setGone(R.id.loadingIv,false)
                                helper.setText(R.id.textView, getStringSafe(R.string.show_finished))
                                helper.setImageResource(R.id.labelIv, R.mipmap.click_expand_icon)
                            }
                            helper.setTag(R.id.labelView, item)
                            helper.getView<View>(R.id.labelView).setOnClickListener(labelClick)
                            helper.setTextColor(R.id.textView,0xFF0082E0.toInt())
                        }
                        // The not-started label shows a fixed title with no arrow.
                        LABEL_TYPE_NO_START->{
                            helper.setVisible(R.id.labelIv,false)
                            helper.getView<View>(R.id.labelView).setOnClickListener(null)
                            helper.setText(R.id.textView, getStringSafe(R.string.filter_results))
                            helper.setTextColor(R.id.textView,0xFF000000.toInt())

                        }
                        else->{
                            // A label row with an unknown labelType is left unbound.
                            return
                        }
                    }
                }
                // VIP prompt row. Both texts replace the [appName] placeholder with the app name.
                // The subscribe button and the VIP centre text open the VIP screen, and the showAd
                // button is wired to adClick.
                TYPE_LEAGUE_NO_LOGIN->{
                    val vipText = getString(R.string.get_vip)
                    val appNameText = getString(R.string.app_name)
                    helper.setText(R.id.vip_subscribe_tv,vipText.replace("[appName]", appNameText))
                    val scoreText = activity.getString(R.string.ding_yue_hui_yuan_qv_chu_guang_gao)
                    val scoreAppNameText = activity.getString(R.string.app_name)
                    helper.setText(R.id.vipCenterTv,scoreText.replace("[appName]", scoreAppNameText))
                    //VIP
                    helper.setImageResource(R.id.imageView, R.mipmap.plyd_illustrations_img)
                    helper.setText(R.id.textView, getStringSafe(R.string.plyd_hint))

                    //按钮事件
                    val vipButton=helper.getView<View>(R.id.vip_subscribe)
                    vipButton.setOnClickListener(vipClick)
                    val vipShowTv=helper.getView<View>(R.id.vipCenterTv)
                    vipShowTv.setOnClickListener(vipClick)
                    val showButton=helper.getView<View>(R.id.showAd)
                    showButton.setOnClickListener(adClick)

                    MainActivity.canShowAdMob(activity, adPage)
                    MainActivity.canShowAppLovin(activity, adPage)
                    vipButton.visibility=View.VISIBLE
                    helper.setGone(R.id.vipShowTv,true)
                    // The ad button and the VIP centre text are hidden after their listeners are
                    // set, so only the subscribe button is visible.
                    showButton.visibility=View.GONE
                    vipShowTv.visibility=View.GONE
                }
            }
        }

        /**
         * Marks the label closed and removes every other row with the same labelType. Those rows
         * sit directly after the label, so the removed range starts at labelIndex+1. For example,
         * labelEnd at index 0 with 4 section rows removes positions 1 to 4. labelNoStart has a
         * different labelType and is never removed here.
         */
        private fun closeLabel(label:JSONObject){
            label.put("open",false)
            val closeChildren= ArrayList<JSONObject>()
            data.forEach { child ->
                if (child!=label){
                    //同类型标签
                    if (child.getIntValue("labelType")==label.getIntValue("labelType")){
                        closeChildren.add(child)
                    }
                }
            }
            if (AppUiUtils.isCollectionNotEmpty(closeChildren)){
                val labelIndex=data.indexOf(label)
                data.removeAll(closeChildren)
                this@MyAdapter.notifyItemRangeRemoved(labelIndex+1,closeChildren.size)
            }
        }


        /**
         * In the league header layout, the embedded label view is always hidden.
         */
        fun convertLeagueLabelView(helper: BaseViewHolder,item:JSONObject){
            helper.setGone(R.id.labelView,false)
        }


        fun convertLeague(helper: BaseViewHolder,item:JSONObject){
            convertLeagueLabelView(helper,item)

            val countryIv= helper.getView<ImageView>(R.id.countryLogo)
            val countryLogo=item.getString("countryLogo")
            // A non-empty countryLogo is loaded with Glide, using a country placeholder. Otherwise
            // FragmentDataFootballPage.loadAreaLogo is given the areaCode.
            if (AppUiUtils.isNonEmptyString(countryLogo)){
                Glide.with(activity).load(countryLogo).placeholder(R.mipmap.fb_icon_country).into(countryIv)
            }else{
                FragmentDataFootballPage.applyAreaLogo(activity,countryIv,item.getIntValue("areaCode"),item.getString("countryLogo"))
            }
            helper.setText(R.id.countryName, "${item.getString("countryName")}:")


            helper.setText(R.id.leagueName, item.getString("leagueName"))
            // The header row is tagged on openView so onLeagueClick can read the league fields
            // from it.
            helper.getView<View>(R.id.openView).tag=item
            helper.getView<View>(R.id.openView).setOnClickListener(leagueClick)
        }

        /**
         * The card and the collect icon are both tagged with the row's own entry. doCollect later
         * finds visible rows with findViewWithTag on that entry.
         */
        fun convertMatch(helper: BaseViewHolder,item:JSONObject){
            val llMatch=helper.getView<CardView>(R.id.itemMain)
            llMatch.tag=item
            llMatch.setOnClickListener(matchClick)
            //collect
            val collectIv=helper.getView<ImageView>(R.id.collectIv)
            // collected == 1 shows the filled icon; any other value shows the outline.
            collectIv.setImageResource(if (item.getIntValue("collected")==1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
            collectIv.tag=item
            collectIv.setOnClickListener(collectClick)

            convertMatchTime(helper, item)
            // Hidden on every bind because holders are recycled. Only status group 0 shows it
            // again.
            val activeFlag=helper.getView<TextView>(R.id.activeFlag)
            activeFlag.visibility=View.GONE

            val llHome=helper.getView<TextView>(R.id.homeName)
            val llAway=helper.getView<TextView>(R.id.awayName)
            llHome.text=item.getString("homeName")
            llAway.text=item.getString("awayName")

            // The user preference to hide ranks clears both rank fields. Otherwise a non-empty
            // rank is shown in brackets, for example "[3]".
            if (PrefsUtils.isLeagueRankHidden(activity)){
                helper.setText(R.id.awayPaiMing,"")
                helper.setText(R.id.homePaiMing,"")
            }else{
                //主队排名
                val homeRank = item.getString("homeRank")
                if (AppUiUtils.isNonEmptyString(homeRank)) {
                    helper.setText(R.id.homePaiMing, "[$homeRank]")
                } else {
                    helper.setText(R.id.homePaiMing, "")
                }
                //客队排名
                val awayRank = item.getString("awayRank")
                if (AppUiUtils.isNonEmptyString(awayRank)) {
                    helper.setText(R.id.awayPaiMing, "[$awayRank]")
                } else {
                    helper.setText(R.id.awayPaiMing, "")
                }
            }
            // Visibility is reset on every bind because holders are recycled. Status groups 2 and
            // 3 below flip these to show scores instead of the collect icon.
            helper.setVisible(R.id.collectIv,true)
            helper.setVisible(R.id.collectLine,true)
            helper.setVisible(R.id.homescore,false)
            helper.setVisible(R.id.awayscore,false)
            helper.setGone(R.id.activeTime,true)

            //赔率
            //盘口类型
            val pankouTv=helper.getView<TextView>(R.id.pankouTv)
            //初盘
            helper.setText(R.id.chupan_win, "${item.getDoubleValue("firstHomeWin")}")
            // The first-line fields pair the first (opening) values with the current ones for home
            // win and away win. The middle pair depends on changeCate below.
            helper.setText(R.id.jipan_win, "${item.getDoubleValue("homeWin")}")
            helper.setText(R.id.jipan_transport, "${item.getDoubleValue("awayWin")}")
            helper.setText(R.id.chupan_transport, "${item.getDoubleValue("firstAwayWin")}")
            val peilvType=helper.getView<TextView>(R.id.peilvType)
            val peilvbd=helper.getView<TextView>(R.id.peilvbd)
            val peilvmath=helper.getView<TextView>(R.id.peilvmath)
            val peilvStytle=helper.getView<TextView>(R.id.peilvStytle)
            val upOrDown=helper.getView<ImageView>(R.id.upOrDown)
            // A changeDirection of 1 shows the up arrow and "rise". Any other value shows the down
            // arrow and "drop". The change amount comes from the changeVaue key.
            if (item.getIntValue("changeDirection")==1){
                upOrDown.setImageResource(R.mipmap.arrow_right_up)
                peilvbd.setText(R.string.rise)
            }else{
                upOrDown.setImageResource(R.mipmap.arrow_right_down)
                peilvbd.setText(R.string.drop)
            }
            peilvmath?.text=item.getIntValue("changeVaue").toString()

            // changeCate picks what the row compares. For 1, the middle pair is the draw, and
            // changeType 0, 1 or 3 selects away win, draw or home win. For 2 and 3, the middle
            // pair is the handicap, and changeType 0 or 3 selects away or home. For 4 and 5, the
            // handicap itself is compared, and the unit text is "level" instead of "%".
            when(item.getIntValue("changeCate")){
                1->{
                    //1.欧赔 3=胜 1=平 0=负
                    pankouTv.text=getStringSafe(R.string.mid_1x2)
                    helper.setText(R.id.chupan_flat,"${item.getDoubleValue("firstDraw")}")
                    helper.setText(R.id.jipan_flat, "${item.getDoubleValue("draw")}")

                    peilvStytle.text="%"

                    when(item.getIntValue("changeType")){
                        0->{
                            helper.setText(R.id.chupei,"${item.getDoubleValue("firstAwayWin")}")
                            helper.setText(R.id.jipei, "${item.getDoubleValue("awayWin")}")
                            peilvType.setText(R.string.odds_away_win)
                        }
                        1->{
                            helper.setText(R.id.chupei,"${item.getDoubleValue("firstDraw")}")
                            helper.setText(R.id.jipei, "${item.getDoubleValue("draw")}")
                            peilvType.setText(R.string.odds_home_draw)
                        }
                        3->{
                            helper.setText(R.id.chupei,"${item.getDoubleValue("firstHomeWin")}")
                            helper.setText(R.id.jipei, "${item.getDoubleValue("homeWin")}")
                            peilvType.setText(R.string.odds_home_win)
                        }
                    }
                }
                2->{
                    pankouTv.text=getStringSafe(R.string.mid_ou)
                    helper.setText(R.id.chupan_flat,"${item.getDoubleValue("firstHandicap")}")
                    helper.setText(R.id.jipan_flat, "${item.getDoubleValue("handicap")}")
                    peilvStytle.text="%"
                    when(item.getIntValue("changeType")){
                        0->{
                            helper.setText(R.id.chupei,"${item.getDoubleValue("firstAwayWin")}")
                            helper.setText(R.id.jipei, "${item.getDoubleValue("awayWin")}")
                            peilvType.setText(R.string.under_odds)
                        }
                        3->{
                            helper.setText(R.id.chupei,"${item.getDoubleValue("firstHomeWin")}")
                            helper.setText(R.id.jipei, "${item.getDoubleValue("homeWin")}")
                            peilvType.setText(R.string.over_odds)
                        }
                    }
                }
                3->{
                    pankouTv.text=getStringSafe(R.string.mid_hdp)
                    helper.setText(R.id.chupan_flat,"${item.getDoubleValue("firstHandicap")}")
                    helper.setText(R.id.jipan_flat, "${item.getDoubleValue("handicap")}")
                    peilvStytle.text="%"
                    when(item.getIntValue("changeType")){
                        0->{
                            helper.setText(R.id.chupei,"${item.getDoubleValue("firstAwayWin")}")
                            helper.setText(R.id.jipei, "${item.getDoubleValue("awayWin")}")
                            peilvType.setText(R.string.odds_hdp_away)
                        }
                        3->{
                            helper.setText(R.id.chupei,"${item.getDoubleValue("firstHomeWin")}")
                            helper.setText(R.id.jipei, "${item.getDoubleValue("homeWin")}")
                            peilvType.setText(R.string.odds_hdp_home)
                        }
                    }
                }
                4->{
                    pankouTv.text=getStringSafe(R.string.mid_ou)
                    helper.setText(R.id.chupan_flat,"${item.getDoubleValue("firstHandicap")}")
                    helper.setText(R.id.jipan_flat, "${item.getDoubleValue("handicap")}")
                    peilvStytle.setText(R.string.level)
                    when(item.getIntValue("changeType")){
                        1->{
                            helper.setText(R.id.chupei,"${item.getDoubleValue("firstHandicap")}")
                            helper.setText(R.id.jipei, "${item.getDoubleValue("handicap")}")
                            peilvType.setText(R.string.mid_ou)
                        }
                    }
                }
                5->{
                    pankouTv.text=getStringSafe(R.string.mid_hdp)
                    helper.setText(R.id.chupan_flat,"${item.getDoubleValue("firstHandicap")}")
                    helper.setText(R.id.jipan_flat, "${item.getDoubleValue("handicap")}")
                    peilvStytle.setText(R.string.level)
                    when(item.getIntValue("changeType")){
                        1->{
                            helper.setText(R.id.chupei,"${item.getDoubleValue("firstHandicap")}")
                            helper.setText(R.id.jipei, "${item.getDoubleValue("handicap")}")
                            peilvType.setText(R.string.handicap)
                        }
                    }
                }
            }
            // The time column depends on the status group. Group 0 shows elapsed time in the
            // accent colour, or the penalty text when status is 9, plus a blinking flag. Group 1
            // shows nothing. Groups 2 and 3 show the score.
            when(FragmentMainFootballPage.toLocalStatus(item.getIntValue("status"))){
                0->{
                    helper.setTextColor(R.id.activeTime, activity.resources.getColor(R.color.colorAccent))
                    helper.setText(
                        R.id.activeTime,
                        if (item.getIntValue("status")==9) getStringSafe(R.string.penalty) else item.getString(
                            "elapsedTime"
                        )
                    )
                    activeFlag.visibility=View.VISIBLE
                    // The animator is kept in the view's tag, so a recycled view that already
                    // blinks does not get a second animator. It fades alpha from 1 to 0 over 500
                    // ms and reverses forever.
                    if (activeFlag.tag==null){
                        ObjectAnimator.ofFloat(activeFlag,"alpha",1f,0f).apply {
                            duration=500
                            repeatMode=ObjectAnimator.REVERSE
                            repeatCount=ObjectAnimator.INFINITE
                            start()
                        }.also {
                            activeFlag.tag=it
                        }
                    }
                }
                1->{
                    helper.setTextColor(R.id.activeTime, 0xFF999999.toInt())
                    helper.setText(R.id.activeTime, "")
                }
                2,3->{
                    helper.setVisible(R.id.collectIv,false)
                    helper.setVisible(R.id.collectLine,false)
                    helper.setVisible(R.id.homescore,true)
                    helper.setVisible(R.id.awayscore,true)
                    helper.setTextColor(R.id.activeTime, 0xFF999999.toInt())
                    helper.setGone(R.id.activeTime,false)
                    try {
                        val score=item.getJSONArray("score")
                        if (score!=null){
                            // The score value at index 1 is split on the first colon only. "2:1"
                            // gives "2" and "1"; "2:1:0" gives "2" and "1:0". A value with no
                            // colon makes s[1] throw, and the catch clears both scores.
                            val s=score.getString(1).split(":",limit = 2)
                            helper.setText(R.id.homescore,s[0])
                            helper.setText(R.id.awayscore,s[1])
                        }
                    }catch (e:Exception){
                        helper.setText(R.id.homescore,"")
                        helper.setText(R.id.awayscore,"")
                    }
                }
            }
        }

        /**
         * A match on the same calendar day as now shows "HH:mm". Any other day uses the localized
         * date_format_3 pattern followed by " HH:mm". Any exception leaves the time empty.
         */
        fun convertMatchTime(helper: BaseViewHolder,item: JSONObject){
            //比赛时间
            try {
                val matchTimeInMillis = item.getLongValue("matchTimeInMillis")
                val date = Date(matchTimeInMillis)
                val cal = Calendar.getInstance().apply {
                    timeInMillis = matchTimeInMillis
                }

                val nowCal = Calendar.getInstance()
                val diff = AppUiUtils.compareDay(cal, nowCal)
                if (diff == 0) {
                    helper.setText(R.id.matchTime, AppUiUtils.formatDate(date, "HH:mm"))
                } else {
                    val pattern =
                        activity.getString(R.string.date_format_3) + " HH:mm"
                    helper.setText(R.id.matchTime, AppUiUtils.formatDate(date, pattern))
                }
            }catch (e:Exception){
                helper.setText(R.id.matchTime,"")
            }
        }

        /**
         * Posted to the RecyclerView. It closes the finished section if it is open, rebinds
         * visible rows, updates the closeAll button, and scrolls back to the top.
         */
        fun closeAll(){
            recyclerView?.post {
                val lm=layoutManager
                if (labelEnd.getBooleanValue("open")){
                    closeLabel(labelEnd)
                }
                refreshVisibleItemSilent()
                initCloseAll()
                lm.scrollToPositionWithOffset(0,0)

            }
        }

        /**
         * The tag here is the header row set in convertLeague. Its leagueId and leagueName are
         * passed to the league screen.
         */
        fun onLeagueClick(view: View) {
            val item=view.tag as JSONObject
            FootballLeagueInfoActivity.start4(
                activity,
                item.getLongValue("leagueId"),
                item.getString("leagueLogo"),
                item.getString("leagueName"),
                1)
        }

        init {
            // Each row's itemType picks its layout from the types registered below. The view type
            // is read straight from that key.
            multiTypeDelegate = object : MultiTypeDelegate<JSONObject>() {
                override fun getItemType(entity: JSONObject): Int {
                    return entity.getIntValue("itemType")
                }
            }
            multiTypeDelegate.registerItemType(TYPE_MATCH, R.layout.item_football_match_change_all)
            multiTypeDelegate.registerItemType(TYPE_LEAGUE, R.layout.item_football_league_rank_disparity)
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_LABEL, R.layout.item_live_league_vip_label)
            multiTypeDelegate.registerItemType(TYPE_LEAGUE_NO_LOGIN, R.layout.item_vip_ale_score)
            multiTypeDelegate.registerItemType(TYPE_EMPTY, R.layout.layout_empty)

            // Opening a section keeps the view from jumping. The first fully visible row and its
            // top offset are remembered, the section's stored rows are inserted after the label,
            // and the view scrolls so that the same row sits at the same offset.
            labelClick= View.OnClickListener {
                //标签点击
                val label=it.tag as JSONObject
                if (label.getBooleanValue("open")){
                    //需要收起
                    closeLabel(label)
                }else{
                    //需要展开
                    label.put("open",true)
                    val loadList=label.getJSONArray("data")
                    if (AppUiUtils.isCollectionNotEmpty(loadList)){
                        val first=layoutManager.findFirstCompletelyVisibleItemPosition()
                        // If the list is at the very top, the anchor skips the label at position
                        // 0. For example, first=0 with 5 rows anchors on position 1. If the label
                        // at index 0 opens 4 rows, that anchor moves to index 5 and is scrolled
                        // back to its old top.
                        val firstAdapterPosition=if (first==0&&data.size>1) {
                            first+1
                        }else{
                            first
                        }
                        val firstVisibleItem = data[firstAdapterPosition]
                        val firstView=layoutManager.findViewByPosition(firstAdapterPosition)
                        var firstViewOffset= firstView?.top?:0


                        val labelIndex = data.indexOf(label)
                        data.addAll(labelIndex + 1, loadList.toJavaList(JSONObject::class.java))
                        notifyItemRangeInserted(labelIndex+1,loadList.size)

                        val targetPosition = data.indexOf(firstVisibleItem)
                        layoutManager.scrollToPositionWithOffset(targetPosition,firstViewOffset)
                    }
                }
                // Runs on both open and close, so the label's arrow and text and the closeAll
                // button match the new state.
                refreshVisibleItemSilent()
                initCloseAll()
            }

            vipClick= View.OnClickListener {
                VipCenterActivity.startActivity(activity)
            }

            adClick=View.OnClickListener {
                // When needShowFullAd is true, the hint dialog appears until the user once
                // confirms it, and both answers call showAd. Otherwise rewardUser() runs with
                // force=false, which unlocks without writing the 12-hour stamp.
                if (needShowFullAd) {
                    //弹窗的广告提示状态是否已展示过 已展示过就直接显示广告
                    if (PrefsUtils.isRewardAdHintConfirmed(activity)) {
                        needShowFullAd = false
                        showAd()
                    } else {
                        DialogUtils.showHintDialog(activity,R.string.reward_ad_hint_content) { isOK ->
                            needShowFullAd = false
                            showAd() //点 是 和 否 都第一次弹出弹窗，都需要跳转到激励视频页
                            if (isOK) {
                                //点击 是 以后将不再弹出弹窗
                                PrefsUtils.setRewardAdHintConfirmed(activity,true)
                            }
                        }
                    }
                } else {
                    rewardUser()
                }
            }
            leagueClick = View.OnClickListener { onLeagueClick(it) }
            matchClick = View.OnClickListener {
                val item=it.tag as JSONObject
                FBMatchInfoActivity.startActivity(activity,item.getLongValue("matchId"))
            }
            // Only asks CollectManager to change the favourite state. The row's collected value
            // and icon are updated in doCollect when an ACTION_COLLECT_CHANGED broadcast of type 1
            // arrives.
            collectClick = View.OnClickListener {
                val item=it.tag as JSONObject
                val collected=item.getIntValue("collected")
                val matchId=item.getLongValue("matchId")
                if (collected==1){
                    CollectManager.cancelCollect(activity,1, JSONArray(listOf<Any>(matchId)))
                }else{
                    CollectManager.collect(activity,1, JSONArray(listOf<Any>(matchId)),true)
                }
            }
        }


        fun getLeagueClick() = leagueClick

        fun getMatchClick() = matchClick

        fun getCollectClick() = collectClick
    }

    /**
     * The order matters. The layout manager and adapter must exist before the first refresh. The
     * ad stamp check must run before the first fetch so `locked` is already right. The labels must
     * be built before onUserRefresh, because getMainNet adds them to the result.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isVipMode=activity.isVipUser(activity.user_2)

        getView().refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        getView().refreshLayout.setOnRefreshListener {
            selectDate()
        }

        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        getView().recyclerView.layoutManager = layoutManager
        //适配器
        getView().recyclerView.setItemViewCacheSize(0)

        adapter = MyAdapter()
        adapter.bindToRecyclerView(getView().recyclerView)
        adapter.setLoadMoreView(MyLoadMoreView())
        adapter.setOnLoadMoreListener({ adapter.loadMoreEnd() }, getView().recyclerView)


        // The receiver is unregistered once the view's lifecycle reaches DESTROYED and registered
        // again with the next view. It keeps receiving while the fragment is hidden.
        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED").apply {
            addAction("ACTION_ON_USER_LOGIN")
            addAction("ACTION_ON_USER_LOGOUT")
            addAction("ACTION_ON_AD_CONFIG_CHANGED_ODDS")
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            localReceiver,
            intentFilter
        )
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
            }
        })
        // needShowFullAd starts as "not VIP", but the block below always leaves it false.
        needShowFullAd = !activity.isVipUser(activity.user_2)
        if (needShowFullAd) {
            MainActivity.canShowAdMob(activity, adPage)
            needShowFullAd = false
            MainActivity.canShowAppLovin(activity, adPage)
            needShowFullAd = false
        }
        val lastAdTime=PrefsUtils.getLong(activity,"changeOfOddsAdConfig")
        // 12*60*60*1000 is 43,200,000 ms. A stamp written 10 hours ago gives 36,000,000, which is
        // at most that, so the list starts unlocked. A missing stamp is read as whatever
        // PrefsUtils.getLong returns by default.
        if (System.currentTimeMillis()-lastAdTime<=12*60*60*1000){
            needShowFullAd=false
            locked=false
        }
        if (needShowFullAd) {
            MainActivity.canShowAdMob(activity, adPage)
            MainActivity.canShowAppLovin(activity, adPage)
        }

        // The finished section starts collapsed and the not-started section starts expanded. These
        // same objects are reused as the first rows of every fetch.
        labelEnd=JSONObject().apply {
            put("itemType", TYPE_LEAGUE_LABEL)
            put("labelType", LABEL_TYPE_END)
            put("open",false)
        }
        labelNoStart=JSONObject().apply {
            put("itemType", TYPE_LEAGUE_LABEL)
            put("labelType", LABEL_TYPE_NO_START)
            put("open",true)
        }
        getView().closeAll.visibility=View.GONE
        getView().closeAll.setOnClickListener {
            adapter.closeAll()
        }
        //首次加载
        onUserRefresh()
    }



    @OptIn(InternalCoroutinesApi::class)
    private fun getMatchListLiveScoreNet(){
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER){
            var call: HttpClient? = null
            val deferred=async(Dispatchers.IO) {
                mainMap.isNotEmpty()
            }
            deferred.invokeOnCompletion(onCancelling = false, invokeImmediately = true) {
                call = null
            }
            if (deferred.await()){
                synchronized(mainMap) { refreshVisibleItemSilent() }
            }
        }
    }
    /**
     * Reschedules itself every 2000 ms through refreshLayout, so the loop lasts as long as that
     * view can post. The counter is increased before the check, so a rebind is triggered on every
     * tick where the map is non-empty and the fragment is not hidden.
     */
    fun startAutoRefresh(){
        scoreCheckTimes++
        if (mainMap.isNotEmpty()){
            if (active&&scoreCheckTimes>=1){
                getMatchListLiveScoreNet()
                scoreCheckTimes=0L
            }
        }
        getView().refreshLayout?.postDelayed({
            startAutoRefresh()
        }, 2000)
    }

    /**
     * Rebinds only holders that are currently attached, by calling convert directly. Nothing is
     * notified, so there are no item animations and the scroll position stays put. Positions are
     * shifted by the header count to index into adapter.data.
     */
    private fun refreshVisibleItemSilent() {
        if (getView().recyclerView == null) return

        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        // 对可见范围进行静默刷新
        for (position in firstVisiblePosition..lastVisiblePosition) {
            val headerCount = adapter.headerLayoutCount
            // 确保位置在数据范围内
            if (position >= headerCount && position < adapter.data.size + adapter.headerLayoutCount) {
                // 获取现有ViewHolder
                val holder = getView().recyclerView.findViewHolderForAdapterPosition(position) as BaseViewHolder?
                val item = adapter.getItem(position - adapter.headerLayoutCount)

                if (holder != null && item != null) {
                    // 直接修改视图属性
                    adapter.convert(holder, item)
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the interstitial if one was ever assigned.
        maxInterstitialAd?.destroy()
    }

    /**
     * Shows the pull-to-refresh spinner and runs selectDate, which leads to initNet. initNet stops
     * the spinner when the fetch ends.
     */
    fun onUserRefresh() {
        AppUiUtils.startRefresh(getView().refreshLayout){
            selectDate()
        }
    }

    /**
     * Login and logout reload everything. Favourite changes only patch the rows in place. An ad
     * config change unlocks this fragment once, and reloads only if rows are already shown; an
     * empty list picks up the unlock on its next fetch.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                "ACTION_ON_USER_LOGOUT","ACTION_ON_USER_LOGIN"->{
                    onUserRefresh()
                }
                "ACTION_COLLECT_CHANGED"->{
                    doCollect(intent)
                }
                "ACTION_ON_AD_CONFIG_CHANGED_ODDS"->{
                    needShowFullAd = false
                    if(locked){
                        locked=false
                        if (adapter.data.isNotEmpty()){
                            onUserRefresh()
                        }
                    }
                }
            }
        }
    }


    /**
     * Only type 1 broadcasts are handled. Each id in the "ids" string is looked up in mainMap.
     * Every entry for that match gets the new collected value, and any visible row tagged with
     * that entry has its icon swapped and animated. Ids not in mainMap are ignored.
     */
    private fun doCollect(intent: Intent){
        if (intent.getIntExtra("type",-1)==1){
            val collected=intent.getIntExtra("collected",-1)
            val matchIds=JSON.parseArray(intent.getStringExtra("ids"))
            if (AppUiUtils.isCollectionNotEmpty(matchIds)){
                for (index in 0 until matchIds.size){
                    val matchId=matchIds.getString(index)
                    val changeListMatch=synchronized(mainMap) { mainMap[matchId] }
                    if (changeListMatch!=null){
                        for (index2 in 0 until changeListMatch.size){
                            val match=changeListMatch.getJSONObject(index2)
                            if (match!=null){
                                match.put("collected",collected)
                                for (i in 0 until layoutManager.childCount){
                                    val child=layoutManager.getChildAt(i)
                                    if (child!=null){
                                        child.findViewWithTag<View>(match)?.findViewById<ImageView>(
                                            R.id.collectIv)?.run {
                                            setImageResource(if (collected==1) R.mipmap.ic_collect_full
                                            else R.mipmap.ic_collect)
                                            try {
                                                AppUiUtils.bounceView(this).start()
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
    }

    /**
     * Every refresh path goes through here, and it only starts initNet.
     */
    private fun selectDate(force:Boolean=true) {
        initNet()
    }

    /**
     * Only the hidden state is tracked. startAutoRefresh reads it through `active` to skip
     * rebinding while another fragment is shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        active = !hidden
    }

}
