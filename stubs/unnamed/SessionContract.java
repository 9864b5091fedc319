// Stands in for Play Core's asset-pack session step (unnamed/SessionHolder, PackCompletionTask): an action on a session that may mark it failed.
package unnamed;

public interface SessionContract {
    Object setErrorState();
}
