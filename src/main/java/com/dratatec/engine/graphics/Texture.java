package com.dratatec.engine.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.dratatec.engine.GameContext;

import java.io.InputStream;

/**
 * A bitmap that draws itself onto a Camera. The scale set by setScale stays for every later draw.
 */
public class Texture {

    private Bitmap bitmap;
    private float scaleX = 1f, scaleY = 1f, pivotX, pivotY;

    /** Loads an asset. A missing or unreadable asset is logged and gives a 1 x 1 empty texture. */
    public Texture(String assetPath) {
        this.bitmap = load(assetPath);
    }

    /** Loads an asset stretched to exactly width x height. */
    public Texture(String assetPath, int width, int height) {
        this.bitmap = Bitmap.createScaledBitmap(load(assetPath), Math.max(1, width), Math.max(1, height), true);
    }

    public Texture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private static Bitmap load(String assetPath) {
        Bitmap loaded = null;
        try (InputStream in = GameContext.getInstance().getContext().getAssets().open(assetPath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            options.inScaled = false;
            loaded = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            Log.e("Texture", "cannot load " + assetPath + ": " + e);
        }
        if (loaded == null) {
            Log.e("Texture", "no image in " + assetPath);
            loaded = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return loaded;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** A canvas on this texture's pixels; an immutable bitmap is first replaced by a mutable copy. */
    Canvas getCanvas() {
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return new Canvas(bitmap);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    public void draw(Camera camera, int x, int y) {
        draw(camera, (float) x, (float) y, 255);
    }

    public void draw(Camera camera, float x, float y) {
        draw(camera, x, y, 255);
    }

    public void draw(Camera camera, int x, int y, int alpha) {
        draw(camera, (float) x, (float) y, alpha);
    }

    private void draw(Camera camera, float x, float y, int alpha) {
        if (bitmap.isRecycled()) {
            return;
        }
        Canvas canvas = camera.getCanvas();
        boolean scaled = scaleX != 1f || scaleY != 1f;
        if (scaled) {
            canvas.save();
            canvas.scale(scaleX, scaleY, x + pivotX, y + pivotY);
        }
        canvas.drawBitmap(bitmap, x, y, camera.paint(alpha));
        if (scaled) {
            canvas.restore();
        }
    }

    /** A deep copy with its own pixels, which can be drawn into. */
    public Texture copy() {
        Texture copy = new Texture(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        copy.setScale(scaleX, scaleY, pivotX, pivotY);
        return copy;
    }

    /**
     * Scales every later draw by (sx, sy) around the point (pivotX, pivotY) of the texture; a
     * negative scale mirrors it.
     */
    public void setScale(float sx, float sy, float pivotX, float pivotY) {
        this.scaleX = sx;
        this.scaleY = sy;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    public void dispose() {
        bitmap.recycle();
    }
}
