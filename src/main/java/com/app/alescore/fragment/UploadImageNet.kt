/*
 * Uploads one file as a multipart form post and returns the parsed JSON reply. The form carries a
 * module field set to expert, plus the file under the part name file with the file's own name.
 */
package com.app.alescore.fragment

import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import unnamed.HttpClient
import com.zhy.http.okhttp.builder.PostFormBuilder.FileInput as MultipartPart
import com.zhy.http.okhttp.request.PostFormRequest as MultipartRequest

class UploadImageNet(private val file: File) : suspend (CoroutineScope) -> JsonObject? {
    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        return try {
            val list = ArrayList<MultipartPart>()
            val map = LinkedHashMap<String, String>()
            map["module"] = "expert"
            list.add(MultipartPart("file", file.name, file))
            val request = MultipartRequest("https://api.sportsdata.example/file/upload", null, map, null, list, 0)
            val connection = HttpClient(request).execute()
            // A missing body, network error or unparsable reply is caught, its stack trace
            // printed, and null returned, so callers must treat null as a failed upload.
            JsonParser.parseObject(connection.body!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
