/*
 * Shows the user's followed basketball players in a three-column grid and lets the user open, add,
 * remove and reorder them. In normal mode a placeholder item with id -1 sits first and opens the
 * player search. The right title button switches to edit mode, which drops the placeholder, shows
 * remove icons and enables dragging by the card view; pressing it again saves through
 * SaveAttentionCoroutine and then CollectManager. Each onResume reloads the list through initNet,
 * and the footer's reset button replaces the order with the list returned by DefaultSortCoroutine.
 * The fields editMode and dragMode steer how convert draws each cell, while isSort is set by a
 * drag that moves an item and cleared by the reset.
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
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import unnamed.CollectManager
import com.chad.library.adapter.base.listener.OnItemDragListener as EventListener
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils
import unnamed.ResourceIds

class CollectBKPlayerManagerActivity : LoadingActivity() {

    companion object {

        /**
         * Launches this screen from any Context; nothing is passed in the intent, so the list
         * always comes from the network load in onResume.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, CollectBKPlayerManagerActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Static entry points that take the activity and the clicked view and forward to
         * onBackPressed or to the adapter's shared listeners, so they behave exactly like the
         * in-list buttons.
         */
        @JvmStatic
        fun onBackClick(act: CollectBKPlayerManagerActivity, v: View) = act.onBackPressed()

        @JvmStatic
        fun onAddClick(act: CollectBKPlayerManagerActivity, v: View) = act.adapter.addClick.onClick(v)

        @JvmStatic
        fun onItemClick(act: CollectBKPlayerManagerActivity, v: View) = act.adapter.itemClick.onClick(v)
    }

    /**
     * Starts from the stored "isBKPlayerSortByUser" flag in onCreate, becomes true when a drag
     * ends at a new position, and is cleared by defaultSort.
     */
    var isSort = false//顺序判断是否有变化

    /**
     * True only between onItemDragStart and onItemDragEnd; convert reads it to start or pause the
     * wobble animation on each cell.
     */
    private var dragMode = false

    /**
     * Read by convert to decide whether the remove icon is shown; changeMode is the only place
     * that sets it.
     */
    private var editMode = false
    lateinit var adapter: MyAdapter
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var helper: ItemTouchHelper
    private lateinit var footerView: View
    private lateinit var reset: View

    //列表中“添加”按钮的占位项
    val itemAdd = JsonObject().apply {
        innerMap["id"] = -1
    }

    private val localReceiver: BroadcastReceiver = CollectBKPlayerCollectChangedReceiver()

    //恢复默认排序
    private fun defaultSort() {
        AppUiUtils.startRefresh(findViewById(ResourceIds.refreshLayout), null)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val sortedList = async(
                Dispatchers.IO,
                block = DefaultSortCoroutine(this@CollectBKPlayerManagerActivity)
            ).await()
            isSort = false
            AppUiUtils.stopRefresh(findViewById(ResourceIds.refreshLayout))
            if (sortedList != null) {
                adapter.data.removeAll(NotAddedPredicate(this@CollectBKPlayerManagerActivity))
                val list = (sortedList as JsonArray).toJavaList(JsonObject::class.java)
                adapter.data.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Blocking POST that asks for the given player ids, passing the stored user-sort flag so the
     * server can apply the user's order; it blocks the calling thread, so it belongs on a
     * background dispatcher as Android forbids network calls on the main thread.
     */
    fun getAllNet(ids: JsonArray): JsonArray? {
        // An empty id list returns null without any request.
        if (ids.size == 0) {
            return null
        } else {
            val params = MainActivity.createCommonForNet(activity, "memberAttentionPlayerList")
            params.put("playerIdList", ids)
            params.put("sportType", 2)
            params.put("isSort", PrefsUtils.getBoolean(activity, "isBKPlayerSortByUser"))
            params.put("needData", false)
            try {
                val url = "https://api.matchfeed.example/league/data"
                val bd = params.toJSONString()
                val request = HttpRequest(url, null, null, null, bd, null, 0)
                // A null body throws here, and like any failure while parsing it is caught below,
                // so the caller gets null instead of an exception.
                val responseBody = HttpClient(request).execute().body!!
                val rootJson = JsonParser.parseObject(responseBody.string())
                val dataJson = rootJson.getJSONObject("data")
                // Only data.playerList is returned; a missing "data" object or a missing
                // "playerList" array both fall through to null.
                if (dataJson != null) {
                    val playerList = dataJson.getJSONArray("playerList")
                    if (playerList != null) {
                        return playerList
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Same request as getAllNet, but the ids come from the current adapter list and isSort is
     * always false, so the server is asked for its own ordering of these players.
     */
    fun getDefaultSortNet(): JsonArray? {
        val ids = JsonArray()
        for (item in adapter.data) {
            // The add placeholder is skipped, so in edit mode, where it is already removed, every
            // cell is sent; for example three players give an id list of three longs.
            if (item != itemAdd) {
                ids.add(item.getLongValue("id"))
            }
        }
        if (ids.size == 0) {
            return null
        } else {
            val params = MainActivity.createCommonForNet(activity, "memberAttentionPlayerList")
            params.put("playerIdList", ids)
            params.put("sportType", 2)
            params.put("isSort", false)
            params.put("needData", false)
            try {
                val url = "https://api.matchfeed.example/league/data"
                val bd = params.toJSONString()
                val request = HttpRequest(url, null, null, null, bd, null, 0)
                val responseBody = HttpClient(request).execute().body!!
                val rootJson = JsonParser.parseObject(responseBody.string())
                val dataJson = rootJson.getJSONObject("data")
                if (dataJson != null) {
                    val playerList = dataJson.getJSONArray("playerList")
                    if (playerList != null) {
                        return playerList
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Switches the screen between browsing and editing and rewires the right title button; both
     * branches first remove any existing placeholder, so the list never holds more than one of
     * them.
     */
    private fun changeMode(editMode: Boolean) {
        this.editMode = editMode
        if (editMode) {
            // Turns on dragging with R.id.cardView as the handle; the true flag makes the drag
            // start on long press.
            adapter.enableDragItem(helper, R.id.cardView, true)
            findViewById<SafeTextView>(ResourceIds.rightTv).text = getString(R.string.done).uppercase()
            findViewById<SafeTextView>(ResourceIds.rightTv).setTextColor(-0xf57b01)
            findViewById<SafeTextView>(ResourceIds.rightTv).setBackgroundResource(R.drawable.selector_c_100_line_0a84ff)
            findViewById<SafeTextView>(ResourceIds.messageTv).setText(getString(R.string.drag_sort_hint))
            reset.visibility = View.VISIBLE
            val index = adapter.data.indexOf(itemAdd)
            if (index >= 0) {
                adapter.remove(index)
            }
            // The full rebind runs 500 ms later so every remaining cell is redrawn by convert with
            // its remove icon now visible.
            findViewById<RecyclerView?>(ResourceIds.recyclerView)?.postDelayed({
                adapter.notifyDataSetChanged()
            }, 500)
        } else {
            adapter.disableDragItem()
            findViewById<SafeTextView>(ResourceIds.rightTv).text = getString(R.string.edit).uppercase()
            findViewById<SafeTextView>(ResourceIds.rightTv).setTextColor(-0x1000000)
            findViewById<SafeTextView>(ResourceIds.rightTv).setBackgroundResource(R.drawable.selector_c_100_line_000_bg_ffffff_click)
            findViewById<SafeTextView>(ResourceIds.messageTv).setText(getString(R.string.edit_sort_hint))
            reset.visibility = View.INVISIBLE//默认顺序只有点了才重置顺序
            val index = adapter.data.indexOf(itemAdd)
            if (index >= 0) {
                adapter.remove(index)
            }
            // Reinserted at index 0, so the add cell is always the first grid cell outside edit
            // mode.
            adapter.addData(0, itemAdd)
            // Only on-screen holders are rebound to hide the remove icons; off-screen ones are
            // redrawn by convert when they scroll in.
            refreshVisibleItemSilent()
        }
        // The lambda captures the editMode argument of this call, not the field, which is why the
        // listener is set again on every mode change.
        findViewById<SafeTextView>(ResourceIds.rightTv).setOnClickListener {
            if (editMode) {
                doSave()
            } else {
                // Edit mode is entered only when the list has items.
                if (adapter.data.isNotEmpty()) {
                    changeMode(true)
                }
            }
        }
    }

    /**
     * Shows the loading view, waits for SaveAttentionCoroutine on the IO dispatcher, and only
     * after that asks CollectManager to resync category 8, the same code initNet fetches;
     * SaveCompleteAction receives the finish flag, which defaults to true.
     */
    private fun doSave(finish: Boolean = true) {
        showLoading()
        GlobalScope.launch {
            async(
                Dispatchers.IO,
                block = SaveAttentionCoroutine(this@CollectBKPlayerManagerActivity)
            ).await()
            CollectManager.syncFromServer(
                activity,
                JsonArray(listOf(8)),
                SaveCompleteAction(this@CollectBKPlayerManagerActivity, 8, finish)
            )
        }
    }

    /**
     * Fetches collected entries for category 8 and hands the result to
     * collectBKPlayerInitNetCoroutine on lifecycleScope, so that work is cancelled if the activity
     * is destroyed.
     */
    fun initNet() {
        CollectManager.fetchCollected(activity, 8) {
            lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) { collectBKPlayerInitNetCoroutine(this, it) }
        }
    }

    /**
     * 只重绘可见项
     */
    private fun refreshVisibleItemSilent() {
        // Returns quietly if the RecyclerView is not in the layout.
        findViewById<RecyclerView?>(ResourceIds.recyclerView) ?: return
        val layoutManager = layoutManager
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()
        // Calls convert on existing holders instead of notifying the adapter, so visible cells
        // update in place. With one header and five items shown at positions 0 to 6, positions 1
        // to 5 are rebound and the header at 0 and footer at 6 are skipped. When nothing is
        // visible both bounds are -1, which fails the header check and changes nothing.
        for (i in firstPosition..lastPosition) {
            val headerCount = adapter.headerLayoutCount
            val realIndex = i
            val size = adapter.data.size + adapter.headerLayoutCount
            if (realIndex >= headerCount && realIndex < size) {
                val holder =
                    findViewById<RecyclerView>(ResourceIds.recyclerView).findViewHolderForAdapterPosition(
                        i
                    ) as BaseViewHolder?
                val item: JsonObject? = adapter.getItem(realIndex - adapter.headerLayoutCount)
                if (holder != null && item != null) {
                    adapter.convert(holder, item)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_collect_league_manager)
        findViewById<SafeTextView>(ResourceIds.titleTv).text = getString(R.string.my_players)
        findViewById<ImageView>(ResourceIds.backIv).setOnClickListener { onBackPressed() }

        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).setColorSchemeColors(
            resources.getColor(R.color.colorAccent)
        )
        // Pull-to-refresh reloads nothing; the spinner is simply hidden after one second.
        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).setOnRefreshListener {
            findViewById<SwipeRefreshLayout?>(ResourceIds.refreshLayout)?.postDelayed({
                AppUiUtils.stopRefresh(findViewById(ResourceIds.refreshLayout))
            }, 1000)
        }
        layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = layoutManager
        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById(ResourceIds.recyclerView))
        // A zero view cache means scrolled-off cells are rebound through convert when they return,
        // so they pick up the current editMode and dragMode.
        findViewById<RecyclerView>(ResourceIds.recyclerView).setItemViewCacheSize(0)
        val padding = AppUiUtils.dpToPx(activity, 7f)
        findViewById<RecyclerView>(ResourceIds.recyclerView).setPadding(padding, 0, padding, 0)
        isSort = PrefsUtils.getBoolean(activity, "isBKPlayerSortByUser")
        // The same ItemTouchHelper is handed to the adapter in changeMode when dragging is
        // enabled.
        val callback = ItemDragAndSwipeCallback(adapter)
        helper = ItemTouchHelper(callback).also {
            it.attachToRecyclerView(findViewById(ResourceIds.recyclerView))
        }
        adapter.setOnItemDragListener(object : EventListener {

            private var index = -1

            // Compares the start position saved in onItemDragStart with the end position; dropping
            // an item where it began leaves isSort unchanged. The full redraw afterwards lets
            // convert pause every animation and reset rotation now that dragMode is false.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                //如果下标只受变化就是有实质性排序变化
                if (index != -1 && index != pos) {
                    isSort = true
                }
                dragMode = false
                adapter.notifyDataSetChanged()
            }

            // Rebinds visible cells as items swap, so cells that moved also get the wobble
            // animation while the drag is running.
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {
                refreshVisibleItemSilent()
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
                //start drag
                index = pos
                dragMode = true
                refreshVisibleItemSilent()
            }
        })
        // An empty header view whose height equals the 7 dp side padding gives the grid the same
        // spacing at the top.
        View(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding)
        }.also {
            adapter.addHeaderView(it)
        }
        LayoutInflater.from(activity).inflate(R.layout.layout_collect_league_manager_footer, null)
            .also {
                footerView = it
            }
        // Reset is visible only in edit mode and does nothing on an empty list.
        footerView.findViewById<View>(R.id.reset).also {
            reset = it
        }.setOnClickListener {
            if (adapter.data.size > 0) {
                defaultSort()
            }
        }
        adapter.addFooterView(footerView)
        // Called before any data arrives, so the placeholder is the first item in the list and the
        // title button starts as "edit".
        changeMode(false)
        val filter = IntentFilter("ACTION_COLLECT_CHANGED")
        // The receiver listens for "ACTION_COLLECT_CHANGED" and is unregistered by the observer
        // below once the lifecycle reaches DESTROYED.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)

        lifecycle.addObserver(LifecycleEventObserver { source, _ ->
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED)
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        })
    }

    override fun onInitImmersionBar() {
        // Dark status bar icons over a transparent status bar, with content drawn beneath it.
        ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar()
            .fitsSystemWindows(false)
            .init()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so players added in the search screen appear when the user
        // comes back.
        AppUiUtils.startRefresh(findViewById(ResourceIds.refreshLayout)) {
            initNet()
        }
    }

    /**
     * Two cell types, 0 for a player and 1 for the add cell, with ItemAddTypeDelegate choosing the
     * type for each item.
     */
    inner class MyAdapter :
        BaseItemDraggableAdapter<JsonObject, BaseViewHolder>(null) {
        init {
            setMultiTypeDelegate(ItemAddTypeDelegate(this@CollectBKPlayerManagerActivity))
            multiTypeDelegate.apply {
                registerItemType(0, R.layout.item_collect_league_manager)
                registerItemType(1, R.layout.item_collect_league_manager_add)
            }
        }

        /**
         * Draws a player cell, or for the placeholder only wires the add click. Player cells show
         * the logo with a default fallback, show the team logo only when that string is non-empty,
         * and store the item in view tags so the shared listeners can find it.
         */
        public override fun convert(helper: BaseViewHolder, item: JsonObject) {
            if (item != itemAdd) {
                val leagueLogoView = helper.getView<ImageView>(R.id.leagueLogo)
                Glide.with(activity).load(item.getString("logo"))
                    .centerCrop().error(R.mipmap.no_login_user_logo)
                    .transition(ImageTransitionOptions().apply {
                        transition(MyApp.transitionFactory)
                    })
                    .into(leagueLogoView)
                val teamLogoView = helper.getView<ImageView>(R.id.teamLogo)
                if (AppUiUtils.isNonEmptyString(item.getString("teamLogo"))) {
                    teamLogoView.visibility = View.VISIBLE
                    Glide.with(activity).load(item.getString("teamLogo"))
                        .centerCrop().error(R.mipmap.fb_team_default)
                        .transition(ImageTransitionOptions().apply {
                            transition(MyApp.transitionFactory)
                        })
                        .into(teamLogoView)
                } else {
                    teamLogoView.visibility = View.GONE
                }

                helper.setText(R.id.leagueName, item.getString("name"))
                if (editMode) {
                    helper.setGone(R.id.removeIv, true)
                    helper.getView<View>(R.id.removeIv).tag = item
                    helper.getView<View>(R.id.removeIv).setOnClickListener(
                        removeClick
                    )
                } else {
                    helper.setGone(R.id.removeIv, false)
                }
                helper.getView<View>(R.id.cardView).tag = item
                helper.getView<View>(R.id.cardView).setOnClickListener(itemClick)
                // The rotation animator is kept in the item view's tag, so each recycled view
                // creates it once and later binds only resume or pause it.
                val objListAnim = helper.itemView.tag as ObjectAnimator?
                if (dragMode) {
                    if (objListAnim == null) {
                        // Rocks the cell between -2 and 2 degrees every 100 ms, reversing forever,
                        // until a bind outside drag mode pauses it.
                        ObjectAnimator.ofFloat(helper.itemView, "rotation", -2f, 2f).apply {
                            duration = 100
                            interpolator = AccelerateDecelerateInterpolator()
                            repeatCount = ObjectAnimator.INFINITE
                            repeatMode = ObjectAnimator.REVERSE
                        }.also { object1 ->
                            helper.itemView.tag = object1
                            object1.start()
                        }
                    } else {
                        objListAnim.resume()
                    }
                } else {
                    objListAnim?.pause()
                    // Pausing leaves the view at whatever angle it reached, so the rotation is set
                    // back to zero.
                    helper.itemView.rotation = 0f
                }
            } else {
                helper.getView<View>(R.id.card).setOnClickListener(addClick)
            }
        }

        /**
         * Removes the tagged item from the list held here; nothing is sent to the server until the
         * user saves. The notification adds the header count, so with one header, list index 2 is
         * adapter position 3.
         */
        val removeClick = View.OnClickListener {
            val item = it.tag as JsonObject
            val index = adapter.data.indexOf(item)
            if (index >= 0) {
                this@MyAdapter.data.removeAt(index)
                notifyItemRemoved(headerLayoutCount + index)
            }
        }

        /**
         * Opens the player detail screen with the id, images and names stored in the tapped item,
         * plus a trailing 0.
         */
        val itemClick = View.OnClickListener {
            val item = it.tag as JsonObject
            BasketballPlayerInfoActivity.start2(
                activity,
                item.getLongValue("id"),
                item.getString("logo"),
                item.getString("name"),
                item.getString("teamLogo"),
                item.getString("teamName"),
                0
            )
        }

        /**
         * Opens the basketball player search screen; onResume reloads the list when the user
         * returns.
         */
        val addClick = View.OnClickListener {
            SearchBKPlayerActivity.startActivity(activity)
        }

    }
}
