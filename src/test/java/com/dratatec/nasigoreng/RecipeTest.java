package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecipeTest {
    @Before
    public void start() {
        new GameStart().start();
    }

    @Test
    public void eachUpgradeIsPaidWithDishesMadeAndRaisesTheSalePrice() {
        Recipe petai = Recipe.NASIGORENGPETAI; // base price 300, plate grade 2
        assertEquals(300, petai.computeIncome());
        petai.setRemaining(2500);
        petai.setStep(2);
        assertEquals(2100, petai.computeIncome());
        assertEquals(3000, petai.computeNextIncome());
        assertEquals(1500, petai.getNextAmount());
        petai.upgrade();
        assertEquals(1000, petai.getRemaining());
        assertEquals(3000, petai.computeIncome());
        // The last step has no further upgrade.
        petai.setStep(4);
        assertEquals(-1, petai.getNextAmount());
        petai.setStep(0);
        petai.setRemaining(0);
    }
}
