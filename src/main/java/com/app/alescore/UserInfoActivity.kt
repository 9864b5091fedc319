/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, age group and email, plus a
 * logout action. onResume fills every row from the cached user object. Each edit posts an
 * updateMemberInfo request; on success its handler updates the row, writes the field into the user
 * map and saves it through PrefsUtils. Changing the avatar runs a chain: a permission sequence
 * ending in nextTask, then the camera or the gallery, then an external crop into imageFileCrop,
 * then an upload whose returned URL is saved as the logo. imageFile and imageFileCrop carry the
 * photo from one activity result to the next.
 */
package com.app.alescore

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.app.alescore.app.MyApp
import com.app.alescore.util.AppUiUtils as AppUtils
import com.app.alescore.widget.SafeTextView
import com.supascore.app.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zyyoona7.popup.EasyPopup as CenterPopup
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions as FadeTransitionOptions
import unnamed.FileUtils
import okhttp3.Call as HttpCall
import unnamed.HttpClient
import com.zhy.http.okhttp.request.PostStringRequest as HttpRequest
import okhttp3.Response as HttpResponse
import com.alibaba.fastjson.JSONObject as JsonObject
import unnamed.PrefsUtils
import com.zhy.http.okhttp.callback.Callback as ResponseCallback
import unnamed.ResponseParser
import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.request.PostFormRequest

class UserInfoActivity : LoadingActivity() {
    /**
     * Camera output target, set by startCamera and read back when REQUEST_CODE_CAMERA returns;
     * while it is null a camera result is ignored.
     */
    private var imageFile: File? = null
    /**
     * Destination of the crop step and the file uploaded after REQUEST_CODE_CROP. Before each crop
     * it is reset to filesDir/cropTemp.jpg and the old file is deleted.
     */
    var imageFileCrop: File? = null
    /**
     * Action to run once the permission chain ends. The avatar menu sets it before calling
     * checkCameraP or checkReadP. It is then run either directly by checkWriteP or by
     * onRequestPermissionsResult after the last grant.
     */
    private var nextTask: Runnable? = null

    /**
     * onActivityResult dispatches on these request codes. The permission requests use their own
     * literal codes 1 to 3, which arrive in a separate callback.
     */
    companion object {
        const val REQUEST_CODE_CAMERA = 1
        const val REQUEST_CODE_CROP = 2
        const val REQUEST_CODE_PICK = 3

        /**
         * Maps a stored ageGroup key to its localized label. The keys here must match allKeys in
         * the age picker, or a saved value shows as an empty string. Null and any unknown key also
         * give an empty string.
         */
        private fun getAgeText(context: Context, age: String?): String {
            if (age == null) return ""
            return when (age) {
                "18" -> context.getString(R.string.age_18)
                "65" -> context.getString(R.string.age_65)
                "18-24" -> context.getString(R.string.age_18_24)
                "25-34" -> context.getString(R.string.age_25_34)
                "35-44" -> context.getString(R.string.age_35_44)
                "45-54" -> context.getString(R.string.age_45_54)
                "55-64" -> context.getString(R.string.age_55_64)
                else -> {
                    return ""
                }
            }
        }


        /**
         * Codes 1, 2 and 3 are the three picker choices in order, because the sex picker sends
         * list index plus one. Any other code, such as 0, gives an empty string, and callers
         * replace that with the input prompt.
         */
        private fun getSexText(context: Context, sex: Int): String {
            return when (sex) {
                1 -> {
                    context.getString(R.string.sex_male)
                }

                2 -> {
                    context.getString(R.string.sex_female)
                }

                3 -> {
                    context.getString(R.string.sex_secret)
                }

                else -> {
                    ""
                }
            }
        }

        fun maskEmail(context: Context, source: String?): String {
            if (source == null) return ""
            return try {
                val emails = source.split("@".toRegex(), 2)
                StringBuffer().append(emails[0].substring(0, 1)).append("****").append("@").append(emails[1]).toString()
            } catch (e: Exception) {
                source
            }
        }

        /**
         * Picks an ARGB color int for a position. Indexes 0 to 9 each have their own value, 10 to
         * 99 share one value per block of ten, and 100 or more share a single value. For example,
         * 37 falls in 30..39 and 150 falls in the last range. Negative indexes reach else and
         * return 0.
         */
        fun getColorForIndex(activity: BaseActivity, index: Int): Int {
            return when(index){
                0 ->{
                    -4076300
                }
                1 ->{
                    -1651541
                }
                2 ->{
                    -6043142
                }
                3 ->{
                    -6696025
                }
                4 ->{
                    -13671
                }
                5 ->{
                    -6186497
                }
                6 ->{
                    -26172
                }
                7 ->{
                    -26209
                }
                8 ->{
                    -1140294
                }
                9 ->{
                    -2516501
                }
                in 10..19 ->{
                    -9601613
                }
                in 20..29 ->{
                    -4161492
                }
                in 30..39 ->{
                    -15108109
                }
                in 40..49 ->{
                    -16739805
                }
                in 50..59 ->{
                    -34304
                }
                in 60..69 ->{
                    -15466241
                }
                in 70..79 ->{
                    -65429
                }
                in 80..89 ->{
                    -65521
                }
                in 90..99 ->{
                    -2883502
                }
                in 100..Int.MAX_VALUE ->{
                    -6291251
                }
                else ->{
                    0
                }
            }
        }
        @JvmStatic
        fun onBackClick(activity: UserInfoActivity, v: View) = activity.onBackPressed()
        @JvmStatic
        fun onLogoutConfirmClick(popup: CenterPopup, activity: UserInfoActivity, v: View) {
            popup.dismiss()
            activity.doLogout()
        }

        @JvmStatic
        fun onLogoClick(act: UserInfoActivity, v: View) = act.findViewById<View>(R.id.userLogoView).performClick()

        @JvmStatic
        fun onSexOptionClick(allOpts: ArrayList<JsonObject>, act: UserInfoActivity, v: View) {
            val i = allOpts.indexOf(v.tag as JsonObject)
            if (i >= 0) {
                act.doSaveSexNet(i + 1)
            }
            (v.getTag(R.id.tag_001) as CenterPopup).dismiss()
        }
    }

    /**
     * Sends the chosen sex code with the common updateMemberInfo parameters. Only when the
     * response code is the string 1 does it show the new label, set the hint icon and store the
     * code in the cached user, so onResume shows it later. Any other code shows the server's msg,
     * and a request error shows a generic toast.
     */
    private fun doSaveSexNet(sex: Int) {
        val paramsJson = MainActivity.createCommonForNet(activity, "updateMemberInfo")
        paramsJson.put("sex", sex)
        val params = paramsJson.toJSONString()
        HttpClient(HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params, null, 0)).enqueue(object: ResponseCallback<Any?>() {

            override fun onResponse(response: Any?, id: Int) {
                // The body parsed in parseNetworkResponse arrives here. A null body is ignored
                // with no message.
                val response = response as JsonObject?
                if(response != null) {
                    val context: Context = activity
                    if ("1" == response.getString("code")){
                        // Reads the user once into a local so the null check holds for the whole
                        // block.
                        val user = currentUser
                        if (user != null) {
                            (findViewById<SafeTextView>(R.id.sex)).text = UserInfoActivity.getSexText(context, sex)
                            val text = (findViewById<SafeTextView>(R.id.sex)).text
                            // An empty label means the code has no mapping, so the input prompt is
                            // shown instead.
                            if (text.isEmpty()) {
                                (findViewById<SafeTextView>(R.id.sex)).text = getString(R.string.input)
                            }
                            (findViewById<ImageView>(R.id.sexHintIv)).visibility = if (sex in 1..3) View.GONE else View.VISIBLE
                            // Updating the map and saving it keeps the cached profile in step with
                            // the server; onResume reads from this cache.
                            user.innerMap.put("sex", sex)
                            PrefsUtils.saveUser(context, user.toJSONString())
                            MainActivity.doTaskNet(activity, 3, 31) { }
                        }
                    } else {
                        showToast(response.getString("msg"))
                    }
                }
            }

            // Runs before onResponse and turns the raw body into the object that onResponse casts.
            @Throws(IOException::class)
            override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
                return ResponseParser.parse(response.body)
            }

            override fun onError(call: HttpCall, e: Exception, id: Int) {
                showToast(getString(R.string.request_fail))
            }

            // Closes the loading indicator when the request finishes. For the logo path, this is
            // the indicator that doUploadNet opened.
            override fun onAfter(id: Int) {
                closeLoading()
            }

        })
    }

    /**
     * Saves an age-group key, one of allKeys from the picker, in the same way doSaveSexNet saves
     * sex. On success a non-empty key shows its label through getAgeText and hides the hint. An
     * empty key resets the row to the input prompt with the hint icon visible.
     */
    private fun doSaveAgeNet(dataStr: String) {
        val paramsJson = MainActivity.createCommonForNet(activity, "updateMemberInfo")
        paramsJson.put("ageGroup", dataStr)
        val params = paramsJson.toJSONString()
        HttpClient(HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params, null, 0)).enqueue(object: ResponseCallback<Any?>() {

            override fun onResponse(response: Any?, id: Int) {
                val response = response as JsonObject?
                if(response != null) {
                    val context: Context = activity
                    if ("1" == response.getString("code")){
                        val user = currentUser
                        if (user != null) {
                            if (AppUtils.isNotEmpty(dataStr)) {
                                (findViewById<SafeTextView>(R.id.age)).text = UserInfoActivity.getAgeText(
                                    context, dataStr)
                                (findViewById<ImageView>(R.id.ageHintIv)).visibility = View.GONE
                            } else {
                                (findViewById<SafeTextView>(R.id.age)).text = getString(R.string.input)
                                (findViewById<ImageView>(R.id.ageHintIv)).visibility = View.VISIBLE
                            }
                            // The raw key is stored, not the label, because getAgeText maps it
                            // back on the next onResume.
                            user.innerMap.put("ageGroup", dataStr)
                            PrefsUtils.saveUser(context, user.toJSONString())
                            MainActivity.doTaskNet(activity, 3, 32) { }
                        }
                    } else {
                        showToast(response.getString("msg"))
                    }
                }
            }

            @Throws(IOException::class)
            override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
                return ResponseParser.parse(response.body)
            }

            override fun onError(call: HttpCall, e: Exception, id: Int) {
                showToast(getString(R.string.request_fail))
            }

            override fun onAfter(id: Int) {
                closeLoading()
            }

        })
    }

    /**
     * Last step of the avatar chain: records the uploaded image URL as the user's logo. On success
     * it reloads the avatar view from that URL, then stores the URL in the cached user.
     */
    private fun doSaveLogoNet(dataStr: String) {
        val paramsJson = MainActivity.createCommonForNet(activity, "updateMemberInfo")
        paramsJson.put("logo", dataStr)
        val params = paramsJson.toJSONString()
        HttpClient(HttpRequest("https://api.sportsdata.example/league/data", null, null, null, params, null, 0)).enqueue(object: ResponseCallback<Any?>() {

            override fun onResponse(response: Any?, id: Int) {
                val response = response as JsonObject?
                if(response != null) {
                    val context: Context = activity
                    if ("1" == response.getString("code")){
                        val user = currentUser
                        if (user != null) {
                            // Errors from the image load are swallowed, so the URL is still saved
                            // and reported below.
                            try {
                                com.bumptech.glide.Glide.with(this@UserInfoActivity).load(dataStr)
                                    .error(R.mipmap.default_user_logo)
                                    .placeholder(R.mipmap.default_user_logo)
                                    .circleCrop()
                                    .transition(FadeTransitionOptions().transition(MyApp.transitionFactory))
                                    .into((findViewById<ImageView>(R.id.userLogoIv)))
                            } catch (e: Exception) {
                            }
                            user.innerMap.put("logo", dataStr)
                            PrefsUtils.saveUser(context, user.toJSONString())
                            MainActivity.doTaskNet(activity, 2) { }
                        }
                    } else {
                        showToast(response.getString("msg"))
                    }
                }
            }

            @Throws(IOException::class)
            override fun parseNetworkResponse(response: HttpResponse, id: Int): Any? {
                return ResponseParser.parse(response.body)
            }

            override fun onError(call: HttpCall, e: Exception, id: Int) {
                showToast(getString(R.string.request_fail))
            }

            override fun onAfter(id: Int) {
                closeLoading()
            }

        })
    }

    /**
     * First link of the permission chain: camera, then read storage, then write storage, then
     * nextTask. Each step moves straight on when its permission is already granted; otherwise it
     * asks for that one permission. onRequestPermissionsResult then resumes the chain from the
     * matching code 1, 2 or 3.
     */
    private fun checkCameraP() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED) {
            this.checkReadP()
        } else {
            ActivityCompat.requestPermissions(this,
                arrayOf<String>(Manifest.permission.CAMERA), 1 )
        }
    }

    /**
     * Also the entry point for gallery picking, which skips the camera check.
     */
    private fun checkReadP() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            this.checkWriteP()
        } else {
            ActivityCompat.requestPermissions(this,
                arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE), 2 )
        }
    }

    /**
     * End of the chain: with all needed permissions held, it runs the action in nextTask. Nothing
     * happens if nextTask is null.
     */
    private fun checkWriteP() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED) {
            nextTask?.run()
        } else {
            ActivityCompat.requestPermissions(this,
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE), 3 )
        }
    }

    /**
     * Called from onActivityResult only for content Uris on Android 10 and above. The outer
     * coroutine uses the shared error handler, and the inner launch moves the file work to the IO
     * dispatcher. A null imageFileCrop, or any exception while opening or copying, ends in the
     * failure toast. A null input stream returns with no toast.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun copyToNewFileAndCrop(v: Uri) {
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            launch(Dispatchers.IO) {
                // Copies the picked image into imageFileCrop, then starts cropping on the main thread
                val inputImageFileCrop = imageFileCrop
                if (null == inputImageFileCrop) {
                    withContext(Dispatchers.Main) {
                        showToast(getString(R.string.camera_fail))
                    }
                    // return@launch ends only the IO coroutine.
                    return@launch
                }
                try {
                    // use closes the stream when the block ends, including on the early return
                    // below.
                    contentResolver.openInputStream(v).use { input ->
                        if (null == input) {
                            return@launch
                        }
                        inputImageFileCrop.let {
                            // Creates the parent folder if it is missing, so the output stream can
                            // be opened.
                            it.parent?.let { p ->
                                val file = File(p)
                                if (!file.exists()) {
                                    file.mkdirs()
                                }
                            }
                            // Any old file is deleted first, so the copy starts from nothing.
                            if (it.exists()) {
                                it.delete()
                            }
                            try {
                                FileOutputStream(it).use { output ->
                                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                                    var n: Int
                                    // Reads in DEFAULT_BUFFER_SIZE chunks until read returns -1 at
                                    // end of stream. n holds the count actually read, so only
                                    // those bytes are written.
                                    while (-1 != (input.read(buffer).also { read -> n = read })) {
                                        output.write(buffer, 0, n)
                                    }
                                    output.flush()
                                    // The crop has to start on the main thread. Code 2 equals
                                    // REQUEST_CODE_CROP, so the result lands in the crop branch of
                                    // onActivityResult. If startCrop returns false, no crop began
                                    // and the failure toast follows.
                                    withContext(Dispatchers.Main) {
                                        imageFileCrop = it
                                        if (AppUtils.cropImage(activity, Uri.fromFile(it), inputImageFileCrop, 2)) {
                                            return@withContext
                                        }
                                        showToast(getString(R.string.camera_fail))
                                    }
                                }
                            } catch (e: Exception) {
                                withContext(Dispatchers.Main) {
                                    showToast(getString(R.string.camera_fail))
                                    closeLoading()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showToast(getString(R.string.camera_fail))
                        closeLoading()
                    }
                }
            }
        }
    }

    /**
     * Ignores rapid repeat taps, then passes control to LoginActivity.doLogoutSuccess and closes
     * this screen.
     */
    private fun doLogout() {
        if (AppUtils.isRapidClick()) return
        LoginActivity.doLogoutSuccess(this.activity)
        finish()
    }

    /**
     * Opens the loading indicator, runs uploadFile on the IO dispatcher and waits for its JSON
     * result on the main scope. A code of 1 takes data as the image URL and hands it to
     * doSaveLogoNet, whose onAfter closes the indicator. Every other outcome closes it here,
     * showing either the server msg or a generic failure toast.
     */
    private fun doUploadNet(f: File) {
        showLoading()
        lifecycleScope.launch(MainActivity.DEFAULT_SCOPE_ERROR_HANDLER) {
            val deferred: Deferred<JsonObject?> = async(Dispatchers.IO) {
                uploadFile(f)
            }
            val response: JsonObject? = deferred.await()
            if(response != null) {
                if ("1" == response.getString("code")) {
                    val url = response.getString("data")
                    doSaveLogoNet(url)
                } else {
                    showToast(response.getString("msg"))
                    closeLoading()
                }
            } else {
                showToast(getString(R.string.request_fail))
                closeLoading()
            }
        }
    }

    /**
     * Refills every row from the cached user each time the screen returns, so edits made on other
     * screens, such as the nickname editor, appear. If no user is cached, nothing is updated.
     */
    override fun onResume() {
        super.onResume()
        val user = currentUser
        if (user != null) {
            com.bumptech.glide.Glide.with(this).load(user.getString("logo"))
                .error(R.mipmap.default_user_logo)
                .placeholder(R.mipmap.default_user_logo)
                .circleCrop()
                .transition(FadeTransitionOptions().transition(MyApp.transitionFactory))
                .into((findViewById<ImageView>(R.id.userLogoIv)))

            (findViewById<SafeTextView>(R.id.userNick)).text = user.getString("nickName")

            // thirdType selects the sign-in icon and label. Codes 1 to 5 each have their own; any
            // other value gives resource 0, which clears the icon, and an empty label.
            val thirdType = user.getIntValue("thirdType")

            (findViewById<ImageView>(R.id.userTypeIv)).setImageResource(when(thirdType){
                1 ->{
                    R.mipmap.signin_google
                }
                2 ->{
                    R.mipmap.signin_facebook
                }
                3 ->{
                    R.mipmap.signin_zalo
                }
                4 ->{
                    R.mipmap.signin_apple
                }
                5 ->{
                    R.mipmap.signin_email
                }
                else ->{
                    0
                }
            })

            (findViewById<SafeTextView>(R.id.userType)).text = when(thirdType){
                1 ->{
                    "Google"
                }
                2 ->{
                    "Facebook"
                }
                3 ->{
                    "Zalo"
                }
                4 ->{
                    "Apple"
                }
                5 ->{
                    "Email"
                }
                else ->{
                    ""
                }
            }


            // A regNumber above 1 is put into the x_days format; for example, 5 fills its
            // placeholder with 5. A value of 1 or less uses the single-day text.
            if (user.getIntValue("regNumber") > 1) {
                val txt = getString(R.string.x_days)
                val args: Array<Any?> = arrayOfNulls(1)
                args[0] = user.getIntValue("regNumber")
                val hint = String.format(txt, *args)
                (findViewById<SafeTextView>(R.id.days)).text = hint
            } else {
                (findViewById<SafeTextView>(R.id.days)).text = getString(R.string.one_day)
            }

            // Same display rule as doSaveSexNet: an empty label falls back to the input prompt,
            // and the hint icon shows only for codes outside 1 to 3.
            val sex = user.getIntValue("sex")
            (findViewById<SafeTextView>(R.id.sex)).text = UserInfoActivity.getSexText(activity, sex)
            val sexText = (findViewById<SafeTextView>(R.id.sex)).text
            if (sexText.isEmpty()) {
                (findViewById<SafeTextView>(R.id.sex)).text = getString(R.string.input)
            }

            (findViewById<ImageView>(R.id.sexHintIv)).visibility = if (sex in 1..3) View.GONE else View.VISIBLE

            // An empty or missing age group shows the input prompt with its hint icon; otherwise
            // getAgeText gives the label.
            val age = user.getString("ageGroup")
            if (AppUtils.isNotEmpty(age)) {
                (findViewById<SafeTextView>(R.id.age)).text = UserInfoActivity.getAgeText(activity, age)

                (findViewById<ImageView>(R.id.ageHintIv)).visibility = View.GONE
            } else {
                (findViewById<SafeTextView>(R.id.age)).text = getString(R.string.input)
                (findViewById<ImageView>(R.id.ageHintIv)).visibility = View.VISIBLE
            }

            // A stored email is shown masked by maskEmail; without one, the input prompt and hint
            // icon appear.
            val email = user.getString("email")
            if (AppUtils.isNotEmpty(email)) {
                (findViewById<SafeTextView>(R.id.email)).text = maskEmail(activity, email)

                (findViewById<ImageView>(R.id.emailHintIv)).visibility = View.GONE
            } else {
                (findViewById<SafeTextView>(R.id.email)).text = getString(R.string.input)
                (findViewById<ImageView>(R.id.emailHintIv)).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Prepares filesDir/cameraTemp.jpg as the capture target, deleting any earlier copy, and gives
     * its FileProvider Uri to the camera app through EXTRA_OUTPUT. Read and write access is set on
     * the intent and also granted to every activity that can handle it, so whichever camera app
     * runs can write the file. The result arrives as REQUEST_CODE_CAMERA. If no app can be
     * started, a failure toast is shown.
     */
    @SuppressLint("MissingPermission")
    private fun startCamera() {
        val outputImagePath = this.filesDir
        if (!outputImagePath.exists()) {
            outputImagePath.mkdirs()
        }
        this.imageFile = File(outputImagePath, "cameraTemp.jpg")
        FileUtils.deleteFile(this.imageFile!!.absolutePath)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val contentUri = FileProvider.getUriForFile(this,
            getString(R.string.provider_authorities),
            this.imageFile!!)
        intent.addFlags(
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val resInfoList: List<ResolveInfo> =
            this.packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            this.grantUriPermission(packageName, contentUri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        var result = true
        try {
            this.startActivityForResult(intent, REQUEST_CODE_CAMERA)
        } catch (e: Exception) {
            e.printStackTrace()
            result = false
        }
        if (!result) {
            this.showToast(this.getString(R.string.camera_fail))
        }
    }

    /**
     * Opens the image picker over external media. The chosen Uri comes back under
     * REQUEST_CODE_PICK, and a failure to start shows the camera failure toast.
     */
    private fun startPick() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        var result = true
        try {
            this.startActivityForResult(intent, REQUEST_CODE_PICK)
        } catch (e: Exception) {
            result = false
        }
        if (!result) {
            this.showToast(this.getString(R.string.camera_fail))
        }
    }

    /**
     * Wires each row to its action; the row values themselves are filled in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_user_info)

        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            onBackPressed()
        }

        findViewById<SafeTextView>(R.id.titleTv).gravity = Gravity.CENTER
        findViewById<SafeTextView>(R.id.titleTv).text = getString(R.string.profile_user)

        // The avatar row offers two options. The chosen action is stored in nextTask and the
        // matching permission chain starts. Taking a photo begins with the camera check; choosing
        // a photo begins at the read check.
        findViewById<LinearLayout>(R.id.userLogoView).setOnClickListener {
            val list = ArrayList<String>()
            list.add(getString(R.string.photograph))
            list.add(getString(R.string.choose_phpto))
            showBottomOptionsPopupIOS(list, list[0], { v ->
                val tag = v.tag as String
                // The tapped option is identified by its label text, which is the tag on the
                // tapped view.
                if (tag == list[0]) {
                    nextTask = Runnable { startCamera() }
                    checkCameraP()
                } else if (tag == list[1]) {
                    nextTask = Runnable { startPick() }
                    checkReadP()
                }
                // The popup is reached through a view tag and dismissed after any choice.
                val popup1 = v.getTag(R.id.tag_001) as CenterPopup
                popup1.dismiss()
            }, null, -16087809, -16087809, 2)
        }
        findViewById<LinearLayout>(R.id.userNickView).setOnClickListener {
            activity.startActivity(Intent(activity, EditUserNickActivity::class.java))
        }

        // Asks for confirmation in a centered, dimmed dialog; only OK calls doLogout.
        findViewById<LinearLayout>(R.id.logout).setOnClickListener {
            if (AppUtils.isRapidClick()) return@setOnClickListener

            val popup = CenterPopup()
            popup.setContentView(activity, R.layout.layout_message_dialog)
            popup.setAnimationStyle(R.style.DialogPopAnim)
            // -1 and -2 are the layout values for match parent and wrap content.
            popup.setWidth(-1)
            popup.setHeight(-2)
            popup.setFocusAndOutsideEnable(true)
            popup.setBackgroundDimEnable(true)
            popup.setDimValue(0.5f)
            popup.setDimColor(Color.BLACK)
            popup.setDimView(activity.window.decorView as ViewGroup)
            popup.apply()

            (popup.findViewById<View>(R.id.titleTv) as TextView).text = resources.getString(R.string.quit_hint)

            (popup.findViewById<View>(R.id.titleTv) as TextView).paint.isFakeBoldText = true
            (popup.findViewById<View>(R.id.cancel) as TextView).paint.isFakeBoldText = true

            popup.findViewById<View>(R.id.ok).setOnClickListener {
                popup.dismiss()
                doLogout()
            }
            popup.findViewById<View>(R.id.cancel).setOnClickListener {
                popup.dismiss()
            }
            // A failure to show the dialog is caught, so the tap has no effect instead of crashing
            // the screen.
            try {
                popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
            } catch (e: Exception) {}
        }

        // The list order fixes the codes: index 0, 1 and 2 send 1, 2 and 3, which match
        // getSexText. The current label is passed to the picker along with the options. If indexOf
        // finds no match it returns -1, and nothing is sent.
        findViewById<LinearLayout>(R.id.sexView).setOnClickListener {
            if (AppUtils.isRapidClick()) return@setOnClickListener

            val allOpts = ArrayList<JsonObject>()

            val maleOpt = JsonObject()
            maleOpt.put("name", getString(R.string.sex_male))
            allOpts.add(maleOpt)
            val femaleOpt = JsonObject()
            femaleOpt.put("name", getString(R.string.sex_female))
            allOpts.add(femaleOpt)
            val secretOpt = JsonObject()
            secretOpt.put("name", getString(R.string.sex_secret))
            allOpts.add(secretOpt)

            val current = JsonObject()
            current.put("name", (findViewById<SafeTextView>(R.id.sex)).text.toString())

            activity.showBottomOptionsPopup(getString(R.string.selections), allOpts, current, { v ->
                val selected = v.tag as JsonObject
                val i = allOpts.indexOf(selected)
                if (i >= 0) {
                    doSaveSexNet(i + 1)
                }
                val popup1 = v.getTag(R.id.tag_001) as CenterPopup
                popup1.dismiss()
            }, null)
        }
        findViewById<LinearLayout>(R.id.ageView).setOnClickListener {
            if (AppUtils.isRapidClick()) return@setOnClickListener

            val allOpts = ArrayList<JsonObject>()
            // Labels and keys are parallel lists: the option at index i is saved as allKeys[i], so
            // choosing the second label sends 18-24. Both lists must keep the same order.
            for (resId in listOf(R.string.age_18, R.string.age_18_24, R.string.age_25_34, R.string.age_35_44, R.string.age_45_54, R.string.age_55_64, R.string.age_65)) {
                val opt = JsonObject()
                opt.put("name", getString(resId))
                allOpts.add(opt)
            }
            val allKeys = ArrayList<String>()
            allKeys.add("18")
            allKeys.add("18-24")
            allKeys.add("25-34")
            allKeys.add("35-44")
            allKeys.add("45-54")
            allKeys.add("55-64")
            allKeys.add("65")

            val current = JsonObject()
            current.put("name", (findViewById<SafeTextView>(R.id.age)).text.toString())

            activity.showBottomOptionsPopup(getString(R.string.age_select), allOpts, current, { v ->
                val selected = v.tag as JsonObject
                val i = allOpts.indexOf(selected)
                if (i >= 0) {
                    doSaveAgeNet(allKeys[i])
                }
                val popup1 = v.getTag(R.id.tag_001) as CenterPopup
                popup1.dismiss()
            }, null)
        }

        findViewById<LinearLayout>(R.id.emailLayout).visibility = View.GONE
        // Opens the change-email screen when an email is stored, otherwise the bind-email screen.
        findViewById<LinearLayout>(R.id.emailView).setOnClickListener {
            val user = currentUser
            if (AppUtils.isNotEmpty(user?.getString("email"))) {
                activity.startActivity(Intent(activity, OldEmailActivity::class.java))
            } else {
                activity.startActivity(Intent(activity, BindEmailActivity::class.java))
            }
        }
    }

    /**
     * Drives the avatar chain from the camera, gallery and crop results. Any result other than
     * RESULT_OK, such as a cancel, stops the chain.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_CODE_CAMERA -> {
                // With no capture target set, the result is ignored.
                val iFile = imageFile ?: return
                val inputImageUri = FileProvider.getUriForFile(
                    this, getString(R.string.provider_authorities), iFile)
                val outputImagePath = this.filesDir
                if (!outputImagePath.exists()) {
                    outputImagePath.mkdirs()
                }
                // The crop output is always filesDir/cropTemp.jpg, cleared first through FileUtils
                // so each crop writes a new file.
                imageFileCrop = File(outputImagePath, "cropTemp.jpg")
                FileUtils.deleteFile(imageFileCrop!!.absolutePath)
                val result = AppUtils.cropImage(activity, inputImageUri, imageFileCrop,
                    REQUEST_CODE_CROP)
                if (result) return
                showToast(getString(R.string.camera_fail))
            }
            // The gallery path resets the same crop target as the camera path before choosing how
            // to crop.
            REQUEST_CODE_PICK -> if (intent != null) {
                val outputImagePath = this.filesDir
                if (!outputImagePath.exists()) {
                    outputImagePath.mkdirs()
                }
                imageFileCrop = File(outputImagePath, "cropTemp.jpg")
                FileUtils.deleteFile(imageFileCrop!!.absolutePath)
                // A result with no data ends the flow with no message.
                val rawUri = intent.data ?: return
                // From Android 10 on, a content Uri is copied to a local file before cropping
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && "content" == rawUri.scheme) {
                    copyToNewFileAndCrop(rawUri)
                    return
                } else {
                    val result = AppUtils.cropImage(activity, rawUri, imageFileCrop, REQUEST_CODE_CROP)
                    if (result) return
                }
                showToast(getString(R.string.camera_fail))
            }
            // A successful crop uploads the crop file; doUploadNet then saves the returned URL as
            // the logo.
            REQUEST_CODE_CROP -> {
                val cropImageFile = this.imageFileCrop ?: return
                this.doUploadNet(cropImageFile)
            }
        }
    }

    /**
     * Resumes the permission chain: code 1 (camera) goes on to the read check, 2 (read) to the
     * write check, and 3 (write) runs nextTask. Only the first result is checked, because each
     * request asks for a single permission. A denial or an empty result, as when the request is
     * cancelled, shows the permission hint and the chain stops.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                1 -> {
                    this.checkReadP()
                }

                2 -> {
                    this.checkWriteP()
                }

                3 -> {
                    this.nextTask?.run()
                }

                else -> {}
            }
        } else {
            this.showToast(this.getString(R.string.permission_req_hint))
        }
    }

    private fun uploadFile(file: File): JsonObject? {
        return try {
            val files = listOf(PostFormBuilder.FileInput("file", file.name, file))
            val request = PostFormRequest("https://api.sportsdata.example/file/upload", null, null, null, files, 0)
            com.alibaba.fastjson.JSON.parseObject(HttpClient(request).execute().body!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
