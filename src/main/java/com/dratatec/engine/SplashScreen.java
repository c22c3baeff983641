package com.dratatec.engine;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Widget;

/**
 * A single textured node, sized by its texture. Drawing it calls update(Camera), the per-frame
 * hook that subclasses extend; drawX and drawY hold its top-left after the alignment.
 */
public class SplashScreen extends Widget {

    protected Texture texture;
    protected int drawX, drawY;
    private int zIndex;

    public SplashScreen(Texture texture) {
        this.texture = texture;
        width = texture.getWidth();
        height = texture.getHeight();
    }

    @Override
    public void setX(int x) {
        super.setX(x);
        drawX = left();
    }

    @Override
    public void setY(int y) {
        super.setY(y);
        drawY = top();
    }

    /** Kept for the callers that order their dialogs; drawing follows the call order. */
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    protected void onDraw(Camera camera) {
        update(camera);
    }

    public void update(Camera camera) {
        texture.draw(camera, left(), top());
    }
}
