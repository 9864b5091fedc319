// Stands in for Play asset delivery's service side that opens a chunk file of an extraction session (unnamed/ChunkStreamOpener).
package unnamed;

import android.os.ParcelFileDescriptor;

public interface ChunkService {
    ErrorSource<ParcelFileDescriptor> openChunk(int sessionId, String packName, String sliceId, int chunkNumber);
}
