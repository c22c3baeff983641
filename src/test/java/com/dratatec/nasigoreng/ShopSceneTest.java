package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.IInAppBillingService;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Widget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The shop (scene 1) of the started game: boxes paid in coupons and opened into the stock, and the in-app list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopSceneTest {

    private static Object get(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(GameScene game, String name, Object value) throws ReflectiveOperationException {
        GameStart.field(name).set(game, value);
    }

    private static int coupons(GameScene game) throws ReflectiveOperationException {
        return (int) get(game, "bonusScore") + (int) get(game, "baseScore");
    }

    /** A tap on the middle of where the widget was last drawn. */
    private static void tap(GameStart device, Widget widget) throws Exception {
        device.tap(widget, 2);
    }

    /** The restaurant's shop button (or its "+" button, for the in-app list) sets what these set. */
    private static GameScene openShop(GameStart device, boolean firstRun, boolean inAppList) throws ReflectiveOperationException {
        if (!firstRun) {
            GameStart before = new GameStart();
            before.start();
            // Past the tutorial: an ingredient found and a recipe started, saved on pause.
            Ingredient.BERAS.setAmount(1);
            Recipe.values()[0].setRemaining(5);
            before.controller.pause();
        }
        device.start();
        device.frames(700);
        GameScene game = device.game();
        set(game, "adShown", inAppList);
        set(game, "nextScene", 1);
        device.frames(30);
        assertEquals(1, get(game, "currentScene"));
        return game;
    }

    private static int stock(Ingredient[] box) {
        int sum = 0;
        for (Ingredient ingredient : box) {
            sum += ingredient.getAmount();
        }
        return sum;
    }

    @Test
    public void aBoxIsPaidInCouponsOpenedAndItsIngredientsReachTheStock() throws Exception {
        GameStart device = new GameStart();
        GameScene game = openShop(device, false, false);
        game.addBonusScore(20);
        int before = coupons(game);
        Ingredient[] box = ((Ingredient[][]) get(game, "boxIngredients"))[4];
        int stocked = stock(box);
        tap(device, ((Widget[]) get(game, "boxButtons"))[4]);
        tap(device, ((Widget[]) get(game, "buyButtons"))[1]);
        // Box E of the first category costs 2 coupons; five of it, 10.
        assertEquals(before - 10, coupons(game));
        for (int taps = 0; taps < 100 && (int) get(game, "phase") != 0; taps++) {
            device.perform("tap 384 800");
            device.frames(60);
        }
        assertEquals(0, get(game, "phase"));
        assertEquals(stocked + 5, stock(box));
        device.perform("back");
        assertEquals(0, get(game, "currentScene"));
    }

    @Test
    public void aBoxDearerThanTheCouponsHeldIsRefused() throws Exception {
        GameStart device = new GameStart();
        GameScene game = openShop(device, true, false);
        int before = coupons(game);
        assertTrue(before < 1);
        tap(device, ((Widget[]) get(game, "boxButtons"))[0]);
        PopupDialog popup = (PopupDialog) get(game, "popup");
        assertTrue(popup.isVisible());
        assertFalse(popup.hasTag("nentuin jumlah kupon"));
        assertEquals(0, get(game, "phase"));
        assertEquals(before, coupons(game));
    }

    @Test
    public void theInAppListSellsNothingUnpaidAndUsesWhatTheStoreHolds() throws Exception {
        IInAppBillingService.Stub.own("kupon1");
        GameStart device = new GameStart();
        GameScene game = openShop(device, false, true);
        assertEquals(-2, get(game, "categoryIndex"));
        ItemCard[] cards = (ItemCard[]) get(game, "itemSlots");
        assertEquals(Purchase.values().length, cards.length);
        int before = coupons(game);
        // The store answers unpaid: no prices, so a product not yet paid for cannot be bought.
        tap(device, (Widget) get(cards[Purchase.BUKU_KUPON_X2.ordinal()], "disabledBuyButton"));
        assertEquals(before, coupons(game));
        // A coupon book the store holds as paid is used: 50 coupons.
        tap(device, (Widget) get(cards[Purchase.BUKU_KUPON.ordinal()], "buyButton"));
        assertEquals(before + 50, coupons(game));
    }

    @Test
    public void theOddsAreRunningTotalsOutOf1000ThatTheDrawFollows() throws Exception {
        GameStart device = new GameStart();
        GameScene game = openShop(device, false, false);
        int[][][] rates = (int[][][]) get(game, "categoryBoxRates");
        Ingredient[][][] boxes = (Ingredient[][][]) get(game, "itemsByCategory");
        int[][] prices = (int[][]) get(game, "categoryBoxPrices");
        assertEquals(boxes.length, rates.length);
        for (int category = 0; category < rates.length; category++) {
            assertEquals(boxes[category].length, rates[category].length);
            assertEquals(boxes[category].length, prices[category].length);
            for (int box = 0; box < rates[category].length; box++) {
                int[] row = rates[category][box];
                assertEquals(boxes[category][box].length, row.length);
                assertEquals(1000, row[row.length - 1]);
                for (int i = 1; i < row.length; i++) {
                    assertTrue(row[i] > row[i - 1]);
                }
            }
        }
        // 4000 draws from the last box: 49 %, 49 % and 2 %.
        set(game, "currentIngredients", boxes[3][2]);
        set(game, "cumulativeRates", rates[3][2]);
        Method startRound = GameScene.class.getDeclaredMethod("startRound", Texture.class, int.class);
        startRound.setAccessible(true);
        startRound.invoke(game, ((Texture[]) get(game, "boxTextures"))[0], 4000);
        int[] drawn = (int[]) get(game, "dishCounts");
        assertEquals(4000, drawn[0] + drawn[1] + drawn[2]);
        assertTrue(Math.abs(drawn[0] - 1960) < 150 && Math.abs(drawn[1] - 1960) < 150 && drawn[2] < 160);
    }
}
