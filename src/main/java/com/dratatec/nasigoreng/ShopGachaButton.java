/*
 * Builds a shop button by painting extra pictures and a shadowed text label straight into the
 * shared button texture's image. The constructor composites a cover centred near the top, then a
 * second picture at the left quarter, and then the label at three-quarters width. The text-free
 * result is kept so that setText can repaint the label without stacking new text on old. Pictures
 * composited after the first label is drawn are not part of that kept base.
 */
package com.dratatec.nasigoreng;

import android.graphics.Typeface;

import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

public class ShopGachaButton extends Button2 {
    /**
     * Shared by every instance as the starting background before anything is composited onto it.
     */
    private static Texture buttonTexture = new Texture("ui/gacha/toko/ui_tombolGacha.png");
    private String label;
    private Texture coverImage;
    private int textColor;
    private int shadowColor;
    private float shadowRatio;
    private Typeface font;
    private int fontSize;
    private Texture baseImage;
    private Texture basePressedImage;
    public ShopGachaButton(int x, int y, Alignment alignment, String label, int textColor, int shadowColor, float shadowRatio, Typeface font, int fontSize, Texture cover, Texture leftImage) {
        super(buttonTexture, null, x, y, alignment, GameScene.sfxClick);

        setImage(cover, true);
        placeLeftImage(leftImage, true);
        drawLabel(label, textColor, shadowColor, shadowRatio, font, fontSize);

        coverImage = cover; this.label = label;
    }

    @Override
    public void setImage(Texture tex, boolean putInMiddle) {
        // Centres tex on the point (width/2, 75): a 100 by 60 texture on a 400-wide button lands
        // at x 150, y 45.
        if (putInMiddle) {
            image = Display.getInstance().combine(new Texture[]{image, tex},
                    new int[]{0, getWidth()/2 - tex.getWidth()/2},
                    new int[]{0, 75 - tex.getHeight()/2},
                    width,height);
            // The pressed state is composited only when one exists, so both states show the same
            // picture.
            if (pressedImage != null)
                pressedImage = Display.getInstance().combine(new Texture[]{pressedImage, tex},
                        new int[]{0, getWidth()/2 - tex.getWidth()/2},
                        new int[]{0, 75 - tex.getHeight()/2},
                        width,height);
        } else {
            this.setImage(tex);
        }
    }

    public void placeLeftImage(Texture tex, boolean putInMiddle) {
            // Same compositing as setImage, but centred on x width/4 and y 150.
            image = Display.getInstance().combine(new Texture[]{image, tex},
                    new int[]{0, getWidth()/4 - tex.getWidth()/2},
                    new int[]{0, 150 - tex.getHeight()/2},
            width,height);

            if (pressedImage != null)
                pressedImage = Display.getInstance().combine(new Texture[]{pressedImage, tex},
                        new int[]{0, getWidth()/4 - tex.getWidth()/2},
                        new int[]{0, 150 - tex.getHeight()/2},
                        width,height);
    }


    private void drawLabel(String label, int textColor, int shadowColor, float shadowRatio, Typeface font, int fontSize) {
        this.textColor = textColor; this.shadowColor = shadowColor;
        this.shadowRatio = shadowRatio; this.font = font;
        this.fontSize = fontSize;

        // Keep the images without any text so the label can be redrawn later
        if (baseImage == null) {
            // Captured only on the first call, so anything composited before the constructor's
            // drawLabel appears in every later repaint.
            baseImage = image;
            basePressedImage = pressedImage;
        }

        Display d = Display.getInstance();

        // Shadow pass first, then the text itself on top
        image = d.drawText(baseImage.copy(),
                label, width * 3/4 - d.measureText(label, fontSize, font)/2 - (int) (fontSize * shadowRatio), (int) (fontSize * shadowRatio) + (fontSize / 4 + 160), font, fontSize, shadowColor);
        // With fontSize 40 and shadowRatio 0.1, the shadow sits 4 pixels left of and below the
        // text, which is at y 170 (40/4 + 160); both are centred on x width*3/4 using the measured
        // text width.
        image = d.drawText(image, label, width * 3/4 - d.measureText(label, fontSize, font)/2, fontSize / 4 + 160, font, fontSize, textColor);

        if (basePressedImage != null) {
        // Repeats both passes on a fresh copy of the text-free pressed image.
        pressedImage = d.drawText(basePressedImage.copy(),
                label, width * 3/4 - d.measureText(label, fontSize, font)/2 - (int) (fontSize * shadowRatio), (int) (fontSize * shadowRatio) + (fontSize / 4 + 160), font, fontSize, shadowColor);
        pressedImage = d.drawText(pressedImage, label, width * 3/4 - d.measureText(label, fontSize, font)/2, fontSize / 4 + 160, font, fontSize, textColor);
        }
    }

    public void setText(String s) {
        // Reuses the colours, font and size stored by the constructor's drawLabel and starts from
        // copies of baseImage, so old text never shows through.
        drawLabel(s, textColor, shadowColor, shadowRatio, font, fontSize);
    }
}
