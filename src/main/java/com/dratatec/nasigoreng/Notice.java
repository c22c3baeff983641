/*
 * Draws one house station in a grid of three columns and stacked rows, and tracks the HouseItem in
 * each of its six slots. loadSlots fills the slots from a comma-separated "variant@star" row, and
 * toString writes them back in the same form. setSlot swaps single items, charging the new item's
 * count and refunding the old one. onDraw paints slots 0 to 4, then placed objects, then visitors,
 * then slot 5, so later layers cover earlier ones. The nameBoard, its sprite, titleLabel,
 * showTrophy and yOffset are static and shared by every station.
 */
package com.dratatec.nasigoreng;

import com.dratatec.engine.BaseActivity;
import com.dratatec.engine.TouchInput;
import com.dratatec.engine.graphics.Camera;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Label;
import com.dratatec.engine.graphics.ui.Widget;
import com.dratatec.engine.graphics.ui.Widget.Alignment;
import java.util.LinkedList;

/**
 * One station of the restaurant's street, a house: six decor slots (the Dekor tabs' wall, roof,
 * door, two windows and fence) plus the nameBoard, which is shared by every station.
 * position picks the column (0, 1 or 2) and variant picks the row.
 */
public class Notice extends Widget {
	/**
	 * Added to every draw and hit-test y, so changing it shifts all stations together.
	 */
	public static int yOffset = 0;
	/**
	 * Parallel to centerPrices; both hold ten entries.
	 */
	public static String[] sidePrices = { "1000", "5000", "25000", "750000", "3500000", "350000", "350000", "350000",
			"350000", "350000" };
	public static String[] centerPrices = { "0", "10000", "50000", "1000000", "5000000", "500000", "500000", "500000",
			"500000", "500000" };

	/**
	 * Static, so every station shares one nameBoard; setSlot index 8 (or 9) and isApplied index 8 swap or
	 * test this single item.
	 */
	public static HouseItem nameBoard = HouseItem.PAPANNAMA1BINTANG1;
	/**
	 * Loaded from the starting nameBoard when the class loads. setSlot index 9 and
	 * reloadNameBoardSprite reload it after a swap.
	 */
	private static Texture nameBoardSprite = nameBoard.loadTexture();
	/**
	 * Only x is fixed here; drawSlots resets its y every frame from the row-0 center station.
	 */
	public static Label titleLabel = new Label(384, 0, "", Session.getInstance().titleFont, 0, 28);

	private static Texture trophySprite = new Texture("rumah/trophy/d_acc_tbug.PNG");
	public static boolean showTrophy = false;

	/**
	 * Read once from the display height at class load; it is the y of row 0.
	 */
	public static int baseY = (Display.getInstance().getHeight() - 500);
	public static int stationWidth = 211;
	public static int stationHeight = 186;

	private Texture openDoorSprite;
	private int animPhase = 0;// 0 = idle, 1 = animating
	/**
	 * Seconds left while animPhase is 1.
	 */
	private float animTimer = 0.0F;
	/**
	 * Per-slot pixel offsets, indexed by slot 0 to 5, chosen by column in the constructor.
	 */
	private int offsetsX[];
	private int offsetsY[];
	private HouseItem slots[];
	private Texture slotSprites[];

	public LinkedList<PlacedObject> placedObjects;
	public LinkedList<Villager> visitors;
	private int position;
	private int variant;

	public Notice(int position, int variant) {
		if (position == 0) {
			// Column 0 moves slots 3 and 4 left (-155 and -55), column 2 mirrors them to the right
			// (55 and 155), and the center column spreads them to -70 and 70.
			offsetsX = new int[] { 0, 0, 0, -155, -55, 0 };
		} else {
			if (position == 1) {
				offsetsX = new int[] { 0, 0, 0, -70, 70, 0 };
			} else {
				offsetsX = new int[] { 0, 0, 0, 55, 155, 0 };
			}
		}

		// The center column lifts slot 1 to 3 and drops slot 2 to 100 and slot 5 to 195. The side
		// columns use 20, 0 and 209.
		if (position == 1) {
			offsetsY = new int[] { 79, 3, 100, 137, 137, 195 };
		} else {
			offsetsY = new int[] { 79, 20, 0, 137, 137, 209 };
		}

		width = stationWidth;
		height = stationHeight;
		slots = new HouseItem[6];
		slotSprites = new Texture[6];
		placedObjects = new LinkedList<PlacedObject>();
		visitors = new LinkedList<Villager>();
		this.position = position;
		this.variant = variant;
		// height is assigned above because the setY call below multiplies it by the row.
		initialize();
		// Rows stack upward. Example: variant 2 gives y = baseY - 186 * 2 = baseY - 372.
		setY(baseY - height * variant);
		// The center column sits at half the display width, and the side columns sit 82 pixels
		// left or right. Example: width 1280 gives x = 558, 640 and 722. A position above 2 never
		// calls setX.
		int xPosition = Display.getInstance().getWidth() / 2;
		if (position == 0) {
			xPosition -= 82;
			setX(xPosition);
		} else {
			if (position == 1) {
				setX(xPosition);
			} else {
				if (position == 2) {
					xPosition += 82;
					setX(xPosition);
				}
			}
		}
	}

	/**
	 * Only the center station of row 0 starts with slot 2 filled. It is also the only station that
	 * draws the nameBoard and title.
	 */
	public void loadDefaults(boolean normal) {
		if (variant == 0 && position == 1) {
			// A -1 entry leaves that slot untouched.
			loadSlots("1,1,1,-1,-1,-1", normal);
		} else {
			loadSlots("1,1,-1,-1,-1,-1", normal);
		}
	}

	/**
	 * A side station needs slot 5 filled. The center station needs both slot 2 and slot 5.
	 */
	public boolean isAvailable() {
		boolean side = false;
		boolean center = false;

		if ((position == 0 || position == 2) && slots[5] != null) {
			side = true;
		}

		if (position == 1 && slots[2] != null && slots[5] != null) {
			center = true;
		}

		return side || center;
	}

	public HouseItem getSlot(int id) {
		// An id of 6 or more returns null, and a negative id throws
		// ArrayIndexOutOfBoundsException.
		if (id < 6) {
			return slots[id];
		}
		return null;
	}

	/**
	 * Slot index 8 tests the shared nameBoard instead of a slot. variant is compared against
	 * getVariant() and star against getStar().
	 */
	public boolean isApplied(int slotIndex, int variant, int star) {
		// Indices 6, 7 and 9 or more fall through to false.
		if (slotIndex < slots.length) {
			if (slots[slotIndex] != null && slots[slotIndex].getVariant() == variant
					&& slots[slotIndex].getStar() == star) {
				return true;
			}
		} else if (slotIndex == 8) {
			if (nameBoard.getVariant() == variant && nameBoard.getStar() == star)
				return true;
		}
		return false;
	}

	/**
	 * Returns 1 when slot 0 or 1 was emptied. It returns -1 when slots 2..5 were emptied or a
	 * filled slot was replaced. Otherwise it returns 0. Indices 8 and 9 swap the nameBoard. Indices 6, 7
	 * and above 9 add a placed object instead.
	 */
	public int setSlot(int slotIndex, HouseItem item) {

		int value = 1;
		if (slotIndex == 8) {
			// Folds 8 into 9 so that both reach the nameBoard branch.
			slotIndex++;
		}
		if (slotIndex < slots.length) {
			HouseItem previous = slots[slotIndex];
			// Setting the item a slot already holds changes no counts or textures.
			if (slots[slotIndex] != item) {
				slots[slotIndex] = item;
				if (item != null) {
					slots[slotIndex].decrementCount();
					slotSprites[slotIndex] = slots[slotIndex].loadTexture();
				} else {
					slotSprites[slotIndex] = null;
				}
				if (previous != null) {
					previous.incrementCount();
					previous.releaseTexture();
				}
			}
			// Runs even when the item is unchanged, so the open-door sprite is reloaded on each
			// non-null set of slot 2.
			if (item != null && slotIndex == 2) {
				openDoorSprite = slots[slotIndex].loadOpenTexture();
			}

			// The value depends on the old contents. It is -1 if the slot was empty and 0 if it
			// held an item. It stays 1 only when slot 0 or 1 ends up null. Example: setSlot(3,
			// item) on an empty slot returns -1, and a later setSlot(3, null) returns 0.
			if (slotIndex != 0 && slotIndex != 1 || slots[slotIndex] != null) {
				if (previous == null) {
					value = -1;
				} else {
					value = 0;
				}
			}
		} else if (slotIndex == 9) {
			// Refunds the old nameBoard before the new one is charged. item must not be null here.
			nameBoard.incrementCount();
			nameBoard.releaseTexture();
			nameBoard = item;
			nameBoardSprite = nameBoard.loadTexture();
			item.decrementCount();
			value = 0;
		} else {
			// The object spawns at getSpawnX and getSpawnY and charges one of the item's count.
			placedObjects.add(new PlacedObject(getSpawnX(), getSpawnY(), variant, position, item));
			item.decrementCount();
			value = 0;
		}
		return value;
	}

	/**
	 * Matches getLeftBound except for column 0 of row 0.
	 */
	public int getSpawnX() {
		// Any position other than 0 to 2 keeps x unchanged.
		int xPosition = x;
		switch (position) {
		case 0:
			// With x = 558 this gives 558 - 211 + 40 = 387. Column 1 at x = 640 gives 640 - 105 +
			// 40 = 575, and column 2 at x = 722 gives 762.
			xPosition = x - stationWidth + 40;
			break;

		case 1:
			xPosition = x - stationWidth / 2 + 40;
			break;

		case 2:
			xPosition = x + 40;
			break;
		}
		return xPosition;
	}

	public int getSpawnY() {
		// Starts at the station's bottom edge (y + 186) and moves 27 lower. Center-column rows
		// above 0 move only 17.
		int yPosition = y + stationHeight;
		switch (position) {
		case 0:
			yPosition += 27;
			break;

		case 1:
			if (variant == 0) {
				yPosition += 27;
			} else {
				yPosition += 17;
			}
			break;

		case 2:
			yPosition += 27;
			break;

		default:
			break;
		}
		return yPosition;
	}

	public void startAnimation() {
		if (slots != null) {
			animPhase = 1;
			// The door stays open for 0.3 seconds of updateAnimation time.
			animTimer = 0.300F;
		}
	}

	/**
	 * The hit box reads slotSprites[0], so slot 0 must have a sprite or this throws. The box is
	 * the station's width by the sprite's height. It ends at x for column 0, is centered on x for
	 * column 1, and starts at x for column 2.
	 */
	public boolean isPointerOver() {
		if (position == 1) {
			return TouchInput.getInstance().isTouchedIn(x - slotSprites[0].getWidth() / 2 + offsetsX[0],
					y + offsetsY[0] + yOffset, width, slotSprites[0].getHeight());
		} else if (position == 2) {
			return TouchInput.getInstance().isTouchedIn(x + offsetsX[0], y + offsetsY[0] + yOffset, width,
					slotSprites[0].getHeight());
		} else {
			return TouchInput.getInstance().isTouchedIn(x - slotSprites[0].getWidth() + offsetsX[0],
					y + offsetsY[0] + yOffset, width, slotSprites[0].getHeight());
		}
	}

	public void updateAnimation() {
		if (animPhase == 1) {
			// Called from onDraw, so the timer runs only while the station is drawn.
			animTimer -= BaseActivity.deltaTime;
			if (animTimer <= 0.0F) {
				animPhase = 0;
				// Reset so the value is ready for the next run; startAnimation also sets it.
				animTimer = 0.300F;
			}
		}
	}

	public void drawSlots(Camera camera) {
		for (int i = 0; i < slotSprites.length; i++) {
			// Slot 5 is skipped here and drawn last in drawLastSlot, so it covers placed objects and
			// visitors.
			if (i != 5) {
				if (slotSprites[i] != null) {
					if (i == 3) {
						if (position == 0) {
							slotSprites[i].setScale(1.0f, 1.0f, slotSprites[i].getWidth() / 2, 0.0f);
							slotSprites[i].draw(camera,
									x - slotSprites[i].getWidth() / 2 + offsetsX[i] + slots[i].offsetX,
									y - slotSprites[i].getHeight() / 2 + offsetsY[i] + yOffset + slots[i].offsetY);
						} else if (position == 1) {
							slotSprites[i].setScale(1.0f, 1.0f, 0.0f, 0.0f);
							slotSprites[i].draw(camera,
									x - slotSprites[i].getWidth() / 2 + offsetsX[i] + slots[i].offsetX,
									y - slotSprites[i].getHeight() / 2 + offsetsY[i] + yOffset + slots[i].offsetY);
						} else {
							// Mirrored horizontally, and the x is shifted right by half the sprite
							// width to suit the flip.
							slotSprites[i].setScale(-1.0f, 1.0f, 0.0f, 0.0f);
							slotSprites[i].draw(camera,
									x + slotSprites[i].getWidth() / 2 + offsetsX[i] + slots[i].offsetX,
									y - slotSprites[i].getHeight() / 2 + offsetsY[i] + yOffset + slots[i].offsetY);
						}
					} else if (i == 4) {
						if (position == 0) {
							slotSprites[i].setScale(1.0f, 1.0f, slotSprites[i].getWidth() / 2, 0.0f);
							slotSprites[i].draw(camera,
									x - slotSprites[i].getWidth() / 2 + offsetsX[i] + slots[i].offsetX,
									y - slotSprites[i].getHeight() / 2 + offsetsY[i] + yOffset + slots[i].offsetY);
						} else if (position == 1) {
							// Columns 1 and 2 mirror slot 4 about its own midpoint, while column 0
							// draws it unflipped.
							slotSprites[i].setScale(-1.0f, 1.0f, slotSprites[i].getWidth() / 2, 0.0f);
							slotSprites[i].draw(camera,
									x - slotSprites[i].getWidth() / 2 + offsetsX[i] + slots[i].offsetX,
									y - slotSprites[i].getHeight() / 2 + offsetsY[i] + yOffset + slots[i].offsetY);
						} else {
							slotSprites[i].setScale(-1.0f, 1.0f, slotSprites[i].getWidth() / 2, 0.0f);
							slotSprites[i].draw(camera,
									x - slotSprites[i].getWidth() / 2 + offsetsX[i] + slots[i].offsetX,
									y - slotSprites[i].getHeight() / 2 + offsetsY[i] + yOffset + slots[i].offsetY);
						}
					} else {
						/* Slots 0, 1 and 2 */
						if (position == 0) {
							slotSprites[i].setScale(-1.0f, 1.0f, slotSprites[i].getWidth() / 2, 0.0f);
							slotSprites[i].draw(camera, x - slotSprites[i].getWidth() + offsetsX[i] + slots[i].offsetX,
									y + offsetsY[i] + yOffset + slots[i].offsetY);
						} else if (position == 1) {
							// While animating, the center station swaps slot 2 for the open-door
							// sprite. The offsets still come from the closed sprite's width.
							if (i == 2 && animPhase == 1 && openDoorSprite != null) {
								openDoorSprite.draw(camera,
										x - slotSprites[i].getWidth() / 2 + offsetsX[i] + slots[i].offsetX,
										y + offsetsY[i] + yOffset + slots[i].offsetY);
							} else {
								slotSprites[i].setScale(1.0f, 1.0f, 0.0f, 0.0f);
								slotSprites[i].draw(camera,
										x - slotSprites[i].getWidth() / 2 + offsetsX[i] + slots[i].offsetX,
										y + offsetsY[i] + yOffset + slots[i].offsetY);
							}
						} else {
							slotSprites[i].setScale(1.0f, 1.0f, 0.0f, 0.0f);
							slotSprites[i].draw(camera, x + offsetsX[i] + slots[i].offsetX,
									y + offsetsY[i] + yOffset + slots[i].offsetY);
						}
					}
				}
			}
		}

		/* Pan */
		if (variant == 0 && position == 1) {
			// Because the nameBoard and titleLabel are static, only the row-0 center station draws
			// them, so they appear exactly once.
			nameBoardSprite.draw(camera, x - nameBoardSprite.getWidth() / 2 + nameBoard.offsetX, y + yOffset + 10 + nameBoard.offsetY);
			titleLabel.setAlignment(Alignment.TOP);
			titleLabel.setY(y + yOffset + 50);
			titleLabel.draw(camera);
			if (showTrophy) {
				// Right-aligned to the display with a 10-pixel margin, with its bottom edge at y +
				// 225.
				trophySprite.draw(camera, Display.getInstance().getWidth() - 10 - trophySprite.getWidth(),
						y + 225 + yOffset - trophySprite.getHeight());
			}
		}
	}

	@Override
	protected void onDraw(Camera camera) {
		// Draw order sets the layering: each later call paints over the earlier ones.
		updateAnimation();
		drawSlots(camera);
		drawPlacedObjects(camera);
		drawVisitors(camera);
		drawLastSlot(camera);

	}

	public void drawPlacedObjects(Camera camera) {
		for (int i = 0; i < placedObjects.size(); i++) {
			placedObjects.get(i).drawItem(camera);
		}
	}

	public void drawLastSlot(Camera camera) {
		if (slotSprites[5] != null) {
			if (position == 0) {
				slotSprites[5].setScale(-1.0f, 1.0f, slotSprites[5].getWidth() / 2, 0.0f);
				// Slot 5 is anchored by its bottom edge, so the bottom sits at y + offsetsY[5]
				// (209 on the side columns, 195 in the center).
				slotSprites[5].draw(camera, x - slotSprites[5].getWidth() + offsetsX[5] + slots[5].offsetX,
						y + offsetsY[5] - slotSprites[5].getHeight() + yOffset + slots[5].offsetY);
			} else if (position == 1) {
				slotSprites[5].setScale(1.0f, 1.0f, 0.0f, 0.0f);
				slotSprites[5].draw(camera, x - slotSprites[5].getWidth() / 2 + offsetsX[5] + slots[5].offsetX,
						y + offsetsY[5] - slotSprites[5].getHeight() + yOffset + slots[5].offsetY);
			} else {
				slotSprites[5].setScale(1.0f, 1.0f, 0.0f, 0.0f);
				slotSprites[5].draw(camera, x + offsetsX[5] + slots[5].offsetX,
						y + offsetsY[5] - slotSprites[5].getHeight() + yOffset + slots[5].offsetY);
			}
		}
	}

	// Entries are comma separated, each "variant@star" (star defaults to 1)
	public void loadSlots(String rawRow, boolean normal) {
		// Example: "1,1,-1,-1,-1,-1" loads variant 1, star 1 into slots 0 and 1. An entry of "2@3"
		// loads variant 2 at star 3.
		String[] entries = rawRow.split(",");
		for (int i = 0; i < entries.length; i++) {
			String[] fields = entries[i].split("@");
			int variant = Integer.parseInt(fields[0]);
			int star = 1;

			if (fields.length > 1) {
				star = Integer.parseInt(fields[1]);
			}

			int category = i;
			// Slots 3 and 4 share item group 3, and slot 5 uses group 4. Example: i = 4 gives
			// category 3, and i = 5 gives category 4.
			if (i > 3) {
				category--;
			}

			// Row 0 never loads slot 5, whatever the row string says.
			if (this.variant == 0 && i == 5) {
				variant = -1;
			}

			if (variant != -1) {

				// Side stations look up slots 0, 1, 2 and 5 by the negated variant.
				if ((position == 1 || i == 3 || i == 4)) {
					slots[i] = HouseItem.findItem(category, variant, star);
				} else {
					// Example: a side station reading entry 2 for slot 0 calls findItem(0, -2, 1).
					slots[i] = HouseItem.findItem(category, variant * -1, star);
				}

				// When normal is false, items load without changing their counts.
				if (normal) {
					slots[i].decrementCount();
				}
				slotSprites[i] = slots[i].loadTexture();
			}
		}
		// Uses whatever slot 2 holds afterward, including an item kept from before this call.
		if (slots[2] != null) {
			openDoorSprite = slots[2].loadOpenTexture();
		}
	}

	public void clearSlots() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				slots[i].releaseTexture();
				slots[i].incrementCount();
			}
		}
		// Disposed directly rather than through a HouseItem.
		if (openDoorSprite != null) {
			openDoorSprite.dispose();
		}
		// Refunds every placed object that has a type, then releases and removes them one at a
		// time.
		for (int i = 0; i < placedObjects.size(); i++) {
			if (placedObjects.get(i).type != null) {
				placedObjects.get(i).type.incrementCount();
			}
		}
		while (!placedObjects.isEmpty()) {
			placedObjects.remove(0).release();
		}
		// Visitors are only dropped from the list; nothing else is done to them.
		while (!visitors.isEmpty()) {
			visitors.remove(0);
		}
	}

	@Override
	public String toString() {
		String base = "";
		for (int i = 0; i < slots.length; i++) {
			// Empty slots, or items with category -1, are written as "-1@-1", which loadSlots
			// skips as empty. Example: "1@1,1@1,-1@-1,-1@-1,-1@-1,-1@-1".
			if (slots[i] == null || slots[i].getCategory() == -1) {
				base = base + "-1@-1";
			} else {
				base = base + slots[i].getVariant() + "@" + slots[i].getStar();
			}
			if (i != slots.length - 1) {
				base = base + ",";
			}
		}
		return base;
	}

	public int getCenterX() {
		return x;
	}

	public int getCenterY() {
		return y;
	}

	public int getPosition() {
		return position;
	}

	public int getVariant() {
		return variant;
	}

	public boolean removeVisitor(Villager villager) {
		return visitors.remove(villager);
	}

	public boolean addVisitor(Villager villager) {
		return visitors.add(villager);
	}

	public void drawVisitors(Camera camera) {
		for (int i = 0; i < visitors.size(); i++) {
			Villager villager = visitors.get(i);
			// Only visitors in state 5 or 6 are drawn by the station; other states are skipped
			// here.
			if (villager.getState() == 6 || villager.getState() == 5) {
				villager.drawItem(camera);
			}
		}
	}

	public int getLeftBound() {
		int bound = x;
		if (this.position == 0) {
			// Row 0, column 0 reaches 160 pixels further left. Example: x = 558 gives 558 - 211 -
			// 120 = 227 instead of 387.
			if (variant == 0) {
				bound = x - stationWidth - 120;
			} else {
				bound = x - stationWidth + 40;
			}

		}
		if (this.position == 1) {
			bound = x - stationWidth / 2 + 40;
		}
		if (this.position == 2) {
			bound = x + 40;
		}
		return bound;
	}

	public int getRightBound() {
		int bound = x;

		if (this.position == 0) {
			bound = x - 40;
		}

		if (this.position == 1) {
			bound = x + stationWidth / 2 - 40;
		}

		if (this.position == 2) {
			// Mirrors the left bound: row 0, column 2 reaches x + 211 + 120 instead of x + 171.
			if (variant == 0) {
				bound = x + stationWidth + 120;
			} else {
				bound = x + stationWidth - 40;
			}
		}

		return bound;
	}

	/**
	 * The nameBoard is public, so code that assigns it directly must call this to refresh the
	 * sprite.
	 */
	public static void reloadNameBoardSprite() {
		nameBoardSprite = nameBoard.loadTexture();
	}
}
