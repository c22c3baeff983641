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

}
