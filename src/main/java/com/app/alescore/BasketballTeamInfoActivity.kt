/*
 * Shows a basketball team's detail screen: a collapsing header, a favourite toggle and a tabbed
 * pager of team sections. launch packs the team id, names, logos and start page into the intent,
 * and onCreate reads them back through getter properties to draw the header at once. onCreate then
 * wires the collect icon and a local broadcast receiver that keeps the icon in step with
 * CollectManager, and calls initNet. initNet fetches team details off the main thread, stores the
 * response's "data" object in info and redraws the header from it. Only then does it build the
 * pager, whose fragments all receive info, and enable the scroll-driven header fade.
 */
package com.app.alescore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentBKTeamGaiKuang
import com.app.alescore.fragment.FragmentBKTeamJiFen
import com.app.alescore.fragment.FragmentBKTeamMatchs
import com.app.alescore.fragment.FragmentBKTeamPaiMing
import com.app.alescore.fragment.FragmentColor
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import kotlin.math.abs

class BasketballTeamInfoActivity : AutoFinishActivity() {

    companion object {
        /**
         * Returns without starting anything when AppUiUtils.isRapidClick() is true. The extra keys
         * must match the getter properties below, and page becomes the initial tab index in
         * initNet.
         */
        fun launch(
            context: Context,
            id: Long,
            logo: String?,
            name: String?,
            countryLogo: String?,
            countryName: String?,
            page: Int
        ) {
            if(AppUiUtils.isRapidClick())return
            val intent = Intent(context, BasketballTeamInfoActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            intent.putExtra("logo", logo)
            intent.putExtra("countryLogo", countryLogo)
            intent.putExtra("countryName", countryName)
            intent.putExtra("page", page)
            context.startActivity(intent)
        }

        /**
         * Java-callable static wrapper that forwards unchanged to launch, so it has the same
         * rapid-click guard.
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            id: Long,
            logo: String?,
            name: String?,
            countryLogo: String?,
            countryName: String?,
            page: Int
        ) {
            launch(context, id, logo, name, countryLogo, countryName, page)
        }

        @JvmStatic
        fun onBackClick(act: BasketballTeamInfoActivity, v: View) = act.onBackPressed()
    }

    /**
     * Light status-bar text on a transparent bar, with fitsSystemWindows(false) so the coloured
     * header runs up behind the status bar.
     */
    override fun onInitImmersionBar() {
        ImmersionBar
            .with(this)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }

    /**
     * Dismisses any loading indicator through closeLoading whenever the screen pauses.
     */
    override fun onPause() {
        super.onPause()
        closeLoading()
    }

    /**
     * Gates the header fade in the offset listener; initNet sets it to true once a response has
     * parsed and the header has been redrawn.
     */
    private var canAnimWithScroll = false

    /**
     * Keeps the collect icon in step with ACTION_COLLECT_CHANGED broadcasts. If the JSON array in
     * "ids" holds this screen's id, collected == 1 shows the full icon untinted and any other
     * value shows the outline icon tinted white. For example, ids "[12,34]" with id 34 and
     * collected 1 gives the full icon.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    val type = intent.getIntExtra("type", -1)
                    // Type 6 is the same type this screen passes to CollectManager, so broadcasts
                    // for other types are ignored.
                    if (type == 6) {
                        val collected = intent.getIntExtra("collected", -1)
                        val ids = JsonParser.parseArray(intent.getStringExtra("ids"))
                        if (ids != null) {
                            for (i in 0 until ids.size) {
                                if (ids.getLongValue(i) == id) {
                                    if (collected == 1) {
                                        findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect_full)
                                        findViewById<ImageView>(R.id.collectIv)?.clearColorFilter()
                                    } else {
                                        findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect)
                                        findViewById<ImageView>(R.id.collectIv)?.setColorFilter(0xFFFFFFFF.toInt())
                                    }
                                    try {
                                        AppUiUtils
                                            .bounceView(findViewById<ImageView>(R.id.collectIv))
                                            .start()
                                    } catch (ex: Exception) {
                                        // the animation is optional
                                    }
                                    // Stops at the first match, so a duplicated id updates and
                                    // bounces the icon only once.
                                    break
                                }
                            }
                        }

                        // A broadcast with no ids falls back to re-reading the state from
                        // CollectManager, which also reinstalls the click listener.
                        if (ids == null || ids.isEmpty()) {
                            initCollect(id)
                        }
                    }
                }
            }
        }
    }

    /**
     * These getters read the intent on every access rather than caching, so they always reflect
     * the activity's current intent.
     */
    private val name: String?
        get() = intent.getStringExtra("name")

    private val logo: String?
        get() = intent.getStringExtra("logo")

    private val cName: String?
        get() = intent.getStringExtra("countryName")

    private val cLogo: String?
        get() = intent.getStringExtra("countryLogo")

    /**
     * Defaults to 0 when the extra is missing, and that 0 is then used for collect checks and the
     * request.
     */
    val id: Long
        get() = intent.getLongExtra("id", 0)

    /**
     * Stays null until initNet receives a response with a "data" object; every pager fragment is
     * built from it.
     */
    var info: JsonObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bk_team_info)

        findViewById<AppBarLayout>(R.id.appBarLayout)?.setBackgroundColor(resources.getColor(R.color.color_basketball_header))
        findViewById<ImageView>(R.id.backIv)?.setColorFilter(0xFFFFFFFF.toInt())

        findViewById<ImageView>(R.id.backIv)?.setOnClickListener {
            onBackPressed()
        }

        // The team logo goes into both the expanded header image and the small collapsed-title
        // image, with the default team icon shown while loading or on error.
        Glide
            .with(this)
            .load(logo)
            .placeholder(R.mipmap.bk_team_default)
            .error(R.mipmap.bk_team_default)
            .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
            .into(findViewById<ImageView>(R.id.teamLogo))

        Glide
            .with(this)
            .load(logo)
            .placeholder(R.mipmap.bk_team_default)
            .error(R.mipmap.bk_team_default)
            .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
            .into(findViewById<ImageView>(R.id.leagueLogo2))

        findViewById<SafeTextView>(R.id.teamName)?.text = name
        findViewById<SafeTextView>(R.id.teamName2)?.text = name


        // INVISIBLE rather than GONE keeps the flag's space in the layout when there is no country
        // logo URL.
        findViewById<ImageView>(R.id.countryLogo)?.visibility = if (TextUtils.isEmpty(cLogo)) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        Glide
            .with(this)
            .load(cLogo)
            .placeholder(R.mipmap.fb_icon_country)
            .error(R.mipmap.fb_icon_country)
            .into(findViewById<ImageView>(R.id.countryLogo))

        findViewById<SafeTextView>(R.id.countryName)?.text = cName

        // The collapsed title row starts fully transparent and only fades in as the header
        // collapses.
        findViewById<LinearLayout>(R.id.nameView)?.alpha = 0f
        findViewById<AppBarLayout>(R.id.appBarLayout)?.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                if (canAnimWithScroll) {
                    // scale runs from 0 when expanded to 1 when fully collapsed. With offset -150
                    // and a scroll range of 300, scale is 0.5, so the expanded views and nameView
                    // all sit at alpha 0.5.
                    val scale = abs(verticalOffset.toFloat() / findViewById<AppBarLayout>(R.id.appBarLayout).totalScrollRange)
                    findViewById<ImageView>(R.id.leagueLogo2)?.alpha = 1 - scale
                    findViewById<ImageView>(R.id.countryLogo)?.alpha = 1 - scale
                    findViewById<SafeTextView>(R.id.countryName)?.alpha = 1 - scale
                    findViewById<SafeTextView>(R.id.teamName)?.alpha = 1 - scale
                    findViewById<LinearLayout>(R.id.nameView).alpha = scale
                }
            }
        )
        // Draws the collect icon from CollectManager before the receiver is registered; later
        // changes come through localReceiver.
        initCollect(id)
        initShare(id)
        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // Unregisters the receiver once the lifecycle heads to DESTROYED, pairing it with the
        // registration just above.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
        initNet()
        sendAutoFinishEvent()
    }

    /**
     * The click handler checks the state at click time, so each tap toggles: it cancels when the
     * id is collected and collects otherwise. It doesn't change the icon itself; the icon changes
     * when localReceiver gets the ACTION_COLLECT_CHANGED broadcast.
     */
    private fun initCollect(id: Long) {
        if (CollectManager.isCollected(6, id)) {
            findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect_full)
            findViewById<ImageView>(R.id.collectIv)?.clearColorFilter()
        } else {
            findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect)
            findViewById<ImageView>(R.id.collectIv)?.setColorFilter(0xFFFFFFFF.toInt())
        }
        findViewById<ImageView>(R.id.collectIv)?.setOnClickListener {
            val collected = CollectManager.isCollected(6, id)
            if (collected) {
                CollectManager.cancelCollect(activity, 6, JsonArray(arrayListOf<Any>(id)))
            } else {
                CollectManager.collect(activity, 6, JsonArray(arrayListOf<Any>(id)), true)
            }
        }
    }

    /**
     * Overwrites the header drawn from launch extras with the server's teamLogo, name, countryLogo
     * and countryName, using the same placeholders and the same visibility rule for the country
     * logo.
     */
    private fun notifyDataChanged(data: JsonObject){
        Glide
            .with(this)
            .load(data.getString("teamLogo"))
            .placeholder(R.mipmap.bk_team_default)
            .error(R.mipmap.bk_team_default)
            .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
            .into(findViewById<ImageView>(R.id.teamLogo))

        Glide
            .with(this)
            .load(data.getString("teamLogo"))
            .placeholder(R.mipmap.bk_team_default)
            .error(R.mipmap.bk_team_default)
            .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
            .into(findViewById<ImageView>(R.id.leagueLogo2))

        findViewById<SafeTextView>(R.id.teamName)?.text = data.getString("name")
        findViewById<SafeTextView>(R.id.teamName2)?.text = data.getString("name")


        findViewById<ImageView>(R.id.countryLogo)?.visibility = if (TextUtils.isEmpty(data.getString("countryLogo"))) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        Glide
            .with(this)
            .load(data.getString("countryLogo"))
            .placeholder(R.mipmap.fb_icon_country)
            .error(R.mipmap.fb_icon_country)
            .into(findViewById<ImageView>(R.id.countryLogo))

        findViewById<SafeTextView>(R.id.countryName)?.text = data.getString("countryName")
    }

    /**
     * 网络获取数据
     */
    private fun initNet() {
        // The request runs in async on Dispatchers.IO and the await resumes on lifecycleScope's
        // main dispatcher, so views are touched only on the main thread. The scope also cancels
        // the work when the activity is destroyed.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val net = async(Dispatchers.IO) {
                // Starts from the shared request parameters for the "getBkTeamDetailMessage"
                // method, then adds this team's id and teamLeague=true.
                val params = MainActivity.createCommonForNet(activity, "getBkTeamDetailMessage")
                params.put("teamId", id)
                params.put("teamLeague", true)
                try {
                    val body = params.toJSONString()
                    val request = HttpRequest("https://api.teamstats.example/league/data", null, null, null, body, null, 0)
                    // A null body makes the !! throw, which is caught like any network or parse
                    // error. Every failure becomes null, leaving the header from extras and no
                    // pager.
                    val responseBody = HttpClient(request).execute().body!!
                    JsonParser.parseObject(responseBody.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            val result = net.await()
            if (result != null) {
                info = result.getJSONObject("data")
                try {
                    if (info != null) {
                        notifyDataChanged(info!!)
                    }
                    // Set even when "data" is missing. Because it sits after notifyDataChanged
                    // inside the try, an exception while redrawing leaves the fade disabled.
                    canAnimWithScroll = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Without data the pager is never built, since all its fragments need info.
                if (info == null) return@launch
                // The offscreen limit equals the tab count, so every page stays alive once created
                // and switching tabs doesn't rebuild fragments.
                findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = findViewById<DslTabLayout>(R.id.xTabLayout).childCount
                findViewById<ViewPager>(R.id.viewPager)?.adapter =
                    object : FragmentPagerAdapter(supportFragmentManager) {

                        // The page count follows the number of tab child views in the layout,
                        // which keeps tabs and pages one-to-one.
                        override fun getCount(): Int {
                            return findViewById<DslTabLayout>(R.id.xTabLayout).childCount
                        }

                        // info was checked non-null before the adapter was created. Positions 0 to
                        // 3 map to the four team sections, and any further tab gets a
                        // FragmentColor page.
                        override fun getItem(position: Int): Fragment {
                            return when (position) {
                                0 -> {
                                    FragmentBKTeamGaiKuang.newInstance(info!!)
                                }

                                1 -> {
                                    FragmentBKTeamJiFen.newInstance(info!!)
                                }

                                2 -> {
                                    FragmentBKTeamMatchs.newInstance(info!!)
                                }

                                3 -> {
                                    FragmentBKTeamPaiMing.createInstance(info!!)
                                }

                                else -> {
                                    FragmentColor.newInstance();
                                }
                            }
                        }
                    }


                findViewById<DslTabLayout>(R.id.xTabLayout).setupViewPager(
                    object : ViewPager1Delegate(
                        findViewById<ViewPager>(R.id.viewPager),
                        findViewById<DslTabLayout>(R.id.xTabLayout)
                    ) {
                        // Tab clicks switch pages without the smooth-scroll animation.
                        override fun onSetCurrentItem(
                            fromIndex: Int,
                            toIndex: Int,
                            reselect: Boolean,
                            fromUser: Boolean
                        ) {
                            viewPager.setCurrentItem(toIndex, false)
                        }
                    })
                // Opens on the tab chosen by the "page" extra, or on the first tab when it is
                // absent.
                findViewById<ViewPager>(R.id.viewPager)?.setCurrentItem(intent.getIntExtra("page", 0), false)
            }
        }
    }

    /**
     * The share button is always hidden on this screen.
     */
    private fun initShare(id: Long){
        findViewById<ImageView>(R.id.shareIv)?.visibility = View.GONE
    }
}
