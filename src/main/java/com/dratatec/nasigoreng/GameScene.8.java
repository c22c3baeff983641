package com.dratatec.nasigoreng;

import android.widget.TextView;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.SplashScreen;
import com.dratatec.engine.analytics.Analytics;
import com.dratatec.sound.SoundManager;
import com.dratatec.engine.graphics.Action;
import com.dratatec.engine.graphics.ActionListener;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Sequence;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.UIElement;

import java.math.BigInteger;

public class GameScene extends BaseActivity implements TextView.OnEditorActionListener, FacebookCallback<LoginResult>, com.google.android.gms.ads.reward.RewardedVideoAdListener, CallbackSource.Callback
{
	private Camera canvas;
	private SoundManager soundPlayer;
	private GameActivity activity;
	private EventLogger achievements;
	private SplashScreen renderer;
	
	//Sprites and scene graph
	private Image logoImage;
	private Image overlayImage;
	private Button2 chatWindow;
	private Group backgroundSprite;
	private Group headerBar2;
	
	private Label scoreLabel;
	private Button2[] ingredients;
	
	//Store elements
	private Texture bgTile;
	private Image shopBox;
	private ShopItem[] itemSlots;
	private Label itemNameLabel;
	private Label itemDescLabel;
	private Group itemGrid;
	private Group pointerLayer;
	private Label timerLabel;
	private Button2 closeButton2;
	
	public static int textSize;
	private int screenWidth;
	
	//Tutorial stuffs
	private String[] tutorialTexts;
	private int[] tutorialMarkers;
	private int[] tutorialExpressions;
	private int tutorialIndex;
	
	private Label analyticsLog;
	
	//Chat and Talk box stuffs
	private ContentPanel chatBox;
	private Label emailView;
	private Button2 nameOkButton;
	private Button2 maleButton;
	private Button2 femaleButton;
	private String playerName;
	
	private long startTime;
	private boolean isOffline;
	
	private boolean adFree;
	
	//Game States
	private int phase;
	private boolean isTutorial;
	private boolean paused;
	private boolean isMale;
	
	private BigInteger money;
	private int bonusScore;
	private int scrollOffset;
	private Objective[] achievementItems;
	
	private int baseScore = GameContext.getInstance().randomRange(100, 200);
	
	//Counters
	private int animDelay = 50;
	/**
	 * rawScore starts at minus baseScore so getOffsetScore reports 0 before anything is set; the
	 * real score is never stored directly.
	 */
	private int rawScore = -baseScore;
	private int boostTicks = 0;
	private long eventStartTime;
	
	private int autosaveTime;
	
	//Rate
	private int incomePerMinute;
	
	//Ad View
	public com.google.android.gms.ads.reward.RewardedVideoAd adView;
	
	//Analytics Object
	private Analytics analytics;
	
	/**
	 * Intro state machine driven by phase: -1 starts the logo fade (-2), its end sets -10, which
	 * arms a one-second wait (-11), then the logo slides out (-12). Each call either starts the
	 * next step once or just draws.
	 */
	private void runIntroSequence()
	{
		if (phase == -1)
		{
			// Moving to -2 before starting the sequence makes later calls take the draw-only
			// branch instead of starting another fade.
			phase = -2;
			Action logoSequence = new Sequence(new Action[] { Action.delay(1.5F), Action.fade(renderer, 0, 1.0F), Action.delay(1.5F) });
			logoSequence.setListener(new ActionListener()
			{
				@Override
				public void onFinish(Action action)
				{
					// Swaps the splash music for track 0 once the splash sequence finishes.
					soundPlayer.playMusic(0);
					phase = -10;
				}
			});
			logoSequence.start();
			renderer.draw(canvas);
			soundPlayer.playMusic(2);
			PlayGamesManager.getInstance().connect();
		}
		else if (phase == -12)
		{
			Notice.value = Session.getInstance().compute(0, 1.0F);
			logoImage.draw(canvas);
		}
		else if (phase == -11)
		{
			logoImage.draw(canvas);
		}
		else if (phase == -10)
		{
			// Same guard: -11 only draws while the one-second delay runs, so the slide is started
			// once.
			phase = -11;
			Action sequence = Action.delay(1.0F);
			sequence.setListener(new ActionListener()
			{
				@Override
				public void onFinish(Action action)
				{
					phase = -12;
					//slide the logo up and out of the screen
					Sequence sge = new Sequence(new Action[]{Action.moveToY(logoImage, -logoImage.getHeight() * 4, 1.0F)});
					sge.setListener(new ActionListener()
					{
						@Override
						public void onFinish(Action action)
						{
							// First run goes to tutorial part 1, no discovered ingredient to
							// hands-on phase 0, no started recipe to tutorial part 2, otherwise
							// the resume screen.
							if(Session.getInstance().isFirstRun())
							{
								phase = -4;
								chatWindow.highlight();
								tutorialTexts = GameContext.getInstance().getResources().getStringArray(R.array.text_tutorial_1);
								tutorialMarkers = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_marker_1);
								tutorialExpressions = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_ekspresi_1);
								tutorialIndex = 0;
								nameOkButton = new Button2(new Texture("ui/textbox.png"),
									null, screenWidth / 2, 230, UIElement.Alignment.TOP);
								emailView = new Label(screenWidth / 2, 270, "", Session.getInstance().boldFont, 0, 50);
								emailView.setAlignment(UIElement.Alignment.TOP);
								playerName = "";
								
								chatBox = new ContentPanel(tutorialTexts[0], "Mba Purnama");
								chatBox.setShowing(true);
								chatBox.reveal();
								chatBox.setExpression(tutorialExpressions[tutorialIndex]);

								Texture male_female_button_texture = new Texture("ui/button/ui_btnBesarBgt.png");
								maleButton = new ActionButton(male_female_button_texture,
									null, screenWidth / 4, 200, UIElement.Alignment.TOP, textSize, "Bapak", 16777215, 0, 0.0F, Session.getInstance().titleFont, 35);
								femaleButton = new ActionButton(male_female_button_texture,
									null, screenWidth * 3 / 4, 200, UIElement.Alignment.TOP, textSize, "Ibu", 16777215, 0, 0.0F, Session.getInstance().titleFont, 35);
								isTutorial = true;
								timerLabel.highlight();
								
								//-------------- Hitting Analytics ---------------
								analytics.logEvent("Tutorial", "tutorial part 1", "counter chat", tutorialIndex);
								// Concatenates the index, so index 0 logs "Tutorial 10".
								analytics.logScreen("Tutorial 1" + tutorialIndex);
								headerBar2.setVisible(true);
								backgroundSprite.setVisible(true);
							}
							else
							{
								if(Ingredient.countDiscovered() == 0)
								{
									isTutorial = true;
									backgroundSprite.setVisible(true);
									headerBar2.setVisible(true);
									timerLabel.highlight();
									phase = 0;
									chatWindow.highlight();
									// The highlighted ingredients depend on boostTicks, so
									// ingredients needs at least four entries.
									if(boostTicks == 0)
									{
										ingredients[0].highlight();
										ingredients[2].highlight();
										ingredients[3].highlight();
									}
									else
									{
										ingredients[1].highlight();
										ingredients[2].highlight();
										ingredients[3].highlight();
									}
									if(getTotalScore() < 10)
									{
										setScore(10);
										scoreLabel.setText(""+ (bonusScore + baseScore));
									}
									boostTicks++;
								}
								else if(Recipe.countStarted() == 0)
								{
									isTutorial = true;
									phase = -4;
									chatWindow.highlight();
									tutorialTexts = GameContext.getInstance().getResources().getStringArray(R.array.text_tutorial_2);
									tutorialMarkers = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_marker_2);
									tutorialExpressions = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_ekspresi_2);
									tutorialIndex = 0;

									if(isMale)
									{
										// tutorialTexts[0] holds a placeholder for the honorific.
										chatBox = new ContentPanel(String.format(tutorialTexts[0], "Pak"), "Mba Purnama");
									} else {
										chatBox = new ContentPanel(String.format(tutorialTexts[0], "Bu"), "Mba Purnama");
									}
									chatBox.setShowing(true);
									chatBox.reveal();
									chatBox.setExpression(tutorialExpressions[tutorialIndex]);
									
									//---------- Hitting Analytics ----------
									analytics.logEvent("Tutorial", "tutorial part 2", "counter chat", tutorialIndex);
									analytics.logScreen("Tutorial 2" + tutorialIndex);
									// Setting 1 makes the later phase-0 path highlight ingredients
									// 1, 2 and 3.
									boostTicks = 1;
									headerBar2.setVisible(true);
									backgroundSprite.setVisible(true);
								}
								else
								{
									showResumeScreen();
								}
							}
						}
					});
					sge.start();
				}
			});
			sequence.start();

			logoImage.draw(canvas);
		}
		else if (phase == -2)
		{
			logoImage.draw(canvas);
			renderer.draw(canvas);
		}
	}
	
	/**
	 * Pays time-based income, raises the bonus score and greets the player with a summary.
	 */
	private void showResumeScreen()
	{
		phase = -3;
		headerBar2.setVisible(true);
		backgroundSprite.setVisible(true);
		analytics.logScreen("Gameplay");
		
		long totalTimeSpent = TimeTracker.getInstance().getElapsedSeconds();

		long diff = 0;
		
		if(isOffline)
		{
			diff = (System.currentTimeMillis() - startTime) / 1000;
			//offline time is capped at four hours
			if(diff > 14400)
			{
				diff = 14400;
			}
		}
		
		if(adFree)
		{
			achievements.unlock(101);
		}

		updateCoinRate();
		// Earned while tracked: seconds times the per-minute rate over 60, truncated. 600 s at 120
		// per minute gives 1200.
		BigInteger bonusMoney = BigInteger.valueOf(totalTimeSpent).multiply(BigInteger.valueOf(incomePerMinute)).divide(BigInteger.valueOf(60L));

		if(isOffline && !adFree)
		{
			// Offline players without ad-free get the smaller of tracked time and capped offline
			// time paid again on top.
			if(totalTimeSpent < diff)
			{
				bonusMoney = bonusMoney.add(BigInteger.valueOf(totalTimeSpent).multiply(BigInteger.valueOf(incomePerMinute)).divide(BigInteger.valueOf(60L)));
			}
			else 
			{
				bonusMoney = bonusMoney.add(BigInteger.valueOf(diff).multiply(BigInteger.valueOf(incomePerMinute)).divide(BigInteger.valueOf(60L)));
			}
		}
		
		money = money.add(bonusMoney);
		// Adds one point per 180 elapsed seconds, clamped so bonusScore plus baseScore never
		// passes animDelay. 900 s adds 5.
		if(bonusScore + baseScore < animDelay)
		{
			bonusScore += (TimeTracker.getInstance().getElapsedSeconds() / 180);
			if(bonusScore + baseScore > animDelay)
			{
				bonusScore = animDelay - baseScore;
			}
		}
		else 
		{
			timerLabel.highlight();
		}
		scoreLabel.setText(""+ (bonusScore + baseScore));
		
		String offlineIncome = bonusMoney.toString();

		// Indexed by Session.getTimeOfDay(), which must stay within 0 to 3.
		String[] sTimeDay = new String[]{"Pagi", "Siang", "Sore", "Malam"};
		if(isMale)
		{
			// Format arguments in order: greeting, short honorific, full honorific, income with
			// thousand separators.
			chatBox = new ContentPanel(String.format(GameContext.getInstance().getResources().getString(R.string.text_resume), sTimeDay[Session.getTimeOfDay()], "Pak", "Bapak", Session.getInstance().addThousandSeparators(offlineIncome)), "Mba Purnama");
			// Greeting sound ids are 24 plus the time-of-day index, so the four greetings map to
			// 24 to 27; the last id differs by gender.
			soundPlayer.playSequence(new int[]{Session.getTimeOfDay() + 24, 30, 29});
		} else {
			chatBox = new ContentPanel(String.format(GameContext.getInstance().getResources().getString(R.string.text_resume), sTimeDay[Session.getTimeOfDay()], "Bu", "Ibu", Session.getInstance().addThousandSeparators(offlineIncome)), "Mba Purnama");
			soundPlayer.playSequence(new int[]{Session.getTimeOfDay() + 24, 30, 28});
		}

		chatBox.setShowing(true);
		chatBox.reveal();
		Session.getInstance().resetScroll();
		
		// Owning "tako" skips ads entirely, shows "Forever" and unlocks achievement 101.
		if(!adFree && !Purchase.findByProductId("tako").isOwned())
		{
			//------- Ad Section ---------
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					requestAd();
				}
			});
			//----------------------------
		}
		else if(Purchase.findByProductId("tako").isOwned())
		{
			analyticsLog.setText("Forever");
			achievements.unlock(101);
		}
	}

	private void buildShopPanel()
	{
		int cursorY = 0;
		bgTile = new Texture("ui/iap/UI_bgTilesKrem.png");
		// Starts below the header bar.
		pointerLayer = new Group(0, headerBar2.getHeight());
		
		shopBox = new Image("ui/iap/UI_blue-box.png", 8, 0);
		pointerLayer.add(shopBox);
		cursorY += shopBox.getHeight();
		
		itemNameLabel = new Label(GameContext.getInstance().getResources().getString(R.string.item_sakti), Session.getInstance().titleFont, 16777215, 30);
		itemNameLabel.setX(50);
		itemNameLabel.setY(shopBox.getY() + itemNameLabel.getHeight() + 15);
		pointerLayer.add(itemNameLabel);
		
		itemDescLabel = new Label(GameContext.getInstance().getResources().getString(R.string.item_yang_membuatmu_terkenal), Session.getInstance().boldFont, 16777215, 25);
		itemDescLabel.setX(50);
		itemDescLabel.setY(itemNameLabel.getHeight() + itemNameLabel.getY());
		pointerLayer.add(itemDescLabel);
		
		itemGrid = new Group(0, shopBox.getHeight() + shopBox.getY() - 10);
		Purchase[] products = Purchase.values();
		
		// One slot per Purchase value, in declaration order.
		itemSlots = new ShopItem[products.length];
		for(int i = 0; i < itemSlots.length; i++)
		{
			itemSlots[i] = new ShopItem(0, 0, 0, products[i]);
		}
		
		// Slots start 85 px above the box's bottom edge and stack with a 10 px gap.
		int px = shopBox.getHeight() - 85;
		
		for(int i = 0; i < itemSlots.length; i++)
		{
			itemSlots[i].setX(4);
			itemSlots[i].setY(px);
			px += itemSlots[i].getHeight() + 10;
			itemGrid.add(itemSlots[i]);
			cursorY += itemSlots[i].getHeight();
		}
		
		pointerLayer.add(itemGrid);
		
		// Scroll height counts the box and each slot's height, without the gaps.
		pointerLayer.setContentHeight(cursorY);
	}

	public int getOffsetScore()
	{
		return rawScore + baseScore;
	}

	public void setOffsetScore(int value)
	{
		// Stored relative to the random baseScore: with baseScore 150, setting 40 keeps rawScore
		// at -110 and getOffsetScore returns 40.
		rawScore = value - baseScore;
		// Only the first three entries are updated, so achievementItems needs at least three
		// elements.
		for(int i = 0; i < 3; i++)
		{
			achievementItems[i].progress = rawScore + baseScore;
		}
	}
}
