/*
 * Shows one football league's details: the header is filled at once from the intent's id, name and
 * logo, then a getLeagueInfo request fetches the full record. A successful reply is stored in
 * info, recolors the app bar, refills the header and picks a season through select. select
 * rebuilds the tab list, the pager adapter and the tab strip for that season. Choosing another
 * season from the popup sends a synchronous local broadcast carrying the league id and the season
 * JSON. The collect icon is driven by CollectManager and is kept current by an
 * ACTION_COLLECT_CHANGED receiver that lives until the activity is destroyed.
 */
package com.app.alescore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentColor
import com.app.alescore.fragment.FragmentDataFootballPage
import com.app.alescore.fragment.FragmentFBLeagueGaiKuang
import com.app.alescore.fragment.FragmentFBLeagueMatchs
import com.app.alescore.fragment.FragmentFootballLianSaiQiuDui
import com.app.alescore.fragment.FragmentFootballLianSaiQiuYuan
import com.app.alescore.fragment.FragmentLeagueIntegral
import com.app.alescore.util.AppUiUtils
import com.app.alescore.util.InstantTabPagerDelegate
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import okhttp3.Call
import com.zyyoona7.popup.EasyPopup as CenterPopup
import unnamed.AppConstants
import unnamed.CollectManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as FadeTransitionOptions
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import okhttp3.Response as HttpResponse
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import unnamed.ResponseParser
import kotlin.math.abs

class FootballLeagueInfoActivity : AutoFinishActivity()  {

    /**
     * Start value for the app bar color animation in changeMainColor; onCreate sets it to DKGRAY
     * and also paints the app bar with it.
     */
    private var currentMainColor: Int = 0

    /**
     * The "data" object from the league reply. It stays null until the first successful response,
     * so sharing and tab building do nothing before then.
     */
    private var info:JsonObject?= null

    /**
     * The season entry from listSeason that is shown now, or null when the league has no seasons.
     * It is passed to every page fragment and put into the season broadcast.
     */
    private var selectSaiJi: JsonObject? = null

    /**
     * PAGE_* codes of the visible tabs, in display order. The pager adapter indexes this list by
     * position, so it must be refilled before the adapter is told its data changed.
     */
    private val tabList = arrayListOf<Int>()

    companion object {

        // Starts the screen with the same extras that buildIntent sets.
        fun start4(context: Context, id:Long, logo:String?, name:String?, page:Int){
            context.startActivity(buildIntent(context, id, logo, name, page))
        }

        // The extras are read back lazily by the leagueId, leagueName and leagueLogo getters, and
        // "page" is read in select to choose the first tab.
        fun buildIntent(context: Context, id:Long, logo:String?, name:String?, page:Int): Intent {
            val intent=Intent(context, FootballLeagueInfoActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            intent.putExtra("logo", logo)
            intent.putExtra("page", page)
            return intent
        }

        // These are tab codes, not positions. The position depends on whether the overview tab is
        // shown: without it, PAGE_SAI_CHENG (2) sits at position 1.
        const val PAGE_GAI_KUANG=0
        const val PAGE_JI_FEN=1
        const val PAGE_SAI_CHENG=2
        const val PAGE_TEAM=3
        const val PAGE_PLAYER=4

        // Broadcast sent on a season change with extras id, saiJi (the season as a JSON string)
        // and sportType 0.
        const val ACTION_ON_SAI_JI_SELECTED="ACTION_ON_SAI_JI_SELECTED"

        // Static form of the popup item handler. The view's tag must be a season JsonObject and
        // its tag_001 must be the popup, or the casts throw. The synchronous send runs the
        // receivers before the popup is dismissed.
        @JvmStatic
        fun onSaiJiSelected(act: FootballLeagueInfoActivity, v: View) {
            act.select(v.tag as JsonObject)
            val intent = Intent(ACTION_ON_SAI_JI_SELECTED)
            intent.putExtra("id", act.leagueId)
            intent.putExtra("saiJi", act.selectSaiJi?.toJSONString())
            intent.putExtra("sportType", 0)
            LocalBroadcastManager.getInstance(act.activity).sendBroadcastSync(intent)
            (v.getTag(R.id.tag_001) as CenterPopup).dismiss()
        }

        @JvmStatic
        fun onShareClick(act: FootballLeagueInfoActivity, v: View) {
            // Sharing is skipped until the league record has loaded.
            if (act.info != null) MyApp.share(act.activity, 4, act.leagueId, act.info)
        }
    }

    /**
     * Read from the intent on every access; a missing id gives 0.
     */
    val leagueId:Long
        get() = intent.getLongExtra("id",0)
    val leagueName:String?
        get() = intent.getStringExtra("name")
    val leagueLogo:String?
        get() = intent.getStringExtra("logo")

    /**
     * Sends the common request fields plus leagueId as a JSON body. The reply is handled by the
     * callback below, which feeds info and then notifyDataChanged.
     */
    private fun initNet() {
        //初始化网络请求数据
        val params = MainActivity.createCommonForNet(activity, "getLeagueInfo")
        params.put("leagueId", leagueId)

        val request = HttpRequest(
            "https://api.sportsdata.example/league/data",
            null,
            null,
            null,
            params.toJSONString(),
            null,
            0)

        val httpClient = HttpClient(request)

        httpClient.enqueue(object : ResponseCallback<Any?>() {
            // A missing body returns null, and onResponse then leaves the screen unchanged.
            override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
                val response1 = response.body
                return if(response1!=null){
                    ResponseParser.parse(response1)
                }else
                    null
            }

            override fun onResponse(result: Any?, id: Int) {
                // A null result changes nothing, so the header stays at alpha 0 and no tabs are
                // built.
                if(result!=null  ) {
                    val juJsonUtils = result as JsonObject
                    info = juJsonUtils.getJSONObject("data" )
                    // parseColor throws on a null or malformed color string; the error is
                    // swallowed and the app bar keeps its current color.
                    try {
                        changeMainColor(Color.parseColor(info?.getString( "mainLeagueColor" )))
                    }catch (e:Exception){}

                    // The scroll fade is switched on only after the header holds real data, so
                    // scrolling cannot change header alphas before that.
                    try {
                        notifyDataChanged()
                        canAnimWithScroll = true
                    } catch (e:Exception){
                        e.printStackTrace()
                    }
                    // onCreate hides the header at alpha 0; it fades in here over 200 ms once data
                    // is shown.
                    val head = findViewById<ConstraintLayout?>(ResourceIds.headContent)!!
                    if (head.alpha < 1) {
                        AppUiUtils.animateAlpha(
                            findViewById<ConstraintLayout>(ResourceIds.headContent),
                            1f, 200, null
                        )
                    }
                }
            }

            // Runs on a failed request. It returns early if the activity is finishing, so no view
            // work happens then.
            override fun onError(call: Call, e: Exception, id: Int) {
                // show the header from the intent data and let a tap on it request again
                if (isFinishing) return
                showToast(AppConstants.NETWORK_ERROR_MESSAGE)
                // Returns quietly if the header view is absent.
                val head = findViewById<ConstraintLayout?>(ResourceIds.headContent) ?: return
                if (head.alpha < 1) {
                    AppUiUtils.animateAlpha(head, 1f, 200, null)
                }
                // The listener removes itself before retrying, so repeated taps start only one
                // request; another failure installs it again.
                head.setOnClickListener {
                    it.setOnClickListener(null)
                    initNet()
                }
            }
        })
    }
    /**
     * Refills the header from info and then chooses a season. It does nothing when info is null.
     */
    private fun notifyDataChanged() {
        info?.let {
            val logoIv = findViewById<ImageView>(R.id.leagueLogo)
            val logoIv2 = findViewById<ImageView>(R.id.leagueLogo2)

            // The same logo is loaded into both the expanded view and the collapsed view, each
            // with its own fade transition.
            val f=com.bumptech.glide.Glide.with(this)
                .load(it.getString( "icon" ) )
                .error(R.mipmap.fb_league_default)
                .fitCenter()
            val options = FadeTransitionOptions()
            options.transition(MyApp.lruCache)
            f.transition(options)
            f.into(logoIv)

            val f2=com.bumptech.glide.Glide.with(this)
                .load(it.getString( "icon" ) )
                .error(R.mipmap.fb_league_default)
                .fitCenter()
            val options2 = FadeTransitionOptions()
            options2.transition(MyApp.lruCache)
            f2.transition(options2)
            f2.into(logoIv2)
            val str = it.getString( "leageuName" )
            findViewById<TextView?>(R.id.leagueNameTv)?.text = str
            findViewById<TextView?>(R.id.leagueName2)?.text = it.getString( "leageuName" )

            val albumIv = findViewById<ImageView>(R.id.countryLogo)
            // leagueType 1 shows a country logo and country name. Any other value shows the
            // continent through applyAreaLogo, using continentId.
            if (it.getIntValue( "leagueType" )== 1) {
                //国家
                com.bumptech.glide.Glide.with(this)
                    .load(it.getString( "countryLogo" ))
                    .error(R.mipmap.fb_icon_country)
                    .fitCenter()
                    .into(albumIv)
                findViewById<TextView?>(R.id.countryName)?.text = it.getString( "countryName" )
            } else {
                //洲际
                FragmentDataFootballPage.applyAreaLogo(
                    activity,
                    albumIv,
                    it.getIntValue( "continentId" ),
                    it.getString( "countryLogo" )
                )
                findViewById<TextView?>(R.id.countryName)?.text = it.getString( "continent" )
            }
            // Chooses the season whose name equals currMatchSeason and falls back to the first
            // entry. For example, names ["2024","2023"] with current "2023" give index 1.
            val seasons = it.getJSONArray( "listSeason" )
            if ( AppUiUtils.isListNotEmpty(seasons) ) {
                array = seasons.toJavaList(JsonObject::class.java)
                AppUiUtils.setVisible(this, R.id.saiJi, true)
                var index = 0
                val list = array ?: return
                val sz = list.size
                for (i in 0 until sz) {
                    val objName = list[i].getString( "name" )
                    if (objName != null && objName == it.getString( "currMatchSeason" )) {
                        index = i
                        break
                    }
                }
                select(list[index])
            } else {
                // With no seasons the selector is hidden. select(null) then leaves tabList empty,
                // so the pager shows no pages.
                array = null
                AppUiUtils.setVisible(this, R.id.saiJi, false)
                select(null)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fb_league_info)

        // Neutral color used until the reply supplies mainLeagueColor.
        currentMainColor = Color.DKGRAY

        findViewById<AppBarLayout?>(ResourceIds.appBarLayout)?.setBackgroundColor(currentMainColor)

        findViewById<ImageView?>(ResourceIds.backIv)?.setColorFilter(Color.WHITE)
        //返回
        findViewById<ImageView?>(ResourceIds.backIv)?.setOnClickListener { onBackPressed() }

        val logoFull = findViewById<ConstraintLayout>(R.id.logoFull)


        val logoIv = findViewById<ImageView>(R.id.leagueLogo)
        val logoIv2 = findViewById<ImageView>(R.id.leagueLogo2)
        // The logo passed in the intent is shown right away, before the network reply arrives.
        val f = com.bumptech.glide.Glide.with(this).load(leagueLogo)
            .error(R.mipmap.fb_league_default)
            .fitCenter()
        val options = FadeTransitionOptions()
        options.transition(MyApp.lruCache)
        f.transition(options)
        f.into(logoIv)
        val f2 = com.bumptech.glide.Glide.with(this).load(leagueLogo)
            .error(R.mipmap.fb_league_default)
            .fitCenter()
        val options2 = FadeTransitionOptions()
        options2.transition(MyApp.lruCache)
        f2.transition(options2)
        f2.into(logoIv2)
        val down = findViewById<ImageView>(R.id.downIv)
        val albumIv = findViewById<ImageView>(R.id.countryLogo)
        val leagueNameTv = findViewById<TextView>(R.id.leagueNameTv)
        val leagueName2Tv = findViewById<TextView>(R.id.leagueName2)
        leagueNameTv.text = leagueName
        leagueName2Tv.text = leagueName
        val countryName = findViewById<TextView>(R.id.countryName)
        val leagueNameView2 = findViewById<View>(R.id.leagueNameView2)
        // The collapsed title starts invisible; the offset listener below fades it in.
        leagueNameView2.alpha = 0f
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        // percent = |verticalOffset| / totalScrollRange. With a range of 300 and an offset of
        // -150, percent is 0.5: the expanded header elements get alpha 0.5 and the collapsed title
        // gets alpha 0.5. An offset of 0 shows only the expanded header.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (canAnimWithScroll) {
                val percent =
                    abs(verticalOffset.toFloat() / appBarLayout.totalScrollRange)
                logoFull.alpha = 1 - percent
                albumIv.alpha = 1 - percent
                countryName.alpha = 1 - percent
                leagueNameTv.alpha = 1 - percent

                leagueNameView2.alpha = percent
            }
        })

        // The collect icon first reflects stored state. Later changes arrive through
        // localReceiver.
        initCollect(leagueId)

        //分享按钮
        findViewById<ImageView?>(ResourceIds.shareIv)?.setOnClickListener {
            if (info != null) {
                MyApp.share(activity, 4, leagueId, info)
            }
        }

        // Hidden until the request succeeds or fails; both callbacks fade it back in.
        findViewById<ConstraintLayout?>(ResourceIds.headContent)?.alpha = 0f


        //菜单
        findViewById<LinearLayout?>(ResourceIds.saiJi)?.setOnClickListener {
            if (AppUiUtils.isCollectionNotEmpty(array)) {
                val str = getString(R.string.selection)
                showBottomOptionsPopup(str, array, selectSaiJi, { v: View ->
                    val item = v.tag as JsonObject
                    select(item)
                    val intent=Intent(ACTION_ON_SAI_JI_SELECTED)
                    intent.putExtra("id", leagueId)
                    intent.putExtra("saiJi",selectSaiJi?.toJSONString())
                    intent.putExtra("sportType",0)
                    // Sent synchronously, so registered receivers handle the new season before the
                    // popup is dismissed.
                    LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent )

                    // the popup that owns the clicked item is kept in the view's tag
                    (v.getTag(R.id.tag_001) as CenterPopup).dismiss()
                }, {
                    try {
                        AppUiUtils.animateRotation(down, 0f, 200, null)
                    } catch (e: Exception) { e.printStackTrace() }
                })
                try {
                    AppUiUtils.animateRotation(down, 180f, 200, null)
                } catch (e: Exception) { e.printStackTrace() }
            }
        }

        // The receiver is unregistered by the observer below when the lifecycle's target state
        // becomes DESTROYED, which ties its lifetime to this activity.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
            localReceiver,
            IntentFilter("ACTION_COLLECT_CHANGED")
        )
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity)
                    .unregisterReceiver(localReceiver)
            }
        })
        // The request starts last, after every view it touches has been set up.
        initNet()
        sendAutoFinishEvent()
    }
    /**
     * False until the first successful notifyDataChanged. While false, the offset listener leaves
     * all header alphas alone.
     */
    private var canAnimWithScroll=false

    /**
     * Animates the app bar from currentMainColor to the given color over 200 ms.
     */
    private fun changeMainColor(color: Int) {
        val appBarLayout = findViewById<AppBarLayout>(ResourceIds.appBarLayout)
        AppUiUtils.animateIntValue(
            appBarLayout,
            currentMainColor,
            color,
            200,
            null
        )
    }

    /**
     * Handles ACTION_COLLECT_CHANGED for type 3, the same type initCollect uses for leagues. An
     * empty ids list re-reads the whole state. Otherwise the icon changes and bounces only when
     * this league's id is in the list.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("ACTION_COLLECT_CHANGED" == intent.action) {
                val type = intent.getIntExtra("type", -1)

                if (type == 3) {
                    // The collected extra defaults to -1 when missing, which takes the
                    // not-collected branch.
                    val flag = intent.getIntExtra("collected", -1).toLong()
                    val rightIds = JsonParser.parseArray(intent.getStringExtra("ids"))

                    if (!AppUiUtils.isListNotEmpty(rightIds)) {
                        initCollect(leagueId)
                    } else {
                        val collectIv = findViewById<ImageView?>(ResourceIds.collectIv)
                        if (collectIv != null) {
                            val leagueId = leagueId
                            val size = rightIds.size
                            for (i in 0 until size) {
                                val p = rightIds.getLongValue(i)
                                if (p == leagueId) {
                                    if (flag == 1L) {
                                        collectIv.setImageResource(R.mipmap.ic_collect_full)
                                        collectIv.clearColorFilter()
                                    } else {
                                        collectIv.setImageResource(R.mipmap.ic_collect)
                                        collectIv.setColorFilter(Color.WHITE)
                                    }
                                    try {
                                        AppUiUtils.bounceView(collectIv).start()
                                    } catch (ignored: Exception) { }
                                    break
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Sets the icon from CollectManager and wires a tap to toggle the league's saved state. The
     * icon itself is not changed here on a tap; that happens when the change broadcast arrives.
     */
    private fun initCollect(leagueId: Long) {
        if (CollectManager.isCollected(3, leagueId)) {
            findViewById<ImageView?>(ResourceIds.collectIv)?.setImageResource(R.mipmap.ic_collect_full)
            findViewById<ImageView?>(ResourceIds.collectIv)?.clearColorFilter()
        } else {
            findViewById<ImageView?>(ResourceIds.collectIv)?.setImageResource(R.mipmap.ic_collect)
            findViewById<ImageView?>(ResourceIds.collectIv)?.setColorFilter(Color.WHITE)
        }
        findViewById<ImageView?>(ResourceIds.collectIv)?.setOnClickListener {
            val ids = JsonArray()
            ids.add(leagueId)
            if (CollectManager.isCollected(3, leagueId)) {
                CollectManager.cancelCollect(activity, 3, ids)
            } else {
                CollectManager.collect(activity, 3, ids, true)
            }
        }
    }

    /**
     * Light status bar icons over a transparent status bar, with the layout drawn beneath it.
     */
    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }
    /**
     * Stores the season, shows its name, rebuilds tabList, then creates or refreshes the pager and
     * rebuilds the tab strip to match. The pager must not be refreshed until tabList is refilled.
     */
    private fun select(item: JsonObject?) {
        selectSaiJi=item
        item?.apply {
            val name = getString( "name")
            findViewById<TextView?>(R.id.saiJiTv)?.text = name
        }

        tabList.clear()
        info?.apply {
            // The overview tab appears only when it is not hidden and the selected season is the
            // current one. For example, with current "2023" and selected "2022", the tabs are
            // [1,2,3,4].
            if(selectSaiJi!=null) {
                if( !getBooleanValue( "hideGaiyaoTab")
                    && selectSaiJi?.getString( "name")==getString( "currMatchSeason") ){
                    tabList.add(PAGE_GAI_KUANG)
                }

                tabList.add(PAGE_JI_FEN)
                tabList.add(PAGE_SAI_CHENG)
                tabList.add(PAGE_TEAM)
                tabList.add(PAGE_PLAYER)
            }
        }
        val mTabLayout2 = findViewById<DslTabLayout?>(ResourceIds.xTabLayout)
        if (mTabLayout2 != null) {
            val viewPager = findViewById<ViewPager?>(ResourceIds.viewPager)
            if (viewPager != null) {
                // With an existing adapter, POSITION_NONE below makes the pager drop and
                // re-instantiate every page on this call.
                if (viewPager.adapter != null) {
                    viewPager.adapter?.notifyDataSetChanged()
                } else {
                    viewPager.adapter = object: FragmentPagerAdapter(supportFragmentManager) {
                        override fun getItem(position: Int): Fragment {
                            return when(tabList[position]){
                                PAGE_GAI_KUANG->{
                                    val infoId = info?.getLong("id")
                                    val seasonId = selectSaiJi?.getLong("id")
                                    val bundle = Bundle()
                                    if (infoId != null) {
                                        bundle.putLong("leagueId", infoId.toLong())
                                    }
                                    if (seasonId != null) {
                                        bundle.putLong("seasonId", seasonId.toLong())
                                    }
                                    val fragment = FragmentFBLeagueGaiKuang()
                                    fragment.arguments = bundle
                                    fragment
                                }
                                PAGE_JI_FEN->{
                                    FragmentLeagueIntegral.newInstance(info,selectSaiJi, 0, null)
                                }
                                PAGE_SAI_CHENG->{
                                    FragmentFBLeagueMatchs.newInstance(info,selectSaiJi)
                                }
                                PAGE_TEAM->{
                                    FragmentFootballLianSaiQiuDui.newInstance(info,selectSaiJi)
                                }
                                PAGE_PLAYER->{
                                    FragmentFootballLianSaiQiuYuan.newInstance(info,selectSaiJi)
                                }
                                else->{
                                    FragmentColor.newInstance()
                                }
                            }
                        }
                        override fun getCount(): Int {
                            return tabList.size
                        }

                        // FragmentPagerAdapter tags its fragments with this id, so each page keeps
                        // its identity by tab code rather than by position when the overview tab
                        // comes or goes.
                        override fun getItemId(position: Int): Long {
                            return tabList[position].toLong()
                        }

                        // Marks every page as changed, so notifyDataSetChanged rebuilds them all.
                        override fun getItemPosition(`object`: Any): Int {
                            return PagerAdapter.POSITION_NONE
                        }
                    }
                }

                // Keeps every tab's page alive, so switching tabs does not recreate pages.
                viewPager.offscreenPageLimit = tabList.size

                // Titles are built in the same order as tabList, so tab i matches pager page i.
                val strings = ArrayList<String?>(tabList.size)
                for(item in tabList){
                    strings.add(
                        when(item){
                            PAGE_GAI_KUANG->{
                                getString(R.string.overview_tab)
                            }
                            PAGE_JI_FEN->{
                                getString(R.string.standing)
                            }
                            PAGE_SAI_CHENG->{
                                getString(R.string.fixture)
                            }
                            PAGE_TEAM->{
                                getString(R.string.team_stat)
                            }
                            PAGE_PLAYER->{
                                getString(R.string.player_stat)
                            }
                            else->{
                                ""
                            }
                        }
                    )
                }

                // Clears the old tabs before adding new ones, so repeated selects do not stack
                // tabs.
                mTabLayout2.removeAllViews()
                val sz = strings.size
                for (i in 0 until sz) {
                    val view = LayoutInflater.from(activity)
                        .inflate(R.layout.item_tab_layout, mTabLayout2, false)
                    AppUiUtils.setText( view, R.id.textView, strings[i])
                    mTabLayout2.addView(view)
                }
                mTabLayout2.setupViewPager(InstantTabPagerDelegate(viewPager, mTabLayout2))
                // Maps the requested page code to its position. A missing code, or one absent from
                // tabList (such as PAGE_GAI_KUANG for a past season), gives 0. With the overview
                // tab shown, PAGE_SAI_CHENG maps to position 2; without it, to 1.
                var index = tabList.indexOf(intent.getIntExtra("page",-1))
                if(index == -1) index = 0
                viewPager.setCurrentItem(index, false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes any loading indicator when the screen leaves the foreground.
        closeLoading()
    }

    /**
     * Seasons from listSeason, used as the popup's options. It is null when the league has none,
     * and the menu then does not open.
     */
    private var array: List<JsonObject>? = null
}
