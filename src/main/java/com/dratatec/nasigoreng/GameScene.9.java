package com.dratatec.nasigoreng;

import android.widget.TextView;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.Storage;
import com.dratatec.sound.SoundManager;
import com.dratatec.engine.graphics.Sprite;
import com.dratatec.engine.graphics.SpriteFactory;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.Tween;
import com.dratatec.engine.graphics.TweenGroup;
import com.dratatec.engine.graphics.TweenListener;
import com.dratatec.engine.graphics.TweenSequence;
import com.dratatec.engine.graphics.ui.Button;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.Layer;
import java.util.LinkedList;

/**
 * Screen that switches between ingredient categories, a remotely configured box station and a
 * stall view, and runs the animation that reveals drawn ingredients.
 */
public class GameScene extends BaseActivity implements TextView.OnEditorActionListener,
        com.facebook.FacebookCallback<com.facebook.login.LoginResult>,
        com.google.android.gms.ads.reward.RewardedVideoAdListener, BillingManager.PurchaseListener {
    private Sprite[] cardViews;
    private SpriteFactory[] cardFactories;
    private int mode;
    private Sprite[] columnSprites;
    private int dishCount;
    private ItemSlot[] itemSlots;
    private Texture bgTile;
    private Image[] categoryIcons;
    private Button[] boxButtons;
    private Layer headerLayer;
    private Layer footerLayer;
    private Layer backgroundLayer;
    private Layer contentLayer;
    private Layer boxLayer;
    private Layer chefSprite;
    private Layer bannerSprite;
    private Label hintLabel;
    private Image cardSlot;
    private Image centerBox;
    private Image bgBox;
    private Image bannerSprite2;
    private IngredientTab floorLayer;
    private IngredientTab plus1Text;
    private IngredientTab[] dishViews;
    private Texture[] bannerImages;
    private Texture[] boxImages;
    private Texture bgImage;
    private int[] boxCounts;
    private LinkedList<Texture> disposables;
    private boolean isTutorial;
    private int[] dishCounts;
    private int[] dishTotals;
    private int selectedIndex2;
    private Texture[] boxButtons2;
    private Button[] buyButtons;
    private Ingredient[] currentIngredients;
    private int[] cumulativeRates;
    private Ingredient[][] boxIngredients;
    private int[][] boxOffsets;
    private Ingredient[][] defaultItems;
    private Button prevButton;
    private Button nextButton;
    private int categoryIndex;
    private String[] categoryNames;
    private Label titleLabel;
    private Ingredient[][][] itemsByCategory;
    private Image backButton;
    private String[] decodedStrings;
    private Layer mainLayer;
    private boolean isLoaded = false;
    /**
     * One row per category, one entry per box button; rows have 5 or 3 entries, so never more than
     * the 5 box buttons.
     */
    private int[][] categoryMaxCounts = {{1, 1, 1, 1, 2}, {1, 1, 1, 1, 2}, {1, 1, 1}, {2, 2, 2}};
    private int audioVolume;
    private Storage storage;
    private int screenHeight;
    private int phase;
    private Layer overlayLayer;
    private SoundManager soundManager;

    private void releaseResources() {
        for (int i = 0; i < itemsByCategory.length; i++) {
            for (int j = 0; j < itemsByCategory[i].length; j++) {
                for (int k = 0; k < itemsByCategory[i][j].length; k++) {
                    itemsByCategory[i][j][k] = null;
                }
            }
        }
        itemsByCategory = null;
        for (int i = 0; i < defaultItems.length; i++) {
            for (int j = 0; j < defaultItems[i].length; j++)
                defaultItems[i][j] = null;
        }
        defaultItems = null;

        for (int i = 0; i < itemSlots.length; i++)
            itemSlots[i].release();
        itemSlots = null;
        bgTile.dispose();

        for (int i = 0; i < cardFactories.length; i++)
            cardFactories[i] = null;
        cardFactories = null;
        columnSprites = null;
        bgImage.dispose();
        headerLayer.release();
        footerLayer.release();
        contentLayer.release();
        boxLayer.release();
        backgroundLayer.release();
        bannerSprite.release();
        chefSprite.release();

        boxImages[0].dispose();
        boxImages[1].dispose();
        boxImages = null;

        boxButtons2[0].dispose();
        boxButtons2[1].dispose();
        boxButtons2[2].dispose();
        boxButtons2[3].dispose();
        boxButtons2[4].dispose();
        boxButtons2 = null;

        bannerImages[0].dispose();
        bannerImages[1].dispose();
        bannerImages[2].dispose();
        bannerImages[3].dispose();
        bannerImages = null;

        categoryIcons[0] = null;
        categoryIcons[1] = null;
        categoryIcons[2] = null;
        categoryIcons[3] = null;
        categoryIcons = null;

        boxButtons[0] = null;
        boxButtons[1] = null;
        boxButtons[2] = null;
        boxButtons[3] = null;
        boxButtons[4] = null;
        boxButtons = null;

        buyButtons[0] = null;
        buyButtons[1] = null;
        buyButtons[2] = null;
        buyButtons = null;

        bgBox = null;
        floorLayer.release();
        plus1Text.release();
        hintLabel = null;
        bannerSprite2 = null;
        cardViews = null;
        centerBox = null;
        for (Texture t : disposables) {
            t.dispose();
        }
        // Cleared after disposing so the list no longer holds disposed textures.
        disposables.clear();
        // Only a request; the JVM may ignore it.
        System.gc();
    }

    private void startRound(Texture dishTexture, int dishCount) {
        centerBox.setTexture(dishTexture);
        // Channel 1 is muted and channel 3 starts silent, then is raised to audioVolume / 10, so
        // an audioVolume of 7 plays at 0.7.
        soundManager.setVolume(1, 0.0f);
        soundManager.play(3, 0.0f);
        soundManager.setVolume(3, audioVolume / 10f);
        // Phase 1 covers the animation; phase 2 is set only once the flip finishes.
        phase = 1;
        this.dishCount = 0;
        hintLabel.setText("");
        if (isTutorial) {
            // The tutorial always gives a fixed draw with 8 non-zero entries, so the distinct
            // count is 8. The dishTotals loop then needs currentIngredients to have no more than
            // these 8 entries.
            dishCounts = new int[]{2,2,1,1,1,1,1,1};
            this.dishCount = 8;
        } else {
            dishCounts = new int[currentIngredients.length];

            // The loop bound is the parameter, the number of draws. The field this.dishCount
            // counts distinct ingredients drawn and sizes dishViews.
            for (int i = 0; i < dishCount; i++) {
                // Pick an ingredient index by its cumulative rate
                int j = GameContext.getInstance().randomInt(1, 1000);
                // The first k whose cumulative rate is at least the draw wins. With rates {600,
                // 900, 1000}, a draw of 750 gives index 1.
                for (int k = 0; k < cumulativeRates.length; k++) {
                    if (j <= cumulativeRates[k]) {
                        j = k;
                        break;
                    }
                }
                dishCounts[j]++;
                // Counts an ingredient only on its first hit, so repeats add to dishCounts but not
                // to the distinct count.
                if (dishCounts[j] == 1)
                    this.dishCount++;
            }
        }

        // These start shrunk so the tweens below grow them back to full size.
        bgBox.setScaleX(0.3f, bgBox.getWidth()/2);
        bgBox.setScaleY(0.3f, bgBox.getHeight()/2);
        cardSlot.setScaleX(0.58f, cardSlot.getWidth()/2);
        cardSlot.setScaleY(0.58f, cardSlot.getHeight()/2);
        centerBox.setScaleX(0.58f, centerBox.getWidth()/2);
        centerBox.setScaleY(0.58f, centerBox.getHeight()/2);
        dishViews = new IngredientTab[this.dishCount];
        dishTotals = new int[currentIngredients.length];
        for (int i = 0; i < currentIngredients.length; i++)
            dishTotals[i] = currentIngredients[i].getCount() + dishCounts[i];
        Tween rise = new TweenSequence(new Tween[] {
                new TweenGroup(new Tween[] {
                        Tween.moveYTo(contentLayer, -screenHeight, .5f),
                        Tween.moveYTo(boxLayer, screenHeight, .5f)
                })
        });
        rise.setListener(new TweenListener() {
            @Override
            public void onFinished(Tween action) {
                chefSprite.setVisible(true);
                new TweenGroup(new Tween[] {
                        Tween.scaleXTo(bgBox, 1f, 0.42f, bgBox.getWidth()/2),
                        Tween.scaleYTo(bgBox, 1f, 0.42f, bgBox.getHeight()/2)
                }).start();
                // getY() is read when this sequence is built, after the rise. Each step therefore
                // targets that resting position: up 121 while enlarging, back down, then a
                // 23-pixel bounce.
                Tween flip = new TweenSequence(new Tween[]{
                        new TweenGroup(new Tween[] {
                                Tween.scaleXTo(cardSlot, 1.27f, 0.29f, cardSlot.getWidth()/2),
                                Tween.scaleYTo(cardSlot, 1.27f, 0.29f, cardSlot.getHeight()/2),
                                Tween.scaleXTo(centerBox, 1.27f, 0.29f, centerBox.getWidth()/2),
                                Tween.scaleYTo(centerBox, 1.27f, 0.29f, centerBox.getHeight()/2),
                                Tween.moveYTo(cardSlot, cardSlot.getY()-121, .29f),
                                Tween.moveYTo(centerBox, centerBox.getY()-121, .29f)
                        }).setEasing(8),
                        new TweenGroup(new Tween[] {
                                Tween.scaleXTo(cardSlot, 1, .13f, cardSlot.getWidth()/2),
                                Tween.scaleYTo(cardSlot, 1, .13f, cardSlot.getHeight()/2),
                                Tween.scaleXTo(centerBox, 1, .13f, centerBox.getWidth()/2),
                                Tween.scaleYTo(centerBox, 1, .13f, centerBox.getHeight()/2),
                                Tween.moveYTo(cardSlot, cardSlot.getY(), .13f),
                                Tween.moveYTo(centerBox, centerBox.getY(), .13f)
                        }),
                        new TweenGroup(new Tween[] {
                                Tween.moveYTo(cardSlot, cardSlot.getY()-23, .08f),
                                Tween.moveYTo(centerBox, centerBox.getY()-23, .08f),
                                Tween.scaleXTo(bgBox, .91f, .08f, bgBox.getWidth()/2),
                                Tween.scaleYTo(bgBox, .91f, .08f, bgBox.getHeight()/2)
                        }),
                        new TweenGroup(new Tween[] {
                                Tween.moveYTo(cardSlot, cardSlot.getY(), .08f),
                                Tween.moveYTo(centerBox, centerBox.getY(), .08f),
                                Tween.scaleXTo(bgBox, 1f, .08f, bgBox.getWidth()/2),
                                Tween.scaleYTo(bgBox, 1f, .08f, bgBox.getHeight()/2)
                        })
                });
                flip.setListener(new TweenListener() {
                    @Override
                    public void onFinished(Tween action) {
                        phase = 2;
                        selectedIndex2 = 0;
                        // Finds the first drawn ingredient. This relies on at least one non-zero
                        // entry; otherwise the index reaches dishCounts.length.
                        while (selectedIndex2 < dishCounts.length && dishCounts[selectedIndex2] == 0)
                            selectedIndex2++;
                        floorLayer.refreshImage(currentIngredients[selectedIndex2].getImage());
                        floorLayer.setText("+" + dishCounts[selectedIndex2]);
                        hintLabel.setText("Tekan untuk membuka");
                    }
                });
                flip.start();
            }
        });
        rise.start();
    }

    private void setStage(int nextStage) {
        int prevStage = categoryIndex;
        categoryIndex = nextStage;
        // With the station switched off, index -1 is skipped in both directions. Leaving a
        // category leads to -2, and leaving -2 leads to category 0.
        if (!RemoteConfigManager.getInstance().getBoolean("is_jasteen_on") && categoryIndex == -1) {
            if (prevStage > -1)
                categoryIndex = -2;
            else
                categoryIndex = 0;
        }
        if (categoryIndex > -1) {
            prevButton.setVisible(true);
            // The last category has no next page.
            if (categoryIndex == categoryIcons.length - 1) {
                nextButton.hide();
            } else {
                nextButton.setVisible(true);
            }
            if (prevStage > -1) {
                categoryIcons[prevStage].hide();
            }
            titleLabel.setText(categoryNames[categoryIndex]);
            categoryIcons[categoryIndex].setVisible(true);
            // This shares the row of categoryMaxCounts rather than copying it, so writing to
            // boxCounts changes the table.
            boxCounts = categoryMaxCounts[categoryIndex];
            boxIngredients = itemsByCategory[categoryIndex];
            boxOffsets = boxOffsetsByCategory[categoryIndex];

            for (int i = 0; i < boxButtons.length; i++)
                boxButtons[i].hide();
            for (int i = 0; i < boxCounts.length; i++) {
                ((ShopGachaButton) boxButtons[i]).setText("" + boxCounts[i]);
                boxButtons[i].setVisible(true);
            }
        } else if (categoryIndex == -1) {
            prevButton.setVisible(true);
            categoryIcons[0].hide();
            for (int i = 0; i < boxButtons.length; i++)
                boxButtons[i].hide();
            // The box count, prices and contents all come from remote config. A price list shorter
            // than "jumlah_dus", or a non-numeric field, throws here.
            boxCounts = new int[(int)RemoteConfigManager.getInstance().getNumber("jumlah_dus")];
            String[] hargaKupon = RemoteConfigManager.getInstance().getString("harga_kupon").split(",");
            boxOffsets = new int[boxCounts.length][];
            boxIngredients = new Ingredient[boxCounts.length][];
            for (int i = 0; i < boxCounts.length; i++) {
                // Boxes are numbered from 1 in the key names. Each entry is "type_offset", where
                // type indexes Ingredient.values().
                String[] isi = RemoteConfigManager.getInstance().getString("isi_dus_" + (i+1)).split(",");
                boxIngredients[i] = new Ingredient[isi.length];
                boxOffsets[i] = new int[isi.length];
                boxCounts[i] = Integer.parseInt(hargaKupon[i]);
                for (int j = 0; j < isi.length; j++) {
                    int offsetx = Integer.parseInt(isi[j].split("_")[1]);
                    int type = Integer.parseInt(isi[j].split("_")[0]);
                    // Offsets accumulate in steps of ten. For example, "3_2,5_4" gives offsets 20
                    // and 60.
                    boxOffsets[i][j] = j == 0 ? offsetx * 10 : offsetx * 10 + boxOffsets[i][j-1];
                    boxIngredients[i][j] = Ingredient.values()[type];
                }
            }
            // A configured count above 5 would overrun boxButtons.
            for (int i = 0; i < boxCounts.length; i++) {
                ((ShopGachaButton) boxButtons[i]).setText("" + boxCounts[i]);
                boxButtons[i].setVisible(true);
            }
            titleLabel.setText("Stasiun Jasteen");
        } else if (categoryIndex == -2) {
            categoryIcons[0].hide();
            prevButton.hide();
            categoryIndex = -2;
            contentLayer.setY(0);
            for (int i = 0; i < boxButtons.length; i++)
                boxButtons[i].hide();

            titleLabel.setText("Warung Tako");
        }

        // The back button shows only on the station page.
        if (categoryIndex == -1) {
            backButton.setVisible(true);
        } else {
            backButton.hide();
        }
    }

    // Each entry is XOR-decoded, alternating keys 3 and 5
    private void decodeStrings() {
        String[] encoded = new String[] {
                "``-nbghjwf-eqffgln",
                "fjh+hdwn`qpkijfn`w+cw``"
        };

        decodedStrings = new String[encoded.length];
        // Each entry must start empty, because appending a char to null would yield text beginning
        // with "null".
        for (int i = 0; i < decodedStrings.length; i++) {
            decodedStrings[i] = "";
        }
        for (int i = 0; i < encoded.length; i++) {
            if (i % 2 == 0) {
                for (int j = 0; j < encoded[i].length(); j++) {
                    decodedStrings[i] += (char)(encoded[i].charAt(j) ^ 3);
                }
            } else {
                for (int j = 0; j < encoded[i].length(); j++) {
                    decodedStrings[i] += (char)(encoded[i].charAt(j) ^ 5);
                }
            }
        }
    }

    /**
     * Returns true if any key is owned and false for an empty array. Every key is checked, with no
     * early exit.
     */
    private boolean containsAnyKey(String[] keys) {
        boolean anyPurchase = false;
        for (int i = 0; i < keys.length; i++) {
            if (GameState.getInstance().isOwned(keys[i], storage)) {
                anyPurchase = true;
            }
        }
        return anyPurchase;
    }

}
