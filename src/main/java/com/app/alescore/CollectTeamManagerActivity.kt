/*
 * Manages the user's collected football teams in a three-column grid that has a view mode and an
 * edit mode. Each onResume calls CollectManager.fetchCollected with 5 and hands the result to
 * loadTeamsCoroutine. In view mode an "add" placeholder sits at index 0 and opens team search.
 * Edit mode drops the placeholder, shows remove icons and lets cards be dragged after a long
 * press. Dragging a card to a new index sets isSort, the footer's reset button replaces the list
 * with the server's default order, and the Done button runs doSave. MyAdapter.convert reads
 * editMode and dragMode, so after either one changes the views must be rebound, through
 * notifyDataSetChanged or refreshVisibleItemSilent.
 */
package com.app.alescore

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.bumptech.glide.load.resource.bitmap.CircleCrop as LogoTransformation
import unnamed.PrefsUtils

class CollectTeamManagerActivity : LoadingActivity() {
    /**
     * Starts from the "isFBTeamSortByUser" preference, becomes true when a drag ends at a
     * different index, and is cleared by defaultSort.
     */
    var isSort: Boolean = false
    /**
     * When true, convert shows each team's remove icon.
     */
    private var editMode: Boolean = false
    /**
     * True only between onItemDragStart and onItemDragEnd; convert reads it to start or pause the
     * wobble animation.
     */
    private var dragMode: Boolean = false
    // 列表首位的“添加”占位项
    val itemAdd = JsonObject().apply { put("id", -1) }
    /**
     * refreshVisibleItemSilent uses this to find the range of visible adapter positions.
     */
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var reset: View
    lateinit var adapter: MyAdapter
    private lateinit var footerView: View
    /**
     * changeMode passes this to enableDragItem, so dragging works only in edit mode.
     */
    private lateinit var helper: ItemTouchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_collect_league_manager)
        findViewById<TextView>(R.id.titleTv).text = getString(R.string.my_teams)
        findViewById<ImageView>(R.id.backIv).setOnClickListener { onBackPressed() }

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).run {
            setColorSchemeColors(resources.getColor(R.color.colorAccent))
            // A pull only stops the spinner after one second; it does not reload data.
            setOnRefreshListener {
                postDelayed({ AppUiUtils.stopRefresh(findViewById(R.id.refreshLayout)) }, 1000)
            }
        }

        // Three columns, vertical, not reversed.
        layoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        // With no off-screen cache, any view that scrolls back in is rebound through convert and
        // picks up the current editMode and dragMode. refreshVisibleItemSilent only reaches views
        // that are on screen.
        findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(0)

        // 7dp in pixels. It serves as the list's side padding and as the height of the blank
        // header.
        val itemDecoration = AppUiUtils.dpToPx(activity, 7f).toInt()
        findViewById<RecyclerView>(R.id.recyclerView).setPadding(
            itemDecoration,
            0,
            itemDecoration,
            0
        )

        isSort = PrefsUtils.getBoolean(activity, "isFBTeamSortByUser")

        val callback = ItemDragAndSwipeCallback(adapter)
        helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))

        adapter.setOnItemDragListener(object : OnItemDragListener {
            // 拖动开始时的位置，用于判断顺序是否改变
            var startPosition = -1
            // i is the position where the drag ends. For example, dragging from 2 to 5 sets
            // isSort, while dropping back on 2 leaves it unchanged. The full rebind then runs with
            // dragMode false, so every wobble animator is paused and its rotation reset.
            override fun onItemDragEnd(vh: RecyclerView.ViewHolder?, i: Int) {
                if (startPosition != -1 && startPosition != i) {
                    isSort = true
                }
                dragMode = false
                adapter.notifyDataSetChanged()
            }

            override fun onItemDragMoving(
                vh: RecyclerView.ViewHolder?,
                p1: Int,
                vh2: RecyclerView.ViewHolder?,
                p2: Int
            ) {
                // Rebinds the visible holders as cards swap, so views moved during the drag keep
                // their wobble state.
                refreshVisibleItemSilent()
            }

            override fun onItemDragStart(vh: RecyclerView.ViewHolder?, i: Int) {
                startPosition = i
                // Set before the rebind so that convert starts the animation on the visible cards.
                dragMode = true
                refreshVisibleItemSilent()
            }
        })

        // A full-width (-1) blank header adds one to every adapter position, which is why
        // removeClick and refreshVisibleItemSilent offset by headerLayoutCount.
        adapter.addHeaderView(View(activity).apply { layoutParams = ViewGroup.LayoutParams(-1, itemDecoration) })
        footerView = LayoutInflater.from(activity)
            .inflate(R.layout.layout_collect_league_manager_footer, null)
        reset = footerView.findViewById(R.id.reset)
        // Reset is visible only in edit mode, where the placeholder is gone, so a non-empty list
        // here holds teams.
        reset.setOnClickListener { if (adapter.data.size > 0) defaultSort() }
        adapter.addFooterView(footerView)

        // Opens in view mode, which also inserts the placeholder.
        changeMode(false)

        val filter = IntentFilter("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
        // Unregisters the receiver once the lifecycle reaches DESTROYED, matching the registration
        // made in onCreate.
        lifecycle.addObserver(LifecycleEventObserver { source, _ ->
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }

    /**
     * This property initializer runs when the activity is constructed, so the receiver already
     * exists when onCreate registers it.
     */
    private val localReceiver: BroadcastReceiver = CollectBKTeamCollectChangedReceiver()


    private fun defaultSort() {
        // lifecycleScope cancels the request if the activity is destroyed. isSort is cleared even
        // when the fetch fails, but the list is replaced only when a team list comes back.
        AppUiUtils.startRefresh(findViewById(R.id.refreshLayout), null)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val teamList = async(Dispatchers.IO) { getDefaultSortNet() }.await()
            isSort = false
            AppUiUtils.stopRefresh(findViewById(R.id.refreshLayout))
            if (teamList != null) {
                // Drops the items that NotAddItemFilter matches, then appends the server's order.
                adapter.data.removeAll(NotAddItemFilter(this@CollectTeamManagerActivity))
                adapter.data.addAll(teamList.toJavaList(JsonObject::class.java))
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs the HTTP request synchronously, so it must be called off the main thread. It returns
     * null for an empty id list, for a response without "data", or on any exception, including a
     * null body hitting the !! operator. The isSort parameter comes from the preference, not from
     * the field.
     */
    fun getAllNet(teamIds: JsonArray): JsonArray? {
        if (teamIds.size == 0) return null
        val params = MainActivity.createCommonForNet(activity, "memberAttentionTeamList")
        params["teamIdList"] = teamIds
        params["sportType"] = 1
        params["isSort"] = PrefsUtils.getBoolean(activity, "isFBTeamSortByUser")
        params["needData"] = false
        try {
            val json = params.toJSONString()
            val request = HttpRequest(
                "https://api.matchdata.example/league/data",
                null,
                null,
                null,
                json,
                null,
                0
            )
            val body = HttpClient(request).execute().body
            val data = JsonParser.parseObject(body!!.string()).getJSONObject("data")
            if (data != null) {
                return data.getJSONArray("teamList")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Sends the current team ids in list order, skipping the placeholder, and sets isSort to
     * false. For example, teams with ids 10 and 20 give teamIdList [10, 20]. It reads
     * adapter.data, and defaultSort calls it on the IO dispatcher. It returns null in the same
     * cases as getAllNet.
     */
    fun getDefaultSortNet(): JsonArray? {
        val teamIds = JsonArray()
        for (item in adapter.data) {
            if (item != itemAdd) {
                teamIds.add(item.getLongValue("id"))
            }
        }
        if (teamIds.size == 0) return null
        val params = MainActivity.createCommonForNet(activity, "memberAttentionTeamList")
        params["teamIdList"] = teamIds
        params["sportType"] = 1
        params["isSort"] = false
        params["needData"] = false
        try {
            val json = params.toJSONString()
            val request = HttpRequest(
                "https://api.matchdata.example/league/data",
                null,
                null,
                null,
                json,
                null,
                0
            )
            val body = HttpClient(request).execute().body
            val data = JsonParser.parseObject(body!!.string()).getJSONObject("data")
            if (data != null) {
                return data.getJSONArray("teamList")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    inner class MyAdapter :
        BaseItemDraggableAdapter<JsonObject, BaseViewHolder>(null) {
        init {
            // Registers two layouts under view types 0 and 1. AddItemRank decides which type each
            // item gets.
            multiTypeDelegate = AddItemRank(this@CollectTeamManagerActivity)
            multiTypeDelegate.registerItemType(0, R.layout.item_collect_league_manager)
                .registerItemType(1, R.layout.item_collect_league_manager_add)
        }

        /**
         * This is public so refreshVisibleItemSilent can rebind a holder directly, without
         * notifying the adapter.
         */
        public override fun convert(helper: BaseViewHolder, item: JsonObject) {
            if (item == itemAdd) {
                // The placeholder only needs its click handler; the team branch below does not
                // apply to it.
                helper.getView<View>(R.id.card).setOnClickListener(addClick)
            } else {
                val view = helper.getView<ImageView>(R.id.leagueLogo)
                Glide.with(activity)
                    .load(item.getString("logo"))
                    .transform(LogoTransformation())
                    .placeholder(R.mipmap.fb_team_default)
                    .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
                    .into(view)
                helper.setText(R.id.leagueName, item.getString("name"))
                if (editMode) {
                    helper.setVisible(R.id.removeIv, true)
                    // The tag carries the team to removeClick.
                    helper.getView<View>(R.id.removeIv).tag = item
                    helper.getView<View>(R.id.removeIv).setOnClickListener(removeClick)
                } else {
                    helper.setVisible(R.id.removeIv, false)
                }
                helper.getView<View>(R.id.cardView).tag = item
                helper.getView<View>(R.id.cardView).setOnClickListener(itemClick)

                // Holders are reused, so the value is cleared first. Otherwise a team without a
                // positive marketValue would show the previous team's text.
                helper.setText(R.id.shenJia, "")
                if (item.getDoubleValue("marketValue") > 0) helper.setText(
                    R.id.shenJia,
                    MainActivity.getShenJiaText(
                        activity,
                        item.getDoubleValue("marketValue"),
                        item.getString("marketValueCurrency")
                    )
                )

                // The item view's tag holds its wobble animator, created on the first bind while
                // dragging and reused after that.
                val tag = helper.itemView.tag as ObjectAnimator?
                if (dragMode) {
                    if (tag == null) {
                        // Rotates between -2 and 2 degrees every 100 ms, reversing forever, which
                        // gives a wobble.
                        val animator = ObjectAnimator.ofFloat(helper.itemView, "rotation", -2f, 2f).setDuration(100)
                        animator.setInterpolator(AccelerateDecelerateInterpolator())
                        animator.setRepeatCount(ObjectAnimator.INFINITE)
                        animator.setRepeatMode(ObjectAnimator.REVERSE)
                        helper.itemView.tag = animator
                        animator.start()
                    } else {
                        tag.resume()
                    }
                } else {
                    tag?.pause()
                    // Pausing leaves the view at whatever angle it was showing, so the rotation is
                    // reset to level.
                    helper.itemView.rotation = 0f
                }
            }
        }

        private val itemClick = View.OnClickListener {
            // The team was stored on cardView's tag in convert.
            val team = it.getTag() as JsonObject
            FootballTeamInfoActivity.startActivity(activity, team.getLongValue("id"),
                team.getString("logo"), team.getString("name"), null, null, 0
            )
        }

        val addClick = View.OnClickListener {
            SearchFBTeamActivity.startActivity(activity)
        }

        val removeClick = View.OnClickListener {
            val team = it.getTag() as JsonObject
            // Finds the team by equality and changes only the in-memory list. For example, with
            // one header, index 2 is notified as adapter position 3.
            val indexOf = adapter.data.indexOf(team)
            if (indexOf >= 0) {
                data.removeAt(indexOf)
                notifyItemRemoved(indexOf + headerLayoutCount)
            }
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, CollectTeamManagerActivity::class.java))
        }

        @JvmStatic
        fun onRefreshDelayed(act: CollectTeamManagerActivity, v: View) {
            act.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).postDelayed({ AppUiUtils.stopRefresh(act.findViewById(R.id.refreshLayout)) }, 1000)
        }

        @JvmStatic
        fun onAddClickStatic(act: CollectTeamManagerActivity, v: View) = act.adapter.addClick.onClick(v)
    }

    private fun changeMode(mode: Boolean) {
        editMode = mode
        if (editMode) {
            // Drag starts with a long press on cardView.
            adapter.enableDragItem(helper, R.id.cardView, true)
            findViewById<TextView>(R.id.rightTv).text = getString(R.string.done).uppercase()
            findViewById<TextView>(R.id.rightTv).setTextColor(0xFF0A84FF.toInt())
            findViewById<TextView>(R.id.rightTv)
                .setBackgroundResource(R.drawable.selector_c_100_line_0a84ff)
            findViewById<TextView>(R.id.messageTv).text = getString(R.string.drag_sort_hint)
            reset.visibility = View.VISIBLE

            val indexOf = adapter.data.indexOf(itemAdd)
            if (indexOf >= 0) {
                adapter.remove(indexOf)
            }
            // The full rebind after 500 ms shows the remove icons on every card.
            findViewById<RecyclerView>(R.id.recyclerView)?.postDelayed({ adapter.notifyDataSetChanged() },500)

        } else {
            adapter.disableDragItem()
            findViewById<TextView>(R.id.rightTv).text = getString(R.string.edit).uppercase()
            findViewById<TextView>(R.id.rightTv).setTextColor(0xFF000000.toInt())
            findViewById<TextView>(R.id.rightTv)
                .setBackgroundResource(R.drawable.selector_c_100_line_000_bg_ffffff_click)
            findViewById<TextView>(R.id.messageTv).text = getString(R.string.edit_sort_hint)
            reset.visibility = View.INVISIBLE

            // Removes any existing placeholder before inserting it again, so the list never holds
            // two.
            val indexOf = adapter.data.indexOf(itemAdd)
            if (indexOf >= 0) {
                adapter.remove(indexOf)
            }
            adapter.addData(0, itemAdd)

            refreshVisibleItemSilent()
        }
        // The listener captures mode on each call. In edit mode a tap saves; otherwise it enters
        // edit mode when the list is not empty.
        findViewById<TextView>(R.id.rightTv).setOnClickListener {
            if (mode) {
                doSave()
            } else {
                if (adapter.data.isNotEmpty()) {
                    changeMode(true)
                }
            }
        }
    }

    override fun onInitImmersionBar() {
        // Dark status bar icons, a transparent bar, and content drawn beneath it.
        ImmersionBar.with(this)
            .statusBarDarkFont(true).transparentStatusBar().fitsSystemWindows(false).init()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is reloaded after returning from team search or team
        // details. initNet is passed to startRefresh as its callback.
        AppUiUtils.startRefresh(findViewById(R.id.refreshLayout)) {
            initNet()
        }
    }

    private fun initNet() {
        // The callback's result goes to loadTeamsCoroutine in lifecycleScope, and errors go to
        // MainActivity's default handler.
        CollectManager.fetchCollected(activity, 5) {
            lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
                loadTeamsCoroutine(this@CollectTeamManagerActivity, it)
            }
        }
    }

    /**
     * Rebinds visible holders in place through convert instead of notifying the adapter, so no
     * change animation runs and no view is replaced mid-drag.
     */
    private fun refreshVisibleItemSilent() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView) ?: return
        val start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        for (i in start..end) {
            val headerLayoutCount = adapter.headerLayoutCount
            // Limits the work to data positions. For example, with one header and six teams only
            // positions 1 to 6 are rebound, skipping header 0 and footer 7. An empty list reports
            // -1, which fails the check.
            if (i < adapter.data.size + adapter.headerLayoutCount && headerLayoutCount <= i) {
                val vh = recyclerView.findViewHolderForAdapterPosition(i) as BaseViewHolder?
                val item = adapter.getItem(i - adapter.headerLayoutCount)
                if (vh == null || item == null) continue
                adapter.convert(vh, item)
            }
        }
    }

    /**
     * 删除
     * 拖动换序
     */
    private fun doSave(f: Boolean = true) {
        // The loading state is shown before the save starts.
        showLoading()
        // GlobalScope is not bound to the activity, so the save and sync keep running after the
        // activity is destroyed.
        GlobalScope.launch {
            // Waits for saveTeamAttentionTask to finish on IO before the resync starts.
            async(Dispatchers.IO) { saveTeamAttentionTask(this@CollectTeamManagerActivity) }.await()
            // Resyncs collect type 5 and passes the flag f on to SaveCompleteAction.
            CollectManager.syncFromServer(
                activity,
                JsonArray(listOf(5)),
                SaveCompleteAction(
                    this@CollectTeamManagerActivity,
                    5,
                    f
                )
            )
        }
    }
}
