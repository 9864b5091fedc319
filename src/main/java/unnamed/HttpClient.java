package unnamed;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class HttpClient {

    public Call call;
    public AjaxHelper client;
    public HttpRequest request;
    public long connectTimeout;//连接超时时间
    public long readTimeout;//读取超时时间
    public long callTimeout;//调用超时时间

    public HttpClient(AjaxHelper client) {
        this.client = client;
    }

    public void cancel() {
        if (this.call != null) {
            this.call.cancel();
        }
    }


    public HttpResponse execute() throws IOException {
        this.createCall(null);
        return this.call.execute();
    }

    public void enqueue(ResponseCallback responseCallback) {
        this.createCall(responseCallback);
        AjaxHelper ajaxHelper = this.client;
        Objects.requireNonNull(ajaxHelper);
        HttpClientProvider clientProvider = HttpClientProvider.getInstance();
        Objects.requireNonNull(clientProvider);
        int maxTryTimes = ajaxHelper.maxTryTimes;
        this.call.enqueue(new ResponseHandler(clientProvider, responseCallback, maxTryTimes));
    }


    public Call createCall(ResponseCallback responseCallback) {
        this.request = this.client.buildRequest(this.client.prepare(this.client.createParams(), responseCallback));

        HttpClientConfig httpClient;
        if (this.connectTimeout <= 0L && this.readTimeout <= 0L && this.callTimeout <= 0L) {
            httpClient = HttpClientProvider.getInstance().client;
            HttpRequest request = this.request;
            Objects.requireNonNull(httpClient);
            Intrinsics.checkNotNullParameter(request, "request");
            Call call = new RealCall(httpClient, request, false);
            this.call = call;
        } else {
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
            httpClient = HttpClientProvider.getInstance().client;
            Objects.requireNonNull(httpClient);
            // Copy the shared client's settings into a new builder before overriding the timeouts
            HttpClientConfig.Builder builder = new HttpClientConfig.Builder();
            builder.dispatcher = httpClient.dispatcher;
            builder.connectionPool = httpClient.connectionPool;
            CollectionUtils.addAll(builder.interceptors, httpClient.interceptors);
            CollectionUtils.addAll(builder.networkInterceptors, httpClient.networkInterceptors);
            builder.eventListenerFactory = httpClient.eventListenerFactory;
            builder.retryOnConnectionFailure = httpClient.retryOnConnectionFailure;
            builder.authenticator = httpClient.authenticator;
            builder.followRedirects = httpClient.followRedirects;
            builder.followSslRedirects = httpClient.followSslRedirects;
            builder.cookieJar = httpClient.cookieJar;
            builder.cache = httpClient.cache;
            builder.dns = httpClient.dns;
            builder.proxy = httpClient.proxy;
            builder.proxySelector = httpClient.proxySelector;
            builder.proxyAuthenticator = httpClient.proxyAuthenticator;
            builder.socketFactory = httpClient.socketFactory;
            builder.sslSocketFactoryOrNull = httpClient.sslSocketFactoryOrNull;
            builder.x509TrustManagerOrNull = httpClient.x509TrustManager;
            builder.connectionSpecs = httpClient.connectionSpecs;
            builder.protocols = httpClient.protocols;
            builder.hostnameVerifier = httpClient.hostnameVerifier;
            builder.certificatePinner = httpClient.certificatePinner;
            builder.certificateChainCleaner = httpClient.certificateChainCleaner;
            builder.callTimeout = httpClient.callTimeoutMillis;
            builder.connectTimeout = httpClient.connectTimeoutMillis;
            builder.readTimeout = httpClient.readTimeoutMillis;
            builder.writeTimeout = httpClient.writeTimeoutMillis;
            builder.pingInterval = httpClient.pingIntervalMillis;
            builder.routeDatabase = httpClient.routeDatabase;
            long connectTimeoutMillis = this.connectTimeout;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            Intrinsics.checkNotNullParameter(unit, "unit");
            builder.connectTimeout = TimeUtils.checkDuration("timeout", connectTimeoutMillis, unit);
            builder.readTimeout = TimeUtils.checkDuration("timeout", this.readTimeout, unit);
            builder.callTimeout = TimeUtils.checkDuration("timeout", this.callTimeout, unit);
            HttpClientConfig httpClientConfig = new HttpClientConfig(builder);
            HttpRequest request = this.request;
            Intrinsics.checkNotNullParameter(request, "request");
            RealCall realCall = new RealCall(httpClientConfig, request, false);
            this.call = realCall;
        }
        return call;
    }
}
