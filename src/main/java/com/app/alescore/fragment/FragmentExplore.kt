/*
 * Hosts a pager of explore pages with a matching tab strip, showing two tabs or a third one when
 * the saved "expertOpen" flag is true. The flag is read when the view is created, read again each
 * time the page becomes visible, and also after a remote config call; whenever it changes, initUI
 * rebuilds the tabs. tabArray is the shared state: it lists page-type codes in tab order, and the
 * adapter's count, pages, ids and the tab titles all read it. After each rebuild, doStartPage
 * selects the tab whose type code matches nextPage, which the base class supplies.
 */
package com.app.alescore.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.app.alescore.FragmentExploreFilter
import com.app.alescore.MainActivity
import com.app.alescore.util.AppUiUtils
import com.app.alescore.util.InstantTabPagerDelegate
import com.app.alescore.widget.VipUserLogo
import com.supascore.app.R
import com.alibaba.fastjson.JSONArray as JsonArray
import unnamed.PrefsUtils

class FragmentExplore : StartPageFragment() {
    /**
     * Mirrors the saved "expertOpen" flag; the PAGE_FANG_AN tab exists only while this is true.
     */
    private var showPlan = false
    /**
     * Page-type codes in pager order, so index equals pager position; the adapter reads it live,
     * so it must be rebuilt before the adapter is notified.
     */
    private val tabArray: JsonArray = JsonArray()

    companion object {
        // These are page-type codes, not positions, though they happen to match positions while
        // all three tabs are shown.
        const val PAGE_SAI_XUAN = 0
        const val PAGE_YU_CE = 1
        const val PAGE_FANG_AN = 2

        @JvmStatic
        fun newInstance(nextPage: Int, thirdPage: Int): FragmentExplore {
            val fragment = FragmentExplore()
            val bundle = Bundle()
            bundle.putInt("nextPage", nextPage)
            bundle.putInt("thirdPage", thirdPage)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val itemView = inflater.inflate(R.layout.fragment_explore, container, false)
        return itemView
    }

    override fun onUserVisible() {
        super.onUserVisible()
        // The logo shows the user's image only when user_2 is present.
        val useAd = activity.user_2 != null
        requireView().findViewById<VipUserLogo>(R.id.leftLogo).refresh(useAd, activity.user_2?.getString("logo"), activity.isVipUser(activity.user_2))
        requireView().findViewById<VipUserLogo>(R.id.leftLogo).setOnClickListener {
            MainActivity.openLeft(activity)
        }

        val saved = PrefsUtils.getBoolean(activity, "expertOpen")
        // Rebuild only on an actual change, so the pager is not reset each time the page becomes
        // visible.
        if (saved != showPlan) {
            showPlan = saved
            initUI()
        }
        // A remote config refresh is asked for only while the third tab is hidden; its callback
        // re-reads the flag and posts initUI to the decor view so the rebuild runs from the UI
        // message queue.
        if (!showPlan) {
            MainActivity.showConfigNet(activity) {
                val cur = PrefsUtils.getBoolean(activity, "expertOpen")
                if (cur != showPlan) {
                    showPlan = cur
                    activity.window.decorView.post { initUI() }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the first initUI so the first tab set already matches the saved flag.
        showPlan = PrefsUtils.getBoolean(activity, "expertOpen")
        initUI()
    }

    fun initUI() {
        // Example: showPlan false gives [0, 1], and true gives [0, 1, 2].
        tabArray.clear()
        tabArray.add(PAGE_SAI_XUAN)
        tabArray.add(PAGE_YU_CE)
        if (showPlan) {
            tabArray.add(PAGE_FANG_AN)
        }

        // An existing adapter is reused; because getItemPosition returns POSITION_NONE, notifying
        // drops and re-creates every page against the new tabArray.
        if (requireView().findViewById<ViewPager>(R.id.viewPager)?.getAdapter() != null) {
            requireView().findViewById<ViewPager>(R.id.viewPager)?.getAdapter()?.notifyDataSetChanged()
        } else {
            requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return tabArray.size
                }

                override fun getItem(position: Int): Fragment {
                    val type = tabArray[position]
                    return when (type) {
                        PAGE_SAI_XUAN -> FragmentExploreFilter()
                        PAGE_YU_CE -> FragmentExploreForecast()
                        PAGE_FANG_AN -> FragmentExploreProgram()
                        else -> FragmentColor.newInstance()
                    }
                }

                //刷新时重建所有页面
                override fun getItemPosition(`object`: Any): Int {
                    return POSITION_NONE
                }

                // Ids are the type codes, so fragments are keyed by page type rather than position
                // and a page keeps its id when tabs are added or removed.
                override fun getItemId(position: Int): Long {
                    return tabArray.getLong(position)
                }
            }
        }
        // Keeps every tab's page alive instead of letting the pager destroy distant ones.
        requireView().findViewById<ViewPager>(R.id.viewPager)?.setOffscreenPageLimit(tabArray.size)

        val titleNames: MutableList<String> = ArrayList(tabArray.size)
        // Titles are built in tabArray order so each tab lines up with its page.
        tabArray.forEach { type ->
            val name = when (type as Int) {
                PAGE_SAI_XUAN -> getStringSafe(R.string.smart_filters)
                PAGE_YU_CE -> getStringSafe(R.string.prediction)
                PAGE_FANG_AN -> getStringSafe(R.string.tips)
                else -> getStringSafe(R.string.detail)
            }
            titleNames.add(name)
        }
        //tab栏样式
        val context = activity
        val xTabLayout = requireView().findViewById<DslTabLayout>(R.id.xTabLayout)
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        if (xTabLayout != null) {
            // initUI can run many times, and without clearing, each run would append a duplicate
            // set of tabs.
            xTabLayout.removeAllViews()
            for (i in titleNames.indices) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_tab_layout_main, xTabLayout, false)
                AppUiUtils.setText(inflate,R.id.textView, titleNames[i])
                xTabLayout.addView(inflate)
            }
            if (viewPager != null) {
                xTabLayout.setupViewPager(InstantTabPagerDelegate(viewPager, xTabLayout))
            }
        }
        // A negative nextPage falls back to type code 1, the prediction tab.
        if (nextPage < 0) {
            doStartPage(2, 1, thirdPage)
        } else {
            doStartPage(2, nextPage, thirdPage)
        }
    }

    /**
     * Only childType 2 is handled: the page code is mapped to its tab index, e.g. page 2 with
     * showPlan false is not found, p stays -1, and the current tab is left unchanged.
     */
    override fun doStartPage(childType: Int, page: Int, thirdPage: Int) {
        if (childType == 2) {
            var p = -1
            for (i in 0 until tabArray.size) {
                val t = tabArray.getInteger(i)
                if (page == t) {
                    p = i
                    break
                }
            }
            val count = requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter?.count ?: 0
            // This guards against -1 and against an index the adapter does not yet have.
            if (count > 0 && p in 0 until count) {
                requireView().findViewById<ViewPager>(R.id.viewPager)?.currentItem = p
            }
        }
    }
}
