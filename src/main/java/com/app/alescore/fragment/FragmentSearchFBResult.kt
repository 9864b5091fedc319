/*
 * Shows football search results as a ViewPager of five pages, FragmentSearchFBResultAll through
 * FragmentSearchFBResultCountry, and gives each page the same query in its arguments. The query
 * comes in through newInstance arguments and is read in onCreate. It is searched the first time
 * the fragment is shown to the user, and again whenever startSearch is called. startSearch sends
 * the request on the IO dispatcher, adds a collected flag to three of the result lists, and posts
 * searchData to EventBus under ACTION_ON_DATA_SET_CHANGED, but only when the response's echoed
 * query still matches the current content. Other screens switch pages by calling scrollTo, which
 * sends a local broadcast that localReceiver handles while it is registered.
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.util.concurrent.atomic.AtomicReference
import unnamed.CollectManager
import unnamed.CoroutineUtils
import unnamed.EventBus
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds

class FragmentSearchFBResult : LazyFragment() {

    /**
     * Holds the current query. startSearch replaces it, and each response is compared with it so
     * that a response for an older query is dropped.
     */
    var content: String? = null

    companion object {
        const val ACTION_ON_DATA_SET_CHANGED = "ACTION_ON_DATA_SET_CHANGED"
        private const val ACTION_ON_SCROLL_TO = "ACTION_ON_SCROLL_TO"

        @JvmStatic
        fun newInstance(content: String?): FragmentSearchFBResult {
            return FragmentSearchFBResult().also {
                // With a null query, no arguments Bundle is attached at all.
                if (content != null) {
                    it.arguments = Bundle().apply {
                        putString("content", content)
                    }
                }
            }
        }

        @JvmStatic
        fun scrollTo(activity: BaseActivity, index: Int) {
            val intent = Intent(ACTION_ON_SCROLL_TO).also { intent ->
                intent.putExtra("position", index)
            }
            // sendBroadcastSync runs the receiver before it returns, so the page has changed by
            // the time scrollTo returns, provided the receiver is registered.
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent)
        }
    }

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_ON_SCROLL_TO -> {
                    val index = intent.getIntExtra("position", 0)
                    // A missing extra gives 0, which is the first page. Values outside 0..4, the
                    // five real pages, are ignored.
                    if (index in 0..4) {
                        requireView().findViewById<ViewPager>(ResourceIds.viewPager)?.setCurrentItem(index, true)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = args.getString("content")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_league, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The search runs only once, when the page is first shown, and only for a non-empty query.
        if (AppUiUtils.isNonEmptyString(content)) {
            startSearch(content)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = requireView().findViewById<ViewPager>(ResourceIds.viewPager)
        val xTabLayout = requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout)
        // One page is kept per tab view, so switching tabs does not recreate the result fragments.
        viewPager.offscreenPageLimit = xTabLayout.childCount
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Positions 0 to 4 get the five result pages, each with its own copy of the query.
                // A FragmentColor appears only if the tab layout has more than five children.
                return when (position) {
                    0 -> FragmentSearchFBResultAll().also {
                        if (content != null) {
                            it.arguments = Bundle().apply {
                                putString("content", content)
                            }
                        }
                    }

                    1 -> FragmentSearchFBResultLeague().also {
                        if (content != null) {
                            it.arguments = Bundle().apply {
                                putString("content", content)
                            }
                        }
                    }

                    2 -> FragmentSearchFBResultTeam().also {
                        if (content != null) {
                            it.arguments = Bundle().apply {
                                putString("content", content)
                            }
                        }
                    }

                    3 -> FragmentSearchFBResultPlayer().also {
                        if (content != null) {
                            it.arguments = Bundle().apply {
                                putString("content", content)
                            }
                        }
                    }

                    4 -> FragmentSearchFBResultCountry().also {
                        if (content != null) {
                            it.arguments = Bundle().apply {
                                putString("content", content)
                            }
                        }
                    }

                    else -> FragmentColor.newInstance()
                }
            }

            // The page count follows the tab layout's child count, so the number of tabs and the
            // number of pages must stay the same.
            override fun getCount(): Int {
                return requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout).childCount
            }
        }

        xTabLayout.setupViewPager(object : ViewPager1Delegate(viewPager, xTabLayout) {
            override fun onSetCurrentItem(oldPosition: Int, position: Int, smoothScroll: Boolean, fromUser: Boolean) {
                // Tab changes always jump to the page without animation, whatever smoothScroll
                // asks for.
                this.viewPager.setCurrentItem(position, false)
            }
        })
        // Registered here and unregistered in onDestroyView, so scrollTo has an effect only while
        // this view exists.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, IntentFilter().also {
            it.addAction(ACTION_ON_SCROLL_TO)
        })
    }

    fun startSearch(content: String?) {
        // The query is stored before the empty check, so an empty query still replaces content.
        this.content = content
        val it = content
        if (it.isNullOrEmpty()) return
        FragmentSearchFBDefault.saveFootballHistory(activity, it)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Holds the HttpClient built inside the IO block, so the outer coroutine can cancel
            // the HTTP call.
            val callRef = AtomicReference<HttpClient?>()
            val qg = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(activity, "searchLiveData")
                params.put("name", this@FragmentSearchFBResult.content)
                params.put("sportType", 1)
                params.put("searchType", 0)
                try {
                    // The encoded name is sent as the searchContent header. It is later copied
                    // from the request into the response object, where the staleness check
                    // compares it with the current content.
                    val encode = URLEncoder.encode(params.getString("name"))
                    val client = HttpClient(
                        HttpRequest(
                            "https://api.matchdata.example/league/data",
                            null,
                            null,
                            linkedMapOf("searchContent" to encode),
                            params.toJSONString(),
                            null,
                            0
                        )
                    ).also { callRef.set(it) }
                    val response = client.execute()
                    val respObj = JsonParser.parseObject(response.body!!.string())
                    val dataObj = respObj.getJSONObject("data")
                    dataObj?.let { data ->
                        data.getJSONObject("searchData")?.let { searchData ->
                            val teamList = searchData.getJSONArray("2")
                            if (teamList != null) {
                                for (i in 0 until teamList.size) {
                                    val team = teamList.getJSONObject(i)
                                    team.put("collected", if (CollectManager.isCollected(3, team.getLongValue("id"))) 1 else 0)
                                }
                            }
                            val playerList = searchData.getJSONArray("3")
                            if (playerList != null) {
                                for (i in 0 until playerList.size) {
                                    val player = playerList.getJSONObject(i)
                                    player.put("collected", if (CollectManager.isCollected(5, player.getLongValue("id"))) 1 else 0)
                                }
                            }
                            val countryList = searchData.getJSONArray("4")
                            if (countryList != null) {
                                for (i in 0 until countryList.size) {
                                    val country = countryList.getJSONObject(i)
                                    country.put("collected", if (CollectManager.isCollected(7, country.getLongValue("id"))) 1 else 0)
                                }
                            }
                        }
                    }
                    respObj.put("searchContent", response.request.header("searchContent"))
                    respObj
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // Cancel the pending HTTP call when the request job is cancelled
            qg.invokeOnCompletion {
                if (qg.isCancelled) {
                    callRef.get()?.cancel()
                }
            }

            val result = try {
                qg.await()
            } catch (e: CancellationException) {
                callRef.get()?.cancel()
                throw e
            }

            activity.closeLoading()

            if (result != null) {
                // Only deliver results that still match the current query
                if (result.getString("searchContent") == URLEncoder.encode(this@FragmentSearchFBResult.content)) {
                    // Only searchData is posted. A missing data or searchData object means no
                    // event is sent.
                    val dataObj = result.getJSONObject("data")
                    dataObj?.let { data ->
                        data.getJSONObject("searchData")?.let { searchData ->
                            EventBus.post(ACTION_ON_DATA_SET_CHANGED, searchData)
                        }
                    }
                } else {
                    // A stale response is only logged, and nothing is posted.
                    CoroutineUtils.d("搜索已变动，丢弃数据！！！！！！！！！！！！！！")
                }
            }
        }
    }
}
