/*
 * Shows a team's roster as a list of position groups, each rendering its players in a nested list.
 * onCreate sets up the title bar, swipe refresh and outer RecyclerView with MyAdapter, then starts
 * the first load through initNet(1). initNet runs FetchCoachGroupsCoroutine on the IO dispatcher
 * and, back on the main thread, stops the spinner and replaces or appends groups. MyAdapter hands
 * each group's "data" array to a PlayerAdapter kept on the row's inner RecyclerView, and tapping a
 * player with an id opens the player detail screen.
 */
package com.app.alescore

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.app.MyApp
import com.app.alescore.fragment.FragmentBKPlayerXinXi
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageTransitionOptions
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.ResourceIds

class BasketballTeamPlayerActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context, id: Long) {
            val intent = Intent(context, BasketballTeamPlayerActivity::class.java)
            // The team id travels as the "id" extra, which the fetch reads back with -1 as the
            // fallback when it is absent.
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    /**
     * Advanced only when a page yields data: always on page 1, and on later pages only when the
     * list is non-empty.
     */
    private var currentPage: Int = 1;
    private lateinit var adapter: MyAdapter

    /**
     * Codes 1 to 7 map to localized labels; any other value falls back to the unknown label.
     */
    private fun getTypeDesc(type: Int): String {
        return when (type) {
            1 -> resources.getString(R.string.loan)
            2 -> resources.getString(R.string.loan_end)
            3 -> resources.getString(R.string.transfer)
            4 -> resources.getString(R.string.retired)
            5 -> resources.getString(R.string.draft)
            6 -> resources.getString(R.string.release)
            7 -> resources.getString(R.string.sign)
            else -> resources.getString(R.string.unknown)
        }
    }

    /**
     * The page number is used only here, to choose between replacing and appending; it is not
     * passed to the fetch.
     */
    private fun initNet(page: Int) {
        // Resolved on the main thread before the IO switch; the fetch uses it as the position
        // label of the coach group.
        val coach: String = getString(R.string.coach)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val net = async(Dispatchers.IO) {
                FetchCoachGroupsCoroutine(this@BasketballTeamPlayerActivity, coach)
            }
            val groups: JsonArray? = net.await()
            // The spinner stops on every outcome, before any data is applied.
            AppUiUtils.stopRefresh(findViewById(ResourceIds.refreshLayout))
            // The empty view was disabled in onCreate so it would not flash during the first load;
            // from now on an empty result shows it.
            adapter.isUseEmpty(true)
            if (groups != null) {
                val list = groups.toJavaList(JsonObject::class.java)
                // For example, page 1 always replaces the data; page 2 with rows appends and
                // completes load-more, and page 2 with an empty list ends load-more.
                if (page == 1) {
                    currentPage = page
                    adapter.setNewData(list)
                } else {
                    if (AppUiUtils.isCollectionNotEmpty(list)) {
                        currentPage = page
                        adapter.addData(list)
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
            } else {
                // Null means the request or parse failed; later pages mark load-more as failed,
                // while page 1 clears the list so the empty view shows.
                if (page > 1) {
                    adapter.loadMoreFail()
                } else {
                    adapter.setNewData(null)
                }
            }
        }
    }

    /**
     * Bound to swipe-to-refresh; it always reloads from page 1.
     */
    private fun refreshFirstPage() {
        initNet(1)
    }

    /**
     * Passed to AppUiUtils.startRefresh for the initial load; it also loads page 1.
     */
    private fun retryFirstPage() {
        initNet(1)
    }

    fun goBack(view: View) {
        this@BasketballTeamPlayerActivity.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_title_refresh_recycler)

        findViewById<LinearLayout>(ResourceIds.titleView).setBackgroundResource(R.color.color_basketball_header)

        // -0x1 is the ARGB int 0xFFFFFFFF, opaque white, used for the title text and the back icon
        // tint.
        findViewById<SafeTextView>(ResourceIds.titleTv).setTextColor(-0x1)
        findViewById<SafeTextView>(ResourceIds.titleTv).setText(getString(R.string.lineup))

        findViewById<ImageView>(ResourceIds.backIv).setColorFilter(-0x1)
        findViewById<ImageView>(ResourceIds.backIv).setOnClickListener(this::goBack)

        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).setColorSchemeColors(
            resources.getColor(R.color.colorAccent)
        )
        findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout).setOnRefreshListener(this::refreshFirstPage)

        findViewById<RecyclerView>(ResourceIds.recyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Stops every row, including the nested lists, from taking focus.
        findViewById<RecyclerView>(ResourceIds.recyclerView).descendantFocusability =
            ViewGroup.FOCUS_BLOCK_DESCENDANTS

        adapter = MyAdapter()
        adapter.bindToRecyclerView(findViewById<RecyclerView>(ResourceIds.recyclerView))
        adapter.setEmptyView(R.layout.layout_empty)
        // Kept off until initNet receives its first response.
        adapter.isUseEmpty(false)

        findViewById<RecyclerView>(ResourceIds.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

                // Only the first row gets a 10dp top gap; the other rows keep zero offsets.
                if (itemPosition == 0) {
                    outRect.top = AppUiUtils.dpToPx(activity, 10f)
                }
            }
        })

        AppUiUtils.startRefresh(findViewById<SwipeRefreshLayout>(ResourceIds.refreshLayout), this::retryFirstPage)
    }

    inner class MyAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_bk_team_zhen_rong) {
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            helper.setText(R.id.position, FragmentBKPlayerXinXi.getPositionDesc(activity, item.getString("position")))

            // Recycled rows keep their inner adapter on the inner RecyclerView, so a PlayerAdapter
            // is created only the first time a row view is bound.
            val view: RecyclerView = helper.getView(R.id.recyclerView)
            var adapter = view.adapter as PlayerAdapter?
            if (adapter == null) {
                adapter = PlayerAdapter()
                adapter.bindToRecyclerView(view)
            }
            // A group without a "data" array passes null, which clears the inner list.
            adapter.setNewData(item.getJSONArray("data")?.toJavaList(JsonObject::class.java))

        }
    }

    inner class PlayerAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_bk_team_zhen_rong_player) {
        override fun convert(helper: BaseViewHolder, item: JsonObject) {
            val image: ImageView = helper.getView(R.id.logo)
            val transitionOptions = ImageTransitionOptions()
            transitionOptions.transition(MyApp.transitionFactory)
            Glide.with(this@BasketballTeamPlayerActivity).load(item.getString("logo")).placeholder(R.mipmap.no_login_user_logo)
                .error(R.mipmap.no_login_user_logo).transform(CircleCrop()).transition(transitionOptions).into(image)
            helper.setText(R.id.name, item.getString("name"))
            helper.setText(R.id.desc, item.getString("worth"))
            // The number view is hidden by default because row views are recycled; it is shown
            // again only when this player has a shirt number.
            helper.setGone(R.id.number, false)
            val shirtNum: CharSequence? = item.getString("shirtNum")
            if (shirtNum != null) {
                helper.setGone(R.id.number, true)
                helper.setText(R.id.number, shirtNum)
            }

            // Coach entries built by the fetch carry no "id", so the coach row stays unclickable.
            val isNotEmptyId: Boolean = AppUiUtils.isNonEmptyString(item.getString("id"))

            if (isNotEmptyId) {
                // The item is stored as the view tag so the single shared listener can find which
                // player was tapped.
                helper.setTag(R.id.itemMain, item).getView<View>(R.id.itemMain).setOnClickListener(itemClick)
            } else {
                helper.getView<View>(R.id.itemMain).isClickable = false
            }
        }

        /**
         * One listener instance is shared by every row; it identifies the row through the view
         * tag.
         */
        val itemClick: View.OnClickListener = View.OnClickListener { view: View ->
            onItemClick(activity, view)
        }

        private fun onItemClick(activity: BaseActivity, view: View) {
            // The tag is set only on rows with a non-empty id, so every clickable row has one.
            val item: JsonObject = view.tag as JsonObject
            // Passes the player's id, logo and name; the remaining arguments are fixed values.
            BasketballPlayerInfoActivity.start2(
                activity,
                item.getLongValue("id"),
                item.getString("logo"),
                item.getString("name"),
                null as String?,
                null as String?,
                0
            )
        }
    }
}
