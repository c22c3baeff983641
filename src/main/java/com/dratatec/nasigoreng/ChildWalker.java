/*
 * A child villager that gives each new instance one of three walk textures in rotation, using a
 * static counter. The six textures, three plain plus one copy of each scaled by -1 on x, are
 * shared by all instances and loaded on the first construction. draw shows the plain or the scaled
 * copy depending on facing.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;

public class ChildWalker extends Villager{

    /**
     * Shared by every ChildWalker and null until the first constructor call loads them; each pair
     * is a texture and its copy scaled by -1 on x.
     */
    private static Texture 	walkFrame1, walkFrame1Flipped, walkFrame2,
            walkFrame2Flipped, walkFrame3, walkFrame3Flipped;
    /**
     * Counts constructor calls for the whole process; its remainder by 3 picks the texture pair.
     */
    private static int spawnCount;

    private Texture frame, flippedFrame;

    public ChildWalker(){
        /* cycle through the three walk frames */
        spawnCount++;
        // Example: the first child makes spawnCount 1, so walkType 1 and the second pair; the
        // second child gets 2, the third gets 0 and the first pair.
        int walkType = spawnCount % 3;
        // index 1 is the id ObjectPool.obtain matches when it reuses a recycled villager, and the
        // case it uses to build a new ChildWalker.
        this.index = 1;
        this.hitReady = true;
        this.variant = 1;
        if(walkFrame1 == null){
            walkFrame1 = new Texture("orang/anak01_walk.png");
        }
        if(walkFrame1Flipped == null){
            // The copy needs walkFrame1 already loaded, which the check above ensures.
            walkFrame1Flipped = walkFrame1.copy();
            walkFrame1Flipped.setScale(-1.0f, 1.0f, 0f, 0f);
        }
        if(walkFrame2 == null){
            walkFrame2 = new Texture("orang/anak02_walk.png");
        }
        if(walkFrame2Flipped == null){
            walkFrame2Flipped = walkFrame2.copy();
            walkFrame2Flipped.setScale(-1.0f, 1.0f, 0f, 0f);
        }
        if(walkFrame3 == null){
            walkFrame3 = new Texture("orang/anak03_walk.png");
        }
        if(walkFrame3Flipped == null){
            walkFrame3Flipped = walkFrame3.copy();
            walkFrame3Flipped.setScale(-1.0f, 1.0f, 0f, 0f);
        }
        switch(walkType){
            case 0:{
                this.frame = walkFrame1;
                this.flippedFrame = walkFrame1Flipped;
            }break;
            case 1:{
                this.frame = walkFrame2;
                this.flippedFrame = walkFrame2Flipped;
            }break;
            case 2:{
                this.frame = walkFrame3;
                this.flippedFrame = walkFrame3Flipped;
            }break;
        }
    }

    @Override
    protected void draw(Camera camera){
        // facing 1 draws the plain texture; any other value draws the scaled copy.
        if(this.facing == 1){
            this.frame.draw(camera, this.posX, this.posY);
        }else{
            this.flippedFrame.draw(camera, this.posX, this.posY);
        }
    }
}
