package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.graphics.Display;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VillagerTest {
    @Test
    public void aVillagerWalksToTheCounterHopsAtItsStationAndStepsBackToItsCentre() {
        new GameStart().start();
        BaseActivity.deltaTime = 0.05f;
        Villager villager = new Villager();
        villager.setState(Villager.STATE_FROM_BACK);
        for (int i = 0; i < 1000 && villager.getState() == Villager.STATE_FROM_BACK; i++)
            villager.update();
        assertEquals(Villager.STATE_BACK_HIT, villager.getState());
        assertEquals(Display.getInstance().getWidth() / 2, villager.posX, 2);
        assertEquals(Notice.baseY + Notice.stationHeight + 20, villager.posY, 2);

        Notice station = new Notice(2, 0);
        villager.setZone(station);
        villager.setState(Villager.STATE_ATTACKING);
        assertEquals(station.getCenterX(), villager.posX, 0);
        assertTrue(station.visitors.contains(villager));
        float x = villager.posX;
        for (int i = 0; i < 1000 && (villager.getState() == Villager.STATE_ATTACKING || villager.getState() == Villager.STATE_GOING_BACK); i++) {
            if (villager.getState() == Villager.STATE_ATTACKING)
                x = Math.max(x, villager.posX);
            villager.update();
        }
        // Station 2 lies right of its centre, so the hops go right; the walk back ends at the centre
        // (startX keeps where the last move ended; a villager that leaves is moved off screen).
        assertTrue(x > station.getCenterX());
        assertEquals(station.getCenterX(), villager.startX, 2);
        // Only a villager that waits in front leaves its station.
        assertEquals(villager.getState() != Villager.STATE_FRONT_WAITING, station.visitors.contains(villager));
    }
}
