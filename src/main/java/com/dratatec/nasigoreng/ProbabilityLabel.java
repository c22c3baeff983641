/*
 * A button widget that shows a badge background with an icon composited onto it, a caption drawn
 * below the icon with a drop shadow, and an optional question mark in its top-right corner. The
 * constructors call setImage before layoutText. This order matters because the first layoutText
 * call takes the current image as a text-free base, and that base includes the icon. Every later
 * caption change, through setText or decreaseCount, redraws onto a fresh copy of this base, so old
 * text never piles up. The second constructor leaves count at 0 and the question mark hidden.
 */
package com.dratatec.nasigoreng;

import android.graphics.Typeface;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

public class ProbabilityLabel extends Button2 {
    /**
     * Shared by every label and loaded once, when the class is initialized.
     */
    private static Texture infoBadgeImage = new Texture("ui/gacha/ui_infoPersentase.png");
    private static Texture questionMarkImage = new Texture("ui/ui_tandatanyakecil.png");
    
    private int count;
    private boolean showQuestionMark;
    private String text;
    private Texture iconSprite;
    private int textSize;
    private int textColor;
    private int shadowColor;
    private Typeface typeface;
    private float shadowRatio;
    
    /**
     * Snapshot of the image with the icon but without text, taken on the first layoutText call and
     * never replaced afterwards.
     */
    private Texture baseImage;
    private Texture basePressedImage;
    
    public ProbabilityLabel(int x, int y, Alignment align, 
                            String text, int textColor, int shadowColor, float shadowRatio, Typeface font, int textSize,
                            Texture icon, int count, boolean showQuestionMark) {
        super(infoBadgeImage, null, x, y, align);
        this.count = count;
        setImage(icon, true);
        layoutText(text, textColor, shadowColor, shadowRatio, font, textSize);
        this.iconSprite = icon;
        this.text = text;
        this.showQuestionMark = showQuestionMark;
    }
    
    public ProbabilityLabel(int x, int y, Alignment align, int clickSound,
                            String text, int textColor, int shadowColor, float shadowRatio, Typeface font, int textSize,
                            Texture icon) {
        super(infoBadgeImage, null, x, y, align, clickSound);
        setImage(icon, true);
        layoutText(text, textColor, shadowColor, shadowRatio, font, textSize);
        this.iconSprite = icon;
        this.text = text;
    }
    
    /**
     * Replaces the caption with "x" plus the new count; for example, count 5 and dec 2 leave 3 and
     * show "x3".
     */
    public void decreaseCount(int dec) {
        count -= dec;
        setText("x" + count);
    }
    
    public int getCount() {
        return count;
    }
    @Override
    public void setImage(Texture image, boolean centre) {
        if (centre) {
            this.image = Display.getInstance().combine(
                new Texture[] {this.image, image},
                new int[] {0, (getWidth()/2) - (image.getWidth()/2)},
                new int[] {0, (75) - (image.getHeight()/2)},
                width,
                height);
            if (pressedImage != null) {
                pressedImage = Display.getInstance().combine(
                    new Texture[] {pressedImage, image},
                    new int[] {0, (getWidth()/2) - (image.getWidth()/2)},
                    new int[] {0, (75) - (image.getHeight()/2)},
                    width,
                    height);
            }
        }
        else {
            setImage(image);
        }
    }
    
    private void layoutText(String text, int textColor, int shadowColor, float shadowRatio, Typeface font, int textSize) {
        this.textColor = textColor;
        this.shadowColor = shadowColor;
        this.shadowRatio = shadowRatio;
        this.typeface = font;
        this.textSize = textSize;
        // Only the first call stores the base, which is why setImage must not be called after a
        // caption has been drawn.
        if (baseImage == null) {
            baseImage = image;
            basePressedImage = pressedImage;
        }
        Display d = Display.getInstance();
        // The text is drawn twice: first offset in shadowColor as a shadow, then in textColor.
        image = d.drawText(baseImage.copy(), text, ((width/2) - (d.measureText(text, textSize, font) / 2)) - (int)(textSize*shadowRatio), (int)(textSize*shadowRatio) + (160 + (textSize/4)), font, textSize, shadowColor);
        // The text is centred on its measured width with its baseline at 160 plus a quarter of the
        // text size. For textSize 40 and shadowRatio 0.05, the baseline is at y 170, and the
        // shadow is drawn 2 pixels left and 2 pixels lower.
        image = d.drawText(image, text, ((width/2) - (d.measureText(text, textSize, font) / 2)), (160 + (textSize/4)), font, textSize, textColor);
        if (basePressedImage != null) {
            pressedImage = d.drawText(basePressedImage.copy(), text, ((width/2) - (d.measureText(text, textSize, font) / 2)) - (int)(textSize*shadowRatio), (int)(textSize*shadowRatio) + (160 + (textSize/4)), font, textSize, shadowColor);
            pressedImage = d.drawText(pressedImage, text, ((width/2) - (d.measureText(text, textSize, font) / 2)), (160 + (textSize/4)), font, textSize, textColor);
        }
    }
    
    /**
     * Reuses the style stored by the last layoutText call, so it is valid only after a constructor
     * has run.
     */
    public void setText(String text) {
        layoutText(text, textColor, shadowColor, shadowRatio, typeface, textSize);
    }
    
    @Override
    public void draw(Camera camera) {
        super.draw(camera);
        if (showQuestionMark) {
            // Drawn after the button, so it sits on top, aligned to the widget's top-right corner.
            questionMarkImage.draw(camera, getX() + getWidth() - questionMarkImage.getWidth(), getY());
        }
    }
}
