/*
 * Shows the user's football league search history, meaning rows of type 0 for the current
 * language, as tappable tags with a button that clears them. saveFootballHistory is the write
 * path: it adds or refreshes an entry, then trims the stored rows toward MAX_SIZE. When the view
 * is created, initNet reads the newest entries and passes them to notifyDataSetChanged, which
 * rebuilds the tag views. Tapping a tag sends its text to local broadcast receivers, and the clear
 * button deletes the rows and empties the view.
 */
package com.app.alescore.fragment

import android.content.Intent
import android.graphics.Color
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
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.TagLayout
import com.supascore.app.R
import unnamed.CoroutineUtils
import unnamed.PrefsUtils
import unnamed.ResourceIds

class FragmentSearchFBDefault : LazyFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): FragmentSearchFBDefault {
            val fragment = FragmentSearchFBDefault()
            return fragment
        }

        /**
         * Caps both the stored rows per language and type and the number of rows initNet loads.
         */
        const val MAX_SIZE = 10

        const val ACTION_ON_FOOTBALL_SEARCH_LEAGUE_HISTORY_CLICK =
            "ACTION_ON_FOOTBALL_SEARCH_LEAGUE_HISTORY_CLICK"

        /**
         * Works as an upsert keyed on language, content and type 0, so repeating a search never
         * adds a duplicate row. Trimming removes at most one row per call. For example, 10 rows
         * plus a new search makes 11, and the oldest is deleted to leave 10.
         */
        @JvmStatic
        fun saveFootballHistory(activity: BaseActivity, content: String) {
            val searchLeagueHistory: SearchLeagueHistory? = MyApp.instance.daoSession
                .searchLeagueHistoryDao.queryBuilder().where(
                SearchLeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(activity))
                , SearchLeagueHistoryDao.Properties.Content.eq(content), SearchLeagueHistoryDao.Properties.Type.eq(
                    0
                )
            ).limit(1).unique()
            // An existing row only gets a new timestamp, which moves it to the front of the
            // newest-first list that initNet builds.
            if (searchLeagueHistory != null) {
                searchLeagueHistory.searchTime = System.currentTimeMillis()
                MyApp.instance.daoSession.searchLeagueHistoryDao.update(searchLeagueHistory)
            } else {
                val newHistory = SearchLeagueHistory()
                newHistory.searchTime = System.currentTimeMillis()
                newHistory.type = 0
                newHistory.content = content
                newHistory.language = PrefsUtils.getLanguage(activity)
                MyApp.instance.daoSession.searchLeagueHistoryDao.insert(newHistory)
            }
            val q = MyApp.instance.daoSession.searchLeagueHistoryDao.queryBuilder()
            q.where(SearchLeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(activity)), SearchLeagueHistoryDao.Properties.Type.eq(0))
            // The count is taken after the insert or update, so it includes the entry just saved.
            val count = q.count()
            CoroutineUtils.log("count:$count")
            // Drop the oldest entry once the history grows past MAX_SIZE
            if (count > MAX_SIZE) {
                val q2 = MyApp.instance.daoSession.searchLeagueHistoryDao.queryBuilder()
                q2.where(SearchLeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(activity)), SearchLeagueHistoryDao.Properties.Type.eq(0))
                q2.orderAsc(SearchLeagueHistoryDao.Properties.SearchTime)
                q2.limit(1)
                val searchLeagueHistory2 = q2.unique()
                MyApp.instance.daoSession.searchLeagueHistoryDao.delete(searchLeagueHistory2)
            }
        }
    }

    /**
     * Reads the text that notifyDataSetChanged stored as each tag's view tag. sendBroadcastSync
     * delivers to registered local receivers before it returns.
     */
    val historyClick: View.OnClickListener = View.OnClickListener { v ->
        val content = v.tag as String
        val intent = Intent(ACTION_ON_FOOTBALL_SEARCH_LEAGUE_HISTORY_CLICK)
        intent.putExtra("content", content)
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(intent)
    }

    /**
     * Every call removes all tags and rebuilds them from the list. Passing null leaves the layout
     * empty, which also hides the clear view below.
     */
    fun notifyDataSetChanged(list: List<SearchLeagueHistory>?) {
        val tagLayout = view!!.findViewById<TagLayout>(ResourceIds.tagLayout) ?: return
        tagLayout.removeAllViews()
        if (list != null) {
            val padding = AppUiUtils.dpToPx(activity, 8f)
            val padding4 = AppUiUtils.dpToPx(activity, 4f)
            val margin = AppUiUtils.dpToPx(activity, 10f)
            for (searchLeagueHistory in list) {
                val tv = TextView(activity)
                tv.text = searchLeagueHistory.content
                tv.maxLines = 1
                tv.ellipsize = TextUtils.TruncateAt.END
                tv.textSize = 12f
                tv.setTextColor(Color.BLACK)
                tv.setTextAppearance(activity, R.style.normalText)
                tv.setPadding(padding, padding4, padding, padding4)
                tv.setBackgroundResource(R.drawable.shape_c_2_line_e5e5e5)
                val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.leftMargin = margin
                lp.topMargin = margin
                // Keeps a tag from being wider than its row. For example, with a layout 1080 px
                // wide and a 30 px margin, the limit is 1050 px, and longer text is cut with an
                // ellipsis at the end. This depends on the layout already having been measured.
                tv.maxWidth = tagLayout.width - lp.leftMargin
                // The click listener reads this tag back, so it must stay the plain content
                // string.
                tv.tag = searchLeagueHistory.content
                tv.setOnClickListener(historyClick);
                tagLayout.addView(tv, lp)
            }
        }
        // The clear button is only shown while there is history to clear
        view!!.findViewById<LinearLayout>(ResourceIds.clearView)
            ?.visibility = if (tagLayout.childCount > 0)
                View.VISIBLE
            else
                View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,): View? {
        return inflater.inflate(R.layout.fragment_search_league_default, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tints the clear icon grey.
        this.view!!.findViewById<ImageView>(ResourceIds.clearIv).setColorFilter(0xff999999.toInt())
        this.view!!.findViewById<ImageView>(ResourceIds.clearIv).setOnClickListener {
            // Removes only the type 0 rows for the current language, which are the ones shown here.
            MyApp.instance.daoSession.searchLeagueHistoryDao.queryBuilder().where(
                SearchLeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(activity)),
                SearchLeagueHistoryDao.Properties.Type.eq(0)
            ).buildDelete().executeDeleteWithoutDetachingEntities()
            // Once the rows are deleted, the tags are emptied and the clear view is hidden without
            // querying the database again.
            notifyDataSetChanged(null)
        }
        initNet()
    }

    /**
     * Reads from the local database only. It loads at most MAX_SIZE rows of type 0 for the current
     * language, newest search first.
     */
    private fun initNet() {
        val q = MyApp.instance.daoSession.searchLeagueHistoryDao.queryBuilder()
        q.where(SearchLeagueHistoryDao.Properties.Language.eq(PrefsUtils.getLanguage(activity)), SearchLeagueHistoryDao.Properties.Type.eq(0))
        q.orderDesc(SearchLeagueHistoryDao.Properties.SearchTime)
        q.limit(
            MAX_SIZE
        )
        val list = q.list()
        val tagLayout = view!!.findViewById<TagLayout>(ResourceIds.tagLayout)
        // Posting to the layout defers the rebuild until after layout, so tagLayout.width is
        // measured when notifyDataSetChanged sets each tag's maxWidth.
        tagLayout.post { notifyDataSetChanged(list) }
    }
}
