package com.dratatec.engine.graphics.ui;

import com.dratatec.engine.TouchInput;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.sound.SoundManager;

/**
 * An image button, sized by its image. It is clicked on the frame a tap lands where it was last
 * drawn, and then plays its click sound. While held it shows the pressed image, if it has one, and
 * an icon is drawn centred on top.
 */
public class Button2 extends Widget {

    protected Texture image, pressedImage;
    private Texture icon;
    private final int clickSound;

    public Button2(Texture image, Texture pressedImage) {
        this(image, pressedImage, 0, 0, Alignment.TOPLEFT);
    }

    public Button2(Texture image, Texture pressedImage, int x, int y, Alignment alignment) {
        this(image, pressedImage, x, y, alignment, -1);
    }

    /** clickSound is an id from SoundManager.registerSfx. */
    public Button2(Texture image, Texture pressedImage, int x, int y, Alignment alignment, int clickSound) {
        this.image = image;
        this.pressedImage = pressedImage;
        this.x = x;
        this.y = y;
        this.alignment = alignment;
        this.clickSound = clickSound;
        width = image.getWidth();
        height = image.getHeight();
    }

    public boolean isClicked() {
        if (!isVisible() || !isEnabled() || !wasDrawn()
                || !TouchInput.getInstance().isTapped(drawnX(), drawnY(), width, height)) {
            return false;
        }
        if (clickSound >= 0) {
            SoundManager.getInstance().playSfx(clickSound);
        }
        return true;
    }

    /** True on the frame a touch goes down on it. */
    public boolean isPressed() {
        return isVisible() && isEnabled() && wasDrawn()
                && TouchInput.getInstance().isTouchedIn(drawnX(), drawnY(), width, height);
    }

    public void setIcon(Texture icon) {
        this.icon = icon;
    }

    public void setImage(Texture image) {
        this.image = image;
    }

    /** With centre true the texture is laid over the image, centred across and at y 75. */
    public void setImage(Texture texture, boolean centre) {
        if (!centre) {
            setImage(texture);
            return;
        }
        image = Display.getInstance().combine(new Texture[] { image, texture },
                new int[] { 0, width / 2 - texture.getWidth() / 2 }, new int[] { 0, 75 - texture.getHeight() / 2 },
                width, height);
    }

    public void dispose() {
        image.dispose();
        if (pressedImage != null) {
            pressedImage.dispose();
        }
    }

    @Override
    protected void onDraw(Camera camera) {
        int left = left(), top = top();
        boolean held = wasDrawn() && TouchInput.getInstance().isDragging(drawnX(), drawnY(), width, height);
        Texture face = pressedImage != null && held ? pressedImage : image;
        if (face != null) {
            face.draw(camera, left, top);
        }
        if (icon != null) {
            icon.draw(camera, left + (width - icon.getWidth()) / 2, top + (height - icon.getHeight()) / 2);
        }
    }
}
