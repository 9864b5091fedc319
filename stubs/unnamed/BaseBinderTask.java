// Stands in for Play Core's task run on its service connection's handler (internal zzag), as unnamed/ServiceDeathUnlinker, UnbindTask and NotifySessionTask extend it.
package unnamed;

public abstract class BaseBinderTask implements Runnable {
    public BaseBinderTask() {
    }

    public BaseBinderTask(ServiceTaskSource taskSource) {
    }

    public abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
