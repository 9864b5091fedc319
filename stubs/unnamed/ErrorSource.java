// Stands in for Play asset delivery's pending result (a Play services Task), as unnamed/ChunkStreamOpener waits on it.
package unnamed;

import com.google.android.gms.tasks.Task;

public abstract class ErrorSource<T> extends Task<T> {
}
