/*
 * Runs a match chat room: it loads room info and recent messages, shows them in a list, then opens
 * a websocket that joins the room and appends live messages. The path is onFirstUserVisible, then
 * initNet, then showHistory and openSocket; onSocketOpen sends the join message once the socket is
 * connected. Sending goes through sendMsg, which echoes the message into the list at once and then
 * lets doSend check the text with the server before it goes out on the socket. The fragment holds
 * the room state that these steps share: roomInfo, chatLang, muteReason, the queued historyList
 * and the single live socket. The adapter is created in onViewCreated, so network callbacks that
 * touch it must run after that.
 */
package com.app.alescore.fragment

import android.content.Context
import android.os.Bundle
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.java_websocket.client.WebSocketClient
import unnamed.IntHolder
import unnamed.TaskRunnable2
import java.net.URI
import kotlin.jvm.internal.Ref

/**
 * 比赛聊天室（不翻译）：房间信息 + 最近消息，websocket 收发，表情面板，举报，广告
 */
class FragmentChatRoomNoTranslate : LazyFragment() {

    /**
     * View types returned by MyAdapter.getItemType and registered in its init block.
     */
    companion object {
        const val TYPE_OTHER = 0
        const val TYPE_SELF = 1
        const val TYPE_NOTICE = 2

        // 表情：消息 ctType 2 的 ct 为表情名
        val BQ_LIST = intArrayOf(
            R.mipmap.expression_angel, R.mipmap.expression_angry, R.mipmap.expression_applaud,
            R.mipmap.expression_basketball, R.mipmap.expression_blowkiss, R.mipmap.expression_bomb,
            R.mipmap.expression_cheers, R.mipmap.expression_cold, R.mipmap.expression_cool,
            R.mipmap.expression_cornerkick, R.mipmap.expression_curse, R.mipmap.expression_demon,
            R.mipmap.expression_exhale, R.mipmap.expression_fierce, R.mipmap.expression_fist,
            R.mipmap.expression_fmk, R.mipmap.expression_football, R.mipmap.expression_gosh,
            R.mipmap.expression_happy, R.mipmap.expression_hurt, R.mipmap.expression_laugh,
            R.mipmap.expression_like, R.mipmap.expression_missedpenalty, R.mipmap.expression_naughty,
            R.mipmap.expression_ninja, R.mipmap.expression_nose, R.mipmap.expression_nosebleed,
            R.mipmap.expression_penaltykick, R.mipmap.expression_pray, R.mipmap.expression_puppy,
            R.mipmap.expression_redcard, R.mipmap.expression_six, R.mipmap.expression_size,
            R.mipmap.expression_sleep, R.mipmap.expression_smirk, R.mipmap.expression_stareye,
            R.mipmap.expression_strong, R.mipmap.expression_struggle, R.mipmap.expression_surprise,
            R.mipmap.expression_tears, R.mipmap.expression_trophy, R.mipmap.expression_um,
            R.mipmap.expression_uncomfortable, R.mipmap.expression_verticalfinger, R.mipmap.expression_vomit,
            R.mipmap.expression_wake, R.mipmap.expression_wave, R.mipmap.expression_weak,
            R.mipmap.expression_what, R.mipmap.expression_yellowcard
        )

        // 每页 4 行 7 列
        const val BQ_PAGE_SIZE = 28

        /**
         * The id and roomType go into the JSON args here, and onCreate reads them back into
         * fields.
         */
        @JvmStatic
        fun newInstance(id: Long, roomType: Int): FragmentChatRoomNoTranslate {
            val fragment = FragmentChatRoomNoTranslate()
            val args = JSONObject()
            args["id"] = id
            args["roomType"] = roomType
            fragment.args = args
            return fragment
        }

        /**
         * websocket 地址：属性 alescore.server 指向本机的服务替身
         */
        fun socketUri(url: String): URI {
            // With no "alescore.server" property set, the URL from room info is used unchanged.
            val uri = URI(url)
            val server = System.getProperty("alescore.server") ?: return uri
            val base = URI(server)
            // Only the scheme, host and port come from the property; path and query stay those of
            // url. A property with scheme https gives wss, and any other scheme gives ws.
            val scheme = if (base.scheme == "https") "wss" else "ws"
            return URI(scheme, null, base.host, base.port, uri.path, uri.query, null)
        }

        /**
         * Matches by resource entry name, which is what onBqItemClick sends as ct, so a received
         * name maps back to the same drawable. A null or unknown name gives 0.
         */
        fun bqRes(context: Context, name: String?): Int {
            return BQ_LIST.firstOrNull { context.resources.getResourceEntryName(it) == name } ?: 0
        }

        @JvmStatic
        fun onLoginClick(fragment: FragmentChatRoomNoTranslate, v: View) {
            LoginActivity.startActivity(fragment.activity, null)
        }

        @JvmStatic
        fun onMuteReasonClick(fragment: FragmentChatRoomNoTranslate, v: View) {
            fragment.showToast(fragment.muteReason ?: "")
        }

        @JvmStatic
        fun onBqItemClick(fragment: FragmentChatRoomNoTranslate, v: View) {
            // The tag is the JSONObject that initBQPanelView built for this grid cell.
            val item = v.tag as JSONObject
            fragment.sendMsg(2, fragment.resources.getResourceEntryName(item.getIntValue("res")))
        }
    }

    var roomType = 0

    // 房间 id（比赛 id）；字段，避开 Fragment.getId()
    @JvmField
    var id = 0L
    /**
     * Null until room info or a language pick sets it; it is sent in the join message and in every
     * outgoing message.
     */
    var chatLang: String? = null

    lateinit var adapter: MyAdapter
    private lateinit var ggAdapter: GGAdapter
    /**
     * Built once in onStart; the null check keeps the same helper when the fragment is started
     * again.
     */
    var helper: PanelSwitchHelper? = null
    /**
     * Set by initBQPanelView.
     */
    @JvmField
    var bqClick: View.OnClickListener? = null

    // 正在显示历史消息时，新消息先排在这里
    val historyList = ArrayList<JSONObject>()
    /**
     * At most one client at a time: openSocket closes any previous one before assigning a new one.
     */
    private var socket: ChatSocketClient? = null
    var roomInfo: JSONObject? = null
    /**
     * Shown by onMuteReasonClick, as an empty toast when null.
     */
    private var muteReason: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chat_room, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing args leave roomType and id at 0.
        roomType = args?.getIntValue("roomType") ?: 0
        id = args?.getLongValue("id") ?: 0L
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before initNet runs, because the history and socket paths write
        // to it.
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(ChatRoomNoTranslateSpaceDecoration(AppUiUtils.dpToPx(activity, 6f)))
        adapter = MyAdapter(this)
        adapter.bindToRecyclerView(recyclerView)
        adapter.registerAdapterDataObserver(ChatRoomNoTranslateScrollOutsideObserver(this))

        ggAdapter = GGAdapter(activity)
        val adRecycler = findViewById<RecyclerView>(R.id.recyclerRightAd)
        adRecycler.layoutManager = LinearLayoutManager(activity)
        ggAdapter.bindToRecyclerView(adRecycler)

        findViewById<View>(R.id.loginTv).setOnClickListener(MainClickDispatcher(this))
        findViewById<View>(R.id.muteTv).setOnClickListener(SecondClickDispatcher(this))
        // A blank trimmed text is ignored. When the user is not logged in, checkLogin shows the
        // login entry and the typed text stays in the field.
        findViewById<View>(R.id.sendTv).setOnClickListener {
            val editText = findViewById<EditText>(R.id.editText)
            val text = editText.text.toString().trim()
            if (text.isNotEmpty() && checkLogin()) {
                editText.setText("")
                sendMsg(1, text)
            }
        }
        findViewById<View>(R.id.newMsgTv).setOnClickListener { scrollBottom() }
        // The expression panel starts hidden; it is shown only through the panel listener added in
        // onStart.
        findViewById<View>(R.id.bqPanelView).visibility = View.INVISIBLE
        checkLogin()
    }

    /**
     * The room and ad requests start only on first visibility, not on view creation.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        initNet()
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            // A null ad result leaves the ad list as it is.
            val ads = async(Dispatchers.IO, block = AdvertisingListFetcher(this@FragmentChatRoomNoTranslate)).await()
            if (ads != null) ggAdapter.setNewData(ads.toJavaList(JSONObject::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        if (helper == null) {
            helper = PanelSwitchHelper.Builder(this)
                .addPanelChangeListener {
                    onKeyboard { ResetBqIconAction(this@FragmentChatRoomNoTranslate).invoke() }
                    onNone { HideBqPanelAction(this@FragmentChatRoomNoTranslate).invoke() }
                    onPanel { ShowBqPanelAction(this@FragmentChatRoomNoTranslate).invoke(it) }
                }
                .build()
        }
    }

    /**
     * The socket is closed before the view goes away so its callbacks stop once active is false.
     */
    override fun onDestroyView() {
        closeSocket()
        super.onDestroyView()
    }

    /**
     * 未登录时显示登录入口，返回是否已登录
     */
    fun checkLogin(): Boolean {
        // It also updates the login entry on every call, so callers such as sendMsg refresh it as
        // a side effect.
        val login = BaseActivity.getUser(activity) != null
        view?.findViewById<View>(R.id.loginTv)?.visibility = if (login) View.GONE else View.VISIBLE
        return login
    }

    /**
     * Also used for retries from doError and after a language switch, so each run replaces the
     * queued history and the socket.
     */
    fun initNet() {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val result = fetchChatroomInfo(true)
            // The fragment's view may be gone by the time the request finishes.
            if (view == null) return@launch
            val data = result?.getJSONObject("data")
            // A missing data object schedules a retry in 5 seconds.
            if (data == null) {
                doError()
                return@launch
            }
            roomInfo = data
            // A language from the server wins; otherwise the current one is kept.
            chatLang = data.getString("chatLang") ?: chatLang
            initMute(data)
            // A missing msgList is treated as empty, which still opens the socket.
            val msgList = data.getJSONArray("msgList")?.toJavaList(JSONObject::class.java) ?: emptyList()
            historyList.clear()
            historyList.addAll(msgList.filterNot(BlockedSenderFilter))
            showHistory()
            openSocket(data)
        }
    }

    /**
     * Used for room info and for control messages aimed at this user; a missing or false mute flag
     * hides the mute bar.
     */
    private fun initMute(data: JSONObject) {
        muteReason = data.getString("muteReason")
        view?.findViewById<View>(R.id.muteTv)?.visibility = if (data.getBooleanValue("mute")) View.VISIBLE else View.GONE
    }

    // 历史消息（连同排队中的新消息）一次放进列表
    private fun showHistory() {
        // The queue is copied before it is cleared, so the adapter gets its own list. Messages
        // queued during history loading are added together with it.
        if (historyList.isEmpty()) return
        val list = ArrayList(historyList)
        historyList.clear()
        adapter.addData(list)
        findViewById<RecyclerView>(R.id.recyclerView).post(TaskRunnable2(this))
    }

    private fun openSocket(data: JSONObject) {
        // Without wsUrl no socket is opened, and only the loaded history is shown.
        val url = data.getString("wsUrl") ?: return
        // Closing first keeps at most one client connected.
        closeSocket()
        val client = ChatSocketClient2(socketUri(url), this, data)
        socket = client
        client.connect()
    }

    private fun closeSocket() {
        socket?.let {
            it.active = false
            it.close()
        }
        socket = null
    }

    /**
     * 连上后加入房间
     */
    fun onSocketOpen(client: WebSocketClient, data: JSONObject) {
        // The join message uses ctType 0. roomTypeId carries the match id. from is null for a
        // guest.
        val join = JSONObject()
        join["ctType"] = 0
        join["roomId"] = data.getString("roomId")
        join["roomType"] = roomType
        join["roomTypeId"] = id
        join["chatLang"] = chatLang
        join["from"] = BaseActivity.getUserId(activity)?.toString()
        client.send(join.toJSONString())
    }

    /**
     * 控制消息（ctType 8）：删除消息 msgIdList，禁言 muteUserId
     */
    fun doControl(json: JSONObject) {
        // Without a ct object the message is ignored.
        val ct = json.getJSONObject("ct") ?: return
        ct.getJSONArray("msgIdList")?.let { ids ->
            val remove = adapter.data.filter { ids.contains(it.getString("msgId")) }
            for (item in remove) {
                // The index is looked up again for each removal because earlier removals shift
                // positions.
                adapter.remove(adapter.data.indexOf(item))
            }
        }
        // The control payload is applied as mute data only when muteUserId is the current user's
        // id; ct supplies the mute flag and the reason.
        if (ct.getString("muteUserId") != null && ct.getString("muteUserId") == BaseActivity.getUserId(activity)?.toString()) {
            initMute(ct)
        }
    }

    /**
     * Each failure schedules one more attempt after 5000 ms, and it is skipped if the fragment is
     * detached or has no view by then.
     */
    fun doError() {
        view?.postDelayed({
            if (isAdded && view != null) initNet()
        }, 5000L)
    }

    /**
     * Not logged in means no message counts as one's own.
     */
    fun isSelfMsg(json: JSONObject?): Boolean {
        val uid = BaseActivity.getUserId(activity) ?: return false
        return json?.getString("from") == uid.toString()
    }

    /**
     * The bottom check is taken before adding, so a new row does not count against it.
     */
    fun addMsg(json: JSONObject) {
        if (view == null) return
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val atBottom = !recyclerView.canScrollVertically(1)
        adapter.addData(json)
        // The list follows new messages when already at the bottom or when the message is the
        // user's own; otherwise the new-message hint appears until scrollBottom hides it.
        if (atBottom || isSelfMsg(json)) {
            scrollBottom()
        } else {
            findViewById<View>(R.id.newMsgTv).visibility = View.VISIBLE
        }
    }

    fun scrollBottom() {
        val root = view ?: return
        findViewById<View>(R.id.newMsgTv).visibility = View.GONE
        if (adapter.data.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(adapter.data.size - 1)
        }
    }

    /**
     * 发送：先由服务端检查内容，再本地回显并通过 websocket 发出
     */
    fun sendMsg(ctType: Int, text: String) {
        // msgId is the user id, "_" and the send time in ms, e.g. user 42 at 1234 ms gives
        // "42_1234"; doSend later finds the row by this same object.
        if (!checkLogin()) return
        val msg = JSONObject()
        msg["msgId"] = BaseActivity.getUserId(activity).toString() + "_" + System.currentTimeMillis()
        msg["from"] = BaseActivity.getUserId(activity)?.toString()
        msg["ctType"] = ctType
        msg["ct"] = text
        msg["chatLang"] = chatLang
        msg["roomType"] = roomType
        msg["roomTypeId"] = id
        val user = BaseActivity.getUser(activity)
        msg["nickName"] = user?.getString("nickName")
        msg["logo"] = user?.getString("logo")
        msg["vip"] = activity.isVipUser(user)
        addMsg(msg)
        doSend(msg)
    }

    /**
     * Only text (ctType 1) is checked by the server. Other types get an empty JSONObject, which
     * has no code and so passes. For example, an expression with an open socket is sent as is.
     */
    private fun doSend(msg: JSONObject) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val ct = Ref.ObjectRef<String>()
            ct.element = msg.getString("ct")
            val result = if (msg.getIntValue("ctType") == 1) fetchChatroomUserContent(ct) else JSONObject()
            val client = socket
            // The message fails when the check returns null, returns a code other than 1, or the
            // socket is missing or closed. The server's msg, if any, is shown as a toast.
            if (result == null || (result.containsKey("code") && result.getIntValue("code") != 1) || client == null || !client.isOpen) {
                msg["failed"] = true
                if (result?.getString("msg") != null) showToast(result.getString("msg"))
            } else {
                msg["failed"] = false
                // On success the text the server returns in data.ct replaces the original before
                // sending.
                result.getJSONObject("data")?.getString("ct")?.let { msg["ct"] = it }
                client.send(msg.toJSONString())
            }
            val index = adapter.data.indexOf(msg)
            // Adapter positions include header rows, hence the offset; -1 means the row was
            // removed meanwhile, for example by a control message or a retry.
            if (index != -1) adapter.notifyItemChanged(index + adapter.headerLayoutCount)
        }
    }

    /**
     * 表情面板：ViewPager 每页一个 4x7 的表情格
     */
    fun initBQPanelView(panelView: PanelView) {
        // With 50 expressions and 28 per page this builds pages starting at 0 and 28. The second
        // page has 22 expressions plus 6 empty items, which keeps the 4x7 grid shape.
        bqClick = unnamed.FragmentClickListener(this)
        val viewPager = panelView.findViewById<ViewPager>(R.id.viewPager)
        val pages = ArrayList<View>()
        var start = 0
        while (start < BQ_LIST.size) {
            val list = ArrayList<JSONObject>()
            for (i in start until start + BQ_PAGE_SIZE) {
                val item = JSONObject()
                if (i < BQ_LIST.size) item["res"] = BQ_LIST[i]
                list.add(item)
            }
            val page = RecyclerView(activity)
            page.layoutManager = GridLayoutManager(activity, 7)
            NoTranslateBqPanelAdapter(viewPager, this, list).bindToRecyclerView(page)
            pages.add(page)
            start += BQ_PAGE_SIZE
        }
        // All pages are built up front; the pager only adds and removes these same views.
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size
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
     * 举报弹窗
     */
    fun showReportPopup(item: JSONObject) {
        // Guests and the user's own messages get no report popup. The two IntHolders become the
        // chosen report type and the sent flag.
        if (!checkLogin() || isSelfMsg(item)) return
        EasyPopup.create()
            .setContentView(activity, R.layout.layout_chat_room_report_popup)
            .setWidth(WindowManager.LayoutParams.MATCH_PARENT)
            .setHeight(WindowManager.LayoutParams.MATCH_PARENT)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.5f)
            .setOnViewListener(MatchChoiceClickHandler(this, item, IntHolder(), IntHolder()))
            .apply()
            .showAtLocation(requireView(), android.view.Gravity.CENTER, 0, 0)
    }

    /**
     * websocket：active 为 false 后不再处理回调
     */
    abstract class ChatSocketClient(serverUri: URI) : WebSocketClient(serverUri) {
        /**
         * Set on the main thread by closeSocket and read from the socket's callback thread, hence
         * volatile.
         */
        @Volatile
        var active = true
    }

    /**
     * Rows are raw message JSONObjects; getItemType picks the layout for each one.
     */
    class MyAdapter(val fragment: FragmentChatRoomNoTranslate) : BaseQuickAdapter<JSONObject, BaseViewHolder>(null) {

        companion object {
            // 点别人的消息：举报
            @JvmStatic
            fun onItemTextClick(fragment: FragmentChatRoomNoTranslate, v: View) {
                fragment.showReportPopup(v.tag as JSONObject)
            }

            // 发送失败的消息：重发
            @JvmStatic
            fun onRefreshClick(fragment: FragmentChatRoomNoTranslate, v: View) {
                // The failed row is removed and its content is sent again as a new message with a
                // new msgId, so it moves to the bottom.
                val item = v.tag as JSONObject
                val index = fragment.adapter.data.indexOf(item)
                if (index != -1) fragment.adapter.remove(index)
                fragment.sendMsg(item.getIntValue("ctType"), item.getString("ct"))
            }

            // 聊天语言：切换后重新进房间
            @JvmStatic
            fun onLangClick(fragment: FragmentChatRoomNoTranslate, v: View) {
                // With no language list in room info, nothing happens. A pick clears the list and
                // calls initNet, which reloads history and reconnects with the new chatLang.
                val langList = fragment.roomInfo?.getJSONArray("chatLangList")?.toJavaList(String::class.java)
                if (langList.isNullOrEmpty()) return
                fragment.activity.showBottomOptionsPopupIOS(langList, fragment.chatLang ?: "", View.OnClickListener { item ->
                    (item.getTag(R.id.tag_001) as EasyPopup).dismiss()
                    fragment.chatLang = item.tag as String
                    fragment.adapter.setNewData(null)
                    fragment.initNet()
                }, null)
            }

            /**
             * 举报弹窗的内容：reportType 为选中的举报类型，sent 防止重复提交
             */
            @JvmStatic
            fun onLangPopupShow(
                fragment: FragmentChatRoomNoTranslate, item: JSONObject, reportType: IntHolder, sent: IntHolder,
                view: View, popup: EasyPopup
            ) {
                // reportType holds the type chosen in ReportTypeAdapter. sent is set to 1 before
                // the request and is never reset, so only the first confirm tap sends.
                val types = fragment.roomInfo?.getJSONArray("reportTypeList")?.toJavaList(String::class.java) ?: emptyList()
                val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)!!
                recyclerView.layoutManager = LinearLayoutManager(fragment.activity)
                val typeAdapter = ReportTypeAdapter(reportType)
                typeAdapter.bindToRecyclerView(recyclerView)
                typeAdapter.setNewData(types)
                AppUiUtils.setText(view, R.id.nameTv, item.getString("nickName"))
                AppUiUtils.setText(view, R.id.textView, item.getString("ct"))
                view.findViewById<View>(R.id.cancel)!!.setOnClickListener { popup.dismiss() }
                view.findViewById<View>(R.id.confirm)!!.setOnClickListener {
                    if (sent.value == 1) return@setOnClickListener
                    sent.value = 1
                    fragment.lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
                        val result = fragment.sendUserReport(reportType.value, item)
                        fragment.showToast(result?.getString("msg") ?: "")
                        // a reported user is blocked: the socket and the history load skip whom userDataList holds
                        if (result?.getIntValue("code") == 1) {
                            // The sender is stored as the raw from string; the list is then
                            // filtered and fully rebound.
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
            // Types come from the provider set here, and the three layouts are registered against
            // TYPE_OTHER, TYPE_SELF and TYPE_NOTICE.
            multiTypeDelegate = NoTranslateItemTypeProvider(fragment)
            multiTypeDelegate
                .registerItemType(TYPE_OTHER, R.layout.item_chat_room_msg)
                .registerItemType(TYPE_SELF, R.layout.item_chat_room_msg_self)
                .registerItemType(TYPE_NOTICE, R.layout.item_chat_room_notice)
        }

        /**
         * Notices are checked first, so a ctType 4 row is never drawn as the user's own, whatever
         * its from value.
         */
        fun getItemType(item: JSONObject): Int {
            return when {
                item.getIntValue("ctType") == 4 -> TYPE_NOTICE
                fragment.isSelfMsg(item) -> TYPE_SELF
                else -> TYPE_OTHER
            }
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            // Notice rows only show their text; the rest of the binding is skipped.
            if (helper.itemViewType == TYPE_NOTICE) {
                helper.setText(R.id.textView, item.getString("ct"))
                return
            }
            helper.setText(R.id.nameTv, item.getString("nickName"))
            // VIP names are red, others grey, and setGone shows the VIP icon only for VIP senders.
            helper.setTextColor(R.id.nameTv, if (item.getBooleanValue("vip")) 0xFFE74C3C.toInt() else 0xFF999999.toInt())
            helper.setGone(R.id.vipIv, item.getBooleanValue("vip"))
            Glide.with(activity).load(item.getString("logo")).placeholder(R.mipmap.default_user_logo)
                .error(R.mipmap.default_user_logo).circleCrop().into(helper.getView<ImageView>(R.id.avatarIv))
            val textView = helper.getView<TextView>(R.id.textView)
            // ctType 2 carries an expression name; bqRes turns it into the drawable, or 0 if
            // unknown.
            if (item.getIntValue("ctType") == 2) {
                textView.visibility = View.GONE
                helper.setGone(R.id.imageView, true)
                helper.setImageResource(R.id.imageView, bqRes(activity, item.getString("ct")))
            } else {
                textView.visibility = View.VISIBLE
                helper.setGone(R.id.imageView, false)
                textView.text = item.getString("ct")
            }
            // Click handlers read the message back from this tag.
            textView.tag = item
            textView.setOnClickListener(FragmentActionClickListener(fragment))
            helper.setText(R.id.langTv, item.getString("chatLang") ?: "")
            helper.getView<View>(R.id.langTv).setOnClickListener(MultiTypeClickListener(fragment))
            // The retry icon is shown only on the user's own rows whose failed flag is true. A row
            // still waiting in doSend has no flag, so it shows none.
            if (helper.itemViewType == TYPE_SELF) {
                helper.setGone(R.id.refreshIv, item.getBooleanValue("failed"))
                helper.getView<View>(R.id.refreshIv).tag = item
                helper.getView<View>(R.id.refreshIv).setOnClickListener(FragmentClickRouterG(fragment))
            }
        }
    }

    /**
     * 广告卡片
     */
    class GGAdapter(val activity: BaseActivity) : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_chat_room_gg) {

        companion object {
            @JvmStatic
            fun onItemClick(adapter: GGAdapter, v: View) {
                MainActivity.onAdvertiseClick(adapter.activity, v.tag as JSONObject)
            }

            @JvmStatic
            fun onClearClick(adapter: GGAdapter, v: View) {
                // The ad card is only removed from the local list.
                val index = adapter.data.indexOf(v.tag as JSONObject)
                if (index != -1) adapter.remove(index)
            }
        }

        override fun convert(helper: BaseViewHolder, item: JSONObject) {
            Glide.with(activity).load(item.getString("imgUrl")).into(helper.getView<ImageView>(R.id.imageView))
            helper.getView<View>(R.id.itemMain).tag = item
            helper.getView<View>(R.id.itemMain).setOnClickListener(FragmentTabClickListener(this))
            helper.getView<View>(R.id.closeIv).tag = item
            helper.getView<View>(R.id.closeIv).setOnClickListener(FragmentClickListener(this))
        }
    }
}
