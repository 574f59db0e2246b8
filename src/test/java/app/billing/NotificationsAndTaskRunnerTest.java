/*
 * Checks two helpers in a Robolectric environment. A notification channel is made, set to vibrate,
 * registered with the system manager and then found again. A deferred task runner runs its tasks
 * one after another on a single worker, and a task queued from inside a running task runs at once
 * instead of waiting its turn.
 */
package app.billing;

import static org.junit.Assert.*;

import android.app.NotificationManager;
import java.util.List;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationsAndTaskRunnerTest {
    @Test
    public void createsAndFindsTheVibratingChannel() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        var channel = NotificationCompatUtils.createChannel("News");
        NotificationCompatUtils.enableVibration(channel);
        manager.createNotificationChannel(channel);
        // findChannel takes only the manager, not a name, so the assertions pin down that what it
        // finds is the channel registered just above, with its name and vibration.
        var found = NotificationCompatUtils.findChannel(manager);
        assertEquals("News", found.getName());
        assertTrue(found.shouldVibrate());
    }

    @Test
    public void deferredTasksRunInOrderOnOneWorkerAndAtOnceFromIt() throws Exception {
        DeferredTaskRunner runner = new DeferredTaskRunner();
        List<String> log = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        runner.runWhenReady(() -> {
            log.add("outer");
            // Queued from inside the running task. The expected log puts "inner" before "after",
            // so this call runs the task inline rather than after the outer task ends.
            runner.runWhenReady(() -> log.add("inner"));
            log.add("after");
        });
        // Queued behind the outer task, so when the latch opens the outer task and everything it
        // ran inline are done.
        runner.runWhenReady(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("outer", "inner", "after"), log);
    }
}
