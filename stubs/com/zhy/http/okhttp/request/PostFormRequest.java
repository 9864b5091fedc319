// Stands in for com.zhy.http.okhttp.request.PostFormRequest (okhttputils): a multipart form POST of the params as
// fields and the files as file parts.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormRequest extends OkHttpRequest {
    private final List<PostFormBuilder.FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                           List<PostFormBuilder.FileInput> files, int id) {
        super(url, tag, params, headers, id);
        this.files = files;
    }

    @Override
    public RequestBody createParams() {
        // The body here is always multipart, even with no files, unlike the library, which sends a
        // url-encoded form when the file list is empty.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        if (files != null) {
            for (PostFormBuilder.FileInput input : files) {
                String type = URLConnection.guessContentTypeFromName(input.filename);
                MediaType mediaType = MediaType.get(type != null ? type : "application/octet-stream");
                body.addFormDataPart(input.key, input.filename, RequestBody.create(input.file, mediaType));
            }
        }
        return body.build();
    }

    @Override
    public Request buildRequest(RequestBody body) {
        return builder.post(body).build();
    }
}
