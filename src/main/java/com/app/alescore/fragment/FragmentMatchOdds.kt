/*
 * Shows a match's odds as one row per provider, under a tab strip that picks the market: 1x2,
 * handicap and over/under, plus corners only when sportType is 0. Picking a tab stores it in
 * selectedCompany, reloads the list off the main thread through initNet, and rebinds the rows;
 * each row lays out its three columns by the tab's oddsType. Local broadcasts with new info for
 * the same matchId are counted in tryRefresh. From the fourth one on, a quiet reload rebinds only
 * the visible rows in place. Tapping a row opens the odds detail page, and tapping a provider logo
 * opens its link.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.InnerOddsInfoActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.CoroutineUtils as LogUtils
import com.app.alescore.fragment.ShowOddsHintTask as OddsRefreshCoroutine
import unnamed.PrefsUtils
import com.alibaba.fastjson.util.TypeUtils as ValueConverter
import java.util.ArrayList

class FragmentMatchOdds : LazyFragment() {
    /**
     * Read once from the arguments; newInstance stores -1 when no sport type is given. Only 0 adds
     * the corners tab, and only 0 and 1 register a broadcast receiver.
     */
    val sportType by lazy { args.getIntValue("sportType") }

    /**
     * Plays the fade-out only for a non-null view that is visible now; HidePopupListener gets the
     * view and this fragment once the animation is set up.
     */
    fun closePopup(view: View?) {
        if (view != null && view.isVisible) {
            val anim = AnimationUtils.loadAnimation(activity, R.anim.top_right_fade_out)
            anim.setAnimationListener(HidePopupListener(view, this))
            view.startAnimation(anim)
        }
    }

    /**
     * Broadcasts counted since the last load. initNet and initNetForOdds reset it to 0, and
     * tryRefresh raises it before any of its checks, so events that arrive while the fragment is
     * hidden still count.
     */
    private var eventCount = 0L
    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val qg = JsonParser.parseObject(intent.getStringExtra("matchInfo"))
            // Only an update for the match shown here can refresh; a missing or unparsable extra,
            // or a different matchId, is logged and dropped.
            if (info != null && qg != null && info!!.getLongValue("matchId") == qg.getLongValue("matchId")) {
                tryRefresh(qg)
            } else {
                LogUtils.d("matchId不一致，跳过！！！")
            }
        }
    }

    lateinit var adapter: MyAdapter

    /**
     * Loads the full row list for the current tab and then runs f on the main thread. With no
     * match info, f still runs at once, so the caller's follow-up (the delayed task and the
     * fade-in) happens either way.
     */
    fun initNet(f: (() -> Unit)?) {
        if (info == null) {
            f?.invoke()
            return
        }
        eventCount = 0
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val hg: JsonArray? = async(Dispatchers.IO, block = InitNetCoroutine(this@FragmentMatchOdds)).await()
            // The empty view is enabled only now, after the first load, so it cannot flash while
            // the first request is still running.
            adapter.isUseEmpty(true)
            adapter.setNewData(hg?.toJavaList(JsonObject::class.java))
            f?.invoke()
        }
    }

    /**
     * Quiet reload used by tryRefresh: it needs both match info and a chosen tab. On a true result
     * it rebinds the visible rows and calls no setNewData, so the scroll position and row views
     * stay as they are.
     */
    private fun initNetForOdds() {
        if (info == null || selectedCompany == null) {
            return
        }
        eventCount = 0
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            if (async(Dispatchers.IO, block = InitNetForOddsCoroutine(this@FragmentMatchOdds)).await()) {
                refreshVisibleItemSilent()
            }
        }
    }

    private fun refreshVisibleItemSilent() {
        // The coroutine follows the fragment's lifecycle, not the view's, so the result can come
        // after onDestroyView; in that case there is nothing to rebind.
        if (view?.findViewById<RecyclerView?>(R.id.recyclerView) == null) {
            return
        }
        // Walks adapter positions from first to last visible. With no visible row both are -1; -1
        // is below the header count, and first equals last, so the loop breaks at once.
        var first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        while (first <= last) {
            // Header and footer positions carry no data item. Example: no header and 5 items puts
            // the footer at position 5; with 3..5 visible, rows 3 and 4 are rebound and 5 is
            // skipped.
            if (first < adapter.headerLayoutCount || first >= adapter.data.size + adapter.headerLayoutCount) {
                if (first != last) {
                    first++
                    continue
                } else {
                    break
                }
            }
            // Returns null for a position that is not laid out; that case is skipped below.
            val viewHolder =
                requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(
                    first
                )
            val helper: BaseViewHolder? = viewHolder as BaseViewHolder?
            val item: JsonObject? = adapter.getItem(first - adapter.headerLayoutCount) as JsonObject?
            if (helper != null && item != null) {
                // Binds straight into the existing holder with no notify call, so the new values
                // show without a change animation.
                adapter.convert(helper, item)
            }
            if (first != last) {
                first++
                continue
            } else {
                break
            }
        }
    }

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Holds the chosen tab object (its name and oddsType), not a provider. convert and itemClick
     * read its oddsType and use 1 when it is null.
     */
    var selectedCompany: JsonObject? = null
    private lateinit var subAdapter: FragmentBKLianSaiJiFen.TabAdapter

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    fun selectCompany(selectedCompany: JsonObject?) {
        this.selectedCompany = selectedCompany
        if (this.selectedCompany == null) {
            // A null choice falls back to the first tab, 1x2. This needs onViewCreated to have
            // filled the tab list, which always has at least three entries.
            this.selectedCompany = subAdapter.data[0]
        }
        this.selectedCompany?.also {
            subAdapter.setSelected(it)
            subAdapter.notifyDataSetChanged()
            initNet {

                // Posted on the window's decor view after every load, 500 ms later.
                activity.window.decorView.postDelayed(OddsRefreshCoroutine(this@FragmentMatchOdds), 500)

                // dataView starts at alpha 0 in onViewCreated. The first load fades it in over 200
                // ms, and later loads skip the fade because it is already opaque.
                if (requireView().findViewById<LinearLayout?>(R.id.dataView)?.alpha != 1f) {
                    AppUiUtils.animateAlpha(
                        requireView().findViewById<LinearLayout?>(R.id.dataView), 1f, 200L, null
                    )
                }
            }
        }
    }

    /**
     * Match JSON parsed in onCreate from the "data" argument. When it is null, no list is loaded
     * and no broadcast can match.
     */
    @JvmField
    var info: JsonObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the receiver and the loaders can rely on info having been
        // parsed.
        info = JsonParser.parseObject(args.getString("data"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_match_zhi_shu_content, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Pairs with the registration in onViewCreated. It is also done in onDestroyView, and
            // any exception is printed and swallowed.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(localReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The first load happens here, on first visibility, not at view creation. On the first
        // call selectedCompany is null, so the first tab is chosen.
        selectCompany(selectedCompany)
    }

    /**
     * Preference key read in onViewCreated; if it was never stored as true, needShowPopup becomes
     * true.
     */
    val key = "hasShowFirstOddsHint"

    @JvmField
    var needShowPopup = false

    @JvmField
    var notShowPopup = true

    @JvmField
    var hintBubble: View? = null

    @JvmField
    var closePopup: View? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        needShowPopup = !PrefsUtils.getBoolean(activity, key, false)
        // Each tab click passes the clicked view's tag; a tag that is not a JsonObject becomes
        // null and so selects the first tab.
        subAdapter = FragmentBKLianSaiJiFen.TabAdapter(
            activity, View.OnClickListener { selectCompany(it.tag as? JsonObject) }
        )
        subAdapter.bindToRecyclerView(requireView().findViewById(R.id.subRecyclerView))
        val space: Int = AppUiUtils.dpToPx(activity, 10f)
        requireView().findViewById<RecyclerView?>(R.id.subRecyclerView)
            ?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
                ) {
                    // Every tab gets 10 dp on top, right and bottom. Only the first tab also gets
                    // a left gap, and only outside innerMode.
                    val position = parent.getChildAdapterPosition(view)
                    if (position == 0) {
                        if (!args.getBooleanValue("innerMode")) {
                            outRect.left = space
                        }
                    }
                    outRect.top = space
                    outRect.right = space
                    outRect.bottom = space
                }
            })

        requireView().findViewById<LinearLayout?>(R.id.dataView)?.alpha = 0f

        // Kept in a field so refreshVisibleItemSilent can query the visible range.
        layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val view = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        view.layoutManager = layoutManager
        adapter = MyAdapter()

        adapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Turned off until initNet finishes; see there.
        adapter.isUseEmpty(false)


        val footerView = LayoutInflater.from(activity).inflate(R.layout.layout_match_odds_footer, null)
        // The footer follows the data rows; refreshVisibleItemSilent's upper bound keeps it out of
        // rebinding.
        adapter.setFooterView(footerView)

        // innerMode shrinks the top spacer to 1 px, shows the company label and paints the footer
        // white. Otherwise the spacer is 10 dp, the label is gone and the footer is transparent.
        if (args.getBooleanValue("innerMode")) {
            val topSpace = requireView().findViewById<View>(R.id.topSpace)
            (topSpace?.layoutParams as? LinearLayout.LayoutParams)?.height = 1
            requireView().findViewById<SafeTextView?>(R.id.companyLabel)?.visibility = View.VISIBLE
            footerView.setBackgroundColor(Color.WHITE)
        } else {
            val topSpace = requireView().findViewById<View>(R.id.topSpace)
            (topSpace?.layoutParams as? LinearLayout.LayoutParams)?.height =
                AppUiUtils.dpToPx(activity, 10f)
            requireView().findViewById<SafeTextView?>(R.id.companyLabel)?.visibility = View.GONE
            footerView.setBackgroundColor(Color.TRANSPARENT)
        }

        // The oddsType values 1 to 4 set here are the cases that convert and itemClick switch on.
        val sub = ArrayList<JsonObject>()
        sub.add(JsonObject().also {
            it.put("name", getStringSafe(R.string.mid_1x2))
            it.put("oddsType", 1)
        })
        sub.add(JsonObject().also {
            it.put("name", getStringSafe(R.string.full_ya_pan))
            it.put("oddsType", 2)
        })
        sub.add(JsonObject().also {
            it.put("name", getStringSafe(R.string.full_da_xiao_qiu))
            it.put("oddsType", 3)
        })
        if (sportType == 0) {
            sub.add(JsonObject().also {
                it.put("name", getStringSafe(R.string.corner))
                it.put("oddsType", 4)
            })
        }
        subAdapter.setNewData(sub)

        // Any other sport type registers nothing, so its list never refreshes from broadcasts.
        when (sportType) {
            0 -> {
                LocalBroadcastManager.getInstance(activity).registerReceiver(
                    localReceiver, IntentFilter("ACTION_ON_NEW_MATCH_INFO")
                )
            }

            1 -> {
                LocalBroadcastManager.getInstance(activity).registerReceiver(
                    localReceiver, IntentFilter("ACTION_ON_NEW_BK_MATCH_INFO")
                )
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun tryRefresh(qg: JsonObject?) {
        // Counted before the guards, so events that are ignored still build toward the threshold.
        eventCount++
        if (adapter.data.isEmpty()) {
            return
        }
        if (qg == null) {
            return
        }
        if (isRemoving) {
            return
        }
        if (isDetached) {
            return
        }
        if (isHidden) {
            return
        }
        if (!isVisible) {
            return
        }
        if (!isAdded) {
            return
        }
        if (!isResumed) {
            return
        }
        if (!userVisibleHint) {
            return
        }
        // With a visible, resumed fragment, events 1 to 3 do nothing and event 4 reloads.
        // initNetForOdds then resets the count, so the next reload needs four more events. If
        // three or more arrived while hidden, the first visible one reloads at once.
        if (eventCount >= 4) {
            initNetForOdds()
        }
    }

    /**
     * An inner class, so binding reads the fragment's selectedCompany, sportType, info and popup
     * flags directly.
     */
    inner class MyAdapter :
        BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_match_odds) {

        // Opens the odds detail page; the tab's odds type is mapped to the detail page's type.
        val itemClick = View.OnClickListener { view ->
            val data = view.tag as JsonObject
            // Tabs map to detail types as 1 to 3, 2 to 1, 3 to 2 and 4 to 4. Any other value opens
            // nothing.
            val oddsType = selectedCompany?.getIntValue("oddsType") ?: 1
            when (oddsType) {
                1 -> InnerOddsInfoActivity.startActivity(
                    activity, info?.getLongValue("matchId"), sportType, 3,
                    data.getLongValue("providerId"), data.getString("name")
                )

                2 -> InnerOddsInfoActivity.startActivity(
                    activity, info?.getLongValue("matchId"), sportType, 1,
                    data.getLongValue("providerId"), data.getString("name")
                )

                3 -> InnerOddsInfoActivity.startActivity(
                    activity, info?.getLongValue("matchId"), sportType, 2,
                    data.getLongValue("providerId"), data.getString("name")
                )

                4 -> InnerOddsInfoActivity.startActivity(
                    activity, info?.getLongValue("matchId"), sportType, 4,
                    data.getLongValue("providerId"), data.getString("name")
                )
            }
        }

        /**
         * The link comes from the logo's tag_001, set in convert. An exception from startActivity,
         * such as when no app can handle the link, is printed and swallowed.
         */
        val companyClick = View.OnClickListener { view ->
            val linkUrl = view.getTag(R.id.tag_001) as? String
            if (linkUrl != null) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(linkUrl)
                try {
                    this@FragmentMatchOdds.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Shows the provider as a logo or a name, fills the win, middle and lose columns for the
         * current tab, then sets the hint bubble and the row click. The same three columns are
         * reused for every market.
         */
        public override fun convert(helper: BaseViewHolder, item: JsonObject) {
            val hg: JsonObject = item
            val imgUrl = hg.getString("imgUrl")
            val companyLogo = helper.getView<ImageView>(R.id.companyLogo)
            // With no image, the name text takes the logo's place; setVisible keeps the hidden
            // view's space by using INVISIBLE.
            if (imgUrl.isNullOrEmpty()) {
                helper.setVisible(R.id.companyName, true)
                helper.setText(R.id.companyName, hg.getString("name"))
                helper.setVisible(R.id.companyLogo, false)
            } else {
                helper.setVisible(R.id.companyName, false)
                helper.setVisible(R.id.companyLogo, true)
                val request = Glide.with(this@FragmentMatchOdds).load(imgUrl)
                    .placeholder(R.drawable.shape_c_4_eeeeee).error(R.drawable.shape_c_4_eeeeee)
                    .centerCrop()
                val transitionOptions = ImageTransitionOptions()
                transitionOptions.transition(MyApp.transitionFactory)
                request.transition(transitionOptions).into(companyLogo)
                val linkUrl = hg.getString("linkUrl")
                // An empty link only makes the logo unclickable; a non-empty one stores the link
                // for companyClick.
                if (linkUrl.isNullOrEmpty()) {
                    companyLogo.isClickable = false
                } else {
                    companyLogo.setTag(R.id.tag_001, linkUrl)
                    companyLogo.setOnClickListener(companyClick)
                }
            }

            val winOdds = helper.getView<TextView>(R.id.winOdds)
            val winIv = helper.getView<ImageView>(R.id.winIv)
            val overOdds = helper.getView<TextView>(R.id.overOdds)
            val overIv = helper.getView<ImageView>(R.id.overIv)
            val loseOdds = helper.getView<TextView>(R.id.loseOdds)
            val loseIv = helper.getView<ImageView>(R.id.loseIv)

            val oddsType = selectedCompany?.getIntValue("oddsType") ?: 1
            when (oddsType) {
                // 1x2: three prices, with the last seen values controlling the arrows. In this
                // library's holder, setGone(id, true) makes a view visible, so the X label is
                // shown here.
                1 -> {
                    helper.setText(R.id.winName, getStringSafe(R.string.odds_1))
                    initOdds(
                        ValueConverter.castToDouble(hg.get("winOdds")),
                        winOdds,
                        1,
                        false,
                        winIv,
                        ValueConverter.castToDouble(hg.get("winOddsLast"))
                    )

                    helper.setBackgroundRes(R.id.overView, R.drawable.shape_c_4_f7f8f8)
                    helper.setGone(R.id.overName, true)
                    helper.setText(R.id.overName, getStringSafe(R.string.odds_x))
                    overOdds.setTextColor(Color.BLACK)
                    // Only sport type 0 shows the middle draw column; every other type hides it.
                    if (sportType == 0) {
                        helper.setGone(R.id.overView, true)
                    }else{
                        helper.setGone(R.id.overView, false)
                    }
                    initOdds(
                        ValueConverter.castToDouble(hg.get("drawOdds")),
                        overOdds,
                        1,
                        false,
                        overIv,
                        ValueConverter.castToDouble(hg.get("drawOddsLast"))
                    )

                    helper.setText(R.id.loseName, getStringSafe(R.string.odds_2))
                    initOdds(
                        ValueConverter.castToDouble(hg.get("loseOdds")),
                        loseOdds,
                        1,
                        false,
                        loseIv,
                        ValueConverter.castToDouble(hg.get("loseOddsLast"))
                    )
                }

                // Handicap: the middle column shows the line and the sides show prices.
                // getDoubleValue yields 0 for a missing line, which gives no sign.
                2 -> {
                    val asiaHandicap = hg.getDoubleValue("asiaHandicap")
                    // The line is shown unsigned, and each side gets its own sign. For a line of
                    // -0.5, home reads "- value" and away reads "+ value".
                    val sign1 = if (asiaHandicap > 0.0) "+" else if (asiaHandicap < 0.0) "-" else ""
                    val asiaStr = MainActivity.getShowOddsString(
                        activity,
                        (asiaHandicap),
                        0,
                        true
                    ).let {
                        it.replace("-", "").replace("+", "")
                    }
                    val homeWinOdds = ValueConverter.castToDouble(hg.get("homeWinOdds"))
                    // Without a home price the label is just the team word, with no line.
                    helper.setText(
                        R.id.winName,
                        if (homeWinOdds == null) getStringSafe(R.string.home_team)
                        else "${getStringSafe(R.string.home_team)} $sign1$asiaStr"
                    )
                    initOdds(
                        homeWinOdds,
                        winOdds,
                        0,
                        false,
                        winIv,
                        ValueConverter.castToDouble(hg.get("homeWinOddsLast"))
                    )

                    // Grey text, no background and a hidden label set the line column apart, and
                    // this also undoes the 1x2 styling on recycled rows.
                    helper.setBackgroundRes(R.id.overView, 0)
                    helper.setGone(R.id.overName, false)
                    overOdds.setTextColor(0xFF7F8C8D.toInt())
                    helper.setGone(R.id.overView, true)
                    initOdds(
                        ValueConverter.castToDouble(hg.get("asiaHandicap")),
                        overOdds,
                        0,
                        true,
                        overIv,
                        ValueConverter.castToDouble(hg.get("asiaHandicapLast"))
                    )

                    // Mirrors sign1, because the away side takes the opposite line.
                    val sign2 = if (asiaHandicap > 0.0) "-" else if (asiaHandicap < 0.0) "+" else ""
                    // The away label checks the away price, like the home label does.
                    val asiaHandicap2 = ValueConverter.castToDouble(hg.get("awayWinOdds"))
                    helper.setText(
                        R.id.loseName,
                        if (asiaHandicap2 == null) getStringSafe(R.string.away_team)
                        else "${getStringSafe(R.string.away_team)} $sign2$asiaStr"
                    )
                    initOdds(
                        ValueConverter.castToDouble(hg.get("awayWinOdds")),
                        loseOdds,
                        0,
                        false,
                        loseIv,
                        ValueConverter.castToDouble(hg.get("awayWinOddsLast"))
                    )
                }

                // Over/under: the line in the middle, over on the left, under on the right. Format
                // type 2 is used, and only minus signs are removed.
                3 -> {
                    val bigSmallHandicap = hg.getDoubleValue("bigSmallHandicap")
                    val asiaStr = MainActivity.getShowOddsString(
                        activity,
                        (bigSmallHandicap),
                        2,
                        true
                    ).let {
                        it.replace("-", "")
                    }
                    val bigOdds = ValueConverter.castToDouble(hg.get("bigOdds"))
                    helper.setText(
                        R.id.winName,
                        if (bigOdds == null) "-" else "${getStringSafe(R.string.over)} $asiaStr"
                    )
                    initOdds(
                        bigOdds, winOdds, 2, false, winIv, ValueConverter.castToDouble(hg.get("bigOddsLast"))
                    )

                    helper.setBackgroundRes(R.id.overView, 0)
                    helper.setGone(R.id.overName, false)
                    overOdds.setTextColor(0xFF7F8C8D.toInt())
                    helper.setGone(R.id.overView, true)
                    initOdds(
                        ValueConverter.castToDouble(hg.get("bigSmallHandicap")),
                        overOdds,
                        2,
                        true,
                        overIv,
                        ValueConverter.castToDouble(hg.get("bigSmallHandicapLast"))
                    )

                    val smallOdds = ValueConverter.castToDouble(hg.get("smallOdds"))
                    helper.setText(
                        R.id.loseName,
                        if (smallOdds == null) "-" else "${getStringSafe(R.string.under)} $asiaStr"
                    )
                    initOdds(
                        smallOdds,
                        loseOdds,
                        2,
                        false,
                        loseIv,
                        ValueConverter.castToDouble(hg.get("smallOddsLast"))
                    )
                }

                // Corners: the same layout as over/under, read from the corner keys; this tab
                // exists only for sport type 0.
                4 -> {
                    val cornerHandicap = hg.getDoubleValue("cornerHandicap")
                    val asiaStr = MainActivity.getShowOddsString(
                        activity,
                        (cornerHandicap),
                        2,
                        true
                    ).let {
                        it.replace("-", "")
                    }
                    val cornerBigOdds = ValueConverter.castToDouble(hg.get("cornerBigOdds"))
                    helper.setText(
                        R.id.winName,
                        if (cornerBigOdds == null) "-" else "${getStringSafe(R.string.over)} $asiaStr"
                    )
                    initOdds(
                        cornerBigOdds,
                        winOdds,
                        2,
                        false,
                        winIv,
                        ValueConverter.castToDouble(hg.get("cornerBigOddsLast"))
                    )

                    helper.setBackgroundRes(R.id.overView, 0)
                    helper.setGone(R.id.overName, false)
                    overOdds.setTextColor(0xFF7F8C8D.toInt())
                    helper.setGone(R.id.overView, true)
                    initOdds(
                        ValueConverter.castToDouble(hg.get("cornerHandicap")),
                        overOdds,
                        2,
                        true,
                        overIv,
                        ValueConverter.castToDouble(hg.get("cornerHandicapLast"))
                    )

                    val cornerSmallOdds: Double? = ValueConverter.castToDouble(hg.get("cornerSmallOdds"))
                    helper.setText(
                        R.id.loseName,
                        if (cornerSmallOdds == null) "-" else "${getStringSafe(R.string.under)} $asiaStr"
                    )
                    initOdds(
                        cornerSmallOdds,
                        loseOdds,
                        2,
                        false,
                        loseIv,
                        ValueConverter.castToDouble(hg.get("cornerSmallOddsLast"))
                    )
                }

            }

            // Every row's bubble is tagged with its position and hidden unless it is row 0 while
            // needShowPopup is set. Hiding it in the else branch also clears a bubble left on a
            // recycled row.
            val hintBubble = helper.getView<View?>(R.id.hintBubble)
            val closePopup = helper.getView<View?>(R.id.closePopup)
            hintBubble?.tag = helper.absoluteAdapterPosition
            if (helper.absoluteAdapterPosition == 0 && needShowPopup) {
                this@FragmentMatchOdds.hintBubble = hintBubble
                this@FragmentMatchOdds.closePopup = closePopup
                // Row 0's bubble views stay in the fragment fields either way, and notShowPopup
                // only decides whether this bind hides it.
                if (notShowPopup) {
                    hintBubble?.isGone = true
                }
            } else {
                hintBubble?.isGone = true
            }


            // itemClick reads this tag to get the provider's id and name.
            helper.getView<View>(R.id.itemMain).tag = hg
            helper.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
        }

        /**
         * Writes a formatted value and a change arrow. A null value shows "-" with no arrow. The
         * arrow is hidden first, then set to up when the value rose (1.95 against a last 1.90) or
         * down when it fell. It stays hidden when the value is unchanged or there is no last
         * value.
         */
        private fun initOdds(
            d1: Double?, involveObj: TextView?, Odds_: Int, start: Boolean,
            arrowImg: ImageView?, lastOdds: Double?,
        ) {
            if (d1 == null) {
                involveObj?.text = "-"
                arrowImg?.visibility = View.GONE
                return
            }
            involveObj?.text = MainActivity.getShowOddsString(activity, d1, Odds_, start)
            if (arrowImg != null) {
                arrowImg.visibility = View.GONE
                if (lastOdds == null) {
                    return
                }
                if (d1 > lastOdds) {
                    arrowImg.visibility = View.VISIBLE
                    arrowImg.setImageResource(R.mipmap.odds_up)
                } else if (d1 < lastOdds) {
                    arrowImg.visibility = View.VISIBLE
                    arrowImg.setImageResource(R.mipmap.odds_down)
                }
            }
        }
    }

    /**
     * Arguments are read back as "data" in onCreate, and as "sportType" and "innerMode" by the
     * view setup. A null sportType becomes -1, which matches no sport branch.
     */
    companion object {
        fun newInstance(
            info: JsonObject?, sportType: Int?, innerMode: Boolean,
        ): FragmentMatchOdds {
            return FragmentMatchOdds().apply {
                arguments = Bundle().apply {
                    putString("data", info?.toJSONString())
                    putInt("sportType", sportType ?: -1)
                    putBoolean("innerMode", innerMode)
                }
            }
        }
    }

    /**
     * Lets other code open the detail page for a row view; v must carry a JsonObject tag, or the
     * cast in itemClick throws.
     */
    fun openOddsDetail(v: View) = adapter.itemClick.onClick(v)
}
