/*
 * Renders a football league overview screen: season date range and progress, a recommended match,
 * champions, linked higher and lower divisions, promoted and relegated teams, season statistics,
 * and a best-lineup pitch for a chosen round. After the fragment first becomes visible, or on pull
 * to refresh, initNet runs two requests in parallel on the IO dispatcher. It then hands the
 * results to notifySeasonAttachDataChanged and notifyBestLineupDataChanged and fades the content
 * in. The five list adapters must be bound in onViewCreated before any result arrives. Picking
 * another round re-fetches only the lineup through initLineupNet, which updates the shared roundId
 * field.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.FBMatchInfoActivity
import com.app.alescore.FootballLeagueInfoActivity
import com.app.alescore.FootballPlayerInfoActivity
import com.app.alescore.FootballTeamInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.app.alescore.widget.YCLineProgress
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.zyyoona7.popup.EasyPopup as CenterPopup
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.ResourceIds

/**
 * Reads leagueId and seasonId from args for the lineup request. Every section starts hidden and is
 * shown only when its part of the response has data.
 */
class FragmentFBLeagueGaiKuang : LazyFragment() {
    companion object {
        /**
         * Item types for ChampionAdapter rows. Rows with no "itemType" key read as 0 through
         * getIntValue, so they count as most-titles rows.
         */
        private const val TYPE_MOST_CHAMPION = 0
        private const val TYPE_LAST_CHAMPION = 1

        /**
         * Stamped into each division and newcomer row before it reaches MyAdapter. Their values
         * match TYPE_MOST_CHAMPION and TYPE_LAST_CHAMPION, which MyAdapter's convert dispatches
         * on.
         */
        private const val TYPE_TEAM = 0
        private const val TYPE_LEAGUE = 1

        @JvmStatic
        fun onSeasonMatchClick(match: JSONObject, f: FragmentFBLeagueGaiKuang, v: View) {
            // Opens the match screen only for a positive matchId, so a missing or zero id does
            // nothing.
            if (match.getLongValue("matchId") > 0L) FBMatchInfoActivity.startActivity(f.activity, match.getLongValue("matchId"))
        }
    }

    // 点击事件
    val teamClick = View.OnClickListener { v ->
        val item = v.tag as JSONObject
        // The clicked view's tag must hold the row's JSONObject; ChampionAdapter and MyAdapter set
        // it before attaching this listener. Any other tag fails the cast.
        FootballTeamInfoActivity.startActivity(activity,
            item.getLongValue("id"),
            item.getString("logo"),
            item.getString("name"), null, null, 0)
    }
    /**
     * Same tag contract as teamClick, but opens the league screen with -1 as the last argument.
     */
    val leagueClick = View.OnClickListener { v ->
        val item = v.tag as JSONObject
        FootballLeagueInfoActivity.start4(activity,
            item.getLongValue("id"),
            item.getString("logo"),
            item.getString("name"), -1
        )
    }
    /**
     * Round of the lineup on screen. It is overwritten from each lineup response and used to
     * preselect that round in the round picker.
     */
    var roundId:String? = null
    /**
     * This and the four adapters below are lateinit and assigned in onViewCreated.
     * notifySeasonAttachDataChanged throws if it runs before that.
     */
    private lateinit var championAdapter: ChampionAdapter

    private lateinit var highLeagueAdapter: MyAdapter
    private lateinit var lowLeagueAdapter: MyAdapter
    private lateinit var upTeamAdapter: MyAdapter
    private lateinit var downTeamAdapter: MyAdapter

    /**
     * Staggered pop-in. The view is hidden, then after it is laid out it grows from its bottom
     * edge once index × 50 ms have passed. For example, index 3 starts after 150 ms.
     */
    private fun doAnim(view: View, index: Int) {
        val startDelayMs = 50L
        view.visibility = View.INVISIBLE
        // Posting waits for a layout pass, so view.height is real when it becomes the pivot.
        // Before layout it would be 0.
        view.post {
            //底部开始
            view.pivotY = view.height.toFloat()
            //不可见
            view.scaleY = 0f
            // Visibility is restored only when the delayed animation starts, so the view never
            // shows at full size first.
            view.postDelayed({
                view.visibility = View.VISIBLE
                // If the animation helper throws, the view jumps straight to full scale rather
                // than staying collapsed at 0.
                try {
                    AppUiUtils.animateScaleY(view, 1f, 200, null)
                } catch (ignore: Exception) {
                    view.scaleY = 1f
                }
            }, startDelayMs * index)
        }
    }

    /**
     * Adds one player marker to the pitch area. The marker has an avatar, a name below it, an
     * optional rating badge, a team logo on the avatar's start edge, and a row of event icons.
     * Each piece gets the same stagger index. x and y are percentages of the area's size and mark
     * the avatar's centre.
     */
    @SuppressLint("SetTextI18n")
    private fun doAddItem(
        area: ConstraintLayout,
        item: JSONObject,
        index: Int,
        x: Float,
        y: Float
    ) {
        val firstItem = ImageView(activity)
        // A fixed base plus the index gives each avatar in the area a distinct id. The name,
        // rating, logo and event views created later in this call use that id in their
        // constraints.
        firstItem.setId(2131363207 + index)
        // A 0×0 size lets the constraints decide. The width is 10% of the parent, and the 1:1
        // ratio keeps the avatar square.
        val layoutParams = ConstraintLayout.LayoutParams(0, 0)
        layoutParams.matchConstraintPercentWidth = 0.1f
        layoutParams.dimensionRatio = "1:1"
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        firstItem.setBackgroundResource(R.drawable.shape_dian_ffffff)
        // base is the avatar's side in pixels, the same 10% of the area width. Half of it is
        // subtracted from each margin to centre the avatar on the point. The area must already be
        // measured; at width 0 every margin becomes 0.
        val base = (area.width * 0.1f).toInt()

        // 以百分比坐标为中心放置头像
        layoutParams.leftMargin = ((area.width * x / 100f) - (base / 2)).toInt()
        layoutParams.topMargin = ((area.height * y / 100f) - (base / 2)).toInt()
        area.addView(firstItem, layoutParams)
        // Opens the player screen with the player's and team's logo and name from the same row.
        firstItem.setOnClickListener {
            FootballPlayerInfoActivity.startActivity(
                activity,
                item.getLongValue("playerId"),
                item.getString("playerLogo"),
                item.getString("playerName"),
                item.getString("teamLogo"),
                item.getString("teamName"),
                0
            )
        }
        // The default user image is both placeholder and error image, so a missing playerLogo
        // still shows an avatar.
        Glide.with(this)
            .load(item.getString("playerLogo"))
            .error(R.mipmap.no_login_user_logo)
            .placeholder(R.mipmap.no_login_user_logo)
            .centerCrop()
            .transition(DrawableTransitionOptions.with(MyApp.crossFadeFactory))
            .into(firstItem)
        doAnim(firstItem, index)

        // The name label is twice the avatar's width (20% of the area) and is centred under it by
        // constraining both start and end to the avatar. It wraps to at most two lines.
        val secondItem = SafeTextView(activity)
        val nameLayoutParams =
            ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        nameLayoutParams.matchConstraintPercentWidth = 0.2f
        nameLayoutParams.startToStart = firstItem.id
        nameLayoutParams.endToEnd = firstItem.id
        nameLayoutParams.topToBottom = firstItem.id
        nameLayoutParams.topMargin = 6
        secondItem.setTextColor(0x99ffffff.toInt())
        secondItem.maxLines=2
        secondItem.text = item.getString("playerName")
        secondItem.gravity = Gravity.CENTER
        secondItem.setTextAppearance(activity, R.style.fontTextView)
        secondItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.toFloat())
        area.addView(secondItem, nameLayoutParams)
        doAnim(secondItem, index)

        // The badge is added only for a positive rating, so a missing or zero rating shows no
        // badge.
        if (item.getDoubleValue("rating") > 0.0) {
            val ratingT = SafeTextView(activity)
            val ratingLayoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            ratingLayoutParams.startToStart = firstItem.id
            ratingLayoutParams.topToTop = firstItem.id
            // The badge starts 80% of the way across the avatar and lines up with its top, so it
            // overlaps the avatar's upper end corner.
            ratingLayoutParams.marginStart = (base * 0.8).toInt()
            ratingT.setTextColor(0xffffffff.toInt())
            ratingT.maxLines = 1
            ratingT.text = item.getString("rating")
            ratingT.gravity = Gravity.CENTER
            ratingT.setTextAppearance(activity, R.style.fontTextView)
            ratingT.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.toFloat())
            // getDouble returns a nullable boxed value, hence the 0.0 fallback. The outer check
            // already ensures a positive number here.
            val rating = item.getDouble("rating") ?: 0.0
            ratingT.setBackgroundResource(
                when {
                    rating >= 8 -> R.drawable.shape_c_100_00d22e
                    rating >= 7 -> R.drawable.shape_c_100_84c200
                    rating >= 6.5 -> R.drawable.shape_c_100_df9525
                    rating >= 6.0 -> R.drawable.shape_c_100_e86c45
                    else -> R.drawable.shape_c_100_994949
                }
            )
            ratingT.setPadding(10, 2, 10, 2)
            area.addView(ratingT, ratingLayoutParams)
            doAnim(ratingT, index)
        }

        val thirdItem = ImageView(activity)
        thirdItem.setBackgroundResource(R.drawable.shape_circle_bg_ffffff)
        // The team logo is a square 40% of the avatar's side. With base=100 it is 40 px.
        val border = (base * 0.4).toInt()
        val borderParams = ConstraintLayout.LayoutParams(border, border)
        // Constraining both start and end to the avatar's start edge centres the logo on that
        // edge, so it straddles the avatar's left side.
        borderParams.startToStart = firstItem.id
        borderParams.endToStart = firstItem.id
        borderParams.topToTop = firstItem.id
        borderParams.topMargin = 2
        area.addView(thirdItem, borderParams)

        Glide.with(this)
            .load(item.getString("teamLogo"))
            .error(R.mipmap.fb_team_default)
            .transition(DrawableTransitionOptions.with(MyApp.crossFadeFactory))
            .centerCrop()
            .into(thirdItem)
        doAnim(thirdItem, index)

        // The event row is built only when the row's eventArray has entries.
        val eventArray = item.getJSONArray("eventArray")
        if (AppUiUtils.isListNotEmpty(eventArray)) {
            // Each event icon is a square 35% of the avatar's side.
            val eventW = (base * 0.35).toInt()
            val eventLayout = LinearLayout(activity)
            eventLayout.setOrientation(LinearLayout.HORIZONTAL)
            val eventLP = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            eventLP.startToStart = firstItem.id
            eventLP.endToEnd = firstItem.id
            eventLP.topToBottom = firstItem.id
            // Top pinned to the avatar's bottom and bottom to the same bottom centres the row
            // vertically on the avatar's lower edge.
            eventLP.bottomToBottom = firstItem.id
            eventLayout.orientation = LinearLayout.HORIZONTAL
            eventLayout.gravity = Gravity.CENTER
            for (e in 0 until eventArray.size) {
                val eventObj = eventArray.getJSONObject(e)
                // Event types without a mapped icon are skipped with continue. If every event is
                // unmapped, the layout is still added but stays empty.
                val eventTypeRes = when (eventObj.getIntValue("eventType")) {
                    1 -> R.mipmap.ic_event_1
                    2 -> R.mipmap.fb_icon_redcare
                    3 -> R.mipmap.fb_icon_yellowcare
                    4 -> R.mipmap.fb_icon_kick
                    7 -> R.mipmap.ic_event_dianqiu
                    8 -> R.mipmap.ic_event_wulong
                    9 -> R.mipmap.twoyellowtored_icon
                    else -> continue
                }
                val eventImg = ImageView(activity)
                val eventImgLP = LinearLayout.LayoutParams(eventW, eventW)
                // Spacing goes only between icons, so the first icon gets no start margin and the
                // row stays centred.
                if (eventLayout.childCount > 0) {
                    eventImgLP.marginStart = 10
                }
                eventImg.setImageResource(eventTypeRes)
                eventLayout.addView(eventImg, eventImgLP)
            }
            area.addView(eventLayout, eventLP)
            doAnim(eventLayout, index)
        }
    }

    /**
     * Clears and rebuilds the pitch on every call, so switching rounds never stacks markers from
     * an earlier round.
     */
    private fun initArea(listA: JSONArray, hasPlayer: Boolean) {
        val area: ConstraintLayout = findViewById(R.id.areaLayout)
        // Clipping is turned off on the area and its parent, so badges and logos that stick out
        // past the avatars, or past the area's edges, stay visible.
        area.setClipChildren(false)
        if (area.parent != null && area.parent is ViewGroup) {
            (area.parent as ViewGroup).setClipChildren(false)
        }
        area.removeAllViews()
        // With real coordinates the background is cleared to show the pitch behind it; otherwise a
        // fixed translucent colour is set.
        if (hasPlayer) {
            area.setBackgroundColor(0)
        } else {
            area.setBackgroundColor(0x4d000000)
        }
        // An empty or missing list leaves a cleared area with only its background set.
        if (!AppUiUtils.isListNotEmpty(listA)) return
        val list: List<JSONObject> = listA.toJavaList(JSONObject::class.java)
        for (index in 0 until list.size) {
            val item = list[index]
            var x = 0f
            var y = 0f

            // Rows with coordinates use their own x and y percentages. Otherwise each row gets a
            // slot from its position in the list.
            if (hasPlayer) {
                x = item.getFloatValue("x")
                y = item.getFloatValue("y")
            } else {
                // 无坐标时按三列网格排布
                x = index % 3 * 33.333332f + 16.666666f
                // This is a three-column grid: each column is a third of the width, each row a
                // quarter of the height, and each point is centred in its cell. For example, index
                // 4 gives column 1 and row 1, so x=50 and y=37.5.
                y = index / 3 * 25.0f + 12.5f
            }
            doAddItem(area, item, index, x, y)
        }
    }

    /**
     * Both requests start before either is awaited, so they run at the same time. Handling resumes
     * on the main dispatcher of lifecycleScope. Failures go to the shared error handler.
     */
    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // SeasonAttachNet and BestLineupRoundNet are passed directly as the async block
            // bodies, each running on Dispatchers.IO.
            val seasonAttachData = async(Dispatchers.IO, block = SeasonAttachNet(this@FragmentFBLeagueGaiKuang))
            val bestLineupRoundData = async(Dispatchers.IO, block = BestLineupRoundNet(this@FragmentFBLeagueGaiKuang))
            // The results are applied only after both finish, so the season sections and the
            // lineup appear together. The spinner stops first.
            val obj1 = seasonAttachData.await()
            val obj2 = bestLineupRoundData.await()
            // firstShow comes last so the fade-in happens only after every section has its data
            // and visibility set.
            AppUiUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))
            notifySeasonAttachDataChanged(obj1)
            notifyBestLineupDataChanged(obj2)
            firstShow()
        }
    }

    /**
     * Builds the common request parameters for the getLeagueBestLineup action, adds the league,
     * season and round, and posts them as a JSON string. It returns the "data" object of the
     * parsed response, or null when anything in the request or parsing throws.
     */
    fun getBestLineupNet(roundId: String?): JSONObject? {
        val params =
            MainActivity.createCommonForNet(activity, "getLeagueBestLineup")
        params.put("leagueId", args.getLongValue("leagueId"))
        params.put("seasonId", args.getLongValue("seasonId"))
        try {
            // A non-numeric roundId makes toInt throw. The catch then drops the round key and the
            // request goes ahead without it. A null roundId is put as null.
            params.put("roundId", roundId?.toInt())
        } catch (ignore: Exception) {
        }

        // Network, read and parse errors are all caught here. The caller sees only a null result
        // and no error detail.
        try {
            val body = params.toJSONString()
            val request =
                HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, body, null, 0)
            val responseBody = HttpClient(request).execute().body
            val r = JSON.parseObject(responseBody?.string())

            // A blank body parses to null, and the safe call then returns null.
            return r?.getJSONObject("data")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Re-fetches only the lineup for the chosen round. The season sections are left as they are.
     */
    private fun initLineupNet(roundId: String?) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val bestData =
                async(Dispatchers.IO, block = BestLineupNet(this@FragmentFBLeagueGaiKuang, roundId))
            val obj = bestData.await()
            notifyBestLineupDataChanged(obj)
        }

    }

    /**
     * Applies a lineup response. The section stays hidden unless every player has non-zero
     * coordinates, and the round picker stays disabled unless the response also lists rounds.
     */
    private fun notifyBestLineupDataChanged(obj: JSONObject?) {
        // The section is hidden and the round picker disabled up front, so a null or rejected
        // response never leaves an earlier round on screen.
        requireView().findViewById<LinearLayout>(ResourceIds.bestLineupView)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(ResourceIds.roundView)?.isClickable = false
        if (obj != null) {
            val listA = obj.getJSONArray("bestLineup")
            // 任一球员缺少坐标则不显示最佳阵容
            var hasPlayer = true
            // An empty or missing bestLineup leaves hasPlayer true. The section is then shown with
            // an empty pitch and the round name.
            if (AppUiUtils.isListNotEmpty(listA)) {
                if (listA != null) {
                    var i = 0
                    while (i < listA.size) {
                        val item: JSONObject = listA.getJSONObject(i)
                        // A zero x or y in any one row hides the whole lineup, even if all other
                        // rows have coordinates.
                        if (item.getFloatValue("x") == 0.0f || item.getFloatValue("y") == 0.0f) {
                            hasPlayer = false
                            break
                        }
                        i++
                    }
                }
            }
            // Returning here keeps roundId and the picker from the earlier state; the picker stays
            // disabled.
            if (!hasPlayer) {
                return
            }
            requireView().findViewById<LinearLayout>(ResourceIds.bestLineupView)?.visibility = View.VISIBLE
            // Stored before the picker is wired, so the picker preselects the round the server
            // actually returned.
            roundId = obj.getString("roundId")
            requireView().findViewById<SafeTextView>(ResourceIds.roundTv)?.text = obj.getString("roundName")
            try {
                // Errors while building markers are caught here. The section is still shown and
                // the round picker is still wired below.
                initArea(listA, hasPlayer)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The picker is enabled only when the response lists rounds. Otherwise the row stays
            // unclickable from the reset at the top.
            val listRound = obj.getJSONArray("listRound")
            if (AppUiUtils.isListNotEmpty(listRound)) {
                requireView().findViewById<LinearLayout>(ResourceIds.roundView)?.isClickable = true
                requireView().findViewById<LinearLayout>(ResourceIds.roundView)?.setOnClickListener {
                    // The list is rebuilt and the selection found on each click, so the selection
                    // follows the roundId current at that moment.
                    val listData = listRound.toJavaList(JSONObject::class.java)
                    val selected = listData.firstOrNull { round ->
                        round.getString("id") == roundId
                    }
                    // The first lambda handles a pick: it loads that round's lineup and closes the
                    // popup, which it reads from the clicked view's tag_001. The trailing lambda
                    // turns the arrow back to 0°.
                    activity.showBottomOptionsPopup(
                        getStringSafe(R.string.selections),
                        listData,
                        selected,
                        { v ->
                            val item = v.tag as JSONObject
                            initLineupNet(item.getString("id"))
                            // The popup is read from the clicked view's tag rather than kept in a
                            // field, so this lambda holds no reference to the dialog.
                            val dialog = v.getTag(R.id.tag_001) as CenterPopup
                            dialog.dismiss()
                        }
                    ) {
                        // If the rotation animation throws, the arrow is set to the final angle
                        // directly.
                        try {
                            AppUiUtils.animateRotation(requireView().findViewById<ImageView>(ResourceIds.roundIv), 0f, 200, null)
                        } catch (ignore: Exception) {
                            requireView().findViewById<ImageView>(ResourceIds.roundIv)?.rotation = 0f
                        }
                    }
                    // The arrow turns 180° as the picker opens and back to 0° when the picker's
                    // closing callback runs.
                    try {
                        AppUiUtils.animateRotation(requireView().findViewById<ImageView>(ResourceIds.roundIv), 180f, 200, null)
                    } catch (ignore: Exception) {
                        requireView().findViewById<ImageView>(ResourceIds.roundIv)?.rotation = 180f
                    }
                }
            }
        }
    }

    /**
     * Applies the season response. Each section is shown only when its fields are present. The
     * seven statistic labels always get text, with "-" when a value is missing.
     */
    @SuppressLint("SetTextI18n")
    private fun notifySeasonAttachDataChanged(obj: JSONObject?) {
        // Every section is hidden first, so a null response or a section missing from a new
        // response does not leave stale content showing after a refresh.
        requireView().findViewById<LinearLayout>(ResourceIds.seasonDateView)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(ResourceIds.recommendMatchView)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(ResourceIds.championView)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(ResourceIds.highLeagueView)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(ResourceIds.lowLeagueView)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(ResourceIds.upTeamView)?.visibility = View.GONE
        requireView().findViewById<LinearLayout>(ResourceIds.downTeamView)?.visibility = View.GONE
        // On null all sections stay hidden and the statistic labels keep their earlier text.
        if (obj == null) return
        val firstTime = obj.getLongValue("firstTime")
        val lastTime = obj.getLongValue("lastTime")
        // A missing or zero server time falls back to the device clock, so progress can still be
        // computed.
        var today = obj.getLongValue("todayTime")
        if (today == 0L) {
            today = System.currentTimeMillis()
        }
        // The date row needs both dates set and a start before the end. That also keeps the
        // divisor below positive.
        if (firstTime != 0L && lastTime != 0L && firstTime < lastTime) {
            requireView().findViewById<LinearLayout>(ResourceIds.seasonDateView)?.visibility = View.VISIBLE
            val timeFmt = getStringSafe(R.string.date_format_2)
            requireView().findViewById<SafeTextView>(ResourceIds.startDateTv)?.text = AppUiUtils.formatTime(firstTime, timeFmt)
            requireView().findViewById<SafeTextView>(ResourceIds.endDateTv)?.text = AppUiUtils.formatTime(lastTime, timeFmt)
            requireView().findViewById<YCLineProgress>(ResourceIds.lineProgress)?.apply {
                setBgColor(0xffeeeeee.toInt())
                setProgressColor(0xff009223.toInt())
                setMax(1f)
                // Progress is the elapsed share of the season. For example, first=1000, last=5000
                // and today=2000 gives 1000/4000=0.25. A today outside the range gives a value
                // below 0 or above 1, passed on as computed.
                setTargetProgress(((today - firstTime).toDouble() / (lastTime - firstTime)).toFloat())
            }
        } else {
            requireView().findViewById<LinearLayout>(ResourceIds.seasonDateView)?.visibility = View.GONE
        }

        val recommendMatchList = obj.getJSONArray("matchList")
        if (AppUiUtils.isListNotEmpty(recommendMatchList)) {
            requireView().findViewById<LinearLayout>(ResourceIds.recommendMatchView)?.visibility = View.VISIBLE
            // Only the first match in matchList is shown.
            val match = recommendMatchList.getJSONObject(0)
            // Adds a 24-hour time to the localized date pattern.
            val timeFmt = getStringSafe(R.string.date_format_2) + " " + "HH:mm"
            requireView().findViewById<SafeTextView>(ResourceIds.matchTimeTv)?.text = AppUiUtils.formatTime(match.getLongValue("matchTime"), timeFmt)
            Glide.with(this)
                .load(match.getString("homeLogo"))
                .placeholder(R.mipmap.fb_team_default)
                .error(R.mipmap.fb_team_default)
                .into(requireView().findViewById<ImageView>(ResourceIds.homeLogo))
            Glide.with(this)
                .load(match.getString("awayLogo"))
                .placeholder(R.mipmap.fb_team_default)
                .error(R.mipmap.fb_team_default)
                .into(requireView().findViewById<ImageView>(ResourceIds.awayLogo))
            requireView().findViewById<SafeTextView>(ResourceIds.homeName)?.text = match.getString("homeName")
            requireView().findViewById<SafeTextView>(ResourceIds.awayName)?.text = match.getString("awayName")
            // The click reads matchId when tapped and does nothing unless it is positive.
            requireView().findViewById<ConstraintLayout>(ResourceIds.matchView)?.setOnClickListener {
                if (match.getLongValue("matchId") > 0L) {
                    //赛事详情界面
                    FBMatchInfoActivity.startActivity(activity, match.getLongValue("matchId"))
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(ResourceIds.recommendMatchView)?.visibility = View.GONE
        }

        // The champion list puts the title holder first, then the most-titles rows in server
        // order. Either source alone is enough to show the section.
        val lastChampion = obj.getJSONObject("titleHolder")
        val mostChampionList = obj.getJSONArray("mostTitles")
        if (lastChampion != null || AppUiUtils.isListNotEmpty(mostChampionList)) {
            requireView().findViewById<LinearLayout>(ResourceIds.championView)?.visibility = View.VISIBLE
            val listz = ArrayList<JSONObject>()
            if (lastChampion != null) {
                // Tagging the holder TYPE_LAST_CHAMPION makes ChampionAdapter label it as last
                // season's champion. This mutates the response object itself.
                lastChampion.put("itemType", TYPE_LAST_CHAMPION)
                listz.add(lastChampion)
            }
            if (AppUiUtils.isListNotEmpty(mostChampionList)) {
                // Most-titles rows are not tagged, so they read as itemType 0
                // (TYPE_MOST_CHAMPION).
                listz.addAll(mostChampionList.toJavaList(JSONObject::class.java))
            }
            championAdapter.setNewData(listz)
        }

        // Higher and lower divisions are tagged TYPE_LEAGUE, which is 1, so MyAdapter binds them
        // as leagues that open the league screen.
        val highLeagueList = obj.getJSONArray("divisionsUp")
        if (AppUiUtils.isListNotEmpty(highLeagueList)) {
            requireView().findViewById<LinearLayout>(ResourceIds.highLeagueView)?.visibility = View.VISIBLE
            val listz = ArrayList<JSONObject>()
            listz.addAll(highLeagueList.toJavaList(JSONObject::class.java))
            // The tag is written into the row objects that the adapter receives.
            for (item in listz) {
                item.put("itemType", TYPE_LEAGUE)
            }
            highLeagueAdapter.setNewData(listz)
        }

        val lowLeagueList = obj.getJSONArray("divisionsDown")
        if (AppUiUtils.isListNotEmpty(lowLeagueList)) {
            requireView().findViewById<LinearLayout>(ResourceIds.lowLeagueView)?.visibility = View.VISIBLE
            val listz = ArrayList<JSONObject>()
            listz.addAll(lowLeagueList.toJavaList(JSONObject::class.java))
            for (item in listz) {
                item.put("itemType", TYPE_LEAGUE)
            }
            lowLeagueAdapter.setNewData(listz)
        }

        // Promoted and relegated newcomers are tagged TYPE_TEAM, which is 0, so MyAdapter binds
        // them as teams that open the team screen.
        val upTeamList = obj.getJSONArray("newcomersUp")
        if (AppUiUtils.isListNotEmpty(upTeamList)) {
            requireView().findViewById<LinearLayout>(ResourceIds.upTeamView)?.visibility = View.VISIBLE
            val listz = ArrayList<JSONObject>()
            listz.addAll(upTeamList.toJavaList(JSONObject::class.java))
            for (item in listz) {
                item.put("itemType", TYPE_TEAM)
            }
            upTeamAdapter.setNewData(listz)
        }

        val downTeamList = obj.getJSONArray("newcomersDown")
        if (AppUiUtils.isListNotEmpty(downTeamList)) {
            requireView().findViewById<LinearLayout>(ResourceIds.downTeamView)?.visibility = View.VISIBLE
            val listz = ArrayList<JSONObject>()
            listz.addAll(downTeamList.toJavaList(JSONObject::class.java))
            for (item in listz) {
                item.put("itemType", TYPE_TEAM)
            }
            downTeamAdapter.setNewData(listz)
        }

        // Each statistic shows the raw server string, or "-" when it is missing or empty.
        if (AppUiUtils.isNonEmptyString(obj.getString("teamSize"))) {
            requireView().findViewById<SafeTextView>(ResourceIds.teamCountTv)?.text = obj.getString("teamSize")
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.teamCountTv)?.text = "-"
        }
        if (AppUiUtils.isNonEmptyString(obj.getString("sumRound"))) {
            requireView().findViewById<SafeTextView>(ResourceIds.roundCountTv)?.text = obj.getString("sumRound")
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.roundCountTv)?.text = "-"
        }
        // The three result rates get a "%" suffix; the counts do not.
        if (AppUiUtils.isNonEmptyString(obj.getString("winRate"))) {
            requireView().findViewById<SafeTextView>(ResourceIds.homeWinTv)?.text = obj.getString("winRate") + "%"
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.homeWinTv)?.text = "-"
        }
        if (AppUiUtils.isNonEmptyString(obj.getString("drawRate"))) {
            requireView().findViewById<SafeTextView>(ResourceIds.overTv)?.text = obj.getString("drawRate") + "%"
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.overTv)?.text = "-"
        }
        if (AppUiUtils.isNonEmptyString(obj.getString("loseRate"))) {
            requireView().findViewById<SafeTextView>(ResourceIds.awayWinTv)?.text = obj.getString("loseRate") + "%"
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.awayWinTv)?.text = "-"
        }
        if (AppUiUtils.isNonEmptyString(obj.getString("cornerNum"))) {
            requireView().findViewById<SafeTextView>(ResourceIds.cornerTv)?.text = obj.getString("cornerNum")
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.cornerTv)?.text = "-"
        }
        if (AppUiUtils.isNonEmptyString(obj.getString("ycardNum"))) {
            requireView().findViewById<SafeTextView>(ResourceIds.yellowCardTv)?.text = obj.getString("ycardNum")
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.yellowCardTv)?.text = "-"
        }
        if (AppUiUtils.isNonEmptyString(obj.getString("rcardNum"))) {
            requireView().findViewById<SafeTextView>(ResourceIds.redCardTv)?.text = obj.getString("rcardNum")
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.redCardTv)?.text = "-"
        }

    }

    /**
     * onViewCreated starts the content at alpha 0. The content fades in only while still below
     * full opacity, so later refreshes do not animate again.
     */
    private fun firstShow() {
        val contentLayout: NestedScrollView? = requireView().findViewById(ResourceIds.contentLayout)
        if (contentLayout != null) {
            if (contentLayout.alpha < 1) {
                AppUiUtils.animateAlpha(contentLayout, 1.0f, 200, null)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_fb_league_gai_kuang, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The data load starts the first time the user sees the fragment, not when it is created. The
     * refresh indicator runs until initNet stops it.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        AppUiUtils.startRefresh(
            requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
        ) { initNet() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A pull to refresh repeats the full load of both the season data and the lineup.
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)?.setColorSchemeColors(activity.resources.getColor(R.color.colorAccent))
        requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)?.setOnRefreshListener { initNet() }

        // The content is hidden until firstShow fades it in after the first load.
        requireView().findViewById<NestedScrollView>(ResourceIds.contentLayout)?.alpha = 0f

        requireView().findViewById<ImageView>(ResourceIds.roundIv)?.setColorFilter(-6710887)

        // All five adapters are created and bound here. The handlers that fill them assume this
        // has already run.
        championAdapter = ChampionAdapter()
        championAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.championRecycler))

        highLeagueAdapter = MyAdapter()
        highLeagueAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.highLeagueRecycler))

        lowLeagueAdapter = MyAdapter()
        lowLeagueAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.lowLeagueRecycler))

        upTeamAdapter = MyAdapter()
        upTeamAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.upTeamRecycler))

        downTeamAdapter = MyAdapter()
        downTeamAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.downTeamRecycler))
    }

    /**
     * Each row shows a team logo, its name and a label. A click opens the team screen through
     * teamClick, using the row stored in the itemMain tag.
     */
    inner class ChampionAdapter :
        BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_champion_team) {
        public override fun convert(helper: BaseViewHolder, itemx: JSONObject) {
            val teamLogo = helper.getView<ImageView>(R.id.teamLogo)
            Glide.with(this@FragmentFBLeagueGaiKuang)
                .load(itemx.getString("logo"))
                .placeholder(R.mipmap.fb_team_default)
                .error(R.mipmap.fb_team_default)
                .into(teamLogo)

            helper.setText(R.id.teamName, itemx.getString("name"))

            // Type 1 is labelled as last season's champion. Every other value, including a missing
            // key, gets the most-titles label.
            val itemType = itemx.getIntValue("itemType")
            val desc = if (itemType == TYPE_LAST_CHAMPION) {
                getStringSafe(R.string.shang_jie_guan_jun)
            } else {
                // When present, the title count is appended in parentheses. For example, number
                // "5" gives the label followed by "(5)". A null or empty count shows the label
                // alone.
                val titles = itemx.getString("number")
                if (titles.isNullOrEmpty()) {
                    getStringSafe(R.string.duo_guan_zui_duo)
                } else {
                    "${getStringSafe(R.string.duo_guan_zui_duo)}($titles)"
                }
            }
            helper.setText(R.id.desc, desc)

            helper.getView<View>(R.id.itemMain).tag = itemx
            val main = helper.getView<View>(R.id.itemMain)
            main.setOnClickListener(teamClick)
        }
    }

    /**
     * One adapter class serves the division and newcomer lists. Both view types use the same row
     * layout, and the type only decides the placeholder image and which screen opens on click.
     */
    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
        init {
            // The resolver is assigned before item types are registered, so the registrations go
            // onto it.
            multiTypeDelegate = ItemTypeResolver()
            multiTypeDelegate.apply {
                registerItemType(TYPE_MOST_CHAMPION, R.layout.item_fb_league_gai_kuang)
                registerItemType(TYPE_LAST_CHAMPION, R.layout.item_fb_league_gai_kuang)
            }
        }

        public override fun convert(helper: BaseViewHolder, itemx: JSONObject) {
            // Type 0 binds as a team and type 1 as a league. Any other type is left unbound.
            val type = helper.itemViewType
            when (type) {
                TYPE_MOST_CHAMPION -> convertTeam(helper, itemx)
                TYPE_LAST_CHAMPION -> convertLeague(helper, itemx)
            }
        }

        /**
         * League rows use the league placeholder and leagueClick, with the row stored in
         * itemMain's tag for the listener to read.
         */
        private fun convertLeague(helper: BaseViewHolder, item: JSONObject) {
            val logoIv = helper.getView<ImageView>(R.id.logoIv)
            Glide.with(this@FragmentFBLeagueGaiKuang)
                .load(item.getString("logo"))
                .placeholder(R.mipmap.fb_league_default)
                .error(R.mipmap.fb_league_default)
                .into(logoIv)
            helper.setText(R.id.nameTv, item.getString("name"))
            val itemMain = helper.getView<View>(R.id.itemMain)
            itemMain.tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(leagueClick)
        }

        /**
         * Team rows use the team placeholder and teamClick, with the same tag contract as league
         * rows.
         */
        private fun convertTeam(helper: BaseViewHolder, item: JSONObject) {
            val logoIv = helper.getView<ImageView>(R.id.logoIv)
            Glide.with(this@FragmentFBLeagueGaiKuang)
                .load(item.getString("logo"))
                .placeholder(R.mipmap.fb_team_default)
                .error(R.mipmap.fb_team_default)
                .into(logoIv)
            helper.setText(R.id.nameTv, item.getString("name"))
            val itemMain = helper.getView<View>(R.id.itemMain)
            itemMain.tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(teamClick)
        }
    }
}
