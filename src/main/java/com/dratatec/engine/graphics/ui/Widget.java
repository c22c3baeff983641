package com.dratatec.engine.graphics.ui;

import android.graphics.Canvas;

import com.dratatec.engine.TouchInput;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.ParallelAnimation;
import com.dratatec.engine.graphics.Sequence;
import com.dratatec.engine.graphics.Tween;

/**
 * The drawable node. (x, y) is the anchor point that the alignment names: getX()/getY() return it
 * as given, and drawing starts at the top-left that the alignment gives. draw() remembers where
 * and in which frame the widget was last drawn, so that taps are tested against what the player
 * saw. A child drawn on its own, not through its group, still takes its groups' offsets.
 */
public abstract class Widget {

    public enum Alignment { TOPLEFT, TOP, TOPRIGHT, CENTER, BOTTOM, BOTTOMLEFT, BOTTOMRIGHT }

    /** The translation of the groups being drawn, in the camera's coordinates. */
    static int originX, originY;

    protected int x, y, width, height;
    protected Alignment alignment = Alignment.TOPLEFT;
    protected float scale = 1, scaleY = 1;
    protected int pivotX, pivotY, alpha = 255;
    private boolean visible = true, enabled = true, disabled;
    Group parent;
    private Camera lastCamera;
    private int lastX, lastY, lastFrame;

    /** Back to the state of a new node: shown, active, enabled, unscaled and opaque. */
    protected void initialize() {
        visible = enabled = true;
        disabled = false;
        scale = scaleY = 1;
        alpha = 255;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    /** Left edge after the alignment. */
    protected int left() {
        switch (alignment) {
            case TOP: case CENTER: case BOTTOM:
                return x - getWidth() / 2;
            case TOPRIGHT: case BOTTOMRIGHT:
                return x - getWidth();
            default:
                return x;
        }
    }

    /** Top edge after the alignment. */
    protected int top() {
        switch (alignment) {
            case CENTER:
                return y - getHeight() / 2;
            case BOTTOM: case BOTTOMLEFT: case BOTTOMRIGHT:
                return y - getHeight();
            default:
                return y;
        }
    }

    /** Shown again, a widget that disable() took out of use takes taps again; setEnabled(false) stays. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        disabled &= !visible;
    }

    public void hide() {
        setVisible(false);
    }

    /** Active and visible are one flag: an inactive widget is neither drawn nor visible. */
    public void setActive(boolean active) {
        setVisible(active);
    }

    public boolean isVisible() {
        return visible;
    }

    /** Places the children; a plain widget has none. */
    public void layout() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled && !disabled;
    }

    /** Unlocks it: enabled, and in use again after disable(). */
    public void activate() {
        setEnabled(true);
        disabled = false;
    }

    /** Out of use, though still drawn, until it is shown again with setVisible(true) or activated. */
    public void disable() {
        disabled = true;
    }

    public float getScaleX() {
        return scale;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleX(float scale, int pivotX) {
        this.scale = scale;
        this.pivotX = pivotX;
    }

    public void setScaleY(float scale, int pivotY) {
        this.scaleY = scale;
        this.pivotY = pivotY;
    }

    /** Grows or shrinks to the scale over the given seconds, about the centre. */
    public void setScale(float scale, float seconds) {
        new ParallelAnimation(new Tween[] { Tween.scaleXTo(this, scale, seconds, width / 2),
                Tween.scaleYTo(this, scale, seconds, height / 2) }).start();
    }

    /** Fades to the opacity (0 to 1) over the given seconds. */
    public void setOpacity(float opacity, float seconds) {
        Tween.fade(this, Math.round(opacity * 255), seconds).start();
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** A short pulse that draws the eye, as the tutorial does. */
    public void highlight() {
        new Sequence(new Tween[] { Tween.scaleXTo(this, 1.1f, 0.15f, width / 2),
                Tween.scaleXTo(this, 1f, 0.15f, width / 2) }, 2).start();
    }

    public void draw(Camera camera) {
        if (!isVisible()) {
            return;
        }
        int left = left(), top = top(), dx = 0, dy = 0;
        for (Group group = parent; group != null && group != Group.drawing; group = group.parent) {
            dx += group.left();
            dy += group.top() + group.scrollY;
        }
        Canvas canvas = camera.getCanvas();
        int saved = alpha < 255 ? canvas.saveLayerAlpha(null, alpha) : canvas.save();
        canvas.translate(dx, dy);
        originX += dx;
        originY += dy;
        lastCamera = camera;
        lastFrame = TouchInput.getInstance().getFrame();
        lastX = originX + left;
        lastY = originY + top;
        canvas.scale(scale, scaleY, left + pivotX, top + pivotY);
        try {
            onDraw(camera);
        } finally {
            originX -= dx;
            originY -= dy;
            canvas.restoreToCount(saved);
        }
    }

    protected void onDraw(Camera camera) {
    }

    /**
     * Whether it was drawn in this frame or the last one, the frame that the player saw, so that
     * drawnX()/drawnY() hold where. A widget not drawn since then takes no tap.
     */
    protected boolean wasDrawn() {
        return lastCamera != null && TouchInput.getInstance().getFrame() - lastFrame <= 1;
    }

    /** Left edge on the screen where it was last drawn, read now: a viewport may move after drawing. */
    protected int drawnX() {
        return lastCamera.getOffsetX() + lastX;
    }

    protected int drawnY() {
        return lastCamera.getOffsetY() + lastY;
    }
}
