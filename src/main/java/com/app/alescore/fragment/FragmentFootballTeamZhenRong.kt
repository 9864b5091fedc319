/*
 * Shows a football team's lineup as a list of groups, each holding a nested list of people.
 * newInstance stores the team's id, name and logo in the arguments, and onCreate parses them back
 * into info. The first time the fragment becomes visible, or on pull-to-refresh, initNet(1) runs
 * LineupFetcher on the IO dispatcher and hands the grouped rows to MyAdapter. Each MyAdapter row
 * reuses or creates a PlayerAdapter for its own nested RecyclerView. Tapping a row that has a
 * playerId opens FootballPlayerInfoActivity with that player and the team from info.
 */
package com.app.alescore.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.alescore.FootballPlayerInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.dpToPx
import com.app.alescore.util.isCollectionNotEmpty
import com.app.alescore.util.isNonEmptyString
import com.app.alescore.util.startRefresh
import com.app.alescore.util.stopRefresh
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleCropTransform
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as FadeTransitionOptions

//阵容
class FragmentFootballTeamZhenRong : LazyFragment() {
    /**
     * Assigned in onViewCreated, so initNet must only run after the view exists, because it
     * touches this adapter once the fetch returns.
     */
    private lateinit var adapter: MyAdapter
    /**
     * Read by LineupFetcher for the team id and by PlayerAdapter's click listener for the team
     * logo and name.
     */
    var info: JSONObject? = null

    /**
     * Holds the last page that loaded successfully; it changes only on page 1 or on a later page
     * that returned items.
     */
    private var currentPage = 1

    companion object{
        @JvmStatic
        fun newInstance(info: JSONObject): FragmentFootballTeamZhenRong {
            val fragment=FragmentFootballTeamZhenRong()
            val bundle=Bundle()
            val item=JSONObject().also { args->
                args["id"]=info["id"]
                args["name"]=info["name"]
                args["teamLogo"]=info["teamLogo"]
            }
            bundle.putString("info", item.toJSONString())
            fragment.arguments=bundle

            return fragment
        }
    }

    /**
     * A null result from the fetcher means failure. For page 1 it clears the list, which shows the
     * empty view. For page 2 it calls loadMoreFail. A non-null page 1 replaces the data. A
     * non-empty page 2 is appended, and an empty page 2 ends load-more.
     */
    private fun initNet(page: Int) {
        // 启动协程
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Resolved on the main thread before switching to IO and passed to the fetcher, which
            // puts it on the coach group as its header text.
            val labelCoach = getStringSafe(R.string.coach)
            // 在IO线程执行耗时的网络请求
            val hg = async(Dispatchers.IO) {
                LineupFetcher(this@FragmentFootballTeamZhenRong, labelCoach).fetch()
            }.await()

            // 回到主线程更新UI
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).stopRefresh()
            // The empty view stays disabled until the first response, so it never flashes while
            // the first load is running.
            adapter.isUseEmpty(true)
            when {
                hg != null -> {
                    val list = hg.toJavaList(JSONObject::class.java)
                    when {
                        page == 1 -> {
                            currentPage = page
                            adapter.setNewData(list)
                        }

                        list.isCollectionNotEmpty() -> {
                            currentPage = page
                            adapter.addData(list)
                            adapter.loadMoreComplete()
                        }

                        else -> adapter.loadMoreEnd()
                    }
                }

                // The fetch failed, the result was null, and this was a later page, so the already
                // loaded rows are kept.
                page > 1 -> adapter.loadMoreFail()
                else -> adapter.setNewData(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilds info from the JSON string written by newInstance; it must be set before
        // initNet, since the fetcher reads the team id from it.
        info= JSON.parseObject(args.getString("info"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first load waits until the fragment is first shown; startRefresh shows the spinner
        // and runs initNet(1).
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).startRefresh { initNet(1) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            setColorSchemeColors(resources.getColor(R.color.colorAccent))
            setOnRefreshListener {
                initNet(1)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // The adapter is bound to this list and given the empty layout, but use of the empty
            // view stays off until initNet turns it on.
            this@FragmentFootballTeamZhenRong.adapter = MyAdapter().apply {
                bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView))
                setEmptyView(R.layout.layout_empty)
                isUseEmpty(false)
            }
        }.addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Only the first item gets a 10dp top gap; all other items keep zero offsets.
                if(parent.getChildAdapterPosition(view)==0)outRect.top=activity.dpToPx(10f)
            }
        })
    }

    /**
     * Each row is one group from LineupFetcher. Its header is the non-empty "label", such as the
     * coach text, or else the "position" key mapped by FragmentFootballZhenRong.getPositionString.
     */
    inner class MyAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_bk_team_zhen_rong) {
        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            helper.setText(R.id.position, item.getString("label")?.takeIf { it.isNonEmptyString }
                ?: FragmentFootballZhenRong.getPositionString(activity, item.getString("position")))
            val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
            // A recycled row already has a PlayerAdapter on its nested list, so one is created and
            // bound only the first time that nested list is used.
            val adapter = (recyclerView.adapter ?: PlayerAdapter().apply {
                bindToRecyclerView(recyclerView)
            }) as PlayerAdapter
            val hg = item.getJSONArray("data")
            // A group without "data" passes null, which clears the nested list.
            adapter.setNewData(hg?.toJavaList(JSONObject::class.java))
        }
    }

    inner class PlayerAdapter : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_bk_team_zhen_rong_player) {
        /**
         * The row's JSON is read from the view tag set in convert; the player fields come from the
         * row, and the team logo and name come from info.
         */
        val itemClick=View.OnClickListener { view ->
            val qg=view.tag as JSONObject
            FootballPlayerInfoActivity.startActivity(activity,qg.getLongValue("playerId"),qg.getString("playerLogo"),qg.getString("name"),info?.getString("teamLogo"), info?.getString("name"),0)
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            val itemLogo=helper.getView<ImageView>(R.id.logo)
            Glide.with(this@FragmentFootballTeamZhenRong).load(item.getString("playerLogo"))
                .placeholder(R.mipmap.no_login_user_logo)
                .error(R.mipmap.no_login_user_logo).transform(CircleCropTransform())
                .transition(FadeTransitionOptions().transition(MyApp.transitionFactory))
                .into(itemLogo)
            helper.setText(R.id.name, item.getString("name"))
            // A worth of exactly "0" is shown as "-", and any other value, null included, is
            // passed through as is.
            helper.setText(R.id.desc, if(item.getString("worth")=="0")"-"else item.getString("worth"))
            // The number is hidden first so a recycled row does not keep the previous player's
            // number, then shown only when "num" exists.
            helper.setGone(R.id.number, false)
            val num = item.getString("num")
            if(num!=null){
                helper.setGone(R.id.number, true)
                helper.setText(R.id.number, num)
                helper.setTextColor(R.id.number,-11097525)
            }

            // The coach entry built by LineupFetcher has no playerId, so it is made non-clickable,
            // while real players get the tag and the listener.
            if(item.getString("playerId").isNonEmptyString){
                helper.setTag(R.id.itemMain,item).getView<View>(R.id.itemMain).setOnClickListener(itemClick)
            }else helper.getView<View>(R.id.itemMain).isClickable=false
        }
    }

    /**
     * Builds a throwaway PlayerAdapter only to reach its listener; v must carry a JSONObject tag,
     * or the cast in the listener throws.
     */
    fun invokeItemClick(v: View) = PlayerAdapter().itemClick.onClick(v)
}
