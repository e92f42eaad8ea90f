/*
 * Forwards background runs to ThreadPool's executor, and main-thread posts and removals to its
 * Handler. It keeps no state of its own, so removeMainCallback also drops pending tasks posted
 * through ThreadPool directly.
 */
package org.ellalix.utils.thread;

/**
 * The shared pool under this module's name; see {@link ThreadPool}.
 */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    private TaskExecutor() {
    }

    public void executeInBackground(Runnable task) {
        ThreadPool.getInstance().execute(task);
    }

    public void postToMain(Runnable task) {
        ThreadPool.getInstance().post(task);
    }

    public void removeMainCallback(Runnable task) {
        ThreadPool.getInstance().remove(task);
    }
}
