/*
 * Animated tapping hand kept as a single lazily created splash-style sprite. Each update counts
 * down by the frame delta and swaps between the normal and pressed hand images, holding 0.2 s up
 * and 0.4 s pressed, so one cycle lasts about 0.6 s.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.SplashScreen;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;

public class PointerHand extends SplashScreen {

	private static PointerHand instance;
	private static Texture handTexture = new Texture("ui/tangan.png");
	private static Texture handPressTexture = new Texture("ui/tangan_press.png");
	
	private float frameTimer = 0.2f;

	public static PointerHand getInstance() {
		if(instance == null)
			instance = new PointerHand();
		return instance;
	}
	
	private PointerHand() {
		super(handTexture);
	}
	
	private void setTexture(Texture texture) {
		this.texture = texture;
		width = this.texture.getWidth();
		height = this.texture.getHeight();
	}
	
	@Override
	public void update(Camera camera) {
		super.update(camera);

		// Any overshoot past zero is dropped when the timer resets, so a phase can run up to one
		// frame longer.
		frameTimer -= BaseActivity.deltaTime;
		if(frameTimer <= 0) {
			if(texture == handTexture) {
				setTexture(handPressTexture); // hand pressed
				frameTimer = 0.4f;
			} else {
				setTexture(handTexture);
				frameTimer = 0.2f;
			}
		}
	}
}
