/*
 * Shows the news screen: a header avatar and a tab strip bound to a pager with one news page per
 * category. Each time the fragment becomes visible it reloads the avatar and, if the tabs look
 * unset, fetches the category list on an IO coroutine. It then prepends two local tabs and builds
 * the pager adapter and the tab views from the same array, so tab index and page index match. A
 * local broadcast receiver is registered in onViewCreated and unregistered when the view lifecycle
 * is destroyed. It moves the pager to the tab whose id matches the broadcast extra.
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
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate.ViewPager1Delegate
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.GlideLoader
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds

class FragmentMainNews : LazyFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): FragmentMainNews {
            val fragment = FragmentMainNews()
            return fragment
        }

        /**
         * Action handled by localReceiver; the sender must put the target tab id as a String extra
         * named "tabId".
         */
        const val ACTION_SLIDE_TAB: String = "ACTION_SLIDE_TAB"
        /**
         * Ids for the two client-side tabs placed ahead of the server categories; they reach
         * FragmentNewsPage like any category id.
         */
        const val TAB_ID_ALL: Int = -1
        const val TAB_ID_NEW: Int = -2

    }

    override fun onUserVisible() {
        super.onUserVisible()

        // The default logo is set first, so the header shows the logged-out image whenever user_2
        // is null.
        requireView().findViewById<ImageView>(ResourceIds.leftLogo)
            .setImageResource(R.mipmap.no_login_user_logo)

        activity.user_2?.let { user ->
            GlideLoader.load(user, "logo", Glide.with(this), R.mipmap.default_user_logo)
                .placeholder(R.mipmap.default_user_logo)
                .circleCrop()
                .transition(DrawableTransitionOptions.with(MyApp.transitionFactory))
                .into(requireView().findViewById<ImageView>(ResourceIds.leftLogo))
        }
        val viewPager = requireView().findViewById<ViewPager>(ResourceIds.viewPager)
        // Categories are requested when no adapter is attached or the strip holds at most the two
        // local tabs, as happens when the category request returned nothing.
        if (viewPager.adapter == null || requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout).childCount <= 2) {
            getAllTab()
        }
    }

    private fun getAllTab() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val fragment: FragmentMainNews = this@FragmentMainNews
            // The request runs on IO; an exception or missing "data"/"categoryList" gives null,
            // and the await falls back to an empty array so the two local tabs still appear.
            val tabRes = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(fragment.activity, "getCategoryList")
                try {
                    val httpUrl = "https://api.sportsdata.example/league/data"
                    val data = params.toJSONString()
                    val httpRequest = HttpRequest(httpUrl, null, null, null, data, null, 0)
                    val response = HttpClient(httpRequest).execute()
                    val str = response.body!!.string()
                    val responseJson: JsonObject? = JsonParser.parseObject(str)?.getJSONObject("data")
                    return@async responseJson?.getJSONArray("categoryList")

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@async null
            }.await() ?: JsonArray()

            val tabLayout = requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout)
            // Setup runs only on an empty strip, which prevents a repeated call from adding a
            // second set of tab views or replacing the adapter.
            if (tabLayout.childCount == 0) {
                tabRes.add(0, JsonObject().apply {
                    put("id", TAB_ID_ALL)
                    put("name", fragment.getStringSafe(R.string.all_matches))
                })

                tabRes.add(1, JsonObject().apply {
                    put("id", TAB_ID_NEW)
                    put("name", "New")
                })

                val viewPager = requireView().findViewById<ViewPager>(ResourceIds.viewPager)
                // The limit equals the tab count, so every page is kept alive while switching;
                // with 10 categories plus 2 local tabs the limit is 12.
                viewPager.offscreenPageLimit = tabRes.size
                viewPager.adapter = object : FragmentPagerAdapter(fragment.childFragmentManager) {
                    override fun getCount(): Int {
                        return tabRes.size
                    }

                    // Positions index tabRes directly, the same order initTabLayout adds tab
                    // views, so tab i always shows page i.
                    override fun getItem(position: Int): Fragment {
                        val jsonObj = tabRes.getJSONObject(position)
                        val tabId = jsonObj.getIntValue("id")
                        // The local tabs carry no "code" key, so they pass a null code.
                        return FragmentNewsPage.newInstance(tabId, jsonObj.getString("name"), jsonObj.getString("code"))
                    }
                }

                initTabLayout(tabRes)

                tabLayout.setupViewPager(object : ViewPager1Delegate(viewPager, tabLayout) {
                    override fun onSetCurrentItem(
                        fromIndex: Int,
                        toIndex: Int,
                        fromUser: Boolean,
                        scrollNow: Boolean
                    ) {
                        // Passing false jumps straight to the selected page without a smooth
                        // scroll animation.
                        viewPager.setCurrentItem(toIndex, false)
                    }
                })
            }
        }
    }

    private fun initTabLayout(tabRes: JsonArray) {
        for (index in 0 until tabRes.size) {
            val jsonObj = tabRes.getJSONObject(index)
            val tabView = LayoutInflater.from(activity).inflate(
                R.layout.item_tab_layout_main,
                requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout),
                false
            )
            AppUiUtils.setText(tabView, R.id.textView, jsonObj.getString("name"))
            // The whole category object is kept as the tag so localReceiver can read its id back
            // and find the tab's index.
            tabView.tag = jsonObj
            requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout).addView(tabView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_main_news, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("UseCompatLoadingForDrawables", "CutPasteId")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.requireView().findViewById<ImageView>(ResourceIds.leftLogo).setOnClickListener {
            MainActivity.openLeft(activity)
        }

        val intentFilter = IntentFilter(ACTION_SLIDE_TAB)
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, intentFilter)
        // Registration happens once per view creation and is paired with this ON_DESTROY
        // unregister, so a recreated view does not leave a second receiver registered.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(
                source: LifecycleOwner,
                event: Lifecycle.Event
            ) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
                }
            }
        })
    }

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_SLIDE_TAB -> {
                    // Ids are compared as strings: getString on a numeric id returns its decimal
                    // text, so an extra of "-2" matches the "New" tab at index 1.
                    val targetId = intent.getStringExtra("tabId")
                    val tabLayout = this@FragmentMainNews.requireView().findViewById<DslTabLayout>(ResourceIds.xTabLayout)
                    tabLayout?.run {
                        for (i in 0 until childCount) { //遍历tab按id
                            val nowId = (getChildAt(i).tag as JsonObject).getString("id")
                            if (targetId == nowId) {
                                val viewPager = this@FragmentMainNews.requireView().findViewById<ViewPager>(ResourceIds.viewPager)
                                // Here the switch is animated, unlike a tab click; the loop stops
                                // at the first matching id.
                                viewPager?.setCurrentItem(i, true)
                                break
                            }
                        }
                    }

                }
            }
        }
    }
}
