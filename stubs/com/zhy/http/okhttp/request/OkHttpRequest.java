// Stands in for com.zhy.http.okhttp.request.OkHttpRequest (okhttputils): url, tag, params, headers and id of a
// request (params go into the URL's query), and the steps HttpClient (the RequestCall) takes to turn it into an okhttp3.Request.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequest {
    protected final Map<String, String> params;
    /** The request's id (last constructor argument): HttpClient hands it to the callbacks under this name. */
    public final int maxTryTimes;
    protected final Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        this.params = params;
        this.maxTryTimes = id;
        okhttp3.HttpUrl.Builder query = okhttp3.HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        builder.url(query.build()).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
    }

    public abstract RequestBody createParams();

    /** As the library's RequestCall does before it sends: the callback's onBefore runs on the caller's thread. */
    public RequestBody prepare(RequestBody body, Callback callback) {
        if (callback != null) callback.onBefore(maxTryTimes);
        return body;
    }

    public abstract Request buildRequest(RequestBody body);
}
