/*
 * Runs tasks on one worker thread. The first call blocks until that thread has started and
 * recorded its id. After that, a call made on the worker thread runs its task inline, and a call
 * from any other thread queues the task behind earlier ones.
 */
package app.billing;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DeferredTaskRunner {
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(
        1,
        1,
        20,
        TimeUnit.SECONDS, 
        new LinkedBlockingDeque<Runnable>());
    public long ownerThreadId;
    public final CountDownLatch readyLatch = new CountDownLatch(1);

    public final void runWhenReady(Runnable task) {
        // The loop repeats the start-up submit if await is interrupted, until the latch reaches
        // zero.
        while (readyLatch.getCount() > 0) {
            try {
                executor.submit(() -> {
                    ownerThreadId = Thread.currentThread().getId();
                    readyLatch.countDown();
                });
                readyLatch.await();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Running inline on the worker thread avoids queuing a task behind the very task that is
        // submitting it.
        if (Thread.currentThread().getId() == ownerThreadId) {
            task.run();
        } else {
            try {
                executor.submit(task);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
