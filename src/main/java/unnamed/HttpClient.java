/*
 * Wraps an OkHttpRequest and turns it into an OkHttp call. execute runs the call synchronously;
 * enqueue queues it with a ResponseHandler that carries the request's maxTryTimes. createCall
 * builds the Request and uses the shared OkHttpUtils client as is when no timeout is set, or a
 * copy of it with per-call timeouts otherwise. The last call created is kept in a field so cancel
 * can stop it. Calling cancel before any call exists does nothing.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.internal.connection.RealCall;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.OkHttpRequest;
import okhttp3.Request;
import com.zhy.http.okhttp.callback.Callback;

public class HttpClient {

    public Call call;
    public OkHttpRequest client;
    public Request request;
    public long connectTimeout;//连接超时时间
    public long readTimeout;//读取超时时间
    public long callTimeout;//调用超时时间

    public HttpClient(OkHttpRequest client) {
        this.client = client;
    }

    public void cancel() {
        if (this.call != null) {
            this.call.cancel();
        }
    }


    public Response execute() throws IOException {
        this.createCall(null);
        return this.call.execute();
    }

    public void enqueue(Callback responseCallback) {
        this.createCall(responseCallback);
        OkHttpRequest ajaxHelper = this.client;
        Objects.requireNonNull(ajaxHelper);
        OkHttpUtils clientProvider = OkHttpUtils.getInstance();
        Objects.requireNonNull(clientProvider);
        int maxTryTimes = ajaxHelper.maxTryTimes;
        this.call.enqueue(new ResponseHandler(clientProvider, responseCallback, maxTryTimes));
    }


    public Call createCall(Callback responseCallback) {
        // The callback goes into prepare before buildRequest runs, so execute builds its request
        // with a null callback.
        this.request = this.client.buildRequest(this.client.prepare(this.client.createParams(), responseCallback));

        OkHttpClient httpClient;
        // When all three timeouts are zero or below, nothing is overridden and the shared client
        // serves the call directly.
        if (this.connectTimeout <= 0L && this.readTimeout <= 0L && this.callTimeout <= 0L) {
            httpClient = OkHttpUtils.getInstance().client;
            Request request = this.request;
            Objects.requireNonNull(httpClient);
            Intrinsics.checkNotNullParameter(request, "request");
            Call call = new RealCall(httpClient, request, false);
            this.call = call;
        } else {
            // Once any timeout is positive, each unset one defaults to 10000 ms and is written
            // back to its field. For example, read 5000 with the others at 0 gives connect 10000,
            // read 5000 and call 10000. Because the values are stored, later calls on this object
            // stay on this path.
            long connectTimeout = this.connectTimeout;
            if (connectTimeout <= 0L) {
                connectTimeout = 10000L;
            }
            this.connectTimeout = connectTimeout;
            long readTimeout = this.readTimeout;
            if (readTimeout <= 0L) {
                readTimeout = 10000L;
            }
            this.readTimeout = readTimeout;
            readTimeout = this.callTimeout;
            long timeout = readTimeout;
            if (readTimeout <= 0L) {
                timeout = 10000L;
            }
            this.callTimeout = timeout;
            httpClient = OkHttpUtils.getInstance().client;
            Objects.requireNonNull(httpClient);
            // Copy the shared client's settings into a new builder before overriding the timeouts
            OkHttpClient.Builder builder = httpClient.newBuilder();
            long connectTimeoutMillis = this.connectTimeout;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            Intrinsics.checkNotNullParameter(unit, "unit");
            builder.connectTimeout(connectTimeoutMillis, unit);
            builder.readTimeout(this.readTimeout, unit);
            builder.callTimeout(this.callTimeout, unit);
            OkHttpClient httpClientConfig = new OkHttpClient(builder);
            Request request = this.request;
            Intrinsics.checkNotNullParameter(request, "request");
            RealCall realCall = new RealCall(httpClientConfig, request, false);
            this.call = realCall;
        }
        // Returns the field just assigned, which is the same call that execute and enqueue then
        // run.
        return call;
    }
}
