/*
 * Runs the Robolectric main looper by hand and polls a condition for tests. It idles the looper
 * between short sleeps, so callbacks that network threads post to the main thread get run.
 */
package com.obraren.sceneadsdk.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Running the main looper of a Robolectric test while work on other threads (the network) comes back to it. */
public final class MainLooper {

    private MainLooper() {
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper every 10 ms until done, for 5 s at the most; asserts nothing. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 attempts of 10 ms of sleep give the 5 s. Time spent idling adds to it.
        waitFor(500, done);
    }

    /** Idles the main looper every 10 ms until done, at most that many times; asserts nothing. */
    public static void waitFor(int attempts, BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass, so one already true returns without idling.
        // On time-out the loop just ends, and the caller's next assertion must catch it.
        for (int i = 0; i < attempts && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }
}
