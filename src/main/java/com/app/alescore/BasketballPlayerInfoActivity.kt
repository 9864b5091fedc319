/*
 * Shows a basketball player's profile screen. The header is first filled from the launch intent
 * extras, then refreshed from a network lookup keyed by the player id. Once that lookup succeeds,
 * a two-page pager is built from the fetched object and bound to the tab layout. Scrolling the app
 * bar fades the large header into a compact name bar, but only after the response has been
 * handled. Favourite state goes through CollectManager with type 8, and a local broadcast
 * receiver, registered in onCreate and unregistered on destroy, keeps the icon in step with
 * changes made elsewhere.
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
import com.app.alescore.fragment.FragmentBKPlayerSaiCheng
import com.app.alescore.fragment.FragmentBKPlayerXinXi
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

class BasketballPlayerInfoActivity : AutoFinishActivity() {

    /**
     * Each getter reads the intent again on every access; start2 writes these keys, and id falls
     * back to 0 when absent.
     */
    private val id: Long get() = intent.getLongExtra("id", 0)
    private val name: String? get() = intent.getStringExtra("name")
    private val logo: String? get() = intent.getStringExtra("logo")
    private val tLogo: String? get() = intent.getStringExtra("teamLogo")
    private val tName: String? get() = intent.getStringExtra("teamName")
    /**
     * Holds the response's "data" object after initNet runs; it stays null before then, and also
     * when the response lacks that field. Both pager fragments receive this object.
     */
    var info: JsonObject? = null

    /**
     * Stays false until a response is processed, so scrolling does not fade the header while it
     * still shows only intent extras.
     */
    private var canAnimWithScroll = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bk_player_info)
        // A colour of -0x1 is opaque white as an ARGB int, so the back arrow is tinted white.
        findViewById<ImageView>(R.id.backIv)?.setColorFilter(-0x1)
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener { onBackPressed() }

        // Both avatar views start from the intent's logo so something shows before the network
        // reply; the error image covers null or failed URLs.
        Glide.with(this).load(logo).error(R.mipmap.no_login_user_logo).circleCrop()
            .transition(DrawableTransitionOptions.with(MyApp.crossFadeFactory))
            .into(findViewById<ImageView>(R.id.playerLogo))
        Glide.with(this).load(logo).error(R.mipmap.no_login_user_logo).circleCrop()
            .transition(DrawableTransitionOptions.with(MyApp.crossFadeFactory))
            .into(findViewById<ImageView>(R.id.playerLogo2))
        findViewById<SafeTextView>(R.id.playerName)?.setText(name)
        findViewById<SafeTextView>(R.id.playerName2)?.setText(name)
        // INVISIBLE keeps the logo's layout space, so the team name does not shift when no team
        // logo is given.
        findViewById<ImageView>(R.id.teamLogo)?.visibility = if (TextUtils.isEmpty(tLogo)) View.INVISIBLE else View.VISIBLE
        Glide.with(this).load(tLogo).error(R.mipmap.bk_team_default)
            .transition(DrawableTransitionOptions.with(MyApp.crossFadeFactory))
            .into(findViewById<ImageView>(R.id.teamLogo))
        findViewById<SafeTextView>(R.id.teamName)?.setText(tName)

        // The compact name bar starts hidden and only becomes visible through the offset listener
        // below.
        findViewById<LinearLayout>(R.id.nameView)?.alpha = 0f
        findViewById<AppBarLayout>(R.id.appBarLayout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (canAnimWithScroll.not()) {
                return@OnOffsetChangedListener
            }
            // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so the
            // ratio lies between 0 and -1. For example, an offset of -150 with a range of 300
            // gives 0.5, leaving the header at alpha 0.5 and the name bar at 0.5.
            var scrollDistance = verticalOffset.toFloat() / findViewById<AppBarLayout>(R.id.appBarLayout).totalScrollRange
            scrollDistance = Math.abs(scrollDistance)

            findViewById<ImageView>(R.id.playerLogo)?.alpha = 1 - scrollDistance
            findViewById<ImageView>(R.id.teamLogo)?.alpha = 1 - scrollDistance
            findViewById<SafeTextView>(R.id.teamName)?.alpha = 1 - scrollDistance

            findViewById<SafeTextView>(R.id.playerName)?.alpha = 1 - scrollDistance
            // This is the inverse of the header fades, so the two sets of views cross-fade.
            findViewById<LinearLayout>(R.id.nameView).alpha = scrollDistance
        })

        // Sets the favourite icon and its click handler from local state right away, independent
        // of the network call.
        initCollect(id)
        initShare(id)

        //接收球员收藏消息
        val localBroadcastManager = LocalBroadcastManager.getInstance(activity)
        val intentFilter = IntentFilter()
        //球员收藏改变
        intentFilter.addAction("ACTION_COLLECT_CHANGED")
        localBroadcastManager.registerReceiver(localReceiver, intentFilter)
        // Pairs with the registration above: the receiver is removed once the lifecycle heads to
        // DESTROYED, so it outlives neither the activity nor its views.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
        initNet()
        sendAutoFinishEvent()
    }

    override fun onInitImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false).init()
    }

    override fun onPause() {
        super.onPause()
        closeLoading()
    }

    /**
     * Toggles by reading the current state first. This method never changes the icon itself; the
     * icon is updated when the resulting ACTION_COLLECT_CHANGED broadcast reaches localReceiver.
     */
    private fun onCollectClick(id: Long) {
        val collected = CollectManager.isCollected(8, id)
        if (collected) {
            CollectManager.cancelCollect(activity, 8, JsonArray(listOf(id)))
        } else {
            CollectManager.collect(activity, 8, JsonArray(listOf(id)), true)
        }
    }


    /**
     * Handles only type 8 changes. If the broadcast's id list contains this player, the icon is
     * set from "collected": only 1 means collected, and any other value, including a missing one
     * (-1), shows the outline. The loop stops at the first match.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    val type = intent.getIntExtra("type", -1)
                    if (type == 8) {
                        val collected = intent.getIntExtra("collected", -1)
                        // May be null when the extra is absent; that case and an empty list both
                        // fall through to the re-read below.
                        val ids = JsonParser.parseArray(intent.getStringExtra("ids"))
                        if (ids != null) {
                            for (i in 0 until ids.size) {
                                if (ids.getLongValue(i) == id) {
                                    if (collected == 1) {
                                        findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect_full)
                                        findViewById<ImageView>(R.id.collectIv)?.clearColorFilter()
                                    } else {
                                        findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect)
                                        findViewById<ImageView>(R.id.collectIv)?.setColorFilter(-1)
                                    }
                                    // A failure in the bounce animation is swallowed, so the icon
                                    // change above still stands.
                                    try {
                                        AppUiUtils.bounceView(findViewById<ImageView>(R.id.collectIv)).start()
                                    } catch (e: Exception) {
                                    }
                                    break
                                }
                            }
                        }
                        // Without a usable id list the broadcast cannot be matched, so the state
                        // is read again from CollectManager. This also re-attaches the click
                        // listener.
                        if (ids == null || ids.isEmpty()) {
                            initCollect(id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Overwrites the header with the fetched "logo", "nameCn", "teamLogo" and "teamName" fields.
     * The local variable shadows the info property.
     */
    private fun notifyDataChanged(data: JsonObject) {
        var info = data

        Glide.with(this).load(info.getString("logo"))
            .error(R.mipmap.no_login_user_logo).circleCrop()
            .transition(DrawableTransitionOptions.with(MyApp.crossFadeFactory))
            .into(findViewById<ImageView>(R.id.playerLogo))
        Glide.with(this).load(info.getString("logo"))
            .error(R.mipmap.no_login_user_logo).circleCrop()
            .transition(DrawableTransitionOptions.with(MyApp.crossFadeFactory))
            .into(findViewById<ImageView>(R.id.playerLogo2))
        findViewById<SafeTextView>(R.id.playerName)?.text = info.getString("nameCn")
        findViewById<SafeTextView>(R.id.playerName2)?.text = info.getString("nameCn")

        findViewById<ImageView>(R.id.teamLogo)?.visibility =
            if (TextUtils.isEmpty(info.getString("teamLogo"))) View.INVISIBLE else View.VISIBLE
        Glide.with(this).load(info.getString("teamLogo")).error(R.mipmap.bk_team_default)
            .placeholder(R.mipmap.bk_team_default)
            .transition(DrawableTransitionOptions.with(MyApp.crossFadeFactory))
            .into(findViewById<ImageView>(R.id.teamLogo))
        findViewById<SafeTextView>(R.id.teamName)?.text = (info.getString("teamName"))
    }

    /**
     * Runs the request on the IO dispatcher and handles the result back in lifecycleScope. Any
     * failure yields null, which leaves the intent-based header in place and skips building the
     * pager.
     */
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred = async(Dispatchers.IO) {
                // The request body is the shared parameter object with this method name, plus the
                // player id.
                var params = MainActivity.createCommonForNet(activity, "getBkTeamPlayerDeatilMessage")

                params["playerId"] = id
                try {
                    val request = HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)
                    // A null body throws here and is caught below, turning into a null result.
                    val re = HttpClient(request).execute().body!!
                    return@async JsonParser.parseObject(re.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@async null
                }
            }

            val data = deferred.await()
            if (data != null) {
                info = data.getJSONObject("data")
                try {
                    info?.let {
                        // The player id is written into the object before it is shown and passed
                        // to the fragments, so both pages can read it from info.
                        it["playerId"] = id
                        notifyDataChanged(it)
                    }
                    // Turned on even when "data" was missing, as long as the response itself
                    // parsed.
                    canAnimWithScroll = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // With no data there is nothing to page, so the tabs are never wired up.
                if (info == null) return@launch

                // A limit of 2 covers both pages, so neither is torn down while switching.
                findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 2
                findViewById<ViewPager>(R.id.viewPager)?.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                    override fun getCount(): Int {
                        return 2
                    }

                    // Both fragments are built from the same fetched info object.
                    override fun getItem(position: Int): Fragment {
                        return when (position) {
                            0 -> FragmentBKPlayerXinXi.newInstance(info!!)
                            1 -> FragmentBKPlayerSaiCheng.createWithInfo(info!!)
                            else -> FragmentColor.newInstance()
                        }
                    }
                }
                // Overriding onSetCurrentItem passes false for smooth scroll, so tapping a tab
                // jumps straight to its page without animating.
                findViewById<DslTabLayout>(R.id.xTabLayout).setupViewPager(object : ViewPager1Delegate(findViewById<ViewPager>(R.id.viewPager), findViewById<DslTabLayout>(R.id.xTabLayout)) {
                    override fun onSetCurrentItem(realOldIndex: Int, newIndex: Int, userAction: Boolean, force: Boolean) {
                        viewPager.setCurrentItem(newIndex, false)
                    }
                })
                // Opens the page chosen by the caller through start2's "page" extra, defaulting to
                // the first page.
                findViewById<ViewPager>(R.id.viewPager)?.currentItem = intent.getIntExtra("page", 0)
            }
        }
    }

    private fun initShare(id: Long) {
        // The share button is always hidden.
        findViewById<ImageView>(R.id.shareIv)?.visibility = View.GONE
    }

    /**
     * Collected shows the full icon with no tint; otherwise the outline icon is tinted white (-1).
     * Each call replaces the click listener.
     */
    private fun initCollect(id: Long) {
        if (CollectManager.isCollected(8, id)) {
            findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect_full)
            findViewById<ImageView>(R.id.collectIv)?.clearColorFilter()
        } else {
            findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect)
            findViewById<ImageView>(R.id.collectIv)?.setColorFilter(-1)
        }
        findViewById<ImageView>(R.id.collectIv)?.setOnClickListener { onCollectClick(id) }
    }


    companion object {

        /**
         * Exposed as a static method for Java callers and simply delegates to start2.
         */
        @JvmStatic
        fun startActivity(context: Context, id: Long, logo: String?, name: String?, tLogo: String?, tName: String?, page: Int) {

            start2(context, id, logo, name, tLogo, tName, page)
        }

        /**
         * Writes the extras under the same keys the property getters and initNet read: "id",
         * "name", "logo", "teamLogo", "teamName" and "page".
         */
        fun start2(context: Context, id: Long, logo: String?, name: String?, tLogo: String?, tName: String?, page: Int) {
            val intent = Intent(context, BasketballPlayerInfoActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            intent.putExtra("logo", logo)
            intent.putExtra("teamLogo", tLogo)
            intent.putExtra("teamName", tName)
            intent.putExtra("page", page)
            context.startActivity(intent)
        }
    }
}
