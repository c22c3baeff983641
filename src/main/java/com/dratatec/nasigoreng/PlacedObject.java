/*
 * Represents a house item placed at a pixel position and a grid cell, drawn with its type's
 * texture shifted by the type's offsets and the shared Notice.yOffset. serialize writes a
 * comma-separated line that parse turns back into a new instance, reloading the texture. After
 * release the image is null, so draw, getWidth and getHeight would throw NullPointerException.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Texture;

public class PlacedObject extends PositionedItem {
	public HouseItem type;
	private Texture image;
	private int kind;
	private int gridX, gridY;
	private int baseY;
	private boolean special = false;


	public PlacedObject() {}

	public PlacedObject(int x, int y, int gx, int gy, HouseItem type) {
		this.posX = x;
		this.posY = y;
		this.type = type;
		image = this.type.loadTexture();
		index = 3;
		kind = type.getCategory();
		gridX = gx;
		gridY = gy;
		// Categories 5 and 6 make hasFixedY return true and keep their starting y in baseY.
		if (kind == 5 || kind == 6) {
			baseY = y;
			special = true;
		}

	}

	public int getCategory() {
		return kind;
	}

	@Override
	protected void draw(Camera camera) {

		// Drawn shifted by the item's own offsets plus the shared Notice.yOffset.
		// getLeft and getTop must apply the same shift.
		image.draw(camera, (int) (posX+ type.offsetX),
				(int) (posY+ type.offsetY + Notice.yOffset));
	}


	// format: "type, x, y, gridX, gridY"
	public static PlacedObject parse(String token) {
		PlacedObject placed = null;
		String[] fields = token.split(",");

		// A token without exactly five fields yields null; a non-numeric field throws
		// NumberFormatException, and an ordinal outside HouseItem.values() throws
		// ArrayIndexOutOfBoundsException.
		if (fields.length == 5) {
			int ordinal = Integer.valueOf(fields[0].trim());
			HouseItem item = HouseItem.values()[ordinal];
			int x = Integer.valueOf(fields[1].trim());
			int y = Integer.valueOf(fields[2].trim());
			int gx = Integer.valueOf(fields[3].trim());
			int gy = Integer.valueOf(fields[4].trim());
			placed = new PlacedObject(x, y, gx, gy, item);
		}

		return placed;
	}

	public String serialize() {

		String serial = type.ordinal() + ", ";
		// The casts drop any fractional part of the position, so parse restores only whole-pixel
		// coordinates.
		serial += (int)posX + ", ";
		serial += (int)posY + ", ";
		serial += gridX + ", ";
		serial += gridY;
		return serial;
	}

	public void release() {
		type.releaseTexture();
		image = null;
	}

	@Override
	public int getWidth() {
		return image.getWidth();
	}

	@Override
	public int getHeight() {
		return image.getHeight();
	}

	public int getLeft() {
		return (int) (posX + type.offsetX);
	}

	public int getTop() {
		return (int) (posY + type.offsetY + Notice.yOffset);
	}


	public boolean hasFixedY() {
		return special;
	}

	public int getGridX() {
		return gridX;
	}

	public int getGridY() {
		return gridY;
	}
}
