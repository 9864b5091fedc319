/*
 * Opens one chunk of an extraction session as an InputStream. It asks the ChunkService from its
 * provider for a pending file descriptor, waits for it, and wraps it so that closing the stream
 * also closes the descriptor. Every failure becomes an ExtractionException that carries the
 * session id.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public final class ChunkStreamOpener {
    public final ServiceProvider<ChunkService> service;

    public ChunkStreamOpener(ServiceProvider<ChunkService> serviceProvider) {
        this.service = serviceProvider;
    }

    public final InputStream openChunkStream(int sessionId, String packName, String sliceId, int chunkNumber) {
        // The provider is asked for the service on every call, so each open uses whatever
        // ChunkService it returns at that moment.
        ErrorSource<ParcelFileDescriptor> pendingDescriptor = this.service.get().openChunk(sessionId, packName, sliceId, chunkNumber);
        try {
            // Blocks the calling thread until the pending descriptor resolves, which is where the
            // execution and interruption failures below come from.
            ParcelFileDescriptor parcelFileDescriptor = TaskUtils.await(pendingDescriptor);
            // A missing descriptor, or one without an underlying file descriptor, is reported with
            // the session, pack, slice and chunk values, just as an open error is.
            if (parcelFileDescriptor == null || parcelFileDescriptor.getFileDescriptor() == null) {
                throw new ExtractionException(String.format("Corrupted ParcelFileDescriptor, session %s packName %s sliceId %s, chunkNumber %s", Integer.valueOf(sessionId), packName, sliceId, Integer.valueOf(chunkNumber)), sessionId);
            }
            return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
        } catch (ExecutionException e) {
            throw new ExtractionException(String.format("Error opening chunk file, session %s packName %s sliceId %s, chunkNumber %s", Integer.valueOf(sessionId), packName, sliceId, Integer.valueOf(chunkNumber)), e, sessionId);
        } catch (InterruptedException e) {
            throw new ExtractionException("Extractor was interrupted while waiting for chunk file.", e, sessionId);
        }
    }
}
