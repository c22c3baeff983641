package com.dratatec.nasigoreng;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.SplashScreen;
import com.dratatec.engine.analytics.Analytics;
import com.dratatec.engine.graphics.Animation;
import com.dratatec.engine.graphics.AnimationListener;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.GameSurface;
import com.dratatec.engine.graphics.Sequence;
import com.dratatec.engine.graphics.Viewport;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.sound.SoundManager;

import java.math.BigInteger;
import java.util.LinkedList;

public class GameScene extends BaseActivity implements TextView.OnEditorActionListener,
        FacebookCallback<LoginResult>, com.google.android.gms.ads.reward.RewardedVideoAdListener, BillingManager.PurchaseListener {

    public static int bonusPoints;
    private PopupDialog popup;
    private Objective[] achievementItems;
    private Label nameSetting;
    private String currentCode;
    private int nextScene;
    private long startTime;
    private boolean adFree;
    private LeaderboardRow[] charSprites;
    private LoginResult loginResult;
    private int scrollOffset;
    private int bonusCount;
    private String playerName;
    private Label emailView;
    private boolean isTutorial;
    private ThreeStateButton[] categoryTabs;
    private Group decorLayer;
    private Group bottomBar2;
    private int selectedIndex;
    private IngredientTab2[] decorItems;
    private Button2[] arrowButtons;
    private int hoverIndex;
    private int columnIndex;
    private int pageIndex2;
    private int scrollOffset2;
    private Group buildButton;
    private Group[] houseButtons;
    private Button2[] houseTouches;
    private Image dropZone;
    private int indexFromEnd;
    private int selectedCategory;
    private PlacedObject grabbedItem;
    private int grabOffsetX;
    private int grabOffsetY;
    private boolean isOverDrop;
    private boolean hasSelection;
    private int pendingDecorIndex;
    private int pendingHouseIndex;
    private boolean loaded;
    private Group backgroundSprite;
    private Button2 closeButton2;
    private BigInteger totalCoins = BigInteger.ZERO;
    private int baseScore = GameContext.getInstance().randomRange(100, 200);
    private int maxCapacity = 180; // 3 menit
    private int currentScene = 0;
    private int animDelay = 50;
    private int boostTicks = 0;
    private InputField nameField;
    private InputField emailInput;
    public com.google.android.gms.ads.reward.RewardedVideoAd adView;
    private Analytics analytics;
    private int audioVolume;
    private int rowHeightFactor;
    private SortedList<PositionedItem> customerList;
    private LinkedList<CookingStation>[] ingredientQueues;
    private int[] pageLimits;
    private BigInteger money;
    private int bonusScore;
    private GameActivity activity;
    private int screenWidth;
    private int screenHeight;
    private int phase;
    private SplashScreen renderer;
    private Viewport screenCapture;
    private Camera canvas;
    private DataStore hud;
    private int gameMode;
    private Group headerBar2;
    private Button2 adOverlay;
    private Group gameButton;
    private Button2 chatWindow;
    private long eventStartTime;
    private Label scoreLabel;
    private Label timerLabel;
    private int incomePerMinute; // berapa jumlah uang yang dibuat tiap menit (real time)
    private Label moneyLabel;
    private Image moneyIcon;
    private Label statusLabel;
    private SoundManager soundPlayer;
    private int coinSoundMin;
    private int coinSoundMax;
    private LinkedList<Villager> effects;
    private EventVillager achievements;
    private WalkingCat achievements2;

    // Hide the selection panel and clear the current selection.
    private void resetSelection() {
        // Slides the panel below the screen. selectedCategory and indexFromEnd become -1, so no
        // station is selected.
        Animation.moveToY(bottomBar2, screenHeight, 0.5F).start();
        hoverIndex = 0;
        selectedCategory = -1;
        indexFromEnd = -1;
        updateArrowLabels();
    }

    // apply the selected decoration to the kitchen slot
    private void applyDecor(int decorIndex) {
        CookingStation cStation;

        if (hasSelection && decorIndex == 0 && decorItems[decorIndex].getListener().getId() == -1) {
            // Stations are kept newest-first (addStack uses addFirst), so index
            // size-1-indexFromEnd turns a rank counted from the oldest station into a list index.
            cStation = ingredientQueues[selectedCategory].get(ingredientQueues[selectedCategory].size() - 1 - indexFromEnd);

            // Clearing slot 0 of the selected station. When setSlot reports 1, the list head (the
            // newest station) is removed, emptied, and its effects are reset.
            if (cStation.setSlot(selectedIndex, null) == 1) {
                CookingStation discardedSlot = ingredientQueues[selectedCategory].removeFirst();
                discardedSlot.clearSlots();

                soundPlayer.playSfx(17);
                resetSelection();

                resetEffectsFor(discardedSlot);
            } else {
                showItemPage(isSlotAvailable(selectedIndex), selectedIndex, pageIndex2);
            }
        } else {
            ingredientQueues[selectedCategory].get(ingredientQueues[selectedCategory].size() - 1 - indexFromEnd)
                    .setSlot(selectedIndex, decorItems[decorIndex].getListener());
            showItemPage(isSlotAvailable(selectedIndex), selectedIndex, pageIndex2);
        }

        // Save progress.
        save();
    }

    private void addStack(int cityNum) {
        GameState.getInstance().resetTween();

        int currentRank = ingredientQueues[cityNum].size();

        // Shift the view so that the new kitchen comes into sight.
        scrollOffset2 = headerBar2.getHeight() + (screenHeight - headerBar2.getHeight()) / 2
                - (screenHeight - 500 - (currentRank - 1) * CookingStation.stationHeight - 24);
        // A positive offset switches to state -1, which keeps repositioning the house buttons
        // while the view scrolls.
        if (this.scrollOffset2 > 0) hoverIndex = -1;

        soundPlayer.playSfx(16);

        // Building past the stored limit raises the limit. The new station is then loaded with
        // loadDefaults(true) instead of false.
        if (pageLimits[cityNum] < currentRank + 1) {
            pageLimits[cityNum] = currentRank + 1;
            CookingStation newStation = new CookingStation(cityNum, currentRank);
            newStation.loadDefaults(true);
            ingredientQueues[cityNum].addFirst(newStation);
        } else {
            CookingStation newStation = new CookingStation(cityNum, currentRank);
            newStation.loadDefaults(false);
            ingredientQueues[cityNum].addFirst(newStation);
        }

        updateArrowLabels();
        save();
    }

    // Decide what is to be done with the current touch input.
    private void updateState() {
        switch (hoverIndex) {
            case -2: {
                Animation action = new Sequence(new Animation[]{
                        Animation.moveToX(buildButton, 0, 0.1F),
                        Animation.moveToX(buildButton, -406, 0.3F)});
                action.setListener(new AnimationListener() {
                    @Override
                    public void onFinish(Animation finished) {
                        GameScene.this.phase = 0;
                        GameScene.this.backgroundSprite.setVisible(true);
                    }
                });
                action.start();
                // -3 has no case, so the slide animation is started only once. The listener resets
                // phase when it finishes.
                hoverIndex = -3;
                break;
            }

            case -1:
                for (int i = 0; i < houseTouches.length; i++) {
                    houseButtons[i].setY(screenHeight - 500
                            - (ingredientQueues[i].size() - 1) * CookingStation.stationHeight
                            - 24 + GameState.getInstance().currentPosition());
                }
                break;

            case 0: {
                boolean perk = true;

                // Check if any kitchen is tapped; build a new one or ask to buy it.
                for (int j = 0; j < houseTouches.length; j++) {
                    if (houseButtons[j].isVisible() && houseTouches[j].isClicked()) {
                        // Below the stored limit a station is built at once. Otherwise a purchase
                        // dialog is shown, priced by the current size: column 1 uses upgradePrices
                        // and the others use upgradeCosts. pendingHouseIndex records which column
                        // the dialog refers to.
                        if (ingredientQueues[j].size() < pageLimits[j]) {
                            addStack(j);
                        } else {
                            if (j == 1) {
                                popup = PopupDialog.createDialogWithButton("KONFIRMASI", "Kamu yakin mau membangun rumah seharga " + CookingStation.upgradePrices[ingredientQueues[j].size()], "Ya!");
                            } else {
                                popup = PopupDialog.createDialogWithButton("KONFIRMASI", "Kamu yakin mau membangun rumah seharga " + CookingStation.upgradeCosts[ingredientQueues[j].size()], "Ya!");
                            }
                            popup.setTag("Beli Rumah");
                            popup.animateIn();
                            pendingHouseIndex = j;
                        }
                        perk = false;
                    }
                    // Reapplied every frame so the buttons follow the current scroll position.
                    houseButtons[j].setY(screenHeight - 500
                            - (ingredientQueues[j].size() - 1) * CookingStation.stationHeight
                            - 24 + GameState.getInstance().currentPosition());
                }
                // Stays true only if no house button was tapped this frame; only then are the
                // category selections checked.
                if (perk) {
                    selectCategory(0);
                    selectCategory(1);
                    selectCategory(2);
                }
                if (adOverlay.isClicked()) {
                    hoverIndex = -2;
                }
                break;
            }

            case 1: {
                CookingStation cStation = ingredientQueues[selectedCategory].get(ingredientQueues[selectedCategory].size() - 1 - indexFromEnd);

                // check if the player is currently holding the item
                if (null == grabbedItem) {
                    // check if touch is intersecting an item
                    for (int j = 0; j < cStation.flyingItems.size(); j++) {
                        PlacedObject checkResult = cStation.flyingItems.get(cStation.flyingItems.size() - 1 - j);
                        if (TouchArea.isPressedIn(checkResult.getLeft(), checkResult.getTop(), checkResult.getWidth(), checkResult.getHeight()) &&
                                TouchArea.isHeldIn(0, 0, screenWidth, screenHeight)) {
                            grabbedItem = checkResult;
                            // Stores the item's origin; its new position is this origin plus the
                            // drag displacement.
                            grabOffsetX = (int) checkResult.getX();
                            grabOffsetY = (int) checkResult.getY();

                            // Forcefully put at top of stack
                            cStation.flyingItems.remove(grabbedItem);
                            cStation.flyingItems.add(grabbedItem);
                            break;
                        }
                    }
                } else {
                    PlacedObject checkResult = grabbedItem;
                    int targetX = TouchArea.getDragX() + grabOffsetX;
                    // dropZone x is treated as its horizontal centre; the zone spans x - width/2
                    // to x + width/2.
                    isOverDrop = targetX >= dropZone.getX() - dropZone.getWidth() / 2 &&
                            targetX <= dropZone.getX() + dropZone.getWidth() / 2;

                    if (TouchArea.isHeldIn(0, 0, screenWidth, screenHeight)) {
                        if (isOverDrop) {
                            checkResult.setInDropZone(true);
                            // keep the item inside the kitchen
                            targetX = Math.min(Math.max(targetX, cStation.getLeftBound()), cStation.getRightBound());
                            // While slot 2 is filled, items are kept at least 40 px to either side
                            // of the station centre. An item at exactly the centre is not moved.
                            if (null != cStation.getSlot(2)) {
                                if (targetX < cStation.getCenterX()) {
                                    targetX = Math.min(targetX, cStation.getCenterX() - 40);
                                } else if (targetX > cStation.getCenterX()) {
                                    targetX = Math.max(targetX, cStation.getCenterX() + 40);
                                }
                            }
                        } else {
                            checkResult.setInDropZone(false);
                        }
                        checkResult.setX((float) targetX);
                        // Items of category 5 and 6 move only horizontally.
                        if (checkResult.getCategory() != 5 && checkResult.getCategory() != 6) {
                            checkResult.setY((float) (grabOffsetY + TouchArea.getDragY()));
                        }
                    } else {
                        // Released outside the kitchen: destroy it.
                        if (!(checkResult.getX() >= dropZone.getX() - dropZone.getWidth() / 2 &
                                checkResult.getX() <= dropZone.getX() + dropZone.getWidth() / 2)) {
                            cStation.flyingItems.remove(checkResult);
                            checkResult.type.release();
                            checkResult.destroy();
                        } else {
                            cStation.flyingItems.remove(checkResult);
                            cStation.flyingItems.add(checkResult);
                        }
                        grabbedItem = null;
                    }
                }

                // Handle other ui inputs.
                if (arrowButtons[0].isClicked() && arrowButtons[0].isVisible()) {
                    // The previous page is clamped at 0; the next page is not clamped here.
                    showItemPage(isSlotAvailable(0), columnIndex, Math.max(pageIndex2 - 1, 0));
                }
                if (arrowButtons[1].isClicked() && arrowButtons[1].isVisible()) {
                    showItemPage(isSlotAvailable(0), columnIndex, pageIndex2 + 1);
                }

                // Switch between tabs
                for (int j = 0; j < categoryTabs.length; j++) {
                    if (categoryTabs[j].isIdle()) {
                        categoryTabs[selectedIndex].setState(0);
                        categoryTabs[j].setState(1);
                        selectedIndex = j;
                        showItemPage(isSlotAvailable(j), j, 0);
                    }
                }

                for (int j = 0; j < decorItems.length; j++) {
                    if (decorItems[j] != null && decorItems[j].isClicked()) {
                        if (decorItems[j].getKind() == 3) {
                            popup = PopupDialog.createDialogWithButton("KONFIRMASI", "Kamu belum memiliki item ini. Apakah kamu yakin untuk membeli?", "Ya!");
                            popup.setTag("Beli Dekor");
                            popup.animateIn();
                            pendingDecorIndex = j;
                        } else {
                            applyDecor(j);
                        }
                    }
                }

                decorLayer.setX(
                        GameState.getInstance().dragScroll(
                                bottomBar2.getX(),
                                bottomBar2.getY(),
                                decorLayer.getWidth(),
                                decorLayer.getHeight(),
                                screenWidth - decorLayer.getWidth(),
                                0));

                // If the user taps empty space, reset.
                if (null == grabbedItem && (TouchArea.isTappedIn(0, headerBar2.getHeight(),
                        screenWidth, dropZone.getY() - headerBar2.getHeight()) ||
                        TouchArea.isTappedIn(0, dropZone.getY() + dropZone.getHeight(),
                                screenWidth, screenHeight - (dropZone.getY() + dropZone.getHeight()) - bottomBar2.getY()) ||
                        TouchArea.isTappedIn(0, dropZone.getY(),
                                dropZone.getX() - dropZone.getWidth() / 2, dropZone.getHeight()) ||
                        TouchArea.isTappedIn(dropZone.getX() + dropZone.getWidth() / 2, dropZone.getY(),
                                screenWidth, dropZone.getHeight()))) {
                    resetSelection();
                }
                break;
            }
            default:
                break;
        }

        // Mark the dragged item while it is outside the drop zone.
        if (null != grabbedItem && !isOverDrop) {
            // Draws a 20x20 red marker centred on the dragged position. Fixed-Y items use their
            // original y instead of the drag y.
            int targetX = grabOffsetX + TouchArea.getDragX() - 10;
            int dragY = grabOffsetY + TouchArea.getDragY() + CookingStation.yOffset - 10;
            int markerY = grabbedItem.hasFixedY() ? grabOffsetY + CookingStation.yOffset - 10 : dragY;
            canvas.fillRect(targetX, markerY, 20, 20, 0xFFFF0000);
        }
    }

    public int getAudioVolume() {
        return audioVolume;
    }

    public int getRowHeightFactor() {
        return rowHeightFactor;
    }

    public void setAudioVolume(int volume) {
        audioVolume = volume;
    }

    public void setRowHeightFactor(int quality) {
        rowHeightFactor = quality;
    }

    public Villager drawCard(int numCards) {
        int[] rarity = {0, 3, 8, 20, 30, 45, 60, 80, 100};

        // Determine how many rarity tiers are unlocked
        boolean findRarity = true;
        int chosenRarity = 0;
        // Math.min(6, 10) is 6, so at most the first six tiers can unlock. picked therefore never
        // exceeds 5, and the default branch is not reached from this loop.
        while (findRarity && chosenRarity < Math.min(6, 10)) {
            // Counts the thresholds in rarity that numCards meets. Because rarity[0] is 0, any
            // non-negative numCards unlocks at least one tier.
            if (numCards >= rarity[chosenRarity]) {
                chosenRarity++;
            } else {
                findRarity = false;
            }
        }
        int[] chance = {20, 15, 15, 12, 12, 8, 8, 5, 5};
        int sum = 0;

        for (int i = 0; i < chosenRarity; i++) {
            sum += chance[i];
        }
        // Weighted pick over the unlocked tiers. Example with numCards 10: tiers 0 to 2 unlock and
        // sum is 20+15+15 = 50. rand 0-19 picks 0, 20-34 picks 1, and 35-49 picks 2. If sum is 0,
        // rand is 0 and picked ends at 0.
        int rand = (int) (Math.random() * sum);
        sum = 0;
        int picked = -1;
        while (rand >= sum) {
            picked++;
            sum += chance[picked];
        }

        // Find card in question
        ObjectPool pool = ObjectPool.getInstance();
        // Tier index picked maps to pool id picked + 1.
        switch (picked) {
            case 0:
                return pool.obtain(1);
            case 1:
                return pool.obtain(2);
            case 2:
                return pool.obtain(3);
            case 3:
                return pool.obtain(4);
            case 4:
                return pool.obtain(5);
            case 5:
                return pool.obtain(6);
            default:
                return pool.obtain(1);
        }
    }

    public void dealCards(int numCards, int lastCustomer) {
        while (!effects.isEmpty()) customerList.remove(effects.removeFirst());
        effects.add(achievements);
        customerList.remove(achievements);
        effects.add(achievements2);
        customerList.remove(achievements2);
        for (int i = 0; i < lastCustomer; i++) {
            Villager queuedCustomer = drawCard(numCards);
            // Null draws are skipped, so fewer than lastCustomer villagers may be added.
            if (null != queuedCustomer) effects.add(queuedCustomer);
        }
        customerList.addAll(effects);
    }

    private void applyRewards() {
        if (BillingManager.getInstance().hasPurchase(IapProduct.findByProductId("tako").getProductId())) {
            IapProduct.findByProductId("tako").setOwned(true);
            updateAdState();
            if (achievements.getState() != 101) {
                achievements.setState(101);
            }
        }
        if (BillingManager.getInstance().hasPurchase(IapProduct.findByProductId("dompet").getProductId())) {
            // Add a purse
            IapProduct.findByProductId("dompet").setOwned(true);
            animDelay = 100;
        }
        // Checked after "dompet", so owning both leaves animDelay at 200.
        if (BillingManager.getInstance().hasPurchase(IapProduct.findByProductId("tas").getProductId())) {
            IapProduct.findByProductId("tas").setOwned(true);
            animDelay = 200;
        }
        if (BillingManager.getInstance().hasPurchase(IapProduct.findByProductId("vip").getProductId())) {
            IapProduct.findByProductId("vip").setOwned(true);
            // Shortens the bonus period from 180 s to 120 s.
            maxCapacity = 120;
        }
    }

    @Override
    protected void changeScene(int targetScene, int waitGroup) {
        // Releases the outgoing scene, chosen by currentScene, before it is overwritten.
        switch (currentScene) {
            case 0:
                releaseAssets();
                break;
            case 1:
                releaseResources();
                break;
            case 2:
                resetRound();
                break;
            default:
                break;
        }

        System.gc();
        // change music
        if (-1 != waitGroup) soundPlayer.changeMusic(waitGroup);
        // ganti scene setelah release
        currentScene = targetScene;
        // fase kosong setiap scene baru ya
        phase = 0;
        // call build untuk scene yang baru
        switch (currentScene) {
            case 0:
                buildScene();
                break;
            case 1:
                buildScreen();
                break;
            case 2:
                buildUi();
                break;
            default:
                break;
        }
    }

    private void updateParticles() {
        headerBar2.draw(canvas);

        if (headerBar2.isVisible()) {
            hud.draw(canvas);
        }
    }

    private void updateHud() {
        // accrue wealth based on time passed.
        BigInteger accrued = money.add(
                BigInteger.valueOf(TimeTracker.getInstance().getRealtimeSeconds())
                        .multiply(BigInteger.valueOf(incomePerMinute))
                        .divide(BigInteger.valueOf(60L)));
        moneyLabel.setText("" + GameState.getInstance().addThousandSeparators(accrued.toString()));
        moneyIcon.setX(
                screenWidth / 2 - moneyLabel.getWidth() / 2 - moneyIcon.getWidth() - 20);

        canvas.fillRect(0, 0, screenWidth, screenHeight, 0xB0E9FC);

        if (!isTutorial || boostTicks > 0) {
            // Seconds left in the current bonus period: maxCapacity (180 s, or 120 s after the
            // "vip" purchase) minus whole seconds since eventStartTime. It goes negative once one
            // or more full periods have passed.
            long remaining = maxCapacity - (SystemClock.elapsedRealtime() - eventStartTime) / 1000L;

            // Add a point for every full period that has passed.
            if (remaining <= 0 && bonusScore + baseScore < animDelay) {
                // Adds one point per full period elapsed, stopping once the total reaches
                // animDelay. Example with maxCapacity 180 and 400 s elapsed: remaining starts at
                // -220, becomes -40, then 140, so 2 points are added. The timer then restarts from
                // now.
                while (remaining <= 0 && bonusScore + baseScore < animDelay) {
                    bonusScore++;
                    remaining += maxCapacity;
                }
                scoreLabel.setText("" + (bonusScore + baseScore));
                eventStartTime = SystemClock.elapsedRealtime();
                remaining = 0;
            }

            if (bonusScore + baseScore < animDelay) {
                // Draw the time.
                timerLabel.setVisible(true);
                timerLabel.setText(GameState.getInstance().formatMinutes(remaining));
            } else {
                timerLabel.hide();
            }
        }

        // End the ad-free period after four hours.
        if (adFree && (System.currentTimeMillis() - startTime) / 1000L > 14400L) {
            adFree = false;
            achievements.setState(0);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestAd();
                }
            });
            updateAdState();
        }
    }

    public void addBonusScore(int addition) {
        bonusScore += addition;
        scoreLabel.setText("" + (bonusScore + baseScore));
    }

    @Override
    public void update() {
        updateHud();
        switch (currentScene) {
            case 0:
                render();
                break;
            case 1:
                render2();
                break;
            case 2:
                drawKitchen();
                break;
            default:
                break;
        }
        screenCapture.flush();

        // changeScene done at the end of the frame.
        if (nextScene != currentScene) {
            if (nextScene == 0) {
                changeScene(nextScene, 0);
            } else if (nextScene != 0) {
                changeScene(nextScene, 1);
            }
        }
    }

    public int getTotalScore() {
        return bonusScore + baseScore;
    }

    public String exportDecorations() {
        String result = "";
        boolean addDelim = false;
        for (int i = 0; i < ingredientQueues.length; i++) {
            for (int j = 0; j < ingredientQueues[i].size(); j++) {
                LinkedList<PlacedObject> flyers = ingredientQueues[i].get(j).flyingItems;
                int stuff = flyers.size();
                for (int k = 0; k < stuff; k++) {
                    // Items from every column and station are joined with "#", and only the first
                    // item has no leading delimiter.
                    if (addDelim) {
                        result += "#";
                    }
                    result += flyers.get(k).serialize();
                    addDelim = true;
                }
            }
        }
        return result;
    }

    public void importDecorations(String decorString) {
        // An empty string means no items; exportDecorations returns "" when there are none.
        // Entries that fail to parse, or that have -1 coordinates, are skipped.
        if (decorString.length() != 0) {
            String[] loadedMess = decorString.split("#");
            for (int i = 0; i < loadedMess.length; i++) {
                PlacedObject rest = PlacedObject.parse(loadedMess[i]);
                if (null != rest) {
                    if (rest.getGridX() != -1 && rest.getGridY() != -1) {
                        // gridY selects the column and gridX the rank counted from the oldest
                        // station. Stations must be imported before decorations so the lookup
                        // finds them.
                        ingredientQueues[rest.getGridY()].get(ingredientQueues[rest.getGridY()].size() - rest.getGridX() - 1).flyingItems.add(rest);
                    }
                }
            }
        }
    }

    public String exportStations(int columnIndex) {
        String exportedData = "";
        for (int i = 0; i < ingredientQueues[columnIndex].size(); i++) {
            exportedData += ingredientQueues[columnIndex].get(i).toString();
            if (i != ingredientQueues[columnIndex].size() - 1) exportedData += "#";
        }
        return exportedData;
    }

    public void importAllStations(String[] importedData) {
        // Expects at least three entries, one per column.
        importStations(0, importedData[0]);
        importStations(1, importedData[1]);
        importStations(2, importedData[2]);
    }

    public void importStations(int columnIndex, String importedData) {
        if (importedData.compareTo("") != 0) {
            String[] savedKitchens = importedData.split("#");
            for (int i = 0; i < savedKitchens.length; i++) {
                // Saved stations are in list order (newest first), so entry i gets rank
                // length-1-i. They are appended to whatever the list already holds.
                CookingStation addition = new CookingStation(columnIndex, savedKitchens.length - 1 - i);
                addition.loadSlots(savedKitchens[i], false);
                ingredientQueues[columnIndex].add(addition);
            }
        }
    }

    public int getPageLimit(int i) {
        return pageLimits[i];
    }

    public void setPageLimit(int i, int j) {
        pageLimits[i] = j;
    }

    public void setTotalScore(int j) {
        // Stores the difference, so getTotalScore returns exactly j.
        bonusScore = j - baseScore;
    }

    public String getTotalCoins() {
        return totalCoins.toString();
    }

    public void setTotalCoins(String a) {
        totalCoins = new BigInteger(a);
        // Achievements 3 to 5 track the coin total.
        for (int i = 3; i < 6; i++) {
            achievementItems[i].progress = totalCoins.intValue();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onBackPressed() {
        // An open popup gets the first chance to consume the back press.
        if (null == popup || !popup.tryClose()) {
            if (currentScene == 2) {
                if (phase != 0) {
                    phase = 0;
                } else if (gameMode != 0 || bonusCount == 0) {
                    nextScene = 0;
                }
            } else if (currentScene == 1) {
                if (phase == 0) {
                    if (!isTutorial) {
                        nextScene = 0;
                    } else if (Ingredient.BERAS.getAmount() > 0) {
                        nextScene = 0;
                    }
                }
            } else if (currentScene != 0) {
                nextScene = 0;
            } else if (phase == 1) {
                // With the item panel open, back closes it. Otherwise state -2 starts the
                // slide-out animation.
                if (hoverIndex == 1) {
                    resetSelection();
                } else {
                    hoverIndex = -2;
                }
            } else {
                popup = PopupDialog.createDialogWithButton("Konfirmasi", "Anda yakin ingin keluar?", "Ya");
                popup.setTag("exit");
                popup.animateIn();
            }
        }
    }

    @Override
    public void onPause() {
        // Saving on pause also commits the accrued income.
        super.onPause();
        // stash game progress away.
        save();
    }

    private boolean purchase(String cost) {
        boolean succeeded = true;
        // Income is accrued first so the balance checked against the cost includes the time
        // elapsed since the last save.
        accrueIncome();
        BigInteger delivery = money.subtract(new BigInteger(cost));
        if (delivery.compareTo(BigInteger.ZERO) >= 0) {
            money = delivery;
        } else {
            // A shortfall makes delivery negative. substring(1) drops the minus sign so the
            // message shows the missing amount. Example: money 700, cost 1000 gives "-300",
            // displayed as "300".
            popup = PopupDialog.createDialog("Informasi", "Maaf uang anda kurang " + GameState.getInstance().addThousandSeparators(delivery.toString().substring(1)));
            popup.animateIn();
            succeeded = false;
        }
        return succeeded;
    }

    private void accrueIncome() {
        // Commits the time-based income to both money and totalCoins. The tracker restarts right
        // after, so the same seconds are never counted twice.
        BigInteger accrued = BigInteger.valueOf(TimeTracker.getInstance().getRealtimeSeconds())
                .multiply(BigInteger.valueOf(incomePerMinute))
                .divide(BigInteger.valueOf(60L));
        totalCoins = totalCoins.add(accrued);
        money = money.add(accrued);
        TimeTracker.getInstance().resetStart();

        // Synchronize achievements
        for (int i = 3; i < 6; i++) {
            achievementItems[i].progress = totalCoins.intValue();
            if (achievementItems[i].isComplete()) {
                PlayGamesManager.getInstance().unlockAchievement(achievementItems[i].key);
            }
        }

        // Upload score.
        PlayGamesManager.getInstance().submitScore(totalCoins.divide(BigInteger.valueOf(1000000L)).longValue());
    }

    public void save() {
        accrueIncome();
        GameState.getInstance().saveGame();
    }

    //*************** Utility methods for android calls ***************************
    public void hideKeyboard(View view) {
        // The game surface itself needs no restoring. UI changes are posted to the UI thread.
        if (view != GameSurface.instance.getView()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
                    activity.setContentView(activity.getGameView());
                    activity.refreshView();
                }
            });
        }
    }

    public void commitInput(final View view) {
        if (view != GameSurface.instance.getView()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view == emailInput) {
                        playerName = emailInput.getText().toString();
                        emailView.setText(playerName);
                    } else if (view == nameField) {
                        currentCode = nameField.getText().toString();
                        nameSetting.setText(currentCode);
                    }
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
                    activity.setContentView(activity.getGameView());
                    activity.refreshView();
                }
            });
        }
    }

    // Shows the given view; text fields also get the keyboard.
    public void showView(final View view) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setContentView(view);
                view.requestFocus();

                if (view instanceof EditText) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } else {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    activity.refreshView();
                }
            }
        });
    }

}
