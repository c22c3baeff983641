package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dratatec.engine.BaseActivity;

import org.junit.Test;

public class RelicsAndCoinsTest {
    @Test
    public void burntRicePatternsCountKindsFoundNotFinds() {
        for (BurntRicePattern pattern : BurntRicePattern.values()) {
            pattern.setProgress(0);
        }
        BurntRicePattern.POLA_03.discover();
        BurntRicePattern.POLA_03.discover();
        BurntRicePattern.POLA_12.discover();
        assertEquals(2, BurntRicePattern.POLA_03.getProgress());
        assertEquals(2, BurntRicePattern.countUnlocked());
    }

    @Test
    public void floatingTextFreesItselfForThePoolOnceItHasRisen() {
        FloatingText text = new FloatingText(null);
        text.setActive(true);
        BaseActivity.deltaTime = 1.0f;
        text.draw(null);
        assertFalse(text.isActive());
    }
}
