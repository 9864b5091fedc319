/*
 * Suspend function object that uploads one file as a multipart form and returns the parsed JSON
 * reply, or null on failure.
 */
package com.app.alescore.fragment

import java.io.File
import kotlinx.coroutines.CoroutineScope
import com.zhy.http.okhttp.builder.PostFormBuilder.FileInput as FilePart
import unnamed.HttpClient
import com.alibaba.fastjson.JSONObject as JsonObject
import com.alibaba.fastjson.JSON as JsonParser
import com.zhy.http.okhttp.request.PostFormRequest as MultipartRequest

internal class UploadImageRequest(private val file: File) : suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        return try {
            val fileList = ArrayList<FilePart>()
            val params = LinkedHashMap<String, String>()
            params["module"] = "expert"
            // The file is sent in the "file" form field under its own name, alongside the module
            // field set above.
            fileList.add(FilePart("file", file.name, file))
            val url = "https://api.sportsdata.example/file/upload"
            val response = HttpClient(MultipartRequest(url, null, params, null, fileList, 0)).execute().body!!
            JsonParser.parseObject(response.string())
        } catch (e: Exception) {
            // Errors from building or sending the request, a null body, or parsing are all
            // returned as null.
            e.printStackTrace()
            null
        }
    }
}
