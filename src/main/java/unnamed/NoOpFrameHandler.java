/*
 * HTTP/2 push observer that takes nothing from server pushes. Each callback checks its argument
 * for null, and the request, header and data callbacks return true, which asks OkHttp to cancel
 * the pushed stream.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okhttp3.internal.http2.PushObserver;
import okio.BufferedSource;

public final class NoOpFrameHandler implements PushObserver {
    @Override // okhttp3.internal.http2.PushObserver
    public void onReset(int streamId, ErrorCode errorCode) {
        // Only validates the argument, since no pushed stream is ever kept.
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
    }

    @Override // okhttp3.internal.http2.PushObserver
    public boolean onRequest(int streamId, List<Header> requestHeaders) {
        Intrinsics.checkNotNullParameter(requestHeaders, "requestHeaders");
        return true;
    }

    @Override // okhttp3.internal.http2.PushObserver
    public boolean onHeaders(int streamId, List<Header> responseHeaders, boolean inFinished) {
        Intrinsics.checkNotNullParameter(responseHeaders, "responseHeaders");
        return true;
    }

    @Override // okhttp3.internal.http2.PushObserver
    public boolean onData(int streamId, BufferedSource source, int byteCount, boolean inFinished) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        // The pushed bytes must still be consumed, or the connection's reader would not be
        // positioned at the next frame.
        source.skip(byteCount);
        return true;
    }
}
