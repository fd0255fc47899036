package com.calnenia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for what the app's own threads and the stand-in servers do, running the main looper meanwhile. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds or timeoutMs has passed; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling first lets callbacks posted from other threads run before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            // The condition is always tried at least once, even with a timeout of 0.
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with the condition's current value.
                return condition.getAsBoolean();
            }
        }
    }
}
