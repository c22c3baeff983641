/*
 * Catalogue of house decoration pieces, each constant holding a price, category, signed variant
 * and star tier, plus an image path that is either given directly or built from those numbers.
 * filterItems picks and sorts the pieces for a category and column, and createView makes a button
 * whose label depends on that piece's count. Counts are stored shifted by the static salt, so
 * reads and writes go through getCount and setCount or the increment helpers. Textures are shared
 * per constant through loadTexture and releaseTexture, which must be called in pairs. initOffsets
 * has to be called separately to set the drawing offsets.
 */
package com.dratatec.nasigoreng;

import android.util.Log;

import com.dratatec.engine.GameContext;
import com.dratatec.engine.graphics.Display;
import com.dratatec.engine.graphics.Texture;
import com.dratatec.engine.graphics.ui.Widget.Alignment;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * Constants from the int constructor take (price, category, variant, star), while those with a
 * path take (path, category, price, star), so trophies have price 0 and the LAMPU, MENU and
 * TANAMAN pieces put their price third. Declaration order matters, because loadTexture tests an
 * ordinal range and findItem returns the first match.
 */
public enum HouseItem {
	NONE(0, -1, 0, 0),
	DINDING(0, 0, 1, 1),
	DINDINGSAMPING(0, 0, -1, 1),
	ATAPTENGAH1(0, 1, 1, 1),
	ATAPTENGAH2(3000, 1, 2, 1),
	ATAPTENGAH3(3500, 1, 3, 1),
	ATAPTENGAH5(4500, 1, 5, 1),

	ATAPSAMPING1(0, 1,-1, 1),
	ATAPSAMPING2(3000, 1,-2, 1),
	ATAPSAMPING3(3500, 1,-3, 1),
	ATAPSAMPING5(4500, 1,-5, 1),
	PINTU1(2000, 2, 1, 1),
	PINTU2(2500, 2, 2, 1),
	PINTU3(2800, 2, 3, 1),
	PINTU4(3000, 2, 4, 1),
	PINTU5(3500, 2, 5, 1),
	PAGARSAMPING1(5000, 4, -1, 1),
	PAGARSAMPING2(5500, 4, -2, 1),
	PAGARSAMPING3(5500, 4, -3, 1),
	PAGARSAMPING4(6000, 4, -4, 1),
	PAGARSAMPING5(6500, 4, -5, 1),
	PAGARTENGAH1(5000, 4, 1, 1),
	PAGARTENGAH2(5500, 4, 2, 1),
	PAGARTENGAH3(5500, 4, 3, 1),
	PAGARTENGAH4(6000, 4, 4, 1),
	PAGARTENGAH5(6500, 4, 5, 1),
	JENDELA1(1000, 3, 1, 1),
	JENDELA2(1500, 3, 2, 1),
	JENDELA3(1500, 3, 3, 1),
	JENDELA4(2000, 3, 4, 1),
	JENDELA5(2000, 3, 5, 1),
	DINDINGTENGAH1BINTANG2(35000, 0, 1, 2),
	DINDINGTENGAH2BINTANG2(36000, 0, 2, 2),
	DINDINGTENGAH3BINTANG2(125000, 0, 3, 2),
	DINDINGTENGAH4BINTANG2(40000, 0, 4, 2),
	DINDINGTENGAH5BINTANG2(165000, 0, 5, 2),
	DINDINGSAMPING1BINTANG2(35000, 0, -1, 2),
	DINDINGSAMPING2BINTANG2(36000, 0, -2, 2),
	DINDINGSAMPING3BINTANG2(125000, 0, -3, 2),
	DINDINGSAMPING4BINTANG2(40000, 0, -4, 2),
	DINDINGSAMPING5BINTANG2(165000, 0, -5, 2),
	ATAPTENGAH1BINTANG2(25000, 1, 1, 2),
	ATAPTENGAH2BINTANG2(27500, 1, 2, 2),
	ATAPTENGAH3BINTANG2(150000, 1, 3, 2),
	ATAPTENGAH4BINTANG2(30000, 1, 4, 2),
	ATAPTENGAH5BINTANG2(175000, 1, 5, 2),

	ATAPSAMPING1BINTANG2(25000, 1, -1, 2),
	ATAPSAMPING2BINTANG2(27500, 1, -2, 2),
	ATAPSAMPING3BINTANG2(150000, 1, -3, 2),
	ATAPSAMPING4BINTANG2(30000, 1, -4, 2),
	ATAPSAMPING5BINTANG2(175000, 1, -5, 2),
	PINTU1BINTANG2(15000, 2, 1, 2),
	PINTU2BINTANG2(18000, 2, 2, 2),
	PINTU3BINTANG2(125000, 2, 3, 2),
	PINTU4BINTANG2(20000, 2, 4, 2),
	PINTU5BINTANG2(135000, 2, 5, 2),
	PAGARSAMPING1BINTANG2(12500, 4, -1, 2),
	PAGARSAMPING2BINTANG2(15000, 4, -2, 2),
	PAGARSAMPING3BINTANG2(110000, 4, -3, 2),
	PAGARSAMPING4BINTANG2(17500, 4, -4, 2),
	PAGARSAMPING5BINTANG2(120000, 4, -5, 2),
	PAGARTENGAH1BINTANG2(12500, 4, 1, 2),
	PAGARTENGAH2BINTANG2(15000, 4, 2, 2),
	PAGARTENGAH3BINTANG2(110000, 4, 3, 2),
	PAGARTENGAH4BINTANG2(17500, 4, 4, 2),
	PAGARTENGAH5BINTANG2(120000, 4, 5, 2),
	JENDELA1BINTANG2(6500, 3, 1, 2),
	JENDELA2BINTANG2(7000, 3, 2, 2),
	JENDELA3BINTANG2(65000, 3, 3, 2),
	JENDELA4BINTANG2(8000, 3, 4, 2),
	JENDELA5BINTANG2(70000, 3, 5, 2),
	TROPHYBELANJA1("rumah/trophy/d_acc_tbelanja_01.png", 5, 0, 1),
	TROPHYBELANJA2("rumah/trophy/d_acc_tbelanja_02.png", 5, 0, 1),
	TROPHYBELANJA3("rumah/trophy/d_acc_tbelanja_03.png", 5, 0, 1),
	TROPHYBUG("rumah/trophy/d_acc_tbug.PNG", 5, 0, 1),
	TROPHYCRAFT1("rumah/trophy/d_acc_tcraft_01.png", 5, 0, 1),
	TROPHYCRAFT2("rumah/trophy/d_acc_tcraft_02.png", 5, 0, 1),
	TROPHYCRAFT3("rumah/trophy/d_acc_tcraft_03.png", 5, 0, 1),
	TROPHYRESEP1("rumah/trophy/d_acc_tresep_01.png", 5, 0, 1),
	TROPHYRESEP2("rumah/trophy/d_acc_tresep_02.png", 5, 0, 1),
	TROPHYRESEP3("rumah/trophy/d_acc_tresep_03.png", 5, 0, 1),
	TROPHYSALES1("rumah/trophy/d_acc_tsales_01.png", 5, 0, 1),
	TROPHYSALES2("rumah/trophy/d_acc_tsales_02.png", 5, 0, 1),
	TROPHYSALES3("rumah/trophy/d_acc_tsales_03.png", 5, 0, 1),

	ATAPSAMPING6BINTANG1(4750, 1, -6, 1),
	ATAPSAMPING7BINTANG1(5000, 1, -7, 1),
	ATAPSAMPING8BINTANG1(5200, 1, -8, 1),

	ATAPTENGAH6BINTANG1(4750, 1, 6, 1),
	ATAPTENGAH7BINTANG1(5000, 1, 7, 1),
	ATAPTENGAH8BINTANG1(5200, 1, 8, 1),


	JENDELA6BINTANG1(2100, 3, 6, 1),
	JENDELA7BINTANG1(2150, 3, 7, 1),
	JENDELA8BINTANG1(2150, 3, 8, 1),

	PAGARSAMPING6BINTANG1(6500, 4, -6, 1),
	PAGARSAMPING7BINTANG1(7000, 4, -7, 1),
	PAGARSAMPING8BINTANG1(7000, 4, -8, 1),
	PAGARTENGAH6BINTANG1(6500, 4, 6, 1),
	PAGARTENGAH7BINTANG1(7000, 4, 7, 1),
	PAGARTENGAH8BINTANG1(7000, 4, 8, 1),

	PINTU6BINTANG1(3600, 2, 6, 1),
	PINTU7BINTANG1(3800, 2, 7, 1),
	PINTU8BINTANG1(4050, 2, 8, 1),


	ATAPSAMPING6BINTANG2(32500, 1, -6, 2),
	ATAPSAMPING7BINTANG2(35000, 1, -7, 2),

	ATAPTENGAH6BINTANG2(32500, 1, 6, 2),
	ATAPTENGAH7BINTANG2(35000, 1, 7, 2),

	JENDELA6BINTANG2(8250, 3, 6, 2),
	JENDELA7BINTANG2(8300, 3, 7, 2),

	PAGARSAMPING6BINTANG2(18000, 4, -6, 2),
	PAGARSAMPING7BINTANG2(18500, 4, -7, 2),

	PAGARTENGAH6BINTANG2(18000, 4, 6, 2),
	PAGARTENGAH7BINTANG2(18500, 4, 7, 2),

	PINTU6BINTANG2(20500, 2, 6, 2),
	PINTU7BINTANG2(21000, 2, 7, 2),
	
	DINDINGTENGAH6BINTANG2(42500, 0, 6, 2),
	DINDINGTENGAH7BINTANG2(43000, 0, 7, 2),
	DINDINGSAMPING6BINTANG2(42500, 0, -6, 2),
	DINDINGSAMPING7BINTANG2(43000, 0, -7, 2),
	
	LAMPU1BINTANG1("acc/bintang 1/d_acc01_lampu_01.png", 6, 10000, 1),
	LAMPU2BINTANG1("acc/bintang 1/d_acc01_lampu_02.png", 6, 15000, 1),
	LAMPU3BINTANG1("acc/bintang 1/d_acc01_lampu_03.png", 6, 20000, 1),
	LAMPU4BINTANG1("acc/bintang 1/d_acc01_lampu_04.png", 6, 20000, 1),
	LAMPU5BINTANG1("acc/bintang 1/d_acc01_lampu_05.png", 6, 20000, 1),
	LAMPU6BINTANG1("acc/bintang 1/d_acc01_lampu_06.png", 6, 20000, 1),
	MENU2BINTANG1("acc/bintang 1/d_acc01_menu_02.png", 6, 15000, 1),
	MENU3BINTANG1("acc/bintang 1/d_acc01_menu_03.png", 6, 16500, 1),
	TANAMAN1BINTANG1("acc/bintang 1/d_acc01_tanaman_01.png", 6, 5000, 1),
	TANAMAN2BINTANG1("acc/bintang 1/d_acc01_tanaman_02.png", 6, 7500, 1),
	TANAMAN3BINTANG1("acc/bintang 1/d_acc01_tanaman_03.png", 6, 12500, 1),
	TANAMAN4BINTANG1("acc/bintang 1/d_acc01_tanaman_04.png", 6, 15000, 1),
	TANAMAN5BINTANG1("acc/bintang 1/d_acc01_tanaman_05.png", 6, 15000, 1),
	PAPANNAMA1BINTANG1(1, 8, 1, 1),
	PAPANNAMA2BINTANG1(10000, 8, 2, 1),
	PAPANNAMA3BINTANG1(18000, 8, 3, 1),
	PAPANNAMA1BINTANG2(65000, 8, 1, 2),
	PAPANNAMA2BINTANG2(58000, 8, 2, 2),
	PAPANNAMA6BINTANG2(75000, 8, 6, 2),
	PAPANNAMA7BINTANG2(80000, 8, 7, 2),

	ATAPSAMPING8BINTANG2(37500, 1, -8, 2),
	ATAPSAMPING9BINTANG2(40000, 1, -9, 2),

	ATAPTENGAH8BINTANG2(37500, 1, 8, 2),
	ATAPTENGAH9BINTANG2(40000, 1, 9, 2),

	JENDELA8BINTANG2(9000, 3, 8, 2),
	JENDELA9BINTANG2(9500, 3, 9, 2),

	PAGARSAMPING8BINTANG2(19000, 4, -8, 2),
	PAGARSAMPING9BINTANG2(19500, 4, -9, 2),

	PAGARTENGAH8BINTANG2(19000, 4, 8, 2),
	PAGARTENGAH9BINTANG2(19500, 4, 9, 2),

	PINTU8BINTANG2(22500, 2, 8, 2),
	PINTU9BINTANG2(25000, 2, 9, 2),

	DINDINGTENGAH8BINTANG2(45000, 0, 8, 2),
	DINDINGTENGAH9BINTANG2(45000, 0, 9, 2),
	DINDINGSAMPING8BINTANG2(45000, 0, -8, 2),
	DINDINGSAMPING9BINTANG2(45000, 0, -9, 2),

	PAPANNAMA8BINTANG2(85000, 8, 8, 2),
	PAPANNAMA9BINTANG2(90000, 8, 9, 2), 
;
	// random offset so the stored count differs from the real one
	private static int salt = GameContext.getInstance().randomInt(100,200);
	// The constants are built before salt is drawn, so their counts are set to zero again here.
	static {
		for(HouseItem item : values())
			item.setCount(0);
	}
	/**
	 * Set by every constructor; NONE, whose category is -1, ends up with the ic_lepas path.
	 */
	private String imagePath;
	/**
	 * Only pintu pieces (category 2) get this path; it stays null for every other constant, so
	 * loadOpenTexture is meant for doors alone.
	 */
	private String openImagePath;
	private int price;
	private int category;
	private int variant; // negative for samping pieces, positive for tengah pieces

	/**
	 * Number of loadTexture calls not yet matched by releaseTexture; the texture is disposed when
	 * this drops back to zero.
	 */
	private int refCount;
	private int count;

	/**
	 * Shared by every user of this constant and null until the first loadTexture.
	 */
	private Texture texture;
	/**
	 * Only the latest button from createView is kept here.
	 */
	private IngredientTab2 button;
	/**
	 * Drawing offsets, set by initOffsets, or by loadTexture for the lamp, menu and plant pieces.
	 */
	public int offsetY;
	public int offsetX;

	private int star;

	/**
	 * Path constructor: variant is fixed at 1, and count and offsets keep their zero defaults, so
	 * trophies and accessories all sort and match as variant 1.
	 */
	HouseItem(String path, int category, int price, int star) {
		this.imagePath = path;
		this.category = category;
		this.price = price;
		this.star = star;
		variant = 1;
	}

	/**
	 * Builds imagePath from star, category and variant. For example, ATAPSAMPING5 (4500, 1, -5, 1)
	 * gives "rumah/bintang 1/d_rmh01_atap-samping_05.png", and PINTU3BINTANG2 gives "rumah/bintang
	 * 2/d_rmh02_pintu-tutup_03.png" plus an open path ending "pintu-buka_03.png".
	 */
	HouseItem(int price, int itemType, int typeNumber, int star) {
		this.price = price;
		setCount(0);
		category = itemType;
		this.star = star;
		texture = null;

		// Inside this branch only 0 to 4 have a name in namaTipe, so itemType must stay in that
		// range here.
		if(itemType >= 0 && itemType < 8) {
			imagePath = "rumah/bintang ";
			imagePath += (this.star + "/d_rmh0"+this.star+"_");
			
			String[] namaTipe = {"dinding", "atap", "pintu-tutup", "jendela", "pagar"};
			imagePath += namaTipe[itemType];

			// Only dinding, atap and pagar have samping and tengah images, and the sign of
			// typeNumber picks between them; pintu and jendela paths carry no suffix.
			if(itemType == 0 || itemType == 1 || itemType == 4) {
				if(typeNumber < 0)
					imagePath += "-samping";
				else
					imagePath += "-tengah";
			}
			// The absolute variant is zero-padded to two digits, so -9 becomes "_09".
			imagePath += ("_" + String.format("%02d", Math.abs(typeNumber)) + ".png");
		} else if(itemType == 8) { //papan nama
			imagePath = "rumah/bintang ";
			imagePath += (this.star + "/d_rmh0"+this.star+"_");
			imagePath += ("pelang");
			imagePath += ("_" + String.format("%02d", Math.abs(typeNumber)) + ".png");
		} else
			imagePath = "ui/dekor/ic_lepas.png";
		if(itemType == 2) { //pintu
			openImagePath = "rumah/bintang ";
			openImagePath += (this.star + "/d_rmh0"+this.star+"_");
			openImagePath += ("pintu-buka");
			openImagePath += ("_" + String.format("%02d", Math.abs(typeNumber)) + ".png");
		}
		// Keeps the sign: filterItems and findItem compare it signed, while getVariant drops it.
		variant = typeNumber;
		
		refCount = 0;
		offsetY = 0;
		offsetX = 0;
	}

	/**
	 * Scales the icon so its longer side is at most 113 px: a 226 by 150 image gets scale 0.5,
	 * while a 100 by 90 one stays at 1. The button's text and state value follow the first
	 * matching case: NONE shows "lepas" (0), an item in use shows "dipakai" (1), an unowned one
	 * shows its compact price (3), and an owned one shows "x" and its count (2).
	 */
	public IngredientTab2 createView(int buttonX, int buttonY, boolean added) {
		Texture itemIcon = new Texture(imagePath);
		float scale = 1;
		if(itemIcon.getWidth() > itemIcon.getHeight()) {
			if(itemIcon.getWidth() > 113)
				scale = 113 / (float) itemIcon.getWidth();
		} else {
			if(itemIcon.getHeight() > 113)
				scale = 113 / (float) itemIcon.getHeight();
		}
		
		if(category == -1) {
			button = new IngredientTab2(buttonX, buttonY, Alignment.TOPLEFT, GameScene.sfxClick, "lepas", 0xFFFFFF, 0, Display.getInstance().scaleTexture(itemIcon, scale), this);
		} else if(added)
			button = new IngredientTab2(buttonX, buttonY, Alignment.TOPLEFT, GameScene.sfxClick, "dipakai", 0xFFFFFF, 1, Display.getInstance().scaleTexture(itemIcon, scale), this);
		else if(getCount() == 0)
			button = new IngredientTab2(buttonX, buttonY, Alignment.TOPLEFT, GameScene.sfxClick, 
					Session.getInstance().formatCompact(""+price), 0xFFFFFF, 3, Display.getInstance().scaleTexture(itemIcon, scale), this);
		else
			button = new IngredientTab2(buttonX, buttonY, Alignment.TOPLEFT, GameScene.sfxClick, "x"+getCount(), 0xFFFFFF, 2, Display.getInstance().scaleTexture(itemIcon, scale), this);

		// The unscaled icon is only needed for measuring and scaling, so it is disposed before
		// returning.
		itemIcon.dispose();
		
		return button;
	}
	
	public int getStar() {
		return star;
	}

	/**
	 * Changes the stored value directly; because salt is a constant offset, getCount moves by the
	 * same step.
	 */
	public void incrementCount() {
		count++;		
	}

	public void decrementCount() {
		count--;
	}

	public String getPriceString()  {
		return ""+price;
	}

	public int getRefCount() {
		return refCount;
	}

	/**
	 * Not run by the enum itself, so it must be called explicitly. It overwrites any offsets these
	 * constants already hold.
	 */
	public static void initOffsets() {
		ATAPTENGAH5.offsetY = -10;
		ATAPSAMPING5.offsetY = -10;

		TROPHYBELANJA1.offsetX = -41;
		TROPHYBELANJA1.offsetY = -111;
		
		TROPHYBELANJA2.offsetX = -43;
		TROPHYBELANJA2.offsetY = -135;
		
		TROPHYBELANJA3.offsetX = -45;
		TROPHYBELANJA3.offsetY = -161;
		
		TROPHYBUG.offsetX = -40;
		TROPHYBUG.offsetY = -109;
		
		TROPHYCRAFT1.offsetX = -53;
		TROPHYCRAFT1.offsetY = -112;
		
		TROPHYCRAFT2.offsetX = -54;
		TROPHYCRAFT2.offsetY = -139;
		
		TROPHYCRAFT3.offsetX = -55;
		TROPHYCRAFT3.offsetY = -162;
		
		TROPHYRESEP1.offsetX = -42;
		TROPHYRESEP1.offsetY = -95;
		
		TROPHYRESEP2.offsetX = -43;
		TROPHYRESEP2.offsetY = -120;
		
		TROPHYRESEP3.offsetX = -45;
		TROPHYRESEP3.offsetY = -147;
		
		TROPHYSALES1.offsetX = -40;
		TROPHYSALES1.offsetY = -110;
		
		TROPHYSALES2.offsetX = -42;
		TROPHYSALES2.offsetY = -132;
		
		TROPHYSALES3.offsetX = -43;
		TROPHYSALES3.offsetY = -157;
		
		PAPANNAMA1BINTANG2.offsetY = -24;
		
		PAPANNAMA6BINTANG2.offsetY = -22;
		
		PAPANNAMA7BINTANG2.offsetY = -23;
	}

	/**
	 * Returns 0 until loadTexture has loaded the image.
	 */
	public int getWidth() {
		return texture != null ? texture.getWidth() : 0;
	}
	
	public int getHeight() {
		return texture != null ? texture.getHeight() : 0;
	}

	/**
	 * Example: with salt 150, setCount(5) stores -145 and getCount returns 5.
	 */
	public int getCount() {
		return count+salt;
	}

	public void setCount(int count) {
		this.count = count-salt;
	}

	/**
	 * Each call adds a reference, even when the texture is already loaded, so each must be matched
	 * by releaseTexture. On the first load, constants from LAMPU1BINTANG1 to TANAMAN5BINTANG1 in
	 * declaration order get offsets that anchor the image at its bottom centre: an 80 by 120 image
	 * gives offsetX -40 and offsetY -120.
	 */
	public Texture loadTexture() {
		refCount++;
		if(texture == null) {
			texture = new Texture(imagePath);
			if(LAMPU1BINTANG1.ordinal() <= this.ordinal() && this.ordinal() <= TANAMAN5BINTANG1.ordinal()) {
				this.offsetX = -this.getWidth()/2;
				this.offsetY = -this.getHeight();
			}
		} 
		return texture;
	}

	/**
	 * Returns a fresh Texture on every call. The caller owns it and must dispose it, since it is
	 * not reference-counted like loadTexture.
	 */
	public Texture loadOpenTexture() {
		return new Texture(openImagePath);
	}

	/**
	 * Disposes the shared texture once the last reference is released; a later loadTexture then
	 * loads it again.
	 */
	public void releaseTexture() {
		refCount--;
		if(refCount == 0) {
			texture.dispose();
			texture = null;
		}
	}

	public int getCategory() {
		return category;
	}

	/**
	 * The sign is dropped, so samping and tengah pieces with the same number compare equal when
	 * sorting.
	 */
	public int getVariant() {
		return Math.abs(variant);
	}

	/**
	 * Inputs 4 to 7 are shifted down by one: 5 picks pagar (4), 6 picks trophies (5) and 7 picks
	 * accessories (6), while 3 and 8 pass unchanged. Atap, dinding, pintu and pagar are split by
	 * the sign of their variant. Jendela, accessories and papan nama are listed for any column,
	 * and trophies only when their count is above zero.
	 */
	public static HouseItem[] filterItems(int category, int column) {

		if(category > 3 && category < 8)
			category--;
		Log.d("ItemRumah", "line 423 "+category);
		LinkedList<HouseItem> list = new LinkedList<HouseItem>();
		for(int i = 0; i < values().length; i++) {
			// column == 1 keeps positive (tengah) variants and any other value keeps negative
			// ones. Doors are all positive, so they appear only for 1.
			boolean isCenterItem = column == 1 && values()[i].variant > 0;
			boolean isSideItem = column != 1 && values()[i].variant < 0;
			if(values()[i].getCategory() == category) {
				if((isSideItem || isCenterItem) && (category <=2 || category == 4))
					list.add(values()[i]);
				if(category == 3 || category == 6 || category == 7 || category == 8) // jendela / aksesoris / papan nama
					list.add(values()[i]);
				if(category == 5) { // trophy
					if(values()[i].getCount() > 0)
						list.add(values()[i]);
				}
			}
		}
		HouseItem[] items = new HouseItem[list.size()];
		list.toArray(items);
		// Sorted by star tier, then by unsigned variant. For example, ATAPTENGAH8BINTANG1 (star 1,
		// variant 8) comes before ATAPTENGAH1BINTANG2 (star 2, variant 1). Arrays.sort on objects
		// is stable, so ties such as the variant-1 accessories keep declaration order.
		Arrays.sort(items, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compareItems((HouseItem)o1, (HouseItem)o2);
			}
			public int compareItems(HouseItem o1, HouseItem o2) {
				if(o1.getStar() != o2.getStar())
					return o1.getStar() - o2.getStar();
				else
					return o1.getVariant() - o2.getVariant();
			}
		});

		return items;
	}

	/**
	 * Matches the signed variant, so samping pieces need a negative value: (1, -5, 1) finds
	 * ATAPSAMPING5. The first match in declaration order wins, so (5, 1, 1) returns TROPHYBELANJA1
	 * even though every trophy shares those values. Returns null when nothing matches.
	 */
	public static HouseItem findItem(int category, int variant, int star) {
		for(int i = 0; i < values().length; i++) {
			if(values()[i].getCategory() == category && values()[i].variant == variant && values()[i].star == star)
				return values()[i];
		} 
		return null;
	}

}
