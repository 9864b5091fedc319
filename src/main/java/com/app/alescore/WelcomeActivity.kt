/*
 * Runs the launch screen in timed stages. It shows the logo and fetches an ad list in parallel,
 * then fades the logo out after two seconds. If ads came back, it shows the first one with a
 * five-second countdown; otherwise it moves on at once. Every exit path (countdown end, skip,
 * banner tap, start button) ends in doStart, which opens the next screen and finishes this one.
 * The res field is filled by the network coroutine and read by showGuangGao.
 */
package com.app.alescore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.BaseFragment
import com.app.alescore.fragment.FragmentColor
import com.app.alescore.fragment.FragmentWelcomePage02
import com.app.alescore.fragment.FragmentWelcomePage03
import com.app.alescore.fragment.FragmentWelcomePage04
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils
import unnamed.ResourceIds
import com.alibaba.fastjson.util.TypeUtils as ValueParser

class WelcomeActivity : BaseActivity() {

    companion object {

        /**
         * Preference key read in doNext; its value is not used.
         */
        const val KEY_CACHE_VERSION_NAME = "cacheVersionName"

        /**
         * Sent synchronously on a local broadcast before each start, so any receivers finish their
         * work before the delayed doStart runs.
         */
        const val ACTION_DO_START = "ACTION_DO_START"

        const val KEY_FIRST_COLLECT_HINT = "firstCollectHint"

        /**
         * These JvmStatic wrappers let other classes reach this activity's private handlers
         * through static calls.
         */
        @JvmStatic
        fun onAdSkipClicked(act: WelcomeActivity, v: View) = act.onAdSkipClicked(v)

        @JvmStatic
        fun onStartButtonClicked(act: WelcomeActivity, v: View) = act.onStartButtonClicked(v)

        @JvmStatic
        fun runLogoFadeOut(act: WelcomeActivity) = act.runLogoFadeOut()
    }

    /**
     * The filtered ad list. It stays null until the request finishes, and stays null on failure or
     * when no matching module exists.
     */
    private var res: JsonArray? = null
    
    /**
     * Set by a banner tap so the countdown coroutine does not call doNext again after doStart has
     * already run.
     */
    private var ggClicked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setContentView(R.layout.act_welcome)
        MainActivity.showAdNet(activity)
        MainActivity.showConfigNet(activity)

        findViewById<SafeTextView>(ResourceIds.skip)?.setOnClickListener {
            onSkipButtonClicked(it)
        }
        findViewById<SafeTextView>(ResourceIds.start)?.setOnClickListener {
            onStartButtonClicked(it)
        }
        // The skip, start and ad views all start hidden, so only the logo shows until
        // runLogoFadeOut swaps in the ad.
        findViewById<SafeTextView>(ResourceIds.skip)?.visibility = View.INVISIBLE
        findViewById<SafeTextView>(ResourceIds.start)?.visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(ResourceIds.guangGaoView)?.visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(ResourceIds.appLogoView)?.visibility = View.VISIBLE

        // 请求广告数据
        initAdvertisingNet()
        // The logo stays for 2000 ms, whether or not the ad request has finished by then.
        findViewById<ConstraintLayout>(ResourceIds.appLogoView)?.postDelayed({
            runLogoFadeOut()
        }, 2000)
    }

    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The rapid-click guard drops repeated taps, and the 500 ms delay leaves time for the
     * broadcast's effects before this activity finishes.
     */
    fun onSkipButtonClicked(view: View) {
        if (AppUiUtils.isRapidClick()) return
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(Intent(ACTION_DO_START))
        view.postDelayed({
            doStart()
        }, 500)
    }

    /**
     * Same flow as the skip button but with a 400 ms delay, routed through startAfterDelay.
     */
    private fun onStartButtonClicked(view: View) {
        if (AppUiUtils.isRapidClick()) return
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(Intent(ACTION_DO_START))
        view.postDelayed({ startAfterDelay() }, 400)
    }


    private fun initAdvertisingNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val net = async(Dispatchers.IO) {
                // The request asks for pageId 1 and moduleId 1, and the response is filtered for
                // moduleId 1 again below.
                val params = MainActivity.createCommonForNet(activity, "getConfigAdvertising")
                params.put("pageId", 1)
                params.put("moduleId", 1)
                try {
                    val body = HttpClient(
                        HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
                    ).execute().body
                    val obj = JsonParser.parseObject(body!!.string())
                    // If data or advertisingList is missing, let is skipped and the block falls
                    // through to the null on the last line.
                    obj?.getJSONObject("data")?.getJSONArray("advertisingList")?.let { advertisingList ->
                        val modules = advertisingList.filter { (it as JsonObject).getIntValue("moduleId") == 1 }
                        if (modules.isEmpty()) {
                            return@async null
                        }
                        // A missing urlJsonDoList fails the non-null assignment, which the catch
                        // below turns into a null result.
                        val array: JsonArray = (modules[0] as JsonObject).getJSONArray("urlJsonDoList")
                        val result = JsonArray()
                        val vipUser = activity.isVipUser(activity.currentUser)
                        result.addAll(array.filter { item ->
                            val ad = item as JsonObject
                            // An entry is dropped for VIP users when vipShow is 0. Example:
                            // {advertisingType:1, vipShow:0} is kept for a normal user but removed
                            // for a VIP; advertisingType 2 is always removed.
                            val hiddenForVip = vipUser && ValueParser.castToInt(ad["vipShow"]) == 0
                            ad.getIntValue("advertisingType") == 1 && !hiddenForVip
                        })
                        return@async result
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                null
            }
            // Awaiting on the main dispatcher makes res safe to read from the UI code that
            // follows.
            res = net.await()
            // If the ad view is already visible, showGuangGao runs again with the fresh list.
            // Otherwise the first image is only preloaded at screen size, so the later display can
            // load it from cache.
            if (findViewById<ConstraintLayout>(ResourceIds.guangGaoView).visibility == View.VISIBLE) {
                showGuangGao()
            } else {
                if (AppUiUtils.isListNotEmpty(res)) {
                    val ad = res!!.getJSONObject(0)
                    if (ad != null) {
                        // Preload the first ad image at screen size
                        val activity2 = this@WelcomeActivity
                        val builder = com.bumptech.glide.Glide.with(activity2).load(ad.getString("imgUrl")).centerCrop() as com.bumptech.glide.RequestBuilder<*>
                        val width = AppUiUtils.getScreenWidth(activity2.activity)
                        val height = AppUiUtils.getScreenHeight(activity2.activity)
                        builder.preload(width, height)
                    }
                }
            }
        }
    }

    /**
     * Fades the logo to alpha 0 over 300 ms and hides it when that ends. showGuangGao starts at
     * once, so the two fades overlap.
     */
    private fun runLogoFadeOut() {
        AppUiUtils.animateAlpha(
            findViewById<ConstraintLayout>(ResourceIds.appLogoView), 0f, 300,
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<ConstraintLayout>(ResourceIds.appLogoView).visibility = View.INVISIBLE
                }
            }
        )
        showGuangGao()
    }

    /**
     * Ad display and countdown. With an empty or null res, it goes straight to doNext.
     */
    private fun showGuangGao() {
        val skipListener = View.OnClickListener { onAdSkipClicked(it) }
        AppUiUtils.animateAlpha(findViewById<ConstraintLayout>(ResourceIds.guangGaoView), 1f, 300, null)
        if (AppUiUtils.isListNotEmpty(res)) {
            findViewById<ConstraintLayout>(ResourceIds.guangGaoView).visibility = View.VISIBLE
            // Visibility is set and alpha reset to 0 after the fade-in animation has been started
            // on this same view.
            findViewById<ConstraintLayout>(ResourceIds.guangGaoView).alpha = 0f
            val ad = res!!.getJSONObject(0)
            if (ad != null) {
                val builder = com.bumptech.glide.Glide.with(this).load(ad.getString("imgUrl")).centerCrop() as com.bumptech.glide.RequestBuilder<Drawable>
                val transitionFactory = MyApp.transitionFactory
                val transitionOptions = ImageTransitionOptions()
                transitionOptions.transition(transitionFactory)
                builder.transition(transitionOptions)
                builder.into(findViewById<ImageView>(ResourceIds.imageView))
                // A banner tap passes this exact ad object on to the click handler.
                findViewById<ImageView>(ResourceIds.imageView).setOnClickListener { onAdBannerClicked(ad, it) }
            }
            // lifecycleScope cancels this countdown when the activity is destroyed, for example
            // after doStart calls finish.
            lifecycleScope.launch(Dispatchers.Main) {
                findViewById<SafeTextView>(ResourceIds.countDownTv).setOnClickListener(skipListener)
                // Shows 5, 4, 3, 2, 1 one second apart, then 0, so about five seconds pass before
                // doNext runs.
                for (i in 5 downTo 1) {
                    findViewById<SafeTextView>(ResourceIds.countDownTv).text = String.format(getString(R.string.countdown_x_s), i)
                    delay(1000)
                }
                findViewById<SafeTextView>(ResourceIds.countDownTv).text = String.format(getString(R.string.countdown_x_s), 0)
                // If the activity is already closing, it only finishes and does not start the next
                // screen.
                if (isFinishing || isDestroyed) {
                    finish()
                } else {
                    // A banner tap has already started the next screen and called doStart, so
                    // doNext is skipped.
                    if (!ggClicked) {
                        doNext()
                    }
                }
            }
        } else {
            doNext()
        }
    }

    private fun onAdSkipClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        if (AppUiUtils.isRapidClick()) return
        doNext()
    }

    /**
     * Starts the next screen first, then passes the ad to MainActivity's click handler.
     */
    fun onAdBannerClicked(ad: JsonObject, @Suppress("UNUSED_PARAMETER") view: View) {
        ggClicked = true
        doStart()
        MainActivity.onAdvertiseClick(activity, ad)
    }

    private fun startAfterDelay() {
        doStart()
    }

    /**
     * Both prefs read and version check produce values that are discarded, so doNext acts as a
     * call to doStart.
     */
    private fun doNext() {
        PrefsUtils.getString(activity, KEY_CACHE_VERSION_NAME)
        "1.5.0".startsWith("3.")
        doStart()
    }

    /**
     * Opens MainActivity with this activity's extras when the collect-hint flag is set; otherwise
     * opens FirstCollectLeagueActivity. Either way this activity finishes.
     */
    private fun doStart() {
        // 检查是否要显示收藏球队的提示
        if (PrefsUtils.getBoolean(activity, KEY_FIRST_COLLECT_HINT)) {
            MainActivity.startActivity(activity, intent.extras)
        } else {
            val context = activity
            context.startActivity(Intent(context, FirstCollectLeagueActivity::class.java))
        }
        finish()
    }

    /**
     * Pages 0 to 2 map to the three welcome fragments. getCount returns 3, so the else branch is
     * not reached through the pager.
     */
    inner class MyAdapter : FragmentPagerAdapter(supportFragmentManager) {
        override fun getCount(): Int {
            return 3
        }
        override fun getItem(position: Int): Fragment {
            val frag: BaseFragment
            when (position) {
                0 -> {
                    frag = FragmentWelcomePage02()
                }
                1 -> {
                    frag = FragmentWelcomePage03()
                }
                2 -> {
                    frag = FragmentWelcomePage04()
                }
                else -> {
                    frag = FragmentColor.newInstance()
                }
            }
            return frag
        }
    }

}
