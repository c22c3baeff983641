package com.dratatec.engine.graphics;

/**
 * Runs its parts together and ends when the longest one ends.
 */
public class ParallelAnimation extends Tween {

    private final Tween[] parts;

    public ParallelAnimation(Tween[] parts) {
        super(0);
        this.parts = parts;
    }

    @Override
    public Tween withEasing(int easing) {
        for (Tween part : parts) {
            part.withEasing(easing);
        }
        return this;
    }

    @Override
    protected void begin() {
        super.begin();
        for (Tween part : parts) {
            part.begin();
        }
    }

    @Override
    protected void step(float dt) {
        if (state != State.RUNNING) {
            return;
        }
        boolean running = false;
        for (Tween part : parts) {
            part.step(dt);
            running |= part.state == State.RUNNING;
        }
        if (!running) {
            end();
        }
    }

    @Override
    public void finish() {
        if (state == State.RUNNING) {
            for (Tween part : parts) {
                part.finish();
            }
            end();
        }
    }
}
