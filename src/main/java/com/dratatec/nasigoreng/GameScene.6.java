package com.dratatec.nasigoreng;

import android.widget.TextView;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.GameContext;
import com.dratatec.engine.analytics.Analytics;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Button2;
import com.dratatec.engine.graphics.ui.Group;
import com.dratatec.engine.graphics.ui.Image;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.layout.Alignment;
import java.util.LinkedList;

public class GameScene extends BaseActivity
        implements TextView.OnEditorActionListener, FacebookCallback<LoginResult>,
        com.google.android.gms.ads.reward.RewardedVideoAdListener, BillingManager.PurchaseListener {

    private Image cursorLayer;
    private int currentScene = 0;

    private LinkedList<Notice>[]        ingredientQueues;

    private LinkedList<Villager> effects;

    private int                   phase;

    private int                             tileMode;
    private int[]                           randomOffsets;

    private Analytics analytics;
    private Button2[]                  ingredients;

    private Group gameButton;

    private Label                           scoreLabel;
    private Label                           timerLabel;

    private int                             screenWidth;
    private int                             screenHeight;




    // Buat Tutor
    private int[]                           tutorialExpressions;
    private int                             tutorialIndex;
    private int[]                           tutorialMarkers;
    private boolean                         isTutorial;
    private boolean                         isMale;
    private String[]                        tutorialTexts;

    private Texture skyLayer;
    private Texture  groundLayer;                //street floor
    private Texture  fenceLayer;
    private Texture  backgroundLayer2;
    private Texture  rightWallImage;
    private Texture  backgroundImage;                //far object: clouds
    private CraftingDialog chatBox;
    private Button2    closeButton2;
    private LinkedList<Texture> disposables;
    private Group backgroundSprite;                  //UI background img
    private boolean                         captureScreenshot;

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

        backgroundSprite.removeAll();
        backgroundSprite = null;

        for (int i = 0; i < ingredients.length; ++i) {
            // Each icon texture is already disposed through the list above, so the buttons drop
            // their references to it before the buttons themselves are released.
            ingredients[i].setIcon((Texture) null);
            ingredients[i] = null;
        }
        ingredients = null;

        closeButton2.setIcon((Texture) null);
        closeButton2 = null;

        // The scenery textures are kept outside the disposables list and must be disposed
        // explicitly.
        this.groundLayer.dispose();
        this.fenceLayer.dispose();
        this.backgroundLayer2.dispose();
        this.rightWallImage.dispose();
        this.backgroundImage.dispose();
    }

    private void buildScene() {

        disposables = new LinkedList<Texture>();

        this.tileMode = Session.getTimeOfDay();
        // Modes 0 and 1 load the daytime scenery. Any other mode loads the night set, which also
        // sets skyLayer and randomOffsets.
        if (this.tileMode == 0 || tileMode == 1) {
            this.groundLayer        = new Texture("bg/bg_tanah.png");                   //street floor
            this.fenceLayer         = new Texture("bg/bg_pager.png");
            this.backgroundLayer2   = new Texture("bg/bg_background.png");
            this.rightWallImage     = new Texture("bg/bg_pohon.png");
            this.backgroundImage    = new Texture("bg/bg_awan.png");                    //far object: clouds
        } else {
            this.backgroundImage = new Texture("bg/malam/bg_mlm_awan.png");
            this.backgroundLayer2 = new Texture("bg/malam/bg_mlm_gunung.png");
            this.rightWallImage = new Texture("bg/malam/bg_mlm_pohon.png");
            this.fenceLayer = new Texture("bg/malam/bg_mlm_pager.png");
            this.groundLayer = new Texture("bg/malam/bg_mlm_tanah.png");
            this.skyLayer = new Texture("bg/malam/bg_mlm_langit.png");
            // Six random offsets are drawn only for the night scenery, so this array stays unset
            // during the day.
            this.randomOffsets = new int[6];
            for (int i = 0; i < randomOffsets.length; ++i) {
                this.randomOffsets[i] = GameContext.getInstance().randomInt(1,4);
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

            this.chatBox.setActive(true);
            this.chatBox.show();

            this.chatBox.setExpression(tutorialExpressions[tutorialIndex]);
            this.analytics.logEvent("Tutorial", "tutorial part 2", "counter chat", tutorialIndex);
            // The index is appended without a separator, so index 0 logs as "Tutorial 20".
            this.analytics.logScreen("Tutorial 2" + tutorialIndex);
        } else {
            this.phase = 0;
        }

        //------------------------//
        //   ADD MENU BUTTONS     //
        //------------------------//

        this.backgroundSprite = new Group(0, 0);
        Texture ButtText = new Texture("ui/ui_bgButton.png");
        disposables.add(ButtText);
        // The strip is anchored 72 px above the bottom edge of the screen.
        this.backgroundSprite.add(new Image(ButtText, 0, screenHeight - 72));
        this.backgroundSprite.setTag(109);

        this.ingredients = new Button2[4];
        Texture tex = new Texture("ui/button/UI_button-photo.png");
        disposables.add(tex);
        this.closeButton2 = new Button2(tex, null, screenWidth - 10, 150, Alignment.TOPRIGHT);
        tex = new Texture("ui/button/UI_photo-icon.png");

        // set icon button Kamera
        closeButton2.setIcon(tex);
        disposables.add(tex);
        this.backgroundSprite.add(this.closeButton2);
        this.captureScreenshot = false;

        //Button Masak
        Texture pictOpen = new Texture("ui/button/UI_button_masak.png");
        Texture pictBuka = new Texture("ui/button/UI_button-menu.png");
        disposables.add(pictOpen);
        disposables.add(pictBuka);
        // All three menu buttons share this y value. On a 720 px screen with a 100 px button image
        // it is 610.
        int buttonStartY = this.screenHeight - pictBuka.getHeight() - 10;

        this.ingredients[0]= new Button2(pictOpen, null, 10, screenHeight - pictOpen.getHeight() - 10, Alignment.TOPLEFT);
        // The buttons sit 155 px apart horizontally: 300, 455, 610.
        this.ingredients[1]= new Button2(pictBuka, null, 300, buttonStartY, Alignment.TOPLEFT);                //BUTTON BELI MAKANAN
        // change icon
        tex = new Texture("ui/button/UI_shop-icon.png");
        ingredients[1].setIcon(tex);
        disposables.add(tex);

        this.ingredients[2]= new Button2(pictBuka, null, 455, buttonStartY, Alignment.TOPLEFT);
        // change Icon
        tex = new Texture("ui/button/UI_decor-icon.png");
        ingredients[2].setIcon(tex);
        disposables.add(tex);

        this.ingredients[3]= new Button2(pictBuka, null, 610, buttonStartY, Alignment.TOPLEFT);
        // change Icon
        tex = new Texture("ui/button/UI_menu-icon.png");
        ingredients[3].setIcon(tex);
        disposables.add(tex);

        // The loop bound of 3 must match the array length of 4.
        for (int i = 0; i <= 3; ++i) {
            this.backgroundSprite.add(this.ingredients[i]);
        }
        // Tutorial runs log their own screen name instead.
        if (!this.isTutorial) {
            this.analytics.logScreen("menu utama");
        }

        buildDecorUi();
    }

    private void resetEffectsFor(Notice cook) {
        for (int i=0; i<this.effects.size();++i) {
            // Notices are matched by reference, not by equality.
            if (this.effects.get(i).getNotice()==cook) {
                this.effects.get(i).setMode(7);
            }
        }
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

}
