/*
 * Shows one football player's detail screen, identified by the "id" extra. onCreate first fills
 * the header from the launching intent's extras, then sets up the collect icon, a local broadcast
 * receiver and the collapse-driven header fade. Last, it starts initNet. initNet posts
 * "getPlayerDeatilMessage" with the player id, keeps the "data" object in info, refreshes the
 * header from it and builds three tab pages that all receive that same object. The collect icon
 * reads its state from CollectManager under type 7 and is kept current by ACTION_COLLECT_CHANGED
 * broadcasts. The header fade does nothing until the first response has been parsed.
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentColor
import com.app.alescore.fragment.FragmentFootballPlayerSaiCheng
import com.app.alescore.fragment.FragmentFootballPlayerTongJi
import com.app.alescore.fragment.FragmentFootballPlayerXinXi
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.GlideLoader
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class FootballPlayerInfoActivity : AutoFinishActivity() {
    /**
     * The "data" object of the player response, with "id" added; it stays null until a response
     * carries "data", and every tab fragment is built from it.
     */
    var info: JsonObject? = null
    /**
     * Stays false until initNet has parsed a response, so scrolling leaves the header alphas at
     * their initial values before then.
     */
    private var canAnimWithScroll = false

    /**
     * Falls back to 0 when the extra is missing; the same value drives the collect lookup, the
     * broadcast match and the request's playerId.
     */
    val id: Long
        get() = intent.getLongExtra("id", 0)
    /**
     * These extras give the header something to show until notifyDataChanged replaces it with
     * server values.
     */
    private val logo: String?
        private get() = intent.getStringExtra("logo")
    private val name: String?
        private get() = intent.getStringExtra("name")
    private val tLogo: String?
        private get() = intent.getStringExtra("teamLogo")
    private val tName: String?
        private get() = intent.getStringExtra("teamName")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_fb_player_info)
        findViewById<ImageView>(R.id.backIv)?.setColorFilter(Color.WHITE)
        findViewById<ImageView>(R.id.backIv)?.setOnClickListener { onBackClick(this, it) }
        val lruCache = MyApp.lruCache
        // The same logo goes into both the expanded (playerLogo) and collapsed (playerLogo2)
        // views; the error drawable appears when the load fails.
        com.bumptech.glide.Glide.with(this).load(logo).error(R.mipmap.no_login_user_logo)
            .circleCrop().transition(ImageTransitionOptions().transition(lruCache)).into(findViewById<ImageView>(R.id.playerLogo))
        com.bumptech.glide.Glide.with(this).load(logo).error(R.mipmap.no_login_user_logo)
            .circleCrop().transition(ImageTransitionOptions().transition(lruCache)).into(findViewById<ImageView>(R.id.playerLogo2))
        findViewById<SafeTextView>(R.id.playerName)?.setText(name)
        findViewById<SafeTextView>(R.id.playerName2)?.setText(name)
        // INVISIBLE rather than GONE keeps the logo's space in the layout; the load below still
        // runs either way.
        if (TextUtils.isEmpty(tLogo)) {
            findViewById<ImageView>(R.id.teamLogo)?.setVisibility(View.INVISIBLE)
        } else {
            findViewById<ImageView>(R.id.teamLogo)?.setVisibility(View.VISIBLE)
        }
        com.bumptech.glide.Glide.with(this).load(tLogo).error(R.mipmap.fb_team_default)
            .transition(ImageTransitionOptions().transition(lruCache)).into(findViewById<ImageView>(R.id.teamLogo))
        findViewById<SafeTextView>(R.id.teamName)?.setText(tName)
        // The collapsed name bar starts fully transparent and only appears through the offset
        // listener below.
        findViewById<LinearLayout>(R.id.nameView)?.alpha = 0f
        findViewById<AppBarLayout>(R.id.appBarLayout)?.setBackgroundColor(resources
            .getColor(R.color.color_football_header))
        findViewById<AppBarLayout>(R.id.appBarLayout)?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (canAnimWithScroll) {
                // This is the collapse fraction, from 0 when expanded to 1 when fully collapsed.
                // For example, with totalScrollRange 300 and verticalOffset -150 it is 0.5, so the
                // expanded views and nameView both sit at alpha 0.5.
                val offset = Math.abs(verticalOffset.toFloat()) / findViewById<AppBarLayout>(R.id.appBarLayout)?.totalScrollRange!!
                findViewById<ImageView>(R.id.playerLogo2)?.alpha = 1 - offset
                findViewById<ImageView>(R.id.teamLogo)?.alpha = 1 - offset
                findViewById<SafeTextView>(R.id.teamName)?.alpha = 1 - offset
                findViewById<SafeTextView>(R.id.playerName)?.alpha = 1 - offset
                findViewById<LinearLayout>(R.id.nameView).alpha = offset
            }
        })
        // Sets the initial icon before the receiver is registered, so the first state comes from
        // CollectManager rather than from a broadcast.
        initCollect(id)
        initShare(id)
        val filter = IntentFilter("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
        // The receiver is removed on ON_DESTROY, whose target state is DESTROYED, which pairs it
        // with the registration just above.
        lifecycle.addObserver(LifecycleEventObserver { lifecycleOwner, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
        initNet()
        sendAutoFinishEvent()
    }

    /**
     * Handles collect changes: type 7 only, the "collected" status and an "ids" JSON array string.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                "ACTION_COLLECT_CHANGED" -> {
                    val type = intent.getIntExtra("type", -1)
                    // 7 is the same collect type that initCollect and onCollectClick pass to
                    // CollectManager.
                    if (type != 7) {
                        return
                    }
                    val status = intent.getIntExtra("collected", -1)
                    val array = JsonParser.parseArray(intent.getStringExtra("ids"))
                    if (array != null && findViewById<ImageView>(R.id.collectIv) != null) {
                        val size = array.size
                        for (i in 0 until size) {
                            // Only an entry equal to this player's id changes the icon. A status
                            // of 1 shows the filled icon; any other value, including the -1
                            // default, shows the white outline. The loop stops at the first match.
                            if (array.getLongValue(i) == id) {
                                if (status == 1) {
                                    findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect_full)
                                    findViewById<ImageView>(R.id.collectIv)?.clearColorFilter()
                                    try {
                                        // Any exception from the bounce animation is swallowed, so
                                        // the icon change still stands.
                                        AppUiUtils.bounceView(findViewById<ImageView>(R.id.collectIv)).start()
                                    } catch (ignored: Exception) {
                                    }
                                } else {
                                    findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect)
                                    findViewById<ImageView>(R.id.collectIv)?.setColorFilter(Color.WHITE)
                                    try {
                                        AppUiUtils.bounceView(findViewById<ImageView>(R.id.collectIv)).start()
                                    } catch (ignored: Exception) {
                                    }
                                }
                                break
                            }
                        }
                    }
                    // No ids delivered: re-read the collected state
                    if (array == null || array.isEmpty()) {
                        initCollect(id)
                    }
                }
            }
        }
    }

    /**
     * Sets the icon from CollectManager's current state and rebinds the click listener; it runs in
     * onCreate and again when a broadcast brings no ids.
     */
    private fun initCollect(id: Long) {
        if (CollectManager.isCollected(7, id)) {
            findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect_full)
            findViewById<ImageView>(R.id.collectIv)?.clearColorFilter()
        } else {
            findViewById<ImageView>(R.id.collectIv)?.setImageResource(R.mipmap.ic_collect)
            findViewById<ImageView>(R.id.collectIv)?.setColorFilter(Color.WHITE)
        }
        findViewById<ImageView>(R.id.collectIv)?.setOnClickListener { onCollectClick(id, this, it) }
    }

    private fun initNet() {
        // The job is tied to lifecycleScope, so it is cancelled with the activity. The request
        // runs on IO, and the code after await touches views on the launching context.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred = async(Dispatchers.IO) {
                // The body is the common request object plus playerId, sent as a JSON string.
                val qg = MainActivity.createCommonForNet(activity, "getPlayerDeatilMessage")
                qg.put("playerId", id)
                try {
                    val http = HttpClient(HttpRequest("https://api.matchdata.example/league/data", null, null, null, qg.toJSONString(), null, 0))
                    val res = http.execute()
                    // Network errors, a null body or bad JSON are all caught and turn into a null
                    // result.
                    val json = JsonParser.parseObject(res.body!!.string())
                    return@async json
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@async null
            }
            val base = deferred.await()
            // A null result leaves info null, the pager empty and the header fade disabled.
            if (base != null) {
                info = base.getJSONObject("data")
                try {
                    // If the response has no "data", the header keeps the intent values but the
                    // fade is still enabled, and the return below skips the tabs.
                    if (info != null) {
                        // Adds the requested id to the object the fragments receive.
                        info?.put("id", id)
                        notifyDataChanged(info!!)
                    }
                    canAnimWithScroll = true
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                if (info == null) {
                    return@launch
                }
                // With only three pages, a limit of 3 keeps every page alive once created.
                findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 3
                findViewById<ViewPager>(R.id.viewPager)?.adapter = object : androidx.fragment.app.FragmentPagerAdapter(supportFragmentManager) {

                    override fun getCount(): Int {
                        return 3
                    }

                    // Each page gets the same info object; the else branch cannot be reached while
                    // getCount returns 3.
                    override fun getItem(position: Int): androidx.fragment.app.Fragment {
                        return when (position) {
                            0 -> {
                                FragmentFootballPlayerXinXi.newInstance(info!!)
                            }
                            1 -> {
                                FragmentFootballPlayerTongJi.newInstance(info!!)
                            }
                            2 -> {
                                FragmentFootballPlayerSaiCheng.newInstance(info!!)
                            }
                            else -> {
                                FragmentColor.newInstance()
                            }
                        }
                    }
                }
                // The override switches pages without the smooth-scroll animation when a tab is
                // selected.
                findViewById<DslTabLayout>(R.id.xTabLayout).setupViewPager(object : ViewPager1Delegate(findViewById<ViewPager>(R.id.viewPager), findViewById<DslTabLayout>(R.id.xTabLayout)) {
                    override fun onSetCurrentItem(viewPagerItem: Int, index: Int, fromUser: Boolean, immediate: Boolean) {
                        viewPager.setCurrentItem(index, false)
                    }
                })
            }
        }
    }

    /**
     * The share icon is always hidden; id is not read.
     */
    private fun initShare(id: Long) {
        findViewById<ImageView>(R.id.shareIv)?.visibility = View.GONE
    }

    /**
     * Replaces the header with the server's "logo", "name", "teamLogo" and "teamName", using the
     * same default images and the same team-logo visibility rule as onCreate.
     */
    private fun notifyDataChanged(qg: JsonObject) {
        val lruCache = MyApp.lruCache
        GlideLoader.load(qg, "logo", com.bumptech.glide.Glide.with(this), R.mipmap.no_login_user_logo).circleCrop().transition(ImageTransitionOptions().transition(lruCache)).into(findViewById<ImageView>(R.id.playerLogo))
        GlideLoader.load(qg, "logo", com.bumptech.glide.Glide.with(this), R.mipmap.no_login_user_logo).circleCrop().transition(ImageTransitionOptions().transition(lruCache)).into(findViewById<ImageView>(R.id.playerLogo2))
        findViewById<SafeTextView>(R.id.playerName)?.text = qg.getString("name")
        findViewById<SafeTextView>(R.id.playerName2)?.text = qg.getString("name")
        if (TextUtils.isEmpty(qg.getString("teamLogo"))) {
            findViewById<ImageView>(R.id.teamLogo)?.setVisibility(View.INVISIBLE)
        } else {
            findViewById<ImageView>(R.id.teamLogo)?.setVisibility(View.VISIBLE)
        }
        GlideLoader.load(qg, "teamLogo", com.bumptech.glide.Glide.with(this), R.mipmap.fb_team_default).placeholder(R.mipmap.fb_team_default).transition(ImageTransitionOptions().transition(lruCache)).into(findViewById<ImageView>(R.id.teamLogo))
        findViewById<SafeTextView>(R.id.teamName)?.text = qg.getString("teamName")
    }

    override fun onInitImmersionBar() {
        // Gives a transparent status bar with light text and lets the header draw beneath it.
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false).init()
    }

    override fun onPause() {
        super.onPause()
        // closeLoading is called on every pause.
        closeLoading()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context, id: Long, logo: String?, name: String?, tLogo: String?, tName: String?, page: Int?) {
            val intent = Intent(context, FootballPlayerInfoActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("name", name)
            intent.putExtra("logo", logo)
            intent.putExtra("teamLogo", tLogo)
            intent.putExtra("teamName", tName)
            intent.putExtra("page", page)
            context.startActivity(intent)
        }

        /**
         * Only asks CollectManager to toggle the state; the icon here is changed only through
         * initCollect and localReceiver.
         */
        private fun onCollectClick(id: Long, activity: FootballPlayerInfoActivity, view: View) {
            val next = CollectManager.isCollected(7, id)
            if (next) {
                CollectManager.cancelCollect(activity.activity, 7, JsonArray(listOf(id)))
            } else {
                CollectManager.collect(activity.activity, 7, JsonArray(listOf(id)), true)
            }
        }


        /**
         * The back icon behaves like the system back action.
         */
        @JvmStatic fun onBackClick(activity: FootballPlayerInfoActivity, view: View) {
            activity.onBackPressed()
        }
    }
}
