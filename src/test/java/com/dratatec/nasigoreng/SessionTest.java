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
public class SessionTest {
    @Test
    public void moneyIsShownCompactOrWithThousandSeparators() {
        new GameStart().start();
        Session session = Session.getInstance();
        assertEquals("999", session.formatCompact("999"));
        assertEquals("1.5 K", session.formatCompact("1500"));
        assertEquals("12 K", session.formatCompact("12345"));
        assertEquals("123 M", session.formatCompact("123456789"));
        assertEquals("1,234,567", session.addThousandSeparators("1234567"));
        assertEquals("100", session.addThousandSeparators("100"));
    }

    @Test
    public void anOldSavesRoofSkin4IsStoredAs5() {
        new GameStart().start();
        HouseLayout layout = new HouseLayout();
        layout.load("t,1,1,1,1,1,1,1,1,1,1,1,1,0,0;ki,1,1,1,1,1,1,1,1,1,1,0,0;tc,1,4,atap,0,0;kic,1,4,atap,0,0");
        String[] rows = layout.serialize();
        assertEquals("1,5,-1,1,1,1", rows[0]);
        assertEquals("1,5,1,1,1,1", rows[1]);
    }
}
