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

	private boolean processTaskQueue() {
		// The count is read once, so only animations queued before this call are drained. Any that
		// are appended meanwhile stay for the next call.
		int numOfTasks = this.pendingAnims.size();
		// Returns whether the queue held anything on entry, not whether anything was still
		// running.
		this.hasTasks = (numOfTasks > 0);

		for (int i = 0; i < numOfTasks; ++i) {
			Animation first = this.pendingAnims.getFirst();

			// Entries that have stopped are dropped without calling finish().
			if (first.state == Animation.State.RUNNING) {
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
		LinkedList<Animation> tasks = this.pendingAnims;
		Iterator<Animation> iter = tasks.iterator();

		while (iter.hasNext()) {
			iter.next();
			iter.remove();
		}

		this.hasTasks = false;
	}

	private void animateItemsOut() {
		hintLabel.setText(this.dishCounts[this.selectedIndex2] + "x "
				+ this.currentIngredients[this.selectedIndex2].getName());
		// Jump height derived from the free space below the header
		final int offset = (this.screenHeight - this.headerBar2.getHeight() - 224) / 2 + 50;
		ParallelAnimation squash = new ParallelAnimation(new Animation[] {
				Animation.moveToY(this.bannerSprite2, this.bannerSprite2.getY() - 22, 0.125f),
				Animation.moveToY(this.centerBox, this.centerBox.getY() - 22, 0.125f),
				Animation.moveToY(this.cardSlot, this.cardSlot.getY() - 22, 0.125f),
				Animation.scaleX(this.bgBox, 0.91f, 0.125f, this.bgBox.getWidth() / 2),
				Animation.scaleY(this.bgBox, 0.91f, 0.125f, this.bgBox.getHeight() / 2),
				Animation.scaleX(this.floorLayer, 0.52f, 0.125f, this.floorLayer.getWidth() / 2),
				Animation.moveToY(this.floorLayer, this.floorLayer.getY() - offset * 3 / 10, 0.125f) });
		squash.setListener(new AnimationListener() {
			@Override
			public void onFinish(Animation baseAnimation) {
				bannerSprite2.setTexture(bannerImages[3]);
				cardSlot.setTexture(boxImages[1]);
				ParallelAnimation release = new ParallelAnimation(new Animation[] {
						Animation.moveToY(bannerSprite2, bannerSprite2.getY() + 22, 0.167f),
						Animation.moveToY(centerBox, centerBox.getY() + 22, 0.167f),
						Animation.moveToY(cardSlot, cardSlot.getY() + 22, 0.167f),
						Animation.scaleX(bgBox, 1.0f, 0.167f, bgBox.getWidth() / 2),
						Animation.scaleY(bgBox, 1.0f, 0.167f, bgBox.getHeight() / 2) });
				release.setListener(new AnimationListener() {
					@Override
					public void onFinish(Animation baseAnimation) {
						bannerSprite2.setTexture(bannerImages[2]);
					}
				});
				// Release and toss run at the same time. Only toss reaches setState(4), so the
				// state changes after the longer chain ends.
				release.start();
				pendingAnims.add(release);
				// Every step's target is computed from floorLayer's Y at the moment the squash
				// ends, not after the step before. The second step lands 7/10 of offset above that
				// point, not 3/10 + 7/10.
				SequenceAnimation toss = new SequenceAnimation(new Animation[] {
						new ParallelAnimation(new Animation[] {
								Animation.scaleX(floorLayer, 1.0f, 0.125f, floorLayer.getWidth() / 2),
								Animation.moveToY(floorLayer, floorLayer.getY() - offset * 3 / 10, 0.125f) }),
						new ParallelAnimation(new Animation[] {
								Animation.scaleX(floorLayer, 0.38f, 0.167f, floorLayer.getWidth() / 2),
								Animation.moveToY(floorLayer, floorLayer.getY() - offset * 7 / 10, 0.167f) }),
						new ParallelAnimation(new Animation[] {
								Animation.scaleX(floorLayer, 1.0f, 0.167f, floorLayer.getWidth() / 2),
								Animation.moveToY(floorLayer, 30, 0.167f) }),
						new ParallelAnimation(new Animation[] {
								Animation.moveToY(floorLayer, 0, 0.125f) }) });
				toss.setListener(new AnimationListener() {
					@Override
					public void onFinish(Animation baseAnimation) {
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
		bannerSprite2.setVisible(true);
		floorLayer.setVisible(true);
		hintLabel.setText(this.dishCounts[this.selectedIndex2] + "x "
				+ this.currentIngredients[this.selectedIndex2].getName());
		final int offset = (this.screenHeight - this.headerBar2.getHeight() - 224) / 2 + 50;
		ParallelAnimation squash = new ParallelAnimation(new Animation[] {
				Animation.moveToY(this.bannerSprite2, this.bannerSprite2.getY() - 15, 0.125f),
				Animation.moveToY(this.centerBox, this.centerBox.getY() - 15, 0.125f),
				Animation.moveToY(this.cardSlot, this.cardSlot.getY() - 15, 0.125f),
				Animation.scaleX(this.floorLayer, 0.52f, 0.125f, this.floorLayer.getWidth() / 2),
				Animation.moveToY(this.floorLayer, this.floorLayer.getY() - offset * 3 / 10, 0.125f).setDelay(10) });
		squash.setListener(new AnimationListener() {
			@Override
			public void onFinish(Animation baseAnimation) {
				bannerSprite2.setTexture(bannerImages[1]);
				bannerSprite2.setY(bannerSprite2.getY());
				bannerSprite2.setX(bannerSprite2.getX() - 10);
				ParallelAnimation lift = new ParallelAnimation(new Animation[] {
						Animation.moveToY(bannerSprite2, bannerSprite2.getY() - 11, 0.125f),
						Animation.moveToY(centerBox, centerBox.getY() - 11, 0.125f),
						Animation.moveToY(cardSlot, cardSlot.getY() - 11, 0.125f),
						Animation.scaleX(bgBox, 0.91f, 0.125f, bgBox.getWidth() / 2),
						Animation.scaleY(bgBox, 0.91f, 0.125f, bgBox.getHeight() / 2),
						Animation.scaleX(floorLayer, 1.0f, 0.125f, floorLayer.getWidth() / 2),
						Animation.moveToY(floorLayer, floorLayer.getY() - offset * 3 / 10, 0.125f) });
				lift.setListener(new AnimationListener() {
					@Override
					public void onFinish(Animation baseAnimation) {
						bannerSprite2.setTexture(bannerImages[2]);
						// Snaps the banner onto the card slot's Y before the release move, so it
						// starts from the slot and not from where the lift left it.
						bannerSprite2.setY(cardSlot.getY());
						cardSlot.setTexture(boxImages[1]);
						ParallelAnimation release = new ParallelAnimation(new Animation[] {
								Animation.moveToY(bannerSprite2, bannerSprite2.getY() + 26, 0.167f),
								Animation.moveToY(centerBox, centerBox.getY() + 26, 0.167f),
								Animation.moveToY(cardSlot, cardSlot.getY() + 26, 0.167f),
								Animation.scaleX(bgBox, 1.0f, 0.167f, bgBox.getWidth() / 2),
								Animation.scaleY(bgBox, 1.0f, 0.167f, bgBox.getHeight() / 2),
								Animation.scaleX(floorLayer, 0.38f, 0.167f, floorLayer.getWidth() / 2),
								Animation.moveToY(floorLayer, floorLayer.getY() - offset * 4 / 10, 0.167f) });
						release.setListener(new AnimationListener() {
							@Override
							public void onFinish(Animation baseAnimation) {
								SequenceAnimation toss = new SequenceAnimation(new Animation[] {
										new ParallelAnimation(new Animation[] {
												Animation.scaleX(floorLayer, 1.0f, 0.167f, floorLayer.getWidth() / 2),
												Animation.moveToY(floorLayer, 30, 0.167f) }),
										new ParallelAnimation(new Animation[] {
												Animation.moveToY(floorLayer, 0, 0.125f) }) });
								toss.setListener(new AnimationListener() {
									@Override
									public void onFinish(Animation baseAnimation) {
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
}
