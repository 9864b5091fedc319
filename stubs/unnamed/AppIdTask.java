// Stands in for the Facebook SDK's task that unnamed/DeviceState runs for an application id (its settings fetch; no Facebook server is called here).
package unnamed;

public final class AppIdTask implements Runnable {
    public final String applicationId;

    public AppIdTask(String applicationId) {
        this.applicationId = applicationId;
    }

    @Override
    public void run() {
    }
}
