package com.dratatec.engine.graphics;

/**
 * The template of a particle effect, built fluently; start() makes a running effect from it.
 */
public class ParticleEmitter {

    final Texture texture;
    final int count, bursts, x, y;
    final float lifetime, speed, scale;
    int minAngle = 0, maxAngle = 360, blendMode, areaWidth;
    boolean evenSpread;
    float areaHeight, gravity;
    float[] curveTimes = { 0 }, curveValues = { 1 };
    Tween.Easing[] curveEasings = {};

    /**
     * count particles per burst, living lifetime seconds and flying out at up to speed design
     * heights per second; bursts of them spread over the lifetime; each drawn at scale.
     */
    public ParticleEmitter(int count, Texture texture, int x, int y, float lifetime, float speed, int bursts,
            float scale) {
        this.count = count;
        this.texture = texture;
        this.x = x;
        this.y = y;
        this.lifetime = lifetime;
        this.speed = speed;
        this.bursts = bursts;
        this.scale = scale;
    }

    /** Directions in degrees, 0 to the right and 90 straight up. */
    public ParticleEmitter setAngleRange(int minAngle, int maxAngle) {
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        return this;
    }

    /** 0 draws normally, 1 adds the light of the particles to what is below. */
    public ParticleEmitter setBlendMode(int blendMode) {
        this.blendMode = blendMode;
        return this;
    }

    /**
     * Particles start anywhere in a width by height area centred on the effect, or spread evenly
     * across the width with evenSpread.
     */
    public ParticleEmitter setSpawnArea(int width, boolean evenSpread, float height) {
        this.areaWidth = width;
        this.evenSpread = evenSpread;
        this.areaHeight = height;
        return this;
    }

    /** Pulls particles down, in px per second squared. */
    public ParticleEmitter setGravity(float gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * The scale over a particle's life (times from 0 to 1), eased between each key and the next
     * by that key's easing.
     */
    public ParticleEmitter setScaleCurve(float[] times, float[] values, Tween.Easing[] easings) {
        curveTimes = times;
        curveValues = values;
        curveEasings = easings;
        return this;
    }

    public Sprite start() {
        Sprite sprite = new Sprite(this);
        sprite.start();
        return sprite;
    }

    float scaleAt(float life) {
        int i = 0;
        while (i + 1 < curveTimes.length && life > curveTimes[i + 1]) {
            i++;
        }
        if (i + 1 >= curveTimes.length) {
            return curveValues[i];
        }
        float part = (life - curveTimes[i]) / (curveTimes[i + 1] - curveTimes[i]);
        return curveValues[i] + (curveValues[i + 1] - curveValues[i]) * curveEasings[i].apply(Math.max(0, part));
    }
}
