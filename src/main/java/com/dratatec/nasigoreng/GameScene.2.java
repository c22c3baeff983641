package com.dratatec.nasigoreng;

import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dratatec.engine.Action;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.Delay;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.extra.Asset;
import com.dratatec.engine.graphics.Animation;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Sprite;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

import java.math.BigInteger;

public class GameScene extends BaseActivity implements TextView.OnEditorActionListener,
		FacebookCallback<LoginResult>, RewardedVideoAdListener, EventDispatcher.Listener {

	private PopupDialog popup;
	private Controller controller;
	private int tickCount;
	private int tickTarget;
	private Sprite[] cardViews;
	private Animation[] cardFactories;
	private float backgroundScroll;
	private Objective[] achievementItems;
	private Group achievementList;
	private AchievementBox[] achievementButtons;
	private Group statisticsList;
	private Texture[] iconImages;
	private Button2[] menuButtons;
	private Label[] menuLabels;
	private Image[] statIcons;
	private String currentCode;
	private String redeemedCodes;
	private int prizeIndex;
	private Group ingredientPanel;
	private Group menuIcons[];
	private int bottomOffset;
	private int contentHeight;
	private Label resepFoundLabel;
	private Label kesempurnaanLabel;
	private Label descriptionLabel;
	private Image cardList;
	private Image ingredientProgress;
	private Label progressLabel1;
	private Label ingredientCountLabel;
	private ThreeStateButton hasilMasakTab;
	private ThreeStateButton bahanBakuTab;
	private int pageIndex;
	private Ingredient[] ingredientItems;
	private int coins;
	private BigInteger totalCoins = BigInteger.ZERO;
	private boolean cookingRequested = false;
	public RewardedVideoAd videoAd;
	private int screenWidth;
	private int screenHeight;
	private int incomePerMinute;
	private Image overlayImage;
	private Label overlayLabel;
	private Asset asset;
	
	// Three cards per row
	private void drawRelics(Camera cam) {
		int x = 4, y = 530;
		int xCount = 0;
		for (int i = 0; i < BurntRicePattern.values().length; i++) {
			// Only patterns with progress above zero take a slot, so hidden ones leave no gap.
			if (BurntRicePattern.values()[i].getProgress() > 0) {
				BurntRicePattern.values()[i].drawCard(cam, x, menuIcons[4].getY()+y);
				// The row wraps after the third card, when xCount reaches 2. The row pitch of 364
				// matches the 254+110 used in setShowingRelics.
				if (xCount != 2) {
					x += 257;
					++xCount;
				} else {
					y += 364;
					xCount = 0; x = 4;
				}
			}
		}
	}

	// Five items per row
	private void drawIngredients(Camera cam) {
		int x = 4, y = 530;
		int xCount = 0;
		for (int i = 0; i < Cookware.values().length; i++) {
			if (Cookware.values()[i].getCount() > 0) {
				Cookware.values()[i].drawAt(cam, x, menuIcons[4].getY()+y);
				// The row wraps after the fifth item, when xCount reaches 4, and the 204 row pitch
				// matches setShowingRelics.
				if (xCount != 4) {
					x += 154;
					++xCount;
				} else {
					y += 204;
					xCount = 0; x = 4;
				}
			}
		}
	}

	private void setShowingRelics(boolean status) {
		// true selects the relic layout and false the cookware layout.
		cookingRequested = status;
		if (cookingRequested) {
			// The row count is count/3+1, so 5 relics give 2 rows (728) and 6 give 3 rows (1092).
			// An exact multiple always adds one extra row.
			contentHeight = (BurntRicePattern.countUnlocked() / 3+1) * (254+110);
		} else {
			contentHeight = (Cookware.countCollected() / 5+1) * 204;
		}
	}
	
	private void updateRelicSummary() {
		resepFoundLabel.setText("Relik Gosong:");
		kesempurnaanLabel.setText("Relik Ajaib:");
		kesempurnaanLabel.setFontSize(30);
		descriptionLabel.setText("Kegagalan adalah sukses yang tertunda. Jadikan relik ini motivasi untukmu!");
		progressLabel1.setText(BurntRicePattern.countUnlocked() + "/" + BurntRicePattern.values().length);
		ingredientCountLabel.setText(Cookware.countCollected() + "/" + Cookware.values().length);
		// The multiply comes before the divide so integer math keeps the fraction. A width of 400
		// with 3 of 12 clips at 100.
		cardList.setClip(cardList.getWidth()*BurntRicePattern.countUnlocked()/BurntRicePattern.values().length, 0);
		ingredientProgress.setClip(ingredientProgress.getWidth()*Cookware.countCollected()/Cookware.values().length, 0);
	}

	private void updateRecipeSummary() {
		resepFoundLabel.setText("Resep ditemukan:");
		kesempurnaanLabel.setText("Kesempurnaan Resep:");
		kesempurnaanLabel.setFontSize(30);
		descriptionLabel.setText("Tekan tombol \"Info\" pada setiap resep untuk melihat resep pembuatan.");
		progressLabel1.setText(Recipe.countStarted() + "/" + Recipe.recipeCount);
		ingredientCountLabel.setText(Recipe.getCompletionPercent() + "%");
		cardList.setClip(cardList.getWidth() * Recipe.countStarted() / Recipe.recipeCount, 0);
		ingredientProgress.setClip(ingredientProgress.getWidth()*Recipe.getCompletionPercent()/100, 0);
	}

	private void updateIngredientSummary() {
		resepFoundLabel.setText("Bahan baku ditemukan:");
		kesempurnaanLabel.setText("Bahan hasil masak ditemukan:");
		// The smaller size makes room for the longer label text.
		kesempurnaanLabel.setFontSize(23);
		
		descriptionLabel.setText("Tekan icon bahan untuk melihat informasi mengenai bahan.");
		progressLabel1.setText(Ingredient.countDiscoveredUncraftable() + "/" + Ingredient.countUncraftable());
		ingredientCountLabel.setText(Ingredient.countDiscoveredCraftable() + "/" + Ingredient.countCraftable());
		// Both counts used as divisors must be nonzero, or this throws ArithmeticException.
		cardList.setClip(cardList.getWidth()*Ingredient.countDiscoveredUncraftable()/Ingredient.countUncraftable(), 0);
		ingredientProgress.setClip(ingredientProgress.getWidth()*Ingredient.countDiscoveredCraftable()/Ingredient.countCraftable(), 0);
	}
	
	// Tab 0 lists raw ingredients, tab 1 cooked ones; discovered items are laid out five per row
	private void selectTab(int tabIndex) {
		// y counts only discovered items, so undiscovered ones leave no gap in the grid.
		pageIndex = tabIndex; int y = 0;
		// A tabIndex other than 0 or 1 leaves both tab states and ingredientItems unchanged, and y
		// stays 0.
		if (pageIndex == 0) {
			bahanBakuTab.setState(1);
			hasilMasakTab.setState(0);
		} else if (pageIndex == 1) {
			bahanBakuTab.setState(0);
			hasilMasakTab.setState(1);
		}
		
		if (pageIndex == 0) {
			ingredientItems = Ingredient.getUncraftable();
			for (int i = 0; i < Ingredient.getUncraftable().length; i++) {
				Ingredient ingredient = Ingredient.getUncraftable()[i];
				if (ingredient.isDiscovered()) {
					// Columns are 152 apart and rows 205 apart, offset by 9 and 209. Item 7 lands
					// in column 2, row 1, which is x+313 and y+414.
					ingredient.setPosition(ingredientPanel.getX()+9+(y%5)*(150+2), ingredientPanel.getY()+209+(y/5)*(201+4));
					++y;
				}
			}
		}
		if (pageIndex == 1) {
			ingredientItems = Ingredient.getCraftable();
			for (int i = 0; i < Ingredient.getCraftable().length; i++) {
				Ingredient ingredient = Ingredient.getCraftable()[i];
				if (ingredient.isDiscovered()) {
					ingredient.setPosition(ingredientPanel.getX()+9+(y%5)*(150+2), ingredientPanel.getY()+209+(y/5)*(201+4));
					++y;
				}
			}
		}
		
		// Seven items give 205+209+205 = 619. A count that is an exact multiple of five adds room
		// for an empty row.
		bottomOffset = (y/5)*(201+4) + 209 + 205;
	}
	
}
