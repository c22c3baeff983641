package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TimeTrackerTest {
    private final TimeTracker tracker = TimeTracker.getInstance();

    @Test
    public void secondsSinceTheSaveFollowTheRealtimeClockUnlessItCannotCompare() {
        long wall = System.currentTimeMillis();
        long realtime = SystemClock.elapsedRealtime();
        // The wall clock was moved an hour ahead; the realtime clock counts 10 minutes.
        tracker.setBounds(wall - 3_600_000, realtime - 600_000, false);
        assertEquals(600, tracker.getRealtimeSeconds());
        // Restarted since the save: the saved realtime lies ahead, so the wall clock counts.
        tracker.setBounds(wall - 600_000, realtime + 5_000_000, false);
        assertEquals(600, tracker.getRealtimeSeconds(), 1);
        // A cloud save's realtime comes from another device.
        tracker.setBounds(wall - 900_000, realtime - 60_000, true);
        assertEquals(900, tracker.getRealtimeSeconds(), 1);
    }

    @Test
    public void resetStartCountsFromNow() {
        tracker.setBounds(System.currentTimeMillis() - 600_000, SystemClock.elapsedRealtime() - 600_000, false);
        tracker.resetStart();
        assertEquals(0, tracker.getRealtimeSeconds());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
        assertEquals(90, tracker.getRealtimeSeconds());
    }
}
