package com.dratatec.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an Action once, after the given seconds of frames. It starts when it is created; the frame
 * loop advances every waiting Delay.
 */
public class Delay {

    private static final List<Delay> waiting = new ArrayList<Delay>();
    private final Action action;
    private float remaining;

    public Delay(Action action, float seconds) {
        this.action = action;
        this.remaining = seconds;
        synchronized (waiting) {
            waiting.add(this);
        }
    }

    /** Called by the frame loop; actions run on the loop's thread and may start new delays. */
    public static void updateAll(float deltaTime) {
        List<Delay> due = new ArrayList<Delay>();
        synchronized (waiting) {
            for (Delay delay : waiting) {
                delay.remaining -= deltaTime;
                if (delay.remaining <= 0f) {
                    due.add(delay);
                }
            }
            waiting.removeAll(due);
        }
        for (Delay delay : due) {
            delay.action.perform();
        }
    }
}
