package com.dratatec.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.Viewport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** The engine through a small game: a scene run by the loop, a tap, a save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

    public static class SmallGame extends GameActivity {
        SmallScene scene;

        @Override
        public void onGameCreate() {
            setDesignResolution(768, 768 * getDisplayWidth() / getDisplayHeight());
            scene = new SmallScene(this);
            scene.start();
        }
    }

    static class SmallScene extends BaseActivity {
        final Viewport screen = new Viewport(Display.getInstance().getWidth(), Display.getInstance().getHeight());
        int frames, taps, pauses;
        boolean delayDone;

        SmallScene(GameActivity activity) {
            super(activity);
            new Delay(new Action() {
                @Override
                public void perform() {
                    delayDone = true;
                }
            }, 0.5f);
        }

        @Override
        public void update() {
            frames++;
            if (touch.isTapped(0, 0, 100, 100)) {
                taps++;
            }
            screen.getCamera().fillRect(0, 0, 768, 2000, 0x00FF00);
            screen.flush();
        }

        @Override
        public void onPause() {
            pauses++;
        }
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theLoopRunsTheSceneAbout60TimesASecondUntilPaused() {
        ActivityController<SmallGame> controller = Robolectric.buildActivity(SmallGame.class).setup();
        SmallScene scene = controller.get().scene;
        idle(400);
        assertTrue(scene.frames >= 22 && scene.frames <= 26);
        assertEquals(0.016f, BaseActivity.deltaTime, 0.001f);
        assertFalse(scene.delayDone);
        idle(200);
        assertTrue(scene.delayDone);

        View view = controller.get().getGameView();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        assertEquals(0xFF00FF00, shown.getPixel(view.getWidth() / 2, view.getHeight() / 2));

        controller.pause();
        int frames = scene.frames;
        idle(500);
        assertEquals(frames, scene.frames);
        assertEquals(1, scene.pauses);
        controller.resume();
        idle(100);
        assertTrue(scene.frames > frames);
    }

    @Test
    public void aTapCountsOnceAndOnlyInsideItsRectangle() {
        SmallGame game = Robolectric.buildActivity(SmallGame.class).setup().get();
        View view = game.getGameView();
        float perDesignPixel = view.getWidth() / (float) Display.getInstance().getWidth();
        tap(view, 50 * perDesignPixel, 50 * perDesignPixel);
        idle(200);
        assertEquals(1, game.scene.taps);
        tap(view, 150 * perDesignPixel, 50 * perDesignPixel);
        idle(200);
        assertEquals(1, game.scene.taps);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aMissingAssetGivesAnEmptyTextureInsteadOfACrash() {
        Robolectric.buildActivity(SmallGame.class).setup();
        assertEquals(1, new Texture("no/such/image.png").getWidth());
        assertTrue(new Texture("ui/uinasgor_h_tutupowntv.png").getWidth() > 1);
    }

    @Test
    public void aSaveIsReadBackButIsNotPlainTextInItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SaveFile save = new SaveFile(app, "game.own", "secret");
        assertEquals("", save.read());
        save.write("{\"money\":1200}");
        assertEquals("{\"money\":1200}", new SaveFile(app, "game.own", "secret").read());
        String stored = new String(Files.readAllBytes(new File(app.getFilesDir(), "game.own").toPath()), "ISO-8859-1");
        assertFalse(stored.contains("money"));
    }
}
