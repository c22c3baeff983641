package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The kitchen (scene 2) of the started game: its build, its teardown and the result of a mix. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KitchenTest {

    private GameStart device;
    private GameScene game;

    private Object get(String name) throws ReflectiveOperationException {
        return GameStart.field(name).get(game);
    }

    /** Starts the game and goes into the kitchen, as the restaurant's kitchen button asks for it. */
    private void enterKitchen() throws ReflectiveOperationException {
        device = new GameStart();
        device.start();
        game = device.game();
        device.frames(600);
        GameStart.field("nextScene").setInt(game, 2);
        device.frames(2);
        assertEquals(2, get("currentScene"));
    }

    /** Puts the ingredients into the slots, cooks them with the tool and waits for the result. */
    private int[] cook(Cookware2 tool, Ingredient... ingredients) throws ReflectiveOperationException {
        int[] ids = (int[]) get("selectedIngredientIds");
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i < ingredients.length ? ingredients[i].getIndex() : -1;
        }
        GameStart.field("craftToolIndex").setInt(game, tool.ordinal());
        Method showResult = GameScene.class.getDeclaredMethod("showResult", int.class);
        showResult.setAccessible(true);
        showResult.invoke(game, 1);
        device.frames(200);
        assertEquals(-3, get("resultStage"));
        return (int[]) get("craftSelection");
    }

    /** Taps a widget where it was last drawn. */
    private void tap(Object widget) throws Exception {
        device.tap((Widget) widget, 2);
    }

    @Test
    public void pickingAToolLeavesTheToolCardsAsClosingThePickerDoes() throws Exception {
        enterKitchen();
        GameStart.field("isTutorial").setBoolean(game, false);
        tap(((Object[]) get("bahanSlots"))[4]);
        // The picker presses the card of the tool not owned yet.
        ItemCardPanel[] cards = (ItemCardPanel[]) get("itemEntries");
        int locked = 0;
        while (cards[locked].isEnabled()) {
            locked++;
        }
        Field info = ItemCardPanel.class.getDeclaredField("infoButton");
        info.setAccessible(true);
        tap(info.get(cards[locked - 1]));
        assertEquals(0, get("phase"));
        assertTrue(cards[locked].isEnabled());
        // Leaving the kitchen frees the picker's textures with the rest of the round's.
        Texture tiles = (Texture) get("tileBackground");
        device.controller.get().onBackPressed();
        device.frames(2);
        assertTrue(tiles.getBitmap().isRecycled());
    }

    private static int knifeRelics() {
        int count = 0;
        for (int i = 0; i <= 7; i++) {
            count += Cookware.values()[i].getCount();
        }
        return count;
    }

    @Test
    public void theKitchenOpensAndClosesBackToTheRestaurantReturningWhatIsInItsSlots() throws ReflectiveOperationException {
        enterKitchen();
        assertNotNull(get("craftPanel"));
        ((int[]) get("selectedIngredientIds"))[0] = Ingredient.BERAS.getIndex();
        int rice = Ingredient.BERAS.getAmount();

        device.controller.get().onBackPressed();
        device.frames(2);
        assertEquals(0, get("currentScene"));
        assertNull(get("craftPanel"));
        assertEquals(rice + 1, Ingredient.BERAS.getAmount());
    }

    @Test
    public void aKnownRecipeIsFoundAndAWrongMixLeavesARelic() throws ReflectiveOperationException {
        enterKitchen();
        Recipe dish = Recipe.NASIGORENGPOLOS;
        int made = dish.getRemaining();
        int[] result = cook(Cookware2.WAJAN, Ingredient.MINYAK, Ingredient.KECAP_MANIS, Ingredient.NASI, Ingredient.BUMBU_BAWANG);
        assertEquals(1, result[1]);
        assertEquals(dish, Recipe.values()[result[0]]);
        assertEquals(made + 1, dish.getRemaining());

        // A knife's failure leaves one of the first eight cookware relics.
        int relics = knifeRelics();
        result = cook(Cookware2.PISAU, Ingredient.BERAS);
        assertEquals(-1, result[0]);
        assertNotNull(get("dishAnimation"));
        assertEquals(relics + 1, knifeRelics());
    }
}
