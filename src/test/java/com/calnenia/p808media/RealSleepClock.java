package com.calnenia.p808media;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as on a phone: the calling thread sleeps. Robolectric's paused clock instead moves the one clock
 * all loopers read, so a thread that polls with SystemClock.sleep (AudioRealPlayThread while broadcast is off) would
 * run every delayed main-thread message at once. The main looper's clock moves only in MediaFlow.waitFor.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepClock extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long ms) {
        // The calling thread really sleeps. The shared looper clock is left alone, so delayed
        // main-thread messages wait for MediaFlow.waitFor.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the sleeping thread's loop can see it.
            Thread.currentThread().interrupt();
        }
    }
}
