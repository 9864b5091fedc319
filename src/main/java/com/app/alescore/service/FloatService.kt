/*
 * Shows live football and basketball matches as small overlay cards drawn over other apps, and
 * records which matches the user has pinned in the local greenDAO table. The companion methods
 * write or delete a FloatMatch row and then send a synchronous local broadcast; the running
 * service's receiver reacts by adding, refreshing or removing a card. Cards are kept in two maps
 * keyed by match id, and each card's tag holds its JsonObject data, or null until data arrives.
 * Setup must run in order: the window manager and touch listener are created in onCreate, and
 * initFloatViews runs once overlay permission is granted. After that, refreshViews reschedules
 * itself every two seconds on the main thread.
 */
package com.app.alescore.service

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.app.alescore.BaseActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.bean.FloatMatch
import com.app.alescore.fragment.FragmentMainBasketballPage
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.greendao.FloatMatchDao
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyFloatRootView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.supascore.app.R

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.Date

import unnamed.BkMatchLiveScoreCoroutine
import unnamed.FadeInRunnable
import unnamed.FootballMatchLiveScoreCoroutine
import unnamed.GlideLoader
import unnamed.InitFloatServiceCoroutine
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.LocaleUtils
import unnamed.MatchClickListener
import unnamed.MatchTouchListener
import unnamed.PrefsUtils
import unnamed.RefreshRunnable
import unnamed.CoroutineUtils

/**
 * Almost all state is touched on the main thread: the handler loop, the receivers and the view
 * callbacks all run there. The two maps are the only record of which cards are on screen, so every
 * addView or removeView for a card must update its map entry too.
 */
class  FloatService : Service(){

    /**
     * Set in onCreate before anything else uses it, because initFloatViews, showMatchView and the
     * screen-size helpers all read it.
     */
    lateinit var windowManager: WindowManager

    /**
     * Attached to every card that showMatchView inflates, so one listener instance serves all
     * cards.
     */
    lateinit var matchTouchListener: View.OnTouchListener

    /**
     * Its tag is read as a View whose own tag is the match JsonObject (see fillRootView and
     * dismissViews).
     */
    var rootView : MyFloatRootView? = null

    /**
     * Added once in initFloatViews and kept invisible until something changes its visibility.
     */
    var clearView : View? = null

    var maskView : View? = null

    var panelView : View? = null

    var touchStartX = 0f

    var touchStartY = 0f

    var touchLastX = 0f

    var touchLastY = 0f

    var showPanel = false

    /**
     * Cards for sportType 0, keyed by match id; sportType 0 is drawn with the football helpers. A
     * card's tag holds its JsonObject, or null while it waits for data, and its R.id.tag_001 and
     * R.id.tag_002 tags hold the match id and type.
     */
    val fbViewMap = HashMap<Long,View>()

    /**
     * Cards for sportType 1, kept under the same rules as fbViewMap and drawn with the basketball
     * helpers.
     */
    val bkViewMap = HashMap<Long,View>()

    /**
     * The language saved when the service was created. onStartCommand compares it with the current
     * preference, and the date and penalty texts are resolved in this language.
     */
    lateinit var serviceLang : String

    /**
     * Registered only in initFloatViews, so broadcasts sent before initialisation, or without
     * overlay permission, reach no receiver and are dropped.
     */
    val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action) {
                "ACTION_ON_MATCH_FLOAT_STATUS_CHANGED" -> {
                    // The -1 defaults mark missing extras, and the check below drops any broadcast
                    // that lacks one of the three values.
                    val matchId = intent.getLongExtra("matchId", -1)
                    val sportType = intent.getIntExtra("sportType", -1)
                    val floatStatus = intent.getIntExtra("floatStatus", -1)
                    // floatStatus 1 adds a card, or refreshes an existing one, with no data yet.
                    // Any other valid value removes the card for that sport and id.
                    if(matchId != -1L && sportType != -1 && floatStatus != -1){
                        if (floatStatus == 1) {
                            showMatchView(
                                this@FloatService,
                                matchId,
                                sportType,
                                null
                            )
                        }else{
                            // Only sport types 0 and 1 have maps; any other type finds no view and
                            // nothing is removed.
                            val view = when(sportType){
                                0 -> fbViewMap[matchId]
                                1 -> bkViewMap[matchId]
                                else -> null
                            }
                            if(view != null){
                                when(sportType){
                                    // The map entry is dropped before removeView, so even when the
                                    // window manager throws, the card is no longer tracked or
                                    // refreshed.
                                    0 -> fbViewMap.remove(matchId)
                                    1 -> bkViewMap.remove(matchId)
                                }
                                try {
                                    windowManager.removeView(view)
                                }catch (e : java.lang.Exception){
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * All of these take the FloatService or a Context explicitly. That lets activities and
     * fragments pin or unpin matches without holding a reference to the service.
     */
    companion object {
        @JvmStatic
        fun showMatchView(
            context: FloatService,
            matchId: Long,
            type: Int,
            jsonObject: JsonObject?
        ){
            // Reuses the card already on screen for this sport and id, so showing a match twice
            // updates it in place rather than stacking a second window.
            val existingView = when(type){
                0 -> context.fbViewMap[matchId]
                1 -> context.bkViewMap[matchId]
                else -> null
            }
            // New-card path: inflate, fill, measure, place below any cards already stacked, add to
            // the window, then register it in its map.
            val matchView = if(existingView == null){
                val matchView = LayoutInflater.from(context).inflate(R.layout.layout_float_match,null)
                matchView.setOnTouchListener(context.matchTouchListener)

                // The tag is the data source fillMatchView reads. A null tag leaves the card in
                // its loading state, and refreshViews later picks up such cards by their null tag.
                matchView.tag = jsonObject

                // Must run before the layout params are computed, because fillMatchView ends by
                // measuring the view, and its measuredWidth and measuredHeight are used just
                // below.
                context.fillMatchView(matchView)

                val layoutParams = WindowManager.LayoutParams()
                layoutParams.type = if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                }else{
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                layoutParams.format = PixelFormat.RGBA_8888
                layoutParams.gravity = Gravity.START or Gravity.TOP
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
                // With gravity START|TOP, this x places the card flush against the right edge. For
                // example, a 1080-wide screen and a 300-wide card give x = 780.
                layoutParams.x = context.getScreenWidth() - matchView.measuredWidth
                // Stacking starts at 30% of the screen height. On a 2000-pixel screen the first
                // try is y = 600.
                var yFloat = context.getScreenHeight() * 0.30
                // Each time a card overlaps the tried band, the try moves to just below that card,
                // and the search starts again until no card overlaps. Example: a card at y = 550
                // with height 150 overlaps a try at 600, so the next try is 700.
                while (true){
                    val overlappingView = context.findOverlappingView(yFloat,matchView.measuredHeight)
                    if(overlappingView != null){
                        val params : WindowManager.LayoutParams = overlappingView.layoutParams as WindowManager.LayoutParams
                        yFloat = (params.y + overlappingView.measuredHeight).toDouble()
                    }else{
                        break
                    }
                }
                layoutParams.y = yFloat.toInt()
                // addView can throw, for example when overlay permission has been revoked. Nothing
                // here catches it, and the map entry below is only written after addView succeeds.
                context.windowManager.addView(matchView,layoutParams)
                when(type){
                    0 -> context.fbViewMap[matchId] = matchView
                    1 -> context.bkViewMap[matchId] = matchView
                }
                // The card starts shifted right by its own width. Because x already puts it at the
                // right edge, this places it just past the screen edge. The posted FadeInRunnable
                // is given target 0f and 300L.
                matchView.translationX = matchView.measuredWidth.toFloat()
                matchView.post(FadeInRunnable(matchView,0f,300L,null))
                matchView
            }else{
                //更新信息
                existingView.tag = jsonObject
                context.fillMatchView(existingView)
                existingView
            }
            // Both tags are set on new and reused cards alike, so any card in the maps carries its
            // own id and sport type.
            matchView.setTag(R.id.tag_001,matchId)
            matchView.setTag(R.id.tag_002,type)

            // With no data supplied, a one-element id list for this card's sport is handed to
            // deleteFloatMatches, which launches the MatchListLoader coroutine for it. The other
            // sport's list stays empty.
            if(jsonObject == null){
                val fbList = JsonArray()
                if(type == 0){
                    fbList.add(matchId)
                }
                val bkList = JsonArray()
                if(type == 1){
                    bkList.add(matchId)
                }
                context.deleteFloatMatches(fbList,bkList)
            }
        }

        /**
         * Inserts the pin first, then notifies the service synchronously, then makes sure the
         * service is running. The service is started even when matchId is null.
         */
        @JvmStatic
        fun addFloatMatch(context: Context, matchId: Long?, sportType: Int){
            if(matchId != null){
                val floatMatch = FloatMatch()
                floatMatch.userId = BaseActivity.getUserId(MyApp.instance)
                floatMatch.floatTime = System.currentTimeMillis()
                floatMatch.matchId = matchId
                floatMatch.type = sportType
                // Finds the highest sortIndex among rows of the same type, so new pins sort after
                // existing ones. A last value of 4 gives 5, and an empty table gives 0.
                val qb = MyApp.instance.daoSession.floatMatchDao.queryBuilder()
                qb.where(FloatMatchDao.Properties.Type.eq(floatMatch.type))
                qb.orderDesc(FloatMatchDao.Properties.SortIndex)
                qb.limit(1)
                val mLastFloatMatch = qb.unique()
                floatMatch.sortIndex = if(mLastFloatMatch != null){
                    // The !! throws if the last row of this type has a null sortIndex.
                    mLastFloatMatch.sortIndex!!+1
                }else{
                    0
                }
                MyApp.instance.daoSession.floatMatchDao.insert(
                    floatMatch
                )
                val intent = Intent("ACTION_ON_MATCH_FLOAT_STATUS_CHANGED")
                intent.putExtra("matchId",matchId)
                intent.putExtra("sportType",sportType)
                intent.putExtra("floatStatus",1)
                // sendBroadcastSync delivers to the registered receivers before it returns, so the
                // card is added before startFloatService runs.
                LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent)
            }
            startFloatService(context)
        }

        @JvmStatic
        fun findFloatMatch(matchId: Long?, sportType: Int): FloatMatch? {
            return queryFloatMatch(matchId,sportType)
        }

        /**
         * Deletes by the row's primary key _id and then broadcasts floatStatus 0, which the
         * running service turns into removal of the matching card. A null argument does nothing.
         */
        fun removeFloatMatch(context: Context, floatMatch: FloatMatch?){
            if(floatMatch != null){
                MyApp.instance.daoSession.floatMatchDao.deleteByKey(floatMatch._id)
                val intent = Intent("ACTION_ON_MATCH_FLOAT_STATUS_CHANGED")
                intent.putExtra("matchId",floatMatch.matchId)
                intent.putExtra("sportType",floatMatch.type)
                intent.putExtra("floatStatus",0)
                LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent)
            }
        }

        /**
         * Returns null for a null id or for any sport type other than 0 or 1. Otherwise it returns
         * the first row matching both id and type.
         */
        fun queryFloatMatch(matchId: Long?, sportType: Int): FloatMatch? {
            if(matchId == null){
                return null
            }
            return when(sportType){
                0 -> {
                    val qb = MyApp.instance.daoSession.floatMatchDao.queryBuilder()
                    qb.where(FloatMatchDao.Properties.MatchId.eq(matchId),FloatMatchDao.Properties.Type.eq(0))
                    // limit(1) keeps unique() from failing when several rows share an id and type,
                    // because only one row can come back.
                    qb.limit(1)
                    qb.unique()
                }
                1 -> {
                    val qb = MyApp.instance.daoSession.floatMatchDao.queryBuilder()
                    qb.where(FloatMatchDao.Properties.MatchId.eq(matchId),FloatMatchDao.Properties.Type.eq(1))
                    qb.limit(1)
                    qb.unique()
                }
                else -> null
            }
        }

        fun startFloatService(context: Context){
            try {
                // Exceptions from startService are printed and swallowed. This covers the
                // IllegalStateException that newer Android versions throw when a background app
                // starts a service.
                context.startService(Intent(context,FloatService::class.java))
            }catch (e : java.lang.Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Call only once: onCreate and onStartCommand guard it with isInitialized, which this method
     * sets last. Calling it twice would register the receiver twice, add a second clear view and
     * start a second refresh loop.
     */
    fun initFloatViews(){
        GlobalScope.launch(
            MainActivity.DEFAULT_SCOPE_ERROR_HANDLER,
            block = InitFloatServiceCoroutine(this)
        )
        // Starts the self-rescheduling two-second loop. The loop keeps running until onDestroy.
        refreshViews()

        //注册APP内的悬浮窗消息监听
        val intentFilter = IntentFilter("ACTION_ON_MATCH_FLOAT_STATUS_CHANGED")
        // The receiver is registered only here, which is why onDestroy unregisters it only when
        // isInitialized is true.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter)

        //添加消除的框
        clearView = LayoutInflater.from(this).inflate(R.layout.layout_float_match_clear,null)
        if(clearView != null){
            // measure(0, 0) passes UNSPECIFIED specs, because a MeasureSpec of 0 is UNSPECIFIED
            // with size 0. This gives the view its natural size, which the x and y below need
            // before the view is attached.
            clearView!!.measure(0, 0)
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.type = if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            }else{
                WindowManager.LayoutParams.TYPE_PHONE
            }
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            layoutParams.format = PixelFormat.RGBA_8888
            layoutParams.gravity = Gravity.START or Gravity.TOP
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Centres the view horizontally. A 1080-wide screen and a 200-wide view give x = 440.
            layoutParams.x = (getScreenWidth() - clearView!!.measuredWidth)/2
            // Places the top 1.5 view-heights above the bottom edge, leaving half a height of gap.
            // A 2000-high screen and a 200-high view give y = 1700, so the view ends at 1900.
            layoutParams.y = (getScreenHeight() - clearView!!.measuredHeight * 1.5).toInt()
            windowManager.addView(clearView,layoutParams)
            // Added now but hidden, so later code only has to change its visibility instead of
            // adding a window.
            clearView!!.visibility = View.INVISIBLE
        }

        CoroutineUtils.d("Float Service init finished!!!")
        // Set last, so an exception earlier in setup leaves the flag false and a later
        // onStartCommand tries initialisation again.
        isInitialized = true
    }

    var isInitialized = false

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()
        CoroutineUtils.d("onCreate=====================")
        // Must come first, because initFloatViews and both screen-size helpers read windowManager.
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager

        // Captured once per service instance. onStartCommand compares it with the current
        // preference to detect a language change.
        serviceLang = PrefsUtils.getLanguage(applicationContext)
        CoroutineUtils.d("serviceLang:$serviceLang")

        matchTouchListener = MatchTouchListener(this)

        val ff = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // Registered on every create, whatever the overlay permission, and unregistered
        // unconditionally in onDestroy to match.
        registerReceiver(keyReceiver,ff)

        // Without overlay permission no cards can be added, so setup is skipped. A later
        // onStartCommand retries once the permission is granted.
        if(AppUiUtils.hasOverlayPermission(this) && !isInitialized){
            initFloatViews()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Every string the service resolves through its own resources uses the language saved in
        // preferences, not the system locale.
        val context = LocaleUtils.createContext(newBase,PrefsUtils.getLanguage(newBase))
        val configuration = context.resources.configuration
        // Keeps the service's locale configuration when a configuration override is applied
        val wrappedContext = object : ContextThemeWrapper(context, androidx.appcompat.R.style.Theme_AppCompat_Empty) {
            override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
                overrideConfiguration?.setTo(configuration)
                super.applyOverrideConfiguration(overrideConfiguration)
            }
        }
        super.attachBaseContext(wrappedContext)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        CoroutineUtils.d("onStartCommand=====================")
        val currentLang = PrefsUtils.getLanguage(applicationContext)
        CoroutineUtils.d("currentLang:$currentLang")
        // The language changed since onCreate, so the service stops itself and asks to be started
        // again, rather than redrawing cards with the old strings.
        if(serviceLang != currentLang){
            CoroutineUtils.d("app语言已变更，重启服务")
            stopSelf()
            startFloatService(applicationContext)
        }else{
            // The same guard as onCreate. It lets a later start finish setup after overlay
            // permission is granted.
            if(AppUiUtils.hasOverlayPermission(this) && !isInitialized){
                initFloatViews()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        CoroutineUtils.d("onDestroy=====================")
        // Paired with the unconditional registration in onCreate.
        unregisterReceiver(keyReceiver)
        // The local receiver and all overlay windows exist only after initFloatViews. An
        // uninitialised service therefore has only keyReceiver to clean up.
        if(isInitialized){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver)
            mainHandler.removeCallbacksAndMessages(null)

            // Each removal is wrapped separately, so one window that is already detached does not
            // stop the others from being removed.
            for(view in fbViewMap.values){
                try {
                    windowManager.removeView(view)
                }catch (e : java.lang.Exception){
                    e.printStackTrace()
                }
            }
            for(view in bkViewMap.values){
                try {
                    windowManager.removeView(view)
                }catch (e : java.lang.Exception){
                    e.printStackTrace()
                }
            }
            clearView?.let {
                try {
                    windowManager.removeView(it)
                }catch (e : java.lang.Exception){
                    e.printStackTrace()
                }
            }
            maskView?.let {
                try {
                    windowManager.removeView(it)
                }catch (e : java.lang.Exception){
                    e.printStackTrace()
                }
            }
            panelView?.let {
                try {
                    windowManager.removeView(it)
                }catch (e : java.lang.Exception){
                    e.printStackTrace()
                }
            }
            rootView?.let {
                try {
                    windowManager.removeView(it)
                }catch (e : java.lang.Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        CoroutineUtils.d("onTaskRemoved=====================")

    }


    /**
     * On API 30+ this returns the right edge of the current window bounds. That equals the width
     * when the bounds start at 0, and it includes system bar areas. Older versions use the default
     * display's width.
     */
    fun getScreenWidth():Int{
        if(android.os.Build.VERSION.SDK_INT >= 30){
            val bounds = windowManager.currentWindowMetrics.bounds
            return bounds.right
        }else{
            return windowManager.defaultDisplay.width
        }
    }

    /**
     * The same approach as getScreenWidth, using the bottom edge of the bounds or the display
     * height.
     */
    fun getScreenHeight():Int{
        if(android.os.Build.VERSION.SDK_INT >= 30){
            val bounds = windowManager.currentWindowMetrics.bounds
            return bounds.bottom
        }else{
            return windowManager.defaultDisplay.height
        }
    }

    /**
     * Fills the expanded card from the data of the match view stored as rootView's tag. Local
     * status 0 is the only case that reaches the highlighted styling and the blinking animation at
     * the end. Every other status returns early with plain styling.
     */
    fun fillRootView(){
        val root: ViewGroup? = rootView
        if(root != null){
            val matchView = root.findViewById<View>(R.id.matchView)
            val cardView = root.findViewById<View>(R.id.cardView)
            val timeAnim = root.findViewById<TextView>(R.id.timeAnim)
            timeAnim.visibility = View.GONE
            val leagueName = root.findViewById<TextView>(R.id.leagueName)
            val homeLogo = root.findViewById<ImageView>(R.id.homeLogo)
            val awayLogo = root.findViewById<ImageView>(R.id.awayLogo)
            val homeName = root.findViewById<TextView>(R.id.homeName)
            val awayName = root.findViewById<TextView>(R.id.awayName)
            val homeScore = root.findViewById<TextView>(R.id.homeScore)
            val awayScore = root.findViewById<TextView>(R.id.awayScore)
            val scoreTextTop = root.findViewById<TextView>(R.id.scoreTextTop)
            val heng = root.findViewById<TextView>(R.id.heng)
            val bf = root.findViewById<TextView>(R.id.bf)
            // Cleared first, so a root view whose data is missing or of an unknown sport is left
            // with no click action from an earlier match.
            cardView.setOnClickListener(null)

            // The root view's tag is the match view whose tag holds the match data
            val jsonObj = (root.tag as? View)?.tag as? JsonObject
            if(jsonObj != null){
                val matchId = jsonObj.getLong("matchId")
                leagueName.text = jsonObj.getString("leagueName")
                homeName.text = jsonObj.getString("homeName")
                awayName.text = jsonObj.getString("awayName")
                val animator: ObjectAnimator
                // Any sportType other than 0 or 1 returns at the else branch. The texts set above
                // stay, but the logos, scores and click listener are left untouched.
                when(jsonObj.getInteger("sportType")){
                    0 -> {
                        val status = jsonObj.getInteger("status")
                        var color = Color.DKGRAY
                        try {
                            // A missing or unparsable mainLeagueColor keeps the default colour set
                            // just above.
                            color = Color.parseColor(jsonObj.getString("mainLeagueColor"))
                        }catch (e:Exception){
                        }
                        matchView.setBackgroundColor(color)
                        cardView.setOnClickListener(MatchClickListener(this, matchId, 0))
                        if(AppUiUtils.isNonEmptyString(jsonObj.getString("homeLogo"))){
                            GlideLoader.load(
                                jsonObj,
                                "homeLogo",
                                Glide.with(this),
                                R.mipmap.fb_team_default
                            ).error(R.mipmap.fb_team_default)
                                .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                                .into(homeLogo)
                        }else{
                            homeLogo.setImageResource(R.mipmap.fb_team_default)
                        }
                        if(AppUiUtils.isNonEmptyString(jsonObj.getString("awayLogo"))){
                            GlideLoader.load(
                                jsonObj,
                                "awayLogo",
                                Glide.with(this),
                                R.mipmap.fb_team_default
                            ).error(R.mipmap.fb_team_default)
                                .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                                .into(awayLogo)
                        }else{
                            awayLogo.setImageResource(R.mipmap.fb_team_default)
                        }
                        // Football reads element 1 of the score array as "home:away". For example,
                        // "2:1" gives home 2 and away 1. A missing entry or bad format falls back
                        // to 0 and 0.
                        val scoreArray = jsonObj.getJSONArray("score")
                        run {
                            if(scoreArray != null && scoreArray.size > 1){
                                try {
                                    val score = scoreArray.getString(1)
                                    val home = score.split(":")[0]
                                    val away = score.split(":")[1]
                                    homeScore.text = home
                                    awayScore.text = away
                                    // Leaves the run block early, so the 0 and 0 fallback below
                                    // applies only when parsing failed or the array is too short.
                                    return@run
                                }catch (e:Exception){
                                }
                            }
                            homeScore.text = "0"
                            awayScore.text = "0"
                        }
                        homeScore.setTextColor(Color.WHITE)
                        awayScore.setTextColor(Color.WHITE)
                        heng.setTextColor(Color.WHITE)
                        heng.text = "-"
                        bf.text = ""
                        // Plain styling is applied first. The highlighted branch after the when
                        // overwrites these colours and the top text for local status 0.
                        scoreTextTop.setTextColor(0x88FFFFFF.toInt())
                        try {
                            val matchTimeInMillis = jsonObj.getLong("matchTimeInMillis")
                            // The date pattern comes from a resource resolved in serviceLang, with
                            // " HH:mm" appended. A missing or bad time shows "--:--".
                            val dateFormat = LocaleUtils.createContext(this, serviceLang).getString(R.string.date_format_2)
                            scoreTextTop.text = AppUiUtils.formatDate(Date(matchTimeInMillis), "$dateFormat HH:mm")
                        }catch (e:Exception){
                            scoreTextTop.text = "--:--"
                        }
                        // Local status 1 hides the scores and shows "VS". Local status 2 keeps the
                        // parsed scores. Any other value hides the scores as well. All three show
                        // the status text and return before the highlighting.
                        when(FragmentMainFootballPage.toLocalStatus(status)){
                            0 -> {
                            }
                            1 -> {
                                bf.text = FragmentMainFootballPage.getStatusText(this, status)
                                homeScore.text = ""
                                awayScore.text = ""
                                heng.text = "VS"
                                return
                            }
                            2 -> {
                                bf.text = FragmentMainFootballPage.getStatusText(this, status)
                                return
                            }
                            else -> {
                                homeScore.text = ""
                                awayScore.text = ""
                                heng.text = "VS"
                                bf.text = FragmentMainFootballPage.getStatusText(this, status)
                                return
                            }
                        }
                        // Only local status 0 reaches this point. It switches to the highlight
                        // colour and shows the elapsed time, or the penalty string when the raw
                        // status is 9.
                        homeScore.setTextColor(0xFFFFF500.toInt())
                        awayScore.setTextColor(0xFFFFF500.toInt())
                        heng.setTextColor(0xFFFFF500.toInt())
                        scoreTextTop.setTextColor(0xFFFFF500.toInt())
                        scoreTextTop.text = if(status == 9){
                            LocaleUtils.createContext(this, serviceLang).getString(R.string.penalty)
                        }else jsonObj.getString("elapsedTime")
                        timeAnim.visibility = View.VISIBLE
                        timeAnim.setTextColor(0xFFFFF500.toInt())
                        // The tag marks an animation already running on this view. Returning here
                        // keeps repeated refreshes from stacking extra animators on the same view.
                        if(timeAnim.tag != null){
                            return
                        }
                        animator = ObjectAnimator.ofFloat(timeAnim, "alpha", 1f, 0f)
                    }
                    // Same flow as football, but with basketball status helpers and a default
                    // header colour from resources.
                    1 -> {
                        val status = jsonObj.getInteger("status")
                        var color = resources.getColor(R.color.color_basketball_header)
                        try {
                            color = Color.parseColor(jsonObj.getString("mainLeagueColor"))
                        }catch (e:Exception){
                        }
                        matchView.setBackgroundColor(color)
                        cardView.setOnClickListener(MatchClickListener(this, matchId, 1))
                        if(AppUiUtils.isNonEmptyString(jsonObj.getString("homeLogo"))){
                            GlideLoader.load(
                                jsonObj,
                                "homeLogo",
                                Glide.with(this),
                                R.mipmap.bk_team_default
                            ).error(R.mipmap.bk_team_default)
                                .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                                .into(homeLogo)
                        }else{
                            homeLogo.setImageResource(R.mipmap.bk_team_default)
                        }
                        if(AppUiUtils.isNonEmptyString(jsonObj.getString("awayLogo"))){
                            GlideLoader.load(
                                jsonObj,
                                "awayLogo",
                                Glide.with(this),
                                R.mipmap.bk_team_default
                            ).error(R.mipmap.bk_team_default)
                                .transition(DrawableTransitionOptions.with(MyApp.lruCache))
                                .into(awayLogo)
                        }else{
                            awayLogo.setImageResource(R.mipmap.bk_team_default)
                        }
                        // Basketball reads element 5, with the sides reversed. For "88:95", home
                        // shows 95 and away shows 88.
                        val scoreArray = jsonObj.getJSONArray("score")
                        run {
                            if(scoreArray != null && scoreArray.size > 5){
                                try {
                                    val score = scoreArray.getString(5)
                                    val home = score.split(":")[1]
                                    val away = score.split(":")[0]
                                    homeScore.text = home
                                    awayScore.text = away
                                    return@run
                                }catch (e:Exception){
                                }
                            }
                            homeScore.text = "0"
                            awayScore.text = "0"
                        }
                        homeScore.setTextColor(Color.WHITE)
                        awayScore.setTextColor(Color.WHITE)
                        heng.setTextColor(Color.WHITE)
                        heng.text = "-"
                        bf.text = ""
                        scoreTextTop.setTextColor(0x88FFFFFF.toInt())
                        try {
                            val matchTimeInMillis = jsonObj.getLong("matchTimeInMillis")
                            val dateFormat = LocaleUtils.createContext(this, serviceLang).getString(R.string.date_format_2)
                            scoreTextTop.text = AppUiUtils.formatDate(Date(matchTimeInMillis), "$dateFormat HH:mm")
                        }catch (e:Exception){
                            scoreTextTop.text = "--:--"
                        }
                        when(FragmentMainBasketballPage.getLocalMatchStatus(status)){
                            0 -> {
                            }
                            1 -> {
                                bf.text = FragmentMainBasketballPage.getItemStatusText(this, status)
                                homeScore.text = ""
                                awayScore.text = ""
                                heng.text = "VS"
                                return
                            }
                            2 -> {
                                bf.text = FragmentMainBasketballPage.getItemStatusText(this, status)
                                return
                            }
                            else -> {
                                homeScore.text = ""
                                awayScore.text = ""
                                heng.text = "VS"
                                bf.text = FragmentMainBasketballPage.getItemStatusText(this, status)
                                return
                            }
                        }
                        homeScore.setTextColor(0xFFFFF500.toInt())
                        awayScore.setTextColor(0xFFFFF500.toInt())
                        heng.setTextColor(0xFFFFF500.toInt())
                        scoreTextTop.setTextColor(0xFFFFF500.toInt())
                        // The top line shows the status text, followed by the remaining time when
                        // that field is not empty.
                        val statusText = FragmentMainBasketballPage.getItemStatusText(this, status)
                        scoreTextTop.text = if(AppUiUtils.isNonEmptyString(jsonObj.getString("remainTime"))){
                            statusText + " " + jsonObj.getString("remainTime")
                        }else statusText
                        timeAnim.visibility = View.VISIBLE
                        timeAnim.setTextColor(0xFFFFF500.toInt())
                        if(timeAnim.tag != null){
                            return
                        }
                        animator = ObjectAnimator.ofFloat(timeAnim, "alpha", 1f, 0f)
                    }
                    else -> return
                }
                // Fades alpha from 1 to 0 over 500 ms and back again without end, one blink per
                // second. The tag set below stops later fills from starting another animator.
                animator.duration = 500
                animator.repeatMode = ObjectAnimator.REVERSE
                animator.repeatCount = ObjectAnimator.INFINITE
                animator.start()
                timeAnim.tag = true
            }
        }
    }

    /**
     * Resets the card to a loading state first (progress visible, logos invisible, score and blink
     * hidden), then fills it when the tag holds data of sport 0 or 1. It always ends by measuring
     * the view, and showMatchView relies on that measured size.
     */
    @SuppressLint("SetTextI18n")
    fun fillMatchView(view: View){

        // A null or non-JsonObject tag leaves the card showing only the progress bar.
        val jsonObj = view.tag as? JsonObject

        // The !! fails fast if the inflated layout lacks any of these ids.
        val dateView = view.findViewById<View>(R.id.dateView)!!
        dateView.visibility = View.INVISIBLE
        val dateTv = view.findViewById<TextView>(R.id.dateTv)!!
        val timeAnim = view.findViewById<TextView>(R.id.timeAnim)!!
        timeAnim.visibility = View.GONE
        val homeLogo = view.findViewById<ImageView>(R.id.homeLogo)!!
        homeLogo.visibility = View.INVISIBLE
        val awayLogo = view.findViewById<ImageView>(R.id.awayLogo)!!
        awayLogo.visibility = View.INVISIBLE
        val scoreView = view.findViewById<TextView>(R.id.score)!!
        scoreView.visibility = View.GONE
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)!!
        // The bar stays visible only when there is no data or the sportType is unknown. Both sport
        // branches hide it.
        progressBar.visibility = View.VISIBLE

        if(jsonObj != null){
            when(jsonObj.getInteger("sportType")){
                0 -> {
                    progressBar.visibility = View.GONE
                    homeLogo.visibility = View.VISIBLE
                    GlideLoader.load(
                        jsonObj,
                        "homeLogo",
                        Glide.with(this),
                        R.mipmap.fb_team_default
                    ).error(R.mipmap.fb_team_default)
                        .transition(
                            DrawableTransitionOptions.with(
                            MyApp.lruCache
                        )).into(homeLogo)

                    awayLogo.visibility = View.VISIBLE
                    GlideLoader.load(
                        jsonObj,
                        "awayLogo",
                        Glide.with(this),
                        R.mipmap.fb_team_default
                    ).error(R.mipmap.fb_team_default)
                        .transition(
                            DrawableTransitionOptions.with(
                            MyApp.lruCache
                        )).into(awayLogo)

                    scoreView.visibility = View.VISIBLE
                    // The switch uses the local status from toLocalStatus, while the penalty check
                    // below reads the raw status value.
                    val status = FragmentMainFootballPage.toLocalStatus(jsonObj.getInteger("status"))
                    when(status){
                        0 -> {
                            scoreView.setTextColor(0xFFE00000.toInt())

                            try {
                                // The limit of 2 splits only on the first colon. Element 1 "2:1"
                                // becomes "2 - 1", and a missing entry or bad format shows "0 -
                                // 0".
                                val ss = jsonObj.getJSONArray("score").getString(1).split(":",limit = 2)
                                scoreView.text = "${ss[0]} - ${ss[1]}"
                            }catch (e:Exception){
                                scoreView.text = "0 - 0"
                            }

                            dateView.visibility = View.VISIBLE
                            // Raw status 9 shows the penalty string in serviceLang. Otherwise the
                            // card shows the elapsed time field.
                            dateTv.text = if(jsonObj.getInteger("status") == 9){
                                LocaleUtils.createContext(this, this.serviceLang).getString(
                                    R.string.penalty)
                            }else jsonObj.getString("elapsedTime")

                            timeAnim.visibility = View.VISIBLE
                            // The tag marks a running blink, so refreshing a live card every two
                            // seconds starts at most one animator.
                            if(timeAnim.tag == null){
                                val animator = ObjectAnimator.ofFloat(timeAnim, "alpha", 1f, 0f)
                                animator.duration = 500
                                animator.repeatMode = ObjectAnimator.REVERSE
                                animator.repeatCount = ObjectAnimator.INFINITE
                                animator.start()
                                timeAnim.tag = true
                            }
                        }
                        // Local status 1 shows "VS" and the kick-off time as HH:mm, or an empty
                        // text when the time is missing or bad.
                        1 -> {
                            scoreView.setTextColor(Color.BLACK)
                            scoreView.text = "VS"
                            dateView.visibility = View.VISIBLE
                            try {
                                val matchTimeInMillis = jsonObj.getLong("matchTimeInMillis")
                                val time = AppUiUtils.formatDate(
                                    Date(
                                        matchTimeInMillis
                                    ),
                                    "HH:mm"
                                )
                                dateTv.text = time
                            }catch (e:Exception){
                                dateTv.text = ""
                            }
                        }
                        // Local status 2 shows the status text together with the parsed score.
                        2 -> {
                            dateView.visibility = View.VISIBLE
                            dateTv.text = FragmentMainFootballPage.getStatusText(this,jsonObj.getInteger("status"))
                            scoreView.setTextColor(Color.BLACK)
                            try {
                                val score = jsonObj.getJSONArray("score").getString(1).split(":", limit = 2)
                                scoreView.text = score[0]+" - "+score[1]
                            }catch (e:Exception){
                                scoreView.text = "0 - 0"
                            }
                        }
                        else -> {
                            dateView.visibility = View.VISIBLE
                            dateTv.text = FragmentMainFootballPage.getStatusText(this,jsonObj.getInteger("status"))
                            scoreView.setTextColor(Color.BLACK)
                            scoreView.text = "VS"
                        }
                    }
                }
                1 -> {
                    progressBar.visibility = View.GONE
                    homeLogo.visibility = View.VISIBLE
                    GlideLoader.load(
                        jsonObj,
                        "homeLogo",
                        Glide.with(this),
                        R.mipmap.bk_team_default
                    ).error(R.mipmap.bk_team_default)
                        .transition(
                            DrawableTransitionOptions.with(
                            MyApp.lruCache
                        )).into(homeLogo)

                    awayLogo.visibility = View.VISIBLE
                    GlideLoader.load(
                        jsonObj,
                        "awayLogo",
                        Glide.with(this),
                        R.mipmap.bk_team_default
                    ).error(R.mipmap.bk_team_default)
                        .transition(
                            DrawableTransitionOptions.with(
                            MyApp.lruCache
                        )).into(awayLogo)

                    scoreView.visibility = View.VISIBLE
                    val status = FragmentMainBasketballPage.getLocalMatchStatus(jsonObj.getInteger("status"))
                    when(status){
                        0 -> {
                            scoreView.setTextColor(0xFFE00000.toInt())

                            try {
                                // Basketball reads element 5 with the sides reversed. "88:95" is
                                // shown as "95 - 88".
                                val ss = jsonObj.getJSONArray("score").getString(5).split(":",limit = 2)
                                scoreView.text = "${ss[1]} - ${ss[0]}"
                            }catch (e:Exception){
                                scoreView.text = "0 - 0"
                            }

                            dateView.visibility = View.VISIBLE
                            dateTv.text = if(jsonObj.getInteger("status") == 9){
                                LocaleUtils.createContext(this, this.serviceLang).getString(
                                    R.string.penalty)
                            }else jsonObj.getString("elapsedTime")
                            // This assignment replaces the one just above. The card shows the
                            // status text, plus the remaining time when that field is not empty.
                            dateTv.text = if(AppUiUtils.isNonEmptyString(jsonObj.getString("remainTime"))){
                                FragmentMainBasketballPage.getItemStatusText(this,jsonObj.getInteger("status")) + " " + jsonObj.getString("remainTime")
                            }else FragmentMainBasketballPage.getItemStatusText(this,jsonObj.getInteger("status"))

                            timeAnim.visibility = View.VISIBLE
                            if(timeAnim.tag == null){
                                val animator = ObjectAnimator.ofFloat(timeAnim, "alpha", 1f, 0f)
                                animator.duration = 500
                                animator.repeatMode = ObjectAnimator.REVERSE
                                animator.repeatCount = ObjectAnimator.INFINITE
                                animator.start()
                                timeAnim.tag = true
                            }
                        }
                        1 -> {
                            scoreView.setTextColor(Color.BLACK)
                            scoreView.text = "VS"
                            dateView.visibility = View.VISIBLE
                            try {
                                val matchTimeInMillis = jsonObj.getLong("matchTimeInMillis")
                                val time = AppUiUtils.formatDate(
                                    Date(
                                        matchTimeInMillis
                                    ),
                                    "HH:mm"
                                )
                                dateTv.text = time
                            }catch (e:Exception){
                                dateTv.text = ""
                            }
                        }
                        2 -> {
                            dateView.visibility = View.VISIBLE
                            dateTv.text = FragmentMainBasketballPage.getItemStatusText(this,jsonObj.getInteger("status"))
                            scoreView.setTextColor(Color.BLACK)
                            try {
                                val score = jsonObj.getJSONArray("score").getString(5).split(":", limit = 2)
                                scoreView.text = score[1]+" - "+score[0]
                            }catch (e:Exception){
                                scoreView.text = "0 - 0"
                            }
                        }
                        else -> {
                            dateView.visibility = View.VISIBLE
                            dateTv.text = FragmentMainBasketballPage.getItemStatusText(this,jsonObj.getInteger("status"))
                            scoreView.setTextColor(Color.BLACK)
                            scoreView.text = "VS"
                        }
                    }

                }
            }
        }

        // The UNSPECIFIED specs give the card its natural size. showMatchView and
        // findOverlappingView read measuredWidth and measuredHeight for positioning and stacking.
        view.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED)

    }

    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS, which the system sends when the user
     * presses Home or opens recent apps. The open overlay views are then dismissed.
     */
    val keyReceiver : BroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            when(intent.action){
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    dismissViews()
                }
            }
        }
    }

    /**
     * Starts 200 ms exit animations for the mask, the expanded root view and the panel. Each
     * animation gets a listener built from the view and this service. Null views are skipped.
     */
    fun dismissViews(){

        maskView?.let {
            // Animates the mask's int value from the first constant to the second.
            AppUiUtils.animateIntValue(it,0x44000000,0x00000000,200,PanelRemoveListener(it,this))
        }

        rootView?.let {
            // Brings the match card stored as the root view's tag back to full alpha while the
            // root view fades out.
            AppUiUtils.animateAlpha(it.tag as View,1f,200,null)
            AppUiUtils.animateAlpha(it,0f,200,FloatRootRemoveListener(it,this))
        }

        panelView?.let {
            AppUiUtils.animateAlpha(it,0f,200,OverlayRemoveListener(it,this))
        }
    }

    /**
     * Returns the first card whose vertical band overlaps the band from yFloat to yFloat + height,
     * checking football cards first. For example, a card at y = 550 and 150 high overlaps a try at
     * 600 with height 200, because 700 > 600 and 550 - 600 < 200.
     */
    fun findOverlappingView(yFloat: Double, height: Int): View? {
        for(view in fbViewMap.values){
            val params : WindowManager.LayoutParams = view.layoutParams as WindowManager.LayoutParams
            // Two bands overlap when each one starts before the other ends. Cards that only touch
            // edge to edge do not count.
            if(params.y + view.measuredHeight > yFloat && params.y - yFloat < height){
                return view
            }
        }
        for(view in bkViewMap.values){
            val params : WindowManager.LayoutParams = view.layoutParams as WindowManager.LayoutParams
            if(params.y + view.measuredHeight > yFloat && params.y - yFloat < height){
                return view
            }
        }
        return null
    }

    /**
     * Launches MatchListLoader on GlobalScope with both id lists and this service. Errors go to
     * the shared default handler, and this method returns before the coroutine finishes.
     */
    fun deleteFloatMatches(fbList: JsonArray, bkList: JsonArray) {
        GlobalScope.launch(
            MainActivity.DEFAULT_SCOPE_ERROR_HANDLER,
            block = MatchListLoader(
                fbList,
                this,
                bkList
            )
        )
    }

    /**
     * Bound to the main looper, so the reposted RefreshRunnable runs on the UI thread, where the
     * cards may be touched.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Refreshes live scores, requests data for match views that have none yet,
     * and schedules itself again after 2 seconds.
     */
    fun refreshViews(){
        // The counter is reset to 0 after each launch, so the increment brings it back to 1 and
        // the live-score coroutines start on each pass.
        refreshCounter++
        if(refreshCounter >= 1){
            GlobalScope.launch(
                MainActivity.DEFAULT_SCOPE_ERROR_HANDLER,
                block = FootballMatchLiveScoreCoroutine(this)
            )
            GlobalScope.launch(
                MainActivity.DEFAULT_SCOPE_ERROR_HANDLER,
                block = { BkMatchLiveScoreCoroutine(this@FloatService).run() }
            )
            refreshCounter = 0L
        }

        // Collects the ids of cards whose tag is still null, meaning cards that have been shown
        // but have no data yet.
        val fbList = JsonArray()
        val bkList = JsonArray()


        for (matchId in fbViewMap.keys) {
            val view = fbViewMap[matchId]
            // Only cards with no data are collected; cards that already hold data are left alone.
            if (view?.tag == null) {
                fbList.add(matchId)
            }
        }


        for (matchId in bkViewMap.keys) {
            val view = bkViewMap[matchId]
            if (view?.tag == null) {
                bkList.add(matchId)
            }
        }

        // deleteFloatMatches is called only when at least one card lacks data, so passes where
        // every card has data launch no extra coroutine.
        if(AppUiUtils.isListNotEmpty(fbList) || AppUiUtils.isListNotEmpty(bkList)){
            deleteFloatMatches(
                fbList,
                bkList
            )
        }

        // Schedules the next pass 2000 ms from now.
        mainHandler.postDelayed(RefreshRunnable(this),2000)
    }
    /**
     * Read and reset only by refreshViews.
     */
    var refreshCounter = 0L
}
