package com.dratatec.engine;

/**
 * A scene of the game (not an Android activity). After start() the frame loop calls update()
 * once per frame and passes on pause, resume and back.
 */
public class BaseActivity {

    /** Seconds since the previous frame. */
    public static float deltaTime;

    protected TouchInput touch = TouchInput.getInstance();
    private final GameActivity gameActivity;

    public BaseActivity(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    /** Makes this the scene that the frame loop runs. */
    public void start() {
        gameActivity.setScene(this);
    }

    public void update() {
    }

    protected void changeScene(int target, int waitGroup) {
    }

    public void onBackPressed() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** How much a value changing by perSecond each second changes in this frame. */
    protected float frameStep(float perSecond) {
        return perSecond * deltaTime;
    }
}
