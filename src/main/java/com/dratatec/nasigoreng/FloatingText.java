package com.dratatec.nasigoreng;

import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;

/**
 * A coin icon with a "+N" beside it that rises from a tapped villager and fades out, then frees
 * itself for ObjectPool. Its position is in scene coordinates, so it scrolls with Notice.yOffset.
 */
public class FloatingText {
	private static final float LIFETIME = 1.0f;
	private static final int RISE = 80;

	private Texture icon;
	private String text = "";
	private float x, y, age;
	private boolean active;

	public FloatingText(Texture icon) {
		this.icon = icon;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		age = 0;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void draw(Camera camera) {
		age += BaseActivity.deltaTime;
		if (age >= LIFETIME) {
			active = false;
			return;
		}
		int top = (int) (y - RISE * age / LIFETIME) + Notice.yOffset;
		icon.draw(camera, (int) x - icon.getWidth(), top, (int) (255 * (1 - age / LIFETIME)));
		camera.drawText(text, Session.getInstance().titleFont, (int) x + 5, top + icon.getHeight() - 10, 0xFFFFFF, 40);
	}
}
