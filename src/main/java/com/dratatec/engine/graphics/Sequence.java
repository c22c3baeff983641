package com.dratatec.engine.graphics;

/**
 * Runs its steps one after another, repeat times in all (-1 repeats forever). Steps may be
 * sequences or parallel animations themselves.
 */
public class Sequence extends Tween {

    /** Called each time step stepIndex ends, in every repetition. */
    public interface StepListener {
        void onStep(int stepIndex);
    }

    private final Tween[] steps;
    private final int repeat;
    private int index, played;
    private boolean finishing;
    private StepListener stepListener;

    public Sequence(Tween[] steps) {
        this(steps, 1);
    }

    public Sequence(Tween[] steps, int repeat) {
        super(0);
        this.steps = steps;
        this.repeat = repeat;
    }

    public void addStepListener(StepListener listener) {
        stepListener = listener;
    }

    @Override
    protected void begin() {
        super.begin();
        index = 0;
        played = 0;
        finishing = false;
        steps[0].begin();
    }

    @Override
    protected void step(float dt) {
        while (state == State.RUNNING) {
            steps[index].step(dt);
            dt = 0;
            if (steps[index].state == State.RUNNING) {
                return;
            }
            next();
        }
    }

    private void next() {
        if (stepListener != null) {
            stepListener.onStep(index);
        }
        if (++index == steps.length) {
            index = 0;
            played++;
            if (finishing || repeat >= 0 && played >= repeat) {
                end();
                return;
            }
        }
        steps[index].begin();
    }

    /** Plays the remaining steps at once; a forever sequence stops at the end of this round. */
    @Override
    public void finish() {
        finishing = repeat < 0;
        while (state == State.RUNNING) {
            steps[index].finish();
            next();
        }
    }
}
