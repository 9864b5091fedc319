/*
 * Shows a basketball team summary page: fixed team facts passed in through the fragment arguments,
 * plus three sections that are fetched when the page is first shown or pulled to refresh.
 * newInstance serializes the needed fields into the arguments, onCreate parses them into info, and
 * onViewCreated binds those facts, sets up both adapters, the pager listener and a local broadcast
 * receiver. initNet then launches three independent coroutines: one builds up to five result icons
 * tied to ViewPager pages, and two fill the tjbsAdapter and qdzrAdapter lists. The result icons
 * keep their unselected and selected images in view tags, which onViewPageSelected reads, and a
 * shared AtomicReference count is passed to the pager adapter and the last/next page listeners.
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.app.alescore.BKMatchInfoActivity
import com.app.alescore.BasketballTeamPlayerActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import unnamed.CollectManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as FadeTransitionOptions
import unnamed.GlideHelper
import unnamed.GlideLoader
import unnamed.ImageBinder
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.LastPageClickListener
import com.bumptech.glide.load.resource.bitmap.CircleCrop as LogoTransformation
import unnamed.NextPageClickListener
import unnamed.ResourceIds

class FragmentBKTeamGaiKuang: LazyFragment() {
    companion object {
        @JvmStatic
        fun newInstance(info: JsonObject): FragmentBKTeamGaiKuang {
            val f = FragmentBKTeamGaiKuang()
            val args = Bundle()
            val qg = JsonObject()
            qg["id"] = info.getLongValue("id")
            qg["countryLogo"] = info["countryLogo"]
            qg["countryName"] = info["countryName"]
            qg["coach"] = info["coach"]
            qg["setupTime"] = info["setupTime"]
            qg["venue"] = info["venue"]
            args.putString("data", qg.toJSONString())
            f.arguments = args
            return f
        }
    }

    /**
     * Stays null until onCreate parses the arguments; initNet checks for null and only stops the
     * refresh spinner, so no section loads without it.
     */
    var info: JsonObject? = null
    /**
     * Both adapters are assigned in onViewCreated before the collect receiver is registered and
     * before any fetch starts; doCollect and the fetch coroutines use them, so that order has to
     * be kept.
     */
    lateinit var tjbsAdapter: TJBSAdapter
    lateinit var qdzrAdapter: QDZRAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads back the string that newInstance wrote under "data".
        val dataJson = args.getString("data")
        info = JsonParser.parseObject(dataJson)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.f_bk_team_gai_kuang, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)
        refreshLayout.setColorSchemeColors(resources.getColor(R.color.colorAccent))
        // A pull to refresh reloads all three sections at once through initNet.
        refreshLayout.setOnRefreshListener { //  重新加载数据
            initNet()
        }

        info?.let { info ->
            if (AppUiUtils.isNonEmptyString(info.getString("countryLogo"))) {
                requireView().findViewById<ImageView>(ResourceIds.countryLogo).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(ResourceIds.countryLogo).visibility = View.GONE
            }
            GlideLoader.load(info, "countryLogo", com.bumptech.glide.Glide.with(this), R.mipmap.fb_icon_country).placeholder(R.mipmap.fb_icon_country).into(requireView().findViewById<ImageView>(ResourceIds.countryLogo))

            // Each text field is set to "-" first and replaced only when getString returns
            // non-null, so an absent key shows a dash while an empty string shows blank.
            requireView().findViewById<SafeTextView>(ResourceIds.countryName).text = "-"
            val countryName = info.getString("countryName")
            if (countryName != null) {
                requireView().findViewById<SafeTextView>(ResourceIds.countryName).text = countryName
            }
            requireView().findViewById<SafeTextView>(ResourceIds.zhuJiaoLianTv).text = "-"
            val coach = info.getString("coach")
            if (coach != null) {
                requireView().findViewById<SafeTextView>(ResourceIds.zhuJiaoLianTv).text = coach
            }
            requireView().findViewById<SafeTextView>(ResourceIds.chengLiShiJianTv).text = "-"
            val setupTime = info.getString("setupTime")
            if (setupTime != null) {
                requireView().findViewById<SafeTextView>(ResourceIds.chengLiShiJianTv).text = setupTime
            }
            requireView().findViewById<SafeTextView>(ResourceIds.qiuChangTv).text = "-"
            val venue = info.getString("venue")
            if (venue != null) {
                requireView().findViewById<SafeTextView>(ResourceIds.qiuChangTv).text = venue
            }
        }

        // Both lists get a fade-in animation and the layout_empty view, which is what appears when
        // a fetch returns null or no rows.
        tjbsAdapter = TJBSAdapter()
        tjbsAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.tjbsRecycler))
        tjbsAdapter.openLoadAnimation(
            BaseQuickAdapter.ALPHAIN)
        tjbsAdapter.setEmptyView(R.layout.layout_empty)

        qdzrAdapter = QDZRAdapter()
        qdzrAdapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(ResourceIds.qdzrRecycler))
        qdzrAdapter.openLoadAnimation(
            BaseQuickAdapter.ALPHAIN)
        qdzrAdapter.setEmptyView(R.layout.layout_empty)

        requireView().findViewById<ViewPager>(ResourceIds.viewPager).addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            // Only page selection matters here; it swaps the result icons so the one matching the
            // shown page uses its selected image.
            override fun onPageSelected(position: Int) {
                onViewPageSelected(position)
            }

        })

        // The safe call lets the layout omit zhenRongView; the click opens the player screen using
        // the team id from info.
        requireView().findViewById<FrameLayout>(ResourceIds.zhenRongView)?.setOnClickListener {
            info?.let {
                BasketballTeamPlayerActivity.startActivity(activity, it.getLongValue("id"))
            }
        }

        val intentFilter = IntentFilter("ACTION_COLLECT_CHANGED")
        // Registered once per view and removed when the view lifecycle reaches DESTROYED, so a
        // recreated view registers again without leaving the old registration active.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)

        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // ON_DESTROY is the event whose target state is DESTROYED, so this runs exactly
                // once, when the view is torn down.
                if (event.targetState == Lifecycle.State.DESTROYED) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
            }
        })
    }

    /**
     * Created with the fragment, so the same instance is registered and later unregistered; a new
     * object per registration could not be unregistered.
     */
    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "ACTION_COLLECT_CHANGED" -> {
                    doCollect(intent)
                }
            }
        }
    }

    private fun doCollect(intent: Intent) {
        // Only type 2 is handled, the same type the collect click in TJBSAdapter passes; other
        // types are ignored. A missing "collected" extra reads as -1, which shows the empty icon
        // because only 1 counts as collected.
        val type = intent.getIntExtra("type", -1)
        when (type) {
            2 -> {
                val collected = intent.getIntExtra("collected", -1)

                // "ids" is a JSON array string; the null check covers a parse that yields nothing,
                // in which case no row changes.
                val idsJsonArray = JsonParser.parseArray(intent.getStringExtra("ids"))
                if (idsJsonArray != null) {
                    for (i in 0 until idsJsonArray.size) {
                        val id = idsJsonArray.getString(i)
                        // Ids are compared as text, so a numeric matchId 12345 matches the entry
                        // "12345"; find returns only the first row with that id.
                        val matchInfo = tjbsAdapter.data.find { info -> info.getString("matchId") == id }
                        if (matchInfo != null) {
                            // Updating the row object means any later rebind in convert also draws
                            // the new state.
                            matchInfo["collected"] = collected
                            val listView = view?.findViewById<RecyclerView>(ResourceIds.tjbsRecycler)
                            if (listView != null) {
                                for (j in 0 until listView.childCount) {
                                    val view = listView.getChildAt(j)
                                    if (view != null) {
                                        // convert tags itemMain and collectView with the row
                                        // object itself, so searching each visible child for that
                                        // tag finds the on-screen row, if any; rows scrolled off
                                        // screen are only updated through the data.
                                        val tagView = view.findViewWithTag<View>(matchInfo)
                                        if (tagView != null) {
                                            val collectIv = tagView.findViewById<ImageView>(R.id.collectIv)
                                            if (collectIv != null) {
                                                collectIv.setImageResource(if (collected == 1) R.mipmap.ic_collect_full else R.mipmap.ic_collect)
                                                try {
                                                    // A failing bounce animation is swallowed so the new
                                                    // icon stays in place.
                                                    AppUiUtils.bounceView(collectIv).start()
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
            }
        }
    }

    /**
     * Data is loaded only the first time the fragment becomes visible to the user; startRefresh
     * shows the spinner and is handed initNet as its action.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        AppUiUtils.startRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout)) {
            initNet()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initNet() {
        if (info == null) {
            AppUiUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))
            return
        }

        // The three loads run in parallel and each one stops the spinner when it ends, so the
        // spinner stops when the first of them finishes.
        initZJBSNet()
        initTJBSNet()
        initQDZRNet()
    }

    private fun initQDZRNet() {
        // The fetch runs on the IO dispatcher and the await resumes on the lifecycleScope
        // dispatcher, where the adapter is updated; errors go to the shared scope handler. A null
        // array passes null to setNewData, which shows the empty view.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val orgArray = async(Dispatchers.IO, block = PlayerFellowListFetcher(this@FragmentBKTeamGaiKuang)).await()

            AppUiUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))

            qdzrAdapter.setNewData(orgArray?.toJavaList(JsonObject::class.java))
        }
    }

    private fun initTJBSNet() {
        // Same pattern as initQDZRNet, but it fills the tjbsAdapter rows that doCollect later
        // updates.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val orgArray = async(Dispatchers.IO, block = FutureMatchesFetcher(this@FragmentBKTeamGaiKuang)).await()

            AppUiUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))

            tjbsAdapter.setNewData(orgArray?.toJavaList(JsonObject::class.java))
        }
    }

    private fun initZJBSNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // A null fetch result is replaced by an empty array, so num becomes 0 and every result
            // icon stays hidden.
            val orgArray = async(Dispatchers.IO, block = RecentMatchesFetcher(this@FragmentBKTeamGaiKuang)).await() ?: JsonArray()

            // num is the number of result icons and pager pages, capped at five: eight matches
            // give 5, three give 3. The same AtomicReference goes to the pager adapter and to both
            // page listeners, so they all read this count.
            val num = AtomicReference<Int?>(orgArray.size)
            if (num.get()!! > 5) {
                num.set(5)
            }

            // All five icons are hidden first so a refresh that returns fewer matches does not
            // leave icons from an earlier load showing.
            requireView().findViewById<ImageView>(ResourceIds.result01).visibility = View.GONE
            requireView().findViewById<ImageView>(ResourceIds.result02).visibility = View.GONE
            requireView().findViewById<ImageView>(ResourceIds.result03).visibility = View.GONE
            requireView().findViewById<ImageView>(ResourceIds.result04).visibility = View.GONE
            requireView().findViewById<ImageView>(ResourceIds.result05).visibility = View.GONE

            if (num.get()!! > 0) {
                // For each index below num, getResult's sign picks the icon set: tag_001 holds the
                // line image shown when the page is not selected and tag_002 the image shown when
                // it is. The three branches cover every sign, so each visible icon always gets
                // both tags.
                val matchInfo = orgArray.getJSONObject(0)
                val result = getResult(matchInfo)
                if (result < 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result01).setTag(R.id.tag_001, R.mipmap.c_lose_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result01).setTag(R.id.tag_002, R.mipmap.c_lose_icon)
                } else if (result == 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result01).setTag(R.id.tag_001, R.mipmap.c_over_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result01).setTag(R.id.tag_002, R.mipmap.c_over_icon)
                } else if (result > 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result01).setTag(R.id.tag_001, R.mipmap.c_win_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result01).setTag(R.id.tag_002, R.mipmap.c_win_icon)
                }

                requireView().findViewById<ImageView>(ResourceIds.result01).visibility = View.VISIBLE
                // Tapping the icon scrolls the pager to the page with the same index, which in
                // turn calls onViewPageSelected.
                requireView().findViewById<ImageView>(ResourceIds.result01).setOnClickListener {
                    requireView().findViewById<ViewPager>(ResourceIds.viewPager).setCurrentItem(0, true)
                }
            }
            if (num.get()!! > 1) {
                // Same as the first icon, for index 1; it runs only when at least two matches
                // exist.
                val matchInfo = orgArray.getJSONObject(1)
                val result = getResult(matchInfo)
                if (result < 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result02).setTag(R.id.tag_001, R.mipmap.c_lose_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result02).setTag(R.id.tag_002, R.mipmap.c_lose_icon)
                } else if (result == 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result02).setTag(R.id.tag_001, R.mipmap.c_over_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result02).setTag(R.id.tag_002, R.mipmap.c_over_icon)
                } else if (result > 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result02).setTag(R.id.tag_001, R.mipmap.c_win_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result02).setTag(R.id.tag_002, R.mipmap.c_win_icon)
                }

                requireView().findViewById<ImageView>(ResourceIds.result02).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ResourceIds.result02).setOnClickListener {
                    requireView().findViewById<ViewPager>(ResourceIds.viewPager).setCurrentItem(1, true)
                }
            }
            if (num.get()!! > 2) {
                // Same as the first icon, for index 2.
                val matchInfo = orgArray.getJSONObject(2)
                val result = getResult(matchInfo)
                if (result < 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result03).setTag(R.id.tag_001, R.mipmap.c_lose_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result03).setTag(R.id.tag_002, R.mipmap.c_lose_icon)
                } else if (result == 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result03).setTag(R.id.tag_001, R.mipmap.c_over_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result03).setTag(R.id.tag_002, R.mipmap.c_over_icon)
                } else if (result > 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result03).setTag(R.id.tag_001, R.mipmap.c_win_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result03).setTag(R.id.tag_002, R.mipmap.c_win_icon)
                }

                requireView().findViewById<ImageView>(ResourceIds.result03).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ResourceIds.result03).setOnClickListener {
                    requireView().findViewById<ViewPager>(ResourceIds.viewPager).setCurrentItem(2, true)
                }
            }
            if (num.get()!! > 3) {
                // Same as the first icon, for index 3.
                val matchInfo = orgArray.getJSONObject(3)
                val result = getResult(matchInfo)
                if (result < 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result04).setTag(R.id.tag_001, R.mipmap.c_lose_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result04).setTag(R.id.tag_002, R.mipmap.c_lose_icon)
                } else if (result == 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result04).setTag(R.id.tag_001, R.mipmap.c_over_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result04).setTag(R.id.tag_002, R.mipmap.c_over_icon)
                } else if (result > 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result04).setTag(R.id.tag_001, R.mipmap.c_win_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result04).setTag(R.id.tag_002, R.mipmap.c_win_icon)
                }

                requireView().findViewById<ImageView>(ResourceIds.result04).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ResourceIds.result04).setOnClickListener {
                    requireView().findViewById<ViewPager>(ResourceIds.viewPager).setCurrentItem(3, true)
                }
            }
            if (num.get()!! > 4) {
                // Same as the first icon, for index 4, the last one the cap allows.
                val matchInfo = orgArray.getJSONObject(4)
                val result = getResult(matchInfo)
                if (result < 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result05).setTag(R.id.tag_001, R.mipmap.c_lose_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result05).setTag(R.id.tag_002, R.mipmap.c_lose_icon)
                } else if (result == 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result05).setTag(R.id.tag_001, R.mipmap.c_over_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result05).setTag(R.id.tag_002, R.mipmap.c_over_icon)
                } else if (result > 0) {
                    requireView().findViewById<ImageView>(ResourceIds.result05).setTag(R.id.tag_001, R.mipmap.c_win_icon_line)
                    requireView().findViewById<ImageView>(ResourceIds.result05).setTag(R.id.tag_002, R.mipmap.c_win_icon)
                }

                requireView().findViewById<ImageView>(ResourceIds.result05).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(ResourceIds.result05).setOnClickListener {
                    requireView().findViewById<ViewPager>(ResourceIds.viewPager).setCurrentItem(4, true)
                }
            }

            // Keeps every page alive once created; with num 0 the ViewPager raises the limit to
            // its minimum of 1.
            requireView().findViewById<ViewPager>(ResourceIds.viewPager).offscreenPageLimit = num.get()!!
            // A new adapter on each load resets the pager to page 0; setting an adapter does not
            // fire onPageSelected, so the first icon is highlighted by hand below.
            requireView().findViewById<ViewPager>(ResourceIds.viewPager).adapter = BKTeamGaiKuangHistoryPagerAdapter(num, orgArray, childFragmentManager)

            if (num.get()!! > 0) {
                onViewPageSelected(0)
            }

            // The pager fades from 0 to 1 over 300 ms; if the animation throws, alpha is set
            // straight to 1 so the pager does not stay invisible.
            requireView().findViewById<ViewPager>(ResourceIds.viewPager).alpha = 0f
            try {
                AppUiUtils.animateAlpha(requireView().findViewById<ViewPager>(ResourceIds.viewPager), 1f, 300, null)
            } catch(e: Exception) {
                requireView().findViewById<ViewPager>(ResourceIds.viewPager).alpha = 1f
            }

            // The safe calls let the layout omit these arrows; both listeners get the shared count
            // so they can keep within the num pages.
            requireView().findViewById<ImageView>(ResourceIds.lastIv)?.setOnClickListener(LastPageClickListener(num, this@FragmentBKTeamGaiKuang))
            requireView().findViewById<ImageView>(ResourceIds.nextIv)?.setOnClickListener(NextPageClickListener(num, this@FragmentBKTeamGaiKuang))

            AppUiUtils.stopRefresh(requireView().findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout))
        }
    }

    /**
     * First resets every icon that has a tag_001 to its line image, then gives the icon at
     * position its tag_002 image. For example, with results lose, win, over and position 2, icons
     * one and two show their line images and icon three shows the filled draw image. Positions
     * above 4 return after the reset. The tag_002 cast needs the tag to be set, which holds for
     * any page index below num.
     */
    private fun onViewPageSelected(position: Int) {
        val result01Tag = requireView().findViewById<ImageView>(ResourceIds.result01).getTag(R.id.tag_001)
        if (result01Tag != null) {
            requireView().findViewById<ImageView>(ResourceIds.result01).setImageResource(result01Tag as Int)
        }
        val result02Tag = requireView().findViewById<ImageView>(ResourceIds.result02).getTag(R.id.tag_001)
        if (result02Tag != null) {
            requireView().findViewById<ImageView>(ResourceIds.result02).setImageResource(result02Tag as Int)
        }
        val result03Tag = requireView().findViewById<ImageView>(ResourceIds.result03).getTag(R.id.tag_001)
        if (result03Tag != null) {
            requireView().findViewById<ImageView>(ResourceIds.result03).setImageResource(result03Tag as Int)
        }
        val result04Tag = requireView().findViewById<ImageView>(ResourceIds.result04).getTag(R.id.tag_001)
        if (result04Tag != null) {
            requireView().findViewById<ImageView>(ResourceIds.result04).setImageResource(result04Tag as Int)
        }
        val result05Tag = requireView().findViewById<ImageView>(ResourceIds.result05).getTag(R.id.tag_001)
        if (result05Tag != null) {
            requireView().findViewById<ImageView>(ResourceIds.result05).setImageResource(result05Tag as Int)
        }
        val resultTag = when (position) {
            0 -> requireView().findViewById<ImageView>(ResourceIds.result01).getTag(R.id.tag_002) as Int
            1 -> requireView().findViewById<ImageView>(ResourceIds.result02).getTag(R.id.tag_002) as Int
            2 -> requireView().findViewById<ImageView>(ResourceIds.result03).getTag(R.id.tag_002) as Int
            3 -> requireView().findViewById<ImageView>(ResourceIds.result04).getTag(R.id.tag_002) as Int
            4 -> requireView().findViewById<ImageView>(ResourceIds.result05).getTag(R.id.tag_002) as Int
            else -> {
                return
            }
        }
        when (position) {
            0 -> requireView().findViewById<ImageView>(ResourceIds.result01).setImageResource(resultTag)
            1 -> requireView().findViewById<ImageView>(ResourceIds.result02).setImageResource(resultTag)
            2 -> requireView().findViewById<ImageView>(ResourceIds.result03).setImageResource(resultTag)
            3 -> requireView().findViewById<ImageView>(ResourceIds.result04).setImageResource(resultTag)
            4 -> requireView().findViewById<ImageView>(ResourceIds.result05).setImageResource(resultTag)
        }
    }

    /**
     * Returns the sign of the team's score minus the opponent's: below 0 is a loss, 0 a draw,
     * above 0 a win. For the entry "98:105" with this team as homeId, myScore is 105 and opScore
     * is 98, so the result is positive. A missing score array, fewer than six entries, a missing
     * colon or a non-number all land in the catch and return 0, which shows the draw icon.
     */
    private fun getResult(matchInfo: JsonObject): Int {
        try {
            val fullResult = matchInfo.getJSONArray("score").getString(5)

            val scoreArray = fullResult.split(":")
            val myScore: Int
            val opScore: Int
            // the score string lists the away side first
            if (info?.getLongValue("id") == matchInfo.getLongValue("homeId")) {
                myScore = scoreArray[1].toInt()
                opScore = scoreArray[0].toInt()
            } else {
                myScore = scoreArray[0].toInt()
                opScore = scoreArray[1].toInt()
            }

            return myScore.compareTo(opScore)
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Rows for the list filled by initTJBSNet. Both listeners are created once and shared by every
     * row; they find their row through the view tag that convert sets.
     */
    inner class TJBSAdapter: BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_football_team_zjbs) {
        val collectClick = View.OnClickListener {
            // The collect state is sent for one matchId with type 2; the icon is not changed here,
            // and doCollect redraws it when an ACTION_COLLECT_CHANGED broadcast of type 2 lists
            // this id.
            val qg = it.tag as JsonObject

            val collected = qg.getIntValue("collected")
            val matchId = qg.getLongValue("matchId")
            if (collected == 1) {
                CollectManager.cancelCollect(activity, 2, JsonArray(listOf<Any?>(matchId)))
            } else {
                CollectManager.collect(activity, 2, JsonArray(listOf<Any?>(matchId)), true)
            }
        }

        val matchClick = View.OnClickListener {
            val matchInfo = it.tag as JsonObject
            BKMatchInfoActivity.startActivity(activity, matchInfo.getLongValue("matchId"))
        }

        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            val itemMain = helper.getView<View>(R.id.itemMain)
            // The row object is the tag, which is what doCollect's findViewWithTag searches for.
            itemMain.tag = item
            itemMain.setOnClickListener(matchClick)

            run {
                val isCollected = item.getIntValue("collected") == 1
                val collectIv = helper.getView<ImageView>(R.id.collectIv)
                collectIv.setImageResource(if (isCollected) R.mipmap.ic_collect_full else R.mipmap.ic_collect)

                helper.getView<View>(R.id.collectView).tag = item
                helper.getView<View>(R.id.collectView).setOnClickListener(collectClick)
            }

            run {
                try {
                    // A missing matchTimeInMillis reads as 0 and is formatted as that instant, not
                    // left blank; only an exception from formatting or the string lookup clears
                    // the text.
                    val matchTime = item.getLongValue("matchTimeInMillis")
                    // The pattern is the localized date format from date_format_1, then a line
                    // break, then the 24-hour time.
                    helper.setText(R.id.matchDate, AppUiUtils.formatDate(Date(matchTime), "${getStringSafe(R.string.date_format_1)}\nHH:mm"))
                } catch (e: Exception) {
                    helper.setText(R.id.matchDate, "")
                }
            }

            val homeName = helper.getView<TextView>(R.id.homeName)
            val awayName = helper.getView<TextView>(R.id.awayName)
            val homeLogo = helper.getView<ImageView>(R.id.homeLogo)
            val awayLogo = helper.getView<ImageView>(R.id.awayLogo)
            // The home logo gets the default team image as placeholder and fallback and fades in
            // with the app's shared transition factory.
            val homeRequest = GlideLoader.load(item, "homeLogo", com.bumptech.glide.Glide.with(this@FragmentBKTeamGaiKuang), R.mipmap.bk_team_default).placeholder(R.mipmap.bk_team_default)
            val transitionFactory = MyApp.transitionFactory
            val homeTransition = FadeTransitionOptions()
            homeTransition.transition(transitionFactory)
            homeRequest.transition(homeTransition)
            homeRequest.into(homeLogo)
            val awayRequest = GlideLoader.load(item, "awayLogo", com.bumptech.glide.Glide.with(this@FragmentBKTeamGaiKuang), R.mipmap.bk_team_default).placeholder(R.mipmap.bk_team_default)
            val awayTransition = FadeTransitionOptions()
            awayTransition.transition(transitionFactory)
            // The away request, its transition, the away logo view, the row and the "homeName" key
            // go to ImageBinder.bind, and its return value becomes the home name text.
            homeName.text = ImageBinder.bind(awayRequest, awayTransition, awayLogo, item, "homeName")
            awayName.text = item.getString("awayName")
        }
    }

    inner class QDZRAdapter: BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_bk_team_qdzr) {
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            // Each item is a fifth and a half of the list's current width, for example 1080 / 5.5
            // = 196 pixels, so about five and a half items fit across. The width is read on each
            // bind, and a list that has not been laid out yet gives 0.
            val width = requireView().findViewById<RecyclerView>(ResourceIds.qdzrRecycler).width
            val itemWidth = (width / 5.5).toInt()
            val layoutParams = helper.getView<View>(R.id.itemMain).layoutParams
            layoutParams.width = itemWidth

            val playerLogo = helper.getView<ImageView>(R.id.playerLogo)
            // Player photos are circle-cropped, with the logged-out user image as placeholder and
            // fallback.
            val request = GlideLoader.load(item, "logo", com.bumptech.glide.Glide.with(this@FragmentBKTeamGaiKuang), R.mipmap.no_login_user_logo).placeholder(R.mipmap.no_login_user_logo).transform(LogoTransformation())
            val transition = FadeTransitionOptions()
            transition.transition(MyApp.transitionFactory)
            // The view that GlideHelper.loadLogo returns is given itemClick.
            GlideHelper.loadLogo(request, transition, playerLogo, helper, R.id.itemMain).setOnClickListener(itemClick)
        }

        /**
         * Every item opens the same player screen with the team id from info, not an id taken from
         * the tapped row.
         */
        val itemClick = View.OnClickListener {
            info?.let {
                BasketballTeamPlayerActivity.startActivity(activity, it.getLongValue("id"))
            }
        }
    }
}
