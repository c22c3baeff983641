package com.dratatec.engine.graphics.ui;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.dratatec.engine.graphics.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Text wrapped at word breaks to a width, and at each newline. y is the first line's baseline;
 * the height is that of all the lines, so a popup can be sized to it.
 */
public class MessagePanel extends Widget {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> lines = new ArrayList<String>();
    private String text;
    private boolean centered;

    public MessagePanel(int x, int y, String text, int size, Typeface font, int wrapWidth, int rgb) {
        this.x = x;
        this.y = y;
        width = wrapWidth;
        paint.setTypeface(font);
        paint.setColor(0xFF000000 | rgb);
        paint.setTextSize(size);
        setText(text);
    }

    public void setText(String text) {
        this.text = text;
        lines.clear();
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String longer = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && paint.measureText(longer) > width) {
                    lines.add(line);
                    longer = word;
                }
                line = longer;
            }
            lines.add(line);
        }
        height = Math.round(lines.size() * paint.getFontSpacing());
    }

    public String getText() {
        return text;
    }

    /** The panel always shows every line; a popup takes its size from getHeight(). */
    public void setScrollable(boolean scrollable) {
    }

    /** Centres each line within the wrap width. */
    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    @Override
    protected int top() {
        return super.top() - Math.round(paint.getTextSize());
    }

    @Override
    protected void onDraw(Camera camera) {
        int left = left();
        float baseline = top() + paint.getTextSize();
        for (String line : lines) {
            float lineX = centered ? left + (width - paint.measureText(line)) / 2 : left;
            camera.getCanvas().drawText(line, lineX, baseline, paint);
            baseline += paint.getFontSpacing();
        }
    }
}
