package com.dratatec.engine.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.dratatec.engine.TouchInput;

/**
 * The view that shows the last flushed frame, stretched over the whole view, and passes its
 * touches to TouchInput.
 */
public class GameSurface extends View {

    public static GameSurface instance;
    private Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();

    public GameSurface(Context context) {
        super(context);
        instance = this;
    }

    public View getView() {
        return this;
    }

    /** Copies the frame, so the game can draw the next one while this one is shown. */
    void show(Bitmap source) {
        if (frame == null || frame.getWidth() != source.getWidth() || frame.getHeight() != source.getHeight()) {
            frame = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        new Canvas(frame).drawBitmap(source, 0, 0, null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(frame, null, bounds, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        TouchInput.getInstance().onTouchEvent(event, getWidth(), getHeight());
        return true;
    }
}
