/*
 * Shows a list of football leagues as tappable rows with letter-label rows between them, and
 * returns the ids of the ticked leagues to the hosting activity. newInstance puts the raw JSON
 * strings and the page number into the arguments, and the lazy properties parse them on first use.
 * onViewCreated must build the adapter before initNet runs on first visibility, because the loaded
 * rows go straight into that adapter. Each row is a JsonObject: its "itemType" picks the layout,
 * and its "selected" flag is changed in place by row taps and the two bulk buttons. After every
 * change, initSumCount re-evaluates the OK button.
 */
package com.app.alescore.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.widget.MyLoadMoreView
import com.app.alescore.widget.SafeTextView
import com.app.alescore.widget.SideBar
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.supascore.app.R
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.ImageBinder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as ImageLoadOptions
import com.alibaba.fastjson.JSONArray as JsonArray
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.chad.library.adapter.base.util.MultiTypeDelegate
import unnamed.TextBinder

class FragmentFBLeagueFilter : LazyFragment() {
  companion object {
    /**
     * The row's "itemType" field is compared with these values, and ItemTypeDelegate maps them to
     * the two row layouts.
     */
    private const val TYPE_ITEM  = 0
    private const val TYPE_LABEL = 1

    /**
     * Only the raw strings and the page number are stored here; parsing waits until a lazy
     * property is first read.
     */
    fun newInstance(
      leagueJsonArray:String?, selectedArrayJSON:String?, selectedPage:Int
    ):FragmentFBLeagueFilter {
      val instance = FragmentFBLeagueFilter()
      val args     = Bundle()
      args.putString("leagueJsonArray", leagueJsonArray)
      args.putString("selectedArrayJSON", selectedArrayJSON)
      args.putInt("selectedPage", selectedPage)
      instance.arguments = args
      return instance
    }
  }

  /**
   * Parsed once, on first access, from the string stored by newInstance.
   */
  internal val leagueOpts: JsonArray by lazy {
    JsonParser.parseArray(args.getString("leagueJsonArray"))
  }

  internal val leagueSelectedArray: JsonArray? by lazy {
    JsonParser.parseArray(args.getString("selectedArrayJSON"))
  }

  private lateinit var adapter: MyAdapter

  /**
   * Not used for display; confirmSelection passes it back unchanged in the result intent.
   */
  internal val selectedPage by lazy {
    args.getIntValue("selectedPage")
  }

  private fun initNet() {
    // Running in lifecycleScope cancels the load with the fragment's lifecycle, and failures go to
    // the shared error handler.
    lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
      // The LeagueOptionsNet object itself is the coroutine block, and its result is cast to a row
      // list below.
      val listData = async(block = LeagueOptionsNet(this@FragmentFBLeagueFilter))
      adapter.setNewData(listData.await() as List<JsonObject>?)
      // Re-evaluated after loading because incoming rows may already carry selected=true.
      initSumCount()
      scrollToPosition(0)
    }
  }

  // Enables the OK button only while at least one league is selected.
  @SuppressLint("SetTextI18n")
  private fun initSumCount() {
    // Becomes true at the first selected item row; label rows never count. For example, rows
    // [label, item unselected, item selected] give true.
    var isAll = false
    adapter.data.let {
      for (item in it) {
        if (item.getIntValue("itemType") == TYPE_ITEM) {
          if (item.getBooleanValue("selected")) {
            isAll = true
            continue
          }
          item.getIntValue("matchCount")
        }
      }
    }
    requireView().findViewById<SafeTextView>(R.id.ok).isEnabled = isAll
  }

  /**
   * The load-more callback ends at once, so no further pages are ever requested.
   */
  private fun finishLoadMore() {
    adapter.loadMoreEnd()
  }

  /**
   * Index 0 always jumps to the top. Otherwise it finds the first row whose "tag" equals the
   * letter: if "C" matches the row at position 7, it scrolls there. With no match, i stays -1 and
   * nothing scrolls.
   */
  private fun scrollToTag(index:Int, tag:String?) {
    val positionIndex = if (index == 0) {
      0
    } else {
      var i = -1
      val j = adapter.data.size
      for (k in 0 until j) {
        if (tag == adapter.data[k].getString("tag")) {
          i = k
          break
        }
      }
      i
    }
    if (positionIndex >= 0) {
      scrollToPosition(positionIndex)
    }
  }

  /**
   * Only item rows are marked; label rows keep their data.
   */
  private fun selectAll(v: View) {
    adapter.data.let {
      for (item in it) {
        if (item.getIntValue("itemType") == TYPE_ITEM) {
          item.put("selected", true)
        }
      }
    }
    adapter.notifyDataSetChanged()
    initSumCount()
  }

  /**
   * Flips each item row separately, so 3 selected out of 5 become the other 2.
   */
  private fun invertSelection(v:View) {
    adapter.data.let {
      for (item in it) {
        if (item.getIntValue("itemType") == TYPE_ITEM) {
          item.put("selected", !item.getBooleanValue("selected"))
        }
      }
    }
    adapter.notifyDataSetChanged()
    initSumCount()
  }

  /**
   * Ids are collected in adapter order. isAll stays true only when no item row is unselected,
   * which includes a list with no item rows at all.
   */
  fun confirmSelection(v: View) {
    val intent  = Intent()

    val selectedIds = JsonArray()
    var isAll = true
    adapter.data.let {
      for (item in it) {
        if (item.getIntValue("itemType") == TYPE_ITEM) {
          if (item.getBooleanValue("selected")) {
            selectedIds.add(item.getLongValue("id"))
          } else {
            isAll = false
          }
        }
      }
    }
    intent.putExtra("leagueJsonArray", selectedIds.toJSONString())
    intent.putExtra("isAll", isAll)
    intent.putExtra("selectedPage", selectedPage)

    // The result is set before finish so the caller receives it.
    activity.setResult(Activity.RESULT_OK, intent)
    activity.finish()
  }

  /**
   * Only a LinearLayoutManager is handled, and an offset of 0 pins the row to the top edge rather
   * than just bringing it into view.
   */
  private fun scrollToPosition(position: Int) {
    val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerView)
      .layoutManager
    when (layoutManager) {
      is LinearLayoutManager -> {
        layoutManager.scrollToPositionWithOffset(position, 0)
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.f_fb_league_filter, container, false)

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Loading waits until the fragment is first shown to the user, not when it is created.
   */
  override fun onFirstUserVisible() {
    super.onFirstUserVisible()
    initNet()
  }

  @SuppressLint("NotifyDataSetChanged")
  override fun onViewCreated(
    view: View, savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<RecyclerView>(R.id.recyclerView)?.run {
      // scrollToPosition relies on this being a LinearLayoutManager; any other manager makes it do
      // nothing.
      layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
    }

    adapter = MyAdapter()
    adapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
    adapter.setEmptyView(R.layout.layout_empty)
    // The empty view is registered but switched off, so an empty list shows nothing.
    adapter.isUseEmpty(false)
    adapter.setLoadMoreView(MyLoadMoreView())
    adapter.setOnLoadMoreListener({
      finishLoadMore()
    }, requireView().findViewById<RecyclerView>(R.id.recyclerView))

    // Letter touches on the side bar feed scrollToTag, which looks for the matching label "tag".
    requireView().findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener {
      index, letter -> scrollToTag(index, letter)
    }

    requireView().findViewById<SafeTextView>(R.id.selectAll).also {
      it.text = getStringSafe(R.string.select_all).uppercase()
      it.setOnClickListener {
        selectAll(it)
      }
    }

    requireView().findViewById<SafeTextView>(R.id.selectInvert).also {
      it.text = getStringSafe(R.string.reverse).uppercase()
      it.setOnClickListener {
        invertSelection(it)
      }
    }

    requireView().findViewById<SafeTextView>(R.id.ok).also {
      it.text = getStringSafe(R.string.ok).uppercase()
      it.setOnClickListener {
        confirmSelection(it)
      }
    }
  }

  /**
   * Reads "itemType" from each row so the adapter picks the layout registered for that value.
   */
  private class ItemTypeDelegate : MultiTypeDelegate<JsonObject>() {
    override fun getItemType(t: JsonObject): Int {
      return t.getIntValue("itemType")
    }
  }

  /**
   * Inner so it can reach initSumCount and pass the fragment to Glide; it starts with no data
   * until initNet calls setNewData.
   */
  inner class MyAdapter : BaseQuickAdapter<JsonObject, BaseViewHolder>(null) {
    init {
      multiTypeDelegate = ItemTypeDelegate()
      multiTypeDelegate.registerItemType(TYPE_ITEM, R.layout.item_fb_league_filter)
      multiTypeDelegate.registerItemType(TYPE_LABEL, R.layout.item_fb_league_filter_label)
    }

    override fun convert(holder: BaseViewHolder, item: JsonObject) {
      when (item.getIntValue("itemType")) {
        TYPE_ITEM-> {
          // The icon reflects the flag at bind time; a tap changes the flag and notifies, which
          // rebinds the row.
          holder.setImageResource(
            R.id.selectedIv,
            if (item.getBooleanValue("selected")) {
              R.mipmap.selected_icon
            } else {
              R.mipmap.unselected_icon
            }
          )

          val logoView = holder.getView<ImageView>(R.id.leagueLogo)
          // Tied to the fragment's lifecycle, with the default league image shown if the load
          // fails.
          val request = Glide.with(this@FragmentFBLeagueFilter)
            .load(getLogo(item))
            .error(R.mipmap.fb_league_default)
          val options = ImageLoadOptions()
          options.transition(MyApp.lruCache)
          holder.setText(
            R.id.leagueName,
            ImageBinder.bind(request, options, logoView, item, "name")
          )
          // The match count is shown in parentheses, so a matchCount of 12 becomes "(12)".
          TextBinder.bind(
            holder,
            R.id.countTv,
            if (item.getIntValue("matchCount") > 0) {
              "(${item.getString("matchCount")})"
            } else {
              "(${item.getString("matchCount")})"
            },
            R.id.itemMain,
            item
          )

          // A single shared listener serves every row; it finds the row through the clicked view's
          // tag.
          holder.getView<View>(R.id.itemMain).setOnClickListener(itemClick)
        }

        TYPE_LABEL-> {
          holder.setText(
            R.id.textView, item.getString("tag")
          )
        }
      }
    }

    /**
     * Falls back to "leagueLogo" when "logo" is null or empty.
     */
    fun getLogo(item: JsonObject): String? {
      return item.getString("logo").let {
        if (TextUtils.isEmpty(it)) item.getString("leagueLogo")
        else it
      }
    }

    /**
     * Casts the view's tag to the row's JsonObject, so itemMain must hold its row as the tag. It
     * toggles "selected", redraws every row and re-checks the OK button.
     */
    @SuppressLint("NotifyDataSetChanged")
    private val itemClick = View.OnClickListener { view ->
      (view.tag as JsonObject).run {
        put("selected", !getBooleanValue("selected"))
        this@MyAdapter.notifyDataSetChanged()
      }
      initSumCount()
    }
  }
}
