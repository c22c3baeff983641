package com.dratatec.nasigoreng;
import android.widget.TextView;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.SaveFile;
import com.dratatec.engine.SplashScreen;
import com.dratatec.sound.SoundManager;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Sprite;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.Tween;
import com.dratatec.engine.graphics.Viewport;
import com.dratatec.engine.graphics.Widget;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.UiComponent;
import com.dratatec.engine.service.Analytics;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The main game screen. Through the interfaces it implements, this object also receives text-field
 * editor actions, Facebook login results and billing purchase events.
 */
public class GameScreen
        extends BaseActivity
        implements TextView.OnEditorActionListener, FacebookCallback<LoginResult>, com.google.android.gms.ads.reward.RewardedVideoAdListener, BillingManager.PurchaseListener {
    /**
     * These three are static, so their values are shared by every GameScreen instance rather than
     * reset with each new screen.
     */
    public static int textSize;
    public static int sfxPopupIn;
    public static int bonusPoints;
    private PopupDialog popup;
    private CraftingDialog chatBox;
    private int fadeAlpha;
    private int delayTimer;
    private Sprite[] cardViews;
    private Widget[] cardFactories;
    private float backgroundScroll;
    private boolean saveRequested;
    private Button2 cloudLoadButton;
    private Button2 cloudSaveButton;
    private Button2 autoSaveButton;
    private int autoSaveMode;
    private Objective[] achievementItems;
    private Group achievementList;
    private AchievementBox[] achievementButtons;
    private Group statisticsList;
    private Texture[] iconImages;
    private Button2[] menuButtons;
    private Label[] menuLabels;
    private Image[] statIcons;
    private Button2[] musicAdjustButtons;
    private Button2[] sfxAdjustButtons;
    private Label[] volumeLabels;
    private Button2 restoreButton;
    private Button2 linkButton;
    private Label nameSetting;
    private Button2 voucherBox;
    private String currentCode;
    private String redeemedCodes;
    private int nextScene;
    private long startTime;
    private boolean adFree;
    private boolean isOffline;
    private Group hudLayer;
    private ScoreRow[] charSprites;
    private LoginResult loginResult;
    private MessagePanel loadingLabel;
    private ActionButton shareButton;
    private boolean newspaperOpen;
    private int scrollOffset;
    private Group newsGroup;
    private Thread loadingThread;
    private boolean hasNewsError;
    private MessagePanel bahanTextField;
    private Button2 ayoCobaButton;
    private Button2 bottomBar;
    private Button2 closeButton;
    private Button2[] bahanSlots;
    private Ingredient selectedIngredient;
    private Recipe currentRecipe;
    private Label countLabel;
    private Button2[] popupButtons;
    private Label costLabel;
    private Group moneyPanel;
    private MessagePanel emptyTextField;
    private Button2 buatLargeButton;
    private Button2 cancelButton;
    private Button2 beliButton;
    private Label hargaLabel;
    private Label buahLabel2;
    private Cookware2 selectedTool;
    private int selectedToolIndex;
    private int craftCount;
    private ProbabilityLabel[] requiredSlots;
    private ProbabilityLabel[] availableSlots;
    private Ingredient[] recipeIngredients;
    private int pendingGains;
    private Group hudBar;
    private int prizeIndex;
    private Group ingredientPanel;
    private ThreeStateButton[] choiceItems;
    private Group[] menuIcons;
    private Group confirmButton;
    private int activeSubTab;
    private Group ingredientPanel2;
    private Label backdrop;
    private Label berasNameLabel2;
    private Label levelLabel;
    private Label hargaLabelResep;
    private Label indexLabel;
    private MessagePanel recipeImageLabel;
    private Button2 leftArrow;
    private Button2 maxLevelLabel;
    private Button2 tingkatkanButton2;
    private Button2 sideLabel;
    private Group detailPanel;
    private Label categoryLabel;
    private Label detailTagLabel;
    private Label bahanJadiLabel;
    private Label buahLabel;
    private Label counterLabel;
    private Label berasLabel;
    private Image berasIcon;
    private Group animBox;
    private int bottomOffset;
    private int panelHeight;
    private int maxCardHeight;
    private int contentHeight;
    private Group cardPanel;
    private Image yellowBox;
    private Image notifBar;
    private Label resepFoundLabel;
    private Label kesempurnaanLabel;
    private Label descriptionLabel;
    private Group iconView;
    private Image cardList;
    private Image ingredientProgress;
    private Label progressLabel1;
    private Label ingredientCountLabel;
    private ThreeStateButton hasilMasakTab;
    private ThreeStateButton bahanBakuTab;
    private int pageIndex;
    private Ingredient[] ingredientItems;
    private Group headerBar;
    private ThreeStateButton ingredientsTab;
    private ThreeStateButton relikAjaibButton;
    private int pendingCount;
    private Tween activeTween;
    private int bonusCount;
    private Texture bgTexture;
    private Texture backgroundTile;
    private Texture backgroundTileAlt;
    private Sprite[] columnSprites;
    private Sprite[] ingredientSprites;
    private BurntRicePattern dishImage;
    private Cookware dishAnimation;
    private int[] cookValues;
    private float cookTimer;
    private boolean canShowOrder;
    private int cookCost;
    private Label attemptLabel;
    private Label totalCostLabel;
    private Texture tileBackground;
    private Texture labelBoxTexture;
    private Button2 closeIcon;
    private boolean isToolPhase;
    private int pickerKind;
    private ItemCardPanel[] itemEntries;
    private boolean[] itemEnabled;
    private int[] selectedIngredientIds;
    private int selectedRecipeIndex;
    private int dishCount;
    private int filledSlotCount;
    private Label itemNameLabel;
    private Label itemDescLabel;
    private Image slotFrame;
    private ShopItem[] slots;
    private Texture slotTexture;
    private Image[] slotImages;
    private Button2[] slotButtons;
    private Group backgroundLayer;
    private Group headerLayer;
    private Group footerLayer;
    private Group contentLayer;
    private Group boxLayer;
    private Group chefSprite;
    private Group bannerSprite;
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
    private Texture groundLayer;
    private Texture fenceLayer;
    private Texture backgroundLayer2;
    private Texture rightWallImage;
    private Texture backgroundImage;
    private LinkedList<Texture> disposables;
    private Texture skyLayer;
    private int[] randomOffsets;
    private int tileMode;
    private boolean showTutorialOverlay;
    private boolean pendingClose;
    private Group pointerLayer;
    private Ingredient[] stationItems;
    private String[] itemNames;
    private int selectedItemIndex;
    private int selectedBoxIndex;
    private String[] boxNames;
    private Group itemGrid;
    private Button2 nameOkButton;
    private String playerName;
    private Label emailView;
    private String[] tutorialTexts;
    private int[] tutorialMarkers;
    private int[] tutorialExpressions;
    private int tutorialIndex;
    private boolean tutorialWaiting;
    private boolean isMale;
    private Button2 maleButton;
    private Button2 femaleButton;
    private boolean isTutorial;
    private ThreeStateButton[] categoryTabs;
    private Group decorLayer;
    private Group bottomBar2;
    private int selectedIndex;
    private IngredientTab2[] decorItems;
    private Button2[] arrowButtons;
    private int hoverIndex;
    private int columnIndex;
    private int[] boxPrices;
    private int[] dishCounts;
    private int[] dishTotals;
    private int selectedIndex2;
    private int selectedStation;
    private Texture[] boxButtons2;
    private Group ingredientBowl;
    private Button2[] buyButtons;
    private Ingredient[] currentIngredients;
    private int[] cumulativeRates;
    private Ingredient[][] boxIngredients;
    private int[][] boxOffsets;
    private Ingredient[][] defaultItems;
    private int[][] defaultPrices;
    private Button2 prevButton;
    private Button2 nextButton;
    private int categoryIndex;
    private String[] categoryNames;
    private Label titleLabel;
    private Ingredient[][][] itemsByCategory;
    private Image backButton;
    private String[] decodedStrings;
    private int pageIndex2;
    private int scrollOffset2;
    private Group counterPanel;
    private Group buildButton;
    private Group[] houseButtons;
    private Label[] markerLabels;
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
    private boolean paused;
    private Group backgroundSprite;
    private Button2 ingredients[];
    private Button2 closeButton2;
    private boolean captureScreenshot;
    /**
     * BigInteger keeps large coin totals from overflowing. This one starts at zero, whereas money
     * below has no initialiser and stays null until it is assigned.
     */
    private BigInteger totalCoins = BigInteger.ZERO;
    private String adUnitId = "YOUR_AD_UNIT_ID";
    private Object adLock = new Object();
    /**
     * Drawn once per instance while the object is being built, so GameContext.getInstance() must
     * already be usable before this screen is constructed.
     */
    private int baseScore = GameContext.getInstance().randomInt(100, 200);
    private int maxCapacity = 180;
    private int currentScene = 0;
    private boolean adShown = false;
    private int animDelay = 50;
    private boolean firstSettingsOpen = true;
    /**
     * Keep the year-month-day hour:minute:second layout if this value is edited.
     */
    private String eventStartDate = "2016-06-18 00:00:00";
    /**
     * A concurrent queue, so entries can be added from another thread while the game thread reads
     * them. The plain LinkedList fields in this class give no such guarantee.
     */
    private ConcurrentLinkedQueue<UpdateCard> newsEntries = new ConcurrentLinkedQueue<UpdateCard>();
    /**
     * This texture and the next are loaded when the screen is constructed, not when the newspaper
     * first opens.
     */
    private Texture separatorImage = new Texture("ui/separatorKoran.png");
    private Texture newspaperImage = new Texture("ui/judulKoran.png");
    /**
     * PopupDialog.closeButtonImage is read at construction time, so it has to be loaded before
     * this screen is created. The button sits at 763, 5 with top-right alignment.
     */
    private Button2 newspaperCloseButton = new Button2(PopupDialog.closeButtonImage, null, 763, 5, UiComponent.Alignment.TOPRIGHT);
    private boolean craftPending = false;
    private boolean cookingRequested = false;
    private boolean enabled = true;
    /**
     * Instance fields are initialised in the order they are written, so baseScore above already
     * holds its random value here. Moving this line above baseScore would negate zero instead. The
     * score therefore starts below zero, offset by a value drawn from randomInt(100, 200).
     */
    private int rawScore = -baseScore;
    private boolean waitingIngredient = false;
    /**
     * Four groups with 5, 5, 3 and 3 entries, matching the row counts of tierPrices group by
     * group. Every entry is 1 or 2.
     */
    private int[][] categoryMaxCounts = new int[][]{
            {1, 1, 1, 1, 2},
            {1, 1, 1, 1, 2},
            {1, 1, 1},
            {2, 2, 2}
    };
    /**
     * Each innermost row rises step by step and ends at exactly 1000, so it reads as running
     * totals out of 1000. In {490, 980, 1000} the steps are 490, 490 and 20. Keep every row rising
     * and ending at 1000 when editing. The outer groups hold 5, 5, 3 and 3 rows, the same shape as
     * categoryMaxCounts, so adding or removing a row in one table needs the same change in the
     * other.
     */
    private int[][][] tierPrices = new int[][][]{
            {{125, 250, 375, 500, 625, 750, 875, 1000}, {200, 400, 500, 600, 700, 800, 900, 1000}, {125, 250, 375, 575, 700, 825, 950, 1000}, {250, 500, 750, 1000}, {175, 350, 525, 700, 800, 900, 1000}},
                    {{250, 500, 750, 1000}, {250, 500, 750, 1000}, {200, 400, 600, 1000}, {250, 500, 750, 1000}, {200, 400, 550, 650, 800, 900, 950, 1000}},
                    {{250, 500, 750, 1000}, {250, 500, 750, 1000}, {200, 400, 500, 600, 700, 800, 900, 1000}},
                    {{150, 300, 500, 700, 850, 1000}, {350, 700, 850, 1000}, {490, 980, 1000}}
            };
            /**
             * A plain LinkedList, like disposables, and not synchronized, so any use from more
             * than one thread needs outside locking.
             */
            private LinkedList<Tween> pendingAnims = new LinkedList<Tween>();
            private boolean hasTasks = false;
            private float fadeTimer = 0.0F;
            private int boostTicks = 0;
            private int scrollLimit = 50;
            private ImeEditText nameField;
            private ImeEditText emailInput;
            public com.google.android.gms.ads.reward.RewardedVideoAd adView;
            private Analytics analytics;
            private PointerHand playerData;
            private int audioVolume;
            private int rowHeightFactor;
            private SortedList<PositionedItem> customerList;
            private LinkedList<PositionedItem> pendingCustomers;
            private LinkedList<CookingStation>[] ingredientQueues;
            private int[] pageLimits;
            private SaveFile newsSaveFile;
            private BigInteger money;
            private int bonusScore;
            private GameActivity activity;
            private int screenWidth;
            private int screenHeight;
            private int phase;
            private SplashScreen renderer;
            private Image logoImage;
            private Viewport screenCapture;
            private Camera canvas;
            private Ticker hud;
            private int gameMode;
            private int cookCost2;
            private Group headerBar2;
            private Button2 adOverlay;
            private Group gameButton;
            private Button2 chatWindow;
            private long eventStartTime;
            private Label scoreLabel;
            private Label timerLabel;
            private int incomePerMinute;
            private Label moneyLabel;
            private Image frameImage;
            private Label statusLabel;
            private SoundManager soundPlayer;
            private int coinSoundMin;
            private int coinSoundMax;
            private int altCoinSoundMin;
            private int altCoinSoundMax;
            private Label analyticsLog;
            private Image cursorLayer;
            private LinkedList<TowerVillager> effects;
            private TakoFlyer achievements;
            private WalkingCat achievements2;
            private UfoEnemy defaultMessage;

}
