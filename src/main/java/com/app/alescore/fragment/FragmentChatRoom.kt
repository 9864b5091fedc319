/*
 * Runs a translated chat room for a match: on first visibility it loads room info and history with
 * ChatroomInfoFetcher, fills MyAdapter without blocked senders, and then opens a ChatSocketClient
 * whose open handler sends a join message carrying chatLang. Sending adds the message to the list
 * right away, passes text through UserContentFetcher, and then either sends it over the socket or
 * marks it failed. Changing the language clears the list and reloads everything, and each reload
 * closes the previous socket before opening a new one. roomInfo, chatLang, socket and the
 * adapter's data are the state shared by the loader, the socket handlers, the report popup and the
 * send path.
 */
package com.app.alescore.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.app.alescore.BaseActivity
import com.app.alescore.LoginActivity
import com.app.alescore.MainActivity
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.view.panel.PanelView
import com.supascore.app.R
import com.zyyoona7.popup.EasyPopup
import kotlinx.coroutines.launch
import org.java_websocket.client.WebSocketClient
import unnamed.ClearClickListener
import unnamed.IntHolder
import java.net.URI
import kotlin.jvm.internal.Ref

/**
 * 聊天室（带翻译）：消息按 chatLang 翻译，点消息可看原文
 */
class FragmentChatRoom : LazyFragment() {

    companion object {
        /**
         * View types returned by MyAdapter.getItemType. TYPE_NOTICE is used for ctType 4 whoever
         * the sender is, TYPE_SELF for the signed-in user's messages, and TYPE_OTHER for
         * everything else.
         */
        const val TYPE_OTHER = 0
        const val TYPE_SELF = 1
        const val TYPE_NOTICE = 2

        @JvmStatic
        fun newInstance(id: Long, roomType: Int): FragmentChatRoom {
            val fragment = FragmentChatRoom()
            val args = JSONObject()
            args["id"] = id
            args["roomType"] = roomType
            fragment.args = args
            return fragment
        }

        @JvmStatic
        fun onPopupClick(popup: EasyPopup, v: View) {
            popup.dismiss()
        }

        // 登录入口
        @JvmStatic
        fun onChatRoomViewClick(fragment: FragmentChatRoom, v: View) {
            LoginActivity.startActivity(fragment.activity, null)
        }

        // 发送
        @JvmStatic
        fun onChatRoomButtonClick(fragment: FragmentChatRoom, v: View) {
            // The text is trimmed, so blank input is never sent. The field is cleared only once
            // the text is non-empty and the user is logged in.
            val editText = fragment.findViewById<EditText>(R.id.editText)
            val text = editText.text.toString().trim()
            if (text.isNotEmpty() && fragment.checkLogin()) {
                editText.setText("")
                fragment.sendMsg(1, text)
            }
        }

        // 新消息提示
        @JvmStatic
        fun onChatRoomActionClick(fragment: FragmentChatRoom, v: View) {
            fragment.scrollBottom()
        }

        // 翻译语言
        @JvmStatic
        fun onMoreClick(fragment: FragmentChatRoom, v: View) {
            val langList = fragment.roomInfo?.getJSONArray("chatLangList")?.toJavaList(String::class.java)
            // Without a language list from the server, the button does nothing.
            if (langList.isNullOrEmpty()) return
            fragment.activity.showBottomOptionsPopupIOS(langList, fragment.chatLang ?: "", View.OnClickListener { item ->
                (item.getTag(R.id.tag_001) as EasyPopup).dismiss()
                fragment.chatLang = item.tag as String
                // The old list is cleared before reloading, so messages in the previous language
                // do not stay alongside the new history. initNet then rejoins with the new
                // chatLang.
                fragment.adapter.setNewData(null)
                fragment.initNet()
            }, null)
        }

        // 表情
        @JvmStatic
        fun onViewClicked(fragment: FragmentChatRoom, v: View) {
            val item = v.tag as JSONObject
            // Emoji go out as ctType 2 with the resource entry name, not the numeric id. The
            // receiving side turns the name back into a drawable with bqRes.
            fragment.sendMsg(2, fragment.resources.getResourceEntryName(item.getIntValue("res")))
        }
    }

    var roomType = 0

    // 房间 id（比赛 id）；字段，避开 Fragment.getId()
    @JvmField
    var id = 0L
    /**
     * Null until the server's room info or the language picker sets it.
     */
    var chatLang: String? = null

    lateinit var adapter: MyAdapter
    private lateinit var ggAdapter: GGAdapter
    var helper: PanelSwitchHelper? = null
    @JvmField
    var bqClick: View.OnClickListener? = null
    var roomInfo: JSONObject? = null
    private var socket: ChatSocket? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to 0.
        roomType = args?.getIntValue("roomType") ?: 0
        id = args?.getLongValue("id") ?: 0L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Adds 6 dp of spacing between messages.
        recyclerView.addItemDecoration(ChatRoomSpaceDecoration(AppUiUtils.dpToPx(activity, 6f)))
        adapter = MyAdapter(this)
        adapter.bindToRecyclerView(recyclerView)
        adapter.registerAdapterDataObserver(ChatRoomScrollOutsideObserver(this))

        ggAdapter = GGAdapter(activity)
        val adRecycler = findViewById<RecyclerView>(R.id.recyclerRightAd)
        adRecycler.layoutManager = LinearLayoutManager(activity)
        ggAdapter.bindToRecyclerView(adRecycler)

        findViewById<View>(R.id.loginTv).setOnClickListener(FragmentClickRouterC(this))
        findViewById<View>(R.id.sendTv).setOnClickListener(FragmentClickRouterD(this))
        findViewById<View>(R.id.newMsgTv).setOnClickListener(FragmentClickRouterF(this))
        findViewById<View>(R.id.langTv).setOnClickListener(ThirdClickDispatcher(this))
        findViewById<View>(R.id.bqPanelView).visibility = View.INVISIBLE
        // Sets the login entry's visibility as soon as the view exists.
        checkLogin()
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initNet()
        // Ads load independently of the room. A null result leaves the ad list empty.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            AdvertisingFetcher(this@FragmentChatRoom).fetch()?.let {
                ggAdapter.setNewData(it.toJavaList(JSONObject::class.java))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Built only once per fragment, so later onStart calls reuse the same helper.
        if (helper == null) {
            helper = PanelSwitchHelper.Builder(this)
                .addPanelChangeListener {
                    onKeyboard { ChatRoomIconResetAction(this@FragmentChatRoom).invoke() }
                    onNone { ChatRoomPanelSetupAction(this@FragmentChatRoom).invoke() }
                    onPanel { ChatRoomPanelToggleAction(this@FragmentChatRoom).invoke(it) }
                }
                .build()
        }
    }

    override fun onDestroyView() {
        // Closed before the view is torn down, so socket callbacks stop while the view still
        // exists.
        closeSocket()
        super.onDestroyView()
    }

    fun checkLogin(): Boolean {
        val login = BaseActivity.getUser(activity) != null
        // The safe calls make this a pure login check when the view is already gone.
        view?.findViewById<View>(R.id.loginTv)?.visibility = if (login) View.GONE else View.VISIBLE
        return login
    }

    fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // A failed request or a missing data object schedules a retry through doError.
            val data = ChatroomInfoFetcher(this@FragmentChatRoom, true).fetch()?.getJSONObject("data")
            if (data == null) {
                doError()
                return@launch
            }
            roomInfo = data
            // The server's language wins. If the server sends none, the current chatLang is kept.
            chatLang = data.getString("chatLang") ?: chatLang
            view?.findViewById<TextView>(R.id.langTv)?.text = chatLang
            val msgList = data.getJSONArray("msgList")?.toJavaList(JSONObject::class.java) ?: emptyList()
            // History from senders in MyApp.userDataList is dropped.
            adapter.setNewData(msgList.filterNot(BlockedSenderFilter))
            scrollBottom()
            val url = data.getString("wsUrl") ?: return@launch
            // The view can be destroyed while the fetch is suspended, so no socket is opened in
            // that case.
            if (view == null) return@launch
            // Any earlier connection is closed first, so a retry or a language change never leaves
            // two sockets feeding the same list.
            closeSocket()
            val client = ChatSocketClient(FragmentChatRoomNoTranslate.socketUri(url), this@FragmentChatRoom, data)
            socket = client
            client.connect()
        }
    }

    private fun closeSocket() {
        socket?.let {
            // active is cleared before close(), so callbacks from the closing socket can tell they
            // should be ignored.
            it.active = false
            it.close()
        }
        socket = null
    }

    /**
     * The join message is ctType 0 with the room id, room type, match id and language. from is
     * null when nobody is logged in.
     */
    fun onSocketOpen(client: WebSocketClient, data: JSONObject) {
        val join = JSONObject()
        join["ctType"] = 0
        join["roomId"] = data.getString("roomId")
        join["roomType"] = roomType
        join["roomTypeId"] = id
        join["chatLang"] = chatLang
        join["from"] = BaseActivity.getUserId(activity)?.toString()
        client.send(join.toJSONString())
    }

    // 进场通知
    fun doUserComeIn(json: JSONObject) {
        addMsg(json)
    }

    /**
     * 控制消息（ctType 8）：删除 msgIdList 中的消息
     */
    fun doControl(json: JSONObject) {
        // Without ct.msgIdList, nothing is removed.
        val ids = json.getJSONObject("ct")?.getJSONArray("msgIdList") ?: return
        // Matching items are collected first and then removed one at a time, each looked up again
        // because indices shift. Example: for ids [a, c] in [a, b, c], a is removed at 0 and then
        // c is found at 1.
        val remove = adapter.data.filter { ids.contains(it.getString("msgId")) }
        for (item in remove) {
            adapter.remove(adapter.data.indexOf(item))
        }
    }

    fun doError() {
        // Retries 5 s later, and each failed retry schedules the next. If the view is already
        // gone, nothing is posted. At run time the fragment is checked again.
        view?.postDelayed({
            if (isAdded && view != null) initNet()
        }, 5000L)
    }

    fun isSelfMsg(json: JSONObject?): Boolean {
        // Always false when logged out. Otherwise it compares the message's from against the user
        // id as a string.
        val uid = BaseActivity.getUserId(activity) ?: return false
        return json?.getString("from") == uid.toString()
    }

    fun addMsg(json: JSONObject) {
        val root = view ?: return
        // Measured before adding: canScrollVertically(1) is false only when the list is already at
        // its end.
        val atBottom = !findViewById<RecyclerView>(R.id.recyclerView).canScrollVertically(1)
        adapter.addData(json)
        // Own messages always jump to the end. Others only do so if the reader was at the bottom,
        // and otherwise the new-message hint is shown.
        if (atBottom || isSelfMsg(json)) {
            scrollBottom()
        } else {
            findViewById<View>(R.id.newMsgTv).visibility = View.VISIBLE
        }
    }

    fun scrollBottom() {
        val root = view ?: return
        findViewById<View>(R.id.newMsgTv).visibility = View.GONE
        // Nothing is scrolled on an empty list, since the target would be position -1.
        if (adapter.data.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(adapter.data.size - 1)
        }
    }

    fun sendMsg(ctType: Int, text: String) {
        if (!checkLogin()) return
        val user = BaseActivity.getUser(activity)
        val msg = JSONObject()
        // The id is the user id, an underscore, and the current milliseconds. This is what lets
        // the result handler find the same item again.
        msg["msgId"] = BaseActivity.getUserId(activity).toString() + "_" + System.currentTimeMillis()
        msg["from"] = BaseActivity.getUserId(activity)?.toString()
        msg["ctType"] = ctType
        msg["ct"] = text
        msg["chatLang"] = chatLang
        msg["roomType"] = roomType
        msg["roomTypeId"] = id
        msg["nickName"] = user?.getString("nickName")
        msg["logo"] = user?.getString("logo")
        msg["vip"] = activity.isVipUser(user)
        // Added before any network step, so the message appears immediately and is only marked
        // failed later if needed.
        addMsg(msg)
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val ct = Ref.ObjectRef<String>()
            ct.element = text
            // Only text (ctType 1) goes through UserContentFetcher. Emoji use an empty object,
            // which has no code and so counts as success.
            val result = if (ctType == 1) UserContentFetcher(this@FragmentChatRoom, ct).fetch() else JSONObject()
            val client = socket
            // Fails when the fetch returned null, reported a code other than 1, or there is no
            // open socket. In that case the message is flagged and the server's msg, if any, is
            // shown.
            if (result == null || (result.containsKey("code") && result.getIntValue("code") != 1) || client == null || !client.isOpen) {
                msg["failed"] = true
                if (result?.getString("msg") != null) showToast(result.getString("msg"))
            } else {
                // The content returned by the server replaces the typed text before it is sent.
                result.getJSONObject("data")?.getString("ct")?.let { msg["ct"] = it }
                client.send(msg.toJSONString())
            }
            // The position is looked up again after the suspension because the list may have
            // changed. Header rows are added to it. If the message is gone, for example after a
            // language change, nothing is refreshed.
            val index = adapter.data.indexOf(msg)
            if (index != -1) adapter.notifyItemChanged(index + adapter.headerLayoutCount)
        }
    }

    fun initBQPanelView(panelView: PanelView) {
        bqClick = ClearClickListener(this)
        val viewPager = panelView.findViewById<ViewPager>(R.id.viewPager)
        val all = FragmentChatRoomNoTranslate.BQ_LIST
        val size = FragmentChatRoomNoTranslate.BQ_PAGE_SIZE
        val pages = ArrayList<View>()
        var start = 0
        // Splits the emoji into pages of BQ_PAGE_SIZE and pads the last page with items that have
        // no res. Example: with size 21 and 30 emoji, page two holds 9 emoji and 12 empty cells.
        while (start < all.size) {
            val list = ArrayList<JSONObject>()
            for (i in start until start + size) {
                val item = JSONObject()
                if (i < all.size) item["res"] = all[i]
                list.add(item)
            }
            val page = RecyclerView(activity)
            // Each emoji page is a grid of 7 columns.
            page.layoutManager = GridLayoutManager(activity, 7)
            BqPanelAdapter(viewPager, this, list).bindToRecyclerView(page)
            pages.add(page)
            start += size
        }
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size
            // Each page view is also its own key object.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(pages[position])
                return pages[position]
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
    }

    /**
     * websocket：active 为 false 后不再处理回调
     */
    abstract class ChatSocket(serverUri: URI) : WebSocketClient(serverUri) {
        /**
         * Volatile because WebSocketClient callbacks run on the socket's own thread, while
         * closeSocket sets this flag on the main thread.
         */
        @Volatile
        var active = true
    }

    class MyAdapter(val fragment: FragmentChatRoom) : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {

        companion object {
            // 点别人的头像或消息：举报
            @JvmStatic
            fun onItemViewClick(fragment: FragmentChatRoom, v: View) {
                val item = v.tag as JSONObject
                // Nothing happens for logged-out users or for the user's own messages.
                if (!fragment.checkLogin() || fragment.isSelfMsg(item)) return
                EasyPopup.create()
                    .setContentView(fragment.activity, R.layout.layout_chat_room_report_popup)
                    .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
                    .setHeight(WindowManager.LayoutParams.MATCH_PARENT)
                    .setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.5f)
                    .setOnViewListener(MatchChoiceClickHandler(fragment, item, IntHolder(), IntHolder()))
                    .apply()
                    .showAtLocation(fragment.requireView(), Gravity.CENTER, 0, 0)
            }

            // 原文 / 译文 切换
            @JvmStatic
            fun onItemClick(fragment: FragmentChatRoom, v: View) {
                val item = v.tag as JSONObject
                // Toggles showOrigin. convert shows ct when it is true or when there is no
                // ctTrans.
                item["showOrigin"] = !item.getBooleanValue("showOrigin")
                val index = fragment.adapter.data.indexOf(item)
                if (index != -1) fragment.adapter.notifyItemChanged(index + fragment.adapter.headerLayoutCount)
            }

            /**
             * 举报弹窗的内容：reportType 为选中的举报类型，sent 防止重复提交
             */
            @JvmStatic
            fun onLangPopupShow(
                fragment: FragmentChatRoom, item: JSONObject, reportType: IntHolder, sent: IntHolder,
                view: View, popup: EasyPopup
            ) {
                // An empty type list is shown when the room info has none.
                val types = fragment.roomInfo?.getJSONArray("reportTypeList")?.toJavaList(String::class.java) ?: emptyList()
                val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
                recyclerView.layoutManager = LinearLayoutManager(fragment.activity)
                val typeAdapter = ReportTypeAdapter(reportType)
                typeAdapter.bindToRecyclerView(recyclerView)
                typeAdapter.setNewData(types)
                AppUiUtils.setText(view, R.id.nameTv, item.getString("nickName"))
                AppUiUtils.setText(view, R.id.textView, item.getString("ct"))
                view.findViewById<View>(R.id.cancel)!!.setOnClickListener(FragmentClickRouterB(popup))
                view.findViewById<View>(R.id.confirm)!!.setOnClickListener {
                    // The first tap sets the flag, and it is never cleared, so later taps in this
                    // popup are ignored whatever the result. The popup closes once the request
                    // finishes.
                    if (sent.value == 1) return@setOnClickListener
                    sent.value = 1
                    fragment.lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
                        val result = ReportUserFetcher(fragment, reportType.value, item).fetch()
                        fragment.showToast(result?.getString("msg") ?: "")
                        // a reported user is blocked: the socket and the history load skip whom userDataList holds
                        if (result?.getIntValue("code") == 1) {
                            // The sender is added to the block list first, and then every message
                            // from any blocked sender is removed from the list shown now.
                            MyApp.instance.userDataList.add(item.getString("from"))
                            fragment.adapter.data.removeAll(BlockedSenderFilter)
                            fragment.adapter.notifyDataSetChanged()
                        }
                        popup.dismiss()
                    }
                }
            }
        }

        private val activity = fragment.activity

        init {
            multiTypeDelegate = ChatRoomItemTypeResolver(fragment)
            multiTypeDelegate
                .registerItemType(TYPE_OTHER, R.layout.item_chat_room_msg)
                .registerItemType(TYPE_SELF, R.layout.item_chat_room_msg_self)
                .registerItemType(TYPE_NOTICE, R.layout.item_chat_room_notice)
        }

        /**
         * ctType 4 is checked first, so a notice is never drawn as the user's own message.
         */
        fun getItemType(item: JSONObject): Int {
            return when {
                item.getIntValue("ctType") == 4 -> TYPE_NOTICE
                fragment.isSelfMsg(item) -> TYPE_SELF
                else -> TYPE_OTHER
            }
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            // The notice layout only shows the text.
            if (helper.itemViewType == TYPE_NOTICE) {
                helper.setText(R.id.textView, item.getString("ct"))
                return
            }
            helper.setText(R.id.nameTv, item.getString("nickName"))
            // VIP senders get a red name, everyone else grey. setGone shows vipIv only for VIP
            // senders.
            helper.setTextColor(R.id.nameTv, if (item.getBooleanValue("vip")) 0xFFE74C3C.toInt() else 0xFF999999.toInt())
            helper.setGone(R.id.vipIv, item.getBooleanValue("vip"))
            val avatar = helper.getView<ImageView>(R.id.avatarIv)
            Glide.with(activity).load(item.getString("logo")).placeholder(R.mipmap.default_user_logo)
                .error(R.mipmap.default_user_logo).circleCrop().into(avatar)
            avatar.tag = item
            avatar.setOnClickListener(ListClickListener(fragment))
            val textView = helper.getView<TextView>(R.id.textView)
            // Emoji messages hide the text and show the drawable named by ct.
            if (item.getIntValue("ctType") == 2) {
                textView.visibility = View.GONE
                helper.setGone(R.id.imageView, true)
                helper.setImageResource(R.id.imageView, FragmentChatRoomNoTranslate.bqRes(activity, item.getString("ct")))
            } else {
                textView.visibility = View.VISIBLE
                helper.setGone(R.id.imageView, false)
                val trans = item.getString("ctTrans")
                // The translation is shown unless the reader asked for the original or no
                // translation exists.
                textView.text = if (trans != null && !item.getBooleanValue("showOrigin")) trans else item.getString("ct")
            }
            textView.tag = item
            textView.setOnClickListener(SeventhClickDispatcher(fragment))
            textView.setOnLongClickListener {
                FragmentClickRouterA(fragment).onClick(it)
                true
            }
            helper.setText(R.id.langTv, item.getString("chatLang") ?: "")
            if (helper.itemViewType == TYPE_SELF) {
                // The retry icon exists only in the self layout and is shown for messages flagged
                // as failed.
                helper.setGone(R.id.refreshIv, item.getBooleanValue("failed"))
            }
        }
    }

    /**
     * 广告卡片（聊天室、比赛页右侧）
     */
    class GGAdapter(val activity: BaseActivity) : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_chat_room_gg) {

        companion object {
            @JvmStatic
            fun onAdClick(adapter: GGAdapter, v: View) {
                MainActivity.onAdvertiseClick(adapter.activity, v.tag as JSONObject)
            }

            @JvmStatic
            fun onAdCloseClick(adapter: GGAdapter, v: View) {
                // A closed ad is only removed from the local list, and stays gone until the list
                // is loaded again.
                val index = adapter.data.indexOf(v.tag as JSONObject)
                if (index != -1) adapter.remove(index)
            }
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            Glide.with(activity).load(item.getString("imgUrl")).into(helper.getView<ImageView>(R.id.imageView))
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(EighthClickDispatcher(this))
            helper.getView<View>(R.id.closeIv).tag = item
            helper.getView<View>(R.id.closeIv).setOnClickListener(SixthClickDispatcher(this))
        }
    }
}
