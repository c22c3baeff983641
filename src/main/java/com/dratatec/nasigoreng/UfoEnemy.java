/*
 * A flying enemy worth no points that reuses Villager's fields but runs its own two-state machine.
 * It spawns just past a side edge, two or three station heights up. Before each leg it hovers for
 * 6 to 8 seconds, then flies to a random point. After four legs it blinks in place with quickening
 * toggles, then jumps just past a side edge and patrols again. draw both renders it and advances
 * its movement. When the remote config flag is_jasteen_on is off, drawing, movement and hits all
 * stop.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.TouchInput;

public class UfoEnemy extends Villager {
    private static int STATE_PATROL = 251;
    private static int STATE_BLINK = 252;
    /**
     * Wraps every 2 s. The first sprite shows while the timer is at most 1 and the second for the
     * rest of the cycle.
     */
    private float animTimer = 0;
    /**
     * These hold the seconds until the next visibility toggle and the length of the last gap.
     * Entering the blink resets both to 1.
     */
    private float blinkTimer = .1f;
    private float blinkInterval = 1;
    private Texture ufoSprite1;
    private Texture ufoSprite2;
    private boolean hidden = false;

    private float angle = 0;
    /**
     * The angular speed is π/3 rad/s, so the ±40 px bob completes one cycle every 6 s.
     */
    private float angularSpeed = 1.0471976f;
    private float bobOffset = 0;
    private float legCount =0;

    /**
     * Villager's constructor has already called this class's setState with state 3, which matches
     * neither branch. The patrol set up below is therefore the first real setup.
     */
    public UfoEnemy() {
        this.index = 12;
        this.hitReady = false;
        this.score = 0;
        // Each leg starts after a wait drawn from 6 to 8 s, and each blink lasts a time drawn from
        // the same range.
        this.minWait = 6;
        this.maxWait = 8;
        this.moveSpeed = 100;
        this.hitWidth = 180;
        this.hitHeight = 180;
        this.legCount = 0;

        ufoSprite1 = new Texture("orang/jasteen/ufo_jasteenKecil1.png");
        ufoSprite2 = new Texture("orang/jasteen/ufo_jasteenKecil2.png");

        int w = Display.getInstance().getWidth();

        this.posX = Math.random() < 0.5 ? -199 : w + 199;
        // Two or three station heights above Notice.baseY.
        this.posY = Notice.baseY - Notice.stationHeight * ((int)(Math.random() * 2) + 2);

        this.drawOffsetX = 57;
        this.drawOffsetY = 65;
        // Resetting state makes prevState differ from patrol below, so legCount starts at 0.
        this.state = 0;

        this.setState(STATE_PATROL);
    }

    @Override
    protected void draw(Camera camera) {
        // Returning here also skips updateMovement, so the UFO freezes while the flag is off.
        if (!RemoteConfigManager.getInstance().getBoolean("is_jasteen_on")) return;

        this.drawX = Math.round(this.posX - (float)this.drawOffsetX);
        // Unlike Villager.update, this offset ignores facing and adds the bob.
        this.drawY = Math.round(this.posY - (float)this.drawOffsetY + (float)Notice.yOffset + bobOffset);

        animTimer = (animTimer + BaseActivity.deltaTime) % 2f;

        if (!hidden) {
            if (animTimer <= 1) {
                ufoSprite1.draw(camera, this.drawX, this.drawY);
            } else {
                ufoSprite2.draw(camera, this.drawX, this.drawY);
            }
        }

        // Movement runs after drawing, so each frame shows the position from the previous step.
        updateMovement();
    }

    @Override
    public void setState (int state) {
        // prevState lets the patrol branch tell a fresh start from a following leg.
        int prevState = this.state;
        this.state = state;

        int w = Display.getInstance().getWidth();

        if (this.state == STATE_PATROL){
            this.hidden = false;
            int trying = 0;
            float dist = 0;
            // The loop makes up to five tries to find a target at least 250 px away. After five
            // misses it keeps the last target, even if that one is closer.
            while (trying < 5 && dist < 250) {
                this.targetX = (int)(Math.random() * (w - 200) + 100);
                this.targetY = (int)(Notice.baseY - Notice.stationHeight * 2 - Math.random() * 250);

                // The distance is truncated to whole pixels. At 100 px/s, a 300 px leg gives a
                // travelTime of 3 s.
                dist = (int)(Math.sqrt(Math.pow(this.targetX - this.posX, 2) +
                        Math.pow(this.targetY - this.posY, 2)));

                trying++;

            }
            this.travelTime = dist / this.moveSpeed;

            float startAngle = (float)Math.atan2(
                    this.targetY - posY,
                    this.targetX - posX
            );
            this.dirX = (float)Math.cos(startAngle);
            this.dirY = (float)Math.sin(startAngle);

            // The UFO hovers for this 6 to 8 s before moving, because updateMovement only steps
            // once the timer reaches 0.
            this.timer = (float)(Math.random() * (this.maxWait - this.minWait) + this.minWait);

            // Counts consecutive patrol legs. The blink starts when the leg with count 3 ends, so
            // four legs come before each blink.
            if (prevState != STATE_PATROL) {
                legCount = 0;
            } else {
                legCount++;
            }
        } else if (this.state == STATE_BLINK) {
            // A blink does not move the UFO. The target is only where it reappears once the timer
            // ends, just beyond a side edge.
            this.targetX = Math.random() < 0.5 ? -100 : w + 100;
            this.targetY = (int)(Notice.baseY - Notice.stationHeight * 2 - Math.random() * 250);
            // The timer sets the blink length, from 6 to 8 s.
            this.timer = (float)(Math.random() * (this.maxWait - this.minWait) + this.minWait);
            this.blinkTimer = 1;
            this.blinkInterval = blinkTimer;
        }
    }

    private void updateMovement() {
        if (this.state == STATE_PATROL) {
            if (this.timer > 0) {
                this.timer -= BaseActivity.deltaTime;
            } else {
                if (this.moveStep()) {
                    if (legCount >= 3) {
                        this.setState(STATE_BLINK);
                    } else {
                        this.setState(STATE_PATROL);
                    }

                }
            }
        } else if (this.state == STATE_BLINK) {
            if (this.timer > 0) {
                this.timer -= BaseActivity.deltaTime;
                this.blinkTimer -= BaseActivity.deltaTime;
                if (blinkTimer <= 0) {
                    // Each gap is 0.75 of the one before, with a floor of 0.05 s. Toggles fall at
                    // 1, 1.75 and 2.31 s, and so on.
                    blinkTimer = Math.max(blinkInterval * .75f, .05f);
                    blinkInterval = blinkTimer;
                    this.hidden = !this.hidden;
                }
            } else {
                // Jumps to the off-screen point. Entering patrol unhides the sprite and resets
                // legCount because prevState is the blink.
                this.posX = this.targetX;
                this.posY = this.targetY;
                this.setState(STATE_PATROL);


            }
        }

        // The bob advances in both states. TrigTables is given whole degrees.
        angle += angularSpeed * BaseActivity.deltaTime;
        bobOffset = (float)(TrigTables.getInstance().sin((int)Math.toDegrees(angle)) * 40.0);
    }

    @Override
    public boolean checkHit() {
        // The box is measured from posX and posY, not from the bobbing drawn position. It returns
        // whatever isTouchedIn reports, without Villager's one-shot hitReady check.
        if (!RemoteConfigManager.getInstance().getBoolean("is_jasteen_on")) return false;

        return TouchInput.getInstance().isTouchedIn(
                (int)this.posX - this.hitWidth/2,
                (int)this.posY + Notice.yOffset - this.hitHeight,
                this.hitWidth,
                this.hitHeight
        );
    }
}
