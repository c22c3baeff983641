package com.dratatec.engine.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The draw target of a Viewport: textures, filled rectangles and text in design coordinates.
 * Colours are RGB and drawn opaque unless an alpha (0-255) is given.
 */
public class Camera {

    private final Canvas canvas;
    private final Viewport viewport;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    Camera(Canvas canvas, Viewport viewport) {
        this.canvas = canvas;
        this.viewport = viewport;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /** Where (0, 0) of this camera lies on the screen, as of the viewport's last apply. */
    public int getOffsetX() {
        return viewport.getScreenX();
    }

    public int getOffsetY() {
        return viewport.getScreenY();
    }

    Paint paint(int alpha) {
        paint.setColor(0xFF000000);
        paint.setAlpha(alpha);
        return paint;
    }

    public void fillRect(int x, int y, int width, int height, int rgb) {
        fillRect(x, y, width, height, rgb, 255);
    }

    public void fillRect(int x, int y, int width, int height, int rgb, int alpha) {
        paint.setColor(0xFF000000 | rgb);
        paint.setAlpha(alpha);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    /** y is the baseline. */
    public void drawText(String text, Typeface font, int x, int y, int rgb, int size) {
        paint.setColor(0xFF000000 | rgb);
        paint.setTypeface(font);
        paint.setTextSize(size);
        canvas.drawText(text, x, y, paint);
    }
}
