package com.dratatec.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Sequence;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.Tween;
import com.dratatec.engine.graphics.Viewport;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsAndTweensTest {

    private static Texture box(int width, int height) {
        return new Texture(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private static void tap(float x, float y) {
        TouchInput touch = TouchInput.getInstance();
        touch.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0), 768, 1024);
        touch.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0), 768, 1024);
        touch.poll();
    }

    /** As in PopupDialog: drawn into an offscreen viewport that is then placed on the screen. */
    @Test
    public void buttonInOffsetViewportIsClickedOnceWhereItWasDrawn() {
        Display.init(RuntimeEnvironment.getApplication().getAssets(), 768, 1024);
        Button2 button = new Button2(box(100, 50), null, 60, 0, Widget.Alignment.TOP);
        Group content = new Group(20, 30);
        content.add(button);
        Viewport viewport = new Viewport(300, 200, true);
        content.draw(viewport.getCamera());
        viewport.originX = 100;
        viewport.originY = 200;
        viewport.apply(new Viewport(768, 1024).getCamera());

        tap(40, 40);
        assertFalse(button.isClicked());
        tap(135, 235);
        assertTrue(button.isClicked());
        TouchInput.getInstance().poll();
        assertFalse(button.isClicked());
    }

    @Test
    public void repeatedSequenceStepsEachRoundAndEndsOnce() {
        Image image = new Image(box(10, 10), 0, 0);
        final int[] flights = { 0 }, ends = { 0 };
        Sequence flight = new Sequence(new Tween[] { Tween.moveXTo(image, 100, 0.5f), Tween.moveXTo(image, 0, 0f) }, 3);
        flight.addStepListener(step -> flights[0] += step == 1 ? 1 : 0);
        flight.start(tween -> ends[0]++);
        Tween.updateAll(0.25f);
        assertEquals(50, image.getX());
        for (int i = 0; i < 6; i++) {
            Tween.updateAll(0.25f);
        }
        assertEquals(3, flights[0]);
        assertEquals(1, ends[0]);
        assertEquals(Tween.State.ENDED, flight.state);
    }

    /** As CraftingDialog skips its typing on a tap. */
    @Test
    public void finishTypesTheWholeTextAndTellsTheListener() {
        Label label = new Label(0, 40, "", Typeface.DEFAULT, 0, 30);
        final int[] ends = { 0 };
        Tween typing = new Sequence(new Tween[] { Tween.typeText(label, 1, "Halo dunia") });
        typing.start(tween -> ends[0]++);
        Tween.updateAll(0.5f);
        assertEquals("Halo ", label.getText());
        typing.finish();
        assertEquals("Halo dunia", label.getText());
        assertEquals(1, ends[0]);
    }
}
