// Stands in for Facebook's WorkQueue (unnamed/TaskRunnable): work items run on an executor; a finished item leaves the running set and the next waiting one starts.
package unnamed;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class TaskQueue {
    public static class Node {
        public final Runnable callback;

        public Node(Runnable callback) {
            this.callback = callback;
        }
    }

    public final Executor executor;
    public final ArrayDeque<Node> waiting = new ArrayDeque<>();
    public final Set<Node> running = new HashSet<>();

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    public synchronized void finishItem(Node node) {
        running.remove(node);
        Node next = waiting.poll();
        if (next != null) {
            running.add(next);
            executor.execute(new TaskRunnable(this, next));
        }
    }
}
