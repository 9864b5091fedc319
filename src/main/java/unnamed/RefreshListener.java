/*
 * Adapts one of five targets to several callback interfaces. Each constructor stores its target as
 * an Object and sets a tag from 0 to 4, and each callback casts the target back to the type it
 * expects. onRefresh chooses its target by tag, onLoadMoreRequested forwards to the football page,
 * releaseOutputBuffer forwards to the d_2 target, and send performs one HTTP upload for a
 * TransportBackend. Every callback casts without checking, so an instance only serves the callback
 * that matches its constructor.
 */
package unnamed;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.alescore.FBRankDisparityActivity;
import com.app.alescore.FirstCollectTeamActivity;
import com.app.alescore.fragment.FragmentMainFootballPage;
import com.applovin.exoplayer2.i.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.datatransport.runtime.logging.Logging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,
        com.applovin.exoplayer2.c.i.a {
    /**
     * POSTs the payload as gzip-compressed JSON and reports the outcome as a Response holding a
     * status, an optional redirect URL and a time value. A connection failure returns 500 and an
     * encoding or write failure returns 400, both without reading any reply. IOExceptions from
     * reading the status or the 200 body propagate to the caller.
     */
    public Object send(Object input) throws IOException {
        TransportBackend transportBackend = (TransportBackend) this.target;
        TransportBackend.Request request = (TransportBackend.Request) input;
        Objects.requireNonNull(transportBackend);
        Logging.i("CctTransportBackend", "Making request to: %s", request.url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
        // The connect timeout is fixed at 30000 ms; the read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(transportBackend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed automatically, so 301, 302 and 307 reach the status check
        // below.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        // The API key header is added only when the request carries a non-null key.
        String str = request.apiKey;
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        try {
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try {
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                try {
                    EncoderRegistry encoderRegistry = transportBackend.dataEncoder;
                    EventPayload payload = request.payload;
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
                    ((ProtobufEncoder) encoderRegistry).encode(payload, bufferedWriter);
                } catch (Throwable th2) {
                    // If encoding fails, the gzip stream is still closed, and any close error is
                    // attached as suppressed so the original exception is the one rethrown. The
                    // outer handler does the same for the connection stream.
                    try {
                        gZIPOutputStream.close();
                    } catch (Throwable th3) {
                        th2.addSuppressed(th3);
                    }
                    throw th2;
                }
                // The gzip stream is closed before the connection stream, which finishes the
                // compressed body first.
                gZIPOutputStream.close();
            } catch (Throwable th7) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable th8) {
                        th7.addSuppressed(th8);
                    }
                }
                throw th7;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new TransportBackend.Response(500, null, 0L);
        } catch (UnexpectedStateException | IOException e) {
            Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new TransportBackend.Response(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        Logging.i("CctTransportBackend", "Status Code: %d", responseCode);
        Logging.d("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        Logging.d("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // For example, 302 returns (302, its Location URL, 0), 200 parses the body, and 404
        // returns (404, null, 0).
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode == 200) {
                InputStream inputStream2 = httpURLConnection.getInputStream();
                TransportBackend.Response response2;
                try {
                    // The body is unzipped only when the server labels it gzip; otherwise the raw
                    // stream is parsed.
                    boolean equals = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"));
                    InputStream inputStream3 = inputStream2;
                    if (equals) {
                        inputStream3 = new GZIPInputStream(inputStream2);
                    }
                    try {
                        // The body is parsed into ServerTimeInfo, and its timeMillis becomes the
                        // response's time value. The wrapper stream is closed before the raw
                        // stream.
                        response2 = new TransportBackend.Response(responseCode, null, ((ServerTimeInfo) JsonParser2.parse(new BufferedReader(new InputStreamReader(inputStream3)))).timeMillis);
                    } catch (Throwable th4) {
                        if (inputStream3 != null) {
                            try {
                                inputStream3.close();
                            } catch (Throwable th5) {
                                th4.addSuppressed(th5);
                            }
                        }
                        throw th4;
                    }
                    if (inputStream3 != null) {
                        inputStream3.close();
                    }
                } catch (Throwable th6) {
                    if (inputStream2 != null) {
                        try {
                            inputStream2.close();
                        } catch (Throwable th9) {
                            th6.addSuppressed(th9);
                        }
                    }
                    throw th6;
                }
                if (inputStream2 != null) {
                    inputStream2.close();
                }
                return response2;
            }
            return new TransportBackend.Response(responseCode, null, 0L);
        }
        String headerField = httpURLConnection.getHeaderField("Location");
        return new TransportBackend.Response(responseCode, new URL(headerField), 0L);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener
    public void onLoadMoreRequested() {
        // Valid only on an instance built from a FragmentMainFootballPage (tag 2).
        FragmentMainFootballPage.onLoadMore((FragmentMainFootballPage) this.target);
    }

    @Override // com.applovin.exoplayer2.c.i.a
    public void releaseOutputBuffer(com.applovin.exoplayer2.c.i iVar) {
        ((d_2) this.target).a((com.applovin.exoplayer2.i.k) iVar);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        // Tag 0 calls selectDate(true). Every other tag takes the FirstCollectTeamActivity branch
        // and calls initNet.
        switch (this.wrappedAdapter) {
            case 0:
                ((FBRankDisparityActivity) this.target).selectDate(true);
                return;
            default:
                ((FirstCollectTeamActivity) this.target).initNet();
                return;
        }
    }

    public final Object target;
    /**
     * Records which constructor ran: 0 FBRankDisparityActivity, 1 FirstCollectTeamActivity, 2
     * FragmentMainFootballPage, 3 d_2, 4 TransportBackend.
     */
    public final int wrappedAdapter;

    public RefreshListener(FBRankDisparityActivity fBRankDisparityActivity) {
        this.wrappedAdapter = 0;
        this.target = fBRankDisparityActivity;
    }

    public RefreshListener(FirstCollectTeamActivity firstCollectTeamActivity) {
        this.wrappedAdapter = 1;
        this.target = firstCollectTeamActivity;
    }

    public RefreshListener(FragmentMainFootballPage fragmentMainFootballPage) {
        this.wrappedAdapter = 2;
        this.target = fragmentMainFootballPage;
    }

    public RefreshListener(d_2 decoder) {
        this.wrappedAdapter = 3;
        this.target = decoder;
    }

    public RefreshListener(TransportBackend transportBackend) {
        this.wrappedAdapter = 4;
        this.target = transportBackend;
    }
}
