package com.dratatec.engine.graphics;

import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.Widget;
import com.dratatec.sound.SoundTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * A change over time, in seconds. The factories return unstarted tweens; start() puts one on the
 * active list that the frame loop advances through updateAll. A tween may be started again, and
 * reads its start value each time it starts. Positions are absolute, in the parent's coordinates.
 */
public abstract class Tween {

    public enum State { IDLE, RUNNING, ENDED }

    /** SEMAKIN_LAMBAT ("getting slower") eases out; SEMAKIN_CEPAT ("getting faster") eases in. */
    public enum Easing {
        SEMAKIN_LAMBAT(2), SEMAKIN_CEPAT(1);

        private final int id;

        Easing(int id) {
            this.id = id;
        }

        float apply(float progress) {
            return ease(id, progress);
        }
    }

    private static final List<Tween> active = new ArrayList<Tween>();

    public State state = State.IDLE;
    protected float duration, elapsed;
    private int easing;
    private TweenListener listener;

    protected Tween(float duration) {
        this.duration = duration;
    }

    /** Advances every running tween; callbacks may start or finish tweens meanwhile. */
    public static void updateAll(float dt) {
        for (Tween tween : active.toArray(new Tween[0])) {
            tween.step(dt);
        }
        for (int i = active.size() - 1; i >= 0; i--) {
            if (active.get(i).state != State.RUNNING) {
                active.remove(i);
            }
        }
    }

    /**
     * Easing ids: 0 is linear; from 1 on they go in threes (in, out, in-out) with the power
     * rising from 2, so 8 is a quartic ease-out and 13 a power-6 ease-in.
     */
    static float ease(int id, float p) {
        if (id <= 0) {
            return p;
        }
        int power = (id - 1) / 3 + 2;
        switch ((id - 1) % 3) {
            case 0:
                return (float) Math.pow(p, power);
            case 1:
                return 1 - (float) Math.pow(1 - p, power);
            default:
                return p < 0.5f ? (float) Math.pow(2 * p, power) / 2 : 1 - (float) Math.pow(2 - 2 * p, power) / 2;
        }
    }

    public void start() {
        begin();
        if (!active.contains(this)) {
            active.add(this);
        }
    }

    public void start(TweenListener listener) {
        this.listener = listener;
        start();
    }

    public Tween setListener(TweenListener listener) {
        this.listener = listener;
        return this;
    }

    public Tween withEasing(int easing) {
        this.easing = easing;
        return this;
    }

    /** One frame's step; loops that wait for ENDED call this. */
    public void update() {
        step(BaseActivity.deltaTime > 0 ? BaseActivity.deltaTime : 1 / 60f);
    }

    /** Jumps to the end and tells the listener. */
    public void finish() {
        if (state == State.RUNNING) {
            apply(1);
            end();
        }
    }

    protected void begin() {
        state = State.RUNNING;
        elapsed = 0;
    }

    protected void step(float dt) {
        if (state != State.RUNNING) {
            return;
        }
        elapsed += dt;
        float progress = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
        apply(ease(easing, progress));
        if (progress >= 1) {
            end();
        }
    }

    protected void apply(float progress) {
    }

    protected void end() {
        state = State.ENDED;
        if (listener != null) {
            listener.onFinish(this);
        }
    }

    /** A tween from the value read when it starts to a fixed value. */
    private abstract static class Property extends Tween {
        private float from;
        private final float to;

        Property(float to, float seconds) {
            super(seconds);
            this.to = to;
        }

        abstract float get();

        abstract void set(float value);

        @Override
        protected void begin() {
            super.begin();
            from = get();
        }

        @Override
        protected void apply(float progress) {
            set(from + (to - from) * progress);
        }
    }

    public static Tween moveXTo(final Widget target, int x, float seconds) {
        return new Property(x, seconds) {
            float get() { return target.getX(); }
            void set(float value) { target.setX(Math.round(value)); }
        };
    }

    public static Tween moveYTo(final Widget target, int y, float seconds) {
        return new Property(y, seconds) {
            float get() { return target.getY(); }
            void set(float value) { target.setY(Math.round(value)); }
        };
    }

    public static Tween scaleXTo(final Widget target, float scale, float seconds, final int pivotX) {
        return new Property(scale, seconds) {
            float get() { return target.getScaleX(); }
            void set(float value) { target.setScaleX(value, pivotX); }
        };
    }

    public static Tween scaleYTo(final Widget target, float scale, float seconds, final int pivotY) {
        return new Property(scale, seconds) {
            float get() { return target.getScaleY(); }
            void set(float value) { target.setScaleY(value, pivotY); }
        };
    }

    public static Tween fade(final Widget target, int alpha, float seconds) {
        return new Property(alpha, seconds) {
            float get() { return target.getAlpha(); }
            void set(float value) { target.setAlpha(Math.round(value)); }
        };
    }

    /** Types the text into a Label or MessagePanel, one more character as time goes on. */
    public static Tween typeText(final Widget target, float seconds, final String text) {
        return new Property(text.length(), seconds) {
            float get() { return 0; }
            void set(float value) {
                String shown = text.substring(0, (int) value);
                if (target instanceof Label) {
                    ((Label) target).setText(shown);
                } else {
                    ((MessagePanel) target).setText(shown);
                }
            }
        };
    }

    /** A value from one number to another; the volume of a SoundTrack. */
    public static Tween to(final Object target, final float from, float to, float seconds) {
        return new Property(to, seconds) {
            float get() { return from; }
            void set(float value) { ((SoundTrack) target).setVolume(value); }
        };
    }

    /** A pause, as a step of a Sequence. */
    public static Tween delay(float seconds) {
        return new Tween(seconds) {
        };
    }
}
