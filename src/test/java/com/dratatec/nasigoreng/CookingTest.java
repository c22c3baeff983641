package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Button2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;

/** The kitchen's frame loop in the started game, played with taps: the picker, paying and cooking, the result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CookingTest {

    // Design coordinates on GameStart's screen: the first two ingredient slots and the tool slot,
    // the picker's first two ingredients, the Wajan card's button in the tool picker, "Ayo coba!".
    private static final int[] SLOT_1 = {96, 467}, SLOT_2 = {224, 467}, TOOL_SLOT = {673, 467};
    private static final int[] PICK_1 = {109, 297}, PICK_2 = {261, 297}, WAJAN = {647, 528}, AYO_COBA = {557, 663};
    // The Resep tab, the first recipe card, the recipe's upgrade button and the popup's "Tingkatkan".
    private static final int[] RESEP_TAB = {277, 193}, FIRST_RECIPE = {137, 642}, UPGRADE = {192, 1140}, CONFIRM = {384, 1242};
    private static final int[] ALAT_TAB = {644, 193};

    private GameStart device;
    private GameScene game;

    private Object get(String name) throws ReflectiveOperationException {
        return GameStart.field(name).get(game);
    }

    /**
     * The game starts and shows the restaurant to a player past the tutorial, with the given money
     * and, whatever an earlier test in this JVM left in the enums, no ingredients and no income.
     */
    private void start(int money) throws ReflectiveOperationException {
        device = new GameStart();
        device.start();
        game = device.game();
        device.frames(600);
        GameStart.field("isTutorial").setBoolean(game, false);
        GameStart.field("money").set(game, BigInteger.valueOf(money));
        for (Ingredient ingredient : Ingredient.values()) {
            ingredient.setDiscovered(false);
            ingredient.setAmount(0);
        }
        for (Recipe recipe : Recipe.values()) {
            recipe.setRemaining(0);
            recipe.setStep(0);
        }
        GameStart.field("incomePerMinute").setInt(game, 0);
    }

    private static void stock(Ingredient ingredient, int amount) {
        ingredient.setDiscovered(true);
        ingredient.setAmount(amount);
    }

    private void enterKitchen() throws ReflectiveOperationException {
        GameStart.field("nextScene").setInt(game, 2);
        device.frames(120);
    }

    private void tap(int[] at) throws IOException {
        device.perform("tap " + at[0] + " " + at[1]);
    }

    /** Both ingredients into the first two slots, the Wajan into the tool slot, then "Ayo coba!". */
    private void cookWithWajan() throws IOException {
        tap(SLOT_1);
        tap(PICK_1);
        tap(SLOT_2);
        tap(PICK_2);
        tap(TOOL_SLOT);
        tap(WAJAN);
        tap(AYO_COBA);
    }

    /** Taps through the result until the kitchen takes input again. */
    private void finishResult() throws IOException, ReflectiveOperationException {
        for (int i = 0; i < 10 && (int) get("resultStage") != 0; i++) {
            device.frames(120);
            device.perform("tap 384 900");
        }
        assertEquals(0, get("resultStage"));
    }

    @Test
    public void aKnownRecipeIsPaidCookedAndItsDishAdded() throws Exception {
        start(10000);
        stock(Ingredient.KERUPUK_BAWANG, 3);
        stock(Ingredient.MINYAK, 3);
        enterKitchen();
        int cost = Ingredient.KERUPUK_BAWANG.getPrice() + Ingredient.MINYAK.getPrice();
        cookWithWajan();
        assertEquals(BigInteger.valueOf(10000 - cost), get("money"));
        finishResult();
        assertEquals(1, get("attemptCount"));
        assertTrue(Ingredient.KERUPUK_BAWANG_JADI.isDiscovered());
        assertEquals(1, Ingredient.KERUPUK_BAWANG_JADI.getAmount());
        assertEquals(2, Ingredient.KERUPUK_BAWANG.getAmount());
        assertEquals(2, Ingredient.MINYAK.getAmount());
        // "Ayo coba!" is disabled after each result and shown again for the next dish.
        cookWithWajan();
        finishResult();
        assertEquals(2, Ingredient.KERUPUK_BAWANG_JADI.getAmount());
    }

    /** The tap on the tab does not reach a tool card where the picker last drew it. */
    @Test
    public void theAlatTabOpensOnItsToolList() throws Exception {
        start(10000);
        enterKitchen();
        tap(TOOL_SLOT);
        tap(WAJAN);
        tap(ALAT_TAB);
        assertEquals(3, get("gameMode"));
        assertEquals(0, get("dialogState"));
    }

    @Test
    public void aWrongMixCostsItsPriceAndGivesItsIngredientsBack() throws Exception {
        start(10000);
        stock(Ingredient.BERAS, 3);
        stock(Ingredient.AIR, 3);
        enterKitchen();
        int cost = Ingredient.BERAS.getPrice() + Ingredient.AIR.getPrice();
        cookWithWajan();
        finishResult();
        assertEquals(BigInteger.valueOf(10000 - cost), get("money"));
        assertEquals(1, get("attemptCount"));
        assertFalse(Ingredient.NASI.isDiscovered());
        assertEquals(3, Ingredient.BERAS.getAmount());
        assertEquals(3, Ingredient.AIR.getAmount());
        assertEquals(0, get("filledSlotCount"));
    }

    @Test
    public void thePickerRefusesAnIngredientOutOfStock() throws Exception {
        start(10000);
        stock(Ingredient.BERAS, 3);
        stock(Ingredient.AIR, 0);
        enterKitchen();
        tap(SLOT_1);
        tap(PICK_2);
        assertEquals(1, get("phase"));
        assertEquals(0, get("filledSlotCount"));
        assertEquals(3, Ingredient.BERAS.getAmount());
    }

    /** Nasi Goreng Polos, made 100 times and with the Acar its first upgrade asks for, upgraded from the recipe book. */
    private void upgradeNasiGorengPolos(int money) throws Exception {
        start(money);
        stock(Ingredient.ACAR, 5);
        Recipe.NASIGORENGPOLOS.setRemaining(100);
        enterKitchen();
        tap(RESEP_TAB);
        device.frames(30);
        tap(FIRST_RECIPE);
        tap(UPGRADE);
        device.frames(30);
        tap(CONFIRM);
    }

    @Test
    public void aRecipeIsUpgradedForThePriceOfWhatItsNextStepAsks() throws Exception {
        upgradeNasiGorengPolos(10000);
        for (int i = 0; i < 10 && (int) get("dialogState") != 2; i++) {
            device.frames(120);
            device.perform("tap 384 900");
        }
        assertEquals(BigInteger.valueOf(10000 - Ingredient.ACAR.getPrice()), get("money"));
        assertEquals(1, Recipe.NASIGORENGPOLOS.getStep());
        assertEquals(100 - 2, Recipe.NASIGORENGPOLOS.getRemaining());
        // The income now counts the upgraded recipe.
        assertTrue((int) get("incomePerMinute") >= Recipe.NASIGORENGPOLOS.computeIncome());
    }

    @Test
    public void anUpgradeWithTooLittleMoneyIsRefused() throws Exception {
        upgradeNasiGorengPolos(30);
        device.frames(300);
        assertEquals(2, get("dialogState"));
        assertEquals(BigInteger.valueOf(30), get("money"));
        assertEquals(0, Recipe.NASIGORENGPOLOS.getStep());
    }

    @Test
    public void aStockLabelRewrittenFreesTheFaceItReplaces() throws Exception {
        new GameStart().start();
        Field face = Button2.class.getDeclaredField("image");
        face.setAccessible(true);
        Texture shown = (Texture) face.get(Ingredient.BERAS.getLabel());
        Ingredient.BERAS.updateLabel();
        assertTrue(shown.getBitmap().isRecycled());
    }
}
