package com.app.alescore.fragment

import java.io.File
import kotlinx.coroutines.CoroutineScope
import unnamed.FilePart
import unnamed.HttpClient
import unnamed.JsonObject
import unnamed.JsonParser
import unnamed.MultipartRequest

internal class UploadImageRequest(private val file: File) : suspend (CoroutineScope) -> JsonObject? {

    override suspend fun invoke(scope: CoroutineScope): JsonObject? {
        return try {
            val fileList = ArrayList<FilePart>()
            val params = LinkedHashMap<String, String>()
            params["module"] = "expert"
            fileList.add(FilePart("file", file.name, file))
            val url = "https://api.sportsdata.example/file/upload"
            val response = HttpClient(MultipartRequest(url, null, params, null, fileList, 0)).execute().response!!
            JsonParser.parse(response.string())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
