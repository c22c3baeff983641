package com.dratatec.engine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;

import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.GameSurface;
import com.dratatec.engine.graphics.Sprite;
import com.dratatec.engine.graphics.Tween;
import com.dratatec.sound.SoundManager;

/**
 * The Android host of the game. onCreate sets up GameContext, Display, TouchInput's surface and
 * SoundManager before anything else, then onGameCreate runs once from the main looper. The frame
 * loop also runs on the main looper, about 60 times a second while the activity is resumed.
 */
public abstract class GameActivity extends Activity {

    private static final long FRAME_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            runFrame();
        }
    };
    private GameSurface surface;
    private BaseActivity scene;
    private boolean created, resumed;
    private long lastFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameContext.init(this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Display.init(getAssets(), metrics.widthPixels, metrics.heightPixels);
        SoundManager.initialize(getAssets(), this);
        surface = new GameSurface(this);
        setContentView(surface);
        handler.post(new Runnable() {
            @Override
            public void run() {
                created = true;
                onGameCreate();
                startLoop();
            }
        });
    }

    /** Creates the game; the surface, Display and GameContext are ready. */
    public abstract void onGameCreate();

    public void setDesignResolution(int width, int height) {
        Display.getInstance().setSize(width, height);
    }

    /** The display's long side, so that 768 * getDisplayWidth() / getDisplayHeight() is a portrait design height. */
    public int getDisplayWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** The display's short side. */
    public int getDisplayHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public View getGameView() {
        return surface;
    }

    /** Shows the game surface again after it has been put back with setContentView. */
    public void refreshView() {
        surface.requestFocus();
        surface.invalidate();
    }

    void setScene(BaseActivity scene) {
        this.scene = scene;
    }

    private void startLoop() {
        if (created && resumed) {
            lastFrame = SystemClock.uptimeMillis();
            handler.removeCallbacks(frame);
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    /** One frame: time, touch, delays, tweens and effects, then the scene, which flushes its frame. */
    private void runFrame() {
        long now = SystemClock.uptimeMillis();
        handler.postAtTime(frame, now + FRAME_MILLIS);
        BaseActivity.deltaTime = (now - lastFrame) / 1000f;
        lastFrame = now;
        TouchInput.getInstance().poll();
        Delay.updateAll(BaseActivity.deltaTime);
        Tween.updateAll(BaseActivity.deltaTime);
        Sprite.updateAll(BaseActivity.deltaTime);
        if (scene != null) {
            scene.update();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        SoundManager.getInstance().resumeAll();
        if (scene != null) {
            scene.onResume();
        }
        startLoop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        handler.removeCallbacks(frame);
        SoundManager.getInstance().pauseAll();
        if (scene != null) {
            scene.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        if (scene != null) {
            scene.onBackPressed();
        }
    }
}
