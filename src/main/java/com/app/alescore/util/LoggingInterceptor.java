/*
 * Each request and response is logged through CoroutineUtils.d, and per-request headers control
 * the behavior: logUrl, logHeader, logRequest and logResponse each turn off their log only when
 * set to "false", and retry sets how many retries are allowed. intercept logs the request side
 * first and then hands the call to proceedWithRetry. Unless response logging is off, it then reads
 * the whole response body, posts ACTION_TOKEN_ERROR when the JSON code field is "9", and returns a
 * rebuilt response carrying a fresh copy of the body.
 */
package com.app.alescore.util;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import unnamed.CoroutineUtils;
import unnamed.EventBus;
import okio.Buffer;
import okhttp3.internal.connection.Exchange;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import com.alibaba.fastjson.JSON;
import okhttp3.MediaType;
import okhttp3.HttpUrl;
import kotlin.text.Charsets;
import okhttp3.Handshake;

/**
 * Logs requests and responses and retries calls that fail with an IOException.
 */
public class LoggingInterceptor implements Interceptor {

    public LoggingInterceptor(Context context) {
        context.getApplicationContext();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // All control values come from request headers; an absent header is not "false", so
        // logging is on by default.
        Request request = ((RealInterceptorChain) chain).request();
        String url = request.url().toString();

        String logRequest = request.header("logRequest");
        String logResponse = request.header("logResponse");
        String logHeader = request.header("logHeader");
        String logUrl = request.header("logUrl");

        String retry = request.header("retry");

        if (!"false".equals(logUrl)) {
            CoroutineUtils.d("url : " + url);
        }

        if (!"false".equals(logHeader)) {
            Headers headers = request.headers();
            if (headers.size() > 0) {
                CoroutineUtils.d("headers : " + headers.toString());
            }
        }

        if (!"false".equals(logRequest)) {
            RequestBody requestBody = request.body();
            if (requestBody != null) {
                MediaType mediaType = requestBody.contentType();
                if (mediaType != null) {
                    CoroutineUtils.d("requestBody's contentType : " + mediaType.toString());
                    // The body stays as this placeholder if writing it out below throws, so the
                    // placeholder is what gets logged.
                    String body = "something error when show requestBody.";
                    try {
                        // Same steps as copying the request before its body is read
                        HttpUrl url2 = request.url();
                        String method = request.method();
                        RequestBody body2 = request.body();
                        Map tags;
                        if (request.getTags$okhttp().isEmpty()) {
                            tags = new LinkedHashMap();
                        } else {
                            tags = new LinkedHashMap(request.getTags$okhttp());
                        }
                        Headers.Builder headersBuilder = request.headers().newBuilder();
                        if (url2 == null) {
                            throw new IllegalStateException("url == null");
                        }
                        headersBuilder.build();
                        if (!tags.isEmpty()) {
                            Collections.unmodifiableMap(new LinkedHashMap(tags));
                        }

                        // The body is written into an in-memory buffer and decoded as UTF-8
                        // whatever charset is declared.
                        Buffer buffer = new Buffer();
                        body2.writeTo(buffer);
                        body = buffer.readUtf8();
                    } catch (Exception e) {
                    }

                    // Text-like types are logged at any length. For example, a 5000-character
                    // application/json body is printed, while a 5000-character multipart body is
                    // replaced by the too-large message.
                    boolean isText = mediaType.type().equals("text") || mediaType.subtype().equals("json")
                            || mediaType.subtype().equals("xml") || mediaType.subtype().equals("html")
                            || mediaType.subtype().equals("webviewhtml");

                    boolean isOK = body.length() < 2000 || isText;
                    CoroutineUtils.d(isOK ?
                            "requestBody's content : " + body : "requestBody's content :  maybe [file part] , too large too print , ignored!");
                }
            }
        }

        // Defaults to 2 retries. A numeric retry header is clamped to 0..5, so "9" gives 5 and
        // "-1" gives 0; a non-numeric header keeps the default.
        int retryCount = 2;
        if (AppUiUtils.isNotEmpty(retry)) {
            boolean isNumber = false;
            try {
                Double.parseDouble(retry);
                isNumber = true;
            } catch (Exception e) {
            }
            if (isNumber) {
                retryCount = Math.min(Math.max(Integer.parseInt(retry), 0), 5);
            }
        }

        Response response = proceedWithRetry(chain, retryCount, 0);

        // With response logging off, the response is returned as it came and its body is never
        // read.
        if ("false".equals(logResponse)) {
            return response;
        }

        CoroutineUtils.d("========response'log=======");
        CoroutineUtils.d("url : " + request.url());

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }

        // bytes() reads the whole body and closes it, so from here on only a rebuilt response can
        // be returned.
        byte[] bytes = responseBody.bytes();
        MediaType contentType = responseBody.contentType();
        // The log text is decoded with the declared charset, or with UTF-8 when none is declared.
        Charset contentCharset = contentType != null ? contentType.charset(Charsets.UTF_8) : Charsets.UTF_8;
        String content = new String(bytes, contentCharset);

        if (AppUiUtils.isNotEmpty(content)) {
            try {
                // If parsing or the lookup throws, the stack trace is printed and the response is
                // still rebuilt and returned.
                if ("9".equals(JSON.parseObject(content).getString("code"))) {
                    CoroutineUtils.d("检测到token失效，发送token失效事件");
                    EventBus.post("ACTION_TOKEN_ERROR", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The body has been consumed, so the response is rebuilt around a copy of its content
        MediaType mediaType = responseBody.contentType();
        Charset charset = Charsets.UTF_8;
        // A content type without a charset is parsed again with charset=utf-8 appended, so the
        // rebuilt body's type names a charset; a null content type stays null.
        if (mediaType != null) {
            Charset mediaCharset = mediaType.charset(null);
            if (mediaCharset == null) {
                MediaType.Companion companion = MediaType.Companion;
                mediaType = companion.parse(mediaType + "; charset=utf-8");
            } else {
                charset = mediaCharset;
            }
        }

        Buffer buffer = new Buffer();
        buffer.write(bytes);
        // The buffer holds the same bytes already read, and its size is used as the content
        // length.
        ResponseBody responseBody2 = ResponseBody.create(buffer, mediaType, buffer.size());

        Request responseRequest = response.request();
        Protocol protocol = response.protocol();
        int code = response.code();
        String message = response.message();
        Handshake handshake = response.handshake();
        Headers.Builder responseHeaders = response.headers().newBuilder();
        Response networkResponse = response.networkResponse();
        Response cacheResponse = response.cacheResponse();
        Response priorResponse = response.priorResponse();
        long sentRequestAtMillis = response.sentRequestAtMillis();
        long receivedResponseAtMillis = response.receivedResponseAtMillis();
        Exchange exchange = response.exchange();
        // These checks run before the Response constructor and throw IllegalStateException on a
        // bad field. Every other field, including the exchange, is carried over unchanged.
        if (code < 0) {
            throw new IllegalStateException("code < 0: " + code);
        }
        if (responseRequest == null) {
            throw new IllegalStateException("request == null");
        }
        if (protocol == null) {
            throw new IllegalStateException("protocol == null");
        }
        if (message == null) {
            throw new IllegalStateException("message == null");
        }
        Headers headers = responseHeaders.build();
        return new Response(responseRequest, protocol, message, code, handshake, headers, responseBody2,
                networkResponse, cacheResponse, priorResponse, sentRequestAtMillis, receivedResponseAtMillis, exchange);
    }

    /**
     * Calls chain.proceed, and on IOException calls itself with currentRetry + 1 until
     * currentRetry reaches retryCount, then rethrows the last exception. With retryCount 2 the
     * call is tried up to three times: failures at currentRetry 0 and 1 lead to a retry, and a
     * failure at 2 is thrown. A retryCount of 0 or less means a single attempt. Exceptions other
     * than IOException are not caught.
     */
    public final Response proceedWithRetry(Interceptor.Chain chain, int retryCount, int currentRetry) throws IOException {
        Request request = chain.request();

        try {
            return chain.proceed(request);
        } catch (IOException e) {
            if (retryCount <= 0 || currentRetry >= retryCount) {
                // 如果无法重试，或者当前重试次数已经达到最大重试次数，抛出异常
                throw e;
            }

            // 输出重试次数
            CoroutineUtils.d("========retry:" + retryCount + "-" + currentRetry);

            // 如果可以重试，递归调用自己进行重试
            return proceedWithRetry(chain, retryCount, currentRetry + 1);
        }
    }
}
