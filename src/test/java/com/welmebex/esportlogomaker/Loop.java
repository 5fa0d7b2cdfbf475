/*
 * Gives tests a bounded wait for results that reach the main looper after background threads
 * finish.
 */
package com.welmebex.esportlogomaker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, 100 ms of its clock at a time, until done says so or 10 s have passed;
 * work on other threads (network, Glide) goes on meanwhile.
 */
public class Loop {
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock ahead, so delayed posts due within the next 100 ms
            // run now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            // A real sleep lets background threads post their results.
            Thread.sleep(10);
        }
        // Reached when 10 s of wall-clock time ran out; callers that ignore the result must check
        // the state themselves.
        return false;
    }
}
