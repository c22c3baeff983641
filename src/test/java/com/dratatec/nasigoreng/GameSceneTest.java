package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.os.Looper;

import java.math.BigInteger;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The started game, through MainActivity on the device that GameStart supplies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameSceneTest {

    private static int read(GameScene game, String name) throws ReflectiveOperationException {
        return GameStart.field(name).getInt(game);
    }

    @Test
    public void theSplashGivesWayToTheLogoAndThenTheRestaurant() throws ReflectiveOperationException {
        GameStart device = new GameStart();
        device.start();
        GameScene game = device.game();
        assertEquals(-2, read(game, "phase"));
        device.frames(300);
        assertTrue(read(game, "phase") <= -10);
        device.frames(300);
        assertEquals(0, read(game, "currentScene"));
        // A first start goes on with the tutorial's first part in the restaurant.
        assertTrue(Session.getInstance().isFirstRun());
        assertEquals(-4, read(game, "phase"));
    }

    @Test
    public void aSaveWrittenOnPauseIsReadBackAndMoneyAccruesWithTime() throws ReflectiveOperationException {
        GameStart first = new GameStart();
        first.start();
        Recipe.values()[0].setRemaining(5);
        first.controller.pause();

        // The saved recipe earns from the next start on.
        GameStart second = new GameStart();
        second.start();
        assertFalse(Session.getInstance().isFirstRun());
        int perMinute = Recipe.values()[0].computeIncome();
        second.frames(60 * 1000 / 16);
        second.controller.pause();
        BigInteger earned = new BigInteger(second.game().getBalance());
        assertTrue(earned.compareTo(BigInteger.valueOf(perMinute * 59 / 60)) >= 0);

        GameStart third = new GameStart();
        third.start();
        assertEquals(earned, new BigInteger(third.game().getBalance()));
    }

    @Test
    public void theResumeScreenPaysTheTimeAwayOnce() throws ReflectiveOperationException {
        GameStart first = new GameStart();
        first.start();
        Recipe.values()[0].setRemaining(5);
        Ingredient.BERAS.setDiscovered(true);
        first.controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));

        GameStart second = new GameStart();
        second.start();
        GameScene game = second.game();
        for (int i = 0; i < 100 && read(game, "phase") != -3; i++) {
            second.frames(30);
        }
        BigInteger paid = (BigInteger) GameStart.field("money").get(game);
        assertTrue(paid.signum() > 0);
        // The next accrual starts after the paid time.
        game.save();
        assertEquals(paid, GameStart.field("money").get(game));
    }
}
