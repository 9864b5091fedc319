/*
 * Shows a football team search screen that starts with a suggested team list and swaps it for
 * search results when the user searches. initNet loads suggestions on a background dispatcher,
 * shows at most 30 of them under an HTML label row, and adds a "show more" footer. startSearchNet
 * runs a query, drops the reply if the input changed meanwhile, and turns the action icon into a
 * close button that reloads suggestions. Star clicks go to CollectManager, and local
 * ACTION_COLLECT_CHANGED broadcasts update the matching rows in place. The adapter must exist
 * before initNet or any broadcast uses it, so onCreate creates it first.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils as AppUtils
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import unnamed.CollectManager
import unnamed.CoroutineUtils
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import unnamed.MoreClickRouter
import com.app.alescore.team.LeagueNetCoroutine
import com.app.alescore.team.SearchDataCoroutine

class SearchFBTeamActivity: BaseActivity() {
	
	companion object {
		@JvmStatic
		fun startActivity(context: Context) {
			val intent = Intent(context, SearchFBTeamActivity::class.java)
			context.startActivity(intent)
		}

		@JvmStatic
		fun onClearClick(act: SearchFBTeamActivity, v: View) = act.findViewById<EditText>(R.id.searchInput).setText("")

		@JvmStatic
		fun onLoadMoreEnd(act: SearchFBTeamActivity) = act.adapter.loadMoreEnd()
	}
	private lateinit var layoutManager: LinearLayoutManager
	lateinit var adapter: MyAdapter
	/**
	 * Holds the whole suggestion list from the last initNet, while the adapter shows only its
	 * first 30 entries.
	 */
	var moreArray: List<JSONObject>? = null


	/**
	 * Posts the common "getTeamRanking" parameters and waits for the reply on the calling thread.
	 * It returns data.topTeamList with a 0/1 "collected" flag added to each entry from
	 * CollectManager (type 5). It returns null when data or the list is missing or when any
	 * exception is thrown, and the exception is only printed.
	 */
	fun getAllNet():JSONArray? {
		val params = MainActivity.createCommonForNet(activity, "getTeamRanking")
		try {
			val body = params.toJSONString()
			val rq = HttpRequest("https://api.sports-data.example/league/data", null, null, null, body, null, 0)
			val hc = HttpClient(rq)
			val response = hc.execute()
			val rp = response.body!!
			val json = JSON.parseObject(rp.string())
			val data = json.getJSONObject("data")
			if (data != null) {
				//热门球队
				val ar = data.getJSONArray("topTeamList")
				if (ar != null) {
					val len = ar.size
					for (a in 0 until len) {
						val league = ar.getJSONObject(a)
						val id = league.getLongValue("id")
						//是否收藏
						val collected = if (CollectManager.isCollected(5, id)) 1 else 0
						league.put("collected", collected)
					}
					return ar
				}
			}
		}catch (e: Exception) {
			e.printStackTrace()
		}
		return null
	}

	/**
	 * isShowAni is false for pull-to-refresh, where the layout already shows its own spinner.
	 */
	private fun initNet(isShowAni: Boolean = true) {
		if (isShowAni) {
			AppUtils.startRefresh(findViewById(R.id.refreshLayout), null)
		}
		lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
			val def = async(Dispatchers.IO) { LeagueNetCoroutine() }
			val res = def.await()
			AppUtils.stopRefresh(findViewById(R.id.refreshLayout))
			// Allowed from here on, so an empty or null reply leaves the empty-search view visible
			// instead of a blank list.
			adapter.isUseEmpty(true)
			if (res != null) {
				if (res.size > 0)
				{
					moreArray = res.toJavaList(JSONObject::class.java)
					// Caps the visible slice at 30, for example 45 results show entries 0 to 29
					// and 12 results show all 12.
					val len = if (30 <= moreArray!!.size) {
						30
					}else {
						moreArray!!.size
					}
					// Copies the slice into a new list because subList is only a view backed by
					// moreArray.
					val ta = ArrayList<JSONObject>()
					val ar = moreArray?.subList(0, len) ?: ArrayList()
					ta.addAll(ar)
					adapter.setNewData(ta)
					//置顶标签
					if (adapter.data.size > 0) {
						val model = JSONObject()
						model.put("itemType", 1)
						val lang = resources.getString(R.string.suggestions).uppercase(Locale.ROOT)
						var name: String = "<b><font color='#000000'>$lang"
						name += "</font></b> "
						name += "("
						name += getString(R.string.an_ji_fen_pai_xu)
						name += ")"
						model.put("name", name)
						// Goes in at index 0 after setNewData, so a 30-team page holds 31 rows.
						// The HTML name is rendered by convert for view type 1.
						adapter.addData(0, model)
					}
					//摆正 loadMore
					adapter.setEnableLoadMore(false)
					//RecyclerView
					val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
					recyclerView.scrollToPosition(0)
					val moreView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_collect_football_footer, null)
					val moreSc = moreView.findViewById<View>(R.id.moreView)
					val moreTv = moreView.findViewById<TextView>(R.id.moreMatch)
					val moreIv = moreView.findViewById<ImageView>(R.id.moreIv)
					moreTv.text = getString(R.string.show_more).uppercase(Locale.ROOT)
					moreIv.visibility = View.VISIBLE
					// The router gets the adapter and the same page size of 30 that set the first
					// slice.
					moreSc.setOnClickListener(MoreClickRouter(this@SearchFBTeamActivity, adapter, 30))
					val paddingY = AppUtils.dpToPx(activity, 16f)
					val view = moreView.findViewById<View>(R.id.itemMain)
					view.setPadding(0, paddingY, 0, paddingY)
					adapter.setFooterView(moreView)
				}
			}
		}
	}

	@OptIn(InternalCoroutinesApi::class)
	private fun startSearchNet(query: String) {
		AppUtils.startRefresh(findViewById(R.id.refreshLayout), null)
		lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
			// SearchDataCoroutine receives this holder, and CancelRequestHandler receives it
			// together with the deferred when the job completes.
			val hcRef = AtomicReference<HttpClient?>()
			val def = async(
				Dispatchers.IO,
				block = { SearchDataCoroutine(
					query,
					hcRef
				) }
			)
			def.invokeOnCompletion(
				onCancelling = false,
				invokeImmediately = true,
				handler = CancelRequestHandler(def, hcRef)
			)
			val data = def.await()
			AppUtils.stopRefresh(findViewById(R.id.refreshLayout))
			// Drops the "show more" footer from the suggestion list before results are shown.
			adapter.removeAllFooterView()
			adapter.setEnableLoadMore(true)
			if (data != null) {
				//判断查询内容是否有变动，如果有，则丢弃这次的数据
				val searchContent = data.getString("searchContent")
				//不同就丢弃
				if (searchContent != URLEncoder.encode(findViewById<EditText>(R.id.searchInput).text.toString().trim())) {
					CoroutineUtils.log("搜索已变动，丢弃数据！！！！！！！！！！！！！！")
					return@launch
				} else {
					val rp = data.getJSONObject("data")
					if (rp != null) {
						val sd = rp.getJSONObject("searchData")
						if (sd != null) {
							// Results are read from data.searchData under the key "3". Any missing
							// level falls through to clearing the list.
							val ar = sd.getJSONArray("3")
							if (ar != null) {
								// Swaps the action icon to close before the results replace the
								// suggestion list.
								useSearchData()
								adapter.setNewData(ar.toJavaList(JSONObject::class.java))
								return@launch
							}
						}
					}
				}
			}
			// Reached when there is no reply or no result array, and it empties the list.
			adapter.setNewData(null)
		}
	}
	
	/**
	 * Registered in onCreate and unregistered once the lifecycle targets DESTROYED, so it only
	 * fires while this screen is alive.
	 */
	private val localReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			val action = intent.action
			when (action) {
				"ACTION_COLLECT_CHANGED" -> {
					doCollect(intent)
				}
			}
		}
	}

	/**
	 * Handles only type 5 with a parseable "ids" array. Ids are compared as strings, so a numeric
	 * id 123 in the broadcast matches a row whose "id" is 123. The row model is updated first so
	 * later binds show the right star.
	 */
	private fun doCollect(intent: Intent) {
		val type = intent.getIntExtra("type", -1)
		val collected = intent.getIntExtra("collected", -1)
		val ids = JSON.parseArray(intent.getStringExtra("ids"))
		if (type != 5 || ids == null) {
			return
		}
		for (a in 0 until ids.size) {
			val id = ids.getString(a)
			val matchDv4 = adapter.data.find { it.getString("id") == id }
			if (matchDv4 != null) {
				matchDv4.put("collected", collected)
				val rv = findViewById<RecyclerView>(R.id.recyclerView)
				if (rv != null) {
					for (i in 0 until rv.childCount) {
						val child = rv.getChildAt(i)
						if (child != null) {
							// convert tags the row views with the item itself, which finds the
							// visible row without rebinding the whole list.
							val targetView = child.findViewWithTag<View>(matchDv4)
							if (targetView != null) {
								val collectIv = targetView.findViewById<ImageView>(R.id.collectIv)
								if (collectIv != null) {
									val resId = if (collected == 1)
										R.mipmap.ic_collect_full else
										R.mipmap.ic_collect
									collectIv.setImageResource(resId)
									try {
										// The bounce is only decoration, so any failure while
										// starting it is ignored.
										AppUtils.bounceView(collectIv).start()
									}catch (e: Exception) {
									
									}
								}
							}
						}
					}
				}
			}
		}
	}

	private fun doSearch() {
		val text = findViewById<EditText>(R.id.searchInput).text.toString().trim()
		// Blank or whitespace-only input starts no request.
		if (AppUtils.isNotEmpty(text)) {
			val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.searchInput).windowToken, 0)
			startSearchNet(text)
		}
	}

	//有搜索结果时，右侧按钮变为关闭，点击后清空搜索并恢复默认列表
	@SuppressLint("ClickableViewAccessibility")
	private fun useSearchData() {
		// Close uses 7dp padding and search uses 5dp, which fits each icon into the same view.
		val searchPadding = AppUtils.dpToPx(activity, 5f)
		val closePadding = AppUtils.dpToPx(activity, 7f)
		findViewById<ImageView>(R.id.actionIv).setImageResource(R.mipmap.ic_close)
		findViewById<ImageView>(R.id.actionIv).setPadding(closePadding, closePadding, closePadding, closePadding)
		// Acts on the first ACTION_DOWN only, then removes itself, so it runs once per search
		// result. It returns true, which consumes every touch.
		findViewById<ImageView>(R.id.actionIv).setOnTouchListener { _, event ->
			if (event.action == MotionEvent.ACTION_DOWN) {
				findViewById<EditText>(R.id.searchInput).setText("")
				val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.searchInput).windowToken, 0)
				findViewById<ImageView>(R.id.actionIv).setImageResource(R.mipmap.search_black_icon)
				findViewById<ImageView>(R.id.actionIv).setPadding(searchPadding, searchPadding, searchPadding, searchPadding)
				// Hides the empty view so it does not appear while suggestions reload. initNet
				// turns it back on when the reply arrives.
				adapter.isUseEmpty(false)
				adapter.setNewData(null)
				initNet()
				findViewById<ImageView>(R.id.actionIv).setOnTouchListener(null)
			}
			true
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.layout_search_fb_league)
		
		val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
		refreshLayout?.setColorSchemeColors(resources.getColor(R.color.colorAccent))
		refreshLayout?.setOnRefreshListener { initNet(false) }
		// Disabled, so the refresh listener above only runs if the layout is enabled again.
		refreshLayout?.isEnabled = false
		val titleTv = findViewById<SafeTextView>(R.id.titleTv)
		titleTv.text = getString(R.string.add)
		//返回
		val backIv = findViewById<ImageView>(R.id.backIv)
		backIv.setOnClickListener { onBackPressed() }
		//RecyclerView
		layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
		findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
		adapter = MyAdapter()
		val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
		adapter.bindToRecyclerView(recyclerView)
		adapter.setEmptyView(R.layout.layout_empty_search)
		adapter.isUseEmpty(false)
		adapter.setLoadMoreView(MyLoadMoreView())
		// Loading more is ended at once. Suggestions page through the footer instead, and search
		// results come in a single page.
		adapter.setOnLoadMoreListener({
			adapter.loadMoreEnd() //完成收尾
		}, recyclerView)
		
		val inputTv = findViewById<EditText>(R.id.searchInput)
		inputTv?.hint = getString(R.string.search_teams)
		//文本状态
		inputTv?.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(p0: Editable?) {
				if (p0 != null) {
					val temp: String = p0.toString()
					val text: String = temp.trim()
					if (text.length > 0) {
						findViewById<ImageView>(R.id.clearIv).visibility = View.VISIBLE
						// The two colours mark the search label as active for non-blank text and
						// inactive for blank text.
						findViewById<SafeTextView>(R.id.startSearch).setTextColor(-0xff7d20)
					}else {
						findViewById<ImageView>(R.id.clearIv).visibility = View.INVISIBLE
						findViewById<SafeTextView>(R.id.startSearch).setTextColor(-6710887)
					}
				}
			}
			
			override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
			
			}
			
			override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
			
			}
		})
		//清空
		findViewById<ImageView>(R.id.clearIv).visibility = View.INVISIBLE
		findViewById<ImageView>(R.id.clearIv).setOnClickListener {
			findViewById<EditText>(R.id.searchInput).setText("")
		}
		//搜索
		findViewById<SafeTextView>(R.id.startSearch).setOnClickListener { doSearch() }
		findViewById<EditText>(R.id.searchInput)?.setOnEditorActionListener { _, actionId, _ ->
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				doSearch()
			}
			// Returns true for every editor action, so the keyboard's default handling is always
			// consumed.
			return@setOnEditorActionListener true
		}
		//请求推荐球队
		initNet()
		//注册本地广播
		val filter = IntentFilter("ACTION_COLLECT_CHANGED")
		LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
		
		lifecycle.addObserver(LifecycleEventObserver { _, event ->
			if (event.targetState == Lifecycle.State.DESTROYED) {
				//Activity 销毁了
				LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
			}
		})
	}
	
	/**
	 * Shows team rows as view type 0 and the label row as view type 1. Labels built in initNet
	 * carry itemType 1.
	 */
	inner class MyAdapter: BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {
		/**
		 * One listener of each kind is shared by all rows, and each reads its row through the view
		 * tag.
		 */
		val itemClick = View.OnClickListener {
			onItemClick(it)
		}
		
		val collectClick = View.OnClickListener {
			onCollectClick(it)
		}
		
		init {
			multiTypeDelegate = ItemTypeResolver()
			multiTypeDelegate.registerItemType(0, R.layout.item_search_league)
			multiTypeDelegate.registerItemType(1, R.layout.item_search_league_label)
		}
		
		override fun convert(helper: BaseViewHolder, item: JSONObject) {
			if (helper.itemViewType == 1) {
				// Renders the HTML markup built in initNet.
				helper.setText(R.id.textView, Html.fromHtml(item.getString("name")))
			}else if (helper.itemViewType == 0) {
				val matchDv2 = helper.getView<ImageView>(R.id.leagueLogo)
				Glide.with(activity)
					.load(item.getString("logo"))
					.placeholder(R.mipmap.fb_team_default)
					.error(R.mipmap.fb_team_default)
					.transition(DrawableTransitionOptions.with(MyApp.lruCache))
					.into(matchDv2)
				//星标
				val collectIv = helper.getView<ImageView>(R.id.collectIv)
				collectIv.setImageResource(if (item.getIntValue("collected") == 1)
					R.mipmap.ic_collect_full else
					R.mipmap.ic_collect)
				// The tag carries the row model for onCollectClick and for the tag lookup in
				// doCollect.
				collectIv.tag = item
				collectIv.setOnClickListener(collectClick)
				val name = item.getString("name")
				helper.setText(R.id.leagueName, name)
				helper.getView<View>(R.id.itemMain).tag = item
				helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
			}
		}
		//收藏
		fun onCollectClick(v: View) {
			val dataItem = v.tag as JSONObject
			val collected = dataItem.getIntValue("collected")
			val id = dataItem.getLongValue("id")
			val ids = JSONArray()
			ids.add(id)
			if (collected == 1) {
				CollectManager.cancelCollect(activity, 5, ids)
			}else {
				CollectManager.collect(activity, 5, ids, true)
			}
		}
		//点击
		fun onItemClick(v: View) {
			// The tag is set in convert for view type 0, so only team rows reach this cast.
			val dataItem = v.tag as JSONObject
			val id = dataItem.getLongValue("id")
			val name = dataItem.getString("name")
			val logo = dataItem.getString("logo")
			FootballTeamInfoActivity.startActivity(activity, id, logo, name, null, null, 0)
		}
	}
	
	override fun onInitImmersionBar() {
		// Uses dark status bar icons over a transparent status bar, and the layout is not padded
		// for system windows.
		ImmersionBar.with(this)
			.statusBarDarkFont(true) //get a resolution:light status bar display black font, dark status bar white font.
			.transparentStatusBar()
			.fitsSystemWindows(false)
			.init()
	}




}
