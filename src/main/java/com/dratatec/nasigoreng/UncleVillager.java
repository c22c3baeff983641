/*
 * Gives a villager worth 100 points with index 6 its own sprite, loaded once into static fields
 * shared by all instances, and draws the plain or mirrored copy depending on facing.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;

public class UncleVillager extends Villager {
    private static Texture omSprite;
    private static Texture omSpriteFlipped;
    private static int omCount = 0;


    public UncleVillager () {
        omCount++;

        this.index = 6;
        this.hitReady = true;
        this.score = 100;

        if (omSprite == null) {
            omSprite = new Texture("orang/org_om.png");
        }

        if (omSpriteFlipped == null) {
            omSpriteFlipped = omSprite.copy();
            omSpriteFlipped.setScale(-1, 1, 0, 0);
        }
    }

    @Override
    protected void draw(Camera camera) {
        // Only facing 1 draws the unmirrored sprite; -1 and the starting value 0 draw the mirrored
        // copy.
        if (this.facing == 1) {
            omSprite.draw(camera, this.drawX, this.drawY);
        } else {
            omSpriteFlipped.draw(camera, this.drawX, this.drawY);
        }
    }
}
