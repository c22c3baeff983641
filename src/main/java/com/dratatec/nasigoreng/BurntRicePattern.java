package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

/**
 * The burnt-rice relics, twin of Cookware for a failed cook with any tool other than the knife,
 * pot or mortar. Each constant keeps how many times it was found (saved as "rpekenfks" + ordinal).
 * The image and label are made on first draw.
 */
public enum BurntRicePattern {
	POLA_01, POLA_02, POLA_03, POLA_04, POLA_05, POLA_06,
	POLA_07, POLA_08, POLA_09, POLA_10, POLA_11, POLA_12;

	private int progress;
	private Texture image;
	private Label label;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int value) {
		progress = value;
	}

	public void discover() {
		progress = progress + 1;
	}

	/**
	 * The 186 x 186 relic image with its top-left at x, y.
	 */
	public void draw(Camera camera, int x, int y) {
		if (image == null) {
			image = new Texture(String.format("nasi goreng/gosong/pola_%02d.png", ordinal() + 1));
		}
		image.draw(camera, x, y);
	}

	/**
	 * A 254-wide card of the relic list: the image, then the count below it.
	 */
	public void drawCard(Camera camera, int x, int y) {
		draw(camera, x + 34, y + 20);
		if (label == null) {
			label = new Label(0, 0, "", Session.getInstance().titleFont, 0x5A1001, 40);
			label.setAlignment(Alignment.TOP);
		}
		label.setText("x" + Session.getInstance().formatCompact("" + progress));
		label.setX(x + 127);
		label.setY(y + 250);
		label.draw(camera);
	}

	/**
	 * Counts kinds found at least once, so the result is 0 to values().length.
	 */
	public static int countUnlocked() {
		int unlocked = 0;
		for (BurntRicePattern pattern : values()) {
			if (pattern.progress > 0) {
				unlocked++;
			}
		}
		return unlocked;
	}
}
