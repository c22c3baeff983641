package com.dratatec.engine.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

/**
 * The design resolution that the game lays out in, fonts from the assets, and textures made from
 * other textures or text.
 */
public class Display {

    private static Display instance;
    private final AssetManager assets;
    private int width, height;

    private Display(AssetManager assets, int width, int height) {
        this.assets = assets;
        this.width = width;
        this.height = height;
    }

    public static void init(AssetManager assets, int width, int height) {
        instance = new Display(assets, width, height);
    }

    public static Display getInstance() {
        return instance;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A missing font is logged and gives the default typeface. */
    public Typeface loadFont(String assetPath) {
        try {
            return Typeface.createFromAsset(assets, assetPath);
        } catch (RuntimeException e) {
            Log.e("Display", "cannot load font " + assetPath + ": " + e);
            return Typeface.DEFAULT;
        }
    }

    /** A new texture, the source scaled by scale; the source is left as it is. */
    public Texture scaleTexture(Texture source, float scale) {
        return new Texture(Bitmap.createScaledBitmap(source.getBitmap(),
                Math.max(1, Math.round(source.getWidth() * scale)), Math.max(1, Math.round(source.getHeight() * scale)), true));
    }

    /** A new width x height texture with layers[i] drawn at (xs[i], ys[i]), in order. */
    public Texture combine(Texture[] layers, int[] xs, int[] ys, int width, int height) {
        Texture result = new Texture(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        Canvas canvas = result.getCanvas();
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] != null) {
                canvas.drawBitmap(layers[i].getBitmap(), xs[i], ys[i], paint);
            }
        }
        return result;
    }

    /** Draws the text onto target (y is the baseline) and returns target. */
    public Texture drawText(Texture target, String text, int x, int y, Typeface font, int size, int rgb) {
        target.getCanvas().drawText(text, x, y, textPaint(font, size, rgb));
        return target;
    }

    public int measureText(String text, int size, Typeface font) {
        return Math.round(textPaint(font, size, 0).measureText(text));
    }

    /** A copy of the viewport's pixels. */
    public Texture captureRegion(Viewport viewport) {
        return new Texture(viewport.getBitmap().copy(Bitmap.Config.ARGB_8888, true));
    }

    private static Paint textPaint(Typeface font, int size, int rgb) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font);
        paint.setTextSize(size);
        paint.setColor(0xFF000000 | rgb);
        return paint;
    }
}
