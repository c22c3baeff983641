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
	
	private void buildStatisticsScreen() {
		statisticsList = new Group(0, 0);
		GameState gameState = GameState.getInstance();
		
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
		int x8 = menuButtons[8].getX()-menuButtons[8].getWidth();
		int y8 = menuButtons[8].getY();
		menuLabels[0] = new Label(x8+100, y8+50, "Peringkat", gameState.titleFont, 0xffffffff, 30);
		statisticsList.add(menuLabels[0]);
		statIcons[0] = new Image(iconImages[11], x8+25, y8+20);
		statisticsList.add(statIcons[0]);
		
		menuButtons[9] = new Button2(iconImages[2], null, 384, 90, Alignment.TOPLEFT);
		statisticsList.add(menuButtons[9]);
		int x9 = menuButtons[9].getX();
		int y9 = menuButtons[9].getY();
		menuLabels[1] = new Label(x9+100, y9+50, "Prestasi", gameState.titleFont, 0xffffffff, 30);
		statisticsList.add(menuLabels[1]);
		statIcons[1] = new Image(iconImages[12], x9+25, y9+20);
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
		menuLabels[3] = new Label(25, 325, "Total Penghasilan : " + GameState.getInstance().addThousandSeparators(total), gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[3]);
		
		menuLabels[4] = new Label(25, 368, "Jumlah Resep : " + Recipe.countStarted() + "/" + Recipe.recipeCount, gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[4]);
		
		menuLabels[5] = new Label(25, 411, "Kesempurnaan Resep : " + Recipe.getCompletionPercent() + "%", gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[5]);
		
		// The cooking-attempt count is the same coins value that refreshTrophies uses as trophy
		// progress.
		menuLabels[6] = new Label(25, 454, "Percobaan Memasak : " + coins + "x", gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[6]);
		
		menuLabels[7] = new Label(25, 497, "Total Belanja : " + getOffsetScore() + " kupon", gameState.boldFont, 0, 30);
		statisticsList.add(menuLabels[7]);
		
		menuLabels[8] = new Label(25, 540, "Penghasilan per Menit : " + GameState.getInstance().addThousandSeparators(""+incomePerMinute), gameState.boldFont, 0, 30);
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
	
	
}
