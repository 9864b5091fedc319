/*
 * Sets itself as the shared instance at startup, initialises Firebase, stores the network error
 * text and the device language, keeps an activity count that drives isForeground, builds the
 * shared OkHttp client, and opens the greenDAO session. The companion object holds one Glide
 * cross-fade factory exposed under three names, the new-version flag, and share(). share() posts
 * to the server for a share link and then opens the system share sheet. daoSession and instance
 * are lateinit, so they can only be read after onCreate has assigned them.
 */
package com.app.alescore.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import com.app.alescore.greendao.DaoMaster
import com.app.alescore.greendao.DaoSession
import com.app.alescore.util.AppUiUtils
import com.app.alescore.util.LoggingInterceptor
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.google.firebase.FirebaseApp
import com.supascore.app.R
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback
import com.zhy.http.okhttp.request.PostStringRequest
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Response
import unnamed.AppConstants
import unnamed.HttpClient
import unnamed.PrefsUtils
import java.util.Locale
import java.util.concurrent.TimeUnit

class MyApp : Application() {

    /** True while at least one activity of the app is started; the 20-second heartbeat checks it. */
    var isForeground = false
        private set
    /**
     * Counts activities between onActivityStarted and onActivityStopped. When one activity opens
     * another, the new one starts before the old one stops, so the count goes 1, 2, 1 and
     * isForeground stays true through the switch.
     */
    private var startedActivities = 0

    /**
     * Assigned at the end of onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var daoSession: DaoSession

    /** Chat users the signed-in user blocked; cleared on logout. */
    val userDataList = ArrayList<String>()

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so MyApp.instance is usable by every step of onCreate that follows.
        instance = this
        // FirebaseInitProvider does this on a device; a host that starts no providers needs it here (no-op when done)
        FirebaseApp.initializeApp(this)
        AppConstants.NETWORK_ERROR_MESSAGE = getString(R.string.request_fail)
        // Overwrites the stored value on each launch with a BCP 47 tag such as "en-US".
        PrefsUtils.putString(this, "systemLang", Locale.getDefault().toLanguageTag())
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                isForeground = true
            }

            override fun onActivityStopped(activity: Activity) {
                // Falls back to false only when the last started activity stops.
                startedActivities--
                isForeground = startedActivities > 0
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        initHttp()
        // DevOpenHelper opens alescore.db, or creates it if absent. writableDb opens it here,
        // during application startup.
        daoSession = DaoMaster(DaoMaster.DevOpenHelper(this, "alescore.db").writableDb).newSession()
    }

    private fun initHttp() {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
        // alescore.server (e.g. http://127.0.0.1:8765) sends every request to that server; path and query stay
        val server = System.getProperty("alescore.server")
        if (!server.isNullOrEmpty()) {
            // toHttpUrl throws IllegalArgumentException for a value that is not an http or https
            // URL, so a malformed property stops onCreate here.
            val target = server.toHttpUrl()
            builder.addInterceptor { chain ->
                val request = chain.request()
                // Only the scheme, host and port are replaced. The path, query, method, headers
                // and body of the original request are carried over.
                val url = request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
                chain.proceed(request.newBuilder().url(url).build())
            }
        }
        // Added after the redirect interceptor, so it runs after it in the chain and sees the
        // rewritten URL.
        builder.addInterceptor(LoggingInterceptor(this))
        // Requests sent through OkHttpUtils from now on use this client, with its timeouts and
        // interceptors.
        OkHttpUtils.initClient(builder.build())
    }

    /**
     * A null uid is never excluded. The lookup is a linear scan of userDataList.
     */
    fun isExcluded(uid: String?): Boolean = uid != null && userDataList.contains(uid)

    companion object {
        lateinit var instance: MyApp

        /** Shared Glide cross-fade for every image the app loads. */
        @JvmField
        val transitionFactory: DrawableCrossFadeFactory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()

        // Same object as transitionFactory, under another name for Java callers.
        @JvmField
        val lruCache: DrawableCrossFadeFactory = transitionFactory

        // Also the same object as transitionFactory.
        @JvmField
        val crossFadeFactory: DrawableCrossFadeFactory = transitionFactory

        /** Set once the server reported a version newer than the installed one. */
        var hasNewVersion = false

        @JvmStatic
        fun onNewVersion() {
            // Only ever set to true here. Nothing in this class clears it again.
            hasNewVersion = true
        }

        /**
         * Shares the app (type 1), a match (2), a football league (4) or a basketball league (5):
         * the server gives the link for shareObjType/shareObjId, then the system share sheet opens.
         */
        @JvmStatic
        fun share(activity: Activity, type: Int, id: Long?, info: JSONObject?) {
            val params = MainActivity.createCommonForNet(activity, "getMemberShareContent")
            params["shareObjType"] = type
            // Passed through as given, including null.
            params["shareObjId"] = id
            val request = PostStringRequest("https://api.matchdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
            HttpClient(request).enqueue(object : Callback<JSONObject?>() {
                override fun parseNetworkResponse(response: Response, id: Int): JSONObject? =
                    JSON.parseObject(response.body!!.string())

                override fun onError(call: Call, e: Exception, id: Int) {
                    e.printStackTrace()
                }

                override fun onResponse(response: JSONObject?, id: Int) {
                    // If the response, its data object or its url is missing, nothing is shared.
                    val url = response?.getJSONObject("data")?.getString("url") ?: return
                    val appName = activity.getString(R.string.app_name)
                    // Example: info {homeName:"A", awayName:"B"} gives "A VS B". An info object
                    // without homeName gives its name, falling back to the app name when that is
                    // null. A null info gives the app name.
                    val title = when {
                        info == null -> appName
                        info.containsKey("homeName") -> info.getString("homeName") + " VS " + info.getString("awayName")
                        else -> info.getString("name") ?: appName
                    }
                    // The shared text is the title, then a dashed separator line, then the link,
                    // each on its own line.
                    AppUiUtils.shareFile(activity, null, "text/plain", appName, "$title\n--------------------\n$url")
                }
            })
        }
    }
}
