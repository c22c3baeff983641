package com.dratatec.nasigoreng;

import android.widget.TextView;
import java.util.LinkedList;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.analytics.Analytics;
import com.dratatec.sound.SoundManager;
import com.dratatec.engine.graphics.Effect;
import com.dratatec.engine.graphics.EffectTemplate;
import com.dratatec.engine.graphics.Graphics;
import com.dratatec.engine.graphics.ParallelTween;
import com.dratatec.engine.graphics.SequenceTween;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.Tween;
import com.dratatec.engine.graphics.TweenListener;
import com.dratatec.engine.graphics.ui.Button;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.Widget;

public class GameScene extends BaseActivity implements TextView.OnEditorActionListener,
		FacebookCallback<LoginResult>, RewardedVideoAdListener, EventNotifier.Callback {
   public static int textSize;
   public static int sharedCounter;
   private Popup popup;
   private Effect[] effects;
   private EffectTemplate[] effectTemplates;
   private Achievement[] achievementItems;
   private int nextScene;
   private long timestamp;
   private boolean enabled;
   private boolean active;
   private MessagePanel bahanTextField;
   private Button closeButton;
   private Label hargaLabel;
   private Label buahLabel2;
   private ProbabilityLabel[] probabilityLabels;
   private Group extraPanel;
   private Group detailPanel;
   private Label bahanJadiLabel;
   private Label buahLabel;
   private Label counterLabel;
   private Label berasLabel;
   private Image berasIcon;
   private int dishCount;
   private ItemSlot[] itemSlots;
   private Texture bgTile;
   private Button[] stationButtons;
   private Group contentLayer;
   private Group scrollPanel;
   private Group shelfPanel;
   private Group resultPanel;
   private Group animationLayer;
   private Label hintLabel;
   private Image machineImage;
   private Image bannerImage;
   private IngredientTab itemCounter;
   private IngredientTab plus1Text;
   private IngredientTab[] dishViews;
   private Texture[] bannerImages;
   private Texture[] machineTextures;
   private Texture patternTile;
   private int[] stationPrices;
   private Group listPanel;
   private Ingredient[] specialIngredients;
   private String[] ingredientProductIds;
   private int selectedItemIndex;
   private int selectedBoxIndex;
   private String[] boxProductIds;
   private boolean isTutorial;
   private int[] purchaseAmounts;
   private int[] dishCounts;
   private int[] dishTotals;
   private int selectedIndex2;
   private int selectedStation;
   private Texture[] boxImages;
   private Button[] amountButtons;
   private Ingredient[] currentIngredients;
   private int[] cumulativeRates;
   private Ingredient[][] boxIngredients;
   private int[][] boxOffsets;
   private Button prevButton;
   private Button nextButton;
   private int categoryIndex;
   private String[] categoryNames;
   private String[] decodedStrings;
   private boolean locked;
   private Group overlayPanel;
   private Button menuButton;
   /**
    * rawScore starts at the negative of this random base, and the displayed coupon total adds the
    * base back in.
    */
   private int baseScore = GameContext.getInstance().randomRange(100, 200);
   private int animDelay = 50;
   private int rawScore = -baseScore;
   private boolean waitingIngredient = false;
   private LinkedList<Tween> pendingAnims = new LinkedList<>();
   private boolean hasTasks = false;
   private float fadeTimer = 0.0F;
   public RewardedVideoAd rewardedVideoAd;
   private Analytics analytics;
   private TutorialHand playerData;
   private int audioVolume;
   private int bonusScore;
   private int screenWidth;
   private int screenHeight;
   private int phase;
   private Graphics canvas;
   private Ticker hud;
   private Group topBar;
   private Button startButton;
   private Label scoreLabel;
   private Image titleImage;
   private SoundManager soundManager;
   private Label infoLabel;

   // Draws the scene and advances the shopping / cooking state machine by one frame.
   private void render2() {
      if(phase == 0) {
       // The outer loop steps across columns and the inner loop down rows. The extra tile covers
       // any partial remainder.
       for(int y = 0; y < screenWidth / bgTile.getWidth() + 1; ++y) {
          for(int x = 0; x < (screenHeight - topBar.getHeight()) / bgTile.getHeight() + 1; ++x) {
             bgTile.draw(this.canvas, bgTile.getWidth() * y, topBar.getHeight() + bgTile.getHeight() * x);
          }
       }

       // Category -2 is the scrolling list; the list sits 150 below the top bar, relative to the
       // scroll offset.
       if(categoryIndex == -2) {
           // The scroll runs from 0 up to minus the list height plus the visible height less 330.
           int scrollY = GameState.getInstance().physicsScroll(0, topBar.getHeight(), screenWidth, screenHeight - topBar.getHeight(), -listPanel.getHeight() + (screenHeight - topBar.getHeight() - 330), 0);
           scrollPanel.setY(scrollY);
           listPanel.setY(scrollY + (topBar.getHeight() + 150));
           listPanel.draw(this.canvas);
       }
      } else {

         int x;
         int y;

         for(x = 0; x < screenWidth / 256 + 1; ++x) {
            for(y = 0; y < (screenHeight - topBar.getHeight()) / 256 + 3; ++y) {
               // The pattern starts one 256 tile left of and above the origin.
               patternTile.draw(this.canvas, (x - 1) * 256, (y - 1) * 256 + topBar.getHeight());
            }
         }
         
         if(phase >= 3){
            
            for(int i = 0; i < effects.length; ++i) {
               effects[i].draw(this.canvas);
            }
            
         }
      }

      contentLayer.draw(this.canvas);
      if(popup != null && popup.isShowing()) {
         // Dims the whole screen behind the popup at alpha 180.
         this.canvas.fillRect(0, 0, screenWidth, screenHeight, 0, 180);
         // These tag strings must match the ones given to setTag exactly, or the popup is drawn
         // but its buttons do nothing.
         if(popup.hasTag("nentuin jumlah kupon")) {
            for(int i = 0; i < amountButtons.length; ++i) {
               // Pay for the chosen number of coupons and start the round.
               if(!popup.inputBlocked && amountButtons[i].isClicked() && this.bonusScore + this.baseScore >= stationPrices[selectedStation] * purchaseAmounts[i]) {
                  popup.tryClose();
                  // The cost is price times amount, e.g. price 20 and 5 coupons cost 100.
                  // Affordability counts bonusScore plus baseScore, but only bonusScore is
                  // reduced.
                  this.bonusScore -= stationPrices[selectedStation] * purchaseAmounts[i];
                  // rawScore grows by the number of coupons bought, not by the price paid.
                  this.rawScore += purchaseAmounts[i];
                        
                  // Exactly the first three achievements are updated after each purchase.
                  for(int c = 0; c < 3; ++c) {
                     this.achievementItems[c].progress = this.getOffsetScore();
			    		if(this.achievementItems[c].isComplete()) {
			    			PlayGamesManager.getInstance().unlockAchievement(this.achievementItems[c].key);
			    		}
                  }
							       
                  this.analytics.logEvent("Gacha", "Belanja " + this.selectedStation, "" + purchaseAmounts[i], 1L);
                  this.analytics.logEvent("Gacha", "Total Belanja", "nambah " + purchaseAmounts[i], this.getOffsetScore());
                  this.scoreLabel.setText(this.bonusScore + baseScore + "");
                  this.startRound(boxImages[selectedStation], purchaseAmounts[i]);
               }
                    
               // Tapping a probability entry opens the ingredient detail panel.
               for(int k = 0; k < probabilityLabels.length ; k++){
                   if(probabilityLabels[k].isClicked()){
                	      // The detail panel is drawn over the popup, and blocking input keeps the
                	      // coupon buttons from firing under it. Only the close button clears both
                	      // flags.
                	      waitingIngredient = true;
                          popup.inputBlocked = true;
                          bahanJadiLabel.setText("Bahan Baku");
                          berasLabel.setText(currentIngredients[k].getName());
     	             	  berasIcon.setTexture(currentIngredients[k].getIcon());
     	            	  if(currentIngredients[k].isDiscovered()){
     	            		  bahanTextField.setText(currentIngredients[k].getDescription());
     	            	  }else {
     	            		  bahanTextField.setText("???");
     	            	  }
     	            	  
     	            	  // Both numbers are zero-padded to three digits, e.g. index 6 of 120
     	            	  // shows "007/120".
     	            	  counterLabel.setText(String.format("%03d", currentIngredients[k].getIndex() + 1) + "/" + String.format("%03d", Ingredient.totalCount));
     	            	  
     	            	  hargaLabel.hide();
     	            	  buahLabel2.hide();
     	            	  buahLabel.setText(probabilityLabels[k].getAmount() + " buah");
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
            if(popup.isConfirmed()) {
               if(this.trySpend(boxProductIds[this.selectedBoxIndex])) {
                  this.startRound(boxImages[this.selectedBoxIndex], 1);
               }
            }
         } else if(popup.hasTag("beli bahan khusus") && popup.isConfirmed() && this.trySpend(ingredientProductIds[selectedItemIndex])) {
        	 	specialIngredients[selectedItemIndex].increment();
        	 	this.save();
        	 	// The confirmed popup is replaced by an information popup showing the new count.
        	 	popup = Popup.create("INFORMASI", specialIngredients[selectedItemIndex].getName() + " berhasil dibeli, sekarang " + specialIngredients[selectedItemIndex].getName() + " ada " + specialIngredients[selectedItemIndex].getCount() + " buah");
        	 	popup.show();
         }

         popup.draw(this.canvas);
         // The tutorial hand shows only while no BERAS is owned.
         if(this.isTutorial && Ingredient.BERAS.getCount() == 0) {
            this.playerData.setX((this.screenWidth * 3) / 4 - 100);
            this.playerData.setY(popup.getY() + 610);
            this.playerData.draw(this.canvas);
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
            if(this.startButton.isClicked() && (popup == null || !popup.isShowing())) {
               if(!this.isTutorial) {
                  this.nextScene = 0;
               } else if(Ingredient.BERAS.getCount() > 0) {
                  this.nextScene = 0;
               }
            }

            if(this.prevButton.isClicked()) {
               this.setStage(this.categoryIndex - 1);
            } else if(this.nextButton.isClicked()) {
               this.setStage(this.categoryIndex + 1);
            }

            if(this.categoryIndex == -2) {
               if(this.containsAnyKey(this.decodedStrings)) {
                  for(int i = 0; i < this.itemSlots.length; ++i) {
                     this.itemSlots[i].setLabel("N/A");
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
               for(int i = 0; i < stationButtons.length; ++i) {
                  if(stationButtons[i].isVisible() && stationButtons[i].isClicked()) {
                     // Opening the popup needs enough coupons for one unit; each amount button is
                     // checked again with its own multiple.
                     if(this.bonusScore + this.baseScore >= stationPrices[i]) {
                        this.selectedStation = i;
                        // Blank lines leave room in the popup for the probability grid.
                        popup = Popup.create(GameContext.getInstance().getContext().getString(R.string.informasi), String.format(GameContext.getInstance().getContext().getString(R.string.gacha_popup_detail_item),
                        categoryIndex == -1 ? "Stasiun Jasteen" : this.categoryNames[this.categoryIndex], this.boxIngredients[i].length) + "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" , "");
                        Group overlay = new Group(popup.getX(), popup.getY());
                        this.currentIngredients = this.boxIngredients[i];
                        this.probabilityLabels = new ProbabilityLabel[this.currentIngredients.length];
                        this.cumulativeRates = this.boxOffsets[i];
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
           		      	 ProbabilityLabel label = new ProbabilityLabel(this.screenWidth / 2 - 300 + j % 4 * 150 , j / 4 * 200 + 220 , Widget.Alignment.TOPLEFT, String.format("%.1f%%", value / 10F), 16777215, 0, 0.0F, GameState.getInstance().titleFont, 35, currentIngredients[j].getIcon(), currentIngredients[j].getCount(), true);
           		      	 overlay.add(label);
           		      	 this.probabilityLabels[j] = label;
                        }
                            
                        // The tutorial offers only the third amount button.
                        if(!this.isTutorial) {
                           overlay.add(this.amountButtons[0]);
                           overlay.add(this.amountButtons[1]);
                        }

                        overlay.add(this.amountButtons[2]);
                        popup.setContent(overlay);
                        popup.setTag("nentuin jumlah kupon");
                        popup.show();
                     } else {
                        // This shows how many coupons are missing for one unit at this station.
                        popup = Popup.create("Informasi", "Kupon belanjamu kurang " + (stationPrices[i] - (this.bonusScore + this.baseScore)));
                        popup.show();
                     }
                  }
               }
            }

            if(this.isTutorial && Ingredient.BERAS.getCount() == 0) {
               this.playerData.setX(-20);
               this.playerData.setY(this.screenHeight - 350);
               this.playerData.draw(this.canvas);
            }
            break;
         case 2:
            if(touch.isTapped(0, 0, screenWidth, screenHeight)) {
            	phase = 3;
            	
               for(int i = 0; i < this.effects.length; ++i) {
                  this.effects[i] = this.effectTemplates[i].spawn();
                  this.effects[i].setX(machineImage.getX());
                  this.effects[i].setY(machineImage.getY() + topBar.getHeight() + 224);
                  this.effects[i].start();
               }
               
                itemCounter.setVisible(true);
                itemCounter.setY((screenHeight - topBar.getHeight() - 224) / 2);
                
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
               IngredientTab lift = currentIngredients[selectedIndex2].getView();
               // The dish view starts 194 above the top bar and drops to -97 while the counter
               // slides left.
               lift.setY(-topBar.getHeight() - 194);
               lift.setX((screenWidth * 3) / 4 - 72);
               currentIngredients[selectedIndex2].refreshView();
               animationLayer.add(lift);
               Tween moveTween = new ParallelTween(new Tween[]{Tween.moveYTo(lift, -97, 0.21F), Tween.moveXTo(itemCounter, screenWidth / 4, 0.21F).withEasing(9)});
               moveTween.setListener(new TweenListener() {
                  @Override
                public void onFinished(Tween finished) {
                     plus1Text.setX(screenWidth / 4);
                     plus1Text.setY(itemCounter.getY());
                     plus1Text.setVisible(true);
                     plus1Text.setIcon(currentIngredients[selectedIndex2].getIcon());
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
        	 SequenceTween stepTween = new SequenceTween(new Tween[]{Tween.moveXTo(plus1Text, (screenWidth * 3) / 4, 0.21F).withEasing(13), Tween.moveXTo(plus1Text, screenWidth / 4, 0.0F)}, dishCounts[selectedIndex2]);
             stepTween.setListener(new TweenListener() {
                @Override
              public void onFinished(Tween finished) {
                   plus1Text.setVisible(false);
                }
             });
            stepTween.setStepListener(new SequenceTween.StepListener() {
                  int count = 0;

                   @Override
                public void onStep(int index) {
                      // Step index 1 is the snap-back, which ends one flight. Every flight except
                      // the last adds a unit. With a count of 3, the label reads "+2" then "+1"
                      // and two units are added here; the third is added when the whole sequence
                      // finishes.
                      if(index == 1) {
                         this.count++;
                         if(this.count < dishCounts[selectedIndex2]) {
                            itemCounter.setText("+" + (dishCounts[selectedIndex2] - this.count));
                            currentIngredients[selectedIndex2].increment();
                            currentIngredients[selectedIndex2].refreshView();
                         }
                      }
                   }
                });
            
            // With a single unit, the repeating sequence and both of its listeners are dropped.
            // Only the counter slide runs, and the unit is added in the finish listener below.
            if(dishCounts[selectedIndex2] == 1) {
                  plus1Text.setVisible(false);
                  stepTween = new SequenceTween(new Tween[]{Tween.moveXTo(itemCounter, (screenWidth * 3) / 4, 0.21F).withEasing(13)});
               } else {
                  // The nested sequence runs all "+1" flights first, then slides the counter off
                  // to the right.
                  stepTween = new SequenceTween(new Tween[]{stepTween,
                        Tween.moveXTo(itemCounter, (screenWidth * 3) / 4, 0.21F).withEasing(13)});
               }

               stepTween.setListener(new TweenListener() {
                  @Override
                public void onFinished(Tween done) {
                     itemCounter.setVisible(false);
                     itemCounter.setX(screenWidth / 2);
                     // This adds the final unit of the dish, the one the step listener leaves out.
                     currentIngredients[selectedIndex2].increment();
                     currentIngredients[selectedIndex2].refreshView();
                     Tween lift = Tween.moveXTo(currentIngredients[selectedIndex2].getView(), screenWidth / 2 - 72, 0.21F);
                     lift.setListener(new TweenListener() {
                        @Override
                      public void onFinished(Tween finished) {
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
                  Tween dropTween = Tween.moveYTo(currentIngredients[selectedIndex2].getView(), -topBar.getHeight() - 224 - 194, 0.21F).withEasing(14);
                  dropTween.setListener(new TweenListener() {
                    @Override
                  public void onFinished(Tween finished) {
                        animationLayer.remove(currentIngredients[selectedIndex2].getView());
                        // dishCount is the number of dishes still to reveal. When it reaches zero,
                        // the music fades and the results state begins.
                        --dishCount;
                        if(dishCount == 0) {
                           soundManager.playMusicFadeIn(1, audioVolume / 10.0F);
                           soundManager.fadeMusic(3, 0.0F, true);
                           setState(8);
                        } else {
                        	phase = 3;
                        	
                           for(int k = 0; k < effects.length; ++k) {
                              effects[k] = effectTemplates[k].spawn();
                              effects[k].setX(machineImage.getX());
                              effects[k].setY(machineImage.getY() + topBar.getHeight() + 224);
                              effects[k].start();
                           }
                           
                           ++selectedIndex2;

                           // Skip dishes that were not won this round.
                           while(selectedIndex2 < dishCounts.length && dishCounts[selectedIndex2] == 0) {
                              ++selectedIndex2;
                           }

                           itemCounter.setIcon(currentIngredients[selectedIndex2].getIcon());
                           itemCounter.setText("+" + dishCounts[selectedIndex2]);
                           itemCounter.setVisible(true);
                           itemCounter.setY((screenHeight - topBar.getHeight() - 224) / 2);
                           
                           if(selectedIndex2 < currentIngredients.length) {
                              Texture icon = currentIngredients[selectedIndex2].getIcon();
                              itemCounter.setIcon(icon);
                              itemCounter.setText("+" + dishCounts[selectedIndex2]);
                              itemCounter.setVisible(true);
                              itemCounter.setY((screenHeight - topBar.getHeight() - 224) / 2);
                              // The banner is animated out only when it is still visible.
                              if(bannerImage.isVisible()) {
                                 animateItemsOut();
                              }

                              setState(3);
                           } else {
                              soundManager.playMusicFadeIn(1, audioVolume / 10.0F);
                              soundManager.fadeMusic(3, 0.0F, true);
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
                      IngredientTab dish = new IngredientTab(0, 0, Widget.Alignment.TOP, textSize, "+3", 16777215, 0, 0.0F, GameState.getInstance().titleFont, 35, Ingredient.NASI.getIcon());
                      dish.setIcon(currentIngredients[j].getIcon());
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
                   animationLayer.add(view);
                   Tween.moveYTo(view, offsetY, 0.5F).start();
                }

                // Every count is overwritten with dishTotals, so the increments made during the
                // animation only change what is shown meanwhile.
                for(int k = 0; k < currentIngredients.length; ++k) {
                   currentIngredients[k].setCount(dishTotals[k]);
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
           Tween transition = new SequenceTween(new Tween[]{
              new ParallelTween(new Tween[]{Tween.moveYTo(scrollPanel, 0, 0.5F), Tween.moveYTo(shelfPanel, 0, 0.5F), Tween.moveYTo(resultPanel, screenHeight, 0.5F)})
           });
           transition.setListener(new TweenListener() {
              @Override
            public void onFinished(Tween finished) {
                 // Once the panels are back, the machine and banner are reset, the result panel is
                 // hidden and moved back to 224, and the game is saved.
                 machineImage.setTexture(machineTextures[0]);
                 bannerImage.setX(screenWidth / 2);
                 bannerImage.setY((screenHeight - topBar.getHeight() - 224) / 2 - 52);
                 bannerImage.setTexture(bannerImages[0]);
                 bannerImage.setVisible(false);
                 resultPanel.setVisible(false);
                 resultPanel.setY(224);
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
                    animationLayer.remove(view);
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
      topBar.draw(this.canvas);
      hud.draw(this.canvas);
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
         itemCounter.setScale(1.0F, 0.0F);
         itemCounter.setOpacity(1.0F, 0.0F);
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
}
