/*
 * Shows a team's league standings table beneath a league picker and a season picker. The first
 * time the fragment becomes visible, initNet fetches the team info on an IO thread, stores it in
 * info and calls selectGroup. selectGroup fills in defaults (the first league, then that league's
 * current or first season), updates the header views and swaps a FragmentLeagueIntegral into
 * frameLayoutContent. Both pickers open bottom popups over listLeague or the chosen league's
 * listSeason and pass the picked item back into selectGroup. When a league arrives without
 * seasons, getSeasonByNet loads them, merges them into that league object and runs selectGroup
 * again.
 */
package com.app.alescore.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import com.zyyoona7.popup.EasyPopup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.zhy.http.okhttp.request.PostStringRequest
import unnamed.HttpClient
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class FragmentFootballTeamJiFen : LazyFragment() {
    /**
     * The current league entry from info's listLeague; selectGroup always writes its id as its
     * leagueId.
     */
    private var selectLeague: JSONObject? = null
    /**
     * The current entry from selectLeague's listSeason; it stays null while that league's seasons
     * are still loading.
     */
    private var selectSaiJi: JSONObject? = null
    /**
     * The data object of the team info response; it stays null until initNet succeeds, and until
     * then the league picker does nothing.
     */
    private var info: JSONObject? = null

    companion object Companion {
        @JvmStatic
        fun newInstance(infoId: Long?): FragmentFootballTeamJiFen{
            val fragment = FragmentFootballTeamJiFen()
            val args = Bundle()
            // With a null id no key is stored, so the later getLongValue read yields 0.
            infoId?.let {
                args.putLong("infoId",infoId)
            }
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_fb_team_ji_fen, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Loading waits until the page is first shown, not until its view is created, so a hidden page
     * makes no request.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initNet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.leagueView).setOnClickListener { openLeaguePopup(it) }
        requireView().findViewById<FrameLayout>(R.id.saiJi).setOnClickListener { openSeasonPopup(it) }
    }

    private fun initNet(){
        // The launch runs on the main thread, so the code after await may touch views; errors
        // thrown outside the IO block go to the shared handler.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER){
            val job = async(Dispatchers.IO){
                val p = MainActivity.createCommonForNet(activity,"getTeamInfo")
                p.put("teamId",args.getLongValue("infoId"))
                p.put("teamLeague",true)

                // Any failure, including a missing body hitting the !! assertion, is logged and
                // turns into null, which leaves the screen unchanged.
                return@async try {
                    val formBody = p.toJSONString()
                    val request1 = PostStringRequest("https://api.matchcenter.example/league/data", null, null, null, formBody, null, 0)
                    val response = HttpClient(request1).execute()
                    val d = JSON.parseObject(response.body!!.string())
                    d
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            val ki = job.await()
            if(ki!=null){
                info = ki.getJSONObject("data")
                // Passing two nulls makes selectGroup pick the first league and its default
                // season.
                selectGroup(null,null)
            }
        }
    }

    /**
     * Either argument may be null, and a null means "pick the default". Choosing a new league with
     * a null season resets the season, while a non-null season is kept as given.
     */
    private fun selectGroup(selectLeague: JSONObject?,selectSaiJi: JSONObject?){
        this.selectLeague = selectLeague
        // The old table is removed first, so a league whose seasons are still loading shows no
        // table from the previous choice.
        val c = childFragmentManager.findFragmentById(R.id.frameLayoutContent)
        c?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }

        this.selectSaiJi = selectSaiJi
        // The label is cleared first so it stays empty when no season can be chosen yet.
        requireView().findViewById<SafeTextView>(R.id.saiJiTv).text = ""

        if(this.selectLeague==null) {
            this.selectSaiJi = null
            val dangQianLunCi = info?.getJSONArray("listLeague")
            if(dangQianLunCi!=null&&AppUiUtils.isListNotEmpty(dangQianLunCi)){
                this.selectLeague = dangQianLunCi.getJSONObject(0)
            }
        }
        if(this.selectSaiJi==null){
            if(this.selectLeague!=null){
                val dangQianLunCi = this.selectLeague?.getJSONArray("listSeason")
                if(dangQianLunCi!=null&&AppUiUtils.isListNotEmpty(dangQianLunCi)){
                    // Default to the league's current season, otherwise the first one
                    var f = 0
                    // For example, with season names A, B, C and currMatchSeason B, f becomes 1;
                    // if nothing matches, f stays 0.
                    for (i in 0..<dangQianLunCi.size){
                        val name = dangQianLunCi.getJSONObject(i).getString("name")
                        if(name!=null&&name==this.selectLeague?.getString("currMatchSeason")){
                            f = i
                            break
                        }
                    }
                    this.selectSaiJi = dangQianLunCi.getJSONObject(f)
                }else{
                    // getSeasonByNet reads the id key, so it is copied from leagueId before the
                    // request is made.
                    this.selectLeague?.put("id", this.selectLeague?.getLongValue("leagueId"))
                    // The method goes on without a season, so no table is added until the fetch
                    // calls back here.
                    getSeasonByNet(this.selectLeague)
                }
            }
        }

        // Glide falls back to the default league image both while loading and when the logo URL
        // fails or is missing.
        this.selectLeague?.let {
            it.put("id",it.getLongValue("leagueId"))
            com.bumptech.glide.Glide
                .with(this)
                .load(it.getString("logo"))
                .placeholder(R.mipmap.fb_league_default)
                .error(R.mipmap.fb_league_default)
                .transition(DrawableTransitionOptions().transition(MyApp.lruCache))
                .into(requireView().findViewById<ImageView>(R.id.leagueLogo))
            requireView().findViewById<SafeTextView>(R.id.leagueName).text = it.getString("name")
        }
        this.selectSaiJi?.let {
            requireView().findViewById<SafeTextView>(R.id.saiJiTv).text = it.getString("name")
        }

        // The table is built only when a season is known, together with the league, a fixed 0 and
        // the id from the team info.
        if (this.selectSaiJi != null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.frameLayoutContent,
                    FragmentLeagueIntegral.newInstance(
                        this.selectLeague,
                        this.selectSaiJi,
                        0,
                        info?.getLongValue("id")
                    )
                )
                .commitAllowingStateLoss()
        }
    }

    fun openLeaguePopup(view: View){
        info?.getJSONArray("listLeague")?.let{list->
            if(list.size>0){
                activity.showBottomOptionsPopup(
                    getStringSafe(R.string.selection),
                    list.toJavaList(JSONObject::class.java),
                    selectLeague, { v ->
                        selectGroup(v.tag as JSONObject, null)
                        (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
                    },{
                        // The second callback turns the arrow back to 90 degrees; if the animation
                        // throws, the angle is set at once without it.
                        try {
                            AppUiUtils.animateRotation(requireView().findViewById<ImageView>(R.id.downIv), 90f, 200L,null)
                        } catch (e: Exception) {
                            requireView().findViewById<ImageView>(R.id.downIv)?.rotation = 90f
                        }
                    })

                try {
                    // The arrow turns to 270 degrees as the popup opens, and the same no-animation
                    // fallback applies.
                    AppUiUtils.animateRotation(requireView().findViewById<ImageView>(R.id.downIv), 270f, 200L,null)
                } catch (e: Exception) {
                    requireView().findViewById<ImageView>(R.id.downIv)?.rotation = 270f
                }
            }
        }
    }

    private fun openSeasonPopup(view: View){
        // Nothing opens until a league is chosen and its listSeason holds at least one entry.
        if(selectLeague!=null){
            val dangQianLunCi = selectLeague?.getJSONArray("listSeason")
            if(dangQianLunCi!=null&&dangQianLunCi.size>0){
                activity.showBottomOptionsPopup(
                    getStringSafe(R.string.selection),
                    dangQianLunCi.toJavaList(JSONObject::class.java),
                    selectSaiJi, { v ->
                        val saiJi = v.tag as JSONObject
                        // Keeping the current league and passing the picked season skips the
                        // default search and only rebuilds the table and labels.
                        selectGroup(selectLeague, saiJi)
                        (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
                    },{
                        try {
                            AppUiUtils.animateRotation(requireView().findViewById<ImageView>(R.id.downIv2), 90f, 200L,null)
                        } catch (e: Exception) {
                            requireView().findViewById<ImageView>(R.id.downIv2)?.rotation = 90f
                        }
                    })

                try {
                    AppUiUtils.animateRotation(requireView().findViewById<ImageView>(R.id.downIv2), 270f, 200L,null)
                } catch (e: Exception) {
                    requireView().findViewById<ImageView>(R.id.downIv2)?.rotation = 270f
                }
            }
        }
    }

    // Loads the league's seasons when they were not delivered with the team info
    private fun getSeasonByNet(league: JSONObject?){
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER){
            val job = async(Dispatchers.IO){
                val p = MainActivity.createCommonForNet(activity,"getLeagueInfo")
                // A league without an id sends 0.
                p.put("leagueId",league?.getLongValue("id"))

                return@async try {
                    val formBody = p.toJSONString()
                    val request1 = PostStringRequest("https://api.matchcenter.example/league/data", null, null, null, formBody, null, 0)
                    val response = HttpClient(request1).execute()
                    val d = JSON.parseObject(response.body?.string())?.getJSONObject("data")
                    d
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            val ki = job.await()
            if(ki!=null){
                // The response fields are merged into the league object itself, so the same object
                // held in selectLeague and in info's listLeague gains listSeason.
                league?.innerMap?.putAll(ki)
            }
            val dangQianLunCi2 = league?.getJSONArray("listSeason")
            // selectGroup runs again only when seasons really arrived. Otherwise it would find the
            // list empty, call this method again and keep fetching.
            if(dangQianLunCi2!=null&&!dangQianLunCi2.isEmpty()){
                selectGroup(selectLeague,null)
            }
        }
    }

    /**
     * This does the same work as the season popup's row click: it reads the season from the row
     * tag, selects it under the current league and closes the popup held in tag_001.
     */
    fun onSeasonItemClicked(v: View) {
        selectGroup(selectLeague, v.tag as JSONObject)
        (v.getTag(R.id.tag_001) as EasyPopup).dismiss()
    }
}
