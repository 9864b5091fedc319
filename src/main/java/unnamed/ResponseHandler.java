package unnamed;

import java.io.IOException;
import java.util.Objects;

public class ResponseHandler implements HttpCallCallback {
    public final HttpClientProvider callback;
    public final ResponseCallback request;
    public final int retryCount;

    public void handleResponse(HttpCall call, ServerResponse response) {
        try {
            if (((CancelableCall) call).canceled) {
                this.callback.sendFailure(call, new IOException("Canceled!"), this.request, this.retryCount);
                return;
            }
            ResponseCallback currentRequest = this.request;
            Objects.requireNonNull(currentRequest);
            boolean isSuccessful = 200 <= response.code && 299 >= response.code;
            if (!isSuccessful) {
                this.callback.sendFailure(call, new IOException("request failed , reponse's code is : " + response.code), this.request, this.retryCount);
                return;
            } else {
                Object result = this.request.parseResponse(response, this.retryCount);
                HttpClientProvider provider = this.callback;
                Objects.requireNonNull(provider);
                // the parsed result is handed over on the provider's delivery executor
                if (this.request != null) {
                    provider.deliveryPlatform.executor().execute(new SuccessDelivery(provider, this.request, result, this.retryCount));
                }
            }
        } catch (Exception e) {
            this.callback.sendFailure(call, e, this.request, this.retryCount);
        } finally {
            if (response.body != null) {
                response.body.close();
            }
        }
    }

    public void handleFailure(HttpCall call, IOException e) {
        this.callback.sendFailure(call, e, this.request, this.retryCount);
    }

    public ResponseHandler(HttpClientProvider callback, ResponseCallback request, int retryCount) {
        this.callback = callback;
        this.request = request;
        this.retryCount = retryCount;
    }
}
