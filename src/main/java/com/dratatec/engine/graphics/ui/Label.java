package com.dratatec.engine.graphics.ui;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dratatec.engine.graphics.Camera;

/**
 * One line of text. y is the baseline; the alignment places it horizontally. Its width is the
 * measured width of the text.
 */
public class Label extends Widget {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    private int paddingTop;

    public Label(int x, int y, String text, Typeface font, int rgb, int size) {
        this.x = x;
        this.y = y;
        paint.setTypeface(font);
        paint.setColor(0xFF000000 | rgb);
        paint.setTextSize(size);
        setText(text);
    }

    public Label(String text, Typeface font, int rgb, int size) {
        this(0, 0, text, font, rgb, size);
    }

    public void setText(String text) {
        this.text = text;
        width = (int) paint.measureText(text);
        height = (int) paint.getTextSize();
    }

    public String getText() {
        return text;
    }

    public void setFontSize(int size) {
        paint.setTextSize(size);
        setText(text);
    }

    /** Moves the text down by paddingTop. */
    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getTextWidth() {
        return width;
    }

    @Override
    protected int top() {
        return y + paddingTop - height;
    }

    @Override
    protected void onDraw(Camera camera) {
        camera.getCanvas().drawText(text, left(), y + paddingTop, paint);
    }
}
