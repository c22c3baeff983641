package com.dratatec.engine.analytics;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an analytics service, which this build has none of: events and screens go to the
 * Android log under the tracking id given to init.
 */
public class Analytics {

    /** The logger that init creates. */
    public static Analytics EventLogger;
    private final String trackingId;

    private Analytics(String trackingId) {
        this.trackingId = trackingId;
    }

    public static void init(String trackingId, Activity activity) {
        EventLogger = new Analytics(trackingId);
    }

    public void logEvent(String category, String action, String label, long value) {
        Log.i("Analytics", trackingId + " event " + category + " / " + action + " / " + label + " = " + value);
    }

    public void logEvent(String name) {
        Log.i("Analytics", trackingId + " event " + name);
    }

    public void logScreen(String screen) {
        Log.i("Analytics", trackingId + " screen " + screen);
    }
}
