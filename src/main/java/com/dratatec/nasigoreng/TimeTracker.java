package com.dratatec.nasigoreng;

import android.os.SystemClock;

/**
 * Counts the seconds since the last income accrual, which the save keeps as a wall-clock time
 * ("tllm") and an elapsedRealtime ("tllr"). The realtime clock cannot be moved by the player, so
 * it is used while it stays comparable: on this device and since the same boot. Otherwise the
 * wall clock is used.
 */
public class TimeTracker {
	private static TimeTracker instance = new TimeTracker();

	private long startMillis = System.currentTimeMillis();
	private long startRealtime = SystemClock.elapsedRealtime();
	private boolean realtimeComparable = true;

	public static TimeTracker getInstance() {
		return instance;
	}

	/**
	 * A save from the cloud was written on another device, so its realtime says nothing here.
	 */
	public void setBounds(long wallMillis, long realtimeMillis, boolean fromCloud) {
		startMillis = wallMillis;
		startRealtime = realtimeMillis;
		realtimeComparable = !fromCloud;
	}

	/**
	 * Whole seconds since the start, never negative. A realtime below the start means the device
	 * restarted in between.
	 */
	public long getRealtimeSeconds() {
		long realtime = SystemClock.elapsedRealtime() - startRealtime;
		long millis = realtimeComparable && realtime >= 0 ? realtime : System.currentTimeMillis() - startMillis;
		return Math.max(0, millis / 1000);
	}

	public void resetStart() {
		setBounds(System.currentTimeMillis(), SystemClock.elapsedRealtime(), false);
	}
}
