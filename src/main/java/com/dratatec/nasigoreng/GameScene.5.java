package com.dratatec.nasigoreng;

import android.util.Log;
import android.widget.TextView;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.analytics.Analytics;
import com.dratatec.engine.audio.SoundPlayer;
import com.dratatec.engine.graphics.Graphics;
import com.dratatec.engine.graphics.Sequence;
import com.dratatec.engine.graphics.Sprite;
import com.dratatec.engine.graphics.SpriteAnimation;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.Tween;
import com.dratatec.engine.graphics.TweenListener;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.TextElement;

import java.math.BigInteger;

public class GameScene extends BaseActivity implements TextView.OnEditorActionListener,
		FacebookCallback<LoginResult>, com.google.android.gms.ads.reward.RewardedVideoAdListener, IapManager.Listener {

	private PopupDialog popup;
	private CraftingDialog chatBox;
	private int alpha;
	private int flashAlpha;
	private Sprite[] sprites;
	private SpriteAnimation[] animations;
	private float backgroundScroll;
	private int targetScene;
	private int stateCounter;
	private MessagePanel detailText;
	private Button2 ayoCobaButton;
	private Button2 craftButton;
	private Button2 backButton;
	private Button2[] bahanSlots;
	private Ingredient selectedIngredient;
	private Recipe currentRecipe;
	private Label countLabel;
	private Button2[] popupButtons;
	private Label costLabel;
	private Group costGroup;
	private MessagePanel popupText;
	private Button2 buatButton;
	private Button2 buatButtonDisabled;
	private Button2 beliButton;
	private Label priceTitleLabel;
	private Label priceLabel;
	private Cookware2 selectedTool;
	private int selectedToolIndex;
	private int craftCount;
	private ProbabilityLabel[] requiredSlots;
	private ProbabilityLabel[] availableSlots;
	private Ingredient[] recipeIngredients;
	private int pendingGains;
	private Group floorLayer;
	private Group contentPanel;
	private ThreeStateButton[] tabButtons;
	private Group[] menuIcons;
	private Group craftPanel;
	// 0 = no dialog, 1 = info panel, 2 = recipe panel, 3..6 = recipe upgrade animation,
	// negative values = returning from a crafting result to the matching panel
	private int dialogState;
	private Group recipePanel;
	private Label recipeCategoryLabel;
	private Label recipeNameLabel;
	private Label levelLabel;
	private Label madeCountLabel;
	private Label recipeIndexLabel;
	private MessagePanel recipeDetailText;
	private Button2 upgradeButton;
	private Button2 upgradeButtonDisabled;
	private Button2 confirmUpgradeButton;
	private Button2 confirmUpgradeButtonDisabled;
	private Group infoPanel;
	private Label infoTitleLabel;
	private Label amountTitleLabel;
	private Label categoryLabel;
	private Label buahLabel;
	private Label indexLabel;
	private Label nameLabel;
	private Image iconImage;
	private Group cookPanel;
	private int ingredientListHeight;
	private int recipeListHeight;
	private int maxCardHeight;
	private int contentHeight;
	private Group cardPanel;
	private ThreeStateButton hasilMasakTab;
	private ThreeStateButton bahanBakuTab;
	private int pageIndex;
	private Ingredient[] ingredientItems;
	private Group tabBar;
	private ThreeStateButton relikAjaibButton;
	private ThreeStateButton ingredientsTab;
	private int pendingCount;
	private Tween activeTween;
	// state of the crafting result animation
	private int nextScene;
	private Texture resultBackground;
	private Texture backgroundTile;
	private Texture backgroundTileAlt;
	private Sprite[] cardViews;
	private Sprite[] ingredientCardViews;
	private DishImage dishImage;
	private DishAnimation dishAnimation;
	// [0] = crafted index or -1 on failure, [1] = 1 for a recipe, else an ingredient
	private int[] craftSelection;
	private float craftTimer;
	private boolean craftLocked;
	private int attemptCount;
	private Label attemptLabel;
	private Label totalCostLabel;
	private Texture tileBackground;
	private Button2 closeIcon;
	private boolean isToolPhase;
	private int activeSlot;
	private ShopItem[] itemEntries;
	/**
	 * One flag per slot; index 4 is the tool slot.
	 */
	private boolean[] itemEnabled;
	/**
	 * Entries are indices into Ingredient.values(), with -1 meaning an empty slot.
	 */
	private int[] selectedIngredientIds;
	/**
	 * Holds a Cookware2 ordinal; -1 means no tool chosen.
	 */
	private int selectedRecipeIndex;
	private int filledSlotCount;
	private IconLabel gainLabel;
	private IconLabel plus1Text;
	private String playerName;
	private String[] tutorialTexts;
	private int[] tutorialMarkers;
	private int[] tutorialExpressions;
	private int tutorialIndex;
	private boolean tutorialWaiting;
	private boolean isMale;
	private boolean isTutorial;
	private Group headerOverlay;
	private boolean loaded;
	private Group overlayGroup;
	private Button2 optionButton;
	private int randomDelay = GameContext.getInstance().randomInt(100, 200);
	private boolean adShown = false;
	private boolean ingredientPanelOpen = false;
	private boolean showingRelics = false;
	private int tutorialStep = 0;
	public com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
	private Analytics analytics;
	private Pointer playerData;
	private int audioVolume;
	private BigInteger money;
	private GameActivity activity;
	private int screenWidth;
	private int screenHeight;
	// 0 = kitchen, 1 = picking an ingredient or tool for a slot
	private int phase;
	private Graphics canvas;
	private Ticker hud;
	// 0 = kitchen, 1 = recipes, 2 = ingredients, 3 = tools, 4 = relics
	private int gameMode;
	/**
	 * Its meaning depends on context: the sum of slotted ingredient prices in the kitchen, the
	 * per-craft cost in the craft popup, and the total price in the upgrade popup.
	 */
	private int cookCost;
	private Group headerBar;
	private Button2 homeButton;
	private Button2 exitButton;
	private int incomePerMinute;
	private Image bannerImage;
	private Label titleLabel;
	private SoundPlayer soundPlayer;
	private int timerValue;
	private int levelValue;

	private void drawKitchen() {
		canvas.fillRect(0, 0, screenWidth, screenHeight / 2, 0x333333);

		headerBar.draw(canvas);
		hud.drawTicker(canvas);

		if (phase == 0) {
			canvas.fillRect(0, contentPanel.getY() + 70, screenWidth, screenHeight - (contentPanel.getY() + 70), 0xFFF0E0);

			contentPanel.draw(canvas);
			tabBar.setX(GameState.getInstance().dragScroll(0, contentPanel.getY(), screenWidth, 70, screenWidth - tabBar.getWidth(), 0));

			for (int i = 0; i < tabButtons.length; i++) {
				// Tabs switch only when no dialog is open.
				if (tabButtons[i].isEnabled() && tabButtons[i].isIdle() && dialogState == 0) {
					Log.d("BUTTON CLICKED", i + "");

					// The old tab is reset before gameMode changes; otherwise it would stay
					// highlighted.
					tabButtons[gameMode].setState(0);
					menuIcons[gameMode].setVisible(false);
					gameMode = i;
					GameState.getInstance().resetScroll();
					tabButtons[gameMode].setState(1);
					menuIcons[gameMode].setVisible(true);
					cardPanel.hide();

					if (gameMode == 2) {
						cookCost = 0;
						totalCostLabel.setText("0");
						filledSlotCount = 0;
						itemEnabled = new boolean[5];
						// Placing an ingredient in a slot took one from stock (1712), so switching
						// tabs gives every slotted ingredient back before clearing the slot.
						for (int idx = 0; idx < bahanSlots.length; idx++) {
							bahanSlots[idx].setTexture(null);
						}

						for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
							if (selectedIngredientIds[idx] != -1) {
								Ingredient.values()[selectedIngredientIds[idx]].increment();
								selectedIngredientIds[idx] = -1;
							}
						}

						selectTab(0);
						cardPanel.setVisible(true);
						updateIngredientSummary();
					} else if (gameMode == 1) {
						cookCost = 0;
						totalCostLabel.setText("0");
						filledSlotCount = 0;
						itemEnabled = new boolean[5];
						for (int idx = 0; idx < bahanSlots.length; idx++) {
							bahanSlots[idx].setTexture(null);
						}
						for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
							if (selectedIngredientIds[idx] != -1) {
								Ingredient.values()[selectedIngredientIds[idx]].increment();
								selectedIngredientIds[idx] = -1;
							}
						}

						int j = 0;
						for (int idx = 0; idx < Recipe.total; idx++) {
							Recipe recipe = Recipe.displayOrder()[idx];
							if (recipe.getRemaining() > 0 || recipe.getStep() > 0) {
								// A 3-column grid with 256 px columns and 454 px rows. E.g. j = 4
								// is column 1, row 1: x + 9 + 256, y + 109 + 454.
								recipe.setPosition(contentPanel.getX() + 9 + (j % 3) * 256, contentPanel.getY() + 109 + (j / 3) * 454);
								j++;
							}
						}

						// Rows use integer division. E.g. j = 4 gives 1*454 + 109 + 454 = 1017.
						// When j is a multiple of 3 this still adds a whole row.
						recipeListHeight = j / 3 * 454 + 109 + 454;

						cardPanel.setVisible(true);
						updateRecipeSummary();
					} else if (gameMode == 3) {
						cookCost = 0;
						totalCostLabel.setText("0");
						filledSlotCount = 0;
						itemEnabled = new boolean[5];
						for (int idx = 0; idx < bahanSlots.length; idx++) {
							bahanSlots[idx].setTexture(null);
						}
						for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
							if (selectedIngredientIds[idx] != -1) {
								Ingredient.values()[selectedIngredientIds[idx]].increment();
								selectedIngredientIds[idx] = -1;
							}
						}

						// only the first locked tool is shown
						boolean show = true;
						// itemEntries is indexed in step with Cookware2.values(). maxCardHeight
						// only grows here.
						for (int idx = 0; idx < itemEntries.length; idx++) {
							Cookware2 item = Cookware2.values()[idx];
							if (item.isUnlocked()) {
								itemEntries[idx].setPrice("Tersedia");
								if (maxCardHeight < itemEntries[idx].getHeight() + itemEntries[idx].getMargin() + itemEntries[idx].getMargin() + 30) {
									maxCardHeight = itemEntries[idx].getHeight() + itemEntries[idx].getMargin() + itemEntries[idx].getMargin() + 30;
								}
								itemEntries[idx].setVisible(true);
							} else {
								if (show) {
									itemEntries[idx].setVisible(true);
								} else {
									itemEntries[idx].setVisible(false);
								}
								show = false;
								itemEntries[idx].setPrice(item.getPrice() + "");
							}
						}
					} else if (gameMode == 4) {
						cardPanel.setVisible(true);
						updateRelicSummary();
						ingredientsTab.setState(0);
						relikAjaibButton.setState(1);
						showingRelics = true;
						setShowingRelics(showingRelics);
					}
				}
			}

			if (homeButton.isTapped()
				&& (popup == null || !popup.isVisible())
				&& dialogState == 0
				&& (nextScene == 0 || gameMode != 0)) {
				targetScene = 0;
			}

			if (exitButton.isTapped()
				&& (popup == null || !popup.isVisible())
				&& dialogState == 0) {
				targetScene = 1;
				adShown = true;
			}

			switch (gameMode) {
			case 1: {
				for (int i = 0; i < Recipe.total; i++) {
					Recipe recipe = Recipe.displayOrder()[i];
					if (recipe.getRemaining() > 0 || recipe.getStep() > 0) {
						recipe.drawInfo(canvas);
					}
				}

				// The list is drawn first and the header area repainted after it, so scrolled
				// cards never cover the header.
				canvas.fillRect(0, 0, screenWidth, contentPanel.getY() + 70, 0x333333);
				headerBar.draw(canvas);
				hud.drawTicker(canvas);
				headerOverlay.draw(canvas);
			}
			break;

			case 2: {
				for (int i = 0; i < ingredientItems.length; i++) {
					Ingredient ingredient = ingredientItems[i];
					if (ingredient.isDiscovered()) {
						ingredient.draw(canvas);
					}
				}

				canvas.fillRect(0, 0, screenWidth, contentPanel.getY() + 70, 0x333333);
				headerBar.draw(canvas);
				hud.drawTicker(canvas);
				headerOverlay.draw(canvas);
			}
			break;

			case 3: {
				canvas.fillRect(0, 0, screenWidth, contentPanel.getY() + 70, 0x333333);
				headerBar.draw(canvas);
				hud.drawTicker(canvas);
				headerOverlay.draw(canvas);
			}
			break;

			case 4: {
				if (showingRelics) {
					drawRelics(canvas);
				} else {
					drawIngredients(canvas);
				}

				canvas.fillRect(0, 0, screenWidth, contentPanel.getY() + 70, 0x333333);
				headerBar.draw(canvas);
				hud.drawTicker(canvas);
				headerOverlay.draw(canvas);
			}
			break;

			default:
				break;
			}

			if (popup != null && popup.isVisible()) {
				canvas.fillRect(0, 0, screenWidth, screenHeight, 0x000000, 180);

				if (popup.hasTag("tingkatkan resep")) {
					// inputBlocked keeps confirm from firing while the ingredient info panel is
					// open over this popup.
					if (!popup.inputBlocked && confirmUpgradeButton.isVisible() && confirmUpgradeButton.isTapped()) {
						accrueIncome();
						// The balance is compared only after accrueIncome, so any change it makes
						// to money is included.
						BigInteger left = money.subtract(BigInteger.valueOf(cookCost));
						if (left.compareTo(BigInteger.ZERO) < 0) {
							// left is negative here, so substring(1) drops the minus sign and
							// shows the shortfall, e.g. money 40 and cost 100 give -60, shown as
							// "60".
							popup = PopupDialog.createDialog("Informasi", "Maaf uang anda kurang " + left.toString().substring(1));
							popup.animateIn();
						} else {
							popup.tryClose();
							// Confirming does not charge yet. dialogState 3 starts the upgrade
							// animation, and cookCost is taken from money only when that animation
							// finishes.
							dialogState = 3;
						}
					}

					for (int i = 0; i < requiredSlots.length; i++) {
						// Touching either row of labels opens the info panel for that ingredient
						// above the popup.
						if (requiredSlots[i].isTouched() || availableSlots[i].isTouched()) {
							ingredientPanelOpen = true;
							popup.inputBlocked = true;
							if (recipeIngredients[i].isCraftable()) {
								categoryLabel.setText("Bahan Jadi");
							} else {
								categoryLabel.setText("Bahan Baku");
							}

							nameLabel.setText(recipeIngredients[i].getName());
							iconImage.setTexture(recipeIngredients[i].getIcon());
							selectedIngredient = recipeIngredients[i];

							if (recipeIngredients[i].isDiscovered()) {
								detailText.setText(recipeIngredients[i].getDetail());
								craftPanel.setVisible(true);
							} else {
								detailText.setText("???");
								craftPanel.setVisible(false);
							}

							Ingredient[] ingredients = recipeIngredients[i].getIngredients();
							if (recipeIngredients[i].isCraftable()) {
								selectedRecipeIndex = recipeIngredients[i].getTool().ordinal();
								bahanSlots[4].setTexture(recipeIngredients[i].getTool().getImage());
								// All slots are reset to -1 before filling, so slots past the
								// ingredient count stay empty. The ingredient list must not be
								// longer than selectedIngredientIds. Slot 4 holds the tool.
								for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
									selectedIngredientIds[idx] = -1;
								}

								for (int idx = 0; idx < ingredients.length; idx++) {
									selectedIngredientIds[idx] = ingredients[idx].getIndex();
									bahanSlots[idx].setTexture(ingredients[idx].getIcon());
									craftPanel.addChild(bahanSlots[idx]);
								}
							}

							// Indices are zero-padded to three digits, e.g. index 6 of 120 shows
							// "007/120".
							indexLabel.setText(String.format("%03d", recipeIngredients[i].getIndex() + 1) + "/" + String.format("%03d", Ingredient.total));
							priceTitleLabel.hide();
							priceLabel.hide();
							buahLabel.setText(recipeIngredients[i].getAmount() + " buah");
							infoPanel.setVisible(true);
							infoPanel.addChild(backButton);
						}
					}

					// Back restores the recipe's own ingredients in the craft panel, which the
					// info view had replaced.
					if (backButton.isTapped()) {
						ingredientPanelOpen = false;
						recipePanel.addChild(backButton);
						popup.inputBlocked = false;

						Ingredient[] ingredients = currentRecipe.getIngredients();
						selectedRecipeIndex = currentRecipe.getTool().ordinal();
						bahanSlots[4].setTexture(currentRecipe.getTool().getImage());
						for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
							selectedIngredientIds[idx] = -1;
						}

						for (int idx = 0; idx < ingredients.length; idx++) {
							selectedIngredientIds[idx] = ingredients[idx].getIndex();
							bahanSlots[idx].setTexture(ingredients[idx].getIcon());
							craftPanel.addChild(bahanSlots[idx]);
						}
						craftPanel.setVisible(true);
					}
				} else if (popup.hasTag("buat bahan")) {
					if (popupButtons[0].isTapped()) {
						if (craftCount > 0) {
							craftCount--;
							countLabel.setText("x" + craftCount);
							if (dialogState == 2) {
								popupText.setText(String.format(GameContext.getInstance().getContext().getString(R.string.popup_text_buat_resep), currentRecipe.getName(), craftCount));
							} else {
								popupText.setText(String.format(GameContext.getInstance().getContext().getString(R.string.popup_text_buat_bahan), craftCount));
							}
							for (int i = 0; i < requiredSlots.length; i++) {
								// Minus passes -1 and plus passes 1, so the two buttons undo each
								// other's change to the required counts.
								requiredSlots[i].decreaseCount(-1);
							}

							costLabel.setText(craftCount * cookCost + "");
							if (craftCount <= 0) {
								buatButton.hide();
								buatButtonDisabled.setVisible(true);
							}
						}
					} else if (popupButtons[1].isTapped()) {
						boolean allVisible = true;
						// One more craft is allowed only while every required ingredient still has
						// a count above zero.
						for (int i = 0; i < requiredSlots.length; i++) {
							if (requiredSlots[i].getCount() <= 0) {
								allVisible = false;
								break;
							}
						}

						if (allVisible) {
							buatButtonDisabled.hide();
							buatButton.setVisible(true);
							craftCount++;
							countLabel.setText("x" + craftCount);

							if (dialogState == 2) {
								popupText.setText(String.format(GameContext.getInstance().getContext().getString(R.string.popup_text_buat_resep), currentRecipe.getName(), craftCount));
							} else {
								popupText.setText(String.format(GameContext.getInstance().getContext().getString(R.string.popup_text_buat_bahan), craftCount));
							}

							for (int i = 0; i < requiredSlots.length; i++) {
								requiredSlots[i].decreaseCount(1);
							}

							costLabel.setText(craftCount * cookCost + "");
						}
					} else if (buatButton.isVisible() && buatButton.isTapped()) {
						accrueIncome();
						// Total charge is the per-craft cost times craftCount.
						BigInteger left = money.subtract(BigInteger.valueOf(cookCost * craftCount));
						if (left.compareTo(BigInteger.ZERO) >= 0) {
							money = left;
							popup.tryClose();
							// Negating marks where to return after the result: 2 becomes -2
							// (recipe panel) and 1 becomes -1 (ingredient info). The result flow
							// at 1198 and 1491 tests for these negative values.
							dialogState *= -1;
							gameMode = 0;

							for (int i = 0; i < selectedIngredientIds.length; i++) {
								if (selectedIngredientIds[i] != -1) {
									// Ingredients are consumed only after the payment succeeded.
									Ingredient.values()[selectedIngredientIds[i]].consume(craftCount);
								}
							}

							showResult(craftCount);
						} else {
							popup = PopupDialog.createDialog("Informasi", "Maaf uang anda kurang " + left.toString().substring(1));
							popup.animateIn();
						}
					} else if (popup.isCloseRequested()) {
						// A closed popup leaves no pending cost.
						cookCost = 0;
						totalCostLabel.setText("0");
					}
				}

				popup.draw(canvas);
				if (ingredientPanelOpen) {
					canvas.fillRect(0, 0, screenWidth, screenHeight, 0x000000, 180);
					craftPanel.draw(canvas);
					infoPanel.draw(canvas);
				}
			} else if (dialogState == 3) {
				canvas.fillRect(0, headerBar.getHeight(), screenWidth, screenHeight, 0, alpha);

				if (alpha < 255) {
					// Compound assignment truncates to int each frame; at 510 per second the fade
					// takes about half a second.
					alpha += 255 * 2 * deltaTime;
					if (alpha >= 255) {
						alpha = 255;
						flashAlpha = 0;
						// This runs once, on the frame alpha reaches 255.
						chatBox.showText("Ayo kita masak lagi " + currentRecipe.getName() + "-nya " + (isMale ? "Pak!" : "Bu!"), false);
						currentRecipe.updateViewNext();
						soundPlayer.playMusicWithVolume(6, audioVolume / 10f);
					}
				} else {
					// After the dark fade completes, a white flash builds over about a second,
					// then state 4 starts with all card views reset to the centre.
					flashAlpha += 255 * deltaTime;
					if (flashAlpha >= 255) {
						flashAlpha = 255;
						dialogState = 4;

						for (int i = 0; i < cardViews.length; i++) {
							cardViews[i].setX(screenWidth / 2);
							cardViews[i].setY((screenHeight - headerBar.getHeight()) / 2);
							cardViews[i].reset();
						}
					}
				}

				// The preview slides down with the fade. Alpha 0 places it at y 0 and alpha 255
				// centres it at (screenHeight - header) / 2 - 227.
				currentRecipe.drawPreview(canvas, screenWidth / 2 - 128, alpha * ((screenHeight - headerBar.getHeight()) / 2 - 227) / 255);

				canvas.fillRect(0, 0, screenWidth, screenHeight, 0xFFFFFF, flashAlpha);
				if (alpha >= 255) {
					chatBox.draw(canvas);
				}
			} else if (dialogState != 4 && dialogState != 6) {
				if (dialogState == 5) {
					resultBackground.draw(canvas, 0, headerBar.getHeight(), flashAlpha);

					for (int i = 0; i < cardViews.length; i++) {
						cardViews[i].draw(canvas);
					}

					// As flashAlpha falls from 255 to 0, the preview moves from centre to a full
					// screen height above it.
					currentRecipe.drawPreview(canvas, screenWidth / 2 - 128, (screenHeight - headerBar.getHeight()) / 2 - 227 - screenHeight * (255 - flashAlpha) / 255);
					chatBox.draw(canvas);
					if (flashAlpha > 0) {
						flashAlpha -= 255 * 2 * deltaTime;
						if (flashAlpha <= 0) {
							flashAlpha = 0;
							// Returning to the recipe panel saves and refreshes the summary once.
							dialogState = 2;
							save();
							updateRecipeSummary();
						}
					}

					headerBar.draw(canvas);
					hud.drawTicker(canvas);
				} else if (dialogState == 2) {
					canvas.fillRect(0, 0, screenWidth, screenHeight, 0x000000, 180);
					recipePanel.draw(canvas);
					craftPanel.draw(canvas);
					currentRecipe.draw(canvas, recipePanel.getX() + 121, recipePanel.getY() + 225);

					if (backButton.isTapped()) {
						dialogState = 0;
						cookPanel.setVisible(true);
						ayoCobaButton.setVisible(true);
						dialogState = 0;
						craftPanel.setY(209);
						for (int i = 0; i < bahanSlots.length; i++) {
							bahanSlots[i].setTexture(null);
						}
						for (int i = 0; i < selectedIngredientIds.length; i++) {
							selectedIngredientIds[i] = -1;
						}
					}

					if (upgradeButton.isVisible() && upgradeButton.isTapped()) {
						craftCount = 0;
						countLabel.setText("x" + craftCount);

						popup = PopupDialog.createSizedDialog(GameContext.getInstance().getContext().getString(R.string.popup_title_buat_resep), 980);
						Group content = new Group(popup.getContentX(), popup.getContentY());
						recipeIngredients = currentRecipe.getStepIngredients();
						int amounts[] = currentRecipe.getStepAmounts();
						cookCost = 0;
						availableSlots = new ProbabilityLabel[recipeIngredients.length];
						boolean craftable = true;
						for (int i = 0; i < recipeIngredients.length; i++) {
							// Labels are centred in 150 px columns. E.g. width 1080 with 3
							// ingredients gives x = 315, 465, 615.
							ProbabilityLabel craftingLabel = new ProbabilityLabel(screenWidth / 2 - recipeIngredients.length * 150 / 2 + i * 150, 300, TextElement.Alignment.TOPLEFT, "x" + amounts[i], 0xFFFFFF, 0, 0.0F, GameState.getInstance().titleFont, 35, recipeIngredients[i].getIcon(), recipeIngredients[i].getAmount(), true);
							content.addChild(craftingLabel);
							availableSlots[i] = craftingLabel;
							// Upgrade cost is the sum of each step ingredient's price times its
							// required amount.
							cookCost += (recipeIngredients[i].getPrice() * amounts[i]);

							// The upgrade can be confirmed only if stock covers every required
							// amount.
							if (amounts[i] > recipeIngredients[i].getAmount()) {
								craftable = false;
							}
						}

						requiredSlots = new ProbabilityLabel[recipeIngredients.length];
						for (int i = 0; i < recipeIngredients.length; i++) {
							ProbabilityLabel craftingLabel = new ProbabilityLabel(screenWidth / 2 - recipeIngredients.length * 150 / 2 + i * 150, 550, TextElement.Alignment.TOPLEFT, "x" + recipeIngredients[i].getAmount(), 0xFFFFFF, 0, 0.0F, GameState.getInstance().titleFont, 35, recipeIngredients[i].getIcon(), recipeIngredients[i].getAmount(), true);
							content.addChild(craftingLabel);
							requiredSlots[i] = craftingLabel;
						}
						popupText.setText(String.format(GameContext.getInstance().getContext().getString(R.string.popup_text_tingkatkan_resep), currentRecipe.getName(), "" + getInputText(), currentRecipe.getStep() + 1, "" + currentRecipe.computeX(), "" + currentRecipe.computeNextX()));
						costGroup.setY(920);
						confirmUpgradeButton.setY(990);
						confirmUpgradeButtonDisabled.setY(990);
						if (craftable) {
							confirmUpgradeButtonDisabled.hide();
							confirmUpgradeButton.setVisible(true);
						} else {
							confirmUpgradeButton.hide();
							confirmUpgradeButtonDisabled.setVisible(true);
						}
						costLabel.setText(cookCost + "");

						content.addChild(popupText);
						content.addChild(confirmUpgradeButton);
						content.addChild(confirmUpgradeButtonDisabled);
						content.addChild(costGroup);

						popup.setContent(content);
						popup.setTag("tingkatkan resep");
						popup.animateIn();
					}

					if (craftButton.isTapped()) {
						craftCount = 0;
						countLabel.setText("x" + craftCount);

						popup = PopupDialog.createSizedDialog(GameContext.getInstance().getContext().getString(R.string.popup_title_buat_resep), 680);
						Group content = new Group(popup.getContentX(), popup.getContentY());

						Ingredient[] ingredients = currentRecipe.getIngredients();
						requiredSlots = new ProbabilityLabel[ingredients.length];

						cookCost = 0;

						for (int i = 0; i < ingredients.length; i++) {
							ProbabilityLabel craftingLabel = new ProbabilityLabel(screenWidth / 2 - ingredients.length * 150 / 2 + i * 150, 250, TextElement.Alignment.TOPLEFT, "x" + ingredients[i].getAmount(), 0xFFFFFF, 0, 0.0F, GameState.getInstance().titleFont, 35, ingredients[i].getIcon(), ingredients[i].getAmount(), false);
							content.addChild(craftingLabel);
							requiredSlots[i] = craftingLabel;
							// Here cookCost is the cost of a single craft: the sum of prices
							// without amounts. The buy button multiplies it by craftCount.
							cookCost += ingredients[i].getPrice();
						}

						popupText.setText(String.format(GameContext.getInstance().getContext().getString(R.string.popup_text_buat_resep), currentRecipe.getName(), craftCount));

						popupButtons[0].setX(screenWidth / 4);
						popupButtons[1].setX((screenWidth * 3) / 4);
						popupButtons[0].setY(505);
						popupButtons[1].setY(505);
						costGroup.setY(580);
						costLabel.setText("0");
						buatButton.setY(670);
						buatButtonDisabled.setY(670);
						buatButton.hide();
						buatButtonDisabled.setVisible(true);
						countLabel.setY(530);
						content.addChild(popupText);
						content.addChild(popupButtons[0]);
						content.addChild(popupButtons[1]);
						content.addChild(buatButton);
						content.addChild(buatButtonDisabled);
						content.addChild(costGroup);
						content.addChild(countLabel);

						popup.setContent(content);
						popup.setTag("buat bahan");
						popup.animateIn();
					}
				} else if (dialogState == 1) {
					canvas.fillRect(0, 0, screenWidth, screenHeight, 0x000000, 180);
					infoPanel.draw(canvas);

					if (beliButton.isVisible()) {
						if (beliButton.isTapped()) {
							accrueIncome();
							BigInteger left = money.subtract(BigInteger.valueOf(selectedTool.getPrice()));

							if (left.compareTo(BigInteger.ZERO) >= 0) {
								money = left;
								selectedTool.setUnlocked(true);
								priceTitleLabel.setVisible(false);
								priceLabel.setVisible(false);
								infoPanel.setY(screenHeight / 2 - 247);
								beliButton.setVisible(false);
								itemEntries[selectedToolIndex].setPrice("Tersedia");
								// This reveals the next tool, keeping the rule that only the first
								// locked tool is listed.
								if (selectedToolIndex + 1 < itemEntries.length) {
									itemEntries[selectedToolIndex + 1].setVisible(true);
									maxCardHeight = itemEntries[selectedToolIndex + 1].getHeight() + itemEntries[selectedToolIndex + 1].getMargin() + itemEntries[selectedToolIndex + 1].getMargin() + 30;
								}
							} else {
								popup = PopupDialog.createDialog("Informasi", "Maaf uang anda kurang " + left.toString().substring(1));
								popup.animateIn();
							}
						}

						beliButton.draw(canvas);
					}

					if (craftButton.isVisible()) {
						if (craftButton.isTapped()) {
							craftCount = 0;
							countLabel.setText("x" + craftCount);

							popup = PopupDialog.createSizedDialog(GameContext.getInstance().getContext().getString(R.string.popup_title_buat_bahan), 680);
							Group content = new Group(popup.getContentX(), popup.getContentY());

							Ingredient[] ingredients = selectedIngredient.getIngredients();
							requiredSlots = new ProbabilityLabel[ingredients.length];

							cookCost = 0;

							for (int i = 0; i < ingredients.length; i++) {
								ProbabilityLabel craftingLabel = new ProbabilityLabel(screenWidth / 2 - ingredients.length * 150 / 2 + i * 150, 250, TextElement.Alignment.TOPLEFT, "x" + ingredients[i].getAmount(), 0xFFFFFF, 0, 0.0F, GameState.getInstance().titleFont, 35, ingredients[i].getIcon(), ingredients[i].getAmount(), false);
								content.addChild(craftingLabel);
								requiredSlots[i] = craftingLabel;
								cookCost += ingredients[i].getPrice();
							}

							popupText.setText(String.format(GameContext.getInstance().getContext().getString(R.string.popup_text_buat_bahan), craftCount));

							popupButtons[0].setX(screenWidth / 4);
							popupButtons[1].setX((screenWidth * 3) / 4);
							popupButtons[0].setY(505);
							popupButtons[1].setY(505);
							costGroup.setY(580);
							buatButton.setY(670);
							buatButtonDisabled.setY(670);
							buatButton.hide();
							buatButtonDisabled.setVisible(true);
							costLabel.setText("0");
							countLabel.setY(530);
							content.addChild(popupText);
							content.addChild(popupButtons[0]);
							content.addChild(popupButtons[1]);
							content.addChild(buatButton);
							content.addChild(buatButtonDisabled);
							content.addChild(costGroup);
							content.addChild(countLabel);

							popup.setContent(content);
							popup.setTag("buat bahan");
							popup.animateIn();
						}

						craftPanel.draw(canvas);
					}

					if (backButton.isTapped()) {
						cookPanel.setVisible(true);
						ayoCobaButton.setVisible(true);
						dialogState = 0;
						craftPanel.setY(209);
						for (int i = 0; i < bahanSlots.length; i++) {
							bahanSlots[i].setTexture(null);
						}
						for (int i = 0; i < selectedIngredientIds.length; i++) {
							selectedIngredientIds[i] = -1;
						}
					}
				} else {
					switch (gameMode) {
					case 0: {
						if (nextScene == 0) {
							for (int i = 0; i < bahanSlots.length; i++) {
								// During the tutorial, slots respond only while it waits for the
								// player to act.
								if (bahanSlots[i].isTapped() && (!isTutorial || tutorialWaiting)) {
									// Slot 4 opens the tool picker; slots 0 to 3 open the
									// ingredient picker, labelled from 1.
									if (i == 4) {
										openPicker(true, "Alat", i);
										menuIcons[3].setVisible(true);
										// The menu is shifted by -contentPanel.getY() while
										// picking, and discovered ingredients are moved by the
										// same amount. The matching moveBy(+contentPanel.getY())
										// at 1733 and 1767 undoes it, so both moves must stay
										// paired.
										menuIcons[3].setY(-contentPanel.getY());
									} else {
										openPicker(false, "Barang " + (i + 1), i);
										menuIcons[2].setVisible(true);
										menuIcons[2].setY(-contentPanel.getY() - 160);
										selectTab(pageIndex);
										for (int idx = 0; idx < ingredientItems.length; idx++) {
											Ingredient ingredient = ingredientItems[idx];
											if (ingredient.isDiscovered()) {
												ingredient.moveBy(-contentPanel.getY());
											}
										}
									}
									break;
								}
							}

							if (isTutorial) {
								if (tutorialWaiting) {
									chatBox.setTapIconsVisible(false);

									if (itemEnabled[4]) {
										// Per its use below, element [1] tells whether [0] indexes
										// Ingredient.values() (0) or Recipe.values() (1). Tutorial
										// steps 2, 3 and 4 each accept only one specific outcome.
										int[] effectiveIngredients = Cookware2.values()[selectedRecipeIndex].matchIngredients(selectedIngredientIds);
										if (tutorialStep == 2) {
											if (effectiveIngredients[1] == 0 && Ingredient.values()[effectiveIngredients[0]] == Ingredient.NASI) {
												ayoCobaButton.setVisible(true);
											} else {
												ayoCobaButton.setVisible(false);
											}
										} else if (tutorialStep == 3) {
											if (effectiveIngredients[1] == 0 && Ingredient.values()[effectiveIngredients[0]] == Ingredient.BUMBU_BAWANG) {
												ayoCobaButton.setVisible(true);
											} else {
												ayoCobaButton.setVisible(false);
											}
										} else if (tutorialStep == 4) {
											if (effectiveIngredients[1] == 1 && Recipe.values()[effectiveIngredients[0]] == Recipe.NASIGORENGPOLOS) {
												ayoCobaButton.setVisible(true);
											} else {
												ayoCobaButton.setVisible(false);
											}
										}
									} else {
										ayoCobaButton.setVisible(false);
									}

									boolean empty = true;
									for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
										if (selectedIngredientIds[idx] != -1) {
											empty = false;
											break;
										}
									}

									if (selectedRecipeIndex != -1) {
										empty = false;
									}

									// with the first tool, slots holding only the first ingredient still count as empty
									if (selectedRecipeIndex == 0) {
										// With the first tool, the loop runs to the last slot only
										// if every slot holds -1 or ingredient 0. The early stop
										// on any other id leaves empty false.
										for (int idx = 0; idx < selectedIngredientIds.length && (selectedIngredientIds[idx] == 0 || selectedIngredientIds[idx] == -1); idx++) {
											if (idx == selectedIngredientIds.length - 1) {
												empty = true;
											}
										}
									}

									if (empty) {
										playerData.setX(-20);
										playerData.setY(400);
										playerData.draw(canvas);
									}
								} else {
									// A tap advances the tutorial only after the current line has
									// finished typing.
									if (touchInput.contains(0, 0, screenWidth, screenHeight) && !chatBox.isTyping()) {
										tutorialIndex++;
										analytics.logEvent("Tutorial", "tutorial part 3", "counter chat", tutorialIndex);
										analytics.logScreen("Tutorial 3 chat:" + tutorialIndex);

										if (tutorialIndex < tutorialTexts.length) {
											// Markers pick the format arguments: 2 short
											// honorific, 4 long form, 6 both, 8 the player name,
											// 10 name plus long form.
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
											if (tutorialIndex == 3 || tutorialIndex == 6 || tutorialIndex == 9) {
												tutorialWaiting = true;
												chatBox.setTapIconsVisible(false);
											}
										} else {
											isTutorial = false;
											exitButton.setVisible(true);
											if (!IapProduct.findByProductId("tako").isOwned()) {
												// The banner is shown on the UI thread, as Android
												// views require.
												activity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														GameScene.this.showBannerAd();
													}
												});
											}
											analytics.logEvent("Tutorial", "finish tutorial", "finish", 1L);
											analytics.logScreen("masak");
											tabButtons[1].setVisible(true);
											tabButtons[2].setVisible(true);
											tabButtons[3].setVisible(true);
											tabButtons[4].setVisible(true);
											chatBox.setMbaState(0);
											chatBox.showText("Selamat datang di Dapur!\nAyo kita mulai masak! Tentukan 2 buah bahan (Minimal 1) beserta alatnya", false);
											chatBox.setTapIconsVisible(false);
										}
									}
								}
							}

							if (ayoCobaButton.isVisible() && ayoCobaButton.isTapped()) {
								// filledSlotCount includes the tool slot, so one ingredient plus a
								// tool already reaches 2. itemEnabled[4] is the tool slot.
								if (filledSlotCount >= 2) {
									if (itemEnabled[4]) {
										accrueIncome();
										BigInteger left = money.subtract(BigInteger.valueOf(cookCost));
										if (left.compareTo(BigInteger.ZERO) >= 0) {
											money = left;
											if (isTutorial) {
												tutorialIndex++;
												analytics.logEvent("Tutorial 3", "tutorial part 1", "counter chat", tutorialIndex);
												analytics.logScreen("Tutorial 3 chat:" + tutorialIndex);

												tutorialWaiting = false;
												tutorialStep++;
												ayoCobaButton.hide();
											}
											showResult(1);
										} else {
											popup = PopupDialog.createDialog("Informasi", "Uang kamu kurang " + left.toString().substring(1));
											popup.animateIn();
										}
									} else {
										popup = PopupDialog.createDialog("Informasi", "Kamu harus pakai alat");
										popup.animateIn();
									}
								} else {
									popup = PopupDialog.createDialog("Informasi", "Kamu harus pilih minimal 1 bahan dan 1 alat");
									popup.animateIn();
								}
							}
						}
					} break;

					case 1: {
						for (int i = 0; i < Recipe.total; i++) {
							Recipe recipe = Recipe.displayOrder()[i];
							if ((recipe.getRemaining() > 0 || recipe.getStep() > 0) && recipe.hasPendingDraw()) {
								recipeCategoryLabel.setText(recipe.getCategoryName());
								recipeNameLabel.setText(recipe.getShortName());
								levelLabel.setText(String.format(GameContext.getInstance().getContext().getString(R.string.text_level_resep), recipe.getStep() + 1));
								madeCountLabel.setText(String.format(GameContext.getInstance().getContext().getString(R.string.text_dibuat_resep), recipe.getRemaining() + "", recipe.getNextAmount() + ""));
								recipeDetailText.setText(recipe.getDetail());
								recipeIndexLabel.setText(String.format("%03d", i + 1) + "/" + String.format("%03d", Recipe.total));

								dialogState = 2;

								recipePanel.addChild(backButton);
								recipePanel.addChild(craftButton);
								recipePanel.addChild(upgradeButton);
								recipePanel.addChild(upgradeButtonDisabled);

								cookPanel.setVisible(false);
								ayoCobaButton.setVisible(false);

								craftPanel.setY(recipePanel.getY() + 505 - contentPanel.getY() - headerBar.getHeight());
								craftButton.setX(screenWidth * 3 / 4);
								craftButton.setVisible(true);
								currentRecipe = recipe;

								// Upgrading needs the made count to reach nextAmount. A nextAmount
								// of -1 is the top level (shown as "MAX"), and the > 0 test keeps
								// it disabled there.
								if (currentRecipe.getRemaining() >= currentRecipe.getNextAmount() && currentRecipe.getNextAmount() > 0) {
									upgradeButton.setVisible(true);
									upgradeButtonDisabled.hide();
								} else {
									upgradeButtonDisabled.setVisible(true);
									upgradeButton.hide();
								}

								Ingredient[] ingredients = recipe.getIngredients();
								selectedRecipeIndex = recipe.getTool().ordinal();
								bahanSlots[4].setTexture(recipe.getTool().getImage());
								for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
									selectedIngredientIds[idx] = -1;
								}

								for (int idx = 0; idx < ingredients.length; idx++) {
									selectedIngredientIds[idx] = ingredients[idx].getIndex();
									bahanSlots[idx].setTexture(ingredients[idx].getIcon());
								}
							}
						}

						// The lower scroll bound is negative only when the list is taller than the
						// visible area. E.g. screen 1920, panel at 300, list 2000 give
						// 1920-300-160-2000 = -540, so the list can move up 540 px.
						int value = GameState.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - 160 - recipeListHeight < 0 ? screenHeight - contentPanel.getY() - 160 - recipeListHeight : 0, 0);
						cardPanel.setY(value + 100);
						Recipe.scrollY = value + 160;
						break;
					}

					case 2: {
						if (bahanBakuTab.isIdle()) {
							selectTab(0);
						}

						if (hasilMasakTab.isIdle()) {
							selectTab(1);
						}

						for (int i = 0; i < ingredientItems.length; i++) {
							Ingredient ingredient = ingredientItems[i];
							if (ingredient.isDiscovered() && ingredient.isTapped()) {
								nameLabel.setText(ingredient.getName());
								buahLabel.setText(ingredient.getAmount() + " buah");
								iconImage.setTexture(ingredient.getIcon());
								detailText.setText(ingredient.getDetail());
								indexLabel.setText(String.format("%03d", i + 1) + "/" + String.format("%03d", Ingredient.total));

								priceTitleLabel.setVisible(false);
								priceLabel.setVisible(false);
								buahLabel.setVisible(true);
								amountTitleLabel.setVisible(true);
								infoTitleLabel.setText("Kamus Dapur");
								if (ingredient.isCraftable()) {
									categoryLabel.setText("Bahan Jadi");
									cookPanel.setVisible(false);
									ayoCobaButton.setVisible(false);
									infoPanel.setY(screenHeight / 2 - 390);
									craftPanel.setY(infoPanel.getY() + 505 - contentPanel.getY() - headerBar.getHeight());
									craftButton.setX(screenWidth / 2);
									craftButton.setVisible(true);
									beliButton.setVisible(false);
									selectedIngredient = ingredient;
									Ingredient[] ingredients = ingredient.getIngredients();
									selectedRecipeIndex = ingredient.getTool().ordinal();
									bahanSlots[4].setTexture(ingredient.getTool().getImage());
									for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
										selectedIngredientIds[idx] = -1;
									}

									for (int idx = 0; idx < ingredients.length; idx++) {
										selectedIngredientIds[idx] = ingredients[idx].getIndex();
										bahanSlots[idx].setTexture(ingredients[idx].getIcon());
									}
								} else {
									categoryLabel.setText("Bahan Baku");
									infoPanel.setY(screenHeight / 2 - 247);
									craftButton.setVisible(false);
									beliButton.setVisible(false);
								}

								infoPanel.addChild(backButton);
								infoPanel.addChild(craftButton);

								dialogState = 1;
							}
						}

						int value = GameState.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - 250 - ingredientListHeight < 0 ? screenHeight - contentPanel.getY() - 250 - ingredientListHeight : 0, 0);
						cardPanel.setY(value + 100);
						Ingredient.scrollY = value + 160;
						menuIcons[2].setY(value);
						break;
					}

					case 3: {
						for (int i = 0; i < itemEntries.length; i++) {
							if (itemEntries[i].canBuy()) {
								infoTitleLabel.setText("Kamus Alat");
								nameLabel.setText(Cookware2.values()[i].getName());
								iconImage.setTexture(Cookware2.values()[i].getImage());
								detailText.setText(Cookware2.values()[i].getLongDescription());
								indexLabel.setText(String.format("%03d", i + 1) + "/" + String.format("%03d", itemEntries.length));

								if (!Cookware2.values()[i].isUnlocked()) {
									priceTitleLabel.setVisible(true);
									priceLabel.setVisible(true);
									priceLabel.setText(Cookware2.values()[i].getPrice() + "");
									infoPanel.setY(screenHeight / 2 - 347);
									beliButton.setVisible(true);
								} else {
									priceTitleLabel.setVisible(false);
									priceLabel.setVisible(false);
									infoPanel.setY(screenHeight / 2 - 247);
									beliButton.setVisible(false);
								}

								selectedTool = Cookware2.values()[i];
								selectedToolIndex = i;
								buahLabel.setVisible(false);
								amountTitleLabel.setVisible(false);
								categoryLabel.setText("Alat Masak");
								craftButton.setVisible(false);
								infoPanel.addChild(backButton);
								infoPanel.addChild(craftButton);
								dialogState = 1;
							}
						}

						menuIcons[3].setY(GameState.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - maxCardHeight < 0 ? screenHeight - contentPanel.getY() - maxCardHeight : 0, 0));
					} break;

					case 4: {
						if (relikAjaibButton.isIdle()) {
							relikAjaibButton.setState(1);
							ingredientsTab.setState(0);
							setShowingRelics(true);
						}

						if (ingredientsTab.isIdle()) {
							ingredientsTab.setState(1);
							relikAjaibButton.setState(0);
							setShowingRelics(false);
						}

						int value = GameState.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - 410 - contentHeight < 0 ? screenHeight - contentPanel.getY() - 410 - contentHeight : 0, 0);
						cardPanel.setY(value + 100);
						menuIcons[4].setY(value);
						break;
					}

					default:
						break;
					}
				}
			} else {
				resultBackground.draw(canvas, 0, headerBar.getHeight());

				for (int i = 0; i < cardViews.length; i++) {
					cardViews[i].draw(canvas);
				}

				currentRecipe.drawPreview(canvas, screenWidth / 2 - 128, (screenHeight - headerBar.getHeight()) / 2 - 227);
				chatBox.draw(canvas);
				if (flashAlpha > 0) {
					flashAlpha -= 255 * 2 * deltaTime;
					if (flashAlpha <= 0) {
						flashAlpha = 0;
						if (isMale) {
							showSuccessEffect();
						} else {
							showSuccessEffect();
						}
						chatBox.showText("Yes, kita berhasil " + (isMale ? "Pak" : "Bu"), true);
						// The upgrade price is deducted here, when the animation completes, not
						// when the upgrade is confirmed. Offline income is added as elapsedSeconds
						// * incomePerMinute / 60, e.g. 90 s at 40 per minute adds 60, and the
						// timer is then reset so those seconds count once.
						money = money.subtract(BigInteger.valueOf(cookCost));
						currentRecipe.upgrade();
						money = money.add(BigInteger.valueOf(OfflineTimer.getInstance().getElapsedSeconds()).multiply(BigInteger.valueOf(incomePerMinute)).divide(BigInteger.valueOf(60L)));
						OfflineTimer.getInstance().reset();
						refreshMoney();
						levelLabel.setText(String.format(GameContext.getInstance().getContext().getString(R.string.text_level_resep), currentRecipe.getStep() + 1));
						madeCountLabel.setText(String.format(GameContext.getInstance().getContext().getString(R.string.text_dibuat_resep), currentRecipe.getRemaining() + "", "" + (currentRecipe.getNextAmount() == -1 ? "MAX" : "" + currentRecipe.getNextAmount())));
						if (currentRecipe.getRemaining() >= currentRecipe.getNextAmount() && currentRecipe.getNextAmount() > 0) {
							upgradeButton.setVisible(true);
							upgradeButtonDisabled.hide();
						} else {
							upgradeButtonDisabled.setVisible(true);
							upgradeButton.hide();
						}
					}
				}

				headerBar.draw(canvas);
				hud.drawTicker(canvas);
				canvas.fillRect(0, 0, screenWidth, screenHeight, 0xFFFFFF, flashAlpha);
				// A tap in state 4 shows the upgrade text, moves to 6 and drops flashAlpha to 1.
				// The next frame then takes it to 0 and still runs the completion block above, so
				// the flash is skipped but the payment and upgrade are not. A tap in state 6 moves
				// to 5 with a full flash for the exit.
				if (touchInput.contains(0, 0, screenWidth, screenHeight)) {
					if (dialogState == 4) {
						chatBox.showText(currentRecipe.getName() + " berhasil ditingkatkan. Penghasilan koin per menit meningkat dari +" + currentRecipe.computeX()
								+ "/mnt meningkat jadi +" + currentRecipe.computeNextX() + "/mnt", true);
						dialogState = 6;
						if (flashAlpha > 0) {
							flashAlpha = 1;
						}
					} else {
						dialogState = 5;
						flashAlpha = 255;
					}
				}
			}

			if (gameMode == 0
				|| (gameMode == 2 && dialogState == -1)
				|| (gameMode == 1 && dialogState == -2)) {
				// nextScene drives the result sequence: -4/-3 flash, then 2 (reveal, with a 1 s
				// wait), 3 (result shown, tap to continue), 4 (fade out) and back to 0. 1 and -2
				// are the darken and flash-in steps.
				switch (nextScene) {
				case -3: {
					canvas.fillRect(0, headerBar.getHeight(), screenWidth, screenHeight, 0, alpha);

					if (craftSelection[0] != -1) {
						resultBackground.draw(canvas, screenWidth / 2 - resultBackground.getWidth() / 2, headerBar.getHeight() + (screenHeight - headerBar.getHeight() - 200) / 2 - resultBackground.getHeight() / 2);
						if (craftSelection[1] == 1) {
							for (int i = 0; i < cardViews.length; i++) {
								cardViews[i].draw(canvas);
							}

							Recipe.values()[craftSelection[0]].drawPreview(canvas, screenWidth / 2 - 128, (screenHeight - headerBar.getHeight()) / 2 - 227);
						} else {
							for (int i = 0; i < ingredientCardViews.length; i++) {
								ingredientCardViews[i].draw(canvas);
							}

							plus1Text.draw(canvas);
							gainLabel.draw(canvas);
							Ingredient.values()[craftSelection[0]].draw(canvas);
						}
					} else {
						// Tiles are 384 px. One extra column and three extra rows, starting one
						// tile before the origin, keep the screen covered while backgroundScroll
						// shifts them up to 384 px. The scroll wraps at 384, so the pattern
						// repeats without a seam.
						for (int i = 0; i < screenWidth / 384 + 1; i++) {
							for (int j = 0; j < (screenHeight - headerBar.getHeight()) / 384 + 3; j++) {
								backgroundTile.draw(canvas, (i - 1) * 384 + (int) backgroundScroll, (j - 1) * 384 + headerBar.getHeight() + (int) backgroundScroll);
							}
						}

						backgroundScroll += 64 * deltaTime;
						if (backgroundScroll >= 384) {
							backgroundScroll -= 384;
						}

						if (dishImage != null) {
							dishImage.draw(canvas, screenWidth / 2 - 93, (screenHeight - headerBar.getHeight()) / 2 - 93);
						} else {
							dishAnimation.draw(canvas, screenWidth / 2 - 93, (screenHeight - headerBar.getHeight()) / 2 - 93);
						}
					}
					craftPanel.draw(canvas);
					headerBar.draw(canvas);
					hud.drawTicker(canvas);
				} break;

				case -2: {
					canvas.fillRect(0, headerBar.getHeight(), screenWidth, screenHeight, 0, alpha);
				} break;

				case 1: {
					canvas.fillRect(0, headerBar.getHeight(), screenWidth, screenHeight, 0, alpha);

					alpha += frameStep(255 * 2);
					if (alpha > 255) {
						alpha = 255;
					}
				} break;

				case 2: {
					canvas.fillRect(0, headerBar.getHeight(), screenWidth, screenHeight, 0, alpha);

					for (int i = 0; i < screenWidth / 384 + 1; i++) {
						for (int j = 0; j < (screenHeight - headerBar.getHeight()) / 384 + 3; j++) {
							if (craftSelection[0] != -1) {
								// The alternate tile moves with y decreasing, so it drifts the
								// opposite vertical way from the plain tile.
								backgroundTileAlt.draw(canvas, (i - 1) * 384 + (int) backgroundScroll, (j - 1) * 384 + headerBar.getHeight() - (int) backgroundScroll);
							} else {
								backgroundTile.draw(canvas, (i - 1) * 384 + (int) backgroundScroll, (j - 1) * 384 + headerBar.getHeight() + (int) backgroundScroll);
							}
						}
					}

					backgroundScroll += 64 * deltaTime;
					if (backgroundScroll >= 384) {
						backgroundScroll -= 384;
					}

					if (craftSelection[0] != -1) {
						// craftTimer starts at 1 (1630) and counts down, so taps are ignored for
						// about a second after the reveal.
						if (craftTimer < 0) {
							flashAlpha -= frameStep(255 * 2);
							if (flashAlpha < 0) {
								flashAlpha = 0;
							}

							if (touchInput.contains(0, 0, screenWidth, screenHeight) && !craftLocked) {
								alpha = 0;
								nextScene = 3;
								soundPlayer.playMusicFadeIn(1, audioVolume / 10f);

								if (craftSelection[1] == 1) {
									Recipe recipe = Recipe.values()[craftSelection[0]];
									recipe.updateViewState();
									chatBox.showText("Sekarang jumlah resep " + recipe.getName() + " ada " + recipe.getRemaining() + " buah.", true);
								} else {
									Tween tween = new Sequence(new Tween[]{Tween.slideX(gainLabel, screenWidth / 4, .3f).setDelay(9),
											Tween.slideY(Ingredient.values()[craftSelection[0]].getLabel(), (screenHeight - headerBar.getHeight()) / 2 - 97, .3f)});
									tween.addListener(new TweenListener() {

										@Override
										public void onEnd(Tween finished) {
											// pendingCount is the amount the ingredient should end
											// at once the whole gain animation has played. It is
											// applied directly at 1520 if the player leaves before
											// the tweens finish.
											pendingCount = Ingredient.values()[craftSelection[0]].getAmount() + pendingGains;
											if (pendingGains == 1) {
												Tween slideOut = Tween.slideX(gainLabel, (screenWidth * 3) / 4, .3f).setDelay(13);
												slideOut.addListener(new TweenListener() {

													@Override
													public void onEnd(Tween ended) {
														gainLabel.hide();
														Ingredient.values()[craftSelection[0]].increment();
														Ingredient.values()[craftSelection[0]].updateLabel();
														Tween.slideX(Ingredient.values()[craftSelection[0]].getLabel(), screenWidth / 2 - 72, .3f).start();
														Ingredient value = Ingredient.values()[craftSelection[0]];
														chatBox.showText("Sekarang jumlah bahan " + value.getName() + " ada " + value.getAmount() + " buah.", true);
														if (gameMode == 2) {
															selectTab(pageIndex);
														}
													}
												});
												slideOut.start();
												activeTween = slideOut;
											} else {
												plus1Text.setX(screenWidth / 4);
												plus1Text.setY(gainLabel.getY());
												plus1Text.setVisible(true);
												plus1Text.refreshImage(Ingredient.values()[craftSelection[0]].getIcon());
												plus1Text.setText("+1");
												Sequence change = new Sequence(new Tween[]{Tween.slideX(plus1Text, (screenWidth * 3) / 4, .3f).setDelay(13),
														Tween.slideX(plus1Text, screenWidth / 4, 0.0F)}, pendingGains);
												change.addStepListener(new Sequence.StepListener() {
													int count = 0;

													@Override
													public void onStep(int step) {
														// Each repeat of the step-0 tween bumps count. From
														// the second repeat on, one unit is added to the
														// stock, and the label shows what is left. With
														// pendingGains 3: repeat 1 shows "+2", repeat 2 adds
														// one and shows "+1", repeat 3 adds one more, and
														// the final slide-out adds the third, so exactly
														// pendingGains units are added.
														if (step == 0) {
															count++;
															if (count > 1) {
																Ingredient.values()[craftSelection[0]].increment();
																Ingredient.values()[craftSelection[0]].updateLabel();
															}
															if (pendingGains != count) {
																gainLabel.setText("+" + (pendingGains - count));
															}
														}
													}
												});
												change.addListener(new TweenListener() {

													@Override
													public void onEnd(Tween ended) {
														if (plus1Text != null) {
															plus1Text.hide();
														}
														Tween slideOut = Tween.slideX(gainLabel, (screenWidth * 3) / 4, .3f).setDelay(13);
														slideOut.addListener(new TweenListener() {

															@Override
															public void onEnd(Tween done) {
																gainLabel.hide();
																Ingredient.values()[craftSelection[0]].increment();
																Ingredient.values()[craftSelection[0]].updateLabel();
																Tween.slideX(Ingredient.values()[craftSelection[0]].getLabel(), screenWidth / 2 - 72, .3f).start();
																Ingredient value = Ingredient.values()[craftSelection[0]];
																chatBox.showText("Sekarang jumlah bahan " + value.getName() + " ada " + value.getAmount() + " buah.", true);
																if (gameMode == 2) {
																	selectTab(pageIndex);
																}
															}
														});
														slideOut.start();
														activeTween = slideOut;
													}
												});
												change.start();
												activeTween = change;
											}
										}
									});
									tween.start();
									activeTween = tween;
								}
							}
						} else {
							craftTimer -= deltaTime;
						}

						resultBackground.draw(canvas, screenWidth / 2 - resultBackground.getWidth() / 2, headerBar.getHeight() + (screenHeight - headerBar.getHeight() - 200) / 2 - resultBackground.getHeight() / 2, flashAlpha);

						if (craftSelection[1] == 1) {
							for (int i = 0; i < cardViews.length; i++) {
								cardViews[i].draw(canvas);
							}

							Recipe.values()[craftSelection[0]].drawPreview(canvas, screenWidth / 2 - 128, (screenHeight - headerBar.getHeight()) / 2 - 227);
						} else {
							for (int i = 0; i < ingredientCardViews.length; i++) {
								ingredientCardViews[i].draw(canvas);
							}

							plus1Text.draw(canvas);
							gainLabel.draw(canvas);
							Ingredient.values()[craftSelection[0]].draw(canvas);
						}
					} else {
						if (dishImage != null) {
							dishImage.draw(canvas, screenWidth / 2 - 93, (screenHeight - headerBar.getHeight()) / 2 - 93);
						} else {
							dishAnimation.draw(canvas, screenWidth / 2 - 93, (screenHeight - headerBar.getHeight()) / 2 - 93);
						}

						// The failure branch: a tap returns every slotted ingredient to stock (the
						// increment below), but the money spent on the attempt is not returned.
						craftTimer = 0;
						flashAlpha = 0;

						if (touchInput.contains(0, 0, screenWidth, screenHeight)) {
							attemptCount++;
							refreshTrophies();

							analytics.logEvent("Crafting", "Try Craft", "nPercobaan", attemptCount);
							analytics.logEvent("Crafting", "Failed Craft", "failed", 1L);
							attemptLabel.setText("Percobaan " + attemptCount);
							cookCost = 0;
							totalCostLabel.setText("0");

							nextScene = 4;
							alpha = 255;
							soundPlayer.playMusicFadeIn(1, audioVolume / 10f);
							cookPanel.setVisible(true);
							ayoCobaButton.setVisible(true);
							craftPanel.setY(209);
							Tween.slideY(craftPanel, 139, 1.0F).start();
							chatBox.setMbaState(0);
							chatBox.showText("Selamat datang di Dapur!\nAyo kita mulai masak! Tentukan 2 buah bahan (Minimal 1) beserta alatnya", false);

							filledSlotCount = 0;
							itemEnabled = new boolean[5];

							for (int i = 0; i < bahanSlots.length; i++) {
								bahanSlots[i].setTexture(null);
							}
							for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
								if (selectedIngredientIds[idx] != -1) {
									Ingredient.values()[selectedIngredientIds[idx]].increment();
									selectedIngredientIds[idx] = -1;
								}
							}
						}
					}

					craftPanel.draw(canvas);

					headerBar.draw(canvas);
					hud.drawTicker(canvas);
				} break;

				case 3: {
					for (int i = 0; i < screenWidth / 384 + 1; i++) {
						for (int j = 0; j < (screenHeight - headerBar.getHeight()) / 384 + 3; j++) {
							if (craftSelection[0] != -1) {
								backgroundTileAlt.draw(canvas, (i - 1) * 384 + (int) backgroundScroll, (j - 1) * 384 + headerBar.getHeight() - (int) backgroundScroll);
							} else {
								backgroundTile.draw(canvas, (i - 1) * 384 + (int) backgroundScroll, (j - 1) * 384 + headerBar.getHeight() + (int) backgroundScroll);
							}
						}
					}

					backgroundScroll += 64 * deltaTime;
					if (backgroundScroll >= 384) {
						backgroundScroll -= 384;
					}

					flashAlpha -= frameStep(255 * 2);
					if (flashAlpha < 0) {
						flashAlpha = 0;
					}

					resultBackground.draw(canvas, screenWidth / 2 - resultBackground.getWidth() / 2, headerBar.getHeight() + (screenHeight - headerBar.getHeight() - 200) / 2 - resultBackground.getHeight() / 2, flashAlpha);
					if (craftSelection[1] == 1) {
						for (int i = 0; i < cardViews.length; i++) {
							cardViews[i].draw(canvas);
						}

						Recipe.values()[craftSelection[0]].drawPreview(canvas, screenWidth / 2 - 128, (screenHeight - headerBar.getHeight()) / 2 - 227);
					} else {
						for (int i = 0; i < ingredientCardViews.length; i++) {
							ingredientCardViews[i].draw(canvas);
						}

						plus1Text.draw(canvas);
						gainLabel.draw(canvas);
						Ingredient.values()[craftSelection[0]].draw(canvas);
					}

					if (craftTimer <= 0 && flashAlpha <= 0 && touchInput.contains(0, 0, screenWidth, screenHeight)) {
						// The negative dialogState set at 498 decides where a tap returns to: -2
						// reopens the recipe panel, -1 the ingredient info, anything else the
						// kitchen.
						if (dialogState == -2) {
							craftPanel.setY(infoPanel.getY() + 505 - contentPanel.getY() - headerBar.getHeight());
							soundPlayer.playMusicFadeIn(1, audioVolume / 10f);
							dialogState = 2;
							craftCount = 0;
							countLabel.setText("x" + craftCount);

							buatButton.hide();
							buatButtonDisabled.setVisible(true);
							gameMode = 1;

							madeCountLabel.setText(String.format(GameContext.getInstance().getContext().getString(R.string.text_dibuat_resep), currentRecipe.getRemaining() + "", "" + (currentRecipe.getNextAmount() == -1 ? "MAX" : "" + currentRecipe.getNextAmount())));

							if (currentRecipe.getRemaining() >= currentRecipe.getNextAmount() && currentRecipe.getNextAmount() > 0) {
								upgradeButton.setVisible(true);
								upgradeButtonDisabled.hide();
							} else {
								upgradeButtonDisabled.setVisible(true);
								upgradeButton.hide();
							}
						} else if (dialogState == -1) {
							craftPanel.setY(infoPanel.getY() + 505 - contentPanel.getY() - headerBar.getHeight());
							soundPlayer.playMusicFadeIn(1, audioVolume / 10f);
							dialogState = 1;
							// finish the running gain animation at once
							if (activeTween.state != Tween.State.ENDED) {
								while (activeTween.state != Tween.State.ENDED) {
									activeTween.update();
								}
								Ingredient.values()[craftSelection[0]].setAmount(pendingCount);
							}

							craftCount = 0;
							countLabel.setText("x" + craftCount);
							buatButton.hide();
							buatButtonDisabled.setVisible(true);
							gameMode = 2;
							buahLabel.setText(Ingredient.values()[craftSelection[0]].getAmount() + " buah");
							selectTab(pageIndex);
						} else {
							// After a successful kitchen cook, slots are cleared without returning
							// ingredients, because they were taken from stock when picked.
							for (int i = 0; i < bahanSlots.length; i++) {
								bahanSlots[i].setTexture(null);
							}
							for (int i = 0; i < selectedIngredientIds.length; i++) {
								selectedIngredientIds[i] = -1;
							}

							attemptCount++;
							attemptLabel.setText("Percobaan " + attemptCount);
							cookCost = 0;
							totalCostLabel.setText("0");

							nextScene = 4;
							alpha = 255;
							soundPlayer.playMusicFadeIn(1, audioVolume / 10f);

							if (isTutorial) {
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
							} else {
								chatBox.setMbaState(0);
								chatBox.showText("Selamat datang di Dapur!\nAyo kita mulai masak! Tentukan 2 buah bahan (Minimal 1) beserta alatnya", false);
							}

							filledSlotCount = 0;
							itemEnabled = new boolean[5];

							cookPanel.setVisible(true);
							ayoCobaButton.setVisible(true);
							craftPanel.setY(209);
							Tween.slideY(craftPanel, 139, 1.0F).start();
						}

						// Progress is saved after every result, whichever panel it returns to.
						save();
					}

					craftPanel.draw(canvas);

					headerBar.draw(canvas);
					hud.drawTicker(canvas);

					canvas.fillRect(0, headerBar.getHeight(), screenWidth, screenHeight, 0, alpha);
				} break;

				case 4: {
					canvas.fillRect(0, headerBar.getHeight(), screenWidth, screenHeight, 0, alpha);

					// The dark overlay fades out over about one second before returning to the
					// idle kitchen.
					alpha -= frameStep(255);
					if (alpha < 0) {
						alpha = 0;

						nextScene = 0;
					}
				} break;

				default:
					break;
				}

				chatBox.draw(canvas);
				switch (nextScene) {
				case -4:
				case -3: {
					canvas.fillRect(0, 0, screenWidth, screenHeight, 0xFFFFFF, flashAlpha);

					// The white flash fades in about half a second, then the reveal starts with a
					// 1 s wait and input unlocked.
					flashAlpha -= frameStep(255 * 2);

					if (flashAlpha < 0) {
						flashAlpha = 255;
						nextScene = 2;
						craftTimer = 1;
						craftLocked = false;
					}
				} break;

				case -2: {
					canvas.fillRect(0, 0, screenWidth, screenHeight, 0xFFFFFF, flashAlpha);

					flashAlpha += frameStep(255 * 2);

					if (flashAlpha > 255) {
						flashAlpha = 255;
					}
				} break;

				default:
					break;
				}
			}
		} else if (phase == 1) {

			// 15 x 15 tiles of 192 px cover 2880 x 2880 px regardless of screen size.
			for (int i = 0; i < 15; i++) {
				for (int j = 0; j < 15; j++) {
					tileBackground.draw(canvas, i * 192, j * 192);
				}
			}

			if (isToolPhase) {
				int y = menuIcons[3].getY();

				// The scroll offset is added to the stored y only for this frame; y is put back at
				// 1681 so the offset does not accumulate.
				menuIcons[3].setY(GameState.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - maxCardHeight < 0 ? screenHeight - contentPanel.getY() - maxCardHeight : 0, 0) + y);
				menuIcons[3].draw(canvas);

				for (int i = 0; i < itemEntries.length; i++) {
					if (itemEntries[i].canBuy()) {
						// A slot is counted in filledSlotCount only the first time it is filled,
						// so re-picking a tool does not raise the count.
						if (!itemEnabled[activeSlot]) {
							filledSlotCount++;
						}
						bahanSlots[activeSlot].setTexture(Cookware2.values()[i].getImage());
						for (int j = 0; j < itemEntries.length; j++) {
							itemEntries[j].setInfoText("Pakai");
						}
						selectedRecipeIndex = i;
						phase = 0;
						itemEnabled[activeSlot] = true;
						menuIcons[3].setVisible(false);
						menuIcons[3].setY(0);
						break;
					}
				}

				menuIcons[3].setY(y);
			} else {
				if (bahanBakuTab.isIdle()) {
					selectTab(0);
					for (int i = 0; i < ingredientItems.length; i++) {
						Ingredient ingredient = ingredientItems[i];
						if (ingredient.isDiscovered()) {
							ingredient.moveBy(-contentPanel.getY());
						}
					}
				} else if (hasilMasakTab.isIdle()) {
					selectTab(1);
					for (int i = 0; i < ingredientItems.length; i++) {
						Ingredient ingredient = ingredientItems[i];
						if (ingredient.isDiscovered()) {
							ingredient.moveBy(-contentPanel.getY());
						}
					}
				}

				int scroll = Ingredient.scrollY = GameState.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - ingredientListHeight < 0 ? screenHeight - contentPanel.getY() - ingredientListHeight : 0, 0);
				int y = menuIcons[2].getY();
				menuIcons[2].setY(scroll + y);
				menuIcons[2].draw(canvas);
				menuIcons[2].setY(y);

				for (int i = 0; i < ingredientItems.length; i++) {
					Ingredient ingredient = ingredientItems[i];

					if (ingredient.isPicked()) {
						// The first pick for a slot takes one unit from stock and counts the slot
						// as filled. Replacing a pick returns the old ingredient and removes its
						// price from cookCost before the new one is taken.
						// selectedIngredientIds[activeSlot] must not be -1 when the slot is
						// already enabled.
						if (!itemEnabled[activeSlot]) {
							ingredient.decrement();
							filledSlotCount++;
						} else {
							if (selectedIngredientIds[activeSlot] != -1) {
								Ingredient.values()[selectedIngredientIds[activeSlot]].increment();
							}

							cookCost -= Ingredient.values()[selectedIngredientIds[activeSlot]].getPrice();
							ingredient.decrement();
						}
						cookCost += ingredient.getPrice();

						totalCostLabel.setText(cookCost + "");
						selectedIngredientIds[activeSlot] = ingredient.getIndex();
						bahanSlots[activeSlot].setTexture(ingredientItems[i].getIcon());
						phase = 0;
						itemEnabled[activeSlot] = true;
						menuIcons[2].setVisible(false);
						menuIcons[2].setY(0);

						// All ingredients are moved back, not just the discovered ones that were
						// shifted when the picker opened.
						for (Ingredient ig : Ingredient.values()) {
							ig.moveBy(contentPanel.getY());
						}
						break;
					} else {
						ingredient.draw(canvas);
					}
				}
			}

			floorLayer.draw(canvas);

			// Closing the ingredient picker empties the slot outright, giving the ingredient back
			// and removing its price. Closing the tool picker only restores the entry labels.
			if (closeIcon.isTapped()) {
				phase = 0;
				if (isToolPhase) {
					menuIcons[3].setVisible(false);
					for (int i = 0; i < itemEntries.length; i++) {
						itemEntries[i].setInfoText("Info");
						itemEntries[i].release();
					}
					menuIcons[3].setY(0);
				} else {
					menuIcons[2].setVisible(false);
					menuIcons[2].setY(0);
					if (selectedIngredientIds[activeSlot] != -1) {
						Ingredient.values()[selectedIngredientIds[activeSlot]].increment();
						cookCost -= Ingredient.values()[selectedIngredientIds[activeSlot]].getPrice();
						filledSlotCount--;
						selectedIngredientIds[activeSlot] = -1;
						itemEnabled[activeSlot] = false;
						totalCostLabel.setText(cookCost + "");
						bahanSlots[activeSlot].setTexture(null);
					}

					for (Ingredient ig : Ingredient.values()) {
						ig.moveBy(contentPanel.getY());
					}
				}
			}
		}
	}

}
