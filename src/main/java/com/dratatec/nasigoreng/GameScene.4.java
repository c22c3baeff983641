package com.dratatec.nasigoreng;

import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.Delay;
import com.dratatec.engine.DelayCallback;
import com.dratatec.engine.GameContext;
import com.dratatec.sound.SoundManager;
import com.dratatec.engine.graphics.Sprite;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.UiElement;
import com.dratatec.engine.tracking.Analytics;

import java.math.BigInteger;
import java.util.LinkedList;

/**
 * Main scene. It receives text editor actions, Facebook login results and Notifier events through
 * the interfaces it implements.
 */
public class GameScene extends BaseActivity implements TextView.OnEditorActionListener,
        FacebookCallback<LoginResult>, com.google.android.gms.ads.reward.RewardedVideoAdListener, Notifier.Listener {
    private ContentPanel chatBox;
    private int fadeAlpha;
    private int delayTimer;
    private float backgroundScroll;
    private Button2 ayoCobaButton;
    private Button2 bottomBar;
    private Button2 closeButton;
    private Button2[] popupButtons;
    private Label costLabel;
    private Button2[] bahanSlots;
    private Label countLabel;
    private Group detailPanel;
    private MessagePanel emptyTextField;
    private Button2 tingkatkanButton;
    private Button2 maxLevelButton;
    private Button2 beliButton;
    private int pendingGains;
    private Group hudBar;
    private Group ingredientPanel;
    private ThreeStateButton[] choiceItems;
    private Group[] menuIcons;
    private Group confirmButton;
    private int activeSubTab;
    private Group moneyPanel;
    private Label titleLabel;
    private Button2 moneyButton;
    private Button2 emptySlotButton;
    private Button2 buatLargeButton;
    private Button2 cancelButton;
    private Group hudBar2;
    private Group animBox;
    private int bottomOffset;
    private Group cardPanel;
    private Group iconView;
    private Image cardList;
    private ThreeStateButton bahanBakuTab;
    private ThreeStateButton hasilMasakTab;
    private Group headerBar;
    private int bonusCount;
    private Texture bgTexture;
    private Texture backgroundTile;
    private Texture backgroundTileAlt;
    private Sprite[] columnSprites;
    private Sprite[] ingredientSprites;
    private BurntRicePattern dishImage;
    private Cookware dishAnimation;
    private int[] craftSelection;
    private Texture tileBackground;
    private Texture labelBoxTexture;
    private Button2 closeIcon;
    private boolean isToolPhase;
    private int pickerKind;
    private ItemCardPanel[] itemEntries;
    private boolean[] itemEnabled;
    /**
     * Ingredient ids chosen for the current craft, one per slot. -1 marks an empty slot, and
     * resetRound refunds only the slots that are not -1.
     */
    private int[] selectedIngredientIds;
    private int selectedRecipeIndex;
    private int filledSlotCount;
    private IngredientTab floorLayer;
    private IngredientTab plus1Text;
    private LinkedList<Texture> disposables;

    // Tutorial
    private String playerName;
    private String[] tutorialTexts;
    private int[] tutorialMarkers;
    private int[] tutorialExpressions;
    private int tutorialIndex;
    private boolean isMale;
    private boolean isTutorial;

    private Group ingredientBowl;
    private boolean paused;
    private Button2 closeButton2;
    public com.google.android.gms.ads.reward.RewardedVideoAd rewardedVideoAd;
    private Analytics analytics;
    private int audioVolume;
    /**
     * Held as BigInteger so the balance cannot overflow the way an int or long would.
     */
    private BigInteger money;
    private int screenWidth;
    private int screenHeight;
    private int phase;
    private DataStore dataStore;
    private int gameMode;
    private int cookCost;
    private Group headerBar2;
    private int incomePerMinute;
    private Image image;
    private SoundManager soundPlayer;
    private int stateCounter;

    /**
     * Tears down the current round. Textures are disposed, UI references are dropped, and unused
     * ingredients may be returned to storage.
     */
    private void resetRound() {
        // Reset menu-related stuff
        for (Recipe r : Recipe.getSortedValues()) {
            // The sorted recipe list can hold null entries, so they are skipped.
            if (r != null) r.deactivate();
        }

        // Reset current scene
        ingredientPanel = null;
        ingredientBowl = null;
        bgTexture.dispose();
        backgroundTile.dispose();
        backgroundTileAlt.dispose();
        ingredientBowl = null;
        ingredientPanel = null;
        headerBar = null;

        for (int i = 0; i < choiceItems.length; ++i) {
            choiceItems[i] = null;
        }

        cardPanel = null;
        iconView = null;
        cardList = null;
        cardPanel = null;
        ingredientPanel = null;
        cardPanel = null;

        menuIcons[4] = null;
        confirmButton = null;
        animBox = null;
        ayoCobaButton = null;
        beliButton = null;
        bottomBar = null;
        moneyButton = null;
        emptySlotButton = null;
        buatLargeButton = null;
        cancelButton = null;
        tingkatkanButton = null;
        maxLevelButton = null;
        bahanSlots = null;
        countLabel = null;
        detailPanel = null;
        costLabel = null;
        emptyTextField = null;
        confirmButton = null;
        popupButtons = null;
        menuIcons[0] = null;
        moneyPanel = null;
        hudBar2 = null;
        closeButton = null;
        floorLayer = null;
        plus1Text = null;
        hasilMasakTab = null;
        bahanBakuTab = null;
        menuIcons[2] = null;

        // Reset pick item
        for (int i = 0; i < itemEntries.length; ++i) {
            itemEntries[i] = null;
        }

        cookCost = 0;
        filledSlotCount = 0;

        itemEnabled = new boolean[5];

        // Reset storage
        if (activeSubTab == 0 && gameMode == 0) {
            for (int i = 0; i < selectedIngredientIds.length; ++i) {
                if (selectedIngredientIds[i] != -1) {
                    // Each filled slot returns exactly one unit. The slot is set back to -1 right
                    // away, so a second reset cannot refund it again.
                    Ingredient.values()[selectedIngredientIds[i]].increment();
                    selectedIngredientIds[i] = -1;
                }
            }
        }

        // Textures collected during the round are freed here. The list is then cleared so the next
        // reset does not dispose them a second time.
        for (Texture t : disposables) {
            t.dispose();
        }
        disposables.clear();
    }

    /**
     * Membuka popup pilih item.
     *
     * @param isTool True jika memilih alat
     */
    private void openPicker(final boolean isTool, String entryType,
                            final int entryIndex) {
        pickerKind = entryIndex;
        // Jika tool...
        isToolPhase = isTool;
        // Background tiles
        tileBackground = new Texture("ui/pilih bahan dan alat/tiles.png");
        Texture tileTop = new Texture("ui/pilih bahan dan alat/borderTop.png");

        labelBoxTexture = new Texture("ui/pilih bahan dan alat/labelBox.png");

        // The close icon is inset 5 px from the top-right corner of the screen.
        closeIcon = new Button2(PopupDialog.closeButtonImage, null,
                screenWidth - 5, 5, UiElement.Alignment.TOPRIGHT);

        hudBar = new Group(0, 0);
        hudBar.add(new Image(tileTop, 0, 0));
        Label label = new Label(screenWidth / 2, 65, "Pilih " + entryType,
                Session.getInstance().titleFont, 0xffffff, 60);
        label.setAlignment(UiElement.Alignment.TOP);
        hudBar.add(label);
        hudBar.add(closeIcon);

        // Phase 1 is set only after the header group has been fully built.
        phase = 1;

        if (isTool) {
            for (int i = 0; i < itemEntries.length; ++i) {
                itemEntries[i].setButtonText("Pakai");
                itemEntries[i].showButton();
            }
        }
    }

    private void playSuccessSound() {
        int candidates[];
        if (isMale) {
            candidates = new int[]{3, 35};
        } else {
            candidates = new int[]{6, 34};
        }

        // Picks one entry from the voice clips for the player's gender.
        int sound = candidates[GameContext.getInstance().randomInt(0, candidates.length - 1)];
        soundPlayer.playSfx(sound);
    }

    private void playFailSound() {
        int candidates[];
        if (isMale) {
            candidates = new int[]{4, 5, 31, 33};
        } else {
            candidates = new int[]{4, 7, 31, 32};
        }

        int sound = candidates[GameContext.getInstance().randomInt(0, candidates.length - 1)];
        soundPlayer.playSfx(sound);
    }

    /**
     * showResult(int) menampilkan result dari hasil yang didapatkan dan animasi
     */
    private void showResult(final int songId) {
        pendingGains = songId;

        Session.getInstance().resetScroll();

        // The scroll area runs from the panel's top to the bottom of the screen. The fifth
        // argument goes negative only when that area is shorter than bottomOffset. For example,
        // height 1280, panel Y 1000 and offset 400 give 280 - 400 = -120; otherwise it is 0.
        Ingredient.slotOffset = Session.getInstance().physicsScroll(0,
                ingredientPanel.getY(), screenWidth,
                screenHeight - ingredientPanel.getY(),
                ((screenHeight - ingredientPanel.getY() - bottomOffset < 0) ?
                        screenHeight - ingredientPanel.getY() - bottomOffset : 0), 0);

        soundPlayer.playMusicFadeIn(1, 0f);
        fadeAlpha = 0;

        // bonusCount drives the result stages. It is 1 while waiting, becomes -2 after 1.5 s, and
        // becomes -3 once the result is shown at 3.0 s. Both delays start together.
        bonusCount = 1;
        if (isTutorial) {
            // The marker tells the template which arguments to fill. 2 takes the short address, 4
            // the long one, 6 both, 8 the player name, and 10 the name plus the long address. The
            // template's placeholders must match these arguments.
            if (tutorialMarkers[tutorialIndex] == 2) {
                if (isMale) {
                    chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Pak"), true);
                } else {
                    chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Bu"), true);
                }
            } else if (tutorialMarkers[tutorialIndex] == 4) {
                if (isMale) {
                    chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Bapak"), true);
                } else {
                    chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Ibu"), true);
                }
            } else if (tutorialMarkers[tutorialIndex] == 6) {
                if (isMale) {
                    chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Pak", "Bapak"), true);
                } else {
                    chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Bu", "Ibu"), true);
                }
            } else if (tutorialMarkers[tutorialIndex] == 8) {
                chatBox.showText(String.format(tutorialTexts[tutorialIndex], playerName), true);
            } else if (tutorialMarkers[tutorialIndex] == 10) {
                if (isMale) {
                    chatBox.showText(String.format(tutorialTexts[tutorialIndex], playerName, "Bapak"), true);
                } else {
                    chatBox.showText(String.format(tutorialTexts[tutorialIndex], playerName, "Ibu"), true);
                }
            } else {
                chatBox.showText(tutorialTexts[tutorialIndex], true);
            }
            chatBox.setMbaState(tutorialExpressions[tutorialIndex]);
            // Advances to the next tutorial line after every result. tutorialIndex must stay
            // within the tutorial arrays.
            tutorialIndex++;
        } else {
            chatBox.showText("Hmmm... Bakal jadi apa yaaa?\n" +
                    "*Prok Prok Prok*", false);
            chatBox.setMbaState(1);
            // Outside the tutorial, the selected tool's own sound plays.
            soundPlayer.playSfx(Cookware2.values()[selectedRecipeIndex].soundId);
        }

        new Delay(
                new DelayCallback() {

                    @Override
                    public void onDone() {
                        delayTimer = 0;
                        bonusCount = -2;
                    }

                }, 1.5f);

        new Delay(
                new DelayCallback() {

                    @Override
                    public void onDone() {
                        // result[0] is -1 when nothing matches. Otherwise result[1] == 1 means
                        // result[0] is a Recipe index, and any other value means it is an
                        // Ingredient index.
                        int[] result = Cookware2.values()[selectedRecipeIndex].matchIngredientsAlt(selectedIngredientIds);
                        craftSelection = result;

                        backgroundScroll = 0;

                        if (result[0] != -1) {
                            if (result[1] == 1) {
                                final Recipe r = Recipe.values()[result[0]];

                                // Volume is scaled from 0–10 to 0–1, so audioVolume 7 plays at
                                // 0.7f.
                                soundPlayer.playMusicWithVolume(4, audioVolume / 10.0f);
                                if (isMale) {
                                    chatBox.showText("Yes, kita berhasil Pak!. Kita menemukan resep " + r.getName() + "!", true);
                                    playSuccessSound();
                                } else {
                                    chatBox.showText("Yes, kita berhasil Bu!. Kita menemukan resep " + r.getName() + "!", true);
                                    playSuccessSound();
                                }

                                chatBox.setMbaState(2);
                                bonusCount = -3;

                                for (int i = 0; i < columnSprites.length; ++i) {
                                    columnSprites[i].setX(screenWidth / 2);
                                    // Centres each sprite in the area above the header bar. For
                                    // example, height 1280 with a 200 px bar gives y = 540.
                                    columnSprites[i].setY((screenHeight - headerBar2.getHeight()) / 2);

                                    columnSprites[i].start();
                                }

                                // A recipe with no remaining count and step 0 is treated as a
                                // first discovery. That case also updates the coin rate and item
                                // states. Only the other branch sends the "Resep Success" event.
                                if (r.getRemaining() == 0 && r.getStep() == 0) {
                                    r.addRemaining(pendingGains);
                                    save();
                                    updateCoinRate();
                                    refreshItemStates();
                                } else {
                                    r.addRemaining(pendingGains);

                                    analytics.sendEvent("Crafting", "Resep Success", "" + r.getName(), 1l);
                                    save();
                                }
                            } else {
                                final Ingredient ingredient = Ingredient.values()[result[0]];
                                soundPlayer.playMusicWithVolume(5, audioVolume / 10.0f);
                                if (isMale) {
                                    chatBox.showText("Yes, kita berhasil Pak!. Kita mendapatkan bahan " + ingredient.getName(), true);
                                    playSuccessSound();
                                } else {
                                    chatBox.showText("Yes, kita berhasil Bu!. Kita mendapatkan bahan " + ingredient.getName(), true);
                                    playSuccessSound();
                                }
                                chatBox.setMbaState(2);

                                bonusCount = -3;

                                for (int i = 0; i < ingredientSprites.length; ++i) {
                                    ingredientSprites[i].setX(screenWidth / 2);
                                    ingredientSprites[i].setY((screenHeight - headerBar2.getHeight()) / 2);
                                    ingredientSprites[i].start();
                                }

                                // Init the floor layer
                                floorLayer.setX(screenWidth / 2);
                                floorLayer.setY((screenHeight - headerBar2.getHeight()) / 2);
                                floorLayer.setVisible(true);
                                floorLayer.setIcon(ingredient.getIcon());
                                floorLayer.setText("+" + songId);

                                // The icon starts above the screen, at three quarters of the width
                                // minus 72. For example, width 720 gives x = 468.
                                ingredient.getSprite().setX(screenWidth * 3 / 4 - 72);
                                ingredient.getSprite().setY(-headerBar2.getHeight());

                                analytics.sendEvent("Crafting", "Bahan Success", "" + ingredient.getName(), 1l);
                            }
                        } else {
                            soundPlayer.playMusicWithVolume(7, audioVolume / 10.0f);

                            // Pick a random failed result for the tool that was used
                            dishAnimation = null;
                            dishImage = null;

                            // Each tool draws from its own Cookware index range: 0–7 for PISAU,
                            // 8–15 for PANCI and 16–23 for ULEKKAN. Any other tool picks a random
                            // BurntRicePattern instead.
                            if (selectedRecipeIndex == Cookware2.PISAU.ordinal()) {
                                dishAnimation = Cookware.values()[GameContext.getInstance().randomInt(0, 7)];
                            } else if (selectedRecipeIndex == Cookware2.PANCI.ordinal()) {
                                dishAnimation = Cookware.values()[GameContext.getInstance().randomInt(8, 15)];
                            } else if (selectedRecipeIndex == Cookware2.ULEKKAN.ordinal()) {
                                dishAnimation = Cookware.values()[GameContext.getInstance().randomInt(16, 23)];
                            } else {
                                dishImage = BurntRicePattern.values()[GameContext.getInstance().randomInt(0, BurntRicePattern.values().length - 1)];
                            }

                            if (dishAnimation != null) {
                                dishAnimation.discover();
                            }
                            if (dishImage != null) {
                                dishImage.discover();
                            }

                            if (isMale) {
                                chatBox.showText("Koq jadi gini ya Pak?", true);
                                playFailSound();
                            } else {
                                chatBox.showText("Koq jadi gini ya Bu?", true);
                                playFailSound();
                            }

                            chatBox.setMbaState(3);

                            bonusCount = -3;
                        }

                        // Further input is blocked and the confirm group is moved to 15 px below
                        // the header's negative offset. This runs after every outcome.
                        animBox.disable();
                        ayoCobaButton.disable();
                        confirmButton.setY(-headerBar2.getHeight() + 15);
                    }
                }, 3.0f);
    }

}
