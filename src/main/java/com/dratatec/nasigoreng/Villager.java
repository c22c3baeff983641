/*
 * Each state's target, direction, travel time or timer is set up in setState. update then steps
 * that state every frame and calls setState again when a move or timer finishes. moveToTarget and
 * moveStep do the stepping, clamping at the target and stopping when travelTime runs out. drawX
 * and drawY are computed in update and only read by draw. A villager joins a notice through
 * setZone, which keeps the notice's visitor list in step. Nothing in this class leaves BACK_HIT or
 * FRONT_ADMIN.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.TouchInput;

/**
 * A person that walks up to a Notice, hops around it, then leaves, driven by the per-frame
 * update() state machine. posX and posY mark the feet, and drawing is offset from there.
 * Subclasses change the sprite, score and index, and some replace setState entirely.
 */
public class Villager extends PositionedItem {
    private static Texture walkSprite;
    private static Texture flippedWalkSprite;

    /**
     * This runs before any subclass constructor body, so subclasses overwrite the defaults set
     * here. The setState call goes to an overriding setState where one exists. For UfoEnemy and
     * WalkingCat, state 3 matches no case, so the call only stores the state.
     */
    public Villager() {
        if (walkSprite == null) {
            walkSprite = new Texture("orang/anak01_walk.png");
        }

        // Initialize flipped sprite
        flippedWalkSprite = walkSprite.copy();
        flippedWalkSprite.setScale(-1, 1, spriteWidth / 2, 0);

        // Initialize instance variables
        this.variant = 0;
        this.index = 0;

        touchInput = TouchInput.getInstance();

        // Start in the waiting state
        minWait = 2;
        maxWait = 6;
        this.setState(Villager.STATE_BACK_WAITING);

        // Increment instance count
        instanceCount++;
        // The first wait lasts as many seconds as there are villagers
        this.timer = instanceCount;
    }

    // Villager state constants
    public static final int STATE_DEAD = 0;
    public static final int STATE_FROM_BACK = 1;
    public static final int STATE_BACK_HIT = 2;
    public static final int STATE_BACK_WAITING = 3;
    public static final int STATE_ATTACKING = 5;
    public static final int STATE_GOING_BACK = 6;
    public static final int STATE_FRONT_ADMIN = 4;
    public static final int STATE_FRONT_WAITING = 7;
    // Villager statistics
    public static int totalSpawned = 0;
    public static int killCount = 0;

    protected static int instanceCount = 0;
    protected int state;

    public int getState() {
        return state;
    }

    // Time management
    protected float timer;
    protected float minWait;
    protected float maxWait;

    // Position and movement
    protected float startX = 0, startY = 0;
    protected int targetX = 0;
    protected int targetY = 0;
    protected float dirX = 0;
    protected float dirY = 0;
    /**
     * spawnOffsetY is how many pixels below the bottom of the screen FROM_BACK places the feet.
     */
    public int spawnOffsetY = 255;
    protected int moveSpeed = 60;
    protected int facing = 0; // 1 for right, -1 for left
    /**
     * These offsets run from the feet to the sprite's drawn corner. update multiplies drawOffsetX
     * by facing, so the mirrored sprite shifts the other way.
     */
    protected int drawOffsetX = 39;
    protected int drawOffsetY = 94;

    protected int hitWidth = 140;
    protected int hitHeight = 140;
    protected int score = 1;
    /**
     * hitReady makes a touch count only once. It is set back to true on entering FROM_BACK and on
     * the first ATTACKING entry.
     */
    protected boolean hitReady = true;
    private int hopsLeft = 0;
    /**
     * travelTime is the number of seconds after which a move reports done, whatever the position.
     * Each moving state sets it to distance divided by moveSpeed.
     */
    protected float travelTime = 2f;
    private TouchInput touchInput;

    /**
     * prevState lets ATTACKING tell a first entry from a repeated hop.
     */
    public void setState(int newState) {
        int prevState = this.state;
        this.state = newState;
        int screenWidth = Display.getInstance().getWidth();
        int screenHeight = Display.getInstance().getHeight();

        switch(this.state) {
            case STATE_DEAD:
                // The villager is parked off the left edge; update does nothing in this state.
                this.posX = -500;
                break;

            case STATE_FROM_BACK:
                // moveSpeed is 200 to 249 px/s. The spawn x is anywhere from two screen widths
                // left to two screen widths right, and y is below the screen, so most walks start
                // off-screen.
                this.moveSpeed = (int)(Math.random() * 50 + 200);
                this.hitReady = true;

                int displayWidth = Display.getInstance().getWidth();
                this.posX = (int)(Math.random() * displayWidth * 4 - displayWidth * 2);
                this.posY = Display.getInstance().getHeight() + this.spawnOffsetY;

                this.targetX = screenWidth / 2;
                this.targetY = Notice.baseY + Notice.stationHeight + 20;

                // The distance is truncated before dividing: 2000 px at 200 px/s gives a 10 s
                // limit.
                this.travelTime = (int)(Math.sqrt(Math.pow(this.targetX - this.posX, 2) +
                        Math.pow(this.targetY - this.posY, 2))) / (float)this.moveSpeed;

                // update draws moving states from startX and startY, so these must hold the spawn
                // point before the first frame.
                this.startX = this.posX;
                this.startY = this.posY;

                float startAngle = (float)Math.atan2(
                        this.targetY - this.posY,
                        this.targetX - this.posX
                );
                this.dirX = (float)Math.cos(startAngle);
                this.dirY = (float)Math.sin(startAngle);
                break;


            case STATE_BACK_WAITING:
                this.timer = (float)(Math.random() * (this.maxWait - this.minWait) + this.minWait);
                break;

            case STATE_ATTACKING:
                // Only the first entry places the villager at the station and picks 5 to 7 hops.
                // Later hops re-enter from update and keep the current position.
                if (prevState != STATE_ATTACKING) {
                    this.posX = this.zone.getCenterX();
                    this.posY = this.zone.getCenterY() + Notice.stationHeight + 5;
                    // targetY is set only here, so later hops have a dirY of effectively 0 and
                    // move horizontally. The visible lift comes from the bounce in moveToTarget.
                    this.targetY = ((int)this.posY); // Set initial targetY to current posY

                    if (this.zoneSide == 0 || this.zoneSide == 2) {
                        // For sides 0 (left) and 2 (right), start slightly lower
                        this.posY = this.zone.getCenterY() + Notice.stationHeight + 25;
                        this.targetY = ((int)this.posY); // Update targetY
                    }

                    this.startX = this.posX;
                    this.startY = this.posY;
                    this.hopsLeft = (int)(Math.random() * 3) + 5;
                    this.hitReady = true;
                }

                // Distance a hop has to reach, depending on the station side
                int maxHopDistance = 100;
                switch(this.zoneSide) {
                    case 0:  // Left side
                    case 2:  // Right side
                        maxHopDistance = 120;
                        break;
                    case 1:  // Top side
                        maxHopDistance = prevState == STATE_ATTACKING ? 100 : 50;
                        break;
                }

                // Pick a target far enough away, with at most 5 tries
                int attempt = 0;
                int initialDistance = 0;
                // The post-increment allows at most five tries. attempt ends at 5 when the fifth
                // try was used, whether it succeeded or not, and at 6 when all five fell short.
                while (initialDistance < maxHopDistance && attempt++ < 5) {
                    // Calculate potential target point within range
                    if (this.zoneSide == 0) {
                        // Side 0 picks a point up to one stationWidth left of centre, but no
                        // further left than stationWidth minus 40.
                        int minX = this.zone.getCenterX() - Notice.stationWidth + 40;
                        this.targetX = Math.max(this.zone.getCenterX() - (int)(Math.random() * Notice.stationWidth), minX);
                    }

                    if (this.zoneSide == 2) {
                        int maxX = this.zone.getCenterX() + Notice.stationWidth - 40;
                        this.targetX = Math.min(this.zone.getCenterX() + (int)(Math.random() * Notice.stationWidth), maxX);
                    }

                    if (this.zoneSide == 1) {
                        // Side 1 picks x uniformly across the station, keeping 30 px in from each
                        // edge.
                        this.targetX = (this.zone.getCenterX() - Notice.stationWidth/2 + 30) +
                                (int)(Math.random() * (Notice.stationWidth - 60));
                    }

                    initialDistance = (int)(Math.sqrt(Math.pow(this.targetX - this.posX, 2) +
                            Math.pow(this.targetY - this.posY, 2)));
                }
                this.moveSpeed = 150;

                // A hop that needed five tries, or that found no point far enough away, becomes
                // the last hop. update then sees hopsLeft at or below 0 and sends the villager
                // back.
                if (attempt >= 5) {
                    this.hopsLeft = 0;
                }

                // At 150 px/s, a 120 px hop allows 0.8 s.
                this.travelTime = initialDistance / (float)this.moveSpeed;

                // Calculate direction using clamped target
                float angle = (float)Math.atan2(
                        this.targetY - this.posY,
                        this.targetX - this.posX
                );
                this.dirX = (float)Math.cos(angle);
                this.dirY = (float)Math.sin(angle);
                break;

            case STATE_GOING_BACK:
                // The return runs along the hop row, because targetY still holds the hop height.
                // travelTime uses only the horizontal gap.
                this.targetX = this.zone.getCenterX();

                this.travelTime = Math.abs(this.targetX - this.posX) / (float)this.moveSpeed;
                // This assigns the local angle declared in the ATTACKING case, which shares the
                // switch block, not the angle field.
                angle = (float)Math.atan2(
                        this.targetY - this.posY,
                        this.targetX - this.posX
                );
                this.dirX = (float)Math.cos(angle);
                this.dirY = (float)Math.sin(angle);
                break;

            case STATE_FRONT_ADMIN:
                break;

            case STATE_FRONT_WAITING:
                this.timer = (float)(Math.random() * 4) + 2;
                // zone is null from here on. ATTACKING and GOING_BACK read zone, so setZone must
                // give a notice again before either state is entered.
                this.setZone(null);
                break;
        }
    }

    @Override
    protected void draw(Camera camera) {
        // drawX and drawY come from update, so update must run before draw for the position to be
        // current.
        if (this.facing == 1) {
            walkSprite.draw(camera, this.drawX, this.drawY);
        } else {
            flippedWalkSprite.draw(camera, this.drawX, this.drawY);
        }
    }

    /**
     * This moves the visitor entry from the old notice to the new one. zoneSide and zoneKind are
     * copied only for a non-null notice, so clearing the zone keeps their previous values.
     */
    public void setZone(Notice newZone) {
        if (this.zone != null) {
            this.zone.removeVisitor(this);
        }

        this.zone = newZone;

        if (this.zone != null) {
            this.zone.addVisitor(this);
            this.zoneKind = newZone.getVariant();
            this.zoneSide = newZone.getPosition();
        }
    }

    protected Notice zone;
    private int zoneSide;
    private int zoneKind;

    private float angle = 0;
    /**
     * The frequency is 6π rad/s, or three sine cycles per second. Because the absolute value is
     * taken, the lift peaks six times a second.
     */
    private float frequency = 18.849556f;
    private float amplitude = 100;
    protected boolean autoFlip = true;

    public int variant;

    private int state2 = 0;

    /**
     * Like moveStep, but it also stores the drawn position, lifted by the bounce, in startX and
     * startY.
     */
    protected boolean moveToTarget() {
        // Calculate bounce effect for visual feedback
        this.angle = this.angle + this.frequency * BaseActivity.deltaTime;
        // The lift is |sin| × amplitude × deltaTime, truncated to an int. At a deltaTime of 0.05
        // the peak is 5 px.
        int bounceEffect = (int)Math.abs((TrigTables.getInstance()).sin((int)Math.toDegrees((double)this.angle)) * this.amplitude * BaseActivity.deltaTime);

        // Calculate step size based on speed and delta time
        float currentStep = (float)this.moveSpeed * BaseActivity.deltaTime;

        // Handle sprite flipping based on movement direction
        if (this.autoFlip) {
            // facing follows which side of posX the target is on, not dirX. When posX equals
            // targetX, facing becomes -1.
            int newDirection = this.targetX > this.posX ? 1 : -1;

            if (this.facing != newDirection) {
                this.facing = newDirection;
            }
        }

        // Update position using direction and current step
        this.posX += currentStep * this.dirX;
        this.posY += currentStep * this.dirY;

        // Prevent overshooting target positions
        if (this.dirX >= 0.0F) {
            this.posX = Math.min((float)this.targetX, this.posX);
        } else {
            this.posX = Math.max((float)this.targetX, this.posX);
        }

        if (this.dirY >= 0.0F) {
            this.posY = Math.min((float)this.targetY, this.posY);
        } else {
            this.posY = Math.max((float)this.targetY, this.posY);
        }

        // Update start position with bounce effect
        this.startX = this.posX;
        this.startY = this.posY - (float)bounceEffect;

        // Check if target has been reached
        boolean reachedTarget = this.posX == (float)this.targetX &&
                this.posY == (float)this.targetY;

        // Also complete if time has run out
        this.travelTime -= BaseActivity.deltaTime;
        return !(this.travelTime <= 0) ? reachedTarget : true;
    }

    /**
     * This makes the same step, clamp and time limit as moveToTarget, but without the bounce and
     * without touching startX and startY. UfoEnemy and WalkingCat use it and draw from posX.
     */
    protected boolean moveStep() {
        // Calculate step size based on speed and delta time
        float currentStep = (float)this.moveSpeed * BaseActivity.deltaTime;

        // Handle sprite flipping based on movement direction
        if (this.autoFlip) {
            int newDirection = this.targetX > this.posX ? 1 : -1;

            if (this.facing != newDirection) {
                this.facing = newDirection;
            }
        }

        // Update position using direction and current step
        this.posX += currentStep * this.dirX;
        this.posY += currentStep * this.dirY;

        // Prevent overshooting target positions
        if (this.dirX >= 0.0F) {
            this.posX = Math.min((float)this.targetX, this.posX);
        } else {
            this.posX = Math.max((float)this.targetX, this.posX);
        }

        if (this.dirY >= 0.0F) {
            this.posY = Math.min((float)this.targetY, this.posY);
        } else {
            this.posY = Math.max((float)this.targetY, this.posY);
        }

        // Check if target has been reached
        boolean reachedTarget = this.posX == (float)this.targetX &&
                this.posY == (float)this.targetY;

        // Also complete if time has run out
        this.travelTime -= BaseActivity.deltaTime;
        return !(this.travelTime <= 0) ? reachedTarget : true;
    }

    public void update() {
        switch(this.state) {
            case STATE_DEAD:
                break;

            case STATE_FROM_BACK:
                if (this.moveToTarget()) {
                    this.setState(Villager.STATE_BACK_HIT);
                }
                break;

            case STATE_BACK_HIT:
                break;

            case STATE_BACK_WAITING:
                this.timer -= BaseActivity.deltaTime;
                if (this.timer <= 0) {
                    this.setState(Villager.STATE_FROM_BACK);
                }
                break;

            case STATE_ATTACKING:
                if(this.moveToTarget()) {
                    // hopsLeft may already be 0 if setState cut the hops short, so the check below
                    // uses <= 0.
                    this.hopsLeft --;

                    if (this.hopsLeft <= 0) {
                        this.setState(Villager.STATE_GOING_BACK);
                    } else {
                        this.setState(Villager.STATE_ATTACKING);
                    }
                }
                break;

            case STATE_GOING_BACK:
                if (this.moveToTarget()) {
                    // zone is still set here, because only FRONT_WAITING clears it.
                    this.zone.startAnimation();

                    // The outcomes are 10% dead, 0.9 × 0.35 = 31.5% back to waiting off-screen,
                    // and 58.5% front waiting.
                    if (Math.random() < (double)0.1f) {
                        this.setState(Villager.STATE_DEAD);
                    } else if (Math.random() < (double)0.35f){
                        this.setState(Villager.STATE_BACK_WAITING);
                    } else {
                        this.setState(Villager.STATE_FRONT_WAITING);
                    }
                }
                break;

            case STATE_FRONT_ADMIN:
                break;

            case STATE_FRONT_WAITING:
                this.timer -= BaseActivity.deltaTime;
                if (this.timer <= 0) {
                    this.setState(Villager.STATE_FRONT_ADMIN);
                }
                break;
        }

        // Moving states draw from startX and startY so the bounce shows. Every state adds the
        // shared Notice.yOffset to y.
        if (this.state == Villager.STATE_FROM_BACK ||
                this.state == Villager.STATE_ATTACKING ||
                this.state == Villager.STATE_GOING_BACK) {
            // With posX at 300, the drawn x is 261 facing right, 339 facing left, and 300 while
            // facing is still 0.
            this.drawX = Math.round(this.startX - (float)(this.drawOffsetX * this.facing));
            this.drawY = Math.round(this.startY - (float)this.drawOffsetY + (float)Notice.yOffset);
        } else {
            this.drawX = Math.round(this.posX - (float)(this.drawOffsetX * this.facing));
            this.drawY = Math.round(this.posY - (float)this.drawOffsetY + (float)Notice.yOffset);
        }
    }

    public boolean checkHit()
    {
        boolean hasHit = false;
        // The box is hitWidth wide, centred on posX, and hitHeight tall above the feet. With posX
        // 300, posY 500 and yOffset 0, it spans x 230 and y 360, 140 × 140.
        if (touchInput.isTouchedIn((int)this.posX - this.hitWidth/2, (int)this.posY + Notice.yOffset - this.hitHeight, this.hitWidth, this.hitHeight)) {
            if (this.hitReady) {
                this.hitReady = false;
                hasHit = true;
            }
        }

        return hasHit;
    }

    public Notice getNotice()
    {
        return this.zone;
    }

    public int getScore() {
        return this.score;
    }
}
