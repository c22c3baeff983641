/*
 * A villager with a single shared image that is drawn mirrored unless facing is 1. Both textures
 * are created once, on the first construction, and tanteCount counts every instance built.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;

public class TanteSprite extends Villager {

	private static Texture tanteImage;
	private static Texture tanteImageFlipped;
	private static int tanteCount = 0;

	public TanteSprite() {
		tanteCount = tanteCount + 1;
		index = 5;
		hitReady = true;
		score = 100;
		if (tanteImage == null) {
			tanteImage = new Texture("orang/org_tante.png");
		}
		if (tanteImageFlipped == null) {
			// The mirrored copy is scaled by -1 horizontally about the origin, so it shares the
			// image but draws flipped.
			tanteImageFlipped = tanteImage.copy();
			tanteImageFlipped.setScale(-1.0f, 1.0f, 0.0f, 0.0f);
		}
	}

	@Override
	protected void draw(Camera camera) {
		if (facing == 1) {
			tanteImage.draw(camera, drawX, drawY);
		} else {
			tanteImageFlipped.draw(camera, drawX, drawY);
		}
	}

}
