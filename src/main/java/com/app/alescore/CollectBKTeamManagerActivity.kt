/*
 * An Android screen that lists the user's followed basketball teams in a three-column grid, with
 * edit, remove, drag-to-reorder and save. On each resume, initNet fetches the followed list for
 * type 6 and passes it to a coroutine in lifecycleScope. changeMode switches between browse mode,
 * which keeps the itemAdd placeholder at index 0, and edit mode, which removes the placeholder,
 * shows remove buttons and enables dragging. The drag listener sets dragMode and isSort, and
 * convert reads these flags together with editMode on every bind. onCreate must create helper, the
 * footer and reset before it calls changeMode(false), because changeMode uses them.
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
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop as CircleCropTransform
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.ImageBinder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions
import com.chad.library.adapter.base.listener.OnItemDragListener as ItemDragListener
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.LabelViewUtils
import unnamed.PrefsUtils

/**
 * Keeps team JSON objects in adapter.data, with header and footer views on either side, so adapter
 * positions are data indexes plus headerLayoutCount.
 */
class CollectBKTeamManagerActivity : LoadingActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, CollectBKTeamManagerActivity::class.java))
        }

        @JvmStatic
        fun onBackClick(act: CollectBKTeamManagerActivity, v: View) = act.onBackPressed()

        @JvmStatic
        fun onItemClick(act: CollectBKTeamManagerActivity, v: View) {
            // The tag must already hold the team JsonObject, which convert sets on the card; any
            // other tag makes this cast throw.
            val team = v.tag as JsonObject
            BasketballTeamInfoActivity.launch(act.activity, team.getLongValue("id"), team.getString("logo"), team.getString("name"), null, null, 0)
        }

        @JvmStatic
        fun onAddClick(act: CollectBKTeamManagerActivity, v: View) = SearchBKTeamActivity.startActivity(act.activity)

        @JvmStatic
        fun onRemoveClick(act: CollectBKTeamManagerActivity, adapter: MyAdapter, v: View) {
            // indexOf compares with JsonObject equality, so the first equal entry is removed; a
            // result of -1 leaves the data unchanged.
            val index = act.adapter.data.indexOf(v.tag as JsonObject)
            if (index >= 0) {
                adapter.data.removeAt(index)
                // The header spacer takes adapter position 0, so with one header, data index 2 is
                // notified as position 3.
                adapter.notifyItemRemoved(adapter.headerLayoutCount + index)
            }
        }
    }

    private lateinit var helper: ItemTouchHelper
    private lateinit var layoutManager: GridLayoutManager
    lateinit var adapter: MyAdapter
    /**
     * Starts from the saved "isBKTeamSortByUser" preference, becomes true when a drag ends at a
     * new position, and is reset to false by defaultSort.
     */
    var isSort = false
    private lateinit var footerView: View
    private lateinit var reset: View

    // Placeholder entry rendered as the "add team" card
    val itemAdd: JsonObject = JsonObject().apply { innerMap.put("id", -1) }

    /**
     * True only between drag start and drag end; convert reads it to start, resume or pause the
     * wobble animation.
     */
    private var dragMode = false
    /**
     * Controls whether convert shows remove buttons. It also decides what the right-hand button
     * does, through the listener set in changeMode.
     */
    private var editMode = false


    /**
     * Shows the refresh spinner and runs the sort block on the IO dispatcher. Back on the main
     * thread, it swaps the current teams for the returned order.
     */
    private fun defaultSort() {
        AppUiUtils.startRefresh(refreshLayout, null)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val result = async(Dispatchers.IO, block = LeagueNetSortCoroutine(this@CollectBKTeamManagerActivity)).await()
            isSort = false
            AppUiUtils.stopRefresh(refreshLayout)
            // A null result leaves the list untouched, but isSort has already been cleared and the
            // spinner stopped.
            if (result != null) {
                // Entries matched by NotAddItemPredicate are dropped first, so appending the
                // result does not create duplicates of them.
                adapter.data.removeAll(NotAddItemPredicate(this@CollectBKTeamManagerActivity))
                adapter.data.addAll((result as JsonArray).toJavaList(JsonObject::class.java))
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Blocking network call, so it must run off the main thread. It returns data.teamList, or null
     * when the id list is empty, a field is missing or any exception is thrown.
     */
    fun getAllNet(list: JsonArray): JsonArray? {
        if (list.size != 0) {
            val params: JsonObject = MainActivity.createCommonForNet(activity, "memberAttentionTeamList")
            params.put("teamIdList", list)
            params.put("sportType", 2)
            // The server is asked to keep the user's order only when the "isBKTeamSortByUser"
            // preference is set.
            params.put("isSort", PrefsUtils.getBoolean(activity, "isBKTeamSortByUser"))
            params.put("needData", false)
            try {
                val body = params.toJSONString()
                val requestData = HttpRequest("https://api.matchfeed.example/league/data", null, null, null, body, null, 0)
                val response = HttpClient(requestData).execute()
                // A missing body makes the !! throw; the catch below turns that into a null
                // return.
                val data: JsonObject? = JsonParser.parseObject(response.body!!.string()).getJSONObject("data")
                if (data != null) {
                    val teamList: JsonArray? = data.getJSONArray("teamList")
                    if (teamList != null) {
                        return teamList
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Builds the id list from adapter.data, skipping itemAdd, and always sends isSort=false so the
     * server returns its own default order.
     */
    fun getDefaultSortNet(): JsonArray? {
        val list = JsonArray()
        for (item: JsonObject in adapter.data) {
            if (item != itemAdd) {
                list.add(item.getLongValue("id"))
            }
        }
        if (list.size != 0) {
            val params: JsonObject = MainActivity.createCommonForNet(activity, "memberAttentionTeamList")
            params.put("teamIdList", list)
            params.put("sportType", 2)
            params.put("isSort", false)
            params.put("needData", false)
            try {
                val body = params.toJSONString()
                val requestData = HttpRequest("https://api.matchfeed.example/league/data", null, null, null, body, null, 0)
                val response = HttpClient(requestData).execute()
                val data = JsonParser.parseObject(response.body!!.string()).getJSONObject("data")
                if (data != null) {
                    val teamList = data.getJSONArray("teamList")
                    if (teamList != null) {
                        return teamList
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * The editMode parameter shadows the field, so the click listener below captures the mode that
     * was just set.
     */
    private fun changeMode(editMode: Boolean) {
        this.editMode = editMode
        if (editMode) {
            // Makes cardView the drag handle, passing true for the long-press flag.
            adapter.enableDragItem(helper, R.id.cardView, true)
            rightTv.text = getString(R.string.done).uppercase()
            rightTv.setTextColor(-0xf57b01)
            rightTv.setBackgroundResource(R.drawable.selector_c_100_line_0a84ff)
            messageTv.text = getString(R.string.drag_sort_hint)
            reset.visibility = View.VISIBLE
            val index = adapter.data.indexOf(itemAdd)
            if (index >= 0) {
                // The placeholder is removed in edit mode, so it can be neither dragged nor
                // deleted.
                adapter.remove(index)
            }
            // The full rebind waits 500 ms. It then redraws every row with its remove button
            // visible.
            recyclerView?.postDelayed({ adapter.notifyDataSetChanged() }, 500)
        } else {
            adapter.disableDragItem()
            rightTv.text = getString(R.string.edit).uppercase()
            rightTv.setTextColor(-0x1000000)
            rightTv.setBackgroundResource(R.drawable.selector_c_100_line_000_bg_ffffff_click)
            messageTv.text = getString(R.string.edit_sort_hint)
            reset.visibility = View.INVISIBLE
            val index = adapter.data.indexOf(itemAdd)
            if (index >= 0) {
                adapter.remove(index)
            }
            // Any existing placeholder is removed first, so browse mode always has exactly one
            // itemAdd, at index 0.
            adapter.addData(0, itemAdd)
            refreshVisibleItemSilent()
        }
        // Rebuilt on each mode change. In edit mode a tap saves; otherwise a tap enters edit mode
        // only when the list is not empty.
        rightTv.setOnClickListener {
            if (editMode) {
                doSave()
            } else {
                if (adapter.data.isNotEmpty()) {
                    changeMode(true)
                }
            }
        }
    }

    /**
     * GlobalScope is not tied to the activity lifecycle, so the save and the sync that follows
     * keep running even if the screen is destroyed.
     */
    private fun doSave(finishAfterSave: Boolean = true) {
        showLoading()
        GlobalScope.launch {
            async(Dispatchers.IO, block = SaveLeagueNetCoroutine(this@CollectBKTeamManagerActivity)).await()

            // Syncs type 6, the same code initNet fetches. finishAfterSave is passed to the
            // completion action.
            CollectManager.syncFromServer(activity, JsonArray(listOf(6)), SaveCompleteAction(this@CollectBKTeamManagerActivity, 6, finishAfterSave))

        }
    }

    /**
     * The callback starts its coroutine in lifecycleScope, so the processing is cancelled once the
     * activity is destroyed.
     */
    private fun initNet() {
        CollectManager.fetchCollected(activity, 6) { list: JsonArray ->
            lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) { collectBKTeamInitNetCoroutine(this, list) }
        }
    }


    // Rebinds the visible rows in place, without a full data-set refresh
    private fun refreshVisibleItemSilent() {
        // The synthetic view reference can be null once the layout is gone.
        if (recyclerView == null) {
            return
        }
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        for (i in first..last) {
            // Skips header and footer positions. For example, with one header and four teams,
            // positions 1 to 4 are rebound and positions 0 and 5 are skipped.
            if (i < adapter.headerLayoutCount + adapter.data.size && adapter.headerLayoutCount <= i) {
                // Rows that are not laid out yet have no holder and are skipped.
                val holder = recyclerView.findViewHolderForAdapterPosition(i) as BaseViewHolder?
                val item = adapter.getItem(i - adapter.headerLayoutCount)
                if (holder != null && item != null) {
                    // Calling convert directly updates the row without notify calls, so a drag in
                    // progress is not disturbed by re-layout.
                    adapter.convert(holder, item)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_collect_league_manager)
        titleTv.text = getString(R.string.my_teams)
        backIv.setOnClickListener { onBackPressed() }

        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        refreshLayout.setOnRefreshListener {
            // Pull-to-refresh reloads nothing; it only hides the spinner after 1000 ms.
            refreshLayout?.postDelayed({ AppUiUtils.stopRefresh(refreshLayout) }, 1000)
        }
        layoutManager = GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        adapter = MyAdapter()
        adapter.bindToRecyclerView(recyclerView)
        // A cache size of 0 means detached rows are always rebound, so edit and drag state reach
        // them when they return.
        recyclerView.setItemViewCacheSize(0)
        val dpToPx = AppUiUtils.dpToPx(activity, 7f)
        recyclerView.setPadding(dpToPx, 0, dpToPx, 0)

        isSort = PrefsUtils.getBoolean(activity, "isBKTeamSortByUser")
        val callback: ItemDragAndSwipeCallback = ItemDragAndSwipeCallback(adapter)
        helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(recyclerView)
        adapter.setOnItemDragListener(object : ItemDragListener {
            var startPosition = -1
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, position: Int) {
                startPosition = position
                dragMode = true
                refreshVisibleItemSilent()
            }

            override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
                refreshVisibleItemSilent()
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, position: Int) {
                // A drag that never started, or that ended where it began, does not mark the list
                // as user-sorted.
                if (startPosition != -1 && startPosition != position) {
                    isSort = true
                }
                dragMode = false
                // A full rebind lets convert pause every row's wobble and reset its rotation.
                adapter.notifyDataSetChanged()
            }
        })
        val statusView = View(activity)
        // A spacer header whose height is the same 7 dp value used for the side padding.
        statusView.layoutParams = ViewGroup.LayoutParams(-1, dpToPx)
        adapter.addHeaderView(statusView)

        footerView = LayoutInflater.from(activity).inflate(R.layout.layout_collect_league_manager_footer, null)
        reset = footerView.findViewById(R.id.reset)
        reset.setOnClickListener {
            // Resetting an empty list would send no request, so the button does nothing then.
            if (adapter.data.size > 0) {
                defaultSort()
            }
        }
        adapter.addFooterView(footerView)

        // Runs after helper, footerView and reset are initialized, because changeMode uses them.
        changeMode(false)


        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED")
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // The observer runs on every lifecycle event but unregisters the receiver only once the
        // state is DESTROYED.
        lifecycle.addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
            if (source.lifecycle.currentState == Lifecycle.State.DESTROYED)
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        })

    }

    override fun onInitImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().fitsSystemWindows(false).init()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a team added from the search screen shows up on return.
        AppUiUtils.startRefresh(refreshLayout) {
            initNet()
        }
    }

    /**
     * Property initializers run during construction, so this is non-null when onCreate registers
     * it.
     */
    private val localReceiver: BroadcastReceiver = CollectBKTeamCollectChangedReceiver()

    inner class MyAdapter() : BaseItemDraggableAdapter<JsonObject, BaseViewHolder>(null) {
        init {
            // The delegate picks view type 1, the add card layout, or type 0, a team card, for
            // each item.
            multiTypeDelegate = AddItemMatchFilter(this@CollectBKTeamManagerActivity)
            val delegate = multiTypeDelegate
            delegate.registerItemType(0, R.layout.item_collect_league_manager)
            delegate.registerItemType(1, R.layout.item_collect_league_manager_add)
        }

        public override fun convert(helper: BaseViewHolder, item: JsonObject) {
            if (item != itemAdd) {
                val cardView = helper.getView<ImageView>(R.id.leagueLogo)

                val request = com.bumptech.glide.Glide.with(activity).load(item.getString("logo")).transform(CircleCropTransform()).error(R.mipmap.bk_team_default)
                val options = ImageTransitionOptions()
                options.transition(MyApp.lruCache)
                // The name text is whatever ImageBinder.bind returns for the "name" key; the same
                // call also takes the logo request and its target view.
                helper.setText(R.id.leagueName, ImageBinder.bind(request, options, cardView, item, "name"))
                if (editMode) {
                    helper.setGone(R.id.removeIv, true)
                    // The remove handler finds the team again through this tag, so it stays
                    // correct after rows have moved.
                    helper.getView<View>(R.id.removeIv).tag = item
                    helper.getView<View>(R.id.removeIv).setOnClickListener {
                        val team = it.tag as JsonObject
                        val index = adapter.data.indexOf(team)
                        if (index >= 0) {
                            data.removeAt(index)
                            notifyItemRemoved(headerLayoutCount + index)
                        }
                    }
                } else {
                    helper.setGone(R.id.removeIv, false)
                }
                LabelViewUtils.setTagAndGetView(helper, R.id.cardView, item, R.id.cardView).setOnClickListener {
                    val team = it.tag as JsonObject
                    BasketballTeamInfoActivity.launch(activity, team.getLongValue("id"), team.getString("logo"), team.getString("name"), null, null, 0)
                }
                // The animator is stored in the row view's tag, so rebinding the same view resumes
                // it instead of creating a second one.
                val animator = helper.itemView.tag as ObjectAnimator?
                if (dragMode) {
                    if (animator == null) {
                        // Rocks the row between -2 and 2 degrees, 100 ms each way, reversing and
                        // repeating until it is paused.
                        val animator2 = ObjectAnimator.ofFloat(helper.itemView, "rotation", -2f, 2f)
                        animator2.duration = 100
                        animator2.interpolator = AccelerateDecelerateInterpolator()
                        animator2.repeatCount = -1
                        animator2.repeatMode = ObjectAnimator.REVERSE
                        helper.itemView.tag = animator2
                        animator2.start()
                    } else animator.resume()
                } else {
                    // Pausing leaves the view at whatever angle it had reached, so the rotation is
                    // reset to 0 afterwards.
                    animator?.pause()
                    helper.itemView.rotation = 0f
                }
            } else {
                // The add card only opens team search and never gets a remove button or an
                // animation.
                helper.getView<View>(R.id.card).setOnClickListener { SearchBKTeamActivity.startActivity(activity) }
            }
        }
    }
}
