package com.dratatec.nasigoreng;
import android.widget.TextView;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.SplashScreen;
import com.dratatec.engine.analytics.Analytics;
import com.dratatec.engine.graphics.Anim;
import com.dratatec.engine.graphics.ParticleEffect;
import com.dratatec.engine.graphics.ParticleEmitter;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.Widget;
import java.util.LinkedList;

public class GameScene extends BaseActivity implements TextView.OnEditorActionListener,
        FacebookCallback<LoginResult>, com.google.android.gms.ads.reward.RewardedVideoAdListener, EventSource.Callback {
    public static int textSize;
    private ContentPanel chatBox;
    private int nextScene;
    private MessagePanel bahanTextField;
    private Button2 ayoCobaButton;
    private Button2 buatLargeButton;
    private Button2 closeButton;
    private Button2[] bahanSlots;
    private Label quantityLabel;
    private Button2[] popupButtons;
    private Label costLabel;
    private Group moneyPanel;
    private MessagePanel emptyTextField;
    private Button2 buatButton;
    private Button2 buatDisabledButton;
    private Button2 beliButton;
    private Label hargaLabel;
    private Label buahLabel2;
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
    private int panelHeight;
    private int maxCardHeight;
    private Group cardPanel;
    private Image yellowBox;
    private Image notifBar;
    private Label resepFoundLabel;
    private Label kesempurnaanLabel;
    private Label descriptionLabel;
    private Group iconView;
    private Image cardList;
    private Image ingredientProgress;
    private Label countLabel;
    private Label progressLabel1;
    private ThreeStateButton hasilMasakTab;
    private ThreeStateButton bahanBakuTab;
    private Group headerBar;
    private ThreeStateButton relikGosongButton;
    private ThreeStateButton relikAjaibButton;
    private int bonusCount;
    private Texture bgTexture;
    private Texture backgroundTile;
    private Texture backgroundTileAlt;
    private ParticleEffect[] columnSprites;
    private ParticleEffect[] ingredientSprites;
    private int coins;
    private Label attemptLabel;
    private Label totalCostLabel;
    private ItemCardPanel[] itemEntries;
    private boolean[] itemEnabled;
    private int[] selectedIngredientIds;
    private int filledSlotCount;
    private IngredientTab floorLayer;
    private IngredientTab plus1Text;
    private LinkedList<Texture> disposables;
    private String[] tutorialTexts;
    private int[] tutorialMarkers;
    private int[] tutorialExpressions;
    private int tutorialIndex;
    private boolean isMale;
    private boolean isTutorial;
    private Group ingredientBowl;
    private int boostTicks = 0;
    private Analytics analytics;
    private int screenWidth;
    private int screenHeight;
    private SplashScreen renderer;
    private int gameMode;
    private Group headerBar2;

    /**
     * Builds every tab page, the recipe and kitchen books, overlays, the tutorial chat and the
     * loading particle effects. It reads screenWidth, screenHeight, headerBar2, analytics, coins,
     * isTutorial and isMale, so these must be set before the call.
     */
    private void buildUi() {
        // Calling this again drops the previous texture list and resets tab, mode, slot and bonus
        // counters to zero.
        disposables = new LinkedList<>();
        activeSubTab = 0;
        gameMode = 0;
        filledSlotCount = 0;
        bonusCount = 0;
        itemEnabled = new boolean[5];

        ingredientPanel = new Group(0, 150);

        ingredientBowl = new Group(0, 0);
        Texture texture = new Texture("ui/tab/tutupUIScroll.png");
        // Textures created for the scene are recorded in disposables as they are made.
        disposables.add(texture);
        Image image = new Image(texture, 0, 66);
        ingredientBowl.add(image);

        texture = new Texture("ui/tab/uinasgor_t_bgstengah.png");
        disposables.add(texture);
        image = new Image(texture, 0, 66);
        ingredientPanel.add(image);
        ingredientPanel.add(ingredientBowl);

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

        ingredientBowl.add(headerBar);

        cardPanel = new Group(0, 100);

        Texture texIngredientCard = new Texture("ui/crafting/baru/UI_yellow-box.png");

        disposables.add(texIngredientCard);
        // TOP anchor at screenWidth / 2 centres the card horizontally.
        yellowBox = new Image(texIngredientCard, screenWidth / 2, 0);
        yellowBox.setAnchor(Widget.Alignment.TOP);
        cardPanel.add(yellowBox);

        // Label judul
        resepFoundLabel = new Label("Resep ditemukan:",
                GameState.getInstance().titleFont, 0, 30);

        kesempurnaanLabel = new Label("Kesempurnaan Resep:",
                GameState.getInstance().titleFont, 0, 23);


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
        iconView = new Group(25, yellowBox.getHeight() - 49);

        // Background info
        Texture texInfoCard = new Texture("ui/crafting/baru/UI_notif-bar.png");
        disposables.add(texInfoCard);
        notifBar = new Image(texInfoCard, 0, 0);
        iconView.add(notifBar);

        // Label info
        descriptionLabel = new Label("Tekan tombol \"Info\" pada setiap resep untuk melihat resep pembuatan.",
                GameState.getInstance().boldFont, 0xffffff, 21);

        descriptionLabel.setY(descriptionLabel.getHeight() + 6);
        descriptionLabel.setAnchor(Widget.Alignment.TOP);
        // iconView is offset 25 px to the right, so subtracting 25 here puts the TOP-anchored text
        // at the screen's horizontal centre.
        descriptionLabel.setX(screenWidth / 2 - 25);

        iconView.add(descriptionLabel);
        cardPanel.add(iconView);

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
        cardList = new Image(texIngredientProgressFull, 4, 5);

        // Text jumlah resep
        countLabel = new Label(Recipe.countStarted() + "/" + Recipe.recipeCount,
                GameState.getInstance().titleFont, 0xffffff, 24);

        countLabel.setX(cardList.getWidth() / 2 - countLabel.getWidth() / 2);
        countLabel.setY(countLabel.getHeight() + 6);

        // Set panjang progress sesuai jumlah resep
        cardList.setCrop(texIngredientProgressFull.getWidth() * Recipe.countStarted() / Recipe.recipeCount, 0);

        // Tambahkan ke group
        groupIngredient.add(bgEmptyIngredient);
        groupIngredient.add(cardList);
        groupIngredient.add(countLabel);

        // Masukkan ke panel utama
        cardPanel.add(groupIngredient);

        // Group untuk progres kesempurnaan
        Group groupProgress = new Group(yellowBox.getWidth() / 2 + 40, yellowBox.getY() + 60);

        // Background kosong
        Image bgEmptyProgress = new Image(texIngredientProgressEmpty, 0, 0);

        // Progress fill
        ingredientProgress = new Image(texIngredientProgressFull, 4, 5);

        // Text persentase
        progressLabel1 = new Label(Recipe.getCompletionPercent() + "%",
                GameState.getInstance().titleFont, 0xffffff, 24);

        // The percentage is centred on cardList's width. That equals this bar's width because both
        // fill images use the same texture.
        progressLabel1.setX(cardList.getWidth() / 2 - progressLabel1.getWidth() / 2);
        progressLabel1.setY(progressLabel1.getHeight() + 6);

        // Set lebar progress sesuai persentase
        ingredientProgress.setCrop(texIngredientProgressFull.getWidth() * Recipe.getCompletionPercent() / 100, 0);

        // Tambahkan ke group
        groupProgress.add(bgEmptyProgress);
        groupProgress.add(ingredientProgress);
        groupProgress.add(progressLabel1);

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

            ingredientPanel.add(menuIcons[i]);
        }

        ingredientPanel.add(cardPanel);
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

        confirmButton = new Group(0, 209);
        Texture detailResep = new Texture("ui/crafting/detailResep.png");
        disposables.add(detailResep);
        Image detailResepImage = new Image(detailResep, 13, 139);
        confirmButton.add(detailResepImage);

        animBox = new Group(0, 0);
        Texture bbcr = new Texture("ui/crafting/boxCrafting.png");
        disposables.add(bbcr);
        Image boxImage = new Image(bbcr, 13, 0);
        animBox.add(boxImage);

        attemptLabel = new Label(362, 70, "Percobaan " + coins,
                GameState.getInstance().titleFont, 0, 35);
        // TOPRIGHT anchor keeps the right edge at x 362, so longer counts grow leftward. The text
        // shows coins as it was when built.
        attemptLabel.setAnchor(Widget.Alignment.TOPRIGHT);
        animBox.add(attemptLabel);

        totalCostLabel = new Label(352, 118, "0", GameState.getInstance().titleFont, 0xffffff, 40);
        totalCostLabel.setAnchor(Widget.Alignment.TOPRIGHT);

        animBox.add(totalCostLabel);
        confirmButton.add(animBox);
        // The detail page is created at y 209 and slides up 70 px to 139.
        Anim.moveToY(confirmButton, 139, 1f).start();


        //tombol Ayo Coba
        Texture ui = new Texture("ui/crafting/btn_Craft.png");
        disposables.add(ui);
        ayoCobaButton = new ActionButton(ui, null, 557, 330, Widget.Alignment.TOP, textSize,
                "Ayo coba!", 0xffffff, 0, 0f, GameState.getInstance().titleFont, 35);
        beliButton = new ActionButton(ui, null, screenWidth / 2, 830, Widget.Alignment.TOP, textSize,
                GameContext.getInstance().getResources().getString(R.string.btn_text_beli), 0xffffff, 0, 0f, GameState.getInstance().titleFont, 35);
        buatLargeButton = new ActionButton(ui, null, screenWidth / 2, 677, Widget.Alignment.TOP, textSize,
                GameContext.getInstance().getResources().getString(R.string.btn_text_buat), 0xffffff, 0, 0f, GameState.getInstance().titleFont, 35);
        leftArrow = new ActionButton(ui, null, screenWidth / 4, 677, Widget.Alignment.TOP, textSize,
                GameContext.getInstance().getResources().getString(R.string.btn_text_tingkatkan), 0xffffff, 0, 0f, GameState.getInstance().titleFont, 35);
        Texture uiGray = new Texture("ui/btn_CraftAbu.png");
        disposables.add(uiGray);
        // maxLevelLabel and leftArrow share one spot, as do sideLabel and tingkatkanButton2, and
        // buatDisabledButton and buatButton. Each pair differs only in texture, so showing both
        // would overlap them.
        maxLevelLabel = new ActionButton(uiGray, null, screenWidth / 4, 677, Widget.Alignment.TOP, textSize,
                GameContext.getInstance().getResources().getString(R.string.btn_text_tingkatkan), 0xffffff, 0, 0f, GameState.getInstance().titleFont, 35);
        tingkatkanButton2 = new ActionButton(ui, null, screenWidth / 2, 677, Widget.Alignment.TOP, textSize,
                GameContext.getInstance().getResources().getString(R.string.btn_text_tingkatkan), 0xffffff, 0, 0f, GameState.getInstance().titleFont, 35);
        sideLabel = new ActionButton(uiGray, null, screenWidth / 2, 677, Widget.Alignment.TOP, textSize,
                GameContext.getInstance().getResources().getString(R.string.btn_text_tingkatkan), 0xffffff, 0, 0f, GameState.getInstance().titleFont, 35);
        buatButton = new ActionButton(ui, null, screenWidth / 2, 677, Widget.Alignment.TOP, textSize,
                GameContext.getInstance().getResources().getString(R.string.btn_text_buat), 0xffffff, 0, 0f, GameState.getInstance().titleFont, 45);
        buatDisabledButton = new ActionButton(uiGray, null, screenWidth / 2, 677, Widget.Alignment.TOP, textSize,
                GameContext.getInstance().getResources().getString(R.string.btn_text_buat), 0xffffff, 0, 0f, GameState.getInstance().titleFont, 45);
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
        popupButtons[0].setAnchor(Widget.Alignment.CENTER);
        popupButtons[1].setAnchor(Widget.Alignment.CENTER);

        moneyPanel = new Group(screenWidth / 2 - 128, 0);
        ui = new Texture("ui/labelUang.png");
        moneyPanel.add(new Image(ui, 0, 0));
        costLabel = new Label(235, 40, "1,000", GameState.getInstance().titleFont, 0xffffff, 35);
        costLabel.setAnchor(Widget.Alignment.TOPRIGHT);
        moneyPanel.add(costLabel);
        quantityLabel = new Label(screenWidth / 2, 0, "x9,999", GameState.getInstance().titleFont, 0, 50);
        quantityLabel.setAnchor(Widget.Alignment.TOP);

        emptyTextField = new MessagePanel(30, 160, "empty", 35, GameState.getInstance().boldFont, 698, 0);
        emptyTextField.setCentered(true);


        confirmButton.add(ayoCobaButton);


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
        bahanSlots[0] = new Button2(bahanButtonTexture, null, 36, 157, Widget.Alignment.TOPLEFT, textSize);
        bahanSlots[1] = new Button2(bahanButtonTexture, null, 165, 157, Widget.Alignment.TOPLEFT, textSize);
        bahanSlots[2] = new Button2(bahanButtonTexture, null, 294, 157, Widget.Alignment.TOPLEFT, textSize);
        bahanSlots[3] = new Button2(bahanButtonTexture, null, 423, 157, Widget.Alignment.TOPLEFT, textSize);
        bahanSlots[4] = new Button2(bahanButtonTexture, null, 614, 157, Widget.Alignment.TOPLEFT, textSize);
        for (int i = 0; i < bahanSlots.length; i++)
            confirmButton.add(bahanSlots[i]);
        menuIcons[0].add(confirmButton);


        //recipe screen starts here
        //background
        Texture bukucrafting = new Texture("ui/crafting/bukucrafting.png");
        disposables.add(bukucrafting);

        // The book's top is 390 px above the screen's middle; for example, a 1280 px screen gives
        // y 250.
        ingredientPanel2 = new Group(0, screenHeight / 2 - 390);
        Image imageC = new Image(bukucrafting, 18, 45);
        ingredientPanel2.add(imageC);
        // A second copy of the page at x 754, flipped horizontally, forms the facing page.
        Image imageC2 = new Image(bukucrafting, 754, 45);
        ingredientPanel2.add(imageC2);
        imageC2.setFlip(-1f, 0f);
        Label label1 = new Label(210, 102, "Kamus Resep", GameState.getInstance().titleFont, 0, 40);
        label1.setAnchor(Widget.Alignment.TOP);
        ingredientPanel2.add(label1);

        indexLabel = new Label(557, 102, "xxx/999", GameState.getInstance().titleFont, 0, 45);
        indexLabel.setAnchor(Widget.Alignment.TOP);
        ingredientPanel2.add(indexLabel);

        backdrop = new Label(210, 177, "Beras", GameState.getInstance().boldFont, 0, 35);
        backdrop.setAnchor(Widget.Alignment.TOP);
        berasNameLabel2 = new Label(210, 217, "Beras", GameState.getInstance().boldFont, 0, 35);
        berasNameLabel2.setAnchor(Widget.Alignment.TOP);

        ingredientPanel2.add(backdrop);
        ingredientPanel2.add(berasNameLabel2);

        levelLabel = new Label(413, 177, "", GameState.getInstance().boldFont, 0, 35);
        hargaLabelResep = new Label(413, 217, "", GameState.getInstance().boldFont, 0, 35);

        recipeImageLabel = new MessagePanel(413, 257, "default text", 35, GameState.getInstance().boldFont, 290, 0);


        ingredientPanel2.add(levelLabel);
        ingredientPanel2.add(hargaLabelResep);
        ingredientPanel2.add(recipeImageLabel);

        //Bahan screen starts here
        //background


        detailPanel = new Group(0, screenHeight / 2 - 390);
        Image imageC3 = new Image(bukucrafting, 18, 45);
        detailPanel.add(imageC3);
        Image imageC4 = new Image(bukucrafting, 754, 45);
        detailPanel.add(imageC4);
        imageC4.setFlip(-1f, 0f);
        Label label2 = new Label(210, 102, "Kamus Dapur", GameState.getInstance().titleFont, 0, 40);
        label2.setAnchor(Widget.Alignment.TOP);
        detailPanel.add(label2);
        // The title label is kept so its text can change later.
        categoryLabel = label2;
        counterLabel = new Label(557, 102, "xxx/999", GameState.getInstance().titleFont, 0, 45);
        counterLabel.setAnchor(Widget.Alignment.TOP);
        detailPanel.add(counterLabel);

        berasLabel = new Label(210, 177, "Beras", GameState.getInstance().boldFont, 0, 35);
        berasLabel.setAnchor(Widget.Alignment.TOP);
        detailPanel.add(berasLabel);

        berasIcon = new Image(Ingredient.BERAS.getIcon(), 210, 254);
        berasIcon.setAnchor(Widget.Alignment.CENTER);
        detailPanel.add(berasIcon);

        // Field names are right-anchored at x 200, so their colons line up; the value labels start
        // at that same x.
        Label label4 = new Label(200, 354, "Jenis  : ", GameState.getInstance().boldFont, 0, 35);
        label4.setAnchor(Widget.Alignment.TOPRIGHT);
        detailPanel.add(label4);

        Label label5 = new Label(200, 394, "Stok   : ", GameState.getInstance().boldFont, 0, 35);
        label5.setAnchor(Widget.Alignment.TOPRIGHT);
        detailPanel.add(label5);
        detailTagLabel = label5;

        // The Harga row sits at the same y (394) as the Stok row, as do buahLabel and buahLabel2.
        Label label6 = new Label(200, 394, "Harga  : ", GameState.getInstance().boldFont, 0, 35);
        label6.setAnchor(Widget.Alignment.TOPRIGHT);
        detailPanel.add(label6);
        hargaLabel = label6;

        bahanJadiLabel = new Label(200, 354, "Bahan Jadi", GameState.getInstance().boldFont, 0, 35);
        detailPanel.add(bahanJadiLabel);

        buahLabel = new Label(200, 394, "xxxxx buah", GameState.getInstance().boldFont, 0, 35);
        detailPanel.add(buahLabel);

        buahLabel2 = new Label(200, 394, "xxxxx buah", GameState.getInstance().boldFont, 0, 35);
        detailPanel.add(buahLabel2);

        bahanTextField = new MessagePanel(413, 177, "default text", 35, GameState.getInstance().boldFont, 290, 0);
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
        floorLayer = new IngredientTab(screenWidth / 2, (screenHeight - headerBar2.getHeight() - 224) / 2, Widget.Alignment.CENTER, textSize, "+1", 0xffffff,
                0, 0.f, GameState.getInstance().titleFont, 35, Ingredient.NASI.getIcon());
        floorLayer.hide();

        plus1Text = new IngredientTab(screenWidth / 2, (screenHeight - headerBar2.getHeight() - 224) / 2, Widget.Alignment.CENTER, textSize, "+1", 0xffffff,
                0, 0.f, GameState.getInstance().titleFont, 35, Ingredient.NASI.getIcon());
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
                recipe.updateView(ingredientPanel.getX() + 9 + k % 3 * 256, ingredientPanel.getY() + 109 + k / 3 * 454);
                k++;
            }
        }
        // Height of the recipe grid: rows up to k / 3, plus one extra 454 px row and the 109 px
        // top margin. For example, k = 5 gives 1 * 454 + 109 + 454 = 1017, and k = 0 still gives
        // 563.
        panelHeight = k / 3 * 454 + 109 + 454;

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


        // The tutorial start point follows progress. It starts at index 0 with boostTicks 2, moves
        // to 4/3 once NASI is discovered, and to 7/4 once BUMBU_BAWANG is discovered. The
        // BUMBU_BAWANG check runs last, so it wins when both are discovered.
        if (isTutorial) {
            tutorialTexts = GameContext.getInstance().getResources().getStringArray(R.array.text_tutorial_3);
            tutorialMarkers = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_marker_3);
            tutorialExpressions = GameContext.getInstance().getResources().getIntArray(R.array.text_tutorial_ekspresi_3);
            tutorialIndex = 0;
            boostTicks = 2;
            if (Ingredient.NASI.isDiscovered()) {
                tutorialIndex = 4;
                boostTicks = 3;
            }
            if (Ingredient.BUMBU_BAWANG.isDiscovered()) {
                tutorialIndex = 7;
                boostTicks = 4;
            }
            analytics.sendEvent("Tutorial", "tutorial part 3", "counter chat", tutorialIndex);
            analytics.sendScreen("Tutorial 3" + tutorialIndex);
            // The first tutorial line takes two %s values, the short and long form of address
            // chosen by isMale. The expression, by contrast, follows tutorialIndex.
            if (isMale)
                chatBox = new ContentPanel(String.format(tutorialTexts[0], "Pak", "Bapak"), "Mba Purnama");
            else
                chatBox = new ContentPanel(String.format(tutorialTexts[0], "Bu", "Ibu"), "Mba Purnama");
            chatBox.setTapIconsVisible(true);
            chatBox.animateIn();
            chatBox.setMbaState(tutorialExpressions[tutorialIndex]);
            // During the tutorial only tab 0 stays reachable, and the Ayo Coba button is hidden as
            // well.
            choiceItems[1].hide();
            choiceItems[2].hide();
            choiceItems[3].hide();
            choiceItems[4].hide();
            ayoCobaButton.hide();
        } else {
            chatBox = new ContentPanel("Selamat datang di Dapur!\n" +
                    "Ayo kita mulai masak! Tentukan 2 buah bahan (Minimal 1) beserta alatnya",
                    "Mba Purnama");
            chatBox.animateIn();
            analytics.sendScreen("masak");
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

        columnSprites = new ParticleEffect[8];
        Texture[] cookwareTextures = new Texture[0];
        for (int i = 0; i < cookwareTextures.length; i++) {
            disposables.add(cookwareTextures[i]);
        }

        ui = new Texture("ui/gacha/craft_pt_green1.png");
        // Each emitter spawns across the full screen width with any angle from 0 to 360.
        columnSprites[0] = new ParticleEmitter(1, ui, 0, 0, 1.5f, 1.f, 1, 0.875f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_green2.png");
        columnSprites[1] = new ParticleEmitter(1, ui, 0, 0, 1.5f, 1.f, 1, 0.625f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_green3.png");
        columnSprites[2] = new ParticleEmitter(10, ui, 0, 0, 3.f, 1.f, 1, 0.1f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red1.png");
        columnSprites[3] = new ParticleEmitter(1, ui, 0, 0, 1.5f, 1.f, 1, 0.75f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red2.png");
        columnSprites[4] = new ParticleEmitter(1, ui, 0, 0, 1.5f, 1.f, 1, 0.5f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red3.png");
        columnSprites[5] = new ParticleEmitter(10, ui, 0, 0, 3.f, 1.f, 1, 0.1f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_star1.png");
        columnSprites[6] = new ParticleEmitter(1, ui, 0, 0, 2.f, 1.f, 1, 0.125f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_Star2.png");
        columnSprites[7] = new ParticleEmitter(1, ui, 0, 0, 2.f, 1.f, 1, 1.f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();

        ingredientSprites = new ParticleEffect[8];
        ui = new Texture("ui/gacha/craft_pt_green1.png");
        // These use the same textures as columnSprites. The fifth argument is halved, and the last
        // one is halved too, except for the two star emitters.
        ingredientSprites[0] = new ParticleEmitter(1, ui, 0, 0, .75f, 1.f, 1, 0.4375f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_green2.png");
        ingredientSprites[1] = new ParticleEmitter(1, ui, 0, 0, .75f, 1.f, 1, 0.3125f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_green3.png");
        ingredientSprites[2] = new ParticleEmitter(10, ui, 0, 0, 1.5f, 1.f, 1, 0.1f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red1.png");
        ingredientSprites[3] = new ParticleEmitter(1, ui, 0, 0, .75f, 1.f, 1, 0.375f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red2.png");
        ingredientSprites[4] = new ParticleEmitter(1, ui, 0, 0, .75f, 1.f, 1, 0.25f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_red3.png");
        ingredientSprites[5] = new ParticleEmitter(10, ui, 0, 0, 1.5f, 1.f, 1, 0.1f).setAngleRange(0, 360).setBlendMode(0).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_star1.png");
        ingredientSprites[6] = new ParticleEmitter(1, ui, 0, 0, 1.f, 1.f, 1, 0.125f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();
        ui = new Texture("ui/gacha/craft_pt_Star2.png");
        ingredientSprites[7] = new ParticleEmitter(1, ui, 0, 0, 1.f, 1.f, 1, 1.f).setAngleRange(0, 360).setBlendMode(1).setSpawnArea(screenWidth, false, 0.f).start();
    }
}
