/*
 * Shows live matches in a two-page ViewPager: football at position 0 and basketball at every other
 * position, with a DslTabLayout as the tab strip. The header holds a filter button, a hot-filter
 * button and a user logo, and a side RecyclerView is filled by a background task. The filter
 * buttons do no filtering here; each sends a local broadcast whose action name depends on the
 * current page. In the other direction, a local receiver updates the filter badge, the live counts
 * and the hot-filter icon. onViewCreated must run first, because it builds the pager, creates
 * adapterGG and registers that receiver; the receiver is unregistered when the view lifecycle is
 * destroyed.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.app.alescore.widget.VipUserLogo
import com.supascore.app.R
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.PrefsUtils
import unnamed.ResourceIds

class FragmentLiveMatch : StartPageFragment() {

    companion object {
        /**
         * These are ViewPager positions, and doStartPage accepts only tab indexes in the range
         * 0..1.
         */
        const val PAGE_FOOTBALL = 0
        const val PAGE_BASKETBALL = 1

        const val ACTION_SHOW_FILTER_IV = "ACTION_SHOW_FILTER_IV"
        const val ACTION_OPEN_HOT_FILTER = "ACTION_OPEN_HOT_FILTER"
        private const val ACTION_CHECK_MATCH_COUNT = "ACTION_CHECK_MATCH_COUNT"

        /**
         * sendBroadcastSync runs any registered receiver on the calling thread before it returns;
         * if this fragment's receiver is not registered, nothing happens.
         */
        fun sendHotFilter(context: Context, open: Boolean) {
            val sendIntent = Intent(ACTION_OPEN_HOT_FILTER)
            sendIntent.putExtra("open", open)
            LocalBroadcastManager.getInstance(context)
                .sendBroadcastSync(sendIntent)
        }

        /**
         * The receiver decides on its own from filterCount: 3 shows the badge with "3", while 0 or
         * a negative number hides it.
         */
        fun sendFilterCount(context: Context, show: Boolean, filterCount: Int) {
            val sendIntent = Intent(ACTION_SHOW_FILTER_IV)
            sendIntent.putExtra("show", show)
            sendIntent.putExtra("filterCount", filterCount)
            LocalBroadcastManager.getInstance(context)
                .sendBroadcastSync(sendIntent)
        }

        @JvmStatic
        fun newInstance(nextPage: Int, thirdPage: Int): FragmentLiveMatch {
            val args = Bundle()
            args.putInt("nextPage", nextPage)
            args.putInt("thirdPage", thirdPage)
            val fragment = FragmentLiveMatch()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The action depends on the page, so a click while basketball is shown sends the "_BK" action
     * instead of the plain one.
     */
    private fun onFilterClick(view: View) {
        if (requireView().findViewById<ViewPager>(ResourceIds.viewPager).currentItem == PAGE_FOOTBALL) {
            val sendIntent = Intent("ACTION_ON_SHAI_XUAN_CLICK_LIVE")
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(sendIntent)
        } else {
            val sendIntent = Intent("ACTION_ON_SHAI_XUAN_CLICK_LIVE_BK")
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(sendIntent)
        }
    }

    /**
     * Uses the same page-based choice as onFilterClick, with its own pair of action names.
     */
    private fun onHotFilterClick(view: View) {
        if (requireView().findViewById<ViewPager>(ResourceIds.viewPager).currentItem == PAGE_FOOTBALL) {
            val sendIntent = Intent("ACTION_ON_HOT_FILTER_CLICK")
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(sendIntent)
        } else {
            val sendIntent = Intent("ACTION_ON_HOT_FILTER_CLICK_BK")
            LocalBroadcastManager.getInstance(activity).sendBroadcastSync(sendIntent)
        }
    }

    private fun onLogoClick(view: View) {
        MainActivity.openLeft(activity)
    }

    /**
     * This receiver calls requireView(), so it depends on being unregistered before the view goes
     * away; the view lifecycle observer in onViewCreated takes care of that.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_SHOW_FILTER_IV -> {
                    // If the extra is missing, the count defaults to 0 and the badge is hidden.
                    val filterCount = intent.getIntExtra("filterCount", 0)
                    if (filterCount > 0) {
                        requireView().findViewById<SafeTextView>(ResourceIds.filterCount).apply {
                            visibility = View.VISIBLE
                            text = "$filterCount"
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the badge's space, so the header layout
                        // does not shift when the count changes.
                        requireView().findViewById<SafeTextView>(ResourceIds.filterCount).visibility =
                            View.INVISIBLE
                    }
                }
                ACTION_CHECK_MATCH_COUNT -> {
                    checkMatchCount()
                }
                ACTION_OPEN_HOT_FILTER -> {
                    val open = intent.getBooleanExtra("open", false)
                    setHotFilter(open)
                }
            }
        }
    }

    /**
     * Assigned in onViewCreated; initAdvertisingNet writes into it, so it can only run after the
     * view exists.
     */
    private lateinit var adapterGG: FragmentChatRoom.GGAdapter

    /**
     * Fetches the live football and basketball counts on an IO thread, then writes them into the
     * two header TextViews on the main thread.
     */
    private fun checkMatchCount() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // The client is created inside the IO block, and the completion handler may run on
            // another thread, so it is passed through an AtomicReference to let that handler
            // cancel the call.
            val client = AtomicReference<HttpClient?>()
            val deferred = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(activity, "matchLiveCount")
                try {
                    val body = params.toJSONString()
                    val request = HttpRequest("https://api.matchdata.example/league/data", null, null, null, body, null, 0)
                    client.set(HttpClient(request))
                    val responseBody = client.get()!!.execute().body!!
                    // Any failure (network error, null body through !!, bad JSON) is caught, and
                    // the block returns null.
                    JsonParser.parseObject(responseBody.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // Cancel the pending HTTP call when the request job gets cancelled
            deferred.invokeOnCompletion {
                if (deferred.isCancelled) {
                    client.get()?.cancel()
                    return@invokeOnCompletion
                }
            }

            // lifecycleScope resumes on the main thread here; a null response leaves the counts
            // already shown unchanged.
            val response = deferred.await()
            if (response != null) {
                val jo = response
                // fastjson's getIntValue gives 0 for a missing key, so {"data":{"fbLiveSize":12}}
                // shows "12" for football and "0" for basketball.
                val fbLiveSize = jo.getJSONObject("data")?.getIntValue("fbLiveSize") ?: 0
                val bkLiveSize = jo.getJSONObject("data")?.getIntValue("bkLiveSize") ?: 0
                requireView().findViewById<SafeTextView>(ResourceIds.fbCountTv)?.apply {
                    text = if (fbLiveSize > 0) "$fbLiveSize" else "0"
                }
                requireView().findViewById<SafeTextView>(ResourceIds.bkCountTv)?.apply {
                    text = if (bkLiveSize > 0) "$bkLiveSize" else "0"
                }
            }
        }
    }

    /**
     * Only nextPage 1 switches tabs; for example, (1, 1, x) selects basketball, while tabPage 2 or
     * nextPage 0 does nothing.
     */
    override fun doStartPage(nextPage: Int, tabPage: Int, subTabPage: Int) {
        if (nextPage == 1 && tabPage in PAGE_FOOTBALL..PAGE_BASKETBALL) {
            requireView().findViewById<ViewPager>(ResourceIds.viewPager)?.currentItem = tabPage
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_live_match, container, false)

    /**
     * The side list is loaded once, on first visibility, while the counts are reloaded on every
     * visibility.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initAdvertisingNet()
    }

    /**
     * The adapter does not override getItemId, so it returns the position; every child
     * BaseFragment gets the same value, for example 1 when basketball is showing.
     */
    override fun onUserRefresh(refreshMsg: Any?) {
        val fragments: MutableList<Fragment> = childFragmentManager.fragments
        val viewPager = requireView().findViewById<ViewPager>(ResourceIds.viewPager)
        val adapter = viewPager.adapter as? FragmentPagerAdapter
        for (fragment in fragments) {
            if (fragment is BaseFragment) {
                fragment.onUserRefresh(adapter?.getItemId(viewPager.currentItem))
            }
        }
    }

    /**
     * Both the live counts and the logo (login state, logo string and VIP flag) are refreshed each
     * time the fragment becomes visible.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        checkMatchCount()
        val userLogo = requireView().findViewById<VipUserLogo>(ResourceIds.leftLogo)
        userLogo.refresh(
            activity.currentUser != null,
            activity.currentUser?.getString("logo"),
            activity.isVipUser(activity.currentUser)
        )
    }

    /**
     * The task's result is cast to a JsonArray; null leaves the side list as it was, and otherwise
     * the whole list is replaced.
     */
    private fun initAdvertisingNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred = async(Dispatchers.IO, block = LiveMatchAdvertisingNetTask(this@FragmentLiveMatch))

            val jsonList = deferred.await() as JsonArray?
            if (jsonList != null) {
                adapterGG.setNewData(jsonList.toJavaList(JsonObject::class.java))
            }
        }
    }

    /**
     * The ?.let skips the update when the icon view is not found.
     */
    private fun setHotFilter(open: Boolean) {
        requireView().findViewById<ImageView>(ResourceIds.hotFilterIv)?.let { view ->
            if (open) {
                view.setImageResource(R.mipmap.hot_matchs_on)
            } else {
                view.setImageResource(R.mipmap.hot_matchs_off)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables", "CutPasteId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ViewPager>(ResourceIds.viewPager).adapter =
            object :
                FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    // Because getItemId defaults to the position, each page gets its own index as
                    // "itemId".
                    val itemId = getItemId(position)
                    return if (position == 0) {
                        FragmentLiveMatchFootball().apply {
                            arguments = Bundle().apply {
                                putLong("itemId", itemId)
                            }
                        }
                    } else {
                        FragmentLiveMatchBasketball().apply {
                            arguments = Bundle().apply {
                                putLong("itemId", itemId)
                            }
                        }
                    }
                }

                // The page count follows the number of child views in the tab layout, so an extra
                // tab view adds another basketball page.
                override fun getCount(): Int = requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout).childCount
            }
        requireView().findViewById<ViewPager>(ResourceIds.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each sport keeps its own hot-filter preference, so switching pages restores that
            // sport's icon state.
            override fun onPageSelected(position: Int) {
                val hotFilterPref = if (position == PAGE_FOOTBALL) {
                    "fbHotFilter"
                } else {
                    "bkHotFilter"
                }
                val open = PrefsUtils.getBoolean(activity, hotFilterPref)
                setHotFilter(open)
            }
        })
        // The delegate links tab clicks and pager scrolling in both directions.
        requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout)
            .setupViewPager(
                LiveMatchTabPagerDelegate(
                    requireView().findViewById(
                        ResourceIds.viewPager
                    ),
                    requireView().findViewById(ResourceIds.xTabLayout)
                )
            )

        // Uses getThirdPage() as the tab index; a value outside 0..1 leaves the pager on football.
        doStartPage(1, 0, getThirdPage())

        // onPageSelected is not fired when the pager stays on its first page, so the icon is
        // synced here for the initial page.
        val hotFilterPref = if (requireView().findViewById<ViewPager>(ResourceIds.viewPager).currentItem == PAGE_FOOTBALL) {
            "fbHotFilter"
        } else {
            "bkHotFilter"
        }
        val open = PrefsUtils.getBoolean(activity, hotFilterPref)
        setHotFilter(open)

        requireView().findViewById<ImageView>(ResourceIds.filterIv).apply {
            setOnClickListener { onFilterClick(it) }
            visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(ResourceIds.hotFilterIv).setOnClickListener { onHotFilterClick(it) }
        requireView().findViewById<VipUserLogo>(ResourceIds.leftLogo).setOnClickListener { onLogoClick(it) }


        // The badge stays hidden until a broadcast arrives with a positive count.
        requireView().findViewById<SafeTextView>(ResourceIds.filterCount).apply {
            visibility = View.INVISIBLE
        }

        adapterGG = FragmentChatRoom.GGAdapter(activity)
        adapterGG.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.recyclerRightAd))
        // 10dp is converted to pixels for the spacing of the side list's item decoration.
        val margin = AppUiUtils.dpToPx(activity, 10f)
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerRightAd)
            .addItemDecoration(LiveMatchRightAdDecoration(margin))

        // Lists the three actions that localReceiver handles.
        val filter = IntentFilter(ACTION_SHOW_FILTER_IV).apply {
            addAction(ACTION_CHECK_MATCH_COUNT)
            addAction(ACTION_OPEN_HOT_FILTER)
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, filter)
        // Unregistering when the view lifecycle reaches DESTROYED matches the registration above,
        // so a recreated view does not register a second receiver.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity)
                    .unregisterReceiver(localReceiver)
            }
        })
    }
}
