/*
 * Gives a villager of variant 1, index 4 and worth 25 points its own sprite, loaded once into
 * static fields shared by all instances, and draws the plain or mirrored copy depending on facing.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;

public class StudentVillager extends Villager {
    private static Texture smaSprite;
    private static Texture smaSpriteFlipped;
    private static int smaCount = 0;
    public StudentVillager() {
        // Villager's constructor has already run, so this replaces its variant 0, and the lines
        // below replace its index 0 and score 1.
        this.variant = 1;
        smaCount++;

        this.index = 4;
        this.hitReady = true;
        this.score = 25;

        if (smaSprite == null) {
            smaSprite = new Texture("orang/org_sma.png");
        }

        if (smaSpriteFlipped == null) {
            smaSpriteFlipped = smaSprite.copy();
            smaSpriteFlipped.setScale(-1, 1, 0, 0);
        }
    }

    @Override
    protected void draw(Camera camera) {
        if (this.facing == 1) {
            smaSprite.draw(camera, this.drawX, this.drawY);
        } else {
            smaSpriteFlipped.draw(camera, this.drawX, this.drawY);
        }
    }
}
