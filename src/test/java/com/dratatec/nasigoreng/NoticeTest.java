package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeTest {
    @Test
    public void clearingAStationGivesBackEveryItemItHeldFlyingOnesIncluded() {
        new GameStart().start();
        Notice station = new Notice(1, 1);
        station.loadDefaults(true);
        HouseItem wall = station.getSlot(0), roof = station.getSlot(1), lamp = HouseItem.LAMPU1BINTANG1;
        int walls = wall.getCount(), roofs = roof.getCount(), lamps = lamp.getCount();
        station.setSlot(6, lamp);
        assertEquals(lamps - 1, lamp.getCount());
        station.clearSlots();
        assertEquals(walls + 1, wall.getCount());
        assertEquals(roofs + 1, roof.getCount());
        assertEquals(lamps, lamp.getCount());
    }
}
