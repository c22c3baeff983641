package com.dratatec.nasigoreng;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Cookware2Test {
    @Before
    public void start() {
        new GameStart().start();
    }

    @Test
    public void aToolTurnsAWholeRecipeInAnyOrderIntoItsResultAndNothingElse() {
        int nasi = Ingredient.NASI.getIndex(), bawang = Ingredient.BUMBU_BAWANG.getIndex();
        int kecap = Ingredient.KECAP_MANIS.getIndex(), minyak = Ingredient.MINYAK.getIndex();
        // A dish: the result is the recipe's detail index, flagged 1.
        assertArrayEquals(new int[] { Recipe.NASIGORENGPOLOS.getDetailIndex(), 1 },
                Cookware2.WAJAN.matchIngredients(new int[] { minyak, kecap, nasi, bawang }));
        // An ingredient, with empty slots given as -1.
        assertArrayEquals(new int[] { nasi, 0 }, Cookware2.RICECOOKER.matchIngredients(
                new int[] { Ingredient.AIR.getIndex(), -1, Ingredient.BERAS.getIndex(), -1 }));
        // One ingredient short, or the right ones in the wrong tool, makes nothing.
        assertArrayEquals(new int[] { -1, -1 }, Cookware2.WAJAN.matchIngredients(new int[] { minyak, kecap, nasi, -1 }));
        assertArrayEquals(new int[] { -1, -1 }, Cookware2.ULEKKAN.matchIngredients(new int[] { minyak, kecap, nasi, bawang }));
    }
}
