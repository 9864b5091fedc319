// Stands in for Play asset delivery's task await helper (unnamed/ChunkStreamOpener): blocks until the task resolves, through Play services' Tasks.await.
package unnamed;

import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutionException;

public final class TaskUtils {
    public static <T> T await(ErrorSource<T> task) throws ExecutionException, InterruptedException {
        return Tasks.await(task);
    }
}
