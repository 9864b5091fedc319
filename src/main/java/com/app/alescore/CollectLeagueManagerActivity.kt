/*
 * Shows the user's collected football leagues in a three-column grid and lets them reorder or
 * remove them. Each time the screen resumes, and on each "ACTION_COLLECT_CHANGED" local broadcast,
 * initNet asks CollectManager for the collected league ids of type 3. It then loads their details
 * on an IO thread and replaces the adapter data, keeping the add card. changeMode switches between
 * view mode (add card first) and edit mode (drag handles, remove buttons, reset footer, no add
 * card). In edit mode, Done calls doSave, which posts the current order with the isSort flag,
 * resyncs CollectManager and returns to view mode. The flags editMode, dragMode and isSort are
 * shared with MyAdapter.convert, which reads them on every bind.
 */
package com.app.alescore

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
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
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentDataFootball
import com.app.alescore.util.dpToPx
import com.app.alescore.util.startRefresh
import com.app.alescore.util.stopRefresh
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.android.synthetic.main.act_collect_league_manager.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransition
import com.chad.library.adapter.base.listener.OnItemDragListener as ItemDragListener
import com.chad.library.adapter.base.util.MultiTypeDelegate as ItemTypeDelegate
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.bumptech.glide.load.resource.bitmap.CircleCrop as LogoTransformation
import unnamed.PrefsUtils

class CollectLeagueManagerActivity: LoadingActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context){
            val intent = Intent(context, CollectLeagueManagerActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Forwards a click to the adapter's add listener, which opens league search; adapter is
         * only set in onCreate, so this must not be called before it.
         */
        @JvmStatic
        fun onAddClick(act: CollectLeagueManagerActivity, v: View) = act.adapter.addClick.onClick(v)

        @JvmStatic
        fun onRefreshPosted(act: CollectLeagueManagerActivity) = act.onRefreshPosted()
    }

    private lateinit var layoutManager: GridLayoutManager

    lateinit var adapter:MyAdapter
    private lateinit var reset:View
    private lateinit var footerView:View

    /**
     * Set only by changeMode; convert reads it to decide whether each cell shows its remove
     * button.
     */
    private var editMode = false

    /**
     * True only between onItemDragStart and onItemDragEnd; while set, convert makes visible cells
     * wobble.
     */
    private var dragMode = false

    private lateinit var helper: ItemTouchHelper

    /**
     * Starts from the "isFBLeagueSortByUser" preference in onCreate, becomes true when a drag ends
     * at a different position, and becomes false after a default sort; doSave sends it to the
     * server.
     */
    var isSort = false

    // Placeholder entry rendered as the "add league" card
    val itemAdd = JsonObject().apply { this["id"] = -1 }

    /**
     * Reloads the whole list from the server on each broadcast; registered in onCreate and
     * unregistered once the lifecycle reaches DESTROYED.
     */
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            initNet()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun defaultSort() {
        // Shows the spinner, fetches the server's default order on an IO thread, then replaces the
        // list and clears isSort.
        refreshLayout.startRefresh(null)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val jsonArray = async(Dispatchers.IO) {
                getDefaultLeagueSortNet()
            }.await()
            isSort = false
            refreshLayout.stopRefresh()
            if(jsonArray != null) {
                // Keeps only the add card (absent in edit mode) and appends the server order; if
                // the response is null the list is left alone, but isSort has already been
                // cleared.
                adapter.data.removeAll { it != itemAdd }
                val list = jsonArray.toJavaList(JsonObject::class.java)
                adapter.apply {
                    data.addAll(list)
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Blocking call, so it runs on Dispatchers.IO; returns null without a request for an empty id
     * list, and also on any exception or when "data" or "listLeague" is missing. The stored
     * preference tells the server whether to apply the user's own order.
     */
    fun getAllLeagueNet(ids: JsonArray):JsonArray?{
        if(ids.size == 0) return null
        val params = MainActivity.createCommonForNet(activity, "memberAttentionLeagueList")
        params["leagueIdList"] = ids
        params["isSort"] = PrefsUtils.getBoolean(activity, "isFBLeagueSortByUser")
        try {
            val body = params.toJSONString()
            val request = HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, body, null, 0)
            // A null body throws here and is caught below, so the method returns null.
            val responseBody = HttpClient(request).execute().body!!
            val jsonObject = JsonParser.parseObject(responseBody.string())
            jsonObject.getJSONObject("data")?.let {
                it.getJSONArray("listLeague")?.let {
                    return it
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * Builds the id list from the current adapter rows, skipping the add card, and sends the same
     * request with isSort false so the server returns its default order instead of the user's.
     */
    private fun getDefaultLeagueSortNet():JsonArray?{
        val ids = JsonArray()
        adapter.data.forEach {
            if(it != itemAdd){
                ids.add(it.getLong("id"))
            }
        }
        if(ids.size == 0) return null
        val params = MainActivity.createCommonForNet(activity, "memberAttentionLeagueList")
        params["leagueIdList"] = ids
        params["isSort"] = false
        try {
            val body = params.toJSONString()
            val request = HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, body, null, 0)
            val responseBody = HttpClient(request).execute().body!!
            val jsonObject = JsonParser.parseObject(responseBody.string())
            jsonObject.getJSONObject("data")?.let {
                it.getJSONArray("listLeague")?.let {
                    return it
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * Rebuilds the header button, hint text and footer for the requested mode; in edit mode the
     * cardView of each cell becomes the drag handle.
     */
    private fun changeMode(modeEdit: Boolean) {
        editMode = modeEdit
        if (modeEdit) {
            adapter.enableDragItem(helper, R.id.cardView, true)
            rightTv.text = getString(R.string.done).uppercase()
            rightTv.setTextColor(0xFF0A84FF.toInt())
            rightTv.setBackgroundResource(R.drawable.selector_c_100_line_0a84ff)
            messageTv.text = getString(R.string.drag_sort_hint)
            reset.visibility = View.VISIBLE
            // Removing the add card keeps it out of dragging and out of the saved order; the full
            // rebind 500 ms later redraws every cell with its remove button.
            val index = adapter.data.indexOf(itemAdd)
            if (index >= 0) adapter.remove(index)
            recyclerView?.postDelayed(this@CollectLeagueManagerActivity::notifyAdapterChanged, 500)
        } else {
            adapter.disableDragItem()
            rightTv.text = getString(R.string.edit).uppercase()
            rightTv.setTextColor(0xFF000000.toInt())
            rightTv.setBackgroundResource(R.drawable.selector_c_100_line_000_bg_ffffff_click)
            messageTv.text = getString(R.string.edit_sort_hint)
            reset.visibility = View.INVISIBLE
            // Any existing add card is removed before one is inserted at position 0, so repeated
            // calls still leave exactly one. Only the visible holders are then rebound.
            val index = adapter.data.indexOf(itemAdd)
            if (index >= 0) adapter.remove(index)
            adapter.addData(0, itemAdd)
            refreshVisibleItemSilent()
        }
        // The listener is bound again on each call with the current mode, so the next tap does the
        // opposite action.
        rightTv.setOnClickListener {
            onModeClicked(modeEdit)
        }
    }

    private fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * In edit mode the tap saves, and the save itself returns to view mode; in view mode the tap
     * enters edit mode only when the list has entries.
     */
    private fun onModeClicked(modeEdit: Boolean) {
        if (modeEdit) {
            doSave()
        } else {
            if (adapter.data.isNotEmpty()) {
                changeMode(true)
            }
        }
    }

    /**
     * Shows loading and, on IO, posts every id except the add card in display order under key "3",
     * with operType 1, isAll true and isSort. Request errors are only printed. Then CollectManager
     * resyncs type 3, and its callback closes loading on the UI thread and, when save is true,
     * leaves edit mode.
     */
    private fun doSave(save: Boolean = true){
        showLoading()
        GlobalScope.launch {
            async(Dispatchers.IO) {
                val ids = JsonArray()
                adapter.data.forEach { if (it != itemAdd) ids.add(it.getLongValue("id")) }
                val params = MainActivity.createCommonForNet(activity, "deviceAttention")
                params["attentionMap"] = JsonObject().apply { put("3", ids) }
                params["operType"] = 1
                params["isSort"] = isSort
                params["isAll"] = true
                params["sortMap"] = JsonObject().apply { put("3", isSort) }
                try {
                    HttpClient(HttpRequest("https://api.sportsfeed.example/league/data", null, null, null, params.toJSONString(), null, 0)).execute().body?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.await()
            // The resync runs whether or not the post above succeeded.
            CollectManager.syncFromServer(activity, JsonArray(listOf(3))) {
                runOnUiThread {
                    closeLoading()
                    if (save) {
                        changeMode(false)
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initNet(){
        CollectManager.fetchCollected(activity, 3){ leagueIds ->
            lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
                if(isDestroyed){
                    return@launch
                }
                val jsonArray = async(Dispatchers.IO) {
                    getAllLeagueNet(leagueIds)
                }.await()
                if(isDestroyed){
                    return@launch
                }
                refreshLayout.stopRefresh()
                adapter.apply {
                    data.removeAll { it != itemAdd }
                    if(jsonArray != null) {
                        data.addAll(jsonArray.toJavaList(JsonObject::class.java))
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Draggable adapter with a padding header and a reset footer, both added in onCreate; adapter
     * positions are therefore data indices plus headerLayoutCount.
     */
    inner class MyAdapter: BaseItemDraggableAdapter<JsonObject, BaseViewHolder>(null) {

        init {
            // Type 1 is the add card, type 0 a collected league
            multiTypeDelegate = object : ItemTypeDelegate<JsonObject>() {
                // The comparison uses JSONObject content equality, so any row whose only field is
                // id -1 is treated as the add card.
                override fun getItemType(item: JsonObject): Int = if (item == itemAdd) 1 else 0
            }
            multiTypeDelegate.apply {
                registerItemType(0, R.layout.item_collect_league_manager)
                registerItemType(1, R.layout.item_collect_league_manager_add)
            }
        }
        /**
         * Called by the adapter on normal binding and directly by refreshVisibleItemSilent to
         * update cells in place.
         */
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            if (item != itemAdd) {
                val leagueLogo = helper.getView<ImageView>(R.id.leagueLogo)
                val transition = ImageTransition()
                transition.transition(MyApp.transitionFactory)
                Glide.with(activity).load(item.getString("logo"))
                    .transform(LogoTransformation())
                    .error(R.mipmap.fb_league_default)
                    .transition(transition)
                    .into(leagueLogo)
                helper.setText(R.id.leagueName, item.getString("name"))
                // The flag passed to setGone means visible, so the remove icon appears only in
                // edit mode; its tag carries the row for removeClick.
                if (editMode) {
                    helper.setGone(R.id.removeIv, true)
                    helper.getView<View>(R.id.removeIv).tag = item
                    helper.getView<View>(R.id.removeIv).setOnClickListener(removeClick)
                } else {
                    helper.setGone(R.id.removeIv, false)
                }
                helper.getView<View>(R.id.cardView).tag = item
                helper.getView<View>(R.id.cardView).setOnClickListener(itemClick)
                // The item view's tag holds its wobble animator, created once per view and resumed
                // on later binds. When dragging starts, each visible cell swings between -2° and
                // 2° every 100 ms, reversing forever; outside drag mode the animator is paused and
                // rotation reset to 0.
                val animator = helper.itemView.tag as ObjectAnimator?
                if (dragMode) {
                    if(animator == null){
                        ObjectAnimator.ofFloat(helper.itemView, "rotation", -2f, 2f).apply {
                            duration = 100
                            interpolator = AccelerateDecelerateInterpolator()
                            repeatCount = ObjectAnimator.INFINITE
                            repeatMode = ObjectAnimator.REVERSE
                            helper.itemView.tag = this
                            start()
                        }
                    }else{
                        animator.resume()
                    }
                } else {
                    animator?.pause()
                    helper.itemView.rotation = 0f
                }
            } else {
                helper.getView<View>(R.id.card).setOnClickListener(addClick)
            }
        }

        /**
         * Opens league info using the id, logo and name stored in the clicked card's tag.
         */
        val itemClick = View.OnClickListener {
            val league = it.tag as JsonObject
            FragmentDataFootball.openLeagueInfo(activity, league.getLong("id"), league.getString("logo"), league.getString("name"))
        }
        val addClick = View.OnClickListener { SearchFBLeagueActivity.launch(activity) }
        /**
         * Removes the tagged row locally and notifies its adapter position, which is offset by the
         * header (header 1, index 2 → position 3). The server only learns of the removal when
         * doSave posts the remaining ids.
         */
        val removeClick = View.OnClickListener {
            val item = it.tag as JsonObject
            val index: Int = adapter.data.indexOf(item)
            if (index >= 0) {
                data.removeAt(index)
                notifyItemRemoved(headerLayoutCount + index)
            }
        }

    }

    /**
     * Bound to the footer's reset button; does nothing on an empty list.
     */
    fun onSortClicked() {
        if(adapter.data.size > 0) {
            defaultSort()
        }
    }

    fun onBackClicked() {
        onBackPressed()
    }

    /**
     * Pull-to-refresh only hides the spinner after one second and does not call initNet.
     */
    private fun onRefreshPosted() {
        refreshLayout?.postDelayed(this@CollectLeagueManagerActivity::hideRefreshLayout, 1000)
    }

    fun hideRefreshLayout() {
        refreshLayout.stopRefresh()
    }

    /**
     * Rebinds the visible holders through convert instead of notifying the adapter, so an ongoing
     * drag is not interrupted. Only positions in [headerLayoutCount, headerLayoutCount +
     * data.size) hold data. Example: with one header and five rows, positions 1 to 5 are rebound
     * while 0 (header) and 6 (footer) are skipped.
     */
    private fun refreshVisibleItemSilent() {
        val rv:RecyclerView = recyclerView?: return
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        var i = firstVisibleItemPosition
        while (i <= lastVisibleItemPosition) {
            val headerLayoutCount = adapter.headerLayoutCount
            val dataLayoutCount = adapter.data.size
            // Despite the name, this is the first position after the data rows, where the footer
            // begins.
            val footerLayoutCount = adapter.headerLayoutCount + dataLayoutCount
            if (i in headerLayoutCount until footerLayoutCount) {
                val holder = rv.findViewHolderForAdapterPosition(i) as BaseViewHolder?
                val item = adapter.getItem(i- adapter.headerLayoutCount) as JsonObject?
                if(holder != null && item != null) {
                    adapter.convert(holder, item)
                }
            }
            if (i == lastVisibleItemPosition) break
            i++
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_collect_league_manager)
        titleTv.text = getString(R.string.favorite_leagues)
        backIv.setOnClickListener {
            onBackClicked()
        }
        refreshLayout.apply {
            setColorSchemeColors(resources.getColor(R.color.colorAccent))
            setOnRefreshListener {
                onRefreshPosted()
            }
        }
        // Three columns, with 7 dp side padding that matches the header height set below.
        layoutManager = GridLayoutManager(activity, 3)
        val p = activity.dpToPx(7f)
        recyclerView.apply {
            layoutManager = this@CollectLeagueManagerActivity.layoutManager
            this@CollectLeagueManagerActivity.adapter = MyAdapter()
            this@CollectLeagueManagerActivity.adapter.bindToRecyclerView(this)
            // With no view cache, cells scrolled back into view are bound again, so they pick up
            // the current editMode and dragMode.
            setItemViewCacheSize(0)
            setPadding(p,0,p,0)
        }
        isSort = PrefsUtils.getBoolean(activity, "isFBLeagueSortByUser")
        helper = ItemTouchHelper(ItemDragAndSwipeCallback(adapter))
        helper.attachToRecyclerView(recyclerView)
        adapter.setOnItemDragListener(object : ItemDragListener {

            // Holds the drag's start position so onItemDragEnd can tell a real move: dragging from
            // 2 to 4 sets isSort, while dropping back at 2 leaves it unchanged.
            var startPosition = -1

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
                refreshVisibleItemSilent()
            }

            override fun onItemDragStart(holder: RecyclerView.ViewHolder?, pos: Int) {
                startPosition = pos
                dragMode = true
                refreshVisibleItemSilent()
            }

            override fun onItemDragEnd(holder: RecyclerView.ViewHolder?, pos: Int) {
                if(startPosition != -1 && startPosition != pos){
                    isSort = true
                }
                dragMode = false
                // A full rebind after the drop pauses every wobble animation, because dragMode is
                // now false.
                adapter.notifyDataSetChanged()
            }
        })
        // Empty header view whose height equals the side padding p.
        val paddingView = View(activity)
        paddingView.layoutParams = ViewGroup.LayoutParams(-1, p)
        adapter.addHeaderView(paddingView)
        footerView = LayoutInflater.from(activity).inflate(R.layout.layout_collect_league_manager_footer, null)
        reset = footerView.findViewById(R.id.reset)
        reset.setOnClickListener {
            onSortClicked()
        }
        adapter.addFooterView(footerView)
        // Must come after adapter, helper and reset exist, since it inserts the add card, binds
        // rightTv and sets the footer's visibility.
        changeMode(false)

        val filter = IntentFilter("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
        // Unregistering at DESTROYED pairs with the registration above, so the receiver stops
        // reloading after the activity ends.
        lifecycle.addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
            }
        })
    }

    override fun onInitImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().fitsSystemWindows(false).init()
    }

    /**
     * Reloads on every resume, for example after returning from league search, with the spinner
     * shown while initNet runs.
     */
    override fun onResume() {
        super.onResume()
        refreshLayout.startRefresh {
            initNet()
        }
    }
}
