/*
 * Receives chat-room socket events and turns them into UI work for FragmentChatRoom. Each callback
 * first checks the inherited active flag, so events that arrive after the socket is deactivated
 * are dropped. Incoming messages are parsed as JSON and routed by ctType. Every UI change is
 * posted to the room's RecyclerView, so it runs on the main thread rather than on the socket
 * thread. A close while active is reported back to the room through doError.
 */
package com.app.alescore.fragment

import androidx.recyclerview.widget.RecyclerView
import com.app.alescore.app.MyApp
import java.net.URI
import unnamed.CloseAllRunnable
import unnamed.ControlMessageRunnable
import unnamed.CoroutineUtils
import org.java_websocket.handshake.ServerHandshake as HandshakeInfo
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds
import unnamed.SocketOpenRunnable
import unnamed.TaggedRunnable

class ChatSocketClient(uri: URI?, private val room: FragmentChatRoom, private val msg: JsonObject) :
    FragmentChatRoom.ChatSocket(uri!!) {

    /**
     * Set true only by onOpen while active, and reset by onClose.
     */
    var opened = false

    override fun onOpen(handshakeData: HandshakeInfo?) {
        CoroutineUtils.log("onOpen:$active==================")
        if (!active) return
        opened = true
        val ui = room.requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
        // Hands the socket and the initial msg to SocketOpenRunnable on the UI thread, because
        // onOpen is not called on the main thread.
        ui?.post(SocketOpenRunnable(room, this, msg))
    }

    override fun onMessage(message: String?) {
        CoroutineUtils.log("onMessage:$active==================$message")
        if (!active) return
        message?.let {
            try {
                val room = this@ChatSocketClient.room
                // A body that does not parse throws here and is caught below, so that message is
                // skipped.
                val json: JsonObject = JsonParser.parseObject(message)
                val from = json.getString("from")
                val ctType = json.getIntValue("ctType")
                // Only ctType 1, 2, 4 and 8 lead to UI work; any other value is ignored.
                when (ctType) {
                    1, 2 -> {
                        val app = MyApp.instance
                        // Messages from senders the app excludes are dropped before they reach the
                        // list.
                        if (app.isExcluded(from)) {
                            CoroutineUtils.log("该用户已被屏蔽:${from}===============")
                            return@let
                        }
                        if (room.isSelfMsg(json)) {
                            // 收到自己发送成功的消息，由于本地已回显，做丢弃处理
                            CoroutineUtils.log("收到自己发送成功的消息，由于本地已回显，做丢弃处理:${from}===============")
                            return@let
                        }
                        val ui = room.requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                        ui?.post(CloseAllRunnable(room, json))
                    }
                    // Type 4 checks only for excluded senders, not for the sender's own messages.
                    4 -> {
                        val app = MyApp.instance
                        if (app.isExcluded(from)) {
                            CoroutineUtils.log("该用户已被屏蔽:${from}===============")
                            return@let
                        }
                        val ui = room.requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                        ui?.post(TaggedRunnable(room, json))
                    }
                    8 -> {
                        // Type 8 has no sender check, so it is handled whatever the from value is.
                        val ui = room.requireView().findViewById<RecyclerView>(ResourceIds.recyclerView)
                        ui?.post(ControlMessageRunnable(room, json))
                    }
                }

            } catch (e: Exception) {
                // Failures while parsing, or a missing fragment view from requireView, end here
                // and only this message is lost.
                e.printStackTrace()
            }
        }
    }

    override fun onError(ex: Exception?) {
        CoroutineUtils.log("onError:$active==================")
        ex?.printStackTrace()
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        CoroutineUtils.log("onClose:$active==================")
        // A close after deactivation is ignored, so the room is not told about sockets it has
        // already abandoned.
        if (active) {
            if (opened) {
                opened = false
            }
            try {
                // Exceptions from the room's error handling are swallowed so they do not escape
                // the socket callback.
                room.doError()
            } catch (e: Exception) {

            }
        }
    }

}
