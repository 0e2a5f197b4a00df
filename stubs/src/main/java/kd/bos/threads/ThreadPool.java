/** Stand-in for the host's ThreadPool: a real executor; the submitter's RequestContext reaches the task's thread. */
package kd.bos.threads;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import kd.bos.context.RequestContext;

public class ThreadPool {

    private final ExecutorService executor;

    ThreadPool(ExecutorService executor) {
        this.executor = executor;
    }

    @SuppressWarnings("unchecked")
    public <T> Future<T> submit(Callable<?> task) {
        RequestContext context = RequestContext.get();
        return (Future<T>) executor.submit(() -> {
            RequestContext.set(context);
            return task.call();
        });
    }
}
