/*
 * Shows one expert system message. On create it hides the content, sets up a read-only rich editor
 * and starts a refresh that calls initNet. initNet fetches the detail for the id passed through
 * start and fills in the title, date and HTML body, and then firstShow fades the content in.
 * Pull-to-refresh runs initNet again, and the editor receives pause, resume and destroy.
 */
package com.app.alescore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.RichEditor
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.ResourceIds

class MyExplorerMessageInfoActivity : BaseActivity() {
    /**
     * Fades the content in only once: if it is already fully opaque it returns, so later refreshes
     * don't restart the animation.
     */
    private fun firstShow() {
        (findViewById<NestedScrollView?>(
            ResourceIds.contentLayout
        ) ?: return).let { View ->
            if (View.alpha >= 1.0f) {
                return
            }
        }

        (findViewById<NestedScrollView?>(
            ResourceIds.contentLayout
        ) ?: return).let { View ->
            AppUiUtils.animateAlpha(View, 1.0f, 200L, null)
        }
    }

    private fun initNet() {
        // lifecycleScope cancels this coroutine when the activity is destroyed, so the view
        // updates after await don't run on a finished activity.
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val infoNet = async(Dispatchers.IO) {
                val params = MainActivity.createCommonForNet(
                    activity, "getExpertSystemMsgDetail"
                )

                // A missing or null id extra reads as -1L, and that value is still sent as cmsId.
                val id = intent.getLongExtra("id", -1L)
                params.put("cmsId", id)

                try {
                    val map = mutableMapOf(Pair("retry", "3"))
                    val postBody = params.toJSONString()
                    val responseBody = HttpClient(
                        HttpRequest(
                            "https://api.sportsdata.example/league/data",
                            null,
                            null,
                            map,
                            postBody,
                            null,
                            0
                        )
                    ).execute().body!!
                    // This is null when the body parses to nothing or lacks data or cmsVo.
                    JsonParser.parseObject(responseBody.string())
                        ?.getJSONObject("data")
                        ?.getJSONObject("cmsVo")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            // The refresh spinner stops whether or not data came back, and only non-null data
            // reaches the view updates below.
            infoNet.await().also {
                AppUiUtils.stopRefresh(findViewById(ResourceIds.refreshLayout))
            }?.also { data ->
                findViewById<SafeTextView?>(
                    ResourceIds.messageTitle
                )?.text = data.getString("title")

                findViewById<SafeTextView?>(
                    ResourceIds.dateTv
                )?.apply {
                    // getLongValue yields 0 for a missing publishTime, so the epoch date is shown.
                    AppUiUtils.formatDate(
                        Date(
                            data.getLongValue("publishTime")
                        ), getString(R.string.date_format_2)
                    ).let {
                        text = it
                    }
                }

                findViewById<RichEditor?>(ResourceIds.richEditor)?.setHtml(
                    data.getString("content")
                )

                // The content is revealed only after a successful load, so if the first load fails
                // it stays at alpha 0.
                firstShow()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_my_explorer_message_info)
        findViewById<ImageView>(ResourceIds.backIv).setOnClickListener {
            onBackPressed()
        }
        findViewById<SafeTextView?>(
            ResourceIds.titleTv
        )?.also {
            it.text = getString(R.string.detail)
        }

        findViewById<NestedScrollView?>(
            ResourceIds.contentLayout
        )?.also {
            // The content starts invisible until firstShow raises it to 1 after data arrives.
            it.alpha = 0.0f
        }

        findViewById<SwipeRefreshLayout?>(
            ResourceIds.refreshLayout
        )
            ?.also {
                it.setColorSchemeColors(
                    resources.getColor(R.color.colorAccent)
                )
            }
            ?.also {
                // Each pull starts another initNet launch, and earlier launches are not cancelled.
                it.setOnRefreshListener {
                    initNet()
                }
            }

        // Black text at size 14 with input disabled makes the editor a viewer for the message
        // HTML.
        findViewById<RichEditor?>(ResourceIds.richEditor)
            ?.also {
                it.setEditorFontColor("#000000")
            }
            ?.also {
                it.setEditorFontSize(14)
            }
            ?.also {
                it.setInputEnabled(false)
            }
            ?.also {
                it.focusEditor()
            }

        // For the first load, initNet is passed as the callback of the refresh start.
        AppUiUtils.startRefresh(findViewById(ResourceIds.refreshLayout)) {
            initNet()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the editor when the activity goes away, and pause and resume below pass the
        // same lifecycle events to it.
        findViewById<RichEditor?>(ResourceIds.richEditor)?.destroy()
    }

    override fun onPause() {
        super.onPause()
        findViewById<RichEditor?>(ResourceIds.richEditor)?.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<RichEditor?>(ResourceIds.richEditor)?.onResume()
    }

    companion object {
        /**
         * Opens the detail screen for a message id. A null id is stored as a null extra and read
         * back as -1L.
         */
        fun start(
            context: Context,
            id: Long?
        ) {
            val intent =
                Intent(
                    context,
                    MyExplorerMessageInfoActivity::class.java
                )
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
