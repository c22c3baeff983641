package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;

/**
 * Something placed in the restaurant scene: the villagers and the placed house items. posX and
 * posY are its feet in scene coordinates; drawX and drawY are the top-left of its last draw.
 */
public abstract class PositionedItem {
	public float posX, posY;
	protected int drawX, drawY;
	/**
	 * Kind of item: 1 to 6 the pooled villagers, 3 also a PlacedObject, 10 TakoFlyer, 11
	 * WalkingCat, 12 UfoEnemy. The scene treats anything below 10 as a plain Villager.
	 */
	public int index;
	protected int spriteWidth, spriteHeight;

	protected abstract void draw(Camera camera);

	public void drawItem(Camera camera) {
		draw(camera);
	}

	public int getWidth() {
		return spriteWidth;
	}

	public int getHeight() {
		return spriteHeight;
	}

	public float getX() {
		return posX;
	}

	public float getY() {
		return posY;
	}

	public void setX(float x) {
		posX = x;
	}

	public void setY(float y) {
		posY = y;
	}
}
