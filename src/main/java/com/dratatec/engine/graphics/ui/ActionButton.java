package com.dratatec.engine.graphics.ui;

import android.graphics.Typeface;

import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;

/**
 * A Button2 whose text is drawn onto copies of its images, centred, with a shadow shadowRatio *
 * size px to the left and below.
 */
public class ActionButton extends Button2 {

    private final Texture baseImage, basePressedImage;
    private final int textColor, shadowColor, size;
    private final float shadowRatio;
    private final Typeface font;

    public ActionButton(Texture image, Texture pressedImage, int x, int y, Alignment alignment, String text,
            int textColor, int shadowColor, float shadowRatio, Typeface font, int size) {
        this(image, pressedImage, x, y, alignment, -1, text, textColor, shadowColor, shadowRatio, font, size);
    }

    public ActionButton(Texture image, Texture pressedImage, int x, int y, Alignment alignment, int clickSound,
            String text, int textColor, int shadowColor, float shadowRatio, Typeface font, int size) {
        super(image, pressedImage, x, y, alignment, clickSound);
        baseImage = image;
        basePressedImage = pressedImage;
        this.textColor = textColor;
        this.shadowColor = shadowColor;
        this.shadowRatio = shadowRatio;
        this.font = font;
        this.size = size;
        setText(text);
    }

    public void setText(String text) {
        image = withText(baseImage, image, text);
        if (basePressedImage != null) {
            pressedImage = withText(basePressedImage, pressedImage, text);
        }
    }

    private Texture withText(Texture base, Texture old, String text) {
        if (old != base) {
            old.dispose();
        }
        Display display = Display.getInstance();
        int textX = width / 2 - display.measureText(text, size, font) / 2;
        int baseline = height / 2 + size / 3;
        int shadow = (int) (size * shadowRatio);
        Texture result = base.copy();
        if (shadow != 0) {
            display.drawText(result, text, textX - shadow, baseline + shadow, font, size, shadowColor);
        }
        return display.drawText(result, text, textX, baseline, font, size, textColor);
    }

    /** True when the player clicks it. */
    public boolean tryPress() {
        return isClicked();
    }
}
