/*
 * One process-wide cached thread pool: each execute call reuses an idle thread or starts a new
 * one, with no upper limit on thread count.
 */
package org.veltarel.finance.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private ExecutorService executor;

    private TaskExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    public static TaskExecutor getInstance() {
        return SingletonHolder.instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Class initialization creates the single instance on the first getInstance call.
     */
    private static class SingletonHolder {
        private static TaskExecutor instance = new TaskExecutor();
    }
}
