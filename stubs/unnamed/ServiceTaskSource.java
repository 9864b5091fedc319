// Stands in for Play asset delivery's completion source of a service call (unnamed/KeepAliveCallback, NotifySessionTask): a Play services TaskCompletionSource.
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public class ServiceTaskSource extends TaskCompletionSource<Object> {
}
