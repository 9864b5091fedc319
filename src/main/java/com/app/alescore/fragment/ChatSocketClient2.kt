/*
 * Receives chat socket events for the chat room fragment and turns them into work on the
 * fragment's message list. Each incoming text is parsed as JSON and dispatched by its ctType
 * field. Types 1, 2 and 4 are dropped when the sender is excluded by the app. Types 1 and 2 are
 * also dropped when the fragment treats them as its own echoed message. Everything that survives
 * is posted as a runnable on the fragment's RecyclerView. Every callback except onError returns
 * early once active is false.
 */
package com.app.alescore.fragment

import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.app.MyApp
import unnamed.HistoryRunnable
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.NearMsgRunnable
import unnamed.OpenSyncRunnable
import unnamed.ResourceIds
import org.java_websocket.handshake.ServerHandshake
import unnamed.TaggedRunnable
import unnamed.CoroutineUtils.logDebug
import java.net.URI

class ChatSocketClient2(
    serverUri: URI,
    private val translate: FragmentChatRoomNoTranslate,
    private val qg: JsonObject
) :
    FragmentChatRoomNoTranslate.ChatSocketClient(serverUri) {
    /**
     * True between an open and the following close, counting only those that arrive while the
     * client is active.
     */
    private var opened = false

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        logDebug("onClose:$active==================")
        if (!active) return
        if (opened) {
            opened = false
        }
        // Errors thrown by the fragment's error handling are swallowed, so this callback never
        // throws.
        try {
            translate.doError()
        } catch (e: Exception) {
        }
    }

    override fun onError(e: java.lang.Exception?) {
        logDebug("onError:$active==================")
        e?.printStackTrace()
    }

    override fun onMessage(message: String?) {
        logDebug("onMessage:$active==================$message")
        if (!active) return
        if (message == null) return
        // A parse failure or a null fragment view is caught and only printed, so one bad message
        // does not stop later ones.
        try {
            val qg = JsonParser.parseObject(message)
            val uid = qg.getString("from")

            // For example, ctType 4 from a sender that is not excluded goes to NearMsgRunnable.
            // Any type other than 1, 2, 4 or 8 is ignored.
            when (qg.getInteger("ctType")) {
                1, 2 -> {
                    if (MyApp.instance.isExcluded(uid)) {
                        logDebug("该用户已被屏蔽:${uid}===============")
                        return
                    }
                    if (translate.isSelfMsg(qg)) {
                        logDebug("收到自己发送成功的消息，由于本地已回显，做丢弃处理:${uid}===============")
                        return
                    }
                    // Socket callbacks arrive off the UI thread, so work is posted to the list
                    // view's thread. If the list view is not found, nothing is queued.
                    translate.view!!.findViewById<RecyclerView>(ResourceIds.recyclerView)?.apply {
                        post(TaggedRunnable(translate, qg))
                    }
                }

                4 -> {
                    if (MyApp.instance.isExcluded(uid)) {
                        logDebug("该用户已被屏蔽:${uid}===============")
                        return
                    }
                    translate.view!!.findViewById<RecyclerView>(ResourceIds.recyclerView)?.apply {
                        post(NearMsgRunnable(translate, qg))
                    }
                }

                // Type 8 goes straight to HistoryRunnable with no sender exclusion check.
                8 -> {
                    translate.view!!.findViewById<RecyclerView>(ResourceIds.recyclerView)?.apply {
                        post(HistoryRunnable(translate, qg))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOpen(handshake: ServerHandshake?) {
        logDebug("onOpen:$active==================")
        if (!active) return
        opened = true
        translate.view!!.findViewById<RecyclerView>(ResourceIds.recyclerView)?.apply {
            // The sync runnable receives this client and the room object given at construction,
            // not a parsed message.
            post(OpenSyncRunnable(translate, this@ChatSocketClient2, qg))
        }
    }
}
