package com.dratatec.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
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
import org.robolectric.annotation.GraphicsMode;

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
        viewport.originX = 100;
        viewport.originY = 200;
        Viewport screen = new Viewport(768, 1024);
        content.draw(viewport.getCamera());
        viewport.apply(screen.getCamera());

        tap(40, 40);
        assertFalse(button.isClicked());
        content.draw(viewport.getCamera());
        viewport.apply(screen.getCamera());
        tap(135, 235);
        assertTrue(button.isClicked());
        TouchInput.getInstance().poll();
        assertFalse(button.isClicked());
    }

    /** As the achievements list: the game's scroll runs from a negative limit up to 0. */
    @Test
    public void aNegativeScrollMovesTheChildrenUp() {
        Display.init(RuntimeEnvironment.getApplication().getAssets(), 768, 1024);
        Button2 row = new Button2(box(100, 50), null, 0, 300, Widget.Alignment.TOPLEFT);
        Group list = new Group(0, 100);
        list.add(row);
        list.setScrollY(-250);
        list.draw(new Viewport(768, 1024).getCamera());
        tap(50, 175);
        assertTrue(row.isClicked());
    }

    /** As the kitchen's pickers: a group of the content panel drawn on its own, shifted by minus the panel's y. */
    @Test
    public void aChildDrawnOnItsOwnKeepsItsGroupsOffset() {
        Display.init(RuntimeEnvironment.getApplication().getAssets(), 768, 1024);
        Button2 card = new Button2(box(100, 50), null, 0, 100, Widget.Alignment.TOPLEFT);
        Group picker = new Group(0, -150);
        new Group(0, 150).add(picker);
        picker.add(card);
        picker.draw(new Viewport(768, 1024).getCamera());
        tap(50, 125);
        assertTrue(card.isClicked());
    }

    /** As the kitchen's tool list, last drawn in the picker and tapped at through the Alat tab. */
    @Test
    public void aWidgetNotDrawnSinceTheLastFrameTakesNoTap() {
        Display.init(RuntimeEnvironment.getApplication().getAssets(), 768, 1024);
        Button2 card = new Button2(box(100, 50), null, 0, 0, Widget.Alignment.TOPLEFT);
        card.draw(new Viewport(768, 1024).getCamera());
        TouchInput.getInstance().poll();
        tap(50, 25);
        assertFalse(card.isClicked());
    }

    /** As the books' right-hand page, drawn at the book's middle with setFlip(-1, 0). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMirroredImageExtendsLeftOfItsX() {
        Bitmap page = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.RED);
        Image image = new Image(new Texture(page), 300, 0);
        image.setFlip(-1, 0);
        Viewport screen = new Viewport(768, 1024);
        image.draw(screen.getCamera());
        assertEquals(Color.RED, screen.getBitmap().getPixel(250, 5));
        assertEquals(0, screen.getBitmap().getPixel(350, 5));
    }

    /**
     * As "Ayo coba!", disabled after a result and shown again for the next dish, beside a pressed
     * shop card that stays locked, and the bottom strip, activated for the decor mode and shown
     * again after it, whose buttons the tutorial unlocks with activate().
     */
    @Test
    public void shownAgainADisabledButtonTakesTapsAndAnActivatedGroupStepsAsideUntilThen() {
        Display.init(RuntimeEnvironment.getApplication().getAssets(), 768, 1024);
        Viewport screen = new Viewport(768, 1024);
        Button2 ayoCoba = new Button2(box(100, 50), null, 0, 0, Widget.Alignment.TOPLEFT);
        Button2 pressedCard = new Button2(box(100, 50), null, 0, 0, Widget.Alignment.TOPLEFT);
        ayoCoba.disable();
        pressedCard.setEnabled(false);
        ayoCoba.setVisible(true);
        pressedCard.setVisible(true);
        ayoCoba.draw(screen.getCamera());
        pressedCard.draw(screen.getCamera());
        tap(50, 25);
        assertTrue(ayoCoba.isClicked());
        assertFalse(pressedCard.isClicked());

        Button2 dekor = new Button2(box(100, 50), null, 0, 0, Widget.Alignment.TOPLEFT);
        Group strip = new Group(0, 0);
        strip.add(dekor);
        dekor.activate();
        strip.activate();
        strip.draw(screen.getCamera());
        tap(50, 25);
        assertFalse(dekor.isClicked());
        strip.setVisible(true);
        strip.draw(screen.getCamera());
        tap(50, 25);
        assertTrue(dekor.isClicked());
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
