/*
 * Shows a league's standings as a horizontal strip of stage tabs above a child content area. The
 * arguments carry the league id, the chosen season as JSON, the sport type and a team id. onCreate
 * parses the season, and initNet turns it into tabs the first time the page becomes visible.
 * Picking a tab in selectStage puts a knockout fragment, a score fragment or an empty fragment
 * into the content area. A local broadcast carrying a new season for the same league and sport
 * replaces the season and rebuilds the tabs, at once if the page is visible or on its next visible
 * pass through needRefresh.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.util.AppUiUtils
import com.supascore.app.R
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.alibaba.fastjson.util.TypeUtils as ValueCasts

class FragmentLeagueIntegral : LazyFragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            info: JsonObject?,
            selectSaiJi: JsonObject?,
            sportType: Int?,
            targetTeamId: Long?
        ): FragmentLeagueIntegral {
            val fragment = FragmentLeagueIntegral()
            val bundle = Bundle()
            // Only the id of info is stored. Every later use of info reads just that id.
            bundle.putString("info", JsonObject().apply {
                put("id", info?.getLongValue("id"))
            }.toJSONString())
            bundle.putString("selectSaiJi", selectSaiJi?.toJSONString())
            // A null sport becomes 0, which the receiver matches against football broadcasts.
            bundle.putInt("sportType", sportType ?: 0)
            // A missing team id is stored as -1 and passed on to the score fragment as-is.
            bundle.putLong("targetTeamId", targetTeamId ?: -1)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These lazy reads depend on the arguments set by newInstance and must not run before the
     * fragment has them.
     */
    private val info: JsonObject? by lazy { JsonParser.parseObject(args.getString("info")) }
    private val sportType: Int by lazy { args.getIntValue("sportType") }
    private val targetTeamId: Long? by lazy { args.getLongValue("targetTeamId") }

    /**
     * Holds the current season. initNet reads it, and a matching broadcast overwrites it. When it
     * is null, initNet builds no tabs and the content shows FragmentEmpty.
     */
    private var saiJi: JsonObject? = null
    /**
     * The tab object now shown. onStageClick compares against it by identity.
     */
    private var selectedStage: JsonObject? = null
    /**
     * Set in onViewCreated. initNet and selectStage use it, so neither may run before the view
     * exists.
     */
    private lateinit var adapter: FragmentBKLianSaiJiFen.TabAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parsed here as a plain var rather than lazily, so the receiver can replace it later.
        saiJi = JsonParser.parseObject(args.getString("selectSaiJi"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.f_league_integral, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        try {
            // Exceptions from building the tabs are caught and dropped here, which leaves the
            // previous tabs and content in place.
            if (!isAdded || isDetached) return
            initNet()
        } catch (e: Exception) {
        }
    }

    /**
     * Set by the receiver when a new season arrives while the page is hidden. It is cleared and
     * acted on in the next onUserVisible.
     */
    private var needRefresh = false
    override fun onUserVisible() {
        super.onUserVisible()

        if (needRefresh) {
            needRefresh = false
            onFirstUserVisible()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.recyclerView).run {
            // Tabs scroll sideways in a single row.
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            this@FragmentLeagueIntegral.adapter = FragmentBKLianSaiJiFen.TabAdapter(
                activity,
                View.OnClickListener { onStageClick(it) }
            ).apply {
                bindToRecyclerView(this@run)
            }

            val space = AppUiUtils.dpToPx(activity, 10f)
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Only the first item gets a left gap, while every item gets a right gap.
                    // Neighbouring tabs are therefore one space apart, not two.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = space
                    }
                    outRect.top = space
                    outRect.right = space
                    outRect.bottom = space
                }
            })
        }

        // The receiver is registered with the view and removed when the view lifecycle reaches
        // ON_DESTROY, so it never outlives the view.
        LocalBroadcastManager.getInstance(activity).registerReceiver(localReceiver, IntentFilter()
            .apply {
                addAction("ACTION_ON_SAI_JI_SELECTED")
                addAction("ACTION_ON_SAI_JI_SELECTED_BK")
            })
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    LocalBroadcastManager.getInstance(activity)
                        .unregisterReceiver(localReceiver)
                }
            }
        })
    }

    private val localReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 0 = football, 1 = basketball
            val actionType = when (intent.action ?: return) {
                "ACTION_ON_SAI_JI_SELECTED" -> 0
                "ACTION_ON_SAI_JI_SELECTED_BK" -> 1
                else -> return
            }

            // An intent without an id yields -1.
            var id = intent.getLongExtra("id", -1L)
            val saiJi = JsonParser.parseObject(intent.getStringExtra("saiJi"))
            // The league id and the sport must both match. For example, a basketball broadcast
            // (actionType 1) is ignored by a page whose sportType is 0.
            if ((id == this@FragmentLeagueIntegral.info?.getLongValue("id")) && sportType == actionType) {
                this@FragmentLeagueIntegral.saiJi = saiJi
                // A visible page rebuilds at once. A hidden one defers the rebuild to
                // onUserVisible.
                if (userVisibleHint) {
                    onFirstUserVisible()
                } else {
                    needRefresh = true
                }
            }
        }
    }

    /**
     * Builds one tab object per entry and hands the list to the adapter, then selects the tab
     * marked isFirst.
     */
    private fun initNet() {
        val newData = JsonArray()
        saiJi?.let { saiJi ->
            if (saiJi.getIntValue("isGroup") == 1) {
                // Stages whose score flag is false get no tab.
                val stageList = saiJi.getJSONArray("stageList")
                    ?.filter { (it as JsonObject).getBooleanValue("score") }
                // Stages sharing a name form one group tab
                val groupMap =
                    stageList?.groupBy { (it as JsonObject).getString("name") }

                // groupBy keeps names in the order they first appear, so tab order follows
                // stageList. A group is marked isFirst if any of its stages has the season's
                // currStageId.
                groupMap?.forEach { entry ->
                    var isFirst = false
                    entry.value.forEach {
                        if ((it as JsonObject).getString("id") == saiJi.getString("currStageId")) {
                            isFirst = true
                        }
                    }
                    // The group tab takes its name from the first stage in the group, and the
                    // whole group goes into groupList.
                    val stage = entry.value[0] as JsonObject
                    newData.add(JsonObject().apply {
                        put("name", stage.getString("name"))
                        put("isGroup", 1)
                        put("matchUps", 0)
                        put("groupList", entry.value)
                        put("seasonId", saiJi.getLongValue("id"))
                        put("isFirst", isFirst)
                        if (isFirst) {
                            put("currRound", saiJi.getString("currRound"))
                        }
                    })
                }
            } else {
                val stageList = saiJi.getJSONArray("stageList")
                    ?.filter { (it as JsonObject).getBooleanValue("score") }
                val currStageId = saiJi.getString("currStageId") ?: ""
                stageList?.forEach {
                    val stage = it as JsonObject
                    // Stages outside group mode become tabs themselves and are changed in place
                    // inside the parsed season.
                    stage.put("isGroup", 0)
                    stage.put("matchUps", 0)
                    stage.put("seasonId", saiJi.getLongValue("id"))
                    stage.put("isFirst", currStageId == stage.getString("id"))
                    if (stage.getBooleanValue("isFirst")) {
                        stage.put("currRound", saiJi.getString("currRound"))
                    }
                    newData.add(stage)
                }
            }

            // The knockout tab is appended last and carries no isFirst flag, so the default pick
            // lands on it only when it is the sole tab.
            if (saiJi.getIntValue("matchUps") == 1) {
                newData.add(JsonObject().apply {
                    put("name", getStringSafe(R.string.knockout))
                    put("isGroup", 0)
                    put("matchUps", 1)
                    put("seasonId", saiJi.getLongValue("id"))
                })
            }
        }

        // When saiJi is null this installs an empty list, which clears any old tabs.
        adapter.setNewData(newData.toJavaList(JsonObject::class.java))

        // For example, with tabs [A, B(isFirst), Knockout] this selects B. If no tab has isFirst
        // it selects A, and an empty list passes null, which shows FragmentEmpty.
        selectStage(
            if (adapter.data.isNotEmpty()) (adapter.data.indexOfFirst { (it as JsonObject).getBooleanValue("isFirst") }
                .let { if (it < 0) 0 else it })
                .let { adapter.data[it] as JsonObject? }
            else null
        )
    }

    fun onStageClick(view: View) {
        // The clicked view's tag must hold the stage JSON, or the cast throws.
        val stage = view.tag as JsonObject
        // Clicking the already-selected tab does nothing, so its child fragment is not recreated.
        if (stage !== selectedStage) {
            selectStage(stage)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectStage(stage: JsonObject?) {
        selectedStage = stage
        adapter.setSelected(selectedStage)
        // All tabs are redrawn so that the highlight moves from the old tab to the new one.
        adapter.notifyDataSetChanged()

        val info = info
        val id = info?.getLongValue("id")
        val selectedStage = selectedStage

        var fragment: Fragment? = null
        // A missing league id or stage leaves fragment null, which shows FragmentEmpty.
        if (id != null && selectedStage != null) {
            // The knockout tab opens FragmentLeagueKnockout with the league id and the stage's
            // seasonId, each cast to Long.
            if (selectedStage.getIntValue("matchUps") == 1) {
                fragment = FragmentLeagueKnockout.newInstance(
                    info?.let { ValueCasts.castToLong(it.get("id")) },
                    this.selectedStage?.let { ValueCasts.castToLong(it.get("seasonId")) },
                    sportType
                )
            } else {
                // Both group and plain stages use the same score fragment, which receives the
                // whole tab object. Any other isGroup value leaves fragment null.
                when (selectedStage.getIntValue("isGroup")) {
                    0, 1 -> {
                        fragment = FragmentFBLeagueIntegralScore.newInstance(
                            id,
                            this.selectedStage,
                            targetTeamId
                        )
                    }
                }
            }
        }

        // commitAllowingStateLoss lets a selection made after state was saved go through without
        // throwing, though the change can be lost on restore.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.frameLayoutContent,
                fragment ?: FragmentEmpty()
            )
            .commitAllowingStateLoss()
    }
}
