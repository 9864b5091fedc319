/*
 * Loads a match's recent-form statistics for both teams and writes them into a fixed layout of
 * logos, text cells and result icons. The fragment's "data" argument is parsed into info in
 * onCreate. Nothing is fetched until onFirstUserVisible calls initNet. initNet runs
 * UserNetCoroutine on the IO dispatcher inside lifecycleScope and, when it yields a non-null
 * object, passes it to setView. setView needs the inflated view, so it must run only after
 * onCreateView and while that view still exists.
 */
package com.app.alescore.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.supascore.app.R
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers as AppDispatchers
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as CrossFadeOptions
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser

class FragmentFootballTjLiuChang : LazyFragment() {

    /**
     * Parsed arguments of the fragment; getUserNet reads matchId from it and returns null without
     * any request while it is null.
     */
    private var info: JsonObject? = null

    companion object

    /**
     * Builds the shared request parameters for the getTeamNearStatusCount action, adds matchId,
     * posts them as one JSON string and returns the response's "data" object; any exception is
     * printed and turned into a null result.
     */
    fun getUserNet(): JsonObject? {
        info?.let {
            val params = MainActivity.createCommonForNet(activity, "getTeamNearStatusCount")

            // When the arguments carry no matchId, the value stored under this key is null.
            params["matchId"] = info?.getLong("matchId")
            try {
                val body = params.toJSONString()
                val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, body, null, 0)
                val responseBody = HttpClient(request).execute().body
                // A missing body or a response without a "data" object gives null here instead of
                // throwing, so initNet simply skips binding.
                return JsonParser.parseObject(responseBody?.string())?.getJSONObject("data")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }



        return null
    }

    /**
     * Fills every statistic cell from the homeNearStatus and awayNearStatus objects. Each lookup
     * is null-safe, so a missing object or key prints as "null" inside the text instead of
     * failing. For example, win 5, draw 2, lose 3 becomes "5/2/3".
     */
    private fun setView(info: JsonObject) {

        val awayNearStatus = info.getJSONObject("awayNearStatus")
        val homeNearStatus = info.getJSONObject("homeNearStatus")

        val awayLogoUrl = awayNearStatus?.getString("teamLogo")
        val homeLogoUrl = homeNearStatus?.getString("teamLogo")
        // Each team logo is loaded twice, once for the zj row and once for the jq row, and falls
        // back to the default team image when loading fails.
        Glide.with(activity).load(homeLogoUrl).error(R.mipmap.fb_team_default).transition(CrossFadeOptions().apply {
            transition(MyApp.lruCache)
        }).into(requireView().findViewById<ImageView>(R.id.zjHomeLogo))
        Glide.with(activity).load(awayLogoUrl).error(R.mipmap.fb_team_default).transition(CrossFadeOptions().apply {
            transition(MyApp.lruCache)
        }).into(requireView().findViewById<ImageView>(R.id.zjAwayLogo))
        Glide.with(activity).load(homeLogoUrl).error(R.mipmap.fb_team_default).transition(CrossFadeOptions().apply {
            transition(MyApp.lruCache)
        }).into(requireView().findViewById<ImageView>(R.id.jqHomeLogo))
        Glide.with(activity).load(awayLogoUrl).error(R.mipmap.fb_team_default).transition(CrossFadeOptions().apply {
            transition(MyApp.lruCache)
        }).into(requireView().findViewById<ImageView>(R.id.jqAwayLogo))
        // Overall win/draw/lose counts across all recent matches, home team first and then away
        // team.
        requireView().findViewById<SafeTextView>(R.id.allHomeWDL)?.text = "${homeNearStatus?.getInteger("win")}/${homeNearStatus?.getInteger("draw")}/${homeNearStatus?.getInteger("lose")}"
        requireView().findViewById<SafeTextView>(R.id.allAwayWDL)?.text = "${awayNearStatus?.getInteger("win")}/${awayNearStatus?.getInteger("draw")}/${awayNearStatus?.getInteger("lose")}"


        // Rates are fractions scaled to whole percentages by truncation, not rounding. For
        // example, winRate 0.456 times 100 gives 45.6, and toInt turns that into 45.
        requireView().findViewById<SafeTextView>(R.id.allHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("winRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("drawRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("loseRate")?.times(100)?.toInt()}"
        requireView().findViewById<SafeTextView>(R.id.allAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("winRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("drawRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("loseRate")?.times(100)?.toInt()}"

        // Same counts limited to matches each team played at home, read from the
        // homeWin/homeDraw/homeLose keys of each team's object.
        requireView().findViewById<SafeTextView>(R.id.hHomeWDL)?.text = "${homeNearStatus?.getInteger("homeWin")}/${homeNearStatus?.getInteger("homeDraw")}/${homeNearStatus?.getInteger("homeLose")}"
        requireView().findViewById<SafeTextView>(R.id.hAwayWDL)?.text = "${awayNearStatus?.getInteger("homeWin")}/${awayNearStatus?.getInteger("homeDraw")}/${awayNearStatus?.getInteger("homeLose")}"

        // Home-match rates, scaled and truncated the same way as the overall rates.
        requireView().findViewById<SafeTextView>(R.id.hHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("homeWinRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("homeDrawRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("homeLoseRate")?.times(100)?.toInt()}"
        requireView().findViewById<SafeTextView>(R.id.hAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("homeWinRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("homeDrawRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("homeLoseRate")?.times(100)?.toInt()}"

        // Counts limited to matches each team played away, read from the awayWin/awayDraw/awayLose
        // keys.
        requireView().findViewById<SafeTextView>(R.id.aHomeWDL)?.text = "${homeNearStatus?.getInteger("awayWin")}/${homeNearStatus?.getInteger("awayDraw")}/${homeNearStatus?.getInteger("awayLose")}"
        requireView().findViewById<SafeTextView>(R.id.aAwayWDL)?.text = "${awayNearStatus?.getInteger("awayWin")}/${awayNearStatus?.getInteger("awayDraw")}/${awayNearStatus?.getInteger("awayLose")}"

        // Away-match rates, again shown as truncated percentages.
        requireView().findViewById<SafeTextView>(R.id.aHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("awayWinRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("awayDrawRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("awayLoseRate")?.times(100)?.toInt()}"
        requireView().findViewById<SafeTextView>(R.id.aAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("awayWinRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("awayDrawRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("awayLoseRate")?.times(100)?.toInt()}"


        // Goals scored and conceded across all recent matches, shown as "scored/conceded".
        requireView().findViewById<SafeTextView>(R.id.jqallHomeWDL)?.text = "${homeNearStatus?.getInteger("goal")}/${homeNearStatus?.getInteger("goalLost")}"
        requireView().findViewById<SafeTextView>(R.id.jqallAwayWDL)?.text = "${awayNearStatus?.getInteger("goal")}/${awayNearStatus?.getInteger("goalLost")}"
        // Goal rates are shown as raw floats without scaling to percentages, e.g. 1.5/0.8.
        requireView().findViewById<SafeTextView>(R.id.jqallHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("goalRate")?.toFloat()}/${homeNearStatus?.getFloat("goalLostRate")?.toFloat()}"
        requireView().findViewById<SafeTextView>(R.id.jqallAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("goalRate")?.toFloat()}/${awayNearStatus?.getFloat("goalLostRate")?.toFloat()}"

        // Goals scored and conceded in home matches only.
        requireView().findViewById<SafeTextView>(R.id.jqhHomeWDL)?.text = "${homeNearStatus?.getInteger("homeGoal")}/${homeNearStatus?.getInteger("homeGoalLost")}"
        requireView().findViewById<SafeTextView>(R.id.jqhAwayWDL)?.text = "${awayNearStatus?.getInteger("homeGoal")}/${awayNearStatus?.getInteger("homeGoalLost")}"
        requireView().findViewById<SafeTextView>(R.id.jqhHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("homeGoalRate")?.toFloat()}/${homeNearStatus?.getFloat("homeGoalLostRate")?.toFloat()}"
        requireView().findViewById<SafeTextView>(R.id.jqhAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("homeGoalRate")?.toFloat()}/${awayNearStatus?.getFloat("homeGoalLostRate")?.toFloat()}"

        // Goals scored and conceded in away matches only.
        requireView().findViewById<SafeTextView>(R.id.jqaHomeWDL)?.text = "${homeNearStatus?.getInteger("awayGoal")}/${homeNearStatus?.getInteger("awayGoalLost")}"
        requireView().findViewById<SafeTextView>(R.id.jqaAwayWDL)?.text = "${awayNearStatus?.getInteger("awayGoal")}/${awayNearStatus?.getInteger("awayGoalLost")}"
        requireView().findViewById<SafeTextView>(R.id.jqaHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("awayGoalRate")?.toFloat()}/${homeNearStatus?.getFloat("awayGoalLostRate")?.toFloat()}"
        requireView().findViewById<SafeTextView>(R.id.jqaAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("awayGoalRate")?.toFloat()}/${awayNearStatus?.getFloat("awayGoalLostRate")?.toFloat()}"

        // Each resultList holds one result code per recent match; either list may be absent, and
        // then its icons keep their layout images.
        val homeResultList = homeNearStatus?.getJSONArray("resultList")
        val awayResultList = awayNearStatus?.getJSONArray("resultList")
        homeResultList?.let {
            // Only the first six entries have an icon slot; any later index maps to null and is
            // skipped by the continue below.
            for (i in 0 until it.size) {
                val result = it.get(i)
                val imageView = when (i) {
                    0 -> requireView().findViewById<ImageView>(R.id.homeIv1)
                    1 -> requireView().findViewById<ImageView>(R.id.homeIv2)
                    2 -> requireView().findViewById<ImageView>(R.id.homeIv3)
                    3 -> requireView().findViewById<ImageView>(R.id.homeIv4)
                    4 -> requireView().findViewById<ImageView>(R.id.homeIv5)
                    5 -> requireView().findViewById<ImageView>(R.id.homeIv6)
                    else -> null
                }
                imageView ?: continue
                // Code 3 shows the win icon, 1 the draw icon and 0 the lose icon; any other value
                // leaves that slot's image unchanged.
                when (result) {
                    3 -> {
                        imageView.setImageResource(R.mipmap.win_icon)
                    }

                    1 -> {
                        imageView.setImageResource(R.mipmap.draw_icon)
                    }

                    0 -> {
                        imageView.setImageResource(R.mipmap.lose_icon)
                    }


                }
            }

        }
        awayResultList?.let {
            for (i in 0 until it.size) {
                // With three away results, only awayIv6, awayIv5 and awayIv4 are set, and awayIv1
                // to awayIv3 keep their layout images.
                val result = it.get(i)
                // Away results fill the icons in reverse order
                val imageView = when (i) {
                    0 -> requireView().findViewById<ImageView>(R.id.awayIv6)
                    1 -> requireView().findViewById<ImageView>(R.id.awayIv5)
                    2 -> requireView().findViewById<ImageView>(R.id.awayIv4)
                    3 -> requireView().findViewById<ImageView>(R.id.awayIv3)
                    4 -> requireView().findViewById<ImageView>(R.id.awayIv2)
                    5 -> requireView().findViewById<ImageView>(R.id.awayIv1)
                    else -> null
                }
                imageView ?: continue
                // Uses the same 3/1/0 mapping as the home list, with unmatched codes again leaving
                // the icon untouched.
                when (result) {
                    3 -> {
                        imageView.setImageResource(R.mipmap.win_icon)
                    }

                    1 -> {
                        imageView.setImageResource(R.mipmap.draw_icon)
                    }

                    0 -> {
                        imageView.setImageResource(R.mipmap.lose_icon)
                    }
                }
            }

        }
    }

    /**
     * The network call runs on the IO dispatcher while await suspends without blocking. Binding
     * resumes in lifecycleScope, and a null result leaves the layout as inflated. setView calls
     * requireView, so it relies on the view still existing when the result arrives.
     */
    private fun initNet() {
        // Failures inside this coroutine go to the shared error handler from MainActivity instead
        // of crashing the scope.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred = async(AppDispatchers.IO, block = UserNetCoroutine(this@FragmentFootballTjLiuChang))
            val info = deferred.await()
            if (info != null) {
                setView(info)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "data" argument is expected to hold a JSON object string; info is set once here,
        // before any network call can read it.
        info = JsonParser.parseObject(args.getString("data"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates without attaching to the container, leaving the attachment to the fragment
        // system.
        return inflater.inflate(R.layout.item_tong_ji_liu_chang, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fetching and binding start from this callback; nothing else in this class starts them.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initNet()
    }

}
