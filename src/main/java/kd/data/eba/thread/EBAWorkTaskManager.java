/*
 * Provides one shared, eagerly created pool for running EBA work tasks. The pool is named
 * EBAWorkTaskManager and sized from the processor count, receiving that count and four times it.
 * submit hands any Callable to the pool and returns the pool's Future.
 */
package kd.data.eba.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;

public class EBAWorkTaskManager {

    private static final EBAWorkTaskManager instance = new EBAWorkTaskManager();

    /**
     * 可用核数
     */
    protected int availableProcessors = Runtime.getRuntime().availableProcessors();

    /**
     * 线程池
     */
    protected ThreadPool threadPool;

    protected EBAWorkTaskManager() {
        this.threadPool = ThreadPools.newCachedThreadPool("EBAWorkTaskManager", availableProcessors, availableProcessors * 4);
    }

    public static EBAWorkTaskManager getInstance() {
        return instance;
    }

    /**
     * The Callable is raw, so T is not checked against the task's actual result type; the caller
     * chooses T and casts implicitly.
     */
    public <T> Future<T> submit(Callable workTask) {
        return threadPool.submit(workTask);
    }
}
