/*
 * Shows one football player's performance in a match as a bottom sheet that slides up over a
 * dimmed background, and lets the user favourite or share it. initNet runs three background tasks
 * in parallel, then fills the hidden match header, the rating and stats block, and the player
 * card, and fades the content in. When match data arrives, a polling loop starts that re-fetches
 * the live score every 1.5 seconds while the activity is started. The loop stops once the local
 * status maps to 2 or 3. matchInfo is the shared state: the refresh loop, the header renderer and
 * the share handler all read it. The share button draws the header, card and stats into one
 * watermarked JPEG and then starts a share request.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentFootballZhenRong
import com.app.alescore.fragment.FragmentMainFootballPage
import com.app.alescore.util.AppUiUtils
import com.supascore.app.R
import kotlinx.android.synthetic.main.act_fb_match_player_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CharBuilders
import unnamed.CollectManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as CrossFadeOptions
import unnamed.GlideLoader
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import java.io.File
import java.io.FileOutputStream

class FBMatchPlayerInfoActivity : BaseActivity() {

    companion object {

        /**
         * Opens the sheet with no window transition, so the slide-in animation started in onCreate
         * is the only motion the user sees.
         */
        @JvmStatic
        fun startActivity(activity: Activity, matchId: Long?, playerId: Long?) {
            val intent = Intent(activity, FBMatchPlayerInfoActivity::class.java)
            intent.putExtra("matchId", matchId)
            intent.putExtra("playerId", playerId)
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }

        /**
         * Opens the full player profile for the activity's own playerId rather than an id from
         * info; info supplies only the logos and names, and -1 is passed through unchanged.
         */
        @JvmStatic
        fun onPlayerItemClick(act: FBMatchPlayerInfoActivity, info: JsonObject, v: View) {
            FootballPlayerInfoActivity.startActivity(act.activity, act.playerId, info.getString("logo"), info.getString("name"), info.getString("teamLogo"), info.getString("teamName"), -1)
        }

        @JvmStatic
        fun onBackClick(act: FBMatchPlayerInfoActivity, v: View) = act.onBackPressed()

        @JvmStatic
        fun onViewClick(act: FBMatchPlayerInfoActivity, v: View) = act.onBackPressed()

        /**
         * Entry point for a delayed callback to resume the live-score polling loop; it does
         * nothing if matchInfo has not been loaded yet.
         */
        @JvmStatic
        fun runPostedTask(act: FBMatchPlayerInfoActivity) = act.startAutoRefresh()
    }

    /**
     * Last match detail received, set only by notifyInfoDataChanged; null until the first load,
     * and while it is null startAutoRefresh returns at once.
     */
    internal var matchInfo: JsonObject? = null
    /**
     * Mirrors onStart/onStop so that the polling loop only hits the network while the activity is
     * visible.
     */
    private var isActivityStarted = false
    /**
     * Guards against starting a second polling loop when the user pulls to refresh after the first
     * successful load.
     */
    private var autoRefreshStarted = false

    override fun finish() {
        super.finish()
        // Cancels the system exit animation, because onBackPressed has already slid the sheet out
        // before finish runs.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // Double taps, and the several touch events closeView reports for one press, would each
        // restart the exit animation; calls within 500 ms are dropped.
        if (AppUiUtils.isRapidClickWithin(500L)) {
            return
        }

        try {
            val animation = AnimationUtils.loadAnimation(activity, R.anim.out_to_bottom)
            // Keeps the sheet at its off-screen end position until the real back handling runs, so
            // it does not flash back into place.
            animation.fillAfter = true
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // The real back handling, and so finish, is deferred until the slide-out ends;
                    // calling it at once would cut the animation off.
                    super@FBMatchPlayerInfoActivity.onBackPressed()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            mainView?.startAnimation(animation)

            // Fades the background colour back to 0 over the same 300 ms used to dim it in
            // onCreate.
            AppUiUtils.animateIntValue(mainBackground, (0x88000000).toInt(), 0, 300L, null)

        } catch (e: Exception) {
            e.printStackTrace()
            // If the animation cannot be set up, the activity still closes, just without the
            // slide-out.
            super.onBackPressed()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // A transparent window background lets the previous screen show through behind the dimmed
        // mainBackground.
        window.setBackgroundDrawable(ColorDrawable(0))

        setContentView(R.layout.act_fb_match_player_info)

        // The header stays invisible on screen, but it is still laid out, so it has a size when
        // the share handler draws it into the image.
        headContentHide?.visibility = View.INVISIBLE

        // Must come after setContentView, because collectIv is looked up from the inflated layout;
        // playerId is read lazily from the intent here.
        initCollect(playerId)

        // Content starts fully transparent and is faded in by firstShow only after the first data
        // load.
        playerInfoView?.alpha = 0f
        contentLayout?.alpha = 0f

        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener { initNet() }

        // Returning true consumes every touch event. Each event calls onBackPressed, and the 500
        // ms rapid-click guard reduces a down/up pair to a single close.
        closeView.setOnTouchListener { _, _ ->
            onBackPressed()
            true
        }

        mainBackground.setOnClickListener { onBackPressed() }
        mainBackground.setBackgroundColor(0)

        // Slide-in counterpart of the out_to_bottom animation in onBackPressed; fillAfter keeps
        // the sheet at its final position.
        val animation = AnimationUtils.loadAnimation(activity, R.anim.in_from_bottom)
        animation.fillAfter = true
        mainView?.startAnimation(animation)

        AppUiUtils.animateIntValue(
            mainBackground, 0, (0x88000000).toInt(), 300L, null
        )

        // Shows the pull-to-refresh spinner and triggers the first initNet, the same call a manual
        // pull makes.
        AppUiUtils.startRefresh(refreshLayout) { initNet() }

        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED")
        // Listens for favourite changes made anywhere in the app, so the star icon stays in sync
        // with other screens.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)

        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event.targetState === Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })

    }

    /**
     * Handles favourite-change broadcasts. Only type 7 is handled, which is also the type
     * initCollect passes to CollectManager. The "ids" extra is a JSON array of affected ids, and
     * "collected" equal to 1 means they were added.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    val type = intent.getIntExtra("type", -1)
                    if (type == 7) {
                        val collected = intent.getIntExtra("collected", -1)

                        val collectedList: JsonArray? = JsonParser.parseArray(intent.getStringExtra("ids"))

                        if (collectedList != null && collectIv != null) {
                            val count = collectedList.size
                            for (i in 0 until count) {
                                // Only a broadcast that includes this player updates the icon. The
                                // loop stops at the first match, so a duplicate id changes the
                                // icon only once.
                                if (collectedList.getLongValue(i) == playerId) {
                                    if (collected == 1) {
                                        collectIv.setImageResource(R.mipmap.ic_collect_full)
                                    } else {
                                        collectIv.setImageResource(R.mipmap.ic_collect)
                                    }

                                    try {
                                        // Any error from the bounce animation is swallowed; the
                                        // icon has already been updated at this point.
                                        AppUiUtils.bounceView(collectIv).start()
                                    } catch (e: Exception) {
                                    }
                                    break
                                }
                            }
                        }

                        // A null or empty id list does not say which items changed, so the icon is
                        // read again from CollectManager's current state.
                        if (collectedList == null || collectedList.isEmpty()) {
                            initCollect(playerId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the star from CollectManager's stored state and wires the toggle. The type 7 used here
     * must match the type filtered in localReceiver, or the icon will not follow its own clicks.
     */
    private fun initCollect(playerId: Long) {
        val isCollected = CollectManager.isCollected(7, playerId)
        if (isCollected) {
            collectIv?.setImageResource(R.mipmap.ic_collect_full)
        } else {
            collectIv?.setImageResource(R.mipmap.ic_collect)
        }

        collectIv?.setOnClickListener {
            // State is queried again at click time rather than captured, so repeated taps
            // alternate between collect and cancel even after outside changes.
            val isCollected = CollectManager.isCollected(7, playerId)
            if (isCollected) {
                CollectManager.cancelCollect(activity, 7, JsonArray(listOf(playerId)))
            } else {
                // Both branches pass a one-element JSON array. The icon is updated later by the
                // resulting broadcast, not directly here.
                CollectManager.collect(
                    activity,
                    7,
                    JsonArray(listOf(playerId)),
                    true
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()
        isActivityStarted = false
    }

    override fun onStart() {
        super.onStart()
        isActivityStarted = true
    }

    /**
     * Lazy, so the intent is read on first use, which happens in onCreate. An id that is absent or
     * not stored as a long reads as 0.
     */
    internal val playerId: Long by lazy { intent.getLongExtra("playerId", 0L) }
    internal val matchId: Long by lazy { intent.getLongExtra("matchId", 0L) }

    @SuppressLint("StaticFieldLeak", "SetTextI18n")
    private fun notifyDataChanged(matchInfo: JsonObject?, info: JsonObject?) {
        if (info == null) {
            return
        }
        // The same transition factory is set on both logo requests, giving the player and team
        // images the same cross-fade.
        val transitionFactory = MyApp.lruCache
        val logoRequest = GlideLoader.load(
            info,
            "logo",
            com.bumptech.glide.Glide.with(this),
            R.mipmap.no_login_user_logo
        ) as com.bumptech.glide.RequestBuilder<Drawable>
        val logoTransition = CrossFadeOptions()
        logoTransition.transition(transitionFactory)
        logoRequest.transition(logoTransition)
        (logoRequest.circleCrop() as com.bumptech.glide.RequestBuilder<*>).into(playerLogo)
        val teamLogoRequest = GlideLoader.load(
            info,
            "teamLogo",
            com.bumptech.glide.Glide.with(this),
            R.mipmap.fb_team_default
        ) as com.bumptech.glide.RequestBuilder<Drawable>
        val teamLogoTransition = CrossFadeOptions()
        teamLogoTransition.transition(transitionFactory)
        teamLogoRequest.transition(teamLogoTransition)
        (teamLogoRequest.circleCrop() as com.bumptech.glide.RequestBuilder<*>).into(teamLogo)
        playerName?.text = info.getString("name")
        teamName?.text = info.getString("teamName")
        // A non-empty position code is turned into a localised label; an empty or missing one
        // shows "-".
        if (AppUiUtils.isNotEmpty(info.getString("position"))) {
            positionTv?.text =
                FragmentFootballZhenRong.getPositionString(
                    activity,
                    info.getString("position")
                )
        } else {
            positionTv?.text = "-"
        }
        ((GlideLoader.load(
            info,
            "countryLogo",
            com.bumptech.glide.Glide.with(this),
            R.mipmap.fb_icon_country
        ) as com.bumptech.glide.RequestBuilder<*>).fitCenter() as com.bumptech.glide.RequestBuilder<*>).into(countryLogo)
        countryName?.text = info.getString("country")
        // Null-safe string concatenation in Kotlin, so a missing age shows as "null" followed by
        // the unit.
        playerAge?.text = info.getString("age") + getString(R.string.year)
        // A missing birthDate reads as 0 through getLongValue, and that 0 is passed to formatTime.
        birthday?.text = AppUiUtils.formatTime(
            info.getLongValue("birthDate"), getString(R.string.date_format_2)
        )
        closeTv?.setOnClickListener { onBackPressed() }
        playerInfo?.setOnClickListener {
            FootballPlayerInfoActivity.startActivity(
                activity,
                playerId,
                info.getString("logo"),
                info.getString("name"),
                info.getString("teamLogo"),
                info.getString("teamName"),
                -1
            )
        }
        // Builds a share image from the visible views. The matchInfo checked here is the parameter
        // captured when the card was filled, not the field; without it the click does nothing.
        shareView?.setOnClickListener {
            if (matchInfo == null) {
                return@setOnClickListener
            }
            val headContent = findViewById<View>(R.id.headContentHide)
            val infoView = findViewById<View>(R.id.playerInfoView)
            val dataView = findViewById<View>(R.id.dataView)
            val collectView = findViewById<View>(R.id.collectIv)
            val shadowView = findViewById<View>(R.id.shadowIv)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.color = -1
            // Image width is the card's width, and height is header + card + stats. For example, a
            // 120 px header, 400 px card and 900 px stats give a bitmap 1420 px tall.
            val width = infoView.width
            val headHeight = headContent.height
            val topHeight = infoView.height + headHeight
            // Header, player card and stats are drawn one below the other into a single image
            val bitmap = Bitmap.createBitmap(width, dataView.height + topHeight, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            headContent.draw(canvas)
            // Each translate moves the canvas origin down by the height just drawn, so every view
            // draws at its own offset without changing its layout.
            canvas.translate(0.0f, headContent.height.toFloat())
            // The favourite star is suppressed only while the card is drawn, then drawing is
            // re-enabled so the on-screen icon is unaffected.
            collectView.setWillNotDraw(true)
            infoView.draw(canvas)
            collectView.setWillNotDraw(false)
            canvas.translate(0.0f, infoView.height.toFloat())
            var markLeft = 0.0f
            // Fills from the current origin (the top of the stats section) with the paint colour,
            // -1, which is opaque white. Coordinates past the bitmap edge are clipped.
            canvas.drawRect(0.0f, 0.0f, canvas.width.toFloat(), canvas.height.toFloat(), paint)
            dataView.draw(canvas)
            shadowView.draw(canvas)
            val markWidth = canvas.width * 0.3f
            // Scales the watermark to 30% of the width with a 235:102 width-to-height ratio; for a
            // 1080 px image that is 324 × about 140.6 px.
            val markHeight = 102 * markWidth / 235
            val watermark = BitmapFactory.decodeResource(resources, R.mipmap.app_watermark)
            // Tile the watermark diagonally over the stats section
            var markTop = 0.0f
            // markTop is relative to the top of the stats section. Both coordinates advance before
            // each draw, so the first tile sits one step down and right, not at 0,0.
            while (markTop < dataView.height) {
                markLeft = markWidth * 1.2f + markLeft
                // Wraps a tile that starts past the right edge back to a negative left, so it
                // enters partly cut off. With a 1000 px width, lefts run 360, 720, then 1080 −
                // 1300 = −220, then 140.
                if (markLeft >= canvas.width) {
                    markLeft -= canvas.width + markWidth
                }
                markTop += 1.2f * markHeight
                val rect = RectF()
                rect.left = markLeft
                rect.top = markTop
                rect.right = markLeft + markWidth
                rect.bottom = markTop + markHeight
                canvas.drawBitmap(watermark, null, rect, paint)
            }
            // The decoded watermark is needed only for this drawing pass and is released at once.
            watermark.recycle()
            // JPEG compression and the file write run off the main thread; the captured bitmap is
            // recycled there after compressing.
            object : AsyncTask<Void, Void, File>() {
                override fun doInBackground(vararg params: Void?): File {
                    // Saved in the app's external pictures directory under a millisecond
                    // timestamp, so repeated shares get distinct names.
                    val file = File(
                        activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "${System.currentTimeMillis()}.jpg"
                    )
                    var stream: FileOutputStream? = null
                    try {
                        stream = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
                        bitmap.recycle()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // The File is returned even if writing failed; onPostExecute checks exists()
                    // before sharing.
                    return file
                }

                override fun onPostExecute(file: File) {
                    if (file.exists()) {
                        // Builds the common request parameters for the getMemberShareContent call.
                        // The response goes to SharePlayerCallback together with the match info,
                        // player info and saved image.
                        val params = MainActivity.createCommonForNet(activity, "getMemberShareContent")
                        params["shareObjType"] = 1
                        params["shareObjId"] = null
                        val body = params.toJSONString()
                        val request = HttpRequest(
                            "https://api.matchdata.example/league/data",
                            null,
                            null,
                            null,
                            body,
                            null,
                            0
                        )
                        HttpClient(request).enqueue(
                            SharePlayerCallback(this@FBMatchPlayerInfoActivity, matchInfo, info, file)
                        )
                    }
                }
            }.execute()
        }
    }

    /**
     * Stores the match detail and renders the off-screen header that is later drawn into the share
     * image. It is called from initNet and from each live-score update. A null matchInfo only
     * hides the header and also clears the stored field, which stops the polling loop at its next
     * check.
     */
    private fun notifyInfoDataChanged(matchInfo: JsonObject?) {
        this.matchInfo = matchInfo

        val headContent = try {
            findViewById<View>(R.id.headContentHide)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Kept INVISIBLE on every call, including refreshes, because the header is meant only for
        // the captured image.
        headContent?.visibility = View.INVISIBLE

        if (matchInfo != null) {

            findViewById<View>(R.id.headContentHide)?.setBackgroundColor((0xFF444444).toInt())

            val leagueName = matchInfo.getString("leagueName")
            findViewById<TextView>(R.id.leagueNameHide)?.text = leagueName

            val homeLogo = findViewById<ImageView>(R.id.homeLogoHide)
            (GlideLoader.load(
                matchInfo,
                "homeLogo",
                com.bumptech.glide.Glide.with(this),
                R.mipmap.fb_team_default
            ) as com.bumptech.glide.RequestBuilder<*>).into(homeLogo)

            val awayLogo = findViewById<ImageView>(R.id.awayLogoHide)
            (GlideLoader.load(
                matchInfo,
                "awayLogo",
                com.bumptech.glide.Glide.with(this),
                R.mipmap.fb_team_default
            ) as com.bumptech.glide.RequestBuilder<*>).into(awayLogo)

            val homeName = matchInfo.getString("homeName")
            findViewById<TextView>(R.id.homeNameHide)?.text = homeName

            val awayName = matchInfo.getString("awayName")
            findViewById<TextView>(R.id.awayNameHide)?.text = awayName

            val hengView = findViewById<TextView>(R.id.hengHide)

            val scoreArray = matchInfo.getJSONArray("score")

            var homeScore = "0"
            var awayScore = "0"

            // Index 1 of the score array holds the main score as "home:away", e.g. "2:1" shows 2
            // and 1. A shorter array, or text without ':', leaves both at "0".
            if (scoreArray != null && scoreArray.size > 1) {
                try {
                    val score = scoreArray.getString(1)
                    homeScore = score.split(":")[0]
                    awayScore = score.split(":")[1]
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            var bfText = ""

            // Builds an optional summary from indices 0, 2 and 3, each prefixed by its label and a
            // colon. An empty entry is skipped, and a missing index or a value without ':' throws,
            // so that entry is dropped.
            if (AppUiUtils.isCollectionNotEmpty(scoreArray)) {
                val sb = StringBuilder()
                arrayOf(
                    Triple(0, R.string.ht_score, R.string.colon),
                    Triple(2, R.string.ot_score, R.string.colon),
                    Triple(3, R.string.pen_score, R.string.colon)
                ).forEach { triple ->

                    try {
                        val sc = scoreArray?.getString(triple.first) ?: ""
                        if (AppUiUtils.isNotEmpty(sc)) {
                            val homeSc = sc.split(":")[0]
                            val awaySc = sc.split(":")[1]
                            sb.append(getString(triple.second))
                            sb.append(getString(triple.third))
                            sb.append(homeSc)
                            sb.append("-")
                            sb.append(awaySc)
                            sb.append(getString(R.string.comma))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if (sb.isNotEmpty()) {
                    // Removes the last character of the final separator and wraps the rest in
                    // parentheses. For example, only a half-time entry "1:0" gives "(" + label +
                    // colon + "1-0" + ")", assuming the comma string is one character.
                    sb.deleteCharAt(sb.length - 1)
                    sb.insert(0, "(")
                    sb.append(")")
                }
                bfText = sb.toString()
            }

            // Maps the server status code to a local state, and each branch styles the header for
            // it. Any value not handled (the else branch) leaves the header texts as they were.
            val localStatus = FragmentMainFootballPage.toLocalStatus(
                matchInfo.getIntValue("status")
            )

            when (localStatus) {
                0 -> {

                    findViewById<TextView>(R.id.scoreTextBottomHide)?.text =
                        getString(R.string.live)

                    AppUiUtils.setVisible(
                        this, R.id.timeAnimHide, true
                    )

                    findViewById<TextView>(R.id.scoreTextTopHide)?.setTextColor(
                        (0xFFFFF500).toInt()
                    )
                    var elapsedTime = ""
                    // Raw status 9 shows the penalty label in place of the elapsed time; both are
                    // prefixed with a space by CharBuilders.of(' ').
                    if (matchInfo.getIntValue("status") == 9) {
                        elapsedTime = CharBuilders.of(' ')
                            .append(getString(R.string.penalty)).toString()
                    } else {
                        elapsedTime = CharBuilders.of(' ')
                            .append(matchInfo.getString("elapsedTime")).toString()
                    }
                    findViewById<TextView>(R.id.scoreTextTopHide)?.text = elapsedTime

                    findViewById<TextView>(R.id.homeScoreHide)?.setTextColor(
                        (0xFFFFF500).toInt()
                    )
                    findViewById<TextView>(R.id.homeScoreHide)?.text = homeScore

                    findViewById<TextView>(R.id.awayScoreHide)?.setTextColor(
                        (0xFFFFF500).toInt()
                    )
                    findViewById<TextView>(R.id.awayScoreHide)?.text = awayScore

                    findViewById<TextView>(R.id.hengHide)?.setTextColor(
                        (0xFFFFF500).toInt()
                    )
                    // Strike-through is set explicitly in every branch, because a TextView's paint
                    // keeps it across refreshes once branch 3 has turned it on.
                    hengView.paint.isStrikeThruText = false

                    findViewById<TextView>(R.id.hengHide)?.text = "-"

                    findViewById<TextView>(R.id.bfHide)?.text = bfText
                }

                1 -> {
                    findViewById<TextView>(R.id.scoreTextBottomHide)?.text =
                        getString(R.string.will)

                    AppUiUtils.setVisible(
                        this, R.id.timeAnimHide, false
                    )

                    findViewById<TextView>(R.id.scoreTextTopHide)?.setTextColor(
                        (0x80FFFFFF).toInt()
                    )

                    findViewById<TextView>(R.id.scoreTextTopHide)?.text =
                        AppUiUtils.formatTime(
                            matchInfo.getLongValue("matchTimeInMillis"),
                            getString(R.string.date_format_2)
                        )

                    // Scores are cleared and the centre slot shows the kickoff time instead of
                    // "-".
                    findViewById<TextView>(R.id.homeScoreHide)?.text = ""

                    findViewById<TextView>(R.id.awayScoreHide)?.text = ""

                    findViewById<TextView>(R.id.hengHide)?.setTextColor(
                        (0xFFFFFFFF).toInt()
                    )
                    hengView.paint.isStrikeThruText = false

                    findViewById<TextView>(R.id.hengHide)?.text =
                        AppUiUtils.formatTime(
                            matchInfo.getLongValue("matchTimeInMillis"),
                            "HH:mm"
                        )

                    findViewById<TextView>(R.id.bfHide)?.text = ""
                }

                2 -> {

                    findViewById<TextView>(R.id.scoreTextBottomHide)?.text =
                        getString(R.string.finish_status)

                    AppUiUtils.setVisible(
                        this, R.id.timeAnimHide, false
                    )

                    findViewById<TextView>(R.id.scoreTextTopHide)?.setTextColor(
                        (0x80FFFFFF).toInt()
                    )

                    // This branch shows the date together with the time, while branches 1 and 3
                    // show only the date in the top line.
                    findViewById<TextView>(R.id.scoreTextTopHide)?.text =
                        AppUiUtils.formatTime(
                            matchInfo.getLongValue("matchTimeInMillis"),
                            getString(R.string.date_format_2) + " HH:mm"
                        )

                    findViewById<TextView>(R.id.homeScoreHide)?.setTextColor(
                        (0xffffffff).toInt()
                    )
                    findViewById<TextView>(R.id.homeScoreHide)?.text = homeScore

                    findViewById<TextView>(R.id.awayScoreHide)?.setTextColor(
                        (0xffffffff).toInt()
                    )
                    findViewById<TextView>(R.id.awayScoreHide)?.text = awayScore

                    findViewById<TextView>(R.id.hengHide)?.setTextColor(
                        (0xffffffff).toInt()
                    )
                    hengView.paint.isStrikeThruText = false

                    findViewById<TextView>(R.id.hengHide)?.text = "-"

                    findViewById<TextView>(R.id.bfHide)?.text = bfText
                }

                3 -> {
                    findViewById<TextView>(R.id.scoreTextBottomHide)?.text =
                        FragmentMainFootballPage.getStatusText(
                            activity,
                            matchInfo.getIntValue("status")
                        )

                    AppUiUtils.setVisible(
                        this, R.id.timeAnimHide, false
                    )

                    findViewById<TextView>(R.id.scoreTextTopHide)?.setTextColor(
                        (0x80FFFFFF).toInt()
                    )

                    findViewById<TextView>(R.id.scoreTextTopHide)?.text =
                        AppUiUtils.formatTime(
                            matchInfo.getLongValue("matchTimeInMillis"),
                            getString(R.string.date_format_2)
                        )

                    findViewById<TextView>(R.id.homeScoreHide)?.text =
                        ""

                    findViewById<TextView>(R.id.awayScoreHide)?.text =
                        ""

                    findViewById<TextView>(R.id.hengHide)?.setTextColor(
                        (0xffffffff).toInt()
                    )
                    // The only branch that strikes through the kickoff time; its label comes from
                    // getStatusText for the raw status rather than a fixed string.
                    hengView.paint.isStrikeThruText = true

                    findViewById<TextView>(R.id.hengHide)?.text =
                        AppUiUtils.formatTime(
                            matchInfo.getLongValue("matchTimeInMillis"),
                            "HH:mm"
                        )

                    findViewById<TextView>(R.id.bfHide)?.text = ""
                }

                else -> {}
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun notifyStandingDataChanged(playerInfo: JsonObject?) {

        playerPoint?.visibility = View.INVISIBLE

        if (playerInfo == null) {
            return
        }

        if (AppUiUtils.isNotEmpty(playerInfo.getString("playerPoint"))) {
            playerPoint?.visibility = View.VISIBLE
        }
        playerPointTv?.text = playerInfo.getString("playerPoint")
        // A missing or null rating becomes 0.0 below, which selects the lowest shape.
        val point = playerInfo.getDouble("playerPoint")
        playerPoint?.setBackgroundResource(
            ((point ?: 0.0).let {
                // Conditions are checked from the top, so each shape covers a half-open range. For
                // example, 7.2 fails 8.0 but passes 7.0, giving the second shape, and 6.4 falls
                // through to the last one.
                when (true) {
                    (it >= 8.0) -> {
                        R.drawable.shape_c_100_00d22e
                    }

                    (it >= 7.0) -> {
                        R.drawable.shape_c_100_84c200
                    }

                    (it >= 6.5) -> {
                        R.drawable.shape_c_100_df9525
                    }

                    (it >= 6.0) -> {
                        R.drawable.shape_c_100_e86c45
                    }

                    else -> {
                        R.drawable.shape_c_100_994949
                    }
                }
            })
        )

        // playedLineup equal to 1 shows yes; any other value, including a missing one read as 0,
        // shows no.
        shouFaTv?.text = getString(
            if (playerInfo.getIntValue("playedLineup") == 1) R.string.yes else R.string.no
        )

        if (AppUiUtils.isNotEmpty(playerInfo.getString("playedMinute"))) {
            joinTimeTv?.text = String.format(
                getString(R.string.x_fen_zhong), playerInfo.getString("playedMinute")
            )
        } else {
            joinTimeTv?.text = ""
        }

        // Shows goals with penalty goals in parentheses, e.g. "2 (1)"; each missing value becomes
        // "0".
        jinQiuDianQiu?.text = "${playerInfo.getString("goalsfor") ?: "0"} (${
            playerInfo.getString("penaltyKick") ?: "0"
        })"

        // The remaining stats are shown as raw strings. A missing key gives null, which Android
        // shows as empty text.
        sheMen?.text = playerInfo.getString("shoot")

        sheZheng?.text = playerInfo.getString("shootOn")

        zhuGong?.text = playerInfo.getString("assist")

        chengGongChuanQiu?.text = playerInfo.getString("accuratePass")

        guanJianChuanQiu?.text = playerInfo.getString("keyPass")

        qiangDuan?.text = playerInfo.getString("tackles")

        lanJie?.text = playerInfo.getString("interception")

        fengDu?.text = playerInfo.getString("shotsBlocked")

        jieWei?.text = playerInfo.getString("clearances")

        chengGongGuoRen?.text = playerInfo.getString("dribbleSucc")

        chengGong1v1?.text = playerInfo.getString("duelsWon")

        shiWu?.text = playerInfo.getString("turnOver")

        fanGui?.text = playerInfo.getString("foul")

        huangPai?.text = playerInfo.getString("ycard")

        hongPai?.text = playerInfo.getString("rcard")
    }

    /**
     * One step of the polling loop. It fetches the live score on the IO dispatcher and re-renders
     * the header when the task reports a change.
     */
    private fun getMatchListLiveScoreNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val async = async(Dispatchers.IO, block = LiveScoreUpdateTask(this@FBMatchPlayerInfoActivity))

            val isUpdate = async.await()

            if (isUpdate) {
                try {
                    // Errors while re-rendering are caught so that the step below still runs and
                    // the loop keeps going.
                    notifyInfoDataChanged(matchInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Always schedules the next check 1.5 s later; startAutoRefresh then decides whether
            // to fetch, wait or stop.
            activity.window.decorView.postDelayed({ startAutoRefresh() }, 1500L)
        }
    }

    /**
     * Decides what each tick of the polling loop does: stop, fetch, or wait. It returns at once
     * when matchInfo is null.
     */
    fun startAutoRefresh() {
        val matchInfo = matchInfo ?: return
        val localStatus = FragmentMainFootballPage.toLocalStatus(matchInfo.getIntValue("status"))

        when (localStatus) {
            // States 2 and 3 end the loop, because no further ticks are scheduled from here.
            2 -> return
            3 -> return
            else -> {}
        }

        if (isActivityStarted) {
            getMatchListLiveScoreNet()
        } else {
            // While the activity is stopped, it keeps rescheduling itself every 1.5 s without a
            // network call until onStart sets the flag again.
            activity.window.decorView.postDelayed({ startAutoRefresh() }, 1500L)
        }
    }

    /**
     * Runs from the first refresh and from each pull. It loads player detail, standing stats and
     * match detail in parallel on the IO dispatcher.
     */
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val async1 = async(Dispatchers.IO, block = PlayerDetailTask(this@FBMatchPlayerInfoActivity))
            val async2 = async(Dispatchers.IO, block = PlayerStandingTask(this@FBMatchPlayerInfoActivity))
            val async3 = async(Dispatchers.IO, block = MatchDetailsTask(this@FBMatchPlayerInfoActivity))

            // Awaiting all three before any update means the UI changes in one pass, and the
            // spinner stops only after the slowest request.
            val playerData = async1.await()
            val standingData = async2.await()
            val detailData = async3.await()

            AppUiUtils.stopRefresh(refreshLayout)

            // Must run before notifyDataChanged so the matchInfo field is set before the share
            // handler and the polling loop rely on it.
            notifyInfoDataChanged(detailData)

            notifyStandingDataChanged(standingData)
            notifyDataChanged(detailData, playerData)

            firstShow()
            // The loop is started at most once, and only after match detail has loaded. A
            // pull-to-refresh after that reuses the running loop.
            if (!autoRefreshStarted && detailData != null) {
                autoRefreshStarted = true
                activity.window.decorView.postDelayed({ startAutoRefresh() }, 1500L)
            }
        }
    }

    /**
     * Fades in the card and content together the first time. Later calls do nothing because
     * contentLayout's alpha has already reached 1.
     */
    private fun firstShow() {
        if ((contentLayout?.alpha ?: 1.0f) < 1.0f) {
            AppUiUtils.animateAlpha(
                playerInfoView, 1.0f, 300L, null
            )

            AppUiUtils.animateAlpha(
                contentLayout, 1.0f, 300L, null
            )

        }
    }

}
