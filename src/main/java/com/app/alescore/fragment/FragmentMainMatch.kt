/*
 * Shows the match screen: a ViewPager of two sport pages linked to a tab layout, plus a user logo,
 * a filter button with a count badge, total-count labels and a side list of ads. On first
 * visibility it fetches today's live match counts and the ad list on the IO dispatcher, then
 * writes the results to views on the main thread. Child pages report total and filter counts
 * through local broadcasts sent by the companion helpers. The receiver stores them in the four
 * count fields and redraws the labels. It is registered in onViewCreated and unregistered once the
 * lifecycle heads to DESTROYED.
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
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Date
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds

class FragmentMainMatch : StartPageFragment() {
    /**
     * Assigned in onViewCreated; the ad loader writes into it after its await, so that write must
     * come after onViewCreated.
     */
    private lateinit var adapterGG: FragmentChatRoom.GGAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_main_match, container, false)

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        checkMatchCount()
        initAdvertisingNet()
    }

    /**
     * Each child BaseFragment gets the same argument: the pager adapter's item id for the page now
     * shown. With the default FragmentPagerAdapter id, the argument is the position itself, so
     * page 1 gives 1. It is null when the adapter is not a FragmentPagerAdapter.
     */
    override fun onUserRefresh(args: Any?) {
        val fragments = childFragmentManager.fragments
        val adapter = requireView().findViewById<ViewPager>(ResourceIds.viewPager).adapter as? FragmentPagerAdapter
        fragments.forEach { (it as? BaseFragment)?.onUserRefresh(adapter?.getItemId(requireView().findViewById<ViewPager>(ResourceIds.viewPager).currentItem)) }
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // Runs on every visibility, so a login, logout or VIP change made elsewhere shows up when
        // the screen returns.
        requireView().findViewById<VipUserLogo>(ResourceIds.leftLogo).refresh(
            activity.user_2 != null,
            activity.user_2?.getString("logo"),
            activity.isVipUser(activity.user_2)
        )
    }

    /**
     * Only page 0 is handled. The position must be a valid tab index, so with two tabs a position
     * of 2 or -1 is ignored.
     */
    override fun doStartPage(page: Int, position: Int, extra: Int) {
        if (page == 0) {
            if (position >= 0 && position < requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout).childCount) {
                requireView().findViewById<ViewPager>(ResourceIds.viewPager)?.currentItem = position
            }
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    private fun checkMatchCount() {
        // Launched in lifecycleScope, so leaving the lifecycle cancels this job and, through the
        // handler below, the HTTP call.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // Kept outside the async block so the completion handler can reach the client still in
            // flight.
            var httpClient: HttpClient? = null
            val response = async(Dispatchers.IO) {
                val params = MainActivity.Companion.createCommonForNet(activity, "matchLiveCount")
                params["date"] = AppUiUtils.formatDate(Date(System.currentTimeMillis()), "yyyy-MM-dd")
                try {
                    val request = HttpRequest("https://api.matchdata.example/league/data", null, null, null, params.toJSONString(), null, 0)
                    httpClient = HttpClient(request)
                    // Any failure, including a null body or unparsable text, is caught below and
                    // yields null.
                    return@async JsonParser.parseObject(httpClient!!.execute().body!!.string())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@async null
            }
            // Cancel the pending HTTP call when the request job is cancelled
            response.invokeOnCompletion(false, true) {
                if (response.isCancelled) {
                    httpClient?.cancel()
                }
            }

            // A null result leaves both counts and labels as they were.
            val jsonObject = response.await()
            jsonObject?.let {
                // A missing data object or missing key gives 0, so a partial reply still sets both
                // counts.
                fbMatchCount = it.getJSONObject("data")?.getIntValue("fbMatchSize") ?: 0
                bkMatchCount = it.getJSONObject("data")?.getIntValue("bkMatchSize") ?: 0
                // Both branches show the count except for negatives: 12 shows "12", while -3 shows
                // "0" even though the field keeps -3.
                if (fbMatchCount > 0) {
                    requireView().findViewById<SafeTextView>(ResourceIds.fbCountTv)?.text = fbMatchCount.toString()
                } else {
                    requireView().findViewById<SafeTextView>(ResourceIds.fbCountTv)?.text = "0"
                }
                if (bkMatchCount > 0) {
                    requireView().findViewById<SafeTextView>(ResourceIds.bkCountTv)?.text = bkMatchCount.toString()
                } else {
                    requireView().findViewById<SafeTextView>(ResourceIds.bkCountTv)?.text = "0"
                }

            }
        }
    }

    private fun initAdvertisingNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // A null list from the fetch leaves the adapter's current items in place.
            val data = async(Dispatchers.IO) {
                return@async fetchAdvertisingList(this@FragmentMainMatch)
            }
            val adArray = data.await()
            adArray?.let { adapterGG.setNewData(it.toJavaList(JsonObject::class.java)) }
        }
    }

    /**
     * Page 0 updates the football fields and page 1 the basketball fields. Any other page,
     * including the -1 default for a missing extra, changes nothing but still redraws.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_SHOW_FILTER_COUNT -> {
                    val page = intent.getIntExtra("page", -1)
                    val matchCount = intent.getIntExtra("matchCount", 0)
                    when (page) {
                        0 -> {
                            fbFilterMatchCount = matchCount
                        }
                        1 -> {
                            bkFilterMatchCount = matchCount
                        }
                    }
                    initFilterCount()
                }

                ACTION_SHOW_COUNT -> {
                    val page = intent.getIntExtra("page", -1)
                    val matchCount = intent.getIntExtra("matchCount", 0)
                    when (page) {
                        0 -> {
                            fbMatchCount = matchCount
                        }
                        1 -> {
                            bkMatchCount = matchCount
                        }
                    }
                    initCount()
                }
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables", "CutPasteId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must be set before the tab setup and doStartPage, which checks the tab count
        // before setting the current item.
        requireView().findViewById<ViewPager>(ResourceIds.viewPager).adapter = MainMatchSportPagerAdapter(childFragmentManager)
        requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout).setupViewPager(
            MainMatchTabPagerDelegate(
                requireView().findViewById(ResourceIds.viewPager),
                requireView().findViewById(ResourceIds.xTabLayout)
            )
        )
        // Applies the start page and the tab position held in nextPage right after the tabs exist.
        doStartPage(0, nextPage, thirdPage)
        requireView().findViewById<ViewPager>(ResourceIds.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            override fun onPageSelected(p0: Int) {
                // Switching pages swaps the badge to the filter count of the page now selected.
                initFilterCount()
            }

            override fun onPageScrollStateChanged(p0: Int) {}

        })
        // Draws the stored counts at once, so values received earlier appear in the new view.
        initFilterCount()
        initCount()
        requireView().findViewById<ImageView>(ResourceIds.filterIv).setOnClickListener {
            // Tab 0 opens the football filter; any other tab opens the basketball filter.
            if (requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout).currentItemIndex == 0) {
                FragmentMatchFootball.onFilterClick(activity)
            } else {
                FragmentMatchBasketball.onFilterClick(activity)
            }
        }
        requireView().findViewById<VipUserLogo>(ResourceIds.leftLogo).setOnClickListener {
            MainActivity.Companion.openLeft(activity)
        }

        adapterGG = FragmentChatRoom.GGAdapter(activity)
        adapterGG.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.recyclerRightAd))
        // A 10dp spacing, converted to pixels for the current screen density.
        requireView().findViewById<RecyclerView>(ResourceIds.recyclerRightAd).addItemDecoration(MainMatchRightAdDecoration(AppUiUtils.dpToPx(activity, 10f)))

        val intentFilter = IntentFilter(ACTION_SHOW_FILTER_COUNT)
        intentFilter.addAction(ACTION_SHOW_COUNT)
        // Registered only after the views exist, because onReceive redraws labels through
        // requireView.
        LocalBroadcastManager.getInstance(activity)
            .registerReceiver(localReceiver, intentFilter)
        // Unregisters when the lifecycle heads to DESTROYED, pairing with the registration above
        // so the receiver does not outlive the fragment.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event.targetState == Lifecycle.State.DESTROYED) {
                LocalBroadcastManager.getInstance(activity)
                    .unregisterReceiver(localReceiver)
            }
        })
    }

    /**
     * Writes the raw counts, so a negative value broadcast here is shown as is, unlike the
     * clamping in checkMatchCount.
     */
    private fun initCount() {
        requireView().findViewById<SafeTextView>(ResourceIds.fbCountTv)?.text = fbMatchCount.toString()
        requireView().findViewById<SafeTextView>(ResourceIds.bkCountTv)?.text = bkMatchCount.toString()
    }

    /**
     * A missing pager falls into the basketball branch. A count of zero or less hides the badge
     * with INVISIBLE, which keeps its layout space.
     */
    private fun initFilterCount() {
        val viewPager = requireView().findViewById<ViewPager>(ResourceIds.viewPager)
        if (viewPager != null && viewPager.currentItem == 0) {
            requireView().findViewById<SafeTextView>(ResourceIds.filterCount)?.visibility = if (fbFilterMatchCount <= 0) View.INVISIBLE else View.VISIBLE
            requireView().findViewById<SafeTextView>(ResourceIds.filterCount)?.text = fbFilterMatchCount.toString()
        } else {
            requireView().findViewById<SafeTextView>(ResourceIds.filterCount)?.visibility = if (bkFilterMatchCount <= 0) View.INVISIBLE else View.VISIBLE
            requireView().findViewById<SafeTextView>(ResourceIds.filterCount)?.text = bkFilterMatchCount.toString()
        }
    }

    /**
     * Filter counts per sport, set only by broadcasts. Total counts come from the network fetch or
     * from broadcasts, whichever lands last.
     */
    private var fbFilterMatchCount = 0
    private var bkFilterMatchCount = 0
    private var fbMatchCount = 0
    private var bkMatchCount = 0

    companion object {
        const val ACTION_SHOW_COUNT = "ACTION_SHOW_COUNT"
        const val ACTION_SHOW_FILTER_COUNT = "ACTION_SHOW_FILTER_COUNT"

        @JvmStatic
        fun newInstance(page: Int, third_page: Int): FragmentMainMatch {
            val fm = FragmentMainMatch()
            val arguments = Bundle()
            arguments.putInt("nextPage", page)
            arguments.putInt("thirdPage", third_page)
            fm.arguments = arguments
            return fm
        }

        /**
         * sendBroadcastSync runs the receiver before returning. Use page 0 for football and page 1
         * for basketball; the receiver ignores other pages.
         */
        fun sendShowCount(activity: Context, page: Int, count: Int) {
            val intent = Intent(ACTION_SHOW_COUNT)
            intent.putExtra("page", page)
            intent.putExtra("matchCount", count)
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcastSync(intent)
        }

        /**
         * Same delivery as sendShowCount, but it sets the filter badge count shown for the current
         * page.
         */
        fun sendShowFilterCount(activity: Context, page: Int, count: Int) {
            val intent = Intent(
                ACTION_SHOW_FILTER_COUNT)
            intent.putExtra("page", page)
            intent.putExtra("matchCount", count)
            LocalBroadcastManager.getInstance(activity)
                .sendBroadcastSync(intent)
        }
    }
}
