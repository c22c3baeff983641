/*
 * Gives a villager worth 10 points with index 3 its own sprite, loaded once into static fields
 * shared by all instances, and draws the plain or mirrored copy depending on facing.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;

public class BallVillager extends Villager {
    private static Texture ballSprite;
    private static Texture ballSpriteFlipped;

    public BallVillager() {
        this.index = 3;
        this.hitReady = true;
        this.score = 10;

        if (ballSprite == null) {
            ballSprite = new Texture("orang/org_bola.png");
        }

        // The mirrored copy is made once from the loaded sprite by scaling x by -1.
        if (ballSpriteFlipped == null) {
            ballSpriteFlipped = ballSprite.copy();
            ballSpriteFlipped.setScale(-1, 1, 0, 0);
        }
    }

    @Override
    protected void draw(Camera camera) {
        if (this.facing == 1) {
            ballSprite.draw(camera, this.drawX, this.drawY);
        } else {
            ballSpriteFlipped.draw(camera, this.drawX, this.drawY);
        }
    }
}
