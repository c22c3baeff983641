package com.dratatec.engine.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.dratatec.engine.GameContext;

import java.util.ArrayList;
import java.util.List;

/**
 * One running particle effect of a ParticleEmitter, placed with setX/setY. start() (re)starts its
 * bursts; the frame loop moves the particles through updateAll, and draw shows them fading out.
 */
public class Sprite {

    private static final List<Sprite> running = new ArrayList<Sprite>();

    private final ParticleEmitter emitter;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** x, y, velocity x, velocity y and age of each particle, five floats each. */
    private final List<float[]> particles = new ArrayList<float[]>();
    private int x, y, burstsDone;
    private float time;

    Sprite(ParticleEmitter emitter) {
        this.emitter = emitter;
        this.x = emitter.x;
        this.y = emitter.y;
        if (emitter.blendMode == 1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        }
    }

    public static void updateAll(float dt) {
        for (Sprite sprite : running.toArray(new Sprite[0])) {
            sprite.update(dt);
        }
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void start() {
        particles.clear();
        burstsDone = 0;
        time = 0;
        if (!running.contains(this)) {
            running.add(this);
        }
        update(0);
    }

    private void update(float dt) {
        time += dt;
        while (burstsDone < emitter.bursts && time >= burstsDone * emitter.lifetime / emitter.bursts) {
            for (int i = 0; i < emitter.count; i++) {
                particles.add(spawn(i));
            }
            burstsDone++;
        }
        for (int i = particles.size() - 1; i >= 0; i--) {
            float[] p = particles.get(i);
            p[3] += emitter.gravity * dt;
            p[0] += p[2] * dt;
            p[1] += p[3] * dt;
            p[4] += dt;
            if (p[4] >= emitter.lifetime) {
                particles.remove(i);
            }
        }
        if (particles.isEmpty() && burstsDone >= emitter.bursts) {
            running.remove(this);
        }
    }

    private float[] spawn(int index) {
        GameContext random = GameContext.getInstance();
        float offsetX = emitter.evenSpread && emitter.count > 1
                ? emitter.areaWidth * index / (emitter.count - 1f) : random.randomInt(0, emitter.areaWidth);
        float offsetY = random.randomInt(0, (int) emitter.areaHeight);
        double angle = Math.toRadians(random.randomInt(emitter.minAngle, emitter.maxAngle));
        float speed = emitter.speed * Display.getInstance().getHeight() * random.randomInt(0, 1000) / 1000f;
        return new float[] { x + offsetX - emitter.areaWidth / 2f, y + offsetY - emitter.areaHeight / 2f,
                (float) Math.cos(angle) * speed, -(float) Math.sin(angle) * speed, 0 };
    }

    public void draw(Camera camera) {
        Canvas canvas = camera.getCanvas();
        Texture texture = emitter.texture;
        for (float[] p : particles) {
            float life = p[4] / emitter.lifetime;
            float scale = emitter.scale * emitter.scaleAt(life);
            paint.setAlpha(Math.round(255 * (1 - life)));
            canvas.save();
            canvas.scale(scale, scale, p[0], p[1]);
            canvas.drawBitmap(texture.getBitmap(), p[0] - texture.getWidth() / 2f, p[1] - texture.getHeight() / 2f, paint);
            canvas.restore();
        }
    }
}
