/*
 * Shows a paged list of a player's matches in a pull-to-refresh list. Opening the tab or pulling
 * to refresh calls initNet(1). That method fetches the list on the IO dispatcher, sets a collected
 * flag on each match, then fills MyAdapter on the main thread. A local broadcast receiver,
 * registered while the view exists, keeps the collect icons in step when matches are collected or
 * uncollected elsewhere.
 */
package com.app.alescore.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.MyLoadMoreView
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds

class FragmentFootballPlayerSaiCheng : LazyFragment() {
	companion object {
		@JvmStatic
		fun newInstance(info: JsonObject): FragmentFootballPlayerSaiCheng {
			return FragmentFootballPlayerSaiCheng().apply {
				arguments = Bundle().apply {
					putString("info", JsonObject().apply {
						put("name", info.get("name"))
						put("playerId", info.get("playerId"))
					}.toJSONString())
				}
			}
		}

		@JvmStatic
		fun onLoadMore(adapter: MyAdapter) = adapter.loadMoreEnd()
	}
	private lateinit var layoutManager: LinearLayoutManager
	/**
	 * Records the last page that loaded successfully; only page 1 or a page that returned rows
	 * updates it.
	 */
	private var currentPage = 1
	var info: JsonObject? = null
	private lateinit var adapter: MyAdapter
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		info = JsonParser.parseObject(args.getString("info"))
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.layout_refresh_recycler, container, false)
	}

	override fun onDestroy() {
		super.onDestroy()
		// The receiver is registered in onViewCreated and removed with each view in
		// onDestroyView, and here as well.
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
	}

	/**
	 * The first load runs only once the fragment is first shown, not when it is created.
	 */
	override fun onFirstUserVisible() {
		super.onFirstUserVisible()
		AppUiUtils.startRefresh(
			requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
		) { initNet(1) }
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
			.setColorSchemeColors(resources.getColor(R.color.colorAccent))
		requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
			.setOnRefreshListener { initNet(1) }
		// A local adapter is built and fully configured before being stored in the field at the
		// end of this method.
		val adapter = MyAdapter()
		layoutManager = LinearLayoutManager(adapter.activity, RecyclerView.VERTICAL, false)
		requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager = layoutManager
		adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.recyclerView))
		adapter.setEmptyView(R.layout.layout_empty)
		// Keeps the empty layout hidden until the first response arrives, so it does not flash
		// before data loads; initNet turns it back on.
		adapter.isUseEmpty(false)
		adapter.setLoadMoreView(MyLoadMoreView())
		// initNet asks for pageSize Int.MAX_VALUE, so one request returns the whole list and
		// scrolling to the end only marks loading as finished.
		adapter.setOnLoadMoreListener(
			{ adapter.loadMoreEnd() },
			requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
		)
		this.adapter = adapter
		LocalBroadcastManager.getInstance(activity).registerReceiver(
			localReceiver,
			IntentFilter().apply {
				addAction("ACTION_COLLECT_CHANGED")
			})
	}

	inner class MyAdapter: FragmentFootballTeamSaiChengNear.MyAdapter(activity,null){
		/**
		 * When playerTeamId is 0 nothing is greyed. For example, with homeId 10 and playerTeamId
		 * 10, the away name gets the grey colour.
		 */
		override fun convertMatch(helper: BaseViewHolder, item: JsonObject) {
			super.convertMatch(helper, item)
			// Grey out the name of the team the player is not on
			if(item.getLong("playerTeamId")!=0L) {
				helper.setTextColor(
					if (item.getLong("homeId") == item.getLong("playerTeamId")) R.id.awayName else R.id.homeName,
					0xff666666.toInt()
				)
			}
		}
	}

	private fun initNet(pageNo: Int){
		lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
			val net =
				async(context = Dispatchers.IO) {
					try {
						// Page size Int.MAX_VALUE requests every match in a single page.
						val responseStr = MainActivity.createCommonForNet(activity,"getPlayerMatchResultListApi").apply {
							put("playerId", info?.getLong("playerId"))
							put("pageNo", pageNo)
							put("pageSize", Int.MAX_VALUE)
						}.toJSONString()
						HttpClient(
							HttpRequest("https://api.sportsdata.example/league/data", null, null, null, responseStr, null, 0)
						).execute().body!!.string().run {
							val responseParams = JsonParser.parseObject(this)
							// Mark each match with whether the user has collected it
							responseParams.getJSONObject("data")?.getJSONArray("matchList")?.let {
								// Each match gets collected = 1 if CollectManager reports match
								// type 1 with this matchId as collected, otherwise 0. doCollect
								// later updates the same field.
								for (i in 0 until it.size) {
									val item = it.getJSONObject(i)
									item.put(
										"collected",
										if (CollectManager.isCollected(
												1,
												item.getLong("matchId")
											)
										) {
											1
										} else {
											0
										}
									)
								}
							}
							return@async responseParams
						}
					} catch (e: Exception) {
						// Any failure, including a null body, is logged and the block falls
						// through to return null, which the main-thread code treats as a failed
						// load.
						e.printStackTrace()
					}
					return@async null
				}
			val responseParams = net.await()
			// Refreshing stops and the empty view is enabled whether or not the request succeeded.
			AppUiUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))
			adapter.isUseEmpty(true)
			if (responseParams != null) {
				val data = responseParams.getJSONObject("data")
				val newData = data?.getJSONArray("matchList")?.toJavaList(JsonObject::class.java)
				// Page 1 replaces the list. A later page appends rows if it returned any, or ends
				// load-more if it returned none.
				if (pageNo == 1) {
					currentPage = pageNo
					adapter.setNewData(newData)
				} else if (AppUiUtils.isCollectionNotEmpty(newData)) {
					currentPage = pageNo
					adapter.addData(newData!!)
					adapter.loadMoreComplete()
				} else {
					adapter.loadMoreEnd()
				}
			} else {
				// A failed later page shows load-more failure. A failed first page clears the list
				// so the empty view appears.
				if (pageNo > 1) {
					adapter.loadMoreFail()
				} else {
					adapter.setNewData(null)
				}
			}
		}
	}
	private val localReceiver = object : BroadcastReceiver(){
		override fun onReceive(context: Context, intent: Intent) {
			when(intent.action){
				"ACTION_COLLECT_CHANGED"->doCollect(intent)
			}
		}
	}

	private fun doCollect(intent: Intent) {
		// Only events of type 1 are handled, the same type used in CollectManager.isCollected. The
		// "ids" extra is a JSON array of match ids, and "collected" becomes -1 if absent.
		if (intent.getIntExtra("type", -1) == 1) {
			val collected = intent.getIntExtra("collected", -1)
			val ids = JsonParser.parseArray(intent.getStringExtra("ids"))
			if (AppUiUtils.isListNotEmpty(ids)) {
				for (i in 0 until ids.size) {
					val matchId = ids.getLong(i)
					val matchExist =
						if (adapter.data.size > 0) {
							// Only the first row with a matching matchId is updated; ids not in
							// the list are skipped.
							adapter.data.firstOrNull { it.getLong("matchId") == matchId }
						} else
							null
					// The data item is changed in place, then each attached child is searched for
					// a view whose tag equals this item, so only rows on screen get their icon
					// swapped.
					matchExist?.let { m ->
						m["collected"] = collected
						val childCount =
							requireView().findViewById<RecyclerView>(ResourceIds.recyclerView).childCount
						for (j in 0 until childCount) {
							val t = requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
								.getChildAt(j).findViewWithTag<View?>(m)
							t?.run {
								this.findViewById<ImageView>(R.id.collectIv)?.run {
									this.setImageResource(
										if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect
									)
									// Failures in the bounce animation are ignored so the icon
									// change still stands.
									try {
										AppUiUtils.bounceView(this).start()
									} catch (e: Exception) {
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Rebinds visible rows in place without notifying the adapter.
	 */
	private fun refreshVisibleItemSilent() {
		if (requireView().findViewById<RecyclerView>(ResourceIds.recyclerView) == null) return
		val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
		val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
		if (firstVisibleItem <= lastVisibleItem) {
			for (i in firstVisibleItem..lastVisibleItem) {
				// Positions for headers and for rows past the data, such as the footer, are
				// skipped. For example, with 1 header and 5 items, positions 1 to 5 map to items 0
				// to 4.
				if (i < adapter.headerLayoutCount + adapter.data.size && adapter.headerLayoutCount <= i) {
					val viewHolder = requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
						.findViewHolderForAdapterPosition(i)
					val item = adapter.getItem(i - adapter.headerLayoutCount)
					if (viewHolder != null && item != null) {
						adapter.convert(viewHolder as BaseViewHolder, item)
					}
				}
			}
		}
	}
}
