/*
 * Shows a football team's detail screen. The header is first filled from the launch extras and
 * then overwritten with team data fetched over HTTP. Once that data arrives, a five-page tab pager
 * is built from it and the collapsing header starts cross-fading its views. The collect
 * (favourite) icon reads its state from CollectManager. It is kept in step by a local broadcast
 * receiver that is registered in onCreate and unregistered when the lifecycle reaches DESTROYED.
 */
package com.app.alescore

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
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
import com.app.alescore.fragment.FragmentColor
import com.app.alescore.fragment.FragmentFootballTeamGaiKuang
import com.app.alescore.fragment.FragmentFootballTeamJiFen
import com.app.alescore.fragment.FragmentFootballTeamPaiMing
import com.app.alescore.fragment.FragmentFootballTeamSaiCheng
import com.app.alescore.fragment.FragmentFootballTeamZhenRong
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

/**
 * Opened through the companion startActivity, which puts the extras that the getters below read.
 */
class FootballTeamInfoActivity : AutoFinishActivity() {

    /**
     * Read from the launch intent on every access, so it is 0 when the extra is absent; the
     * receiver, initCollect and the request all use it.
     */
    private val id: Long get() = intent.getLongExtra("id", 0L)

    private val name: String? get() = intent.getStringExtra("name")

    private val logo: String? get() = intent.getStringExtra("logo")

    private val cLogo: String? get() = intent.getStringExtra("countryLogo")

    private val cName: String? get() = intent.getStringExtra("countryName")

    /**
     * Start colour that changeMainColor animates from; onCreate sets it to dark gray before any
     * server colour is known.
     */
    private var currentMainColor = 0

    /**
     * Stays false until notifyDataChanged has bound server data without throwing, so scrolling
     * leaves the header alpha alone before then.
     */
    private var canAnimWithScroll = false

    /**
     * Listens for collect changes made anywhere in the app, so this screen's icon matches the
     * shared collect state.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    val type = intent.getIntExtra("type", -1)
                    val state = intent.getIntExtra("collected", -1)
                    if (type == 5) {
                        // "ids" carries a JSON array of the affected item ids; parseArray yields
                        // null when the extra is missing.
                        val ids = JsonParser.parseArray(intent.getStringExtra("ids"))
                        if (ids != null && findViewById<ImageView>(R.id.collectIv) != null) {
                            for (i in 0 until ids.size) {
                                // Only the entry equal to this team's id changes the icon;
                                // "collected" == 1 means collected, any other value means not
                                // collected.
                                if (ids.getLongValue(i) == id) {
                                    if (state == 1) {
                                        findViewById<ImageView>(R.id.collectIv).setImageResource(R.mipmap.ic_collect_full)
                                        findViewById<ImageView>(R.id.collectIv).clearColorFilter()
                                    } else {
                                        findViewById<ImageView>(R.id.collectIv).setImageResource(R.mipmap.ic_collect)
                                        findViewById<ImageView>(R.id.collectIv).setColorFilter(Color.WHITE)
                                    }
                                    // The bounce is decorative, so a failure starting it is
                                    // swallowed rather than escaping onReceive.
                                    try {
                                        AppUiUtils.bounceView(findViewById<ImageView>(R.id.collectIv)).start()
                                    } catch (e: Exception) {
                                    }
                                    break
                                }
                            }
                        }
                        // With no id list to match, the state is re-read from CollectManager,
                        // which also re-attaches the click listener.
                        if (ids == null || ids.isEmpty()) {
                            initCollect(id)
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun changeMainColor(nc: Int) {
        // Hands the app bar, start and end colours and a 200 ms duration to
        // AppUiUtils.animateIntValue.
        AppUiUtils.animateIntValue(findViewById<AppBarLayout>(R.id.appBarLayout), currentMainColor, nc, 200L, null)
    }

    /**
     * Server team object; it stays null until a fetch succeeds, and every pager fragment is
     * created from it.
     */
    private var info: JsonObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fb_team_info)
        currentMainColor = Color.DKGRAY
        findViewById<AppBarLayout>(R.id.appBarLayout)?.setBackgroundColor(currentMainColor)

        findViewById<ImageView>(R.id.backIv)?.setColorFilter(Color.WHITE)

        findViewById<ImageView>(R.id.backIv)?.setOnClickListener {
            onBackPressed()
        }

        // Uses the logo passed in the intent until notifyDataChanged swaps in the server one.
        Glide.with(this).load(logo).error(R.mipmap.fb_team_default).placeholder(R.mipmap.fb_team_default).into(findViewById<ImageView>(R.id.teamLogo))
        Glide.with(this).load(logo).error(R.mipmap.fb_team_default).placeholder(R.mipmap.fb_team_default).into(findViewById<ImageView>(R.id.leagueLogo2))

        findViewById<SafeTextView>(R.id.teamName)?.text = name
        findViewById<SafeTextView>(R.id.teamName2)?.text = name

        // INVISIBLE rather than GONE, so the header layout keeps its space when no country logo is
        // passed.
        findViewById<ImageView>(R.id.countryLogo)?.visibility = if (TextUtils.isEmpty(cLogo)) View.INVISIBLE else View.VISIBLE
        Glide.with(this).load(cLogo).error(R.mipmap.fb_icon_country).placeholder(R.mipmap.fb_icon_country).into(findViewById<ImageView>(R.id.countryLogo))
        findViewById<SafeTextView>(R.id.countryName)?.text = cName
        // The compact name row starts hidden and fades in as the app bar collapses.
        findViewById<LinearLayout>(R.id.nameView)?.alpha = 0f

        findViewById<AppBarLayout>(R.id.appBarLayout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            if (canAnimWithScroll) {
                // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed). For
                // example, -100 of 400 gives 0.25, so the big header views sit at alpha 0.75 and
                // nameView at 0.25.
                val percent = abs(verticalOffset / findViewById<AppBarLayout>(R.id.appBarLayout).totalScrollRange.toFloat())
                findViewById<ImageView>(R.id.leagueLogo2)?.alpha = 1f - percent
                findViewById<ImageView>(R.id.countryLogo)?.alpha = 1f - percent
                findViewById<SafeTextView>(R.id.countryName)?.alpha = 1f - percent
                findViewById<SafeTextView>(R.id.teamName)?.alpha = 1f - percent
                findViewById<LinearLayout>(R.id.nameView).alpha = percent
            }
        })

        initCollect(id)

        initShare(id)

        // Registration is paired with the DESTROYED observer below, so the receiver does not
        // outlive the activity.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, IntentFilter("ACTION_COLLECT_CHANGED"))

        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            when (event.targetState) {
                Lifecycle.State.DESTROYED -> {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
                else -> {}
            }
        })
        // Header defaults and the collect state are set above, before the fetch fills in server
        // data.
        initNet()
        sendAutoFinishEvent()
    }

    // 5 is the collect type of football teams
    private fun initCollect(id: Long) {
        // A collected team shows the full icon in its own colours; otherwise the outline icon is
        // tinted white.
        if (CollectManager.isCollected(5, id)) {
            findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect_full)
            findViewById<ImageView>(R.id.collectIv)?.clearColorFilter()
        } else {
            findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect)
            findViewById<ImageView>(R.id.collectIv)?.setColorFilter(Color.WHITE)
        }
        findViewById<ImageView>(R.id.collectIv)?.setOnClickListener {
            // The state is re-checked at click time rather than captured, so the click toggles
            // whatever the current state is. The icon is not changed here.
            val collected = CollectManager.isCollected(5, id)
            if (collected) {
                CollectManager.cancelCollect(activity, 5, JsonArray(listOf(id)))
            } else {
                CollectManager.collect(activity, 5, JsonArray(listOf(id)), true)
            }
        }
    }

    private fun initShare(id: Long) {
        // The share button is hidden and given no action.
        findViewById<ImageView>(R.id.shareIv)?.visibility = View.GONE
    }

    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The form is built and the request runs on the IO dispatcher. Any exception,
            // including a null body hitting !!, is printed and turns the result into null, which
            // leaves the screen unchanged.
            val jsonData = async(Dispatchers.IO) {
                val form = MainActivity.createCommonForNet(activity, "getTeamInfo")
                form["teamId"] = id
                form["teamLeague"] = false
                try {
                    val httpRequest = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, form.toJSONString(), null, 0)
                    val httpClient = HttpClient(httpRequest)
                    JsonParser.parseObject(httpClient.execute().body!!.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }.await()

            if (jsonData != null) {
                info = jsonData.getJSONObject("data")

                // Clears the "listLeague" entry in the underlying map before the object reaches
                // the header and the fragments.
                info?.let { it.innerMap.put("listLeague", null) }

                try {
                    // parseColor throws on a missing or malformed colour; the catch keeps the
                    // current header colour.
                    changeMainColor(Color.parseColor(info?.getString("mainTeamColor")))
                } catch (e: Exception) {
                }

                try {
                    if (info != null) notifyDataChanged(info!!)
                    // Set only after notifyDataChanged returns, so a binding failure leaves the
                    // scroll fade off.
                    canAnimWithScroll = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Without a "data" object no pager or tabs are set up.
                if (info == null) return@launch

                // Page order: overview-type page, then JiFen (given only the team id), SaiCheng,
                // ZhenRong and PaiMing, each given the whole info object. Positions outside 0..4
                // fall back to FragmentColor.
                findViewById<ViewPager>(R.id.viewPager)?.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                    override fun getCount(): Int = 5

                    override fun getItem(position: Int): Fragment {
                        return when (position) {
                            0 -> FragmentFootballTeamGaiKuang.newInstance(info!!)
                            1 -> {
                                FragmentFootballTeamJiFen.newInstance(info?.getLongValue("id"))
                            }
                            2 -> FragmentFootballTeamSaiCheng.newInstance(info!!)
                            3 -> FragmentFootballTeamZhenRong.newInstance(info!!)
                            4 -> FragmentFootballTeamPaiMing.newInstance(info!!)
                            else -> FragmentColor.newInstance()
                        }
                    }
                }
                // With a limit of 5 on 5 pages, every page stays alive once created, so swiping
                // back does not rebuild fragments.
                findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 5
                findViewById<DslTabLayout>(R.id.xTabLayout).setupViewPager(object :
                    ViewPager1Delegate(findViewById<ViewPager>(R.id.viewPager), findViewById<DslTabLayout>(R.id.xTabLayout)) {
                    override fun onSetCurrentItem(
                        fromIndex: Int,
                        toIndex: Int,
                        reselect: Boolean,
                        fromUser: Boolean
                    ) {
                        // Tab selection jumps straight to the page without a smooth scroll.
                        viewPager.setCurrentItem(toIndex, false)
                    }
                })
            }
        }
    }

    /**
     * Overwrites the header views set from the intent in onCreate with the server's teamLogo,
     * name, countryLogo and countryName.
     */
    private fun notifyDataChanged(info: JsonObject) {
        Glide.with(this).load(info.getString("teamLogo")).error(R.mipmap.fb_team_default).placeholder(R.mipmap.fb_team_default).into(findViewById<ImageView>(R.id.teamLogo))
        Glide.with(this).load(info.getString("teamLogo")).error(R.mipmap.fb_team_default).placeholder(R.mipmap.fb_team_default).into(findViewById<ImageView>(R.id.leagueLogo2))
        findViewById<SafeTextView>(R.id.teamName)?.text = info.getString("name")
        findViewById<SafeTextView>(R.id.teamName2)?.text = info.getString("name")
        findViewById<ImageView>(R.id.countryLogo)?.visibility = if (TextUtils.isEmpty(info.getString("countryLogo"))) View.INVISIBLE else View.VISIBLE
        Glide.with(this).load(info.getString("countryLogo")).error(R.mipmap.fb_icon_country).placeholder(R.mipmap.fb_icon_country).into(findViewById<ImageView>(R.id.countryLogo))
        findViewById<SafeTextView>(R.id.countryName)?.text = info.getString("countryName")
    }

    override fun onPause() {
        super.onPause()
        // Dismisses any loading indicator when the screen leaves the foreground.
        closeLoading()
    }

    override fun onInitImmersionBar() {
        // Transparent status bar with light icons over the coloured app bar; the layout is not
        // inset by the system windows.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, id: Long, logo: String?, name: String?, countryLogo: String?, countryName: String?, from: Int) {
            // Repeated taps in quick succession return without opening the screen.
            if (AppUiUtils.isRapidClick()) return
            // The extra keys must match the getters at the top of the class, or those getters fall
            // back to 0 or null.
            context.startActivity(
                Intent(context, FootballTeamInfoActivity::class.java)
                    .putExtra("id", id)
                    .putExtra("name", name)
                    .putExtra("logo", logo)
                    .putExtra("countryLogo", countryLogo)
                    .putExtra("countryName", countryName)
                    .putExtra("page", from)
            )
        }

        @JvmStatic
        fun onBackClick(act: FootballTeamInfoActivity, v: View) = act.onBackPressed()
    }
}
