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
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dratatec.engine.BaseActivity;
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
import com.dratatec.engine.graphics.ui.Button;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.Widget;
import com.dratatec.sound.SoundManager;

import java.math.BigInteger;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Main game scene. It is also the callback target for the text fields' editor actions, the login
 * result, rewarded video events and purchases.
 */
public class GameScene extends BaseActivity implements TextView.OnEditorActionListener,
        FacebookCallback<LoginResult>, RewardedVideoAdListener, BillingManager.PurchaseListener {

    public static int textSize;
    public static int sfxPopupIn;
    public static int bonusPoints;

    private PopupDialog leaderboardDialog;
    private int counter;
    private Achievement[] achievements;
    private long startTime;
    private boolean adFree;
    private boolean active;
    private Group hudLayer;
    private LeaderboardRow[] charSprites;
    private MessagePanel loadingLabel;
    private ActionButton shareButton;
    private int scrollOffset;
    private Group newsGroup;
    private Thread loadingThread;
    private boolean hasNewsError;
    private boolean initialized;
    private Group backgroundSprite;
    private int baseScore = GameContext.getInstance().randomInt(100, 200);
    private int currentScene = 0;
    private String eventStartDate = "2016-06-18 00:00:00";
    private ConcurrentLinkedQueue<UpdateCard> newsEntries = new ConcurrentLinkedQueue<>();
    private Texture separatorImage = new Texture("ui/separatorKoran.png");
    private ImeEditText nameField, emailInput;
    public RewardedVideoAd adView;
    private Analytics analytics;
    private PlayerData playerData;
    private int audioVolume;
    private int rowHeightFactor;
    private SortedList<Customer> customerList;
    private LinkedList<Customer> missingPopups;
    private LinkedList<CookingStation>[] slowedEnemies;
    private int[] resolutionY;
    private SaveFile newsSaveFile;
    private BigInteger moneyAmount;
    private int bonusScore;

    private GameActivity activity;
    private int screenWidth, screenHeight;
    private int phase;
    private SplashScreen splash;
    private Image splashScreen;
    private Viewport gameViewport;
    private Camera camera;
    private Ticker hud;
    private int gameMode;
    private int cookProgress;
    private Group headerBar2, gameButton;
    private Button adOverlay;
    private Button chatWindow;
    private long eventStartTime;
    private Label scoreLabel, timerLabel;
    private int incomePerMinute;
    private Label moneyLabel, statusLabel;
    private Image coinIcon;
    private SoundManager soundPlayer;
    private int coinSoundMin;
    private int coinSoundMax;
    private int altCoinSoundMin;
    private int altCoinSoundMax;
    private Label analyticsLog;
    private Image trophyIcon;
    private LinkedList<Villager> effects;
    private TakoFlyer newsIcon;
    private WalkingCat warningIcon;
    private UfoEnemy chatOverlay;

    /**
     * Order matters here. The save is loaded before the achievements are read. The labels exist
     * before recomputeIncome writes to one. The sound clips are registered in a fixed order
     * because their ids are used as ranges below.
     */
    public GameScene(GameActivity context) {
        super(context);

        initialize();
        nameField = new ImeEditText(context, this);
        nameField.setSingleLine();
        nameField.setInputType(InputType.TYPE_CLASS_TEXT);
        // Voucher codes are capped at 22 characters; longer input is cut off as it is typed.
        nameField.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(22)
        });
        nameField.setOnEditorActionListener(this);
        nameField.setHint("voucher");

        emailInput = new ImeEditText(context, this);
        emailInput.setSingleLine();
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Shop names are capped at 15 characters.
        emailInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(15)
        });
        emailInput.setOnEditorActionListener(this);
        emailInput.setHint("Nama Toko");

        adView = MobileAds.getRewardedVideoAdInstance(context);
        adView.setRewardedVideoAdListener(this);

        analytics = Analytics.EventLogger;
        GameState.init(this);
        BillingManager.getInstance().setListener(this);
        playerData = PlayerData.getInstance();

        // Both values are on a 0..10 scale and are divided by 10 below. That gives music at 0.5
        // and effects at 1.0.
        audioVolume = 5;
        rowHeightFactor = 10;
        customerList = new SortedList<>();
        missingPopups = new LinkedList<>();
        slowedEnemies = new LinkedList[3];
        slowedEnemies[0] = new LinkedList<>();
        slowedEnemies[1] = new LinkedList<>();
        slowedEnemies[2] = new LinkedList<>();
        resolutionY = new int[3];
        newsSaveFile = new SaveFile(context, "News_data.own", "aikdk3ofsa");

        moneyAmount = BigInteger.ZERO;
        // Starts at minus the random base so that the shown score, bonusScore + baseScore, begins
        // at 0. For example, a base of 150 gives a bonus of -150 and a label of "0".
        bonusScore = -baseScore;

        GameState.getInstance().loadSave();

        HouseItem.initOffsets();

        refreshItemStates();
        int i = 0;
        while (i < achievements.length) {
            Achievement tempStructure = achievements[i];
            tempStructure.updateAffordable();
            i++;
        }
        this.activity = context;

        screenWidth = Display.getInstance().getWidth();
        screenHeight = Display.getInstance().getHeight();

        Texture textureSplash = new Texture("splashScreenDrataTec.png", screenWidth, screenHeight);
        phase = -1;
        splash = new SplashScreen(textureSplash);

        splashScreen = new Image(new Texture("ui/logoGame.png"), screenWidth / 3, screenHeight / 10);
        splashScreen.setX(screenWidth / 2 - splashScreen.getWidth() / 2);
        splashScreen.setY(screenHeight / 2 - splashScreen.getHeight() / 2);

        gameViewport = new Viewport(screenWidth, screenHeight);
        camera = gameViewport.getCamera();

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
        cookProgress = 0;

        headerBar2 = new Group(0, 0);
        Image headerBarSprite2 = new Image("ui/uinasgor_h_bg.png", 0, 0);
        headerBar2.add(headerBarSprite2);

        adOverlay = new Button(new Texture("ui/button/uinasgor_h_btnHome.png"), null, 6, 3, Widget.Alignment.TOPLEFT);
        adOverlay.setImage(new Texture("ui/button/bic_home.png"));
        headerBar2.add(adOverlay);
        headerBar2.setHeight(145);

        gameButton = new Group(541, 10);
        Texture coinIconTexture = new Texture("ui/p2_iconUang.png");
        Texture gachaIcon = new Texture("ui/gacha/ic_kupon.png");
        Image gachaIconSprite = new Image(gachaIcon, 20, 3);
        gameButton.add(gachaIconSprite);
        chatWindow = new Button(new Texture("ui/button/uinasgor_h_btnPlus.png"), null, 167, -5, Widget.Alignment.TOPLEFT);
        gameButton.add(chatWindow);
        // elapsedRealtime is monotonic, so changing the device clock does not shift this start
        // time.
        eventStartTime = SystemClock.elapsedRealtime();

        scoreLabel = new Label(85, 45, "" + (bonusScore + baseScore), GameState.getInstance().titleFont, 0x000000, 45);
        scoreLabel.setAlignment(Widget.Alignment.TOPLEFT);
        timerLabel = new Label(85, 80, "03:00", GameState.getInstance().boldFont, 0x000000, 28);
        timerLabel.setAlignment(Widget.Alignment.TOP);
        gameButton.add(scoreLabel);
        gameButton.add(timerLabel);
        headerBar2.add(gameButton);

        incomePerMinute = 0;
        moneyLabel = new Label(screenWidth / 2 - 45, 53, "" + moneyAmount.toString(), GameState.getInstance().titleFont, 0x000000, 45);
        moneyLabel.setAlignment(Widget.Alignment.TOP);
        // The coin icon is placed from the money text's width, so it must be created after
        // moneyLabel has its text.
        coinIcon = new Image(coinIconTexture, moneyLabel.getTextWidth()-20, 15);
        coinIcon.setAlignment(Widget.Alignment.TOPRIGHT);
        headerBar2.add(coinIcon);
        statusLabel = new Label(324, 85, "+" + incomePerMinute + "/menit", GameState.getInstance().boldFont, 0x000000, 28);
        statusLabel.setAlignment(Widget.Alignment.TOP);
        headerBar2.add(moneyLabel);
        headerBar2.add(statusLabel);

        // Must stay after statusLabel is created, because recomputeIncome writes the income text
        // into it.
        recomputeIncome();
        CookingStation.yOffset = GameState.getInstance().tweenTo(1000, 0.0f);
        currentScene = -1;
        phase = 0;
        soundPlayer = SoundManager.getInstance();
        soundPlayer.setMusicVolume(audioVolume / 10.0f);
        soundPlayer.setSfxVolume(rowHeightFactor / 10.0f);

        soundPlayer.addLoopingMusic("music/bgm/halaman utama.ogg");
        soundPlayer.addLoopingMusic("music/bgm/Chat.ogg");
        soundPlayer.addOnceMusic("music/bgm/LaguLogoDrataTec.mp3");
        soundPlayer.addLoopingMusic("music/bgm/Chest.ogg");
        soundPlayer.addOnceMusic("music/highlight/Success Nasgor.ogg");
        soundPlayer.addOnceMusic("music/highlight/Sucess Bumbu.ogg");
        soundPlayer.addOnceMusic("music/highlight/Level Up.ogg");
        soundPlayer.addOnceMusic("music/highlight/Failed.ogg");

        // registerSfx returns an id. Only these first three are kept in fields for later playback.
        textSize = soundPlayer.registerSfx("music/sfx/click.mp3");
        sfxPopupIn = soundPlayer.registerSfx("music/sfx/pop up masuk.mp3");
        bonusPoints = soundPlayer.registerSfx("music/sfx/pop up keluar.mp3");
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

        String[] temp = {
                "Cewek"};
        String[] temp2 = {
                "Anak-Anak"
        };
        // 37 is the number of clips registered above. It lines up with the first customer clip
        // only while that count and order stay unchanged.
        coinSoundMin = 37;
        for (int a=0;a<temp.length;a++) {
            for (int b=0;b<temp2.length;b++) {
                SoundManager.getInstance().registerSfx("music/sfx/Pelanggan/"+temp[a]+"/"+temp2[b]+"/e1.ogg");
                // Ends up holding the id of the last "e2" clip. With one group in each array, the
                // range spans the two clips just registered.
                coinSoundMax = SoundManager.getInstance().registerSfx("music/sfx/Pelanggan/"+temp[a]+"/"+temp2[b]+"/e2.ogg");
            }
        }
        String[] temp0 = {
                "Cowok"};
        String[] temp20 = {
                "Remaja"
        };
        // Assumes the next registration gets the id right after coinSoundMax, so the two customer
        // ranges are contiguous.
        altCoinSoundMin = coinSoundMax+1;
        for (int a=0;a<temp0.length;a++) {
            for (int b=0;b<temp20.length;b++) {
                SoundManager.getInstance().registerSfx("music/sfx/Pelanggan/"+temp0[a]+"/"+temp20[b]+"/e1.ogg");
                altCoinSoundMax = SoundManager.getInstance().registerSfx("music/sfx/Pelanggan/"+temp0[a]+"/"+temp20[b]+"/e2.ogg");
            }
        }

        analyticsLog = new Label(233, headerBar2.getHeight()+60, "00:00", GameState.getInstance().titleFont, 0xffffff, 35);
        analyticsLog.setAlignment(Widget.Alignment.TOPRIGHT);
        trophyIcon = new Image("ui/ui3_labelTako.png", 10, headerBar2.getHeight()+20);

        effects = new LinkedList<>();

        newsIcon = new TakoFlyer();
        newsIcon.setHeightSteps(3);

        warningIcon = new WalkingCat();

        dealCards(Recipe.countStarted(), 18);

        chatOverlay = new UfoEnemy();
        effects.add(chatOverlay);
        customerList.add(chatOverlay);

        changeScene(0, -1);

        phase = -1;

        headerBar2.layout();
        backgroundSprite.layout();
    }

    /**
     * Sums computeX over every recipe that has stock left or a step in progress, applies the
     * doubling, then refreshes the per-minute label.
     */
    private void recomputeIncome() {
        incomePerMinute = 0;
        for (int a=0;a<Recipe.recipeCount;a++) {
            if (Recipe.values()[a].getRemaining() > 0 || Recipe.values()[a].getStep() > 0) {
                incomePerMinute += Recipe.values()[a].computeX();
            }
        }
        // Reset on every call. It becomes true only through the time-based doubling, not through
        // the owned product.
        adFree = false;
        // Income is doubled while the "tako" product is owned, or during the first four hours after startTime.
        if (IapProduct.findByProductId("tako").isOwned()) {
            incomePerMinute *= 2;
        } else if ((System.currentTimeMillis() - startTime)/1000L <= 14400L) {
            adFree = true;
            incomePerMinute *= 2;
        }
        statusLabel.setText("+" + incomePerMinute + "/menit");
    }

    /**
     * Builds the leaderboard popup with 23 rows. Indices 0..2 are the podium for ranks 1, 2 and 3
     * (center, right, left). Indices 3..22 are the twenty rows below.
     */
    private void buildLeaderboard() {
        Texture texturePeringkatBR3 = new Texture("ui/leaderboard/lb_lbl.png");

        charSprites = new LeaderboardRow[20+3];

        leaderboardDialog = PopupDialog.createSizedDialog("Peringkat", screenHeight - 350);

        hudLayer = new Group(0, 0);

        charSprites[2] = new LeaderboardRow(10, 0, 3);
        Image charSprite1 = new Image("ui/leaderboard/lb_BR3.png", 0, 0);
        charSprites[2].add(charSprite1);
        Image levelLabel1 = new Image(texturePeringkatBR3, 10, charSprite1.getHeight() + 10);
        levelLabel1.setX(charSprite1.getWidth()/2 - levelLabel1.getWidth()/2);
        charSprites[2].add(levelLabel1);

        Image charSprite0 = new Image("ui/leaderboard/lb_BR1.png", 0, 0);
        charSprites[0] = new LeaderboardRow(Display.getInstance().getWidth() / 2 - charSprite0.getWidth() / 2 - 30, 0, 1);
        charSprites[0].add(charSprite0);
        Image levelLabel0 = new Image(texturePeringkatBR3, 0, charSprite0.getHeight() + 10);
        levelLabel0.setX(charSprite0.getWidth()/2 - levelLabel0.getWidth()/2);
        charSprites[0].add(levelLabel0);

        Image charSprite2 = new Image("ui/leaderboard/lb_BR2.png", 0, 0);
        charSprites[1] = new LeaderboardRow(Display.getInstance().getWidth() - charSprite2.getWidth() - 75, 0, 2);
        charSprites[1].add(charSprite2);
        Image levelLabel2 = new Image(texturePeringkatBR3, 0, charSprite2.getHeight() + 10);
        levelLabel2.setX(charSprite2.getWidth()/2 - levelLabel2.getWidth()/2);
        charSprites[1].add(levelLabel2);

        // Added in left, center, right order.
        hudLayer.add(charSprites[2]);
        hudLayer.add(charSprites[0]);
        hudLayer.add(charSprites[1]);

        int offset = 350;
        // Leaderboard Peringkat pemain lainnya
        for (int a=0;a<20;a++) {
            // Each row starts 20 px below the previous one's bottom. Row a sits at 350 + a*(20 +
            // h) when every row is h tall.
            charSprites[a+3] = new LeaderboardRow(10, a * 20 + offset, 0);
            hudLayer.add(charSprites[a+3]);
            offset += charSprites[a+3].getHeight();
        }

        hudLayer.setHeight(0);
        loadingLabel = new MessagePanel(40, leaderboardDialog.getHeight()/2, "Loading...\nMohon tunggu sebentar..", 35, GameState.getInstance().titleFont, 0x274, 0);
        hudLayer.add(loadingLabel);
        loadingLabel.setVisible(true);

        int ttcm = 0xffffff;
        float r = 0.0f;
        shareButton = new ActionButton(new Texture("ui/crafting/btn_Craft.png"), null, leaderboardDialog.getWidth()/2, leaderboardDialog.getHeight()/2+200, Widget.Alignment.TOP, "Bagikan!", ttcm, 0, r, GameState.getInstance().titleFont, 35);
        hudLayer.add(shareButton);
        shareButton.layout();

        leaderboardDialog.setContentWithOffset(hudLayer, 15, 0, 738, leaderboardDialog.getHeight()-160);
        leaderboardDialog.setTag("leaderboard");
        leaderboardDialog.animateIn();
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
                            try {
                                // The thumbnail is scaled to 720 px wide, keeping its aspect
                                // ratio. For example, 360x200 gives a factor of 2.0 and a result
                                // of 720x400. Any failure leaves the thumbnail null, and the card
                                // is still built.
                                Bitmap image = BitmapFactory.decodeStream(new URL(dataArray[2]).openConnection()
                                        .getInputStream());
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

    /**
     * Counts achievements whose affordable flag is set; the result is 0 for an empty array.
     */
    public int countReadyItems() {
        int count = 0;
        for (int a = 0; a < achievements.length; a++) {
            if (achievements[a].affordable) {
                count++;
            }
        }
        return count;
    }

    /**
     * Achievements 6, 7 and 8 track the number of started recipes, so the array must hold at least
     * nine entries. Each completed one is reported for unlocking every time this runs.
     */
    private void refreshItemStates() {
        for (int a = 6; a < 9; a++) {
            achievements[a].progress = Recipe.countStarted();
            if (achievements[a].isComplete()) {
                PlayGamesManager.getInstance().unlockAchievement(achievements[a].key);
            }
        }
    }
}
