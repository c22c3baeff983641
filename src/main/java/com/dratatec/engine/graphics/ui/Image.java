package com.dratatec.engine.graphics.ui;

import android.graphics.Canvas;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;

/**
 * A texture as a widget, sized by it. It can be cut to a visible width and height (a progress
 * bar) and mirrored.
 */
public class Image extends Widget {

    private Texture texture;
    private int clipWidth = -1, clipHeight;
    private float flipX = 1, flipY = 1;

    public Image(Texture texture, int x, int y) {
        this.x = x;
        this.y = y;
        setTexture(texture);
    }

    public Image(String assetPath, int x, int y) {
        this(new Texture(assetPath), x, y);
    }

    public void setTexture(Texture texture) {
        this.texture = texture;
        if (texture != null) {
            width = texture.getWidth();
            height = texture.getHeight();
        }
    }

    /** Shows only the left clipWidth px (a progress bar), and the top clipHeight px unless that is 0. */
    public void setClip(int clipWidth, int clipHeight) {
        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
    }

    /** -1 mirrors along that axis about the left or top edge, so it extends left or up; 1 restores it; 0 leaves it as it is. */
    public void setFlip(float flipX, float flipY) {
        if (flipX != 0) {
            this.flipX = flipX;
        }
        if (flipY != 0) {
            this.flipY = flipY;
        }
    }

    @Override
    protected void onDraw(Camera camera) {
        if (texture == null) {
            return;
        }
        int left = left(), top = top();
        Canvas canvas = camera.getCanvas();
        canvas.save();
        if (clipWidth >= 0) {
            canvas.clipRect(left, top, left + clipWidth,
                    top + (clipHeight > 0 ? clipHeight : height));
        }
        canvas.scale(flipX, flipY, left, top);
        texture.draw(camera, left, top);
        canvas.restore();
    }
}
