/*
 * Lets the user pick teams to follow on an entry screen before the main screen opens. A
 * pull-to-refresh loads a ranked team list on an IO coroutine, shows up to 30 rows and pre-marks
 * the first six. Each row's JSON object carries a "collected" flag, which is the only selection
 * state. After every change, initCollectButton recounts that flag to update the confirm button,
 * the counter and the toggle-all icon. Confirming sends the ids of flagged rows to CollectManager
 * and then opens MainActivity; skipping opens MainActivity without sending anything.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils as MyUtil
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.act_first_collect.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.GlideLoader
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.MoreClickRouter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as RequestOptions
import java.util.ArrayList
import java.util.Locale

class FirstCollectTeamActivity : BaseActivity() {

    /**
     * Full fetched list of up to 90 teams; the adapter receives a separate copy of only its first
     * 30 items.
     */
    var moreArray: List<JsonObject>? = null

    private lateinit var adapter: MoreAdapter

    /**
     * Swallowing back leaves skip and confirm as the exits, and both of them end in doNext.
     */
    override fun onBackPressed() {
        //忽略返回
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.supascore.app.R.layout.act_first_collect)
        titleTv.text = getString(com.supascore.app.R.string.my_teams)
        // Reads the row's JSON object from the clicked view's tag and flips its flag. Only 1
        // counts as selected, so a row with no flag (getIntValue gives 0) becomes selected on its
        // first tap.
        adapter = MoreAdapter(this.activity, View.OnClickListener { v ->
            val item = v.tag as JsonObject
            val collected = item.getIntValue("collected")
            val collectIv = v.findViewById<ImageView>(com.supascore.app.R.id.collectIv)
            val itemMain = v.findViewById<View>(com.supascore.app.R.id.itemMain)
            val leagueName = v.findViewById<TextView>(com.supascore.app.R.id.leagueName)
            if (collected == 1) {
                item.put("collected", 0)
                collectIv.setImageResource(com.supascore.app.R.mipmap.ic_collect)
                // An animation failure is swallowed so that the icon, background and bold state
                // still update.
                try {
                    MyUtil.bounceView(collectIv).start()
                } catch (e: Exception) {
                }
                itemMain.setBackgroundResource(com.supascore.app.R.drawable.shape_c_1_line_eee_bg_fff_click)
                leagueName.paint.isFakeBoldText = false
            } else {
                item.put("collected", 1)
                collectIv.setImageResource(com.supascore.app.R.mipmap.ic_collect_full)
                try {
                    MyUtil.bounceView(collectIv).start()
                } catch (e: Exception) {
                }
                itemMain.setBackgroundResource(com.supascore.app.R.drawable.shape_c_1_line_ff9800_bg_fff7ed_click)
                leagueName.paint.isFakeBoldText = true
            }
            // Changing the paint's fake-bold flag does not redraw the view by itself, so the view
            // is invalidated here.
            leagueName.invalidate()
            // Recounts the selection so the confirm button and counter match the new state.
            initCollectButton()
        })
        recyclerView?.let {
            // The same 16dp value is used for the list's left inset and for the height of the
            // spacer footer.
            val h16 = MyUtil.dpToPx(this.activity, 16f)
            it.setPadding(h16, 0, 0, 0)
            adapter.run {
                bindToRecyclerView(it)
                openLoadAnimation(BaseQuickAdapter.ALPHAIN)

                val header = LayoutInflater.from(this@FirstCollectTeamActivity.activity)
                        .inflate(com.supascore.app.R.layout.item_first_collect_label, null)
                MyUtil.setText(header, com.supascore.app.R.id.textView, getString(com.supascore.app.R.string.first_collect_team_tips))
                setHeaderView(header)

                setFooterView(View(this@FirstCollectTeamActivity.activity).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h16)
                })
            }
        }
        skip?.setOnClickListener { doNext() }
        okTv?.setOnClickListener { okClick() }
        // The adapter is still empty at this point, so the confirm button starts disabled and the
        // counter starts hidden.
        initCollectButton()
        refreshLayout?.run {
            setColorSchemeColors(resources.getColor(com.supascore.app.R.color.colorAccent))
            setOnRefreshListener { initNet() }
        }

        // Starts the refresh indicator and runs the first load without waiting for a pull.
        MyUtil.startRefresh(refreshLayout) { initNet() }
    }

    fun initNet() {
        // Fetches on the IO dispatcher and resumes on the main thread. The refresh indicator stops
        // whatever the result is; a null or empty result leaves the current rows untouched.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val moreArr = async(Dispatchers.IO) {
                getFootballNet()
            }.await()
            MyUtil.stopRefresh(refreshLayout)
            if (moreArr != null && moreArr.isNotEmpty()) {
                moreArray = moreArr.toJavaList(JsonObject::class.java)
                adapter.run {
                    val size = moreArray!!.size
                    // For example, 90 fetched teams show 30 rows, while 12 fetched teams show all
                    // 12.
                    val subSize = 30.coerceAtMost(size)
                    // Copies the slice into a new list so that the adapter does not hold a subList
                    // view backed by moreArray.
                    val subList = ArrayList<JsonObject>().apply {
                        addAll(moreArray?.subList(0, subSize) ?: mutableListOf())
                    }
                    setNewData(subList)
                    setEnableLoadMore(false)
                    this@FirstCollectTeamActivity.recyclerView?.scrollToPosition(0)
                    // The first teams start out selected
                    val autoSelectCount = 6.coerceAtMost(adapter.data.size)
                    for (i in 0 until autoSelectCount) {
                        adapter.data[i].put("collected", 1)
                    }
                    initCollectButton()
                    val v = LayoutInflater.from(activity).inflate(com.supascore.app.R.layout.layout_empty_collect_football_footer, null)
                    val moreView: View = v.findViewById(com.supascore.app.R.id.moreView)
                    val moreMatch: TextView = v.findViewById(com.supascore.app.R.id.moreMatch)
                    val moreIv: ImageView = v.findViewById(com.supascore.app.R.id.moreIv)
                    moreMatch.text = "${getString(com.supascore.app.R.string.show_more)}".uppercase(Locale.ROOT)
                    moreIv.visibility = View.VISIBLE
                    // The show-more row is routed through MoreClickRouter with the same 30 used
                    // for the first slice.
                    moreView.setOnClickListener(MoreClickRouter(this@FirstCollectTeamActivity, adapter, 30))
                    val h16 = MyUtil.dpToPx(activity, 16f)
                    v.findViewById<View>(com.supascore.app.R.id.itemMain).setPadding(0, h16, 0, h16)
                    adapter.setFooterView(v)
                }
                initCollectButton()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun initCollectButton() {
        // Only rows in adapter.data are counted; the header and footer views are not part of it.
        val collectCount = adapter.data.count { it.getIntValue("collected") == 1 }
        val button = findViewById<SafeTextView>(R.id.okTv)
        // The toggle icon's listener is replaced on every call to match the current state. With
        // any selection, a tap clears every row; with none, a tap selects every row.
        if (collectCount > 0) {
            button?.isEnabled = true
            findViewById<SafeTextView>(R.id.collectCount)?.visibility = View.VISIBLE
            findViewById<SafeTextView>(R.id.collectCount)?.text = collectCount.toString()
            findViewById<ImageView?>(R.id.collectCountIv)?.setImageResource(com.supascore.app.R.mipmap.ic_collect_full)
            findViewById<ImageView?>(R.id.collectCountIv)?.setOnClickListener {
                adapter.data.forEach {
                    it.put("collected", 0)
                }
                adapter.notifyDataSetChanged()
                initCollectButton()
            }
        } else {
            button?.isEnabled = false
            findViewById<SafeTextView>(R.id.collectCount)?.visibility = View.INVISIBLE
            findViewById<SafeTextView>(R.id.collectCount)?.text = ""
            findViewById<ImageView?>(R.id.collectCountIv)?.setImageResource(com.supascore.app.R.mipmap.ic_collect)
            findViewById<ImageView?>(R.id.collectCountIv)?.setOnClickListener {
                adapter.data.forEach {
                    it.put("collected", 1)
                }
                adapter.notifyDataSetChanged()
                initCollectButton()
            }
        }
    }

    /**
     * Blocking network call that must run off the main thread. It posts the common parameters for
     * "getTeamRanking" with needRecommend set. It returns data.topTeamList capped at 90 items, or
     * null when any level is missing or any exception occurs.
     */
    internal fun getFootballNet(): JsonArray? {
        val fbParams = MainActivity.createCommonForNet(this.activity, "getTeamRanking").apply {
            put("needRecommend", true)
        };
        try {
            // A null body fails on the non-null assertion, is caught below and produces null.
            val body = HttpClient(
                HttpRequest("https://api.sportsdata.example/league/data", null, null, null, fbParams.toJSONString(), null, 0)
            ).execute().body!!
            val respJson = JsonParser.parseObject(body.string())
            if (respJson != null) {
                val data = respJson.getJSONObject("data")
                if (data != null) {
                    val moreArray = data.getJSONArray("topTeamList")
                    if (moreArray != null) {
                        // For example, 150 teams are trimmed to the first 90.
                        val subSize = 90.coerceAtMost(moreArray.size)
                        val subArray = JsonArray()
                        subArray.addAll(moreArray.subList(0, subSize))
                        return subArray
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    private fun doNext() {
        MainActivity.startActivity(this.activity)
        finish()
    }

    private fun okClick() {
        // Gathers the ids of flagged rows. When nothing is selected, no request is made, but the
        // screen still moves on.
        val collectArr = JsonArray()
        adapter.data.forEach {
            if (it.getIntValue("collected") == 1) {
                collectArr.add(it.getLongValue("id"))
            }
        }
        if (collectArr.isNotEmpty()) {
            CollectManager.collect(this.activity, 5, collectArr, false)
        }
        doNext()
    }

    /**
     * Reuses the league adapter's rows and only changes how the logo loads, using the team
     * placeholder image.
     */
    inner class MoreAdapter(activity: BaseActivity, itemClick: View.OnClickListener) : FirstCollectLeagueActivity.MyAdapter(activity, itemClick) {

        override fun convertItemLogo(helper: BaseViewHolder, item: JsonObject) {
            val itemLogo = helper.getView<ImageView>(com.supascore.app.R.id.countryLogo)
            GlideLoader.load(item, "logo", Glide.with(activity),
                com.supascore.app.R.mipmap.fb_team_default).transition(
                RequestOptions().transition(MyApp.transitionFactory)).into(itemLogo)
        }
    }

    companion object {

        const val TYPE_ITEM = 0

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FirstCollectTeamActivity::class.java))
        }

        @JvmStatic
        fun selectAll(act: FirstCollectTeamActivity, v: View) {
            act.adapter.data.forEach { it.put("collected", 1) }
            act.adapter.notifyDataSetChanged()
            act.initCollectButton()
        }

        @JvmStatic
        fun deselectAll(act: FirstCollectTeamActivity, v: View) {
            act.adapter.data.forEach { it.put("collected", 0) }
            act.adapter.notifyDataSetChanged()
            act.initCollectButton()
        }
    }
}
