/*
 * Shows and maintains a per-language history of league searches, limited to rows of type 1. When
 * the view is created, initNet reads the ten newest entries from the greenDAO SearchLeagueHistory
 * table and posts them to the TagLayout. There notifyDataSetChanged builds one tappable text chip
 * per entry and shows the clear row only when at least one chip exists. Tapping a chip sends its
 * text out through a synchronous local broadcast, and the clear button deletes the stored rows and
 * empties the layout. History is written through the static saveHistory, which dedupes entries,
 * updates their timestamps and trims the table to MAX_SIZE.
 */
package com.app.alescore.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.app.alescore.BaseActivity
import com.app.alescore.app.MyApp
import com.app.alescore.bean.SearchLeagueHistory
import com.app.alescore.greendao.SearchLeagueHistoryDao
import com.app.alescore.util.AppUiUtils as DisplayUtils
import com.app.alescore.widget.TagLayout
import com.supascore.app.R

import unnamed.CoroutineUtils
import unnamed.PrefsUtils
import unnamed.ResourceIds

class FragmentSearchBKDefault : LazyFragment() {

    /**
     * One listener instance is shared by every chip; it reads the text to send from the clicked
     * view's tag.
     */
    private val historyClick: View.OnClickListener = View.OnClickListener { view -> onHistoryItemClick(view) }

    private fun initNet() {
        // The query runs on the calling thread (onViewCreated here) and returns the newest first,
        // because orderDesc on searchTime is applied before the limit of 10, so rows past the
        // tenth are left out.
        val list = MyApp.instance.daoSession.searchLeagueHistoryDao.queryBuilder()
            .apply {
                where(
                    SearchLeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(activity)),
                    SearchLeagueHistoryDao.Properties.Type.eq(1)
                )
                orderDesc(SearchLeagueHistoryDao.Properties.SearchTime)
                limit(10)
            }
            .list()

        // Posting to the TagLayout defers the rebuild to a later turn of the view's message queue,
        // so the chips are built after this call returns and layout.width is read at that point
        // rather than during onViewCreated.
        requireView().findViewById<TagLayout>(ResourceIds.tagLayout).post { onHistoryLoaded(list) }
    }

    private fun onClearHistoryClick(view: View) {
        // Deletes every type 1 row for the current language in one statement, without detaching
        // entities already loaded in the DAO session; history for other languages is kept.
        MyApp.instance.daoSession.searchLeagueHistoryDao.queryBuilder()
            .where(
                SearchLeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(activity)),
                SearchLeagueHistoryDao.Properties.Type.eq(1)
            )
            .buildDelete()
            .executeDeleteWithoutDetachingEntities()
        // Passing null clears all chips and, since childCount becomes 0, hides the clear row.
        notifyDataSetChanged(null)
    }

    private fun onHistoryItemClick(view: View) {
        val content = view.tag as String

        // sendBroadcastSync delivers to every matching registered receiver before it returns, so
        // the search text is handled within this click.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(
            Intent(ACTION_ON_BK_SEARCH_LEAGUE_HISTORY_CLICK).apply {
                putExtra("content", content)
            }
        )
    }

    private fun onHistoryLoaded(list: List<SearchLeagueHistory>?) {
        notifyDataSetChanged(list)
    }

    private fun notifyDataSetChanged(list: List<SearchLeagueHistory>?) {
        // Rebuilds from scratch: all chips are removed first, so calling twice with the same list
        // does not duplicate them.
        requireView().findViewById<TagLayout>(ResourceIds.tagLayout)?.apply {
            val layout = this
            removeAllViews()
            list?.apply {
                // Sizes in pixels: horizontal padding is 8dp, vertical padding is 4dp, and the
                // left and top margins are 10dp.
                val padding10 = DisplayUtils.dpToPx(activity, 8F)
                val padding5 = DisplayUtils.dpToPx(activity, 4F)
                val margin15 = DisplayUtils.dpToPx(activity, 10F)
                forEach { history ->
                    TextView(activity).apply {
                        text = history.content
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        textSize = 12F
                        setTextColor(-0x1000000)
                        setTextAppearance(activity, R.style.normalText)
                        setPadding(padding10, padding5, padding10, padding5)
                        setBackgroundResource(R.drawable.shape_c_2_line_e5e5e5)
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            leftMargin = margin15
                            topMargin = margin15
                        }
                        // Caps the chip at the layout width minus its margin; for example, a
                        // 1000px layout with a 30px margin gives 970px, and longer text ends in an
                        // ellipsis because maxLines is 1.
                        maxWidth = layout.width - params.leftMargin
                        // The tag carries the raw content back to onHistoryItemClick.
                        tag = history.content
                        setOnClickListener(historyClick)
                        layout.addView(this, params)
                    }

                }
            }
            when {
                // The clear row follows the chip count, which covers both an empty query result
                // and a cleared history.
                childCount > 0 -> {
                    requireView().findViewById<LinearLayout>(ResourceIds.clearView)?.apply { visibility = View.VISIBLE }
                }
                else -> {
                    requireView().findViewById<LinearLayout>(ResourceIds.clearView)?.apply { visibility = View.GONE }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_league_default, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The clear icon is tinted and wired here, before initNet, so it is set up even when the
        // history is empty.
        requireView().findViewById<ImageView>(ResourceIds.clearIv).apply {
            setColorFilter(-0x666667)
            setOnClickListener { onClearHistoryClick(it) }
        }

        initNet()
    }

    companion object {
        /**
         * Upper bound on stored type 1 entries per language, enforced by addHistory; the limit of
         * 10 in initNet matches it.
         */
        const val MAX_SIZE = 10
        const val ACTION_ON_BK_SEARCH_LEAGUE_HISTORY_CLICK =
            "ACTION_ON_BK_SEARCH_LEAGUE_HISTORY_CLICK"

        @JvmStatic
        fun newInstance(): FragmentSearchBKDefault {
            return FragmentSearchBKDefault()
        }

        @JvmStatic
        fun saveHistory(activity: BaseActivity, content: String) {
            addHistory(activity, content)
        }

        /**
         * Upserts and then trims. An existing row with the same language, content and type only
         * gets a new searchTime, so a repeated search moves it to the top instead of adding a
         * duplicate; otherwise a new row is inserted.
         */
        private fun addHistory(activity: BaseActivity, content: String) {
            //查询或添加历史
            var item = MyApp.instance.daoSession.searchLeagueHistoryDao.queryBuilder()
                .where(
                    SearchLeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(activity)),
                    SearchLeagueHistoryDao.Properties.Content.eq(content),
                    SearchLeagueHistoryDao.Properties.Type.eq(1)
                )
                .limit(1)
                .unique()

            if (item != null) {
                item.searchTime = System.currentTimeMillis()
                MyApp.instance.daoSession.searchLeagueHistoryDao.update(item)
            } else {
                item = SearchLeagueHistory().apply {
                    searchTime = System.currentTimeMillis()
                    type = 1
                    this.content = content
                    language = PrefsUtils.getLanguage(activity)
                }

                MyApp.instance.daoSession.searchLeagueHistoryDao.insert(item)
            }

            //判断是否超出数量
            val count = MyApp.instance.daoSession.searchLeagueHistoryDao.queryBuilder()
                .where(
                    SearchLeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(activity)),
                    SearchLeagueHistoryDao.Properties.Type.eq(1)
                )
                .count()

            CoroutineUtils.logDebug("count:$count")

            // Only the row with the oldest searchTime is removed per call, which is enough because
            // each call adds at most one row: 10 stored plus a new search gives a count of 11 and
            // drops back to 10, while searching an existing entry again keeps the count at 10 and
            // deletes nothing.
            if (count > MAX_SIZE) {
                item = MyApp.instance.daoSession.searchLeagueHistoryDao.queryBuilder()
                    .where(
                        SearchLeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(activity)),
                        SearchLeagueHistoryDao.Properties.Type.eq(1)
                    )
                    .orderAsc(SearchLeagueHistoryDao.Properties.SearchTime)
                    .limit(1)
                    .unique()

                MyApp.instance.daoSession.searchLeagueHistoryDao.delete(item)
            }
        }
    }
}
