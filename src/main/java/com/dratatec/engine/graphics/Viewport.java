package com.dratatec.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A width x height target with its own Camera. The screen viewport presents its frame with
 * flush(); an offscreen one is blitted into another camera at (originX, originY) with apply().
 */
public class Viewport {

    public int originX, originY;
    private final boolean offscreen;
    private Bitmap bitmap;
    private final Camera camera;
    private int baseX, baseY;

    public Viewport(int width, int height) {
        this(width, height, false);
    }

    public Viewport(int width, int height, boolean offscreen) {
        this.offscreen = offscreen;
        this.bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        this.camera = new Camera(new Canvas(bitmap), this);
    }

    public Camera getCamera() {
        return camera;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    int getScreenX() {
        return baseX + originX;
    }

    int getScreenY() {
        return baseY + originY;
    }

    /** Draws this viewport's pixels into target at (originX, originY). */
    public void apply(Camera target) {
        baseX = target.getOffsetX();
        baseY = target.getOffsetY();
        target.getCanvas().drawBitmap(bitmap, originX, originY, target.paint(255));
    }

    /** Ends a use of an offscreen viewport after apply: its pixels are released. */
    public void restore() {
        if (offscreen) {
            bitmap.recycle();
        }
    }

    /** Presents the frame of the screen viewport on the GameSurface. */
    public void flush() {
        if (!offscreen && GameSurface.instance != null) {
            GameSurface.instance.show(bitmap);
        }
    }
}
