package com.dratatec.nasigoreng;
import android.util.Log;
import android.widget.TextView;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.graphics.Animation;
import com.dratatec.engine.graphics.AnimationListener;
import com.dratatec.engine.graphics.ParallelAnimation;
import com.dratatec.engine.graphics.SequenceAnimation;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.Widget.Alignment;
import com.dratatec.sound.SoundManager;
import java.util.Iterator;
import java.util.LinkedList;

public class GameScene extends BaseActivity
        implements TextView.OnEditorActionListener, FacebookCallback<LoginResult>,
        com.google.android.gms.ads.reward.RewardedVideoAdListener, PlatformHelper.Callback {
	
	private int screenWidth;
	private int screenHeight;
	
	private long startTime;
	private LinkedList<Animation> pendingAnims = new LinkedList<>();
	private boolean hasTasks = false;
	private boolean paused;
	private Group backgroundSprite;
	private Group hudLayer;
	private Image cursorLayer;
	private Group headerBar2;
	private Image cardSlot;
	private Image centerBox;
	private Image bgBox;
	private Image bannerSprite2;
	private BouncingSprite floorLayer;
	private Texture[] bannerImages;
	private Texture[] boxImages;
	private Label analyticsLog;
	private ThreeStateButton[] categoryTabs;
	private ScoreRow[] charSprites;
	private Group decorLayer;
	private SoundManager soundPlayer;
	private Button2[] arrowButtons;
	private Label hintLabel;
	private Group bottomBar2;
	private Label[] markerLabels;
	private Button2 closeButton2;
	private int nextScene;
	private boolean isOffline;
	private boolean adFree;
	private int hoverIndex;
	private Button2[] houseTouches;
	private int columnIndex;
	private int[] dishCounts;
	private int selectedIndex;
	private int selectedIndex2;
	private Ingredient[] currentIngredients;
	private int pageIndex2;
	private int scrollOffset2;
	private Group counterPanel;
	private Image dropZone;
	private LinkedList<Notice>[] ingredientQueues;
	private int indexFromEnd;
	private boolean hasSelection;
	private int selectedCategory;
	private int[] pageLimits;
	private IngredientTab2[] decorItems;
	private Group buildButton, houseButtons[];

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
		bottomBar2 = new Group(0, screenHeight);
		Image bpanel = new Image(
				"ui/dekor/bgBawahDekor.png", 0, 72);
		bottomBar2.add(bpanel);

		for (int i = 0; i < this.categoryTabs.length; ++i) {
			this.decorLayer.add(this.categoryTabs[i]);
		}

		bottomBar2.add(this.decorLayer);
		this.arrowButtons = new Button2[2];
		this.arrowButtons[0] = new Button2(new Texture(
				"ui/dekor/dkr_btn_green.png"), null, 5, 240,
				Alignment.TOPLEFT);
		this.arrowButtons[0].setIcon(new Texture(
				"ui/dekor/dkr_bic_prev.png"));
		bottomBar2.add(this.arrowButtons[0]);
		this.arrowButtons[1] = new Button2(new Texture(
				"ui/dekor/dkr_btn_green.png"), null,
				this.screenWidth - 5, 240, Alignment.TOPRIGHT);
		this.arrowButtons[1].setIcon(new Texture(
				"ui/dekor/dkr_bic_next.png"));
		bottomBar2.add(this.arrowButtons[1]);
		// One view per slot on a page of 8.
		this.decorItems = new IngredientTab2[8];

		this.counterPanel = new Group(0, 0);
		this.buildButton = new Group(-406,
				this.headerBar2.getHeight() + 130);
		Image buildbuttonBg = new Image(
				"ui/button/dkr_labelTitle.png", 0, 0);
		this.buildButton.add(buildbuttonBg);
		Label buildLabel = new Label(348 + 8, 45, "Mode Dekorasi",
				Session.getInstance().font, 0, 40);
		buildLabel.setAlignment(Alignment.TOPRIGHT);
		this.buildButton.add(buildLabel);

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
					* Notice.HEIGHT - 34);
			Button2 btn = new Button2(markerMap,
					null, 0, 0, Alignment.TOPLEFT);
			btn.setAlignment(Alignment.BOTTOM);
			this.houseTouches[i] = btn;
			this.houseButtons[i].add(btn);
			this.markerLabels[i] = new Label(0, -31, "Tersedia",
					Session.getInstance().font, 0xFFFFFF, 30);
			this.markerLabels[i].setAlignment(Alignment.TOP);
			this.houseButtons[i].add(this.markerLabels[i]);
		}

		this.dropZone = new Image(
				"ui/dekor/dkr_marker_home.png", 0, 0);
		this.counterPanel.add(this.houseButtons[0]);
		this.counterPanel.add(this.houseButtons[1]);
		this.counterPanel.add(this.houseButtons[2]);
		this.counterPanel.add(this.buildButton);
		this.counterPanel.add(bottomBar2);
	}

	private void showItemPage(boolean queueAtTop, int pickGender, int page) {
		Notice currentCounter = this.ingredientQueues[this.selectedCategory]
				.get(this.ingredientQueues[this.selectedCategory].size() - 1
						- this.indexFromEnd);
		// The NONE entry is only offered when the column already has an item applied.
		if (currentCounter.getAppliedItem(pickGender) == null) {
			queueAtTop = false;
		}

		pageIndex2 = page;
		columnIndex = pickGender;
		hasSelection = queueAtTop;

		// Views from the previous page are detached and disposed first. Slots this page does not
		// fill stay null.
		for (int i = 0; i < this.decorItems.length; ++i) {
			if (this.decorItems[i] != null) {
				bottomBar2.remove(this.decorItems[i]);
				this.decorItems[i].dispose();
				this.decorItems[i] = null;
			}
		}

		HouseItem[] items = HouseItem.filterItems(pickGender, this.selectedCategory);
		int extra = (queueAtTop ? 1 : 0);
		int total = extra + items.length;
		this.arrowButtons[0].setVisible(this.pageIndex2 > 0);
		// Example: 8 items plus the NONE entry make total 9, giving lastPage 1. With total 0, (0 -
		// 1) / 8 truncates to 0, so the next arrow stays hidden.
		final int lastPage = (total - 1) / 8;
		this.arrowButtons[1].setVisible(this.pageIndex2 < lastPage);

		if (queueAtTop) {
			// The NONE entry takes the first slot, shifting the items by one
			if (this.pageIndex2 == 0) {
				this.decorItems[0] = HouseItem.NONE.createView(84, 107, false);
				bottomBar2.add(this.decorItems[0]);

				for (int slot = 1; slot < items.length + 1 && slot < 8; ++slot) {
					// Eight slots per page in 4 columns and 2 rows. Slot 5 sits at x = 1 * 150 +
					// 84 = 234, y = 1 * 204 + 107 = 311.
					this.decorItems[slot] = items[slot - 1].createView(slot % 4 * 150 + 84, slot / 4 * 204 + 107,
							currentCounter.isApplied(pickGender,
									items[slot - 1].getId(),
									items[slot - 1].getVariant()));
					bottomBar2.add(this.decorItems[slot]);
				}
			} else {
				// On later pages, index - 1 skips the NONE entry. Page 1 shows items[7] through
				// items[14].
				for (int index = this.pageIndex2 * 8, slot = 0; index < items.length + 1
						&& slot < 8; ++slot, ++index) {
					this.decorItems[slot] = items[index - 1].createView(slot % 4 * 150 + 84, slot / 4 * 204 + 107,
							currentCounter.isApplied(pickGender,
									items[index - 1].getId(),
									items[index - 1].getVariant()));
					bottomBar2.add(this.decorItems[slot]);
				}
			}
		} else {
			for (int slot = 0, index = this.pageIndex2 * 8; index < Math.min(items.length, (this.pageIndex2 + 1) * 8); slot++, index++) {
				this.decorItems[slot] = items[index].createView(slot % 4 * 150 + 84, slot / 4 * 204 + 107,
						currentCounter.isApplied(pickGender,
								items[index].getId(),
								items[index].getVariant()));
				bottomBar2.add(this.decorItems[slot]);
				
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
				// indexFromEnd * Notice.HEIGHT) = indexFromEnd * Notice.HEIGHT - 350.
				this.scrollOffset2 = this.headerBar2.getHeight()
						+ (this.screenHeight - this.headerBar2.getHeight() - 520) / 2
						- 364
						- (screenHeight - 500 - 364 - this.indexFromEnd
								* Notice.HEIGHT);
				this.updateTabStates();
				this.hoverIndex = -1;
				this.houseButtons[0].hide();
				this.houseButtons[1].hide();
				this.houseButtons[2].hide();
				// bottomBar2 starts at y = screenHeight, off the bottom edge, and slides up 522 px
				// here.
				Animation.moveToY(this.bottomBar2, this.screenHeight - 522,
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
}
