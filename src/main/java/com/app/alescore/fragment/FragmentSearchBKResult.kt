/*
 * Hosts a tabbed pager of basketball search results and runs the search request that feeds it. The
 * query arrives in the "content" argument and is read in onCreate. On first visibility it is
 * passed to startSearch, which saves it to history, posts it on an IO coroutine, adds a collected
 * flag to each returned list item, and posts the result under ACTION_ON_DATA_SET_CHANGED_BK. Each
 * child page gets the same query in its own arguments. Other code switches tabs through scrollTo,
 * which sends a local broadcast that the receiver registered in onViewCreated turns into a pager
 * move.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.app.alescore.BaseActivity
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.supascore.app.R
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CollectManager
import unnamed.CoroutineUtils
import unnamed.EventBus
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds

class FragmentSearchBKResult : LazyFragment() {


    /**
     * Current query. It is set from the arguments in onCreate and replaced by each startSearch
     * call, and the stale-result check compares incoming data against it.
     */
    private var content: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = args.getString("content")
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // A null or empty query means nothing is searched until startSearch is called directly.
        if (AppUiUtils.isNonEmptyString(content)) {
            startSearch(content)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_search_league, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page count and the offscreen limit both come from the tab layout's child count. With
        // 5 tabs, every page stays alive and none is rebuilt on switching, and adding a tab to the
        // layout adds a page.
        requireView().findViewById<ViewPager>(ResourceIds.viewPager)!!.offscreenPageLimit =
            requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout)!!.childCount
        requireView().findViewById<ViewPager>(ResourceIds.viewPager)!!.adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                // Positions 0 to 4 map to the all, league, team, player and country result pages,
                // each given the current query as its "content" argument. Any further tab gets
                // FragmentColor.newInstance() and no query.
                override fun getItem(position: Int): Fragment {
                    return when (position) {
                        0 -> {
                            // Copying to a local makes the null check and the put see one value,
                            // since startSearch can replace the field.
                            val content = content
                            FragmentSearchBKResultAll().apply {
                                if (content != null) {
                                    arguments = Bundle().apply {
                                        putString("content", content)
                                    }
                                }
                            }
                        }
                        1 -> {
                            val content = content
                            FragmentSearchBKResultLeague().apply {
                                if (content != null) {
                                    arguments = Bundle().apply {
                                        putString("content", content)
                                    }
                                }
                            }
                        }
                        2 -> {
                            val content = content
                            FragmentSearchBKResultTeam().apply {
                                if (content != null) {
                                    arguments = Bundle().apply {
                                        putString("content", content)
                                    }
                                }
                            }
                        }
                        3 -> {
                            val content = content
                            FragmentSearchBKResultPlayer().apply {
                                if (content != null) {
                                    arguments = Bundle().apply {
                                        putString("content", content)
                                    }
                                }
                            }
                        }
                        4 -> {
                            val content = content
                            FragmentSearchBKResultCountry().apply {
                                if (content != null) {
                                    arguments = Bundle().apply {
                                        putString("content", content)
                                    }
                                }
                            }
                        }
                        else -> {
                            FragmentColor.newInstance()
                        }
                    }
                }

                // This must match the tab count so that every tab has a page.
                override fun getCount(): Int {
                    return requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout)!!.childCount
                }
            }
        requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout)!!
            .setupViewPager(object : ViewPager1Delegate(
                requireView().findViewById<ViewPager>(ResourceIds.viewPager),
                requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout)
            ) {
                // A tab tap switches pages with no smooth-scroll animation, whereas the broadcast
                // path animates.
                override fun onSetCurrentItem(
                    fromIndex: Int,
                    toIndex: Int,
                    reselect: Boolean,
                    fromUser: Boolean,
                ) {
                    viewPager.setCurrentItem(toIndex, false)
                }
            })
        // The receiver is registered here and unregistered in onDestroyView, so broadcast tab
        // switching works only while the view exists.
        LocalBroadcastManager.getInstance(activity)
            .registerReceiver(localReceiver, IntentFilter(ACTION_ON_SCROLL_TO_BK))
    }

    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            when (intent.action) {
                ACTION_ON_SCROLL_TO_BK -> {
                    val position = intent.getIntExtra("position", 0)
                    // Positions outside 0..4 are ignored, so scrollTo with 7 does nothing even if
                    // more tabs exist. A missing extra defaults to 0, the first page.
                    if (position in 0..4) {
                        requireView().findViewById<ViewPager>(ResourceIds.viewPager)
                            ?.setCurrentItem(position, true)
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        super.onDestroyView()
    }

    @OptIn(InternalCoroutinesApi::class)
    fun startSearch(content: String?) {
        // The field is updated before the empty check, so every call replaces the remembered
        // query, and any result still in flight is then judged against the new value.
        this.content = content
        if (content.isNullOrEmpty()) return
        FragmentSearchBKDefault.saveHistory(activity, content)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The client is declared outside the async block so the completion handler can cancel
            // the in-flight request.
            var httpClient: HttpClient? = null
            val deferred = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(activity, "searchLiveData")
                // This reads the field rather than the parameter, so the name sent is whatever the
                // field holds when the IO block runs.
                params.put("name", this@FragmentSearchBKResult.content)
                params.put("sportType", 2)
                params.put("searchType", 0)
                try {
                    // the server echoes this header back so stale results can be recognised
                    val headers = LinkedHashMap<String, String>()
                    headers["searchContent"] = URLEncoder.encode(params.getString("name"))
                    val requestData = HttpRequest(
                        "https://api.sportsfeed.example/league/data",
                        null,
                        null,
                        headers,
                        params.toJSONString(),
                        null,
                        0
                    )
                    httpClient = HttpClient(requestData)
                    val response = httpClient!!.execute()
                    // Any failure here, such as a missing body or malformed JSON, is caught below
                    // and turns the result into null. A null result skips posting and leaves the
                    // pages unchanged.
                    val jsonVal = JsonParser.parseObject(response.body!!.string())
                    val dataJson = jsonVal.getJSONObject("data")
                    if (dataJson != null) {
                        val searchData = dataJson.getJSONObject("searchData")
                        if (searchData != null) {
                            // Result lists are keyed by the strings "2", "3" and "4". Each item
                            // gains a collected flag of 1 or 0 from CollectManager, checked with a
                            // different kind code for each list.
                            val leagueList = searchData.getJSONArray("2")
                            if (leagueList != null) {
                                for (i in 0 until leagueList.size) {
                                    val jsonObject = leagueList.getJSONObject(i)
                                    jsonObject.put("collected",
                                        if (CollectManager.isCollected(4, jsonObject.getLongValue("id"))) 1 else 0
                                    )
                                }
                            }
                            val teamList = searchData.getJSONArray("3")
                            if (teamList != null) {
                                for (i in 0 until teamList.size) {
                                    val jsonObject = teamList.getJSONObject(i)
                                    jsonObject.put("collected",
                                        if (CollectManager.isCollected(6, jsonObject.getLongValue("id"))) 1 else 0
                                    )
                                }
                            }
                            val playerList = searchData.getJSONArray("4")
                            if (playerList != null) {
                                for (i in 0 until playerList.size) {
                                    val jsonObject = playerList.getJSONObject(i)
                                    jsonObject.put("collected",
                                        if (CollectManager.isCollected(8, jsonObject.getLongValue("id"))) 1 else 0
                                    )
                                }
                            }
                        }
                    }
                    // The echoed header is stored on the result so the main-thread check can
                    // compare it with the current query.
                    jsonVal.put("searchContent", response.headers.get("searchContent"))
                    jsonVal
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // With onCancelling and invokeImmediately set, the handler runs as soon as the
            // deferred starts cancelling, or right away if it is already done. Cancelling the
            // lifecycle scope therefore cancels the network call instead of letting it finish.
            deferred.invokeOnCompletion(onCancelling = true, invokeImmediately = true) {
                if (deferred.isCancelled) {
                    httpClient?.cancel()
                }
            }
            // Failures come back as null rather than throwing, so closeLoading runs whether or not
            // the request succeeded.
            val result = deferred.await()
            activity.closeLoading()
            if (result != null) {
                val searchContent = result.getString("searchContent")
                // Both sides are URL-encoded before comparing. If "ab" was sent and the query then
                // changed to "abc", the comparison is "ab" against "abc" and the older data is
                // dropped.
                if (searchContent != URLEncoder.encode(this@FragmentSearchBKResult.content)) {
                    CoroutineUtils.log("搜索已变动，丢弃数据！！！！！！！！！！！！！！")
                } else {
                    val dataJson = result.getJSONObject("data")
                    if (dataJson != null) {
                        val searchData = dataJson.getJSONObject("searchData")
                        if (searchData != null) {
                            // Only the searchData object is posted, with the collected flags
                            // already set on its lists.
                            EventBus.post(ACTION_ON_DATA_SET_CHANGED_BK,
                                searchData
                            )
                        }
                    }
                }
            }

        }
    }


    companion object {
        @JvmStatic
        fun newInstance(content: String?): FragmentSearchBKResult {
            return FragmentSearchBKResult().apply {
                if (content != null) {
                    arguments = Bundle().apply {
                        putString("content", content)
                    }
                }
            }
        }

        @JvmStatic
        fun scrollTo(activity: BaseActivity, position: Int) {
            // sendBroadcastSync delivers before returning, so if this fragment's receiver is
            // registered, setCurrentItem has already been called when scrollTo returns.
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(Intent(ACTION_ON_SCROLL_TO_BK).apply {
                putExtra("position", position)
            })
        }


        private const val ACTION_ON_SCROLL_TO_BK = "ACTION_ON_SCROLL_TO_BK"
        /**
         * This is the public action name under which startSearch posts searchData through
         * EventBus.
         */
        const val ACTION_ON_DATA_SET_CHANGED_BK = "ACTION_ON_DATA_SET_CHANGED_BK"
    }

}
