package com.dratatec.nasigoreng;

import android.widget.TextView;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.analytics.Analytics;
import com.dratatec.engine.graphics.ParticleEffect;
import com.dratatec.engine.graphics.ParticleEmitter;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.Tween.Easing;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.Widget.Alignment;
import java.util.LinkedList;

/**
 * The shop screen. It builds four ingredient categories, each with a row of boxes and three buy
 * buttons.
 */
public class GameScreen extends BaseActivity implements TextView.OnEditorActionListener, FacebookCallback<LoginResult>, com.google.android.gms.ads.reward.RewardedVideoAdListener, BackHandler.Callback {
	//region properties

    private Texture bgImage;
    private boolean isTutorial;
    private Group chefSprite, headerLayer, contentLayer, footerLayer, bannerSprite, boxLayer, backgroundLayer;
    private Group detailPanel;

    private Label titleLabel, categoryLabel, counterLabel, berasLabel, buahLabel, buahLabel2, bahanJadiLabel, hargaLabel, detailTagLabel;
    private MessagePanel bahanTextField;

    private Button2 closeButton;
    private Group headerBar2;
    private Button2 buyButtons[];
    private Button2 nextButton;
    private Button2 prevButton;

    private int boxPrices[];
    private int categoryIndex;
    /**
     * The row lengths (5, 5, 3, 3) match the number of box lists per category in itemsByCategory,
     * so the two tables must change together.
     */
    private int categoryMaxCounts[][] = {{1, 1, 1, 1, 2}, {1, 1, 1, 1, 2}, {1, 1, 1}, {2, 2, 2}};
    private String categoryNames[];

    private int boxCounts[];
    private Image backButton, categoryIcons[], bgBox, centerBox, berasIcon;
    private Texture bannerImages[], boxImages[];
    private Texture boxButtons2[];
    private Image cardSlot, bannerSprite2;
    private Ingredient itemsByCategory[][][];
    private Ingredient defaultItems[][];
    private int defaultPrices[][];
    private Ingredient boxIngredients[][];
    private int boxOffsets[][];

    private ParticleEffect cardViews[];
    private Label hintLabel;
    private ParticleEmitter cardFactories[];

    private boolean pendingClose, adShown;
    private int phase, screenWidth, screenHeight, currentScene = 0;
    private IngredientTab floorLayer, plus1Text;
    private Button2[] boxButtons;
    private LinkedList<Texture> disposables;
    private Analytics analytics;

	/**
	 * Static, so every IngredientTab built here uses the same value.
	 */
	public static int textSize;

	//endregion

	//region controller
    private void buildScreen() {
		decodeStrings();
        // Shared textures such as btnTemp, koinTemp and greenBtn are referenced by several widgets
        // and are kept in this list.
        disposables = new LinkedList<>();

        // Indexed as [category][box][ingredient]. Boxes per category are 5, 5, 3 and 3, the same
        // as the categoryMaxCounts row lengths.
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

        // boxCounts aliases the row of categoryMaxCounts rather than copying it. The box button
        // loop reads boxCounts[0] through boxCounts[4], so the selected row needs at least five
        // entries; only rows 0 and 1 have five.
        boxCounts = categoryMaxCounts[categoryIndex];
        boxPrices = new int[]{1, 5, 10};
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
        boxOffsets = offsetTable[categoryIndex];
        buyButtons = new Button2[3];
        Texture btnTemp = new Texture("ui/button/ui_btnBesarBgt.png");
        Texture koinTemp = new Texture("ui/gacha/ic_kupon.png");
        disposables.add(btnTemp);
        disposables.add(koinTemp);
		
        // The buttons sit near a quarter, half and three-quarters of the width, nudged by -50, -10
        // and +30. With w = 720 that is 130, 350, 570. Their labels come from boxPrices, giving
        // "x1", "x5" and "x10".
        buyButtons[0] = new ActionButton(btnTemp, null, (screenWidth / 4) - 50, 650, Alignment.TOP,
                "x" + boxPrices[0], 0xFFFFFF, 0, 0f,
                GameState.getInstance().titleFont, 35);
        buyButtons[1] = new ActionButton(btnTemp, null, (screenWidth / 2) - 10, 650, Alignment.TOP,
                "x" + boxPrices[1], 0xFFFFFF, 0, 0f,
                GameState.getInstance().titleFont, 35);
        buyButtons[2] = new ActionButton(btnTemp, null, (screenWidth * 3 / 4) + 30, 650, Alignment.TOP,
                "x" + boxPrices[2], 0xFFFFFF, 0, 0f,
                GameState.getInstance().titleFont, 35);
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
				GameState.getInstance().titleFont, 0, 50);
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
					"" + boxCounts[i], 0xFFFFFF, 0, 0f,
					GameState.getInstance().titleFont, 35, new Texture(boxImgNames[i]), koinTemp);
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

        // floorLayer ("+3") and plus1Text ("+1") share one centre and both start hidden.
        floorLayer = new IngredientTab(screenWidth / 2, (screenHeight - headerBar2.getHeight() - 224) / 2, Alignment.CENTER, textSize,
				"+3", 0xFFFFFF, 0, 0f,
				GameState.getInstance().titleFont, 35, Ingredient.NASI.getIcon());
        floorLayer.hide();
        plus1Text = new IngredientTab(screenWidth / 2, (screenHeight - headerBar2.getHeight() - 224) / 2, Alignment.CENTER, textSize,
				"+1", 0xFFFFFF, 0, 0f,
				GameState.getInstance().titleFont, 35, Ingredient.NASI.getIcon());
        plus1Text.hide();
        bannerSprite.add(plus1Text);
        bannerSprite.add(floorLayer);

        chefSprite.add(bannerSprite);

        boxImages = new Texture[2];
        boxImages[0] = new Texture("dus/dus_base.png");
        boxImages[1] = new Texture("dus/dus_base_shadow.png");

        temp = new Image(boxImages[0], screenWidth / 2, (screenHeight - headerBar2.getHeight() - 224) / 2);
        temp.setAlignment(Alignment.CENTER);
        cardSlot = temp;
        bannerSprite.add(temp);


        boxButtons2 = new Texture[5];
        boxButtons2[0] = new Texture("dus/dus_A.png");
        boxButtons2[1] = new Texture("dus/dus_B.png");
        boxButtons2[2] = new Texture("dus/dus_C.png");
        boxButtons2[3] = new Texture("dus/dus_D.png");
        boxButtons2[4] = new Texture("dus/dus_E.png");

        // The box sprite is drawn 60 pixels left of cardSlot's centre.
        temp = new Image(boxButtons2[0], screenWidth / 2 - 60, (screenHeight - headerBar2.getHeight() - 224) / 2);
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
				GameState.getInstance().boldFont, 0xFFFFFF, 35);
		hintLabel.setAlignment(Alignment.CENTER);
		chefSprite.add(hintLabel);

		// Indices 0–2 are the opening frames and 3 is the bounce frame. The image starts inactive.
		bannerImages = new Texture[4];
		bannerImages[0] = new Texture("dus/dus_buka1.png");
        bannerImages[1] = new Texture("dus/dus_buka2.png"); // buka
        bannerImages[2] = new Texture("dus/dus_buka3.png");
        bannerImages[3] = new Texture("dus/dus_bounce.png");

        bannerSprite2 = new Image(bannerImages[0], (screenWidth / 2) , (screenHeight - headerBar2.getHeight() - 224) / 2 - 52);
        bannerSprite2.setAlignment(Alignment.BOTTOM);
        bannerSprite.add(bannerSprite2);
        bannerSprite2.setActive(false);



        // Emitter i uses cards[i], so both arrays and the texture list must stay at 8 entries.
        // Emitters 2, 6 and 7 use layer 1; the rest use layer 0.
        cardFactories = new ParticleEmitter[8];
        cardViews = new ParticleEffect[8];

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

        cardFactories[0] = new ParticleEmitter(1, cards[0], 0, 0, 0.375f, 1f, 1, 0.875f).setAngleRange(45, 135).setLayer(0)
                .setEmitArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        cardFactories[1] = new ParticleEmitter(1, cards[1], 0, 0, 0.375f, 1f, 1, 0.625f).setAngleRange(45, 135).setLayer(0)
                .setEmitArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        cardFactories[2] = new ParticleEmitter(10, cards[2], 0, 0, 0.5f, 1f, 1, 0.1f).setAngleRange(45, 135).setLayer(1)
                .setEmitArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        cardFactories[3] = new ParticleEmitter(1, cards[3], 0, 0, 0.25f, 1f, 1, 0.75f).setAngleRange(45, 135).setLayer(0)
                .setEmitArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        cardFactories[4] = new ParticleEmitter(1, cards[4], 0, 0, 0.25f, 1f, 1, 0.5f).setAngleRange(45, 135).setLayer(0)
                .setEmitArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        cardFactories[5] = new ParticleEmitter(10, cards[5], 0, 0, 0.5f, 1f, 1, 0.1f).setAngleRange(45, 135).setLayer(0)
                .setEmitArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        cardFactories[6] = new ParticleEmitter(1, cards[6], 0, 0, 0.375f, 1f, 1, 0.125f).setAngleRange(45, 135).setLayer(1).setEmitArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});
        cardFactories[7] = new ParticleEmitter(1, cards[7], 0, 0, 0.375f, 1f, 1, 1.0f).setAngleRange(45, 135).setLayer(1).setEmitArea(screenWidth, false, 0.000f).setGravity(2000f).setScaleCurve(new float[]{0, 1}, new float[]{.5f, 1}, new Easing[]{Easing.SEMAKIN_LAMBAT, Easing.SEMAKIN_CEPAT});

        Texture texTemp = new Texture("ui/crafting/bukucrafting.png");
        disposables.add(texTemp);

        detailPanel = new Group(0, screenHeight / 2 - 340);
        Image dDetail = new Image(texTemp, 18, 95);
        detailPanel.add(dDetail);
        // The right page reuses the left page's texture with setTransform(-1f, 0f).
        dDetail = new Image(texTemp, 754, 95);
        detailPanel.add(dDetail);
        dDetail.setTransform(-1f, 0f);
        categoryLabel = new Label(210, 152, "Kamus Dapur", GameState.getInstance().titleFont, 0, 40);
        categoryLabel.setAlignment(Alignment.TOP);
        detailPanel.add(categoryLabel);
        counterLabel = new Label(557, 152, "xxx/999", GameState.getInstance().titleFont, 0, 45);
        counterLabel.setAlignment(Alignment.TOP);
        detailPanel.add(counterLabel);
        berasLabel = new Label(210, 227, "Beras", GameState.getInstance().boldFont, 0, 35);
        berasLabel.setAlignment(Alignment.TOP);
        detailPanel.add(berasLabel);
        berasIcon = new Image(Ingredient.BERAS.getIcon(), 210, 304);
        berasIcon.setAlignment(Alignment.CENTER);
        detailPanel.add(berasIcon);
        Label dLabel = new Label(200, 404, "Jenis  : ", GameState.getInstance().boldFont, 0, 35);
        dLabel.setAlignment(Alignment.TOPRIGHT);
        detailPanel.add(dLabel);
        // detailTagLabel and hargaLabel share the same position, as do buahLabel and buahLabel2.
        dLabel = new Label(200, 444, "Stok   : ", GameState.getInstance().boldFont, 0, 35);
        dLabel.setAlignment(Alignment.TOPRIGHT);
        detailPanel.add(dLabel);
        detailTagLabel = dLabel;
        dLabel = new Label(200, 444, "Harga  : ", GameState.getInstance().boldFont, 0, 35);
        dLabel.setAlignment(Alignment.TOPRIGHT);
        detailPanel.add(dLabel);
        hargaLabel = dLabel;
        bahanJadiLabel = new Label(200, 404, "Bahan Jadi", GameState.getInstance().boldFont, 0, 35);
        detailPanel.add(bahanJadiLabel);
        buahLabel = new Label(200, 444, "xxxxx buah", GameState.getInstance().boldFont, 0, 35);
        detailPanel.add(buahLabel);
        buahLabel2 = new Label(200, 444, "xxxxx buah", GameState.getInstance().boldFont, 0, 35);
        detailPanel.add(buahLabel2);
        bahanTextField = new MessagePanel(413, 227, "default text", 35, GameState.getInstance().boldFont, 290, 0);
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
        backButton = new Image(texTemp,screenWidth / 2 , (screenHeight - headerBar2.getHeight())/2 - 100);
        backButton.setAlignment(Alignment.CENTER);
        backButton.hide();
        contentLayer.add(backButton);

        // adShown takes precedence, and pendingClose is then left set. Each flag is cleared so
        // that a later rebuild does not repeat the same stage change.
        if (adShown) {
            setStage(-2);
            adShown = false;
        }
        else if (pendingClose) {
            pendingClose = false;
            setStage(-1);
        }
    }
}
