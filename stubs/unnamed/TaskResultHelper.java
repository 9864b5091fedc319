// Stands in for Play services' TaskUtil.setResultOrApiException (unnamed/TaskBundleCallback): completes a task with the result, or fails it with an ApiException for a failed status.
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultHelper {
    public static <T> void setResult(Status status, T result, TaskCompletionSource<T> taskSource) {
        if (status.isSuccess()) {
            taskSource.setResult(result);
        } else {
            taskSource.setException(new ApiException(status));
        }
    }
}
