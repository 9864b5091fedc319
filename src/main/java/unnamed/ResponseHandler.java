/*
 * Handles an OkHttp call result for an OkHttpUtils request and sends every outcome to either
 * sendFailure or a SuccessDelivery. A cancelled call, a status outside 200 to 299, a transport
 * error or an exception while parsing all go to sendFailure with the same callback and retry
 * count. A parsed result is handed to the delivery executor.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.SuccessDelivery;
import com.zhy.http.okhttp.callback.Callback;

public class ResponseHandler implements okhttp3.Callback {
    public final OkHttpUtils callback;
    public final Callback request;
    public final int retryCount;

    public void onResponse(Call call, Response response) {
        try {
            // A call cancelled after the response arrived is reported as an
            // IOException("Canceled!"), and the response is not parsed.
            if (((RealCall) call).isCanceled()) {
                this.callback.sendFailure(call, new IOException("Canceled!"), this.request, this.retryCount);
                return;
            }
            Callback currentRequest = this.request;
            Objects.requireNonNull(currentRequest);
            // Both ends are inclusive: 200 and 299 count as success, while 199 or 304 do not.
            boolean isSuccessful = 200 <= response.code() && 299 >= response.code();
            if (!isSuccessful) {
                this.callback.sendFailure(call, new IOException("request failed , reponse's code is : " + response.code()), this.request, this.retryCount);
                return;
            } else {
                // Parsing runs on the OkHttp callback thread. Any exception it throws is caught
                // below and reported as a failure.
                Object result = this.request.parseNetworkResponse(response, this.retryCount);
                OkHttpUtils provider = this.callback;
                Objects.requireNonNull(provider);
                // the parsed result is handed over on the provider's delivery executor
                if (this.request != null) {
                    provider.deliveryPlatform.executor().execute(new SuccessDelivery(provider, this.request, result, this.retryCount));
                }
            }
        } catch (Exception e) {
            this.callback.sendFailure(call, e, this.request, this.retryCount);
        } finally {
            // This runs on every path, including the cancelled and failed ones, so the response
            // body is always closed once handling ends.
            if (response.body() != null) {
                response.body().close();
            }
        }
    }

    /**
     * Network-level failures go straight to sendFailure with the stored request and retry count.
     */
    public void onFailure(Call call, IOException e) {
        this.callback.sendFailure(call, e, this.request, this.retryCount);
    }

    public ResponseHandler(OkHttpUtils callback, Callback request, int retryCount) {
        this.callback = callback;
        this.request = request;
        this.retryCount = retryCount;
    }
}
