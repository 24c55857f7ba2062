/*
 * Checks that cancelCallbacks removes a delayed task posted with postToWorkerDelayed. The clock is
 * moved past the task's 1000 ms delay; then a zero-delay marker is posted to the same worker and
 * awaited. When the marker has run, the cancelled task would already have had its turn.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {

    @Test
    public void cancelledWorkerTaskNeverRuns() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        Runnable task = () -> ran.set(true);
        ThreadUtils.postToWorkerDelayed(task, 1000);
        ThreadUtils.cancelCallbacks(task);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // a later task on the same worker: once it ran, the cancelled one would have run before it
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtils.postToWorkerDelayed(done::countDown, 0);
        // The 5-second bound stops a stuck worker from hanging the test: a timed-out await fails
        // here before ran is checked.
        assertTrue(done.await(5, TimeUnit.SECONDS));

        assertFalse(ran.get());
    }
}
