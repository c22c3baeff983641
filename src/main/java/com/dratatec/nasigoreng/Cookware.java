/*
 * Defines 24 collectible cookware items, each tied to an image and a Cookware2 tool group, with a
 * mutable owned count and a ProbabilityLabel that shows the image captioned "x" plus the
 * compact-formatted count. Because enum constants are single shared instances, every count and
 * label here is global game state. setCount and discover are the only writers of count, and both
 * reformat the caption so label and count stay in step. drawAt borrows the shared label to draw at
 * any position, and countCollected reports how many distinct items have been obtained.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Widget;

public enum Cookware {
	TALENAN_BINTANG("nasi goreng/gosongan/g2_01_c_talenanbintang.png", Cookware2.PISAU),
	TALENAN_HATI("nasi goreng/gosongan/g2_02_c_talenanhati.png", Cookware2.PISAU),
	TALENAN_GUNDUKAN("nasi goreng/gosongan/g2_03_c_talenangundukan.png", Cookware2.PISAU),
	TALENAN_SEDIH("nasi goreng/gosongan/g2_04_c_talenansedih.png", Cookware2.PISAU),
	TALENAN_GURITA("nasi goreng/gosongan/g2_05_u_talenangurita.png", Cookware2.PISAU),
	TALENAN_DINO("nasi goreng/gosongan/g2_06_u_talenandino.png", Cookware2.PISAU),
	TALENAN_KUCING("nasi goreng/gosongan/g2_07_u_talenankucing.png", Cookware2.PISAU),
	TALENAN_TAKO("nasi goreng/gosongan/g2_08_r_talenantako.png", Cookware2.PISAU),
	PANCI_MIE("nasi goreng/gosongan/g2_09_c_pancimie.png", Cookware2.PANCI),
	PANCI_DAGING("nasi goreng/gosongan/g2_10_c_pancidaging.png", Cookware2.PANCI),
	PANCI_GOSONG_GEDE("nasi goreng/gosongan/g2_11_c_gosonggede.png", Cookware2.PANCI),
	PANCI_TELOLET("nasi goreng/gosongan/g2_12_u_pancitelolet.png", Cookware2.PANCI),
	PANCI_BASONG("nasi goreng/gosongan/g2_13_u_pancibasong.png", Cookware2.PANCI),
	PANCI_BOLONG("nasi goreng/gosongan/g2_14_u_pancibolong.png", Cookware2.PANCI),
	PANCI_GURITA("nasi goreng/gosongan/g2_15_r_pancigurita.png", Cookware2.PANCI),
	PANCI_TOWA("nasi goreng/gosongan/g2_16_r_pancitowa.png", Cookware2.PANCI),
	ULEKAN_BUBUK("nasi goreng/gosongan/g2_17_c_ulekanbubuk.png", Cookware2.ULEKKAN),
	ULEKAN_YINYANG("nasi goreng/gosongan/g2_18_c_ulekanyinyang.png", Cookware2.ULEKKAN),
	ULEKAN_PYRAMID("nasi goreng/gosongan/g2_19_c_ulekanpyramid.png", Cookware2.ULEKKAN),
	ULEKAN_GUNUNG("nasi goreng/gosongan/g2_20_c_ulekangunung.png", Cookware2.ULEKKAN),
	ULEKAN_POT("nasi goreng/gosongan/g2_21_u_ulekanpot.png", Cookware2.ULEKKAN),
	ULEKAN_JELLY("nasi goreng/gosongan/g2_22_u_ulekanjelly.png", Cookware2.ULEKKAN),
	ULEKAN_PULAU("nasi goreng/gosongan/g2_23_u_ulekanpulau.png", Cookware2.ULEKKAN),
	ULEKAN_TAKO("nasi goreng/gosongan/g2_24_r_ulekantako.png", Cookware2.ULEKKAN);

	private String imagePath;
	private Cookware2 tool;
	private int count;
	/**
	 * One label per constant; its caption is rebuilt from count on each change, so code that
	 * changes count directly must also call setText.
	 */
	private ProbabilityLabel label;

	Cookware(String path, Cookware2 tool) {
		imagePath = path;
		this.tool = tool;
		count = 0;
		// Built during enum initialization, so Session and GameScene.sfxClick must be ready the
		// first time Cookware is touched.
		label = new ProbabilityLabel(0, 0, Widget.Alignment.TOPLEFT, GameScene.sfxClick,
				"x" + Session.getInstance().formatCompact("" + count), 16777215, 0, 0.0f,
				Session.getInstance().titleFont, 30, new Texture(path));
	}

	/**
	 * Takes the value as given with no range check, then rebuilds the caption.
	 */
	public void setCount(int value) {
		count = value;
		label.setText("x" + Session.getInstance().formatCompact("" + count));
	}

	public int getCount() {
		return count;
	}

	/**
	 * Moves the single shared label to the requested spot, draws it, then puts it back, so the
	 * label's own position is left unchanged for its other users.
	 */
	public void drawAt(Camera camera, int x, int y) {
		int savedX = label.getX();
		int savedY = label.getY();
		label.setX(x);
		label.setY(y);
		label.draw(camera);
		label.setX(savedX);
		label.setY(savedY);
	}

	/**
	 * Adds one to the count, so an item at 0 becomes 1 and its caption becomes "x" followed by the
	 * formatted "1".
	 */
	public void discover() {
		count = count + 1;
		label.setText("x" + Session.getInstance().formatCompact("" + count));
	}

	/**
	 * Counts items whose count is above zero, not the total number owned, so counts of 3, 0 and 1
	 * give 2; the result is between 0 and 24.
	 */
	public static int countCollected() {
		int collected = 0;
		for (int i = 0; i < Cookware.values().length; i = i + 1) {
			if (Cookware.values()[i].getCount() > 0) {
				collected = collected + 1;
			}
		}
		return collected;
	}

}
