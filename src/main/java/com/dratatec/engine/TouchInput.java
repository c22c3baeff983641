package com.dratatec.engine;

import android.view.MotionEvent;

import com.dratatec.engine.graphics.Display;

/**
 * The touch state of the current frame, in design coordinates. Events from the GameSurface are
 * gathered between frames; poll() at the start of each frame makes presses and releases visible
 * for exactly that frame. Rectangles are (x, y, width, height).
 */
public class TouchInput {

    /** A touch that moves further than this from where it went down is a drag, not a tap. */
    private static final float TAP_SLOP = 20f;
    private static final TouchInput instance = new TouchInput();

    private boolean down, moved, pressPending, releasePending, pressed, released;
    private float x, y, downX, downY;
    private int frame;

    public static TouchInput getInstance() {
        return instance;
    }

    /** Takes an event from a view of viewWidth x viewHeight pixels that shows the whole design area. */
    public void onTouchEvent(MotionEvent event, int viewWidth, int viewHeight) {
        x = event.getX() * Display.getInstance().getWidth() / Math.max(1, viewWidth);
        y = event.getY() * Display.getInstance().getHeight() / Math.max(1, viewHeight);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down = true;
                moved = false;
                pressPending = true;
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                moved |= Math.abs(x - downX) > TAP_SLOP || Math.abs(y - downY) > TAP_SLOP;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                down = false;
                releasePending = true;
                break;
        }
    }

    /** Called by the frame loop once per frame, before anything asks. */
    void poll() {
        frame++;
        pressed = pressPending;
        released = releasePending;
        pressPending = false;
        releasePending = false;
    }

    /** The number of frames polled so far. */
    public int getFrame() {
        return frame;
    }

    private static boolean inside(float px, float py, int x, int y, int width, int height) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /** True on the frame a touch goes down inside. */
    public boolean isTouchedIn(int x, int y, int width, int height) {
        return pressed && inside(downX, downY, x, y, width, height);
    }

    /** True on the frame a touch that went down inside lifts inside without having been dragged. */
    public boolean isTapped(int x, int y, int width, int height) {
        return released && !moved && inside(downX, downY, x, y, width, height) && inside(this.x, this.y, x, y, width, height);
    }

    /** True while a touch that went down inside is held. */
    public boolean isDragging(int x, int y, int width, int height) {
        return down && inside(downX, downY, x, y, width, height);
    }

    /** True on the frame a touch lifts inside. */
    public boolean isReleased(int x, int y, int width, int height) {
        return released && inside(this.x, this.y, x, y, width, height);
    }

    /** Horizontal distance from where the touch went down. */
    public int getDragDelta() {
        return Math.round(x - downX);
    }

    /** Vertical distance from where the touch went down. */
    public int getDragOffset() {
        return Math.round(y - downY);
    }
}
