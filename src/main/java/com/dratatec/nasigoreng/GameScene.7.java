package com.dratatec.nasigoreng;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.DelayedCall;
import com.dratatec.engine.DelayedCallback;
import com.dratatec.engine.GameActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.analytics.Analytics;
import com.dratatec.sound.SoundManager;
import com.dratatec.engine.graphics.Graphics;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.Tween;
import com.dratatec.engine.graphics.TweenSequence;
import com.dratatec.engine.graphics.Viewport;
import com.dratatec.engine.graphics.ui.ActionButton;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.MessagePanel;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.json.JSONObject;

/**
 * Main game scene. render() runs once per frame: it scrolls, draws the layers back to front,
 * updates customers, then handles input for whichever popup, overlay or phase is active.
 */
public class GameScene extends BaseActivity implements TextView.OnEditorActionListener, FacebookCallback<LoginResult>, RewardedVideoAdListener, BillingManager.Callback
{
    public static int textSize;
    public static int bonusPoints;
    private PopupDialog popup;
    private ContentPanel chatBox;
    private int fadeAlpha;
    private boolean saveRequested;
    private Button2 cloudLoadButton;
    private Button2 cloudSaveButton;
    private Button2 autoSaveButton;
    private int autoSaveMode;
    private Objective[] achievementItems;
    private Group achievementList;
    private AchievementBox[] achievementButtons;
    private Button2[] menuButtons;
    private Label[] menuLabels;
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
    private Group hudLayer;
    private LeaderboardRow[] charSprites;
    private LoginResult loginResult;
    private ActionButton shareButton;
    private boolean newspaperOpen;
    private int scrollOffset;
    private Group newsGroup;
    private Thread loadingThread;
    private boolean hasNewsError;
    private int prizeIndex;
    private Texture groundLayer;
    private Texture fenceLayer;
    private Texture backgroundLayer2;
    private Texture rightWallImage;
    private Texture backgroundImage;
    private Texture skyLayer;
    private int[] randomOffsets;
    private int tileMode;
    private boolean showTutorialOverlay;
    private boolean pendingClose;
    private Button2 nameOkButton;
    private String playerName;
    private Label emailView;
    private String[] tutorialTexts;
    private int[] tutorialMarkers;
    private int[] tutorialExpressions;
    private int tutorialIndex;
    private boolean isMale;
    private Button2 maleButton;
    private Button2 femaleButton;
    private boolean isTutorial;
    private Group bottomBar2;
    private IngredientTab2[] decorItems;
    private int hoverIndex;
    private int targetScrollY;
    private Group counterPanel;
    private Group buildButton;
    private Group[] houseButtons;
    private Image dropZone;
    private int indexFromEnd;
    private int selectedCategory;
    private int pendingDecorIndex;
    private int pendingHouseIndex;
    private boolean isCredit;
    private Group backgroundSprite;
    private Button2[] ingredients;
    private Button2 closeButton2;
    private boolean captureScreenshot;
    private BigInteger totalCoins = BigInteger.ZERO;
    /**
     * Starting score shown next to bonusScore; the label always shows bonusScore + baseScore.
     */
    private int baseScore = GameContext.getInstance().randomInt(100, 200);
    private boolean adShown = false;
    private int baseIncomePerMinute = 50;
    private boolean firstSettingsOpen = true;
    /**
     * A concurrent queue, so render() can iterate it without a ConcurrentModificationException
     * while entries are being added.
     */
    private ConcurrentLinkedQueue<UpdateCard> newsEntries = new ConcurrentLinkedQueue<>();
    private Texture newspaperImage = new Texture("ui/judulKoran.png");
    private Button2 newspaperCloseButton = new Button2(PopupDialog.closeTexture, null, 763, 5, Alignment.TOPRIGHT);
    private boolean canShowOrder = true;
    private int boostTicks = 0;
    private int scrollLimit = 50;
    private ImeEditText nameField;
    private ImeEditText emailInput;
    public RewardedVideoAd adView;
    private Analytics analytics;
    private PointerHand playerData;
    private int audioVolume;
    private int rowHeightFactor;
    private SortedList<PositionedItem> customerList;
    private LinkedList<PositionedItem> pendingCustomers;
    private LinkedList<CookingStation>[] counterQueues;
    private BigInteger money;
    private int bonusScore;
    private GameActivity activity;
    private int screenWidth;
    private int screenHeight;
    private int phase;
    private Viewport screenCapture;
    private Graphics graphics;
    private Ticker hud;
    private Group headerBar2;
    private Button2 chatWindow;
    private long eventStartTime;
    private Label scoreLabel;
    private Label timerLabel;
    private int incomePerMinute;
    private Image spareImage;
    private Label statusLabel;
    private SoundManager soundPlayer;
    private int coinSoundMin;
    private int coinSoundMax;
    private int altCoinSoundMin;
    private int altCoinSoundMax;
    private Label analyticsLog;
    private Image cursorLayer;
    private LinkedList<Villager> effects;
    private TakoFlyer achievements;
    private WalkingCat achievements2;
    private UfoEnemy defaultMessage;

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
                // bottomBar at y 1180 gives (100)*(-7)/10 = -70, so 1280-500-100-70 = 610 and
                // maxBound = 440.
                int maxBound = counterQueues[1].size()*210-(screenHeight-500-headerBar2.getHeight()+(screenHeight-bottomBar2.getY())*(-7)/10);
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
                // targetScrollY, then becomes 0 when no category is selected and 1 otherwise.
                if(hoverIndex == -1)
                {
                    // ease the stations towards the target scroll before switching mode
                    CookingStation.yOffset = Session.getInstance().tweenTo(targetScrollY,0.5f);
                    if(CookingStation.yOffset == targetScrollY)
                    {
                        if(selectedCategory == -1)
                            hoverIndex = 0;
                        else
                            hoverIndex = 1;
                    }
                }
                else if(hoverIndex!=1)
                    CookingStation.yOffset = Session.getInstance().physicsScroll(0,headerBar2.getHeight(),screenWidth,screenHeight-headerBar2.getHeight()-100,(screenHeight-bottomBar2.getY())*(-7)/10,maxBound);
            }
        }

        // Tile modes 0 and 1 use a flat sky colour. Other modes draw six sky tiles stacked 200 px
        // apart going up. randomOffsets needs at least 6 entries.
        if(tileMode!=1&&tileMode!=0)
        {
            graphics.fillRect(0, 0, screenWidth, screenHeight, 0x657abb);
            for(int i=0; i<6; i++)
            {
                // Values 1-4 pick one of four flips of the tile. Any other value keeps the scale
                // left by the previous tile.
                if(randomOffsets[i]==1)
                    skyLayer.setScale(1.0f, 1.0f, skyLayer.getWidth()/2, skyLayer.getHeight()/2);
                else if(randomOffsets[i]==2)
                    skyLayer.setScale(1.0f, -1.0f, skyLayer.getWidth()/2, skyLayer.getHeight()/2);
                else if(randomOffsets[i]==3)
                    skyLayer.setScale(-1.0f, 1.0f, skyLayer.getWidth()/2, skyLayer.getHeight()/2);
                else if(randomOffsets[i]==4)
                    skyLayer.setScale(-1.0f, -1.0f, skyLayer.getWidth()/2, skyLayer.getHeight()/2);
                skyLayer.draw(graphics, 0, CookingStation.yOffset-i*200);
            }
        }
        else
            graphics.fillRect(0, 0, screenWidth, screenHeight, 0xb0e9fc);

        // Parallax: the background moves slightly more than the stations. Example: yOffset 100,
        // scrollLimit 50 gives 100 + (int)(0.1*50) + 100 = 205.
        backgroundImage.draw(graphics, 0, CookingStation.yOffset+(int)(0.1*(CookingStation.yOffset-scrollLimit))+100);

        // These layers stack upward from the bottom edge: ground, then fence, then the two back
        // layers. All of them follow the scroll offset.
        backgroundLayer2.draw(graphics, 0, screenHeight - groundLayer.getHeight()-backgroundLayer2.getHeight()-fenceLayer.getHeight()+100+CookingStation.yOffset);
        rightWallImage.draw(graphics, 0, screenHeight - groundLayer.getHeight()-rightWallImage.getHeight()-fenceLayer.getHeight()+110+CookingStation.yOffset);
        fenceLayer.draw(graphics, 0, screenHeight - groundLayer.getHeight() - fenceLayer.getHeight()+100+CookingStation.yOffset);
        groundLayer.draw(graphics, 0, screenHeight - groundLayer.getHeight()+70+CookingStation.yOffset);

        // Sorted before the draw loop below, so customers are drawn in depth order.
        customerList.sort();

        for(Villager tSource: effects)
            tSource.update();

        // Stacks are drawn in the order 0, 2, 1, so stack 1 ends up on top. Effects are skipped in
        // build mode (phase 1).
        for(CookingStation tSource: counterQueues[0])
        {
            tSource.updateAnimation();
            tSource.drawIngredients(graphics);
            tSource.drawFlyingItems(graphics);
            if(phase!=1)
                tSource.drawEffects(graphics);
            tSource.drawLastSlot(graphics);
        }

        for(CookingStation tSource: counterQueues[2])
        {
            tSource.updateAnimation();
            tSource.drawIngredients(graphics);
            tSource.drawFlyingItems(graphics);
            if(phase!=1)
                tSource.drawEffects(graphics);
            tSource.drawLastSlot(graphics);
        }

        for(CookingStation tSource: counterQueues[1])
        {
            tSource.updateAnimation();
            tSource.drawIngredients(graphics);
            tSource.drawFlyingItems(graphics);
            if(phase!=1)
                tSource.drawEffects(graphics);
            tSource.drawLastSlot(graphics);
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
                graphics.fillRectAlpha(0, 0, screenWidth, dropZone.getY(), 0x0, 180);
                graphics.fillRectAlpha(0, dropZone.getY(), dropZone.getX() - dropZone.getWidth()/2+18, dropZone.getHeight(), 0x0, 180);
                graphics.fillRectAlpha(dropZone.getX()+dropZone.getWidth()/2-18, dropZone.getY(), screenWidth+18 - (dropZone.getX()+dropZone.getWidth()/2), dropZone.getHeight(), 0x0, 180);
                graphics.fillRectAlpha(0, dropZone.getY()+dropZone.getHeight(),screenWidth,screenHeight-(dropZone.getY()+dropZone.getHeight()), 0x0, 180);
                dropZone.draw(graphics);
            }
            counterPanel.draw(graphics);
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
                        tSource.drawItem(graphics);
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
                                    soundPlayer.playSfx(GameContext.getInstance().randomInt(coinSoundMin,coinSoundMax));
                                else
                                    soundPlayer.playSfx(GameContext.getInstance().randomInt(altCoinSoundMin,altCoinSoundMax));
                            }
                        }
                    }
                    // State 4 takes a station when one is available; otherwise the customer goes
                    // to state 7.
                    if(tSource.state==4)
                    {
                        CookingStation tQueue = pickRandomItem();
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
                    // counterQueues[1] must not be empty, or getLast() throws
                    // NoSuchElementException.
                    if(tSource.getStatus()==2)
                    {
                        counterQueues[1].getLast().startAnimation();
                        if(Math.random()<0.1f)
                            tSource.setState(0);
                        else if(Math.random()<0.35f)
                            tSource.setState(7);
                        else
                            tSource.setState(3);
                    }
                    // A customer with status 0 is removed from customerList (through the iterator)
                    // and from effects, and is returned to the pool. Its replacement is staged, so
                    // the count stays the same.
                    if(tSource.getStatus()==0)
                    {
                        // replace the leaving customer with a new one
                        Villager tCycle=drawCard(Recipe.countStarted());
                        tDestroy=true;
                        effects.remove(tSource);
                        ObjectPool.getInstance().recycle(tSource);
                        pendingCustomers.add(tCycle);
                    }
                }
                else
                {
                    tFetch.drawItem(graphics);
                }
                if(tDestroy)
                    tIterate.remove();
            }
            ObjectPool.getInstance().renderAll(graphics);

            // The video offer appears only without adFree, and only when the hit happens at state
            // 100.
            if(achievements!=null&&!adFree&&achievements.checkHit()&&achievements.getState()==100)
            {
                popup = PopupDialog.createDialogWithButton(GameContext.getInstance().getContext().getString(R.string.title_popup_selamatkan_tako), GameContext.getInstance().getContext().getString(R.string.text_popup_selamatkan_tako), GameContext.getInstance().getContext().getString(R.string.text_btn_tonton));
                popup.animateIn();
                popup.setTag("video");
            }

            // After the first hint, canShowOrder is false, so buildHint gets false on every later
            // hit.
            if(achievements2!=null&&achievements2.checkHit()&&!isTutorial)
            {
                chatBox.showLines(Recipe.buildHint(canShowOrder, isMale, playerName));
                chatBox.setMbaState(0);
                canShowOrder = false;
                showTutorialOverlay = true;
            }

            if(defaultMessage!=null&&defaultMessage.checkHit()&&!isTutorial)
            {
                chatBox.setPortrait(1,0);
                chatBox.showLines(new String[]{"Halo! Ayo kunjungi stasiun luar angkasa Jasteen!", "Stasiun Jasteen akan mampir di bumi hingga 28 Februari dan menyediakan bahan-bahan langka!"});
                pendingClose=true;
            }

            // Staged customers go into both customerList and effects, keeping the two collections
            // in step.
            if(!pendingCustomers.isEmpty())
            {
                for(Iterator<PositionedItem> tIterate = pendingCustomers.iterator(); tIterate.hasNext();)
                {
                    PositionedItem tCopy=tIterate.next();
                    customerList.add(tCopy);
                    effects.add((Villager)tCopy);
                    tIterate.remove();
                }
            }
            ObjectPool.getInstance().renderAll(graphics);
        }

        renderOverlay();

        // Owning the "tako" product shows FOREVER. Otherwise the label counts down from 14400 s
        // (four hours) since startTime; for example, 1000 s elapsed shows 13400 s formatted as
        // h:m:s.
        if((adFree||IapProduct.findByProductId("tako").isOwned())&&headerBar2.isVisible())
        {
            cursorLayer.draw(graphics);
            if(IapProduct.findByProductId("tako").isOwned())
                analyticsLog.setText("FOREVER");
            else
            {
                // remaining seconds of the four hour bonus
                long diff = System.currentTimeMillis();
                diff=(diff-startTime)/1000L;
                diff=14400L-diff;
                analyticsLog.setText(Session.getInstance().formatHms(diff));
            }
            analyticsLog.draw(graphics);
        }

        backgroundSprite.draw(graphics);


        // Taps count only once the current text has finished. The overlay hides when nextLine()
        // returns true and cancelTween() returns false.
        if(showTutorialOverlay)
        {
            graphics.fillRectAlpha(0, 0, screenWidth, screenHeight, 0x0, 180);
            chatBox.draw(graphics);
            if(chatBox.isTextDone())
            {
                if(TouchArea.contains(0, 0, screenWidth, screenHeight))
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
            graphics.fillRectAlpha(0, 0, screenWidth, screenHeight, 0x0, 180);
            chatBox.draw(graphics);
            if(chatBox.isTextDone())
            {
                if(TouchArea.contains(0, 0, screenWidth, screenHeight))
                {
                    if(!chatBox.cancelTween())
                        if(chatBox.nextLine())
                            nextScene = 1;
                }
            }
        }

        if(newspaperOpen)
        {
            graphics.fillRect(0, 0, screenWidth, screenHeight, 0xdddddd);
            // newsGroup is locked while it is drawn and its scroll is set.
            synchronized(newsGroup)
            {
                newsGroup.draw(graphics);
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
                    graphics.drawText("LOADING", Session.getInstance().boldFont, (screenWidth/2)-105, 150, 0, 30);
                else
                {
                    graphics.drawText(GameContext.getInstance().getContext().getString(R.string.ket_koran_own_1), Session.getInstance().boldFont, (screenWidth/2)-105, 150, 0, 30);
                    if(hasNewsError)
                        graphics.drawText(GameContext.getInstance().getContext().getString(R.string.ket_koran_own_2), Session.getInstance().boldFont, (screenWidth/2)-130, 190, 0, 30);
                    else
                        graphics.drawText(GameContext.getInstance().getContext().getString(R.string.ket_koran_own_3), Session.getInstance().boldFont, (screenWidth/2)-130, 190, 0, 30);
                }
            }

            newspaperImage.draw(graphics, 0, 0);
            newspaperCloseButton.draw(graphics);
            if(newspaperCloseButton.isClicked())
                newspaperOpen=false;
        }

        // The popup gets a dark backdrop, and only the branch matching its tag handles input. Tags
        // are checked in this order, so a popup carrying more than one tag is handled by the first
        // match.
        if(popup!=null&&popup.isShowing())
        {
            graphics.fillRectAlpha(0, 0, screenWidth, screenHeight, 0x0, 180);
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
                        achievementItems[i].inventory.unlock();
                        achievementItems[i].affordable = true;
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
                // The list scrolls only when hudLayer is taller than the popup; the offset is the
                // negative overflow.
                int offset;
                if(popup.getHeight()-hudLayer.getHeight()>0)
                    offset = 0;
                else
                    offset = popup.getHeight()-hudLayer.getHeight();
                hudLayer.setScrollY(Session.getInstance().physicsScroll(popup.getX(), popup.getY(), popup.getWidth(), popup.getHeight(), offset,0));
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
                    popup.close();
                }
                else if(cloudSaveButton.isClicked())
                {
                    saveRequested=true;
                    popup.close();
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
                    popup.close();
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
                    showView(nameField);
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
                            new DelayedCall(new DelayedCallback()
                            {
                                @Override
                                public void onFinish()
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
                            new DelayedCall(new DelayedCallback()
                            {
                                @Override
                                public void onFinish()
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
                    audioVolume = (int)(volume*10);
                    soundPlayer.setMusicVolume(volume);
                    volumeLabels[0].setText(""+(int)(soundPlayer.getMusicVolume()*10));
                }
                else if(musicAdjustButtons[1].isClicked())
                {
                    float volume = soundPlayer.getMusicVolume()+0.1f;
                    if(volume>1.0f)
                        volume=1.0f;
                    audioVolume = (int)(volume*10);
                    soundPlayer.setMusicVolume(volume);
                    volumeLabels[0].setText(""+(int)(soundPlayer.getMusicVolume()*10));
                }
                else if(sfxAdjustButtons[0].isClicked())
                {
                    float volume = soundPlayer.getSfxVolume()-0.1f;
                    if(volume<0.0f)
                        volume=0.0f;
                    // rowHeightFactor holds the SFX volume in tenths, just as audioVolume holds
                    // music volume.
                    rowHeightFactor = (int)(volume*10);
                    soundPlayer.setSfxVolume(volume);
                    volumeLabels[1].setText(""+(int)(soundPlayer.getSfxVolume()*10));
                }
                else if(sfxAdjustButtons[1].isClicked())
                {
                    float volume = soundPlayer.getSfxVolume()+0.1f;
                    if(volume>1.0f)
                        volume=1.0f;
                    rowHeightFactor = (int)(volume*10);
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
                    if(PlayGamesManager.getInstance().isConnected())
                        PlayGamesManager.getInstance().connect();
                    else
                        PlayGamesManager.getInstance().disconnect();
                }
                if(menuButtons[1].isClicked())
                {
                    refreshTrophies();
                    refreshItemStates();
                    PlayGamesManager.getInstance().showSavedGames();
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
                    Group testVoucher = new Group(popup.getX(),popup.getY());
                    nameSetting = new Label(379, 450, "", Session.getInstance().titleFont, 0, 40);
                    nameSetting.setAlignment(Alignment.TOP);
                    voucherBox = new Button2(voucherTextbox, null, 379, 410, Alignment.TOP);
                    testVoucher.add(linkButton);
                    testVoucher.add(voucherBox);
                    testVoucher.add(nameSetting);
                    popup.setContent(testVoucher);
                    popup.animateIn();
                }
                if(menuButtons[5].isClicked())
                {
                    // The news loader starts only on the first open; later opens show the entries
                    // already loaded.
                    if(firstSettingsOpen)
                    {
                        startNewsLoader();
                        firstSettingsOpen=false;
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
                    Group testVoucher = new Group(popup.getX(),popup.getY());
                    Label temp = new Label(30, 190, "BGM", Session.getInstance().titleFont, 0, 70);
                    temp.setAlignment(Alignment.TOPLEFT);
                    testVoucher.add(temp);
                    temp = new Label(30, 310, "SFX", Session.getInstance().titleFont, 0, 70);
                    temp.setAlignment(Alignment.TOPLEFT);
                    testVoucher.add(temp);
                    musicAdjustButtons = new Button2[2];
                    sfxAdjustButtons = new Button2[2];
                    Texture smolBtn = new Texture("ui/button/p2_btnKecil.png");
                    Texture plusIcon = new Texture("ui/ui3_ic_plus.png");
                    Texture minIcon = new Texture("ui/ui3_ic_min.png");
                    musicAdjustButtons[0]=new Button2(smolBtn, null, 300, 130, Alignment.TOPLEFT,textSize);
                    musicAdjustButtons[0].setIcon(minIcon);
                    musicAdjustButtons[1]=new Button2(smolBtn, null, 600, 130, Alignment.TOPLEFT,textSize);
                    musicAdjustButtons[1].setIcon(plusIcon);
                    sfxAdjustButtons[0]=new Button2(smolBtn, null, 300, 250, Alignment.TOPLEFT,textSize);
                    sfxAdjustButtons[0].setIcon(minIcon);
                    sfxAdjustButtons[1]=new Button2(smolBtn, null, 600, 250, Alignment.TOPLEFT,textSize);
                    sfxAdjustButtons[1].setIcon(plusIcon);
                    testVoucher.add(musicAdjustButtons[0]);
                    testVoucher.add(musicAdjustButtons[1]);
                    testVoucher.add(sfxAdjustButtons[0]);
                    testVoucher.add(sfxAdjustButtons[1]);
                    volumeLabels = new Label[2];
                    volumeLabels[0] = new Label(497, 190, ""+(int)(soundPlayer.getMusicVolume()*10), Session.getInstance().titleFont, 0, 70);
                    volumeLabels[0].setAlignment(Alignment.TOP);
                    volumeLabels[1] = new Label(497, 310, ""+(int)(soundPlayer.getSfxVolume()*10), Session.getInstance().titleFont, 0, 70);
                    volumeLabels[1].setAlignment(Alignment.TOP);
                    testVoucher.add(volumeLabels[0]);
                    testVoucher.add(volumeLabels[1]);
                    testVoucher.add(new MessagePanel(30, 400, GameContext.getInstance().getContext().getString(R.string.text_popup_restore), 30, Session.getInstance().boldFont,710, 0));
                    restoreButton = new ActionButton(new Texture("ui/button/p2_btnActive.png"), null, 378, 480, Alignment.TOP, "Pulihkan", 0x5A1001, 0, 0.0f, Session.getInstance().titleFont, 30);
                    testVoucher.add(restoreButton);
                    popup.setContent(testVoucher);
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
                    if(trySpend(decorItems[pendingDecorIndex].getListener().getItemCodeString()))
                    {
                        decorItems[pendingDecorIndex].getListener().incrementCount();
                        applyDecor(pendingDecorIndex);
                    }
                }
            }
            else if(popup.hasTag("Beli Rumah"))
            {
                if(popup.isOkPressed())
                {
                    // Stack 1 is priced from upgradePrices and other stacks from upgradeCosts.
                    // Both are indexed by the current stack size, so the price rises with each
                    // station and the size must stay within the array.
                    if(pendingHouseIndex == 1)
                    {
                        if(trySpend(CookingStation.upgradePrices[counterQueues[pendingHouseIndex].size()]))
                            addStack(pendingHouseIndex);
                    }
                    else
                    {
                        if(trySpend(CookingStation.upgradeCosts[counterQueues[pendingHouseIndex].size()]))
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

                    analytics.sendEvent("Tutorial","tutorial part 1","counter chat",tutorialIndex);
                    analytics.sendScreen("Tutorial 1"+tutorialIndex);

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

                    analytics.sendEvent("Tutorial","tutorial part 1","counter chat",tutorialIndex);
                    analytics.sendScreen("Tutorial 1"+tutorialIndex);

                    if(tutorialMarkers[tutorialIndex] == 2)
                        chatBox.showText(String.format(tutorialTexts[tutorialIndex],"Bu"), true);
                    else if(tutorialMarkers[tutorialIndex] == 4)
                        chatBox.showText(String.format(tutorialTexts[tutorialIndex],"Ibu"), true);
                    chatBox.setMbaState(tutorialExpressions[tutorialIndex]);
                }
            }
            else if(popup.hasTag("nama toko"))
            {
                if(nameOkButton.isClicked())
                    showView(emailInput);
                else if(popup.isOkPressed())
                {
                    // With no name entered, the popup reopens and the input view is shown again
                    // instead of moving on.
                    if(playerName.compareTo("")==0) {
                        popup.animateIn();
                        showView(emailInput);
                    } else {
                        setInputText(playerName);
                        popup.tryClose();
                        tutorialIndex++;

                        analytics.sendEvent("Tutorial","tutorial part 1", "counter chat",tutorialIndex);
                        analytics.sendScreen("Tutorial 1"+tutorialIndex);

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
            popup.draw(graphics);
        }
        else if(phase == 0)
        {
            // Phase 0 buttons are ignored while the tutorial overlay covers the screen.
            if(!showTutorialOverlay)
            {
                if(closeButton2.isClicked())
                    captureScreenshot = true;
                else if(ingredients[0].isClicked())
                    nextScene = 2;
                else if(ingredients[1].isClicked())
                    nextScene = 1;
                else if(ingredients[2].isClicked())
                {
                    // Enters build mode: no category or index is selected, and buildButton slides
                    // to x 0, then to -20.
                    selectedCategory = -1;
                    indexFromEnd = -1;
                    updateArrowLabels();
                    phase=1;
                    hoverIndex = 0;
                    backgroundSprite.activate();
                    TweenSequence tFrame=new TweenSequence(new Tween[]{Tween.moveTo(buildButton, 0, 0.3f),Tween.moveTo(buildButton,-20,0.1f)});
                    tFrame.start();
                }
                else if(ingredients[3].isClicked())
                {
                    buildStatisticsScreen();
                }
                if(chatWindow.isClicked())
                {
                    nextScene=1;
                    adShown=true;
                }
            }
            // boostTicks counts finished tutorial parts. After part 1 the pointer sits by
            // ingredients[1]; from part 2 on it sits by ingredients[0].
            if(isTutorial)
            {
                if(boostTicks == 1)
                {
                    playerData.setX(ingredients[1].getX()-60);
                    playerData.setY(ingredients[1].getY()-40);
                }
                else if(boostTicks >= 2)
                {
                    playerData.setX(ingredients[0].getX()-40);
                    playerData.setY(ingredients[0].getY()-40);
                }
                playerData.draw(graphics);
            }
        }
        else if(phase == 1)
        {
            updateState();
        }
        else if(phase == -3)
        {
            backgroundSprite.draw(graphics);
            headerBar2.draw(graphics);
            hud.drawTicker(graphics);
            graphics.fillRectAlpha(0, 0, screenWidth, screenHeight, 0x0, 180);
            chatBox.draw(graphics);
            if(TouchArea.contains(0, 0, screenWidth, screenHeight))
            {
                if(!chatBox.cancelTween())
                    phase=0;
            }
        }
        else if(phase == -4)
        {
            backgroundSprite.draw(graphics);
            headerBar2.draw(graphics);
            hud.drawTicker(graphics);
            graphics.fillRectAlpha(0, 0, screenWidth, screenHeight, 0x0, 180);
            chatBox.draw(graphics);
            if(TouchArea.contains(0, 0, screenWidth, screenHeight))
            {
                if(!chatBox.cancelTween())
                {
                    tutorialIndex++;

                    // boostTicks 0 is reported as tutorial part 1; anything else is reported as
                    // part 2.
                    if(boostTicks == 0)
                    {
                        analytics.sendEvent("Tutorial","tutorial part 1","counter chat",tutorialIndex);
                        analytics.sendScreen("Tutorial 1"+tutorialIndex);
                    } else {
                        analytics.sendEvent("Tutorial","tutorial part 2","counter chat",tutorialIndex);
                        analytics.sendScreen("Tutorial 2"+tutorialIndex);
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
                            tutorialName.add(emailView);
                            popup.setContent(tutorialName);
                            popup.setTag("nama toko");
                            popup.animateIn();
                        } else {
                            // Fixed steps: part 1 step 14 adds 10 to the score, part 1 step 15
                            // starts a 3-minute timer, and part 2 step 1 sets money to 250.
                            if(boostTicks == 0 && tutorialIndex==14)
                            {
                                bonusScore += 10;
                                scoreLabel.setText("" + (bonusScore + baseScore));
                            }
                            if(boostTicks == 0 && tutorialIndex==15)
                            {
                                eventStartTime = SystemClock.elapsedRealtime();
                                timerLabel.setText("03:00");
                                timerLabel.setVisible(true);
                            }
                            if(boostTicks == 1 && tutorialIndex==1)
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
                                if(isMale) chatBox.showText(String.format(tutorialTexts[tutorialIndex], playerName, "Pak"), true);
                                else chatBox.showText(String.format(tutorialTexts[tutorialIndex], playerName, "Bu"), true);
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
                        // unlocks 1, 2 and 3. Then boostTicks moves to the next part.
                        phase=0;
                        if(boostTicks == 0)
                        {
                            ingredients[0].activate();
                            ingredients[2].activate();
                            ingredients[3].activate();
                        } else {
                            ingredients[1].activate();
                            ingredients[2].activate();
                            ingredients[3].activate();
                        }
                        boostTicks++;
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
            Canvas sswtnk=new Canvas(result);
            Paint pnt2 = new Paint();
            pnt2.setAntiAlias(true);
            pnt2.setFilterBitmap(true);
            sswtnk.drawBitmap(screenCapture.getBitmap(),0.0f,0.0f,pnt2);
            Session.getInstance().shareImage(result,"Ayo mainkan game nasi goreng di: ",activity,this);
        }
        // The capture is drawn 100 px down, so this 500 px tall thumbnail holds a 100 px blank
        // strip above the first 400 rows of the frame.
        if(saveRequested)
        {
            // thumbnail for the cloud save, skipping the top bar
            Bitmap result = Bitmap.createBitmap(screenWidth, 500, Bitmap.Config.RGB_565);
            Canvas sswtnk=new Canvas(result);
            Paint pnt2 = new Paint();
            pnt2.setAntiAlias(true);
            pnt2.setFilterBitmap(true);
            sswtnk.drawBitmap(screenCapture.getBitmap(),0.0f,100.0f,pnt2);
            // The local save runs before the cloud upload starts.
            save();
            PlayGamesManager.getInstance().saveGame("Nasi_goreng_data.own",result,Session.getInstance().getSaveJson(),"Uang anda: "+money.toString(),new PlayGamesManager.SaveCallback()
            {
                @Override
                public void onSuccess()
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
                public void onError()
                {
                    if(popup!=null&&popup.isShowing()&&popup.hasTag("CLOUD SAVE"))
                    {
                        popup = PopupDialog.createDialogWithButton(GameContext.getInstance().getContext().getString(R.string.cloud_save_gagal), GameContext.getInstance().getContext().getString(R.string.text_popup_cloud_save_gagal),GameContext.getInstance().getContext().getString(R.string.text_btn_coba));
                        popup.setTag("retry cloud");
                        popup.animateIn();
                    }
                }

                @Override
                public void onStartFailed()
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
}
