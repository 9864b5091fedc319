// Stands in for com.zhy.http.okhttp.request.PostStringRequest (okhttputils): a POST whose body is one string,
// JSON in UTF-8 unless another media type is given.
package com.zhy.http.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringRequest extends OkHttpRequest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String content;
    private final MediaType mediaType;

    public PostStringRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                             String content, MediaType mediaType, int id) {
        super(url, tag, params, headers, id);
        this.content = content;
        this.mediaType = mediaType != null ? mediaType : JSON;
    }

    @Override
    public RequestBody createParams() {
        return RequestBody.create(content, mediaType);
    }

    @Override
    public Request buildRequest(RequestBody body) {
        return builder.post(body).build();
    }
}
