/*
 * Gives a villager worth 3 points with index 2 its own sprite, loaded once into static fields
 * shared by all instances, and draws the plain or mirrored copy depending on facing.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;

public class GirlVillager extends Villager {
    private static Texture girlSprite;
    private static Texture girlSpriteFlipped;
    private static int girlCount = 0;


    public GirlVillager() {
        girlCount++;

        // These run after Villager's constructor has finished, so they replace its index 0 and
        // score 1.
        this.index = 2;
        this.hitReady = true;
        this.score = 3;

        if (girlSprite == null) {
            girlSprite = new Texture("orang/org_cewe.png");
        }

        if (girlSpriteFlipped == null) {
            girlSpriteFlipped = girlSprite.copy();
            girlSpriteFlipped.setScale(-1, 1, 0, 0);
        }
    }

    @Override
    protected void draw(Camera camera) {
        if (this.facing == 1) {
            girlSprite.draw(camera, this.drawX, this.drawY);
        } else {
            girlSpriteFlipped.draw(camera, this.drawX, this.drawY);
        }
    }
}
