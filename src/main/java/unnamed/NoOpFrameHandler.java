package unnamed;

import java.io.IOException;
import java.util.List;

public final class NoOpFrameHandler implements StreamPushHandler {
    @Override // unnamed.StreamPushHandler
    public void onReset(int streamId, StreamErrorCode errorCode) {
        NullChecks.checkParamNotNull(errorCode, "errorCode");
    }

    @Override // unnamed.StreamPushHandler
    public boolean onRequest(int streamId, List<HeaderEntry> requestHeaders) {
        NullChecks.checkParamNotNull(requestHeaders, "requestHeaders");
        return true;
    }

    @Override // unnamed.StreamPushHandler
    public boolean onHeaders(int streamId, List<HeaderEntry> responseHeaders, boolean inFinished) {
        NullChecks.checkParamNotNull(responseHeaders, "responseHeaders");
        return true;
    }

    @Override // unnamed.StreamPushHandler
    public boolean onData(int streamId, DataSource source, int byteCount, boolean inFinished) throws IOException {
        NullChecks.checkParamNotNull(source, "source");
        ((DataBuffer) source).skip(byteCount);
        return true;
    }
}
