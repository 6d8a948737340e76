/*
 * Checks that the splash screen starts ShowRecoverFile and finishes itself exactly 2000 ms after
 * creation, and not a millisecond sooner, by advancing the main looper's clock by hand.
 */
package com.example.admin.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensRecoveredPhotosAfterTwoSecondsAndNotBefore() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        // At 1999 ms, one short of the delay, nothing may have started yet; the final 1 ms below
        // then lands exactly on 2000 to pin the boundary.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(ShowRecoverFile.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
