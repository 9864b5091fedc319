/*
 * Shows the user's followed football players as a three-column grid and lets them remove rows or
 * drag them into a new order, then save. On each resume, initNet asks CollectManager for the
 * followed ids, getAllNet loads the full records on the IO dispatcher, and the result replaces
 * adapter.data, with the itemAdd placeholder first whenever the screen is not in edit mode.
 * changeMode switches between view and edit mode: it turns dragging on or off, removes or re-adds
 * the placeholder and rewires the top-right button. The drag listener keeps dragMode and isSort up
 * to date and rebinds visible rows in place, so the wobble animation follows the drag without
 * breaking it. doSave runs SavePlayerAttentionTask, then syncs from the server, returns to view
 * mode and reloads.
 */
package com.app.alescore

import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.GlideHelper
import unnamed.GlideLoader
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.PrefsUtils

class CollectPlayerManagerActivity : LoadingActivity() {

    /**
     * Internal so the companion helpers can reach its click listeners and data.
     */
    internal lateinit var adapter: MyAdapter
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var helper: ItemTouchHelper
    private lateinit var footerView: View
    private lateinit var reset: View
    /**
     * Starts from the "isFBPlayerSortByUser" preference, becomes true after a drag ends at a
     * different position, and is cleared by defaultSort.
     */
    internal var isSort = false
    /**
     * Read by convert to show the remove icon and by initNet to decide whether to insert the
     * placeholder.
     */
    private var editMode = false
    /**
     * True only between drag start and drag end; convert uses it to start or pause each card's
     * wobble animation.
     */
    private var dragMode = false

    /**
     * Placeholder row that renders the "add" tile. Every method finds it by comparing rows with
     * it, and it is never sent to the server.
     */
    internal val itemAdd = JSONObject().apply {
        this["id"] = -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_collect_league_manager)

        findViewById<SafeTextView>(R.id.titleTv).text = getString(R.string.my_players)

        findViewById<ImageView>(R.id.backIv).setOnClickListener { onBackPressed() }

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
            .setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // Pull-to-refresh only shows the spinner for one second; it does not reload data, which
        // happens in onResume.
        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            findViewById<SwipeRefreshLayout>(R.id.refreshLayout)?.postDelayed(
                {
                    AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))
                }, 1000
            )
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        layoutManager =
            GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        adapter = MyAdapter()
        adapter.bindToRecyclerView(recyclerView)
        // With no cache of detached views, rows that scroll back into view are rebound through
        // convert and so pick up the current editMode and dragMode.
        recyclerView.setItemViewCacheSize(0)

        // The same 7dp value serves as the horizontal padding and as the height of the blank
        // header view.
        val padding = AppUiUtils.dpToPx(activity, 7f)
        recyclerView.setPadding(padding, 0, padding, 0)

        isSort = PrefsUtils.getBoolean(activity, "isFBPlayerSortByUser")

        val callback = ItemDragAndSwipeCallback(adapter)
        helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(recyclerView)
        adapter.setOnItemDragListener(object : OnItemDragListener {
            // Adapter position where the current drag began; -1 means no drag has started.
            var dragFrom = -1
            override fun onItemDragMoving(
                source: androidx.recyclerview.widget.RecyclerView.ViewHolder?,
                from: Int,
                target: androidx.recyclerview.widget.RecyclerView.ViewHolder?,
                to: Int
            ) {
                // Rebinds visible rows directly instead of notifying the adapter, because a notify
                // during the move would interrupt the drag.
                refreshVisibleItemSilent()
            }

            override fun onItemDragStart(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder?, pos: Int) {
                dragFrom = pos
                dragMode = true
                refreshVisibleItemSilent()
            }

            override fun onItemDragEnd(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder?, pos: Int) {
                // For example, a drag from position 2 back to 2 leaves isSort unchanged, while 2
                // to 4 sets it true; nothing here resets it to false.
                if (dragFrom != -1 && dragFrom != pos) {
                    isSort = true
                }
                dragMode = false
                // A full rebind is fine once the drag is over; convert then pauses each animator
                // and straightens the cards.
                adapter.notifyDataSetChanged()
            }
        })

        // The header shifts every row's adapter position by headerLayoutCount, which removeClick
        // and refreshVisibleItemSilent both account for.
        val headerView = View(this.activity)
        headerView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding)
        adapter.addHeaderView(headerView)

        footerView = LayoutInflater.from(activity).inflate(R.layout.layout_collect_league_manager_footer, null)

        reset = footerView.findViewById(R.id.reset)
        reset.setOnClickListener {
            // In edit mode the placeholder has been removed, so the size counts only players.
            if (adapter.data.size > 0) {
                defaultSort()
            }
        }

        adapter.addFooterView(footerView)

        // Starts in view mode, which puts the placeholder at position 0 and wires the right button
        // to enter edit mode.
        changeMode(false)

        val filter = IntentFilter("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(localReceiver, filter)
        // The receiver is unregistered once the lifecycle moves to DESTROYED, matching the
        // registration above.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })

    }

    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
        }
    }

    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }

    override fun onResume() {
        super.onResume()
        // Every resume shows the spinner and reloads, so returning from the search or detail
        // screens refreshes the list.
        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout),
            Runnable {
                initNet()
            })
    }

    /**
     * Asks the server for its default order of the current players and replaces the rows with that
     * list.
     */
    private fun defaultSort() {
        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout), null)

        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {

            val playerList = async(Dispatchers.IO) {

                var playerList: JSONArray? = null

                try {
                    playerList = getDefaultSortNet()
                } catch (err: Exception) {
                    err.printStackTrace()
                }

                return@async playerList
            }.await()

            // Cleared even when the request failed and the rows are left unchanged.
            isSort = false
            AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))

            if (playerList != null) {
                adapter.data.apply {
                    // Keeps the placeholder if it is present; in edit mode it is absent, so every
                    // row is cleared before the new list is added.
                    removeAll {
                        it != itemAdd
                    }
                    addAll(playerList.toJavaList(JSONObject::class.java))
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs on the IO dispatcher. It returns null when there are no player ids, when the request
     * throws, or when the response has no data.playerList.
     */
    private fun getDefaultSortNet(): JSONArray? {

        val playerIdList = JSONArray()

        for (item in adapter.data) {
            if (item != itemAdd) {
                playerIdList.add(item.getLongValue("id"))
            }
        }

        if (playerIdList.size == 0) {
            return null
        }

        val parameter = MainActivity.createCommonForNet(activity, "memberAttentionPlayerList")
        parameter["playerIdList"] = playerIdList
        parameter["sportType"] = 1
        // Sends false so the server returns its own order rather than the user's.
        parameter["isSort"] = false
        parameter["needData"] = false

        try {
            val httpResponse = HttpClient(
                HttpRequest(
                    "https://api.sportsdata.example/league/data",
                    null,
                    null,
                    null,
                    parameter.toJSONString(),
                    null,
                    0
                )
            ).execute()

            // A null body makes the !! throw; the catch below turns that into a null result.
            val result = JSON.parseObject(httpResponse.body!!.string())
            val jsonData = result.getJSONObject("data")

            val playerList = jsonData?.getJSONArray("playerList")

            if (playerList != null) {
                return playerList
            }

        } catch (err: Exception) {
            err.printStackTrace()
        }

        return null
    }

    /**
     * Differs from getDefaultSortNet in reading isSort from the stored preference rather than
     * sending false. A null result means the request failed or the response lacked
     * data.playerList.
     */
    fun getAllNet(playerIdList: JSONArray): JSONArray? {

        // An empty id list yields an empty list without a request. initNet then clears the player
        // rows and refreshes the view.
        val playerList = if (playerIdList.size == 0) {
            JSONArray()
        } else {
            val parameter = MainActivity.createCommonForNet(activity, "memberAttentionPlayerList")
            parameter["playerIdList"] = playerIdList
            parameter["sportType"] = 1
            parameter["isSort"] = PrefsUtils.getBoolean(activity, "isFBPlayerSortByUser")
            parameter["needData"] = false

            try {
                val httpResponse = HttpClient(
                    HttpRequest(
                        "https://api.sportsdata.example/league/data",
                        null,
                        null,
                        null,
                        parameter.toJSONString(),
                        null,
                        0
                    )
                ).execute()

                val result = JSON.parseObject(httpResponse.body!!.string())
                val jsonData = result.getJSONObject("data")

                // Evaluates to null when data or playerList is missing; initNet then leaves the
                // current rows in place.
                jsonData?.getJSONArray("playerList")
            } catch (err: Exception) {
                err.printStackTrace()
                null
            }
        }

        return playerList
    }

    /**
     * Two row types: type 0 is a player card and type 1 is the add tile for itemAdd.
     */
    inner class MyAdapter : BaseItemDraggableAdapter<JSONObject, BaseViewHolder>(null) {

        /**
         * Reads the row's JSONObject from the view tag that convert sets, then opens the player
         * detail screen with its id, photo, name and team.
         */
        val itemClick = View.OnClickListener {

            val item = it.tag as JSONObject

            FootballPlayerInfoActivity.startActivity(
                activity,
                item.getLongValue("id"),
                item.getString("logo"),
                item.getString("name"),
                item.getString("teamLogo"),
                item.getString("teamName"),
                0
            )

        }

        val addClick = View.OnClickListener {
            SearchFBPlayerActivity.startActivity(activity)
        }

        /**
         * Changes only the local list; the adapter position adds headerLayoutCount, so data index
         * 2 with one header notifies position 3.
         */
        private val removeClick = View.OnClickListener {

            val item = it.tag as JSONObject

            val index = adapter.data.indexOf(item)

            if (index >= 0) {
                data.removeAt(index)
                notifyItemRemoved(headerLayoutCount + index)
            }

        }

        init {
            // the "add" entry has its own layout
            multiTypeDelegate = object : MultiTypeDelegate<JSONObject>() {
                // The type is chosen by comparing the row with itemAdd, not by any field value.
                override fun getItemType(t: JSONObject): Int = if (t == itemAdd) 1 else 0
            }
            multiTypeDelegate.registerItemType(0, R.layout.item_collect_league_manager)
            multiTypeDelegate.registerItemType(1, R.layout.item_collect_league_manager_add)
        }

        /**
         * Public so refreshVisibleItemSilent can rebind a holder without notifying the adapter.
         */
        public override fun convert(helper: BaseViewHolder, item: JSONObject) {

            if (item != itemAdd) {

                var view = helper.getView<ImageView>(R.id.leagueLogo)
                // The view returned here is cast to ImageView and used from here on as the team
                // logo slot.
                view = GlideHelper.loadLogo(
                    GlideLoader.load(
                        item,
                        "logo",
                        Glide.with(activity),
                        R.mipmap.no_login_user_logo
                    ),
                    DrawableTransitionOptions.with(MyApp.lruCache),
                    view, helper, R.id.teamLogo
                ) as ImageView
                // The team logo view is shown only when teamLogo is a non-empty string; otherwise
                // it is removed from the layout.
                if (AppUiUtils.isNonEmptyString(item.getString("teamLogo"))) {
                    view.visibility = View.VISIBLE

                    (GlideLoader.load(
                        item,
                        "teamLogo",
                        Glide.with(activity),
                        R.mipmap.fb_team_default
                    ) as RequestBuilder<Drawable>)
                        .transition(DrawableTransitionOptions.with(MyApp.lruCache)).into(view)

                } else {
                    view.visibility = View.GONE
                }

                helper.setText(
                    R.id.leagueName,
                    item.getString("name")
                )

                // The remove icon is tagged with its row only in edit mode, so removeClick always
                // finds the current item.
                if (editMode) {
                    helper.setVisible(R.id.removeIv, true)
                    helper.getView<View>(R.id.removeIv).tag = item
                    helper.getView<View>(R.id.removeIv).setOnClickListener(removeClick)
                } else {
                    helper.setVisible(R.id.removeIv, false)
                }

                helper.getView<View>(R.id.cardView).tag = item
                helper.getView<View>(R.id.cardView).setOnClickListener(itemClick)

                // Cleared first because holders are reused; otherwise a player with no positive
                // marketValue would show the previous player's value.
                helper.setText(R.id.shenJia, "")
                if (item.getDoubleValue("marketValue") > 0) {
                    helper.setText(
                        R.id.shenJia, MainActivity.getShenJiaText(
                            activity, item.getDoubleValue("marketValue"),
                            item.getString("marketValueCurrency")
                        )
                    )
                }

                // Each item view stores its own animator in its tag, so it is created once and
                // then paused or resumed on later binds.
                val anim = helper.itemView.tag as ObjectAnimator?
                if (dragMode) {
                    if (anim == null) {
                        // Swings between -2 and 2 degrees, 100 ms each way, reversing forever
                        // until paused.
                        val animator = ObjectAnimator.ofFloat(
                            helper.itemView, "rotation",
                            -2f, 2f
                        )
                        animator.duration = 100
                        animator.interpolator = AccelerateDecelerateInterpolator()
                        animator.repeatCount = ObjectAnimator.INFINITE
                        animator.repeatMode = ObjectAnimator.REVERSE
                        helper.itemView.tag = animator
                        animator.start()
                    } else {
                        anim.resume()
                    }
                } else {
                    // Pausing alone can leave the card tilted, so the rotation is reset to zero.
                    anim?.pause()
                    helper.itemView.rotation = 0f
                }
            } else {
                // The add tile only needs its click wired; it has no data to bind.
                helper.getView<View>(R.id.card).setOnClickListener(addClick)
            }
        }
    }

    private fun changeMode(editMode: Boolean) {
        this.editMode = editMode

        if (editMode) {
            // Cards are dragged by their cardView; the third argument makes the drag start on a
            // long press.
            adapter.enableDragItem(helper, R.id.cardView, true)
            findViewById<SafeTextView>(R.id.rightTv).text = getString(R.string.done).uppercase()
            findViewById<SafeTextView>(R.id.rightTv).setTextColor(0XFF0A84FF.toInt())
            findViewById<SafeTextView>(R.id.rightTv)
                .setBackgroundResource(R.drawable.selector_c_100_line_0a84ff)

            findViewById<SafeTextView>(R.id.messageTv).text = getString(
                R.string.drag_sort_hint
            )

            reset.visibility = View.VISIBLE

            // The placeholder is removed so it cannot be dragged and so reset's size check counts
            // only players.
            val index = adapter.data.indexOf(itemAdd)
            if (index >= 0) {
                adapter.remove(index)
            }


            // The delayed full rebind shows the remove icons on every card.
            findViewById<RecyclerView>(R.id.recyclerView)?.postDelayed(
                {
                    adapter.notifyDataSetChanged()
                }, 500
            )

        } else {
            adapter.disableDragItem()

            findViewById<SafeTextView>(R.id.rightTv).text = getString(R.string.edit).uppercase()
            findViewById<SafeTextView>(R.id.rightTv).setTextColor(0XFF000000.toInt())
            findViewById<SafeTextView>(R.id.rightTv)
                .setBackgroundResource(R.drawable.selector_c_100_line_000_bg_ffffff_click)

            findViewById<SafeTextView>(R.id.messageTv).text = getString(
                R.string.edit_sort_hint
            )

            reset.visibility = View.INVISIBLE

            // Any existing placeholder is removed first, so re-entering view mode never leaves two
            // of them.
            val index = adapter.data.indexOf(itemAdd)
            if (index >= 0) {
                adapter.remove(index)
            }

            adapter.addData(0, itemAdd)

            refreshVisibleItemSilent()
        }

        // In view mode the data holds the placeholder, so the isNotEmpty check passes whenever the
        // placeholder is present.
        findViewById<SafeTextView>(R.id.rightTv).setOnClickListener(
            if (editMode)
                View.OnClickListener {
                    doSave()
                }
            else
                View.OnClickListener {
                    if (adapter.data.isNotEmpty()) {
                        changeMode(true)
                    }
                }
        )
    }

    /**
     * 不中断拖拽过程，刷新屏幕内可显示的Item
     */
    private fun refreshVisibleItemSilent() {
        // Returns when the view is gone, for example during teardown.
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView) ?: return
        var index = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        while (index <= end) {
            // Skips header and footer positions. With one header and five players, positions 1 to
            // 5 are rebound and 0 and 6 are skipped.
            if (index in adapter.headerLayoutCount until adapter.data.size + adapter.headerLayoutCount) {
                val viewH = recyclerView.findViewHolderForAdapterPosition(index) as BaseViewHolder?
                val data = adapter.getItem(index - adapter.headerLayoutCount)
                if (viewH != null && data != null) {
                    adapter.convert(viewH, data)
                }
            }
            // When nothing is visible, both positions are -1; the range check fails and this break
            // ends the loop.
            if (index == end) break
            index++
        }
    }

    /**
     * Shows the loading view, runs the save task on the IO dispatcher, then syncs from the server;
     * the sync's callback closes loading, leaves edit mode and reloads.
     */
    private fun doSave(showErr: Boolean = true) {
        showLoading()

        GlobalScope.launch {

            async(Dispatchers.IO, block = SavePlayerAttentionTask(this@CollectPlayerManagerActivity)).await()

            CollectManager.syncFromServer(
                activity,
                JSONArray(mutableListOf<Any>(7)),
                {
                    closeLoading()

                    // changeMode touches views, so it is posted to the UI thread.
                    runOnUiThread { changeMode(false) }

                    initNet()

                }
            )

        }


    }

    /**
     * Gets the collected ids from CollectManager, loads the records with getAllNet off the main
     * thread, then rebuilds the rows.
     */
    private fun initNet() {
        CollectManager.fetchCollected(activity, 7) { json ->

            lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {

                val playerList = async(Dispatchers.IO) {

                    var playerList: JSONArray? = null

                    try {
                        playerList = getAllNet(json)
                    } catch (err: Exception) {
                        err.printStackTrace()
                    }

                    return@async playerList
                }.await()

                AppUiUtils.stopRefresh(findViewById<SwipeRefreshLayout>(R.id.refreshLayout))

                // A null list keeps the old rows, but the spinner still stops and the adapter is
                // still notified.
                if (playerList != null) {
                    adapter.data.apply {
                        clear()
                        // The placeholder is added first and only outside edit mode, matching what
                        // changeMode does.
                        if (!editMode) {
                            add(itemAdd)
                        }
                        addAll(
                            playerList.toJavaList(
                                JSONObject::class.java
                            )
                        )
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Static entry points that take the activity and forward to its adapter listeners or private
     * methods.
     */
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, CollectPlayerManagerActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun onAddClick(act: CollectPlayerManagerActivity, v: View) = act.adapter.addClick.onClick(v)

        @JvmStatic
        fun stopRefreshing(act: CollectPlayerManagerActivity) = AppUiUtils.stopRefresh(act.findViewById<SwipeRefreshLayout>(R.id.refreshLayout))

        @JvmStatic
        fun startRefreshDelayed(act: CollectPlayerManagerActivity, v: View) {
            // Does the same as the reset click: defaultSort runs only when the list has rows.
            if (act.adapter.data.size > 0) act.defaultSort()
        }

        @JvmStatic
        fun onSortClick(act: CollectPlayerManagerActivity, v: View) {
            // Enters edit mode under the same non-empty check as the right button.
            if (act.adapter.data.isNotEmpty()) act.changeMode(true)
        }

        @JvmStatic
        fun runInitNetTask(act: CollectPlayerManagerActivity) = act.initNet()

        @JvmStatic
        fun onItemClick(act: CollectPlayerManagerActivity, v: View) = act.adapter.itemClick.onClick(v)
    }

}
