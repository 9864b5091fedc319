/*
 * Hosts the app's main screen: five bottom-bar pages backed by fragments, a side drawer with the
 * account, VIP, coin and settings entries, and the Google and Facebook sign-in flows that end in a
 * server login. Other screens steer it through local broadcasts handled by localReceiver (switch
 * page, login and logout, task results, language change, open drawer). setFragment owns the page
 * state through currentIndex: it hides every fragment and shows or adds the one tagged with the
 * page index. onCreate subscribes messaging topics, registers the receiver and the EventBus
 * listener, picks the first page and starts a 20-second foreground loop. onResume refreshes
 * messages, VIP data and live counts on every return, and onDestroy removes both listeners. The
 * companion object holds the shared helpers other screens call: the signed request builder
 * createCommonForNet, the suspending postJson, odds and time formatting, and advert link dispatch.
 */
package com.app.alescore

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.BaseFragment
import com.app.alescore.fragment.FragmentColor
import com.app.alescore.fragment.FragmentExplore
import com.app.alescore.fragment.FragmentLiveMatch
import com.app.alescore.fragment.FragmentMainCollect
import com.app.alescore.fragment.FragmentMainData
import com.app.alescore.fragment.FragmentMainMatch
import com.app.alescore.fragment.LazyFragment
import com.app.alescore.service.FMService
import com.app.alescore.service.FloatService
import com.app.alescore.util.AppUiUtils as AppUtil
import com.app.alescore.widget.AnimationDrawableImageView
import com.app.alescore.widget.SafeTextView
import com.app.alescore.widget.VipUserLogo
import com.applovin.sdk.AppLovinSdkConfiguration
import com.facebook.login.LoginManager
import com.google.android.gms.ads.initialization.AdapterStatus
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.supascore.app.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import pw.xiaohaozi.bubbleview.BubbleView
import android.util.Base64 as Base64Encoder
import unnamed.CollectManager
import com.zyyoona7.popup.EasyPopup as CommonPopup
import unnamed.AppConstants
import unnamed.DeviceUtil
import unnamed.EventBus
import com.facebook.FacebookCallback as FbCallback
import com.facebook.CallbackManager as FbCallbackManager
import com.facebook.internal.CallbackManagerImpl as FbCallbackManagerImpl
import com.facebook.FacebookException as FbException
import com.facebook.login.LoginResult as FbLoginResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider
import com.alibaba.fastjson.JSON as Json
import com.alibaba.fastjson.JSONArray as JsonArr
import unnamed.ResponseParser as JsonBodyParser
import com.alibaba.fastjson.JSONObject as JsonObj
import unnamed.CoroutineUtils as LogUtil
import okhttp3.Call as NetCall
import com.zhy.http.okhttp.callback.Callback as NetCallback
import okhttp3.Response as NetResponse
import com.zhy.http.okhttp.request.PostStringRequest as PostRequest
import unnamed.PrefsUtils as Prefs
import unnamed.HttpClient as RequestCall
import unnamed.ResourceIds as ViewIds
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import kotlin.coroutines.resume

class MainActivity : LoadingActivity(), EventBus.EventListener {
    /**
     * Current page background colour, kept in step with the view so animateNightModeColors can
     * blend from it; onCreate starts it at transparent.
     */
    private var activityBgColor: Int = 0
    /**
     * Created in initViews; onActivityResult hands every result to it, so initViews must run
     * before any activity result can arrive.
     */
    private lateinit var callbackManager: FbCallbackManager
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * True between onResume and onPause; the delayed notification hint checks it so the popup does
     * not open while another screen is in front.
     */
    private var isResumed = false
    /**
     * Counts the foreground ticks of startAppUserVisibleNet; the store review prompt is tied to
     * the second tick.
     */
    private var sendCount = 0
    /**
     * Set the first time the live count bubble is shown and never cleared, so the bubble appears
     * at most once per activity instance.
     */
    private var showLiveCountPopup = false
    /**
     * Holds the server version payload only when its vt differs from the vt this build sends in
     * createCommonForNet; otherwise null.
     */
    private var versionData: JsonObj? = null
    /**
     * Index of the page now shown; -1 until the first setFragment call, which also exempts that
     * first call from the rapid-click guard.
     */
    private var currentIndex = -1
    /**
     * Lets the notification hint be scheduled once; the delayed check in onResume re-arms it when
     * the screen was paused before the delay ran.
     */
    private var needShowNoticePopup = true

    /**
     * Entry point for the actions listed in the filter built in onCreate. Senders in the companion
     * use sendBroadcastSync, so onReceive runs on the sending thread, which for
     * sendTaskFinishBroadcast is a background coroutine thread.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            when (action) {
                ACTION_SHOW_PAGE -> {
                    // Missing extras fall back to 0, so a bare ACTION_SHOW_PAGE opens the home
                    // page; setFragment also maps any value outside 0..4 to 0. The -1 defaults
                    // written by showPage therefore land on home too.
                    val page = intent.getIntExtra("page", 0)
                    val nextPage = intent.getIntExtra("nextPage", 0)
                    val thirdPage = intent.getIntExtra("thirdPage", 0)
                    setFragment(page, nextPage, thirdPage)
                    val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawerLayout)
                    drawerLayout?.closeDrawers()
                }

                "ACTION_ON_USER_LOGOUT" -> {
                    // initVip finds no user, writes Lv 0 and zero counts and redraws the
                    // signed-out header; cached user data is dropped and the current page is
                    // rebuilt so it shows no signed-in content.
                    initVip()
                    MyApp.instance.userDataList.clear()
                    resetAllFragment()
                    hideRedDolt()
                }

                "ACTION_COLLECT_CHANGED_NET_FINISH" -> {
                    // Type 5 resyncs followed matches for sport type 1, type 6 for sport type 2;
                    // every other type does nothing.
                    val type = intent.getIntExtra("type", -1)
                    val sportTypes: JsonArr
                    if (type == 5) {
                        LogUtil.d("关注/取消关注足球球队接口已调用，开始同步关注比赛数据")
                        sportTypes = JsonArr(listOf(1))
                        CollectManager.syncFromServer(activity, sportTypes, null)
                    } else if (type == 6) {
                        LogUtil.d("关注/取消关注篮球球队接口已调用，开始同步关注比赛数据")
                        sportTypes = JsonArr(listOf(2))
                        CollectManager.syncFromServer(activity, sportTypes, null)
                    }
                }

                "ACTION_ON_USER_LOGIN" -> {
                    // The page is rebuilt first so its fragment reloads with the new session, then
                    // the drawer figures and the unread-message dot are refreshed.
                    resetAllFragment()
                    initVip()
                    this@MainActivity.checkNewMsg()
                    doTaskNet(activity, 1, null) { }
                }

                // The invitation page needs a signed-in user; without one the login screen opens
                // instead.
                ACTION_OPEN_INVITE -> if (currentUser == null) {
                    LoginActivity.startActivity(activity, null)
                } else {
                    val link = "hoat-dong/moi/la-gi?channel=420101"
                    H5Activity.Companion.start(activity, link, "", 0, null, null)
                }

                "ACTION_COLLECT_CHANGED" -> {
                    val type = intent.getIntExtra("type", -1)
                    // A follow (collected == 1) of type 1 or 2 reports task 6 and stops there;
                    // otherwise only type 0 refreshes the drawer counts.
                    if (intent.getIntExtra("collected", -1) == 1 && (type == 1 || type == 2)) {
                        doTaskNet(activity, 6, null) { }
                        return
                    }
                    if (type == 0) {
                        initVip()
                    }
                }

                ACTION_ON_TASK_FINISH -> {
                    val type = intent.getIntExtra("taskType", -1)
                    // The response extra is the JSON text written by sendTaskFinishBroadcast. A
                    // missing or unparsable payload, a code other than 1, a missing data object or
                    // a taskCode other than 1 ends handling with no effect.
                    val resp = Json.parseObject(intent.getStringExtra("response"))
                    resp ?: return
                    if (resp.getIntValue("code") == 1) {
                        val data = resp.getJSONObject("data")
                        data ?: return
                        if (data.getIntValue("taskCode") == 1) {
                            // A VIP upgrade takes precedence over every task type; the sign result
                            // screen is started through runOnUiThread because this receiver may be
                            // running on the broadcasting thread.
                            if (data.getBooleanValue("vipUpgrade")) {
                                activity.runOnUiThread { SignResultActivity.launch(activity, data) }
                                return
                            }
                            // For task type 0 the first result on an install opens an explanation
                            // page carrying the task data as JSON, and the flag is cleared before
                            // opening; later results open the sign result screen.
                            if (type == 0) {
                                if (Prefs.getBoolean(activity, "isFirstSign", true)) {
                                    Prefs.putBoolean(activity, "isFirstSign", false)
                                    val link = "ky-vo/la-gi"
                                    H5Activity.Companion.start(activity, link, "", 3, null, data.toJSONString())
                                    return
                                }
                                SignResultActivity.launch(activity, data)
                                return
                            }
                            LogUtil.d("完成任务：$type==========================")
                        }
                    }
                }

                // Listed in the filter but handled as a no-op.
                ACTION_LOGIN_BY_ZALO -> {
                }

                ACTION_SHOW_BOTTOM_REFRESH -> {
                    val page = intent.getIntExtra("page", -1)
                    val showRefresh = intent.getBooleanExtra("showRefresh", false)
                    // Acts only when the broadcast targets the page already shown; false restores
                    // the normal selected icon and label for that page.
                    if (currentIndex == page) {
                        if (showRefresh) {
                            showRefreshTab(currentIndex)
                        } else {
                            setSelectByIndex(currentIndex)
                        }
                    }
                }

                ACTION_LOGIN_BY_GOOGLE -> {
                    // The click is posted to the view's queue so the drawer button's listener runs
                    // on the UI thread after this receiver returns; the Facebook action below uses
                    // the same pattern. A missing button ends handling.
                    val imageView = findViewById<ImageView>(ViewIds.googleLogin) ?: return
                    imageView.post { findViewById<ImageView>(ViewIds.googleLogin)?.performClick() }
                }

                ACTION_LOGIN_BY_FACEBOOK -> {
                    val imageView = findViewById<ImageView>(ViewIds.facebookLogin) ?: return
                    imageView.post { findViewById<ImageView>(ViewIds.facebookLogin)?.performClick() }
                }

                ACTION_CHANGE_L -> {
                    val decor = window?.decorView ?: return
                    // Posted so the restart in changeL happens after the broadcast dispatch has
                    // finished; a missing lang extra makes changeL a no-op.
                    decor.post { changeL(intent.getStringExtra("lang")) }
                }

                ACTION_OPEN_LEFT -> {
                    val view = findViewById<DrawerLayout>(ViewIds.drawerLayout)
                    view?.openDrawer(GravityCompat.START)
                }

                "ACTION_GET_VERSION_DATA" -> {
                    val resp = Json.parseObject(intent.getStringExtra("data"))
                    if (resp != null) {
                        // A response without a vt field also differs from the literal and is kept;
                        // an unparsable payload leaves the previous value untouched.
                        versionData = if ("1.5.0" != resp.getString("vt")) resp else null
                    }
                }
            }
        }
    }

    // Switches the bottom tab of the given page to its "refresh" state
    private fun showRefreshTab(index: Int) {
        // Home is handled completely inside its branch and returns early; the other four pages
        // only choose the icon and label ids that the two lines after the when use.
        val iconId: Int
        val textId: Int
        when (index) {
            PAGE_HOME -> {
                findViewById<ImageView>(ViewIds.matchIcon).setImageResource(R.mipmap.tab_refresh_on)
                findViewById<SafeTextView>(ViewIds.matchText).text = getString(R.string.refresh)
                // The bubble pointing at the home tab appears only on the first refresh state per
                // install; the flag is cleared before anything is shown.
                if (Prefs.getBoolean(activity, "isFirstShowRefreshPopup", true)) {
                    Prefs.putBoolean(activity, "isFirstShowRefreshPopup", false)
                    val appCompatActivity: AppCompatActivity = activity
                    // The arrow offset in dp is a tenth of the screen width, rounded, less 22. For
                    // a 1080 px screen at density 3: 1080 / 10 = 108, 108 / 3 = 36, plus 0.5
                    // truncates to 36, and 36 - 22 = 14 dp.
                    var arrowPosition = (AppUtil.getScreenWidth(appCompatActivity) / 10.0f
                            / appCompatActivity.resources.displayMetrics.density + 0.5f).toInt()
                    val bubble = findViewById<BubbleView>(ViewIds.refreshBubble)
                    if (bubble != null) {
                        arrowPosition -= 22
                        bubble.setArrowDirection(BubbleView.BOTTOM)
                        bubble.setArrowOffset(bubble.dp2px(arrowPosition))
                        bubble.updateBubble()
                        bubble.requestLayout()
                    }
                    // The bubble fades in over 200 ms, stays for 5 s, fades out over 200 ms and is
                    // then taken out of layout with GONE.
                    findViewById<BubbleView>(ViewIds.refreshBubble)?.visibility = View.VISIBLE
                    findViewById<BubbleView>(ViewIds.refreshBubble)?.alpha = 0.0f
                    AppUtil.animateAlpha(findViewById<BubbleView>(ViewIds.refreshBubble), 1.0f, 200L, null)
                    findViewById<BubbleView>(ViewIds.refreshBubble)?.postDelayed({
                        AppUtil.animateAlpha(findViewById<BubbleView>(ViewIds.refreshBubble), 0.0f, 200L,
                                object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        findViewById<BubbleView>(ViewIds.refreshBubble)?.visibility = View.GONE
                                    }
                                })
                    }, 5000L)
                }
                return
            }

            PAGE_LIVE -> {
                iconId = ViewIds.liveIcon
                textId = ViewIds.liveText
            }

            PAGE_EXPLORE -> {
                iconId = ViewIds.exploreIcon
                textId = ViewIds.exploreText
            }

            PAGE_COLLECT -> {
                iconId = ViewIds.mainCollectIcon
                textId = ViewIds.mainCollectText
            }

            PAGE_DATABASE -> {
                iconId = ViewIds.mainDataIcon
                textId = ViewIds.mainDataText
            }

            else -> return
        }
        // Reached only for the live, explore, favorites and data pages; an unknown index returned
        // above without touching any view.
        findViewById<ImageView>(iconId).setImageResource(R.mipmap.tab_refresh_on)
        findViewById<SafeTextView>(textId).text = getString(R.string.refresh)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        run {
            // A stored system language subscribes the device to a "<code>-sys" topic. Chinese is
            // split by script or, when there is no script, by region: "zh-Hant" or "zh-TW" gives
            // "zht-sys", "zh-CN" gives "zh-sys", and "en-US" gives "en-sys".
            val savedLang = Prefs.getString(activity, "systemLang")
            if (savedLang != null) {
                val aLocale = Locale.forLanguageTag(savedLang)
                var code = "zh"
                if (aLocale.language == "zh") {
                    val isTraditional = if (AppUtil.isNotEmpty(aLocale.script))
                        aLocale.script.equals("hant", ignoreCase = true)
                    else
                        arrayOf("HK", "TW").contains(aLocale.country)
                    if (isTraditional) {
                        code = "zht"
                    }
                } else {
                    code = aLocale.language
                }
                val topic = "$code-sys"
                Firebase.messaging.subscribeToTopic(topic).addOnCompleteListener { task ->
                    logTopicResult(topic, task)
                }
            }
        }
        run {
            val currentLang = Prefs.getLanguage(activity)
            // At most one app-language topic stays subscribed: the code equal to the current
            // language is subscribed and every other code in LANG_CODE_ARRAY is unsubscribed, so a
            // language outside the array leaves none subscribed.
            for (code in LANG_CODE_ARRAY) {
                if (code == currentLang) {
                    Firebase.messaging.subscribeToTopic(currentLang).addOnCompleteListener { task ->
                        logTopicResult(currentLang, task)
                    }
                } else {
                    Firebase.messaging.unsubscribeFromTopic(code)
                }
            }
        }
        // The build type is a fixed literal here, so the device subscribes to "release" and the
        // first branch below unsubscribes "debug".
        val buildType = "release"
        Firebase.messaging.subscribeToTopic(buildType).addOnCompleteListener { task ->
            logTopicResult(buildType, task)
        }
        if (buildType != "debug") {
            Firebase.messaging.unsubscribeFromTopic("debug")
        } else if (buildType != "release") {
            Firebase.messaging.unsubscribeFromTopic("release")
        }

        // The layout must be set before showAdNet and initViews look up views; the background
        // starts transparent, matching the colour stored in activityBgColor.
        setContentView(R.layout.act_main)
        showAdNet(activity)
        findViewById<ConstraintLayout>(ViewIds.activityBg).setBackgroundColor(Color.TRANSPARENT)
        activityBgColor = Color.TRANSPARENT

        initViews()

        // Every action handled in localReceiver has to be listed here; an action left out of the
        // filter never reaches the receiver.
        val intentFilter = IntentFilter("ACTION_GET_VERSION_DATA")
        intentFilter.addAction("ACTION_COLLECT_CHANGED")
        intentFilter.addAction("ACTION_ON_USER_LOGIN")
        intentFilter.addAction("ACTION_ON_USER_LOGOUT")
        intentFilter.addAction(ACTION_SHOW_PAGE)
        intentFilter.addAction(ACTION_ON_TASK_FINISH)
        intentFilter.addAction(ACTION_OPEN_LEFT)
        intentFilter.addAction(ACTION_CHANGE_L)
        intentFilter.addAction(ACTION_LOGIN_BY_GOOGLE)
        intentFilter.addAction(ACTION_LOGIN_BY_FACEBOOK)
        intentFilter.addAction(ACTION_LOGIN_BY_ZALO)
        intentFilter.addAction(ACTION_OPEN_INVITE)
        intentFilter.addAction(ACTION_SHOW_BOTTOM_REFRESH)
        intentFilter.addAction("ACTION_COLLECT_CHANGED_NET_FINISH")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // Token errors raised elsewhere arrive in onEvent; onDestroy removes this listener again.
        EventBus.register("ACTION_TOKEN_ERROR", this)

        // Shared error text read by request callbacks across the app, taken from resources so it
        // follows the current language.
        AppConstants.NETWORK_ERROR_MESSAGE = getString(R.string.request_fail)

        // Install events fire at 30 s and then at 1 to 5 minutes. Each is logged once per install,
        // and sendInstallEvent returns for a destroyed or finishing activity before clearing its
        // flag, so a missed event can still fire on a later launch.
        window.decorView.postDelayed({ sendInstallEvent("isFirstInstall", "firstInstall") }, 30000L)
        window.decorView.postDelayed({ sendInstallEvent("event_new_install_1m", "Supa_NewInstall_1m") }, 60000L)
        window.decorView.postDelayed({ sendInstallEvent("event_new_install_2m", "Supa_NewInstall_2m") }, 120000L)
        window.decorView.postDelayed({ sendInstallEvent("event_new_install_3m", "Supa_NewInstall_3m") }, 180000L)
        window.decorView.postDelayed({ sendInstallEvent("event_new_install_4m", "Supa_NewInstall_4m") }, 240000L)
        window.decorView.postDelayed({ sendInstallEvent("event_new_install_5m", "Supa_NewInstall_5m") }, 300000L)

        putUserEvent(activity, 1, null, null, null)

        // An explicit Int page extra wins; otherwise the stored default page maps 0 to 4 onto a
        // tab, and any other stored value, including a missing one, opens home.
        val intentPage = intent.getIntExtra("page", -1)
        if (intentPage == -1) {
            val value = Prefs.getLong(activity, KEY_MAIN_DEFAULT_PAGE)
            val defaultPage = when (value) {
                0L -> PAGE_HOME
                1L -> PAGE_LIVE
                2L -> PAGE_EXPLORE
                3L -> PAGE_COLLECT
                4L -> PAGE_DATABASE
                else -> PAGE_HOME
            }
            setFragment(defaultPage, -1, -1)
        } else {
            val nextPage = intent.getIntExtra("nextPage", -1)
            val thirdPage = intent.getIntExtra("thirdPage", -1)
            setFragment(intentPage, nextPage, thirdPage)
        }

        // With a stored token the profile is fetched and the drawer header filled once it arrives;
        // task 1 is also passed to doTaskNet.
        if (AppUtil.isNotEmpty(token)) {
            getUserInfoFromNet(activity) {
                activity.lazyRun { initLogin() }
            }
            doTaskNet(activity, 1, result = { })
        }

        // The launch counter feeds the review prompt in startAppUserVisibleNet, which requires
        // more than one launch.
        val launchCount = Prefs.getLong(activity, KEY_APP_LAUNCH_COUNT)
        Prefs.putLong(activity, KEY_APP_LAUNCH_COUNT, launchCount + 1L)
        // Deferred through lazyRun so push routing and the first-run login or advert screen start
        // after the first page is in place.
        lazyRun {
            initIntent(intent, true)
        }
        // Starts the self-rescheduling 20-second loop that lives as long as lifecycleScope.
        startAppUserVisibleNet()
    }

    /**
     * Only logs whether a topic subscription finished successfully; nothing is retried.
     */
    private fun logTopicResult(topic: String, task: Task<*>) {
        if (task.isSuccessful) {
            LogUtil.d("FCM:成功订阅主题$topic")
        } else {
            LogUtil.d("FCM:订阅主题${topic}失败！！！")
        }
    }

    /**
     * Shows a toast naming a subscribed topic.
     */
    @Suppress("unused")
    private fun showTopicSubscribedToast(topic: String) {
        showToast("已订阅主题：$topic")
    }

    /**
     * Logs each ad adapter's name and status description from the SDK initialization result.
     */
    @Suppress("unused")
    private fun logAdMobInit(initializationStatus: InitializationStatus) {
        LogUtil.d("AdMob初始化：")
        for (key in initializationStatus.adapterStatusMap.keys) {
            val status: AdapterStatus? = initializationStatus.adapterStatusMap[key]
            LogUtil.d("$key - ${status?.description}")
        }
    }

    @Suppress("unused")
    private fun logAppLovinInit(configuration: AppLovinSdkConfiguration) {
        LogUtil.d("AppLovin初始化：")
        LogUtil.d("国家代码：" + configuration.countryCode)
    }

    /**
     * Wires the drawer and bottom-bar controls once. It must run after setContentView and before
     * the first setFragment, which reads the tab views, and before any activity result, which
     * needs callbackManager.
     */
    private fun initViews() {
        // The "[appName]" placeholder in both strings is replaced with the app name before
        // display.
        var tempStr = getString(R.string.get_vip).replace("[appName]", getString(R.string.app_name), false)
        findViewById<SafeTextView>(ViewIds.safeTextView2)?.text = tempStr

        tempStr = getString(R.string.coin).replace("[appName]", getString(R.string.app_name), false)
        findViewById<SafeTextView>(ViewIds.coinDescTv)?.text = tempStr

        val normalWhite = Color.WHITE
        findViewById<ImageView>(ViewIds.vip_next_iv).setColorFilter(normalWhite)

        // The header opens the profile only for a signed-in user; a tap while signed out does
        // nothing.
        findViewById<ImageView>(ViewIds.headerBg).setOnClickListener {
            if (BaseActivity.getUser(activity) != null) {
                activity.startActivity(Intent(activity, UserInfoActivity::class.java))
            }
        }

        findViewById<ImageView>(ViewIds.emailLogin).setOnClickListener {
            val link = "email/dia-chi"
            H5Activity.Companion.start(activity, link, getString(R.string.login_by_email), 0, null, null)
        }

        // The ID token requested here is what onActivityResult passes to firebaseAuthWithGoogle
        // when request code 5 returns.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
        val googleSignInClient = GoogleSignIn.getClient(this, gso)
        findViewById<ImageView>(ViewIds.googleLogin).setOnClickListener {
            // Rapid taps are dropped; the loading dialog opened here is closed by closeLoading in
            // onResume when the sign-in screen returns.
            if (AppUtil.isRapidClick()) return@setOnClickListener
            showLoading()
            val signInIntent = googleSignInClient.signInIntent
            startActivityForResult(signInIntent, GOOGLE_LOGIN_REQUEST_CODE)
        }

        // Facebook results reach this manager through onActivityResult; success continues to the
        // Firebase credential exchange, while an error or cancel closes the loading dialog.
        callbackManager = FbCallbackManagerImpl()
        val fbLoginManager = LoginManager.getInstance()
        fbLoginManager.registerCallback(callbackManager, object : FbCallback<FbLoginResult> {
            override fun onSuccess(loginResult: FbLoginResult) {
                val token = loginResult.accessToken.token
                firebaseAuthWithFacebook(token)
            }

            override fun onError(exception: FbException) {
                exception.printStackTrace()
                showToast(getString(R.string.login_fail_toast))
                closeLoading()
            }

            override fun onCancel() {
                closeLoading()
            }
        })
        findViewById<ImageView>(ViewIds.facebookLogin).setOnClickListener {
            if (AppUtil.isRapidClick()) {
                return@setOnClickListener
            }
            showLoading()
            // Asks for the email and public profile read permissions; the outcome arrives in the
            // callback registered above.
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("email", "public_profile"))
        }

        // Shows the level hint popup anchored to its icon; tapping outside dismisses it and the
        // background is not dimmed.
        findViewById<ImageView>(ViewIds.levelHintIv).setOnClickListener {
            val popup = CommonPopup()
            popup.setContentView(activity, R.layout.layout_level_hint_popup)
            popup.setAnimationStyle(R.style.DialogPopAnim)
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            popup.setFocusAndOutsideEnable(true)
            popup.setBackgroundDimEnable(false)
            popup.setDimValue(0.5f)
            popup.setDimColor(Color.BLACK)
            popup.setDimView(window.decorView as ViewGroup)
            popup.setOnDismissListener(null)
            popup.createPopup()
            popup.showAtAnchorView(findViewById<ImageView>(ViewIds.levelHintIv), 2, 0)
        }

        findViewById<LinearLayout>(ViewIds.vip_subscribe).setOnClickListener {
            VipCenterActivity.startActivity(activity)
        }

        // Followed experts, my orders and explorer home all open the login screen when no user is
        // signed in.
        findViewById<ConstraintLayout>(ViewIds.expertView).setOnClickListener {
            if (currentUser == null) {
                LoginActivity.startActivity(activity, null)
            } else {
                activity.startActivity(Intent(activity, CollectExpertActivity::class.java))
            }
        }

        findViewById<ConstraintLayout>(ViewIds.coinView).setOnClickListener {
            CoinCenterActivity.start(activity)
        }

        findViewById<LinearLayout>(ViewIds.myOrder).setOnClickListener {
            if (currentUser == null) {
                LoginActivity.startActivity(activity, null)
            } else {
                activity.startActivity(Intent(activity, MyOrderActivity::class.java))
            }
        }

        findViewById<LinearLayout>(ViewIds.explorerHome).setOnClickListener {
            if (currentUser == null) {
                LoginActivity.startActivity(activity, null)
            } else {
                activity.startActivity(Intent(activity, MyExplorerHomeActivity::class.java))
            }
        }
        // Explorer home starts hidden; initVip shows it only when the explorer info request
        // answers with code 1.
        findViewById<LinearLayout>(ViewIds.explorerHome)?.visibility = View.GONE

        // The remove-ads row stays hidden; initLogin hides it again for signed-in users.
        findViewById<LinearLayout>(ViewIds.removeAd)?.visibility = View.GONE

        // The loading dialog is opened here and left for the share flow or the next onResume to
        // close.
        findViewById<LinearLayout>(ViewIds.shareApp).setOnClickListener {
            activity.showLoading()
            MyApp.share(this, 1, 0L, null)
        }

        findViewById<LinearLayout>(ViewIds.setting).setOnClickListener {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }

        // The store app link is tried first; if no activity can handle it the web store page is
        // tried, and if that also fails the tap does nothing.
        findViewById<LinearLayout>(ViewIds.rateUs).setOnClickListener {
            val url = "market://details?id=com.supascore.app"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            LogUtil.d(intent.data)
            try {
                startActivity(intent)
            } catch (ex: Exception) {
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.supascore.app")
                LogUtil.d(intent.data)
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    // no app can open the store page
                }
            }
        }

        findViewById<LinearLayout>(ViewIds.feedback).setOnClickListener {
            showLoading()
            // The config URL is fetched on the IO dispatcher while loading shows; a null result,
            // from a failed request or a missing key, only closes the dialog.
            lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
                val url = async(Dispatchers.IO) { requestGlobalConfig("feedbackUrl") }.await()
                closeLoading()
                if (url != null) {
                    AppUtil.openUrl(activity, url)
                }
            }
        }

        findViewById<LinearLayout>(ViewIds.businessCooperation).setOnClickListener {
            showLoading()
            lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
                val url = async(Dispatchers.IO) { requestGlobalConfig("businessUrl") }.await()
                closeLoading()
                if (url != null) {
                    AppUtil.openUrl(activity, url)
                }
            }
        }

        // Opening the drawer refreshes the sign-in block and VIP figures so they match the stored
        // user.
        findViewById<DrawerLayout>(ViewIds.drawerLayout).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerOpened(drawerView: View) {
                initLogin()
                initVip()
            }

            override fun onDrawerClosed(drawerView: View) {

            }

            override fun onDrawerStateChanged(newState: Int) {

            }

        })

        // When the home label shows the refresh text the icon spins once and home is selected
        // again; because home is already current, setFragment asks the fragment to refresh instead
        // of switching. Otherwise the icon bounces before switching.
        findViewById<ConstraintLayout>(ViewIds.mainMatch).setOnClickListener {
            val text = (findViewById<SafeTextView>(ViewIds.matchText)).text

            if (text.toString() == getString(R.string.refresh)) {
                try {
                    AppUtil.animateRotation(findViewById<ImageView>(ViewIds.matchIcon), 360.0f, 300L, object : AnimatorListenerAdapter() {
                        // The rotation is reset to 0 so the next spin starts upright.
                        override fun onAnimationEnd(animation: Animator) {
                            findViewById<ImageView>(ViewIds.matchIcon).rotation = 0.0f
                        }
                    })
                } catch (e: Exception) {

                }
                setFragment(PAGE_HOME)
            } else {
                try {
                    AppUtil.bounceView(findViewById<ImageView>(ViewIds.matchIcon)).start()
                } catch (e: Exception) {

                }
                setFragment(PAGE_HOME)
            }
        }

        // The live tab follows the same refresh-or-bounce rule as the home tab.
        findViewById<ConstraintLayout>(ViewIds.mainLive).setOnClickListener {
            val text = (findViewById<SafeTextView>(ViewIds.liveText)).text
            if (text.toString() == getString(R.string.refresh)) {
                try {
                    AppUtil.animateRotation(findViewById<ImageView>(ViewIds.liveIcon), 360.0f, 300L, object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            findViewById<ImageView>(ViewIds.liveIcon).rotation = 0.0f
                        }
                    })
                } catch (e: Exception) {

                }
                setFragment(PAGE_LIVE)
            } else {
                try {
                    AppUtil.bounceView(findViewById<ImageView>(ViewIds.liveIcon)).start()
                } catch (e: Exception) {

                }
                setFragment(PAGE_LIVE)
            }
        }

        // Explore, favorites and data only bounce and switch; tapping them while current still
        // triggers onUserRefresh through setFragment.
        findViewById<ConstraintLayout>(ViewIds.mainExplore).setOnClickListener {
            try {
                AppUtil.bounceView(findViewById<ImageView>(ViewIds.exploreIcon)).start()
            } catch (e: Exception) {

            }
            setFragment(PAGE_EXPLORE)
        }

        findViewById<ConstraintLayout>(ViewIds.mainCollect).setOnClickListener {
            try {
                AppUtil.bounceView(findViewById<ImageView>(ViewIds.mainCollectIcon)).start()
            } catch (e: Exception) {

            }
            setFragment(PAGE_COLLECT)
        }

        findViewById<ConstraintLayout>(ViewIds.mainData).setOnClickListener {
            try {
                AppUtil.bounceView(findViewById<ImageView>(ViewIds.mainDataIcon)).start()
            } catch (e: Exception) {

            }
            setFragment(PAGE_DATABASE)
        }

        // The unread dot and the live indicator start hidden until checkNewMsg and checkMatchCount
        // report.
        hideRedDolt()
        hideLiveIv()
    }

    /**
     * Signs in through thirdLogin with identifiers built from the device id, using its first 8
     * characters as nickname; an id shorter than 8 characters throws from substring.
     */
    @Suppress("unused")
    private fun onDebugLoginLongClick(view: View): Boolean {
        val deviceId = DeviceUtil.getDeviceId(activity)
        val nick = deviceId.substring(0, 8)
        thirdLogin(activity, nick, deviceId + "@qq.com", 1, deviceId, "", deviceId)
        return true
    }

    @Suppress("unused")
    private fun onVipCenterClick(view: View) {
        VipCenterActivity.startActivity(activity)
    }

    /**
     * Builds a sample football goal payload in the same key layout a push message carries and
     * hands it to FMService.handlePushData; playerId is random, so it differs between runs.
     */
    @Suppress("unused")
    private fun onTestPushLongClick(view: View): Boolean {
        val map = HashMap<String, String>()
        map["page"] = "ftMatchDetail"
        map["eventType"] = "14"
        map["title"] = "测试通知标题"
        map["body"] = getString(R.string.push_goal_cancel)
        map["homeTeam"] = "安卓开发队"
        map["awayTeam"] = "产品经理队"
        map["dataId"] = "3193691"
        map["playerId"] = Random().nextInt().toString()
        map["image"] = "https://data.teamlogos.example/football/team/2d7f3f6e23f7cb31f2209ab8cc8f47a4.png"
        map["image1"] = "https://data.teamlogos.example/football/team/5856c2f4a854359864b18f9aed3f8874.png"
        val dataIdJson = JsonObj()
        dataIdJson.put("matchId", 3193691)
        map["dataIdJson"] = dataIdJson.toJSONString()
        val histList = JsonArr()
        val event = JsonObj()
        event.put("eventType", "14")
        event.put("homeScore", "1")
        event.put("awayScore", "1")
        histList.add(event)
        map["histPushVoList"] = histList.toJSONString()
        FMService().handlePushData(map, activity)
        return true
    }

    /**
     * Returns one getConfigGlobal value by key, or null when the request fails or the data object
     * or key is absent.
     */
    private suspend fun requestGlobalConfig(configKey: String): String? {
        val params = createCommonForNet(activity, "getConfigGlobal")
        params.put("configKey", configKey)
        return postJson(params)?.getJSONObject("data")?.getString(configKey)
    }

    /**
     * Signed-in users get the feedback web page built from the h5Url config; without a token the
     * login screen opens. Only a response whose code field equals the string "1" and has data
     * opens the page; any other response shows the network error toast, while onError shows
     * nothing.
     */
    private fun useH5Feedback() {
        if (AppUtil.isNotEmpty(token)) {
            val common = createCommonForNet(activity, "getConfigGlobal")
            common.put("configKey", "h5Url")
            val jsonBody = common.toJSONString()
            val configReq = PostRequest("https://api.livescores.example/league/data", null, null,
                    null, jsonBody, null, 0)
            RequestCall(configReq).enqueue(object : NetCallback<Any?>() {
                override fun onResponse(response: Any?, id: Int) {
                    val resp = response as JsonObj?
                    if (resp != null) {
                        val data = resp.getJSONObject("data")
                        if ("1" == resp["code"] && data != null) {
                            val baseH5Url = data.getString("h5Url")
                            FeedbackActivity.start(activity, baseH5Url,
                                    "/feedback/addnew?origin=2&lang=" + Prefs.getLanguage(activity),
                                    getString(R.string.feedback))
                            return
                        }
                    }
                    activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE)
                }

                override fun parseNetworkResponse(response: NetResponse, id: Int): Any? {
                    return JsonBodyParser.parse(response.body)
                }

                override fun onAfter(id: Int) {

                }

                override fun onError(call: NetCall?, e: Exception, id: Int) {

                }
            })
        } else {
            LoginActivity.startActivity(activity, null)
        }
    }

    /**
     * Requests an in-app review flow using the application context when available;
     * onReviewRequested continues with the result.
     */
    fun startStoreScore(key: String) {
        val context: Context = activity.applicationContext ?: activity
        val reviewClient = ReviewManagerFactory.create(context)
        reviewClient.requestReviewFlow().addOnCompleteListener { onReviewRequested(reviewClient, key, it) }
    }

    /**
     * On success the flow is launched and the key stored as true when it completes, whatever the
     * user did, so startAppUserVisibleNet does not ask again; a failed request only logs its
     * message.
     */
    private fun onReviewRequested(client: ReviewManager, key: String, task: Task<ReviewInfo>) {
        if (task.isSuccessful()) {
            val reviewActivity: Activity = activity
            val info = task.getResult()
            client.launchReviewFlow(reviewActivity, info).addOnCompleteListener {
                Prefs.putBoolean(activity, key, true)
                LogUtil.d("评价：启动成功")
            }
        } else {
            LogUtil.d("评价：" + task.getException()?.message)
        }
    }

    /**
     * Logs every extra, then routes push-style launches: a String "page" extra, with eventType and
     * dataIdJson, builds a pending intent through FMService and sends it, ending here. An Int
     * "page" extra, as getMainIntent writes, reads back as null from getString and falls through.
     */
    private fun initIntent(intent: Intent, newOpen: Boolean) {
        LogUtil.d("==============newOpen:$newOpen")
        LogUtil.d("==============extras:")
        val bundle = intent.extras
        if (bundle != null) {
            for (key in bundle.keySet()) {
                LogUtil.d("extras:$key - ${bundle.get(key)}")
            }
            val page = bundle.getString("page")
            if (page != null) {
                val params = HashMap<String, String?>()
                params["page"] = page
                params["eventType"] = bundle.getString("eventType")
                params["dataIdJson"] = bundle.getString("dataIdJson")
                val pendingIntent = FMService.Companion.createPendingIntent(activity, params, 0, null)
                if (pendingIntent != null) {
                    pendingIntent.send()
                    return
                }
            }
        }
        // Only a fresh launch continues: the first launch without a token shows the full-screen
        // login once, and its result (request code 4) leads to checkAdvertising; every other fresh
        // launch goes straight to the advert check.
        if (newOpen) {
            val token = token
            if (token.isNullOrEmpty() && !Prefs.getBoolean(activity, "hasShowFullLogin", false)) {
                Prefs.putBoolean(activity, "hasShowFullLogin", true)
                LoginFullScreenActivity.startActivityForResult(activity, 4)
            } else {
                checkAdvertising()
            }
        }
    }

    /**
     * Stores the new language and restarts this activity so resources load in it; a null language
     * changes nothing.
     */
    fun changeL(lang: String?) {
        if (lang != null) {
            Prefs.setLang(activity, lang)
            finish()
            Companion.startActivity(activity)
        }
    }

    /**
     * Home advert check first; the update check in checkFirst runs when there is no advert or
     * after the advert screen returns RESULT_OK.
     */
    private fun checkAdvertising() {
        initAdvertisingNet()
    }

    private fun checkFirst() {
        AboutActivity.checkUpdate(activity)
    }

    /**
     * The live indicator shows when football or basketball has live matches and hides when both
     * counts are zero or less; a failed request leaves it as it was. The count bubble uses only
     * the football count.
     */
    private fun checkMatchCount() {
        lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
            var request: RequestCall? = null
            val deferred = async(Dispatchers.IO) {
                postJson(createCommonForNet(activity, "getLiveMatchSize")) { request = it }
            }
            // If the coroutine is cancelled, for example because the lifecycle scope ended, the
            // HTTP call captured through onCall is cancelled as well.
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) {
                    request?.cancel()
                }
            }
            val resp = deferred.await()
            if (resp != null) {
                val fbLiveSize = resp.getJSONObject("data")?.getIntValue("fbLiveSize") ?: 0
                val bkLiveSize = resp.getJSONObject("data")?.getIntValue("bkLiveSize") ?: 0
                if (fbLiveSize <= 0 && bkLiveSize <= 0) {
                    hideLiveIv()
                } else {
                    showLiveIv()
                }
                if (fbLiveSize > 0) {
                    showLiveCountPopup(fbLiveSize)
                }
            }
        }
    }

    /**
     * The unread dot shows when notReadSize is above zero; a missing data object counts as zero,
     * and a failed request leaves the dot unchanged.
     */
    private fun checkNewMsg() {
        lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
            val resp = async(Dispatchers.IO) {
                postJson(createCommonForNet(activity, "getNotReadMsgSize"))
            }.await()
            if (resp != null) {
                if ((resp.getJSONObject("data")?.getIntValue("notReadSize") ?: 0) > 0) {
                    showRedDolt()
                } else {
                    hideRedDolt()
                }
            }
        }
    }

    /**
     * A data field that is not a JSON array, or a failed request, counts as no advert and goes on
     * to the update check.
     */
    private fun initAdvertisingNet() {
        lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
            val advertiseList = async(Dispatchers.IO) {
                postJson(createCommonForNet(activity, "getHomeAdvertise"))?.get("data") as? JsonArr
            }.await()
            if (advertiseList == null) {
                checkFirst()
            } else {
                // Request code 3 sends the advert screen's result to checkFirst through
                // onActivityResult.
                HomePageAdvertiseActivity.startActivity(this@MainActivity, advertiseList.toJSONString(), 3)
            }
        }
    }

    /** The drawer's views first: rows of the tab pages (tips, predictions) reuse its ids userLogo, levelTv, coinTv with other classes. */
    override fun <T : View?> findViewById(id: Int): T {
        // The drawer content is taken to be the DrawerLayout's last child, and this lookup uses
        // super so the override does not recurse. With no drawer layout, or an id not found inside
        // the drawer, the normal activity search runs.
        val drawer = super.findViewById<DrawerLayout>(ViewIds.drawerLayout)?.let { it.getChildAt(it.childCount - 1) }
        return drawer?.findViewById<T>(id) ?: super.findViewById<T>(id)
    }

    @SuppressLint("Recycle", "SetTextI18n")
    fun initLogin() {
        // Switches the drawer header between the signed-out state (login hint and only the Google
        // button) and the signed-in state (avatar with VIP badge, nickname, level, join days) from
        // the stored user.
        val userInfo = BaseActivity.getUser(activity)
        if (userInfo == null) {
            findViewById<ImageView>(ViewIds.loginHintIv)?.visibility = View.VISIBLE
            findViewById<SafeTextView>(ViewIds.loginHint)?.visibility = View.VISIBLE

            findViewById<SafeTextView>(ViewIds.userNick)?.visibility = View.INVISIBLE
            findViewById<SafeTextView>(ViewIds.levelTv)?.visibility = View.INVISIBLE
            findViewById<SafeTextView>(ViewIds.registerDays)?.visibility = View.INVISIBLE
            findViewById<ImageView>(ViewIds.levelHintIv)?.visibility = View.INVISIBLE

            findViewById<VipUserLogo>(ViewIds.userLogo)?.visibility = View.INVISIBLE

            findViewById<ImageView>(ViewIds.emailLogin)?.visibility = View.GONE
            findViewById<ImageView>(ViewIds.googleLogin)?.visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.facebookLogin)?.visibility = View.GONE
        } else {
            findViewById<ImageView>(ViewIds.loginHintIv)?.visibility = View.GONE
            findViewById<SafeTextView>(ViewIds.loginHint)?.visibility = View.GONE

            findViewById<ImageView>(ViewIds.emailLogin)?.visibility = View.GONE
            findViewById<ImageView>(ViewIds.googleLogin)?.visibility = View.GONE
            findViewById<ImageView>(ViewIds.facebookLogin)?.visibility = View.GONE

            findViewById<VipUserLogo>(ViewIds.userLogo)?.visibility = View.VISIBLE
            findViewById<VipUserLogo>(ViewIds.userLogo)?.refresh(true, userInfo.getString("logo"), this.isVipUser(userInfo))
            findViewById<SafeTextView>(ViewIds.userNick)?.visibility = View.VISIBLE
            findViewById<SafeTextView>(ViewIds.userNick)?.text = userInfo.getString("nickName")

            this.isVipUser(userInfo)
            findViewById<LinearLayout>(ViewIds.removeAd)?.visibility = View.GONE
            findViewById<SafeTextView>(ViewIds.levelTv)?.visibility = View.VISIBLE
            findViewById<SafeTextView>(ViewIds.registerDays)?.visibility = View.VISIBLE
            // regNumber above 1 fills the plural text with the count, so 12 gives join_x_days
            // formatted with 12; 1, 0 or a missing value show the single-day text.
            if (userInfo.getIntValue("regNumber") > 1) {
                findViewById<SafeTextView>(ViewIds.registerDays)?.let {
                    val text = getString(R.string.join_x_days)
                    val tempStr = String.format(text, userInfo.getIntValue("regNumber"))
                    it.text = tempStr
                }
            } else {
                findViewById<SafeTextView>(ViewIds.registerDays)?.text = getString(R.string.join_1_day)
            }
            findViewById<ImageView>(ViewIds.levelHintIv)?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    fun initVip() {
        // Signed out, the figures reset to zero and initLogin draws the signed-out header. Signed
        // in, three independent requests fill the followed-experts count, the level and coin
        // balance, and explorer home visibility; they can finish in any order.
        if (currentUser == null) {
            findViewById<SafeTextView>(ViewIds.levelTv)?.text = "Lv 0"
            findViewById<SafeTextView>(ViewIds.coinTv)?.text = "0"
            findViewById<SafeTextView>(ViewIds.expertTv)?.text = "0"
            findViewById<LinearLayout>(ViewIds.explorerHome)?.visibility = View.GONE
            initLogin()
            return
        }
        // The count is posted to the UI thread because the fetch callback is not tied to it.
        CollectManager.fetchCollected(activity, 0) { collectList ->
            window.decorView.post {
                findViewById<SafeTextView>(ViewIds.expertTv)?.text = collectList.size.toString()
            }
        }

        refreshVipNet(activity) {
            if (it != null) {
                findViewById<SafeTextView>(ViewIds.levelTv)?.text = "Lv ${it.getIntValue("level")}"
            } else {
                findViewById<SafeTextView>(ViewIds.levelTv)?.text = "Lv 0"
            }

            if (it != null) {
                // The balance is shown without decimals: 1234.6 becomes "1235".
                findViewById<SafeTextView>(ViewIds.coinTv)?.let { tv ->
                    val amount = it.getDoubleValue("ableBlance")
                    tv.text = String.format("%.0f", amount)
                }
            } else {
                findViewById<SafeTextView>(ViewIds.coinTv)?.text = "0"
            }
            // initLogin runs again once the VIP response arrives, including when it is null.
            initLogin()
        }

        lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
            val resp = async(Dispatchers.IO) {
                postJson(createCommonForNet(activity, "getMyExplorerInfo"))
            }.await()
            if (resp != null && resp.getIntValue("code") == 1) {
                findViewById<LinearLayout>(ViewIds.explorerHome)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(ViewIds.explorerHome)?.visibility = View.GONE
            }
        }
    }

    /**
     * Only token errors for a signed-in user count; events within 1 s of each other collapse into
     * one, then the user is logged out and sent to the login screen.
     */
    @MainThread
    override fun onEvent(action: String, argument: Any?) {
        if (action == "ACTION_TOKEN_ERROR" && currentUser != null) {
            if (AppUtil.isRapidClickWithin(1000L)) return

            showToast(getString(R.string.token_err_toast))
            LoginActivity.doLogoutSuccess(activity)
            LoginActivity.startActivity(activity, null)
        }
    }

    /**
     * Undoes both registrations made in onCreate; the EventBus listener list is edited while
     * holding the bus instance's monitor.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        val eventBus = EventBus.instance
        synchronized(eventBus) {
            eventBus.listeners["ACTION_TOKEN_ERROR"]?.remove(this)
        }
    }

    /**
     * Every return to the foreground refreshes messages, collections, settings, match counts, user
     * info and VIP data; most steps sit in their own try so one failure does not skip the rest.
     */
    override fun onResume() {
        super.onResume()
        LogUtil.d(System.currentTimeMillis())

        isResumed = true

        if (AppUtil.isNotEmpty(token)) {
            try {
                checkNewMsg()
            } catch (e: Exception) {

            }
        }

        // The hint is scheduled only when the "push" setting, which defaults to true, is on. After
        // 2 s it shows only if the screen is still in front; otherwise the flag is re-armed for
        // the next resume.
        if (needShowNoticePopup) {
            needShowNoticePopup = false
            if (Prefs.getBoolean(activity, "push", true)) {
                window.decorView.postDelayed({
                    if (isResumed) {
                        showNotificationHint(activity)
                    } else {
                        needShowNoticePopup = true
                    }
                }, 2000L)
            }
        }
        try {
            CollectManager.syncAllIfStale(CollectManager.INSTANCE, this, null, 0)
        } catch (e: Exception) {
        }
        try {
            getUserSettingFromNet(activity, null)
        } catch (e: Exception) {

        }
        try {
            FMService.Companion.clearNotifications(activity)
        } catch (e: Exception) {

        }
        checkMatchCount()
        if (currentUser != null) {
            try {
                getUserInfoFromNet(activity, null)
            } catch (e: Exception) {

            }
        }
        try {
            initVip()
        } catch (e: Exception) {

        }

        // Closes any loading dialog left by a sign-in or share flow started from this screen.
        closeLoading()

        // The floating window service starts 2 s later, and only when overlay permission is
        // granted.
        if (AppUtil.hasOverlayPermission(activity)) {
            window.decorView.postDelayed({
                FloatService.startFloatService(activity)
            }, 2000L)
        }

        try {
            LogUtil.d("支付：开始同步app交易")
            LogUtil.d("支付：开始连接谷歌支付")
        } catch (e: Exception) {

        }

        LogUtil.d(System.currentTimeMillis())
    }

    /**
     * Clearing the flag lets the delayed hint posted in onResume see that the screen left the
     * front.
     */
    override fun onPause() {
        super.onPause()

        isResumed = false
    }

    private fun hideLiveIv() {
        findViewById<AnimationDrawableImageView>(ViewIds.liveIv)?.visibility = View.INVISIBLE
    }

    private fun hideRedDolt() {
        findViewById<ImageView>(ViewIds.feedbackIv)?.visibility = View.INVISIBLE
    }

    private fun showRedDolt() {
        findViewById<ImageView>(ViewIds.feedbackIv)?.visibility = View.VISIBLE
    }

    private fun showLiveIv() {
        findViewById<AnimationDrawableImageView>(ViewIds.liveIv)?.visibility = View.VISIBLE
    }

    private fun showLiveCountPopup(count: Int) {
        // Shown once per activity instance. The small icon turns 1500 degrees over 6 s, a little
        // over four turns, and is reset to 0 at the end; the bubble fades in over 200 ms, stays 5
        // s, fades out and is taken out of layout.
        if (!showLiveCountPopup) {
            showLiveCountPopup = true
            findViewById<ImageView>(ViewIds.liveBubbleIv)?.rotation = 0.0f
            AppUtil.animateRotation(findViewById<ImageView>(ViewIds.liveBubbleIv), 1500.0f, 6000L,
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            findViewById<ImageView>(ViewIds.liveBubbleIv)?.rotation = 0.0f
                        }
                    })
            findViewById<BubbleView>(ViewIds.liveBubble)?.visibility = View.VISIBLE
            findViewById<BubbleView>(ViewIds.liveBubble)?.alpha = 0.0f
            findViewById<SafeTextView>(ViewIds.liveBubbleTv)?.text = count.toString()
            AppUtil.animateAlpha(findViewById<BubbleView>(ViewIds.liveBubble), 1.0f, 200L, null)
            findViewById<BubbleView>(ViewIds.liveBubble)?.postDelayed({
                AppUtil.animateAlpha(findViewById<BubbleView>(ViewIds.liveBubble), 0.0f, 200L,
                        object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                findViewById<BubbleView>(ViewIds.liveBubble)?.visibility = View.GONE
                            }
                        })
            }, 5000L)
        }
    }

    /**
     * Removes every fragment and adds a fresh one for currentIndex, discarding page state; used on
     * login, logout and theme change. commitAllowingStateLoss lets it run even after the state has
     * been saved.
     */
    private fun resetAllFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            transaction.remove(fragment)
        }

        // The fresh fragment gets nextPage and thirdPage of -1, so a sub-page chosen earlier is
        // not restored.
        transaction.add(R.id.frameLayout, getFragment(currentIndex), currentIndex.toString())
        transaction.commitAllowingStateLoss()

        checkMatchCount()
        closeLoading()
    }

    private fun setFragment(index: Int, nextIndex: Int = -1, thirdIndex: Int = -1) {
        // Values outside 0..4 become 0, so index 7 opens home.
        var fixedIndex = index
        if (index < 0 || index > 4) {
            fixedIndex = 0
        }
        val seccession = 300L
        // currentIndex is -1 only before the first page is set, so the startup page is never
        // dropped; later switches within 300 ms of the last guarded event are ignored.
        if (currentIndex != -1 && AppUtil.isRapidClickWithin(seccession)) return
        // Choosing the page already shown asks its fragment to refresh instead of switching; the
        // tab visuals stay as they are.
        if (currentIndex == fixedIndex) {
            val f = supportFragmentManager.findFragmentByTag(fixedIndex.toString())
            if (f is BaseFragment) {
                f.onUserRefresh(fixedIndex)
            }
            return
        }
        currentIndex = fixedIndex

        // All five tabs get their unselected look before the chosen one is highlighted; this also
        // clears any refresh label.
        setNoSelect(findViewById(ViewIds.matchIcon),
                findViewById<SafeTextView>(ViewIds.matchText), getString(R.string.match),
                R.mipmap.tab_match_live)
        setNoSelect(findViewById(ViewIds.liveIcon),
                findViewById<SafeTextView>(ViewIds.liveText), getString(R.string.live),
                R.mipmap.tab_bars_live)
        setNoSelect(findViewById(ViewIds.mainCollectIcon),
                findViewById<SafeTextView>(ViewIds.mainCollectText), getString(R.string.favorites),
                R.mipmap.tab_bars_favorites)
        setNoSelect(findViewById(ViewIds.mainDataIcon),
                findViewById<SafeTextView>(ViewIds.mainDataText), getString(R.string.league_data),
                R.mipmap.tab_bars_database)
        setNoSelect(findViewById(ViewIds.exploreIcon),
                findViewById<SafeTextView>(ViewIds.exploreText), getString(R.string.explore),
                R.mipmap.tab_discovery)
        setSelectByIndex(fixedIndex)

        // Fragments are tagged with their page index and hidden rather than removed, so each page
        // keeps its state; a reshown LazyFragment is told it became visible.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            transaction.hide(fragment)
        }
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag(fixedIndex.toString())
        if (fragment == null) {
            // nextIndex and thirdIndex reach only a newly created fragment; a page already in the
            // manager ignores them.
            transaction.add(R.id.frameLayout, getFragment(fixedIndex, nextIndex, thirdIndex), fixedIndex.toString())
        } else {
            transaction.show(fragment)
            if (fragment is LazyFragment) {
                fragment.notifyShouldVisible()
            }
        }
        transaction.commitAllowingStateLoss()

        checkMatchCount()
        closeLoading()
        // The screen stays on only while the live page is current; switching away clears the flag.
        if (currentIndex == PAGE_LIVE) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    private fun setNoSelect(iv: ImageView, tv: TextView, text: String,
                            @DrawableRes startIId: Int) {
        // Unselected style: default label, a fixed colour int for the text and the normal icon.
        tv.text = text
        tv.setTextColor(-8418163)
        iv.setImageResource(startIId)
    }

    /**
     * Highlights the tab for index with its "_on" icon and the main green colour and restores its
     * label, which undoes a refresh state; an unknown index leaves every tab untouched.
     */
    private fun setSelectByIndex(index: Int) {
        val iv: ImageView
        val tv: TextView
        val text: String
        val startIId: Int
        when (index) {
            PAGE_HOME -> {
                iv = findViewById(ViewIds.matchIcon)
                tv = findViewById<SafeTextView>(ViewIds.matchText)
                text = getString(R.string.match)
                startIId = R.mipmap.tab_match_live_on
            }

            PAGE_LIVE -> {
                iv = findViewById(ViewIds.liveIcon)
                tv = findViewById<SafeTextView>(ViewIds.liveText)
                text = getString(R.string.live)
                startIId = R.mipmap.tab_bars_live_on
            }

            PAGE_EXPLORE -> {
                iv = findViewById(ViewIds.exploreIcon)
                tv = findViewById<SafeTextView>(ViewIds.exploreText)
                text = getString(R.string.explore)
                startIId = R.mipmap.tab_discovery_on
            }

            PAGE_COLLECT -> {
                iv = findViewById(ViewIds.mainCollectIcon)
                tv = findViewById<SafeTextView>(ViewIds.mainCollectText)
                text = getString(R.string.favorites)
                startIId = R.mipmap.tab_bars_favorites_on
            }

            PAGE_DATABASE -> {
                iv = findViewById(ViewIds.mainDataIcon)
                tv = findViewById<SafeTextView>(ViewIds.mainDataText)
                text = getString(R.string.league_data)
                startIId = R.mipmap.tab_bars_database_on
            }

            else -> return
        }
        setSelect(iv, tv, text, startIId)
    }

    private fun setSelect(iv: ImageView, tv: TextView, text: String,
                          @DrawableRes startIId: Int) {
        tv.text = text
        tv.setTextColor(resources.getColor(R.color.colorMainGreen))
        iv.setImageResource(startIId)
    }

    /**
     * Home, explore and favorites receive nextPage and thirdPage; live always gets -1 for both;
     * data gets no arguments; any other index yields FragmentColor.newInstance().
     */
    private fun getFragment(index: Int, nextIndex: Int = -1, thirdIndex: Int = -1): Fragment {
        val fragment: BaseFragment
        when (index) {
            PAGE_HOME -> {
                val matchFragment = FragmentMainMatch()
                fragment = matchFragment
                val bundle = Bundle()
                bundle.putInt("nextPage", nextIndex)
                bundle.putInt("thirdPage", thirdIndex)
                matchFragment.arguments = bundle
            }

            PAGE_LIVE -> {
                val liveFragment = FragmentLiveMatch()
                fragment = liveFragment
                val bundle = Bundle()
                bundle.putInt("nextPage", -1)
                bundle.putInt("thirdPage", -1)
                liveFragment.arguments = bundle
            }

            PAGE_EXPLORE -> {
                val exploreFragment = FragmentExplore()
                fragment = exploreFragment
                val bundle = Bundle()
                bundle.putInt("nextPage", nextIndex)
                bundle.putInt("thirdPage", thirdIndex)
                exploreFragment.arguments = bundle
            }

            PAGE_COLLECT -> {
                val collectFragment = FragmentMainCollect()
                fragment = collectFragment
                val bundle = Bundle()
                bundle.putInt("nextPage", nextIndex)
                bundle.putInt("thirdPage", thirdIndex)
                collectFragment.arguments = bundle
            }

            PAGE_DATABASE -> {
                fragment = FragmentMainData()
            }

            else -> {
                fragment = FragmentColor.newInstance()
            }
        }
        return fragment
    }

    // Polls every 20 seconds while the app is in the foreground
    private fun startAppUserVisibleNet() {
        // Each run waits 20 s; if the app is in the foreground it reports task 14 and a user event
        // of type 4 with duration 20, then launches the next run. Cancelling lifecycleScope at
        // destroy ends the chain during the delay.
        lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
            delay(20000L)
            if (MyApp.instance.isForeground) {
                doTaskNet(activity, 14, null) { }
                putUserEvent(activity, 4, null, null, 20)
                sendCount += 1
                LogUtil.d("在线打点：$sendCount")
                val launchCount = Prefs.getLong(activity, KEY_APP_LAUNCH_COUNT)
                val hasScored = Prefs.getBoolean(activity, "hasScored")
                // The review prompt is considered only on the second foreground tick, about 40 s
                // in, after more than one launch and while hasScored is false; startStoreScore
                // sets hasScored once the flow completes.
                if (sendCount == 2 && launchCount > 1L && !hasScored) {
                    activity.lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
                        startStoreScore("hasScored")
                    }
                }
            }
            startAppUserVisibleNet()
        }
    }

    /**
     * Exchanges the Facebook access token for a Firebase credential; the completion listener is
     * bound to this activity's lifecycle.
     */
    private fun firebaseAuthWithFacebook(idToken: String) {
        val credential = FacebookAuthProvider.getCredential(idToken)
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(this) { onFacebookAuthDone(idToken, it) }
    }

    /**
     * On success the Firebase user's name, email and photo go to thirdLogin with thirdType 2 and
     * the Facebook token as opToken. Any failure, including success with no current Firebase user,
     * shows the login-failed toast.
     */
    private fun onFacebookAuthDone(idToken: String, task: Task<*>) {
        if (task.isSuccessful) {
            lf2SuccessLog()
            val userInfo = FirebaseAuth.getInstance().currentUser
            if (userInfo != null) {
                thirdLogin(activity, userInfo.displayName, userInfo.email, 2, idToken,
                        AppConstants.photoUrlToString(userInfo.photoUrl), null)
                return
            }
        }
        LogUtil.d("signInWithCredential:failure")
        task.exception?.printStackTrace()
        showToast(getString(R.string.login_fail_toast))
    }

    private fun lf2SuccessLog() {
        LogUtil.d("signInWithCredential:success")
    }

    /**
     * Same exchange for a Google ID token; a null token is passed on as it is.
     */
    private fun firebaseAuthWithGoogle(idToken: String?) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(this) { onGoogleAuthDone(idToken, it) }
    }

    /**
     * On success the user goes to thirdLogin with thirdType 1; a failure logs the exception, and
     * both a failure and success without a current user show the login-failed toast.
     */
    private fun onGoogleAuthDone(idToken: String?, task: Task<*>) {
        if (task.isSuccessful) {
            lf2SuccessLog()
            val userInfo = FirebaseAuth.getInstance().currentUser
            if (userInfo != null) {
                thirdLogin(this, userInfo.displayName, userInfo.email, 1, idToken,
                        AppConstants.photoUrlToString(userInfo.photoUrl), null)
                return
            }
        } else {
            LogUtil.d("signInWithCredential:failure")
            task.exception?.printStackTrace()
        }
        showToast(getString(R.string.login_fail_toast))
    }

    /**
     * Logs eventId to analytics once per install, keyed by a preference flag that defaults to
     * true; a destroyed or finishing activity returns before the flag changes.
     */
    fun sendInstallEvent(sharedPreferenceKey: String, eventId: String) {
        if (isDestroyed) {
            return
        }
        if (isFinishing) {
            return
        }
        if (Prefs.getBoolean(activity, sharedPreferenceKey, true)) {
            Prefs.putBoolean(activity, sharedPreferenceKey, false)
            val bundle = Bundle()
            bundle.putString("channel", "google")
            firebaseAnalytics.logEvent(eventId, bundle)
            LogUtil.d("记录首次安装事件：$eventId")
        }
    }

    /**
     * Every result goes first to the Facebook callback manager, with any failure there ignored.
     * Then by request code: 1 finishes when the exit extra is true, 2 and 3 need RESULT_OK, 4
     * (full-screen login) always continues to the advert check, and 5 is Google sign-in.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int,
                                         data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            (callbackManager as FbCallbackManagerImpl)
                    .onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
        }

        if (requestCode == 1 && data != null) {
            if (data.getBooleanExtra("exit", false)) {
                finish()
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            AboutActivity.checkUpdate(activity)
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            checkFirst()
        } else if (requestCode == 4) {
            checkAdvertising()
        } else if (requestCode == GOOGLE_LOGIN_REQUEST_CODE) {
            // getResult throws ApiException when sign-in failed or was cancelled, which shows the
            // login-failed toast; a null account passes a null token to Firebase.
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                val account = task.getResult(ApiException::class.java)
                LogUtil.d("firebaseAuthWithGoogle:" + account?.id)
                firebaseAuthWithGoogle(account?.idToken)
            } catch (e: ApiException) {
                e.printStackTrace()
                showToast(getString(R.string.login_fail_toast))
            }
        }
    }

    /**
     * Back first closes an open start drawer; only with the drawer closed does the activity handle
     * back itself.
     */
    override fun onBackPressed() {
        val view = findViewById<DrawerLayout>(ViewIds.drawerLayout)
        if (view?.isDrawerOpen(GravityCompat.START) == true) {
            findViewById<DrawerLayout>(ViewIds.drawerLayout)?.closeDrawer(GravityCompat.START)
            return
        }

        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // uiMode masked with 0x30 (UI_MODE_NIGHT_MASK) equal to 32 (UI_MODE_NIGHT_YES) means night
        // mode is on.
        LogUtil.d("onConfigurationChanged:night Mode is " + ((newConfig.uiMode and 0x30) == 32))
    }

    /**
     * For an already running instance: push routing runs without the first-launch login or advert
     * step, then an Int page extra other than -1 is sent through showPage so localReceiver
     * switches the page and closes the drawer.
     */
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            initIntent(intent, false)
            val page = intent.getIntExtra("page", -1)
            if (page != -1) {
                val nextPage = intent.getIntExtra("nextPage", -1)
                val thirdPage = intent.getIntExtra("thirdPage", -1)
                showPage(activity, page, nextPage, thirdPage)
            }
        }
    }

    override fun onNightModeChanged(mode: Int) {
        super.onNightModeChanged(mode)
        // The blend starts 200 ms after the mode change.
        findViewById<ConstraintLayout>(ViewIds.mainMatch)?.postDelayed({ animateNightModeColors() }, 200L)
    }

    // Fades the page and bottom bar backgrounds to the colors of the new theme
    private fun animateNightModeColors() {
        // The animator counts 1 to 0, but only animatedFraction, which goes 0 to 1, is read, so
        // both colours move from the old theme to the new one over 200 ms. resetAllFragment runs
        // right after start so the pages are rebuilt with the new theme.
        val fromBgColor = activityBgColor
        val fromCardColor = findViewById<CardView>(ViewIds.bottomCard)?.cardBackgroundColor?.defaultColor ?: 0
        val toBgColor = resources.getColor(R.color.windowDefaultBgColor)
        val toCardColor = resources.getColor(R.color.cardBackgroundColor)
        val animator = ValueAnimator.ofInt(1, 0)
        animator.duration = 200L
        animator.addUpdateListener { animation ->
            val bgColor = ColorUtils.blendARGB(fromBgColor, toBgColor, animation.animatedFraction)
            findViewById<ConstraintLayout>(ViewIds.activityBg)?.setBackgroundColor(bgColor)
            activityBgColor = bgColor
            val cardColor = ColorUtils.blendARGB(fromCardColor, toCardColor, animation.animatedFraction)
            findViewById<CardView>(ViewIds.bottomCard)?.setCardBackgroundColor(cardColor)
        }
        animator.start()
        resetAllFragment()
    }

    companion object {
        const val ACTION_CHANGE_L = "ACTION_CHANGE_L"
        const val ACTION_LOGIN_BY_FACEBOOK = "ACTION_LOGIN_BY_FACEBOOK"
        const val ACTION_LOGIN_BY_GOOGLE = "ACTION_LOGIN_BY_GOOGLE"
        const val ACTION_LOGIN_BY_ZALO = "ACTION_LOGIN_BY_ZALO"
        const val ACTION_ON_TASK_FINISH = "ACTION_ON_TASK_FINISH"
        const val ACTION_OPEN_INVITE = "ACTION_OPEN_INVITE"
        const val ACTION_OPEN_LEFT = "ACTION_OPEN_LEFT"
        const val ACTION_SHOW_BOTTOM_REFRESH = "ACTION_SHOW_BOTTOM_REFRESH"
        const val ACTION_SHOW_PAGE = "ACTION_SHOW_PAGE"
        const val CHAT_VIP_POPUP_SHOW_TIME = 3000L
        const val GOAL_POPUP_SHOW_TIME = 10000L
        /**
         * Matched in onActivityResult for Google sign-in; it must stay distinct from request codes
         * 1 to 4 handled there.
         */
        private const val GOOGLE_LOGIN_REQUEST_CODE = 5
        private const val KEY_APP_LAUNCH_COUNT = "appLaunchCount"
        /**
         * Preference holding the start page as a Long from 0 to 4, read in onCreate.
         */
        const val KEY_MAIN_DEFAULT_PAGE = "MAIN_DEFAULT_PAGE"
        const val PAGE_COLLECT = 3
        const val PAGE_DATABASE = 4
        const val PAGE_EXPLORE = 2
        /**
         * Page indexes double as fragment tags and bound the range setFragment accepts.
         */
        const val PAGE_HOME = 0
        const val PAGE_LIVE = 1

        /**
         * Run after a successful thirdLogin when set.
         */
        @JvmField
        var onLoginSuccess: (() -> Unit)? = null

        /**
         * App language codes mirrored as messaging topics in onCreate; "zht" is also the code
         * onCreate builds for traditional Chinese system topics.
         */
        @JvmField
        val LANG_CODE_ARRAY = arrayOf("en", "es", "fr", "id", "it", "tl", "pt", "vi", "tr", "th", "ja",
                "zh", "zht", "ko")

        /**
         * Shared by the launches here and elsewhere; uncaught coroutine failures are only printed
         * instead of reaching the thread's default handler.
         */
        @JvmField
        val DEFAULT_SCOPE_ERROR_HANDLER: CoroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
            e.printStackTrace()
        }

        /**
         * Suspends until the enqueued POST ends: the parsed JSON object on response, null on
         * error. The isActive checks keep a cancelled continuation from being resumed. onCall
         * receives the request before it is enqueued so a caller can cancel it, as checkMatchCount
         * does.
         */
        private suspend fun postJson(params: JsonObj, onCall: (RequestCall) -> Unit = {}): JsonObj? =
                suspendCancellableCoroutine { continuation ->
                    val request = RequestCall(PostRequest("https://api.livescores.example/league/data", null, null,
                            null, params.toJSONString(), null, 0))
                    onCall(request)
                    request.enqueue(object : NetCallback<Any?>() {
                        override fun onAfter(id: Int) {
                        }

                        override fun onError(call: NetCall?, e: Exception, id: Int) {
                            if (continuation.isActive) continuation.resume(null)
                        }

                        override fun onResponse(response: Any?, id: Int) {
                            if (continuation.isActive) continuation.resume(response as JsonObj?)
                        }

                        override fun parseNetworkResponse(response: NetResponse, id: Int): Any? {
                            return JsonBodyParser.parse(response.body)
                        }
                    })
                }

        /**
         * Callback form of the same parsing for callers that do not suspend; a network error
         * delivers null.
         */
        private fun jsonCallback(onResult: (JsonObj?) -> Unit): NetCallback<Any?> = object : NetCallback<Any?>() {
            override fun onAfter(id: Int) {
            }

            override fun onError(call: NetCall?, e: Exception, id: Int) {
                onResult(null)
            }

            override fun onResponse(response: Any?, id: Int) {
                onResult(response as JsonObj?)
            }

            override fun parseNetworkResponse(response: NetResponse, id: Int): Any? {
                return JsonBodyParser.parse(response.body)
            }
        }

        /**
         * Each of the four ad checks returns false for every input.
         */
        @JvmStatic
        fun canShowAdMob(activity: BaseActivity, type: Int): Boolean {
            return false
        }

        @JvmStatic
        fun canShowAdMob(activity: BaseActivity, key: String): Boolean {
            return false
        }

        @JvmStatic
        fun canShowAppLovin(activity: BaseActivity, type: Int): Boolean {
            return false
        }

        @JvmStatic
        fun canShowAppLovin(activity: BaseActivity, key: String): Boolean {
            return false
        }

        /**
         * A null argument is stored as a null extra, and getIntExtra reads it back as the default,
         * -1 in onCreate.
         */
        fun getMainIntent(context: Context, page: Int? = null, nextPage: Int? = null, thirdPage: Int? = null): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("page", page)
            intent.putExtra("nextPage", nextPage)
            intent.putExtra("thirdPage", thirdPage)
            return intent
        }

        /**
         * Acts only when app notifications are disabled: a centered (gravity 17) dimmed popup
         * whose OK opens the system notification settings for this package; tapping outside does
         * not close it.
         */
        fun showNotificationHint(activity: BaseActivity) {
            val compat = NotificationManagerCompat.from(activity)
            if (!compat.areNotificationsEnabled()) {
                val popup = CommonPopup()
                popup.setContentView(activity, R.layout.layout_sys_setting_notice_hint)
                popup.setAnimationStyle(R.style.DialogPopAnim)
                popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                popup.setFocusAndOutsideEnable(false)
                popup.setBackgroundDimEnable(true)
                popup.setDimValue(0.5f)
                popup.setDimColor(Color.BLACK)
                popup.setDimView(activity.window.decorView as ViewGroup)
                popup.createPopup()
                popup.findViewById<View>(R.id.ok).setOnClickListener {
                    try {
                        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    popup.dismiss()
                }
                popup.findViewById<View>(R.id.cancel).setOnClickListener { popup.dismiss() }
                try {
                    popup.showAtLocation(activity.window.decorView, 17, 0, 0)
                } catch (e: Exception) {
                }
            }
        }

        // Common request fields; verifyStr is the upper-case MD5 of apiName + platform + timestamp
        @JvmStatic
        fun createCommonForNet(context: Context, apiName: String?): JsonObj {
            val params = JsonObj()
            val currentTimeMillis = System.currentTimeMillis()
            params.put("platform", 42)
            params.put("timestamp", currentTimeMillis)
            // The hash input is apiName, then "42", then the timestamp: apiName "getMemberInfo" at
            // timestamp 123 hashes "getMemberInfo42123". Each digest byte becomes two upper-case
            // hex digits, zero-padded, for 32 characters; a null apiName contributes the text
            // "null".
            val verifySource = apiName + "42" + currentTimeMillis
            var verifyStr = ""
            if (!TextUtils.isEmpty(verifySource)) {
                try {
                    val bytes = MessageDigest.getInstance("MD5").digest(verifySource.toByteArray())
                    val builder = StringBuilder()
                    for (b in bytes) {
                        var hex = Integer.toHexString(b.toInt() and 0xff)
                        if (hex.length == 1) {
                            hex = "0$hex"
                        }
                        builder.append(hex.uppercase())
                    }
                    verifyStr = builder.toString()
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                }
            }
            // The same timestamp goes into both params and verifyStr, so the two must come from
            // one reading of the clock.
            params.put("verifyStr", verifyStr)
            params.put("uniqueNo", DeviceUtil.getDeviceId(context))
            params.put("channel", 420101)
            params.put("channelName", "google")
            // This vt is the value ACTION_GET_VERSION_DATA compares against.
            params.put("vt", "1.5.0")
            params.put("token", BaseActivity.getTokenFromContext(context))
            params.put("lang", Prefs.getLanguage(context))
            params.put("sysLang", Prefs.getString(context, "systemLang"))
            params.put("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT))
            params.put("apiName", apiName)
            return params
        }

        /**
         * Opens the fuWuUrl from global config in a web view; an empty or missing URL, including
         * after a failed request, shows the network error toast.
         */
        @JvmStatic
        fun doFuWuNet(activity: BaseActivity) {
            val jsonBody = createCommonForNet(activity, "getConfigGlobal").toJSONString()
            val request = PostRequest("https://api.livescores.example/league/data", null, null, null, jsonBody, null, 0)
            RequestCall(request).enqueue(jsonCallback { resp ->
                val url = resp?.getJSONObject("data")?.getString("fuWuUrl")
                if (AppUtil.isNotEmpty(url)) {
                    WebViewActivity.start(activity, url, "", true)
                } else {
                    activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE)
                }
            })
        }

        /**
         * Routes an in-app advert link to its screen. A missing link, an unknown link, or an empty
         * linkId for the entries that need one does nothing.
         */
        @JvmStatic
        fun doInnerStart(activity: BaseActivity, item: JsonObj?) {
            val link = item?.getString("link") ?: return
            when (link) {
                "ft-match-peilu" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    FBMatchInfoActivity.startActivity(activity, item.getLongValue("linkId"), false, 3)
                }

                "bk-match-zhenrong" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    BKMatchInfoActivity.startActivity(activity, item.getLongValue("linkId"), false, 4)
                }

                "ftMatchIng" -> {
                    // Starts MainActivity and asks for page 1 with sub-page 0; the synchronous
                    // broadcast reaches only an instance whose receiver is already registered. The
                    // explore entries below work the same way with page 2.
                    startActivity(activity, null)
                    showPage(activity, 1, 0)
                }

                "bk-league-match" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    BKLeagueMatchListActivity.startActivity(activity, item.getLongValue("linkId"), null, null,
                            System.currentTimeMillis())
                }

                "bk-match-peilu" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    BKMatchInfoActivity.startActivity(activity, item.getLongValue("linkId"), false, 3)
                }

                "gm-jinbi" -> CoinCenterActivity.start(activity)

                "fx-shaixuan" -> {
                    startActivity(activity, null)
                    showPage(activity, 2, 0)
                }

                "zj-zhuye" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    ExploreProUserHomeActivity.startActivity(activity, item.getLongValue("linkId"))
                }

                "ft-match-zhenrong" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    FBMatchInfoActivity.startActivity(activity, item.getLongValue("linkId"), false, 4)
                }

                "fx-fangan" -> {
                    startActivity(activity, null)
                    showPage(activity, 2, 2)
                }

                "fx-yuce" -> {
                    startActivity(activity, null)
                    showPage(activity, 2, 1)
                }

                "ft-league-match" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    FBLeagueMatchListActivity.startActivity(activity, item.getLongValue("linkId"), null, null,
                            System.currentTimeMillis())
                }

                "zj-yuce-xiangqing" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    ExploreDetailsActivity.startActivity(activity, item.getLongValue("linkId"))
                }

                "ft-match-liaotianshi" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    FBMatchInfoActivity.startActivity(activity, item.getLongValue("linkId"), false, 1)
                }

                "ft-match-fexi" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    FBMatchInfoActivity.startActivity(activity, item.getLongValue("linkId"), false, 2)
                }

                "bk-match-fexi" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    BKMatchInfoActivity.startActivity(activity, item.getLongValue("linkId"), false, 2)
                }

                "gm-vip-dingyue" -> VipCenterActivity.startActivity(activity)

                "bk-match-liaotianshi" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    BKMatchInfoActivity.startActivity(activity, item.getLongValue("linkId"), false, 1)
                }

                "ft-jifenbang" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    val leagueId = item.getLongValue("linkId")
                    FootballLeagueInfoActivity.start4(activity, leagueId, null, null, FootballLeagueInfoActivity.PAGE_JI_FEN)
                }

                "zj-fangan-xiangqing" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    try {
                        // linkId holds two comma-separated ids, so "12,34" opens details for 12
                        // and 34; a single value or a non-numeric part throws and the link is
                        // ignored.
                        val first = item.getString("linkId").split(",")[0]
                        val second = item.getString("linkId").split(",")[1]
                        ExploreProDetailsActivity.startActivity(activity, first.toLong(), second.toLong())
                    } catch (e: Exception) {
                    }
                }

                "invitePage" -> {
                    // Delivered synchronously to localReceiver, which checks sign-in before
                    // opening the page.
                    LocalBroadcastManager.getInstance(activity).sendBroadcastSync(Intent(ACTION_OPEN_INVITE))
                }

                "bk-match-saikuang" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    BKMatchInfoActivity.startActivity(activity, item.getLongValue("linkId"), false, 0)
                }

                "ft-match-saikuang" -> if (AppUtil.isNotEmpty(item.getString("linkId"))) {
                    FBMatchInfoActivity.startActivity(activity, item.getLongValue("linkId"), false, 0)
                }
            }
        }

        /**
         * publishRule falls back to 0 when the request fails or the field is absent; a null
         * callback makes the result unused.
         */
        @JvmStatic
        fun doPublishRuleNet(activity: BaseActivity, callback: ((Long) -> Unit)?) {
            val jsonBody = createCommonForNet(activity, "getConfigGlobal").toJSONString()
            val request = PostRequest("https://api.livescores.example/league/data", null, null, null, jsonBody, null, 0)
            RequestCall(request).enqueue(jsonCallback { resp ->
                val value = resp?.getJSONObject("data")?.getLongValue("publishRule") ?: 0L
                callback?.invoke(value)
            })
        }

        /**
         * Posts memberLogin with the third-party identity while loading shows; code 1 stores the
         * session and runs onLoginSuccess, and any other outcome, including a network failure,
         * shows the network error toast.
         */
        fun thirdLogin(activity: BaseActivity, loginObj: String?, email: String?, thirdType: Int?,
                       opToken: String?, logo: String?, thirdId: String?) {
            activity.showLoading()
            val params = createCommonForNet(activity, "memberLogin")
            params.put("loginObj", loginObj)
            params.put("thirdId", thirdId)
            params.put("thirdType", thirdType)
            params.put("email", email)
            params.put("opToken", opToken)
            params.put("logo", logo)
            val jsonBody = params.toJSONString()
            val request = PostRequest("https://api.livescores.example/league/data", null, null, null, jsonBody, null, 0)
            RequestCall(request).enqueue(jsonCallback { resp ->
                activity.closeLoading()
                if (resp != null && resp.getIntValue("code") == 1) {
                    LoginActivity.doLoginSuccess(activity, resp.getJSONObject("data"))
                    onLoginSuccess?.invoke()
                } else {
                    activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE)
                }
            })
        }

        /**
         * Same flow as doFuWuNet for the yinSiUrl config value.
         */
        @JvmStatic
        fun doYinSiNet(activity: BaseActivity) {
            val jsonBody = createCommonForNet(activity, "getConfigGlobal").toJSONString()
            val request = PostRequest("https://api.livescores.example/league/data", null, null, null, jsonBody, null, 0)
            RequestCall(request).enqueue(jsonCallback { resp ->
                val url = resp?.getJSONObject("data")?.getString("yinSiUrl")
                if (AppUtil.isNotEmpty(url)) {
                    WebViewActivity.start(activity, url, "", true)
                } else {
                    activity.showToast(AppConstants.NETWORK_ERROR_MESSAGE)
                }
            })
        }

        /**
         * Fills "[w]", "[M]" and "[d]" in full_date_format with localized weekday and month names
         * and the day number (DAY_OF_WEEK 1 is Sunday, MONTH 0 is January), then may prefix a
         * relative day and ", ".
         */
        fun getFullDateText(context: Context, time: Long): String {
            val now = Calendar.getInstance()
            val date = Calendar.getInstance()
            date.timeInMillis = time
            val weekCalendar = Calendar.getInstance()
            weekCalendar.timeInMillis = time
            val week = when (weekCalendar.get(Calendar.DAY_OF_WEEK)) {
                1 -> context.getString(R.string.sunday)
                2 -> context.getString(R.string.monday)
                3 -> context.getString(R.string.tuesday)
                4 -> context.getString(R.string.wednesday)
                5 -> context.getString(R.string.thursday)
                6 -> context.getString(R.string.friday)
                7 -> context.getString(R.string.saturday)
                else -> ""
            }
            val month = when (date.get(Calendar.MONTH)) {
                0 -> context.getString(R.string.jannuary)
                1 -> context.getString(R.string.febbruary)
                2 -> context.getString(R.string.march)
                3 -> context.getString(R.string.april)
                4 -> context.getString(R.string.may)
                5 -> context.getString(R.string.june)
                6 -> context.getString(R.string.july)
                7 -> context.getString(R.string.august)
                8 -> context.getString(R.string.september)
                9 -> context.getString(R.string.october)
                10 -> context.getString(R.string.november)
                11 -> context.getString(R.string.december)
                else -> ""
            }
            val day = date.get(Calendar.DAY_OF_MONTH).toString()
            val format = context.getString(R.string.full_date_format)
            val fullDate = format.replace("[w]", week, false).replace("[M]", month, false).replace("[d]", day, false)
            // Prefix order: same day as now gives today; isYesterday(now, date) gives yesterday;
            // isYesterday with the arguments swapped gives tomorrow; any other day returns the
            // bare date.
            val prefixId: Int = if (AppUtil.compareDay(date, now) == 0) {
                R.string.today_calendar
            } else if (AppUtil.isYesterday(now, date)) {
                R.string.yesterday
            } else {
                if (!AppUtil.isYesterday(date, now)) {
                    return fullDate
                }
                R.string.tomorrow
            }
            return StringBuilder().append(context.getString(prefixId)).append(", ").append(fullDate).toString()
        }

        /**
         * Adds channel fields and the signature hash key to the common params; UserInfoCallback
         * handles the response and invokes the callback.
         */
        @JvmStatic
        fun getUserInfoFromNet(context: Context, callback: (() -> Unit)?) {
            val params = createCommonForNet(context, "getMemberInfo")
            params.put("channel", 420101)
            params.put("channelBaiDu", "google")
            params.put("hashKey", getSignHashKey(context))
            val jsonBody = params.toJSONString()
            val request = PostRequest("https://api.livescores.example/league/data", null, null, null, jsonBody, null, 0)
            RequestCall(request).enqueue(UserInfoCallback(context, callback))
        }

        /**
         * Inflates the goal settings hint only while isFirstShowGoal is true in the preferences
         * file read here, clears the flag through Prefs and hands the view to onShow; tapping it
         * opens settings.
         */
        fun showGoalPopupSetting(context: Context, parent: FrameLayout?, onShow: (View) -> Unit) {
            if (context.getSharedPreferences("jhdjks", 0).getBoolean("isFirstShowGoal", true)) {
                Prefs.putBoolean(context, "isFirstShowGoal", false)
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_goal_popup_setting, parent, false)
                view.findViewById<View>(R.id.itemMain).setOnClickListener {
                    context.startActivity(Intent(context, SettingActivity::class.java))
                }
                onShow(view)
            }
        }

        @JvmStatic
        @Throws(Exception::class)
        fun playerGoalSound(context: Context, sound: Int?) {
            if (AppUtil.isRapidClickWithin(200L)) {
                return
            }
            var soundType = context.getSharedPreferences("jhdjks", 0).getInt("goalSound", 0)
            if (sound != null) {
                soundType = sound
            }
            val player = MediaPlayer.create(context, when (soundType) {
                1 -> R.raw.huanhu
                2 -> R.raw.shengji
                3 -> R.raw.faxian
                else -> R.raw.duigou
            })
            player.isLooping = false
            player.setOnPreparedListener { player.start() }
            player.setOnCompletionListener { player.release() }
        }

        @JvmStatic
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        fun putUserEvent(context: Context, eventType: Int, dataId: Int?, dataList: JsonArr?, duration: Int?) {
            GlobalScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
                val params = createCommonForNet(context, "putUserEvent")
                params.put("eventType", eventType)
                params.put("dataId", dataId)
                params.put("dataList", dataList)
                params.put("duration", duration)
                postJson(params)
            }
        }

        /** VIP status and wallet merged into the stored user (RefreshVipNetTask); the callback gets that user. */
        fun refreshVipNet2(activity: BaseActivity, callback: ((JsonObj?) -> Unit)?) {
            // Runs the task in the activity's lifecycle scope, so it stops when the activity is
            // destroyed.
            activity.lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER, block = RefreshVipNetTask(callback, activity))
        }

        @JvmStatic
        fun refreshVipNet(activity: BaseActivity, callback: ((JsonObj?) -> Unit)?) {
            if (activity.currentUser == null) {
                callback?.invoke(null)
                return
            }
            activity.lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
                val resp = postJson(createCommonForNet(activity, "getMemberVip"))
                callback?.invoke(resp?.getJSONObject("data"))
            }
        }

        @JvmStatic
        fun saveUserSettingAndNet(activity: BaseActivity, key: String, value: Boolean) {
            // The local value is written first so the app reads it immediately, then
            // SaveUserSettingTask runs inside the same coroutine.
            activity.lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
                Prefs.putBoolean(activity, key, value)
                SaveUserSettingTask(activity, key, value)(this)
            }
        }

        @JvmStatic
        fun showAdNet(activity: BaseActivity) {
            activity.lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER, block = ShowAdTask(activity))
        }

        /**
         * Synchronous; localReceiver acts only when page is the one currently shown.
         */
        fun showBottomRefresh(context: Context, page: Int, showRefresh: Boolean) {
            val manager = LocalBroadcastManager.getInstance(context)
            val intent = Intent(ACTION_SHOW_BOTTOM_REFRESH)
            intent.putExtra("page", page)
            intent.putExtra("showRefresh", showRefresh)
            manager.sendBroadcastSync(intent)
        }

        @JvmStatic
        fun showConfigNet(activity: BaseActivity, callback: (() -> Unit)? = null) {
            activity.lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER, block = ShowConfigNetCoroutine(callback, activity))
        }

        @JvmStatic
        fun showPage(activity: BaseActivity, page: Int = -1, nextPage: Int = -1, thirdPage: Int = -1) {
            val intent = Intent(ACTION_SHOW_PAGE)
            intent.putExtra("page", page)
            intent.putExtra("nextPage", nextPage)
            intent.putExtra("thirdPage", thirdPage)
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent)
        }

        @JvmStatic
        fun startActivity(context: Context, bundle: Bundle? = null) {
            // The bundle's extras are merged into the launch intent; onCreate or onNewIntent reads
            // them.
            val intent = Intent(context, MainActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
        }

        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        fun doTaskNet(activity: BaseActivity, taskType: Int, dataId: Int? = null, result: (JsonObj?) -> Unit) {
            if (activity.currentUser == null) {
                return
            }
            if (taskType != 7 && taskType != 14) {
                return
            }
            GlobalScope.launch(DEFAULT_SCOPE_ERROR_HANDLER) {
                val params = createCommonForNet(activity, "finishTask")
                params.put("taskType", taskType)
                params.put("dataId", dataId)
                val resp = postJson(params)
                result(resp)
                if (resp != null && resp.getIntValue("code") == 1) {
                    sendTaskFinishBroadcast(taskType, resp)
                }
            }
        }

        fun sendTaskFinishBroadcast(taskType: Int, response: JsonObj) {
            // Uses the application instance so it works without an activity; any failure while
            // broadcasting is swallowed so it never reaches the caller.
            try {
                val manager = LocalBroadcastManager.getInstance(MyApp.instance)
                val intent = Intent(ACTION_ON_TASK_FINISH)
                intent.putExtra("taskType", taskType)
                intent.putExtra("response", response.toJSONString())
                manager.sendBroadcastSync(intent)
            } catch (e: Exception) {
            }
        }

        // Base64 of the SHA digest of the first non-blank app signature
        @SuppressLint("PackageManagerGetSignatures", "NewApi")
        fun getSignHashKey(context: Context): String {
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES and "SHA" selects SHA-1; the Base64
                // DEFAULT output ends in a newline that trim removes. Any failure, or no non-blank
                // result, returns "".
                val signatures = context.packageManager.getPackageInfo(context.packageName, 64).signatures
                for (signature in signatures!!) {
                    val md = MessageDigest.getInstance("SHA")
                    md.update(signature.toByteArray())
                    val hashKey = Base64Encoder.encodeToString(md.digest(), Base64Encoder.DEFAULT).trim()
                    if (hashKey.trim { it <= ' ' }.isNotEmpty()) {
                        return hashKey
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        @JvmStatic
        fun getFormatPublishTime(context: Context, time: Long): String {
            // Up to 7 days (604800000 ms) back the text is relative, using the largest whole unit:
            // 3 h 20 min ago is 12,000,000 ms, at least 3,600,000, so 3 hours. Exactly one unit
            // uses the singular string; older times use date_format_2; a future time has negative
            // diff and reads just_now.
            val diff = System.currentTimeMillis() - time
            if (diff <= 604800000) {
                val day = 86400000L
                if (diff >= day) {
                    val days = diff / day
                    val resources = context.resources
                    return if (days != 1L) {
                        String.format(resources.getString(R.string.x_tian_qian), days)
                    } else {
                        resources.getString(R.string.x_tian_qian_1)
                    }
                }
                val hour = 3600000L
                if (diff >= hour) {
                    val hours = diff / hour
                    val resources = context.resources
                    return if (hours != 1L) {
                        String.format(resources.getString(R.string.x_xiao_shi_qian), hours)
                    } else {
                        resources.getString(R.string.x_xiao_shi_qian_1)
                    }
                }
                val minute = 60000L
                if (diff >= minute) {
                    val minutes = diff / minute
                    val resources = context.resources
                    return if (minutes != 1L) {
                        String.format(resources.getString(R.string.x_fen_zhong_qian), minutes)
                    } else {
                        resources.getString(R.string.x_fen_zhong_qian_1)
                    }
                }
                return context.resources.getString(R.string.just_now)
            }
            return AppUtil.formatDate(Date(time), context.resources.getString(R.string.date_format_2))
        }

        fun getLangName(lang: String): String {
            // "id" and "in" both map to the same name; an unknown code is returned unchanged.
            return when (lang) {
                "en" -> MyApp.instance.getString(R.string.static_en)
                "es" -> MyApp.instance.getString(R.string.static_es)
                "fr" -> MyApp.instance.getString(R.string.static_fr)
                "id" -> MyApp.instance.getString(R.string.static_in)
                "in" -> MyApp.instance.getString(R.string.static_in)
                "it" -> MyApp.instance.getString(R.string.static_it)
                "ja" -> MyApp.instance.getString(R.string.static_ja)
                "ko" -> MyApp.instance.getString(R.string.static_ko)
                "pt" -> MyApp.instance.getString(R.string.static_pt)
                "th" -> MyApp.instance.getString(R.string.static_th)
                "tl" -> MyApp.instance.getString(R.string.static_tl)
                "tr" -> MyApp.instance.getString(R.string.static_tr)
                "vi" -> MyApp.instance.getString(R.string.static_vi)
                "zh" -> MyApp.instance.getString(R.string.static_zh)
                "zht" -> MyApp.instance.getString(R.string.static_zht)
                else -> lang
            }
        }

        @JvmStatic
        fun getShenJiaText(context: Context, value: Double, unit: String?): String {
            // Divides by a million and prints two decimals with US symbols: 12,345,678 becomes
            // "12.35M" followed by the unit, or nothing when the unit is null.
            val symbols = DecimalFormatSymbols(Locale.US)
            val format = DecimalFormat("0.00", symbols)
            return StringBuilder().append(format.format(value / 1000000)).append('M').append(unit ?: "")
                    .toString()
        }

        // Converts decimal odds to the odds type chosen in the settings
        @JvmStatic
        fun getShowOdds(context: Context, odds: Double, isEuropean: Boolean, isHandicap: Boolean): Double {
            // Non-European handicap odds pass through untouched. Traces: format 0, non-European
            // 2.0 gives -0.5; format 2, non-European 0.8 gives -1.25; format 3, non-European 0.9
            // gives 1.9; format 4, European 1.5 gives 0.5, then -2, then -200, and European 3.0
            // gives 200; any other format returns the odds.
            if (!isEuropean && isHandicap) {
                return odds
            }
            when (Prefs.getOddsFormat(context)) {
                0 -> {
                    if (isEuropean) {
                        return odds
                    }
                    if (!(odds > 1.0)) {
                        return odds
                    }
                    return -1 / odds
                }

                2 -> {
                    if (isEuropean) {
                        return odds
                    }
                    if (odds == 0.0) {
                        return odds
                    }
                    if (!(odds < 1.0)) {
                        return odds
                    }
                    return -1 / odds
                }

                3 -> {
                    if (isEuropean) {
                        return odds
                    }
                    return odds + 1
                }

                4 -> {
                    if (isEuropean) {
                        val value = odds - 1
                        if (value == 0.0) {
                            return value
                        }
                        return (if (value < 1.0) -1 / value else value) * 100
                    }
                    if (odds == 0.0) {
                        return odds
                    }
                    return (if (odds < 1.0) -1 / odds else odds) * 100
                }

                else -> return odds
            }
        }

        @JvmStatic
        fun getShowOddsString(context: Context, odds: Double, type: Int, isHandicap: Boolean = false): String {
            // type 1 is passed on as the European flag. Non-European handicap odds use "0.##",
            // with a plus sign for type 0 when positive: 0.75 shows "+0.75", -0.5 shows "-0.5".
            // Otherwise format 4 prints whole numbers and every other format two decimals.
            val symbols = DecimalFormatSymbols(Locale.US)
            if (type != 1 && isHandicap) {
                val df = DecimalFormat("0.##", symbols)
                val result = getShowOdds(context, odds, type == 1, isHandicap)
                if (type == 0 && result > 0.0) {
                    return StringBuilder().append('+').append(df.format(result)).toString()
                }
                return df.format(result)
            }
            val df = if (Prefs.getOddsFormat(context) == 4) {
                DecimalFormat("#", symbols)
            } else {
                DecimalFormat("0.00", symbols)
            }
            return df.format(getShowOdds(context, odds, type == 1, isHandicap))
        }

        @JvmStatic
        fun getUserSettingFromNet(activity: BaseActivity, callback: (() -> Unit)?) {
            // Runs the settings task in the activity's lifecycle scope, ending with the activity.
            activity.lifecycleScope.launch(DEFAULT_SCOPE_ERROR_HANDLER, block = UserSettingCoroutine(callback, activity))
        }

        @JvmStatic
        fun onAdvertiseClick(activity: BaseActivity, item: JsonObj?) {
            // linkType 1 routes inside the app, 2 opens the link in a web view, 3 hands it to any
            // app that can view it, with a failure only logged; a null item, another type or an
            // empty link does nothing.
            if (item != null) {
                if (item.getIntValue("linkType") == 1) {
                    doInnerStart(activity, item)
                } else if (item.getIntValue("linkType") == 2) {
                    LogUtil.d(item.getString("link"))
                    if (AppUtil.isNotEmpty(item.getString("link"))) {
                        WebViewActivity.start(activity, item.getString("link"), "", true)
                    }
                } else if (item.getIntValue("linkType") == 3 && AppUtil.isNotEmpty(item.getString("link"))) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(item.getString("link"))
                    try {
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        fun openLeft(context: Context) {
            // Delivered synchronously to a registered localReceiver, which opens the start drawer.
            val intent = Intent(ACTION_OPEN_LEFT)
            LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent)
        }

        @JvmStatic
        fun onMatchRefreshClickAnim(act: MainActivity, v: View) = act.findViewById<View>(ViewIds.mainMatch).performClick()

        @JvmStatic
        fun onLiveRefreshClick(act: MainActivity, v: View) = act.findViewById<View>(ViewIds.mainLive).performClick()

        @JvmStatic
        fun onFeedbackClick(act: MainActivity, v: View) = act.findViewById<View>(ViewIds.feedback).performClick()

        @JvmStatic
        fun onMatchRefreshClick(act: MainActivity, v: View) = act.findViewById<View>(ViewIds.mainMatch).performClick()

        @JvmStatic
        fun onDataRefreshClick(act: MainActivity, v: View) = act.findViewById<View>(ViewIds.mainData).performClick()

        @JvmStatic
        fun onFacebookLoginClick(act: MainActivity, v: View) = act.findViewById<View>(ViewIds.facebookLogin).performClick()

        @JvmStatic
        fun onNightModeAnimate(act: MainActivity) = act.animateNightModeColors()
    }
}
