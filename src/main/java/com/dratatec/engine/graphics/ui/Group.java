package com.dratatec.engine.graphics.ui;

import android.graphics.Canvas;

import com.dratatec.engine.graphics.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds children placed relative to its top-left corner, drawn in the order they were added.
 * Without a size of its own, it measures its children.
 */
public class Group extends Widget {

    protected final List<Widget> children = new ArrayList<Widget>();
    /** The group whose children are being drawn through it, if any. */
    static Group drawing;

    int scrollY;
    private int tag;

    public Group(int x, int y) {
        this(x, y, Alignment.TOPLEFT);
    }

    public Group(int x, int y, Alignment alignment) {
        this.x = x;
        this.y = y;
        this.alignment = alignment;
    }

    /** A child that was in another group moves here. */
    public void add(Widget child) {
        if (child.parent != null) {
            child.parent.remove(child);
        }
        children.add(child);
        child.parent = this;
    }

    public void remove(Widget child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public void removeAll() {
        for (Widget child : children) {
            child.parent = null;
        }
        children.clear();
    }

    /** Lets go of every child, when a screen is torn down. */
    public void release() {
        removeAll();
    }

    /** Takes the size that its children cover. */
    public void layout() {
        width = 0;
        height = 0;
        width = getWidth();
        height = getHeight();
    }

    @Override
    public int getWidth() {
        int right = width;
        if (right == 0) {
            for (Widget child : children) {
                right = Math.max(right, child.left() + child.getWidth());
            }
        }
        return right;
    }

    @Override
    public int getHeight() {
        int bottom = height;
        if (bottom == 0) {
            for (Widget child : children) {
                bottom = Math.max(bottom, child.top() + child.getHeight());
            }
        }
        return bottom;
    }

    /** Shifts the children by scrollY: a negative scroll moves them up, a positive one down. */
    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    /**
     * An activated group steps aside: neither it nor its buttons are drawn or tapped until
     * setVisible(true) brings it back, as the decor mode does with the bottom strip. A plain
     * widget's activate() only unlocks it.
     */
    @Override
    public void activate() {
        super.activate();
        setVisible(false);
    }

    public void setContentHeight(int contentHeight) {
        height = contentHeight;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    protected void onDraw(Camera camera) {
        int dx = left(), dy = top() + scrollY;
        Canvas canvas = camera.getCanvas();
        canvas.save();
        canvas.translate(dx, dy);
        originX += dx;
        originY += dy;
        Group outer = drawing;
        drawing = this;
        try {
            for (Widget child : children) {
                child.draw(camera);
            }
        } finally {
            drawing = outer;
            originX -= dx;
            originY -= dy;
            canvas.restore();
        }
    }
}
