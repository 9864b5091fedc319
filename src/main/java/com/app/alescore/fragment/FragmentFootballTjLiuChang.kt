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
import unnamed.AppDispatchers
import unnamed.CrossFadeOptions
import unnamed.HttpClient
import unnamed.HttpRequest
import unnamed.JsonObject
import unnamed.JsonParser

class FragmentFootballTjLiuChang : LazyFragment() {

    private var info: JsonObject? = null

    companion object

    fun getUserNet(): JsonObject? {
        info?.let {
            val params = MainActivity.createCommonForNet(activity, "getTeamNearStatusCount")

            params["matchId"] = info?.getLong("matchId")
            try {
                val body = params.toJsonString()
                val request = HttpRequest("https://api.sportsdata.example/league/data", null, null, null, body, null, 0)
                val responseBody = HttpClient(request).execute().body
                return JsonParser.parseObject(responseBody?.string())?.getJsonObject("data")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }



        return null
    }

    private fun setView(info: JsonObject) {

        val awayNearStatus = info.getJsonObject("awayNearStatus")
        val homeNearStatus = info.getJsonObject("homeNearStatus")

        val awayLogoUrl = awayNearStatus?.getString("teamLogo")
        val homeLogoUrl = homeNearStatus?.getString("teamLogo")
        Glide.with(activity).load(homeLogoUrl).error(R.mipmap.fb_team_default).transition(CrossFadeOptions().apply {
            transitionFactory = MyApp.lruCache
        }).into(requireView().findViewById<ImageView>(R.id.zjHomeLogo))
        Glide.with(activity).load(awayLogoUrl).error(R.mipmap.fb_team_default).transition(CrossFadeOptions().apply {
            transitionFactory = MyApp.lruCache
        }).into(requireView().findViewById<ImageView>(R.id.zjAwayLogo))
        Glide.with(activity).load(homeLogoUrl).error(R.mipmap.fb_team_default).transition(CrossFadeOptions().apply {
            transitionFactory = MyApp.lruCache
        }).into(requireView().findViewById<ImageView>(R.id.jqHomeLogo))
        Glide.with(activity).load(awayLogoUrl).error(R.mipmap.fb_team_default).transition(CrossFadeOptions().apply {
            transitionFactory = MyApp.lruCache
        }).into(requireView().findViewById<ImageView>(R.id.jqAwayLogo))
        requireView().findViewById<SafeTextView>(R.id.allHomeWDL)?.text = "${homeNearStatus?.getInt("win")}/${homeNearStatus?.getInt("draw")}/${homeNearStatus?.getInt("lose")}"
        requireView().findViewById<SafeTextView>(R.id.allAwayWDL)?.text = "${awayNearStatus?.getInt("win")}/${awayNearStatus?.getInt("draw")}/${awayNearStatus?.getInt("lose")}"


        requireView().findViewById<SafeTextView>(R.id.allHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("winRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("drawRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("loseRate")?.times(100)?.toInt()}"
        requireView().findViewById<SafeTextView>(R.id.allAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("winRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("drawRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("loseRate")?.times(100)?.toInt()}"

        requireView().findViewById<SafeTextView>(R.id.hHomeWDL)?.text = "${homeNearStatus?.getInt("homeWin")}/${homeNearStatus?.getInt("homeDraw")}/${homeNearStatus?.getInt("homeLose")}"
        requireView().findViewById<SafeTextView>(R.id.hAwayWDL)?.text = "${awayNearStatus?.getInt("homeWin")}/${awayNearStatus?.getInt("homeDraw")}/${awayNearStatus?.getInt("homeLose")}"

        requireView().findViewById<SafeTextView>(R.id.hHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("homeWinRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("homeDrawRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("homeLoseRate")?.times(100)?.toInt()}"
        requireView().findViewById<SafeTextView>(R.id.hAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("homeWinRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("homeDrawRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("homeLoseRate")?.times(100)?.toInt()}"

        requireView().findViewById<SafeTextView>(R.id.aHomeWDL)?.text = "${homeNearStatus?.getInt("awayWin")}/${homeNearStatus?.getInt("awayDraw")}/${homeNearStatus?.getInt("awayLose")}"
        requireView().findViewById<SafeTextView>(R.id.aAwayWDL)?.text = "${awayNearStatus?.getInt("awayWin")}/${awayNearStatus?.getInt("awayDraw")}/${awayNearStatus?.getInt("awayLose")}"

        requireView().findViewById<SafeTextView>(R.id.aHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("awayWinRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("awayDrawRate")?.times(100)?.toInt()}/${homeNearStatus?.getFloat("awayLoseRate")?.times(100)?.toInt()}"
        requireView().findViewById<SafeTextView>(R.id.aAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("awayWinRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("awayDrawRate")?.times(100)?.toInt()}/${awayNearStatus?.getFloat("awayLoseRate")?.times(100)?.toInt()}"


        requireView().findViewById<SafeTextView>(R.id.jqallHomeWDL)?.text = "${homeNearStatus?.getInt("goal")}/${homeNearStatus?.getInt("goalLost")}"
        requireView().findViewById<SafeTextView>(R.id.jqallAwayWDL)?.text = "${awayNearStatus?.getInt("goal")}/${awayNearStatus?.getInt("goalLost")}"
        requireView().findViewById<SafeTextView>(R.id.jqallHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("goalRate")?.toFloat()}/${homeNearStatus?.getFloat("goalLostRate")?.toFloat()}"
        requireView().findViewById<SafeTextView>(R.id.jqallAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("goalRate")?.toFloat()}/${awayNearStatus?.getFloat("goalLostRate")?.toFloat()}"

        requireView().findViewById<SafeTextView>(R.id.jqhHomeWDL)?.text = "${homeNearStatus?.getInt("homeGoal")}/${homeNearStatus?.getInt("homeGoalLost")}"
        requireView().findViewById<SafeTextView>(R.id.jqhAwayWDL)?.text = "${awayNearStatus?.getInt("homeGoal")}/${awayNearStatus?.getInt("homeGoalLost")}"
        requireView().findViewById<SafeTextView>(R.id.jqhHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("homeGoalRate")?.toFloat()}/${homeNearStatus?.getFloat("homeGoalLostRate")?.toFloat()}"
        requireView().findViewById<SafeTextView>(R.id.jqhAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("homeGoalRate")?.toFloat()}/${awayNearStatus?.getFloat("homeGoalLostRate")?.toFloat()}"

        requireView().findViewById<SafeTextView>(R.id.jqaHomeWDL)?.text = "${homeNearStatus?.getInt("awayGoal")}/${homeNearStatus?.getInt("awayGoalLost")}"
        requireView().findViewById<SafeTextView>(R.id.jqaAwayWDL)?.text = "${awayNearStatus?.getInt("awayGoal")}/${awayNearStatus?.getInt("awayGoalLost")}"
        requireView().findViewById<SafeTextView>(R.id.jqaHomeWDLBiLi)?.text = "${homeNearStatus?.getFloat("awayGoalRate")?.toFloat()}/${homeNearStatus?.getFloat("awayGoalLostRate")?.toFloat()}"
        requireView().findViewById<SafeTextView>(R.id.jqaAwayWDLBiLi)?.text = "${awayNearStatus?.getFloat("awayGoalRate")?.toFloat()}/${awayNearStatus?.getFloat("awayGoalLostRate")?.toFloat()}"

        val homeResultList = homeNearStatus?.getJsonArray("resultList")
        val awayResultList = awayNearStatus?.getJsonArray("resultList")
        homeResultList?.let {
            for (i in 0 until it.size()) {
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
            for (i in 0 until it.size()) {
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

    private fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred = async(AppDispatchers.background, block = UserNetCoroutine(this@FragmentFootballTjLiuChang))
            val info = deferred.await()
            if (info != null) {
                setView(info)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        info = JsonParser.parseObject(args.getString("data"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.item_tong_ji_liu_chang, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initNet()
    }

}
