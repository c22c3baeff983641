/*
 * A Villager that cycles through three states. State 101 walks toward a random spot near the
 * bottom of the screen, state 102 waves for a random 4 to 8 seconds and then walks again, and
 * state 100 flies across the screen under a random balloon, bobbing as it goes and re-entering
 * from the opposite side each time. Sprites are loaded once into a static map shared by all
 * instances. Each draw places the current sprite using per-animation offsets plus Notice.yOffset
 * and then advances the state.
 */
package com.dratatec.nasigoreng;

import java.util.HashMap;

import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.TouchInput;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;

public class TakoFlyer extends Villager {

	private static boolean spritesLoaded = false;
	/**
	 * Loaded once on first construction and shared by all instances.
	 */
	private static HashMap<String, Texture> sprites;
	private Texture currentSprite;
	private Texture balloonSprite;

	/**
	 * In state 100 this holds the current flight direction: -1 is leftward and 1 is rightward, and
	 * each new flight reverses it.
	 */
	private int direction = 1;
	/**
	 * Flight movement in state 100 runs only while this is zero; setState(100) sets it to zero so
	 * the flight begins at once.
	 */
	private float flyTimer = 5.0f;
	/**
	 * Flight height is baseY minus stationHeight times k, where k is in [0, heightSteps - 1]. For
	 * example, 3 gives k of 0, 1 or 2; 1 or 0 always gives 0.
	 */
	private int heightSteps = 3;
	private float bobAngle = 0.0f;
	/**
	 * At pi/3 radians per second, one full bob cycle takes 6 seconds.
	 */
	private float bobSpeed = (float) (Math.PI / 3.0);
	private float waveTimer = 0.0f;
	private float waveFrame = 0.0f;

	/**
	 * Starts at the screen centre, and the animation is selected before setState so currentSprite
	 * is never null.
	 */
	public TakoFlyer() {
		index = 10;
		hitReady = false;
		score = 0;
		minWait = 4.0f;
		maxWait = 8.0f;
		moveSpeed = 200;
		hitWidth = 180;
		hitHeight = 180;
		int screenW = Display.getInstance().getWidth();
		int screenH = Display.getInstance().getHeight();
		posX = screenW / 2;
		posY = screenH / 2;
		autoFlip = false;
		loadSprites();
		selectAnimation("terbangkiri");
		setState(101);
	}

	protected void loadSprites() {
		if (!spritesLoaded) {
			sprites = new HashMap<>();
			sprites.put("balonhijau", new Texture("orang/tako/tako_balonHijau.png"));
			sprites.put("balonkuning", new Texture("orang/tako/tako_balonKuning.png"));
			sprites.put("balonmerah", new Texture("orang/tako/tako_balonMerah.png"));
			sprites.put("balonpink", new Texture("orang/tako/tako_balonPink.png"));
			sprites.put("balonungu", new Texture("orang/tako/tako_balonUngu.png"));
			sprites.put("terbangkiri", new Texture("orang/tako/tako_terbangKiri.png"));
			sprites.put("terbangkanan", new Texture("orang/tako/tako_terbangKanan.png"));
			sprites.put("jalankiri", new Texture("orang/tako/tako_jalanKiri.png"));
			sprites.put("jalankanan", new Texture("orang/tako/tako_jalanKanan.png"));
			sprites.put("dadah1", new Texture("orang/tako/tako_dadah1.png"));
			sprites.put("dadah2", new Texture("orang/tako/tako_dadah2.png"));
			spritesLoaded = true;
		}
	}

	public void setHeightSteps(int steps) {
		heightSteps = steps;
	}

	/**
	 * A key missing from the map causes a NullPointerException at getWidth. Balloon keys fall
	 * through to default, leaving the previous draw offsets.
	 */
	private void selectAnimation(String key) {
		currentSprite = sprites.get(key);
		spriteWidth = currentSprite.getWidth();
		spriteHeight = currentSprite.getHeight();
		switch (key) {
		case "terbangkiri":
			drawOffsetX = 39;
			drawOffsetY = 82;
			break;
		case "terbangkanan":
			drawOffsetX = 43;
			drawOffsetY = 76;
			break;
		case "jalankiri":
			drawOffsetX = 29;
			drawOffsetY = 83;
			break;
		case "jalankanan":
			drawOffsetX = 36;
			drawOffsetY = 86;
			break;
		case "dadah1":
			drawOffsetX = 29;
			drawOffsetY = 87;
			break;
		case "dadah2":
			drawOffsetX = 39;
			drawOffsetY = 91;
			break;
		default:
			break;
		}
	}

	@Override
	protected void draw(Camera camera) {
		// The balloon is drawn only while flying, 30 pixels left of posX and 130 pixels above it.
		if (state != 0 && state == 100) {
			int balloonDrawX = Math.round(posX - 30.0f);
			int balloonDrawY = Math.round(posY + Notice.yOffset - 130.0f);
			balloonSprite.draw(camera, balloonDrawX, balloonDrawY);
		}
		drawX = Math.round(posX - drawOffsetX);
		// Notice.yOffset shifts the balloon, the sprite and the hit box alike, so they
		// scroll together.
		drawY = Math.round(posY - drawOffsetY + Notice.yOffset);
		currentSprite.draw(camera, drawX, drawY);
		// State is advanced after drawing, so movement shows from the next frame.
		updateState();
	}

	// States: 100 = flying with a balloon, 101 = walking to a target, 102 = waving
	@Override
	public void setState(int newState) {
		int prevState = state;
		state = newState;
		int screenW = Display.getInstance().getWidth();
		int screenH = Display.getInstance().getHeight();
		double dx;
		switch (state) {
		case 100:
			bobAngle = 0.0f;
			// Example: with heightSteps 3, k is 0, 1 or 2, so posY is baseY, baseY minus
			// stationHeight, or baseY minus twice stationHeight.
			posY = Notice.baseY - Notice.stationHeight * (int) (Math.random() * heightSteps);
			hitHeight = 160;
			if (direction == 1) {
				// Starts 199 pixels beyond one edge and flies until 200 pixels beyond the other;
				// on a 720-pixel screen that is 919 down to -200, or 1119 pixels at 60 pixels per
				// second, about 18.7 s.
				posX = screenW + 199;
				direction = -1;
				selectAnimation("terbangkiri");
			} else {
				posX = -199.0f;
				direction = 1;
				selectAnimation("terbangkanan");
			}
			pickBalloon();
			flyTimer = 0.0f;
			return;
		case 101:
			// Only after a flight does the walker re-enter, 100 pixels off a random side, at 130
			// to 280 pixels above the bottom.
			if (prevState == 100) {
				posX = Math.random() < 0.5 ? -100.0f : (float) (screenW + 100);
				posY = (float) screenH - (float) (Math.random() * 150.0) - 130.0f;
			}
			// The walking speed is between 200 and 250 pixels per second.
			moveSpeed = (int) (Math.random() * 50.0 + 200.0);
			hitHeight = 100;
			double roll = Math.random();
			// Narrowing the width by 180 keeps targetX in [90, screenW - 90); on a 720-pixel
			// screen that is 90 to 629.
			screenW -= 180;
			targetX = 90 + (int) (roll * screenW);
			targetY = screenH - (int) (Math.random() * 150.0) - 130;
			if ((float) targetX - posX > 0.0f) {
				selectAnimation("jalankanan");
			} else {
				selectAnimation("jalankiri");
			}
			dx = (float) targetX - posX;
			double dy = (float) targetY - posY;
			// Travel time is the truncated distance divided by speed, and dirX and dirY form the
			// unit heading; for example, dx 300 and dy 400 give 500 / 250 = 2 s.
			travelTime = (float) ((int) Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0))) / (float) moveSpeed;
			float angle = (float) Math.atan2(dy, dx);
			dirX = (float) Math.cos(angle);
			dirY = (float) Math.sin(angle);
			return;
		case 102:
			// The wait is in [minWait, maxWait), which is 4 to 8 s with the constructor's values.
			timer = (float) (Math.random() * (maxWait - minWait) + (double) minWait);
			waveTimer = 0.0f;
			waveFrame = 0.0f;
			return;
		default:
			return;
		}
	}

	private void pickBalloon() {
		// Each of the five colours has equal odds.
		int choice = (int) (Math.random() * 5.0);
		String balloonKey = "balonhijau";
		switch (choice) {
		case 0:
			balloonKey = "balonhijau";
			break;
		case 1:
			balloonKey = "balonkuning";
			break;
		case 2:
			balloonKey = "balonmerah";
			break;
		case 3:
			balloonKey = "balonpink";
			break;
		case 4:
			balloonKey = "balonungu";
			break;
		default:
			break;
		}
		balloonSprite = sprites.get(balloonKey);
	}

	private void updateState() {
		int screenW = Display.getInstance().getWidth();
		switch (state) {
		case 100:
			if (flyTimer <= 0.0f) {
				// Vertical speed follows the sine of the bob angle converted to whole degrees,
				// with a peak of 40 pixels per second, so the flyer drifts up and down around its
				// flight height.
				bobAngle += bobSpeed * BaseActivity.deltaTime;
				posY = (float) (posY
						+ TrigTables.getInstance().sin((int) Math.toDegrees(bobAngle)) * 40.0 * BaseActivity.deltaTime);
				posX += (float) (direction * 60) * BaseActivity.deltaTime;
				// Once 200 pixels past either edge, setState(100) starts a new flight from the
				// side it just left.
				if (posX >= (float) (screenW + 200) || posX <= -200.0f) {
					setState(100);
				}
			}
			flyTimer = Math.max(0.0f, flyTimer - BaseActivity.deltaTime);
			break;
		case 101:
			if (moveStep()) {
				setState(102);
			}
			break;
		case 102:
			waveTimer = waveTimer - BaseActivity.deltaTime;
			if (waveTimer <= 0.0f) {
				// waveFrame alternates between 1 and 0, so the first swap after a reset shows
				// dadah2; because waveTimer starts at 0 that swap happens on the first frame, and
				// later swaps come every 0.3 s.
				waveFrame = (waveFrame + 1.0f) % 2.0f;
				if (waveFrame == 0.0f) {
					selectAnimation("dadah1");
				} else {
					selectAnimation("dadah2");
				}
				waveTimer = 0.3f;
			}
			timer = timer - BaseActivity.deltaTime;
			if (timer <= 0.0f) {
				setState(101);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean checkHit() {
		// The hit box is hitWidth wide and centred on posX, and it ends at posY shifted by
		// Notice.yOffset; it is 160 pixels tall while flying and 100 while walking.
		return TouchInput.getInstance().isTouchedIn((int) posX - hitWidth / 2, (int) posY + Notice.yOffset - hitHeight,
				hitWidth, hitHeight);
	}

}
