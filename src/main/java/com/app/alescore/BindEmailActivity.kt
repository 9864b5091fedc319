/*
 * Runs a screen that binds an email address to the signed-in user in two steps: request a
 * verification code for a typed address, then save the address together with that code. Typing a
 * valid address enables the send-code button. Clicking it locks the address field and posts the
 * request off the main thread. Success unlocks the code field and starts a 60-second resend
 * countdown held in timer. A non-empty code enables the save button, whose asynchronous update
 * stores the new email in the saved user and closes the screen.
 */
package com.app.alescore

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.app.alescore.util.AppUiUtils
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Call as HttpCall
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import okhttp3.Response as HttpResponse
import com.alibaba.fastjson.JSON as JsonParser
import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.PrefsUtils
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import unnamed.ResponseParser
import java.io.IOException
import java.util.regex.Pattern

/**
 * 绑定邮箱
 */
class BindEmailActivity : LoadingActivity() {

    /**
     * Holds at most one resend countdown. It is cancelled before a new one starts and in
     * onDestroy, so an old countdown cannot keep rewriting the send-code label.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_bind_email)
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            onBackPressed()
        }
        findViewById<SafeTextView>(R.id.titleTv).gravity = Gravity.CENTER
        findViewById<SafeTextView>(R.id.titleTv).text = getString(R.string.email_addr)
        findViewById<SafeTextView>(R.id.rightTv).visibility = View.VISIBLE
        findViewById<SafeTextView>(R.id.rightTv).text = getString(R.string.save)
        // Save starts disabled and grey. Only checkSave enables it, once the code field is
        // unlocked and non-empty.
        findViewById<SafeTextView>(R.id.rightTv).isEnabled = false
        findViewById<SafeTextView>(R.id.rightTv).setTextColor(Color.LTGRAY)
        findViewById<SafeTextView>(R.id.rightTv).setOnClickListener {
            // isRapidClick swallows repeated taps so one tap sends one save request.
            if (AppUiUtils.isRapidClick()) return@setOnClickListener
            doSaveEmailNet(
                findViewById<EditText>(R.id.emailInput).text.toString().trim(),
                findViewById<EditText>(R.id.codeInput).text.toString().trim()
            )
        }
        findViewById<EditText>(R.id.emailInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            // Runs after every edit of the address. It sets the send-code button's enabled state,
            // which the IME send action and the later click handlers read as the current answer to
            // "is this a valid address".
            override fun afterTextChanged(s: Editable?) {
                // The clear icon is hidden first and shown again only for non-empty text, so
                // clearing the field always hides it.
                findViewById<ImageView>(R.id.clearIv).visibility = View.INVISIBLE
                if (s != null) {
                    if (s.isNotEmpty()) {
                        findViewById<ImageView>(R.id.clearIv).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.clearIv).isEnabled = true
                    }
                    val email = s.toString().trim()
                    // The pattern needs a local part, one @, a domain and a final dot plus
                    // letters. For example, "a.b@x-y.com" matches but "a@b" does not, because it
                    // has no final dot and letters. The pattern is compiled again on every edit.
                    val pattern: Pattern =
                        Pattern.compile("^\\s*\\w+(?:\\.?[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")
                    findViewById<SafeTextView>(R.id.sendCode).isEnabled =
                        pattern.matcher(email).matches()
                    if (findViewById<SafeTextView>(R.id.sendCode).isEnabled) {
                        findViewById<EditText>(R.id.emailInput).setTextColor(-0xe7ddcd)
                    } else {
                        findViewById<EditText>(R.id.emailInput).setTextColor(-0xc4d0)
                    }
                }
            }

        })
        // Returning true for every action marks it as handled, so other IME actions are consumed
        // too, not only send.
        findViewById<EditText>(R.id.emailInput).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Send goes through performClick, so the keyboard path passes the same rapid-click
                // guard and locking as a tap.
                if (findViewById<SafeTextView>(R.id.sendCode).isEnabled)
                    findViewById<SafeTextView>(R.id.sendCode).performClick()
                else
                    showToast(getString(R.string.valid_email_hint))

            }
            true
        }
        findViewById<ImageView>(R.id.clearIv).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.clearIv).setOnClickListener {
            findViewById<EditText>(R.id.emailInput).setText("")
        }
        // The code field stays locked until a send-code request succeeds, and checkSave will not
        // enable save while it is locked.
        findViewById<EditText>(R.id.codeInput).isEnabled = false
        findViewById<EditText>(R.id.codeInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every code edit re-runs checkSave, so deleting the last digit disables save
                // again.
                findViewById<EditText>(R.id.codeInput).setTextColor(-0xe7ddcd)
                checkSave()
            }

        })
        findViewById<EditText>(R.id.codeInput).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (findViewById<SafeTextView>(R.id.rightTv).isEnabled)
                    findViewById<SafeTextView>(R.id.rightTv).performClick()
                else
                    showToast(getString(R.string.verif_code_hint))
            }
            true
        }
        findViewById<SafeTextView>(R.id.sendCode).isEnabled = false
        findViewById<SafeTextView>(R.id.sendCode).setOnClickListener {
            if (AppUiUtils.isRapidClick()) return@setOnClickListener
            // The button, address field and clear icon are locked before the request. This keeps
            // the address that is sent the same as the one on screen, and every branch of
            // doSendCode either unlocks them or leaves sendCode to the countdown.
            findViewById<SafeTextView>(R.id.sendCode).isEnabled = false
            findViewById<EditText>(R.id.emailInput).isEnabled = false
            findViewById<ImageView>(R.id.clearIv).isEnabled = false
            doSendCode()
        }
    }


    /**
     * Posts the getEmailSendCodeApi request with the trimmed address. It waits for the result
     * without blocking the main thread, then updates the UI on the main thread based on the reply.
     */
    private fun doSendCode() {
        BindEmailActivity@this.lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            showLoading()
            // Building and sending the request happens on the IO dispatcher. Any exception,
            // including a null body hitting the !! or unparsable JSON, is caught and turned into
            // null.
            val net = async(Dispatchers.IO) {
                val qg =
                    MainActivity.createCommonForNet(
                        activity,
                        "getEmailSendCodeApi"
                    )
                qg.put(
                    "email",
                    findViewById<EditText>(R.id.emailInput).text.toString().trim()
                )
                try {
                    val postBody = qg.toJSONString()
                    val request = HttpRequest(
                        "https://api.sportsdata.example/league/data",
                        null,
                        null,
                        null,
                        postBody,
                        null,
                        0
                    )
                    val response = HttpClient(request).execute()
                    JsonParser.parseObject(
                        response.body!!.string()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }.await()
            val qg = net as JsonObject?
            closeLoading()
            // A null result means the request or parsing failed. A non-null reply succeeded only
            // when its integer code field equals 1; otherwise its msg text is shown.
            if (qg != null) {///null if error
                if (qg.getIntValue("code") == 1) {
                    showToast(getString(R.string.send_code_hint))
                    // The code field is cleared and unlocked, then focused with the cursor at the
                    // end of the now-empty text. Any exception from placing the cursor is ignored.
                    findViewById<EditText>(R.id.codeInput).setText("")
                    findViewById<EditText>(R.id.codeInput).setEnabled(true)
                    findViewById<EditText>(R.id.codeInput).requestFocus()
                    try {
                        Selection.setSelection(
                            findViewById<EditText>(R.id.codeInput).text,
                            findViewById<EditText>(R.id.codeInput).text.length
                        )
                    } catch (e: Exception) {
                    }
                    timer?.cancel()
                    // The countdown lasts 60 s and ticks each second. The label shows whole
                    // seconds left plus one: at 59,400 ms remaining it reads 60S. The address
                    // field stays locked after success, so the code always belongs to the address
                    // that was sent.
                    timer = object : CountDownTimer(60 * 1000, 1000) {

                        @SuppressLint("SetTextI18n")
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<SafeTextView>(R.id.sendCode).text =
                                (millisUntilFinished / 1000 + 1).toString() + "S"
                        }

                        // Only the end of the countdown re-enables send-code, which limits code
                        // requests to one per minute.
                        override fun onFinish() {
                            findViewById<SafeTextView>(R.id.sendCode).isEnabled = true
                            findViewById<SafeTextView>(R.id.sendCode).text =
                                getString(R.string.resend)
                        }

                    }
                    timer?.start()
                } else {
                    // A rejected or failed request unlocks all three controls so the user can fix
                    // the address and try again.
                    showToast(qg.getString("msg"))
                    findViewById<SafeTextView>(R.id.sendCode).isEnabled = true
                    findViewById<EditText>(R.id.emailInput).setEnabled(true)
                    findViewById<ImageView>(R.id.clearIv).isEnabled = true
                }
            } else {
                showToast(getString(R.string.request_fail))
                findViewById<SafeTextView>(R.id.sendCode).isEnabled = true
                findViewById<EditText>(R.id.emailInput).setEnabled(true)
                findViewById<ImageView>(R.id.clearIv).isEnabled = true
            }
        }
    }

    /**
     * Enables save and makes it white, then returns early only if the code field is unlocked and
     * holds text. In every other case it falls through and reverts save to disabled and grey.
     */
    private fun checkSave() {
        findViewById<SafeTextView>(R.id.rightTv).isEnabled = true
        findViewById<SafeTextView>(R.id.rightTv).setTextColor(-0x1)
        if (findViewById<EditText>(R.id.codeInput).isEnabled && findViewById<EditText>(
                R.id.codeInput
            ).getText().isNotEmpty()
        ) return
        findViewById<SafeTextView>(R.id.rightTv).isEnabled = false
        findViewById<SafeTextView>(R.id.rightTv).setTextColor(Color.LTGRAY)
    }

    private fun doNext() {
        BindEmailActivity@this.lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val net = async(Dispatchers.IO) {
                val qg =
                    MainActivity.createCommonForNet(
                        activity,
                        "getEmailValidateCodeApi"
                    )
                qg.put(
                    "email",
                    findViewById<EditText>(R.id.emailInput).text.toString().trim()
                )
                qg.put(
                    "emailCode",
                    findViewById<EditText>(R.id.codeInput).text.toString().trim()
                )
                try {
                    val postBody = qg.toJSONString()
                    val request = HttpRequest(
                        "https://api.sportsdata.example/league/data",
                        null,
                        null,
                        null,
                        postBody,
                        null,
                        0
                    )
                    val response = HttpClient(request).execute()
                    JsonParser.parseObject(
                        response.body!!.string()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }.await()
            val qg = net as JsonObject?
            if (qg != null) {///null if error
                if (qg.getIntValue("code") == 1) {
                    doSaveEmailNet(
                        findViewById<EditText>(R.id.emailInput).text.toString().trim(),
                        findViewById<EditText>(R.id.codeInput).text.toString().trim()
                    )
                } else {
                    showToast(qg.getString("msg"))

                }
            } else {
                showToast(getString(R.string.request_fail))
            }
        }
    }

    /**
     * Sends updateMemberInfo with the email and code through the client's enqueue callback instead
     * of a coroutine. The caller passes values trimmed from the two fields.
     */
    private fun doSaveEmailNet(
        email: String,
        code: String,
    ) {
        val qg = MainActivity.createCommonForNet(activity, "updateMemberInfo")
        qg.put("email", email)
        qg.put("emailCode", code)
        val postBody = qg.toJSONString()
        val gx = HttpRequest(
            "https://api.sportsdata.example/league/data",
            null,
            null,
            null,
            postBody,
            null,
            0
        )
        HttpClient(gx).enqueue(object : ResponseCallback<Any?>() {
            // onAfter hides any loading indicator after the response or error path.
            override fun onAfter(id: Int) {
                closeLoading()
            }

            override fun onError(call: HttpCall, e: java.lang.Exception, id: Int) {
                showToast(getString(R.string.request_fail))
            }

            // This reply checks code as the string "1", unlike the integer check used for the
            // send-code reply. A null reply shows nothing.
            override fun onResponse(o: Any?, id: Int) {
                val qg = o as JsonObject?
                if (qg != null) {
                    if ("1" == qg.getString("code")) {
                        // When a user object is present, its map gets the new email and is written
                        // back through PrefsUtils. The screen finishes after success either way.
                        currentUser?.let {
                            it.innerMap["email"] =
                                email
                            PrefsUtils.saveUser(
                                activity,
                                it.toJSONString()
                            )
                            MainActivity.doTaskNet(activity, 3, 33) { }
                        }
                        finish()
                    } else {
                        showToast(qg.getString("msg"))
                    }
                }
            }

            // Converts the raw body with ResponseParser.parse. onResponse receives this value
            // as o and casts it to JsonObject.
            @Throws(IOException::class)
            override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
                return ResponseParser.parse(response.body)
            }
        })
    }


    companion object {
        @JvmStatic
        fun onBackClick(act: BindEmailActivity, v: View) = act.onBackPressed()

        @JvmStatic
        fun onSendCodeClick(act: BindEmailActivity, v: View) = act.findViewById<View>(R.id.sendCode).performClick()
    }

    /**
     * Cancelling the countdown here stops its ticks from updating views after the screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }
}
