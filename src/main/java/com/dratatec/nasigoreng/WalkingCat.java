package com.dratatec.nasigoreng;

import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.TouchInput;
import java.util.HashMap;

/**
 * A cat that walks to random spots near the bottom of the screen and idles between walks. It
 * scores 0, and its logic runs from draw().
 */
public class WalkingCat extends Villager {
    /**
     * Kept apart from Villager's 0–7 and UfoEnemy's 251–252.
     */
    private static final int STATE_FORWARD = 101;
    private static final int STATE_IDLE = 102;

    private static boolean spritesLoaded = false;
    private static HashMap<String, Texture> sprites;
    private Texture currentSprite;
    private float frameTimer = 0;
    private float frameIndex = 0;

    /**
     * Constructor without position parameters
     */
    public WalkingCat() {
        // Set basic properties
        this.index = 11;
        this.hitReady = false;
        this.score = 0;
        this.minWait = 4;
        this.maxWait = 8;
        this.moveSpeed = 200;
        this.autoFlip = true;

        this.hitWidth = 100;
        this.hitHeight = 100;

        // Villager's constructor already called setState with STATE_BACK_WAITING, which this
        // override ignores, so the position is set here instead.
        int w = Display.getInstance().getWidth();
        int h = Display.getInstance().getHeight();

        initSprites();

        // Spawn just outside the left or right edge of the screen
        this.posX = Math.random() < 0.5 ? -100 : w + 100;
        // y runs from h-280 to h-130.
        this.posY = h - (float)(Math.random() * 150) - 130;

        this.setState(STATE_FORWARD);
    }

    /**
     * Initialize the sprites for animations
     */
    protected void initSprites() {
        // Create sprite collection
        if (!WalkingCat.spritesLoaded) {
            sprites = new HashMap<>();
            sprites.put("jalan", new Texture("orang/pur/pursprite_jalan.png"));
            sprites.put("idle1", new Texture("orang/pur/pursprite_idle1.png"));
            sprites.put("idle2", new Texture("orang/pur/pursprite_idle2.png"));
            WalkingCat.spritesLoaded = true;
        }

        // Set initial animation
        playAnimation("jalan");
    }

    /**
     * Change the current animation
     * @param animationName The name of the animation to play
     */
    public void playAnimation(String animationName) {
        // Set current sprite based on animation name
        currentSprite = sprites.get(animationName);

        // Update width and height based on the new sprite
        this.spriteWidth = currentSprite.getWidth();
        this.spriteHeight = currentSprite.getHeight();

        // Set appropriate draw offsets based on animation
        switch(animationName) {
            // drawX is posX minus drawOffsetX, and likewise for y. A name without a case here
            // keeps the previous offsets.
            case "jalan":
                this.drawOffsetX = 49;
                this.drawOffsetY = 97;
                break;
            case "idle1":
                this.drawOffsetX = 49;
                this.drawOffsetY = 99;
                break;
            case "idle2":
                this.drawOffsetX = 49;
                this.drawOffsetY = 99;
                break;
        }
    }

    @Override
    protected void draw(Camera camera) {
        // The x offset is not multiplied by facing here. Flipping is done by the texture scale set
        // in setState.
        this.drawX = Math.round(this.posX - (float)this.drawOffsetX);
        this.drawY = Math.round(this.posY - (float)this.drawOffsetY + (float)Notice.yOffset);

        currentSprite.draw(camera, this.drawX, this.drawY);

        // Movement and animation advance only when the cat is drawn.
        updateAnimation();
    }

    @Override
    public void setState(int state) {
        int prevState = this.state;
        this.state = state;

        int w = Display.getInstance().getWidth();
        int h = Display.getInstance().getHeight();

        // Handle state transitions
        switch(this.state) {
            case STATE_DEAD:
                this.posX = -500;
                break;

            case STATE_FORWARD:
                // Only a cat coming from STATE_DEAD is repositioned; otherwise it walks on from
                // where it stands.
                if (prevState == STATE_DEAD) {
                    // Respawn just outside the left or right edge of the screen
                    this.posX = Math.random() < 0.5 ? -100 : w + 100;
                    this.posY = h - (float)(Math.random() * 150) - 130;
                }
                // Set random movement speed between 200-250
                this.moveSpeed = (int)(Math.random() * 50 + 200);
                this.hitHeight = 100;

                // Get random target within bounds
                int targetX = 90 + (int)(Math.random() * (w - 180));
                // Target x runs from 90 to w-90 and y from h-280 to h-130, the same band as the
                // spawn.
                int targetY = h - (int)(Math.random() * 150) - 130;

                // Set target coordinates in parent class for movement
                this.targetX = targetX;
                // Example: 400 px at 200 px/s gives 2 s, after which moveStep reports done.
                this.targetY = targetY;

                // Travel time to the target
                this.travelTime = (int)Math.sqrt(Math.pow(this.targetX - this.posX, 2) +
                        Math.pow(this.targetY - this.posY, 2)) / (float)this.moveSpeed;

                // Calculate direction vector
                float angle = (float)Math.atan2(
                        this.targetY - this.posY,
                        this.targetX - this.posX
                );
                this.dirX = (float)Math.cos(angle);
                this.dirY = (float)Math.sin(angle);

                // Set walking animation
                playAnimation("jalan");

                // Set horizontal flip based on movement direction
                if (this.targetX - this.posX > 0) {
                    // Moving right, original orientation
                    currentSprite.setScale(1, 1, spriteWidth/2, 0);
                } else {
                    // Moving left, mirrored
                    currentSprite.setScale(-1, 1, spriteWidth/2, 0);
                }

                break;

            case STATE_IDLE:
                // Set random idle duration between 4-8 seconds
                this.timer = (float)(Math.random() * (this.maxWait - this.minWait) + this.minWait);

                // Reset animation timers
                this.frameTimer = 0;
                // frameTimer at 0 swaps on the next update, so idling starts with idle2 and then
                // alternates every 0.3 s.
                this.frameIndex = 0;
                break;
        }
    }

    /**
     * Update movement and idle animation
     */
    private void updateAnimation() {
        switch(this.state) {
            case STATE_FORWARD:
                // Update position
                // Done on arrival or when travelTime runs out.
                if (moveStep()) {
                    this.setState(STATE_IDLE);
                }
                break;

            case STATE_IDLE:
                // Update animation frames every 0.3 seconds
                this.frameTimer -= BaseActivity.deltaTime;
                if (this.frameTimer <= 0) {
                    this.frameIndex = (this.frameIndex + 1) % 2;
                    if (this.frameIndex == 0) {
                        playAnimation("idle1");
                    } else {
                        playAnimation("idle2");
                    }
                    this.frameTimer = 0.3f;
                }

                // Decrease idle timer
                this.timer -= BaseActivity.deltaTime;

                // When timer runs out, go back to forward state
                if (this.timer <= 0) {
                    // Picks a new target from the current position.
                    this.setState(STATE_FORWARD);
                }
                break;
        }

    }

    /**
     * Whether the cat was touched
     */
    @Override
    public boolean checkHit() {
        // No hitReady guard, so this returns true on every call while the box is touched.
        // hitHeight is reset to 100 in STATE_FORWARD.
        return TouchInput.getInstance().isTouchedIn(
                (int)this.posX - this.hitWidth/2,
                (int)this.posY + Notice.yOffset - this.hitHeight,
                this.hitWidth,
                this.hitHeight
        );
    }
}
