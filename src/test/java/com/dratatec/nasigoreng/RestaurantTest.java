package com.dratatec.nasigoreng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratatec.engine.graphics.ui.Widget;
import com.dratatec.sound.SoundManager;
import com.dratatec.sound.SoundTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The restaurant scene's menus, popups and decor mode, through taps on the started game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp-port-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RestaurantTest {

    private GameStart device;
    private GameScene game;

    private Object get(String name) throws ReflectiveOperationException {
        return GameStart.field(name).get(game);
    }

    private void set(String name, Object value) throws ReflectiveOperationException {
        GameStart.field(name).set(game, value);
    }

    /** A second start, after a first one that saved a started recipe: the restaurant, tutorial done. */
    private void startRestaurant() throws Exception {
        GameStart first = new GameStart();
        first.start();
        Recipe.values()[0].setRemaining(5);
        first.controller.pause();
        device = new GameStart();
        device.start();
        game = device.game();
        for (int i = 0; i < 100 && (int) get("phase") != 0; i++) {
            device.frames(30);
            if ((int) get("phase") == -3) {
                device.perform("tap 384 600");
            }
        }
        assertEquals(0, get("phase"));
    }

    private void tap(Object widget) throws Exception {
        tap(widget, 2);
    }

    /** Taps a widget where it was last drawn, at 1/part of its width, then lets the popups' delays run. */
    private void tap(Object widget, int part) throws Exception {
        device.tap((Widget) widget, part);
    }

    private PopupDialog popup() throws ReflectiveOperationException {
        return (PopupDialog) get("popup");
    }

    @Test
    public void settingsChangeTheMusicVolume() throws Exception {
        startRestaurant();
        tap(((Object[]) get("bottomButtons"))[3]);
        assertTrue(popup().hasTag("otherMenu"));
        tap(((Object[]) get("menuButtons"))[7]);
        assertTrue(popup().hasTag("settings"));
        int before = (int) get("musicVolume");
        tap(((Object[]) get("musicAdjustButtons"))[0]);
        assertEquals(before - 1, get("musicVolume"));
        // The volume stops at 0.
        for (int i = 0; i < before; i++) {
            tap(((Object[]) get("musicAdjustButtons"))[0]);
        }
        assertEquals(0, get("musicVolume"));
        // The restaurant's music is the one that the setting silences.
        Field tracks = SoundManager.class.getDeclaredField("tracks");
        tracks.setAccessible(true);
        SoundTrack music = ((Map<String, SoundTrack>) tracks.get(SoundManager.getInstance())).get("music/bgm/halaman utama.ogg");
        assertEquals(0f, music.getVolume(), 0f);
    }

    @Test
    public void theEffectsVolumeStepsByOne() throws Exception {
        startRestaurant();
        openMenu(7);
        assertTrue(popup().hasTag("settings"));
        for (int step = 9; step >= 7; step--) {
            tap(((Object[]) get("sfxAdjustButtons"))[0]);
            assertEquals(step, get("sfxVolume"));
        }
    }

    private void tapOk() throws Exception {
        Field ok = PopupDialog.class.getDeclaredField("okButton");
        ok.setAccessible(true);
        tap(ok.get(popup()));
    }

    private void openMenu(int button) throws Exception {
        tap(((Object[]) get("bottomButtons"))[3]);
        assertTrue(popup().hasTag("otherMenu"));
        tap(((Object[]) get("menuButtons"))[button]);
    }

    @Test
    public void aDecorationBoughtInDecorModeCostsMoney() throws Exception {
        startRestaurant();
        set("money", BigInteger.valueOf(1000000000L));
        tap(((Object[]) get("bottomButtons"))[2]);
        assertEquals(1, get("phase"));
        Notice station = ((java.util.LinkedList<Notice>[]) get("ingredientQueues"))[1].getFirst();
        device.perform("tap " + station.getCenterX() + " " + (station.getCenterY() + Notice.yOffset + 119));
        device.frames(60);
        assertEquals(1, get("hoverIndex"));
        Object[] items = (Object[]) get("decorItems");
        IngredientTab2 forSale = null;
        for (Object item : items) {
            if (item != null && ((IngredientTab2) item).getKind() == 3
                    && !((IngredientTab2) item).getHouseItem().getPriceString().equals("0")) {
                forSale = (IngredientTab2) item;
                break;
            }
        }
        // Short of money: the shortfall popup, and nothing is put up.
        set("money", BigInteger.ONE);
        tap(forSale);
        assertTrue(popup().hasTag("Beli Dekor"));
        tapOk();
        assertEquals(BigInteger.ONE, get("money"));
        assertTrue(popup().isVisible() && station.getSlot(0) != forSale.getHouseItem());
        device.perform("back");
        set("money", BigInteger.valueOf(1000000000L));
        tap(forSale);
        tapOk();
        // Bought and put up on the station's wall at once.
        assertEquals(BigInteger.valueOf(1000000000L).subtract(new BigInteger(forSale.getHouseItem().getPriceString())), get("money"));
        assertEquals(forSale.getHouseItem(), station.getSlot(0));
        // Its tile now shows it in use.
        IngredientTab2 shown = null;
        for (Object item : (Object[]) get("decorItems")) {
            if (item != null && ((IngredientTab2) item).getHouseItem() == forSale.getHouseItem()) {
                shown = (IngredientTab2) item;
            }
        }
        assertEquals(1, shown.getKind());
    }

    @Test
    public void eachMiddleHousePieceCostsWhatItsSidePieceCosts() {
        new GameStart().start();
        // Dinding, atap and pagar (asked for as 5) come in middle and side pieces.
        for (int category : new int[] { 0, 1, 5 }) {
            HouseItem[] middle = HouseItem.filterItems(category, 1), side = HouseItem.filterItems(category, 0);
            assertEquals(middle.length, side.length);
            for (int i = 0; i < middle.length; i++)
                assertEquals(middle[i].name(), side[i].getPriceString(), middle[i].getPriceString());
        }
    }

    @Test
    public void thePlayGamesButtonSignsOutAndInAgain() throws Exception {
        startRestaurant();
        PlayGamesManager games = PlayGamesManager.getInstance();
        assertTrue(games.isConnected());
        openMenu(0);
        assertFalse(games.isConnected());
        tap(((Object[]) get("menuButtons"))[0]);
        assertTrue(games.isConnected());
    }

    @Test
    public void theAchievementsOpenFromTheMenu() throws Exception {
        startRestaurant();
        openMenu(9);
        assertTrue(popup().hasTag("achievementMenu"));
    }

    @Test
    public void aCloudSaveIsLoadedBackThroughPlayGames() throws Exception {
        startRestaurant();
        set("money", BigInteger.valueOf(4321L));
        openMenu(3);
        assertTrue(popup().hasTag("cloud"));
        tap(get("cloudSaveButton"));
        Thread.sleep(500);
        device.frames(40);
        // The progress popup gives way to the success popup.
        assertTrue(popup().isVisible() && !popup().hasTag("CLOUD SAVE"));
        device.perform("back");
        set("money", BigInteger.ZERO);
        openMenu(3);
        tap(get("cloudLoadButton"));
        Activity activity = device.controller.get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent chosen = new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("Nasi_goreng_data.own"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, chosen);
        device.frames(10);
        assertEquals(BigInteger.valueOf(4321L), ((BigInteger) get("money")).min(BigInteger.valueOf(4321L)));
    }

    @Test
    public void theLeaderboardIsSharedThroughFacebook() throws Exception {
        startRestaurant();
        openMenu(8);
        device.frames(60);
        assertTrue(popup().hasTag("leaderboard"));
        // The player's podium row is drawn once its profile picture has come.
        Field drawn = LeaderboardRow.class.getDeclaredField("dataLoaded");
        drawn.setAccessible(true);
        Object playersRow = ((Object[]) get("leaderboardRows"))[0];
        for (int i = 0; i < 50 && !drawn.getBoolean(playersRow); i++) {
            Thread.sleep(100);
        }
        assertTrue(drawn.getBoolean(playersRow));
        tap(get("shareButton"));
        device.frames(60);
        assertTrue(!popup().hasTag("leaderboard"));
    }

    @Test
    public void aLongLeaderboardShowsThePlayersOwnRank() throws Exception {
        startRestaurant();
        // Thirty friends scored above the player, who comes 31st.
        for (int i = 1; i <= 30; i++) {
            GraphRequest.newPostRequest(new AccessToken("app", "friend" + i), "friend" + i + "/scores",
                    new JSONObject().put("score", i), null).executeAsync();
        }
        Field scores = GraphRequest.class.getDeclaredField("scores");
        scores.setAccessible(true);
        Field rank = LeaderboardRow.class.getDeclaredField("rank");
        rank.setAccessible(true);
        try {
            openMenu(8);
            device.frames(60);
            boolean shown = false;
            for (Object row : (Object[]) get("leaderboardRows")) {
                shown |= rank.getInt(row) == 31;
            }
            assertTrue(shown);
        } finally {
            ((Map<String, Integer>) scores.get(null)).keySet().removeIf(id -> id.startsWith("friend"));
        }
    }

    @Test
    public void theVideoOfferDoublesTheIncome() throws Exception {
        startRestaurant();
        // A four-hour bonus that has run out: the game asks the ads stand-in for the next video.
        set("adFree", true);
        set("startTime", 0L);
        TakoFlyer tako = (TakoFlyer) get("takoFlyer");
        for (int i = 0; i < 100 && (tako.getState() != 100 || tako.getX() < 100 || tako.getX() > 668); i++) {
            device.frames(10);
        }
        int income = (int) get("incomePerMinute");
        device.perform("tap " + (int) tako.getX() + " " + ((int) tako.getY() + Notice.yOffset - 40));
        device.frames(40);
        assertTrue(popup().hasTag("video"));
        tapOk();
        device.frames(10);
        assertEquals(2 * income, get("incomePerMinute"));
    }

    @Test
    public void aVideoThatFailedToLoadIsAskedForAgain() throws Exception {
        startRestaurant();
        // The four-hour bonus ends: the game asks for a video, and the ads service answers that it failed.
        TakoFlyer tako = (TakoFlyer) get("takoFlyer");
        tako.setState(0);
        set("paused", true);
        game.onRewardedVideoAdFailedToLoad(3);
        device.frames(2);
        assertEquals(100, tako.getState());
    }

    @Test
    public void aVoucherWithoutNetworkGetsTheServerBusyAnswer() throws Exception {
        startRestaurant();
        // The menu hides its voucher button; shown, it opens the voucher popup.
        tap(((Object[]) get("bottomButtons"))[3]);
        ((Widget) ((Object[]) get("menuButtons"))[4]).setVisible(true);
        device.frames(2);
        tap(((Object[]) get("menuButtons"))[4]);
        assertTrue(popup().hasTag("claimVoucher"));
        // The box's left end, beside the OK button that covers its middle.
        tap(get("voucherBox"), 8);
        EditText field = (EditText) get("voucherField");
        field.setText("ABC123");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        device.frames(10);
        assertEquals("ABC123", get("currentCode"));
        tapOk();
        device.frames(30);
        assertTrue(popup().isVisible() && !popup().hasTag("claimVoucher"));
        // A reply the server marks as an error shows the voucher error.
        device.perform("back");
        game.redeemVoucher("err:unknown");
        device.frames(40);
        assertTrue(popup().isVisible());
    }

    @Test
    public void theFirstTutorialAsksForTheAddressAndTheShopName() throws Exception {
        device = new GameStart();
        device.start();
        game = device.game();
        device.frames(1900);
        for (int i = 0; i < 200 && (int) get("phase") == -4; i++) {
            if (popup() != null && popup().isVisible() && popup().hasTag("tanya gender")) {
                tap(get("femaleButton"));
            } else if (popup() != null && popup().isVisible() && popup().hasTag("nama toko")) {
                EditText name = (EditText) get("shopNameField");
                name.setText("Maju");
                name.onEditorAction(EditorInfo.IME_ACTION_DONE);
                tapOk();
            } else {
                device.perform("tap 384 300");
            }
        }
        assertEquals(0, get("phase"));
        assertEquals(false, get("isMale"));
        assertEquals("Maju", get("playerName"));
        // The first part leads on to the shop.
        assertEquals(1, get("tutorialPart"));
    }
}
