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

}
