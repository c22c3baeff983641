package com.dratatec.nasigoreng;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.TextView;
import android.util.Log;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.os.Bundle;
import android.view.KeyEvent;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.vungle.mediation.VungleAdapter;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dratatec.engine.Action;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.Delay;
import com.dratatec.engine.GameActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.SaveFile;
import com.dratatec.engine.SplashScreen;
import com.dratatec.engine.analytics.Analytics;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.Viewport;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.Widget;
import com.dratatec.sound.SoundManager;
import com.dratatec.engine.graphics.GameSurface;
import com.dratatec.engine.graphics.Sequence;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.Sprite;
import com.dratatec.engine.graphics.ui.Widget.Alignment;
import com.dratatec.engine.graphics.Tween;
import com.dratatec.engine.graphics.TweenListener;
import com.dratatec.engine.graphics.ParticleEmitter;
import com.dratatec.engine.graphics.ParallelAnimation;
import com.dratatec.engine.graphics.Tween.Easing;
import android.util.Log;
import android.Manifest;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import java.util.Iterator;

import java.math.BigInteger;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Main game scene. It is also the callback target for the text fields' editor actions, the login
 * result, rewarded video events and purchases.
 */
public class GameScene extends BaseActivity implements TextView.OnEditorActionListener,
        FacebookCallback<LoginResult>, RewardedVideoAdListener, BillingManager.PurchaseListener {

    /**
     * These three are static, so their values are shared by every GameScene instance rather than
     * reset with each new screen.
     */
    public static int sfxClick;
    public static int sfxPopupIn;
    public static int sfxPopupOut;
    private PopupDialog popup;
    private CraftingDialog chatBox;
    private int alpha;
    private int flashAlpha;
    private Sprite[] particles;
    private ParticleEmitter particleEmitters[];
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
    private Label voucherLabel;
    private Button2 voucherBox;
    private String currentCode;
    private String redeemedCodes = "";
    private int nextScene;
    private long startTime;
    private boolean adFree;
    private boolean isOffline;
    private Group leaderboardList;
    private LeaderboardRow[] leaderboardRows;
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
    private Button2 craftButton;
    private Button2 closeButton;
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
    private Label hargaLabel;
    private Label buahLabel2;
    private Cookware2 selectedTool;
    private int selectedToolIndex;
    private int craftCount;
    private ProbabilityLabel[] requiredSlots;
    private ProbabilityLabel[] availableSlots;
    private Ingredient[] recipeIngredients;
    private int pendingGains;
    private Group pickerHeader;
    private int prizeIndex;
    private Group contentPanel;
    private ThreeStateButton[] choiceItems;
    private Group[] menuIcons;
    private Group craftPanel;
    private int dialogState;
    private Group recipePanel;
    private Label recipeCategoryLabel;
    private Label recipeNameLabel;
    private Label levelLabel;
    private Label madeCountLabel;
    private Label recipeIndexLabel;
    private MessagePanel recipeIntroText;
    private Button2 upgradeButton;
    private Button2 upgradeButtonDisabled;
    private Button2 confirmUpgradeButton;
    private Button2 confirmUpgradeButtonDisabled;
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
    private int recipeListHeight;
    private int maxCardHeight;
    private int contentHeight;
    private Group cardPanel;
    private Image yellowBox;
    private Image notifBar;
    private Label resepFoundLabel;
    private Label kesempurnaanLabel;
    private Label descriptionLabel;
    private Group infoBar;
    private Image foundBar;
    private Image kesempurnaanBar;
    private Label foundCountLabel;
    private Label kesempurnaanCountLabel;
    private ThreeStateButton hasilMasakTab;
    private ThreeStateButton bahanBakuTab;
    private int pageIndex;
    private Ingredient[] ingredientItems;
    private Group headerBar;
    private ThreeStateButton relikGosongButton;
    private ThreeStateButton relikAjaibButton;
    private int pendingCount;
    private Tween activeTween;
    private int resultStage;
    private Texture bgTexture;
    private Texture backgroundTile;
    private Texture backgroundTileAlt;
    private Sprite[] recipeParticles;
    private Sprite[] ingredientParticles;
    private BurntRicePattern dishImage;
    private Cookware dishAnimation;
    private int[] craftSelection;
    private float craftTimer;
    private boolean craftLocked;
    private int attemptCount;
    private Label attemptLabel;
    private Label totalCostLabel;
    private Texture tileBackground;
    private Texture labelBoxTexture;
    private Button2 closeIcon;
    private boolean isToolPhase;
    private int activeSlot;
    private ItemCardPanel[] itemEntries;
    private boolean[] itemEnabled;
    private int[] selectedIngredientIds;
    private int craftToolIndex;
    private int dishCount;
    private int filledSlotCount;
    private Label itemNameLabel;
    private Label itemDescLabel;
    private Image shopBox;
    private ItemCard[] itemSlots;
    private Texture bgTile;
    private Image[] categoryIcons;
    private Button2[] boxButtons;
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
    private Image openingBox;
    private IngredientTab plusCountText;
    private IngredientTab plus1Text;
    private IngredientTab[] dishViews;
    private Texture[] bannerImages;
    private Texture[] boxImages;
    private Texture bgImage;
    private int[] boxPrices;
    private Texture groundLayer;
    private Texture fenceLayer;
    private Texture mountainLayer;
    private Texture treeLayer;
    private Texture cloudLayer;
    private LinkedList<Texture> disposables;
    private Texture skyLayer;
    private int[] skyFlips;
    private int timeOfDay;
    private boolean showTutorialOverlay;
    private boolean pendingClose;
    private Group shopPanel;
    private Ingredient[] specialIngredients;
    private String[] ingredientProductIds;
    private int selectedItemIndex;
    private int selectedBoxIndex;
    private String[] boxProductIds;
    private Group itemGrid;
    private Button2 nameOkButton;
    private String playerName;
    private Label shopNameLabel;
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
    private Group decorBar;
    private int selectedIndex;
    private IngredientTab2[] decorItems;
    private Button2[] arrowButtons;
    private int hoverIndex;
    private int columnIndex;
    private int[] purchaseAmounts;
    private int[] dishCounts;
    private int[] dishTotals;
    private int revealIndex;
    private int selectedBox;
    private Texture[] boxTextures;
    private Group tabHeader;
    private Button2[] buyButtons;
    private Ingredient[] currentIngredients;
    private int[] cumulativeRates;
    private Ingredient[][] boxIngredients;
    private int[][] boxRates;
    private Ingredient[][] defaultItems;
    private int[][] defaultPrices;
    private Button2 prevButton;
    private Button2 nextButton;
    private int categoryIndex;
    private String[] categoryNames;
    private Label titleLabel;
    private Ingredient[][][] itemsByCategory;
    private Image stationImage;
    private String[] decodedStrings;
    private int decorPage;
    private int decorScrollTarget;
    private Group decorPanel;
    private Group decorTitle;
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
    private boolean hasNoneEntry;
    private int pendingDecorIndex;
    private int pendingHouseIndex;
    private boolean paused;
    private Group bottomBar;
    private Button2[] bottomButtons;
    private Button2 cameraButton;
    private boolean captureScreenshot;
    /**
     * BigInteger keeps large coin totals from overflowing. This one starts at zero, whereas money
     * below has no initialiser and stays null until it is assigned.
     */
    private BigInteger totalCoins = BigInteger.ZERO;
    private String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    private Object adLock = new Object();
    /**
     * Drawn once per instance while the object is being built, so GameContext.getInstance() must
     * already be usable before this screen is constructed.
     */
    private int baseScore = GameContext.getInstance().randomInt(100, 200);
    private int couponPeriod = 180;
    private int currentScene = 0;
    private boolean adShown = false;
    private int couponCap = 50;
    private boolean firstNewsOpen = true;
    /**
     * Keep the year-month-day hour:minute:second layout if this value is edited.
     */
    private String eventStartDate = "2016-06-18 00:00:00";
    /**
     * A concurrent queue, so entries can be added from another thread while the game thread reads
     * them. The plain LinkedList fields in this class give no such guarantee.
     */
    private ConcurrentLinkedQueue<UpdateCard> newsEntries = new ConcurrentLinkedQueue<>();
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
    private Button2 newspaperCloseButton = new Button2(PopupDialog.closeButtonImage, null, 763, 5, Widget.Alignment.TOPRIGHT);
    private boolean ingredientPanelOpen = false;
    private boolean showingRelics = false;
    private boolean canShowOrder = true;
    /**
     * Instance fields are initialised in the order they are written, so baseScore above already
     * holds its random value here. Moving this line above baseScore would negate zero instead. The
     * score therefore starts below zero, offset by a value drawn from randomInt(100, 200).
     */
    private int rawScore = -baseScore;
    private boolean waitingIngredient = false;
    /**
     * Four groups with 5, 5, 3 and 3 entries, matching the row counts of categoryBoxRates group by
     * group. Every entry is 1 or 2.
     */
    private int[][] categoryBoxPrices = new int[][]{
            {1, 1, 1, 1, 2},
            {1, 1, 1, 1, 2},
            {1, 1, 1},
            {2, 2, 2}
    };
    /**
     * Each innermost row rises step by step and ends at exactly 1000, so it reads as running
     * totals out of 1000. In {490, 980, 1000} the steps are 490, 490 and 20. Keep every row rising
     * and ending at 1000 when editing. The outer groups hold 5, 5, 3 and 3 rows, the same shape as
     * categoryBoxPrices, so adding or removing a row in one table needs the same change in the
     * other.
     */
    private int[][][] categoryBoxRates = new int[][][]{
            {{125, 250, 375, 500, 625, 750, 875, 1000}, {200, 400, 500, 600, 700, 800, 900, 1000}, {125, 250, 375, 575, 700, 825, 950, 1000}, {250, 500, 750, 1000}, {175, 350, 525, 700, 800, 900, 1000}},
            {{250, 500, 750, 1000}, {250, 500, 750, 1000}, {200, 400, 600, 1000}, {250, 500, 750, 1000}, {200, 400, 550, 650, 800, 900, 950, 1000}},
            {{250, 500, 750, 1000}, {250, 500, 750, 1000}, {200, 400, 500, 600, 700, 800, 900, 1000}},
            {{150, 300, 500, 700, 850, 1000}, {350, 700, 850, 1000}, {490, 980, 1000}}
    };
    /**
     * A plain LinkedList, like disposables, and not synchronized, so any use from more
     * than one thread needs outside locking.
     */
    private LinkedList<Tween> pendingAnims = new LinkedList<>();
    private boolean hasTasks = false;
    private float fadeTimer = 0.0F;
    private int tutorialPart = 0;
    private int scrollLimit = 50;
    private ImeEditText voucherField;
    private ImeEditText shopNameField;
    public RewardedVideoAd adView;
    private Analytics analytics;
    private PointerHand pointerHand;
    private int musicVolume;
    private int sfxVolume;
    private SortedList<PositionedItem> customerList;
    private LinkedList<PositionedItem> pendingCustomers;
    private LinkedList<Notice>[] ingredientQueues;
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
    private Viewport viewport;
    private Camera canvas;
    private Ticker hud;
    private int gameMode;
    private int cookCost;
    private Group headerBar2;
    private Button2 homeButton;
    private Group couponGroup;
    private Button2 couponButton;
    private long eventStartTime;
    private Label scoreLabel;
    private Label timerLabel;
    private int incomePerMinute;
    private Label moneyLabel;
    private Image coinIcon;
    private Label incomeLabel;
    private SoundManager soundPlayer;
    private int voiceSfxMin;
    private int voiceSfxMax;
    private int altVoiceSfxMin;
    private int altVoiceSfxMax;
    private Label takoTimerLabel;
    private Image takoBadge;
    private LinkedList<Villager> villagers;
    private TakoFlyer takoFlyer;
    private WalkingCat walkingCat;
    private UfoEnemy ufo;

    /**
     * Order matters here. The save is loaded before the achievements are read. The labels exist
     * before recomputeIncome writes to one. The sound clips are registered in a fixed order
     * because their ids are used as ranges below.
     */
    public GameScene(GameActivity context) {
        super(context);

        createTrophies();
        voucherField = new ImeEditText(context, this);
        voucherField.setSingleLine();
        voucherField.setInputType(InputType.TYPE_CLASS_TEXT);
        // Voucher codes are capped at 22 characters; longer input is cut off as it is typed.
        voucherField.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(22)
        });
        voucherField.setOnEditorActionListener(this);
        voucherField.setHint("voucher");

        shopNameField = new ImeEditText(context, this);
        shopNameField.setSingleLine();
        shopNameField.setInputType(InputType.TYPE_CLASS_TEXT);
        // Shop names are capped at 15 characters.
        shopNameField.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(15)
        });
        shopNameField.setOnEditorActionListener(this);
        shopNameField.setHint("Nama Toko");

        adView = MobileAds.getRewardedVideoAdInstance(context);
        adView.setRewardedVideoAdListener(this);

        analytics = Analytics.EventLogger;
        Session.init(this);
        BillingManager.getInstance().setListener(this);
        pointerHand = PointerHand.getInstance();

        // Both values are on a 0..10 scale and are divided by 10 below. That gives music at 0.5
        // and effects at 1.0.
        musicVolume = 5;
        sfxVolume = 10;
        customerList = new SortedList<>();
        pendingCustomers = new LinkedList<>();
        ingredientQueues = new LinkedList[3];
        ingredientQueues[0] = new LinkedList<>();
        ingredientQueues[1] = new LinkedList<>();
        ingredientQueues[2] = new LinkedList<>();
        pageLimits = new int[3];
        newsSaveFile = new SaveFile(context, "News_data.own", "aikdk3ofsa");

        money = BigInteger.ZERO;
        // Starts at minus the random base so that the shown score, bonusScore + baseScore, begins
        // at 0. For example, a base of 150 gives a bonus of -150 and a label of "0".
        bonusScore = -baseScore;

        Session.getInstance().loadSave();

        HouseItem.initOffsets();

        refreshItemStates();
        int i = 0;
        while (i < achievementItems.length) {
            Objective objective = achievementItems[i];
            objective.updateClaimed();
            i++;
        }
        this.activity = context;

        screenWidth = Display.getInstance().getWidth();
        screenHeight = Display.getInstance().getHeight();

        Texture textureSplash = new Texture("splashScreenDrataTec.png", screenWidth, screenHeight);
        phase = -1;
        renderer = new SplashScreen(textureSplash);

        logoImage = new Image(new Texture("ui/logoGame.png"), screenWidth / 3, screenHeight / 10);
        logoImage.setX(screenWidth / 2 - logoImage.getWidth() / 2);
        logoImage.setY(screenHeight / 2 - logoImage.getHeight() / 2);

        viewport = new Viewport(screenWidth, screenHeight);
        canvas = viewport.getCamera();

        Ingredient.initRecipes();
        Recipe.initRecipes();

        hud = new Ticker();
        hud.addMessage("Sebuah restoran Nasi Goreng baru, dibuka! Apakah ini pertanda bangkitnya masakan Indonesia?");
        hud.addMessage("Restoran Nasi Goreng memiliki mimpi untuk mengangkat kelezatan masakan Indonesia ini di mata dunia.");
        hud.addMessage("Dengan beragam variasi Nasi Goreng yang dihidangkan, Restoran Nasi Goreng berharap dapat merebut hati masyarakat.");
        hud.addMessage("Studio Contoh, perusahaan pengembang game Tahu Bulat, mendukung gerakan sejuta restoran nasi goreng.");
        hud.addMessage("Komentar PersonTako: Nasi Goreng Melon nampaknya enak!");
        hud.addMessage("Survey Pemilik Restoran Nasi Goreng: Penyebab utama kegagalan membangun bisnis adalah kurangnya keinginan untuk terus mencoba.");
        hud.addMessage("Bingung dengan resep yang sedang populer? Mba Pur bisa memberikan petunjuk untukmu!");
        hud.layout();

        gameMode = 0;
        cookCost = 0;

        headerBar2 = new Group(0, 0);
        Image headerBarSprite2 = new Image("ui/uinasgor_h_bg.png", 0, 0);
        headerBar2.add(headerBarSprite2);

        homeButton = new Button2(new Texture("ui/button/uinasgor_h_btnHome.png"), null, 6, 3, Widget.Alignment.TOPLEFT);
        homeButton.setImage(new Texture("ui/button/bic_home.png"));
        headerBar2.add(homeButton);
        headerBar2.setHeight(145);

        couponGroup = new Group(541, 10);
        Texture coinIconTexture = new Texture("ui/p2_iconUang.png");
        Texture gachaIcon = new Texture("ui/gacha/ic_kupon.png");
        Image gachaIconSprite = new Image(gachaIcon, 20, 3);
        couponGroup.add(gachaIconSprite);
        couponButton = new Button2(new Texture("ui/button/uinasgor_h_btnPlus.png"), null, 167, -5, Widget.Alignment.TOPLEFT);
        couponGroup.add(couponButton);
        // elapsedRealtime is monotonic, so changing the device clock does not shift this start
        // time.
        eventStartTime = SystemClock.elapsedRealtime();

        scoreLabel = new Label(85, 45, "" + (bonusScore + baseScore), Session.getInstance().titleFont, 0x000000, 45);
        scoreLabel.setAlignment(Widget.Alignment.TOPLEFT);
        timerLabel = new Label(85, 80, "03:00", Session.getInstance().boldFont, 0x000000, 28);
        timerLabel.setAlignment(Widget.Alignment.TOP);
        couponGroup.add(scoreLabel);
        couponGroup.add(timerLabel);
        headerBar2.add(couponGroup);

        incomePerMinute = 0;
        moneyLabel = new Label(screenWidth / 2 - 45, 53, "" + money.toString(), Session.getInstance().titleFont, 0x000000, 45);
        moneyLabel.setAlignment(Widget.Alignment.TOP);
        // The coin icon is placed from the money text's width, so it must be created after
        // moneyLabel has its text.
        coinIcon = new Image(coinIconTexture, moneyLabel.getTextWidth()-20, 15);
        coinIcon.setAlignment(Widget.Alignment.TOPRIGHT);
        headerBar2.add(coinIcon);
        incomeLabel = new Label(324, 85, "+" + incomePerMinute + "/menit", Session.getInstance().boldFont, 0x000000, 28);
        incomeLabel.setAlignment(Widget.Alignment.TOP);
        headerBar2.add(moneyLabel);
        headerBar2.add(incomeLabel);

        // Must stay after incomeLabel is created, because recomputeIncome writes the income text
        // into it.
        recomputeIncome();
        Notice.yOffset = Session.getInstance().tweenTo(1000, 0.0f);
        currentScene = -1;
        phase = 0;
        soundPlayer = SoundManager.getInstance();
        soundPlayer.setMusicVolume(musicVolume / 10.0f);
        soundPlayer.setSfxVolume(sfxVolume / 10.0f);

        soundPlayer.addLoopingMusic("music/bgm/halaman utama.ogg");
        soundPlayer.addLoopingMusic("music/bgm/Chat.ogg");
        soundPlayer.addOnceMusic("music/bgm/LaguLogoDrataTec.mp3");
        soundPlayer.addLoopingMusic("music/bgm/Chest.ogg");
        soundPlayer.addOnceMusic("music/highlight/Success Nasgor.ogg");
        soundPlayer.addOnceMusic("music/highlight/Sucess Bumbu.ogg");
        soundPlayer.addOnceMusic("music/highlight/Level Up.ogg");
        soundPlayer.addOnceMusic("music/highlight/Failed.ogg");

        // registerSfx returns an id. Only these first three are kept in fields for later playback.
        sfxClick = soundPlayer.registerSfx("music/sfx/click.mp3");
        sfxPopupIn = soundPlayer.registerSfx("music/sfx/pop up masuk.mp3");
        sfxPopupOut = soundPlayer.registerSfx("music/sfx/pop up keluar.mp3");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Yes Kita Berhasil Pak.ogg");
        soundPlayer.registerSfx("music/sfx/Waduh.ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Kok Jadi Gini Ya Pak.ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Yes Kita Berhasil Bu.ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Kok Jadi Gini Ya Bu.ogg");
        soundPlayer.registerSfx("music/sfx/resep + bahan/box_muncul.mp3");
        soundPlayer.registerSfx("music/sfx/resep + bahan/card_move.mp3");
        soundPlayer.registerSfx("music/sfx/resep + bahan/get_common_item.mp3");
        soundPlayer.registerSfx("music/sfx/resep + bahan/get_uncommon_item.mp3");
        soundPlayer.registerSfx("music/sfx/resep + bahan/get_rare_item.mp3");
        soundPlayer.registerSfx("music/sfx/resep + bahan/kartu_gabung.mp3");
        soundPlayer.registerSfx("music/sfx/resep + bahan/item_collected.mp3");
        soundPlayer.registerSfx("music/sfx/resep + bahan/open_box.mp3");
        soundPlayer.registerSfx("music/sfx/dekor/build_home.mp3");
        soundPlayer.registerSfx("music/sfx/dekor/remove_home.mp3");
        soundPlayer.registerSfx("music/sfx/resep + bahan/mulai_masak_bumbu.mp3");
        soundPlayer.registerSfx("music/sfx/resep + bahan/mulai_masak_digital.mp3");
        soundPlayer.registerSfx("music/sfx/resep + bahan/mulai_masak_nasgor.mp3");
        soundPlayer.registerSfx("music/highlight/Success Nasgor.ogg");
        soundPlayer.registerSfx("music/highlight/Sucess Bumbu.ogg");
        soundPlayer.registerSfx("music/highlight/Level Up.ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Selamat Pagi (Full).ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Selamat Siang (Full).ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Selamat Sore (Full).ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Selamat Malam (Full).ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Bu (pisah).ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Pak (pisah).ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Periksa Dulu Laporanya Ya (pisah).ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Oh Tidak.ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Rugi Kita Bu.ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Rugi Kita Pak.ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Wih Sukses Kita Bu.ogg");
        soundPlayer.registerSfx("music/sfx/Mba Pur/Wih Sukses Kita Pak.ogg");
        soundPlayer.registerSfx("music/highlight/Failed.ogg");

        String[] voiceGenders = {
                "Cewek"};
        String[] voiceAges = {
                "Anak-Anak"
        };
        // 37 is the number of clips registered above. It lines up with the first customer clip
        // only while that count and order stay unchanged.
        voiceSfxMin = 37;
        for (int a=0;a<voiceGenders.length;a++) {
            for (int b=0;b<voiceAges.length;b++) {
                SoundManager.getInstance().registerSfx("music/sfx/Pelanggan/"+voiceGenders[a]+"/"+voiceAges[b]+"/e1.ogg");
                // Ends up holding the id of the last "e2" clip. With one group in each array, the
                // range spans the two clips just registered.
                voiceSfxMax = SoundManager.getInstance().registerSfx("music/sfx/Pelanggan/"+voiceGenders[a]+"/"+voiceAges[b]+"/e2.ogg");
            }
        }
        String[] altVoiceGenders = {
                "Cowok"};
        String[] altVoiceAges = {
                "Remaja"
        };
        // Assumes the next registration gets the id right after voiceSfxMax, so the two customer
        // ranges are contiguous.
        altVoiceSfxMin = voiceSfxMax+1;
        for (int a=0;a<altVoiceGenders.length;a++) {
            for (int b=0;b<altVoiceAges.length;b++) {
                SoundManager.getInstance().registerSfx("music/sfx/Pelanggan/"+altVoiceGenders[a]+"/"+altVoiceAges[b]+"/e1.ogg");
                altVoiceSfxMax = SoundManager.getInstance().registerSfx("music/sfx/Pelanggan/"+altVoiceGenders[a]+"/"+altVoiceAges[b]+"/e2.ogg");
            }
        }

        takoTimerLabel = new Label(233, headerBar2.getHeight()+60, "00:00", Session.getInstance().titleFont, 0xffffff, 35);
        takoTimerLabel.setAlignment(Widget.Alignment.TOPRIGHT);
        takoBadge = new Image("ui/ui3_labelTako.png", 10, headerBar2.getHeight()+20);

        villagers = new LinkedList<>();

        takoFlyer = new TakoFlyer();
        takoFlyer.setHeightSteps(3);

        walkingCat = new WalkingCat();

        spawnVillagers(Recipe.countStarted(), 18);

        ufo = new UfoEnemy();
        villagers.add(ufo);
        customerList.add(ufo);

        changeScene(0, -1);

        phase = -1;

        headerBar2.layout();
        bottomBar.layout();
    }

	private void createTrophies() {
		// Objectives come in groups of three: spending, income, recipes found, then cooking
		// attempts. refreshTrophies reads indices 9 to 11, so keep this order.
		achievementItems = new Objective[] {
				new Objective("rumah/trophy/d_acc_tbelanja_01.png","Pembeli Pemula","Membelanjakan lebih dari 10 kode kupon untuk membeli bahan makanan", 1000, 1, 10, "CgkI-q-8ivQVEAIQAg", HouseItem.TROPHYBELANJA1),
				new Objective("rumah/trophy/d_acc_tbelanja_02.png","Pembeli Junior","Membelanjakan lebih dari 100 kode kupon untuk membeli bahan makanan", 50000, 1, 100, "CgkI-q-8ivQVEAIQAw", HouseItem.TROPHYBELANJA2),
				new Objective("rumah/trophy/d_acc_tbelanja_03.png","Pembeli Senior","Membelanjakan lebih dari 1000 kode kupon untuk membeli bahan makanan", 100000, 1, 1000, "CgkI-q-8ivQVEAIQBA", HouseItem.TROPHYBELANJA3),
				new Objective("rumah/trophy/d_acc_tsales_01.png","Pedagang Pemula","Mencapai total penghasilan lebih dari 10,000", 2500, 1, 10000, "CgkI-q-8ivQVEAIQBQ", HouseItem.TROPHYSALES1),
				new Objective("rumah/trophy/d_acc_tsales_02.png","Pedagang Junior","Mencapai total penghasilan lebih dari 1,000,000", 100000, 1, 1000000, "CgkI-q-8ivQVEAIQBw", HouseItem.TROPHYSALES2),
				new Objective("rumah/trophy/d_acc_tsales_03.png","Pedagang Senior","Mencapai total penghasilan lebih dari 100,000,000", 2000000, 1, 100000000, "CgkI-q-8ivQVEAIQBg", HouseItem.TROPHYSALES3),
				new Objective("rumah/trophy/d_acc_tresep_01.png","Koki Pemula","Menemukan lebih dari 3 resep nasi goreng", 5000, 1, 3, "CgkI-q-8ivQVEAIQCA", HouseItem.TROPHYRESEP1),
				new Objective("rumah/trophy/d_acc_tresep_02.png","Koki Junior","Menemukan lebih dari 8 resep nasi goreng", 100000, 1, 8, "CgkI-q-8ivQVEAIQCQ", HouseItem.TROPHYRESEP2),
				new Objective("rumah/trophy/d_acc_tresep_03.png","Koki Senior","Menemukan lebih dari 20 resep nasi goreng", 1500000, 1, 20, "CgkI-q-8ivQVEAIQCg", HouseItem.TROPHYRESEP3),
				new Objective("rumah/trophy/d_acc_tcraft_01.png","Peneliti Pemula","Melakukan percobaan memasak lebih dari 5 kali", 1000, 1, 5, "CgkI-q-8ivQVEAIQCw", HouseItem.TROPHYCRAFT1),
				new Objective("rumah/trophy/d_acc_tcraft_02.png","Peneliti Junior","Melakukan percobaan memasak lebih dari 100 kali", 50000, 1, 100, "CgkI-q-8ivQVEAIQDA", HouseItem.TROPHYCRAFT2),
				new Objective("rumah/trophy/d_acc_tcraft_03.png","Peneliti Senior","Melakukan percobaan memasak lebih dari 1000 kali", 100000, 1, 1000, "CgkI-q-8ivQVEAIQDQ", HouseItem.TROPHYCRAFT3)
		};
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
        viewport.flush();

        // changeScene done at the end of the frame.
        if (nextScene != currentScene) {
            if (nextScene == 0) {
                changeScene(nextScene, 0);
            } else if (nextScene != 0) {
                changeScene(nextScene, 1);
            }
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

    private void renderOverlay() {
        headerBar2.draw(canvas);

        if (headerBar2.isVisible()) {
            hud.drawTicker(canvas);
        }
    }

    private void updateHud() {
        // accrue wealth based on time passed.
        BigInteger accrued = money.add(
                BigInteger.valueOf(TimeTracker.getInstance().getRealtimeSeconds())
                        .multiply(BigInteger.valueOf(incomePerMinute))
                        .divide(BigInteger.valueOf(60L)));
        moneyLabel.setText("" + Session.getInstance().addThousandSeparators(accrued.toString()));
        coinIcon.setX(
                screenWidth / 2 - moneyLabel.getWidth() / 2 - coinIcon.getWidth() - 20);

        canvas.fillRect(0, 0, screenWidth, screenHeight, 0xB0E9FC);

        if (!isTutorial || tutorialPart > 0) {
            // Seconds left in the current bonus period: couponPeriod (180 s, or 120 s after the
            // "vip" purchase) minus whole seconds since eventStartTime. It goes negative once one
            // or more full periods have passed.
            long remaining = couponPeriod - (SystemClock.elapsedRealtime() - eventStartTime) / 1000L;

            // Add a point for every full period that has passed.
            if (remaining <= 0 && bonusScore + baseScore < couponCap) {
                // Adds one point per full period elapsed, stopping once the total reaches
                // couponCap. Example with couponPeriod 180 and 400 s elapsed: remaining starts at
                // -220, becomes -40, then 140, so 2 points are added. The timer then restarts from
                // now.
                while (remaining <= 0 && bonusScore + baseScore < couponCap) {
                    bonusScore++;
                    remaining += couponPeriod;
                }
                scoreLabel.setText("" + (bonusScore + baseScore));
                eventStartTime = SystemClock.elapsedRealtime();
                remaining = 0;
            }

            if (bonusScore + baseScore < couponCap) {
                // Draw the time.
                timerLabel.setVisible(true);
                timerLabel.setText(Session.getInstance().formatMinutes(remaining));
            } else {
                timerLabel.hide();
            }
        }

        // End the ad-free period after four hours.
        if (adFree && (System.currentTimeMillis() - startTime) / 1000L > 14400L) {
            adFree = false;
            takoFlyer.setState(0);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestAd();
                }
            });
            recomputeIncome();
        }
    }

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
			Tween logoSequence = new Sequence(new Tween[] { Tween.delay(1.5F), Tween.fade(renderer, 0, 1.0F), Tween.delay(1.5F) });
			logoSequence.setListener(new TweenListener()
			{
				@Override
				public void onFinish(Tween action)
				{
					// Swaps the splash music for track 0 once the splash sequence finishes.
					soundPlayer.changeMusic(0);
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
			Notice.yOffset = Session.getInstance().tweenTo(0, 1.0F);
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
			Tween sequence = Tween.delay(1.0F);
			sequence.setListener(new TweenListener()
			{
				@Override
				public void onFinish(Tween action)
				{
					phase = -12;
					//slide the logo up and out of the screen
					Sequence logoSlide = new Sequence(new Tween[]{Tween.moveYTo(logoImage, -logoImage.getHeight() * 4, 1.0F)});
					logoSlide.setListener(new TweenListener()
					{
						@Override
						public void onFinish(Tween action)
						{
							// First run goes to tutorial part 1, no discovered ingredient to
							// hands-on phase 0, no started recipe to tutorial part 2, otherwise
							// the resume screen.
							if(Session.getInstance().isFirstRun())
							{
								phase = -4;
								couponButton.highlight();
								tutorialTexts = GameContext.getInstance().getResources().getStringArray(R.array.text_tutorial_1);
								tutorialMarkers = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_marker_1);
								tutorialExpressions = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_ekspresi_1);
								tutorialIndex = 0;
								nameOkButton = new Button2(new Texture("ui/textbox.png"),
									null, screenWidth / 2, 230, Widget.Alignment.TOP);
								shopNameLabel = new Label(screenWidth / 2, 270, "", Session.getInstance().boldFont, 0, 50);
								shopNameLabel.setAlignment(Widget.Alignment.TOP);
								playerName = "";
								
								chatBox = new CraftingDialog(tutorialTexts[0], "Mba Purnama");
								chatBox.setTapIconsVisible(true);
								chatBox.show();
								chatBox.setMbaState(tutorialExpressions[tutorialIndex]);

								Texture male_female_button_texture = new Texture("ui/button/ui_btnBesarBgt.png");
								maleButton = new ActionButton(male_female_button_texture,
									null, screenWidth / 4, 200, Widget.Alignment.TOP, sfxClick, "Bapak", 16777215, 0, 0.0F, Session.getInstance().titleFont, 35);
								femaleButton = new ActionButton(male_female_button_texture,
									null, screenWidth * 3 / 4, 200, Widget.Alignment.TOP, sfxClick, "Ibu", 16777215, 0, 0.0F, Session.getInstance().titleFont, 35);
								isTutorial = true;
								timerLabel.highlight();
								
								//-------------- Hitting Analytics ---------------
								analytics.logEvent("Tutorial", "tutorial part 1", "counter chat", tutorialIndex);
								// Concatenates the index, so index 0 logs "Tutorial 10".
								analytics.logScreen("Tutorial 1" + tutorialIndex);
								headerBar2.setVisible(true);
								bottomBar.setVisible(true);
							}
							else
							{
								if(Ingredient.countDiscovered() == 0)
								{
									isTutorial = true;
									bottomBar.setVisible(true);
									headerBar2.setVisible(true);
									timerLabel.highlight();
									phase = 0;
									couponButton.highlight();
									// The highlighted bottomButtons depend on tutorialPart, so
									// bottomButtons needs at least four entries.
									if(tutorialPart == 0)
									{
										bottomButtons[0].highlight();
										bottomButtons[2].highlight();
										bottomButtons[3].highlight();
									}
									else
									{
										bottomButtons[1].highlight();
										bottomButtons[2].highlight();
										bottomButtons[3].highlight();
									}
									if(getTotalScore() < 10)
									{
										setScore(10);
										scoreLabel.setText(""+ (bonusScore + baseScore));
									}
									tutorialPart++;
								}
								else if(Recipe.countStarted() == 0)
								{
									isTutorial = true;
									phase = -4;
									couponButton.highlight();
									tutorialTexts = GameContext.getInstance().getResources().getStringArray(R.array.text_tutorial_2);
									tutorialMarkers = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_marker_2);
									tutorialExpressions = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_ekspresi_2);
									tutorialIndex = 0;

									if(isMale)
									{
										// tutorialTexts[0] holds a placeholder for the honorific.
										chatBox = new CraftingDialog(String.format(tutorialTexts[0], "Pak"), "Mba Purnama");
									} else {
										chatBox = new CraftingDialog(String.format(tutorialTexts[0], "Bu"), "Mba Purnama");
									}
									chatBox.setTapIconsVisible(true);
									chatBox.show();
									chatBox.setMbaState(tutorialExpressions[tutorialIndex]);
									
									//---------- Hitting Analytics ----------
									analytics.logEvent("Tutorial", "tutorial part 2", "counter chat", tutorialIndex);
									analytics.logScreen("Tutorial 2" + tutorialIndex);
									// Setting 1 makes the later phase-0 path highlight bottomButtons
									// 1, 2 and 3.
									tutorialPart = 1;
									headerBar2.setVisible(true);
									bottomBar.setVisible(true);
								}
								else
								{
									showResumeScreen();
								}
							}
						}
					});
					logoSlide.start();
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
		bottomBar.setVisible(true);
		analytics.logScreen("Gameplay");
		
		long totalTimeSpent = TimeTracker.getInstance().getRealtimeSeconds();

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
			takoFlyer.setState(101);
		}

		recomputeIncome();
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
		// passes couponCap. 900 s adds 5.
		if(bonusScore + baseScore < couponCap)
		{
			bonusScore += (TimeTracker.getInstance().getRealtimeSeconds() / 180);
			if(bonusScore + baseScore > couponCap)
			{
				bonusScore = couponCap - baseScore;
			}
		}
		else 
		{
			timerLabel.highlight();
		}
		// The seconds just paid start again, as in the kitchen's accrual.
		TimeTracker.getInstance().resetStart();
		scoreLabel.setText(""+ (bonusScore + baseScore));
		
		String offlineIncome = bonusMoney.toString();

		// Indexed by Session.getTimeOfDay(), which must stay within 0 to 3.
		String[] sTimeDay = new String[]{"Pagi", "Siang", "Sore", "Malam"};
		if(isMale)
		{
			// Format arguments in order: greeting, short honorific, full honorific, income with
			// thousand separators.
			chatBox = new CraftingDialog(String.format(GameContext.getInstance().getResources().getString(R.string.text_resume), sTimeDay[Session.getTimeOfDay()], "Pak", "Bapak", Session.getInstance().addThousandSeparators(offlineIncome)), "Mba Purnama");
			// Greeting sound ids are 24 plus the time-of-day index, so the four greetings map to
			// 24 to 27; the last id differs by gender.
			soundPlayer.playSequence(new int[]{Session.getTimeOfDay() + 24, 30, 29});
		} else {
			chatBox = new CraftingDialog(String.format(GameContext.getInstance().getResources().getString(R.string.text_resume), sTimeDay[Session.getTimeOfDay()], "Bu", "Ibu", Session.getInstance().addThousandSeparators(offlineIncome)), "Mba Purnama");
			soundPlayer.playSequence(new int[]{Session.getTimeOfDay() + 24, 30, 28});
		}

		chatBox.setTapIconsVisible(true);
		chatBox.show();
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
			takoTimerLabel.setText("Forever");
			takoFlyer.setState(101);
		}
	}

    /**
     * Sums computeIncome over every recipe that has stock left or a step in progress, applies the
     * doubling, then refreshes the per-minute label.
     */
    private void recomputeIncome() {
        incomePerMinute = 0;
        for (int a=0;a<Recipe.recipeCount;a++) {
            if (Recipe.values()[a].getRemaining() > 0 || Recipe.values()[a].getStep() > 0) {
                incomePerMinute += Recipe.values()[a].computeIncome();
            }
        }
        // Reset on every call. It becomes true only through the time-based doubling, not through
        // the owned product.
        adFree = false;
        // Income is doubled while the "tako" product is owned, or during the first four hours after startTime.
        if (Purchase.findByProductId("tako").isOwned()) {
            incomePerMinute *= 2;
        } else if ((System.currentTimeMillis() - startTime)/1000L <= 14400L) {
            adFree = true;
            incomePerMinute *= 2;
        }
        incomeLabel.setText("+" + incomePerMinute + "/menit");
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

    private boolean trySpend(String cost) {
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
            popup = PopupDialog.createDialog("Informasi", "Maaf uang anda kurang " + Session.getInstance().addThousandSeparators(delivery.toString().substring(1)));
            popup.animateIn();
            succeeded = false;
        }
        return succeeded;
    }

    public void save() {
        accrueIncome();
        Session.getInstance().saveGame();
    }

    public void addBonusScore(int addition) {
        bonusScore += addition;
        scoreLabel.setText("" + (bonusScore + baseScore));
    }

    public int getTotalScore() {
        return bonusScore + baseScore;
    }

    public void setScore(int j) {
        // Stores the difference, so getTotalScore returns exactly j.
        bonusScore = j - baseScore;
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

    /**
     * Achievements 6, 7 and 8 track the number of started recipes, so the array must hold at least
     * nine entries. Each completed one is reported for unlocking every time this runs.
     */
    private void refreshItemStates() {
        for (int a = 6; a < 9; a++) {
            achievementItems[a].progress = Recipe.countStarted();
            if (achievementItems[a].isComplete()) {
                PlayGamesManager.getInstance().unlockAchievement(achievementItems[a].key);
            }
        }
    }

    /**
     * Counts achievements whose claimed flag is set; the result is 0 for an empty array.
     */
    public int countReadyItems() {
        int count = 0;
        for (int a = 0; a < achievementItems.length; a++) {
            if (achievementItems[a].claimed) {
                count++;
            }
        }
        return count;
    }

	/**
	 * Objectives 9 to 11 are the three cooking-attempt trophies, so this depends on the order in
	 * createTrophies. It runs on every call, so an objective that is already complete is unlocked
	 * again each time.
	 */
	private void refreshTrophies() {
		for (int i = 9; i < 12; i++) {
			achievementItems[i].progress = getAttemptCount();
			if (achievementItems[i].isComplete()) PlayGamesManager.getInstance().unlockAchievement(achievementItems[i].key);
		}
	}

	// Rank score: total income without its last six digits
	public String formatScore() {
		String total = totalCoins.toString();
		
		// Drops the last six digits before compact formatting, so 123456789 becomes "123"; any
		// total of six digits or fewer gives "0".
		return total.length() > 6 ? ""+Session.getInstance().formatCompact(totalCoins.toString().substring(0, total.length()-6)) : "0";
	}

    private void applyRewards() {
        if (BillingManager.getInstance().hasPurchase(Purchase.findByProductId("tako").getProductId())) {
            Purchase.findByProductId("tako").setOwned(true);
            recomputeIncome();
            if (takoFlyer.getState() != 101) {
                takoFlyer.setState(101);
            }
        }
        if (BillingManager.getInstance().hasPurchase(Purchase.findByProductId("dompet").getProductId())) {
            // Add a purse
            Purchase.findByProductId("dompet").setOwned(true);
            couponCap = 100;
        }
        // Checked after "dompet", so owning both leaves couponCap at 200.
        if (BillingManager.getInstance().hasPurchase(Purchase.findByProductId("tas").getProductId())) {
            Purchase.findByProductId("tas").setOwned(true);
            couponCap = 200;
        }
        if (BillingManager.getInstance().hasPurchase(Purchase.findByProductId("vip").getProductId())) {
            Purchase.findByProductId("vip").setOwned(true);
            // Shortens the bonus period from 180 s to 120 s.
            couponPeriod = 120;
        }
    }

    public Villager drawVillager(int startedRecipes) {
        int[] rarity = {0, 3, 8, 20, 30, 45, 60, 80, 100};

        // Determine how many rarity tiers are unlocked
        boolean findRarity = true;
        int chosenRarity = 0;
        // Math.min(6, 10) is 6, so at most the first six tiers can unlock. picked therefore never
        // exceeds 5, and the default branch is not reached from this loop.
        while (findRarity && chosenRarity < Math.min(6, 10)) {
            // Counts the thresholds in rarity that startedRecipes meets. Because rarity[0] is 0, any
            // non-negative startedRecipes unlocks at least one tier.
            if (startedRecipes >= rarity[chosenRarity]) {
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
        // Weighted pick over the unlocked tiers. Example with startedRecipes 10: tiers 0 to 2 unlock and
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

    public void spawnVillagers(int startedRecipes, int villagerCount) {
        while (!villagers.isEmpty()) customerList.remove(villagers.removeFirst());
        villagers.add(takoFlyer);
        customerList.remove(takoFlyer);
        villagers.add(walkingCat);
        customerList.remove(walkingCat);
        for (int i = 0; i < villagerCount; i++) {
            Villager queuedCustomer = drawVillager(startedRecipes);
            // Null draws are skipped, so fewer than villagerCount villagers may be added.
            if (null != queuedCustomer) villagers.add(queuedCustomer);
        }
        customerList.addAll(villagers);
    }

    private void buildScene() {

        disposables = new LinkedList<Texture>();

        this.timeOfDay = Session.getTimeOfDay();
        // Modes 0 and 1 load the daytime scenery. Any other mode loads the night set, which also
        // sets skyLayer and skyFlips.
        if (this.timeOfDay == 0 || timeOfDay == 1) {
            this.groundLayer        = new Texture("bg/bg_tanah.png");                   //street floor
            this.fenceLayer         = new Texture("bg/bg_pager.png");
            this.mountainLayer   = new Texture("bg/bg_background.png");
            this.treeLayer     = new Texture("bg/bg_pohon.png");
            this.cloudLayer    = new Texture("bg/bg_awan.png");                    //far object: clouds
        } else {
            this.cloudLayer = new Texture("bg/malam/bg_mlm_awan.png");
            this.mountainLayer = new Texture("bg/malam/bg_mlm_gunung.png");
            this.treeLayer = new Texture("bg/malam/bg_mlm_pohon.png");
            this.fenceLayer = new Texture("bg/malam/bg_mlm_pager.png");
            this.groundLayer = new Texture("bg/malam/bg_mlm_tanah.png");
            this.skyLayer = new Texture("bg/malam/bg_mlm_langit.png");
            // Six random offsets are drawn only for the night scenery, so this array stays unset
            // during the day.
            this.skyFlips = new int[6];
            for (int i = 0; i < skyFlips.length; ++i) {
                this.skyFlips[i] = GameContext.getInstance().randomInt(1,4);
            }
        }

        // Tutorial

        if (this.isTutorial && currentScene == 0) {
            /*
             * Tutorial preparations for the menu scene
             * -------------------------------------
             */
            this.phase = -4;

            this.tutorialTexts = GameContext.getInstance().getResources().getStringArray(R.array.text_tutorial_2);
            this.tutorialMarkers = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_marker_2);
            this.tutorialExpressions = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_ekspresi_2);
            this.tutorialIndex = 0;

            if (isMale) {
                // The first tutorial text must contain a format placeholder for the honorific,
                // which is chosen from isMale.
                this.chatBox = new CraftingDialog(String.format(this.tutorialTexts[0], "Pak"), "Mba Purnama");
            } else {
                this.chatBox = new CraftingDialog(String.format(this.tutorialTexts[0], "Bu"), "Mba Purnama");
            }

            this.chatBox.setTapIconsVisible(true);
            this.chatBox.show();

            this.chatBox.setMbaState(tutorialExpressions[tutorialIndex]);
            this.analytics.logEvent("Tutorial", "tutorial part 2", "counter chat", tutorialIndex);
            // The index is appended without a separator, so index 0 logs as "Tutorial 20".
            this.analytics.logScreen("Tutorial 2" + tutorialIndex);
        } else {
            this.phase = 0;
        }

        //------------------------//
        //   ADD MENU BUTTONS     //
        //------------------------//

        this.bottomBar = new Group(0, 0);
        Texture bottomBarTexture = new Texture("ui/ui_bgButton.png");
        disposables.add(bottomBarTexture);
        // The strip is anchored 72 px above the bottom edge of the screen.
        this.bottomBar.add(new Image(bottomBarTexture, 0, screenHeight - 72));
        this.bottomBar.setTag(109);

        this.bottomButtons = new Button2[4];
        Texture tex = new Texture("ui/button/UI_button-photo.png");
        disposables.add(tex);
        this.cameraButton = new Button2(tex, null, screenWidth - 10, 150, Alignment.TOPRIGHT);
        tex = new Texture("ui/button/UI_photo-icon.png");

        // set icon button Kamera
        cameraButton.setIcon(tex);
        disposables.add(tex);
        this.bottomBar.add(this.cameraButton);
        this.captureScreenshot = false;

        //Button Masak
        Texture pictOpen = new Texture("ui/button/UI_button_masak.png");
        Texture pictBuka = new Texture("ui/button/UI_button-menu.png");
        disposables.add(pictOpen);
        disposables.add(pictBuka);
        // All three menu buttons share this y value. On a 720 px screen with a 100 px button image
        // it is 610.
        int buttonStartY = this.screenHeight - pictBuka.getHeight() - 10;

        this.bottomButtons[0]= new Button2(pictOpen, null, 10, screenHeight - pictOpen.getHeight() - 10, Alignment.TOPLEFT);
        // The buttons sit 155 px apart horizontally: 300, 455, 610.
        this.bottomButtons[1]= new Button2(pictBuka, null, 300, buttonStartY, Alignment.TOPLEFT);                //BUTTON BELI MAKANAN
        // change icon
        tex = new Texture("ui/button/UI_shop-icon.png");
        bottomButtons[1].setIcon(tex);
        disposables.add(tex);

        this.bottomButtons[2]= new Button2(pictBuka, null, 455, buttonStartY, Alignment.TOPLEFT);
        // change Icon
        tex = new Texture("ui/button/UI_decor-icon.png");
        bottomButtons[2].setIcon(tex);
        disposables.add(tex);

        this.bottomButtons[3]= new Button2(pictBuka, null, 610, buttonStartY, Alignment.TOPLEFT);
        // change Icon
        tex = new Texture("ui/button/UI_menu-icon.png");
        bottomButtons[3].setIcon(tex);
        disposables.add(tex);

        // The loop bound of 3 must match the array length of 4.
        for (int i = 0; i <= 3; ++i) {
            this.bottomBar.add(this.bottomButtons[i]);
        }
        // Tutorial runs log their own screen name instead.
        if (!this.isTutorial) {
            this.analytics.logScreen("menu utama");
        }

        buildDecorUi();
    }

    private void releaseAssets() {

        // Mirrors the condition under which buildScene loaded the tutorial data, so these
        // references are dropped only when they were set.
        if (isTutorial && (currentScene == 0)) {
            this.tutorialTexts = null;
            this.tutorialMarkers = null;
            this.tutorialExpressions = null;
            this.chatBox = null;
        }

        // The button textures are disposed here once each. The button background shared by three
        // menu buttons was added to the list only once, so it is not disposed twice.
        for (Texture disposable : disposables) { disposable.dispose(); }
        disposables.clear();

        bottomBar.removeAll();
        bottomBar = null;

        for (int i = 0; i < bottomButtons.length; ++i) {
            // Each icon texture is already disposed through the list above, so the buttons drop
            // their references to it before the buttons themselves are released.
            bottomButtons[i].setIcon(null);
            bottomButtons[i] = null;
        }
        bottomButtons = null;

        cameraButton.setIcon(null);
        cameraButton = null;

        // The scenery textures are kept outside the disposables list and must be disposed
        // explicitly.
        this.groundLayer.dispose();
        this.fenceLayer.dispose();
        this.mountainLayer.dispose();
        this.treeLayer.dispose();
        this.cloudLayer.dispose();
    }

    // picks an available notice from a random queue, giving up after 5 tries
    private Notice pickRandomItem()
    {
        Notice	rnd=null;

        int iterations = 0;

        // The loop may end with rnd still null, so callers must handle a null result.
        while (rnd==null && iterations < 5) {
            ++iterations;

            int index = GameContext.getInstance().randomInt(0, 2);
            // For queues of size 0 or 1 the index is fixed at 0, which keeps randomInt from
            // getting an upper bound below its lower bound.
            int index2 = this.ingredientQueues[index].size() > 1 ? GameContext.getInstance().randomInt(0, this.ingredientQueues[index].size() - 1) : 0;

            // The size check prevents get(0) on an empty queue. A null element leaves rnd null, so
            // the loop tries again.
            if (this.ingredientQueues[index].size()>0                                        &&
                    null!=(rnd=this.ingredientQueues[index].get(index2))
            ) {
                // An unavailable notice is discarded so that the loop keeps searching.
                rnd = rnd.isAvailable() ? rnd : null;
            }
        }

        return rnd;
    }

    private void resetEffectsFor(Notice cook) {
        for (int i=0; i<this.villagers.size();++i) {
            // Notices are matched by reference, not by equality.
            if (this.villagers.get(i).getNotice()==cook) {
                this.villagers.get(i).setState(7);
            }
        }
    }

    /**
     * Draw order matters: everything drawn later covers what came before. When a popup is showing,
     * only that popup's tag branch handles input, and the phase branches below are skipped for the
     * frame.
     */
    private void render()
    {

        // Station scrolling stops while the newspaper or a popup is open, so drags on those
        // overlays do not move the stations.
        if(!newspaperOpen&&(popup==null||!popup.isShowing()))
        {
            if(phase == 0||phase == 1)
            {
                // Maximum scroll is the height of station stack 1 (210 px per station) minus the
                // visible area. Example: 5 stations = 1050; screenHeight 1280, header 100,
                // decorBar at y 1180 gives (100)*(-7)/10 = -70, so 1280-500-100-70 = 610 and
                // maxBound = 440.
                int maxBound = ingredientQueues[1].size()*210-(screenHeight-500-headerBar2.getHeight()+(screenHeight-decorBar.getY())*(-7)/10);
                // In build mode, one row is added when houseButtons[1] is visible and one is
                // removed when it is not.
                if(phase == 1)
                {
                    if(houseButtons[1].isVisible())
                        maxBound += 210;
                    else
                        maxBound -= 210;
                }

                // A stack shorter than the view gets no scroll range.
                if(maxBound<0)
                    maxBound = 0;
                // hoverIndex -1 is a transition state. It stays -1 until tweenTo returns exactly
                // decorScrollTarget, then becomes 0 when no category is selected and 1 otherwise.
                if(hoverIndex == -1)
                {
                    // ease the stations towards the target scroll before switching mode
                    Notice.yOffset = Session.getInstance().tweenTo(decorScrollTarget,0.5f);
                    if(Notice.yOffset == decorScrollTarget)
                    {
                        if(selectedCategory == -1)
                            hoverIndex = 0;
                        else
                            hoverIndex = 1;
                    }
                }
                else if(hoverIndex!=1)
                    Notice.yOffset = Session.getInstance().physicsScroll(0,headerBar2.getHeight(),screenWidth,screenHeight-headerBar2.getHeight()-100,(screenHeight-decorBar.getY())*(-7)/10,maxBound);
            }
        }

        // Tile modes 0 and 1 use a flat sky colour. Other modes draw six sky tiles stacked 200 px
        // apart going up. skyFlips needs at least 6 entries.
        if(timeOfDay!=1&&timeOfDay!=0)
        {
            canvas.fillRect(0, 0, screenWidth, screenHeight, 0x657abb);
            for(int i=0; i<6; i++)
            {
                // Values 1-4 pick one of four flips of the tile. Any other value keeps the scale
                // left by the previous tile.
                if(skyFlips[i]==1)
                    skyLayer.setScale(1.0f, 1.0f, skyLayer.getWidth()/2, skyLayer.getHeight()/2);
                else if(skyFlips[i]==2)
                    skyLayer.setScale(1.0f, -1.0f, skyLayer.getWidth()/2, skyLayer.getHeight()/2);
                else if(skyFlips[i]==3)
                    skyLayer.setScale(-1.0f, 1.0f, skyLayer.getWidth()/2, skyLayer.getHeight()/2);
                else if(skyFlips[i]==4)
                    skyLayer.setScale(-1.0f, -1.0f, skyLayer.getWidth()/2, skyLayer.getHeight()/2);
                skyLayer.draw(canvas, 0, Notice.yOffset-i*200);
            }
        }
        else
            canvas.fillRect(0, 0, screenWidth, screenHeight, 0xb0e9fc);

        // Parallax: the background moves slightly more than the stations. Example: yOffset 100,
        // scrollLimit 50 gives 100 + (int)(0.1*50) + 100 = 205.
        cloudLayer.draw(canvas, 0, Notice.yOffset+(int)(0.1*(Notice.yOffset-scrollLimit))+100);

        // These layers stack upward from the bottom edge: ground, then fence, then the two back
        // layers. All of them follow the scroll offset.
        mountainLayer.draw(canvas, 0, screenHeight - groundLayer.getHeight()-mountainLayer.getHeight()-fenceLayer.getHeight()+100+Notice.yOffset);
        treeLayer.draw(canvas, 0, screenHeight - groundLayer.getHeight()-treeLayer.getHeight()-fenceLayer.getHeight()+110+Notice.yOffset);
        fenceLayer.draw(canvas, 0, screenHeight - groundLayer.getHeight() - fenceLayer.getHeight()+100+Notice.yOffset);
        groundLayer.draw(canvas, 0, screenHeight - groundLayer.getHeight()+70+Notice.yOffset);

        // Sorted before the draw loop below, so customers are drawn in depth order.
        customerList.sort();

        for(Villager tSource: villagers)
            tSource.update();

        // Stacks are drawn in the order 0, 2, 1, so stack 1 ends up on top. Effects are skipped in
        // build mode (phase 1).
        for(Notice tSource: ingredientQueues[0])
        {
            tSource.updateAnimation();
            tSource.drawSlots(canvas);
            tSource.drawPlacedObjects(canvas);
            if(phase!=1)
                tSource.drawVisitors(canvas);
            tSource.drawLastSlot(canvas);
        }

        for(Notice tSource: ingredientQueues[2])
        {
            tSource.updateAnimation();
            tSource.drawSlots(canvas);
            tSource.drawPlacedObjects(canvas);
            if(phase!=1)
                tSource.drawVisitors(canvas);
            tSource.drawLastSlot(canvas);
        }

        for(Notice tSource: ingredientQueues[1])
        {
            tSource.updateAnimation();
            tSource.drawSlots(canvas);
            tSource.drawPlacedObjects(canvas);
            if(phase!=1)
                tSource.drawVisitors(canvas);
            tSource.drawLastSlot(canvas);
        }

        // Build mode draws no customers and does not update them, so customers freeze while
        // building.
        if(phase==1)
        {
            // Four dark rectangles frame the drop zone. Its x is the zone's centre, and each side
            // rectangle reaches 18 px into the zone; the right one ends exactly at screenWidth.
            if(hoverIndex==1)
            {
                // darken everything around the drop zone
                canvas.fillRect(0, 0, screenWidth, dropZone.getY(), 0x0, 180);
                canvas.fillRect(0, dropZone.getY(), dropZone.getX() - dropZone.getWidth()/2+18, dropZone.getHeight(), 0x0, 180);
                canvas.fillRect(dropZone.getX()+dropZone.getWidth()/2-18, dropZone.getY(), screenWidth+18 - (dropZone.getX()+dropZone.getWidth()/2), dropZone.getHeight(), 0x0, 180);
                canvas.fillRect(0, dropZone.getY()+dropZone.getHeight(),screenWidth,screenHeight-(dropZone.getY()+dropZone.getHeight()), 0x0, 180);
                dropZone.draw(canvas);
            }
            decorPanel.draw(canvas);
        }
        else
        {
            // Removal goes through the iterator only. New customers are staged in pendingCustomers
            // and merged after the loop, so customerList is not changed structurally while it is
            // being iterated.
            for(Iterator<PositionedItem> tIterate = customerList.iterator(); tIterate.hasNext();)
            {
                PositionedItem tFetch=tIterate.next();
                boolean tDestroy = false;
                // Items with index below 10 are treated as Villagers; the cast fails for anything
                // else in that range.
                if(tFetch.index<10)
                {
                    Villager tSource=(Villager)tFetch;
                    if(tSource.state == 1)
                        tSource.drawItem(canvas);
                    if(tSource.state==1|tSource.state==5|tSource.state==6)
                    {
                        // The 30% roll is made every frame, whether or not there is a hit. If the
                        // pool has no free FloatingText, no coins are added either.
                        boolean giveReward = Math.random()<0.3f;
                        if(tSource.checkHit() && giveReward)
                        {
                            FloatingText tEffect = ObjectPool.getInstance().acquire();
                            if(tEffect!=null)
                            {
                                int baseReward = tSource.getScore();
                                tEffect.setPosition(tSource.posX,tSource.posY-80.0f);
                                // money is a BigInteger, so large totals cannot overflow.
                                money = money.add(BigInteger.valueOf(baseReward));
                                tEffect.setText("+"+baseReward);
                                if(tSource.variant==0)
                                    soundPlayer.playSfx(GameContext.getInstance().randomInt(voiceSfxMin,voiceSfxMax));
                                else
                                    soundPlayer.playSfx(GameContext.getInstance().randomInt(altVoiceSfxMin,altVoiceSfxMax));
                            }
                        }
                    }
                    // State 4 takes a station when one is available; otherwise the customer goes
                    // to state 7.
                    if(tSource.state==4)
                    {
                        Notice tQueue = pickRandomItem();
                        if(tQueue!=null)
                        {
                            tQueue.startAnimation();
                            tSource.setZone(tQueue);
                            tSource.setState(5);
                        }
                        else
                            tSource.setState(7);
                    }
                    // Outcomes: 10% state 0, 0.9*0.35 = 31.5% state 7, 58.5% state 3.
                    // ingredientQueues[1] must not be empty, or getLast() throws
                    // NoSuchElementException.
                    if(tSource.getState()==2)
                    {
                        ingredientQueues[1].getLast().startAnimation();
                        if(Math.random()<0.1f)
                            tSource.setState(0);
                        else if(Math.random()<0.35f)
                            tSource.setState(7);
                        else
                            tSource.setState(3);
                    }
                    // A customer with status 0 is removed from customerList (through the iterator)
                    // and from villagers, and is returned to the pool. Its replacement is staged, so
                    // the count stays the same.
                    if(tSource.getState()==0)
                    {
                        // replace the leaving customer with a new one
                        Villager tCycle=drawVillager(Recipe.countStarted());
                        tDestroy=true;
                        villagers.remove(tSource);
                        ObjectPool.getInstance().recycle(tSource);
                        pendingCustomers.add(tCycle);
                    }
                }
                else
                {
                    tFetch.drawItem(canvas);
                }
                if(tDestroy)
                    tIterate.remove();
            }
            ObjectPool.getInstance().renderAll(canvas);

            // The video offer appears only without adFree, and only when the hit happens at state
            // 100.
            if(takoFlyer!=null&&!adFree&&takoFlyer.checkHit()&&takoFlyer.getState()==100)
            {
                popup = PopupDialog.createDialogWithButton(GameContext.getInstance().getContext().getString(R.string.title_popup_selamatkan_tako), GameContext.getInstance().getContext().getString(R.string.text_popup_selamatkan_tako), GameContext.getInstance().getContext().getString(R.string.text_btn_tonton));
                popup.animateIn();
                popup.setTag("video");
            }

            // After the first hint, canShowOrder is false, so buildHint gets false on every later
            // hit.
            if(walkingCat!=null&&walkingCat.checkHit()&&!isTutorial)
            {
                chatBox.showLines(Recipe.buildHint(canShowOrder, isMale, playerName));
                chatBox.setMbaState(0);
                canShowOrder = false;
                showTutorialOverlay = true;
            }

            if(ufo!=null&&ufo.checkHit()&&!isTutorial)
            {
                chatBox.setPortrait(1,0);
                chatBox.showLines(new String[]{"Halo! Ayo kunjungi stasiun luar angkasa Jasteen!", "Stasiun Jasteen akan mampir di bumi hingga 28 Februari dan menyediakan bahan-bahan langka!"});
                pendingClose=true;
            }

            // Staged customers go into both customerList and villagers, keeping the two collections
            // in step.
            if(!pendingCustomers.isEmpty())
            {
                for(Iterator<PositionedItem> tIterate = pendingCustomers.iterator(); tIterate.hasNext();)
                {
                    PositionedItem tCopy=tIterate.next();
                    customerList.add(tCopy);
                    villagers.add((Villager)tCopy);
                    tIterate.remove();
                }
            }
            ObjectPool.getInstance().renderAll(canvas);
        }

        renderOverlay();

        // Owning the "tako" product shows FOREVER. Otherwise the label counts down from 14400 s
        // (four hours) since startTime; for example, 1000 s elapsed shows 13400 s formatted as
        // h:m:s.
        if((adFree||Purchase.findByProductId("tako").isOwned())&&headerBar2.isVisible())
        {
            takoBadge.draw(canvas);
            if(Purchase.findByProductId("tako").isOwned())
                takoTimerLabel.setText("FOREVER");
            else
            {
                // remaining seconds of the four hour bonus
                long diff = System.currentTimeMillis();
                diff=(diff-startTime)/1000L;
                diff=14400L-diff;
                takoTimerLabel.setText(Session.getInstance().formatHms(diff));
            }
            takoTimerLabel.draw(canvas);
        }

        bottomBar.draw(canvas);


        // Taps count only once the current text has finished. The overlay hides when nextLine()
        // returns true and cancelTween() returns false.
        if(showTutorialOverlay)
        {
            canvas.fillRect(0, 0, screenWidth, screenHeight, 0x0, 180);
            chatBox.draw(canvas);
            if(chatBox.isTextDone())
            {
                if(touch.isTapped(0, 0, screenWidth, screenHeight))
                {
                    if(chatBox.nextLine())
                    {
                        if(!chatBox.cancelTween())
                            showTutorialOverlay = false;
                    }
                }
            }
        }

        // Here cancelTween() is checked first, so a tap during a tween only finishes the tween.
        // When the lines run out, nextScene becomes 1.
        if(pendingClose)
        {
            canvas.fillRect(0, 0, screenWidth, screenHeight, 0x0, 180);
            chatBox.draw(canvas);
            if(chatBox.isTextDone())
            {
                if(touch.isTapped(0, 0, screenWidth, screenHeight))
                {
                    if(!chatBox.cancelTween())
                        if(chatBox.nextLine())
                            nextScene = 1;
                }
            }
        }

        if(newspaperOpen)
        {
            canvas.fillRect(0, 0, screenWidth, screenHeight, 0xdddddd);
            // newsGroup is locked while it is drawn and its scroll is set.
            synchronized(newsGroup)
            {
                newsGroup.draw(canvas);
                // The +88 shifts the news content down; newspaperImage is drawn over the top
                // afterwards.
                newsGroup.setScrollY(Session.getInstance().physicsScroll(0, 0, screenWidth, screenHeight, scrollOffset, 0)+88);
            }
            for(UpdateCard card : newsEntries)
            {
                if(card.isActionEnabled())
                {
                    card.openLink(activity);
                }
            }
            // loadingThread is set by startNewsLoader(), which runs on the first newspaper open
            // before newspaperOpen becomes true. With no entries, the message says "loading" while
            // that thread is alive and a result message after it ends.
            if(newsEntries.size() == 0)
            {
                if(loadingThread.isAlive())
                    canvas.drawText("LOADING", Session.getInstance().boldFont, (screenWidth/2)-105, 150, 0, 30);
                else
                {
                    canvas.drawText(GameContext.getInstance().getContext().getString(R.string.ket_koran_own_1), Session.getInstance().boldFont, (screenWidth/2)-105, 150, 0, 30);
                    if(hasNewsError)
                        canvas.drawText(GameContext.getInstance().getContext().getString(R.string.ket_koran_own_2), Session.getInstance().boldFont, (screenWidth/2)-130, 190, 0, 30);
                    else
                        canvas.drawText(GameContext.getInstance().getContext().getString(R.string.ket_koran_own_3), Session.getInstance().boldFont, (screenWidth/2)-130, 190, 0, 30);
                }
            }

            newspaperImage.draw(canvas, 0, 0);
            newspaperCloseButton.draw(canvas);
            if(newspaperCloseButton.isClicked())
                newspaperOpen=false;
        }

        // The popup gets a dark backdrop, and only the branch matching its tag handles input. Tags
        // are checked in this order, so a popup carrying more than one tag is handled by the first
        // match.
        if(popup!=null&&popup.isShowing())
        {
            canvas.fillRect(0, 0, screenWidth, screenHeight, 0x0, 180);
            if(popup.hasTag("permission account"))
            {
                if(popup.isOkPressed())
                {
                    // Request code 2101 identifies this permission request in the permission
                    // result callback.
                    ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.GET_ACCOUNTS},2101);
                }
            }
            else if(popup.hasTag("achievementMenu"))
            {
                for(int i = 0;i<achievementButtons.length;i++)
                {
                    if(achievementButtons[i].tryClaim())
                    {
                        money = money.add(BigInteger.valueOf(achievementItems[i].reward));
                        achievementItems[i].trophy.incrementCount();
                        achievementItems[i].claimed = true;
                    }
                }
                // Achievement rows are 255 px tall and four fit in the view. Example: 7 items give
                // 255*-3-100 = -865. Four or fewer items do not scroll.
                int offset = 255*-1*(achievementItems.length-4)-100;
                if(achievementItems.length<=4)
                    offset=0;
                achievementList.setScrollY(Session.getInstance().physicsScroll(popup.getX(), popup.getY(), popup.getWidth(), popup.getHeight(), offset,0));
            }
            else if(popup.hasTag("leaderboard"))
            {
                // The list scrolls only when leaderboardList is taller than the popup; the offset is the
                // negative overflow.
                int offset;
                if(popup.getHeight()-leaderboardList.getHeight()>0)
                    offset = 0;
                else
                    offset = popup.getHeight()-leaderboardList.getHeight();
                leaderboardList.setScrollY(Session.getInstance().physicsScroll(popup.getX(), popup.getY(), popup.getWidth(), popup.getHeight(), offset,0));
                if(shareButton.isClicked())
                {
                    // Once the session is ready, the feed post is sent with loginResult's token,
                    // so loginResult must be set by then. Otherwise Facebook permissions are
                    // requested.
                    if( Session.getInstance().ready)
                    {
                        JSONObject obj = new JSONObject();
                        try
                        {
                            obj.put("message", "Ayo download game nasi goreng di: http://game.example/download");
                            obj.put("link", "http://game.example/download");
                        }
                        catch(Exception e)
                        {
                        }
                        GraphRequest request = GraphRequest.newPostRequest(loginResult.getAccessToken(), "/" + loginResult.getAccessToken().getUserId() + "/feed", obj, new GraphRequest.Callback()
                        {
                            @Override
                            public void onCompleted(GraphResponse graphResponse)
                            {
                                // This replaces the current popup whatever the response contains.
                                popup = PopupDialog.createDialog("Informasi", "Bagikan berhasil!");
                                popup.animateIn();
                            }
                        });
                        request.executeAsync();
                    }
                    else
                        ((MainActivity)activity).requestFacebookPermissions();
                }
            }
            else if(popup.hasTag("video"))
            {
                if(popup.isOkPressed())
                {
                    // The rewarded video ad is used on the UI thread. If no ad is loaded, another
                    // request is made instead.
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if( adView.isLoaded())
                                adView.show();
                            else
                                requestAd();
                        }
                    });
                }
            }
            else if(popup.hasTag("permission"))
            {
                if(popup.isOkPressed())
                    Session.getInstance().requestStoragePermission();
            }
            else if(popup.hasTag("settings permission"))
            {
                if(popup.isOkPressed())
                {
                    // Opens this app's system details page so the user can grant the permission
                    // there. FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
            else if(popup.hasTag("tawaran load"))
            {
                if(popup.isOkPressed())
                    Session.getInstance().loadFromCloud(PlayGamesManager.getInstance().loadGame("Nasi_goreng_data.own"));
            }
            else if(popup.hasTag("retry cloud"))
            {
                if(popup.isOkPressed())
                {
                    saveRequested=true;
                    // A popup with no button stays up while saving. The save callbacks below
                    // replace it only while it is still the one showing with tag "CLOUD SAVE".
                    popup = PopupDialog.createDialogWithButton(GameContext.getInstance().getContext().getString(R.string.title_popup_cloud_save_proses), GameContext.getInstance().getContext().getString(R.string.text_popup_cloud_save_proses), "no button");
                    popup.setTag("CLOUD SAVE");
                    popup.animateIn();
                }
            }
            else if(popup.hasTag("cloud"))
            {
                if(cloudLoadButton.isClicked())
                {
                    PlayGamesManager.getInstance().showSaveDataPicker();
                    popup.tryClose();
                }
                else if(cloudSaveButton.isClicked())
                {
                    saveRequested=true;
                    popup.tryClose();
                    popup = PopupDialog.createDialogWithButton(GameContext.getInstance().getContext().getString(R.string.title_popup_cloud_save_proses), GameContext.getInstance().getContext().getString(R.string.text_popup_cloud_save_proses), "no button");
                    popup.setTag("CLOUD SAVE");
                    popup.animateIn();
                }
                else if(autoSaveButton.isClicked())
                {
                    // Turning autosave on also asks for an immediate save; turning it off saves
                    // nothing.
                    if(autoSaveMode != 1)
                    {
                        autoSaveMode = 1;
                        saveRequested = true;
                    }
                    else
                        autoSaveMode = 0;
                    popup.tryClose();
                }
            }
            else if(popup.hasTag("credits"))
            {
                if(popup.isOkPressed())
                    phase = 0;
            }
            else if(popup.hasTag("ambil hadiah"))
            {
                if(popup.isOkPressed())
                {
                    switch(prizeIndex)
                    {
                        default:
                            break;
                    }
                }
            }
            else if(popup.hasTag("claimVoucher"))
            {
                if(voucherBox.isClicked())
                    showView(voucherField);
                else if(linkButton.isClicked())
                {
                    Uri uri=Uri.parse(GameContext.getInstance().getContext().getString(R.string.link_fb_page_own));
                    Intent browser=new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(browser);
                }
                if(popup.isOkPressed())
                {
                    if(currentCode!=null)
                    {
                        String result = HttpPoster.postForm("_kkg1&&fne$^Xd\\j%Zfd&blg'e&e^:flgfe%g_g", new String[]{"kla32ac", "lm3djwwmc"},
                                new String[]{currentCode, "9.0.0"});
                        // The reply "exc" shows the server-busy message after 0.2 s. Any other
                        // reply goes to redeemVoucher().
                        if(result.compareTo("exc")==0)
                            new Delay(new Action()
                            {
                                @Override
                                public void perform()
                                {
                                    popup = PopupDialog.createDialog(GameContext.getInstance().getContext().getString(R.string.title_popup_kode_voucher), GameContext.getInstance().getContext().getString(R.string.text_kode_voucher_server_sibuk));
                                    popup.animateIn();
                                }
                            }, 0.2f);
                        else
                            redeemVoucher(result);
                    }
                    else if(currentCode!=null&&currentCode.compareTo("")!=0&&redeemedCodes.indexOf(currentCode)!=-1)
                        redeemVoucher("LKFHLENLHFGKEJFLKJ");
                    else
                    {
                        String result = HttpPoster.postForm("_kkg1&&fne$^Xd\\j%Zfd&ZflkYfe&kY:flgfe%g_g", new String[]{"kla32ac", "lm3djwwmc"},
                                new String[]{currentCode, "9.0.0"});
                        if(result.compareTo("exc")==0)
                            new Delay(new Action()
                            {
                                @Override
                                public void perform()
                                {
                                    popup = PopupDialog.createDialog(GameContext.getInstance().getContext().getString(R.string.title_popup_kode_voucher), GameContext.getInstance().getContext().getString(R.string.text_kode_voucher_server_sibuk));
                                    popup.animateIn();
                                }
                            }, 0.2f);
                        else
                            redeemVoucher(result);
                    }
                }
            }
            else if(popup.hasTag("settings"))
            {
                if(musicAdjustButtons[0].isClicked())
                {
                    // Volume moves in 0.1 steps and is clamped to 0..1. The stored value and the
                    // label use whole tenths, 0..10.
                    float volume = soundPlayer.getMusicVolume()-0.1f;
                    if(volume<0.0f)
                        volume=0.0f;
                    volume=Math.round(volume*10)/10f;
                    musicVolume = (int)(volume*10);
                    soundPlayer.setMusicVolume(volume);
                    volumeLabels[0].setText(""+(int)(soundPlayer.getMusicVolume()*10));
                }
                else if(musicAdjustButtons[1].isClicked())
                {
                    float volume = soundPlayer.getMusicVolume()+0.1f;
                    if(volume>1.0f)
                        volume=1.0f;
                    volume=Math.round(volume*10)/10f;
                    musicVolume = (int)(volume*10);
                    soundPlayer.setMusicVolume(volume);
                    volumeLabels[0].setText(""+(int)(soundPlayer.getMusicVolume()*10));
                }
                else if(sfxAdjustButtons[0].isClicked())
                {
                    float volume = soundPlayer.getSfxVolume()-0.1f;
                    if(volume<0.0f)
                        volume=0.0f;
                    volume=Math.round(volume*10)/10f;
                    // sfxVolume holds the SFX volume in tenths, just as musicVolume holds
                    // music volume.
                    sfxVolume = (int)(volume*10);
                    soundPlayer.setSfxVolume(volume);
                    volumeLabels[1].setText(""+(int)(soundPlayer.getSfxVolume()*10));
                }
                else if(sfxAdjustButtons[1].isClicked())
                {
                    float volume = soundPlayer.getSfxVolume()+0.1f;
                    if(volume>1.0f)
                        volume=1.0f;
                    volume=Math.round(volume*10)/10f;
                    sfxVolume = (int)(volume*10);
                    soundPlayer.setSfxVolume(volume);
                    volumeLabels[1].setText(""+(int)(soundPlayer.getSfxVolume()*10));
                }
                else if(restoreButton.isClicked())
                    applyRewards();
            }
            else if(popup.hasTag("otherMenu"))
            {
                // Total earnings = totalCoins + realtime seconds * incomePerMinute / 60.
                // Multiplying before dividing avoids early truncation. Example: 3600 s at 50 per
                // minute adds 3000.
                menuLabels[3].setText("Total Penghasilan: "+Session.getInstance().addThousandSeparators((totalCoins.add(BigInteger.valueOf(TimeTracker.getInstance().getRealtimeSeconds()).multiply(BigInteger.valueOf(incomePerMinute)).divide(BigInteger.valueOf(60L)))).toString()));
                menuButtons[3].activate();
                if(menuButtons[0].isClicked())
                {
                    if(!PlayGamesManager.getInstance().isConnected())
                        PlayGamesManager.getInstance().connect();
                    else
                        PlayGamesManager.getInstance().disconnect();
                }
                if(menuButtons[1].isClicked())
                {
                    refreshTrophies();
                    refreshItemStates();
                    PlayGamesManager.getInstance().showAchievements();
                }
                if(menuButtons[2].isClicked())
                    PlayGamesManager.getInstance().showLeaderboards();
                if(menuButtons[3].isClicked())
                {
                    if(PlayGamesManager.getInstance().isConnected())
                    {
                        // The cloud save/load popup is built only while Play Games is connected;
                        // otherwise the button does nothing.
                        popup = PopupDialog.createSizedDialog(GameContext.getInstance().getContext().getString(R.string.title_popup_cloud_save_proses), 570);
                        Group group = new Group(popup.getX(), popup.getY());
                        MessagePanel offerText = new MessagePanel(30, 180, GameContext.getInstance().getContext().getString(R.string.text_popup_tawaran_cloud_save), 30, Session.getInstance().boldFont,710, 0);
                        offerText.setCentered(true);
                        group.add(offerText);
                        autoSaveButton = new ActionButton(new Texture("ui/button/p2_btnActive.png"), null, 137, 610, Alignment.TOP, GameContext.getInstance().getContext().getString(R.string.text_btn_auto_save), 0x5A1001, 0, 0.0f, Session.getInstance().titleFont, 30);
                        group.add(autoSaveButton);
                        cloudSaveButton = new ActionButton(new Texture("ui/button/p2_btnActive.png"), null, 369, 610, Alignment.TOP, GameContext.getInstance().getContext().getString(R.string.text_btn_save), 0x5A1001, 0, 0.0f, Session.getInstance().titleFont, 30);
                        group.add(cloudSaveButton);
                        cloudLoadButton = new ActionButton(new Texture("ui/button/p2_btnActive.png"), null, 601, 610, Alignment.TOP, GameContext.getInstance().getContext().getString(R.string.text_btn_load), 0x5A1001, 0, 0.0f, Session.getInstance().titleFont, 30);
                        group.add(cloudLoadButton);
                        popup.setContent(group);
                        popup.setTag("cloud");
                        popup.animateIn();
                    }
                }
                if(menuButtons[4].isClicked())
                {
                    // The trailing newlines leave space under the text for the code textbox.
                    // currentCode starts empty each time the popup opens.
                    popup = PopupDialog.createDialog(GameContext.getInstance().getContext().getString(R.string.title_popup_kode_voucher), GameContext.getInstance().getContext().getString(R.string.text_popup_redeem_kode_voucher)+"\n\n\n\n");
                    popup.setTag("claimVoucher");
                    currentCode = "";
                    Texture voucherLink = new Texture("ui/btn_link.png");
                    Texture voucherTextbox = new Texture("ui/textbox.png");
                    linkButton = new Button2(voucherLink, null, 610, 280, Alignment.TOPLEFT);
                    Group content = new Group(popup.getX(),popup.getY());
                    voucherLabel = new Label(379, 450, "", Session.getInstance().titleFont, 0, 40);
                    voucherLabel.setAlignment(Alignment.TOP);
                    voucherBox = new Button2(voucherTextbox, null, 379, 410, Alignment.TOP);
                    content.add(linkButton);
                    content.add(voucherBox);
                    content.add(voucherLabel);
                    popup.setContent(content);
                    popup.animateIn();
                }
                if(menuButtons[5].isClicked())
                {
                    // The news loader starts only on the first open; later opens show the entries
                    // already loaded.
                    if(firstNewsOpen)
                    {
                        startNewsLoader();
                        firstNewsOpen=false;
                    }
                    newspaperOpen=true;
                    popup.tryClose();
                }
                if(menuButtons[6].isClicked())
                {
                    popup = PopupDialog.createDialog("Tentang Game","Game Nasi Goreng dikembangkan oleh pembuat Tahu Bulat: Studio Contoh. Apabila ada masukan, saran, ataupun kritik mohon agar disampaikan kepada kami via Fan Page \"Nasi Goreng the Game\" di Facebook.\n\nTim pengembang:\nAndi, Budi, Citra, Dewi, Eka, dan Fajar.\n\nMusik oleh:\nIrama Contoh.\n\nTerima kasih kepada:\nGA,Hana,Irfan,Joko\n\nNasi Goreng dipersembahkan oleh:\nStudio Contoh");
                    popup.setTag("about");
                    popup.animateIn();
                }
                if(menuButtons[7].isClicked())
                {
                    // The settings widgets are rebuilt on every open. The labels start from the
                    // current mixer volumes in tenths.
                    popup = PopupDialog.createSizedDialog(GameContext.getInstance().getContext().getString(R.string.text_btn_settings), 490);
                    popup.animateIn();
                    Group content = new Group(popup.getX(),popup.getY());
                    Label label = new Label(30, 190, "BGM", Session.getInstance().titleFont, 0, 70);
                    label.setAlignment(Alignment.TOPLEFT);
                    content.add(label);
                    label = new Label(30, 310, "SFX", Session.getInstance().titleFont, 0, 70);
                    label.setAlignment(Alignment.TOPLEFT);
                    content.add(label);
                    musicAdjustButtons = new Button2[2];
                    sfxAdjustButtons = new Button2[2];
                    Texture smolBtn = new Texture("ui/button/p2_btnKecil.png");
                    Texture plusIcon = new Texture("ui/ui3_ic_plus.png");
                    Texture minIcon = new Texture("ui/ui3_ic_min.png");
                    musicAdjustButtons[0]=new Button2(smolBtn, null, 300, 130, Alignment.TOPLEFT,sfxClick);
                    musicAdjustButtons[0].setIcon(minIcon);
                    musicAdjustButtons[1]=new Button2(smolBtn, null, 600, 130, Alignment.TOPLEFT,sfxClick);
                    musicAdjustButtons[1].setIcon(plusIcon);
                    sfxAdjustButtons[0]=new Button2(smolBtn, null, 300, 250, Alignment.TOPLEFT,sfxClick);
                    sfxAdjustButtons[0].setIcon(minIcon);
                    sfxAdjustButtons[1]=new Button2(smolBtn, null, 600, 250, Alignment.TOPLEFT,sfxClick);
                    sfxAdjustButtons[1].setIcon(plusIcon);
                    content.add(musicAdjustButtons[0]);
                    content.add(musicAdjustButtons[1]);
                    content.add(sfxAdjustButtons[0]);
                    content.add(sfxAdjustButtons[1]);
                    volumeLabels = new Label[2];
                    volumeLabels[0] = new Label(497, 190, ""+(int)(soundPlayer.getMusicVolume()*10), Session.getInstance().titleFont, 0, 70);
                    volumeLabels[0].setAlignment(Alignment.TOP);
                    volumeLabels[1] = new Label(497, 310, ""+(int)(soundPlayer.getSfxVolume()*10), Session.getInstance().titleFont, 0, 70);
                    volumeLabels[1].setAlignment(Alignment.TOP);
                    content.add(volumeLabels[0]);
                    content.add(volumeLabels[1]);
                    content.add(new MessagePanel(30, 400, GameContext.getInstance().getContext().getString(R.string.text_popup_restore), 30, Session.getInstance().boldFont,710, 0));
                    restoreButton = new ActionButton(new Texture("ui/button/p2_btnActive.png"), null, 378, 480, Alignment.TOP, "Pulihkan", 0x5A1001, 0, 0.0f, Session.getInstance().titleFont, 30);
                    content.add(restoreButton);
                    popup.setContent(content);
                    popup.setTag("settings");
                }
                if(menuButtons[8].isClicked())
                {
                    buildLeaderboard();
                    ((MainActivity) activity).requestFacebookPermissions();
                }
                if(menuButtons[9].isClicked())
                    buildAchievementScreen();
            }
            else if(popup.hasTag("Beli Dekor"))
            {
                if(popup.isOkPressed())
                {
                    // The decor is applied and its count raised only when trySpend() succeeds.
                    if(trySpend(decorItems[pendingDecorIndex].getHouseItem().getPriceString()))
                    {
                        decorItems[pendingDecorIndex].getHouseItem().incrementCount();
                        applyDecor(pendingDecorIndex);
                    }
                }
            }
            else if(popup.hasTag("Beli Rumah"))
            {
                if(popup.isOkPressed())
                {
                    // Stack 1 is priced from centerPrices and other stacks from sidePrices.
                    // Both are indexed by the current stack size, so the price rises with each
                    // station and the size must stay within the array.
                    if(pendingHouseIndex == 1)
                    {
                        if(trySpend(Notice.centerPrices[ingredientQueues[pendingHouseIndex].size()]))
                            addStack(pendingHouseIndex);
                    }
                    else
                    {
                        if(trySpend(Notice.sidePrices[ingredientQueues[pendingHouseIndex].size()]))
                            addStack(pendingHouseIndex);
                    }
                }
            }
            else if(popup.hasTag("exit"))
            {
                if(popup.isOkPressed())
                {
                    // killProcess ends the app at once with no lifecycle callbacks, so save() has
                    // to run first.
                    save();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
            else if(popup.hasTag("tanya gender"))
            {
                if(maleButton.isClicked())
                {
                    isMale = true;
                    popup.tryClose();
                    tutorialIndex++;

                    analytics.logEvent("Tutorial","tutorial part 1","counter chat",tutorialIndex);
                    analytics.logScreen("Tutorial 1"+tutorialIndex);

                    // Marker 2 fills in the short form of address and marker 4 the long form.
                    if(tutorialMarkers[tutorialIndex] == 2)
                        chatBox.showText(String.format(tutorialTexts[tutorialIndex],"Pak"), true);
                    else if(tutorialMarkers[tutorialIndex] == 4)
                        chatBox.showText(String.format(tutorialTexts[tutorialIndex],"Bapak"), true);
                    else
                        chatBox.showText(tutorialTexts[tutorialIndex], true);
                    chatBox.setMbaState(tutorialExpressions[tutorialIndex]);
                }
                else if(femaleButton.isClicked())
                {
                    isMale = false;
                    popup.tryClose();
                    tutorialIndex++;

                    analytics.logEvent("Tutorial","tutorial part 1","counter chat",tutorialIndex);
                    analytics.logScreen("Tutorial 1"+tutorialIndex);

                    if(tutorialMarkers[tutorialIndex] == 2)
                        chatBox.showText(String.format(tutorialTexts[tutorialIndex],"Bu"), true);
                    else if(tutorialMarkers[tutorialIndex] == 4)
                        chatBox.showText(String.format(tutorialTexts[tutorialIndex],"Ibu"), true);
                    else
                        chatBox.showText(tutorialTexts[tutorialIndex], true);
                    chatBox.setMbaState(tutorialExpressions[tutorialIndex]);
                }
            }
            else if(popup.hasTag("nama toko"))
            {
                if(nameOkButton.isClicked())
                    showView(shopNameField);
                else if(popup.isOkPressed())
                {
                    // With no name entered, the popup reopens and the input view is shown again
                    // instead of moving on.
                    if(playerName.compareTo("")==0) {
                        popup.animateIn();
                        showView(shopNameField);
                    } else {
                        setInputText(playerName);
                        popup.tryClose();
                        tutorialIndex++;

                        analytics.logEvent("Tutorial","tutorial part 1", "counter chat",tutorialIndex);
                        analytics.logScreen("Tutorial 1"+tutorialIndex);

                        // Format markers: 2 short address, 4 long address, 6 both, 8 player name,
                        // 10 name plus long address. Any other marker shows the text unchanged.
                        if(tutorialMarkers[tutorialIndex] == 2) {
                            if(isMale) chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Pak"), true);
                            else chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Bu"), true);
                        } else if(tutorialMarkers[tutorialIndex] == 4) {
                            if(isMale) chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Bapak"), true);
                            else chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Ibu"), true);
                        } else if(tutorialMarkers[tutorialIndex] == 6) {
                            if(isMale) chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Pak", "Bapak"), true);
                            else chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Bu", "Ibu"), true);
                        } else if(tutorialMarkers[tutorialIndex] == 8) {
                            chatBox.showText(String.format(tutorialTexts[tutorialIndex], playerName), true);
                        } else if(tutorialMarkers[tutorialIndex] == 10) {
                            if(isMale) chatBox.showText(String.format(tutorialTexts[tutorialIndex], playerName, "Bapak"), true);
                            else chatBox.showText(String.format(tutorialTexts[tutorialIndex], playerName, "Ibu"), true);
                        }
                        else
                            chatBox.showText(tutorialTexts[tutorialIndex], true);
                        chatBox.setMbaState(tutorialExpressions[tutorialIndex]);
                    }
                }
            }
            popup.draw(canvas);
        }
        else if(phase == 0)
        {
            // Phase 0 buttons are ignored while the tutorial overlay covers the screen.
            if(!showTutorialOverlay)
            {
                if(cameraButton.isClicked())
                    captureScreenshot = true;
                else if(bottomButtons[0].isClicked())
                    nextScene = 2;
                else if(bottomButtons[1].isClicked())
                    nextScene = 1;
                else if(bottomButtons[2].isClicked())
                {
                    // Enters build mode: no category or index is selected, and decorTitle slides
                    // to x 0, then to -20.
                    selectedCategory = -1;
                    indexFromEnd = -1;
                    updateArrowLabels();
                    phase=1;
                    hoverIndex = 0;
                    bottomBar.activate();
                    Sequence tFrame=new Sequence(new Tween[]{Tween.moveXTo(decorTitle, 0, 0.3f),Tween.moveXTo(decorTitle,-20,0.1f)});
                    tFrame.start();
                }
                else if(bottomButtons[3].isClicked())
                {
                    buildStatisticsScreen();
                }
                if(couponButton.isClicked())
                {
                    nextScene=1;
                    adShown=true;
                }
            }
            // tutorialPart counts finished tutorial parts. After part 1 the pointer sits by
            // bottomButtons[1]; from part 2 on it sits by bottomButtons[0].
            if(isTutorial)
            {
                if(tutorialPart == 1)
                {
                    pointerHand.setX(bottomButtons[1].getX()-60);
                    pointerHand.setY(bottomButtons[1].getY()-40);
                }
                else if(tutorialPart >= 2)
                {
                    pointerHand.setX(bottomButtons[0].getX()-40);
                    pointerHand.setY(bottomButtons[0].getY()-40);
                }
                pointerHand.draw(canvas);
            }
        }
        else if(phase == 1)
        {
            updateState();
        }
        else if(phase == -3)
        {
            bottomBar.draw(canvas);
            headerBar2.draw(canvas);
            hud.drawTicker(canvas);
            canvas.fillRect(0, 0, screenWidth, screenHeight, 0x0, 180);
            chatBox.draw(canvas);
            if(touch.isTapped(0, 0, screenWidth, screenHeight))
            {
                if(!chatBox.cancelTween())
                    phase=0;
            }
        }
        else if(phase == -4)
        {
            bottomBar.draw(canvas);
            headerBar2.draw(canvas);
            hud.drawTicker(canvas);
            canvas.fillRect(0, 0, screenWidth, screenHeight, 0x0, 180);
            chatBox.draw(canvas);
            if(touch.isTapped(0, 0, screenWidth, screenHeight))
            {
                if(!chatBox.cancelTween())
                {
                    tutorialIndex++;

                    // tutorialPart 0 is reported as tutorial part 1; anything else is reported as
                    // part 2.
                    if(tutorialPart == 0)
                    {
                        analytics.logEvent("Tutorial","tutorial part 1","counter chat",tutorialIndex);
                        analytics.logScreen("Tutorial 1"+tutorialIndex);
                    } else {
                        analytics.logEvent("Tutorial","tutorial part 2","counter chat",tutorialIndex);
                        analytics.logScreen("Tutorial 2"+tutorialIndex);
                    }

                    if(tutorialIndex < tutorialTexts.length)
                    {
                        // Marker 1 asks for gender and marker 3 asks for the shop name, each in a
                        // popup. The popup branches above then show the following text.
                        if(tutorialMarkers[tutorialIndex] == 1)
                        {
                            popup = PopupDialog.createDialogWithButton("Konfirmasi",  tutorialTexts[tutorialIndex], "no button");
                            Group tutorialGender = new Group(popup.getX(), popup.getY());
                            tutorialGender.add(maleButton);
                            tutorialGender.add(femaleButton);
                            popup.setContent(tutorialGender);
                            popup.setTag("tanya gender");
                            popup.animateIn();
                        } else if(tutorialMarkers[tutorialIndex] == 3) {
                            popup = PopupDialog.createPopup("Konfirmasi", tutorialTexts[tutorialIndex] + "\n\n\n\n\n", "OK");
                            Group tutorialName = new Group(popup.getX(), popup.getY());
                            tutorialName.add(nameOkButton);
                            tutorialName.add(shopNameLabel);
                            popup.setContent(tutorialName);
                            popup.setTag("nama toko");
                            popup.animateIn();
                        } else {
                            // Fixed steps: part 1 step 14 adds 10 to the score, part 1 step 15
                            // starts a 3-minute timer, and part 2 step 1 sets money to 250.
                            if(tutorialPart == 0 && tutorialIndex==14)
                            {
                                bonusScore += 10;
                                scoreLabel.setText("" + (bonusScore + baseScore));
                            }
                            if(tutorialPart == 0 && tutorialIndex==15)
                            {
                                eventStartTime = SystemClock.elapsedRealtime();
                                timerLabel.setText("03:00");
                                timerLabel.setVisible(true);
                            }
                            if(tutorialPart == 1 && tutorialIndex==1)
                                money = BigInteger.valueOf(250L);
                            if(tutorialMarkers[tutorialIndex] == 2) {
                                if(isMale) chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Pak"), true);
                                else chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Bu"), true);
                            } else if(tutorialMarkers[tutorialIndex] == 4) {
                                if(isMale) chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Bapak"), true);
                                else chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Ibu"), true);
                            } else if(tutorialMarkers[tutorialIndex] == 6) {
                                if(isMale) chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Pak", "Bapak"), true);
                                else chatBox.showText(String.format(tutorialTexts[tutorialIndex], "Bu", "Ibu"), true);
                            } else if(tutorialMarkers[tutorialIndex] == 8) {
                                chatBox.showText(String.format(tutorialTexts[tutorialIndex], playerName), true);
                            } else if(tutorialMarkers[tutorialIndex] == 10) {
                                if(isMale) chatBox.showText(String.format(tutorialTexts[tutorialIndex], playerName, "Bapak"), true);
                                else chatBox.showText(String.format(tutorialTexts[tutorialIndex], playerName, "Ibu"), true);
                            }
                            else {
                                chatBox.showText(tutorialTexts[tutorialIndex], true);
                            }
                        }
                        chatBox.setMbaState(tutorialExpressions[tutorialIndex]);
                    }
                    else
                    {
                        // End of a tutorial part. Part 1 unlocks buttons 0, 2 and 3, and part 2
                        // unlocks 1, 2 and 3. Then tutorialPart moves to the next part.
                        phase=0;
                        if(tutorialPart == 0)
                        {
                            bottomButtons[0].activate();
                            bottomButtons[2].activate();
                            bottomButtons[3].activate();
                        } else {
                            bottomButtons[1].activate();
                            bottomButtons[2].activate();
                            bottomButtons[3].activate();
                        }
                        tutorialPart++;
                    }
                }
            }
        }
        else
            runIntroSequence();
        // Copies the last captured frame into an RGB_565 bitmap (no alpha, 2 bytes per pixel) for
        // sharing.
        if(captureScreenshot)
        {
            captureScreenshot=false;
            Bitmap result = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
            Canvas bitmapCanvas=new Canvas(result);
            Paint pnt2 = new Paint();
            pnt2.setAntiAlias(true);
            pnt2.setFilterBitmap(true);
            bitmapCanvas.drawBitmap(viewport.getBitmap(),0.0f,0.0f,pnt2);
            Session.getInstance().shareImage(result,"Ayo mainkan game nasi goreng di: ",activity,this);
        }
        // The capture is drawn 100 px up, so this 500 px tall thumbnail holds rows 100 to 599 of
        // the frame.
        if(saveRequested)
        {
            // thumbnail for the cloud save, skipping the top bar
            Bitmap result = Bitmap.createBitmap(screenWidth, 500, Bitmap.Config.RGB_565);
            Canvas bitmapCanvas=new Canvas(result);
            Paint pnt2 = new Paint();
            pnt2.setAntiAlias(true);
            pnt2.setFilterBitmap(true);
            bitmapCanvas.drawBitmap(viewport.getBitmap(),0.0f,-100.0f,pnt2);
            // The local save runs before the cloud upload starts.
            save();
            PlayGamesManager.getInstance().saveGame("Nasi_goreng_data.own",result,Session.getInstance().getSaveJson(),"Uang anda: "+money.toString(),new PlayGamesManager.SaveCallback()
            {
                @Override
                public void onSaved()
                {
                    // Result popups appear only while the "CLOUD SAVE" progress popup is still
                    // showing. An autosave without that popup ends silently.
                    if(popup!=null&&popup.isShowing()&&popup.hasTag("CLOUD SAVE"))
                    {
                        popup = PopupDialog.createDialog(GameContext.getInstance().getContext().getString(R.string.cloud_save_berhasil),GameContext.getInstance().getContext().getString(R.string.text_popup_cloud_save_berhasil));
                        popup.animateIn();
                    }
                }

                @Override
                public void onSaveFailed()
                {
                    if(popup!=null&&popup.isShowing()&&popup.hasTag("CLOUD SAVE"))
                    {
                        popup = PopupDialog.createDialogWithButton(GameContext.getInstance().getContext().getString(R.string.cloud_save_gagal), GameContext.getInstance().getContext().getString(R.string.text_popup_cloud_save_gagal),GameContext.getInstance().getContext().getString(R.string.text_btn_coba));
                        popup.setTag("retry cloud");
                        popup.animateIn();
                    }
                }

                @Override
                public void onOpenFailed()
                {
                    if(popup!=null&&popup.isShowing()&&popup.hasTag("CLOUD SAVE"))
                    {
                        popup = PopupDialog.createDialogWithButton(GameContext.getInstance().getContext().getString(R.string.cloud_save_gagal), GameContext.getInstance().getContext().getString(R.string.text_popup_cloud_save_gagal),GameContext.getInstance().getContext().getString(R.string.text_btn_ok));
                        popup.animateIn();
                    }
                }
            });
            // Cleared once the upload has started, so each request causes a single upload.
            saveRequested=false;
        }
    }

	private void buildStatisticsScreen() {
		statisticsList = new Group(0, 0);
		Session gameState = Session.getInstance();
		
		menuButtons = new Button2[11];
		menuLabels = new Label[12];
		statIcons = new Image[12];
		iconImages = new Texture[16];
		iconImages[0] = new Texture("ui/settings/UI-menu_button-hijau.png");
		iconImages[1] = new Texture("ui/settings/UI-menu_button-birumuda.png");
		iconImages[2] = new Texture("ui/settings/UI-menu_button-biru.png");
		iconImages[3] = new Texture("ui/settings/UI-menu_games_controller_white.png");
		iconImages[4] = new Texture("ui/settings/UI-menu_games_achievements_white.png");
		iconImages[5] = new Texture("ui/settings/UI-menu_games_leaderboards_white.png");
		iconImages[6] = new Texture("ui/settings/UI-menu_games_savedgames_white.png");
		iconImages[7] = new Texture("ui/settings/UI-menu_voucher-icon.png");
		iconImages[8] = new Texture("ui/settings/UI-menu_koran-icon.png");
		iconImages[9] = new Texture("ui/settings/UI-menu_credits-icon.png");
		iconImages[10] = new Texture("ui/settings/UI-menu_settings-icon.png");
		
		iconImages[11] = new Texture("ui/settings/UI-menu_FB-leaderboard-icon.png");
		iconImages[12] = new Texture("ui/settings/UI-menu_achievement-icon.png");
		iconImages[13] = new Texture("ui/settings/UI-menu_statistic-box-atas.png");
		iconImages[14] = new Texture("ui/settings/UI-menu_statistic-box-tengah.png");
		iconImages[15] = new Texture("ui/settings/UI-menu_statistic-box-bawah.png");
		
		for (int i=0; i<8; i++) {
			// Buttons are spaced 89 pixels apart starting at x=15, so button 7 sits at 638. The
			// first four use the green texture and the rest the light blue one.
			if (i < 4) menuButtons[i] = new Button2(iconImages[0], null, 15+i*(100-11), 0, Alignment.TOPLEFT);
			else menuButtons[i] = new Button2(iconImages[1], null, 15+i*(100-11), 0, Alignment.TOPLEFT);
			// Icons 3 to 10 line up with buttons 0 to 7 through the offset i+3.
			menuButtons[i].setIcon(iconImages[i+3]);
			statisticsList.add(menuButtons[i]);
		}
		menuButtons[4].hide();
		menuButtons[5].hide();
		
		// Button 8 is right-aligned at 364 and button 9 left-aligned at 384, which leaves a
		// 20-pixel gap between the pair.
		menuButtons[8] = new Button2(iconImages[2], null, 364, 90, Alignment.TOPRIGHT);
		statisticsList.add(menuButtons[8]);
		// With TOPRIGHT, the left edge is taken as getX() minus the width, and the label and icon
		// are placed from that edge.
		int rankX = menuButtons[8].getX()-menuButtons[8].getWidth();
		int rankY = menuButtons[8].getY();
		menuLabels[0] = new Label(rankX+100, rankY+50, "Peringkat", gameState.titleFont, 0xffffffff, 30);
		statisticsList.add(menuLabels[0]);
		statIcons[0] = new Image(iconImages[11], rankX+25, rankY+20);
		statisticsList.add(statIcons[0]);
		
		menuButtons[9] = new Button2(iconImages[2], null, 384, 90, Alignment.TOPLEFT);
		statisticsList.add(menuButtons[9]);
		int trophyX = menuButtons[9].getX();
		int trophyY = menuButtons[9].getY();
		menuLabels[1] = new Label(trophyX+100, trophyY+50, "Prestasi", gameState.titleFont, 0xffffffff, 30);
		statisticsList.add(menuLabels[1]);
		statIcons[1] = new Image(iconImages[12], trophyX+25, trophyY+20);
		statisticsList.add(statIcons[1]);
		
		// The statistic box has a top piece, eight middle rows 43 pixels apart from 289 to 590,
		// and a bottom piece at 633, which is 289+8*43.
		statIcons[2] = new Image(iconImages[13], 10, 170);
		statisticsList.add(statIcons[2]);
		for (int i=0; i<8; i++) {
			statIcons[i+3] = new Image(iconImages[14], 10, 289+i*43);
			statisticsList.add(statIcons[i+3]);
		}
		statIcons[11] = new Image(iconImages[15], 10, 633);
		statisticsList.add(statIcons[11]);
		
		menuLabels[2] = new Label(140, 250, "Statistik", gameState.titleFont, 0, 40);
		statisticsList.add(menuLabels[2]);
		
		String total = totalCoins.toString();
		// The text rows step by 43 from 325, the same pitch as the middle box pieces.
		menuLabels[3] = new Label(25, 325, "Total Penghasilan : " + Session.getInstance().addThousandSeparators(total), gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[3]);
		
		menuLabels[4] = new Label(25, 368, "Jumlah Resep : " + Recipe.countStarted() + "/" + Recipe.recipeCount, gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[4]);
		
		menuLabels[5] = new Label(25, 411, "Kesempurnaan Resep : " + Recipe.getCompletionPercent() + "%", gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[5]);
		
		// The cooking-attempt count is the same attemptCount value that refreshTrophies uses as trophy
		// progress.
		menuLabels[6] = new Label(25, 454, "Percobaan Memasak : " + attemptCount + "x", gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[6]);
		
		menuLabels[7] = new Label(25, 497, "Total Belanja : " + getOffsetScore() + " kupon", gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[7]);
		
		menuLabels[8] = new Label(25, 540, "Penghasilan per Menit : " + Session.getInstance().addThousandSeparators(""+incomePerMinute), gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[8]);
		
		menuLabels[9] = new Label(25, 583, "Piala : " + countReadyItems(), gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[9]);
		
		menuLabels[10] = new Label(25, 626, "Skor Peringkat : " + formatScore(), gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[10]);
		
		menuButtons[10] = new Button2(iconImages[2], null, 392, 703, Alignment.TOPLEFT);
		statisticsList.add(menuButtons[10]);
		menuLabels[11] = new Label(465, 756, "BAGIKAN", gameState.titleFont, 0xffffffff, 35);
		statisticsList.add(menuLabels[11]);
		
		menuLabels[11].hide();
		menuButtons[10].hide();
		
		popup = PopupDialog.createSizedDialog("Menu", 782);
		popup.setTag("otherMenu");
		// The content height of 782 matches the dialog height passed above.
		popup.setContentWithOffset(statisticsList,6, 0, 748, 782);
		popup.animateIn();
		
	}
	
	private void buildAchievementScreen() {
		achievementList = new Group(0, 0);
		achievementButtons = new AchievementBox[achievementItems.length];
		for (int i = 0; i < achievementItems.length; i++) {
			// Boxes are 235 pixels tall and placed 255 apart, leaving a 20-pixel gap.
			achievementButtons[i] = new AchievementBox(10, i * 255, screenWidth-100, 235, achievementItems[i]);
			achievementList.add(achievementButtons[i]);
		}
		// The dialog takes 70% of the screen height, so a 1920-pixel screen gives 1344.
		int height = (int) (0.70f * screenHeight);
		popup = PopupDialog.createSizedDialog("Achievement", height);
		popup.setContentWithOffset(achievementList,30, 0, screenWidth-85, height);
		popup.setTag("achievementMenu");
		popup.animateIn();
		
	}

	public void redeemVoucher(String voucher) {
		// The voucher must have at least four characters, or substring throws here.
		if (voucher.substring(0, 4).compareTo("err:") == 0) 
			new Delay(new Action() {
				@Override
				public void perform() {
					popup = PopupDialog.createDialog(GameContext.getInstance().getContext().getString(R.string.title_popup_kode_voucher), GameContext.getInstance().getContext().getString(R.string.text_kode_voucher));
					popup.animateIn();
				}
			}, 0.2f);
		else if (Character.isDigit(voucher.charAt(1))) {
			if (Character.isDigit(voucher.charAt(voucher.length()-1))) {
				// redeemedCodes is a comma-separated list, and an empty string means nothing has
				// been redeemed yet.
				if (redeemedCodes.compareTo("") == 0) redeemedCodes = currentCode;
				else redeemedCodes = redeemedCodes + "," + currentCode;
			}
			// Digits 1 and 3, shifted back by the first digit of the current code, give the offsets of the two encoded parts
			int codeIndex = voucher.charAt(1) - '0', codeIndex2 = voucher.charAt(3) - '0', factor = currentCode.charAt(0) - '0';
			// The shift wraps modulo 10. For example, digit 2 with factor 5 gives -3, which
			// becomes 7.
			codeIndex -= factor; if (codeIndex < 0) codeIndex += 10;
			codeIndex2 -= factor; if (codeIndex2 < 0) codeIndex2 += 10;
			// The first part is three characters starting at codeIndex+4. The second part starts
			// codeIndex2 characters after the first one ends. With codeIndex 1 and codeIndex2 2,
			// the parts are characters 5 to 7 and 10 to 12. A shorter voucher throws.
			String temp = voucher.substring(codeIndex + 4, codeIndex + 7);
			String temp2 = voucher.substring(codeIndex + 7 + codeIndex2, codeIndex + 10 + codeIndex2);
			
			String code = "";
			for (int i = 0; i < temp.length(); i++) {
				// Digits shift back modulo 10 and uppercase letters modulo 26, and every other
				// character is kept as is. For example, 'C' with factor 5 gives 2-5+26 = 23, which
				// is 'X'.
				int decoded = temp.charAt(i);
				if (decoded >= '0' && decoded <= '9') {
					decoded -= '0';
					decoded -= factor; if (decoded < 0) decoded += 10;
					decoded += '0';
				} else if (decoded >= 'A' && decoded <= 'Z') {
					decoded -= 'A';
					decoded -= factor; if (decoded < 0) decoded += 26;
					decoded += 'A';
				}
				code += (char) decoded;
			}
			String code2 = "";
			for (int i = 0; i < temp2.length(); i++) {
				int decoded = temp2.charAt(i);
				if (decoded >= '0' && decoded <= '9') {
					decoded -= '0';
					decoded -= factor; if (decoded < 0) decoded += 10;
					decoded += '0';
				} else if (decoded >= 'A' && decoded <= 'Z') {
					decoded -= 'A';
					decoded -= factor; if (decoded < 0) decoded += 26;
					decoded += 'A';
				}
				code2 += (char) decoded;
			}
			// Throws if the second part is not hexadecimal
			Integer.parseInt(code2, 16);
			// prizeIndex is not set in this method, so the dialog shown depends on its value
			// before the call, and -1 selects the error text.
			if (prizeIndex == -1) 
				new Delay(new Action() {
					@Override
					public void perform() {
						popup = PopupDialog.createDialog(GameContext.getInstance().getContext().getString(R.string.title_popup_kode_voucher), GameContext.getInstance().getContext().getString(R.string.text_kode_voucher_error));
						popup.animateIn();
					}
				}, 0.2f);
			else {
				new Delay(new Action() {
					@Override
					public void perform() {
						popup = PopupDialog.createPopup(GameContext.getInstance().getContext().getString(R.string.title_popup_kode_voucher), String.format(GameContext.getInstance().getContext().getString(R.string.text_kode_voucher_success), ""), GameContext.getInstance().getContext().getString(R.string.text_btn_ambil));
						popup.setTag("ambil hadiah");
						popup.animateIn();
					}
				}, 0.2f);
			}
		}
		else
			new Delay(new Action() {
				@Override
				public void perform() {
					popup = PopupDialog.createDialog(GameContext.getInstance().getContext().getString(R.string.title_popup_kode_voucher), GameContext.getInstance().getContext().getString(R.string.text_kode_voucher_error));
					popup.animateIn();
				}
			}, 0.2f);
	}

    /**
     * Builds the leaderboard popup with 23 rows. Indices 0..2 are the podium for ranks 1, 2 and 3
     * (center, right, left). Indices 3..22 are the twenty rows below.
     */
    private void buildLeaderboard() {
        Texture texturePeringkatLabel = new Texture("ui/leaderboard/lb_lbl.png");

        leaderboardRows = new LeaderboardRow[20+3];

        popup = PopupDialog.createSizedDialog("Peringkat", screenHeight - 350);

        leaderboardList = new Group(0, 0);

        leaderboardRows[2] = new LeaderboardRow(10, 0, 3);
        Image thirdPodium = new Image("ui/leaderboard/lb_BR3.png", 0, 0);
        leaderboardRows[2].add(thirdPodium);
        Image levelLabel1 = new Image(texturePeringkatLabel, 10, thirdPodium.getHeight() + 10);
        levelLabel1.setX(thirdPodium.getWidth()/2 - levelLabel1.getWidth()/2);
        leaderboardRows[2].add(levelLabel1);

        Image firstPodium = new Image("ui/leaderboard/lb_BR1.png", 0, 0);
        leaderboardRows[0] = new LeaderboardRow(Display.getInstance().getWidth() / 2 - firstPodium.getWidth() / 2 - 30, 0, 1);
        leaderboardRows[0].add(firstPodium);
        Image levelLabel0 = new Image(texturePeringkatLabel, 0, firstPodium.getHeight() + 10);
        levelLabel0.setX(firstPodium.getWidth()/2 - levelLabel0.getWidth()/2);
        leaderboardRows[0].add(levelLabel0);

        Image secondPodium = new Image("ui/leaderboard/lb_BR2.png", 0, 0);
        leaderboardRows[1] = new LeaderboardRow(Display.getInstance().getWidth() - secondPodium.getWidth() - 75, 0, 2);
        leaderboardRows[1].add(secondPodium);
        Image levelLabel2 = new Image(texturePeringkatLabel, 0, secondPodium.getHeight() + 10);
        levelLabel2.setX(secondPodium.getWidth()/2 - levelLabel2.getWidth()/2);
        leaderboardRows[1].add(levelLabel2);

        // Added in left, center, right order.
        leaderboardList.add(leaderboardRows[2]);
        leaderboardList.add(leaderboardRows[0]);
        leaderboardList.add(leaderboardRows[1]);

        int offset = 350;
        // Leaderboard Peringkat pemain lainnya
        for (int a=0;a<20;a++) {
            // Each row starts 20 px below the previous one's bottom. Row a sits at 350 + a*(20 +
            // h) when every row is h tall.
            leaderboardRows[a+3] = new LeaderboardRow(10, a * 20 + offset, 0);
            leaderboardList.add(leaderboardRows[a+3]);
            offset += leaderboardRows[a+3].getHeight();
        }

        leaderboardList.setHeight(0);
        loadingLabel = new MessagePanel(40, popup.getHeight()/2, "Loading...\nMohon tunggu sebentar..", 35, Session.getInstance().titleFont, 0x274, 0);
        leaderboardList.add(loadingLabel);
        loadingLabel.setVisible(true);

        shareButton = new ActionButton(new Texture("ui/crafting/btn_Craft.png"), null, popup.getWidth()/2, popup.getHeight()/2+200, Widget.Alignment.TOP, "Bagikan!", 0xffffff, 0, 0.0f, Session.getInstance().titleFont, 35);
        leaderboardList.add(shareButton);
        shareButton.layout();

        popup.setContentWithOffset(leaderboardList, 15, 0, 738, popup.getHeight()-160);
        popup.setTag("leaderboard");
        popup.animateIn();
    }

    /**
     * Loads news on a background thread. It reads the cache, asks the server for entries newer
     * than eventStartDate, merges both, keeps at most five, builds the cards and writes the cache
     * back.
     */
    private void startNewsLoader() {
        newsGroup = new Group(24, 88);
        loadingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Saved news are stored as "<date>~<entries>", entries split by '`' and fields by '*'.
                String savedNews = newsSaveFile.read();
                String tokens;
                // A cache without '~' is treated as having no entries.
                if (savedNews.indexOf("~") != -1) {
                    tokens = savedNews.substring(savedNews.indexOf("~") + 1);
                } else {
                    tokens = "";
                }
                int itemCount = 0;
                Texture textureNewsBtn = new Texture("ui/button/ui_btnBesarBgt.png");
                String latestNews = "";
                // No request is made when offline; only cached entries are shown then.
                if (isNetworkConnected()) {
                    String [] tags = {"key", "date"};
                    String [] vals = {"NEWS_API_KEY_PLACEHOLDER", eventStartDate};
                    latestNews = HttpPoster.postForm("_kkg1&&fne$^Xd\\j%Zfd&kfdX[f^&>\\kE\\nj%g_g", tags, vals);
                    // The reply "exc" marks a failed request. It sets hasNewsError and is treated
                    // as no new news.
                    if (latestNews.compareTo("exc") == 0) {
                        latestNews = "";
                        hasNewsError = true;
                    } else {
                        hasNewsError = false;
                    }
                }
                // Fresh entries are appended after the cached ones, joined by '`'.
                if (!latestNews.isEmpty()) {
                    if (!tokens.isEmpty()) {
                        tokens += "`";
                    }
                    tokens += latestNews;
                }
                if (!tokens.isEmpty()) {
                    String[] entriesArray = tokens.split("`");
                    // Only the first five entries of the joined list are kept, and the saved copy
                    // is trimmed the same way.
                    if (entriesArray.length > 5) {
                        String[] trimmedEntries = {entriesArray[0], entriesArray[1], entriesArray[2], entriesArray[3], entriesArray[4]};
                        entriesArray = trimmedEntries;
                        tokens = entriesArray[0] +
                                "`" + entriesArray[1] +
                                "`" + entriesArray[2] +
                                "`" + entriesArray[3] +
                                "`" + entriesArray[4];
                    }
                    // Walks from the last entry to the first. The last entry becomes the topmost
                    // card, and its date becomes the new eventStartDate.
                    int i = entriesArray.length-1;
                    while (i >= 0) {
                        String[] dataArray = entriesArray[i].split("\\*");
                        // An entry needs at least six '*' fields and a numeric fourth field. Any
                        // other entry is skipped without a card.
                        if (dataArray.length >= 6 && isInteger(dataArray[3])) {
                            String titleText = dataArray[0];
                            String descText = dataArray[1];
                            Texture textureThumb = null;
                            try (InputStream thumbStream = new URL(dataArray[2]).openConnection().getInputStream()) {
                                // The thumbnail is scaled to 720 px wide, keeping its aspect
                                // ratio. For example, 360x200 gives a factor of 2.0 and a result
                                // of 720x400. Any failure leaves the thumbnail null, and the card
                                // is still built.
                                Bitmap image = BitmapFactory.decodeStream(thumbStream);
                                float scaleFactor = 720.0f / image.getWidth();
                                Matrix matrix = new Matrix();
                                matrix.setScale(scaleFactor, scaleFactor);
                                textureThumb = new Texture(Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true));
                            } catch (Exception ex) {
                            }
                            if (i == entriesArray.length - 1) {
                                // This date is sent with the next request and saved as the cache
                                // prefix.
                                eventStartDate = dataArray[5];
                            }
                            UpdateCard newsCard;
                            // Locked because this thread adds to newsGroup while other code may be
                            // reading it.
                            synchronized (newsGroup) {
                                if (itemCount > 0) {
                                    // Every card after the first gets a separator 15 px below the
                                    // previous card, and the card then starts 25 px below the
                                    // separator. For example, after a 300 px card the separator is
                                    // at y 315 and the next card at y 340.
                                    int separatorY = itemCount + 15;
                                    newsGroup.add(new Image(separatorImage, -15, separatorY));
                                    itemCount = separatorY + 25;
                                }
                                newsCard = new UpdateCard(0, itemCount, titleText, descText, textureThumb, Integer.parseInt(dataArray[3]), dataArray[5], dataArray[4], dataArray[2], textureNewsBtn);
                                newsGroup.add(newsCard);
                            }
                            itemCount += newsCard.getHeight();
                            newsEntries.add(newsCard);
                            // A negative value lets the list scroll up to its end. For example, a
                            // 1280 px screen with 1500 px of cards gives -320. A list shorter than
                            // the screen is clamped to 0.
                            scrollOffset = screenHeight - 100 - itemCount;
                            if (scrollOffset > 0) {
                                scrollOffset = 0;
                            }
                        }
                        i--;
                    }
                }
                // Always written, even with no entries, so the file holds the latest date followed
                // by the kept entries.
                newsSaveFile.write(eventStartDate + "~" + tokens);
            }
        });
        loadingThread.start();
    }

    /**
     * A missing active network gives false. A connection that is still being set up counts as
     * connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * True only when the text parses as a 32-bit int. Values that overflow int count as not an
     * integer.
     */
    private static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

	private void buildDecorUi() {
		Texture atab = new Texture(
				"ui/dekor/dkr_btabsmall_yellow.png");
		Texture btab = new Texture(
				"ui/dekor/dkr_btabsmall_blue.png");
		Texture dtab = new Texture(
				"ui/dekor/dkr_btabsmall_grey.png");

		// Tabs sit 135 px apart. Nine of them give 9 * 135 = 1215, the width given to decorLayer.
		this.categoryTabs = new ThreeStateButton[9];
		this.categoryTabs[0] = new ThreeStateButton(0, 0, Alignment.TOPLEFT,
				atab, btab, dtab, "Dinding", 5902337, 0xFFFFFF, 0xFFFFFF);
		this.categoryTabs[1] = new ThreeStateButton(135, 0, Alignment.TOPLEFT,
				atab, btab, dtab, "Atap", 5902337, 0xFFFFFF, 0xFFFFFF);
		this.categoryTabs[2] = new ThreeStateButton(270, 0, Alignment.TOPLEFT,
				atab, btab, dtab, "Pintu", 5902337, 0xFFFFFF, 0xFFFFFF);
		this.categoryTabs[3] = new ThreeStateButton(405, 0, Alignment.TOPLEFT,
				atab, btab, dtab, "Jendela1", 5902337, 0xFFFFFF, 0xFFFFFF);
		this.categoryTabs[4] = new ThreeStateButton(540, 0, Alignment.TOPLEFT,
				atab, btab, dtab, "Jendela2", 5902337, 0xFFFFFF, 0xFFFFFF);
		this.categoryTabs[5] = new ThreeStateButton(675, 0, Alignment.TOPLEFT,
				atab, btab, dtab, "Pagar", 5902337, 0xFFFFFF, 0xFFFFFF);
		this.categoryTabs[6] = new ThreeStateButton(810, 0, Alignment.TOPLEFT,
				atab, btab, dtab, "Trophy", 5902337, 0xFFFFFF, 0xFFFFFF);
		this.categoryTabs[7] = new ThreeStateButton(945, 0, Alignment.TOPLEFT,
				atab, btab, dtab, "Hiasan", 5902337, 0xFFFFFF, 0xFFFFFF);
		this.categoryTabs[8] = new ThreeStateButton(1080, 0, Alignment.TOPLEFT,
				atab, btab, dtab, "Plang", 5902337, 0xFFFFFF, 0xFFFFFF);

		this.categoryTabs[0].setState(1);
		this.decorLayer = new Group(0, 0);
		this.decorLayer.setHeight(72);
		this.decorLayer.setWidth(1215);
		decorBar = new Group(0, screenHeight);
		Image bpanel = new Image(
				"ui/dekor/bgBawahDekor.png", 0, 72);
		decorBar.add(bpanel);

		for (int i = 0; i < this.categoryTabs.length; ++i) {
			this.decorLayer.add(this.categoryTabs[i]);
		}

		decorBar.add(this.decorLayer);
		this.arrowButtons = new Button2[2];
		this.arrowButtons[0] = new Button2(new Texture(
				"ui/dekor/dkr_btn_green.png"), null, 5, 240,
				Alignment.TOPLEFT);
		this.arrowButtons[0].setIcon(new Texture(
				"ui/dekor/dkr_bic_prev.png"));
		decorBar.add(this.arrowButtons[0]);
		this.arrowButtons[1] = new Button2(new Texture(
				"ui/dekor/dkr_btn_green.png"), null,
				this.screenWidth - 5, 240, Alignment.TOPRIGHT);
		this.arrowButtons[1].setIcon(new Texture(
				"ui/dekor/dkr_bic_next.png"));
		decorBar.add(this.arrowButtons[1]);
		// One view per slot on a page of 8.
		this.decorItems = new IngredientTab2[8];

		this.decorPanel = new Group(0, 0);
		this.decorTitle = new Group(-406,
				this.headerBar2.getHeight() + 130);
		Image buildbuttonBg = new Image(
				"ui/button/dkr_labelTitle.png", 0, 0);
		this.decorTitle.add(buildbuttonBg);
		Label buildLabel = new Label(348 + 8, 45, "Mode Dekorasi",
				Session.getInstance().titleFont, 0, 40);
		buildLabel.setAlignment(Alignment.TOPRIGHT);
		this.decorTitle.add(buildLabel);

		this.houseButtons = new Group[3];
		this.markerLabels = new Label[3];
		this.houseTouches = new Button2[3];
		Texture markerMap = new Texture(
				"ui/dekor/dkr_marker_addhome.png");

		// Needs headerBar2 and ingredientQueues to be set before this runs. The markers are
		// centred at -230, 0 and +230 px around mid-screen.
		for (int i = 0; i < 3; ++i) {
			// Marker sits above the top floor of each house
			this.houseButtons[i] = new Group(screenWidth / 2 - 230 + i * 230,
					this.screenHeight - 430 - 70 - (this.ingredientQueues[i].size() - 1)
					* Notice.stationHeight - 34);
			Button2 btn = new Button2(markerMap,
					null, 0, 0, Alignment.TOPLEFT);
			btn.setAlignment(Alignment.BOTTOM);
			this.houseTouches[i] = btn;
			this.houseButtons[i].add(btn);
			this.markerLabels[i] = new Label(0, -31, "Tersedia",
					Session.getInstance().titleFont, 0xFFFFFF, 30);
			this.markerLabels[i].setAlignment(Alignment.TOP);
			this.houseButtons[i].add(this.markerLabels[i]);
		}

		this.dropZone = new Image(
				"ui/dekor/dkr_marker_home.png", 0, 0);
		this.decorPanel.add(this.houseButtons[0]);
		this.decorPanel.add(this.houseButtons[1]);
		this.decorPanel.add(this.houseButtons[2]);
		this.decorPanel.add(this.decorTitle);
		this.decorPanel.add(decorBar);
	}

	private void showItemPage(boolean withNone, int tab, int page) {
		Notice currentCounter = this.ingredientQueues[this.selectedCategory]
				.get(this.ingredientQueues[this.selectedCategory].size() - 1
						- this.indexFromEnd);
		// The NONE entry is only offered when the column already has an item applied.
		if (currentCounter.getSlot(tab) == null) {
			withNone = false;
		}

		decorPage = page;
		columnIndex = tab;
		hasNoneEntry = withNone;

		// Views from the previous page are detached and disposed first. Slots this page does not
		// fill stay null.
		for (int i = 0; i < this.decorItems.length; ++i) {
			if (this.decorItems[i] != null) {
				decorBar.remove(this.decorItems[i]);
				this.decorItems[i].dispose();
				this.decorItems[i] = null;
			}
		}

		HouseItem[] items = HouseItem.filterItems(tab, this.selectedCategory);
		int extra = (withNone ? 1 : 0);
		int total = extra + items.length;
		this.arrowButtons[0].setVisible(this.decorPage > 0);
		// Example: 8 items plus the NONE entry make total 9, giving lastPage 1. With total 0, (0 -
		// 1) / 8 truncates to 0, so the next arrow stays hidden.
		final int lastPage = (total - 1) / 8;
		this.arrowButtons[1].setVisible(this.decorPage < lastPage);

		if (withNone) {
			// The NONE entry takes the first slot, shifting the items by one
			if (this.decorPage == 0) {
				this.decorItems[0] = HouseItem.NONE.createView(84, 107, false);
				decorBar.add(this.decorItems[0]);

				for (int slot = 1; slot < items.length + 1 && slot < 8; ++slot) {
					// Eight slots per page in 4 columns and 2 rows. Slot 5 sits at x = 1 * 150 +
					// 84 = 234, y = 1 * 204 + 107 = 311.
					this.decorItems[slot] = items[slot - 1].createView(slot % 4 * 150 + 84, slot / 4 * 204 + 107,
							currentCounter.isApplied(tab,
									items[slot - 1].getVariant(),
									items[slot - 1].getStar()));
					decorBar.add(this.decorItems[slot]);
				}
			} else {
				// On later pages, index - 1 skips the NONE entry. Page 1 shows items[7] through
				// items[14].
				for (int index = this.decorPage * 8, slot = 0; index < items.length + 1
						&& slot < 8; ++slot, ++index) {
					this.decorItems[slot] = items[index - 1].createView(slot % 4 * 150 + 84, slot / 4 * 204 + 107,
							currentCounter.isApplied(tab,
									items[index - 1].getVariant(),
									items[index - 1].getStar()));
					decorBar.add(this.decorItems[slot]);
				}
			}
		} else {
			for (int slot = 0, index = this.decorPage * 8; index < Math.min(items.length, (this.decorPage + 1) * 8); slot++, index++) {
				this.decorItems[slot] = items[index].createView(slot % 4 * 150 + 84, slot / 4 * 204 + 107,
						currentCounter.isApplied(tab,
								items[index].getVariant(),
								items[index].getStar()));
				decorBar.add(this.decorItems[slot]);
				
			}
		}
	}

	private void updateTabStates() {
		// All tabs are reset to 0 before the conditional states are applied. Tab 0 is never given
		// state 2 here, so the selected tab keeps state 1.
		selectedIndex = 0;

		for (int i = 0; i < this.categoryTabs.length; ++i) {
			this.categoryTabs[i].setState(0);
		}

		this.categoryTabs[selectedIndex].setState(1);
		if (this.selectedCategory != 1) {
			this.categoryTabs[2].setState(2);
		}

		if (this.indexFromEnd == 0) {
			this.categoryTabs[5].setState(2);
		}

		if (HouseItem.filterItems(6, 1).length == 0) {
			this.categoryTabs[6].setState(2);
		}

		// Tab 8 keeps state 0 only for the last centre notice.
		if (this.indexFromEnd != 0 || this.selectedCategory != 1) {
			this.categoryTabs[8].setState(2);
		}
	}

	private void selectCategory(int category) {
		// The loop does not break. If several notices report the pointer over them, the last one
		// wins and the setup runs again for it.
		for (int i = 0; i < ingredientQueues[category].size(); ++i) {
			if (ingredientQueues[category].get(i).isPointerOver()) {
				this.selectedCategory = category;
				// indexFromEnd 0 means the last notice in the queue. showItemPage turns it back
				// into the list index with size - 1 - indexFromEnd.
				this.indexFromEnd = this.ingredientQueues[category].size() - 1 - i;
				Session.getInstance().resetTween();
				// Example: screenHeight 1280 and header 100 give 100 + 330 - 364 - (416 -
				// indexFromEnd * Notice.stationHeight) = indexFromEnd * Notice.stationHeight - 350.
				this.decorScrollTarget = this.headerBar2.getHeight()
						+ (this.screenHeight - this.headerBar2.getHeight() - 520) / 2
						- 364
						- (screenHeight - 500 - 364 - this.indexFromEnd
								* Notice.stationHeight);
				this.updateTabStates();
				this.hoverIndex = -1;
				this.houseButtons[0].hide();
				this.houseButtons[1].hide();
				this.houseButtons[2].hide();
				// decorBar starts at y = screenHeight, off the bottom edge, and slides up 522 px
				// here.
				Tween.moveYTo(this.decorBar, this.screenHeight - 522,
						0.5f).start();
				this.dropZone.setX(this.screenWidth / 2 - 190 + category * 190);
				this.dropZone
						.setY(this.headerBar2.getHeight()
								+ (this.screenHeight - this.headerBar2.getHeight()
										- 520) / 2 - 30);
				this.dropZone.setAlignment(Alignment.TOP);
				showItemPage(this.isSlotAvailable(0), 0, 0);
			}
		}
	}

	/**
	 * Tabs above 2 are always available. Tab 2 needs a notice that is not the last in its queue.
	 */
	private boolean isSlotAvailable(int tab) {
		boolean available = true;
		if (tab <= 2) {
			if (tab == 2) {
				if (this.indexFromEnd == 0) {
					available = false;
				}
			} else {
				// For tabs 0 and 1, a side queue is available only when indexFromEnd equals its
				// last index, which is its first notice.
				final int lastLeft = this.ingredientQueues[0].size() - 1;
				final int lastCenter = this.ingredientQueues[1].size() - 1;
				final int lastRight = this.ingredientQueues[2].size() - 1;
				if (this.selectedCategory == 0) {
					if (lastLeft != this.indexFromEnd) {
						available = false;
					}
				} else if (this.selectedCategory == 1) {
					// The centre is available only for its first notice, only when it holds more
					// than one notice, and only while both side queues are strictly shorter.
					// Example: centre 3, left 2, right 1 passes.
					if (this.indexFromEnd == 0 || lastCenter != this.indexFromEnd
							|| lastLeft >= lastCenter || lastRight >= lastCenter) {
						available = false;
					}
				} else if (this.selectedCategory == 2) {
					if (lastRight != this.indexFromEnd) {
						available = false;
					}
				} else {
					available = false;
				}
			}
		}
		return available;
	}

	private void updateArrowLabels() {
		int centerCount = this.ingredientQueues[1].size();
		int leftCount = this.ingredientQueues[0].size();
		int rightCount = this.ingredientQueues[2].size();
		// The centre marker shows while the centre has fewer than 5 notices. When the count is at
		// or above pageLimits[1], centerPrices is indexed by that count.
		if (centerCount < 5) {
			houseButtons[1].setVisible(true);
			if (centerCount < this.pageLimits[1]) {
				this.markerLabels[1].setText("Tersedia");
			} else {
				this.markerLabels[1].setText(Session.getInstance().formatCompact(
						Notice.centerPrices[centerCount]));
			}
		} else {
			houseButtons[1].setVisible(false);
		}

		// A side marker shows only while that side is shorter than the centre. It shows "Tersedia"
		// below its pageLimits entry and otherwise the price from sidePrices at the side's current
		// count.
		if (centerCount > leftCount) {
			houseButtons[0].setVisible(true);
			if (leftCount < this.pageLimits[0]) {
				this.markerLabels[0].setText("Tersedia");
			} else {
				this.markerLabels[0].setText(Session.getInstance().formatCompact(
						Notice.sidePrices[leftCount]));
			}
		} else {
			houseButtons[0].setVisible(false);
		}

		if (centerCount > rightCount) {
			houseButtons[2].setVisible(true);
			if (rightCount < this.pageLimits[2]) {
				this.markerLabels[2].setText("Tersedia");
			} else {
				this.markerLabels[2].setText(Session.getInstance().formatCompact(
						Notice.sidePrices[rightCount]));
			}
		} else {
			houseButtons[2].setVisible(false);
		}
	}

    // Hide the selection panel and clear the current selection.
    private void resetSelection() {
        // Slides the panel below the screen. selectedCategory and indexFromEnd become -1, so no
        // station is selected.
        Tween.moveYTo(decorBar, screenHeight, 0.5F).start();
        hoverIndex = 0;
        selectedCategory = -1;
        indexFromEnd = -1;
        updateArrowLabels();
    }

    // apply the selected decoration to the kitchen slot
    private void applyDecor(int decorIndex) {
        Notice cStation;

        if (hasNoneEntry && decorIndex == 0 && decorItems[decorIndex].getHouseItem().getCategory() == -1) {
            // Stations are kept newest-first (addStack uses addFirst), so index
            // size-1-indexFromEnd turns a rank counted from the oldest station into a list index.
            cStation = ingredientQueues[selectedCategory].get(ingredientQueues[selectedCategory].size() - 1 - indexFromEnd);

            // Clearing slot 0 of the selected station. When setSlot reports 1, the list head (the
            // newest station) is removed, emptied, and its effects are reset.
            if (cStation.setSlot(selectedIndex, null) == 1) {
                Notice discardedSlot = ingredientQueues[selectedCategory].removeFirst();
                discardedSlot.clearSlots();

                soundPlayer.playSfx(17);
                resetSelection();

                resetEffectsFor(discardedSlot);
            } else {
                showItemPage(isSlotAvailable(selectedIndex), selectedIndex, decorPage);
            }
        } else {
            ingredientQueues[selectedCategory].get(ingredientQueues[selectedCategory].size() - 1 - indexFromEnd)
                    .setSlot(selectedIndex, decorItems[decorIndex].getHouseItem());
            showItemPage(isSlotAvailable(selectedIndex), selectedIndex, decorPage);
        }

        // Save progress.
        save();
    }

    private void addStack(int column) {
        Session.getInstance().resetTween();

        int currentRank = ingredientQueues[column].size();

        // Shift the view so that the new kitchen comes into sight.
        decorScrollTarget = headerBar2.getHeight() + (screenHeight - headerBar2.getHeight()) / 2
                - (screenHeight - 500 - (currentRank - 1) * Notice.stationHeight - 24);
        // A positive offset switches to state -1, which keeps repositioning the house buttons
        // while the view scrolls.
        if (this.decorScrollTarget > 0) hoverIndex = -1;

        soundPlayer.playSfx(16);

        // Building past the stored limit raises the limit. The new station is then loaded with
        // loadDefaults(true) instead of false.
        if (pageLimits[column] < currentRank + 1) {
            pageLimits[column] = currentRank + 1;
            Notice newStation = new Notice(column, currentRank);
            newStation.loadDefaults(true);
            ingredientQueues[column].addFirst(newStation);
        } else {
            Notice newStation = new Notice(column, currentRank);
            newStation.loadDefaults(false);
            ingredientQueues[column].addFirst(newStation);
        }

        updateArrowLabels();
        save();
    }

    // Decide what is to be done with the current touch input.
    private void updateState() {
        switch (hoverIndex) {
            case -2: {
                Tween action = new Sequence(new Tween[]{
                        Tween.moveXTo(decorTitle, 0, 0.1F),
                        Tween.moveXTo(decorTitle, -406, 0.3F)});
                action.setListener(new TweenListener() {
                    @Override
                    public void onFinish(Tween finished) {
                        GameScene.this.phase = 0;
                        GameScene.this.bottomBar.setVisible(true);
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
                            - (ingredientQueues[i].size() - 1) * Notice.stationHeight
                            - 24 + Session.getInstance().currentPosition());
                }
                break;

            case 0: {
                boolean noMarkerTapped = true;

                // Check if any kitchen is tapped; build a new one or ask to buy it.
                for (int j = 0; j < houseTouches.length; j++) {
                    if (houseButtons[j].isVisible() && houseTouches[j].isClicked()) {
                        // Below the stored limit a station is built at once. Otherwise a purchase
                        // dialog is shown, priced by the current size: column 1 uses centerPrices
                        // and the others use sidePrices. pendingHouseIndex records which column
                        // the dialog refers to.
                        if (ingredientQueues[j].size() < pageLimits[j]) {
                            addStack(j);
                        } else {
                            if (j == 1) {
                                popup = PopupDialog.createDialogWithButton("KONFIRMASI", "Kamu yakin mau membangun rumah seharga " + Notice.centerPrices[ingredientQueues[j].size()], "Ya!");
                            } else {
                                popup = PopupDialog.createDialogWithButton("KONFIRMASI", "Kamu yakin mau membangun rumah seharga " + Notice.sidePrices[ingredientQueues[j].size()], "Ya!");
                            }
                            popup.setTag("Beli Rumah");
                            popup.animateIn();
                            pendingHouseIndex = j;
                        }
                        noMarkerTapped = false;
                    }
                    // Reapplied every frame so the buttons follow the current scroll position.
                    houseButtons[j].setY(screenHeight - 500
                            - (ingredientQueues[j].size() - 1) * Notice.stationHeight
                            - 24 + Session.getInstance().currentPosition());
                }
                // Stays true only if no house button was tapped this frame; only then are the
                // category selections checked.
                if (noMarkerTapped) {
                    selectCategory(0);
                    selectCategory(1);
                    selectCategory(2);
                }
                if (homeButton.isClicked()) {
                    hoverIndex = -2;
                }
                break;
            }

            case 1: {
                Notice cStation = ingredientQueues[selectedCategory].get(ingredientQueues[selectedCategory].size() - 1 - indexFromEnd);

                // check if the player is currently holding the item
                if (null == grabbedItem) {
                    // check if touch is intersecting an item
                    for (int j = 0; j < cStation.placedObjects.size(); j++) {
                        PlacedObject checkResult = cStation.placedObjects.get(cStation.placedObjects.size() - 1 - j);
                        if (touch.isTouchedIn(checkResult.getLeft(), checkResult.getTop(), checkResult.getWidth(), checkResult.getHeight()) &&
                                touch.isDragging(0, 0, screenWidth, screenHeight)) {
                            grabbedItem = checkResult;
                            // Stores the item's origin; its new position is this origin plus the
                            // drag displacement.
                            grabOffsetX = (int) checkResult.getX();
                            grabOffsetY = (int) checkResult.getY();

                            // Forcefully put at top of stack
                            cStation.placedObjects.remove(grabbedItem);
                            cStation.placedObjects.add(grabbedItem);
                            break;
                        }
                    }
                } else {
                    PlacedObject checkResult = grabbedItem;
                    int targetX = touch.getDragDelta() + grabOffsetX;
                    // dropZone x is treated as its horizontal centre; the zone spans x - width/2
                    // to x + width/2.
                    isOverDrop = targetX >= dropZone.getX() - dropZone.getWidth() / 2 &&
                            targetX <= dropZone.getX() + dropZone.getWidth() / 2;

                    if (touch.isDragging(0, 0, screenWidth, screenHeight)) {
                        if (isOverDrop) {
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
                        }
                        checkResult.setX(targetX);
                        // Items of category 5 and 6 move only horizontally.
                        if (checkResult.getCategory() != 5 && checkResult.getCategory() != 6) {
                            checkResult.setY(grabOffsetY + touch.getDragOffset());
                        }
                    } else {
                        // Released outside the kitchen: destroy it.
                        if (!(checkResult.getX() >= dropZone.getX() - dropZone.getWidth() / 2 &
                                checkResult.getX() <= dropZone.getX() + dropZone.getWidth() / 2)) {
                            cStation.placedObjects.remove(checkResult);
                            checkResult.release();
                        } else {
                            cStation.placedObjects.remove(checkResult);
                            cStation.placedObjects.add(checkResult);
                        }
                        grabbedItem = null;
                    }
                }

                // Handle other ui inputs.
                if (arrowButtons[0].isClicked() && arrowButtons[0].isVisible()) {
                    // The previous page is clamped at 0; the next page is not clamped here.
                    showItemPage(isSlotAvailable(0), columnIndex, Math.max(decorPage - 1, 0));
                }
                if (arrowButtons[1].isClicked() && arrowButtons[1].isVisible()) {
                    showItemPage(isSlotAvailable(0), columnIndex, decorPage + 1);
                }

                // Switch between tabs
                for (int j = 0; j < categoryTabs.length; j++) {
                    if (categoryTabs[j].isClickedWhileIdle()) {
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
                        Session.getInstance().dragScroll(
                                decorBar.getX(),
                                decorBar.getY(),
                                decorLayer.getWidth(),
                                decorLayer.getHeight(),
                                screenWidth - decorLayer.getWidth(),
                                0));

                // If the user taps empty space, reset.
                if (null == grabbedItem && (touch.isTapped(0, headerBar2.getHeight(),
                        screenWidth, dropZone.getY() - headerBar2.getHeight()) ||
                        touch.isTapped(0, dropZone.getY() + dropZone.getHeight(),
                                screenWidth, decorBar.getY() - (dropZone.getY() + dropZone.getHeight())) ||
                        touch.isTapped(0, dropZone.getY(),
                                dropZone.getX() - dropZone.getWidth() / 2, dropZone.getHeight()) ||
                        touch.isTapped(dropZone.getX() + dropZone.getWidth() / 2, dropZone.getY(),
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
            int targetX = grabOffsetX + touch.getDragDelta() - 10;
            int dragY = grabOffsetY + touch.getDragOffset() + Notice.yOffset - 10;
            int markerY = grabbedItem.hasFixedY() ? grabOffsetY + Notice.yOffset - 10 : dragY;
            canvas.fillRect(targetX, markerY, 20, 20, 0xFFFF0000);
        }
    }

    private void buildScreen() {
		decodeStrings();
        // Shared textures such as btnTemp, koinTemp and greenBtn are referenced by several widgets
        // and are kept in this list.
        disposables = new LinkedList<>();

        // Indexed as [category][box][ingredient]. Boxes per category are 5, 5, 3 and 3, the same
        // as the categoryBoxPrices row lengths.
        itemsByCategory = new Ingredient[][][]{
                {
                        {Ingredient.BERAS, Ingredient.AIR, Ingredient.BAWANG_MERAH, Ingredient.BAWANG_PUTIH, Ingredient.GARAM, Ingredient.KECAP_MANIS, Ingredient.MERICA, Ingredient.MINYAK },
                        {Ingredient.BAWANG_MERAH, Ingredient.BAWANG_PUTIH, Ingredient.CABE_RAWIT, Ingredient.CABE_MERAH, Ingredient.CIKUR, Ingredient.TAHU, Ingredient.TEMPE, Ingredient.TELUR },
                        {Ingredient.TAHU, Ingredient.TEMPE, Ingredient.TELUR, Ingredient.GULA, Ingredient.KERUPUK_BAWANG, Ingredient.KERUPUK_ACI, Ingredient.KERUPUK_UDANG, Ingredient.MINYAK },
                        {Ingredient.BERAS, Ingredient.AIR, Ingredient.KECAP_MANIS, Ingredient.MINYAK },
                        {Ingredient.MIE_INSTAN, Ingredient.MIX_VEGETABLES, Ingredient.MENTEGA, Ingredient.LIDI, Ingredient.TELUR_ASIN, Ingredient.TEPUNG_TERIGU, Ingredient.SANTAN }
                },
                {
                        {Ingredient.GARAM, Ingredient.MERICA, Ingredient.BAWANG_PUTIH, Ingredient.BAWANG_MERAH },
                        {Ingredient.CIKUR, Ingredient.DAUN_SALAM, Ingredient.LENGKUAS, Ingredient.JAHE },
                        {Ingredient.GARAM, Ingredient.MERICA, Ingredient.CABE_RAWIT, Ingredient.GULA_MERAH },
                        {Ingredient.KECAP_MANIS, Ingredient.CUKA_MASAK, Ingredient.SAOS_TOMAT, Ingredient.SAOS_SAMBAL },
                        {Ingredient.GARAM, Ingredient.MERICA, Ingredient.BAWANG_PUTIH, Ingredient.BAWANG_MERAH, Ingredient.CIKUR, Ingredient.LENGKUAS, Ingredient.GULA, Ingredient.GULA_MERAH }
                },
                {
                        {Ingredient.TOMAT, Ingredient.WORTEL, Ingredient.TIMUN, Ingredient.SALADA },
                        {Ingredient.DAUN_BAWANG, Ingredient.CABE_MERAH, Ingredient.PETAI, Ingredient.KACANG },
                        {Ingredient.KOL, Ingredient.PAPRIKA, Ingredient.TOMAT, Ingredient.SALADA, Ingredient.CABE_RAWIT, Ingredient.CABE_MERAH, Ingredient.BROKOLI, Ingredient.JAMUR_KANCING }
                },
                {
                        {Ingredient.SOSIS_AYAM, Ingredient.SOSIS_SAPI, Ingredient.DAGING_KAMBING, Ingredient.DAGING_AYAM, Ingredient.BASO_SAPI, Ingredient.HAM_SAPI },
                        {Ingredient.SOSIS_AYAM, Ingredient.SOSIS_SAPI, Ingredient.DAGING_KAMBING, Ingredient.DAGING_AYAM },
                        {Ingredient.CUMI, Ingredient.UDANG, Ingredient.LOBSTER }
                }
        };

        defaultItems = new Ingredient[][]{
                { Ingredient.BERAS, Ingredient.AIR, Ingredient.BAWANG_MERAH, Ingredient.BAWANG_PUTIH, Ingredient.GARAM, Ingredient.KECAP_MANIS, Ingredient.MERICA, Ingredient.MINYAK },
                { Ingredient.GARAM, Ingredient.MERICA, Ingredient.CABE_RAWIT, Ingredient.GULA_MERAH },
                { Ingredient.DAUN_BAWANG, Ingredient.CABE_MERAH, Ingredient.PETAI, Ingredient.KACANG },
                { Ingredient.CUMI, Ingredient.UDANG, Ingredient.LOBSTER }
        };
        
        // Same shape as defaultItems, with rows of 8, 4, 4 and 3 entries, so each price lines up
        // with the ingredient at the same index. Row 0 is 125 × (i + 1), for example index 3 gives
        // 500. Rows 1 and 2 are 250 × (i + 1). Row 3 starts 490, 980.
        defaultPrices = new int[][]{
            { 125, 250, 375, 500, 625, 750, 875, 1000 },
            { 250, 500, 750, 1000 },
            { 250, 500, 750, 1000 },
            { 490, 980, 1000 }
        };

        categoryIndex = 0;
        buildShopPanel();
        phase = 0;

        // boxPrices aliases the row of categoryBoxPrices rather than copying it. The box button
        // loop reads boxPrices[0] through boxPrices[4], so the selected row needs at least five
        // entries; only rows 0 and 1 have five.
        boxPrices = categoryBoxPrices[categoryIndex];
        purchaseAmounts = new int[]{1, 5, 10};
        bgImage = new Texture("bg/tilesBgBelanja.png");
        // headerBar2 is dereferenced from here on and is not assigned in this method, so it must
        // already be non-null at this point.
        headerLayer = new Group(0, headerBar2.getHeight());
        footerLayer = new Group(0, 0);
        boxLayer = new Group(0, 0); //the boxes view
        backgroundLayer = new Group(0, 0);
        contentLayer = new Group(0, 0); // etc. for title and stuff
        // The 224 here is also subtracted in every "(screenHeight - header - 224) / 2" below, so
        // those centres are measured inside the area under this offset. With a 1180 height, (1180
        // - 224) / 2 = 478.
        chefSprite = new Group(0, 224);

        chefSprite.setActive(false);

        headerLayer.add(chefSprite);
        headerLayer.add(footerLayer);
        headerLayer.add(boxLayer);
        headerLayer.add(backgroundLayer);
        headerLayer.add(contentLayer);

        analytics.logEvent("belanja");

        // These two follow categoryIndex and have to be reassigned whenever the category changes,
        // or the boxes show ingredients and offsets from different categories.
        boxIngredients = itemsByCategory[categoryIndex];
        boxRates = categoryBoxRates[categoryIndex];
        buyButtons = new Button2[3];
        Texture btnTemp = new Texture("ui/button/ui_btnBesarBgt.png");
        Texture koinTemp = new Texture("ui/gacha/ic_kupon.png");
        disposables.add(btnTemp);
        disposables.add(koinTemp);
		
        // The buttons sit near a quarter, half and three-quarters of the width, nudged by -50, -10
        // and +30. With w = 720 that is 130, 350, 570. Their labels come from purchaseAmounts, giving
        // "x1", "x5" and "x10".
        buyButtons[0] = new ActionButton(btnTemp, null, (screenWidth / 4) - 50, 650, Alignment.TOP,
                "x" + purchaseAmounts[0], 0xFFFFFF, 0, 0f,
                Session.getInstance().titleFont, 35);
        buyButtons[1] = new ActionButton(btnTemp, null, (screenWidth / 2) - 10, 650, Alignment.TOP,
                "x" + purchaseAmounts[1], 0xFFFFFF, 0, 0f,
                Session.getInstance().titleFont, 35);
        buyButtons[2] = new ActionButton(btnTemp, null, (screenWidth * 3 / 4) + 30, 650, Alignment.TOP,
                "x" + purchaseAmounts[2], 0xFFFFFF, 0, 0f,
                Session.getInstance().titleFont, 35);
        Texture bannerJudul=new Texture("ui/gacha/toko/ui_JudulGacha.png");
        Image judul=new Image(bannerJudul,screenWidth / 2,20);
        disposables.add(bannerJudul);
        judul.setAlignment(Alignment.TOP);
        contentLayer.add(judul);
        categoryNames = new String[]{
                GameContext.getInstance().getActivity().getString(R.string.warung),
                GameContext.getInstance().getActivity().getString(R.string.bumbu),
                GameContext.getInstance().getActivity().getString(R.string.sayur),
                GameContext.getInstance().getActivity().getString(R.string.daging)

        };

        // Starts on the same string as categoryNames[0], because categoryIndex is 0.
        titleLabel = new Label(screenWidth / 2, 80, GameContext.getInstance().getActivity().getString(R.string.warung),
				Session.getInstance().titleFont, 0, 50);
        titleLabel.setAlignment(Alignment.TOP);
        contentLayer.add(titleLabel);

        // All four icons share one position, and only index 0 stays visible, to match
        // categoryIndex 0 and the initial title.
        categoryIcons = new Image[4];
        categoryIcons[0] = new Image("ui/gacha/toko/s_warung1.png", screenWidth / 2, (screenHeight - headerBar2.getHeight())/2 - 100);
        categoryIcons[1] = new Image("ui/gacha/toko/s_Bumbu.png", screenWidth / 2, (screenHeight - headerBar2.getHeight())/2 - 100);
        categoryIcons[2] = new Image("ui/gacha/toko/s_Sayur.png", screenWidth / 2, (screenHeight - headerBar2.getHeight())/2 - 100);
        categoryIcons[3] = new Image("ui/gacha/toko/s_Daging.png", screenWidth / 2, (screenHeight - headerBar2.getHeight())/2 - 100);

        categoryIcons[1].hide();
        categoryIcons[2].hide();
        categoryIcons[3].hide();

        Texture greenBtn = new Texture("ui/dekor/dkr_btn_green.png");
        disposables.add(greenBtn);
        prevButton = new Button2(greenBtn, null, 50, 40, Alignment.TOP);
        // btnTemp is reused for the icon. The earlier button texture is still held by buyButtons
        // and by disposables.
        btnTemp = new Texture("ui/dekor/dkr_bic_prev.png");
        prevButton.setIcon(btnTemp);
        disposables.add(btnTemp);

        nextButton = new Button2(greenBtn, null, screenWidth - 50, 40, Alignment.TOP);
        btnTemp = new Texture("ui/dekor/dkr_bic_next.png");
        disposables.add(btnTemp);
        nextButton.setIcon(btnTemp);

		// Hiding navigation during the tutorial keeps the category at index 0.
		if (isTutorial){
			prevButton.hide();
			nextButton.hide();
		}
    
        contentLayer.add(prevButton);
        contentLayer.add(nextButton);

        for (int i = 0; i < categoryIcons.length; i++) {
            categoryIcons[i].setAlignment(Alignment.CENTER);
            contentLayer.add(categoryIcons[i]);
        }

        // x = w / 2 - 300 + i * 150 gives offsets -300, -150, 0, 150, 300, which centres the five
        // boxes. With w = 720 that is 60, 210, 360, 510, 660.
        boxButtons = new Button2[5];
        final String[] boxImgNames = new String[] {
          "dus/ic_boxA.png", "dus/ic_boxB.png", "dus/ic_boxC.png", "dus/ic_boxD.png", "dus/ic_boxE.png"
        };
        for (int i = 0; i < boxButtons.length; i++) {
            boxButtons[i] = new ShopGachaButton(screenWidth / 2 - 300 + i * 150, screenHeight - headerBar2.getHeight() - 150, Alignment.BOTTOM,
					"" + boxPrices[i], 0xFFFFFF, 0, 0f,
					Session.getInstance().titleFont, 35, new Texture(boxImgNames[i]), koinTemp);
            boxLayer.add(boxButtons[i]);
        }

		// In the tutorial only the first box can be picked.
		if (isTutorial){
			boxButtons[1].hide();
			boxButtons[2].hide();
			boxButtons[3].hide();
			boxButtons[4].hide();
		}

        Image temp = new Image("dus/bgBox.png", screenWidth / 2, (screenHeight - headerBar2.getHeight() - 224) / 2 + 90);
        temp.setAlignment(Alignment.CENTER);
        bgBox = temp;
        chefSprite.add(temp);

        bannerSprite = new Group(0, 0);

        // plusCountText ("+3") and plus1Text ("+1") share one centre and both start hidden.
        plusCountText = new IngredientTab(screenWidth / 2, (screenHeight - headerBar2.getHeight() - 224) / 2, Alignment.CENTER, sfxClick,
				"+3", 0xFFFFFF, 0, 0f,
				Session.getInstance().titleFont, 35, Ingredient.NASI.getIcon());
        plusCountText.hide();
        plus1Text = new IngredientTab(screenWidth / 2, (screenHeight - headerBar2.getHeight() - 224) / 2, Alignment.CENTER, sfxClick,
				"+1", 0xFFFFFF, 0, 0f,
				Session.getInstance().titleFont, 35, Ingredient.NASI.getIcon());
        plus1Text.hide();
        bannerSprite.add(plus1Text);
        bannerSprite.add(plusCountText);

        chefSprite.add(bannerSprite);

        boxImages = new Texture[2];
        boxImages[0] = new Texture("dus/dus_base.png");
        boxImages[1] = new Texture("dus/dus_base_shadow.png");

        temp = new Image(boxImages[0], screenWidth / 2, (screenHeight - headerBar2.getHeight() - 224) / 2);
        temp.setAlignment(Alignment.CENTER);
        cardSlot = temp;
        bannerSprite.add(temp);


        boxTextures = new Texture[5];
        boxTextures[0] = new Texture("dus/dus_A.png");
        boxTextures[1] = new Texture("dus/dus_B.png");
        boxTextures[2] = new Texture("dus/dus_C.png");
        boxTextures[3] = new Texture("dus/dus_D.png");
        boxTextures[4] = new Texture("dus/dus_E.png");

        // The box sprite is drawn 60 pixels left of cardSlot's centre.
        temp = new Image(boxTextures[0], screenWidth / 2 - 60, (screenHeight - headerBar2.getHeight() - 224) / 2);
        temp.setAlignment(Alignment.CENTER);
        centerBox = temp;
        bannerSprite.add(temp); //boxnya


        // The toast sits a quarter of the way down the space between the box area's lower edge and
        // the bottom of the content. With screenHeight minus the header at 1180: base = 956 / 2 +
        // 169 = 647, remaining = 533, 533 / 4 = 133 in integer division, y = 780.
        temp = new Image("dus/toast.png", screenWidth / 2,(screenHeight - headerBar2.getHeight() - 224) / 2 + 169 + (screenHeight - headerBar2.getHeight() - ((screenHeight - headerBar2.getHeight() - 224) / 2 + 169)) / 4 );
        temp.setAlignment(Alignment.CENTER);
        chefSprite.add(temp); //hint notif

		// Uses the same y as the toast plus 25, so it lands on the toast; in the example above,
		// 805.
		hintLabel = new Label(screenWidth / 2,(screenHeight - headerBar2.getHeight() - 224) / 2 + 169 + ((screenHeight - headerBar2.getHeight() - ((screenHeight - headerBar2.getHeight() - 224) / 2 + 169)) / 4) + 25,"temp text",
				Session.getInstance().boldFont, 0xFFFFFF, 35);
		hintLabel.setAlignment(Alignment.CENTER);
		chefSprite.add(hintLabel);

		// Indices 0–2 are the opening frames and 3 is the bounce frame. The image starts inactive.
		bannerImages = new Texture[4];
		bannerImages[0] = new Texture("dus/dus_buka1.png");
        bannerImages[1] = new Texture("dus/dus_buka2.png"); // buka
        bannerImages[2] = new Texture("dus/dus_buka3.png");
        bannerImages[3] = new Texture("dus/dus_bounce.png");

        openingBox = new Image(bannerImages[0], (screenWidth / 2) , (screenHeight - headerBar2.getHeight() - 224) / 2 - 52);
        openingBox.setAlignment(Alignment.BOTTOM);
        bannerSprite.add(openingBox);
        openingBox.setActive(false);



        // Emitter i uses cards[i], so both arrays and the texture list must stay at 8 entries.
        // Emitters 2, 6 and 7 use layer 1; the rest use layer 0.
        particleEmitters = new ParticleEmitter[8];
        particles = new Sprite[8];

        Texture[] cards = {
                new Texture("ui/gacha/craft_pt_green1.png"),
                new Texture("ui/gacha/craft_pt_green2.png"),
                new Texture("ui/gacha/craft_pt_green3.png"),
                new Texture("ui/gacha/craft_pt_red1.png"),
                new Texture("ui/gacha/craft_pt_red2.png"),
                new Texture("ui/gacha/craft_pt_red3.png"),
                new Texture("ui/gacha/craft_pt_star1.png"),
                new Texture("ui/gacha/craft_pt_Star2.png")

        };

        // The bound 8 must equal cards.length.
        for (int i = 0; i < 8; i++) {
            disposables.add(cards[i]);
        }

        particleEmitters[0] = new ParticleEmitter(1, cards[0], 0, 0, 0.375f, 1f, 1, 0.875f).setAngleRange(45, 135).setBlendMode(0)
                .setSpawnArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        particleEmitters[1] = new ParticleEmitter(1, cards[1], 0, 0, 0.375f, 1f, 1, 0.625f).setAngleRange(45, 135).setBlendMode(0)
                .setSpawnArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        particleEmitters[2] = new ParticleEmitter(10, cards[2], 0, 0, 0.5f, 1f, 1, 0.1f).setAngleRange(45, 135).setBlendMode(1)
                .setSpawnArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        particleEmitters[3] = new ParticleEmitter(1, cards[3], 0, 0, 0.25f, 1f, 1, 0.75f).setAngleRange(45, 135).setBlendMode(0)
                .setSpawnArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        particleEmitters[4] = new ParticleEmitter(1, cards[4], 0, 0, 0.25f, 1f, 1, 0.5f).setAngleRange(45, 135).setBlendMode(0)
                .setSpawnArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        particleEmitters[5] = new ParticleEmitter(10, cards[5], 0, 0, 0.5f, 1f, 1, 0.1f).setAngleRange(45, 135).setBlendMode(0)
                .setSpawnArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        particleEmitters[6] = new ParticleEmitter(1, cards[6], 0, 0, 0.375f, 1f, 1, 0.125f).setAngleRange(45, 135).setBlendMode(1).setSpawnArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        particleEmitters[7] = new ParticleEmitter(1, cards[7], 0, 0, 0.375f, 1f, 1, 1.0f).setAngleRange(45, 135).setBlendMode(1).setSpawnArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});

        Texture texTemp = new Texture("ui/crafting/bukucrafting.png");
        disposables.add(texTemp);

        detailPanel = new Group(0, screenHeight / 2 - 340);
        Image dDetail = new Image(texTemp, 18, 95);
        detailPanel.add(dDetail);
        // The right page reuses the left page's texture with setFlip(-1f, 0f).
        dDetail = new Image(texTemp, 754, 95);
        detailPanel.add(dDetail);
        dDetail.setFlip(-1f, 0f);
        categoryLabel = new Label(210, 152, "Kamus Dapur", Session.getInstance().titleFont, 0, 40);
        categoryLabel.setAlignment(Alignment.TOP);
        detailPanel.add(categoryLabel);
        counterLabel = new Label(557, 152, "xxx/999", Session.getInstance().titleFont, 0, 45);
        counterLabel.setAlignment(Alignment.TOP);
        detailPanel.add(counterLabel);
        berasLabel = new Label(210, 227, "Beras", Session.getInstance().boldFont, 0, 35);
        berasLabel.setAlignment(Alignment.TOP);
        detailPanel.add(berasLabel);
        berasIcon = new Image(Ingredient.BERAS.getIcon(), 210, 304);
        berasIcon.setAlignment(Alignment.CENTER);
        detailPanel.add(berasIcon);
        Label dLabel = new Label(200, 404, "Jenis  : ", Session.getInstance().boldFont, 0, 35);
        dLabel.setAlignment(Alignment.TOPRIGHT);
        detailPanel.add(dLabel);
        // detailTagLabel and hargaLabel share the same position, as do buahLabel and buahLabel2.
        dLabel = new Label(200, 444, "Stok   : ", Session.getInstance().boldFont, 0, 35);
        dLabel.setAlignment(Alignment.TOPRIGHT);
        detailPanel.add(dLabel);
        detailTagLabel = dLabel;
        dLabel = new Label(200, 444, "Harga  : ", Session.getInstance().boldFont, 0, 35);
        dLabel.setAlignment(Alignment.TOPRIGHT);
        detailPanel.add(dLabel);
        hargaLabel = dLabel;
        bahanJadiLabel = new Label(200, 404, "Bahan Jadi", Session.getInstance().boldFont, 0, 35);
        detailPanel.add(bahanJadiLabel);
        buahLabel = new Label(200, 444, "xxxxx buah", Session.getInstance().boldFont, 0, 35);
        detailPanel.add(buahLabel);
        buahLabel2 = new Label(200, 444, "xxxxx buah", Session.getInstance().boldFont, 0, 35);
        detailPanel.add(buahLabel2);
        bahanTextField = new MessagePanel(413, 227, "default text", 35, Session.getInstance().boldFont, 290, 0);
        detailPanel.add(bahanTextField);
        texTemp = new Texture("ui/dekor/dkr_btn_red.png");
        disposables.add(texTemp);
        closeButton = new Button2(texTemp, null, 672, 50, Alignment.TOPLEFT);
        texTemp = new Texture("ui/dekor/dkr_bic_close.png");
        disposables.add(texTemp);
        closeButton.setIcon(texTemp);

	texTemp = new Texture("ui/gacha/toko/statsiunLuarAngkasa.png");
        disposables.add(texTemp);
        // Placed where the category icons are, and hidden at start.
        stationImage = new Image(texTemp,screenWidth / 2 , (screenHeight - headerBar2.getHeight())/2 - 100);
        stationImage.setAlignment(Alignment.CENTER);
        stationImage.hide();
        contentLayer.add(stationImage);

        // adShown takes precedence, and pendingClose is then left set. Each flag is cleared so
        // that a later rebuild does not repeat the same stage change.
        if (adShown) {
            setCategory(-2);
            adShown = false;
        }
        else if (pendingClose) {
            pendingClose = false;
            setCategory(-1);
        }
    }

	private void buildShopPanel()
	{
		int cursorY = 0;
		bgTile = new Texture("ui/iap/UI_bgTilesKrem.png");
		// Starts below the header bar.
		shopPanel = new Group(0, headerBar2.getHeight());
		
		shopBox = new Image("ui/iap/UI_blue-box.png", 8, 0);
		shopPanel.add(shopBox);
		cursorY += shopBox.getHeight();
		
		itemNameLabel = new Label(GameContext.getInstance().getResources().getString(R.string.item_sakti), Session.getInstance().titleFont, 16777215, 30);
		itemNameLabel.setX(50);
		itemNameLabel.setY(shopBox.getY() + itemNameLabel.getHeight() + 15);
		shopPanel.add(itemNameLabel);
		
		itemDescLabel = new Label(GameContext.getInstance().getResources().getString(R.string.item_yang_membuatmu_terkenal), Session.getInstance().boldFont, 16777215, 25);
		itemDescLabel.setX(50);
		itemDescLabel.setY(itemNameLabel.getHeight() + itemNameLabel.getY());
		shopPanel.add(itemDescLabel);
		
		itemGrid = new Group(0, shopBox.getHeight() + shopBox.getY() - 10);
		Purchase[] products = Purchase.values();
		
		// One slot per Purchase value, in declaration order.
		itemSlots = new ItemCard[products.length];
		for(int i = 0; i < itemSlots.length; i++)
		{
			itemSlots[i] = new ItemCard(0, 0, 0, products[i]);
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
		
		shopPanel.add(itemGrid);
		
		// Scroll height counts the box and each slot's height, without the gaps.
		shopPanel.setContentHeight(cursorY);
	}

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

        for (int i = 0; i < particleEmitters.length; i++)
            particleEmitters[i] = null;
        particleEmitters = null;
        recipeParticles = null;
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

        boxTextures[0].dispose();
        boxTextures[1].dispose();
        boxTextures[2].dispose();
        boxTextures[3].dispose();
        boxTextures[4].dispose();
        boxTextures = null;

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
        plusCountText.release();
        plus1Text.release();
        hintLabel = null;
        openingBox = null;
        particles = null;
        centerBox = null;
        for (Texture t : disposables) {
            t.dispose();
        }
        // Cleared after disposing so the list no longer holds disposed textures.
        disposables.clear();
        // Only a request; the JVM may ignore it.
        System.gc();
    }

    private void startRound(Texture boxTexture, int drawCount) {
        centerBox.setTexture(boxTexture);
        // Channel 1 is muted and channel 3 starts silent, then is raised to musicVolume / 10, so
        // a musicVolume of 7 plays at 0.7.
        soundPlayer.playMusicFadeIn(1, 0.0f);
        soundPlayer.playMusicWithVolume(3, 0.0f);
        soundPlayer.playMusicFadeIn(3, musicVolume / 10f);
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
            for (int i = 0; i < drawCount; i++) {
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
            dishTotals[i] = currentIngredients[i].getAmount() + dishCounts[i];
        Tween rise = new Sequence(new Tween[] {
                new ParallelAnimation(new Tween[] {
                        Tween.moveYTo(contentLayer, -screenHeight, .5f),
                        Tween.moveYTo(boxLayer, screenHeight, .5f)
                })
        });
        rise.setListener(new TweenListener() {
            @Override
            public void onFinish(Tween action) {
                chefSprite.setVisible(true);
                new ParallelAnimation(new Tween[] {
                        Tween.scaleXTo(bgBox, 1f, 0.42f, bgBox.getWidth()/2),
                        Tween.scaleYTo(bgBox, 1f, 0.42f, bgBox.getHeight()/2)
                }).start();
                // getY() is read when this sequence is built, after the rise. Each step therefore
                // targets that resting position: up 121 while enlarging, back down, then a
                // 23-pixel bounce.
                Tween flip = new Sequence(new Tween[]{
                        new ParallelAnimation(new Tween[] {
                                Tween.scaleXTo(cardSlot, 1.27f, 0.29f, cardSlot.getWidth()/2),
                                Tween.scaleYTo(cardSlot, 1.27f, 0.29f, cardSlot.getHeight()/2),
                                Tween.scaleXTo(centerBox, 1.27f, 0.29f, centerBox.getWidth()/2),
                                Tween.scaleYTo(centerBox, 1.27f, 0.29f, centerBox.getHeight()/2),
                                Tween.moveYTo(cardSlot, cardSlot.getY()-121, .29f),
                                Tween.moveYTo(centerBox, centerBox.getY()-121, .29f)
                        }).withEasing(8),
                        new ParallelAnimation(new Tween[] {
                                Tween.scaleXTo(cardSlot, 1, .13f, cardSlot.getWidth()/2),
                                Tween.scaleYTo(cardSlot, 1, .13f, cardSlot.getHeight()/2),
                                Tween.scaleXTo(centerBox, 1, .13f, centerBox.getWidth()/2),
                                Tween.scaleYTo(centerBox, 1, .13f, centerBox.getHeight()/2),
                                Tween.moveYTo(cardSlot, cardSlot.getY(), .13f),
                                Tween.moveYTo(centerBox, centerBox.getY(), .13f)
                        }),
                        new ParallelAnimation(new Tween[] {
                                Tween.moveYTo(cardSlot, cardSlot.getY()-23, .08f),
                                Tween.moveYTo(centerBox, centerBox.getY()-23, .08f),
                                Tween.scaleXTo(bgBox, .91f, .08f, bgBox.getWidth()/2),
                                Tween.scaleYTo(bgBox, .91f, .08f, bgBox.getHeight()/2)
                        }),
                        new ParallelAnimation(new Tween[] {
                                Tween.moveYTo(cardSlot, cardSlot.getY(), .08f),
                                Tween.moveYTo(centerBox, centerBox.getY(), .08f),
                                Tween.scaleXTo(bgBox, 1f, .08f, bgBox.getWidth()/2),
                                Tween.scaleYTo(bgBox, 1f, .08f, bgBox.getHeight()/2)
                        })
                });
                flip.setListener(new TweenListener() {
                    @Override
                    public void onFinish(Tween action) {
                        phase = 2;
                        revealIndex = 0;
                        // Finds the first drawn ingredient. This relies on at least one non-zero
                        // entry; otherwise the index reaches dishCounts.length.
                        while (revealIndex < dishCounts.length && dishCounts[revealIndex] == 0)
                            revealIndex++;
                        plusCountText.refreshImage(currentIngredients[revealIndex].getIcon());
                        plusCountText.setText("+" + dishCounts[revealIndex]);
                        hintLabel.setText("Tekan untuk membuka");
                    }
                });
                flip.start();
            }
        });
        rise.start();
    }

    private void setCategory(int category) {
        int previousCategory = categoryIndex;
        categoryIndex = category;
        // With the station switched off, index -1 is skipped in both directions. Leaving a
        // category leads to -2, and leaving -2 leads to category 0.
        if (!RemoteConfigManager.getInstance().getBoolean("is_jasteen_on") && categoryIndex == -1) {
            if (previousCategory > -1)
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
            if (previousCategory > -1) {
                categoryIcons[previousCategory].hide();
            }
            titleLabel.setText(categoryNames[categoryIndex]);
            categoryIcons[categoryIndex].setVisible(true);
            // This shares the row of categoryBoxPrices rather than copying it, so writing to
            // boxPrices changes the table.
            boxPrices = categoryBoxPrices[categoryIndex];
            boxIngredients = itemsByCategory[categoryIndex];
            boxRates = categoryBoxRates[categoryIndex];

            for (int i = 0; i < boxButtons.length; i++)
                boxButtons[i].hide();
            for (int i = 0; i < boxPrices.length; i++) {
                ((ShopGachaButton) boxButtons[i]).setText("" + boxPrices[i]);
                boxButtons[i].setVisible(true);
            }
        } else if (categoryIndex == -1) {
            prevButton.setVisible(true);
            categoryIcons[0].hide();
            for (int i = 0; i < boxButtons.length; i++)
                boxButtons[i].hide();
            // The box count, prices and contents all come from remote config. A price list shorter
            // than "jumlah_dus", or a non-numeric field, throws here.
            boxPrices = new int[(int)RemoteConfigManager.getInstance().getLong("jumlah_dus")];
            String[] hargaKupon = RemoteConfigManager.getInstance().getString("harga_kupon").split(",");
            boxRates = new int[boxPrices.length][];
            boxIngredients = new Ingredient[boxPrices.length][];
            for (int i = 0; i < boxPrices.length; i++) {
                // Boxes are numbered from 1 in the key names. Each entry is "type_offset", where
                // type indexes Ingredient.values().
                String[] isi = RemoteConfigManager.getInstance().getString("isi_dus_" + (i+1)).split(",");
                boxIngredients[i] = new Ingredient[isi.length];
                boxRates[i] = new int[isi.length];
                boxPrices[i] = Integer.parseInt(hargaKupon[i]);
                for (int j = 0; j < isi.length; j++) {
                    int rateStep = Integer.parseInt(isi[j].split("_")[1]);
                    int type = Integer.parseInt(isi[j].split("_")[0]);
                    // Offsets accumulate in steps of ten. For example, "3_2,5_4" gives offsets 20
                    // and 60.
                    boxRates[i][j] = j == 0 ? rateStep * 10 : rateStep * 10 + boxRates[i][j-1];
                    boxIngredients[i][j] = Ingredient.values()[type];
                }
            }
            // A configured count above 5 would overrun boxButtons.
            for (int i = 0; i < boxPrices.length; i++) {
                ((ShopGachaButton) boxButtons[i]).setText("" + boxPrices[i]);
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
            stationImage.setVisible(true);
        } else {
            stationImage.hide();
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
            if (Session.getInstance().isPackageInstalled(keys[i], activity)) {
                anyPurchase = true;
            }
        }
        return anyPurchase;
    }

   // Draws the scene and advances the shopping / cooking state machine by one frame.
   private void render2() {
      if(phase == 0) {
       // The outer loop steps across columns and the inner loop down rows. The extra tile covers
       // any partial remainder.
       for(int y = 0; y < screenWidth / bgTile.getWidth() + 1; ++y) {
          for(int x = 0; x < (screenHeight - headerBar2.getHeight()) / bgTile.getHeight() + 1; ++x) {
             bgTile.draw(this.canvas, bgTile.getWidth() * y, headerBar2.getHeight() + bgTile.getHeight() * x);
          }
       }

       // Category -2 is the scrolling list; the list sits 150 below the top bar, relative to the
       // scroll offset.
       if(categoryIndex == -2) {
           // The scroll runs from 0 up to minus the list height plus the visible height less 330.
           int scrollY = Session.getInstance().physicsScroll(0, headerBar2.getHeight(), screenWidth, screenHeight - headerBar2.getHeight(), -shopPanel.getHeight() + (screenHeight - headerBar2.getHeight() - 330), 0);
           contentLayer.setY(scrollY);
           shopPanel.setY(scrollY + (headerBar2.getHeight() + 150));
           shopPanel.draw(this.canvas);
       }
      } else {

         int x;
         int y;

         for(x = 0; x < screenWidth / 256 + 1; ++x) {
            for(y = 0; y < (screenHeight - headerBar2.getHeight()) / 256 + 3; ++y) {
               // The pattern starts one 256 tile left of and above the origin.
               bgImage.draw(this.canvas, (x - 1) * 256, (y - 1) * 256 + headerBar2.getHeight());
            }
         }
         
         if(phase >= 3){
            
            for(int i = 0; i < particles.length; ++i) {
               particles[i].draw(this.canvas);
            }
            
         }
      }

      headerLayer.draw(this.canvas);
      if(popup != null && popup.isShowing()) {
         // Dims the whole screen behind the popup at alpha 180.
         this.canvas.fillRect(0, 0, screenWidth, screenHeight, 0, 180);
         // These tag strings must match the ones given to setTag exactly, or the popup is drawn
         // but its buttons do nothing.
         if(popup.hasTag("nentuin jumlah kupon")) {
            for(int i = 0; i < buyButtons.length; ++i) {
               // Pay for the chosen number of coupons and start the round.
               if(!popup.inputBlocked && buyButtons[i].isClicked() && this.bonusScore + this.baseScore >= boxPrices[selectedBox] * purchaseAmounts[i]) {
                  popup.tryClose();
                  // The cost is price times amount, e.g. price 20 and 5 coupons cost 100.
                  // Affordability counts bonusScore plus baseScore, but only bonusScore is
                  // reduced.
                  this.bonusScore -= boxPrices[selectedBox] * purchaseAmounts[i];
                  // rawScore grows by the number of coupons bought, not by the price paid.
                  this.rawScore += purchaseAmounts[i];
                        
                  // Exactly the first three achievements are updated after each purchase.
                  for(int c = 0; c < 3; ++c) {
                     this.achievementItems[c].progress = this.getOffsetScore();
			    		if(this.achievementItems[c].isComplete()) {
			    			PlayGamesManager.getInstance().unlockAchievement(this.achievementItems[c].key);
			    		}
                  }
							       
                  this.analytics.logEvent("Gacha", "Belanja " + this.selectedBox, "" + purchaseAmounts[i], 1L);
                  this.analytics.logEvent("Gacha", "Total Belanja", "nambah " + purchaseAmounts[i], this.getOffsetScore());
                  this.scoreLabel.setText(this.bonusScore + baseScore + "");
                  this.startRound(boxTextures[selectedBox], purchaseAmounts[i]);
               }
                    
               // Tapping a probability entry opens the ingredient detail panel.
               for(int k = 0; k < requiredSlots.length ; k++){
                   if(requiredSlots[k].isClicked()){
                	      // The detail panel is drawn over the popup, and blocking input keeps the
                	      // coupon buttons from firing under it. Only the close button clears both
                	      // flags.
                	      waitingIngredient = true;
                          popup.inputBlocked = true;
                          bahanJadiLabel.setText("Bahan Baku");
                          berasLabel.setText(currentIngredients[k].getName());
     	             	  berasIcon.setTexture(currentIngredients[k].getIcon());
     	            	  if(currentIngredients[k].isDiscovered()){
     	            		  bahanTextField.setText(currentIngredients[k].getDetail());
     	            	  }else {
     	            		  bahanTextField.setText("???");
     	            	  }
     	            	  
     	            	  // Both numbers are zero-padded to three digits, e.g. index 6 of 120
     	            	  // shows "007/120".
     	            	  counterLabel.setText(String.format("%03d", currentIngredients[k].getIndex() + 1) + "/" + String.format("%03d", Ingredient.itemCount));
     	            	  
     	            	  hargaLabel.hide();
     	            	  buahLabel2.hide();
     	            	  buahLabel.setText(requiredSlots[k].getCount() + " buah");
     	            	  detailPanel.setVisible(true);
     	            	  detailPanel.add(closeButton);      	  
                   }
               }

               if(closeButton.isClicked()) {
                  waitingIngredient = false;
                  popup.inputBlocked = false;
               }
            }
         } else if(popup.hasTag("beli box khusus")) {
            if(popup.isOkPressed()) {
               if(this.trySpend(boxProductIds[this.selectedBoxIndex])) {
                  this.startRound(boxTextures[this.selectedBoxIndex], 1);
               }
            }
         } else if(popup.hasTag("beli bahan khusus") && popup.isOkPressed() && this.trySpend(ingredientProductIds[selectedItemIndex])) {
        	 	specialIngredients[selectedItemIndex].increment();
        	 	this.save();
        	 	// The confirmed popup is replaced by an information popup showing the new count.
        	 	popup = PopupDialog.createDialog("INFORMASI", specialIngredients[selectedItemIndex].getName() + " berhasil dibeli, sekarang " + specialIngredients[selectedItemIndex].getName() + " ada " + specialIngredients[selectedItemIndex].getAmount() + " buah");
        	 	popup.animateIn();
         }

         popup.draw(this.canvas);
         // The tutorial hand shows only while no BERAS is owned.
         if(this.isTutorial && Ingredient.BERAS.getAmount() == 0) {
            this.pointerHand.setX((this.screenWidth * 3) / 4 - 100);
            this.pointerHand.setY(popup.getY() + 610);
            this.pointerHand.update(this.canvas);
         }
         
         if(this.waitingIngredient){
        	 this.canvas.fillRect(0, 0, screenWidth, screenHeight, 0, 180);
        	 this.detailPanel.draw(this.canvas);
         }
            
      } else {
         switch(phase) {
         case 0:
            // Leaving is allowed outside the tutorial; in the tutorial it waits until at least one
            // BERAS is owned.
            if(this.homeButton.isClicked() && (popup == null || !popup.isShowing())) {
               if(!this.isTutorial) {
                  this.nextScene = 0;
               } else if(Ingredient.BERAS.getAmount() > 0) {
                  this.nextScene = 0;
               }
            }

            if(this.prevButton.isClicked()) {
               this.setCategory(this.categoryIndex - 1);
            } else if(this.nextButton.isClicked()) {
               this.setCategory(this.categoryIndex + 1);
            }

            if(this.categoryIndex == -2) {
               if(this.containsAnyKey(this.decodedStrings)) {
                  for(int i = 0; i < this.itemSlots.length; ++i) {
                     this.itemSlots[i].setStatus("N/A");
                  }
               }

               for(int i = 0; i < this.itemSlots.length; ++i) {
                  if(this.itemSlots[i].isTapped()) {
                     this.itemSlots[i].getEntry().activate();
                  }
               }
               // In list mode the tutorial hand below is not drawn.
               break;
            } else {
               for(int i = 0; i < boxButtons.length; ++i) {
                  if(boxButtons[i].isVisible() && boxButtons[i].isClicked()) {
                     // Opening the popup needs enough coupons for one unit; each amount button is
                     // checked again with its own multiple.
                     if(this.bonusScore + this.baseScore >= boxPrices[i]) {
                        this.selectedBox = i;
                        // Blank lines leave room in the popup for the probability grid.
                        popup = PopupDialog.createDialogWithButton(GameContext.getInstance().getContext().getString(R.string.informasi), String.format(GameContext.getInstance().getContext().getString(R.string.gacha_popup_detail_item),
                        categoryIndex == -1 ? "Stasiun Jasteen" : this.categoryNames[this.categoryIndex], this.boxIngredients[i].length) + "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" , "");
                        Group overlay = new Group(popup.getX(), popup.getY());
                        this.currentIngredients = this.boxIngredients[i];
                        this.requiredSlots = new ProbabilityLabel[this.currentIngredients.length];
                        this.cumulativeRates = this.boxRates[i];
                        for(int j = 0; j < this.currentIngredients.length; j++) {
           				 // The rates are cumulative, so each entry's own share is its difference
           				 // from the previous entry. The share is shown in tenths of a percent:
           				 // cumulative 250, 600, 1000 display as 25.0%, 35.0% and 40.0%.
           				 int value = this.cumulativeRates[j];
           				 if(j != 0){
           					value = this.cumulativeRates[j] - this.cumulativeRates[j-1];
           				 }
           		      	 // The grid has four columns 150 apart and rows 200 apart, starting 220
           		      	 // down. Entry 5 lands at column 1, row 1, which is x = width/2 - 150, y =
           		      	 // 420.
           		      	 ProbabilityLabel label = new ProbabilityLabel(this.screenWidth / 2 - 300 + j % 4 * 150 , j / 4 * 200 + 220 , Widget.Alignment.TOPLEFT, String.format("%.1f%%", value / 10F), 16777215, 0, 0.0F, Session.getInstance().titleFont, 35, currentIngredients[j].getIcon(), currentIngredients[j].getAmount(), true);
           		      	 overlay.add(label);
           		      	 this.requiredSlots[j] = label;
                        }
                            
                        // The tutorial offers only the third amount button.
                        if(!this.isTutorial) {
                           overlay.add(this.buyButtons[0]);
                           overlay.add(this.buyButtons[1]);
                        }

                        overlay.add(this.buyButtons[2]);
                        popup.setContent(overlay);
                        popup.setTag("nentuin jumlah kupon");
                        popup.animateIn();
                     } else {
                        // This shows how many coupons are missing for one unit at this station.
                        popup = PopupDialog.createDialog("Informasi", "Kupon belanjamu kurang " + (boxPrices[i] - (this.bonusScore + this.baseScore)));
                        popup.animateIn();
                     }
                  }
               }
            }

            if(this.isTutorial && Ingredient.BERAS.getAmount() == 0) {
               this.pointerHand.setX(-20);
               this.pointerHand.setY(this.screenHeight - 350);
               this.pointerHand.update(this.canvas);
            }
            break;
         case 2:
            if(touch.isTapped(0, 0, screenWidth, screenHeight)) {
            	phase = 3;
            	
               for(int i = 0; i < this.particles.length; ++i) {
                  this.particles[i] = this.particleEmitters[i].start();
                  this.particles[i].setX(cardSlot.getX());
                  this.particles[i].setY(cardSlot.getY() + headerBar2.getHeight() + 224);
                  this.particles[i].start();
               }
               
                plusCountText.setVisible(true);
                plusCountText.setY((screenHeight - headerBar2.getHeight() - 224) / 2);
                
                this.animateItemsIn();
                this.setState(3);
            }
            break;
         case 3:
        	 // States 3, 7, 9, 10 and 11 wait for a tap or for queued tasks. They stay put while
        	 // processTaskQueue returns true and only move on once it returns false.
        	 if (touch.isTapped(0,0, screenWidth, screenHeight) || hasTasks){
           	  if(processTaskQueue()) break;
           	  
           	  setState(4);
        	 }
        	  break;
          case 4:
            if(touch.isTapped(0, 0, screenWidth, screenHeight)) {
               IngredientTab lift = currentIngredients[revealIndex].getLabel();
               // The dish view starts 194 above the top bar and drops to -97 while the counter
               // slides left.
               lift.setY(-headerBar2.getHeight() - 194);
               lift.setX((screenWidth * 3) / 4 - 72);
               currentIngredients[revealIndex].refreshView();
               bannerSprite.add(lift);
               Tween moveTween = new ParallelAnimation(new Tween[]{Tween.moveYTo(lift, -97, 0.21F), Tween.moveXTo(plusCountText, screenWidth / 4, 0.21F).withEasing(9)});
               moveTween.setListener(new TweenListener() {
                  @Override
                public void onFinish(Tween finished) {
                     plus1Text.setX(screenWidth / 4);
                     plus1Text.setY(plusCountText.getY());
                     plus1Text.setVisible(true);
                     plus1Text.refreshImage(currentIngredients[revealIndex].getIcon());
                     plus1Text.setText("+1");
                     setState(5);
                  }
               });
               moveTween.start();
               this.pendingAnims.add(moveTween);
               // State 10 waits for the lift. The tween listener also enters state 5, and each
               // entry to state 5 builds a fresh "+1" sequence.
               this.setState(10);
               
            }
            break;
         case 5: 
        	 // The "+1" flies over once per extra unit of this dish.
        	 Sequence stepTween = new Sequence(new Tween[]{Tween.moveXTo(plus1Text, (screenWidth * 3) / 4, 0.21F).withEasing(13), Tween.moveXTo(plus1Text, screenWidth / 4, 0.0F)}, dishCounts[revealIndex]);
             stepTween.setListener(new TweenListener() {
                @Override
              public void onFinish(Tween finished) {
                   plus1Text.setVisible(false);
                }
             });
            stepTween.addStepListener(new Sequence.StepListener() {
                  int count = 0;

                   @Override
                public void onStep(int index) {
                      // Step index 1 is the snap-back, which ends one flight. Every flight except
                      // the last adds a unit. With a count of 3, the label reads "+2" then "+1"
                      // and two units are added here; the third is added when the whole sequence
                      // finishes.
                      if(index == 1) {
                         this.count++;
                         if(this.count < dishCounts[revealIndex]) {
                            plusCountText.setText("+" + (dishCounts[revealIndex] - this.count));
                            currentIngredients[revealIndex].increment();
                            currentIngredients[revealIndex].refreshView();
                         }
                      }
                   }
                });
            
            // With a single unit, the repeating sequence and both of its listeners are dropped.
            // Only the counter slide runs, and the unit is added in the finish listener below.
            if(dishCounts[revealIndex] == 1) {
                  plus1Text.setVisible(false);
                  stepTween = new Sequence(new Tween[]{Tween.moveXTo(plusCountText, (screenWidth * 3) / 4, 0.21F).withEasing(13)});
               } else {
                  // The nested sequence runs all "+1" flights first, then slides the counter off
                  // to the right.
                  stepTween = new Sequence(new Tween[]{stepTween,
                        Tween.moveXTo(plusCountText, (screenWidth * 3) / 4, 0.21F).withEasing(13)});
               }

               stepTween.setListener(new TweenListener() {
                  @Override
                public void onFinish(Tween done) {
                     plusCountText.setVisible(false);
                     plusCountText.setX(screenWidth / 2);
                     // This adds the final unit of the dish, the one the step listener leaves out.
                     currentIngredients[revealIndex].increment();
                     currentIngredients[revealIndex].refreshView();
                     Tween lift = Tween.moveXTo(currentIngredients[revealIndex].getLabel(), screenWidth / 2 - 72, 0.21F);
                     lift.setListener(new TweenListener() {
                        @Override
                      public void onFinish(Tween finished) {
                           setState(6);
                        }
                     });
                     lift.start();
                     pendingAnims.add(lift);
                  }
               });
                stepTween.start();
                this.pendingAnims.add(stepTween);
                // Tasks are cleared here so that state 7 advances only on a tap or on tasks queued
                // by the tweens.
                hasTasks = false;
                this.setState(7);
            break;
         case 6:
            if(touch.isTapped(0, 0, screenWidth, screenHeight)) {
                  // This lifts the view back above the visible area before it is removed.
                  Tween dropTween = Tween.moveYTo(currentIngredients[revealIndex].getLabel(), -headerBar2.getHeight() - 224 - 194, 0.21F).withEasing(14);
                  dropTween.setListener(new TweenListener() {
                    @Override
                  public void onFinish(Tween finished) {
                        bannerSprite.remove(currentIngredients[revealIndex].getLabel());
                        // dishCount is the number of dishes still to reveal. When it reaches zero,
                        // the music fades and the results state begins.
                        --dishCount;
                        if(dishCount == 0) {
                           soundPlayer.playMusicFadeIn(1, musicVolume / 10.0F);
                           soundPlayer.fadeMusic(3, 0.0F, true);
                           setState(8);
                        } else {
                        	phase = 3;
                        	
                           for(int k = 0; k < particles.length; ++k) {
                              particles[k] = particleEmitters[k].start();
                              particles[k].setX(cardSlot.getX());
                              particles[k].setY(cardSlot.getY() + headerBar2.getHeight() + 224);
                              particles[k].start();
                           }
                           
                           ++revealIndex;

                           // Skip dishes that were not won this round.
                           while(revealIndex < dishCounts.length && dishCounts[revealIndex] == 0) {
                              ++revealIndex;
                           }

                           plusCountText.refreshImage(currentIngredients[revealIndex].getIcon());
                           plusCountText.setText("+" + dishCounts[revealIndex]);
                           plusCountText.setVisible(true);
                           plusCountText.setY((screenHeight - headerBar2.getHeight() - 224) / 2);
                           
                           if(revealIndex < currentIngredients.length) {
                              Texture icon = currentIngredients[revealIndex].getIcon();
                              plusCountText.refreshImage(icon);
                              plusCountText.setText("+" + dishCounts[revealIndex]);
                              plusCountText.setVisible(true);
                              plusCountText.setY((screenHeight - headerBar2.getHeight() - 224) / 2);
                              // The banner is animated out only when it is still visible.
                              if(openingBox.isVisible()) {
                                 animateItemsOut();
                              }

                              setState(3);
                           } else {
                              soundPlayer.playMusicFadeIn(1, musicVolume / 10.0F);
                              soundPlayer.fadeMusic(3, 0.0F, true);
                              setState(8);
                           }
                        }
                     }
                  });
                  dropTween.start();
                  this.pendingAnims.add(dropTween);
                  this.setState(11);
            }
            break;
         case 7:
        	if (touch.isTapped(0,0, screenWidth, screenHeight) || hasTasks){
           	  if(processTaskQueue()) break;
           	  
           	  setState(6);
        	 }
            
            break;
         case 8:
                hintLabel.setText("Tekan untuk menutup");
                int count = 0;

                int j;
                for(j = 0; j < dishCounts.length; ++j) {
                   if(dishCounts[j] > 0) {
                      IngredientTab dish = new IngredientTab(0, 0, Widget.Alignment.TOP, sfxClick, "+3", 16777215, 0, 0.0F, Session.getInstance().titleFont, 35, Ingredient.NASI.getIcon());
                      dish.refreshImage(currentIngredients[j].getIcon());
                      dish.setText("+" + dishCounts[j]);
                      dishViews[count] = dish;
                      ++count;
                   }
                }

                // Five or six results are laid out three per row, otherwise four.
                j = 4;
                if(dishViews.length == 5 || dishViews.length == 6) {
                   j = 3;
                }

                for(int n = 0; n < dishViews.length; ++n) {
                   int row = n / j;
                   int column = n % j;
                   // This is how many views sit in this row, and it centres the row. With 5 views
                   // on a 1080-wide screen, row 1 holds 2 views and starts at (1080 - 330) / 2 =
                   // 375.
                   int items = Math.min(j, dishViews.length - row * j);
                   IngredientTab view = dishViews[n];
                   int offsetY;
                   // With more than four views, each row starts 400 above its slot and slides down
                   // 200. Otherwise every view goes from -300 to -100.
                   if(dishViews.length > 4) {
                      view.setY(row * 200 - 400);
                      offsetY = row * 200 - 200;
                   } else {
                      view.setY(-300);
                      offsetY = -100;
                   }

                   view.setX(column * 165 + (screenWidth - items * 165) / 2 + view.getWidth() / 2);
                   bannerSprite.add(view);
                   Tween.moveYTo(view, offsetY, 0.5F).start();
                }

                // Every count is overwritten with dishTotals, so the increments made during the
                // animation only change what is shown meanwhile.
                for(int k = 0; k < currentIngredients.length; ++k) {
                   currentIngredients[k].setAmount(dishTotals[k]);
                   currentIngredients[k].refreshView();
                }

                // A tap within the first half second does not close the result screen.
                fadeTimer = 0.5F;
                this.setState(13);
            break;
            
         case 9:
        	 if (touch.isTapped(0,0, screenWidth, screenHeight) || hasTasks){
           	  if(processTaskQueue()) break;
           	  
              setState(12);
        	 }
            
               break;
            
         case 10:
        	if (touch.isTapped(0,0, screenWidth, screenHeight) || hasTasks){
           	  if(processTaskQueue()) break;
           	  
           	 setState(5);
        	 }
             break;
        	 
         // State 11 has no exit of its own. The drop tween's listener moves on to state 3 or state
         // 8.
         case 11:
         	if (touch.isTapped(0,0, screenWidth, screenHeight) || hasTasks){
           	  if(processTaskQueue()) break;
         	}
            
             break;
        	 
         case 12:
           Tween transition = new Sequence(new Tween[]{
              new ParallelAnimation(new Tween[]{Tween.moveYTo(contentLayer, 0, 0.5F), Tween.moveYTo(boxLayer, 0, 0.5F), Tween.moveYTo(chefSprite, screenHeight, 0.5F)})
           });
           transition.setListener(new TweenListener() {
              @Override
            public void onFinish(Tween finished) {
                 // Once the panels are back, the machine and banner are reset, the result panel is
                 // hidden and moved back to 224, and the game is saved.
                 cardSlot.setTexture(boxImages[0]);
                 openingBox.setX(screenWidth / 2);
                 openingBox.setY((screenHeight - headerBar2.getHeight() - 224) / 2 - 52);
                 openingBox.setTexture(bannerImages[0]);
                 openingBox.setVisible(false);
                 chefSprite.setVisible(false);
                 chefSprite.setY(224);
                 setState(0);
                 save();
              }
           });
           transition.start();
           this.setState(9);
           break;
        case 13:
           // The timer is clamped at zero so it cannot go negative across frames.
           fadeTimer = Math.max(0.0F, fadeTimer - deltaTime);
           // `&&` binds tighter than `||`, so pending tasks skip the half-second tap guard. A tap
           // only closes the results once fadeTimer has reached zero.
           if(touch.isTapped(0, 0, screenWidth, screenHeight) && fadeTimer <= 0.0F || hasTasks) {
              if(this.dishViews != null) {
                 for(int i = 0; i < this.dishViews.length; ++i) {
                    IngredientTab view = this.dishViews[i];
                    bannerSprite.remove(view);
                 }
              }

              this.dishViews = null;
              if(!processTaskQueue()) {
                 this.setState(12);
              }
           }
           break;
        default:
        }
      }

      // The top bar and HUD are drawn last, so they stay above popups and animations.
      headerBar2.draw(this.canvas);
      hud.drawTicker(this.canvas);
   }
   
   /**
    * Entering states 2, 4, 5, 6, 8 or 12 clears the task queue; other states keep it. State 4 also
    * resets the counter's scale and opacity.
    */
   private void setState(int stage) {
      phase = stage;
      switch (phase) {
      case 2:
      	this.clearTaskQueue();
      	break;
      case 4:
         plusCountText.setScale(1.0F, 0.0F);
         plusCountText.setOpacity(1.0F, 0.0F);
      	this.clearTaskQueue();
      	break;
      case 6:
      	this.clearTaskQueue();
      	break;
      case 5:
      	this.clearTaskQueue();
      	break;
      case 8:
      	this.clearTaskQueue();
      	break;
      case 12:
      	this.clearTaskQueue();
      	break;
      default:
      	break;
      }
   }

	private boolean processTaskQueue() {
		// The count is read once, so only animations queued before this call are drained. Any that
		// are appended meanwhile stay for the next call.
		int numOfTasks = this.pendingAnims.size();
		// Returns whether the queue held anything on entry, not whether anything was still
		// running.
		this.hasTasks = (numOfTasks > 0);

		for (int i = 0; i < numOfTasks; ++i) {
			Tween first = this.pendingAnims.getFirst();

			// Entries that have stopped are dropped without calling finish().
			if (first.state == Tween.State.RUNNING) {
				first.finish();
			} else {
				Log.d("MainGame", "enot running");
			}

			this.pendingAnims.remove(first);
		}

		return this.hasTasks;
	}

	/**
	 * Drops every queued animation without finishing it, so no onFinish listener runs and
	 * setState(4) is never reached from here.
	 */
	private void clearTaskQueue() {
		LinkedList<Tween> tasks = this.pendingAnims;
		Iterator<Tween> iter = tasks.iterator();

		while (iter.hasNext()) {
			iter.next();
			iter.remove();
		}

		this.hasTasks = false;
	}

	private void animateItemsOut() {
		hintLabel.setText(this.dishCounts[this.revealIndex] + "x "
				+ this.currentIngredients[this.revealIndex].getName());
		// Jump height derived from the free space below the header
		final int offset = (this.screenHeight - this.headerBar2.getHeight() - 224) / 2 + 50;
		ParallelAnimation squash = new ParallelAnimation(new Tween[] {
				Tween.moveYTo(this.openingBox, this.openingBox.getY() - 22, 0.125f),
				Tween.moveYTo(this.centerBox, this.centerBox.getY() - 22, 0.125f),
				Tween.moveYTo(this.cardSlot, this.cardSlot.getY() - 22, 0.125f),
				Tween.scaleXTo(this.bgBox, 0.91f, 0.125f, this.bgBox.getWidth() / 2),
				Tween.scaleYTo(this.bgBox, 0.91f, 0.125f, this.bgBox.getHeight() / 2),
				Tween.scaleXTo(this.plusCountText, 0.52f, 0.125f, this.plusCountText.getWidth() / 2),
				Tween.moveYTo(this.plusCountText, this.plusCountText.getY() - offset * 3 / 10, 0.125f) });
		squash.setListener(new TweenListener() {
			@Override
			public void onFinish(Tween baseAnimation) {
				openingBox.setTexture(bannerImages[3]);
				cardSlot.setTexture(boxImages[1]);
				ParallelAnimation release = new ParallelAnimation(new Tween[] {
						Tween.moveYTo(openingBox, openingBox.getY() + 22, 0.167f),
						Tween.moveYTo(centerBox, centerBox.getY() + 22, 0.167f),
						Tween.moveYTo(cardSlot, cardSlot.getY() + 22, 0.167f),
						Tween.scaleXTo(bgBox, 1.0f, 0.167f, bgBox.getWidth() / 2),
						Tween.scaleYTo(bgBox, 1.0f, 0.167f, bgBox.getHeight() / 2) });
				release.setListener(new TweenListener() {
					@Override
					public void onFinish(Tween baseAnimation) {
						openingBox.setTexture(bannerImages[2]);
					}
				});
				// Release and toss run at the same time. Only toss reaches setState(4), so the
				// state changes after the longer chain ends.
				release.start();
				pendingAnims.add(release);
				// Every step's target is computed from floorLayer's Y at the moment the squash
				// ends, not after the step before. The second step lands 7/10 of offset above that
				// point, not 3/10 + 7/10.
				Sequence toss = new Sequence(new Tween[] {
						new ParallelAnimation(new Tween[] {
								Tween.scaleXTo(plusCountText, 1.0f, 0.125f, plusCountText.getWidth() / 2),
								Tween.moveYTo(plusCountText, plusCountText.getY() - offset * 3 / 10, 0.125f) }),
						new ParallelAnimation(new Tween[] {
								Tween.scaleXTo(plusCountText, 0.38f, 0.167f, plusCountText.getWidth() / 2),
								Tween.moveYTo(plusCountText, plusCountText.getY() - offset * 7 / 10, 0.167f) }),
						new ParallelAnimation(new Tween[] {
								Tween.scaleXTo(plusCountText, 1.0f, 0.167f, plusCountText.getWidth() / 2),
								Tween.moveYTo(plusCountText, 30, 0.167f) }),
						new ParallelAnimation(new Tween[] {
								Tween.moveYTo(plusCountText, 0, 0.125f) }) });
				toss.setListener(new TweenListener() {
					@Override
					public void onFinish(Tween baseAnimation) {
						setState(4);
					}
				});
				toss.start();
				pendingAnims.add(toss);
			}
		});
		squash.start();
		this.pendingAnims.add(squash);
	}

	private void animateItemsIn() {
		soundPlayer.playSfx(15);
		openingBox.setVisible(true);
		plusCountText.setVisible(true);
		hintLabel.setText(this.dishCounts[this.revealIndex] + "x "
				+ this.currentIngredients[this.revealIndex].getName());
		final int offset = (this.screenHeight - this.headerBar2.getHeight() - 224) / 2 + 50;
		ParallelAnimation squash = new ParallelAnimation(new Tween[] {
				Tween.moveYTo(this.openingBox, this.openingBox.getY() - 15, 0.125f),
				Tween.moveYTo(this.centerBox, this.centerBox.getY() - 15, 0.125f),
				Tween.moveYTo(this.cardSlot, this.cardSlot.getY() - 15, 0.125f),
				Tween.scaleXTo(this.plusCountText, 0.52f, 0.125f, this.plusCountText.getWidth() / 2),
				Tween.moveYTo(this.plusCountText, this.plusCountText.getY() - offset * 3 / 10, 0.125f).withEasing(10) });
		squash.setListener(new TweenListener() {
			@Override
			public void onFinish(Tween baseAnimation) {
				openingBox.setTexture(bannerImages[1]);
				openingBox.setY(openingBox.getY());
				openingBox.setX(openingBox.getX() - 10);
				ParallelAnimation lift = new ParallelAnimation(new Tween[] {
						Tween.moveYTo(openingBox, openingBox.getY() - 11, 0.125f),
						Tween.moveYTo(centerBox, centerBox.getY() - 11, 0.125f),
						Tween.moveYTo(cardSlot, cardSlot.getY() - 11, 0.125f),
						Tween.scaleXTo(bgBox, 0.91f, 0.125f, bgBox.getWidth() / 2),
						Tween.scaleYTo(bgBox, 0.91f, 0.125f, bgBox.getHeight() / 2),
						Tween.scaleXTo(plusCountText, 1.0f, 0.125f, plusCountText.getWidth() / 2),
						Tween.moveYTo(plusCountText, plusCountText.getY() - offset * 3 / 10, 0.125f) });
				lift.setListener(new TweenListener() {
					@Override
					public void onFinish(Tween baseAnimation) {
						openingBox.setTexture(bannerImages[2]);
						// Snaps the banner onto the card slot's Y before the release move, so it
						// starts from the slot and not from where the lift left it.
						openingBox.setY(cardSlot.getY());
						cardSlot.setTexture(boxImages[1]);
						ParallelAnimation release = new ParallelAnimation(new Tween[] {
								Tween.moveYTo(openingBox, openingBox.getY() + 26, 0.167f),
								Tween.moveYTo(centerBox, centerBox.getY() + 26, 0.167f),
								Tween.moveYTo(cardSlot, cardSlot.getY() + 26, 0.167f),
								Tween.scaleXTo(bgBox, 1.0f, 0.167f, bgBox.getWidth() / 2),
								Tween.scaleYTo(bgBox, 1.0f, 0.167f, bgBox.getHeight() / 2),
								Tween.scaleXTo(plusCountText, 0.38f, 0.167f, plusCountText.getWidth() / 2),
								Tween.moveYTo(plusCountText, plusCountText.getY() - offset * 4 / 10, 0.167f) });
						release.setListener(new TweenListener() {
							@Override
							public void onFinish(Tween baseAnimation) {
								Sequence toss = new Sequence(new Tween[] {
										new ParallelAnimation(new Tween[] {
												Tween.scaleXTo(plusCountText, 1.0f, 0.167f, plusCountText.getWidth() / 2),
												Tween.moveYTo(plusCountText, 30, 0.167f) }),
										new ParallelAnimation(new Tween[] {
												Tween.moveYTo(plusCountText, 0, 0.125f) }) });
								toss.setListener(new TweenListener() {
									@Override
									public void onFinish(Tween baseAnimation) {
										setState(4);
									}
								});
								toss.start();
								pendingAnims.add(toss);
							}
						});
						release.start();
						pendingAnims.add(release);
					}
				});
				lift.start();
				pendingAnims.add(lift);
			}
		});
		squash.start();
		this.pendingAnims.add(squash);
	}

    /**
     * Builds every tab page, the recipe and kitchen books, overlays, the tutorial chat and the
     * loading particle effects. It reads screenWidth, screenHeight, headerBar2, analytics, attemptCount,
     * isTutorial and isMale, so these must be set before the call.
     */
    private void buildUi() {
        // Calling this again drops the previous texture list and resets tab, mode, slot and bonus
        // counters to zero.
        disposables = new LinkedList<>();
        dialogState = 0;
        gameMode = 0;
        filledSlotCount = 0;
        resultStage = 0;
        itemEnabled = new boolean[5];

        contentPanel = new Group(0, 150);

        tabHeader = new Group(0, 0);
        Texture texture = new Texture("ui/tab/tutupUIScroll.png");
        // Textures created for the scene are recorded in disposables as they are made.
        disposables.add(texture);
        Image image = new Image(texture, 0, 66);
        tabHeader.add(image);

        texture = new Texture("ui/tab/uinasgor_t_bgstengah.png");
        disposables.add(texture);
        image = new Image(texture, 0, 66);
        contentPanel.add(image);
        contentPanel.add(tabHeader);

        headerBar = new Group(0, 0);

        choiceItems = new ThreeStateButton[5];
        // The order here fixes the tab indices: 0 buat, 1 resep, 2 bahan, 3 alat, 4 Relik.
        // menuIcons uses the same indices.
        String[] modeLabels = {GameContext.getInstance().getResources().getString(R.string.buat),
                GameContext.getInstance().getResources().getString(R.string.resep),
                GameContext.getInstance().getResources().getString(R.string.bahan),
                GameContext.getInstance().getResources().getString(R.string.alat), "Relik"};

        Texture btnNormalTex = new Texture("ui/tab/uinasgor_t_btn.png");
        Texture btnActiveTex = new Texture("ui/tab/uinasgor_t_active.png");
        disposables.add(btnNormalTex);
        disposables.add(btnActiveTex);

        for (int i = 0; i < choiceItems.length; i++) {
            int buttonWidth = 185;

            // Tab disusun mendatar, satu lebar tombol per tab
            int xPos = i * buttonWidth;
            int yPos = 0;

            choiceItems[i] = new ThreeStateButton(xPos, yPos, Widget.Alignment.TOPLEFT, btnActiveTex, btnNormalTex, btnActiveTex,
                    modeLabels[i], 0x5a1001, 0xffffff, 0xffffff, 35);
            headerBar.add(choiceItems[i]);

            // Only the tab matching gameMode, which is 0 here, starts in state 1. All the others
            // start in state 0.
            if (i == gameMode)
                choiceItems[i].setState(1);
            else
                choiceItems[i].setState(0);
        }

        // Must match buttonWidth in the loop above: 5 tabs * 185 = 925 px.
        headerBar.setWidth(choiceItems.length * 185);

        tabHeader.add(headerBar);

        cardPanel = new Group(0, 100);

        Texture texIngredientCard = new Texture("ui/crafting/baru/UI_yellow-box.png");

        disposables.add(texIngredientCard);
        // TOP anchor at screenWidth / 2 centres the card horizontally.
        yellowBox = new Image(texIngredientCard, screenWidth / 2, 0);
        yellowBox.setAlignment(Widget.Alignment.TOP);
        cardPanel.add(yellowBox);

        // Label judul
        resepFoundLabel = new Label("Resep ditemukan:",
                Session.getInstance().titleFont, 0, 30);

        kesempurnaanLabel = new Label("Kesempurnaan Resep:",
                Session.getInstance().titleFont, 0, 23);


        resepFoundLabel.setX(35);
        // yellowBox sits at y 0 inside cardPanel, so this puts the title 43 px down.
        resepFoundLabel.setY(yellowBox.getY() + 43);
        cardPanel.add(resepFoundLabel);

        // Kesempurnaan resep
        kesempurnaanLabel.setX(35);
        // Positioned from the title label's height rather than from the card, so a taller title
        // font pushes this line down.
        kesempurnaanLabel.setY(resepFoundLabel.getHeight() + 55);
        cardPanel.add(kesempurnaanLabel);

        // The info bar sits 49 px above the card's bottom edge.
        infoBar = new Group(25, yellowBox.getHeight() - 49);

        // Background info
        Texture texInfoCard = new Texture("ui/crafting/baru/UI_notif-bar.png");
        disposables.add(texInfoCard);
        notifBar = new Image(texInfoCard, 0, 0);
        infoBar.add(notifBar);

        // Label info
        descriptionLabel = new Label("Tekan tombol \"Info\" pada setiap resep untuk melihat resep pembuatan.",
                Session.getInstance().boldFont, 0xffffff, 21);

        descriptionLabel.setY(descriptionLabel.getHeight() + 6);
        descriptionLabel.setAlignment(Widget.Alignment.TOP);
        // infoBar is offset 25 px to the right, so subtracting 25 here puts the TOP-anchored text
        // at the screen's horizontal centre.
        descriptionLabel.setX(screenWidth / 2 - 25);

        infoBar.add(descriptionLabel);
        cardPanel.add(infoBar);

        //Ingredient + Progress
        Texture texIngredientProgressEmpty = new Texture("ui/crafting/baru/UI_recipe-bar-kosong.png");
        Texture texIngredientProgressFull = new Texture("ui/crafting/baru/UI_recipe-bar.png");
        disposables.add(texIngredientProgressEmpty);
        disposables.add(texIngredientProgressFull);

        // Group untuk INGREDIENT PROGRESS
        Group groupIngredient = new Group(yellowBox.getWidth() / 2 + 40, yellowBox.getY() + 15);

        // Background kosong
        Image bgEmptyIngredient = new Image(texIngredientProgressEmpty, 0, 0);

        // Progress fill
        foundBar = new Image(texIngredientProgressFull, 4, 5);

        // Text jumlah resep
        foundCountLabel = new Label(Recipe.countStarted() + "/" + Recipe.recipeCount,
                Session.getInstance().titleFont, 0xffffff, 24);

        foundCountLabel.setX(foundBar.getWidth() / 2 - foundCountLabel.getWidth() / 2);
        foundCountLabel.setY(foundCountLabel.getHeight() + 6);

        // Set panjang progress sesuai jumlah resep
        foundBar.setClip(texIngredientProgressFull.getWidth() * Recipe.countStarted() / Recipe.recipeCount, 0);

        // Tambahkan ke group
        groupIngredient.add(bgEmptyIngredient);
        groupIngredient.add(foundBar);
        groupIngredient.add(foundCountLabel);

        // Masukkan ke panel utama
        cardPanel.add(groupIngredient);

        // Group untuk progres kesempurnaan
        Group groupProgress = new Group(yellowBox.getWidth() / 2 + 40, yellowBox.getY() + 60);

        // Background kosong
        Image bgEmptyProgress = new Image(texIngredientProgressEmpty, 0, 0);

        // Progress fill
        kesempurnaanBar = new Image(texIngredientProgressFull, 4, 5);

        // Text persentase
        kesempurnaanCountLabel = new Label(Recipe.getCompletionPercent() + "%",
                Session.getInstance().titleFont, 0xffffff, 24);

        // The percentage is centred on foundBar's width. That equals this bar's width because both
        // fill images use the same texture.
        kesempurnaanCountLabel.setX(foundBar.getWidth() / 2 - kesempurnaanCountLabel.getWidth() / 2);
        kesempurnaanCountLabel.setY(kesempurnaanCountLabel.getHeight() + 6);

        // Set lebar progress sesuai persentase
        kesempurnaanBar.setClip(texIngredientProgressFull.getWidth() * Recipe.getCompletionPercent() / 100, 0);

        // Tambahkan ke group
        groupProgress.add(bgEmptyProgress);
        groupProgress.add(kesempurnaanBar);
        groupProgress.add(kesempurnaanCountLabel);

        // Masukkan ke panel utama
        cardPanel.add(groupProgress);


        // There is one content group per tab, at the same index as choiceItems. Only the group for
        // gameMode starts visible.
        menuIcons = new Group[5];
        for (int i = 0; i < menuIcons.length; i++) {
            menuIcons[i] = new Group(0, 0);

            // Tampilkan hanya panel sesuai mode
            if (i != gameMode)
                menuIcons[i].setVisible(false);

            contentPanel.add(menuIcons[i]);
        }

        contentPanel.add(cardPanel);
        // The recipe summary card starts hidden.
        cardPanel.hide();

        // Sub Button
        Texture texSubBtn = new Texture("ui/tab/UI-menu_button-kuning.png");
        Texture texSubBtnActive = new Texture("ui/settings/UI-menu_button-biru.png");
        disposables.add(texSubBtn);
        disposables.add(texSubBtnActive);

        relikGosongButton = new ThreeStateButton(40, 270, Widget.Alignment.TOPLEFT, texSubBtn,
                texSubBtnActive, texSubBtn, "Relik Gosong", 0x5a1001, 0xffffff, 0xffffff);

        relikAjaibButton = new ThreeStateButton(404, 270, Widget.Alignment.TOPLEFT, texSubBtn,
                texSubBtnActive, texSubBtn, "Relik Ajaib", 0x5a1001, 0xffffff, 0xffffff);

        // Both relic sub-buttons sit on the Relik tab (index 4) at y 270, 364 px apart.
        menuIcons[4].add(relikAjaibButton);
        menuIcons[4].add(relikGosongButton);


        // recipe detail page starts here
        //background

        craftPanel = new Group(0, 209);
        Texture detailResep = new Texture("ui/crafting/detailResep.png");
        disposables.add(detailResep);
        Image detailResepImage = new Image(detailResep, 13, 139);
        craftPanel.add(detailResepImage);

        animBox = new Group(0, 0);
        Texture bbcr = new Texture("ui/crafting/boxCrafting.png");
        disposables.add(bbcr);
        Image boxImage = new Image(bbcr, 13, 0);
        animBox.add(boxImage);

        attemptLabel = new Label(362, 70, "Percobaan " + attemptCount,
                Session.getInstance().titleFont, 0, 35);
        // TOPRIGHT anchor keeps the right edge at x 362, so longer counts grow leftward. The text
        // shows attemptCount as it was when built.
        attemptLabel.setAlignment(Widget.Alignment.TOPRIGHT);
        animBox.add(attemptLabel);

        totalCostLabel = new Label(352, 118, "0", Session.getInstance().titleFont, 0xffffff, 40);
        totalCostLabel.setAlignment(Widget.Alignment.TOPRIGHT);

        animBox.add(totalCostLabel);
        craftPanel.add(animBox);
        // The detail page is created at y 209 and slides up 70 px to 139.
        Tween.moveYTo(craftPanel, 139, 1f).start();


        //tombol Ayo Coba
        Texture ui = new Texture("ui/crafting/btn_Craft.png");
        disposables.add(ui);
        ayoCobaButton = new ActionButton(ui, null, 557, 330, Widget.Alignment.TOP, sfxClick,
                "Ayo coba!", 0xffffff, 0, 0f, Session.getInstance().titleFont, 35);
        beliButton = new ActionButton(ui, null, screenWidth / 2, 830, Widget.Alignment.TOP, sfxClick,
                GameContext.getInstance().getResources().getString(R.string.btn_text_beli), 0xffffff, 0, 0f, Session.getInstance().titleFont, 35);
        craftButton = new ActionButton(ui, null, screenWidth / 2, 677, Widget.Alignment.TOP, sfxClick,
                GameContext.getInstance().getResources().getString(R.string.btn_text_buat), 0xffffff, 0, 0f, Session.getInstance().titleFont, 35);
        upgradeButton = new ActionButton(ui, null, screenWidth / 4, 677, Widget.Alignment.TOP, sfxClick,
                GameContext.getInstance().getResources().getString(R.string.btn_text_tingkatkan), 0xffffff, 0, 0f, Session.getInstance().titleFont, 35);
        Texture uiGray = new Texture("ui/btn_CraftAbu.png");
        disposables.add(uiGray);
        // upgradeButtonDisabled and upgradeButton share one spot, as do confirmUpgradeButtonDisabled and confirmUpgradeButton, and
        // buatButtonDisabled and buatButton. Each pair differs only in texture, so showing both
        // would overlap them.
        upgradeButtonDisabled = new ActionButton(uiGray, null, screenWidth / 4, 677, Widget.Alignment.TOP, sfxClick,
                GameContext.getInstance().getResources().getString(R.string.btn_text_tingkatkan), 0xffffff, 0, 0f, Session.getInstance().titleFont, 35);
        confirmUpgradeButton = new ActionButton(ui, null, screenWidth / 2, 677, Widget.Alignment.TOP, sfxClick,
                GameContext.getInstance().getResources().getString(R.string.btn_text_tingkatkan), 0xffffff, 0, 0f, Session.getInstance().titleFont, 35);
        confirmUpgradeButtonDisabled = new ActionButton(uiGray, null, screenWidth / 2, 677, Widget.Alignment.TOP, sfxClick,
                GameContext.getInstance().getResources().getString(R.string.btn_text_tingkatkan), 0xffffff, 0, 0f, Session.getInstance().titleFont, 35);
        buatButton = new ActionButton(ui, null, screenWidth / 2, 677, Widget.Alignment.TOP, sfxClick,
                GameContext.getInstance().getResources().getString(R.string.btn_text_buat), 0xffffff, 0, 0f, Session.getInstance().titleFont, 45);
        buatButtonDisabled = new ActionButton(uiGray, null, screenWidth / 2, 677, Widget.Alignment.TOP, sfxClick,
                GameContext.getInstance().getResources().getString(R.string.btn_text_buat), 0xffffff, 0, 0f, Session.getInstance().titleFont, 45);
        // Both small buttons share one background; index 0 carries the minus icon and index 1 the
        // plus icon.
        popupButtons = new Button2[2];
        ui = new Texture("ui/button/p2_btnKecil.png");
        disposables.add(ui);
        popupButtons[0] = new Button2(ui, null);
        popupButtons[1] = new Button2(ui, null);
        ui = new Texture("ui/ui3_ic_min.png");
        disposables.add(ui);
        popupButtons[0].setIcon(ui);
        ui = new Texture("ui/ui3_ic_plus.png");
        disposables.add(ui);
        popupButtons[1].setIcon(ui);
        popupButtons[0].setAlignment(Widget.Alignment.CENTER);
        popupButtons[1].setAlignment(Widget.Alignment.CENTER);

        costGroup = new Group(screenWidth / 2 - 128, 0);
        ui = new Texture("ui/labelUang.png");
        disposables.add(ui);
        costGroup.add(new Image(ui, 0, 0));
        costLabel = new Label(235, 40, "1,000", Session.getInstance().titleFont, 0xffffff, 35);
        costLabel.setAlignment(Widget.Alignment.TOPRIGHT);
        costGroup.add(costLabel);
        countLabel = new Label(screenWidth / 2, 0, "x9,999", Session.getInstance().titleFont, 0, 50);
        countLabel.setAlignment(Widget.Alignment.TOP);

        popupText = new MessagePanel(30, 160, "empty", 35, Session.getInstance().boldFont, 698, 0);
        popupText.setCentered(true);


        craftPanel.add(ayoCobaButton);


        Texture bahanButtonTexture = new Texture("ui/crafting/btnBahan.png");
        disposables.add(bahanButtonTexture);
        // Each entry starts at -1, which marks an empty ingredient slot. There are 4 entries,
        // while bahanSlots below has 5 buttons.
        selectedIngredientIds = new int[4];
        for (int i = 0; i < selectedIngredientIds.length; i++)
            selectedIngredientIds[i] = -1;
        bahanSlots = new Button2[5];


        // The first four slots step 129 px apart (36, 165, 294, 423). The fifth stands apart at x
        // 614.
        bahanSlots[0] = new Button2(bahanButtonTexture, null, 36, 157, Widget.Alignment.TOPLEFT, sfxClick);
        bahanSlots[1] = new Button2(bahanButtonTexture, null, 165, 157, Widget.Alignment.TOPLEFT, sfxClick);
        bahanSlots[2] = new Button2(bahanButtonTexture, null, 294, 157, Widget.Alignment.TOPLEFT, sfxClick);
        bahanSlots[3] = new Button2(bahanButtonTexture, null, 423, 157, Widget.Alignment.TOPLEFT, sfxClick);
        bahanSlots[4] = new Button2(bahanButtonTexture, null, 614, 157, Widget.Alignment.TOPLEFT, sfxClick);
        for (int i = 0; i < bahanSlots.length; i++)
            craftPanel.add(bahanSlots[i]);
        menuIcons[0].add(craftPanel);


        //recipe screen starts here
        //background
        Texture bukucrafting = new Texture("ui/crafting/bukucrafting.png");
        disposables.add(bukucrafting);

        // The book's top is 390 px above the screen's middle; for example, a 1280 px screen gives
        // y 250.
        recipePanel = new Group(0, screenHeight / 2 - 390);
        Image imageC = new Image(bukucrafting, 18, 45);
        recipePanel.add(imageC);
        // A second copy of the page at x 754, flipped horizontally, forms the facing page.
        Image imageC2 = new Image(bukucrafting, 754, 45);
        recipePanel.add(imageC2);
        imageC2.setFlip(-1f, 0f);
        Label label1 = new Label(210, 102, "Kamus Resep", Session.getInstance().titleFont, 0, 40);
        label1.setAlignment(Widget.Alignment.TOP);
        recipePanel.add(label1);

        recipeIndexLabel = new Label(557, 102, "xxx/999", Session.getInstance().titleFont, 0, 45);
        recipeIndexLabel.setAlignment(Widget.Alignment.TOP);
        recipePanel.add(recipeIndexLabel);

        recipeCategoryLabel = new Label(210, 177, "Beras", Session.getInstance().boldFont, 0, 35);
        recipeCategoryLabel.setAlignment(Widget.Alignment.TOP);
        recipeNameLabel = new Label(210, 217, "Beras", Session.getInstance().boldFont, 0, 35);
        recipeNameLabel.setAlignment(Widget.Alignment.TOP);

        recipePanel.add(recipeCategoryLabel);
        recipePanel.add(recipeNameLabel);

        levelLabel = new Label(413, 177, "", Session.getInstance().boldFont, 0, 35);
        madeCountLabel = new Label(413, 217, "", Session.getInstance().boldFont, 0, 35);

        recipeIntroText = new MessagePanel(413, 257, "default text", 35, Session.getInstance().boldFont, 290, 0);


        recipePanel.add(levelLabel);
        recipePanel.add(madeCountLabel);
        recipePanel.add(recipeIntroText);

        //Bahan screen starts here
        //background


        detailPanel = new Group(0, screenHeight / 2 - 390);
        Image imageC3 = new Image(bukucrafting, 18, 45);
        detailPanel.add(imageC3);
        Image imageC4 = new Image(bukucrafting, 754, 45);
        detailPanel.add(imageC4);
        imageC4.setFlip(-1f, 0f);
        Label label2 = new Label(210, 102, "Kamus Dapur", Session.getInstance().titleFont, 0, 40);
        label2.setAlignment(Widget.Alignment.TOP);
        detailPanel.add(label2);
        // The title label is kept so its text can change later.
        categoryLabel = label2;
        counterLabel = new Label(557, 102, "xxx/999", Session.getInstance().titleFont, 0, 45);
        counterLabel.setAlignment(Widget.Alignment.TOP);
        detailPanel.add(counterLabel);

        berasLabel = new Label(210, 177, "Beras", Session.getInstance().boldFont, 0, 35);
        berasLabel.setAlignment(Widget.Alignment.TOP);
        detailPanel.add(berasLabel);

        berasIcon = new Image(Ingredient.BERAS.getIcon(), 210, 254);
        berasIcon.setAlignment(Widget.Alignment.CENTER);
        detailPanel.add(berasIcon);

        // Field names are right-anchored at x 200, so their colons line up; the value labels start
        // at that same x.
        Label label4 = new Label(200, 354, "Jenis  : ", Session.getInstance().boldFont, 0, 35);
        label4.setAlignment(Widget.Alignment.TOPRIGHT);
        detailPanel.add(label4);

        Label label5 = new Label(200, 394, "Stok   : ", Session.getInstance().boldFont, 0, 35);
        label5.setAlignment(Widget.Alignment.TOPRIGHT);
        detailPanel.add(label5);
        detailTagLabel = label5;

        // The Harga row sits at the same y (394) as the Stok row, as do buahLabel and buahLabel2.
        Label label6 = new Label(200, 394, "Harga  : ", Session.getInstance().boldFont, 0, 35);
        label6.setAlignment(Widget.Alignment.TOPRIGHT);
        detailPanel.add(label6);
        hargaLabel = label6;

        bahanJadiLabel = new Label(200, 354, "Bahan Jadi", Session.getInstance().boldFont, 0, 35);
        detailPanel.add(bahanJadiLabel);

        buahLabel = new Label(200, 394, "xxxxx buah", Session.getInstance().boldFont, 0, 35);
        detailPanel.add(buahLabel);

        buahLabel2 = new Label(200, 394, "xxxxx buah", Session.getInstance().boldFont, 0, 35);
        detailPanel.add(buahLabel2);

        bahanTextField = new MessagePanel(413, 177, "default text", 35, Session.getInstance().boldFont, 290, 0);
        detailPanel.add(bahanTextField);


        //closeButton
        Texture dkr_btn_red = new Texture("ui/dekor/dkr_btn_red.png");
        disposables.add(dkr_btn_red);
        closeButton = new Button2(dkr_btn_red, null, 672, 0, Widget.Alignment.TOPLEFT);
        Texture dkr_bic_close = new Texture("ui/dekor/dkr_bic_close.png");
        disposables.add(dkr_bic_close);
        closeButton.setIcon(dkr_bic_close);

        // Both IngredientTab overlays centre on the area left after headerBar2 and a further 224
        // px. For example, (1280 - 100 - 224) / 2 = 478. headerBar2 must already be built before
        // this runs.
        plusCountText = new IngredientTab(screenWidth / 2, (screenHeight - headerBar2.getHeight() - 224) / 2, Widget.Alignment.CENTER, sfxClick, "+1", 0xffffff,
                0, 0.f, Session.getInstance().titleFont, 35, Ingredient.NASI.getIcon());
        plusCountText.hide();

        plus1Text = new IngredientTab(screenWidth / 2, (screenHeight - headerBar2.getHeight() - 224) / 2, Widget.Alignment.CENTER, sfxClick, "+1", 0xffffff,
                0, 0.f, Session.getInstance().titleFont, 35, Ingredient.NASI.getIcon());
        plus1Text.hide();

        // Susun resep yang sudah dimulai dalam grid tiga kolom
        int k = 0;
        for (int i = 0; i < Recipe.recipeCount; i++) {
            Recipe recipe = Recipe.getSortedValues()[i];
            // A recipe counts as started when it has something remaining or has reached a step
            // above zero.
            if (recipe.getRemaining() > 0 || recipe.getStep() > 0) {
                recipe.activate();
                // Only started recipes take a grid cell, so k, not i, sets the position. Column is
                // k % 3 * 256 and row is k / 3 * 454; for example, k = 4 lands one column right
                // and one row down.
                recipe.updateView(contentPanel.getX() + 9 + k % 3 * 256, contentPanel.getY() + 109 + k / 3 * 454);
                k++;
            }
        }
        // Height of the recipe grid: rows up to k / 3, plus one extra 454 px row and the 109 px
        // top margin. For example, k = 5 gives 1 * 454 + 109 + 454 = 1017, and k = 0 still gives
        // 563.
        recipeListHeight = k / 3 * 454 + 109 + 454;

        // Tab Instansiasi
        //Sub Button
        bahanBakuTab = new ThreeStateButton(40, 270, Widget.Alignment.TOPLEFT, texSubBtn,
                texSubBtnActive, texSubBtnActive, "Bahan Baku", 0x5a1001,
                0xffffff, 0xffffff);

        hasilMasakTab = new ThreeStateButton(screenWidth / 2 + 40, 270, Widget.Alignment.TOPLEFT, texSubBtn,
                texSubBtnActive, texSubBtnActive, "Hasil Masak", 0x5a1001,
                0xffffff, 0xffffff);

        bahanBakuTab.setState(1);
        hasilMasakTab.setState(0);

        // The Bahan tab (index 2) holds the two sub-tabs, with Bahan Baku starting active.
        menuIcons[2].add(bahanBakuTab);
        menuIcons[2].add(hasilMasakTab);

        selectTab(0);  // Atur state awal


        itemEntries = new ItemCardPanel[Cookware2.itemCount];
        boolean nextAvailable = true;

        for (int i = 0; i < itemEntries.length; i++) {
            Cookware2 item = Cookware2.values()[i];
            // Cards stack vertically from y 109 in 157 px steps, in Cookware2.values() order.
            itemEntries[i] = new ItemCardPanel(4,
                    109 + (i) * 157, 0, item);

            if (item.isUnlocked()) {
                itemEntries[i].setPrice("Tersedia");

                menuIcons[3].add(itemEntries[i]);

                // maxCardHeight grows only from unlocked cards and adds the card height twice plus
                // 30. For example, a card at y 266 with height 140 gives 266 + 140 + 140 + 30 =
                // 576.
                if (maxCardHeight < itemEntries[i].getY() + itemEntries[i].getHeight() + itemEntries[i].getHeight() + 30) {
                    maxCardHeight = itemEntries[i].getY() + itemEntries[i].getHeight() + itemEntries[i].getHeight() + 30;
                }
            } else {
                // Hanya alat terkunci pertama yang ditampilkan
                if (!nextAvailable) {
                    itemEntries[i].setVisible(false);
                }

                nextAvailable = false;
                itemEntries[i].setPrice("" + item.getPrice());
                menuIcons[3].add(itemEntries[i]);
            }
        }


        // The tutorial start point follows progress. It starts at index 0 with tutorialPart 2, moves
        // to 4/3 once NASI is discovered, and to 7/4 once BUMBU_BAWANG is discovered. The
        // BUMBU_BAWANG check runs last, so it wins when both are discovered.
        if (isTutorial) {
            tutorialTexts = GameContext.getInstance().getResources().getStringArray(R.array.text_tutorial_3);
            tutorialMarkers = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_marker_3);
            tutorialExpressions = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_ekspresi_3);
            tutorialIndex = 0;
            tutorialPart = 2;
            if (Ingredient.NASI.isDiscovered()) {
                tutorialIndex = 4;
                tutorialPart = 3;
            }
            if (Ingredient.BUMBU_BAWANG.isDiscovered()) {
                tutorialIndex = 7;
                tutorialPart = 4;
            }
            analytics.logEvent("Tutorial", "tutorial part 3", "counter chat", tutorialIndex);
            analytics.logScreen("Tutorial 3" + tutorialIndex);
            // The line of the start point takes up to two %s values, the short and long form of
            // address chosen by isMale. The expression follows tutorialIndex too.
            if (isMale)
                chatBox = new CraftingDialog(String.format(tutorialTexts[tutorialIndex], "Pak", "Bapak"), "Mba Purnama");
            else
                chatBox = new CraftingDialog(String.format(tutorialTexts[tutorialIndex], "Bu", "Ibu"), "Mba Purnama");
            chatBox.setTapIconsVisible(true);
            chatBox.show();
            chatBox.setMbaState(tutorialExpressions[tutorialIndex]);
            // During the tutorial only tab 0 stays reachable, and the Ayo Coba button is hidden as
            // well.
            choiceItems[1].hide();
            choiceItems[2].hide();
            choiceItems[3].hide();
            choiceItems[4].hide();
            ayoCobaButton.hide();
        } else {
            chatBox = new CraftingDialog("Selamat datang di Dapur!\n" +
                    "Ayo kita mulai masak! Tentukan 2 buah bahan (Minimal 1) beserta alatnya",
                    "Mba Purnama");
            chatBox.show();
            analytics.logScreen("masak");
        }

        //Loading animation
        bgTexture = new Texture("ui/gacha/craft_bg.png");
        // The loading background is scaled uniformly so its height fills the space below
        // headerBar2, less 200 px, scaling about its centre. For example, (1280 - 100 - 200) /
        // 1400 = 0.7.
        float vh = screenHeight - headerBar2.getHeight() - 200.f;
        float scaleFactor = vh / bgTexture.getHeight();
        bgTexture.setScale(scaleFactor, scaleFactor, bgTexture.getWidth() / 2, bgTexture.getHeight() / 2);
        backgroundTile = new Texture("ui/gacha/bgTilesUngu.png");
        backgroundTileAlt = new Texture("ui/gacha/bgTilesKuning.png");

        recipeParticles = new Sprite[8];
        Texture[] cookwareTextures = new Texture[0];
        for (int i = 0; i < cookwareTextures.length; i++) {
            disposables.add(cookwareTextures[i]);
        }

        ui = new Texture("ui/gacha/craft_pt_green1.png");
        // Each emitter spawns across the full screen width with any angle from 0 to 360.
        recipeParticles[0] = new ParticleEmitter(1, ui, 0, 0, 1.5f, 1.f, 1, 0.875f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_green2.png");
        recipeParticles[1] = new ParticleEmitter(1, ui, 0, 0, 1.5f, 1.f, 1, 0.625f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_green3.png");
        recipeParticles[2] = new ParticleEmitter(10, ui, 0, 0, 3.f, 1.f, 1, 0.1f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red1.png");
        recipeParticles[3] = new ParticleEmitter(1, ui, 0, 0, 1.5f, 1.f, 1, 0.75f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red2.png");
        recipeParticles[4] = new ParticleEmitter(1, ui, 0, 0, 1.5f, 1.f, 1, 0.5f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red3.png");
        recipeParticles[5] = new ParticleEmitter(10, ui, 0, 0, 3.f, 1.f, 1, 0.1f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_star1.png");
        recipeParticles[6] = new ParticleEmitter(1, ui, 0, 0, 2.f, 1.f, 1, 0.125f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_Star2.png");
        recipeParticles[7] = new ParticleEmitter(1, ui, 0, 0, 2.f, 1.f, 1, 1.f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();

        ingredientParticles = new Sprite[8];
        ui = new Texture("ui/gacha/craft_pt_green1.png");
        // These use the same textures as recipeParticles. The fifth argument is halved, and the last
        // one is halved too, except for the two star emitters.
        ingredientParticles[0] = new ParticleEmitter(1, ui, 0, 0, .75f, 1.f, 1, 0.4375f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_green2.png");
        ingredientParticles[1] = new ParticleEmitter(1, ui, 0, 0, .75f, 1.f, 1, 0.3125f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_green3.png");
        ingredientParticles[2] = new ParticleEmitter(10, ui, 0, 0, 1.5f, 1.f, 1, 0.1f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red1.png");
        ingredientParticles[3] = new ParticleEmitter(1, ui, 0, 0, .75f, 1.f, 1, 0.375f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red2.png");
        ingredientParticles[4] = new ParticleEmitter(1, ui, 0, 0, .75f, 1.f, 1, 0.25f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red3.png");
        ingredientParticles[5] = new ParticleEmitter(10, ui, 0, 0, 1.5f, 1.f, 1, 0.1f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_star1.png");
        ingredientParticles[6] = new ParticleEmitter(1, ui, 0, 0, 1.f, 1.f, 1, 0.125f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_Star2.png");
        ingredientParticles[7] = new ParticleEmitter(1, ui, 0, 0, 1.f, 1.f, 1, 1.f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();
    }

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
        contentPanel = null;
        tabHeader = null;
        bgTexture.dispose();
        backgroundTile.dispose();
        backgroundTileAlt.dispose();
        tabHeader = null;
        contentPanel = null;
        headerBar = null;

        for (int i = 0; i < choiceItems.length; ++i) {
            choiceItems[i] = null;
        }

        cardPanel = null;
        infoBar = null;
        foundBar = null;
        cardPanel = null;
        contentPanel = null;
        cardPanel = null;

        menuIcons[4] = null;
        craftPanel = null;
        animBox = null;
        ayoCobaButton = null;
        beliButton = null;
        craftButton = null;
        upgradeButton = null;
        confirmUpgradeButtonDisabled = null;
        buatButton = null;
        buatButtonDisabled = null;
        confirmUpgradeButton = null;
        upgradeButtonDisabled = null;
        bahanSlots = null;
        countLabel = null;
        detailPanel = null;
        costLabel = null;
        popupText = null;
        craftPanel = null;
        popupButtons = null;
        menuIcons[0] = null;
        costGroup = null;
        recipePanel = null;
        closeButton = null;
        plusCountText = null;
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
        if (dialogState == 0 && gameMode == 0) {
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
        activeSlot = entryIndex;
        // Jika tool...
        isToolPhase = isTool;
        // Background tiles
        tileBackground = new Texture("ui/pilih bahan dan alat/tiles.png");
        Texture tileTop = new Texture("ui/pilih bahan dan alat/borderTop.png");

        labelBoxTexture = new Texture("ui/pilih bahan dan alat/labelBox.png");
        disposables.add(tileBackground);
        disposables.add(tileTop);
        disposables.add(labelBoxTexture);

        // The close icon is inset 5 px from the top-right corner of the screen.
        closeIcon = new Button2(PopupDialog.closeButtonImage, null,
                screenWidth - 5, 5, Widget.Alignment.TOPRIGHT);

        pickerHeader = new Group(0, 0);
        pickerHeader.add(new Image(tileTop, 0, 0));
        Label label = new Label(screenWidth / 2, 65, "Pilih " + entryType,
                Session.getInstance().titleFont, 0xffffff, 60);
        label.setAlignment(Widget.Alignment.TOP);
        pickerHeader.add(label);
        pickerHeader.add(closeIcon);

        // Phase 1 is set only after the header group has been fully built.
        phase = 1;

        if (isTool) {
            for (int i = 0; i < itemEntries.length; ++i) {
                itemEntries[i].setInfoText("Pakai");
                itemEntries[i].press();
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
    private void showResult(final int amount) {
        pendingGains = amount;

        Session.getInstance().resetScroll();

        // The scroll area runs from the panel's top to the bottom of the screen. The fifth
        // argument goes negative only when that area is shorter than bottomOffset. For example,
        // height 1280, panel Y 1000 and offset 400 give 280 - 400 = -120; otherwise it is 0.
        Ingredient.slotOffset = Session.getInstance().physicsScroll(0,
                contentPanel.getY(), screenWidth,
                screenHeight - contentPanel.getY(),
                ((screenHeight - contentPanel.getY() - bottomOffset < 0) ?
                        screenHeight - contentPanel.getY() - bottomOffset : 0), 0);

        soundPlayer.playMusicFadeIn(1, 0f);
        alpha = 0;

        // resultStage drives the result stages. It is 1 while waiting, becomes -2 after 1.5 s, and
        // becomes -3 once the result is shown at 3.0 s. Both delays start together.
        resultStage = 1;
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
            soundPlayer.playSfx(Cookware2.values()[craftToolIndex].soundId);
        }

        new Delay(
                new Action() {

                    @Override
                    public void perform() {
                        flashAlpha = 0;
                        resultStage = -2;
                    }

                }, 1.5f);

        new Delay(
                new Action() {

                    @Override
                    public void perform() {
                        // result[0] is -1 when nothing matches. Otherwise result[1] == 1 means
                        // result[0] is a Recipe index, and any other value means it is an
                        // Ingredient index.
                        int[] result = Cookware2.values()[craftToolIndex].matchIngredientsAlt(selectedIngredientIds);
                        craftSelection = result;

                        backgroundScroll = 0;

                        if (result[0] != -1) {
                            if (result[1] == 1) {
                                final Recipe r = Recipe.values()[result[0]];

                                // Volume is scaled from 0–10 to 0–1, so musicVolume 7 plays at
                                // 0.7f.
                                soundPlayer.playMusicWithVolume(4, musicVolume / 10.0f);
                                if (isMale) {
                                    chatBox.showText("Yes, kita berhasil Pak!. Kita menemukan resep " + r.getName() + "!", true);
                                    playSuccessSound();
                                } else {
                                    chatBox.showText("Yes, kita berhasil Bu!. Kita menemukan resep " + r.getName() + "!", true);
                                    playSuccessSound();
                                }

                                chatBox.setMbaState(2);
                                resultStage = -3;

                                for (int i = 0; i < recipeParticles.length; ++i) {
                                    recipeParticles[i].setX(screenWidth / 2);
                                    // Centres each sprite in the area above the header bar. For
                                    // example, height 1280 with a 200 px bar gives y = 540.
                                    recipeParticles[i].setY((screenHeight - headerBar2.getHeight()) / 2);

                                    recipeParticles[i].start();
                                }

                                // A recipe with no remaining count and step 0 is treated as a
                                // first discovery. That case also updates the coin rate and item
                                // states. Only the other branch sends the "Resep Success" event.
                                if (r.getRemaining() == 0 && r.getStep() == 0) {
                                    r.addRemaining(pendingGains);
                                    save();
                                    recomputeIncome();
                                    refreshItemStates();
                                } else {
                                    r.addRemaining(pendingGains);

                                    analytics.logEvent("Crafting", "Resep Success", "" + r.getName(), 1l);
                                    save();
                                }
                            } else {
                                final Ingredient ingredient = Ingredient.values()[result[0]];
                                soundPlayer.playMusicWithVolume(5, musicVolume / 10.0f);
                                if (isMale) {
                                    chatBox.showText("Yes, kita berhasil Pak!. Kita mendapatkan bahan " + ingredient.getName(), true);
                                    playSuccessSound();
                                } else {
                                    chatBox.showText("Yes, kita berhasil Bu!. Kita mendapatkan bahan " + ingredient.getName(), true);
                                    playSuccessSound();
                                }
                                chatBox.setMbaState(2);

                                resultStage = -3;

                                for (int i = 0; i < ingredientParticles.length; ++i) {
                                    ingredientParticles[i].setX(screenWidth / 2);
                                    ingredientParticles[i].setY((screenHeight - headerBar2.getHeight()) / 2);
                                    ingredientParticles[i].start();
                                }

                                // Init the plus count text
                                plusCountText.setX(screenWidth / 2);
                                plusCountText.setY((screenHeight - headerBar2.getHeight()) / 2);
                                plusCountText.setVisible(true);
                                plusCountText.refreshImage(ingredient.getIcon());
                                plusCountText.setText("+" + amount);

                                // The icon starts above the screen, at three quarters of the width
                                // minus 72. For example, width 720 gives x = 468.
                                ingredient.getLabel().setX(screenWidth * 3 / 4 - 72);
                                ingredient.getLabel().setY(-headerBar2.getHeight());

                                analytics.logEvent("Crafting", "Bahan Success", "" + ingredient.getName(), 1l);
                            }
                        } else {
                            soundPlayer.playMusicWithVolume(7, musicVolume / 10.0f);

                            // Pick a random failed result for the tool that was used
                            dishAnimation = null;
                            dishImage = null;

                            // Each tool draws from its own Cookware index range: 0–7 for PISAU,
                            // 8–15 for PANCI and 16–23 for ULEKKAN. Any other tool picks a random
                            // BurntRicePattern instead.
                            if (craftToolIndex == Cookware2.PISAU.ordinal()) {
                                dishAnimation = Cookware.values()[GameContext.getInstance().randomInt(0, 7)];
                            } else if (craftToolIndex == Cookware2.PANCI.ordinal()) {
                                dishAnimation = Cookware.values()[GameContext.getInstance().randomInt(8, 15)];
                            } else if (craftToolIndex == Cookware2.ULEKKAN.ordinal()) {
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

                            resultStage = -3;
                        }

                        // Further input is blocked and the confirm group is moved to 15 px below
                        // the header's negative offset. This runs after every outcome.
                        animBox.disable();
                        ayoCobaButton.disable();
                        craftPanel.setY(-headerBar2.getHeight() + 15);
                    }
                }, 3.0f);
    }

	private void drawKitchen() {
		canvas.fillRect(0, 0, screenWidth, screenHeight / 2, 0x333333);

		headerBar2.draw(canvas);
		hud.drawTicker(canvas);

		if (phase == 0) {
			canvas.fillRect(0, contentPanel.getY() + 70, screenWidth, screenHeight - (contentPanel.getY() + 70), 0xFFF0E0);

			contentPanel.draw(canvas);
			headerBar.setX(Session.getInstance().dragScroll(0, contentPanel.getY(), screenWidth, 70, screenWidth - headerBar.getWidth(), 0));

			for (int i = 0; i < choiceItems.length; i++) {
				// Tabs switch only when no dialog is open.
				if (choiceItems[i].isEnabled() && choiceItems[i].isClickedWhileIdle() && dialogState == 0) {
					Log.d("BUTTON CLICKED", i + "");

					// The old tab is reset before gameMode changes; otherwise it would stay
					// highlighted.
					choiceItems[gameMode].setState(0);
					menuIcons[gameMode].setVisible(false);
					gameMode = i;
					Session.getInstance().resetScroll();
					choiceItems[gameMode].setState(1);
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
							bahanSlots[idx].setIcon(null);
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
							bahanSlots[idx].setIcon(null);
						}
						for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
							if (selectedIngredientIds[idx] != -1) {
								Ingredient.values()[selectedIngredientIds[idx]].increment();
								selectedIngredientIds[idx] = -1;
							}
						}

						int j = 0;
						for (int idx = 0; idx < Recipe.recipeCount; idx++) {
							Recipe recipe = Recipe.getSortedValues()[idx];
							if (recipe.getRemaining() > 0 || recipe.getStep() > 0) {
								// A 3-column grid with 256 px columns and 454 px rows. E.g. j = 4
								// is column 1, row 1: x + 9 + 256, y + 109 + 454.
								recipe.updateView(contentPanel.getX() + 9 + (j % 3) * 256, contentPanel.getY() + 109 + (j / 3) * 454);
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
							bahanSlots[idx].setIcon(null);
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
								if (maxCardHeight < itemEntries[idx].getY() + itemEntries[idx].getHeight() + itemEntries[idx].getHeight() + 30) {
									maxCardHeight = itemEntries[idx].getY() + itemEntries[idx].getHeight() + itemEntries[idx].getHeight() + 30;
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
						relikGosongButton.setState(0);
						relikAjaibButton.setState(1);
						showingRelics = true;
						setShowingRelics(showingRelics);
					}
				}
			}

			if (homeButton.isClicked()
				&& (popup == null || !popup.isVisible())
				&& dialogState == 0
				&& (resultStage == 0 || gameMode != 0)) {
				nextScene = 0;
			}

			if (couponButton.isClicked()
				&& (popup == null || !popup.isVisible())
				&& dialogState == 0) {
				nextScene = 1;
				adShown = true;
			}

			switch (gameMode) {
			case 1: {
				for (int i = 0; i < Recipe.recipeCount; i++) {
					Recipe recipe = Recipe.getSortedValues()[i];
					if (recipe.getRemaining() > 0 || recipe.getStep() > 0) {
						recipe.drawInfo(canvas);
					}
				}

				// The list is drawn first and the header area repainted after it, so scrolled
				// cards never cover the header.
				canvas.fillRect(0, 0, screenWidth, contentPanel.getY() + 70, 0x333333);
				headerBar2.draw(canvas);
				hud.drawTicker(canvas);
				tabHeader.draw(canvas);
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
				headerBar2.draw(canvas);
				hud.drawTicker(canvas);
				tabHeader.draw(canvas);
			}
			break;

			case 3: {
				canvas.fillRect(0, 0, screenWidth, contentPanel.getY() + 70, 0x333333);
				headerBar2.draw(canvas);
				hud.drawTicker(canvas);
				tabHeader.draw(canvas);
			}
			break;

			case 4: {
				if (showingRelics) {
					drawRelics(canvas);
				} else {
					drawCookware(canvas);
				}

				canvas.fillRect(0, 0, screenWidth, contentPanel.getY() + 70, 0x333333);
				headerBar2.draw(canvas);
				hud.drawTicker(canvas);
				tabHeader.draw(canvas);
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
					if (!popup.inputBlocked && confirmUpgradeButton.isVisible() && confirmUpgradeButton.isClicked()) {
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
						if (requiredSlots[i].isClicked() || availableSlots[i].isClicked()) {
							ingredientPanelOpen = true;
							popup.inputBlocked = true;
							if (recipeIngredients[i].isCraftable()) {
								bahanJadiLabel.setText("Bahan Jadi");
							} else {
								bahanJadiLabel.setText("Bahan Baku");
							}

							berasLabel.setText(recipeIngredients[i].getName());
							berasIcon.setTexture(recipeIngredients[i].getIcon());
							selectedIngredient = recipeIngredients[i];

							if (recipeIngredients[i].isDiscovered()) {
								bahanTextField.setText(recipeIngredients[i].getDetail());
								craftPanel.setVisible(true);
							} else {
								bahanTextField.setText("???");
								craftPanel.setVisible(false);
							}

							Ingredient[] ingredients = recipeIngredients[i].getIngredients();
							if (recipeIngredients[i].isCraftable()) {
								craftToolIndex = recipeIngredients[i].getTool().ordinal();
								bahanSlots[4].setIcon(recipeIngredients[i].getTool().getImage());
								// All slots are reset to -1 before filling, so slots past the
								// ingredient count stay empty. The ingredient list must not be
								// longer than selectedIngredientIds. Slot 4 holds the tool.
								for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
									selectedIngredientIds[idx] = -1;
								}

								for (int idx = 0; idx < ingredients.length; idx++) {
									selectedIngredientIds[idx] = ingredients[idx].getIndex();
									bahanSlots[idx].setIcon(ingredients[idx].getIcon());
									craftPanel.add(bahanSlots[idx]);
								}
							}

							// Indices are zero-padded to three digits, e.g. index 6 of 120 shows
							// "007/120".
							counterLabel.setText(String.format("%03d", recipeIngredients[i].getIndex() + 1) + "/" + String.format("%03d", Ingredient.itemCount));
							hargaLabel.hide();
							buahLabel2.hide();
							buahLabel.setText(recipeIngredients[i].getAmount() + " buah");
							detailPanel.setVisible(true);
							detailPanel.add(closeButton);
						}
					}

					// Back restores the recipe's own ingredients in the craft panel, which the
					// info view had replaced.
					if (closeButton.isClicked()) {
						ingredientPanelOpen = false;
						recipePanel.add(closeButton);
						popup.inputBlocked = false;

						Ingredient[] ingredients = currentRecipe.getIngredients();
						craftToolIndex = currentRecipe.getTool().ordinal();
						bahanSlots[4].setIcon(currentRecipe.getTool().getImage());
						for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
							selectedIngredientIds[idx] = -1;
						}

						for (int idx = 0; idx < ingredients.length; idx++) {
							selectedIngredientIds[idx] = ingredients[idx].getIndex();
							bahanSlots[idx].setIcon(ingredients[idx].getIcon());
							craftPanel.add(bahanSlots[idx]);
						}
						craftPanel.setVisible(true);
					}
				} else if (popup.hasTag("buat bahan")) {
					if (popupButtons[0].isClicked()) {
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
					} else if (popupButtons[1].isClicked()) {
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
					} else if (buatButton.isVisible() && buatButton.isClicked()) {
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
					detailPanel.draw(canvas);
				}
			} else if (dialogState == 3) {
				canvas.fillRect(0, headerBar2.getHeight(), screenWidth, screenHeight, 0, alpha);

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
						soundPlayer.playMusicWithVolume(6, musicVolume / 10f);
					}
				} else {
					// After the dark fade completes, a white flash builds over about a second,
					// then state 4 starts with all card views reset to the centre.
					flashAlpha += 255 * deltaTime;
					if (flashAlpha >= 255) {
						flashAlpha = 255;
						dialogState = 4;

						for (int i = 0; i < recipeParticles.length; i++) {
							recipeParticles[i].setX(screenWidth / 2);
							recipeParticles[i].setY((screenHeight - headerBar2.getHeight()) / 2);
							recipeParticles[i].start();
						}
					}
				}

				// The preview slides down with the fade. Alpha 0 places it at y 0 and alpha 255
				// centres it at (screenHeight - header) / 2 - 227.
				currentRecipe.drawPreview(canvas, screenWidth / 2 - 128, alpha * ((screenHeight - headerBar2.getHeight()) / 2 - 227) / 255);

				canvas.fillRect(0, 0, screenWidth, screenHeight, 0xFFFFFF, flashAlpha);
				if (alpha >= 255) {
					chatBox.draw(canvas);
				}
			} else if (dialogState != 4 && dialogState != 6) {
				if (dialogState == 5) {
					bgTexture.draw(canvas, 0, headerBar2.getHeight(), flashAlpha);

					for (int i = 0; i < recipeParticles.length; i++) {
						recipeParticles[i].draw(canvas);
					}

					// As flashAlpha falls from 255 to 0, the preview moves from centre to a full
					// screen height above it.
					currentRecipe.drawPreview(canvas, screenWidth / 2 - 128, (screenHeight - headerBar2.getHeight()) / 2 - 227 - screenHeight * (255 - flashAlpha) / 255);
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

					headerBar2.draw(canvas);
					hud.drawTicker(canvas);
				} else if (dialogState == 2) {
					canvas.fillRect(0, 0, screenWidth, screenHeight, 0x000000, 180);
					recipePanel.draw(canvas);
					craftPanel.draw(canvas);
					currentRecipe.draw(canvas, recipePanel.getX() + 121, recipePanel.getY() + 225);

					if (closeButton.isClicked()) {
						dialogState = 0;
						animBox.setVisible(true);
						ayoCobaButton.setVisible(true);
						dialogState = 0;
						craftPanel.setY(209);
						for (int i = 0; i < bahanSlots.length; i++) {
							bahanSlots[i].setIcon(null);
						}
						for (int i = 0; i < selectedIngredientIds.length; i++) {
							selectedIngredientIds[i] = -1;
						}
					}

					if (upgradeButton.isVisible() && upgradeButton.isClicked()) {
						craftCount = 0;
						countLabel.setText("x" + craftCount);

						popup = PopupDialog.createSizedDialog(GameContext.getInstance().getContext().getString(R.string.popup_title_buat_resep), 980);
						Group content = new Group(popup.getX(), popup.getY());
						recipeIngredients = currentRecipe.getStepIngredients();
						int amounts[] = currentRecipe.getStepAmounts();
						cookCost = 0;
						availableSlots = new ProbabilityLabel[recipeIngredients.length];
						boolean craftable = true;
						for (int i = 0; i < recipeIngredients.length; i++) {
							// Labels are centred in 150 px columns. E.g. width 1080 with 3
							// ingredients gives x = 315, 465, 615.
							ProbabilityLabel craftingLabel = new ProbabilityLabel(screenWidth / 2 - recipeIngredients.length * 150 / 2 + i * 150, 300, Widget.Alignment.TOPLEFT, "x" + amounts[i], 0xFFFFFF, 0, 0.0F, Session.getInstance().titleFont, 35, recipeIngredients[i].getIcon(), recipeIngredients[i].getAmount(), true);
							content.add(craftingLabel);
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
							ProbabilityLabel craftingLabel = new ProbabilityLabel(screenWidth / 2 - recipeIngredients.length * 150 / 2 + i * 150, 550, Widget.Alignment.TOPLEFT, "x" + recipeIngredients[i].getAmount(), 0xFFFFFF, 0, 0.0F, Session.getInstance().titleFont, 35, recipeIngredients[i].getIcon(), recipeIngredients[i].getAmount(), true);
							content.add(craftingLabel);
							requiredSlots[i] = craftingLabel;
						}
						popupText.setText(String.format(GameContext.getInstance().getContext().getString(R.string.popup_text_tingkatkan_resep), currentRecipe.getName(), "" + getInputText(), currentRecipe.getStep() + 1, "" + currentRecipe.computeIncome(), "" + currentRecipe.computeNextIncome()));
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

						content.add(popupText);
						content.add(confirmUpgradeButton);
						content.add(confirmUpgradeButtonDisabled);
						content.add(costGroup);

						popup.setContent(content);
						popup.setTag("tingkatkan resep");
						popup.animateIn();
					}

					if (craftButton.isClicked()) {
						craftCount = 0;
						countLabel.setText("x" + craftCount);

						popup = PopupDialog.createSizedDialog(GameContext.getInstance().getContext().getString(R.string.popup_title_buat_resep), 680);
						Group content = new Group(popup.getX(), popup.getY());

						Ingredient[] ingredients = currentRecipe.getIngredients();
						requiredSlots = new ProbabilityLabel[ingredients.length];

						cookCost = 0;

						for (int i = 0; i < ingredients.length; i++) {
							ProbabilityLabel craftingLabel = new ProbabilityLabel(screenWidth / 2 - ingredients.length * 150 / 2 + i * 150, 250, Widget.Alignment.TOPLEFT, "x" + ingredients[i].getAmount(), 0xFFFFFF, 0, 0.0F, Session.getInstance().titleFont, 35, ingredients[i].getIcon(), ingredients[i].getAmount(), false);
							content.add(craftingLabel);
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
						content.add(popupText);
						content.add(popupButtons[0]);
						content.add(popupButtons[1]);
						content.add(buatButton);
						content.add(buatButtonDisabled);
						content.add(costGroup);
						content.add(countLabel);

						popup.setContent(content);
						popup.setTag("buat bahan");
						popup.animateIn();
					}
				} else if (dialogState == 1) {
					canvas.fillRect(0, 0, screenWidth, screenHeight, 0x000000, 180);
					detailPanel.draw(canvas);

					if (beliButton.isVisible()) {
						if (beliButton.isClicked()) {
							accrueIncome();
							BigInteger left = money.subtract(BigInteger.valueOf(selectedTool.getPrice()));

							if (left.compareTo(BigInteger.ZERO) >= 0) {
								money = left;
								selectedTool.setUnlocked(true);
								hargaLabel.setVisible(false);
								buahLabel2.setVisible(false);
								detailPanel.setY(screenHeight / 2 - 247);
								beliButton.setVisible(false);
								itemEntries[selectedToolIndex].setPrice("Tersedia");
								// This reveals the next tool, keeping the rule that only the first
								// locked tool is listed.
								if (selectedToolIndex + 1 < itemEntries.length) {
									itemEntries[selectedToolIndex + 1].setVisible(true);
									maxCardHeight = itemEntries[selectedToolIndex + 1].getY() + itemEntries[selectedToolIndex + 1].getHeight() + itemEntries[selectedToolIndex + 1].getHeight() + 30;
								}
							} else {
								popup = PopupDialog.createDialog("Informasi", "Maaf uang anda kurang " + left.toString().substring(1));
								popup.animateIn();
							}
						}

						beliButton.draw(canvas);
					}

					if (craftButton.isVisible()) {
						if (craftButton.isClicked()) {
							craftCount = 0;
							countLabel.setText("x" + craftCount);

							popup = PopupDialog.createSizedDialog(GameContext.getInstance().getContext().getString(R.string.popup_title_buat_bahan), 680);
							Group content = new Group(popup.getX(), popup.getY());

							Ingredient[] ingredients = selectedIngredient.getIngredients();
							requiredSlots = new ProbabilityLabel[ingredients.length];

							cookCost = 0;

							for (int i = 0; i < ingredients.length; i++) {
								ProbabilityLabel craftingLabel = new ProbabilityLabel(screenWidth / 2 - ingredients.length * 150 / 2 + i * 150, 250, Widget.Alignment.TOPLEFT, "x" + ingredients[i].getAmount(), 0xFFFFFF, 0, 0.0F, Session.getInstance().titleFont, 35, ingredients[i].getIcon(), ingredients[i].getAmount(), false);
								content.add(craftingLabel);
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
							content.add(popupText);
							content.add(popupButtons[0]);
							content.add(popupButtons[1]);
							content.add(buatButton);
							content.add(buatButtonDisabled);
							content.add(costGroup);
							content.add(countLabel);

							popup.setContent(content);
							popup.setTag("buat bahan");
							popup.animateIn();
						}

						craftPanel.draw(canvas);
					}

					if (closeButton.isClicked()) {
						animBox.setVisible(true);
						ayoCobaButton.setVisible(true);
						dialogState = 0;
						craftPanel.setY(209);
						for (int i = 0; i < bahanSlots.length; i++) {
							bahanSlots[i].setIcon(null);
						}
						for (int i = 0; i < selectedIngredientIds.length; i++) {
							selectedIngredientIds[i] = -1;
						}
					}
				} else {
					switch (gameMode) {
					case 0: {
						if (resultStage == 0) {
							for (int i = 0; i < bahanSlots.length; i++) {
								// During the tutorial, slots respond only while it waits for the
								// player to act.
								if (bahanSlots[i].isClicked() && (!isTutorial || tutorialWaiting)) {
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
										int[] effectiveIngredients = Cookware2.values()[craftToolIndex].matchIngredients(selectedIngredientIds);
										if (tutorialPart == 2) {
											if (effectiveIngredients[1] == 0 && Ingredient.values()[effectiveIngredients[0]] == Ingredient.NASI) {
												ayoCobaButton.setVisible(true);
											} else {
												ayoCobaButton.setVisible(false);
											}
										} else if (tutorialPart == 3) {
											if (effectiveIngredients[1] == 0 && Ingredient.values()[effectiveIngredients[0]] == Ingredient.BUMBU_BAWANG) {
												ayoCobaButton.setVisible(true);
											} else {
												ayoCobaButton.setVisible(false);
											}
										} else if (tutorialPart == 4) {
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

									if (craftToolIndex != -1) {
										empty = false;
									}

									// with the first tool, slots holding only the first ingredient still count as empty
									if (craftToolIndex == 0) {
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
										pointerHand.setX(-20);
										pointerHand.setY(400);
										pointerHand.draw(canvas);
									}
								} else {
									// A tap advances the tutorial only after the current line has
									// finished typing.
									if (touch.isTapped(0, 0, screenWidth, screenHeight) && chatBox.isTextDone()) {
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
											couponButton.setVisible(true);
											if (!Purchase.findByProductId("tako").isOwned()) {
												// The banner is shown on the UI thread, as Android
												// views require.
												activity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														GameScene.this.requestAd();
													}
												});
											}
											analytics.logEvent("Tutorial", "finish tutorial", "finish", 1L);
											analytics.logScreen("masak");
											choiceItems[1].setVisible(true);
											choiceItems[2].setVisible(true);
											choiceItems[3].setVisible(true);
											choiceItems[4].setVisible(true);
											chatBox.setMbaState(0);
											chatBox.showText("Selamat datang di Dapur!\nAyo kita mulai masak! Tentukan 2 buah bahan (Minimal 1) beserta alatnya", false);
											chatBox.setTapIconsVisible(false);
										}
									}
								}
							}

							if (ayoCobaButton.isVisible() && ayoCobaButton.isClicked()) {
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
												tutorialPart++;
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
						for (int i = 0; i < Recipe.recipeCount; i++) {
							Recipe recipe = Recipe.getSortedValues()[i];
							if ((recipe.getRemaining() > 0 || recipe.getStep() > 0) && recipe.isCardTouched()) {
								recipeCategoryLabel.setText(recipe.getCategoryName());
								recipeNameLabel.setText(recipe.getShortName());
								levelLabel.setText(String.format(GameContext.getInstance().getContext().getString(R.string.text_level_resep), recipe.getStep() + 1));
								madeCountLabel.setText(String.format(GameContext.getInstance().getContext().getString(R.string.text_dibuat_resep), recipe.getRemaining() + "", recipe.getNextAmount() + ""));
								recipeIntroText.setText(recipe.getIntroduction());
								recipeIndexLabel.setText(String.format("%03d", i + 1) + "/" + String.format("%03d", Recipe.recipeCount));

								dialogState = 2;

								recipePanel.add(closeButton);
								recipePanel.add(craftButton);
								recipePanel.add(upgradeButton);
								recipePanel.add(upgradeButtonDisabled);

								animBox.setVisible(false);
								ayoCobaButton.setVisible(false);

								craftPanel.setY(recipePanel.getY() + 505 - contentPanel.getY() - headerBar2.getHeight());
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
								craftToolIndex = recipe.getTool().ordinal();
								bahanSlots[4].setIcon(recipe.getTool().getImage());
								for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
									selectedIngredientIds[idx] = -1;
								}

								for (int idx = 0; idx < ingredients.length; idx++) {
									selectedIngredientIds[idx] = ingredients[idx].getIndex();
									bahanSlots[idx].setIcon(ingredients[idx].getIcon());
								}
							}
						}

						// The lower scroll bound is negative only when the list is taller than the
						// visible area. E.g. screen 1920, panel at 300, list 2000 give
						// 1920-300-160-2000 = -540, so the list can move up 540 px.
						int value = Session.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - 160 - recipeListHeight < 0 ? screenHeight - contentPanel.getY() - 160 - recipeListHeight : 0, 0);
						cardPanel.setY(value + 100);
						Recipe.scrollY = value + 160;
						break;
					}

					case 2: {
						if (bahanBakuTab.isClickedWhileIdle()) {
							selectTab(0);
						}

						if (hasilMasakTab.isClickedWhileIdle()) {
							selectTab(1);
						}

						for (int i = 0; i < ingredientItems.length; i++) {
							Ingredient ingredient = ingredientItems[i];
							if (ingredient.isDiscovered() && ingredient.isTapped()) {
								berasLabel.setText(ingredient.getName());
								buahLabel.setText(ingredient.getAmount() + " buah");
								berasIcon.setTexture(ingredient.getIcon());
								bahanTextField.setText(ingredient.getDetail());
								counterLabel.setText(String.format("%03d", i + 1) + "/" + String.format("%03d", Ingredient.itemCount));

								hargaLabel.setVisible(false);
								buahLabel2.setVisible(false);
								buahLabel.setVisible(true);
								detailTagLabel.setVisible(true);
								categoryLabel.setText("Kamus Dapur");
								if (ingredient.isCraftable()) {
									bahanJadiLabel.setText("Bahan Jadi");
									animBox.setVisible(false);
									ayoCobaButton.setVisible(false);
									detailPanel.setY(screenHeight / 2 - 390);
									craftPanel.setY(detailPanel.getY() + 505 - contentPanel.getY() - headerBar2.getHeight());
									craftButton.setX(screenWidth / 2);
									craftButton.setVisible(true);
									beliButton.setVisible(false);
									selectedIngredient = ingredient;
									Ingredient[] ingredients = ingredient.getIngredients();
									craftToolIndex = ingredient.getTool().ordinal();
									bahanSlots[4].setIcon(ingredient.getTool().getImage());
									for (int idx = 0; idx < selectedIngredientIds.length; idx++) {
										selectedIngredientIds[idx] = -1;
									}

									for (int idx = 0; idx < ingredients.length; idx++) {
										selectedIngredientIds[idx] = ingredients[idx].getIndex();
										bahanSlots[idx].setIcon(ingredients[idx].getIcon());
									}
								} else {
									bahanJadiLabel.setText("Bahan Baku");
									detailPanel.setY(screenHeight / 2 - 247);
									craftButton.setVisible(false);
									beliButton.setVisible(false);
								}

								detailPanel.add(closeButton);
								detailPanel.add(craftButton);

								dialogState = 1;
							}
						}

						int value = Session.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - 250 - bottomOffset < 0 ? screenHeight - contentPanel.getY() - 250 - bottomOffset : 0, 0);
						cardPanel.setY(value + 100);
						Ingredient.slotOffset = value + 160;
						menuIcons[2].setY(value);
						break;
					}

					case 3: {
						for (int i = 0; i < itemEntries.length; i++) {
							if (itemEntries[i].canBuy()) {
								categoryLabel.setText("Kamus Alat");
								berasLabel.setText(Cookware2.values()[i].getName());
								berasIcon.setTexture(Cookware2.values()[i].getImage());
								bahanTextField.setText(Cookware2.values()[i].getLongDescription());
								counterLabel.setText(String.format("%03d", i + 1) + "/" + String.format("%03d", itemEntries.length));

								if (!Cookware2.values()[i].isUnlocked()) {
									hargaLabel.setVisible(true);
									buahLabel2.setVisible(true);
									buahLabel2.setText(Cookware2.values()[i].getPrice() + "");
									detailPanel.setY(screenHeight / 2 - 347);
									beliButton.setVisible(true);
								} else {
									hargaLabel.setVisible(false);
									buahLabel2.setVisible(false);
									detailPanel.setY(screenHeight / 2 - 247);
									beliButton.setVisible(false);
								}

								selectedTool = Cookware2.values()[i];
								selectedToolIndex = i;
								buahLabel.setVisible(false);
								detailTagLabel.setVisible(false);
								bahanJadiLabel.setText("Alat Masak");
								craftButton.setVisible(false);
								detailPanel.add(closeButton);
								detailPanel.add(craftButton);
								dialogState = 1;
							}
						}

						menuIcons[3].setY(Session.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - maxCardHeight < 0 ? screenHeight - contentPanel.getY() - maxCardHeight : 0, 0));
					} break;

					case 4: {
						if (relikAjaibButton.isClickedWhileIdle()) {
							relikAjaibButton.setState(1);
							relikGosongButton.setState(0);
							setShowingRelics(true);
						}

						if (relikGosongButton.isClickedWhileIdle()) {
							relikGosongButton.setState(1);
							relikAjaibButton.setState(0);
							setShowingRelics(false);
						}

						int value = Session.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - 410 - contentHeight < 0 ? screenHeight - contentPanel.getY() - 410 - contentHeight : 0, 0);
						cardPanel.setY(value + 100);
						menuIcons[4].setY(value);
						break;
					}

					default:
						break;
					}
				}
			} else {
				bgTexture.draw(canvas, 0, headerBar2.getHeight());

				for (int i = 0; i < recipeParticles.length; i++) {
					recipeParticles[i].draw(canvas);
				}

				currentRecipe.drawPreview(canvas, screenWidth / 2 - 128, (screenHeight - headerBar2.getHeight()) / 2 - 227);
				chatBox.draw(canvas);
				if (flashAlpha > 0) {
					flashAlpha -= 255 * 2 * deltaTime;
					if (flashAlpha <= 0) {
						flashAlpha = 0;
						if (isMale) {
							playSuccessSound();
						} else {
							playSuccessSound();
						}
						chatBox.showText("Yes, kita berhasil " + (isMale ? "Pak" : "Bu"), true);
						// The upgrade price is deducted here, when the animation completes, not
						// when the upgrade is confirmed. Offline income is added as elapsedSeconds
						// * incomePerMinute / 60, e.g. 90 s at 40 per minute adds 60, and the
						// timer is then reset so those seconds count once.
						money = money.subtract(BigInteger.valueOf(cookCost));
						currentRecipe.upgrade();
						money = money.add(BigInteger.valueOf(TimeTracker.getInstance().getRealtimeSeconds()).multiply(BigInteger.valueOf(incomePerMinute)).divide(BigInteger.valueOf(60L)));
						TimeTracker.getInstance().resetStart();
						recomputeIncome();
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

				headerBar2.draw(canvas);
				hud.drawTicker(canvas);
				canvas.fillRect(0, 0, screenWidth, screenHeight, 0xFFFFFF, flashAlpha);
				// A tap in state 4 shows the upgrade text, moves to 6 and drops flashAlpha to 1.
				// The next frame then takes it to 0 and still runs the completion block above, so
				// the flash is skipped but the payment and upgrade are not. A tap in state 6 moves
				// to 5 with a full flash for the exit.
				if (touch.isTapped(0, 0, screenWidth, screenHeight)) {
					if (dialogState == 4) {
						chatBox.showText(currentRecipe.getName() + " berhasil ditingkatkan. Penghasilan koin per menit meningkat dari +" + currentRecipe.computeIncome()
								+ "/mnt meningkat jadi +" + currentRecipe.computeNextIncome() + "/mnt", true);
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
				// resultStage drives the result sequence: -4/-3 flash, then 2 (reveal, with a 1 s
				// wait), 3 (result shown, tap to continue), 4 (fade out) and back to 0. 1 and -2
				// are the darken and flash-in steps.
				switch (resultStage) {
				case -3: {
					canvas.fillRect(0, headerBar2.getHeight(), screenWidth, screenHeight, 0, alpha);

					if (craftSelection[0] != -1) {
						bgTexture.draw(canvas, screenWidth / 2 - bgTexture.getWidth() / 2, headerBar2.getHeight() + (screenHeight - headerBar2.getHeight() - 200) / 2 - bgTexture.getHeight() / 2);
						if (craftSelection[1] == 1) {
							for (int i = 0; i < recipeParticles.length; i++) {
								recipeParticles[i].draw(canvas);
							}

							Recipe.values()[craftSelection[0]].drawPreview(canvas, screenWidth / 2 - 128, (screenHeight - headerBar2.getHeight()) / 2 - 227);
						} else {
							for (int i = 0; i < ingredientParticles.length; i++) {
								ingredientParticles[i].draw(canvas);
							}

							plus1Text.draw(canvas);
							plusCountText.draw(canvas);
							Ingredient.values()[craftSelection[0]].draw(canvas);
						}
					} else {
						// Tiles are 384 px. One extra column and three extra rows, starting one
						// tile before the origin, keep the screen covered while backgroundScroll
						// shifts them up to 384 px. The scroll wraps at 384, so the pattern
						// repeats without a seam.
						for (int i = 0; i < screenWidth / 384 + 1; i++) {
							for (int j = 0; j < (screenHeight - headerBar2.getHeight()) / 384 + 3; j++) {
								backgroundTile.draw(canvas, (i - 1) * 384 + (int) backgroundScroll, (j - 1) * 384 + headerBar2.getHeight() + (int) backgroundScroll);
							}
						}

						backgroundScroll += 64 * deltaTime;
						if (backgroundScroll >= 384) {
							backgroundScroll -= 384;
						}

						if (dishImage != null) {
							dishImage.draw(canvas, screenWidth / 2 - 93, (screenHeight - headerBar2.getHeight()) / 2 - 93);
						} else {
							dishAnimation.drawAt(canvas, screenWidth / 2 - 93, (screenHeight - headerBar2.getHeight()) / 2 - 93);
						}
					}
					craftPanel.draw(canvas);
					headerBar2.draw(canvas);
					hud.drawTicker(canvas);
				} break;

				case -2: {
					canvas.fillRect(0, headerBar2.getHeight(), screenWidth, screenHeight, 0, alpha);
				} break;

				case 1: {
					canvas.fillRect(0, headerBar2.getHeight(), screenWidth, screenHeight, 0, alpha);

					alpha += frameStep(255 * 2);
					if (alpha > 255) {
						alpha = 255;
					}
				} break;

				case 2: {
					canvas.fillRect(0, headerBar2.getHeight(), screenWidth, screenHeight, 0, alpha);

					for (int i = 0; i < screenWidth / 384 + 1; i++) {
						for (int j = 0; j < (screenHeight - headerBar2.getHeight()) / 384 + 3; j++) {
							if (craftSelection[0] != -1) {
								// The alternate tile moves with y decreasing, so it drifts the
								// opposite vertical way from the plain tile.
								backgroundTileAlt.draw(canvas, (i - 1) * 384 + (int) backgroundScroll, (j - 1) * 384 + headerBar2.getHeight() - (int) backgroundScroll);
							} else {
								backgroundTile.draw(canvas, (i - 1) * 384 + (int) backgroundScroll, (j - 1) * 384 + headerBar2.getHeight() + (int) backgroundScroll);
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

							if (touch.isTapped(0, 0, screenWidth, screenHeight) && !craftLocked) {
								alpha = 0;
								resultStage = 3;
								soundPlayer.playMusicFadeIn(1, musicVolume / 10f);

								if (craftSelection[1] == 1) {
									Recipe recipe = Recipe.values()[craftSelection[0]];
									recipe.updateViewState();
									chatBox.showText("Sekarang jumlah resep " + recipe.getName() + " ada " + recipe.getRemaining() + " buah.", true);
								} else {
									Tween tween = new Sequence(new Tween[]{Tween.moveXTo(plusCountText, screenWidth / 4, .3f).withEasing(9),
											Tween.moveYTo(Ingredient.values()[craftSelection[0]].getLabel(), (screenHeight - headerBar2.getHeight()) / 2 - 97, .3f)});
									tween.setListener(new TweenListener() {

										@Override
										public void onFinish(Tween finished) {
											// pendingCount is the amount the ingredient should end
											// at once the whole gain animation has played. It is
											// applied directly at 1520 if the player leaves before
											// the tweens finish.
											pendingCount = Ingredient.values()[craftSelection[0]].getAmount() + pendingGains;
											if (pendingGains == 1) {
												Tween slideOut = Tween.moveXTo(plusCountText, (screenWidth * 3) / 4, .3f).withEasing(13);
												slideOut.setListener(new TweenListener() {

													@Override
													public void onFinish(Tween ended) {
														plusCountText.hide();
														Ingredient.values()[craftSelection[0]].increment();
														Ingredient.values()[craftSelection[0]].updateLabel();
														Tween.moveXTo(Ingredient.values()[craftSelection[0]].getLabel(), screenWidth / 2 - 72, .3f).start();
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
												plus1Text.setY(plusCountText.getY());
												plus1Text.setVisible(true);
												plus1Text.refreshImage(Ingredient.values()[craftSelection[0]].getIcon());
												plus1Text.setText("+1");
												Sequence change = new Sequence(new Tween[]{Tween.moveXTo(plus1Text, (screenWidth * 3) / 4, .3f).withEasing(13),
														Tween.moveXTo(plus1Text, screenWidth / 4, 0.0F)}, pendingGains);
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
																plusCountText.setText("+" + (pendingGains - count));
															}
														}
													}
												});
												change.setListener(new TweenListener() {

													@Override
													public void onFinish(Tween ended) {
														if (plus1Text != null) {
															plus1Text.hide();
														}
														Tween slideOut = Tween.moveXTo(plusCountText, (screenWidth * 3) / 4, .3f).withEasing(13);
														slideOut.setListener(new TweenListener() {

															@Override
															public void onFinish(Tween done) {
																plusCountText.hide();
																Ingredient.values()[craftSelection[0]].increment();
																Ingredient.values()[craftSelection[0]].updateLabel();
																Tween.moveXTo(Ingredient.values()[craftSelection[0]].getLabel(), screenWidth / 2 - 72, .3f).start();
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

						bgTexture.draw(canvas, screenWidth / 2 - bgTexture.getWidth() / 2, headerBar2.getHeight() + (screenHeight - headerBar2.getHeight() - 200) / 2 - bgTexture.getHeight() / 2, flashAlpha);

						if (craftSelection[1] == 1) {
							for (int i = 0; i < recipeParticles.length; i++) {
								recipeParticles[i].draw(canvas);
							}

							Recipe.values()[craftSelection[0]].drawPreview(canvas, screenWidth / 2 - 128, (screenHeight - headerBar2.getHeight()) / 2 - 227);
						} else {
							for (int i = 0; i < ingredientParticles.length; i++) {
								ingredientParticles[i].draw(canvas);
							}

							plus1Text.draw(canvas);
							plusCountText.draw(canvas);
							Ingredient.values()[craftSelection[0]].draw(canvas);
						}
					} else {
						if (dishImage != null) {
							dishImage.draw(canvas, screenWidth / 2 - 93, (screenHeight - headerBar2.getHeight()) / 2 - 93);
						} else {
							dishAnimation.drawAt(canvas, screenWidth / 2 - 93, (screenHeight - headerBar2.getHeight()) / 2 - 93);
						}

						// The failure branch: a tap returns every slotted ingredient to stock (the
						// increment below), but the money spent on the attempt is not returned.
						craftTimer = 0;
						flashAlpha = 0;

						if (touch.isTapped(0, 0, screenWidth, screenHeight)) {
							attemptCount++;
							refreshTrophies();

							analytics.logEvent("Crafting", "Try Craft", "nPercobaan", attemptCount);
							analytics.logEvent("Crafting", "Failed Craft", "failed", 1L);
							attemptLabel.setText("Percobaan " + attemptCount);
							cookCost = 0;
							totalCostLabel.setText("0");

							resultStage = 4;
							alpha = 255;
							soundPlayer.playMusicFadeIn(1, musicVolume / 10f);
							animBox.setVisible(true);
							ayoCobaButton.setVisible(true);
							craftPanel.setY(209);
							Tween.moveYTo(craftPanel, 139, 1.0F).start();
							chatBox.setMbaState(0);
							chatBox.showText("Selamat datang di Dapur!\nAyo kita mulai masak! Tentukan 2 buah bahan (Minimal 1) beserta alatnya", false);

							filledSlotCount = 0;
							itemEnabled = new boolean[5];

							for (int i = 0; i < bahanSlots.length; i++) {
								bahanSlots[i].setIcon(null);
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

					headerBar2.draw(canvas);
					hud.drawTicker(canvas);
				} break;

				case 3: {
					for (int i = 0; i < screenWidth / 384 + 1; i++) {
						for (int j = 0; j < (screenHeight - headerBar2.getHeight()) / 384 + 3; j++) {
							if (craftSelection[0] != -1) {
								backgroundTileAlt.draw(canvas, (i - 1) * 384 + (int) backgroundScroll, (j - 1) * 384 + headerBar2.getHeight() - (int) backgroundScroll);
							} else {
								backgroundTile.draw(canvas, (i - 1) * 384 + (int) backgroundScroll, (j - 1) * 384 + headerBar2.getHeight() + (int) backgroundScroll);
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

					bgTexture.draw(canvas, screenWidth / 2 - bgTexture.getWidth() / 2, headerBar2.getHeight() + (screenHeight - headerBar2.getHeight() - 200) / 2 - bgTexture.getHeight() / 2, flashAlpha);
					if (craftSelection[1] == 1) {
						for (int i = 0; i < recipeParticles.length; i++) {
							recipeParticles[i].draw(canvas);
						}

						Recipe.values()[craftSelection[0]].drawPreview(canvas, screenWidth / 2 - 128, (screenHeight - headerBar2.getHeight()) / 2 - 227);
					} else {
						for (int i = 0; i < ingredientParticles.length; i++) {
							ingredientParticles[i].draw(canvas);
						}

						plus1Text.draw(canvas);
						plusCountText.draw(canvas);
						Ingredient.values()[craftSelection[0]].draw(canvas);
					}

					if (craftTimer <= 0 && flashAlpha <= 0 && touch.isTapped(0, 0, screenWidth, screenHeight)) {
						// The negative dialogState set at 498 decides where a tap returns to: -2
						// reopens the recipe panel, -1 the ingredient info, anything else the
						// kitchen.
						if (dialogState == -2) {
							craftPanel.setY(recipePanel.getY() + 505 - contentPanel.getY() - headerBar2.getHeight());
							soundPlayer.playMusicFadeIn(1, musicVolume / 10f);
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
							craftPanel.setY(detailPanel.getY() + 505 - contentPanel.getY() - headerBar2.getHeight());
							soundPlayer.playMusicFadeIn(1, musicVolume / 10f);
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
								bahanSlots[i].setIcon(null);
							}
							for (int i = 0; i < selectedIngredientIds.length; i++) {
								selectedIngredientIds[i] = -1;
							}

							attemptCount++;
							attemptLabel.setText("Percobaan " + attemptCount);
							cookCost = 0;
							totalCostLabel.setText("0");

							resultStage = 4;
							alpha = 255;
							soundPlayer.playMusicFadeIn(1, musicVolume / 10f);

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

							animBox.setVisible(true);
							ayoCobaButton.setVisible(true);
							craftPanel.setY(209);
							Tween.moveYTo(craftPanel, 139, 1.0F).start();
						}

						// Progress is saved after every result, whichever panel it returns to.
						save();
					}

					craftPanel.draw(canvas);

					headerBar2.draw(canvas);
					hud.drawTicker(canvas);

					canvas.fillRect(0, headerBar2.getHeight(), screenWidth, screenHeight, 0, alpha);
				} break;

				case 4: {
					canvas.fillRect(0, headerBar2.getHeight(), screenWidth, screenHeight, 0, alpha);

					// The dark overlay fades out over about one second before returning to the
					// idle kitchen.
					alpha -= frameStep(255);
					if (alpha < 0) {
						alpha = 0;

						resultStage = 0;
					}
				} break;

				default:
					break;
				}

				chatBox.draw(canvas);
				switch (resultStage) {
				case -4:
				case -3: {
					canvas.fillRect(0, 0, screenWidth, screenHeight, 0xFFFFFF, flashAlpha);

					// The white flash fades in about half a second, then the reveal starts with a
					// 1 s wait and input unlocked.
					flashAlpha -= frameStep(255 * 2);

					if (flashAlpha < 0) {
						flashAlpha = 255;
						resultStage = 2;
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
				menuIcons[3].setY(Session.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - maxCardHeight < 0 ? screenHeight - contentPanel.getY() - maxCardHeight : 0, 0) + y);
				menuIcons[3].draw(canvas);

				for (int i = 0; i < itemEntries.length; i++) {
					if (itemEntries[i].canBuy()) {
						// A slot is counted in filledSlotCount only the first time it is filled,
						// so re-picking a tool does not raise the count.
						if (!itemEnabled[activeSlot]) {
							filledSlotCount++;
						}
						bahanSlots[activeSlot].setIcon(Cookware2.values()[i].getImage());
						for (int j = 0; j < itemEntries.length; j++) {
							itemEntries[j].setInfoText("Info");
							itemEntries[j].release();
						}
						craftToolIndex = i;
						phase = 0;
						itemEnabled[activeSlot] = true;
						menuIcons[3].setVisible(false);
						menuIcons[3].setY(0);
						break;
					}
				}

				menuIcons[3].setY(y);
			} else {
				if (bahanBakuTab.isClickedWhileIdle()) {
					selectTab(0);
					for (int i = 0; i < ingredientItems.length; i++) {
						Ingredient ingredient = ingredientItems[i];
						if (ingredient.isDiscovered()) {
							ingredient.moveBy(-contentPanel.getY());
						}
					}
				} else if (hasilMasakTab.isClickedWhileIdle()) {
					selectTab(1);
					for (int i = 0; i < ingredientItems.length; i++) {
						Ingredient ingredient = ingredientItems[i];
						if (ingredient.isDiscovered()) {
							ingredient.moveBy(-contentPanel.getY());
						}
					}
				}

				int scroll = Ingredient.slotOffset = Session.getInstance().physicsScroll(0, contentPanel.getY(), screenWidth, screenHeight - contentPanel.getY(), screenHeight - contentPanel.getY() - bottomOffset < 0 ? screenHeight - contentPanel.getY() - bottomOffset : 0, 0);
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
						bahanSlots[activeSlot].setIcon(ingredientItems[i].getIcon());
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

			pickerHeader.draw(canvas);

			// Closing the ingredient picker empties the slot outright, giving the ingredient back
			// and removing its price. Closing the tool picker only restores the entry labels.
			if (closeIcon.isClicked()) {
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
						bahanSlots[activeSlot].setIcon(null);
					}

					for (Ingredient ig : Ingredient.values()) {
						ig.moveBy(contentPanel.getY());
					}
				}
			}
		}
	}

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
	private void drawCookware(Camera cam) {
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
		showingRelics = status;
		if (showingRelics) {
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
		foundCountLabel.setText(BurntRicePattern.countUnlocked() + "/" + BurntRicePattern.values().length);
		kesempurnaanCountLabel.setText(Cookware.countCollected() + "/" + Cookware.values().length);
		// The multiply comes before the divide so integer math keeps the fraction. A width of 400
		// with 3 of 12 clips at 100.
		foundBar.setClip(foundBar.getWidth()*BurntRicePattern.countUnlocked()/BurntRicePattern.values().length, 0);
		kesempurnaanBar.setClip(kesempurnaanBar.getWidth()*Cookware.countCollected()/Cookware.values().length, 0);
	}

	private void updateRecipeSummary() {
		resepFoundLabel.setText("Resep ditemukan:");
		kesempurnaanLabel.setText("Kesempurnaan Resep:");
		kesempurnaanLabel.setFontSize(30);
		descriptionLabel.setText("Tekan tombol \"Info\" pada setiap resep untuk melihat resep pembuatan.");
		foundCountLabel.setText(Recipe.countStarted() + "/" + Recipe.recipeCount);
		kesempurnaanCountLabel.setText(Recipe.getCompletionPercent() + "%");
		foundBar.setClip(foundBar.getWidth() * Recipe.countStarted() / Recipe.recipeCount, 0);
		kesempurnaanBar.setClip(kesempurnaanBar.getWidth()*Recipe.getCompletionPercent()/100, 0);
	}

	private void updateIngredientSummary() {
		resepFoundLabel.setText("Bahan baku ditemukan:");
		kesempurnaanLabel.setText("Bahan hasil masak ditemukan:");
		// The smaller size makes room for the longer label text.
		kesempurnaanLabel.setFontSize(23);
		
		descriptionLabel.setText("Tekan icon bahan untuk melihat informasi mengenai bahan.");
		foundCountLabel.setText(Ingredient.countDiscoveredUncraftable() + "/" + Ingredient.countUncraftable());
		kesempurnaanCountLabel.setText(Ingredient.countDiscoveredCraftable() + "/" + Ingredient.countCraftable());
		// Both counts used as divisors must be nonzero, or this throws ArithmeticException.
		foundBar.setClip(foundBar.getWidth()*Ingredient.countDiscoveredUncraftable()/Ingredient.countUncraftable(), 0);
		kesempurnaanBar.setClip(kesempurnaanBar.getWidth()*Ingredient.countDiscoveredCraftable()/Ingredient.countCraftable(), 0);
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
					ingredient.setPosition(contentPanel.getX()+9+(y%5)*(150+2), contentPanel.getY()+209+(y/5)*(201+4));
					++y;
				}
			}
		}
		if (pageIndex == 1) {
			ingredientItems = Ingredient.getCraftable();
			for (int i = 0; i < Ingredient.getCraftable().length; i++) {
				Ingredient ingredient = Ingredient.getCraftable()[i];
				if (ingredient.isDiscovered()) {
					ingredient.setPosition(contentPanel.getX()+9+(y%5)*(150+2), contentPanel.getY()+209+(y/5)*(201+4));
					++y;
				}
			}
		}
		
		// Seven items give 205+209+205 = 619. A count that is an exact multiple of five adds room
		// for an empty row.
		bottomOffset = (y/5)*(201+4) + 209 + 205;
	}

    public String serializeStacks() {
        String result = "";
        boolean addDelim = false;
        for (int i = 0; i < ingredientQueues.length; i++) {
            for (int j = 0; j < ingredientQueues[i].size(); j++) {
                LinkedList<PlacedObject> flyers = ingredientQueues[i].get(j).placedObjects;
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

    public void deserializeStacks(String decorString) {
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
                        ingredientQueues[rest.getGridY()].get(ingredientQueues[rest.getGridY()].size() - rest.getGridX() - 1).placedObjects.add(rest);
                    }
                }
            }
        }
    }

    public String serializeStack(int columnIndex) {
        String exportedData = "";
        for (int i = 0; i < ingredientQueues[columnIndex].size(); i++) {
            exportedData += ingredientQueues[columnIndex].get(i).toString();
            if (i != ingredientQueues[columnIndex].size() - 1) exportedData += "#";
        }
        return exportedData;
    }

    public void loadState(String[] importedData) {
        // Expects at least three entries, one per column.
        loadStack(0, importedData[0]);
        loadStack(1, importedData[1]);
        loadStack(2, importedData[2]);
    }

    public void loadStack(int columnIndex, String importedData) {
        if (importedData.compareTo("") != 0) {
            String[] savedKitchens = importedData.split("#");
            for (int i = 0; i < savedKitchens.length; i++) {
                // Saved stations are in list order (newest first), so entry i gets rank
                // length-1-i. They are appended to whatever the list already holds.
                Notice addition = new Notice(columnIndex, savedKitchens.length - 1 - i);
                addition.loadSlots(savedKitchens[i], false);
                ingredientQueues[columnIndex].add(addition);
            }
        }
    }

    public int getStackLimit(int i) {
        return pageLimits[i];
    }

    public void setStackLimit(int i, int j) {
        pageLimits[i] = j;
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

    // Session saves the music and effects volumes (0..10) through these.
    public int getMusicVolume() {
        return musicVolume;
    }

    public int getSfxVolume() {
        return sfxVolume;
    }

    public void setMusicVolume(int volume) {
        musicVolume = volume;
    }

    public void setSfxVolume(int volume) {
        sfxVolume = volume;
    }

	public String getInputText() {
		return playerName;
	}

	public void setInputText(String playerName) {
		this.playerName = playerName;
		Notice.titleLabel.setText(playerName);
	}

	public void setLastVideoTime(long time) {
		startTime = time;
	}

	public void setLoaded(boolean b) {
		isOffline = b;
		adFree = b;
	}

	public boolean isLoaded() {
		return isOffline;
	}

	public long getLastVideoTime() {
		return startTime;
	}

	public boolean isMale() {
		return isMale;
	}

	public void setMale(boolean male) {
		isMale = male;
	}

	/**
	 * Returns current number of cooking attempts
	 * 
	 * @return	current number of cooking attempts
	 */
	public int getAttemptCount() {
		return attemptCount;
	}

	/**
	 * Method used to set current number of cooking attempts
	 * 
	 * @param attemptCount	new number of cooking attempts
	 */
	public void setAttemptCount(int attemptCount) {
		this.attemptCount = attemptCount;
		refreshTrophies();
	}

	public void setBalance(String balance) {
		money = new BigInteger(balance);
	}

	public String getBalance() {
		return money.toString();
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
                } else if (gameMode != 0 || resultStage == 0) {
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

    //*************** Utility methods for android calls ***************************
    public void hideKeyboard(View view) {
        // The game surface itself needs no restoring. UI changes are posted to the UI thread.
        if (view != GameSurface.instance.getView()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
                    if (view == shopNameField) {
                        playerName = shopNameField.getText().toString();
                        shopNameLabel.setText(playerName);
                    } else if (view == voucherField) {
                        currentCode = voucherField.getText().toString();
                        voucherLabel.setText(currentCode);
                    }
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// 6 = IME_ACTION_DONE, 4 = KEYCODE_BACK
		if(actionId == 6) {
			if(view == shopNameField) {
				playerName = shopNameField.getText().toString();
				shopNameLabel.setText(playerName);
			} else if(view == voucherField) {
				currentCode = voucherField.getText().toString();
				voucherLabel.setText(currentCode);
			}
			hideKeyboard(view);
		} else if(event != null && event.getKeyCode() == 4) {
			hideKeyboard(view);
		}
		return false;
	}

	public void showPermissionPopup() {
		popup = PopupDialog.createDialog(
				GameContext.getInstance().getContext().getString(R.string.title_popup_permission), 
				GameContext.getInstance().getContext().getString(R.string.text_popup_permission_1));
		popup.setTag("permission");
		popup.animateIn();
	}

	public void showSettingsPermissionPopup() {
		popup = PopupDialog.createDialogWithButton(
				GameContext.getInstance().getContext().getString(R.string.title_popup_permission), 
				GameContext.getInstance().getContext().getString(R.string.text_popup_permission_3), 
				GameContext.getInstance().getContext().getString(R.string.text_btn_settings));
		popup.setTag("settings permission");
		popup.animateIn();
	}

	public void showSharePopup() {
		popup = PopupDialog.createDialogWithButton(
				GameContext.getInstance().getContext().getString(R.string.title_popup_permission), 
				GameContext.getInstance().getContext().getString(R.string.text_popup_permission_2), 
				GameContext.getInstance().getContext().getString(R.string.text_btn_share));
		popup.setTag("permission");
		popup.animateIn();
	}

	@Override
	public void onProductsLoaded() {
		applyRewards();		
	}

	@Override
	public void onPurchased(String productId) {
		Purchase p = Purchase.findByProductId(productId);

		// "jam" products grant the given number of minutes of income
		if(productId.compareTo("kupon1") == 0) {
			addBonusScore(50);
		} else if(productId.compareTo("kupon2") == 0) {
			addBonusScore(100);
		} else if(productId.compareTo("kupon3") == 0) {
			addBonusScore(150);
		} else if(productId.compareTo("jam1") == 0) {
			money = money.add(BigInteger.valueOf(incomePerMinute).multiply(BigInteger.valueOf(60 * 24)));
		} else if(productId.compareTo("jam2") == 0) {
			money = money.add(BigInteger.valueOf(incomePerMinute).multiply(BigInteger.valueOf(60 * 24 * 3)));
		} else if(productId.compareTo("jam3") == 0) {
			money = money.add(BigInteger.valueOf(incomePerMinute).multiply(BigInteger.valueOf(60 * 24 * 7)));
		} else if(productId.compareTo("jam4") == 0) {
			money = money.add(BigInteger.valueOf(incomePerMinute).multiply(BigInteger.valueOf(60 * 24 * 21)));
		} else if(productId.compareTo("jam5") == 0) {
			money = money.add(BigInteger.valueOf(incomePerMinute).multiply(BigInteger.valueOf(60 * 24 * 50)));
		} else if(productId.compareTo("celengan1") == 0) {
			money = money.add(new BigInteger("10000000"));
		} else if(productId.compareTo("celengan2") == 0) {
			money = money.add(new BigInteger("500000000"));
		} else if(productId.compareTo("celengan3") == 0) {
			money = money.add(new BigInteger("3000000000"));
		} else if(productId.compareTo("tako") == 0) {
			p.setOwned(true);
		} else if(productId.compareTo("dompet") == 0) {
			couponCap = 100;
			p.setOwned(true);
		} else if(productId.compareTo("tas") == 0) {
			couponCap = 200;
			p.setOwned(true);
		} else if(productId.compareTo("vip") == 0) {
			couponPeriod = 120;
			p.setOwned(true);
		}
		
		if(p.isPermanent()) {
			popup = PopupDialog.createDialog("INFORMASI", "Kamu telah membeli" + p.getTitle());
			popup.animateIn();
		} else {
			popup = PopupDialog.createDialog("INFORMASI", "Kamu telah men" + p.getDescription().toLowerCase());
			popup.animateIn();
		}
		
		refreshAllItems();
		save();
	}

	private void refreshAllItems() {
		for(int i = 0; i < itemSlots.length; i++) {
			itemSlots[i].refresh();
		}
	}

	@Override
	public void onPurchaseFailed(String productId) {
		refreshAllItems();
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		synchronized(adLock) {
			paused = false;
		}
		takoFlyer.setState(100);
	}

	@Override
	public void onRewardedVideoAdOpened() {
		
	}

	@Override
	public void onRewardedVideoStarted() {
		
	}

	@Override
	public void onRewardedVideoAdClosed() {
		
	}

	@Override
	public void onRewarded(RewardItem reward) {
		takoFlyer.setState(101);
		
		popup = PopupDialog.createDialogWithButton(
				GameContext.getInstance().getContext().getString(R.string.title_popup_beres_nonton_video_tako),
				GameContext.getInstance().getContext().getString(R.string.text_popup_beres_nonton_video_tako),
				GameContext.getInstance().getContext().getString(R.string.text_btn_hore));
		popup.setTag("finishVideo");
		popup.animateIn();
		
		startTime = System.currentTimeMillis();
		
		recomputeIncome();
		
		save();
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
		
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {
		synchronized(adLock) {
			paused = false;
		}
		requestAd();
	}

	private void requestAd() {
		synchronized(adLock) {
			if(paused)
				return;

			paused = true;

			Bundle bundle = new Bundle();
			        
			AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(VungleAdapter.class, bundle)
					.addNetworkExtrasBundle(UnityAdapter.class, bundle)
					.build();
		
			adView.loadAd(adUnitId, request);
		}
	}

	public void resetForUser(String userId) {
		// clear all queued ingredients
		ingredientQueues[0].clear();
		ingredientQueues[1].clear();
		ingredientQueues[2].clear();
        
		Session.getInstance().loadFromCloud(userId);

		showResumeScreen();
	}

	@Override
	public void onSuccess(LoginResult result) {
		loginResult = result;
		Session.getInstance().ready = true;

        for(String setting : result.getRecentlyGrantedPermissions()) {
        	if(setting.compareTo("user_friends") == 0) {
        		loadLeaderboard(3, 20);
        	}
        }
	}

	public void loadProfilePicture(String facebookId, final int i) {
		Bundle params = new Bundle();
	    params.putBoolean("redirect", false);
		
	    String path;
	    if(i < 3) {
	    	path = facebookId + "/picture?type=normal";
	    } else {
	    	path = facebookId + "/picture?type=square";
	    }
	    
	    GraphRequest profPicRequest = new GraphRequest(
    		AccessToken.getCurrentAccessToken(),
    	    path,
    	    params,
    	    HttpMethod.GET,
    	    new GraphRequest.Callback() {
    	        @Override
    	        public void onCompleted(final GraphResponse response) {
    	            new Thread(new Runnable() {
    	                @Override
    	                public void run() {
    	                    try (InputStream pictureStream = new URL(response.getJSONObject().getJSONObject("data").getString("url")).openStream()) {
	    	                	Bitmap b = BitmapFactory.decodeStream(pictureStream);
	    	                	Texture t = new Texture(b);
	    	                	leaderboardRows[i].setAvatar(t);
    	                    } catch(Exception e) {
    	                        e.printStackTrace();
    	                    }
    	                }
    	            }).start();
    	        }
    	    }
	    );
		profPicRequest.executeAsync();
	}

	public void loadLeaderboard(final int start, final int amount) {
		postScore(Integer.parseInt(formatScore()));

		GraphRequest.newGraphPathRequest(
       		loginResult.getAccessToken(),
   		    loginResult.getAccessToken().getApplicationId() + "/scores",
   		    new GraphRequest.Callback() {
   		        @Override
   		        public void onCompleted(GraphResponse response) {
   		        	try {
   		        		JSONArray array = response.getJSONObject().getJSONArray("data");

   		        		int personalPosition = -1;

   		        		for(int i = 0; i < array.length(); i++) {
   		        			JSONObject obj = array.getJSONObject(i);
   		        			String name = obj.getJSONObject("user").getString("name");

   		        			if(i < start) {
   		        				int score = obj.getInt("score");

   		        				if(obj.getJSONObject("user").getString("id").compareTo(loginResult.getAccessToken().getUserId()) == 0) {
   		        					personalPosition = i;
   		        				}

   		        				leaderboardRows[i].setEntry(name, i + 1, score, i == personalPosition);
   		        				loadProfilePicture(obj.getJSONObject("user").getString("id"), i);

   		        			} else {
   		        				if(obj.getJSONObject("user").getString("id").compareTo(loginResult.getAccessToken().getUserId()) == 0) {
       		        				personalPosition = i;
   		        				}
   		        				if(personalPosition != -1) {
   		        					break;
   		        				}
   		        			}
   		        		}

   		        		synchronized(leaderboardList) {
   		        			if(array.length() == 1) {
   			            		loadingLabel.setText("Waduh!\nTeman-temanmu sepertinya belum tahu tentang game Nasi Goreng!\n\nAyo sebarkan informasi ini biar semua bisa ikut bikin nasi goreng!");
   			            		shareButton.setVisible(true);
   			            		shareButton.setText("Bagikan!");
   			            		loadingLabel.setVisible(true);
   		        			} else if(array.length() <= 3) {
   		        				loadingLabel.setText("Hmmm..\nKurang kompetitif nih! XD!\n\nAyo ajak teman-teman mu lebih banyak lagi untuk membuktikan kalau kamu memang yang terbaik!");
   			            		shareButton.setVisible(true);
   			            		shareButton.setText("Bagikan!");
   			            		loadingLabel.setVisible(true);
   		        			} else {
   		        				loadingLabel.hide();
   		        				shareButton.hide();
   		        			}
   		        		}
   		        		
   		        		// window of entries around the player's own position
   		        		int start2 = personalPosition - amount/2;
   		        		int end = personalPosition - 1 + amount/2;
   		        		
   		        		if(start2 < start) {
   		        			start2 = start;
   		        		}
   		        		
   		        		if(end >= array.length()) {
   		        			end = array.length() - 1;
   		        		}
   		        		
   		        		if(end - start2 < amount) {
   		        			end = start2 + amount - 1;
   		        			
   		        			if(end >= array.length()) {
   		        				end = array.length() - 1;
   		        			}
   		        		}
   		        		
   		        		int j = start;
   		        		for(int i = start2; i <= end; i++) {
   		        			JSONObject obj = array.getJSONObject(i);
   		        			String name = obj.getJSONObject("user").getString("name");
   		        			int final_result = obj.getInt("score");

   		        			leaderboardRows[j].setEntry(name, i + 1, final_result, i == personalPosition);
   		        			j++;

   		        			final int k = j - 1;
   		        			final int bottom = leaderboardRows[k].getY() + leaderboardRows[k].getHeight() + 100;

   		        			if(bottom > leaderboardList.getHeight()) {
   		        				leaderboardList.setHeight(bottom);
   		        			}
   		        		}
   		        	} catch(Exception e) {
   		        		e.printStackTrace();
   					}
   		        }
   		    }
       	).executeAsync();
	}

	public void postScore(int score) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("score", score);
		} catch(Exception e) {}

		GraphRequest.newPostRequest(
       		loginResult.getAccessToken(),
       		loginResult.getAccessToken().getUserId() + "/scores",
       		obj,
       		new GraphRequest.Callback() {
   		        @Override
   		        public void onCompleted(GraphResponse response) {
   		        }
   		    }
   		).executeAsync();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException error) {
		loadingLabel.setText("Anda gagal terhubung dengan facebook leaderboard. Silahkan tekan tombol di bawah untuk mencoba lagi.");
		shareButton.setText("Coba Lagi!");
		loadingLabel.setVisible(true);
	}
}
