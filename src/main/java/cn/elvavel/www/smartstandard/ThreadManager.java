/*
 * Lazily creates one shared thread pool, using double-checked locking on a volatile field, so
 * concurrent first callers get the same executor. execute2 submits tasks to it, and removeTask
 * pulls tasks that have not started out of its queue.
 */
package cn.elvavel.www.smartstandard;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    private static volatile ThreadPoolExecutor executor = null;

    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (ThreadManager.class) {
                if (executor == null) {
                    int cpuNum = Runtime.getRuntime().availableProcessors();
                    // On 4 cores, this gives a core size of 5 and a maximum of 9. With an
                    // unbounded LinkedBlockingQueue, ThreadPoolExecutor queues extra tasks rather
                    // than growing past the core size.
                    int corePoolSize = cpuNum + 1;
                    int maximumPoolSize = cpuNum * 2 + 1;
                    long keepAliveTime = 1;
                    BlockingQueue workQueue = new LinkedBlockingQueue();
                    ThreadFactory threadFactory = Executors.defaultThreadFactory();
                    // AbortPolicy throws RejectedExecutionException. With an unbounded queue, that
                    // happens only once the pool is shut down.
                    RejectedExecutionHandler handler = new ThreadPoolExecutor.AbortPolicy();
                    executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory, handler);
                }
            }
        }
        return executor;
    }

    public static void execute2(Runnable task) {
        getExecutor().execute(task);
    }

    public static void removeTask(Runnable task) {
        if ((task != null) && (!getExecutor().isShutdown())) {
            // This removes only tasks still waiting in the queue. A running task is not affected,
            // and a task that is not found is ignored.
            getExecutor().getQueue().remove(task);
        }
    }
}
